/*
 * The body of the news list response, whose items sit under "list".
 */
package com.melravex.eventos.responses;

import com.melravex.eventos.models.News;

import java.util.List;

public class NewsListResponse {

    private List<News> list;

    public List<News> getList() {
        return list;
    }
}
