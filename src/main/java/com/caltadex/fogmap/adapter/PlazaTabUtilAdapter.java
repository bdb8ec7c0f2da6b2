/*
 * Pager adapter whose page count and titles come from the title list, while
 * PlazaTabUtil.getFragment builds each page's fragment from its position. The title list should
 * hold at most three entries, because positions beyond 2 produce a null fragment.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PlazaTabUtilAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleList;

    public PlazaTabUtilAdapter(FragmentManager fm, List<String> titleList) {
        super(fm);
        this.mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return PlazaTabUtil.getFragment(position);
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
