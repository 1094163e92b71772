/*
 * Shows News items as rows with a title, content, an optional photo and a share button. Rows are
 * inflated once, with their views kept in a NewsHolder as the view tag. The single click listener
 * from the constructor goes on both the row cell and the share button. Every getView call tags
 * both with the current News, so the listener can read the clicked item from the view's tag. Items
 * without a photo hide the image and the share button.
 */
package com.melravex.eventos.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melravex.eventos.R;
import com.melravex.eventos.holders.NewsHolder;
import com.melravex.eventos.models.News;
import com.melravex.eventos.utils.Api;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    private View.OnClickListener listener;

    private List<News> data;
    /**
     * Static and shared by all instances; each constructor replaces it.
     */
    private static LayoutInflater inflater = null;

    public NewsAdapter(Context context, List<News> data, View.OnClickListener listener) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public News getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        NewsHolder holder = new NewsHolder();

        if (convertView == null) {

            vi = inflater.inflate(R.layout.row_list_news, parent, false);
            holder.cell = (RelativeLayout) vi.findViewById(R.id.cell);
            holder.lblTitle = (TextView) vi.findViewById(R.id.lblTitle);
            holder.lblContent = (TextView) vi.findViewById(R.id.lblContent);
            holder.imgPhoto = (ImageView) vi.findViewById(R.id.imgPhoto);
            holder.btnShare = (Button) vi.findViewById(R.id.btnShare);

            // Listeners are set only at inflation; on a recycled row the listener stays and only
            // the tags change.
            if (listener != null) {
                holder.cell.setOnClickListener(listener);
                holder.btnShare.setOnClickListener(listener);
            }
            // Long titles and content end in an ellipsis where the layout cuts them off.
            holder.lblTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.lblContent.setEllipsize(TextUtils.TruncateAt.END);

            vi.setTag(holder);

        } else {
            holder = (NewsHolder) vi.getTag();
        }
        News news = data.get(position);

        // Retagged on every bind, since a recycled row's views still point at the previous item.
        holder.cell.setTag(news);
        holder.btnShare.setTag(news);

        holder.lblTitle.setText(news.getTitle());
        holder.lblContent.setText(news.getContent());

        // A null photo and an empty photo both count as none. Both branches set visibility,
        // because a recycled row may carry the other state.
        if (news.getPhoto() != null && news.getPhoto().length() > 0) {
            holder.imgPhoto.setVisibility(View.VISIBLE);
            holder.btnShare.setVisibility(View.VISIBLE);

            String server = Api.MEDIA_SERVER;
            String imageUrl = server + news.getPhoto();

            Picasso.with(context)
                    .load(imageUrl)
                    .into(holder.imgPhoto);
        } else {

            holder.imgPhoto.setVisibility(View.GONE);

            if (holder.btnShare != null) {
                // INVISIBLE keeps the button's space in the row, while the image is GONE and takes
                // no space.
                holder.btnShare.setVisibility(View.INVISIBLE);
            }

        }

        return vi;
    }

}
