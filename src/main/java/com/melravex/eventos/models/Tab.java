/*
 * Plain holder for one tab's tag, title color, icon, selected icon and activated flag, with a
 * getter and a setter for each field.
 */
package com.melravex.eventos.models;

public class Tab {

    private String tag;
    private String titleColor;
    private String icon;
    /**
     * Second icon value, stored and returned independently of icon; nothing here links the two.
     */
    private String iconsel;
    /**
     * Defaults to false until setActivated is called, and getActivated returns the primitive
     * directly.
     */
    private boolean activated;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconsel() {
        return iconsel;
    }

    public void setIconsel(String iconsel) {
        this.iconsel = iconsel;
    }

    public boolean getActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
