/*
 * Feeds a FragmentStatePagerAdapter from a fragment list that the caller keeps. The adapter keeps
 * a reference to that list, not a copy. Pages are the caller's own instances, and destroy lets the
 * caller drop them in a transaction that it commits itself.
 */
package com.melravex.eventos.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Pages over a list of fragments that the caller owns and fills. Pages are not looked up by a tag
 * made of the pager's id, since the trainer and event pagers share the id viewPager.
 */
public class TrainerPagerAdapater extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public TrainerPagerAdapater(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance at that position and never creates a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Removes the pages that are added in the caller's transaction.
     */
    public void destroy(FragmentTransaction fragmentTransaction) {
        // Only queues removals, and nothing is removed until the caller commits. Fragments that
        // were never added are skipped.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentTransaction.remove(fragment);
            }
        }
    }
}
