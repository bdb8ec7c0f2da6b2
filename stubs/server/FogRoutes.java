// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Fog routes: points a user uploads (api/FogUpload) come back down for the same user
// (api/FogDownload in pages, track/fog by time); user/mytrack names a page of the user's track;
// ws/geocoder/v1 stands in for the map geocoder TestActivity asks about points abroad, naming them
// from com.amap.api.location.Places.
package server;

import com.amap.api.location.Places;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Store.Point;
import server.Store.User;

import static server.Router.json;

final class FogRoutes {

    static final int PAGE = 1000;

    private FogRoutes() {
    }

    static void register() {
        // FogUpload (UserInfoNewActivity.upload_peace, reads getInt("resCode") == 200):
        // data = [{"longitude":..,"latitude":..,"dateline":<seconds>},...]
        Router.add("api/FogUpload", q -> {
            String uid = q.p("uid");
            JsonElement data;
            try {
                data = JsonParser.parseString(q.p("data"));
            } catch (RuntimeException e) {
                data = null;
            }
            if (uid.isEmpty() || data == null || !data.isJsonArray()) {
                return json("resCode", 400, "msg", "uid and a JSON array in data are needed");
            }
            List<Point> pts = new ArrayList<>();
            try {
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    long ts = o.has("dateline") ? (long) o.get("dateline").getAsDouble() : 0;
                    pts.add(new Point(o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble(), ts));
                }
            } catch (RuntimeException e) {
                return json("resCode", 400, "msg", "each point needs latitude, longitude, dateline: " + e);
            }
            int before = Store.fogOf(uid).size();
            Store.fogOf(uid).addAll(pts);
            return json("resCode", 200, "count", Store.fogOf(uid).size() - before);
        });

        // FogDownload (LoginActivity/HomeActivity/PhoneBind.downloadFogNew, Gson RespFogDownload):
        // page 1.. of PAGE points; thisTotle = points on this page, 0 ends the loop
        Router.add("api/FogDownload", q -> {
            List<Point> all = new ArrayList<>(Store.fogOf(q.p("uid")));
            List<Object> out = points(Router.page(all, q.p("page"), PAGE));
            return json("resCode", 200, "thisTotle", out.size(), "data", out);
        });

        registerPages();

        // track/fog (LoginActivity/HomeActivity/PhoneBind.downloadFog, NetworkService.download):
        // token + lasttime -> result "1", data = the user's points newer than lasttime, oldest first;
        // the callers ask again from the last timestamp until data is empty
        Router.add("track/fog", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return Router.fail("请重新登录");
            }
            long last;
            try {
                last = (long) Double.parseDouble(q.p("lasttime"));
            } catch (NumberFormatException e) {
                last = 0;
            }
            List<Point> newer = new ArrayList<>();
            for (Point p : Store.fogOf(u.userid)) {
                if (p.ts > last) {
                    newer.add(p);
                }
            }
            newer.sort(Comparator.comparingLong(p -> p.ts));
            return json("result", "1", "error", "", "data", points(newer));
        });
    }

    private static void registerPages() {
        // geocoder (TestActivity, Gson CountryCityBean: result.address_component.nation/province)
        Router.add("ws/geocoder/v1", q -> {
            String[] ll = q.p("location").split(",");
            String[] place = Places.at(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
            return json("status", 0, "message", "query ok", "result", json("address_component",
                    json("nation", place[0], "province", place[1], "city", place[2])));
        });

        // mytrack (jieri.initData, reads result, data.url and data.shareurl): a page, served back at
        // the url, with the user's name and number of fog points
        Router.add("user/mytrack", q -> {
            User u = Store.byToken(q.p("token"));
            if (u == null) {
                return Router.fail("请重新登录");
            }
            String html = "<html><body><h1>" + u.username + "的足迹</h1><p>" + Store.fogOf(u.userid).size()
                    + " 个足迹点</p></body></html>";
            String url = Router.Files.keep(q, "mytrack_" + u.userid + ".html", "text/html; charset=utf-8",
                    html.getBytes(StandardCharsets.UTF_8));
            return json("result", 1, "error", "", "data", json("url", url, "shareurl", url));
        });
    }

    private static List<Object> points(List<Point> pts) {
        List<Object> out = new ArrayList<>();
        for (Point p : pts) {
            Map<String, Object> m = json("latitude", p.lat, "longitude", p.lon,
                    "timestamp", String.valueOf(p.ts), "geohash", geohash(p.lat, p.lon, 8));
            out.add(m);
        }
        return out;
    }

    static String geohash(double lat, double lon, int len) {
        String base32 = "0123456789bcdefghjkmnpqrstuvwxyz";
        double[] la = {-90, 90};
        double[] lo = {-180, 180};
        StringBuilder sb = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (sb.length() < len) {
            double[] r = even ? lo : la;
            double v = even ? lon : lat;
            double mid = (r[0] + r[1]) / 2;
            ch <<= 1;
            if (v >= mid) {
                ch |= 1;
                r[0] = mid;
            } else {
                r[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                sb.append(base32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return sb.toString();
    }
}
