// Stand-in for the app's backend: a plain local stand-in, not the real server.
// One entry, start(): HTTP on <standin.ip, 127.0.0.1 by default>:80, HTTPS on :443 (key from a JKS store) and the
// alliance chat relay on :9501. Host names reach it through a hosts file, so routing
// looks at the request path only. The static accessors below are for tests.
package server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Loopback address it binds, where the build's hosts file points the app's host names. */
    public static final String HOST = System.getProperty("standin.ip", "127.0.0.1");
    public static final int HTTP_PORT = Integer.getInteger("standin.http.port", 80);
    public static final int HTTPS_PORT = Integer.getInteger("standin.https.port", 443);
    /** Chat relay port; the app's socket URI uses this port too. */
    public static final int WS_PORT = Integer.getInteger("standin.ws.port", 9501);
    /** Chat relay address; the app's socket URI is a literal IP, which no hosts file can redirect. */
    public static final String WS_HOST = System.getProperty("standin.ws.host", HOST);

    private static boolean started;

    private StandInServer() {
    }

    /** Starts everything once per JVM; later calls (from any class loader) do nothing. */
    public static void start() {
        if (!isHome()) {
            call("start");
            return;
        }
        synchronized (StandInServer.class) {
            if (started) {
                return;
            }
            started = true;
            AccountRoutes.register();
            FogRoutes.register();
            SettingsRoutes.register();
            ExploreRoutes.register();
            AccomplishRoutes.register();
            CommunityRoutes.register();
            AllianceRoutes.register();
            TreasureRoutes.register();
            GameRoutes.register();
            RankingRoutes.register();
            // bind from a daemon thread so every server thread is a daemon and never holds the JVM
            Thread t = new Thread(StandInServer::bindAll, "standin-start");
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static void bindAll() {
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 64);
            http.createContext("/", Router::handle);
            http.setExecutor(pool);
            http.start();
            log("http on " + HOST + ":" + HTTP_PORT);
        } catch (Exception e) {
            log("http not started on port " + HTTP_PORT + ": " + e);
        }
        String store = System.getProperty("standin.keystore", "target/standin.jks");
        char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(new File(store))) {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", Router::handle);
            https.setExecutor(pool);
            https.start();
            log("https on " + HOST + ":" + HTTPS_PORT + " with " + store);
        } catch (Exception e) {
            log("https not started (key store " + store + "): " + e);
        }
        try {
            ChatRelay relay = new ChatRelay(new InetSocketAddress(WS_HOST, WS_PORT));
            relay.setReuseAddr(true);
            relay.setConnectionLostTimeout(0); // its ping timer is a non-daemon thread
            Thread t = new Thread(relay, "standin-ws"); // what WebSocketServer.start() does, as a daemon
            t.setDaemon(true);
            t.start();
            log("chat relay on " + WS_HOST + ":" + WS_PORT);
        } catch (Exception e) {
            log("chat relay not started: " + e);
        }
    }

    static void log(String s) {
        System.err.println("[stand-in] " + s);
    }

    // ---- accessors for tests (always answered by the copy that runs the server) ----

    /** The last verification code made for this phone by user/get_verifycode, or null. */
    public static String lastCode(String phone) {
        if (!isHome()) {
            return (String) call("lastCode", phone);
        }
        synchronized (Store.class) {
            return Store.codes.get(phone);
        }
    }

    /** Creates (or returns) the invite code of a user, as api/CreateInviteCode does. */
    public static String createInviteCode(String uid) {
        if (!isHome()) {
            return (String) call("createInviteCode", uid);
        }
        synchronized (Store.class) {
            return Store.inviteCodeOf(uid);
        }
    }

    /** The account registered with this phone (userid, username, phone, avatar, imei), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> account(String phone) {
        if (!isHome()) {
            return (Map<String, String>) call("account", phone);
        }
        synchronized (Store.class) {
            Store.User u = Store.byPhone(phone);
            if (u == null) {
                return null;
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("userid", u.userid);
            m.put("username", u.username);
            m.put("phone", u.phone);
            m.put("avatar", u.avatar);
            m.put("imei", u.imei);
            return Collections.unmodifiableMap(m);
        }
    }

    /** Number of fog points stored for a user id. */
    public static int fogCount(String uid) {
        if (!isHome()) {
            return (Integer) call("fogCount", uid);
        }
        synchronized (Store.class) {
            Collection<?> pts = Store.fog.get(uid);
            return pts == null ? 0 : pts.size();
        }
    }

    /** Forgets all accounts, codes, points and files (the servers keep running). */
    public static void reset() {
        if (!isHome()) {
            call("reset");
            return;
        }
        synchronized (Store.class) {
            Store.reset();
        }
    }

    // Under Robolectric this class may be loaded again by a sandbox class loader. The server
    // and its state live in the system class loader's copy; other copies delegate to it.
    private static Class<?> home() {
        try {
            return Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return StandInServer.class;
        }
    }

    private static boolean isHome() {
        return home() == StandInServer.class;
    }

    private static Object call(String name, Object... args) {
        try {
            for (Method m : home().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new IllegalStateException("no " + name);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in call " + name + " failed", e);
        }
    }
}
