/*
 * Supplies the pages of a ViewPager. Each page is an ExchangeSellFragment created with its own tab
 * index, and the titles list sets both the page count and each tab label.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltadex.fogmap.fragment.ExchangeSellFragment;

import java.util.List;

/**兑换中心的主页的viewpage*/
public class ExchangeHomeTabUtilAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleList;

    public ExchangeHomeTabUtilAdapter(FragmentManager fm , List<String> titleList) {
        super(fm);
        mTitleList=titleList;
    }

    @Override
    public Fragment getItem(int i) {
       // The page position becomes the fragment's index, so page 0 gets 0 and page 1 gets 1.
       return ExchangeSellFragment.newInstance(i);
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
