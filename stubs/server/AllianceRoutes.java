// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Alliance routes: the paths the alliance screens call, with their state kept here in memory.
// A user joins one of the alliances 1 to 4 (api/JoinAliance); the alliance's page, member list,
// invite list and chart read that back. Follows (api/Follower) are kept per pair of users.
// Flourish, grid count and grid price come from no screen of the app, so they stay 0 here.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Store.User;

import static server.Router.json;

final class AllianceRoutes {

    static final Map<String, Integer> memberOf = new LinkedHashMap<>();        // uid -> alliance 1..4
    static final Set<String> follows = new HashSet<>();                         // "uid>tid"
    static final Map<String, List<String[]>> invites = new HashMap<>();         // tid -> {uid, alliance}
    static final Map<Integer, List<Object>> notices = new HashMap<>();          // alliance -> announcements
    static final String[] NAMES = {"", "风相联盟", "土相联盟", "水相联盟", "火相联盟"};

    private AllianceRoutes() {
    }

    static Map<String, Object> code(int resCode) {
        return json("resCode", resCode);
    }

    static int alliance(String s) {
        try {
            int a = Integer.parseInt(s);
            return a >= 1 && a <= 4 ? a : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 none, 1 uid follows tid, 2 tid follows uid, 3 both (RespFollower). */
    static int relation(String uid, String tid) {
        return (follows.contains(uid + ">" + tid) ? 1 : 0) + (follows.contains(tid + ">" + uid) ? 2 : 0);
    }

    static Map<String, Object> member(User u, String viewer) {
        return json("uid", u.userid, "avatar", u.avatar, "name", u.username, "flourish", 0,
                "relation", relation(viewer, u.userid), "winNum", 0);
    }

    static void register() {
        // JoinAliance (AddAllianceActivity): uid + aliance 1..4 -> resCode 200
        Router.add("api/JoinAliance", q -> {
            User u = Store.users.get(q.p("uid"));
            int a = alliance(q.p("aliance"));
            if (u == null || a == 0) {
                return code(400);
            }
            memberOf.put(u.userid, a);
            notices.computeIfAbsent(a, k -> new ArrayList<>())
                    .add(0, json("content", u.username + " 加入了" + NAMES[a], "alianceNum", a));
            return code(200);
        });

        // GetAlianceInfoByAlianceId (MyAllianceActivity, Gson RespGetAlianceInfo)
        Router.add("api/GetAlianceInfoByAlianceId", q -> {
            int a = alliance(q.p("aliance"));
            if (a == 0) {
                return code(400);
            }
            int users = 0;
            for (int m : memberOf.values()) {
                users += m == a ? 1 : 0;
            }
            return json("resCode", 200, "data", json("flourishMonth", 0, "flourishDay", 0, "userNum", users,
                    "gridNum", 0, "gridTotalPrice", 0,
                    "welfare", json("publicWelfare", NAMES[a] + "成员共享联盟占领的格子收益",
                            "privateWelfare", "邀请探员入盟可获得奖励"),
                    "announcement", notices.getOrDefault(a, new ArrayList<>())));
        });

        // GetUserInviteList (FindAllianceActivity): type 2 lists users in no alliance (not the
        // asker, Gson RespGetUserInvite); type 3 sends tid an invitation into aliance
        Router.add("api/GetUserInviteList", q -> {
            User u = Store.users.get(q.p("uid"));
            if (u == null) {
                return code(400);
            }
            if ("3".equals(q.p("type"))) {
                User t = Store.users.get(q.p("tid"));
                int a = alliance(q.p("aliance"));
                if (t == null || a == 0) {
                    return code(400);
                }
                invites.computeIfAbsent(t.userid, k -> new ArrayList<>()).add(new String[]{u.userid, String.valueOf(a)});
                return code(200);
            }
            List<Object> out = new ArrayList<>();
            for (User o : Store.users.values()) {
                if (o != u && !memberOf.containsKey(o.userid)) {
                    out.add(json("uid", o.userid, "uName", o.username, "uAvatar", o.avatar));
                }
            }
            return json("resCode", 200, "data", out);
        });

        // GetAlianceMember (MemberAllianceActivity, Gson RespGetAlianceMember): the members of the
        // asker's alliance, PAGE a page, and the asker's own entry
        Router.add("api/GetAlianceMember", q -> {
            User u = Store.users.get(q.p("uid"));
            Integer a = u == null ? null : memberOf.get(u.userid);
            if (a == null) {
                return code(400);
            }
            List<Object> all = new ArrayList<>();
            for (Map.Entry<String, Integer> e : memberOf.entrySet()) {
                // (a member whose account StandInServer.reset() dropped is left out)
                if (e.getValue().equals(a) && !e.getKey().equals(u.userid) && Store.users.containsKey(e.getKey())) {
                    all.add(member(Store.users.get(e.getKey()), u.userid));
                }
            }
            return json("resCode", 200, "all", Router.page(all, q.p("page"), PAGE),
                    "my", member(u, u.userid));
        });

        // Follower (MemberAllianceActivity): uid follows tid, or stops following; relation after it
        Router.add("api/Follower", q -> {
            User u = Store.users.get(q.p("uid"));
            User t = Store.users.get(q.p("tid"));
            if (u == null || t == null || u == t) {
                return code(400);
            }
            String key = u.userid + ">" + t.userid;
            if (!follows.remove(key)) {
                follows.add(key);
            }
            return json("resCode", 200, "relation", relation(u.userid, t.userid));
        });

        // GetChartInfo (FanrongAllianceFragment, Gson RespGetChartInfo): one entry per alliance for
        // the screen's type (1 flourish, 2 grid count, 3 grid price); all values and percents are 0
        // (see the top), so the type changes nothing here
        Router.add("api/GetChartInfo", q -> {
            List<Object> out = new ArrayList<>();
            for (int a = 1; a <= 4; a++) {
                out.add(json("aliance", a, "flourish", 0, "gridNum", 0, "gridPrice", 0, "percent", 0.0));
            }
            return json("resCode", 200, "data", out);
        });
    }

    static final int PAGE = 10;
}
