/*
 * Follows a user through the daily task screen. The ad task starts the reward video for a result,
 * and the sign-in button pays the first day's gold. Reopening the screen then shows the sign-in
 * task ready to collect, and it pays once. Task states are read from the adapter's DataBean items
 * as status 0, 1 or 2, and gold is read from the server's pay page through SignIn.post.
 */
package com.caltadex.fogmap.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.RewardVideoAdActivity;
import com.caltadex.fogmap.quanmin.DailyTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest {

    @Test
    public void signInDoesTheSignInTaskWhoseRewardIsCollectedOnce() throws Exception {
        String uid = SignIn.as("18100000012", "签到人").getUid();
        // Latitude and longitude extras are passed, as the screen is opened with a location.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DailyTaskActivity.class)
                .putExtra("currLat", 39.9).putExtra("currLng", 116.4);
        Activity tasks = Start.open(in);
        ListView list = tasks.findViewById(R.id.lv_daily_task);
        // Row 4 is the sign-in task; status 0 is its state before signing in.
        Start.until(() -> list.getAdapter() != null && status(list, 4).equals("0"));
        assertEquals("每日签到", ((TextView) row(list, 4).findViewById(R.id.tv_name)).getText().toString());
        // the ad task opens the reward video, which has no ad here
        row(list, 2).findViewById(R.id.iv_status).performClick();
        // The video is started for a result, so the shadow's for-result record holds its intent.
        assertEquals(RewardVideoAdActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivityForResult().intent.getComponent().getClassName());

        tasks.findViewById(R.id.tv_sign_to_money).performClick();
        Start.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        Start.until(() -> money(uid) == 1010); // first day's 10 gold

        // back on the screen, the sign-in task is done; collecting it pays its 20 gold
        Activity again = Start.open(in);
        ListView list2 = again.findViewById(R.id.lv_daily_task);
        // Status 1: done but not yet collected.
        Start.until(() -> list2.getAdapter() != null && status(list2, 4).equals("1"));
        row(list2, 4).findViewById(R.id.iv_status).performClick();
        // 1030 is the 1010 after signing in plus the task's 20.
        Start.until(() -> money(uid) == 1030);
        Start.until(() -> status(list2, 4).equals("2"));
        // Checked again once the status is 2, so the collect paid only once.
        assertEquals(1030, money(uid));
    }

    /**
     * Builds a fresh row through the adapter, so clicks reach the listeners that getView sets on
     * it.
     */
    private static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    private static String status(ListView l, int i) {
        return String.valueOf(((com.caltadex.fogmap.bean.quanmin.DailyTaskBean.DataBean) ((android.widget.BaseAdapter) l.getAdapter()).getItem(i)).getStatus());
    }

    private static int money(String uid) {
        try {
            // Failures are rethrown unchecked so money can be called inside the until lambdas.
            return SignIn.post("api/GetPayPage", "uid", uid).getInt("money");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
