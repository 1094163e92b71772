/*
 * The body of the tab list response, holding the tabs.
 */
package com.melravex.eventos.responses;

import com.melravex.eventos.models.Tab;

import java.util.List;

public class TabListResponse {

    private List<Tab> list;

    public List<Tab> getList() {
        return list;
    }
}
