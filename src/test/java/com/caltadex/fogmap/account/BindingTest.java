/*
 * Robolectric test of adding a phone number to an account first made through a third-party
 * sign-in. It creates that account on the server and stores its user, uid and token in Config. It
 * then walks the phone-bind screen through the number, SMS code and password steps, with each step
 * marked by a change of the next button's text. Finally it checks the phone is saved locally and
 * on the server, that the new password logs in to the same user id, and that the third-party link
 * row ends in the authorisation failure toast.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.Setting_bangdingAct;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.UserInfoActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.MD5;
import com.caltadex.fogmap.wxapi.PhoneBind;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void accountWithoutPhoneBindsOneAndThirdPartyBindingEndsInTheSignInError() throws Exception {
        // The first request here is a raw post rather than SignIn.as, so the server is started
        // before it.
        StandInServer.start();
        // an account made by a third-party sign-in on the server, kept as HomeActivity keeps it
        JSONObject data = SignIn.post("user/out_login", "uniqueid", "qq-1205", "from", "QZone",
                "username", "acc_qq").getJSONObject("data");
        Context app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUid(data.getString("userid"));
        user.setName(data.getString("username"));
        user.setPhone(data.getString("phone"));
        user.setToken(data.getString("token"));
        // The user, uid and token are all stored so the profile screen opens as this signed-in
        // account.
        Config.saveUser(app, user);
        Config.getInstance().setUid(app, user.getUid());
        Config.getInstance().setToken(app, user.getToken());

        Activity info = Start.open(new Intent(app, UserInfoActivity.class));
        info.findViewById(R.id.ll_binding).performClick();
        Activity bind = Start.openNext();
        assertTrue(bind instanceof PhoneBind);
        TextView next = bind.findViewById(R.id.phone_bind_next);
        ((EditText) bind.findViewById(R.id.phone_bind_num)).setText("13512000051");
        next.performClick();
        // The button text changes only after the server replies, so each step waits for it before
        // filling the next field.
        Start.until(() -> "验证信息".equals(next.getText().toString()));
        ((EditText) bind.findViewById(R.id.verifyedit)).setText(StandInServer.lastCode("13512000051"));
        next.performClick();
        Start.until(() -> "完成账号绑定".equals(next.getText().toString()));
        ((EditText) bind.findViewById(R.id.password)).setText("bind1234");
        next.performClick();
        // The locally saved phone changing shows the final bind reply has been handled.
        Start.until(() -> "13512000051".equals(Config.getUser(app).getPhone()));
        assertEquals(user.getUid(), StandInServer.account("13512000051").get("userid"));
        assertEquals(user.getUid(), SignIn.post("user/login", "phone", "13512000051",
                "password", MD5.getMD5("bind1234")).getJSONObject("data").getString("userid"));

        info.findViewById(R.id.ll_setting_bangding).performClick();
        Activity links = Start.openNext();
        assertTrue(links instanceof Setting_bangdingAct);
        assertEquals("绑定", ((TextView) links.findViewById(R.id.bangding_qq)).getText().toString()); // what the unlinked row's button does
        links.findViewById(R.id.bangding_qq).performClick();
        assertEquals("授权错误", Wait.toast("授权错误"));
    }
}
