/*
 * The body of the trainer list response, whose trainers sit under "list".
 */
package com.melravex.eventos.responses;

import com.melravex.eventos.models.Trainer;

import java.util.List;

public class TrainerListResponse {

    private List<Trainer> list;

    public List<Trainer> getList() {
        return list;
    }
}
