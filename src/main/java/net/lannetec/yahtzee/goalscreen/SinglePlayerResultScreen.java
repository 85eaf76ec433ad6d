package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b_2;

import java.util.HashMap;
import java.util.Map;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.CategoryHeader;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class SinglePlayerResultScreen extends BaseScreen implements HttpClient.BillingListener {

    enum LeaderboardPeriod {
        TODAY,
        WEEK,
        ALL_TIME
    }

    private Game stats;
    private int rank;
    private boolean isPrizeWinner;
    private LeaderboardPeriod period;
    private CategoryCell effects;
    private com.badlogic.gdx.f.a.b.j scrollPane;
    private com.badlogic.gdx.f.a.b.p rankTable;
    private com.badlogic.gdx.f.a.b.f headerImage;
    private com.badlogic.gdx.f.a.b.f leftIcon;
    private com.badlogic.gdx.f.a.b.f rightIcon;
    private com.badlogic.gdx.f.a.b.i prizeLabel;
    private com.badlogic.gdx.f.a.b.m continueButton;
    private com.badlogic.gdx.f.a.b.m todayButton;
    private com.badlogic.gdx.f.a.b.m weekButton;
    private com.badlogic.gdx.f.a.b.m allTimeButton;
    private com.badlogic.gdx.f.a.b.f pointer;
    private com.badlogic.gdx.f.a.c.d periodListener;
    /**
     * Field initializers run after super(possibleGame) returns, so game and its screenManager must
     * already be set by the BaseScreen constructor.
     */
    com.badlogic.gdx.f.a.b.i.a normalStyle = new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c);
    com.badlogic.gdx.f.a.b.i.a highlightStyle = new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.t);

    public SinglePlayerResultScreen(YahtzeeGame possibleGame, Game stats) {
        super(possibleGame);

        this.stats = stats;
        // rank holds the player's final score, not a leaderboard position; a score equal to
        // getBonus() already counts as a prize win.
        rank = stats.player.getScore();
        isPrizeWinner = rank >= this.stats.getBonus();
        period = LeaderboardPeriod.TODAY;

        if (isPrizeWinner) {
            // The chip prize is level * 2 + minScore; for example, level 5 with a minimum score of
            // 30 grants 40 chips.
            Profile2.getInstance().grantChips(stats.getLevel() * 2 + stats.getMinScore(), "singleplayer_prize_chips");
            Profile2.getInstance().grantAddRolls(stats.getMaxScore(), "singleplayer_prize_addrolls");
            SoundManager.playMusic(SoundManager.FANFARE);
        } else {
            SoundManager.playMusic(SoundManager.FANFARE_SAD);
        }

        // buildWidgets must run before layoutWidgets, which positions the buttons, pointer and
        // labels created there.
        buildWidgets();
        layoutWidgets();

        LoadingIndicator loadingIndicator = new LoadingIndicator(possibleGame);
        loadingIndicator.c(possibleGame.screenManager.resultTable.d(), possibleGame.screenManager.resultTable.e() * 0.8f);
        loadingIndicator.f(1.75f);
        // rankTable is only created in layoutWidgets, so this must stay after layoutWidgets().
        rankTable.b(loadingIndicator);
        loadingIndicator.a(rankTable.i().o() / 2, rankTable.i().p() / 2, 1);

        // This screen is the listener for both the result submission and later leaderboard
        // fetches, so onResponse handles replies from either request.
        ServerApi.submitSingleResult(stats.level, stats.getBonus(), stats.player, (long) stats.elapsed, this);

        // Show the popup once, for players still using a default name
        if (!GamePrefs.getBoolean("was_popup")) {
            // The flag is set before the name check, so the popup is considered at most once ever;
            // a player who renamed before the first result never sees it.
            GamePrefs.setBoolean("was_popup", true);

            // Any name beginning with "Player" counts as a default name here.
            if (Profile2.getInstance().getUserName().startsWith("Player")) {
                CategoryHeader swipeUp = new CategoryHeader(effects);
                swipeUp.a(designHeight / 2, 0, 4);
                stage.b(swipeUp);
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Guards against show() running before buildWidgets has assigned effects.
        if (effects != null) {
            effects.N();
        }
    }

    @Override
    public void buildWidgets() {
        effects = new CategoryCell(getScreen());

        pointer = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.k(game.screenManager.storeCursor));
        com.badlogic.gdx.f.a.b.m.a continueStyle = new com.badlogic.gdx.f.a.b.m.a();
        continueStyle.a = game.screenManager.blueButtons[2][0];
        continueStyle.b = game.screenManager.blueButtons[2][1];
        continueStyle.s = game.screenManager.fontLarge;
        continueStyle.t = com.badlogic.gdx.graphics.b.c;

        continueButton = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.continueText), continueStyle);
        continueButton.a(new com.badlogic.gdx.f.a.c.d() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                switchTo(new BetGoalScreen(null, game));

                if (game.analytics != null) {
                    game.platformServices.showToast(getScreenId().toString() + "_btn_continue");
                }
            }
        });

        periodListener = new com.badlogic.gdx.f.a.c.d() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                // The cast assumes the tapped actor is one of the three tabs built below with a
                // LeaderboardPeriod value; any other actor using this listener would throw
                // ClassCastException.
                period = (LeaderboardPeriod) event.d().l();
                // The period goes to the server as its lowercased enum name, for example WEEK is
                // sent as "week".
                ServerApi.fetchSingleLeaderboard(period.name().toLowerCase(), SinglePlayerResultScreen.this);
                rankTable.G();
                LoadingIndicator loadingIndicator = new LoadingIndicator(game);
                loadingIndicator.c(game.screenManager.resultTable.d(), game.screenManager.resultTable.e() * 0.8f);
                loadingIndicator.f(1.75f);
                rankTable.b(loadingIndicator);

                b_2 btn = event.d();

                // The 0.42f vertical offset matches the initial placement in layoutWidgets; change
                // both together or the pointer shifts after the first tab tap.
                pointer.a(com.badlogic.gdx.f.a.a.a.a(btn.i().m() + btn.a(1) - pointer.o() / 2,
                        btn.i().n() + btn.b(1) - pointer.p() * 0.42f,
                        0.1f, com.badlogic.gdx.math.d.o));

                if (game.analytics != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", period.toString());
                    game.platformServices.logEventOptional("leaderboard_changed", (HashMap<String, String>) params, false);
                }
            }
        };

        com.badlogic.gdx.f.a.b.m.a tabStyle = new com.badlogic.gdx.f.a.b.m.a();
        tabStyle.a = game.screenManager.smallBlueButtons[0][0];
        tabStyle.b = game.screenManager.smallBlueButtons[0][1];
        tabStyle.s = game.screenManager.fontLarge;
        tabStyle.t = com.badlogic.gdx.graphics.b.c;

        todayButton = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.today), tabStyle);
        todayButton.a(LeaderboardPeriod.TODAY);
        todayButton.a(periodListener);

        weekButton = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.week), tabStyle);
        weekButton.a(LeaderboardPeriod.WEEK);
        weekButton.a(periodListener);

        allTimeButton = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.allTime), tabStyle);
        allTimeButton.a(LeaderboardPeriod.ALL_TIME);
        allTimeButton.a(periodListener);

        // Index 1 is the winner header, index 0 the loser header.
        headerImage = new com.badlogic.gdx.f.a.b.f(game.screenManager.resultOutcomes[isPrizeWinner ? 1 : 0]);

        prizeLabel = new com.badlogic.gdx.f.a.b.i(isPrizeWinner ? LocalizedTexts.pick(LocalizedTexts.winLabel)
                : LocalizedTexts.pick(LocalizedTexts.loseLabel),
                new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.b));

        prizeLabel.h(0.9f);

        if (isPrizeWinner) {
            leftIcon = new com.badlogic.gdx.f.a.b.f(game.screenManager.resultWinCrown);
            rightIcon = new com.badlogic.gdx.f.a.b.f(game.screenManager.resultWinCrown);
        }
    }

    @Override
    public void layoutWidgets() {

        continueButton.a(designHeight / 2 - continueButton.o() / 2, designWidth - continueButton.p() - 0);

        // rankTable is built here rather than in buildWidgets; the constructor's loading indicator
        // depends on this order.
        rankTable = new com.badlogic.gdx.f.a.b.p();
        rankTable.N();
        rankTable.h(10);

        scrollPane = new com.badlogic.gdx.f.a.b.j(rankTable);
        scrollPane.d(game.screenManager.resultTable.d());
        scrollPane.e(game.screenManager.resultTable.e() * 0.85f);
        scrollPane.b((designHeight - scrollPane.o()) / 2);
        scrollPane.c(continueButton.n() - scrollPane.p() * 1.13f);
        game.screenManager.resultTable.c(scrollPane.a(1), scrollPane.b(1));

        com.badlogic.gdx.f.a.b.e periodTable = new com.badlogic.gdx.f.a.b.e();

        stage.b(pointer);
        periodTable.b(todayButton);
        periodTable.b(weekButton);
        periodTable.b(allTimeButton);
        periodTable.ae();
        periodTable.a((designHeight - periodTable.o()) / 2, scrollPane.n() - game.screenManager.storeCursor.e() * 1.3f);

        // The pointer starts under the TODAY tab
        pointer.a(periodTable.m() + todayButton.a(1) - pointer.o() / 2,
                periodTable.n() + todayButton.b(1) - pointer.p() * 0.42f);

        headerImage.a((designHeight - headerImage.o()) / 2, periodTable.n() - headerImage.p() * 1.7f);
        prizeLabel.a(headerImage.a(1) - prizeLabel.o() * 0.7f, headerImage.b(1), 1);

        if (isPrizeWinner) {
            leftIcon.a(prizeLabel.m() - leftIcon.o() * 1.5f, prizeLabel.b(1) - leftIcon.p() * 0.6f);
            rightIcon.a(prizeLabel.a(16) + rightIcon.o() * 1.5f, prizeLabel.b(1) - rightIcon.p() * 0.6f);
        }

        com.badlogic.gdx.f.a.b.e rankRow = new com.badlogic.gdx.f.a.b.e() {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                batch.a(game.screenManager.resultScoreBg, a(1) - game.screenManager.resultScoreBg.d() / 2,
                        b(1) - game.screenManager.resultScoreBg.e() * 0.4f);
                super.a(batch, parentAlpha);
            }
        };

        com.badlogic.gdx.f.a.b.i rankLabel = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(rank, 3),
                new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge,
                        isPrizeWinner ? com.badlogic.gdx.graphics.b.t : com.badlogic.gdx.graphics.b.d));

        com.badlogic.gdx.f.a.b.i maxLabel = new com.badlogic.gdx.f.a.b.i("/" + GameUtils.formatNumber(stats.getBonus(), 3),
                new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge,
                        isPrizeWinner ? com.badlogic.gdx.graphics.b.t : com.badlogic.gdx.graphics.b.d)) {
            @Override
            public float Q() {
                // Reports 5% more than the inherited value; for example, 40 becomes 42.
                return super.Q() * 1.05f;
            }
        };

        maxLabel.d(2);

        rankRow.b(rankLabel);
        rankRow.V().b(maxLabel);
        rankRow.ae();
        rankRow.a((designHeight - rankRow.o()) / 2, headerImage.n() - rankRow.p() * 1.3f);

        stage.b(rankRow);
        stage.b(headerImage);
        stage.b(prizeLabel);
        if (isPrizeWinner) {
            stage.b(leftIcon);
            stage.b(rightIcon);
        }
        stage.b(periodTable);
        stage.b(scrollPane);
        stage.b(continueButton);
        stage.b(effects);

        if (isPrizeWinner) {

            com.badlogic.gdx.f.a.b.f leftOrn = new com.badlogic.gdx.f.a.b.f(game.screenManager.resultPrizes[0]);
            com.badlogic.gdx.f.a.b.f rightOrn = new com.badlogic.gdx.f.a.b.f(game.screenManager.resultPrizes[1]);

            leftOrn.a(0, rankRow.b(1) - leftOrn.p() / 2);
            rightOrn.a(designHeight - rightOrn.o(), rankRow.b(1) - rightOrn.p() / 2);
            stage.b(leftOrn);
            stage.b(rightOrn);
            leftOrn.A();
            rightOrn.A();

            com.badlogic.gdx.f.a.b.i.a perfStyle = new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c);
            com.badlogic.gdx.f.a.b.i leftLabel = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(stats.getMinScore(), 3), perfStyle);
            leftLabel.d(16);
            leftLabel.a(leftOrn.a(1), leftOrn.b(1), 16);
            com.badlogic.gdx.f.a.b.i rightLabel = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(stats.getMaxScore(), 3), perfStyle);
            rightLabel.d(16);
            // The y comes from leftOrn on purpose; both ornaments sit at the same height taken
            // from rankRow, so the two labels line up.
            rightLabel.a(rightOrn.a(1) - rightOrn.o() * 0.13f, leftOrn.b(1), 16);
            stage.b(leftLabel);
            stage.b(rightLabel);
        }
    }

    @Override
    public ScreenId getScreenId() {
        return ScreenId.RESULT_SCREEN_SINGLE;
    }

    @Override
    public void drawContent(com.badlogic.gdx.graphics.g2d.a batch) {
        batch.g();

        batch.a(game.screenManager.resultBackground, 0,0, designHeight, designWidth);
        batch.h();

        game.screenManager.resultTable.a(batch);

    }

    @Override
    public boolean handleBackKey() {
        SoundManager.playClick();
        switchTo(new MainScreen(game));
        // The screen is already switched, so false is returned after the transition.
        return false;
    }

    class ScoreRow extends com.badlogic.gdx.f.a.b.e {

        public ScoreRow(int index, String name, int score, boolean isMe) {

            i(25);
            j(25);

            com.badlogic.gdx.f.a.b.i scoreLabel;
            scoreLabel = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(score, 3),
                    isMe ? highlightStyle : normalStyle);

            final float scoreWidth = scoreLabel.o();

            // The shown index is the server's "position" value, not the loop counter.
            com.badlogic.gdx.f.a.b.i nameLabel = new com.badlogic.gdx.f.a.b.i(index + ". " + name,
                    isMe ? highlightStyle : normalStyle) {
                @Override
                public float P() {
                    // The name gets the row's width minus the score label's width and the two row
                    // values; for example, 300 - 60 - 10 - 10 = 220. scoreWidth is captured once,
                    // so a later change to the score text is not reflected.
                    return ScoreRow.this.P() - scoreWidth - ScoreRow.this.O() - ScoreRow.this.T();
                }
            };

            nameLabel.d(true);
            nameLabel.d(8);

            b(nameLabel);
            b(scoreLabel);
        }

        @Override
        public float P() {
            // Rows report the row icon's width, so every row is sized to that image.
            return game.screenManager.resultTableStrip.d();
        }

        @Override
        public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
            super.a(batch, parentAlpha);

            batch.a(game.screenManager.resultTableStrip,
                    m() + (o() - game.screenManager.resultTableStrip.d()) / 2,
                    n() + p() - game.screenManager.resultTableStrip.e() / 2);
        }
    }

    @Override
    public void onResponse(HttpClient.Response response) {
        // display result table
        if (response.status != HttpClient.ResponseStatus.VALID_SUCCESS) {
            rankTable.G();
            com.badlogic.gdx.f.a.b.i errorLabel = new com.badlogic.gdx.f.a.b.i(response.message,
                    new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c)) {
                @Override
                public float P() {
                    return rankTable.o() * 0.8f;
                }
            };
            errorLabel.c(true);
            errorLabel.d(1);
            rankTable.b(errorLabel);
        } else {
            try {
                rankTable.G();

                org.json.JSONObject jsonObj = response.json;
                org.json.JSONArray array = jsonObj.getJSONArray("records");
                // This stays 0 when the player is not in the records, so the scroll targets the
                // first row; if several records match, the last one wins.
                int containMe = 0;
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject o = array.getJSONObject(i);
                    boolean isMe = GamePrefs.getString("internalID").equals(o.getString("user_id"));
                    ScoreRow scoreRow;
                    scoreRow = new ScoreRow(o.getInt("position"), o.getString("name"), o.getInt("scores"), isMe);

                    if (isMe) {
                        containMe = i;
                    }
                    rankTable.b(scoreRow);
                }

                scrollPane.m_();
                scrollPane.o(100f);

                // Guards the empty-records case, where there is no row at index containMe to
                // scroll to.
                if (rankTable.H().b>0) {
                    // The scroll target is three rows tall around the player's row.
                    scrollPane.d(0, (rankTable.H().a(containMe)).n(),
                            0, (rankTable.H().a(containMe)).p() * 3f);
                }
            } catch (org.json.JSONException e) {
                GameUtils.logDebug("result single parsig error: " + e.getMessage());
            }

            try {
                org.json.JSONObject jsonObj = response.json;
                int tournamentPrize = jsonObj.getInt("tournament_prize");

                // Only the value 1 triggers a prize fetch; 0 or any other number does nothing.
                if (tournamentPrize == 1) {
                    ServerApi.fetchTournamentPrize();
                }
            } catch (org.json.JSONException e) {
                GameUtils.logDebug("result single tourn prize parsig error: " + e.getMessage());
            }
        }
    }
}
