/*
 * Pages through a list of events, one EventDetailFragment per event, with circle indicators and a
 * back button. The caller sets the event list and start index before the view is created.
 * onCreateView builds the pager adapter over fragmentList, and loadData fills that list and jumps
 * to the start index. The adapter is given the activity's fragment manager, not the child manager,
 * so both reloading and going back first pass a transaction to the adapter's destroy.
 */
package com.melravex.eventos.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melravex.eventos.R;
import com.melravex.eventos.adapters.TrainerPagerAdapater;
import com.melravex.eventos.models.Event;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Vector;

public class EventPagerFragment extends Fragment implements View.OnClickListener {

    private TrainerPagerAdapater adapater;
    private ViewPager viewPager;

    private List<Event> eventList;
    /**
     * Shared by reference with the adapter, so clearing and refilling it here changes what the
     * adapter pages through.
     */
    private List<Fragment> fragmentList = new Vector<>();

    private int selectedIndex;

    public EventPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_pager, container, false);

        adapater = new TrainerPagerAdapater(
                getActivity().getSupportFragmentManager(), fragmentList);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapater);

        Button btnBack = (Button) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        CirclePageIndicator titleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        titleIndicator.setFillColor(getResources().getColor(R.color.red));
        titleIndicator.setViewPager(viewPager);

        loadData();

        return view;
    }


    private void loadData() {

        // With no list set, the pager stays empty.
        if (eventList != null) {
            // A view created again still has the earlier pages: they go before new ones are made.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            removeAllSubViews(fragmentTransaction);
            fragmentTransaction.commit();
            fragmentList.clear();
            int len = eventList.size();
            // Rebuilt in order, so page i shows eventList.get(i).
            for (int i = 0; i < len; i++) {
                EventDetailFragment fragment = new EventDetailFragment();
                fragment.setEvent(eventList.get(i));
                fragmentList.add(fragment);
            }
            // Notified before setCurrentItem, because the pager clamps the index to the page count
            // it knows.
            adapater.notifyDataSetChanged();
            // selectedIndex stays 0 when it was never set.
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    public void removeAllSubViews(FragmentTransaction fragmentTransaction) {
        // Before onCreateView the adapter is null and nothing is removed.
        if (adapater != null) {
            adapater.destroy(fragmentTransaction);
        }
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            back();
        }
    }

    private void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The pages were added to the activity's manager, so they go with the pager.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        removeAllSubViews(fragmentTransaction);
        fragmentTransaction.commit();
        // Then pops the top back stack entry.
        fm.popBackStack();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
