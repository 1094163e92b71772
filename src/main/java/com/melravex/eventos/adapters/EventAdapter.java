/*
 * Feeds a ListView with one row per Event from the list it was given, keeping that list by
 * reference so callers can change it and then call notifyDataSetChanged. getView inflates a row
 * only when the ListView offers no recycled view, and caches the row's five text views in an
 * EventHolder stored as the view tag. A recycled row reuses that holder and is just refilled with
 * the current event's data.
 */
package com.melravex.eventos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melravex.eventos.R;
import com.melravex.eventos.holders.EventHolder;
import com.melravex.eventos.models.Event;

import java.util.List;

public class EventAdapter extends BaseAdapter {

    private Context context;

    private List<Event> data;
    /**
     * Static, so every adapter of this class shares one inflater, and each constructor overwrites
     * it.
     */
    private static LayoutInflater inflater = null;

    public EventAdapter(Context context, List<Event> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Event getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        EventHolder holder = new EventHolder();

        if (convertView == null) {

            vi = inflater.inflate(R.layout.row_list_event, parent, false);
            holder.lblTitle = (TextView) vi.findViewById(R.id.lblTitle);
            holder.lblDate = (TextView) vi.findViewById(R.id.lblDate);
            holder.lblVenue = (TextView) vi.findViewById(R.id.lblVenue);
            holder.lblMonth = (TextView) vi.findViewById(R.id.lblMonth);
            holder.lblDay = (TextView) vi.findViewById(R.id.lblDay);
            vi.setTag(holder);

        } else {
            // A recycled view carries the holder set when it was inflated, so the holder made
            // above is dropped here.
            holder = (EventHolder) vi.getTag();
        }
        Event event = data.get(position);

        holder.lblTitle.setText(event.getTitle());
        // Both strings come from resources, so the date text follows the locale's resource set;
        // the badge shows an upper-cased short month from "MMM" and a two-digit day from "dd".
        String lang = context.getString(R.string.lang);
        String format = context.getString(R.string.format_day);
        holder.lblDate.setText(event.getCity() + ", " + event.getDateAtWithFormatAndLocale(format, lang));
        holder.lblMonth.setText(event.getDateAtWithFormatAndLocale("MMM", lang).toUpperCase());
        holder.lblDay.setText(event.getDateAtWithFormatAndLocale("dd", lang));
        holder.lblVenue.setText(event.getLocation());
        return vi;
    }


}
