/*
 * Wraps the single Theme that Api.theme delivers to its callback, set by constructor or setter.
 */
package com.melravex.eventos.responses;

import com.melravex.eventos.models.Theme;

public class ThemeResponse {

    private Theme data;

    public ThemeResponse()
    {}

    public ThemeResponse(Theme data) {
        this.data = data;
    }

    public Theme getData() {
        return data;
    }
    public void setData(Theme data) {
        this.data = data;
    }
}
