/*
 * Shows trainers as swipeable pages, each a TrainerFragment in a list shared with the adapter,
 * with left and right arrow buttons and a circle indicator. The data comes from the DataSet cache,
 * or, when that is null, from a RestClient call that fills the cache. updateUI then builds one
 * page per trainer and sets arrow visibility from the current page. Arrow clicks move one page,
 * clamped at the ends, and onPageSelected keeps the arrows in step as pages change.
 */
package com.melravex.eventos.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melravex.eventos.R;
import com.melravex.eventos.adapters.TrainerPagerAdapater;
import com.melravex.eventos.models.DataSet;
import com.melravex.eventos.models.Trainer;
import com.melravex.eventos.responses.TrainerListResponse;
import com.melravex.eventos.utils.RestClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Vector;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainerPagerFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	private TrainerPagerAdapater adapater;
	/**
	 * Pages shared with the adapter by reference; cleared and rebuilt in place.
	 */
	private List<Fragment> list = new Vector<>();
	ImageButton btnLeft;
	ImageButton btnRight;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_trainer_pager, container, false);
		
		// Pages live in the activity's fragment manager, which is why loadData removes the earlier
		// ones there through a transaction before rebuilding.
		adapater = new TrainerPagerAdapater(getActivity().getSupportFragmentManager(), list);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setAdapter(adapater);
        viewPager.addOnPageChangeListener(this);
		
		btnLeft = (ImageButton) view.findViewById(R.id.btnLeft);
		btnRight = (ImageButton) view.findViewById(R.id.btnRight);
		// Both arrows start hidden until updateUI knows how many trainers there are.
		btnLeft.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.INVISIBLE);

		CirclePageIndicator titleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        titleIndicator.setFillColor(getResources().getColor(R.color.red));
		titleIndicator.setViewPager(viewPager);

        loadData();
        adapater.notifyDataSetChanged();

        return view;
	}

	
	private void loadData(){
        if(DataSet.getInstance().trainerList != null) {
            // A view created again still has the earlier pages: they go before new ones are made.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            removeAllSubViews(fragmentTransaction);
            fragmentTransaction.commit();
            list.clear();
            updateUI();
        } else
            RestClient.get().trainerList(new Callback<TrainerListResponse>() {
                @Override
                public void success(TrainerListResponse trainerListResponse, Response response) {
                    // Cleared first because updateUI appends a page per trainer.
                    list.clear();
                    DataSet.getInstance().trainerList = trainerListResponse.getList();
                    updateUI();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure no pages are added and both arrows stay hidden.
                    Log.e("TRAINERPAGER", "error: " + error.getMessage());
                }
            });
	}

    private void updateUI(){
        List<Trainer> trainerList = DataSet.getInstance().trainerList;
        int len = trainerList.size();

        // Arrows and their listeners are only set up for two or more trainers. For example, with 3
        // trainers on page 0, left is hidden and right is shown.
        if(len > 1) {
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            int index = viewPager.getCurrentItem();

            if (index == 0)
                btnLeft.setVisibility(View.INVISIBLE);
            else
                btnLeft.setVisibility(View.VISIBLE);

            if (index == len - 1)
                btnRight.setVisibility(View.INVISIBLE);
            else
                btnRight.setVisibility(View.VISIBLE);
        }
        else{
            btnLeft.setVisibility(View.INVISIBLE);
            btnRight.setVisibility(View.INVISIBLE);
        }


        // One new TrainerFragment per trainer, in list order.
        for(int i=0; i<len; i++) {
            TrainerFragment fragment = new TrainerFragment();
            fragment.setTrainer(trainerList.get(i));
            list.add(fragment);
        }

        adapater.notifyDataSetChanged();
    }



	@Override
    public void onDetach() {
        super.onDetach();
    }
	
	//Removes all subview fragments of the pager fragment
	public void removeAllSubViews(FragmentTransaction fragmentTransaction)
	{									
		// Nothing to remove before an adapter exists. The caller owns the transaction and commits
		// it.
		if(adapater != null)
			adapater.destroy(fragmentTransaction);					
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btnRight){
			// Example: with 4 trainers on page 2, the index becomes 3, which is at least 3, so it
			// stays 3, the last page. From page 3 it becomes 4 and is clamped back to 3.
			int index = viewPager.getCurrentItem();
			int len = DataSet.getInstance().trainerList.size();
			++index;
			if(index >= len-1)
				index = len-1;
			 viewPager.setCurrentItem(index, true);
		}
		else if(view.getId() == R.id.btnLeft){
			int index = viewPager.getCurrentItem();
			// Going left from page 0 gives -1, which is clamped to 0.
			--index;
			if(index <= 0)
				index = 0;
			viewPager.setCurrentItem(index, true);
		}
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i("TrainePager", "position: "+position);
        int len = DataSet.getInstance().trainerList.size();
        // With fewer than two trainers the arrows keep the state updateUI gave them. With 3
        // trainers, position 1 shows both arrows.
        if(len >= 2) {
            if (position == 0) {
                btnLeft.setVisibility(View.INVISIBLE);
                btnRight.setVisibility(View.VISIBLE);
            } else if (position == len - 1) {
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.INVISIBLE);
            } else {
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
