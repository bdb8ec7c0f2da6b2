// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Community routes: the paths the community screens call, with their state kept here in memory.
package server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class CommunityRoutes {

    static final class Comment {
        String uid, tid, text, time;
    }

    static final class Article {
        String aid, uid, gName, content, time;
        List<Integer> labels = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        Map<String, String> likes = new LinkedHashMap<>(); // uid -> time
        List<Comment> comments = new ArrayList<>();
        long seq;
    }

    static final int PAGE = 10;
    static final String[] SYSTEM_LABELS = {"出行", "自拍", "美食", "工作", "风景", "运动", "宠物", "购物", "学习", "旅行", "夜景"};
    static final String[] PERSON_LABELS = {"热情", "幽默", "靠谱", "文艺", "吃货", "宅", "运动达人", "摄影师"};

    static final List<Article> articles = new ArrayList<>();
    static final Map<Integer, String> labels = new LinkedHashMap<>();     // label id -> content
    static final Map<String, LinkedHashSet<String>> follows = new HashMap<>(); // uid -> uids followed
    static final Map<String, LinkedHashSet<Integer>> givenLabels = new HashMap<>(); // uid -> person labels given
    static final Map<String, List<Integer>> shownLabels = new HashMap<>(); // uid -> person labels shown
    static final Map<String, Long> messagesRead = new HashMap<>();          // uid -> time messages were read
    static final List<Map<String, String>> reports = new ArrayList<>();
    static final Map<String, String[]> news = new LinkedHashMap<>();       // newsid -> title, summary
    private static long seq;

    private CommunityRoutes() {
    }

    static {
        for (int i = 0; i < SYSTEM_LABELS.length; i++) {
            labels.put(i + 1, SYSTEM_LABELS[i]);
        }
        news.put("1", new String[]{"迷雾地图上线新功能", "探索更多格子"});
        news.put("2", new String[]{"本周探索排行", "看看谁走得最远"});
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Object ok(Object... kv) {
        Object[] all = new Object[kv.length + 2];
        all[0] = "resCode";
        all[1] = 200;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return Router.json(all);
    }

    private static Object fail(int code, String error) {
        return Router.json("resCode", code, "error", error);
    }

    private static String name(String uid) {
        Store.User u = Store.users.get(uid);
        return u == null ? "" : u.username;
    }

    /** The avatar as a path on the host, as the screens put their host in front of it. */
    private static String avatar(String uid) {
        Store.User u = Store.users.get(uid);
        return u == null ? "" : u.avatar.replaceFirst("^https?://[^/]+", "");
    }

    private static Article article(String aid) {
        for (Article a : articles) {
            if (a.aid.equals(aid)) {
                return a;
            }
        }
        return null;
    }

    private static LinkedHashSet<String> followsOf(String uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** 0 neither follows, 1 uid follows tid, 2 tid follows uid, 3 both. */
    private static int relation(String uid, String tid) {
        return (followsOf(uid).contains(tid) ? 1 : 0) + (followsOf(tid).contains(uid) ? 2 : 0);
    }

    private static List<Integer> ints(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        return Router.GSON.fromJson(json, new TypeToken<List<Integer>>() { }.getType());
    }

    /** An impression in the shape of CommDataBean. */
    private static Map<String, Object> bean(Article a) {
        Map<String, Object> m = Router.json("aid", a.aid, "uid", Integer.parseInt(a.uid), "uName", name(a.uid),
                "uAvatar", avatar(a.uid), "gName", a.gName, "content", a.content, "dateTime", a.time);
        List<Object> tags = new ArrayList<>();
        for (Integer id : a.labels) {
            tags.add(Router.json("labelContent", labels.getOrDefault(id, "")));
        }
        m.put("labels", tags);
        for (int i = 0; i < a.pics.size() && i < 9; i++) {
            m.put("picOrVideo" + (i + 1), a.pics.get(i));
        }
        List<Object> last = new ArrayList<>();
        for (Comment c : a.comments) {
            last.add(Router.json("uidName", name(c.uid), "tidName", name(c.tid), "comment", c.text,
                    "isShowTargetName", "0".equals(c.tid) ? 0 : 1));
        }
        m.put("comments", Router.json("total", a.comments.size(), "theLast", last.subList(Math.max(0, last.size() - 3), last.size())));
        List<Object> likers = new ArrayList<>();
        for (String u : a.likes.keySet()) {
            likers.add(Router.json("uid", Integer.parseInt(u), "avatar", avatar(u)));
        }
        m.put("likes", Router.json("total", a.likes.size(), "theLast", likers));
        return m;
    }

    private static List<Object> beans(List<Article> list) {
        List<Object> out = new ArrayList<>();
        for (Article a : list) {
            out.add(bean(a));
        }
        return out;
    }

    private static List<Article> newest(Predicate<Article> keep) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) {
            if (keep.test(a)) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingLong((Article a) -> a.seq).reversed());
        return out;
    }

    private static Predicate<Article> withLabel(String label) {
        int id = label.isEmpty() ? 0 : Integer.parseInt(label);
        return a -> id == 0 || a.labels.contains(id);
    }

    private static int uses(int labelId) {
        int n = 0;
        for (Article a : articles) {
            n += a.labels.contains(labelId) ? 1 : 0;
        }
        return n;
    }

    private static List<Integer> hotLabelIds() {
        List<Integer> ids = new ArrayList<>(labels.keySet());
        ids.sort(Comparator.comparingInt((Integer id) -> uses(id)).reversed());
        return ids;
    }

    /** Comments and likes others gave on uid's impressions, newest first, as UserMessageBean. */
    private static List<Map<String, Object>> messages(String uid, boolean comments, boolean likes, long after) {
        List<Object[]> found = new ArrayList<>(); // {time, message}
        for (Article a : articles) {
            if (!a.uid.equals(uid)) {
                continue;
            }
            List<Object[]> events = new ArrayList<>();
            if (comments) {
                for (Comment c : a.comments) {
                    events.add(new Object[]{c.uid, c.time, c.text});
                }
            }
            if (likes) {
                for (Map.Entry<String, String> e : a.likes.entrySet()) {
                    events.add(new Object[]{e.getKey(), e.getValue(), ""});
                }
            }
            for (Object[] e : events) {
                if (e[0].equals(uid) || stamp((String) e[1]) <= after) {
                    continue;
                }
                Map<String, Object> m = Router.json("aid", a.aid, "uid", Integer.parseInt((String) e[0]),
                        "uName", name((String) e[0]), "uAvatar", avatar((String) e[0]), "dateTime", e[1],
                        "comment", e[2], "picOrVideo", a.pics.isEmpty() ? "" : a.pics.get(0),
                        "oid", Integer.parseInt(a.uid), "oName", name(a.uid), "content", a.content, "gName", a.gName,
                        "likeTotal", a.likes.size(), "commentTotal", a.comments.size(),
                        "iLike", a.likes.containsKey(uid) ? 1 : 0);
                found.add(new Object[]{e[1], m});
            }
        }
        found.sort((x, y) -> ((String) y[0]).compareTo((String) x[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] f : found) {
            out.add(castMap(f[1]));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static long stamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** {title, summary} of a news item: this file's, or one of the explore area's news list. */
    private static String[] newsItem(String id) {
        if (news.containsKey(id)) {
            return news.get(id);
        }
        for (String[] n : ExploreRoutes.news) {
            if (n[0].equals(id)) {
                return new String[]{n[2], n[2]};
            }
        }
        return null;
    }

    static void register() {
        // ---- labels of impressions ----
        Router.add("api/GetTssjLabel", q -> {
            List<Object> out = new ArrayList<>();
            for (int i = 1; i <= SYSTEM_LABELS.length; i++) {
                out.add(Router.json("id", i, "labelContent", labels.get(i)));
            }
            return ok("labels", out);
        });
        Router.add("api/GetHotLabelsLimit40", q -> {
            List<Object> out = new ArrayList<>();
            for (Integer id : hotLabelIds().subList(0, Math.min(40, labels.size()))) {
                out.add(Router.json("labelId", id, "labelContent", labels.get(id)));
            }
            return ok("labels", out);
        });
        Router.add("api/SelectLabel", q -> {
            String cond = q.p("cond").trim();
            Integer found = null;
            List<Object> others = new ArrayList<>();
            for (Map.Entry<Integer, String> e : labels.entrySet()) {
                if (e.getValue().equals(cond)) {
                    found = e.getKey();
                } else if (e.getValue().contains(cond)) {
                    others.add(Router.json("id", e.getKey(), "labelContent", e.getValue()));
                }
            }
            return ok("currentSelect", Router.json("id", found == null ? 0 : found, "labelContent", cond,
                    "allowCreate", found == null ? 1 : 0), "labels", others);
        });
        Router.add("api/CreateLabel", q -> {
            String content = q.p("labelContent").trim();
            if (content.isEmpty()) {
                return fail(400, "empty label");
            }
            for (Map.Entry<Integer, String> e : labels.entrySet()) {
                if (e.getValue().equals(content)) {
                    return ok("labelPrimaryKey", e.getKey(), "labelContent", content);
                }
            }
            int id = Math.max(100, Collections.max(labels.keySet())) + 1;
            labels.put(id, content);
            return ok("labelPrimaryKey", id, "labelContent", content);
        });

        // ---- impressions ----
        Router.add("api/CreateArticle", q -> {
            if (!Store.users.containsKey(q.p("uid"))) {
                return fail(401, "no such user");
            }
            Article a = new Article();
            a.seq = ++seq;
            a.aid = "a" + a.seq;
            a.uid = q.p("uid");
            a.gName = q.p("gName");
            a.content = q.p("contents");
            a.time = now();
            a.labels = ints(q.p("labels"));
            if (!q.p("picArr").isEmpty()) {
                List<String> pics = Router.GSON.fromJson(q.p("picArr"), new TypeToken<List<String>>() { }.getType());
                for (String b64 : pics) {
                    byte[] bytes = java.util.Base64.getMimeDecoder().decode(b64);
                    String file = a.aid + "_" + (a.pics.size() + 1) + ".jpg";
                    Router.Files.keep(q, file, "image/jpeg", bytes);
                    a.pics.add("/files/" + file);
                }
            }
            Router.Upload video = q.files.get("video1");
            if (video != null) {
                String file = a.aid + "_1.mp4";
                Router.Files.keep(q, file, "video/mp4", video.bytes);
                a.pics.add("/files/" + file);
            }
            if (a.content.isEmpty() && a.pics.isEmpty()) {
                return fail(400, "empty impression");
            }
            articles.add(a);
            return ok("aid", a.aid);
        });
        Router.add("api/GetArticleByGridName", q -> {
            String g = q.p("gName");
            List<Object> hot = new ArrayList<>();
            for (Integer id : hotLabelIds().subList(0, 4)) {
                hot.add(Router.json("labelContent", labels.get(id), "labelId", id, "useTotal", uses(id)));
            }
            List<Article> list = newest(withLabel(q.p("label")).and(a -> a.gName.equals(g)));
            return ok("hotLabels", hot, "commData", beans(Router.page(list, q.p("page"), PAGE)), "theBest", new ArrayList<>(),
                    "gridOwners", new ArrayList<>(), "onTop", new ArrayList<>());
        });
        Router.add("api/ArticleDetail", q -> {
            Article a = article(q.p("aid"));
            return a == null ? ok("data", new ArrayList<>()) : ok("data", Collections.singletonList(bean(a)));
        });
        Router.add("api/CreateComment", q -> {
            Article a = article(q.p("aid"));
            if (a == null || !Store.users.containsKey(q.p("uid"))) {
                return fail(404, "no such impression");
            }
            Comment c = new Comment();
            c.uid = q.p("uid");
            c.tid = q.p("tid").isEmpty() ? "0" : q.p("tid");
            c.text = q.p("comment");
            c.time = now();
            a.comments.add(c);
            return ok();
        });
        Router.add("api/GetArticleAllComment", q -> {
            Article a = article(q.p("aid"));
            List<Object> out = new ArrayList<>();
            if (a != null) {
                List<Comment> all = new ArrayList<>(a.comments);
                Collections.reverse(all);
                for (Comment c : Router.page(all, q.p("page"), PAGE)) {
                    out.add(Router.json("uid", Integer.parseInt(c.uid), "uName", name(c.uid), "uAvatar", avatar(c.uid),
                            "comment", c.text, "dateTime", c.time, "isShowTargetName", "0".equals(c.tid) ? 0 : 1,
                            "tName", name(c.tid)));
                }
            }
            return ok("data", out);
        });
        Router.add("api/LikeAndDontLike", q -> {
            Article a = article(q.p("aid"));
            if (a == null || !Store.users.containsKey(q.p("uid"))) {
                return fail(404, "no such impression");
            }
            if (a.likes.remove(q.p("uid")) == null) {
                a.likes.put(q.p("uid"), now());
            }
            return ok("isLike", a.likes.containsKey(q.p("uid")) ? 1 : 0, "total", a.likes.size());
        });
        Router.add("api/GetArticleAllLike", q -> {
            Article a = article(q.p("aid"));
            List<Object> out = new ArrayList<>();
            if (a != null) {
                for (Map.Entry<String, String> e : a.likes.entrySet()) {
                    out.add(Router.json("uid", Integer.parseInt(e.getKey()), "name", name(e.getKey()),
                            "avatar", avatar(e.getKey()), "dateTime", e.getValue(), "relation", relation(q.p("uid"), e.getKey())));
                }
            }
            return ok("data", out);
        });
        Router.add("api/Rubbish", q -> {
            reports.add(new LinkedHashMap<>(q.params));
            return ok();
        });

        // ---- follows and users' pages ----
        Router.add("api/FollowerAndUnfollower", q -> {
            String uid = q.p("uid");
            String tid = q.p("tid");
            if (!Store.users.containsKey(uid) || !Store.users.containsKey(tid) || uid.equals(tid)) {
                return fail(400, "cannot follow");
            }
            if (!followsOf(uid).remove(tid)) {
                followsOf(uid).add(tid);
            }
            return ok("relation", relation(uid, tid));
        });
        Router.add("api/RelationDetail", q -> {
            String uid = q.p("uid");
            List<String> ids = new ArrayList<>();
            if ("1".equals(q.p("type"))) {
                ids.addAll(followsOf(uid));
            } else {
                for (String u : Store.users.keySet()) {
                    if (followsOf(u).contains(uid)) {
                        ids.add(u);
                    }
                }
            }
            List<Object> out = new ArrayList<>();
            for (String t : Router.page(ids, q.p("page"), PAGE)) {
                int fans = 0;
                for (String u : Store.users.keySet()) {
                    fans += followsOf(u).contains(t) ? 1 : 0;
                }
                out.add(Router.json("uid", t, "uName", name(t), "uAvatar", avatar(t), "fansTotal", fans,
                        "relation", relation(uid, t)));
            }
            return ok("data", out);
        });
        Router.add("api/GetUserPage", q -> {
            String tid = q.p("tid");
            if (!Store.users.containsKey(tid)) {
                return fail(404, "no such user");
            }
            List<Article> mine = newest(a -> a.uid.equals(tid));
            int liked = 0;
            for (Article a : mine) {
                liked += a.likes.size();
            }
            int fans = 0;
            for (String u : Store.users.keySet()) {
                fans += followsOf(u).contains(tid) ? 1 : 0;
            }
            List<Object> shown = new ArrayList<>();
            for (Integer id : shownLabels.getOrDefault(tid, new ArrayList<>())) {
                shown.add(Router.json("labelId", String.valueOf(id), "oneLabel", PERSON_LABELS[id - 1]));
            }
            return ok("userInfo", Router.json("name", name(tid), "avatar", avatar(tid),
                            "communityTotal", String.valueOf(mine.size()), "likeTotal", String.valueOf(liked)),
                    "followerFans", Router.json("followerNum", followsOf(tid).size(), "fansNum", fans),
                    "relation", relation(q.p("uid"), tid), "peopleLabel", shown, "article", beans(Router.page(mine, q.p("page"), PAGE)));
        });
        Router.add("api/GetUserLabel", q -> {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < PERSON_LABELS.length; i++) {
                out.add(Router.json("id", String.valueOf(i + 1), "labelContent", PERSON_LABELS[i]));
            }
            return ok("labelContent", out);
        });
        Router.add("api/SetUserLabel", q -> {
            if (!Store.users.containsKey(q.p("uid"))) {
                return fail(404, "no such user");
            }
            LinkedHashSet<Integer> given = givenLabels.computeIfAbsent(q.p("uid"), k -> new LinkedHashSet<>());
            for (Integer id : ints(q.p("label"))) {
                if (id >= 1 && id <= PERSON_LABELS.length) {
                    given.add(id);
                }
            }
            return ok();
        });
        Router.add("api/SelectUserLabel", q -> {
            String uid = q.p("uid");
            if ("POST".equals(q.method) && q.params.containsKey("labels")) {
                List<Integer> ids = ints(q.p("labels"));
                ids.retainAll(givenLabels.getOrDefault(uid, new LinkedHashSet<>()));
                shownLabels.put(uid, ids);
                return ok();
            }
            List<Object> out = new ArrayList<>();
            for (Integer id : givenLabels.getOrDefault(uid, new LinkedHashSet<>())) {
                Map<String, Object> m = Router.json("labelId", String.valueOf(id), "labelContent", PERSON_LABELS[id - 1]);
                m.put("select", shownLabels.getOrDefault(uid, new ArrayList<>()).contains(id));
                out.add(m);
            }
            return ok("data", out);
        });

        // ---- plaza and messages ----
        Router.add("api/GetPublicSquarePage", q -> {
            String uid = q.p("uid");
            String type = q.p("type");
            List<Article> list;
            if ("1".equals(type)) {
                list = newest(a -> followsOf(uid).contains(a.uid));
            } else {
                list = newest(withLabel(q.p("label")));
                if ("0".equals(type)) {
                    list.sort(Comparator.comparingInt((Article a) -> a.likes.size() + a.comments.size()).reversed());
                }
            }
            List<Object> hot = new ArrayList<>();
            for (Integer id : hotLabelIds()) {
                hot.add(Router.json("id", String.valueOf(id), "labelContent", labels.get(id)));
            }
            int dot = messages(uid, true, true, messagesRead.getOrDefault(uid, 0L)).size();
            return ok("littleRedDot", dot, "hotLabels", hot, "data", beans(Router.page(list, q.p("page"), PAGE)));
        });
        Router.add("api/GetUserMessage", q -> {
            String uid = q.p("uid");
            String type = q.p("type");
            List<Map<String, Object>> all = messages(uid, true, true, 0);
            int comments = messages(uid, true, false, 0).size();
            int likes = all.size() - comments;
            if ("3".equals(type)) { // likes, in the shape of CommDataBean with the liker as t*
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : Router.page(messages(uid, false, true, 0), q.p("page"), PAGE)) {
                    Article a = article((String) m.get("aid"));
                    Map<String, Object> b = bean(a);
                    b.put("picOrVideo", a.pics);
                    b.put("commentTotal", a.comments.size());
                    b.put("likeTotal", a.likes.size());
                    b.put("tid", m.get("uid"));
                    b.put("tName", m.get("uName"));
                    b.put("tAvatar", m.get("uAvatar"));
                    b.put("dateTime", m.get("dateTime"));
                    out.add(b);
                }
                return ok("commentTotal", comments, "likeTotal", likes, "data", out);
            }
            List<Map<String, Object>> list;
            if ("0".equals(type)) { // the ones not read yet
                list = messages(uid, true, true, messagesRead.getOrDefault(uid, 0L));
                messagesRead.put(uid, System.currentTimeMillis());
            } else {
                list = "2".equals(type) ? messages(uid, true, false, 0) : all;
            }
            return ok("commentTotal", comments, "likeTotal", likes, "data", Router.page(list, q.p("page"), PAGE));
        });

        // ---- news ----
        Router.add("news/get_newsinfo", q -> {
            String[] n = newsItem(q.p("newsid"));
            if (n == null) {
                return Router.json("result", "0", "error", "新闻不存在");
            }
            String page = q.url("/strategy/v3/news/page?newsid=" + q.p("newsid"));
            return Router.json("result", "1", "data", Router.json("title", n[0], "summary", n[1], "h5url", page,
                    "shareurl", page, "img_large", ""));
        });
        Router.add("news/page", q -> {
            String[] n = newsItem(q.p("newsid"));
            String html = "<html><body><h1>" + (n == null ? "新闻不存在" : n[0]) + "</h1><p>"
                    + (n == null ? "" : n[1]) + "</p></body></html>";
            return new Router.Reply(n == null ? 404 : 200, "text/html; charset=utf-8",
                    html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    // ---- accessor for tests (answered by the copy that runs the server) ----

    /**
     * This area's state as JSON: articles (aid, uid, gName, content, labels, pics, likes, comments), follows, reports,
     * labels (id -> content), shownLabels and givenLabels.
     */
    public static String state() {
        try {
            Class<?> home = Class.forName(CommunityRoutes.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (home != CommunityRoutes.class) {
                return (String) home.getMethod("state").invoke(null);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // this copy is the home copy
        }
        synchronized (Store.class) {
            List<Object> out = new ArrayList<>();
            for (Article a : articles) {
                List<Object> cs = new ArrayList<>();
                for (Comment c : a.comments) {
                    cs.add(Router.json("uid", c.uid, "tid", c.tid, "comment", c.text));
                }
                out.add(Router.json("aid", a.aid, "uid", a.uid, "gName", a.gName, "content", a.content,
                        "labels", a.labels, "pics", a.pics, "likes", new ArrayList<>(a.likes.keySet()), "comments", cs));
            }
            return Router.GSON.toJson(Router.json("articles", out, "follows", follows, "reports", reports,
                    "labels", labels, "shownLabels", shownLabels, "givenLabels", givenLabels));
        }
    }
}
