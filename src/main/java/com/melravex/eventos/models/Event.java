/*
 * A read-only event as it is parsed from the server. The one method with logic turns the server's
 * dateAt text into a date for display in a chosen language.
 */
package com.melravex.eventos.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Event {

    /**
     * Date format in which the server sends dateAt.
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String title;
    private String city;
    private String location;
    private String position;
    private String dateAt;
    private List<EventoImage> images;

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getPosition() {
        return position;
    }

    public List<EventoImage> getImages() {
        return images;
    }

    /**
     * The event's date with the given pattern in the given language; the server's text as it came
     * when it can't be read.
     */
    public String getDateAtWithFormatAndLocale(String format, String lang) {
        // A missing date is shown as an empty string.
        if (dateAt == null) {
            return "";
        }
        try {
            // The text is parsed with Locale.US, so the server's digits read the same under any
            // device locale. Both formatters use the default time zone, so the hour is shown
            // unchanged.
            Date date = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(dateAt);
            // Month and day names come out in lang, so a format such as "MMM" gives the month's
            // short name in that language.
            return new SimpleDateFormat(format, new Locale(lang)).format(date);
        } catch (ParseException e) {
            // Text that does not match the server pattern is returned as it came.
            return dateAt;
        }
    }
}
