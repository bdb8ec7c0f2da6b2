/*
 * Pager adapter for the follow and fans tabs. The title list sets how many pages exist and what
 * each tab is called, and each page is a FocusAndFansFragment built from its position.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltadex.fogmap.fragment.FocusAndFansFragment;

import java.util.List;

/**
 * 我的关注 / 我的粉丝 两个标签页
 */
public class FocusFansTabUtilAdapter extends FragmentStatePagerAdapter {

    /**
     * There is one title per tab. getCount calls size() on this list, so it must not be null.
     */
    private List<String> mTitleList;

    public FocusFansTabUtilAdapter(FragmentManager fm, List<String> titleList) {
        super(fm);
        this.mTitleList = titleList;
    }

    /**
     * Position 0 asks for type 1 and position 1 for type 2. A third title would ask for type 3.
     */
    @Override
    public Fragment getItem(int position) {
        // 页面按 RelationDetail 的 type 建：1 关注，2 粉丝
        return FocusAndFansFragment.newInstance(position + 1);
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
