// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Account routes. The user/* callers read {"result":"1"|"0","error":...,"data":...} with
// JSONObject (result "1" is success, "error" is read even on success); the api/* callers read
// {"resCode":200,...} with Gson or getInt("resCode").
package server;

import com.caltadex.fogmap.utils.DistanceCalculator;
import com.caltadex.fogmap.utils.LocationUtils;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Router.Req;
import server.Store.Point;
import server.Store.User;

import static server.Router.fail;
import static server.Router.json;
import static server.Router.ok;

final class AccountRoutes {

    private AccountRoutes() {
    }

    /** The user object of login/register/out_login/get_info (all values strings except distance/hour). */
    static Map<String, Object> info(User u, String token) {
        // the uploaded fog in time order: meters along it and minutes from its first point to its
        // last (ShareActy shows distance / 1000 km and hour / 60 h)
        List<Point> track = new ArrayList<>(Store.fogOf(u.userid));
        track.sort(Comparator.comparingLong(p -> p.ts));
        double meters = 0;
        for (int i = 1; i < track.size(); i++) {
            meters += DistanceCalculator.get_distance(track.get(i - 1).lat, track.get(i - 1).lon, track.get(i).lat, track.get(i).lon);
        }
        long minutes = track.isEmpty() ? 0 : (track.get(track.size() - 1).ts - track.get(0).ts) / 60;
        List<Object> conn = new ArrayList<>();
        for (Map.Entry<String, String[]> e : u.links.entrySet()) {
            conn.add(json("userid", e.getKey(), "username", e.getValue()[1], "origin", e.getValue()[0]));
        }
        if (!u.phone.isEmpty() && !u.links.isEmpty()) {
            conn.add(json("userid", u.userid, "username", u.username, "origin", "local"));
        }
        return json("userid", u.userid, "username", u.username, "phone", u.phone, "nationcode", u.nationcode,
                "avatar", u.avatar, "token", token, "level", LocationUtils.getLevel(RankingRoutes.dots(u.userid)),
                "area", RankingRoutes.area(RankingRoutes.explored(u.userid)), "ranking", RankingRoutes.behind(u.userid) + "%",
                "rankingnumber", "0", "distance", (int) meters, "hour", (int) minutes, "city", "",
                "regdate", String.valueOf(u.regdate), "lastdevice", u.imei, "connection", conn);
    }

    /** A new token for u; "lastdevice" is the device of the previous session. */
    private static Map<String, Object> session(User u, Req q) {
        Map<String, Object> data = info(u, Store.newToken(u));
        if (!q.p("imei").isEmpty()) {
            u.imei = q.p("imei");
        }
        return ok(data);
    }

    private static String origin(String from) {
        String f = from.toLowerCase(Locale.ROOT);
        if (f.contains("wechat") || f.contains("weixin")) {
            return "weixin";
        }
        if (f.contains("weibo") || f.contains("sina")) {
            return "weibo";
        }
        return f.contains("qq") ? "qq" : f;
    }

    private static Map<String, Object> res(int code, Object... kv) {
        Map<String, Object> m = json("resCode", code);
        m.putAll(json(kv));
        return m;
    }

