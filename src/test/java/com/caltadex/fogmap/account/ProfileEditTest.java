/*
 * Edits the signed-in profile through its screens and checks each change both on the server,
 * through StandInServer.account, and in Config. The first test renames the user, rebinds the phone
 * number with a verification code, and uploads an avatar from UserInfoActivity. The second uploads
 * an avatar from UserInfoNewActivity. Both save an area on the user first, so they also show that
 * these updates keep fields they do not touch.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.caltadex.fogmap.AlterNickActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.UserInfoActivity;
import com.caltadex.fogmap.UserInfoNewActivity;
import com.caltadex.fogmap.activity.ChangePhoneActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void nicknamePhoneAndAvatarChangeFromTheProfile() {
        // Made first only to own the nickname acc_other, so the rename below can hit the
        // taken-name case.
        SignIn.as("13512000031", "acc_other");
        User me = SignIn.as("13512000032", "acc_nick");
        // The area is saved with the user so the later checks can show the rename does not drop
        // it.
        me.setArea("12.5");
        Config.saveUser(RuntimeEnvironment.getApplication(), me);
        Activity info = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));

        info.findViewById(R.id.ll_nickname).performClick();
        Activity nick = Start.openNext();
        assertTrue(nick instanceof AlterNickActivity);
        EditText nickEdit = nick.findViewById(R.id.nickname);
        nickEdit.setText("acc_other");
        nick.findViewById(R.id.right).performClick();
        assertEquals("该昵称已被使用", Wait.toast("该昵称已被使用"));
        nickEdit.setText("acc_renamed");
        nick.findViewById(R.id.right).performClick();
        Start.until(nick::isFinishing);
        assertTrue(nick.isFinishing());
        assertEquals("acc_renamed", StandInServer.account("13512000032").get("username"));
        assertEquals("acc_renamed", Config.getUser(nick).getName());
        assertEquals("12.5", Config.getUser(nick).getArea());

        info.findViewById(R.id.ll_binding).performClick();
        Activity change = Start.openNext();
        assertTrue(change instanceof ChangePhoneActivity);
        ((EditText) change.findViewById(R.id.phone_bind_num)).setText("13512000033");
        // The first click on next sends a code to the new number; the code button then counts
        // down, and the test waits for its text to end in 秒 before reading the code.
        change.findViewById(R.id.phone_bind_next).performClick();
        TextView next = change.findViewById(R.id.phone_bind_next);
        TextView codeButton = change.findViewById(R.id.verifybtn);
        Start.until(() -> codeButton.getText().toString().endsWith("秒"));
        ((EditText) change.findViewById(R.id.verifyedit)).setText(StandInServer.lastCode("13512000033"));
        change.findViewById(R.id.phone_bind_next).performClick();
        // A correct code turns the next button into the confirm step, known by its text; a third
        // click completes the rebinding.
        Start.until(() -> "完成账号绑定".equals(next.getText().toString()));
        change.findViewById(R.id.phone_bind_next).performClick();
        assertEquals("账号更改绑定完成", Wait.toast("账号更改绑定完成"));
        // The server now finds the account under the new number, and it must carry the same uid.
        assertEquals(me.getUid(), StandInServer.account("13512000033").get("userid"));
        assertEquals("13512000033", Config.getUser(change).getPhone());

        // Storage is reported as mounted before the avatar flow, as in every avatar test here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.ll_head).performClick();
        // The first started activity is the gallery pick, answered with a content URI; the second
        // is the crop, answered here with an 8 by 8 bitmap in the data extra.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/2")));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("上传头像成功", Wait.toast("上传头像成功"));
        // The phone changed above, so the account is now looked up under 13512000033.
        String avatar = StandInServer.account("13512000033").get("avatar");
        assertTrue(avatar.contains("/files/avatar"));
        assertEquals(avatar, Config.getUser(info).getAvatar());
    }

    @Test
    public void avatarFromTheUserPageIsUploadedAndTheAreaKept() throws Exception {
        User me = SignIn.as("13512000034", "acc_face");
        me.setArea("7.5");
        Config.saveUser(RuntimeEnvironment.getApplication(), me);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity page = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class));
        page.findViewById(R.id.iv_avator).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/3")));
        // This page reads the crop from small.jpg in external storage, so the file is written
        // before the crop result, which carries no intent.
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "small.jpg").toPath(),
                android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("上传头像成功", Wait.toast("上传头像成功"));
        String avatar = StandInServer.account("13512000034").get("avatar");
        assertTrue(avatar.contains("/files/avatar"));
        assertEquals(avatar, Config.getUser(page).getAvatar());
        assertEquals("7.5", Config.getUser(page).getArea());
    }
}
