package com.caltadex.fogmap.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.CommunityRoutes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the community area. */
final class Community {

    private Community() {
    }

    /** The stand-in server's community state. */
    static JSONObject state() throws Exception {
        return new JSONObject(CommunityRoutes.state());
    }

    /** The articles the server keeps whose content is this text. */
    static JSONObject article(String content) throws Exception {
        JSONArray a = state().getJSONArray("articles");
        for (int i = 0; i < a.length(); i++) {
            if (content.equals(a.getJSONObject(i).optString("content"))) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    /** The intent as another process gets it: through a parcel, so no list is shared. */
    static android.content.Intent parcel(android.content.Intent i) {
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        android.content.Intent copy = android.content.Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Lays the screen out until it shows all these texts (network replies arrive meanwhile); returns its texts. */
    static String shows(Activity a, String... parts) {
        Start.until(() -> {
            layout(a);
            String shown = texts(a.getWindow().getDecorView());
            for (String p : parts) {
                if (!shown.contains(p)) {
                    return false;
                }
            }
            return true;
        });
        return texts(a.getWindow().getDecorView());
    }

    /** A condition on the server's state, read as JSON. */
    interface Check {
        boolean holds() throws Exception;
    }

    /** Lets the looper run until the server's state meets the check; returns whether it did. */
    static boolean until(Check check) {
        return Start.until(() -> {
            try {
                return check.holds();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The id the server gave a label. */
    static int labelId(String content) throws Exception {
        JSONObject labels = state().getJSONObject("labels");
        for (java.util.Iterator<String> it = labels.keys(); it.hasNext(); ) {
            String k = it.next();
            if (content.equals(labels.getString(k))) {
                return Integer.parseInt(k);
            }
        }
        return -1;
    }

    /** Another user posts an impression through the server (setup for screens that read posts). */
    static String post(String uid, String grid, String content, String labels) throws Exception {
        return SignIn.post("api/CreateArticle", "uid", uid, "gName", grid, "myself", "0", "labels", labels,
                "contents", content).getString("aid");
    }

    /** Lays the activity out on a tall screen, so lists bind all their rows. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 40000);
        Start.idle(100);
    }

    /** The texts shown in a view and its children. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                sb.append(((TextView) v).getText()).append('|');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /** The view with this id in the innermost group (e.g. a list row) that shows the text, or null. */
    static View find(View root, int id, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return texts(root).contains(text) ? root.findViewById(id) : null;
    }

    /** Makes a tag in AddTagActivity and brings it back; returns its id. */
    static int newTag(Activity add, String text) throws Exception {
        add.findViewById(R.id.tag12).performClick();
        ShadowActivity.IntentForResult req = next(add);
        Activity tag = Start.open(req.intent);
        ((EditText) tag.findViewById(R.id.et_find)).setText(text);
        ListView lv = tag.findViewById(R.id.lv);
        Start.until(() -> {
            Community.layout(tag);
            return lv.getChildCount() > 0;
        });
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Start.until(tag::isFinishing);
        assertTrue(tag.isFinishing());
        shadowOf(add).receiveResult(req.intent, shadowOf(tag).getResultCode(), shadowOf(tag).getResultIntent());
        return shadowOf(tag).getResultIntent().getIntExtra("id", -1);
    }

    /** The activity the screen started for a result, taken off the started list. */
    static ShadowActivity.IntentForResult next(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return r;
    }
}
