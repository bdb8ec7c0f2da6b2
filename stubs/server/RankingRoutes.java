// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Ranking routes: the paths the ranking screens call, with their state kept here in memory.
// The exploration ranking ranks users by the explored area their app reports (api/GetRankList
// types 6 and 7 carry fogArea, which the app counts from its fog dots); explored() counts the same
// from the fog a user uploaded. user/ranking hands out a page that shows that ranking. The treasure
// ranking counts what each user holds in TreasureRoutes; values no screen of the app makes
// (recharged diamonds, grids, assets) are 0 for every user.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.caltadex.fogmap.utils.LocationUtils;

import server.Store.Point;
import server.Store.User;

import static server.Router.json;
import static server.Router.num;

final class RankingRoutes {

    static final Map<String, Map<String, Double>> values = new HashMap<>();   // type -> uid -> value
    static final Map<String, String[]> places = new HashMap<>();              // uid -> {lon, lat, steps}
    static final Map<String, Map<String, String>> pics = new LinkedHashMap<>(); // uid -> gName -> path

    private RankingRoutes() {
    }

    static double value(String type, String uid) {
        if (type.equals("9") || type.equals("10")) { // treasures, patches
            return TreasureRoutes.held(uid, type.equals("9"));
        }
        return values.getOrDefault(type, new HashMap<>()).getOrDefault(uid, 0.0);
    }

    /** All users, highest value of this type first (ties keep sign-up order). */
    static List<User> ranked(String type) {
        List<User> all = new ArrayList<>(Store.users.values());
        all.sort((a, b) -> Double.compare(value(type, b.userid), value(type, a.userid)));
        return all;
    }

    static String area(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The uploaded fog's dots counted as the app counts its own: one per 8-letter geohash (DBUtils.fogDotsCountQuchong2). */
    static long dots(String uid) {
        HashSet<String> hashes = new HashSet<>();
        for (Point p : Store.fogOf(uid)) {
            hashes.add(FogRoutes.geohash(p.lat, p.lon, 8));
        }
        return hashes.size();
    }

    /** Explored area in k㎡ of the uploaded fog, by the app's own rule (the fogArea it reports). */
    static double explored(String uid) {
        return Double.parseDouble(LocationUtils.getArea(dots(uid)));
    }

    /** The whole percent of all users who explored less than this one. */
    static int behind(String uid) {
        double mine = explored(uid);
        int n = 0;
        for (User o : Store.users.values()) {
            n += explored(o.userid) < mine ? 1 : 0;
        }
        return 100 * n / Math.max(1, Store.users.size());
    }

    static void register() {
        // GetRankList: uid + type; the reply's shape is the one its screen's bean reads
        Router.add("api/GetRankList", q -> {
            String type = q.p("type");
            User u = Store.users.get(q.p("uid"));
            if (u == null) {
                return json("resCode", 400);
            }
            if ((type.equals("6") || type.equals("7")) && !q.p("fogArea").isEmpty()) {
                values.computeIfAbsent(type, k -> new HashMap<>()).put(u.userid, Double.parseDouble(q.p("fogArea")));
            }
            List<User> ranked = ranked(type);
            int row = ranked.indexOf(u) + 1;
            List<Object> all = new ArrayList<>();
            switch (type) {
                case "6": case "7": // RespGetTansuoRankList
                    for (int i = 0; i < ranked.size(); i++) {
                        User o = ranked.get(i);
                        all.add(json("row", String.valueOf(i + 1), "fogArea", area(value(type, o.userid)),
                                "uName", o.username, "uAvatar", o.avatar));
                    }
                    return json("resCode", 200, "all", all, "my", json("row", String.valueOf(row),
                            "fogArea", area(value(type, u.userid)), "uName", u.username, "uAvatar", u.avatar));
                case "9": case "10": case "11": // RespXunbaoRankList
                    for (int i = 0; i < ranked.size(); i++) {
                        all.add(json("row", String.valueOf(i + 1), "num", String.valueOf((int) value(type, ranked.get(i).userid)),
                                "name", ranked.get(i).username, "avatar", ranked.get(i).avatar));
                    }
                    return json("resCode", 200, "all", all, "my", List.of(json("row", String.valueOf(row),
                            "num", String.valueOf((int) value(type, u.userid)), "name", u.username, "avatar", u.avatar)));
                case "1": // Ranking1Bean, UserInfoNewActivity
                    for (User o : ranked) {
                        all.add(json("name", o.username, "avatar", o.avatar, "grid", 0, "totleAssets", 0));
                    }
                    return json("resCode", 200, "usr", json("name", u.username, "avatar", u.avatar, "grid", 0,
                            "totleAssets", 0, "last", row, "now", row), "all", all);
                case "2": // Ranking2Bean: the grids whose picture a user uploaded
                    for (Map.Entry<String, Map<String, String>> e : pics.entrySet()) {
                        User o = Store.users.get(e.getKey());
                        for (Map.Entry<String, String> g : o == null ? new HashMap<String, String>().entrySet()
                                : e.getValue().entrySet()) {
                            all.add(json("uid", num(o.userid, 0), "name", o.username, "userName", o.username,
                                    "avatar", o.avatar, "gridName", g.getKey(), "price", 0, "pic1", "", "pic2", g.getValue()));
                        }
                    }
                    return json("resCode", 200, "data", all);
                case "3": // GameRankingGeziPriceBean
                    for (User o : ranked) {
                        Map<String, String> p = pics.getOrDefault(o.userid, new HashMap<>());
                        all.add(json("uid", num(o.userid, 0), "name", o.username, "avatar", o.avatar, "priceTotle", "0",
                                "picInRedis1", p.isEmpty() ? "" : p.values().iterator().next()));
                    }
                    return json("resCode", 200, "usr", json("priceTotle", "0", "row", row), "all", all);
                case "4": // GameRankingGeziNumBean
                    for (User o : ranked) {
                        all.add(json("name", o.username, "avatar", o.avatar, "gridTotle", 0));
                    }
                    return json("resCode", 200, "usr", json("name", u.username, "avatar", u.avatar,
                            "gridTotle", 0, "row", row), "all", all);
                case "8": // GameRankingJiaoshuiBean
                    for (User o : ranked) {
                        all.add(json("name", o.username, "avatar", o.avatar, "payMoneyTotal", "0"));
                    }
                    return json("resCode", 200, "my", json("name", u.username, "avatar", u.avatar, "row", row,
                            "payMoneyTotal", "0"), "all", all);
                default:
                    return json("resCode", 400);
            }
        });

        // user/ranking (RankingActivity, RankingNewActivity): token + location + steps ->
        // result 1 with the ranking page (url) and the page to share (shareurl)
        Router.add("user/ranking", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return Router.fail("请重新登录");
            }
            places.put(u.userid, new String[]{q.p("longitude"), q.p("latitude"), q.p("steps")});
            String page = q.url("/ranking/page?uid=" + u.userid);
            return Router.ok(json("url", page, "shareurl", page + "&share=1"));
        });

