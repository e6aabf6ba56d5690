/*
 * Supplies the three pages of a tabbed pager, each built around the activity passed to the
 * constructor. getCount and getPageTitle both read TITLES. Its length therefore sets the page
 * count, and each title's index must match the case that builds that page.
 */
package com.zenlavex.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlavex.fragments.FileScanFragment;
import com.zenlavex.fragments.FolderFragment;
import com.zenlavex.fragments.VideoListFragment;

/**
 * MainActivity's pages, in the order of its tabs and of the first three drawer items: Video,
 * Folder, Hidden.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Video", "Folder", "Hidden"};
    private final Activity activity;

    public TabsPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new VideoListFragment(activity);
            case 1:
                return new FolderFragment(activity);
            // Every position past 1 gets FileScanFragment; with a count of 3, that is only
            // position 2.
            default:
                return new FileScanFragment(activity);
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
