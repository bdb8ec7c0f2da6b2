package com.caltadex.fogmap.accomplish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caltadex.fogmap.AccomplishActivity;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.utils.grid.achievements.AchievementsManager;

import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Test helpers of the accomplish area. */
final class Medals {

    private Medals() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Keeps visited places for the user as the sign-in does with achievement/lists_all. */
    static void visited(User user, String... places) {
        new VisitedHelper(context()).addVisitsToDB(user.getUid(), Arrays.asList(places));
    }

    /** The intent the profile screen (UserInfoNewActivity) opens the accomplishments with. */
    static Intent listsIntent() {
        Intent intent = new Intent(context(), AccomplishActivity.class);
        intent.putExtra("achievement_list", (Serializable) new AchievementsManager().getDefaultMedalBeanList(context()));
        return intent;
    }

    /** The list views inside a view, in layout order. */
    static List<ListView> lists(View view) {
        List<ListView> found = new ArrayList<>();
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Sets the grid-game totals the stand-in server counts for a user (what the game would have recorded). */
    @SuppressWarnings("unchecked")
    static void gridTotals(String uid, int... totals) throws Exception {
        Class<?> routes = ClassLoader.getSystemClassLoader().loadClass("server.AccomplishRoutes");
        Field f = routes.getDeclaredField("gridTotals");
        f.setAccessible(true);
        synchronized (ClassLoader.getSystemClassLoader().loadClass("server.Store")) {
            ((Map<String, int[]>) f.get(null)).put(uid, totals);
        }
    }
}
