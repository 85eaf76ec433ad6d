package net.lannetec.yahtzee.server.api;

import java.util.HashMap;

import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.board.SingleGame;
import net.lannetec.yahtzee.server.api.HttpClient.BillingListener;
import net.lannetec.yahtzee.server.api.HttpClient.Response;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseStatus;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.GiftScreen;
import net.lannetec.yahtzee.goalscreen.PopupDialog;
import net.lannetec.yahtzee.goalscreen.TournamentScreen2;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.YahtzeeGame;

/**
 * Static entry point for the server requests. Each method builds a parameter object whose "action"
 * key names the request and sends it through HttpClient. The shared loggedIn flag decides whether
 * a session is set up first.
 */
public class ServerApi {
    private static boolean loggedIn = false;
    static YahtzeeGame game;

    /**
     * Sets the static game that every listener here reads, so an instance must exist before any
     * response arrives. It also resets loggedIn, so the next request sets up the session again.
     */
    public ServerApi(YahtzeeGame g) {
        loggedIn = false;
        game = g;
    }

    /**
     * One row of the tournament winners list, read from one entry of the "winners" array: name,
     * prize chips, prize rolls and scores.
     */
    public static class Winner {
        public String name;
        public int prize;
        public int bonus;
        public int score;

        public Winner(String name, int chips, int rolls, int scores) {
            this.name = name;
            this.prize = chips;
            this.bonus = rolls;
            this.score = scores;
        }
    }

    public interface ResponseCallback {
        void onResponse(Response r);
    }

    /**
     * Chooses by the stored internalID. Empty means no account is known yet, so a new user is
     * registered; otherwise the existing account is loaded. callback may be null.
     */
    public static void ensureUserSession(final ResponseCallback callback) {
        if (GamePrefs.getString("internalID").isEmpty()) {
            registerUser(callback);
        } else {
            loadUserAccount(callback);
        }
    }

    public static void startSession() {
        org.a.a.c params = new org.a.a.c();
        // If adding a key throws, the empty catch drops the keys after it and the request is still
        // sent. The same holds for every parameter block in this class.
        try {
            params.a("action", "session_start");
        } catch (org.a.a.b e) {

        }
        // Sent without the session check and without a listener.
        HttpClient.send(null, params);
    }

