/*
 * One news item as it is parsed from the server: title, content and photo reference, with getters
 * only.
 */
package com.melravex.eventos.models;

public class News {

    private String title;
    private String content;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }
}
