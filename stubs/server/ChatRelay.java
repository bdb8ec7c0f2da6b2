// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Chat relay for DiscussAllianceActivity. The app sends
//   {"class":"AssemblyHall","action":"getChatContent","content":{"uid":U,"alianceNum":N}}      on open
//   {"class":"AssemblyHall","action":"getClientMsg","content":{"uid":U,"alianceNum":N,"content":"text"}}
// and parses every incoming frame as a JSON array of {uid,name,content,date}. The alliance of a
// socket is the alianceNum it last sent. A message goes to the other sockets of the same
// alliance (the sender shows its own copy) and into that alliance's history, which
// getChatContent returns. Frames that are not of this form are relayed as they are to all others.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ChatRelay extends WebSocketServer {

    private final Map<WebSocket, String> alliance = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> history = new HashMap<>();

    ChatRelay(InetSocketAddress address) {
        super(address);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject content;
        String action;
        try {
            JsonObject o = JsonParser.parseString(message).getAsJsonObject();
            action = o.get("action").getAsString();
            content = o.getAsJsonObject("content");
            alliance.put(conn, content.get("alianceNum").getAsString());
        } catch (RuntimeException e) {
            for (WebSocket other : getConnections()) {
                if (other != conn && other.isOpen()) {
                    other.send(message);
                }
            }
            return;
        }
        String room = alliance.get(conn);
        List<Map<String, Object>> past;
        synchronized (history) {
            past = history.computeIfAbsent(room, k -> new ArrayList<>());
        }
        if ("getChatContent".equals(action)) {
            synchronized (history) {
                conn.send(Router.GSON.toJson(past));
            }
        } else if ("getClientMsg".equals(action)) {
            String uid = content.has("uid") ? content.get("uid").getAsString() : "";
            String name;
            synchronized (Store.class) {
                Store.User u = Store.users.get(uid);
                name = u == null ? "" : u.username;
            }
            Map<String, Object> bean = Router.json("uid", uid, "name", name,
                    "content", content.has("content") ? content.get("content").getAsString() : "",
                    "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            synchronized (history) {
                past.add(bean);
            }
            String frame = Router.GSON.toJson(Collections.singletonList(bean));
            for (Map.Entry<WebSocket, String> e : alliance.entrySet()) {
                if (e.getKey() != conn && room.equals(e.getValue()) && e.getKey().isOpen()) {
                    e.getKey().send(frame);
                }
            }
        } else {
            StandInServer.log("chat: unknown action " + action);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        alliance.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        StandInServer.log("chat relay error: " + ex);
    }

    @Override
    public void onStart() {
    }
}
