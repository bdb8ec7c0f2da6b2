/*
 * Backs a two-page ViewPager in which both pages are the same fragment class. Each instance is
 * created with its page index, so the pages can differ by that argument.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltadex.fogmap.fragment.RankingTansuoAllFragment;

public class RankingTansuoVPAdapter extends FragmentStatePagerAdapter {
    public RankingTansuoVPAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        return RankingTansuoAllFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