    public static void fetchUserStats(final String internal_id, final BillingListener listener) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "user_stats");
            params.a("internal_id", internal_id);
        } catch (org.a.a.b e) {

        }
        // This check-then-send shape repeats in every request below. While loggedIn is false the
        // request waits for ensureUserSession and goes out only on VALID_SUCCESS. Otherwise the
        // session response itself is handed to the listener, so the listener must not be null and
        // sees a session failure as if it were the request's own. Each call made while loggedIn is
        // false starts its own session request.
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

    public static void startSingleGame(final int bet) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "single_start");
            params.a("bet", bet);
        } catch (org.a.a.b e) {

        }
        // If the session cannot be set up, nothing is sent and no caller is told, since this
        // request takes no listener.
        if (!loggedIn) {
            ensureUserSession(new ResponseCallback() {
                @Override
                public void onResponse(Response r) {
                    if (r.status == ResponseStatus.VALID_SUCCESS) {
                        // The bet goes out only after the session succeeds; nothing reports the
                        // outcome.
                        HttpClient.send(null, params);
                    }
                }
            });
        } else {
            HttpClient.send(null, params);
        }
    }

    public static void submitSingleResult(final int bet, final int target, final Player player, final long time, final BillingListener listener) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "single_result");
            params.a("scores", player.getScores());
            params.a("addrolls", player.addRolls);
            params.a("time", time);
            params.a("bet", bet);
            params.a("target", target);
            params.a("history", player.getHistory());
        } catch (org.a.a.b e) {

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

    public static void fetchSingleLeaderboard(final String period, final BillingListener listener) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "single_leaderboard");
            params.a("period", period);
        } catch (org.a.a.b e) {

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

    public static void fetchTournamentInfo(final String tournamentClass, final BillingListener listener) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "tournament_get_info");
            params.a("class", tournamentClass);
        } catch (org.a.a.b e) {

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

    public static void acceptTournament(final String tournamentId, final BillingListener listener) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "tournament_accept");
            params.a("tournament_id", tournamentId);
        } catch (org.a.a.b e) {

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

    public static void submitTournamentRound(final String tournamentId, final int scores, final BillingListener listener) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "tournament_round");
            params.a("tournament_id", tournamentId);
            params.a("scores", scores);
        } catch (org.a.a.b e) {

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
     * scores and addrolls come from the arguments, but history is read from player.
     */
    public static void submitTournamentResult(final Player player, final int scores, final int addrolls, final long time, final String tournamentId, final BillingListener listener) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "tournament_result");
            params.a("tournament_id", tournamentId);
            params.a("scores", scores);
            params.a("addrolls", addrolls);
            params.a("time", time);
            params.a("history", player.getHistory());
        } catch (org.a.a.b e) {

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

    public static void fetchTournamentPrize() {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "tournament_get_prize");
        } catch (org.a.a.b e) {

        }

        BillingListener listener = new BillingListener() {
            @Override
            public void onResponse(Response r) {
                // Only a successful response does anything. A failure changes nothing, and a parse
                // error only writes a debug log and leaves the current screen as it is.
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        String tournament_name = r.json.f("tournament_name");
                        String tournament_id = r.json.f("tournament_id");
                        String congratulation_message = r.json.f("congr_message");
                        int prize_chips = r.json.b("prize_chips");
                        int prize_rolls = r.json.b("prize_rolls");
                        int scores = r.json.b("scores");
                        int place = r.json.b("place");

                        com.badlogic.gdx.utils.a_2<Winner> winners = new com.badlogic.gdx.utils.a_2<Winner>();

                        org.a.a.a jsonWinners = r.json.c("winners");

                        // Winners keep the order of the server array.
                        for (int i = 0; i < jsonWinners.a(); i++) {
                            winners.a(new Winner(
                                jsonWinners.b(i).f("name"),
                                jsonWinners.b(i).b("prize_chips"),
                                jsonWinners.b(i).b("prize_rolls"),
                                jsonWinners.b(i).b("scores")
                            ));
                        }

                        // The current screen must be a BaseScreen; the cast is not checked.
                        BaseScreen currentScreen = (BaseScreen) game.getScreen();
                        currentScreen.switchTo(new TournamentScreen2(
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
                    } catch (org.a.a.b e) {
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

    public static void claimTournamentPrize(final String tournamentId) {
        final org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "tournament_claim_prize");
            params.a("tournament_id", tournamentId);
        } catch (org.a.a.b e) {

        }
        BillingListener listener = new BillingListener() {
            @Override
            public void onResponse(Response r) {
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        int claimed_chips = r.json.b("claimed_prize_chips");
                        int claimed_rolls = r.json.b("claimed_prize_rolls");

                        // Chips and rolls are granted before the tournament details are read. A
                        // parse error further down keeps the grant but shows no GiftScreen.
                        Profile2.getInstance().grantChips(claimed_chips, "tournament_prize_chips");
                        Profile2.getInstance().grantAddRolls(claimed_rolls, "tournament_prize_rolls");

                        BaseScreen currentScreen = (BaseScreen) game.getScreen();
                        TournamentScreen2 tScreen = null;

                        if (!r.json.g("tournament_id")) {
                            String tournament_name = r.json.f("tournament_name");
                            String tournament_id = r.json.f("tournament_id");
                            String congratulation_message = r.json.f("congr_message");
                            int prize_chips = r.json.b("prize_chips");
                            int prize_rolls = r.json.b("prize_rolls");
                            int scores = r.json.b("scores");
                            int place = r.json.b("place");

                            com.badlogic.gdx.utils.a_2<Winner> winners = new com.badlogic.gdx.utils.a_2<Winner>();

                            org.a.a.a jsonWinners = r.json.c("winners");

                            for (int i = 0; i < jsonWinners.a(); i++) {
                                winners.a(new Winner(
                                        jsonWinners.b(i).f("name"),
                                        jsonWinners.b(i).b("prize_chips"),
                                        jsonWinners.b(i).b("prize_rolls"),
                                        jsonWinners.b(i).b("scores")
                                ));
                            }

                            tScreen = new TournamentScreen2(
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

                        // tScreen stays null when the tournament_id test skips the block above,
                        // and GiftScreen is built with that null.
                        currentScreen.switchTo(new GiftScreen(currentScreen, tScreen, claimed_chips, claimed_rolls));
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("claim exception: " + e.getMessage());
                    }
                } else {
                    // Any non-success, including a session failure forwarded from
                    // ensureUserSession, ends in this error popup.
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

    public static void registerUser(final ResponseCallback callback) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "user_register");
            // The name is sent only when one is stored; otherwise the request carries just the
            // action.
            if (! GamePrefs.getString("user_name").isEmpty()) {
                params.a("name", GamePrefs.getString("user_name"));
            }
        } catch (org.a.a.b e) {

        }
        HttpClient.send(new BillingListener() {
            @Override
            public void onResponse(Response r) {
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    // loggedIn is set before any field is read, so a response without internal_id,
                    // user_name or user_avatar still counts as logged in. Each field has its own
                    // try, so one bad field does not stop the others.
                    loggedIn = true;
                    try {
                        // If this throws, the stored internalID stays empty, and the next
                        // ensureUserSession registers a new user instead of loading the account.
                        GamePrefs.setString("internalID", r.json.f("internal_id"));
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("internal id parsing error: " + e.getMessage());
                    }

                    try {
                        Profile2.getInstance().setUserName(r.json.f("user_name"));
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("user name parsing error: " + e.getMessage());
                    }

                    try {
                        HttpClient.loadImage(r.json.f("user_avatar"), 110.0F, 110.0F, new HttpClient.ImageCallback() {
                            @Override
                            public void onLoaded(com.badlogic.gdx.graphics.g2d.k image) {
                                if (image != null) {
                                    game.avatar = image;
                                }
                            }
                        });
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("user avatar parsing error: " + e.getMessage());
                    }

                    // The version message is shown only when "allow" equals 1.
                    if (!r.json.g("version_control")) {
                        try {
                            org.a.a.c vc = r.json.d("version_control");

                            if (vc.b("allow") == 1) {
                                game.versionControl.showMessage(vc.f("message"));
                            }
                        } catch (org.a.a.b e) {
                            GameUtils.logDebug("version control parsing error: " + e.getMessage());
                        }
                    }

                    // After the account fields are stored, the current screen, if there is one, gets
                    // a callback with a null map.
                    if (game.getScreen() != null) {
                        ((BaseScreen)game.getScreen()).logCallback((HashMap) null);
                    }
                }

                // The callback runs after loggedIn and the stored fields are updated, and it runs
                // on failure as well. A request waiting in ensureUserSession can therefore decide
                // from r.status alone, and its own send then skips the session step.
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
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "user_account");
            params.a("name", Profile2.getInstance().getUserName());
        } catch (org.a.a.b e) {

        }
        HttpClient.send(new BillingListener() {
            @Override
            public void onResponse(Response r) {
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    loggedIn = true;
                    try {
                        GamePrefs.setString("internalID", r.json.f("internal_id"));
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("internal id parsing error: " + e.getMessage());
                    }

                    try {
                        Profile2.getInstance().setUserName(r.json.f("user_name"));
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("user name parsing error: " + e.getMessage());
                    }

                    try {
                        int tournament_prize = r.json.b("tournament_prize");

                        // loggedIn is already true at this point, so fetchTournamentPrize sends
                        // straight away instead of opening another session.
                        if (tournament_prize == 1) {
                            fetchTournamentPrize();
                        }
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("tournament prize parsing error: " + e.getMessage());
                    }

                    try {
                        org.a.a.a items = r.json.c("items");
                        for (int i = 0; i < items.a(); i++) {
                            // Every item id listed in the response has its stored value reset to
                            // 0.
                            GamePrefs.setLong(items.b(i).f("id"), 0L);
                        }
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("items parsing error: " + e.getMessage());
                    }

                    try {
                        HttpClient.loadImage(r.json.f("user_avatar"), 110.0F, 110.0F, new HttpClient.ImageCallback() {
                            @Override
                            public void onLoaded(com.badlogic.gdx.graphics.g2d.k image) {
                                if (image != null) {
                                    game.avatar = image;
                                }
                            }
                        });
                    } catch (org.a.a.b e) {
                        GameUtils.logDebug("user avatar parsing error: " + e.getMessage());
                    }
                }

                if (callback != null) {
                    callback.onResponse(r);
                }
            }
        }, params);
    }

    public static void searchMultiplayer(final int bet, final String last_game_id, final HttpClient.BillingListener listener) {
        org.a.a.c params = new org.a.a.c();
        try {
            // A non-empty last_game_id switches to the search-again action and sends the id along.
            // Null and empty both start a fresh search. bet is sent in both cases.
            if (last_game_id != null && !last_game_id.isEmpty()) {
                params.a("action", "multiplayer_search_again");
                params.a("last_game_id", last_game_id);
            } else {
                params.a("action", "multiplayer_search");
            }
            params.a("bet", bet);
        } catch (org.a.a.b e) {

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

    public static void fetchMultiplayerOpponent(final MultiGame multiGame, final Player player, final Player opponent, final int round, final HttpClient.BillingListener listener) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "multiplayer_opponent");
            params.a("game_id", multiGame.title);
            params.a("current_round", round);
            // Each player list has its own try, so a throw while building one list drops only that
            // list. The action, game id and round are already set by then.
            try {
                org.a.a.a local_player = new org.a.a.a();
                org.a.a.c key_value;
                for (int i = 0; i < player.categoryScores.length; i++) {
                    // Indices 6, 7 and 15 are left out of both lists. The local list holds one
                    // object per category keyed by the category key. The remote list holds objects
                    // with separate "combo" and "score" fields, so the two lists have different
                    // shapes.
                    if (i != 15 && i != 6 && i != 7) {
                        key_value = new org.a.a.c();
                        key_value.a(ScoreTable.categoryKeys[i], player.categoryScores[i]);
                        local_player.a(key_value);
                    }
                }
                params.a("local_player", local_player);
            } catch (org.a.a.b e) {

            }
            try {
                org.a.a.a remote_player = new org.a.a.a();
                org.a.a.c key_value;
                for (int i = 0; i < opponent.categoryScores.length; i++) {
                    if (i != 15 && i != 6 && i != 7) {
                        key_value = new org.a.a.c();
                        key_value.a("combo", ScoreTable.categoryKeys[i]);
                        key_value.a("score", opponent.categoryScores[i]);
                        remote_player.a(key_value);
                    }
                }
                params.a("remote_player", remote_player);
            } catch (org.a.a.b e) {

            }
        } catch (org.a.a.b e) {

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

    public static void submitMultiplayerResult(final MultiGame multiGame) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "multiplayer_result");
            params.a("multiplayer_game_id", multiGame.title);
            params.a("scores", multiGame.player.getScores());
            params.a("addrolls", multiGame.player.addRolls);
            params.a("time", Float.valueOf(multiGame.elapsed));

            params.a("opponent_scores", multiGame.opponent.getScores());
            params.a("history", multiGame.player.getHistory());

            try {
                params.a("opponent_scores", multiGame.opponent.getScores());
            } catch (Exception e) {

            }
        } catch (org.a.a.b e) {

        }
        // On success, a tournament_prize of 1 also opens the prize flow through
        // fetchTournamentPrize. A failure is ignored.
        BillingListener listener = new BillingListener() {
            @Override
            public void onResponse(Response r) {
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        int tournament_prize = r.json.b("tournament_prize");

                        if (tournament_prize == 1) {
                            fetchTournamentPrize();
                        }
                    } catch (org.a.a.b e) {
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

    public static void submitGameTerminated(final Game finishedGame, String reason) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "terminated");

            // SINGLE requires finishedGame to be a SingleGame for the cast. TOURNAMENT sends no
            // bet, and a mode outside these three sends no game_type.
            switch (finishedGame.mode) {
                case SINGLE:
                    params.a("game_type", "singleplayer");
                    params.a("bet", finishedGame.level);
                    params.a("target", ((SingleGame)finishedGame).bonus);
                    break;
                case MULTI:
                    params.a("game_type", "multiplayer");
                    params.a("bet", finishedGame.level);
                    // Any exception here, such as a failed cast or a null opponent, only leaves
                    // opponent_scores out of the request.
                    try {
                        params.a("opponent_scores", ((MultiGame)finishedGame).opponent.getScores());
                    } catch (Exception e) {

                    }
                    break;
                case TOURNAMENT:
                    params.a("game_type", "tournament");
                    break;
            }
            // These fields go out for every mode, after the mode-specific ones.
            params.a("history", finishedGame.player.getHistory());
            params.a("game_id", finishedGame.title);
            params.a("scores", finishedGame.player.getScores());
            params.a("addrolls", finishedGame.player.addRolls);
            params.a("time", Float.valueOf(finishedGame.elapsed));
            params.a("cause", reason);
        } catch (org.a.a.b e) {

        }
        // Same prize handling as after a multiplayer result: tournament_prize equal to 1 triggers
        // fetchTournamentPrize.
        BillingListener listener = new BillingListener() {
            @Override
            public void onResponse(Response r) {
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        int tournament_prize = r.json.b("tournament_prize");

                        if (tournament_prize == 1) {
                            fetchTournamentPrize();
                        }
                    } catch (org.a.a.b e) {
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

    public static void checkPromoCode(String code, final BaseScreen screen, final LoadingIndicator indicator) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "promo_code");
            params.a("code", code);
        } catch (org.a.a.b e) {

        }
        BillingListener listener = new BillingListener() {
            @Override
            public void onResponse(Response r) {
                com.badlogic.gdx.f.a.b.f icon = null;
                // The indicator is dismissed before the status is checked, so it closes on
                // success, refusal, error and forwarded session failure alike. indicator must not
                // be null.
                indicator.dismiss();
                if (r.status == ResponseStatus.VALID_SUCCESS) {
                    try {
                        int addrolls = r.json.b("addrolls");
                        int chips = r.json.b("chips");

                        // Rolls take priority. When both addrolls and chips are positive, only the
                        // rolls are granted. When neither is positive, nothing is granted and the
                        // popup has no icon.
                        if (addrolls > 0) {
                            icon = new com.badlogic.gdx.f.a.b.f(game.screenManager.betDiceImages.a(3));
                            Profile2.getInstance().grantAddRolls(addrolls, "promo_addrolls");
                        } else if (chips > 0) {
                            icon = new com.badlogic.gdx.f.a.b.f(game.screenManager.chips[3][0]);
                            Profile2.getInstance().grantChips(chips, "promo_chips");
                        }

                        PopupDialog.show(screen, true, "Congratualtions!", r.message, icon, PopupDialog.DialogType.PROMO, null, null);
                    } catch (org.a.a.b e) {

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

    public static void verifyInAppPurchase(final BaseScreen screen, final String data, final String signature, final Runnable onSuccess) {
        LoadingIndicator indicator = null;
        // No indicator is shown on the splash screen or when screen is null.
        if (screen != null && screen.getScreenId() != BaseScreen.ScreenId.SPLASH_SCREEN) {
            indicator = new LoadingIndicator(screen.game);
        }
        if (indicator != null) {
            indicator.setScale(2.0f);
            // 1 = centered alignment
            indicator.setPosition(BaseScreen.designHeight / 2.0F, BaseScreen.designWidth / 2.0F, 1);
            screen.stage.b(indicator);
        }
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("data", data);
            params.a("signature", signature);
        } catch (org.a.a.b e) {

        }
        final LoadingIndicator finalIndicator = indicator;
        // This request goes to its own endpoint with only data and signature, carries no action
        // key, and does not use the loggedIn session check.
        HttpClient.send("https://server.example/api/v1/inapp_y.php", new BillingListener() {
            @Override
            public void onResponse(Response r) {
                if (finalIndicator != null) {
                    finalIndicator.dismiss();
                }
                if (r.status != ResponseStatus.VALID_SUCCESS && finalIndicator != null) {
                    PopupDialog.show(screen, true, "Error!", r.message, null, PopupDialog.DialogType.ERROR, null, null);
                    GameUtils.logDebug("checking inapp fail: " + r.status.toString());
                } else {
                    try {
                        int success = r.json.b("success");
                        // onSuccess runs only when success equals 1 and versionControl is set, and
                        // then only through runAfterCheck.
                        if (success == 1) {
                            GameUtils.logDebug("checking inapp success.");
                            if (game.versionControl != null) {
                                game.versionControl.runAfterCheck(onSuccess);
                            }
                        }
                    } catch (org.a.a.b e) {

                    }
                }
            }
        }, params);
    }

    /**
     * Same request as fetchShopResourcesByType with type "gamescreen".
     */
    public static void fetchShopResources(final HttpClient.BillingListener listener) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "shop_resources");
            params.a("type", "gamescreen");
        } catch (org.a.a.b e) {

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

    public static void fetchShopResourcesByType(String type, final HttpClient.BillingListener listener) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "shop_resources");
            params.a("type", type);
        } catch (org.a.a.b e) {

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

    public static void changeUserName(String userName, final HttpClient.BillingListener listener) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "user_change_name");
            params.a("name", userName);
        } catch (org.a.a.b e) {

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

    public static void fetchHallOfFameCategories(final BillingListener listener) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "halloffame_categories");
        } catch (org.a.a.b e) {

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

    public static void fetchHallOfFameCategory(final String catId, final BillingListener listener) {
        org.a.a.c params = new org.a.a.c();
        try {
            params.a("action", "halloffame_category");
            params.a("cat_id", catId);
        } catch (org.a.a.b e) {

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

    public static void syncPoints() {
        String history = GamePrefs.getSecureString("history");

        // Nothing is sent while the stored history is empty.
        if (!history.isEmpty()) {
            org.a.a.c params = new org.a.a.c();
            try {
                params.a("action", "points_sync");
                params.a("history", history);
            } catch (org.a.a.b e) {

            }
            BillingListener listener = new BillingListener() {
                @Override
                public void onResponse(Response r) {

                }
            };
            if (!loggedIn) {
                ensureUserSession(new ResponseCallback() {
                    @Override
                    public void onResponse(Response r) {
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
