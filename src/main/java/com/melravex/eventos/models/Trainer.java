/*
 * One trainer as it is parsed from the server: name, position, review, photo and flag. There are
 * no setters, so the values come only from the parsed response.
 */
package com.melravex.eventos.models;

public class Trainer {

    private String name;
    private String position;
    private String review;
    private String photo;
    private String flag;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getReview() {
        return review;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFlag() {
        return flag;
    }
}
