/*
 * Lists events and opens a swipeable pager at the tapped one. Loaded events are cached in
 * DataSet.getInstance().eventList. When the view is created, a cached list is copied into the
 * adapter's list with no request; otherwise the server is asked. A swipe-to-refresh always asks
 * the server and replaces the cache. The adapter holds the same ArrayList that updateUI fills, so
 * filling it and calling notifyDataSetChanged redraws the rows.
 */
package com.melravex.eventos.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melravex.eventos.MainActivity;
import com.melravex.eventos.R;
import com.melravex.eventos.adapters.EventAdapter;
import com.melravex.eventos.models.DataSet;
import com.melravex.eventos.models.Event;
import com.melravex.eventos.responses.EventListResponse;
import com.melravex.eventos.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView lstEvent;

    private EventAdapter adapter;
    private ArrayList<Event> list;

    private SwipeRefreshLayout swipeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event, container, false);

        // Event List
        list = new ArrayList<>();
        // A new list per view creation means a recreated view starts empty and is refilled from
        // the cache.
        adapter = new EventAdapter(getActivity(), list);

        lstEvent = (ListView) view.findViewById(R.id.listView);
        lstEvent.setAdapter(adapter);
        lstEvent.setOnItemClickListener(this);

        // Swipe Refresh Layout
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh skips the cache.
                loadDataFromServer();
            }
        });

        loadData();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

        // Needs an exact class match, so a subclass of MainActivity does not open the pager.
        if (getActivity().getClass() == MainActivity.class) {
            MainActivity activity = (MainActivity) getActivity();
            EventPagerFragment eventPagerFragment = new EventPagerFragment();
            // The pager gets this same list object and the tapped row index as its start page.
            eventPagerFragment.setEventList(list);
            eventPagerFragment.setSelectedIndex(index);
            activity.addFragment(eventPagerFragment);
        }
    }

    private void loadData() {
        // Null means nothing has loaded yet; an empty list still counts as loaded and shows no
        // rows without a request.
        if (DataSet.getInstance().eventList != null) {
            updateUI();
        } else {
            loadDataFromServer();
        }
    }

    private void loadDataFromServer() {

        RestClient.get().eventList(new Callback<EventListResponse>() {
            @Override
            public void success(EventListResponse eventListResponse, Response response) {
                // Cleared first because updateUI appends; without this, a refresh would repeat
                // every row.
                list.clear();
                DataSet.getInstance().eventList = eventListResponse.getList();
                updateUI();
                // Stops the refresh spinner in both outcomes; on failure the list and cache keep
                // their earlier contents.
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("EVENT", "error: " + error.getMessage());
                swipeContainer.setRefreshing(false);
            }
        });
    }

    private void updateUI() {

        List<Event> eventList = DataSet.getInstance().eventList;

        // Items are appended, so the caller must clear list first if it already holds rows.
        int len = eventList.size();
        for (int i = 0; i < len; i++) {
            list.add(eventList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

}
