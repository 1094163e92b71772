/*
 * Shows a list of news items backed by a shared cache in DataSet. When a view is built it reuses
 * the cached list if there is one and otherwise fetches from the server through RestClient, and a
 * swipe always refetches. The adapter reads this fragment's own list, which updateUI fills by
 * copying the cached entries. Clicking a cell opens a detail fragment in MainActivity. The share
 * button loads the item's photo with Picasso, passes it to Share and shows a dialog on success.
 */
package com.melravex.eventos.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.melravex.eventos.MainActivity;
import com.melravex.eventos.R;
import com.melravex.eventos.adapters.NewsAdapter;
import com.melravex.eventos.models.DataSet;
import com.melravex.eventos.models.News;
import com.melravex.eventos.responses.NewsListResponse;
import com.melravex.eventos.utils.Api;
import com.melravex.eventos.utils.RestClient;
import com.melravex.eventos.utils.Share;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Backing list handed to the adapter. It stays the same object, so it is cleared and refilled
     * in place rather than replaced, and the adapter shows changes after notifyDataSetChanged.
     */
    private ArrayList<News> list;
    private ListView lstNews;
    private NewsAdapter adapter;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Created anew for each share once the photo has loaded.
     */
    private FacebookCallback facebookCallback;
    // Kept in a field because Picasso holds Targets only weakly.
    private Target target;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        // A fresh empty list each time the view is built, so filling it from the cache starts from
        // nothing and shows each entry once.
        list = new ArrayList<>();
        adapter = new NewsAdapter(getActivity(), list, this);
        lstNews = (ListView) view.findViewById(R.id.listView);
        lstNews.setAdapter(adapter);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Pull-to-refresh always goes to the server and skips the cache; both result callbacks
        // stop the spinner.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }
        });
        loadData();
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Navigation happens only when the host is exactly MainActivity, since addFragment is
        // called on that class. Under any other activity, including a subclass, the click is
        // ignored.
        if (getActivity().getClass() == MainActivity.class) {
            MainActivity activity = (MainActivity) getActivity();
            NewsDetailFragment fragment = new NewsDetailFragment();
            activity.addFragment(fragment);
        }

    }

    /**
     * Cached news in DataSet wins over a network call. The server is asked only when the cache is
     * null, so an empty but non-null cached list shows nothing and does not fetch.
     */
    private void loadData() {
        if (DataSet.getInstance().newsList != null)
            updateUI();
        else
            loadDataFromServer();
    }

    private void loadDataFromServer(){
        RestClient.get().newsList(new Callback<NewsListResponse>() {
            @Override
            public void success(NewsListResponse newsListResponse, Response response) {
                // Clearing first matters because updateUI appends; without it a refresh would show
                // every item twice. The response list then replaces the shared cache, so later
                // views reuse it.
                NewsFragment.this.list.clear();
                DataSet.getInstance().newsList = newsListResponse.getList();
                updateUI();
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list and the cache stay as they were; only the spinner is
                // stopped.
                Log.e("NEWS", "error: " + error.getMessage());
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * Appends every cached item in order and then notifies the adapter, so the caller must clear
     * the list first: a cache of 3 items added to a list that already holds 3 gives 6 rows. The
     * cache must be non-null by the time this runs.
     */
    private void updateUI() {
        List<News> newsList = DataSet.getInstance().newsList;
        int len = newsList.size();
        for (int i = 0; i < len; i++) {
            list.add(newsList.get(i));
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // The adapter is given this fragment as its click listener, and a row's views carry their
        // News item in the view tag, which is read here for both the share button and the cell.
        if(v.getId() == R.id.btnShare) {
            News news = (News) v.getTag();
            sharePhoto(news);
        }else if(v.getId() == R.id.cell){
            if (getActivity().getClass() == MainActivity.class) {
                News news = (News) v.getTag();
                // A cell without a tag does nothing.
                if (news != null) {
                    MainActivity activity = (MainActivity) getActivity();
                    NewsDetailFragment fragment = new NewsDetailFragment();
                    fragment.setNews(news);
                    activity.addFragment(fragment);
                }
            }
        }
    }


    /**
     * Sharing is asynchronous: Picasso fetches the image, and only onBitmapLoaded hands it to
     * Share, while a failed load does nothing.
     */
    private void sharePhoto(News news){
        target  = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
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
        // The photo field is appended directly to the media server base, so it must be a path
        // relative to that base.
        String imageUrl = server+news.getPhoto();
        Picasso.with(getActivity()).load(imageUrl).into(target);
    }

    /**
     * Only success gives feedback, a dialog built from string resources; cancel and error are
     * silent.
     */
    private FacebookCallback getFacebookCallback(){
        return new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getActivity().getString(R.string.DONE))
                        .setContentText(getActivity().getString(R.string.news_was_shared)).show();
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
