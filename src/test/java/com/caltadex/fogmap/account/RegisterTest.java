/*
 * Walks the registration flow. RegisteActivity checks the phone number, verification code,
 * password and invite code, then SetupInfo takes an avatar and a nickname before HomeActivity is
 * started. Each step is tried first with a value the screen refuses, checking its toast, then with
 * a valid one. The other test checks that a cancelled crop uploads nothing.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.RegisteActivity;
import com.caltadex.fogmap.SetupInfo;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The view under id must be an EditText; any other view fails the cast.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void cancelledCropUploadsNoAvatar() throws Exception {
        StandInServer.start();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // small.jpg is written first, so a crop file is present even though the crop is cancelled;
        // the cancel alone must decide that nothing is uploaded.
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "small.jpg").toPath(),
                android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        Activity setup = Start.open(new Intent(RuntimeEnvironment.getApplication(), SetupInfo.class));
        setup.findViewById(R.id.head).performClick();
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Three seconds of idle time give any upload a chance to finish before asserting that no
        // success toast was shown.
        Start.idle(3000);
        assertFalse(ShadowToast.showedToast("上传头像成功"));
    }

    @Test
    public void registerWithCodeThenNicknameAvatarAndInviteCode() throws Exception {
        String inviter = SignIn.as("13512000011", "acc_taken").getUid();
        // The code is bound to the inviter's uid and is entered only after a wrong code has been
        // refused.
        String invite = StandInServer.createInviteCode(inviter);
        String phone = "13512000012";
        Activity reg = Start.open(new Intent(RuntimeEnvironment.getApplication(), RegisteActivity.class)
                .putExtra("flag", "home"));
        type(reg, R.id.phonenum, "13512000011");
        reg.findViewById(R.id.verifybtn).performClick();
        // Requesting a code first shows a confirm dialog; its positive button sends the request,
        // which for an already registered number ends in a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("该手机号已注册", Wait.toast("该手机号已注册"));
        type(reg, R.id.phonenum, phone);
        reg.findViewById(R.id.verifybtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        android.widget.Button codeButton = reg.findViewById(R.id.verifybtn);
        // Once the code is sent the button counts down; waiting for that text means
        // StandInServer.lastCode has a code for this number.
        Start.until(() -> codeButton.getText().toString().endsWith("秒后重新发送"));
        type(reg, R.id.verifyedit, StandInServer.lastCode(phone));
        type(reg, R.id.password, "abc12345");
        type(reg, R.id.yaoqingma_tv, "WRONG1");
        reg.findViewById(R.id.next).performClick();
        assertEquals("邀请码错误", Wait.toast("邀请码错误"));
        type(reg, R.id.yaoqingma_tv, invite);
        reg.findViewById(R.id.next).performClick();
        Start.until(reg::isFinishing);

        // The finished registration screen starts SetupInfo, which Start.openNext opens.
        Activity setup = Start.openNext();
        assertTrue(setup instanceof SetupInfo);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // avatar: the gallery's pick, then the crop written to small.jpg, is uploaded
        setup.findViewById(R.id.head).performClick();
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "small.jpg").toPath(),
                android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        // The crop result carries no intent; SetupInfo reads the file written just before.
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("上传头像成功", Wait.toast("上传头像成功"));

        // acc_taken is the inviter's nickname, so it is refused as already used.
        type(setup, R.id.nickname, "acc_taken");
        setup.findViewById(R.id.complete).performClick();
        assertEquals("该昵称已被使用", Wait.toast("该昵称已被使用"));
        type(setup, R.id.nickname, "acc_newbie");
        setup.findViewById(R.id.complete).performClick();
        Start.until(setup::isFinishing);

        Map<String, String> acc = StandInServer.account(phone);
        assertEquals("acc_newbie", acc.get("username"));
        assertTrue(acc.get("avatar").contains("/files/avatar"));
        // The local user after setup is the one the server registered under the new phone.
        assertEquals(acc.get("userid"), Config.getUser(setup).getUid());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
