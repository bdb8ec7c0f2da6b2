// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Settings routes: the paths the settings screens call, with their state kept here in memory.
// The old paths (message/*, praise/*, friend/*, coordinate/fog, feedback/add, share/fog,
// user/mytrack_a) read {"result":"1"|1,"error":..,"data":..} and find the user by token; the
// api/* paths read {"resCode":200,...} with Gson and find the user by uid.
package server;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import server.Router.Reply;
import server.Router.Req;
import server.Store.User;

import static server.Router.json;
import static server.Router.ok;

final class SettingsRoutes {

    /** System messages, newest last: {id, title, pic, summary, body}. */
    static final List<Map<String, String>> messages = new ArrayList<>();
    /** Likes: {from uid, to uid, dateline}. Nothing in the app gives one; the stand-in's state holds them. */
    static final List<String[]> praises = new ArrayList<>();
    /** Friend requests "from>to" and friendships "a>b" (both directions are stored), with their time. */
    static final Map<String, Long> requests = new LinkedHashMap<>();
    static final Map<String, Long> friends = new LinkedHashMap<>();
    /** Private letters: {from uid, to uid, content}, oldest first. */
    static final List<String[]> letters = new ArrayList<>();
    /** Feedback records, oldest first (the JSON of FeedBackListBean.DataBean). */
    static final List<Map<String, Object>> feedback = new ArrayList<>();

    private SettingsRoutes() {
    }

    static {
        messages.add(msg("1", "欢迎来到探索世界", "拨开迷雾探索世界，走过的地方会被点亮。"));
    }

