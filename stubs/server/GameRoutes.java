// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Game routes: the paths the game screens call, with their state kept here in memory.
// The game's gold, goods and trips are kept by the app in its own database; the server sends the
// mailbox (a welcome letter per user, with a gold reward) and the shop's goods list, keeps the
// daily tasks and the sign-in, adds the coins of api/SetUserMoney to the treasure area's wallet
// and lists the user's grids and grid trades (none: no screen buys or sells a grid).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Router.json;
import static server.Router.num;

final class GameRoutes {

    /** The shop's goods: id,name,price per kind (the ids the app keeps them under). */
    static final String[][] GOODS = {
            {"101,压缩饼干,10", "102,黑巧克力,20", "103,肉罐头,30", "104,牛肉干,50", "105,军用干粮,100"},
            {"301,指南针,200", "302,望远镜,300", "303,防暑药,350", "304,冰镐,600", "305,冰爪,700", "306,防潮垫,750", "307,户外帐篷,900"},
            {"201,冲锋衣,150", "202,登山鞋,150", "203,防水衣,300", "204,防水鞋,450", "205,防寒服,500",
                    "206,遮阳帽,500", "207,雪地鞋,500", "208,防晒服,700", "209,轻型徒步鞋,800"}};
    static final Map<String, List<Object>> mail = new HashMap<>(); // userid -> letters
    /** Daily tasks: id,name,gold,times. Task 5 is done by signing in; the others by the app's own calls. */
    static final String[] TASKS = {"1,分享战绩,50,1", "2,分享迷雾,50,1", "3,看广告得地球币,30,1", "4,探索地图,50,1",
            "5,每日签到,20,1", "6,看视频得碎片,0,1", "7,看视频得许愿机会,0,3"};
    static final String[] ACHIEVEMENTS = {"1,购买地块,100,1", "2,出售地块,100,1"};
    static final Map<String, Map<String, String>> tasks = new HashMap<>(); // uid -> day + tid -> status
    /** Grids a user holds and the user's grid trades; no screen of the app buys or sells grids, so they stay empty. */
    static final Map<String, List<Map<String, Object>>> grids = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> trades = new HashMap<>();
    static final Map<String, String> lastSign = new HashMap<>();            // uid -> day signed last
    static final Map<String, Integer> streak = new HashMap<>();             // uid -> days in a row

    private GameRoutes() {
    }

    static List<Object> mailOf(Store.User u) {
        return mail.computeIfAbsent(u.userid, k -> {
            List<Object> l = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            l.add(json("id", u.userid, "title", "欢迎来到寻宝世界", "date",
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date(now * 1000)), "dateline", now,
                    "message", u.username + "，欢迎你！送你一些金币，去商店买些装备吧。", "reward", 100, "author", "系统"));
            return l;
        });
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static List<Object> list(String[] rows) {
        List<Object> out = new ArrayList<>();
        for (String r : rows) {
            String[] f = r.split(",");
            out.add(json("id", Integer.parseInt(f[0]), "name", f[1], "price", Integer.parseInt(f[2]), "scheduleTotle", Integer.parseInt(f[3])));
        }
        return out;
    }

    /** Today's status of a user's daily task: "0" to do, "1" done, "2" reward collected. */
    static Map<String, String> today(String uid) {
        return tasks.computeIfAbsent(uid + "/" + day(0), k -> new HashMap<>());
    }

