// Stands in for the game's server: a small HTTP server on loopback that answers the game's requests
// from its own in-memory state, computed from what it was sent. Requests without their own endpoint
// go to game_y.php and name their action in "action"; the others are named by their path (sku_y.php).
// Replies carry "status" ("ok" or "fail"), an optional "message" and the action's fields.
package net.lannetec.yahtzee.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private static final String HOST = "127.0.0.1";
    /** Where the replies send the game for keep-alives, avatars and icons; the game redirects it here. */
    private static final String BASE = "http://game-server.example/api/v1/";
    /** The product id this server sells: the remove-ads purchase the game names. */
    private static final String SKU = "iap_yahtzee_dice_removeads_1";

    /** One account, keyed by its internal id. */
    public static class User {
        public final String internalId;
        public String devId = "";
        public String fbId = "";
        public String name;

        User(String internalId) {
            this.internalId = internalId;
        }
    }

    /** One timed tournament of a class; the classes link to the ones made before and after. */
    public static class Tournament {
        public final String id;
        public final String name;
        public final int bet;
        /** Chips and add rolls for places 1, 2 and 3. */
        public final int[] prizeChips;
        public final int[] prizeRolls;
        public String prev;
        public String next;
        /** When it ends, in milliseconds; a test may end it early by setting it to 0. */
        public long end;
        /** Each player's best score by internal id, in the order the players first sent one. */
        public final Map<String, Integer> scores = new LinkedHashMap<>();
        /** The internal ids of the winners who claimed their prize. */
        public final Set<String> claimed = new HashSet<>();

        Tournament(String id, String name, long seconds, int bet, int[] prizeChips, int[] prizeRolls) {
            this.id = id;
            this.name = name;
            this.end = System.currentTimeMillis() + seconds * 1000;
            this.bet = bet;
            this.prizeChips = prizeChips;
            this.prizeRolls = prizeRolls;
        }

        long secondsLeft() {
            return Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
        }

        /** The player's place from 1, or 0 without a score. */
        int place(String internalId) {
            return ranked(scores).indexOf(internalId) + 1;
        }

        /** Whether it has ended with the player among the prizes, not claimed yet. */
        boolean prizeWaits(String internalId) {
            int place = place(internalId);
            return secondsLeft() == 0 && place > 0 && place <= prizeChips.length && !claimed.contains(internalId);
        }
    }

    /** A match between a user and this server's bot, which plays its turns itself. */
    public static class Match {
        public final String id, userId, botId;
        /** The bot's move by round, so a round asked again gets the same move. */
        public final Map<Integer, JSONObject> moves = new HashMap<>();
        /** The multiplayer_result the game sent, or null. */
        public JSONObject result;

        Match(String id, String userId, String botId) {
            this.id = id;
            this.userId = userId;
            this.botId = botId;
        }
    }

    /** Fills the reply to one request; a refusal sets "status" to "fail" and a "message". */
    interface Action {
        void answer(JSONObject request, JSONObject reply) throws JSONException;
    }

    /** Accounts by internal id, in the order they were made. */
    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());
    /** Every request body as it came, with its "path" and the time it came ("at", ms) added. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Tournaments by class, in the order the classes link. */
    public final Map<String, Tournament> tournaments = new LinkedHashMap<>();
    /** Multiplayer matches by game id, in the order they were made. */
    public final Map<String, Match> matches = Collections.synchronizedMap(new LinkedHashMap<String, Match>());
    /** The shop, read from shop.json beside this class: products by shop_resources type, promo codes. */
    public final JSONObject shop;
    /** When the shop's offers end, in milliseconds; a test may end them early by setting it to 0. */
    public long offerEnd;
    /** The original JSON of each purchase whose signature checked out, oldest first. */
    public final List<JSONObject> purchases = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The history of grants each user synced last (points_sync), by internal id. */
    public final Map<String, JSONArray> points = Collections.synchronizedMap(new HashMap<String, JSONArray>());
    /** The ad config (ads always on): the chance (0-100) of an interstitial by place, banners by screen. */
    public final Map<String, Integer> interstitialChances = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** "top" or "bottom"; a screen not named hides the banner. */
    public final Map<String, String> banners = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Action> actions = new HashMap<>();
    /** The plain PNG image served for every avatar and icon. */
    private final byte[] png;
    private final Random random = new Random();
    private final HttpServer http;
    private int nextId = 1;

    private GameServer(int port) throws IOException {
        actions.put("session_start", this::sessionStart);
        actions.put("user_register", this::userRegister);
        actions.put("user_account", this::userAccount);
        actions.put("sku_y.php", this::skus);
        actions.put("multiplayer_search", this::multiplayerSearch);
        actions.put("multiplayer_search_again", this::multiplayerSearch);
        actions.put("multiplayer_opponent", this::multiplayerOpponent);
        actions.put("keep_alive.php", this::keepAlive);
        actions.put("multiplayer_result", this::multiplayerResult);
        actions.put("tournament_get_info", this::tournamentGetInfo);
        actions.put("tournament_accept", this::tournamentAccept);
        actions.put("tournament_result", this::tournamentResult);
        actions.put("tournament_get_prize", this::tournamentGetPrize);
        actions.put("tournament_claim_prize", this::tournamentClaimPrize);
        actions.put("halloffame_categories", this::hallOfFameCategories);
        actions.put("halloffame_category", this::hallOfFameCategory);
        tournament("1hr", "Hourly Tournament", 3600, 100, new int[] {2000, 1000, 500}, new int[] {10, 5, 3});
        tournament("24hr", "Daily Tournament", 86400, 500, new int[] {10000, 5000, 2500}, new int[] {30, 15, 10});
        tournament("7d", "Weekly Tournament", 604800, 5000, new int[] {50000, 25000, 10000}, new int[] {100, 50, 25});
        actions.put("shop_resources", this::shopResources);
        actions.put("inapp_y.php", this::inapp);
        actions.put("promo_code", this::promoCode);
        actions.put("points_sync", this::pointsSync);
        actions.put("single_start", this::singleStart);
        actions.put("single_result", this::singleResult);
        actions.put("single_leaderboard", this::singleLeaderboard);
        actions.put("terminated", this::terminated);
        actions.put("user_stats", this::userStats);
        actions.put("user_change_name", this::userChangeName);
        actions.put("ad_module.php", this::adConfig);
        try (InputStream in = GameServer.class.getResourceAsStream("shop.json")) {
            shop = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            offerEnd = System.currentTimeMillis() + shop.getLong("offer_hours") * 3600 * 1000;
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(110, 110, BufferedImage.TYPE_INT_RGB), "png", image);
        png = image.toByteArray();
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        http.createContext("/", this::handle);
        http.createContext("/api/v1/avatars/", this::avatar);
        http.createContext("/api/v1/icons/", this::avatar);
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
            request.put("path", path).put("at", System.currentTimeMillis());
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
                answer = (name.equals("ad_module.php") ? encodeAdConfig(reply.toString()) : reply.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            code = 400;
        }
        send(exchange, code, "application/json; charset=utf-8", answer);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private void sessionStart(JSONObject request, JSONObject reply) {
    }

    /** The ad config, with Appodeal as the one network. */
    private void adConfig(JSONObject request, JSONObject reply) throws JSONException {
        reply.put("ad_module_active", 1);
        reply.put("ad_network", new JSONArray().put(new JSONObject().put("ad_network_id", "appodeal").put("app_id", "").put("dev_id", "")));
        JSONArray fullscreen = new JSONArray();
        JSONArray banner = new JSONArray();
        synchronized (interstitialChances) {
            for (Map.Entry<String, Integer> chance : interstitialChances.entrySet()) {
                fullscreen.put(new JSONObject().put("id", chance.getKey()).put("chance", String.valueOf(chance.getValue())));
            }
        }
        synchronized (banners) {
            for (Map.Entry<String, String> show : banners.entrySet()) {
                banner.put(new JSONObject().put("id", show.getKey()).put("show", show.getValue()));
            }
        }
        reply.put("fullscreen_showing_config", fullscreen);
        reply.put("banner_showing_config", banner);
    }

    /** The ad config travels as Base64 of the reversed Base64 of its JSON. */
    private static String encodeAdConfig(String json) {
        Base64.Encoder base64 = Base64.getEncoder();
        return base64.encodeToString(new StringBuilder(base64.encodeToString(json.getBytes(StandardCharsets.UTF_8))).reverse().toString().getBytes(StandardCharsets.UTF_8));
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
        reply.put("tournament_prize", prizeFlag(id));
        // The users own no items here.
        reply.put("items", new JSONArray());
    }

    private void account(User user, JSONObject reply) throws JSONException {
        reply.put("internal_id", user.internalId);
        reply.put("user_name", user.name);
        // No avatar images are served yet; the game keeps its default avatar.
        reply.put("user_avatar", "");
    }

    private void skus(JSONObject request, JSONObject reply) throws JSONException {
        reply.put("skus", new JSONArray().put(SKU));
    }

    private void tournament(String tournamentClass, String name, long seconds, int bet, int[] prizeChips, int[] prizeRolls) {
        Tournament t = new Tournament("t_" + tournamentClass, name, seconds, bet, prizeChips, prizeRolls);
        for (Map.Entry<String, Tournament> last : tournaments.entrySet()) {
            t.prev = last.getKey();
        }
        if (t.prev != null) {
            tournaments.get(t.prev).next = tournamentClass;
        }
        tournaments.put(tournamentClass, t);
    }

    private Tournament tournamentById(String id) {
        for (Tournament t : tournaments.values()) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The first ended tournament where the player placed among the prizes and has not claimed. */
    private Tournament prizeFor(String internalId) {
        for (Tournament t : tournaments.values()) {
            if (t.prizeWaits(internalId)) {
                return t;
            }
        }
        return null;
    }

    /** The reply's tournament_prize: 1 while a prize waits for the player. */
    private int prizeFlag(String internalId) {
        return prizeFor(internalId) == null ? 0 : 1;
    }

    /** The ids by value, highest first; equal values keep their order. */
    private static List<String> ranked(Map<String, Integer> values) {
        List<String> ids = new ArrayList<>(values.keySet());
        ids.sort((a, b) -> values.get(b) - values.get(a));
        return ids;
    }

    /** The standings rows of a ranking: position, name, score and id. */
    private JSONArray records(Map<String, Integer> scores) throws JSONException {
        JSONArray records = new JSONArray();
        List<String> ids = ranked(scores);
        for (int i = 0; i < ids.size(); i++) {
            records.put(new JSONObject().put("position", i + 1).put("name", name(ids.get(i)))
                    .put("scores", scores.get(ids.get(i))).put("user_id", ids.get(i)));
        }
        return records;
    }

    private String name(String internalId) {
        User user = users.get(internalId);
        return user == null ? "Player " + internalId : user.name;
    }

    private static void fail(JSONObject reply, String message) throws JSONException {
        reply.put("status", "fail");
        reply.put("message", message);
    }

    private void standings(Tournament t, String internalId, JSONObject reply) throws JSONException {
        reply.put("time_left", t.secondsLeft());
        reply.put("prize_places", t.prizeChips.length);
        reply.put("records", records(t.scores));
        reply.put("tournament_prize", prizeFlag(internalId));
    }

    private void tournamentGetInfo(JSONObject request, JSONObject reply) throws JSONException {
        Tournament t = tournaments.get(request.optString("class"));
        if (t == null) {
            fail(reply, "No such tournament");
            return;
        }
        reply.put("tournament_id", t.id);
        reply.put("tournament_name", t.name);
        reply.put("bet", t.bet);
        JSONArray chips = new JSONArray();
        JSONArray rolls = new JSONArray();
        for (int i = 0; i < t.prizeChips.length; i++) {
            chips.put(new JSONObject().put("prize", t.prizeChips[i]));
            rolls.put(new JSONObject().put("prize", t.prizeRolls[i]));
        }
        reply.put("prizes_chips", chips);
        reply.put("prizes_rolls", rolls);
        reply.put("prev_tourn_class", t.prev);
        reply.put("next_tourn_class", t.next);
        standings(t, request.getString("internal_id"), reply);
    }

    private void tournamentAccept(JSONObject request, JSONObject reply) throws JSONException {
        Tournament t = tournamentById(request.optString("tournament_id"));
        if (t == null || t.secondsLeft() == 0) {
            fail(reply, "The tournament has ended");
        }
    }

    /** A score counts while the tournament runs, and only a player's best one. */
    private void tournamentResult(JSONObject request, JSONObject reply) throws JSONException {
        Tournament t = tournamentById(request.optString("tournament_id"));
        if (t == null) {
            fail(reply, "No such tournament");
            return;
        }
        String id = request.getString("internal_id");
        int scores = request.getInt("scores");
        if (t.secondsLeft() > 0 && (!t.scores.containsKey(id) || scores > t.scores.get(id))) {
            t.scores.put(id, scores);
        }
        standings(t, id, reply);
    }

    private void prize(Tournament t, String internalId, JSONObject reply) throws JSONException {
        int place = t.place(internalId);
        reply.put("tournament_name", t.name);
        reply.put("tournament_id", t.id);
        reply.put("congr_message", "You took place " + place + " in the " + t.name + "!");
        reply.put("prize_chips", t.prizeChips[place - 1]);
        reply.put("prize_rolls", t.prizeRolls[place - 1]);
        reply.put("scores", t.scores.get(internalId));
        reply.put("place", place);
        JSONArray winners = new JSONArray();
        List<String> ranking = ranked(t.scores);
        for (int i = 0; i < Math.min(ranking.size(), t.prizeChips.length); i++) {
            winners.put(new JSONObject().put("name", name(ranking.get(i)))
                    .put("prize_chips", t.prizeChips[i]).put("prize_rolls", t.prizeRolls[i]).put("scores", t.scores.get(ranking.get(i))));
        }
        reply.put("winners", winners);
    }

    private void tournamentGetPrize(JSONObject request, JSONObject reply) throws JSONException {
        Tournament t = prizeFor(request.getString("internal_id"));
        if (t == null) {
            fail(reply, "No prize is waiting");
            return;
        }
        prize(t, request.getString("internal_id"), reply);
    }

    /** Grants a prize once; the reply also carries the next unclaimed prize, if any. */
    private void tournamentClaimPrize(JSONObject request, JSONObject reply) throws JSONException {
        String id = request.getString("internal_id");
        Tournament t = tournamentById(request.optString("tournament_id"));
        if (t == null || !t.prizeWaits(id)) {
            fail(reply, "There is no prize to claim");
            return;
        }
        t.claimed.add(id);
        int place = t.place(id);
        reply.put("claimed_prize_chips", t.prizeChips[place - 1]);
        reply.put("claimed_prize_rolls", t.prizeRolls[place - 1]);
        Tournament next = prizeFor(id);
        if (next != null) {
            prize(next, id, reply);
        }
    }

    /**
     * Pairs the user with a new bot; a search again with the last game's id meets the same bot.
     * The keep-alive URL and the avatar are this server's own.
     */
    private void multiplayerSearch(JSONObject request, JSONObject reply) throws JSONException {
        String userId = request.getString("internal_id");
        Match last = matches.get(request.optString("last_game_id"));
        String botId = last != null ? last.botId : "bot" + nextId++;
        Match match = new Match(String.valueOf(nextId++), userId, botId);
        matches.put(match.id, match);
        reply.put("multiplayer_game_id", match.id);
        reply.put("server", BASE + "multiplayer/" + match.id + "/keep_alive.php");
        reply.put("opponent_id", botId);
        reply.put("opponent_name", "Robot " + botId.substring(3));
        reply.put("opponent_items", new JSONArray().put(new JSONObject().put("id", "dices_red")));
        reply.put("opponent_avatar", BASE + "avatars/" + botId + ".png");
        int[] user = record(userId), bot = record(botId);
        reply.put("user_total_games", user[0]);
        reply.put("user_total_wins", user[1]);
        reply.put("opponent_total_games", bot[0]);
        reply.put("opponent_total_wins", bot[1]);
    }

    /**
     * The bot's turn: one roll of five dice and the open category of its sheet (score -1 in
     * remote_player) where they score most.
     */
    private void multiplayerOpponent(JSONObject request, JSONObject reply) throws JSONException {
        Match match = match(request.getString("game_id"));
        JSONObject move = match.moves.get(request.getInt("current_round"));
        if (move == null) {
            int[] dice = new int[5];
            JSONArray faces = new JSONArray();
            for (int i = 0; i < dice.length; i++) {
                dice[i] = 1 + random.nextInt(6);
                faces.put(dice[i]);
            }
            JSONArray sheet = request.getJSONArray("remote_player");
            String combo = null;
            int best = -1;
            for (int i = 0; i < sheet.length(); i++) {
                JSONObject cell = sheet.getJSONObject(i);
                int score = score(cell.getString("combo"), dice);
                if (cell.getInt("score") < 0 && score > best) {
                    combo = cell.getString("combo");
                    best = score;
                }
            }
            move = new JSONObject().put("dices", faces).put("combo", combo);
            match.moves.put(request.getInt("current_round"), move);
        }
        reply.put("dices", move.get("dices"));
        reply.put("combo", move.get("combo"));
    }

    /** What five dice (faces 1-6) score in a category. */
    private static int score(String combo, int[] dice) {
        String[] upper = {"aces", "twos", "threes", "fours", "fives", "sixes"};
        int[] count = new int[7];
        int sum = 0, most = 0, pairs = 0, run = 0, longest = 0;
        for (int die : dice) {
            count[die]++;
            sum += die;
        }
        for (int face = 1; face <= 6; face++) {
            most = Math.max(most, count[face]);
            pairs += count[face] == 2 ? 1 : 0;
            run = count[face] > 0 ? run + 1 : 0;
            longest = Math.max(longest, run);
            if (upper[face - 1].equals(combo)) {
                return count[face] * face;
            }
        }
        switch (combo) {
            case "3_of_a_kind": return most >= 3 ? sum : 0;
            case "4_of_a_kind": return most >= 4 ? sum : 0;
            case "full_house": return most == 3 && pairs == 1 ? 25 : 0;
            case "s_straight": return longest >= 4 ? 30 : 0;
            case "l_straight": return longest == 5 ? 40 : 0;
            case "yahtzee": return most == 5 ? 50 : 0;
            default: return sum;
        }
    }

    /** A match's keep-alive; an unknown match gets no answer (400), as a lost connection would. */
    private void keepAlive(JSONObject request, JSONObject reply) throws JSONException {
        String[] path = request.getString("path").split("/");
        match(path[path.length - 2]);
    }

    /** Keeps the match's first result. */
    private void multiplayerResult(JSONObject request, JSONObject reply) throws JSONException {
        Match match = match(request.getString("multiplayer_game_id"));
        if (match.result == null) {
            match.result = request;
        }
        reply.put("tournament_prize", prizeFlag(request.getString("internal_id")));
    }

    private Match match(String id) throws JSONException {
        Match match = matches.get(id);
        if (match == null) {
            throw new JSONException("no match " + id);
        }
        return match;
    }

    /** The matches with a result that a user or bot played, won and lost, a higher score winning. */
    private int[] record(String id) throws JSONException {
        int[] record = new int[3];
        synchronized (matches) {
            for (Match match : matches.values()) {
                if (match.result != null && (id.equals(match.userId) || id.equals(match.botId))) {
                    int diff = match.result.getInt("scores") - match.result.getInt("opponent_scores");
                    diff = id.equals(match.userId) ? diff : -diff;
                    record[0]++;
                    record[1] += diff > 0 ? 1 : 0;
                    record[2] += diff < 0 ? 1 : 0;
                }
            }
        }
        return record;
    }

    /** An avatar or a hall of fame icon: a plain PNG image. */
    private void avatar(HttpExchange exchange) throws IOException {
        received.add(new JSONObject(Collections.singletonMap("path", exchange.getRequestURI().getPath())));
        send(exchange, 200, "image/png", png);
    }

    /** The products of one type; an offer tells the time it has left, 0 once it has ended. */
    private void shopResources(JSONObject request, JSONObject reply) throws JSONException {
        JSONArray products = shop.getJSONObject("products").optJSONArray(request.optString("type"));
        if (products == null) {
            fail(reply, "No such products.");
            return;
        }
        products = new JSONArray(products.toString());
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).has("resources")) {
                products.getJSONObject(i).put("timeleft", Math.max(0, offerEnd - System.currentTimeMillis()));
            }
        }
        reply.put("product", products);
    }

    /** A purchase is good when its signature is the Base64 SHA-256 digest of its JSON, as the billing stand-in signs. */
    private void inapp(JSONObject request, JSONObject reply) throws JSONException {
        String data = request.getString("data");
        String digest;
        try {
            digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new JSONException(e.toString());
        }
        if (digest.equals(request.getString("signature"))) {
            purchases.add(new JSONObject(data));
            reply.put("success", 1);
        } else {
            fail(reply, "The purchase could not be verified.");
            reply.put("success", 0);
        }
    }

    private void promoCode(JSONObject request, JSONObject reply) throws JSONException {
        JSONObject code = shop.getJSONObject("promo_codes").optJSONObject(request.optString("code"));
        if (code == null) {
            fail(reply, "This promo code is not valid.");
            return;
        }
        int addrolls = code.getInt("addrolls"), chips = code.getInt("chips");
        reply.put("addrolls", addrolls).put("chips", chips);
        reply.put("message", "You got " + (addrolls > 0 ? addrolls + " add rolls." : chips + " chips."));
    }

    /**
     * The user's figures from what the game sent: single games started and their best result,
     * the matches played and won against the bot, tournament games and the places in the ended
     * tournaments.
     */
    private void userStats(JSONObject request, JSONObject reply) throws JSONException {
        String id = request.optString("internal_id");
        int singles = 0, best = 0, tournamentGames = 0;
        for (JSONObject sent : received("single_start")) {
            singles += id.equals(sent.optString("internal_id")) ? 1 : 0;
        }
        for (JSONObject sent : received("single_result")) {
            best = id.equals(sent.optString("internal_id")) ? Math.max(best, sent.optInt("scores")) : best;
        }
        for (JSONObject sent : received("tournament_result")) {
            tournamentGames += id.equals(sent.optString("internal_id")) ? 1 : 0;
        }
        int[] record = record(id);
        int games = record[0], wins = record[1], loses = record[2];
        int[] places = new int[4];
        for (Tournament t : tournaments.values()) {
            int place = t.secondsLeft() == 0 ? t.place(id) : 0;
            places[place <= 3 ? place : 0]++;
        }
        reply.put("single_total_games", singles).put("single_best_result", best);
        reply.put("multi_total_games", games).put("multi_total_wins", wins).put("multi_total_loses", loses);
        reply.put("multi_wins_percent", games == 0 ? 0 : wins * 100 / games);
        reply.put("tournament_1st", places[1]).put("tournament_2nd", places[2]).put("tournament_3rd", places[3]);
        reply.put("tournament_total_games", tournamentGames);
    }

    /** Refuses an empty name and one another user has. */
    private void userChangeName(JSONObject request, JSONObject reply) throws JSONException {
        String name = request.optString("name").trim();
        User user = users.get(request.optString("internal_id"));
        if (name.isEmpty() || user == null) {
            fail(reply, "Enter a name.");
            return;
        }
        synchronized (users) {
            for (User u : users.values()) {
                if (u != user && name.equalsIgnoreCase(u.name)) {
                    fail(reply, "This name is taken.");
                    return;
                }
            }
        }
        user.name = name;
    }

    /** A single-player game began with this bet; the game takes the chips itself. */
    private void singleStart(JSONObject request, JSONObject reply) {
    }

    /** Answers today's leaderboard, which counts this result. */
    private void singleResult(JSONObject request, JSONObject reply) throws JSONException {
        leaderboard("today", reply);
        reply.put("tournament_prize", prizeFlag(request.getString("internal_id")));
    }

    private void singleLeaderboard(JSONObject request, JSONObject reply) throws JSONException {
        leaderboard(request.optString("period"), reply);
    }

    /** Each player's best single-player score of the period (today, week or all_time), highest first. */
    private void leaderboard(String period, JSONObject reply) throws JSONException {
        long since = period.equals("all_time") ? 0 : java.time.LocalDate.now().minusDays(period.equals("week") ? 6 : 0)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Integer> best = new LinkedHashMap<>();
        for (JSONObject result : received("single_result")) {
            if (result.getLong("at") >= since) {
                best.merge(result.getString("internal_id"), result.getInt("scores"), Math::max);
            }
        }
        reply.put("records", records(best));
    }

    /** A game given up or broken off; the bet stays lost. */
    private void terminated(JSONObject request, JSONObject reply) throws JSONException {
        reply.put("tournament_prize", prizeFlag(request.getString("internal_id")));
    }

    /** The game sends its whole history of grants, each entry followed by a comma. */
    private void pointsSync(JSONObject request, JSONObject reply) throws JSONException {
        points.put(request.optString("internal_id"), new JSONArray("[" + request.optString("history").replaceAll(",$", "") + "]"));
    }

    /**
     * The hall of fame's categories: id, button text, title, description and the action whose
     * requests rank the users. Multiplayer counts the matches won, the others take the best score.
     */
    private static final String[][] HALL_OF_FAME = {
        {"single", "Single player", "Best single game", "The highest score of one single-player game", "single_result"},
        {"multi", "Multiplayer", "Multiplayer wins", "Matches won against an opponent", "multiplayer_result"},
        {"tournament", "Tournament", "Best tournament game", "The highest score of one tournament game", "tournament_result"},
    };

    private void hallOfFameCategories(JSONObject request, JSONObject reply) throws JSONException {
        JSONArray categories = new JSONArray();
        for (String[] c : HALL_OF_FAME) {
            categories.put(new JSONObject().put("cat_id", c[0]).put("cat_name", c[1]).put("cat_title", c[2])
                    .put("cat_description", c[3]).put("cat_icon", BASE + "icons/" + c[0] + ".png"));
        }
        reply.put("categories", categories);
    }

    /** The users ranked by the requests they sent for the category's action, best first. */
    private void hallOfFameCategory(JSONObject request, JSONObject reply) throws JSONException {
        String[] category = null;
        for (String[] c : HALL_OF_FAME) {
            if (c[0].equals(request.optString("cat_id"))) {
                category = c;
            }
        }
        if (category == null) {
            fail(reply, "No such category");
            return;
        }
        boolean wins = category[0].equals("multi");
        Map<String, Integer> values = new LinkedHashMap<>();
        for (JSONObject sent : received(category[4])) {
            int scores = sent.optInt("scores");
            if (wins) {
                values.merge(sent.optString("internal_id"), scores > sent.optInt("opponent_scores") ? 1 : 0, Integer::sum);
            } else {
                values.merge(sent.optString("internal_id"), scores, Math::max);
            }
        }
        JSONArray list = new JSONArray();
        for (String id : ranked(values)) {
            list.put(new JSONObject().put("internal_id", id).put("name", name(id))
                    .put("data_block", (wins ? "Wins: " : "Score: ") + values.get(id))
                    .put("icon", BASE + "avatars/" + id + ".png"));
        }
        reply.put("hall_list", list);
    }
}
