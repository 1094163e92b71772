/*
 * Shows one News item with its title, content and optional photo, plus buttons to go back and to
 * share the photo on Facebook. The item must be set with setNews before the view is created.
 * Sharing loads the photo again through Picasso into a Target, and the loaded bitmap goes to
 * Share.shareImageOnFacebok with a callback that shows a success dialog. Tapping the photo opens
 * ImageViewerActivity with the photo's full URL.
 */
package com.melravex.eventos.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.melravex.eventos.ImageViewerActivity;
import com.melravex.eventos.R;
import com.melravex.eventos.models.News;
import com.melravex.eventos.utils.Api;
import com.melravex.eventos.utils.Share;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NewsDetailFragment extends Fragment implements View.OnClickListener {

    private News news;
    private ImageView imgPhoto;
    /**
     * Held in a field so the callback given to Share stays referenced after sharePhoto returns.
     */
    private FacebookCallback facebookCallback;
    // Kept in a field because Picasso holds Targets only weakly.
    private Target target;

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public NewsDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);

        TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        TextView lblContent = (TextView) view.findViewById(R.id.lblContent);
        imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);

        Button btnShare = (Button) view.findViewById(R.id.btnShare);
        Button btnBack = (Button) view.findViewById(R.id.btnBack);
        btnShare.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        if (news != null) {

            lblTitle.setText(news.getTitle());
            lblContent.setText(news.getContent());

            if (news.getPhoto() != null && news.getPhoto().length() > 0) {

                String server = Api.MEDIA_SERVER;
                String imageUrl = server + news.getPhoto();

                Picasso.with(getActivity())
                        .load(imageUrl)
                        .into(imgPhoto);
                // The photo is clickable only when it exists, so the imgPhoto branch of onClick
                // always has a news item with a non-empty photo.
                imgPhoto.setOnClickListener(this);
            } else {

                imgPhoto.setVisibility(View.GONE);
                // Nothing to share without a photo.
                btnShare.setVisibility(View.GONE);

            }
        } else {
            // Blank text when no item was set.
            lblTitle.setText("");
            lblContent.setText("");
            // With no news there is no photo to share.
            btnShare.setVisibility(View.GONE);
        }

        return view;
    }

    private void sharePhoto(News news) {
        // Each share makes a new Target and replaces the previous one in the field.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The callback is built only after the bitmap arrives; a failed load does nothing,
                // so the user sees no message.
                facebookCallback = getFacebookCallback();
                Share.shareImageOnFacebok(bitmap, getActivity(), facebookCallback);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        String server = Api.MEDIA_SERVER;
        String imageUrl = server + news.getPhoto();

        Picasso.with(getActivity()).load(imageUrl).into(target);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnShare) {
            // The share button is hidden without news or with an empty photo, so only a null
            // photo is checked here.
            if (news.getPhoto() != null) {
                sharePhoto(news);
            }
        } else if (view.getId() == R.id.btnBack) {
            back();
        } else if (view.getId() == R.id.imgPhoto) {
            // Builds the URL the same way as the displayed photo, so the viewer gets the same
            // image.
            String server = Api.MEDIA_SERVER;
            String imageUrl = server + news.getPhoto();
            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
            intent.putExtra("image_url", imageUrl);
            startActivity(intent);
        }
    }

    private void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Only pops the top back stack entry; this fragment removes nothing itself.
        fm.popBackStack();
    }

    private FacebookCallback getFacebookCallback() {
        return new FacebookCallback() {

            @Override
            public void onSuccess(Object o) {
                // Calls getActivity() when the share result arrives, so the fragment must still be
                // attached then.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getActivity().getString(R.string.DONE))
                        .setContentText(getActivity().getString(R.string.news_was_shared))
                        .show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }
        };
    }
}
