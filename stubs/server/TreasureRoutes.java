// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Treasure routes: the paths the treasure screens call, with their state kept here in memory.
// Patches (subject = treasure name + place letter A-D) are found (GetOnePatch), wished for (WishPool),
// listed at the auction house for diamonds (SaleUserPatch, AuctionHouse, BuyPatchOrCancel) or
// recycled for coins. A new account starts with START_DIAMOND diamonds and START_MONEY coins.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Router.json;
import static server.Router.num;

final class TreasureRoutes {

    static final int START_DIAMOND = 500;
    static final int START_MONEY = 1000;
    static final int MAX_LISTED = 5;
    static final String[] TYPES = {"地方美食", "地方电影", "地方景点", "地方品牌"};
    /** Per type: name,province,quality; ... (the treasures the app's TreasureCreateBean knows). */
    static final String[] CATALOG = {
            "烤鸭,北京,橙;小笼包,上海,紫;热干面,湖北,蓝;肉夹馍,陕西,绿;煎饼果子,天津,白",
            "胡同夏天,北京,紫;外滩往事,上海,橙;山城雾,重庆,蓝;古城墙下,陕西,绿;渔港黄昏,浙江,白",
            "长城,北京,橙;西湖,浙江,紫;桂林山水,广西,蓝;张家界,湖南,绿;外滩,上海,白",
            "景泰蓝,北京,橙;龙井茶,浙江,紫;宣纸,安徽,蓝;紫砂壶,江苏,绿;哈密瓜,新疆,白"};

    static final class Patch {
        final String subject, name, place, quality, belongCity, pinyin, type;

        Patch(String name, String place, String quality, String city, String pinyin, String type) {
            this.subject = name + place;
            this.name = name;
            this.place = place;
            this.quality = quality;
            this.belongCity = city;
            this.pinyin = pinyin;
            this.type = type;
        }

        Map<String, Object> json(int num) {
            return Router.json("subject", subject, "place", place, "quality", quality,
                    "belongCity", belongCity, "pinyin", pinyin, "num", num);
        }
    }

    static final class Listing {
        final String id, seller;
        final Patch patch;
        final int diamond;
        final String expireDate;
        String bid = "";

        Listing(String id, String seller, Patch patch, int diamond, String expireDate) {
            this.id = id;
            this.seller = seller;
            this.patch = patch;
            this.diamond = diamond;
            this.expireDate = expireDate;
        }
    }

    static final Map<String, Patch> PATCHES = new LinkedHashMap<>();           // subject -> patch
    static final Map<String, Map<String, Integer>> owned = new HashMap<>();    // uid -> subject -> num
    static final Map<String, int[]> wallets = new HashMap<>();                 // uid -> {diamond, money}
    static final Map<String, Integer> freeWishes = new HashMap<>();            // uid/day -> free wishes left
    static final Map<String, Integer> luck = new HashMap<>();                  // uid/day -> wishes made
    static final Set<String> shownTreasures = new HashSet<>();                 // uid + treasure name
    static final List<Listing> listings = new ArrayList<>();
    static final Map<String, String> orders = new HashMap<>();                 // order no -> uid
    static int nextListing = 1;
    static int nextPatch;

    static {
        for (int t = 0; t < TYPES.length; t++) {
            String[] items = CATALOG[t].split(";");
            for (int i = 0; i < items.length; i++) {
                String[] f = items[i].split(",");
                for (String place : new String[]{"A", "B", "C", "D"}) {
                    Patch p = new Patch(f[0], place, f[2], f[1], "bw" + t + i, TYPES[t]);
                    PATCHES.put(p.subject, p);
                }
            }
        }
    }

    private TreasureRoutes() {
    }

