/*
 * Shows one Event: its title, city and date, location, a vertical strip of its images, and a map
 * marker at its position. The event must be set with setEvent before the view is created.
 * onCreateView fills the text, adds one image view per image and asks the child map fragment for
 * its map. onMapReady later places the marker from the same event. Tapping an image opens
 * ImageViewerActivity with that image's full URL.
 */
package com.melravex.eventos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melravex.eventos.ImageViewerActivity;
import com.melravex.eventos.R;
import com.melravex.eventos.models.Event;
import com.melravex.eventos.models.EventoImage;
import com.melravex.eventos.utils.Api;
import com.melravex.eventos.utils.ResizableImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventDetailFragment extends Fragment implements OnMapReadyCallback {


    /**
     * May be null; the text views then keep their layout text, no images are added and onMapReady
     * returns early.
     */
    private Event event;
    private LinearLayout lstImages;

    private GoogleMap mMap;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public EventDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_detail, container, false);

        TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        TextView lblDate = (TextView) view.findViewById(R.id.lblDate);
        TextView lblLocation = (TextView) view.findViewById(R.id.lblLocation);
        lstImages = (LinearLayout) view.findViewById(R.id.lstImages);

        if (event != null) {
            lblTitle.setText(event.getTitle());

            String lang = getActivity().getString(R.string.lang);
            String format = getActivity().getString(R.string.format_day);
            lblDate.setText(event.getCity() + ", " + event.getDateAtWithFormatAndLocale(format, lang));

            lblLocation.setText(event.getLocation());
            List<EventoImage> images = event.getImages();

            // An event with no images hides the container rather than leaving an empty gap.
            int len = images.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    String server = Api.MEDIA_SERVER;
                    String imageUrl = server + images.get(i).getImage();
                    addImageFromUrl(imageUrl);
                }
            } else {
                lstImages.setVisibility(View.GONE);
            }

        }

        // setupGMap

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map is looked up among child fragments, so it exists only if the layout declares it;
        // without it onMapReady is never called.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        return view;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The position is stored as "lat,lng" text; null or empty means no marker.
        if (event == null || event.getPosition() == null || event.getPosition().length() == 0)
            return;

        // Example: "41.39,2.17" splits into two parts, giving a marker at latitude 41.39,
        // longitude 2.17. Any other count of parts adds nothing. Double.valueOf ignores
        // surrounding spaces, so "41.39, 2.17" parses as well.
        String[] location = event.getPosition().split("\\,");

        if (location != null && location.length == 2) {
            double lat = Double.valueOf(location[0]);
            double lng = Double.valueOf(location[1]);

            mMap = googleMap;

            LatLng lastPosition = new LatLng(lat, lng);
            mMap.addMarker(new MarkerOptions().position(lastPosition).title(event.getLocation()));
            // Centres the camera on the marker at zoom level 16.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPosition, 16));
        }
    }

    private void addImageFromUrl(final String url) {

        // Full width, with the height taken from content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ResizableImageView image = new ResizableImageView(getActivity());
        image.setLayoutParams(layoutParams);

        Picasso.with(getActivity())
                .load(url)
                .into(image);

        // Images are appended in list order.
        lstImages.addView(image);

        // When ImageView Click show image viewer

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                intent.putExtra("image_url", url);
                startActivity(intent);
            }
        });

    }
}
