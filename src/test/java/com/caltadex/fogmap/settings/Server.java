package com.caltadex.fogmap.settings;

import android.app.Activity;

import com.caltadex.fogmap.Start;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: reach the settings stand-in's state. */
final class Server {

    private Server() {
    }

    /** Starts the app from its launcher and lets its first screens go by, so later started screens are the test's. */
    static void launch() {
        Start.launch();
        Start.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        while (Start.openNext() != null) {
            Start.idle(100);
        }
    }

    /** A static field of the settings routes, in the copy that runs the server. */
    @SuppressWarnings("unchecked")
    static <T> T state(String name) throws Exception {
        Field f = Class.forName("server.SettingsRoutes", true, ClassLoader.getSystemClassLoader()).getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /** Lets the looper run until the screen shows the text (network replies arrive in real time); returns whether it did. */
    static boolean shows(Activity a, String text) {
        return Start.until(() -> Start.texts(a).contains(text));
    }

    /** Whether the settings stand-in's map holds the key, e.g. a friend request "from>to". */
    static boolean holds(String map, String key) {
        try {
            return Server.<Map<String, ?>>state(map).containsKey(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
