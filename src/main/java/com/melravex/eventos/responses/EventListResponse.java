/*
 * The body of the event list response, whose events sit under "list".
 */
package com.melravex.eventos.responses;

import com.melravex.eventos.models.Event;

import java.util.List;

public class EventListResponse {

    private List<Event> list;

    public List<Event> getList() {
        return list;
    }
}
