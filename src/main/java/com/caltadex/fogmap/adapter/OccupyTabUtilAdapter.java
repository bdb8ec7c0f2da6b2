/*
 * Supplies pages for a tabbed pager: one page per title, each a FanrongAllianceFragment built from
 * its position and the alliance type fixed at construction.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltadex.fogmap.fragment.FanrongAllianceFragment;

import java.util.List;

public class OccupyTabUtilAdapter extends FragmentStatePagerAdapter {
    private int typeAlliance;
    private List<String> mTitleList;

    public OccupyTabUtilAdapter(FragmentManager fm, List<String> titleList, int type) {
        super(fm);
        this.mTitleList = titleList;
        typeAlliance = type;
    }

    /**
     * FragmentStatePagerAdapter calls this when a page must be created, so a new fragment is built
     * each time. The position also serves as that fragment's tab index.
     */
    @Override
    public Fragment getItem(int position) {
        return FanrongAllianceFragment.newInstance(position, typeAlliance);
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
