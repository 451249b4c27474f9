/*
 * Pages through a fixed list of fragments, with tab titles taken from a parallel array: position n
 * shows fragments.get(n) under titles[n]. The array therefore needs at least as many entries as
 * the list.
 */
package com.lc.randian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrilio.helper.fragment.AppV4Fragment;

import java.util.List;

public class ItemTitlePagerAdapter extends FragmentPagerAdapter {
    private List<AppV4Fragment> fragments;
    private String[] titles;

    public ItemTitlePagerAdapter(FragmentManager fm, List<AppV4Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone; extra titles are never read.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
