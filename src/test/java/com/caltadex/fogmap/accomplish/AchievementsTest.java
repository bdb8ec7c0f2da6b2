/*
 * Robolectric tests of the medal list that AchievementsManager builds from visited places and from
 * the level and area in the "User" shared preferences. Places are recorded through Medals.visited.
 * Each test signs in its own account, records places, rebuilds the list with
 * getDefaultMedalBeanList and checks titles, percentages or picture paths through the find,
 * percent and pic helpers. The first test also runs NetworkService's upload action. It polls until
 * VisitedHelper has no pending rows, then asks the server for the saved city string.
 */
package com.caltadex.fogmap.accomplish;

import android.content.Intent;

import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.service.NetworkService;
import com.caltadex.fogmap.utils.grid.achievements.AchievementsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void visitedPlacesEarnMedalsAndAreSavedToTheServer() throws Exception {
        User user = SignIn.as("15000000101", "成就");
        Medals.visited(user, "北京", "上海", "广州", "深圳", "内蒙古", "香港", "澳门");
        // The expected titles are in list order, and the second test shows that list is sorted by
        // descending percentage.
        assertEquals(Arrays.asList("商务精英", "北方的狼", "港澳通"), earned(Medals.context()));

        Intent upload = new Intent(Medals.context(), NetworkService.class).setAction(NetworkService.ACTION_UPLOAD);
        // buildService only creates the service, so startCommand is called to run the upload
        // action. The upload then finishes in the background, which is why the next line polls
        // instead of checking at once.
        Robolectric.buildService(NetworkService.class, upload).create().startCommand(0, 1);
        Start.until(() -> new VisitedHelper(Medals.context()).getNotUpload(user.getUid()).isEmpty());
        JSONObject saved = SignIn.post("achievement/lists_all", "token", user.getToken());
        // The server returns the cities as one comma-joined string, in the order they were
        // recorded.
        assertEquals("北京,上海,广州,深圳,内蒙古,香港,澳门", saved.getJSONObject("data").getString("city"));
        assertTrue(new VisitedHelper(Medals.context()).getNotUpload(user.getUid()).isEmpty());
    }

    @Test
    public void medalRulesFollowLevelAreaAndPlaces() {
        User user = SignIn.as("15000000102", "规则");
        android.content.SharedPreferences sp = Medals.context().getSharedPreferences("User", 0);
        // commit writes at once, so the level and area are already stored when the list is built
        // below.
        sp.edit().putString("level", "60").putString("area", "5100000").commit();
        Medals.visited(user, "日本", "美国", "加拿大", "江苏", "上海");
        List<AccomplishBean> medals = new AchievementsManager().getDefaultMedalBeanList(Medals.context());
        assertEquals(30, medals.size());
        // Adjacent pairs only need to satisfy greater-or-equal, so medals with equal percentages
        // may appear in any order among themselves.
        for (int i = 1; i < medals.size(); i++) {
            assertTrue(medals.get(i - 1).percentage >= medals.get(i).percentage);
        }
        assertEquals(12.0, percent(medals, "新手上路"), 1e-9);
        // The expected value is 0.5 × 0.6 + 0.5 = 0.8.
        assertEquals(0.5 * 0.6 + 0.5, percent(medals, "资深驴友"), 1e-9);
        assertEquals(1.0, percent(medals, "走遍北美"), 1e-9);
        // three zone slots with a visit, one less with Chinese provinces visited, capped at two
        assertEquals(0.5 * 0.24 + 0.5, percent(medals, "探险家"), 1e-9);
        assertEquals(1.0, percent(medals, "踏出国门"), 1e-9);
        assertEquals(0.5, percent(medals, "哥伦布"), 1e-9);
        assertEquals(0.6, percent(medals, "空中飞人"), 1e-9);
        assertEquals(0.6668, percent(medals, "江南水乡"), 1e-9);
        // Asia, North America and the whole-world list: three slots of getTravelZone hold a visit.
        assertEquals(0.5 + 3 * 0.08333, percent(medals, "世界之王"), 1e-9);
        assertEquals("file:///android_asset/achievement/cj0.png", pic(medals, "新手上路"));
        assertEquals("file:///android_asset/achievement/cj22.png", pic(medals, "走遍北美"));

        // Once the area no longer holds the numeric value set above, the 0.5 part of 世界之王 drops
        // out. Only the 0.24999 from the three visited slots remains, and this rebuilt list shows
        // the manager rereads the preferences on each call.
        sp.edit().putString("area", "avatar.png").commit();
        assertEquals(3 * 0.08333, percent(new AchievementsManager().getDefaultMedalBeanList(Medals.context()), "世界之王"), 1e-9);
    }

    @Test
    public void europeStarNeedsAllFiveCountries() {
        User user = SignIn.as("15000000103", "欧洲");
        Medals.visited(user, "英国", "法国", "德国", "意大利");
        // Four of the five countries gives 4 / 5 = 0.8, so the medal stays below 1.
        assertEquals(0.8, percent(new AchievementsManager().getDefaultMedalBeanList(Medals.context()), "欧洲之星"), 1e-9);
    }

    private static List<String> earned(android.content.Context context) {
        List<String> titles = new ArrayList<>();
        for (AccomplishBean bean : new AchievementsManager().getDefaultMedalBeanList(context)) {
            // A medal counts as earned once its percentage reaches 1.
            if (bean.percentage >= 1) {
                titles.add(bean.title);
            }
        }
        return titles;
    }

    private static AccomplishBean find(List<AccomplishBean> medals, String title) {
        for (AccomplishBean bean : medals) {
            if (bean.title.equals(title)) {
                return bean;
            }
        }
        // The missing title becomes the failure message, so a renamed medal shows up by name
        // rather than as a null dereference.
        throw new AssertionError(title);
    }

    private static double percent(List<AccomplishBean> medals, String title) {
        return find(medals, title).percentage;
    }

    private static String pic(List<AccomplishBean> medals, String title) {
        return find(medals, title).picUrl;
    }
}
