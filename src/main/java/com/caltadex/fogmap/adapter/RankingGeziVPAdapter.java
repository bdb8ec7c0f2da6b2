/*
 * Backs a three-page ViewPager with a fixed fragment for each page index, creating a fresh
 * fragment each time the pager asks for one.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltadex.fogmap.quanmin.fragment.RankingGeziAllPriceFragment;
import com.caltadex.fogmap.quanmin.fragment.RankingGeziNumFragment;
import com.caltadex.fogmap.quanmin.fragment.RankingJiaoshuiFragment;

public class RankingGeziVPAdapter extends FragmentStatePagerAdapter {
    public RankingGeziVPAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the three fragment classes in order. getCount keeps the
        // pager to those indexes, so the final null is not reached during normal paging.
        if (position==0){
           return new RankingGeziAllPriceFragment();
        }
        else  if (position==1){
            return new RankingGeziNumFragment();
        }
        else if (position==2){
            return new RankingJiaoshuiFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
