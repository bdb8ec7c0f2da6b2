package com.caltadex.fogmap;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: Robolectric creates the Application named in the manifest,
 * then this opens the launcher activity, lets the main looper run and opens each screen the app
 * starts, printing it with its visible texts. Run it with the README's start command; tests use
 * its helpers to walk the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        long seconds = Long.getLong("start.seconds", 10);
        Activity screen = launch();
        print(screen);
        for (long s = 0; s < seconds; s++) {
            idle(1000);
            Activity next;
            while ((next = openNext()) != null) {
                print(next);
            }
        }
    }

    /** Opens the activity that the manifest names as the launcher. */
    public static Activity launch() {
        StandInServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return open(main);
    }

    /** Opens an activity from an intent, as the system would, and runs it to resumed. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            sounds();
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game home's reveal sound, kept open as the app keeps its own (closing one needs java.io open to reflection). */
    private static AssetFileDescriptor sound;

    /**
     * Robolectric's media player plays only a source it is told of: the game home's reveal sound,
     * which it opens as a descriptor into the APK. Each opening is a new descriptor, so one is named
     * by its offset there, the same for every opening of the asset.
     */
    private static void sounds() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        try {
            sound = sound != null ? sound : RuntimeEnvironment.getApplication().getAssets().openFd("cangbaotu.mp3");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(),
                sound.getLength()), new ShadowMediaPlayer.MediaInfo(261, 0)); // 10 frames of 1152 samples at 44.1 kHz
    }

    /** Opens the next activity the app has started, or returns null when there is none. */
    public static Activity openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /** Lets the main looper run for the given time, with the network's replies arriving meanwhile. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts of the screen's visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Lets the main looper run until the condition holds, at most 20 s of real time; returns whether
     * it held. Each step sleeps too, so the network's threads get their turn on a slow machine and
     * the looper's clock runs near the real one.
     */
    public static boolean until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first text view under root, visible or not, whose text is exactly this, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the view with this text in the dialog shown last; returns whether it had a click listener. */
    public static boolean clickInDialog(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity)));
    }
}
