// Stands in for the game's server: a small HTTP server on loopback that answers the game's requests
// from its own in-memory state, computed from what it was sent. Requests without their own endpoint
// go to game_y.php and name their action in "action"; the others are named by their path (sku_y.php).
// Replies carry "status" ("ok" or "fail"), an optional "message" and the action's fields.
package net.lannetec.yahtzee.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private static final String HOST = "127.0.0.1";

    /** One account, keyed by its internal id. */
    public static class User {
        public final String internalId;
        public String devId = "";
        public String fbId = "";
        public String name;
        /** Ids of the items the user owns, like cup_red or dices_gold. */
        public final List<String> items = new ArrayList<>();

        User(String internalId) {
            this.internalId = internalId;
        }
    }

    /** Fills the reply to one request; a refusal sets "status" to "fail" and a "message". */
    interface Action {
        void answer(JSONObject request, JSONObject reply) throws JSONException;
    }

    /** Accounts by internal id, in the order they were made. */
    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());
    /** Every request body as it came, with its "path" added. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The product ids this server sells; the remove-ads purchase is the one the game names. */
    public final List<String> skus = new ArrayList<>(Collections.singletonList("iap_yahtzee_dice_removeads_1"));
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;
    private int nextId = 1;

    private GameServer(int port) throws IOException {
        actions.put("session_start", this::sessionStart);
        actions.put("user_register", this::userRegister);
        actions.put("user_account", this::userAccount);
        actions.put("sku_y.php", this::skus);
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the given port, or on a free one for 0. */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer(port);
        server.http.start();
        return server;
    }

    /** The value for the yahtzee.server property, like http://127.0.0.1:PORT. */
    public String url() {
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received for one action or path, oldest first. */
    public List<JSONObject> received(String action) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (received) {
            for (JSONObject request : received) {
                if (action.equals(request.optString("action")) || request.optString("path").endsWith("/" + action)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        byte[] answer = new byte[0];
        try {
            JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            request.put("path", path);
            received.add(request);
            String name = path.endsWith("/game_y.php") ? request.optString("action") : path.substring(path.lastIndexOf('/') + 1);
            Action action = actions.get(name);
            if (action == null) {
                code = 404;
            } else {
                JSONObject reply = new JSONObject();
                action.answer(request, reply);
                if (!reply.has("status")) {
                    reply.put("status", "ok");
                }
                answer = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            code = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }

    private void sessionStart(JSONObject request, JSONObject reply) {
    }

    /**
     * Registering again from the same Facebook id, or without one from the same device, finds the
     * account made before, so the requests the game sends at start all get one account.
     */
    private void userRegister(JSONObject request, JSONObject reply) throws JSONException {
        String fbId = request.optString("fb_id");
        String devId = request.optString("dev_id");
        User user = null;
        synchronized (users) {
            for (User u : users.values()) {
                if (fbId.isEmpty() ? !devId.isEmpty() && devId.equals(u.devId) && u.fbId.isEmpty() : fbId.equals(u.fbId)) {
                    user = u;
                }
            }
        }
        if (user == null) {
            user = new User(String.valueOf(nextId++));
            user.name = "Player " + user.internalId;
            users.put(user.internalId, user);
        }
        user.devId = devId;
        user.fbId = fbId;
        if (request.has("name")) {
            user.name = request.getString("name");
        }
        account(user, reply);
    }

    /** A user from before this server started is taken on under the id the game keeps. */
    private void userAccount(JSONObject request, JSONObject reply) throws JSONException {
        String id = request.getString("internal_id");
        User user = users.get(id);
        if (user == null) {
            user = new User(id);
            user.devId = request.optString("dev_id");
            user.fbId = request.optString("fb_id");
            user.name = request.optString("name", "Player " + id);
            users.put(id, user);
        }
        account(user, reply);
        // No tournament prize is waiting until tournaments are served.
        reply.put("tournament_prize", 0);
        JSONArray items = new JSONArray();
        for (String item : user.items) {
            items.put(new JSONObject().put("id", item));
        }
        reply.put("items", items);
    }

    private void account(User user, JSONObject reply) throws JSONException {
        reply.put("internal_id", user.internalId);
        reply.put("user_name", user.name);
        // No avatar images are served yet; the game keeps its default avatar.
        reply.put("user_avatar", "");
    }

    private void skus(JSONObject request, JSONObject reply) throws JSONException {
        reply.put("skus", new JSONArray(skus));
    }
}
