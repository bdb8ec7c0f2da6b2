package com.caltadex.fogmap.treasure;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.game.GameHomeActivity;
import com.caltadex.fogmap.game.GoodsActivity;
import com.caltadex.fogmap.greendao.Baowu;
import com.caltadex.fogmap.greendao.DbMangaer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ItemPagesTest {

    /** The game's database helper is a process-wide singleton: let each test open its own fresh database. */
    @Before
    public void freshGameDatabase() throws Exception {
        Field f = DbMangaer.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void myTreasuresCountWhatWasFoundAndTheirPictureSharesToTheStandInsError() {
        SignIn.as("18100000016", "收藏家");
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class));
        // as a finished trip leaves it: the first treasure of the catalogue is found
        DbMangaer db = DbMangaer.getInstance(RuntimeEnvironment.getApplication());
        Baowu found = db.queryBaowu(1).get(0);
        found.setNum(1);
        db.updateBaowu(found);

        home.findViewById(R.id.wupin).performClick();
        Activity goods = Start.openNext();
        assertTrue(goods instanceof GoodsActivity);
        View empty = goods.findViewById(R.id.rl_shownodata); // the treasure maps page: none found
        assertEquals(View.VISIBLE, empty.getVisibility());
        goods.findViewById(R.id.game_baowu).performClick();
        View page = ((ViewPager) goods.findViewById(R.id.viewpager)).getChildAt(1);
        assertEquals("您已收集1件国宝快去晒一晒吧！", ((TextView) page.findViewById(R.id.tv_baowunum)).getText().toString());
        // the share picture's address comes from share/treasure_pic; sharing it ends in the stand-in's error
        Start.until(() -> {
            page.findViewById(R.id.rl_shareall_baowu).performClick();
            return Pops.last() != null;
        });
        Pops.last().getContentView().findViewById(R.id.sina_share).performClick();
        assertEquals("分享失败", Pops.toast("分享失败"));
    }
}
