package com.caltadex.fogmap.account;

import com.caltadex.fogmap.Start;

import org.robolectric.shadows.ShadowToast;

/** Waits for the toasts the account screens show. */
final class Wait {

    private Wait() {
    }

    /** Waits for a toast with this text; returns the text once shown, else the latest toast's text. */
    static String toast(String text) {
        Start.until(() -> ShadowToast.showedToast(text));
        return ShadowToast.showedToast(text) ? text : ShadowToast.getTextOfLatestToast();
    }
}
