/*
 * Wraps the InfoContent list that Api.infoList delivers to its callback. The empty constructor and
 * the setter let the list be filled after creation.
 */
package com.melravex.eventos.responses;

import com.melravex.eventos.models.InfoContent;

import java.util.List;

public class InfoContentListResponse{

    private List<InfoContent> list;

    public InfoContentListResponse()
    {}

    public InfoContentListResponse(List<InfoContent> list) {
        this.list = list;
    }

    public List<InfoContent> getList() {
        return list;
    }
    public void setList(List<InfoContent> list) {
        this.list = list;
    }
}
