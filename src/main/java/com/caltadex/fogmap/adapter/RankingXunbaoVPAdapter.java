/*
 * Supplies exactly three pager pages, each a RankingXunBaoAllFragment built from its page index;
 * off-screen pages may be destroyed and later rebuilt through getItem.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltadex.fogmap.fragment.RankingXunBaoAllFragment;

public class RankingXunbaoVPAdapter extends FragmentStatePagerAdapter {

    public RankingXunbaoVPAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return RankingXunBaoAllFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
