/*
 * Shows the Info list, filled from DataSet's cached infoList or fetched through RestClient when
 * nothing is cached yet. The ListView's adapter wraps the fragment's own list, and updateUI copies
 * the cached entries into it. A successful fetch replaces the cache and refills the list. A
 * pull-to-refresh always fetches again. Either answer from the server stops the refresh spinner.
 */
package com.melravex.eventos.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melravex.eventos.R;
import com.melravex.eventos.adapters.InfoAdapter;
import com.melravex.eventos.models.DataSet;
import com.melravex.eventos.models.InfoContent;
import com.melravex.eventos.responses.InfoContentListResponse;
import com.melravex.eventos.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Info tab: a list of logos and messages with pull-to-refresh.
 */
public class InfoFragment extends Fragment {

    private ArrayList<InfoContent> list;
    private InfoAdapter adapter;
    private SwipeRefreshLayout swipeContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info, container, false);

        // Each new view gets a new list, and the adapter holds this instance, so updateUI must add
        // to it and never replace it.
        list = new ArrayList<>();
        adapter = new InfoAdapter(getActivity(), list);

        ListView lstInfo = (ListView) view.findViewById(R.id.listView);
        lstInfo.setAdapter(adapter);

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }
        });

        // When the view is recreated, this copies the cache into the new empty list without going
        // to the server.
        loadData();

        return view;
    }

    private void loadData() {
        if (DataSet.getInstance().infoList != null) {
            updateUI();
        } else {
            loadDataFromServer();
        }
    }

    private void loadDataFromServer() {
        RestClient.get().infoList(new Callback<InfoContentListResponse>() {
            @Override
            public void success(InfoContentListResponse infoContentListResponse, Response response) {
                // updateUI only appends, so without this clear a refresh would add every row a
                // second time.
                list.clear();
                DataSet.getInstance().infoList = infoContentListResponse.getList();
                updateUI();
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("INFO", "error: " + error.getMessage());
                // On failure the cache and the rows already shown stay as they were.
                swipeContainer.setRefreshing(false);
            }
        });
    }

    private void updateUI() {
        List<InfoContent> infoList = DataSet.getInstance().infoList;
        // Copies references, so the adapter's items are the same objects that are held in DataSet.
        int len = infoList.size();
        for (int i = 0; i < len; i++) {
            list.add(infoList.get(i));
        }
        adapter.notifyDataSetChanged();
    }
}