    static void register() {
        // get_verifycode (RegisteActivity, FindPWDActivity, PhoneBind, ChangePhoneActivity): all four
        // read data.verifycode and compare the typed code with it, so the code is in the reply.
        Router.add("user/get_verifycode", q -> {
            String phone = q.p("phone");
            String type = q.p("type");
            boolean known = Store.byPhone(phone) != null;
            if (phone.isEmpty()) {
                return fail("请输入手机号");
            }
            if ("reg".equals(type) && known) {
                return fail("该手机号已注册");
            }
            if ("findpass".equals(type) && !known) {
                return fail("该手机号未注册");
            }
            return ok(json("verifycode", Store.newCode(phone)));
        });

        // register (SetupInfo.registeSucceed): data = user object
        Router.add("user/register", q -> {
            String phone = q.p("phone");
            String name = q.p("username");
            if (!Store.codeOk(phone, q.p("verifycode"))) {
                return fail("验证码错误");
            }
            if (Store.byPhone(phone) != null) {
                return fail("该手机号已注册");
            }
            if (q.p("password").isEmpty()) {
                return fail("请输入密码");
            }
            if (name.isEmpty()) {
                return fail("请填写昵称");
            }
            if (Store.byName(name) != null) {
                return fail("该昵称已被使用");
            }
            User u = Store.newUser();
            u.phone = phone;
            u.username = name;
            u.password = q.p("password");
            u.avatar = q.p("avatar");
            u.nationcode = q.p("nationcode").isEmpty() ? "86" : q.p("nationcode");
            u.imei = q.p("imei");
            return session(u, q);
        });

        // login (LoginActivity/HomeActivity.loginSucceed): password is the app's MD5 hex
        Router.add("user/login", q -> {
            User u = Store.byPhone(q.p("phone"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!u.password.equals(q.p("password"))) {
                return fail("密码错误");
            }
            return session(u, q);
        });

        // out_login = third-party login (uniqueid, from, username, avatar); same reply as login
        Router.add("user/out_login", q -> {
            String id = q.p("uniqueid");
            if (id.isEmpty()) {
                return fail("登录失败");
            }
            User u = Store.byOuter(id);
            if (u == null) {
                u = Store.newUser();
                String name = q.p("username");
                u.username = name.isEmpty() || Store.byName(name) != null ? name + u.userid : name;
                u.avatar = q.p("avatar");
                u.links.put(id, new String[] {origin(q.p("from")), q.p("username")});
            }
            return session(u, q);
        });

        Router.add("user/get_info", q -> {
            User u = Store.byToken(q.p("token"));
            return u == null ? fail("请重新登录") : ok(info(u, q.p("token")));
        });

        // check_username (SetupInfo, AlterNickActivity): result "0" + error when taken
        Router.add("user/check_username", q -> {
            String name = q.p("username");
            if (name.isEmpty()) {
                return fail("请输入昵称");
            }
            return Store.byName(name) != null ? fail("该昵称已被使用") : ok("");
        });

        // set_info (AlterNickActivity): username (and avatar) of the token's user
        Router.add("user/set_info", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return fail("请重新登录");
            }
            String name = q.p("username");
            if (!name.isEmpty()) {
                User other = Store.byName(name);
                if (other != null && other != u) {
                    return fail("该昵称已被使用");
                }
                u.username = name;
            }
            if (!q.p("avatar").isEmpty()) {
                u.avatar = q.p("avatar");
            }
            return ok(info(u, q.p("token")));
        });

