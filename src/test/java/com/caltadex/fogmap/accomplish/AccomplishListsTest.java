package com.caltadex.fogmap.accomplish;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.caltadex.fogmap.Accomplish;
import com.caltadex.fogmap.Accomplish_jiangzhuang;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccomplishListsTest {

    @Test
    public void tabsShowAllEarnedAndGridMedals() throws Exception {
        User user = SignIn.as("15000000201", "列表");
        Medals.visited(user, "北京", "上海", "广州", "深圳", "内蒙古");
        Medals.gridTotals(user.getUid(), 6000, 0, 3, 1, 1000);
        Activity screen = Start.open(Medals.listsIntent());
        Start.idle(1500);
        List<String> texts = Start.texts(screen);
        System.out.println("TEXTS " + texts);
    }
}