    static void register() {
        Router.add("api/GetDailyTasks", q -> json("resCode", 200, "data", list(TASKS)));
        Router.add("api/GetAchievement", q -> json("resCode", 200, "data", list(ACHIEVEMENTS)));

        Router.add("api/GetDailyTasksForUser", q -> {
            if (!Store.users.containsKey(q.p("uid"))) {
                return json("resCode", 401, "msg", "no such user");
            }
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            for (String t : TASKS) {
                String id = t.split(",")[0];
                String st = today(q.p("uid")).getOrDefault(id, "0");
                data.put(id, id.equals("7") ? json("status", st, "num", Integer.parseInt(today(q.p("uid")).getOrDefault("7n", "0"))) : st);
            }
            return json("resCode", 200, "data", data);
        });

        // status 1: done (task 7 counts views up to its times), 2: reward collected (only when done)
        Router.add("api/SetDailyTasksForUser", q -> {
            String uid = q.p("uid");
            String tid = q.p("tid");
            Map<String, String> t = today(uid);
            if (!Store.users.containsKey(uid) || tid.isEmpty() || num(tid, 0) < 1 || num(tid, 0) > TASKS.length) {
                return json("resCode", 400, "msg", "uid and a task id are needed");
            }
            String now = t.getOrDefault(tid, "0");
            if (q.p("status").equals("2")) {
                if (!now.equals("1")) {
                    return json("resCode", 403, "msg", "task not done");
                }
                t.put(tid, "2");
            } else if (now.equals("0")) {
                int views = num(t.getOrDefault("7n", "0"), 0) + (tid.equals("7") ? 1 : 0);
                t.put("7n", String.valueOf(views));
                t.put(tid, !tid.equals("7") || views >= 3 ? "1" : "0");
            }
            return json("resCode", 200);
        });

        Router.add("api/GetAchievementForUser", q -> {
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            for (String a : ACHIEVEMENTS) {
                data.put(a.split(",")[0], "0");
            }
            data.put("buyTotle", 0);
            data.put("saleTotle", 0);
            data.put("gridTotle", 0);
            return json("resCode", 200, "data", data);
        });

        // GET: the sign-in state; POST: sign in today (603 when already signed)
        Router.add("api/SignIn", q -> {
            String uid = q.p("uid");
            if (!Store.users.containsKey(uid)) {
                return json("resCode", 401, "msg", "no such user");
            }
            String last = lastSign.get(uid);
            boolean signed = day(0).equals(last);
            int run = signed || day(-1).equals(last) ? streak.getOrDefault(uid, 0) : 0;
            if (q.method.equals("GET")) {
                return json("resCode", 200, "resData", json("continuation", run % 7, "today", signed ? 1 : 0));
            }
            if (signed) {
                return json("resCode", 603, "msg", "already signed today");
            }
            lastSign.put(uid, day(0));
            streak.put(uid, run + 1);
            today(uid).putIfAbsent("5", "1");
            return json("resCode", 200);
        });

        // gold earned by tasks and sign-in (at most 200 at a time, as the app sends it)
        Router.add("api/SetUserMoney", q -> {
            int money = num(q.p("money"), -1);
            if (!Store.users.containsKey(q.p("uid")) || money < 0) {
                return json("resCode", 400, "msg", "uid and money are needed");
            }
            TreasureRoutes.wallet(q.p("uid"))[1] += money;
            return json("resCode", 200, "money", TreasureRoutes.wallet(q.p("uid"))[1]);
        });

        // GameMyGridActivity: a page of the user's grids
        Router.add("api/GetUserGridInfo", q -> {
            List<Map<String, Object>> g = grids.getOrDefault(q.p("uid"), new ArrayList<>());
            int limit = Math.max(1, num(q.p("limit"), 10));
            return Store.users.containsKey(q.p("uid")) ? json("resCode", 200, "data", Router.page(g, q.p("page"), limit))
                    : json("resCode", 401, "msg", "no such user");
        });

        // GameGridHistoryActivity: the user's grid career and trades (those paid on paytime, when given)
        Router.add("api/GetGridCareer", q -> {
            List<Map<String, Object>> g = grids.getOrDefault(q.p("uid"), new ArrayList<>());
            List<Map<String, Object>> t = trades.getOrDefault(q.p("uid"), new ArrayList<>());
            int top = 0;
            for (Map<String, Object> x : g) {
                top = Math.max(top, (Integer) x.get("price"));
            }
            return json("resCode", 200, "data", json("currentGridTotle", String.valueOf(g.size()), "maximumGridPirce",
                    String.valueOf(top), "maximumGridTotle", String.valueOf(g.size()), "tradeTotle", String.valueOf(t.size())));
        });
        Router.add("api/GetRecentlyTradeInfo", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : trades.getOrDefault(q.p("uid"), new ArrayList<>())) {
                if (q.p("paytime").isEmpty() || String.valueOf(x.get("paytime")).startsWith(q.p("paytime"))) {
                    out.add(x);
                }
            }
            return json("resCode", 200, "data", Router.page(out, q.p("page"), 10));
        });

        // GameHomeActivity: the user's letters newer than dateline
        Router.add("map/message/lists", q -> {
            Store.User u = Store.byToken(q.p("token"));
            if (u == null) {
                return json("result", 0, "msg", "请重新登录");
            }
            long since = num(q.p("dateline"), 0);
            List<Object> out = new ArrayList<>();
            for (Object o : mailOf(u)) {
                if ((long) ((Map<?, ?>) o).get("dateline") > since) {
                    out.add(o);
                }
            }
            return json("result", 1, "data", out);
        });

        // ShopActivity and the goods fragments: food, tools and equipment
        Router.add("map/goods/lists", q -> {
            if (Store.byToken(q.p("token")) == null) {
                return json("result", 0, "msg", "请重新登录");
            }
            List<List<Object>> kinds = new ArrayList<>();
            for (String[] kind : GOODS) {
                List<Object> l = new ArrayList<>();
                for (String g : kind) {
                    String[] f = g.split(",");
                    l.add(json("id", f[0], "name", f[1], "summary", f[1], "pic", "goods/" + f[0], "price", f[2], "attribute", "通用"));
                }
                kinds.add(l);
            }
            return json("result", 1, "data", json("food", kinds.get(0), "tool", kinds.get(1), "equipment", kinds.get(2)));
        });
    }
}
