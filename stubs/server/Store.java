// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Store: the in-memory state of one JVM. Routes run one at a time under the Store.class lock
// (see Router.handle), so plain maps are enough. Here are the accounts, sessions, codes, invite
// codes, fog points and uploaded files several areas read; each area keeps its own state as
// static fields of its Routes class.
package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

final class Store {

    static final class User {
        final String userid;
        final long regdate = System.currentTimeMillis() / 1000;
        String username = "";
        String phone = "";
        String password = "";
        String avatar = "";
        String nationcode = "86";
        String imei = "";
        /** third-party accounts linked to this user: uniqueid -> {origin, username} */
        final Map<String, String[]> links = new LinkedHashMap<>();

        User(String userid) {
            this.userid = userid;
        }
    }

    static final class Point {
        final double lat;
        final double lon;
        final long ts;

        Point(double lat, double lon, long ts) {
            this.lat = lat;
            this.lon = lon;
            this.ts = ts;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Point && ((Point) o).lat == lat && ((Point) o).lon == lon && ((Point) o).ts == ts;
        }

        @Override
        public int hashCode() {
            return Objects.hash(lat, lon, ts);
        }
    }

    static final Random RND = new SecureRandom();

    static final Map<String, User> users = new LinkedHashMap<>();        // userid -> user
    static final Map<String, String> tokens = new HashMap<>();           // token -> userid
    static final Map<String, String> codes = new HashMap<>();            // phone -> last verification code
    static final Map<String, String> verified = new HashMap<>();         // token -> phone proven by code
    static final Map<String, String> inviteCodes = new HashMap<>();      // userid -> invite code
    static final Map<String, LinkedHashSet<String>> inviteUses = new HashMap<>(); // code -> uids that used it
    static final Map<String, LinkedHashSet<Point>> fog = new HashMap<>(); // userid -> fog points
    static final Map<String, Router.Upload> files = new HashMap<>();     // name -> uploaded file
    private static int nextId = 10001;

    private Store() {
    }

    static void reset() {
        users.clear();
        tokens.clear();
        codes.clear();
        verified.clear();
        inviteCodes.clear();
        inviteUses.clear();
        fog.clear();
        files.clear();
    }

    static User newUser() {
        User u = new User(String.valueOf(nextId++));
        users.put(u.userid, u);
        return u;
    }

    static User byToken(String token) {
        String id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    static User byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    static User byName(String name) {
        for (User u : users.values()) {
            if (u.username.equals(name)) {
                return u;
            }
        }
        return null;
    }

    /** The user a third-party account (uniqueid) is linked to. */
    static User byOuter(String uniqueid) {
        for (User u : users.values()) {
            if (u.links.containsKey(uniqueid)) {
                return u;
            }
        }
        return null;
    }

    static String newToken(User u) {
        String t = hex(16);
        tokens.put(t, u.userid);
        return t;
    }

    static String newCode(String phone) {
        String c = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone, c);
        return c;
    }

    static boolean codeOk(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    static String inviteCodeOf(String uid) {
        String c = inviteCodes.get(uid);
        if (c != null) {
            return c;
        }
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
            }
            c = sb.toString();
        } while (inviteCodes.containsValue(c));
        inviteCodes.put(uid, c);
        return c;
    }

    static LinkedHashSet<Point> fogOf(String uid) {
        return fog.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
