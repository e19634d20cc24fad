/*
 * Backs a ViewPager whose pages come from a list of maps: each map holds one page's fragment and
 * its tab title.
 */
package com.renratra.laodu.activity.detail.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * Pages over the maps' "frags" fragments, each titled by its map's "title".
 */
public class SimplePageAdapter extends FragmentPagerAdapter {
    private final List<Map<String, Object>> pages;

    public SimplePageAdapter(FragmentManager manager, List<Map<String, Object>> pages, Context context) {
        super(manager);
        // The list is kept by reference, so a caller that changes it must call
        // notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // A value that is not a Fragment fails here with a ClassCastException.
        return (Fragment) pages.get(position).get("frags");
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) pages.get(position).get("title");
    }
}
