/*
 * Callback that receives the current trip status so a screen can refresh.
 */
package com.caltadex.fogmap.service;

public interface UpdateUiCallBack {
    void updateUi(int currentTripStatus);
}
