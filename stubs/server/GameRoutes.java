// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Game routes: the paths the game screens call, with their state kept here in memory.
// The game's gold, goods and trips are kept by the app in its own database; the server sends the
// mailbox (a welcome letter per user, with a gold reward) and the shop's goods list.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Router.json;

final class GameRoutes {

    /** The shop's goods: id,name,price per kind (the ids the app keeps them under). */
    static final String[][] GOODS = {
            {"101,压缩饼干,10", "102,黑巧克力,20", "103,肉罐头,30", "104,牛肉干,50", "105,军用干粮,100"},
            {"301,指南针,200", "302,望远镜,300", "303,防暑药,350", "304,冰镐,600", "305,冰爪,700", "306,防潮垫,750", "307,户外帐篷,900"},
            {"201,冲锋衣,150", "202,登山鞋,150", "203,防水衣,300", "204,防水鞋,450", "205,防寒服,500",
                    "206,遮阳帽,500", "207,雪地鞋,500", "208,防晒服,700", "209,轻型徒步鞋,800"}};
    static final Map<String, List<Object>> mail = new HashMap<>(); // userid -> letters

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

    static void register() {
        // GameHomeActivity: the user's letters newer than dateline
        Router.add("map/message/lists", q -> {
            Store.User u = Store.byToken(q.p("token"));
            if (u == null) {
                return json("result", 0, "msg", "请重新登录");
            }
            long since = TreasureRoutes.num(q.p("dateline"), 0);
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
