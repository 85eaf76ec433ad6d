/*
 * Wraps each server action in a static method that builds a JSON parameter object, usually with an
 * "action" field, and hands it to HttpClient.send along with a listener for the reply. Most
 * request methods first read the shared static loggedIn flag. When it is false, ensureUserSession
 * either registers a new account or loads the stored one, and the original request is sent only
 * after that reply has VALID_SUCCESS status; otherwise the session failure goes to the caller's
 * listener. Both session handlers set loggedIn and store the internal ID and user name. Some
 * handlers act on replies themselves: they build tournament prize screens, grant chips and extra
 * rolls, or show popups, using the static game reference set by the constructor.
 */
package net.lannetec.yahtzee.server.api;

import java.util.HashMap;

import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.board.SingleGame;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseListener;
import net.lannetec.yahtzee.server.api.HttpClient.Response;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseStatus;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.GiftScreen;
import net.lannetec.yahtzee.goalscreen.PopupDialog;
import net.lannetec.yahtzee.goalscreen.TournamentPrizeScreen;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.YahtzeeGame;

public class ServerApi {
    /**
     * Shared by every request method that has a session gate. Only the two session reply handlers
     * set it to true, and constructing a ServerApi resets it to false, so the next gated request
     * goes through ensureUserSession again.
     */
    private static boolean loggedIn = false;
    /**
     * Static and assigned only by the constructor. Reply handlers use it for the current screen,
     * assets, avatar and version control, so an instance must exist before any such handler runs.
     */
    static YahtzeeGame game;

    public ServerApi(YahtzeeGame g) {
        // Resets the session even if a previous instance had logged in.
        loggedIn = false;
        game = g;
    }

    /**
     * One row of the winners list in a tournament prize reply, passed to TournamentPrizeScreen
     * inside an Array.
     */
    public static class Winner {
        public String name;
        public int prize;
        public int bonus;
        public int score;

        /**
         * The parameter names differ from the fields: chips goes to prize, rolls to bonus and
         * scores to score. The prize parsers pass the JSON values prize_chips, prize_rolls and
         * scores in that order.
         */
        public Winner(String name, int chips, int rolls, int scores) {
            this.name = name;
            this.prize = chips;
            this.bonus = rolls;
            this.score = scores;
        }
    }

    /**
     * Lets the session methods hand their raw reply to whatever should run next. The gated request
     * methods use it to send their deferred request or to forward a failure.
     */
    public interface ResponseCallback {
        void onResponse(Response r);
    }

    /**
     * An empty internalID preference means no account has been stored, so a registration is sent.
     * Otherwise the stored account is loaded. Both handlers write internalID on success, so after
     * one successful registration later sessions use loadUserAccount. The method does not check
     * loggedIn itself, so every call sends a session request.
     */
    public static void ensureUserSession(final ResponseCallback callback) {
        if (GamePrefs.getString("internalID").isEmpty()) {
            registerUser(callback);
        } else {
            loadUserAccount(callback);
        }
    }

    /**
     * Sends session_start directly, with no session gate and no listener, so the reply is not
     * handled here.
     */
    public static void startSession() {
        org.json.JSONObject params = new org.json.JSONObject();
        // If put throws, the catch swallows it and the request still goes out with whatever fields
        // were added before the failure. Every builder in this class follows the same pattern.
        try {
            params.put("action", "session_start");
        } catch (org.json.JSONException e) {

        }
        HttpClient.send(null, params);
    }