    private static Map<String, String> msg(String id, String title, String body) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", title);
        m.put("pic", "");
        m.put("summary", body.length() > 12 ? body.substring(0, 12) + "…" : body);
        m.put("body", body);
        return m;
    }

    private static Map<String, Object> relogin() {
        return Router.fail("请重新登录");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Reply page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The user's avatar as a path on the host (the letter list puts its own host in front). */
    private static String avatarPath(User u) {
        try {
            return u.avatar.isEmpty() ? "" : URI.create(u.avatar).getRawPath();
        } catch (IllegalArgumentException e) {
            return u.avatar;
        }
    }

    private static String origin(User u) {
        return u.links.isEmpty() ? "local" : u.links.values().iterator().next()[0];
    }

    /** Users invited by u's code and the user whose code u used. */
    private static Set<String> invited(User u) {
        Set<String> out = new LinkedHashSet<>();
        String mine = Store.inviteCodes.get(u.userid);
        for (Map.Entry<String, LinkedHashSet<String>> e : Store.inviteUses.entrySet()) {
            if (e.getKey().equals(mine)) {
                out.addAll(e.getValue());
            } else if (e.getValue().contains(u.userid)) {
                for (Map.Entry<String, String> c : Store.inviteCodes.entrySet()) {
                    if (c.getValue().equals(e.getKey())) {
                        out.add(c.getKey());
                    }
                }
            }
        }
        out.remove(u.userid);
        return out;
    }

    static void register() {
        // message/lists (me_system_info): data = [{id, title, pic, summary}]
        Router.add("message/lists", q -> {
            if (Store.byToken(q.p("token")) == null) {
                return relogin();
            }
            List<Object> out = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Map<String, String> m = messages.get(i);
                out.add(json("id", m.get("id"), "title", m.get("title"), "pic", m.get("pic"), "summary", m.get("summary")));
            }
            return ok(out);
        });

        // message/detail (system_info): data.url = the page the web view opens
        Router.add("message/detail", q -> {
            for (Map<String, String> m : messages) {
                if (m.get("id").equals(q.p("id"))) {
                    return ok(json("url", q.url("/message/page?id=" + m.get("id"))));
                }
            }
            return Router.fail("没有这条消息");
        });
        Router.add("message/page", q -> {
            for (Map<String, String> m : messages) {
                if (m.get("id").equals(q.p("id"))) {
                    return page(m.get("title"), m.get("body"));
                }
            }
            return new Reply(404, "text/plain", new byte[0]);
        });

        // praise/lists (me_zan): status 1 = you liked them, 2 = they liked you; username is theirs
        Router.add("praise/lists", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return relogin();
            }
            List<Object> out = new ArrayList<>();
            for (int i = praises.size() - 1; i >= 0; i--) {
                String[] p = praises.get(i);
                boolean mine = p[0].equals(u.userid);
                User other = Store.users.get(mine ? p[1] : p[0]);
                if ((mine || p[1].equals(u.userid)) && other != null) {
                    out.add(json("userid", other.userid, "username", other.username, "avatar", other.avatar,
                            "dateline", p[2], "status", mine ? "1" : "2"));
                }
            }
            return ok(out);
        });

        // friend/lists (me_invite): data.list = [{avatar, userid, username, dateline, origin, status}],
        // status 0 = invited (add), 1 = asks you to add them (accept), 2 = added or asked by you
        Router.add("friend/lists", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return relogin();
            }
            Map<String, Object[]> rows = new LinkedHashMap<>(); // uid -> {status, dateline}
            for (String v : invited(u)) {
                rows.put(v, new Object[]{0, Store.users.get(v).regdate});
            }
            for (Map.Entry<String, Long> e : requests.entrySet()) {
                String[] ft = e.getKey().split(">");
                if (ft[1].equals(u.userid)) {
                    rows.put(ft[0], new Object[]{1, e.getValue()});
                } else if (ft[0].equals(u.userid)) {
                    rows.put(ft[1], new Object[]{2, e.getValue()});
                }
            }
            for (Map.Entry<String, Long> e : friends.entrySet()) {
                String[] ab = e.getKey().split(">");
                if (ab[0].equals(u.userid)) {
                    rows.put(ab[1], new Object[]{2, e.getValue()});
                }
            }
            int start;
            try {
                start = Math.max(0, Integer.parseInt(q.p("startnum")));
            } catch (NumberFormatException e) {
                start = 0;
            }
            List<Object> list = new ArrayList<>();
            int i = 0;
            for (Map.Entry<String, Object[]> e : rows.entrySet()) {
                User v = Store.users.get(e.getKey());
                if (v != null && i++ >= start && list.size() < 20) {
                    list.add(json("avatar", v.avatar, "userid", v.userid, "username", v.username,
                            "dateline", String.valueOf(e.getValue()[1]), "origin", origin(v),
                            "status", String.valueOf(e.getValue()[0])));
                }
            }
            return ok(json("list", list));
        });

        // friend/add (InviteAdapter, searchAdapter): a request to userid; mutual requests make friends
        Router.add("friend/add", q -> {
            User u = Store.byToken(q.p("token"));
            User v = Store.users.get(q.p("userid"));
            if (u == null) {
                return relogin();
            }
            if (v == null || v == u) {
                return Router.fail("没有这个用户");
            }
            if (requests.remove(v.userid + ">" + u.userid) != null) {
                befriend(u, v);
            } else if (!friends.containsKey(u.userid + ">" + v.userid)) {
                requests.put(u.userid + ">" + v.userid, now());
            }
            return ok("");
        });

        // friend/agree (InviteAdapter, searchAdapter): accepts userid's request
        Router.add("friend/agree", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return relogin();
            }
            if (requests.remove(q.p("userid") + ">" + u.userid) == null) {
                return Router.fail("没有这个好友请求");
            }
            befriend(u, Store.users.get(q.p("userid")));
            return ok("");
        });

        // coordinate/fog (me_setting.upload_peace): data = [{longitude, latitude, dateline}];
        // an empty data string in the reply asks for the next piece
        Router.add("coordinate/fog", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return relogin();
            }
            List<Store.Point> pts = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(q.p("data")).getAsJsonArray()) {
                    pts.add(new Store.Point(e.getAsJsonObject().get("latitude").getAsDouble(),
                            e.getAsJsonObject().get("longitude").getAsDouble(),
                            e.getAsJsonObject().get("dateline").getAsLong()));
                }
            } catch (RuntimeException e) {
                return Router.fail("数据格式错误");
            }
            Store.fogOf(u.userid).addAll(pts);
            return ok("");
        });

        // api/GetPrivateMailList (PersionLetterActivity): one row per correspondent, latest first,
        // {tid, tName, tAvatar (a path), content (the latest letter)}; 10 a page
        Router.add("api/GetPrivateMailList", q -> {
            if (!Store.users.containsKey(q.p("uid"))) {
                return json("resCode", 400);
            }
            Map<String, String> latest = new LinkedHashMap<>();
            for (int i = letters.size() - 1; i >= 0; i--) {
                String[] l = letters.get(i);
                String other = l[0].equals(q.p("uid")) ? l[1] : l[1].equals(q.p("uid")) ? l[0] : null;
                if (other != null && !latest.containsKey(other)) {
                    latest.put(other, l[2]);
                }
            }
            int page;
            try {
                page = Math.max(1, Integer.parseInt(q.p("page")));
            } catch (NumberFormatException e) {
                page = 1;
            }
            List<Object> out = new ArrayList<>();
            int i = 0;
            for (Map.Entry<String, String> e : latest.entrySet()) {
                User t = Store.users.get(e.getKey());
                if (i++ >= (page - 1) * 10 && out.size() < 10) {
                    out.add(json("tid", t.userid, "tName", t.username, "tAvatar", avatarPath(t), "content", e.getValue()));
                }
            }
            return json("resCode", 200, "data", out);
        });

        // api/GetPrivateMail (LetterChatActivity): the letters between uid and tid, oldest first
        Router.add("api/GetPrivateMail", q -> {
            List<Object> out = new ArrayList<>();
            for (String[] l : letters) {
                if (l[0].equals(q.p("uid")) && l[1].equals(q.p("tid")) || l[0].equals(q.p("tid")) && l[1].equals(q.p("uid"))) {
                    out.add(json("uid", l[0], "uName", Store.users.get(l[0]).username, "content", l[2]));
                }
            }
            return json("resCode", 200, "data", out);
        });

        // api/SetPrivateMail (LetterChatActivity, MyImpressActivity): a letter from uid to tid
        Router.add("api/SetPrivateMail", q -> {
            if (!Store.users.containsKey(q.p("uid")) || !Store.users.containsKey(q.p("tid"))
                    || q.p("uid").equals(q.p("tid")) || q.p("contents").trim().isEmpty()) {
                return json("resCode", 400);
            }
            letters.add(new String[]{q.p("uid"), q.p("tid"), q.p("contents")});
            return json("resCode", 200);
        });

        // feedback/add (FeedbackActivity, by token) and api/SetFeedBack (FeedBackNewActivity, by uid)
        // keep the same records; api/GetFeedBackList gives the user's, newest first
        Router.add("feedback/add", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return relogin();
            }
            return q.p("content").trim().isEmpty() ? Router.fail("请输入反馈内容") : ok(addFeedback(u, q.p("content")));
        });
        Router.add("api/SetFeedBack", q -> {
            User u = Store.users.get(q.p("uid"));
            if (u == null || q.p("userContent").trim().isEmpty()) {
                return json("resCode", 400);
            }
            List<Object> data = new ArrayList<>();
            data.add(addFeedback(u, q.p("userContent")));
            return json("resCode", 200, "data", data);
        });
        Router.add("api/GetFeedBackList", q -> {
            List<Object> out = new ArrayList<>();
            for (int i = feedback.size() - 1; i >= 0; i--) {
                if (String.valueOf(feedback.get(i).get("uid")).equals(q.p("uid"))) {
                    out.add(feedback.get(i));
                }
            }
            return json("resCode", 200, "data", out);
        });

        // user/mytrack_a (WebActivity, YearReportBean): result 1, data.url = the user's report page
        Router.add("user/mytrack_a", q -> {
            User u = Store.byToken(q.p("token"));
            return u == null ? json("result", 0, "error", "请重新登录")
                    : json("result", 1, "error", "", "data", json("url", q.url("/user/mytrack_page?uid=" + u.userid)));
        });
        Router.add("user/mytrack_page", q -> {
            User u = Store.users.get(q.p("uid"));
            return u == null ? new Reply(404, "text/plain", new byte[0])
                    : page("年度报告", u.username + " 点亮了 " + Store.fogOf(u.userid).size() + " 个地点");
        });

        // share/fog (Share_zuji_webview): data.url = the page shown, data.shareurl = the page shared
        Router.add("share/fog", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return relogin();
            }
            String url = q.url("/share/fog_page?uid=" + u.userid);
            return ok(json("url", url, "shareurl", url));
        });
        Router.add("share/fog_page", q -> {
            User u = Store.users.get(q.p("uid"));
            return u == null ? new Reply(404, "text/plain", new byte[0])
                    : page("我的足迹", u.username + " 点亮了 " + Store.fogOf(u.userid).size() + " 个地点");
        });
    }

    private static void befriend(User u, User v) {
        friends.put(u.userid + ">" + v.userid, now());
        friends.put(v.userid + ">" + u.userid, now());
    }

    private static Map<String, Object> addFeedback(User u, String content) {
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> f = json("id", feedback.size() + 1, "uid", Long.parseLong(u.userid), "userContent", content,
                "tssjContent", null, "isReply", 0, "created_at", at, "updated_at", at);
        feedback.add(f);
        return f;
    }
}
