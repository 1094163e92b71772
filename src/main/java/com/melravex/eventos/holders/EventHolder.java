/*
 * Holds one event row's day, month, title, date and venue text views.
 */
package com.melravex.eventos.holders;

import android.widget.TextView;

public class EventHolder {
    public TextView lblDay;
    public TextView lblMonth;
    public TextView lblTitle;
    public TextView lblDate;
    public TextView lblVenue;
}
