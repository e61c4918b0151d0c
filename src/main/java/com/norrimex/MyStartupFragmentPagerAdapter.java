package com.norrimex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyStartupFragmentPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Used unless the two-argument constructor sets another count.
     */
    int PAGE_COUNT = 4;

    public MyStartupFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyStartupFragmentPagerAdapter(FragmentManager fm, int Num) {

        super(fm);
        this.PAGE_COUNT = Num;

    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps fragments by position, so this runs only when none exists yet
        // for that position.
        MyStartupFragment fragment = new MyStartupFragment();
        // Save the page number in the fragment's arguments
        Bundle bundle = new Bundle();
        // The key must match the "current_page" read in MyStartupFragment.onCreate.
        bundle.putInt("current_page", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
