// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Explore routes: the paths the explore screens call, with their state kept here in memory.
package server;

import java.awt.Color;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Store.Point;
import server.Store.User;

import static server.Router.fail;
import static server.Router.json;
import static server.Router.num;
import static server.Router.ok;

final class ExploreRoutes {

    /** uid -> map zone ("china", "world") -> the place names LightmapActivity last sent for it. */
    static final Map<String, Map<String, List<String>>> lit = new HashMap<>();

    /** The news feed, newest first: {newsid, flag, title, lasttime}. */
    static final List<String[]> news = new ArrayList<>(Arrays.asList(
            new String[]{"103", "1", "极光观测指南", "1700000300"},
            new String[]{"102", "4", "丝绸之路上的古城", "1700000200"},
            new String[]{"101", "1", "南极科考站的一天", "1700000100"}));

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d", Locale.ROOT);

    private ExploreRoutes() {
    }

    private static List<String> names(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty() && !out.contains(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static List<String> litOf(String uid, String zone) {
        return lit.getOrDefault(uid, new HashMap<>()).getOrDefault(zone, new ArrayList<>());
    }

    static void register() {
        // api/LightMap (LightmapActivity, Gson ChinaLightenBean {resCode, url}): keeps the names sent
        // in "c" for the zone and answers with the URL of a map picture made for them.
        Router.add("api/LightMap", q -> {
            User u = Store.byToken(q.p("token"));
            String zone = q.p("map_zone");
            if (u == null || !u.userid.equals(q.p("u")) || !(zone.equals("china") || zone.equals("world"))) {
                return json("resCode", 400, "url", "");
            }
            List<String> places = names(q.p("c"));
            lit.computeIfAbsent(u.userid, k -> new HashMap<>()).put(zone, places);
            String name = "lightmap_" + zone + "_" + u.userid + "_" + places.size() + ".png";
            return json("resCode", 200, "url", Router.Files.keep(q, name, "image/png", png(places.size())));
        });

        // user/detail (WorldAct, JSONObject): data.record.country is China with the places the
        // light map was sent ("city" comma-joined), world counts the countries sent for the world map.
        Router.add("user/detail", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return json("result", 0, "error", "请先登录", "data", "");
            }
            List<String> china = litOf(u.userid, "china");
            List<String> world = litOf(u.userid, "world");
            Map<String, Object> record = json(
                    "country", json("name", "中国", "num", String.valueOf(china.size()), "total", "34",
                            "city", String.join(",", china)),
                    "continent", json("1", json("name", "亚洲", "num", "", "total", "", "city", "")),
                    "world", json("name", "全世界", "num", String.valueOf(world.size()), "total", "225"));
            return json("result", 1, "error", "", "data",
                    json("info", AccountRoutes.info(u, q.p("token")), "record", record));
        });

        // share/world (WorldAct, AccomplishShareBean): the picture of the user's world progress.
        Router.add("share/world", q -> {
            User u = Store.users.get(q.p("userid"));
            if (u == null) {
                return fail("用户不存在");
            }
            int n = litOf(u.userid, "world").size();
            String pic = Router.Files.keep(q, "share_world_" + u.userid + "_" + n + ".png", "image/png", png(n));
            return ok(json("picurl", pic, "htmlurl", ""));
        });

        // data/view (DataActivity, Statistics): per day from startdate to enddate ("yyyy-M-d"), the
        // distance between the user's uploaded fog points in km, the hours between the day's first and
        // last point and their quotient.
        Router.add("data/view", q -> {
            if (Store.users.get(q.p("userid")) == null) {
                return fail("用户不存在");
            }
            LocalDate from;
            LocalDate to;
            try {
                from = LocalDate.parse(q.p("startdate"), DAY);
                to = LocalDate.parse(q.p("enddate"), DAY);
            } catch (RuntimeException e) {
                return fail("日期格式错误");
            }
            List<Point> sorted = new ArrayList<>(Store.fogOf(q.p("userid")));
            sorted.sort((a, b) -> Long.compare(a.ts, b.ts));
            List<Object> list = new ArrayList<>();
            double km = 0;
            double hours = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                double dayKm = 0;
                Point first = null;
                Point last = null;
                for (Point p : sorted) {
                    if (!Instant.ofEpochSecond(p.ts).atZone(ZoneId.systemDefault()).toLocalDate().equals(d)) {
                        continue;
                    }
                    if (last != null) {
                        dayKm += distance(last, p);
                    }
                    first = first == null ? p : first;
                    last = p;
                }
                double h = first == null ? 0 : (last.ts - first.ts) / 3600.0;
                km += dayKm;
                hours += h;
                list.add(json("date", d.getMonthValue() + "." + d.getDayOfMonth(), "distance", fmt(dayKm),
                        "time", fmt(h), "speed", fmt(h == 0 ? 0 : dayKm / h)));
            }
            return ok(json("type", q.p("type"), "total_distance", fmt(km), "total_time", fmt(hours),
                    "average_speed", fmt(hours == 0 ? 0 : km / hours), "list", list));
        });

        // friend/search (searchActivity, JSONObject): users whose name holds the keywords, 50 a page
        // from startnum; total is the number of matches.
        Router.add("friend/search", q -> {
            User me = Store.byToken(q.p("token"));
            if (me == null) {
                return fail("请先登录");
            }
            List<Object> found = new ArrayList<>();
            for (User u : Store.users.values()) {
                if (u != me && !q.p("keywords").isEmpty() && u.username.contains(q.p("keywords"))) {
                    found.add(json("userid", u.userid, "username", u.username, "avatar", u.avatar,
                            "dateline", String.valueOf(u.regdate), "origin", "local", "status", "0"));
                }
            }
            int start = Math.min(found.size(), Math.max(0, num(q.p("startnum"), 0)));
            return ok(json("total", String.valueOf(found.size()),
                    "list", found.subList(start, Math.min(found.size(), start + 50))));
        });

        // news/get_newslist (ExploringActivity, FastJson home): items older than lasttime ("0" is
        // the newest page), 20 a page.
        Router.add("news/get_newslist", q -> {
            long before = num(q.p("lasttime"), 0);
            List<Object> page = new ArrayList<>();
            for (String[] n : news) {
                if ((before == 0 || Long.parseLong(n[3]) < before) && page.size() < 20) {
                    page.add(item(n));
                }
            }
            return ok(json("num", String.valueOf(page.size()), "lists", page));
        });

        // news/get_pushlist (ExploringActivity pull to refresh): items newer than starttime.
        Router.add("news/get_pushlist", q -> {
            long after = num(q.p("starttime"), 0);
            List<Object> page = new ArrayList<>();
            for (String[] n : news) {
                if (Long.parseLong(n[3]) > after) {
                    page.add(item(n));
                }
            }
            return ok(json("num", String.valueOf(page.size()), "lists", page));
        });
    }

    private static Map<String, Object> item(String[] n) {
        return json("newsid", n[0], "flag", n[1], "title", n[2], "gmdate", "", "catename", "探索",
                "img_large", "", "picnum", "0", "lasttime", n[3], "pics", new ArrayList<>());
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Great-circle distance in km. */
    private static double distance(Point a, Point b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** A small solid PNG, its shade going with n. */
    static byte[] png(int n) throws IOException {
        return Router.png(8, new Color(0xee, Math.max(0, 0xee - n * 16), 0x54));
    }
}