    static Map<String, Integer> patchesOf(String uid) {
        return owned.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** The patches a user holds, or (treasures) the treasures of which all four places are held. */
    static int held(String uid, boolean treasures) {
        int patches = 0;
        Map<String, Integer> places = new HashMap<>();
        for (Map.Entry<String, Integer> e : patchesOf(uid).entrySet()) {
            patches += e.getValue();
            places.merge(PATCHES.get(e.getKey()).name, 1, Integer::sum);
        }
        return treasures ? (int) places.values().stream().filter(n -> n == 4).count() : patches;
    }

    /** {diamond, money} of a user, created with the starting amounts. */
    static int[] wallet(String uid) {
        return wallets.computeIfAbsent(uid, k -> new int[]{START_DIAMOND, START_MONEY});
    }

    static void give(String uid, Patch p, int n) {
        patchesOf(uid).merge(p.subject, n, Integer::sum);
        patchesOf(uid).remove(p.subject, 0);
    }

    static Patch nextPatch() {
        List<Patch> all = new ArrayList<>(PATCHES.values());
        return all.get(nextPatch++ % all.size());
    }

    static Map<String, Object> fail(int code, String msg) {
        return json("resCode", code, "msg", msg);
    }

    static Map<String, Object> listingJson(Listing l, String uid) {
        Store.User s = Store.users.get(l.seller);
        Store.User b = Store.users.get(l.bid);
        return json("id", l.id, "diamond", l.diamond, "expireDate", l.expireDate,
                "iHave", patchesOf(uid).getOrDefault(l.patch.subject, 0), "bid", l.bid,
                "patch", l.patch.json(1), "userInfo", json("name", s == null ? "" : s.username),
                "buyUserInfo", b == null ? null : json("name", b.username));
    }

    static void register() {
        // TreasureActivity: the categories
        Router.add("api/GetUserTreasureNum", q -> {
            List<Object> types = new ArrayList<>();
            for (String t : TYPES) {
                types.add(json("typeName", t, "open", 1));
            }
            return json("resCode", 200, "type", types);
        });

        // TreasureGridActivity: the user's patches of one type (my) and the treasures whose four
        // places are all held (all; isShow 0 the first time it is reported)
        Router.add("api/GetUserTreasure", q -> {
            String uid = q.p("uid");
            if (!Store.users.containsKey(uid)) {
                return fail(401, "no such user");
            }
            List<Object> my = new ArrayList<>();
            Map<String, List<Object>> byName = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> e : patchesOf(uid).entrySet()) {
                Patch p = PATCHES.get(e.getKey());
                if (p.type.equals(q.p("type"))) {
                    Map<String, Object> tp = json("patch", p.json(e.getValue()), "num", e.getValue(), "belongType", p.type);
                    my.add(tp);
                    byName.computeIfAbsent(p.name, k -> new ArrayList<>()).add(tp);
                }
            }
            List<Object> all = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byName.entrySet()) {
                if (e.getValue().size() == 4) {
                    boolean first = shownTreasures.add(uid + "/" + e.getKey());
                    Patch p = PATCHES.get(e.getKey() + "A");
                    List<Object> parts = new ArrayList<>();
                    parts.add(json("patch", p.json(1), "num", 1, "belongType", p.type));
                    all.add(json("patch", parts, "pinyin", p.pinyin, "isShow", first ? 0 : 1));
                }
            }
            return json("resCode", 200, "my", my, "all", all);
        });

        // TreasureActivity opened with a position: one patch found there
        Router.add("api/GetOnePatch", q -> {
            String uid = q.p("uid");
            if (!Store.users.containsKey(uid)) {
                return fail(401, "no such user");
            }
            Patch p = nextPatch();
            give(uid, p, 1);
            return json("resCode", 200, "patch", p.json(1));
        });

        Router.add("api/GetPatchInfoByPatchName", q -> {
            Patch p = PATCHES.get(q.p("patchName"));
            return p == null ? fail(404, "no such patch") : json("resCode", 200, "data", p.json(1));
        });

        // type 1: the market (others' unsold listings, by keyword), 2: my listings and what I bought,
        // 3: my patches
        Router.add("api/AuctionHouse", q -> {
            String uid = q.p("uid");
            if (!Store.users.containsKey(uid)) {
                return fail(401, "no such user");
            }
            String type = q.p("type");
            String kw = q.p("keyword");
            List<Object> rows = new ArrayList<>();
            if (type.equals("3")) {
                for (Map.Entry<String, Integer> e : patchesOf(uid).entrySet()) {
                    if (e.getKey().contains(kw)) {
                        rows.add(PATCHES.get(e.getKey()).json(e.getValue()));
                    }
                }
            } else {
                for (Listing l : listings) {
                    boolean mine = l.seller.equals(uid) || l.bid.equals(uid);
                    if (type.equals("2") ? mine : !mine && l.bid.isEmpty() && l.patch.subject.contains(kw)) {
                        rows.add(listingJson(l, uid));
                    }
                }
            }
            return json("resCode", 200, "diamond", wallet(uid)[0], "data", Router.page(rows, q.p("page"), 10));
        });