    /**
     * Requests the stats of the account identified by internal_id. The caller's listener receives
     * either the stats reply or the session failure.
     */
    public static void fetchUserStats(final String internal_id, final ResponseListener listener) {
        // The parameters are built before the session check, and the object is final so the
        // anonymous callback can capture it and send the same object later.
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "user_stats");
            params.put("internal_id", internal_id);
        } catch (org.json.JSONException e) {

        }
        // This gate appears in most request methods. When not logged in, the request waits in the
        // session callback and is sent only after a successful register or account reply. When
        // already logged in, it is sent at once.
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        // On failure the listener receives the session reply itself, not a stats
                        // reply, so callers must handle registration or account errors through the
                        // same listener.
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Announces the start of a single-player game with the given bet. No listener is attached, so
     * nothing here reacts to the reply.
     */
    public static void startSingleGame(final int bet) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "single_start");
            params.put("bet", bet);
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    // This branch has no else, so when the session step fails the start request is
                    // simply not sent, and nothing is reported.
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(null, params);
                    }
                }
            });
        } else {
            HttpClient.send(null, params);
        }
    }

    /**
     * Sends the finished single-player result. Scores, extra rolls and move history come from the
     * player, while the bet, target and elapsed time come from the caller.
     */
    public static void submitSingleResult(final int bet, final int target, final Player player, final long time, final ResponseListener listener) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "single_result");
            params.put("scores", player.getScores());
            params.put("addrolls", player.addRolls);
            params.put("time", time);
            params.put("bet", bet);
            params.put("target", target);
            params.put("history", player.getHistory());
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * The period string is sent unchanged, and the server's reply goes straight to the listener.
     */
    public static void fetchSingleLeaderboard(final String period, final ResponseListener listener) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "single_leaderboard");
            params.put("period", period);
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Asks for the tournament of the given class. The caller's listener parses the reply.
     */
    public static void fetchTournamentInfo(final String tournamentClass, final ResponseListener listener) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "tournament_get_info");
            params.put("class", tournamentClass);
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Joins the tournament with the given ID. The outcome is left entirely to the listener.
     */
    public static void acceptTournament(final String tournamentId, final ResponseListener listener) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "tournament_accept");
            params.put("tournament_id", tournamentId);
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Reports a single int score for a tournament round, unlike the result methods, which send
     * player.getScores().
     */
    public static void submitTournamentRound(final String tournamentId, final int scores, final ResponseListener listener) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "tournament_round");
            params.put("tournament_id", tournamentId);
            params.put("scores", scores);
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Scores and extra rolls are taken from the arguments, not from the player. The player is used
     * only for its move history.
     */
    public static void submitTournamentResult(final Player player, final int scores, final int addrolls, final long time, final String tournamentId, final ResponseListener listener) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "tournament_result");
            params.put("tournament_id", tournamentId);
            params.put("scores", scores);
            params.put("addrolls", addrolls);
            params.put("time", time);
            params.put("history", player.getHistory());
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Has no caller listener, and the reply drives the UI directly. loadUserAccount,
     * submitMultiplayerResult and submitGameTerminated call it when their reply carries
     * tournament_prize equal to 1.
     */
    public static void fetchTournamentPrize() {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "tournament_get_prize");
        } catch (org.json.JSONException e) {

        }

        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                // Any non-success status, including a forwarded session failure, is ignored here
                // with no popup.
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        // Every field is required. If any getString or getInt throws because the
                        // key is missing, control jumps to the catch, which only logs, and no
                        // prize screen is shown.
                        String tournament_name = r.json.getString("tournament_name");
                        String tournament_id = r.json.getString("tournament_id");
                        String congratulation_message = r.json.getString("congr_message");
                        int prize_chips = r.json.getInt("prize_chips");
                        int prize_rolls = r.json.getInt("prize_rolls");
                        int scores = r.json.getInt("scores");
                        int place = r.json.getInt("place");

                        com.badlogic.gdx.utils.Array<Winner> winners = new com.badlogic.gdx.utils.Array<Winner>();

                        org.json.JSONArray jsonWinners = r.json.getJSONArray("winners");

                        // Each JSON entry becomes one Winner in the same order. For example, a
                        // winners array of three objects yields an Array of three Winner rows.
                        for (int i = 0; i < jsonWinners.length(); i++) {
                            winners.add(new Winner(
                                jsonWinners.getJSONObject(i).getString("name"),
                                jsonWinners.getJSONObject(i).getInt("prize_chips"),
                                jsonWinners.getJSONObject(i).getInt("prize_rolls"),
                                jsonWinners.getJSONObject(i).getInt("scores")
                            ));
                        }

                        // Assumes the active screen is a BaseScreen, because the cast would fail
                        // otherwise. That screen is passed to TournamentPrizeScreen and also
                        // performs the switch.
                        BaseScreen currentScreen = (BaseScreen) game.getScreen();
                        currentScreen.switchTo(new TournamentPrizeScreen(
                                currentScreen,
                                tournament_name,
                                tournament_id,
                                congratulation_message,
                                prize_chips,
                                prize_rolls,
                                scores,
                                place,
                                winners
                        ));
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("prize tournament exception: " + e.getMessage());
                    }
                }
            }
        };

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Claims the prize of the given tournament. The reply handler grants the rewards locally and
     * opens a gift screen.
     */
    public static void claimTournamentPrize(final String tournamentId) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "tournament_claim_prize");
            params.put("tournament_id", tournamentId);
        } catch (org.json.JSONException e) {

        }
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        // Both claimed amounts are read and granted before the optional
                        // next-tournament fields are parsed. If a later field is missing, the
                        // chips and rolls are already granted and only the screen switch is
                        // skipped.
                        int claimed_chips = r.json.getInt("claimed_prize_chips");
                        int claimed_rolls = r.json.getInt("claimed_prize_rolls");

                        // The second argument is a reason label passed to LocalProfile with each
                        // grant.
                        LocalProfile.getInstance().grantChips(claimed_chips, "tournament_prize_chips");
                        LocalProfile.getInstance().grantAddRolls(claimed_rolls, "tournament_prize_rolls");

                        BaseScreen currentScreen = (BaseScreen) game.getScreen();
                        // Stays null when the reply has no further prize to show, and GiftScreen
                        // then receives null.
                        TournamentPrizeScreen tScreen = null;

                        // In org.json, isNull is true both when the key is absent and when it
                        // holds JSON null, so either form skips building the prize screen.
                        if (!r.json.isNull("tournament_id")) {
                            String tournament_name = r.json.getString("tournament_name");
                            String tournament_id = r.json.getString("tournament_id");
                            String congratulation_message = r.json.getString("congr_message");
                            int prize_chips = r.json.getInt("prize_chips");
                            int prize_rolls = r.json.getInt("prize_rolls");
                            int scores = r.json.getInt("scores");
                            int place = r.json.getInt("place");

                            com.badlogic.gdx.utils.Array<Winner> winners = new com.badlogic.gdx.utils.Array<Winner>();

                            org.json.JSONArray jsonWinners = r.json.getJSONArray("winners");

                            // Parses the winners exactly as in fetchTournamentPrize.
                            for (int i = 0; i < jsonWinners.length(); i++) {
                                winners.add(new Winner(
                                        jsonWinners.getJSONObject(i).getString("name"),
                                        jsonWinners.getJSONObject(i).getInt("prize_chips"),
                                        jsonWinners.getJSONObject(i).getInt("prize_rolls"),
                                        jsonWinners.getJSONObject(i).getInt("scores")
                                ));
                            }

                            tScreen = new TournamentPrizeScreen(
                                    currentScreen,
                                    tournament_name,
                                    tournament_id,
                                    congratulation_message,
                                    prize_chips,
                                    prize_rolls,
                                    scores,
                                    place,
                                    winners
                            );
                        }

                        // GiftScreen receives the claimed amounts and the optional prize screen,
                        // with the current screen as its first argument.
                        currentScreen.switchTo(new GiftScreen(currentScreen, tScreen, claimed_chips, claimed_rolls));
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("claim exception: " + e.getMessage());
                    }
                } else {
                    // This branch also receives a failed session reply forwarded from the gate
                    // below, so a registration error is shown here with the server's message.
                    PopupDialog.show((BaseScreen) game.getScreen(), true, "Error!", r.message, null, PopupDialog.DialogType.ERROR, null, null);
                }
            }
        };

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Creates an account on the server. A name field is sent only when the user_name preference is
     * non-empty, so a blank preference leaves it out.
     */
    public static void registerUser(final ResponseCallback callback) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "user_register");
            if (! GamePrefs.getString("user_name").isEmpty()) {
                params.put("name", GamePrefs.getString("user_name"));
            }
        } catch (org.json.JSONException e) {

        }
        HttpClient.send(new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                // loggedIn is set before any field is parsed, so a successful reply that lacks
                // internal_id still counts as a session. Each field is read in its own try, so one
                // missing field does not stop the others from being stored.
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    loggedIn = true;
                    try {
                        GamePrefs.setString("internalID", r.json.getString("internal_id"));
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("internal id parsing error: " + e.getMessage());
                    }

                    try {
                        LocalProfile.getInstance().setUserName(r.json.getString("user_name"));
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("user name parsing error: " + e.getMessage());
                    }

                    try {
                        // Requests the avatar at 110 by 110. A null image leaves the previous
                        // game.avatar in place.
                        HttpClient.loadImage(r.json.getString("user_avatar"), 110.0F, 110.0F, new HttpClient.ImageCallback() {
                            @Override
                            public void onLoaded(com.badlogic.gdx.graphics.g2d.Sprite image) {
                                if (image != null) {
                                    game.avatar = image;
                                }
                            }
                        });
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("user avatar parsing error: " + e.getMessage());
                    }

                    // The version_control block is optional. Its message is shown only when allow
                    // equals 1.
                    if (!r.json.isNull("version_control")) {
                        try {
                            org.json.JSONObject vc = r.json.getJSONObject("version_control");

                            if (vc.getInt("allow") == 1) {
                                game.versionControl.showMessage(vc.getString("message"));
                            }
                        } catch (org.json.JSONException e) {
                            GameUtils.logDebug("version control parsing error: " + e.getMessage());
                        }
                    }

                    // After the account fields are stored, the current screen, if there is one, gets
                    // a callback with a null map.
                    if (game.getScreen() != null) {
                        ((BaseScreen)game.getScreen()).logCallback((HashMap) null);
                    }
                }

                // Runs for both success and failure, after the success fields above are stored.
                // This is how the gated request methods learn whether to send their deferred
                // request.
                if (callback != null) {
                    callback.onResponse(r);
                }
            }
        }, params);
    }

    /**
     * Unlike registerUser, this path also handles the tournament prize flag and the items list. It
     * shows no version message and does not call the screen back.
     */
    private static void loadUserAccount(final ResponseCallback callback) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "user_account");
            // Sends the locally stored profile name along with the account request.
            params.put("name", LocalProfile.getInstance().getUserName());
        } catch (org.json.JSONException e) {

        }
        HttpClient.send(new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    // Setting the flag before the prize check lets fetchTournamentPrize below skip
                    // its own session step and send at once.
                    loggedIn = true;
                    try {
                        GamePrefs.setString("internalID", r.json.getString("internal_id"));
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("internal id parsing error: " + e.getMessage());
                    }

                    try {
                        LocalProfile.getInstance().setUserName(r.json.getString("user_name"));
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("user name parsing error: " + e.getMessage());
                    }

                    try {
                        // If the key is missing, getInt throws and the catch logs. A value of 1
                        // starts a prize fetch that opens its own screen.
                        int tournament_prize = r.json.getInt("tournament_prize");

                        if (tournament_prize == 1) {
                            fetchTournamentPrize();
                        }
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("tournament prize parsing error: " + e.getMessage());
                    }

                    try {
                        // Each item's id is used as a preference key and set to 0. For example, an
                        // items array holding one object with id "a" results in setLong("a", 0). A
                        // missing items key only logs.
                        org.json.JSONArray items = r.json.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            GamePrefs.setLong(items.getJSONObject(i).getString("id"), 0L);
                        }
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("items parsing error: " + e.getMessage());
                    }

                    try {
                        // Same avatar handling as in registerUser.
                        HttpClient.loadImage(r.json.getString("user_avatar"), 110.0F, 110.0F, new HttpClient.ImageCallback() {
                            @Override
                            public void onLoaded(com.badlogic.gdx.graphics.g2d.Sprite image) {
                                if (image != null) {
                                    game.avatar = image;
                                }
                            }
                        });
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("user avatar parsing error: " + e.getMessage());
                    }
                }

                // As in registerUser, the caller is notified whatever the status.
                if (callback != null) {
                    callback.onResponse(r);
                }
            }
        }, params);
    }

    /**
     * A non-null, non-empty last_game_id selects multiplayer_search_again and sends that ID. Null
     * or empty selects a plain multiplayer_search. The bet is sent in both cases.
     */
    public static void searchMultiplayer(final int bet, final String last_game_id, final HttpClient.ResponseListener listener) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (last_game_id != null && !last_game_id.isEmpty()) {
                params.put("action", "multiplayer_search_again");
                params.put("last_game_id", last_game_id);
            } else {
                params.put("action", "multiplayer_search");
            }
            params.put("bet", bet);
        } catch (org.json.JSONException e) {

        }

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Sends both players' category scores so the server can answer with the opponent's move for
     * the given round. The game is identified by multiGame.title.
     */
    public static void fetchMultiplayerOpponent(final MultiGame multiGame, final Player player, final Player opponent, final int round, final HttpClient.ResponseListener listener) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "multiplayer_opponent");
            params.put("game_id", multiGame.title);
            params.put("current_round", round);
            // This inner try and the one below are separate, so a failure while building one array
            // drops only that array and keeps the other fields.
            try {
                org.json.JSONArray local_player = new org.json.JSONArray();
                org.json.JSONObject key_value;
                // Every index except 6, 7 and 15 yields one entry. If categoryScores had 16 slots,
                // 13 entries would be sent. ScoreTable.categoryKeys must have at least as many
                // entries as categoryScores.
                for (int i = 0; i < player.categoryScores.length; i++) {
                    if (i != 15 && i != 6 && i != 7) {
                        key_value = new org.json.JSONObject();
                        // Local entries are single-key objects mapping the category key to the
                        // score. The remote entries below use explicit combo and score fields.
                        key_value.put(ScoreTable.categoryKeys[i], player.categoryScores[i]);
                        local_player.put(key_value);
                    }
                }
                params.put("local_player", local_player);
            } catch (org.json.JSONException e) {

            }
            try {
                org.json.JSONArray remote_player = new org.json.JSONArray();
                org.json.JSONObject key_value;
                for (int i = 0; i < opponent.categoryScores.length; i++) {
                    if (i != 15 && i != 6 && i != 7) {
                        key_value = new org.json.JSONObject();
                        key_value.put("combo", ScoreTable.categoryKeys[i]);
                        key_value.put("score", opponent.categoryScores[i]);
                        remote_player.put(key_value);
                    }
                }
                params.put("remote_player", remote_player);
            } catch (org.json.JSONException e) {

            }
        } catch (org.json.JSONException e) {

        }
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Reports the end of a multiplayer game and has no caller listener. The only reaction to the
     * reply is a possible prize fetch.
     */
    public static void submitMultiplayerResult(final MultiGame multiGame) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "multiplayer_result");
            params.put("multiplayer_game_id", multiGame.title);
            params.put("scores", multiGame.player.getScores());
            params.put("addrolls", multiGame.player.addRolls);
            // The elapsed time is boxed as a Float before it is put.
            params.put("time", Float.valueOf(multiGame.elapsed));

            params.put("opponent_scores", multiGame.opponent.getScores());
            params.put("history", multiGame.player.getHistory());

            try {
                params.put("opponent_scores", multiGame.opponent.getScores());
            } catch (Exception e) {

            }
        } catch (org.json.JSONException e) {

        }
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                // Only a successful reply is inspected. Failures, including a forwarded session
                // failure, are dropped without notice.
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        int tournament_prize = r.json.getInt("tournament_prize");

                        if (tournament_prize == 1) {
                            fetchTournamentPrize();
                        }
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("result multi parsing error: " + e.getMessage());
                    }
                }
            }
        };
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Reports a game that ended early with the given cause. Extra fields depend on the game mode,
     * and the common fields follow the switch.
     */
    public static void submitGameTerminated(final Game finishedGame, String reason) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "terminated");

            switch (finishedGame.mode) {
                // In SINGLE mode the game must be a SingleGame, because its bonus is sent as the
                // target.
                case SINGLE:
                    params.put("game_type", "singleplayer");
                    params.put("bet", finishedGame.level);
                    params.put("target", ((SingleGame)finishedGame).bonus);
                    break;
                case MULTI:
                    params.put("game_type", "multiplayer");
                    params.put("bet", finishedGame.level);
                    // Any exception while reading the opponent's scores only leaves out
                    // opponent_scores. The rest of the request is unaffected.
                    try {
                        params.put("opponent_scores", ((MultiGame)finishedGame).opponent.getScores());
                    } catch (Exception e) {

                    }
                    break;
                // Tournament games add no mode-specific fields beyond the game type.
                case TOURNAMENT:
                    params.put("game_type", "tournament");
                    break;
            }
            // These fields are added after the switch for every mode, so they are present unless a
            // put above threw first.
            params.put("history", finishedGame.player.getHistory());
            params.put("game_id", finishedGame.title);
            params.put("scores", finishedGame.player.getScores());
            params.put("addrolls", finishedGame.player.addRolls);
            params.put("time", Float.valueOf(finishedGame.elapsed));
            params.put("cause", reason);
        } catch (org.json.JSONException e) {

        }
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                // Handles the reply the same way as submitMultiplayerResult, triggering a prize
                // fetch when tournament_prize is 1.
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        int tournament_prize = r.json.getInt("tournament_prize");

                        if (tournament_prize == 1) {
                            fetchTournamentPrize();
                        }
                    } catch (org.json.JSONException e) {
                        GameUtils.logDebug("game terminated tournament prize parsing error: " + e.getMessage());
                    }
                }
            }
        };
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * The indicator is expected to be showing already. The reply handler dismisses it first,
     * whatever the outcome.
     */
    public static void checkPromoCode(String code, final BaseScreen screen, final LoadingIndicator indicator) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "promo_code");
            params.put("code", code);
        } catch (org.json.JSONException e) {

        }
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                com.badlogic.gdx.scenes.scene2d.ui.Image icon = null;
                indicator.dismiss();
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        int addrolls = r.json.getInt("addrolls");
                        int chips = r.json.getInt("chips");

                        // Extra rolls take precedence over chips. With addrolls 5 and chips 100,
                        // only the five rolls are granted, with the dice icon. When both are 0,
                        // the popup still appears, without an icon, and nothing is granted.
                        if (addrolls > 0) {
                            icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.betDiceImages.get(3));
                            LocalProfile.getInstance().grantAddRolls(addrolls, "promo_addrolls");
                        } else if (chips > 0) {
                            icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.chips[3][0]);
                            LocalProfile.getInstance().grantChips(chips, "promo_chips");
                        }

                        PopupDialog.show(screen, true, "Congratualtions!", r.message, icon, PopupDialog.DialogType.PROMO, null, null);
                    } catch (org.json.JSONException e) {

                        GameUtils.logDebug("promo code parsing error: " + e.getMessage());
                    }
                } else if (r.status == ResponseStatus.VALID_FAIL) {
                    PopupDialog.show(screen, true, "Sorry...", r.message, null, PopupDialog.DialogType.PROMO, null, null);
                } else {
                    PopupDialog.show(screen, true, "Error!", r.message, null, PopupDialog.DialogType.ERROR, null, null);
                }
            }
        };
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Sends purchase data and its signature to a separate endpoint, with no action field and no
     * session gate. onSuccess runs through versionControl only when the reply has success equal to
     * 1.
     */
    public static void verifyInAppPurchase(final BaseScreen screen, final String data, final String signature, final Runnable onSuccess) {
        LoadingIndicator indicator = null;
        // No indicator is created when there is no screen or when the splash screen is active.
        if (screen != null && screen.getScreenId() != BaseScreen.ScreenId.SPLASH_SCREEN) {
            indicator = new LoadingIndicator(screen.game);
        }
        if (indicator != null) {
            indicator.setScale(2.0f);
            // 1 = centered alignment
            indicator.setPosition(BaseScreen.designHeight / 2.0F, BaseScreen.designWidth / 2.0F, 1);
            screen.stage.addActor(indicator);
        }
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("data", data);
            params.put("signature", signature);
        } catch (org.json.JSONException e) {

        }
        final LoadingIndicator finalIndicator = indicator;
        HttpClient.send("https://server.example/api/v1/inapp_y.php", new ResponseListener() {
            @Override
            public void onResponse(Response r) {
                if (finalIndicator != null) {
                    finalIndicator.dismiss();
                }
                // The error popup requires an indicator. When none was created, any status falls
                // through to the success-field check below.
                if (r.status != ResponseStatus.VALID_SUCCESS && finalIndicator != null) {
                    PopupDialog.show(screen, true, "Error!", r.message, null, PopupDialog.DialogType.ERROR, null, null);
                    GameUtils.logDebug("checking inapp fail: " + r.status.toString());
                } else {
                    try {
                        // A missing success field throws into the empty catch, so onSuccess does
                        // not run. It also does not run when versionControl is null.
                        int success = r.json.getInt("success");
                        if (success == 1) {
                            GameUtils.logDebug("checking inapp success.");
                            if (game.versionControl != null) {
                                game.versionControl.runAfterCheck(onSuccess);
                            }
                        }
                    } catch (org.json.JSONException e) {

                    }
                }
            }
        }, params);
    }

    /**
     * Fixed to the "gamescreen" type. fetchShopResourcesByType sends the same action with a
     * caller-supplied type.
     */
    public static void fetchShopResources(final HttpClient.ResponseListener listener) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "shop_resources");
            params.put("type", "gamescreen");
        } catch (org.json.JSONException e) {

        }

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * The type is passed through unchanged, and the reply goes to the caller's listener.
     */
    public static void fetchShopResourcesByType(String type, final HttpClient.ResponseListener listener) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "shop_resources");
            params.put("type", type);
        } catch (org.json.JSONException e) {

        }

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Only sends the new name. Nothing here updates LocalProfile, so the listener must apply the
     * change if it succeeds.
     */
    public static void changeUserName(String userName, final HttpClient.ResponseListener listener) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "user_change_name");
            params.put("name", userName);
        } catch (org.json.JSONException e) {

        }

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Fetches the list of hall of fame categories. Parsing is left to the listener.
     */
    public static void fetchHallOfFameCategories(final ResponseListener listener) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "halloffame_categories");
        } catch (org.json.JSONException e) {

        }

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Fetches one hall of fame category by its ID, through the usual session gate.
     */
    public static void fetchHallOfFameCategory(final String catId, final ResponseListener listener) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", "halloffame_category");
            params.put("cat_id", catId);
        } catch (org.json.JSONException e) {

        }

        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        HttpClient.send(listener, params);
                    } else {
                        listener.onResponse(r);
                    }
                }
            });
        } else {
            HttpClient.send(listener, params);
        }
    }

    /**
     * Sends the locally stored history only when it is non-empty, so an empty value makes no
     * request at all.
     */
    public static void syncPoints() {
        String history = GamePrefs.getSecureString("history");

        if (!history.isEmpty()) {
            org.json.JSONObject params = new org.json.JSONObject();
            try {
                params.put("action", "points_sync");
                params.put("history", history);
            } catch (org.json.JSONException e) {

            }
            // The reply is ignored, and this method never clears the stored history.
            ResponseListener listener = new ResponseListener() {
                @Override
                public void onResponse(Response r) {

                }
            };
            if (!loggedIn) {
                ensureUserSession(new ResponseCallback() {
                    @Override
                    public void onResponse(Response r) {
                        // With no else branch, a failed session step means the history is not sent
                        // during this call.
                        if (r.status == ResponseStatus.VALID_SUCCESS) {
                            HttpClient.send(listener, params);
                        }
                    }
                });
            } else {
                HttpClient.send(listener, params);
            }
        }
    }
}
