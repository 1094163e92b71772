/*
 * One image of an event, holding only its image text.
 */
package com.melravex.eventos.models;

public class EventoImage {

    private String image;

    public String getImage() {
        return image;
    }
}