        // set_password (FindPWDActivity): phone + verifycode + new password
        Router.add("user/set_password", q -> {
            User u = Store.byPhone(q.p("phone"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!Store.codeOk(q.p("phone"), q.p("verifycode"))) {
                return fail("验证码错误");
            }
            if (q.p("password").isEmpty()) {
                return fail("请输入密码");
            }
            u.password = q.p("password");
            return ok("");
        });

        // change_phone (ChangePhoneActivity): data "" = changed; data = userid when the phone
        // already belongs to another account (nothing changed)
        Router.add("user/change_phone", q -> {
            User u = Store.byToken(q.p("token"));
            String phone = q.p("phone");
            if (u == null) {
                return fail("请重新登录");
            }
            if (!Store.codeOk(phone, q.p("verifycode"))) {
                return fail("验证码错误");
            }
            User other = Store.byPhone(phone);
            if (other != null && other != u) {
                return ok(other.userid);
            }
            u.phone = phone;
            return ok("");
        });

        // upload_avatar (SetupInfo, UserInfoActivity, UserInfoNewActivity): "pic" is Base64 in a
        // form field (or any multipart file part); data.avatar is the URL it is served at.
        // The token may be empty (before registration); then only the file is kept.
        Router.add("user/upload_avatar", q -> {
            byte[] img = q.files.isEmpty() ? Base64.getMimeDecoder().decode(q.p("pic"))
                    : q.files.values().iterator().next().bytes;
            if (img.length == 0) {
                return fail("请选择图片");
            }
            boolean png = img.length > 4 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            String name = "avatar" + (Store.files.size() + 1) + (png ? ".png" : ".jpg");
            String url = Router.Files.keep(q, name, png ? "image/png" : "image/jpeg", img);
            User u = Store.byToken(q.p("token"));
            if (u != null) {
                u.avatar = url;
            }
            return ok(json("avatar", url));
        });

        Router.add("user/quit", q -> {
            Store.tokens.remove(q.p("token"));
            return ok("");
        });

        // bindingphone (PhoneBind.isBinding): data = userid of the account that has this phone,
        // or "" when none has it
        Router.add("user/bindingphone", q -> {
            User u = Store.byToken(q.p("token"));
            String phone = q.p("phone");
            if (u == null) {
                return fail("请重新登录");
            }
            if (!Store.codeOk(phone, q.p("verifycode"))) {
                return fail("验证码错误");
            }
            Store.verified.put(q.p("token"), phone);
            User owner = Store.byPhone(phone);
            return ok(owner == null ? "" : owner.userid);
        });

        // connection (PhoneBind.IsConnection): the token's (third-party) user joins account "userid";
        // its links move there and the token now belongs to that account
        Router.add("user/connection", q -> {
            User u = Store.byToken(q.p("token"));
            User target = Store.users.get(q.p("userid"));
            if (u == null) {
                return fail("请重新登录");
            }
            if (target == null) {
                return fail("用户不存在");
            }
            if (target != u) {
                target.links.putAll(u.links);
                u.links.clear();
                Store.tokens.put(q.p("token"), target.userid);
            }
            return ok("");
        });

        // init_password (PhoneBind.IsConnectionNull): sends no code; the phone must have been
        // proven for this token by bindingphone (or a matching verifycode may be sent)
        Router.add("user/init_password", q -> {
            User u = Store.byToken(q.p("token"));
            String phone = q.p("phone");
            if (u == null) {
                return fail("请重新登录");
            }
            if (!phone.equals(Store.verified.get(q.p("token"))) && !Store.codeOk(phone, q.p("verifycode"))) {
                return fail("验证码错误");
            }
            User other = Store.byPhone(phone);
            if (other != null && other != u) {
                return fail("该手机号已注册");
            }
            if (q.p("password").isEmpty()) {
                return fail("请输入密码");
            }
            u.phone = phone;
            u.password = q.p("password");
            return ok("");
        });

        // check_outuser (Setting_bangdingAct.IsCheck): data.userid "0" when the third-party
        // account is not linked yet
        Router.add("user/check_outuser", q -> {
            User owner = Store.byOuter(q.p("uniqueid"));
            return ok(json("userid", owner == null ? "0" : owner.userid));
        });

        Router.add("user/quick_connection", q -> {
            User u = Store.byToken(q.p("token"));
            String id = q.p("uniqueid");
            if (u == null) {
                return fail("请重新登录");
            }
            if (id.isEmpty()) {
                return fail("绑定失败");
            }
            for (User x : Store.users.values()) {
                x.links.remove(id);
            }
            u.links.put(id, new String[] {origin(q.p("from")), q.p("username")});
            return ok("");
        });

        Router.add("user/disconnection", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return fail("请重新登录");
            }
            u.links.remove(q.p("uniqueid"));
            return ok("");
        });

        // ---- api/*: {"resCode":200,...} ----

        // CreateInviteCode (InviteUserActivity, RespCreateInviteCode.getInviteCode)
        Router.add("api/CreateInviteCode", q -> q.p("uid").isEmpty() ? res(400)
                : res(200, "inviteCode", Store.inviteCodeOf(q.p("uid"))));

        // CheckInviteCode (RegisteActivity, RespCheckInviteCode): status 1 = a code that was created
        Router.add("api/CheckInviteCode", q ->
                res(200, "status", Store.inviteCodes.containsValue(q.p("inviteCode")) ? 1 : 0));

        // UseInviteCode (SetupInfo, BaseResponseParams): records who used which code
        Router.add("api/UseInviteCode", q -> {
            String code = q.p("inviteCode");
            if (!Store.inviteCodes.containsValue(code)) {
                return res(200, "status", 0);
            }
            Store.inviteUses.computeIfAbsent(code, k -> new LinkedHashSet<>()).add(q.p("uid"));
            return res(200, "status", 1);
        });

        // SelectCorrectUid (HomeActivity, PhoneBind, SettingActivity2, RespSelectCorrectUid):
        // the fog of an account is kept under its own userid
        Router.add("api/SelectCorrectUid", q -> q.p("uid").isEmpty() ? res(400) : res(200, "uid", q.p("uid")));

        // ChangeAvatarAlready (AlterNickActivity, UserInfoActivity, UserInfoNewActivity): reply only logged
        Router.add("api/ChangeAvatarAlready", q -> res(200));

        // GetUserInfo (UserInfoNewActivity, reads getInt("resCode") == 200 and getInt("money")): the user's coins
        Router.add("api/GetUserInfo", q -> Store.users.containsKey(q.p("uid"))
                ? res(200, "money", TreasureRoutes.wallet(q.p("uid"))[1]) : res(400));

        // ModifyPhoneNotice (ChangePhoneActivity): reply ignored; keeps the phone on the account
        Router.add("api/ModifyPhoneNotice", q -> {
            User u = Store.users.get(q.p("uid"));
            User other = Store.byPhone(q.p("phone"));
            if (u != null && !q.p("phone").isEmpty() && (other == null || other == u)) {
                u.phone = q.p("phone");
            }
            return res(200);
        });
    }
}
