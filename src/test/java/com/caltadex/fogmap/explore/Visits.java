package com.caltadex.fogmap.explore;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.LightmapActivity;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Test setup: a signed-in user with visited places stored as the map area stores them. */
final class Visits {

    private Visits() {
    }

    static User as(String phone, String... places) {
        User user = SignIn.as(phone, "explorer" + phone.substring(phone.length() - 3));
        new VisitedHelper(RuntimeEnvironment.getApplication()).addVisitsToDB(user.getUid(), Arrays.asList(places));
        return user;
    }

    /** The light map as the profile's country or city row opens it, once the server has its China request. */
    static LightmapActivity lightmap(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightmapActivity.class).putExtra("type", type);
        LightmapActivity a = (LightmapActivity) Start.open(intent);
        String uid = Config.getUser(a).getUid();
        Start.until(() -> lit(uid, "china") != null);
        return a;
    }

    /** The places of the user's light map request for the zone that the stand-in server (the copy of its routes that runs it) has kept, or null. */
    @SuppressWarnings("unchecked")
    static List<String> lit(String uid, String zone) {
        try {
            Field f = Class.forName("server.ExploreRoutes", true, ClassLoader.getSystemClassLoader()).getDeclaredField("lit");
            f.setAccessible(true);
            Map<String, Map<String, List<String>>> lit = (Map<String, Map<String, List<String>>>) f.get(null);
            return lit.containsKey(uid) ? lit.get(uid).get(zone) : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page fragment of the given class. */
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
