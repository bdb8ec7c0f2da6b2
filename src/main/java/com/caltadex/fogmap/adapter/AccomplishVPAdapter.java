/*
 * A ViewPager adapter for the achievement screen with a fixed three pages. Page 0 is an
 * AccomplishFragment and pages 1 and 2 are GeZiAccomplishFragment instances, and each one receives
 * its page index and the same shared bean list. Because it is a state pager adapter, fragments can
 * be destroyed and recreated through getItem as the user pages.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.fragment.AccomplishFragment;
import com.caltadex.fogmap.fragment.GeZiAccomplishFragment;

import java.util.List;

/**
 * Description:成就首页ViewPager的Adapter
 */
public class AccomplishVPAdapter extends FragmentStatePagerAdapter {
    private List<AccomplishBean> accomplishBeans;

    public AccomplishVPAdapter(FragmentManager fm, List<AccomplishBean> listBeans) {
        super(fm);
        accomplishBeans = listBeans;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 3, so the null branch is never reached from the pager.
        if (position == 0) {
            return AccomplishFragment.newInstance(position, accomplishBeans);
        } else if (position == 1) {
            // Pages 1 and 2 use the same fragment class, and the position argument passed to
            // newInstance is the only thing that tells them apart.
            return GeZiAccomplishFragment.newInstance(position, accomplishBeans);
        } else if (position == 2) {
            return GeZiAccomplishFragment.newInstance(position, accomplishBeans);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // One page per tab: all (0), grid (1) and achieved (2).
        return 3;
    }
}
