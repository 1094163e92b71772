/*
 * Plain holder for a theme's background color, background image and splash values, each a string
 * with its own getter and setter.
 */
package com.melravex.eventos.models;

public class Theme {

    /**
     * All three fields start null and stay null until set, and nothing here checks their format.
     */
    private String backgroundcolor;
    private String backgroundimg;
    private String splash;

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getBackgroundimg() {
        return backgroundimg;
    }
    public void setBackgroundimg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }
    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }
}
