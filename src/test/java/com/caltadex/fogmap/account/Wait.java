package com.caltadex.fogmap.account;

import com.caltadex.fogmap.Start;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Lets the main looper run until a condition holds (network replies take their time), at most 10 s. */
final class Wait {

    private Wait() {
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Start.idle(100);
        }
    }

    /** Waits for a toast with this text; returns the text once shown, else the latest toast's text. */
    static String toast(String text) {
        until(() -> ShadowToast.showedToast(text));
        return ShadowToast.showedToast(text) ? text : ShadowToast.getTextOfLatestToast();
    }
}
