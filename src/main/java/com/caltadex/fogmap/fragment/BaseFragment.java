/*
 * Base for fragments that build their view through initViews. onCreate saves the host activity as
 * mContext and the application cast to AppAplication; onCreateView just returns initViews, so
 * subclasses supply the layout there.
 */
package com.caltadex.fogmap.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltadex.fogmap.baseactivity.AppAplication;

/**
 * note baseFragment的抽象类封装
 */

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected AppAplication app;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Requires the app's Application class to be AppAplication, or the cast throws
        // ClassCastException.
        app = (AppAplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
