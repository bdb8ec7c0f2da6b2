package com.caltadex.fogmap.settings;

import android.app.Activity;
import android.content.Context;

import com.caltadex.fogmap.Start;

import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: switch the signed-in user, reach the settings stand-in's state, fetch a served page. */
final class Server {

    private Server() {
    }

    /** Starts the app from its launcher and lets its first screens go by, so later started screens are the test's. */
    static void launch() {
        Start.launch();
        Start.idle(1000);
        while (Start.openNext() != null) {
            Start.idle(100);
        }
    }

    /** Makes u the signed-in user again, as the login screen keeps it. */
    static void as(User u) {
        Context c = RuntimeEnvironment.getApplication();
        Config.saveUser(c, u);
        Config.getInstance().setUid(c, u.getUid());
        Config.getInstance().setToken(c, u.getToken());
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
        return until(() -> Start.texts(a).contains(text));
    }

    /** Lets the looper run until the condition holds, for at most 10 s; returns whether it did. */
    static boolean until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (done.getAsBoolean()) {
                return true;
            }
            Start.idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Whether the settings stand-in's map holds the key, e.g. a friend request "from>to". */
    static boolean holds(String map, String key) {
        try {
            return Server.<Map<String, ?>>state(map).containsKey(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }
}
