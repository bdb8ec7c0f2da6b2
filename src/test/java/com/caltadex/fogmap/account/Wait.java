package com.caltadex.fogmap.account;

import com.caltadex.fogmap.Start;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Lets the main looper run until a condition holds (network replies take their time), at most 10 s. */
final class Wait {

    private Wait() {
    }

    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Start.idle(100);
        }
    }

    /** Waits for a toast with this text and returns the latest toast's text. */
    static String toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }
}
