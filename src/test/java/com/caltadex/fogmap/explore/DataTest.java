/*
 * Checks the statistics tab against a track uploaded for a fresh user: the totals, the seven-day
 * distance chart, the time chart and, in landscape, the month chart. upload posts six points built
 * by point, which turns a latitude, a day offset and a local time into the JSON the upload
 * endpoint takes. Each test opens MainActivity first and then DataActivity, and waits for the
 * distance total before asserting.
 */
package com.caltadex.fogmap.explore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.caltadex.fogmap.DataActivity;
import com.caltadex.fogmap.MainActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private static String point(double lat, int daysAgo, int hour, int minute) {
        // The timestamp is in epoch seconds and is taken in the device zone, so each point falls
        // on the intended local day.
        long ts = LocalDate.now().minusDays(daysAgo).atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
        return "{\"latitude\":" + lat + ",\"longitude\":120.0,\"dateline\":" + ts + "}";
    }

    private static void upload(String phone) throws Exception {
        User user = Visits.as(phone);
        // Today has three points 0.01° of latitude apart over one hour, two days ago has two
        // points over half an hour, and one point lies nine days back; each 0.01° step is about
        // 1.11 km, which gives the 2.22 and 1.11 km day columns checked below.
        String data = "[" + point(30.00, 0, 10, 0) + "," + point(30.01, 0, 10, 30) + "," + point(30.02, 0, 11, 0)
                + "," + point(30.00, 2, 9, 0) + "," + point(30.01, 2, 9, 30) + "," + point(31.0, 9, 9, 0) + "]";
        // Sends the track through the server endpoint, so the figures on the tab come from the
        // server's answer.
        SignIn.post("api/FogUpload", "uid", user.getUid(), "data", data);
    }

    /** Job 4: the data tab shows the week of the user's uploaded track: totals and a column a day. */
    @Test
    public void dataTabChartsTheUploadedTrackByDay() throws Exception {
        upload("1400000301");

        // MainActivity holds it as its data tab (the host runs no embedded activities, so the tab's
        // intent is opened here after MainActivity has set up its radio group).
        Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity stats = Start.open(new Intent(RuntimeEnvironment.getApplication(), DataActivity.class));
        // Totals arrive asynchronously, so the test waits for the distance total to appear.
        Start.until(() -> Start.texts(stats).contains("3.34km"));
        List<String> texts = Start.texts(stats);
        assertTrue(texts.contains("过去7天"));
        assertTrue(texts.contains("3.34km"));
        // 1.50 matches the hours tracked: one hour today plus half an hour two days ago.
        assertTrue(texts.contains("1.50"));
        // 3.34 km over 1.5 hours is about 2.22 km/h.
        assertTrue(texts.contains("2.22km/h"));
        ColumnChartView chart = stats.findViewById(R.id.chart_distance_less_serven);
        assertEquals(View.VISIBLE, chart.getVisibility());
        List<Column> days = chart.getColumnChartData().getColumns();
        // Seven columns, oldest first: index 6 is today, 5 is yesterday with nothing, and 4 is two
        // days ago.
        assertEquals(7, days.size());
        assertEquals(2.22f, days.get(6).getValues().get(0).getValue(), 0.001f);
        assertEquals(0f, days.get(5).getValues().get(0).getValue(), 0.001f);
        assertEquals(1.11f, days.get(4).getValues().get(0).getValue(), 0.001f);
    }

    /** The time and speed page is charted by the same response as the distance page. */
    @Test
    public void timePageChartsTheWeekToo() throws Exception {
        upload("1400000303");
        Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity stats = Start.open(new Intent(RuntimeEnvironment.getApplication(), DataActivity.class));
        Start.until(() -> Start.texts(stats).contains("3.34km"));
        // The time page's combo chart carries the same day columns as the distance chart.
        ComboLineColumnChartView chart = stats.findViewById(R.id.char_time_less_serven);
        assertEquals(View.VISIBLE, chart.getVisibility());
        List<Column> days = chart.getComboLineColumnChartData().getColumnChartData().getColumns();
        assertEquals(7, days.size());
        assertEquals(2.22f, days.get(6).getValues().get(0).getValue(), 0.001f);
    }

    /** In landscape the tab bar hides, the range buttons show and the month is charted a day a column. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeChartsTheMonth() throws Exception {
        upload("1400000302");
        Start.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity stats = Start.open(new Intent(RuntimeEnvironment.getApplication(), DataActivity.class));
        Start.until(() -> Start.texts(stats).contains("3.34km"));
        // rg_main is a static field set by the MainActivity opened above, and landscape hides it.
        assertEquals(View.GONE, MainActivity.rg_main.getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.rg_time).getVisibility());
        assertTrue(((RadioButton) stats.findViewById(R.id.rb_month)).isChecked());
        ColumnChartView chart = stats.findViewById(R.id.chart_distance_less_serven);
        List<Column> days = chart.getColumnChartData().getColumns();
        // The month view has 30 columns with today last, at index 29.
        assertEquals(30, days.size());
        assertEquals(2.22f, days.get(29).getValues().get(0).getValue(), 0.001f);
        assertTrue(Start.texts(stats).contains("3.34km"));
    }
}