        // type 1: list num patches for diamond diamonds during expire days; type 2: recycle for coins
        Router.add("api/SaleUserPatch", q -> {
            String uid = q.p("uid");
            Patch p = PATCHES.get(q.p("patchName"));
            int n = num(q.p("num"), 1);
            if (!Store.users.containsKey(uid) || p == null || n < 1
                    || patchesOf(uid).getOrDefault(p.subject, 0) < n) {
                return fail(400, "no such patch held");
            }
            if (q.p("type").equals("1")) {
                int price = num(q.p("diamond"), -1);
                int days = num(q.p("expire"), -1);
                if (price < 0 || days < 1) {
                    return fail(400, "diamond and expire are needed");
                }
                long active = listings.stream().filter(l -> l.seller.equals(uid) && l.bid.isEmpty()).count();
                if (active >= MAX_LISTED) {
                    return fail(704, "too many listed");
                }
                String expire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
                listings.add(new Listing(String.valueOf(nextListing++), uid, p, price, expire));
            } else {
                String[] q5 = {"绿", "蓝", "紫", "橙", "白"};
                int[] coins = {100, 200, 300, 500, 50};
                int c = 100;
                for (int i = 0; i < q5.length; i++) {
                    c = q5[i].equals(p.quality) ? coins[i] : c;
                }
                wallet(uid)[1] += c * n;
            }
            give(uid, p, -n);
            return json("resCode", 200);
        });

        // type 1: buy listing ah; type 2: take my unsold listing ah off the market
        Router.add("api/BuyPatchOrCancel", q -> {
            String uid = q.p("uid");
            Listing l = null;
            for (Listing x : listings) {
                l = x.id.equals(q.p("ah")) ? x : l;
            }
            if (l == null || !l.bid.isEmpty() || !Store.users.containsKey(uid)) {
                return fail(404, "no such listing on sale");
            }
            if (q.p("type").equals("1")) {
                if (l.seller.equals(uid) || wallet(uid)[0] < l.diamond) {
                    return fail(403, "not enough diamonds");
                }
                wallet(uid)[0] -= l.diamond;
                wallet(l.seller)[0] += l.diamond;
                l.bid = uid;
                give(uid, l.patch, 1);
            } else {
                if (!l.seller.equals(uid)) {
                    return fail(403, "not your listing");
                }
                listings.remove(l);
                give(uid, l.patch, 1);
            }
            return json("resCode", 200);
        });

        // num "": the state; "1": one wish (free first, else 66 diamonds); "5": five for 300
        Router.add("api/WishPool", q -> {
            String uid = q.p("uid");
            if (!Store.users.containsKey(uid)) {
                return fail(401, "no such user");
            }
            String today = uid + "/" + GameRoutes.day(0); // one free wish and the luck are per day
            int free = freeWishes.getOrDefault(today, 1);
            List<String> data = new ArrayList<>();
            int n = q.p("num").equals("5") ? 5 : q.p("num").equals("1") ? 1 : 0;
            int cost = n == 5 ? 300 : n == 1 && free == 0 ? 66 : 0;
            if (wallet(uid)[0] < cost) {
                return fail(403, "not enough diamonds");
            }
            wallet(uid)[0] -= cost;
            if (n == 1 && cost == 0) {
                freeWishes.put(today, --free);
            }
            for (int i = 0; i < n; i++) {
                Patch p = nextPatch();
                give(uid, p, 1);
                data.add("Patch_" + p.subject);
            }
            luck.merge(today, n, Integer::sum);
            return json("resCode", 200, "wishPoolForFree", free, "luckNum", luck.getOrDefault(today, 0),
                    "diamondNum", wallet(uid)[0], "data", data, "epicPatch", "烤鸭A");
        });

        Router.add("api/GetPayPage", q -> {
            if (!Store.users.containsKey(q.p("uid"))) {
                return fail(401, "no such user");
            }
            int[] w = wallet(q.p("uid"));
            return json("resCode", 200, "expireDate", null, "money", w[1], "diamond", w[0]);
        });

        // an order string for the billing SDK; the diamonds come only with a paid order's notice,
        // which the billing stand-in never sends
        Router.add("api/TssjAlipay", q -> {
            int product = num(q.p("productId"), 0);
            if (!Store.users.containsKey(q.p("uid")) || product < 1 || product > 7) {
                return fail(400, "uid and a productId 1-7 are needed");
            }
            String no = "T" + System.nanoTime();
            orders.put(no, q.p("uid"));
            return json("resCode", 200, "str", "out_trade_no=" + no + "&product_id=" + product);
        });

        // BaowuFragment: a picture of the treasures with these ids to share (its shade goes with
        // how many were sent), served at shareurl
        Router.add("share/treasure_pic", q -> {
            Store.User u = Store.byToken(q.p("token"));
            if (u == null) {
                return json("result", 0, "msg", "请重新登录");
            }
            String ids = q.p("treasure_ids");
            int n = ids.isEmpty() ? 0 : ids.split(",").length;
            String name = "treasure_" + u.userid + "_" + n + ".png";
            return json("result", 1, "data", json("shareurl", Router.Files.keep(q, name, "image/png", ExploreRoutes.png(n))));
        });
    }
}