        // the ranking page: users by total explored area, the asker marked
        Router.add("ranking/page", q -> {
            StringBuilder html = new StringBuilder("<html><body><h1>探索排行榜</h1><ol>");
            for (User o : ranked("6")) {
                html.append(o.userid.equals(q.p("uid")) ? "<li><b>" : "<li>").append(o.username.replace("<", "&lt;"))
                        .append(" ").append(area(value("6", o.userid))).append("k㎡")
                        .append(o.userid.equals(q.p("uid")) ? "</b></li>" : "</li>");
            }
            return new Router.Reply(200, "text/html; charset=utf-8",
                    html.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });

        // UploadPic/pic2 and /picInRedis1 (RankingRightFragment, RankingGeziAllPriceFragment):
        // a Base64 picture for a grid (gName) of the user
        Router.Route upload = q -> {
            User u = Store.users.get(q.p("uid"));
            String pic = q.p(q.params.containsKey("pic2") ? "pic2" : "picInRedis1");
            if (u == null || q.p("gName").isEmpty() || pic.isEmpty()) {
                return json("resCode", 400);
            }
            String name = "grid_" + u.userid + "_" + q.p("gName") + ".png";
            Router.Files.keep(q, name, "image/png", Base64.getMimeDecoder().decode(pic));
            // the screens put their own host before it, so the path is kept
            pics.computeIfAbsent(u.userid, k -> new LinkedHashMap<>()).put(q.p("gName"), "/files/" + name);
            return json("resCode", 200);
        };
        Router.add("api/UploadPic/pic2", upload);
        Router.add("api/UploadPic/picInRedis1", upload);

        // SharePicture (RankingNewActivity, DailyTaskActivity): data = the URL of a picture to
        // share (a plain picture, one bar a user, the asker's in red, as long as their explored area)
        Router.add("api/SharePicture", q -> {
            User u = Store.users.get(q.p("uid"));
            if (u == null) {
                return json("resCode", 400);
            }
            List<User> ranked = ranked("6");
            double top = Math.max(1, value("6", ranked.get(0).userid));
            BufferedImage img = new BufferedImage(200, 10 * ranked.size(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            for (int i = 0; i < ranked.size(); i++) {
                g.setColor(ranked.get(i) == u ? Color.RED : Color.GRAY);
                g.fillRect(0, 10 * i, (int) (200 * value("6", ranked.get(i).userid) / top), 8);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return json("resCode", 200, "data", Router.Files.keep(q, "share_" + u.userid + ".png", "image/png", png.toByteArray()));
        });
    }
}
