package com.caltadex.fogmap;

import android.content.Context;

import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.MD5;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

/**
 * Test setup for screens that need a signed-in user: registers an account on the stand-in server
 * and keeps it in Config the way the login screen does. Signing in itself is tested through
 * LoginActivity.
 */
public final class SignIn {

    private SignIn() {
    }

    /** Registers the phone with the nickname and signs it in; returns the user kept by Config. */
    public static User as(String phone, String name) {
        StandInServer.start();
        try {
            post("user/get_verifycode", "phone", phone, "type", "reg");
            JSONObject data = post("user/register", "phone", phone, "username", name,
                    "password", MD5.getMD5("abc12345"), "verifycode", StandInServer.lastCode(phone))
                    .getJSONObject("data");
            Context context = RuntimeEnvironment.getApplication();
            User user = new User();
            user.setUid(data.getString("userid"));
            user.setName(data.getString("username"));
            user.setPhone(data.getString("phone"));
            user.setAvatar(data.getString("avatar"));
            user.setToken(data.getString("token"));
            Config.saveUser(context, user);
            Config.getInstance().setUid(context, user.getUid());
            Config.getInstance().setToken(context, user.getToken());
            return Config.getUser(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes an account signed in earlier the app's user again, as the login screen keeps it. */
    public static void use(User user) {
        Context context = RuntimeEnvironment.getApplication();
        Config.saveUser(context, user);
        Config.getInstance().setUid(context, user.getUid());
        Config.getInstance().setToken(context, user.getToken());
    }

    /** Posts a form to a path of the stand-in server and returns its JSON reply. */
    public static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + StandInServer.HOST + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(reply);
        }
        return new JSONObject(reply.toString("UTF-8"));
    }

    /** What a URL the app was given (a page or picture the stand-in server keeps) serves. */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The text of a page the app was given. */
    public static String page(String url) throws Exception {
        return new String(fetch(url), StandardCharsets.UTF_8);
    }
}
