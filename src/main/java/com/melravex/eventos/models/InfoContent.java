/*
 * One entry of the Info list: a logo reference and a message.
 */
package com.melravex.eventos.models;

public class InfoContent {

    private String logo;
    private String message;

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }
}
