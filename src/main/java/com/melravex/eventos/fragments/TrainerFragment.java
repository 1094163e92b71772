/*
 * Renders one trainer's name, position, review, photo and flag as a single page. The trainer must
 * be set through setTrainer before the view is created, as the pager does, and a null trainer
 * leaves the inflated layout as it is.
 */
package com.melravex.eventos.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravex.eventos.R;
import com.melravex.eventos.models.Trainer;
import com.melravex.eventos.utils.Api;
import com.squareup.picasso.Picasso;

public class TrainerFragment extends Fragment {

    /**
     * Held only in this field, so it has to be set before onCreateView runs.
     */
    private Trainer trainer;

    public Trainer getTrainer() {
        return trainer;
    }

    public void setTrainer(Trainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainer, container, false);

        ImageView imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
        ImageView imgFlag = (ImageView) view.findViewById(R.id.imgFlag);
        TextView lblName = (TextView)view.findViewById(R.id.lblName);
        TextView lblPosition = (TextView) view.findViewById(R.id.lblPosition);
        TextView lblReview = (TextView) view.findViewById(R.id.lblReview);

        if(trainer != null){
            lblName.setText(trainer.getName());
            lblPosition.setText(trainer.getPosition());
            lblReview.setText(trainer.getReview());
            String server = Api.MEDIA_SERVER;
            // An image loads only for a non-empty path, appended to the media server base; a null
            // or empty path leaves that ImageView as inflated.
            if (trainer.getPhoto() != null && trainer.getPhoto().length() > 0) {
                String imageUrl = server + trainer.getPhoto();
                Picasso.with(getActivity()).load(imageUrl).into(imgPhoto);
            }

            if (trainer.getFlag() != null && trainer.getFlag().length() > 0) {
                String imageUrl = server+trainer.getFlag();
                Picasso.with(getActivity()).load(imageUrl).into(imgFlag);
            }

        }


        return view;
    }
}
