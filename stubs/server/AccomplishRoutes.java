// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Accomplish routes: the paths the accomplish screens call, with their state kept here in memory.
// achievement/* and share/* answer {"result":"1"|"0","error":...,"data":...}; api/GetTssjGridMedal
// answers {"resCode":200,"data":[...]} (RespTssjGridMedal).
package server;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import server.Store.User;

import static server.Router.json;
import static server.Router.ok;

final class AccomplishRoutes {

    /** userid -> visited places posted by achievement/save, read back by achievement/lists_all */
    static final Map<String, LinkedHashSet<String>> cities = new HashMap<>();
    /** userid -> the five grid-game totals the grid medals count (buy amount, sell amount, buys, distinct grids, sells) */
    static final Map<String, int[]> gridTotals = new HashMap<>();

    private static final String[] GRID_TITLES = {"买入金额", "卖出金额", "购买次数", "不同格子", "卖出次数"};
    private static final int[][] GRID_LEVELS = {
            {1000, 5000, 20000, 100000, 500000}, {1000, 5000, 20000, 100000, 500000},
            {1, 10, 50, 200, 1000}, {1, 10, 50, 200, 1000}, {1, 10, 50, 200, 1000}};

    private AccomplishRoutes() {
    }

    private static Map<String, Object> fail(String error) {
        return json("result", "0", "error", error);
    }

    static void register() {
        // achievement/save (NetworkService, UserInfoNewActivity): token + cityname "a,b,c"
        Router.add("achievement/save", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return fail("请重新登录");
            }
            LinkedHashSet<String> mine = cities.computeIfAbsent(u.userid, k -> new LinkedHashSet<>());
            for (String c : q.p("cityname").split(",")) {
                if (!c.trim().isEmpty()) {
                    mine.add(c.trim());
                }
            }
            return ok("");
        });

        // achievement/lists_all (LoginActivity, HomeActivity, PhoneBind): ChengShiBean, result as a number
        Router.add("achievement/lists_all", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return json("result", 0, "error", "请重新登录");
            }
            LinkedHashSet<String> mine = cities.getOrDefault(u.userid, new LinkedHashSet<>());
            return json("result", 1, "error", "", "data", json("city", String.join(",", mine)));
        });

        // share/achievement (Accomplish, AccomplishActivity): a page and a picture of the user's accomplishments
        Router.add("share/achievement", q -> {
            User u = Store.users.get(q.p("userid"));
            if (u == null) {
                return fail("用户不存在");
            }
            LinkedHashSet<String> mine = cities.getOrDefault(u.userid, new LinkedHashSet<>());
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + u.username + "的成就</h1><p>去过 "
                    + mine.size() + " 个地方：" + String.join("、", mine) + "</p></body></html>";
            String page = Router.Files.keep(q, "achievement_" + u.userid + ".html", "text/html; charset=utf-8",
                    html.getBytes(StandardCharsets.UTF_8));
            String pic = Router.Files.keep(q, "achievement_" + u.userid + ".png", "image/png", png(mine.size()));
            return ok(json("picurl", pic, "htmlurl", page));
        });

        // share/pic (ShareActy, TrailShareAct): userid + pic (base64 picture) -> where it is served
        Router.add("share/pic", q -> {
            if (Store.users.get(q.p("userid")) == null) {
                return fail("用户不存在");
            }
            byte[] pic;
            try {
                pic = Base64.getMimeDecoder().decode(q.p("pic"));
            } catch (IllegalArgumentException e) {
                pic = new byte[0];
            }
            if (pic.length == 0) {
                return fail("图片为空");
            }
            boolean jpeg = pic.length > 1 && (pic[0] & 0xff) == 0xff && (pic[1] & 0xff) == 0xd8;
            String name = "share_" + q.p("userid") + "_" + System.nanoTime() + (jpeg ? ".jpg" : ".png");
            return ok(json("picurl", Router.Files.keep(q, name, jpeg ? "image/jpeg" : "image/png", pic)));
        });

        // api/GetTssjGridMedal (GeZiAccomplishFragment): the five grid medals with the user's totals
        Router.add("api/GetTssjGridMedal", q -> {
            if (Store.users.get(q.p("uid")) == null) {
                return json("resCode", 400, "error", "no such user");
            }
            int[] totals = gridTotals.getOrDefault(q.p("uid"), new int[5]);
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < GRID_TITLES.length; i++) {
                List<Integer> detail = new ArrayList<>();
                for (int level : GRID_LEVELS[i]) {
                    detail.add(level);
                }
                data.add(json("title", GRID_TITLES[i], "data", totals[i], "detail", detail));
            }
            return json("resCode", 200, "data", data);
        });
    }

    /** A 16x16 one-colour PNG whose shade follows n (the share picture of n places). */
    static byte[] png(int n) throws Exception {
        return Router.png(16, new Color(0x33, Math.min(255, 0x66 + 16 * n), 0x99));
    }
}
