/*
 * Lists InfoContent items as rows, each with a message and an image that Picasso fetches from the
 * media server. Rows are inflated once, with their views cached in a ContentHolder kept as the
 * view tag, and recycled rows are refilled in getView.
 */
package com.melravex.eventos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravex.eventos.R;
import com.melravex.eventos.holders.ContentHolder;
import com.melravex.eventos.models.InfoContent;
import com.melravex.eventos.utils.Api;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InfoAdapter extends BaseAdapter {

    private Context context;

    private List<InfoContent> data;
    /**
     * Shared by all instances; each constructor replaces it.
     */
    private static LayoutInflater inflater = null;

    public InfoAdapter(Context context, List<InfoContent> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ContentHolder holder = new ContentHolder();

        if (convertView == null) {

            vi = inflater.inflate(R.layout.row_list_info, parent, false);
            holder.imgPicture = (ImageView) vi.findViewById(R.id.imgPicture);
            holder.txtMessage = (TextView) vi.findViewById(R.id.txtMessage);
            vi.setTag(holder);

        } else {
            // A reused row keeps the holder from its inflation, so the new holder above goes
            // unused.
            holder = (ContentHolder) vi.getTag();
        }
        InfoContent info = data.get(position);

        String host = Api.MEDIA_SERVER;
        // The logo path is appended to the server prefix as is, with no separator added, so the
        // two must join correctly on their own.
        String imageUrl = host + info.getLogo();

        holder.txtMessage.setText(info.getMessage());
        // Picasso loads asynchronously, and a new load into a recycled ImageView cancels that
        // view's earlier request, so a scrolled row does not end up with another item's image.
        Picasso.with(context)
                .load(imageUrl)
                .into(holder.imgPicture);

        return vi;
    }


}
