/*
 * Maps a tab index to a new plaza fragment: 0 gives HotPlazaFragment, 1 gives FocuPlazaFragment
 * and 2 gives LastPlazaFragment. Any other index returns null.
 */
package com.caltadex.fogmap.adapter;

import android.support.v4.app.Fragment;

import com.caltadex.fogmap.fragment.FocuPlazaFragment;
import com.caltadex.fogmap.fragment.HotPlazaFragment;
import com.caltadex.fogmap.fragment.LastPlazaFragment;

public class PlazaTabUtil {

    public static Fragment getFragment(int tableIndex) {
        Fragment fragemnt = null;
        switch (tableIndex) {
            case 0:// v4包下的fragment：要用新版的v4和viewpager
                fragemnt = new HotPlazaFragment();
                break;
            case 1:
                fragemnt = new FocuPlazaFragment();
                break;

            case 2:
                fragemnt = new LastPlazaFragment();
                break;
        }
        // A fresh instance is created on each call; nothing is cached here.
        return fragemnt;
    }
}
