/*
 * Robolectric tests of FindPWDActivity, which uses one text field and one button for three steps:
 * phone number, SMS code and new password, with the button text marking the step. The first test
 * opens it directly, rejects an unregistered number and a wrong code, then resets the password.
 * The second reaches it from the profile screen, where a successful change signs the user out and
 * starts the home screen. Both confirm the change by logging in to the server with the MD5 of the
 * new password.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltadex.fogmap.FindPWDActivity;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.UserInfoActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13512000021";
        SignIn.as(phone, "acc_forgot");
        Activity find = Start.open(new Intent(RuntimeEnvironment.getApplication(), FindPWDActivity.class)
                .putExtra("name", "找回密码"));
        EditText edit = find.findViewById(R.id.phonenum);
        // A number with no account must stop at the first step with a toast.
        edit.setText("13512000029");
        find.findViewById(R.id.obtain).performClick();
        assertEquals("该手机号未注册", Wait.toast("该手机号未注册"));

        edit.setText(phone);
        TextView obtain = find.findViewById(R.id.obtain);
        obtain.performClick();
        // The text becomes 提交验证码 only once the code request succeeds, so from here the field holds
        // the code.
        Start.until(() -> "提交验证码".equals(obtain.getText().toString()));
        edit.setText("12345");
        find.findViewById(R.id.obtain).performClick();
        // The wrong code is rejected at once and the screen stays on the code step, so the correct
        // code can be typed next.
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        edit.setText(StandInServer.lastCode(phone));
        find.findViewById(R.id.obtain).performClick();
        edit.setText("newpass1");
        find.findViewById(R.id.obtain).performClick();
        assertEquals("密码修改成功，请以新密码重新登录", Wait.toast("密码修改成功，请以新密码重新登录"));
        assertTrue(find.isFinishing());
        // A result of "1" means the server accepted the new password, sent as its MD5 hash as in
        // the other login calls.
        assertEquals("1", SignIn.post("user/login", "phone", phone, "password", MD5.getMD5("newpass1")).getString("result"));
    }

    @Test
    public void passwordChangedFromTheProfileSignsTheUserOut() throws Exception {
        String phone = "13512000022";
        SignIn.as(phone, "acc_change_pw");
        Activity info = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        info.findViewById(R.id.ll_alterpwd).performClick();
        Activity find = Start.openNext();
        // The same activity serves both flows, and the title shows the profile opened it for a
        // password change.
        assertEquals("修改密码", ((TextView) find.findViewById(R.id.title)).getText().toString());
        EditText edit = find.findViewById(R.id.phonenum);
        TextView obtain = find.findViewById(R.id.obtain);
        edit.setText(phone);
        obtain.performClick();
        Start.until(() -> "提交验证码".equals(obtain.getText().toString()));
        edit.setText(StandInServer.lastCode(phone));
        obtain.performClick();
        edit.setText("changed1");
        obtain.performClick();
        Start.until(find::isFinishing);
        // A uid of "-1" in Config is what the test expects once the user is signed out.
        assertEquals("-1", Config.getUser(find).getUid());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is expected to be started with the flag extra set to setting.
        assertEquals("setting", next.getStringExtra("flag"));
        assertEquals("1", SignIn.post("user/login", "phone", phone, "password", MD5.getMD5("changed1")).getString("result"));
    }
}
