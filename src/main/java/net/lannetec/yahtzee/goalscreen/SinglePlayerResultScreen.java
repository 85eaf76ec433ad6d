/*
 * Shows the end of a single-player round: the player's score against the target from
 * stats.getBonus(), prizes granted when the target is reached, and a server leaderboard with
 * Today, Week and All-time tabs. The constructor works out the outcome, grants prizes, builds and
 * then lays out the widgets, and submits the result with this screen as the listener. The reply to
 * that submit and to every later tab fetch arrives in onResponse, which replaces the rows inside
 * the scroll pane. The three tabs share one listener that reads the period from each button's user
 * object and slides a pointer image under the pressed tab.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;
import java.util.Map;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.CategoryHeader;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class SinglePlayerResultScreen extends BaseScreen implements HttpClient.ResponseListener {

    enum LeaderboardPeriod {
        TODAY,
        WEEK,
        ALL_TIME
    }

    private Game stats;
    /**
     * Despite its name, this holds the player's score from stats.player.getScore(), not a
     * leaderboard position.
     */
    private int rank;
    /**
     * Decided once in the constructor; it selects which widgets buildWidgets creates and which of
     * them layoutWidgets places.
     */
    private boolean isPrizeWinner;
    private LeaderboardPeriod period;
    private CategoryCell effects;
    private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane scrollPane;
    /**
     * Created in layoutWidgets, not buildWidgets, so it is null until layoutWidgets has run.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup rankTable;
    private com.badlogic.gdx.scenes.scene2d.ui.Image headerImage;
    private com.badlogic.gdx.scenes.scene2d.ui.Image leftIcon;
    private com.badlogic.gdx.scenes.scene2d.ui.Image rightIcon;
    private com.badlogic.gdx.scenes.scene2d.ui.Label prizeLabel;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton continueButton;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton todayButton;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton weekButton;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton allTimeButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Image pointer;
    private com.badlogic.gdx.scenes.scene2d.utils.ClickListener periodListener;
    /**
     * Field initializers run after super(game) returns, so game and its assets must
     * already be set by the BaseScreen constructor.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle normalStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE);
    /**
     * Used by ScoreRow for the row whose user_id matches the stored internalID; every other row
     * uses normalStyle.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle highlightStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.GOLD);

    public SinglePlayerResultScreen(YahtzeeGame game, Game stats) {
        super(game);

        this.stats = stats;
        rank = stats.player.getScore();
        // The score is compared with the bonus target, inclusive: a score of 200 against a target
        // of 200 wins, and 199 loses.
        isPrizeWinner = rank >= this.stats.getBonus();
        period = LeaderboardPeriod.TODAY;

        if (isPrizeWinner) {
            // Chips are level times two plus the minimum score; for example, level 3 with
            // getMinScore() of 40 grants 46 chips.
            LocalProfile.getInstance().grantChips(stats.getLevel() * 2 + stats.getMinScore(), "singleplayer_prize_chips");
            LocalProfile.getInstance().grantAddRolls(stats.getMaxScore(), "singleplayer_prize_addrolls");
            SoundManager.playMusic(SoundManager.FANFARE);
        } else {
            SoundManager.playMusic(SoundManager.FANFARE_SAD);
        }

        // layoutWidgets positions widgets created here and creates rankTable itself, so the two
        // must run in this order and before the loading indicator is added below.
        buildWidgets();
        layoutWidgets();

        LoadingIndicator loadingIndicator = new LoadingIndicator(game);
        loadingIndicator.setSize(game.assets.resultTable.getWidth(), game.assets.resultTable.getHeight() * 0.8f);
        loadingIndicator.setScale(1.75f);
        rankTable.addActor(loadingIndicator);
        // The indicator is centred inside the scroll pane, which is rankTable's parent, and stays
        // until onResponse clears rankTable.
        loadingIndicator.setPosition(rankTable.getParent().getWidth() / 2, rankTable.getParent().getHeight() / 2, Align.center);

        // The reply comes back through onResponse, the same path that tab fetches use, so the
        // first leaderboard shown is whatever this submit returns.
        ServerApi.submitSingleResult(stats.level, stats.getBonus(), stats.player, (long) stats.elapsed, this);

        // Show the popup once, for players still using a default name
        if (!GamePrefs.getBoolean("was_popup")) {
            // The flag is set before the name check, so the popup gets exactly one chance: a
            // player who already has a custom name at that moment never sees it.
            GamePrefs.setBoolean("was_popup", true);

            if (LocalProfile.getInstance().getUserName().startsWith("Player")) {
                CategoryHeader swipeUp = new CategoryHeader(effects);
                swipeUp.setPosition(designHeight / 2, 0, Align.bottom);
                stage.addActor(swipeUp);
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Refreshes the effects cell each time the screen is shown, not only when it is built.
        if (effects != null) {
            effects.updateValues();
        }
    }

    @Override
    public void buildWidgets() {
        // The same cell is added to the stage last in layoutWidgets and is also passed to the name
        // popup in the constructor.
        effects = new CategoryCell(getScreen());

        pointer = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.storeCursor));
        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle continueStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        continueStyle.up = game.assets.blueButtons[2][0];
        continueStyle.down = game.assets.blueButtons[2][1];
        continueStyle.font = game.assets.fontLarge;
        continueStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

        continueButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.continueText), continueStyle);
        continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                SoundManager.playClick();
                switchTo(new BetGoalScreen(null, game));

                // Analytics events are logged only when game.analytics is set; the event name is
                // the screen id plus "_btn_continue".
                if (game.analytics != null) {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_continue");
                }
            }
        });

        // One listener shared by all three tabs; the pressed button is identified only by its user
        // object, so each tab must carry a LeaderboardPeriod.
        periodListener = new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                SoundManager.playClick();
                period = (LeaderboardPeriod) event.getListenerActor().getUserObject();
                // The period name is lowercased for the request, so ALL_TIME is sent as
                // "all_time"; the reply is handled by onResponse.
                ServerApi.fetchSingleLeaderboard(period.name().toLowerCase(), SinglePlayerResultScreen.this);
                // Old rows are replaced by a fresh loading indicator until onResponse clears the
                // table again.
                rankTable.clearChildren();
                LoadingIndicator loadingIndicator = new LoadingIndicator(game);
                loadingIndicator.setSize(game.assets.resultTable.getWidth(), game.assets.resultTable.getHeight() * 0.8f);
                loadingIndicator.setScale(1.75f);
                rankTable.addActor(loadingIndicator);

                Actor btn = event.getListenerActor();

                // Slides the pointer over 0.1 seconds to the pressed button's centre in stage
                // coordinates, using the same 0.42 vertical offset as its start position in
                // layoutWidgets.
                pointer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(btn.getParent().getX() + btn.getX(Align.center) - pointer.getWidth() / 2,
                        btn.getParent().getY() + btn.getY(Align.center) - pointer.getHeight() * 0.42f,
                        0.1f, com.badlogic.gdx.math.Interpolation.sine));

                if (game.analytics != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", period.toString());
                    game.platformServices.logEventOptional("leaderboard_changed", (HashMap<String, String>) params, false);
                }
            }
        };

        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle tabStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        tabStyle.up = game.assets.smallBlueButtons[0][0];
        tabStyle.down = game.assets.smallBlueButtons[0][1];
        tabStyle.font = game.assets.fontLarge;
        tabStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

        todayButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.today), tabStyle);
        // The period listener reads this user object back, so the enum value here decides which
        // leaderboard the tab fetches.
        todayButton.setUserObject(LeaderboardPeriod.TODAY);
        todayButton.addListener(periodListener);

        weekButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.week), tabStyle);
        weekButton.setUserObject(LeaderboardPeriod.WEEK);
        weekButton.addListener(periodListener);

        allTimeButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.allTime), tabStyle);
        allTimeButton.setUserObject(LeaderboardPeriod.ALL_TIME);
        allTimeButton.addListener(periodListener);

        // resultOutcomes index 1 is the winning header and index 0 the losing one.
        headerImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.resultOutcomes[isPrizeWinner ? 1 : 0]);

        prizeLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(isPrizeWinner ? LocalizedTexts.pick(LocalizedTexts.winLabel)
                : LocalizedTexts.pick(LocalizedTexts.loseLabel),
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.BLACK));

        prizeLabel.setFontScaleX(0.9f);

        // The crown icons exist only for winners; every later use of leftIcon or rightIcon is
        // guarded by isPrizeWinner.
        if (isPrizeWinner) {
            leftIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.resultWinCrown);
            rightIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.resultWinCrown);
        }
    }

    @Override
    public void layoutWidgets() {

        // Horizontal placement uses designHeight and vertical placement uses designWidth
        // throughout this class; the continue button sits centred at the top edge.
        continueButton.setPosition(designHeight / 2 - continueButton.getWidth() / 2, designWidth - continueButton.getHeight() - 0);

        rankTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
        // With reverse(), the first child added is laid out lowest and the stack is aligned to the
        // bottom of the group.
        rankTable.reverse().bottom();
        rankTable.space(10);

        scrollPane = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(rankTable);
        scrollPane.setWidth(game.assets.resultTable.getWidth());
        scrollPane.setHeight(game.assets.resultTable.getHeight() * 0.85f);
        scrollPane.setX((designHeight - scrollPane.getWidth()) / 2);
        // Widgets are stacked downward from the continue button: the scroll pane, then the period
        // tabs, the header, and finally the score row.
        scrollPane.setY(continueButton.getY() - scrollPane.getHeight() * 1.13f);
        // The resultTable sprite is centred on the scroll pane and drawn in drawContent behind the
        // stage actors.
        game.assets.resultTable.setCenter(scrollPane.getX(Align.center), scrollPane.getY(Align.center));

        com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup periodTable = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup();

        // Added to the stage before periodTable, so the pointer is drawn beneath the tab buttons.
        stage.addActor(pointer);
        periodTable.addActor(todayButton);
        periodTable.addActor(weekButton);
        periodTable.addActor(allTimeButton);
        // Packing gives the group its width before that width is used to centre it.
        periodTable.pack();
        periodTable.setPosition((designHeight - periodTable.getWidth()) / 2, scrollPane.getY() - game.assets.storeCursor.getHeight() * 1.3f);

        // The pointer starts under the TODAY tab
        pointer.setPosition(periodTable.getX() + todayButton.getX(Align.center) - pointer.getWidth() / 2,
                periodTable.getY() + todayButton.getY(Align.center) - pointer.getHeight() * 0.42f);

        headerImage.setPosition((designHeight - headerImage.getWidth()) / 2, periodTable.getY() - headerImage.getHeight() * 1.7f);
        // With Align.center, the given point is the label's centre, shifted left of the header's
        // centre by 0.7 of the label's width.
        prizeLabel.setPosition(headerImage.getX(Align.center) - prizeLabel.getWidth() * 0.7f, headerImage.getY(Align.center), Align.center);

        if (isPrizeWinner) {
            // Each crown sits 1.5 icon widths outside the label's edge and 0.6 icon heights below
            // the label's vertical centre.
            leftIcon.setPosition(prizeLabel.getX() - leftIcon.getWidth() * 1.5f, prizeLabel.getY(Align.center) - leftIcon.getHeight() * 0.6f);
            rightIcon.setPosition(prizeLabel.getX(Align.right) + rightIcon.getWidth() * 1.5f, prizeLabel.getY(Align.center) - rightIcon.getHeight() * 0.6f);
        }

        // Draws the score background before its children, centred horizontally and 0.4 of its
        // height below the row's centre, so the digits sit on top of it.
        com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup rankRow = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup() {
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                batch.draw(game.assets.resultScoreBg, getX(Align.center) - game.assets.resultScoreBg.getWidth() / 2,
                        getY(Align.center) - game.assets.resultScoreBg.getHeight() * 0.4f);
                super.draw(batch, parentAlpha);
            }
        };

        com.badlogic.gdx.scenes.scene2d.ui.Label rankLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(rank, 3),
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge,
                        isPrizeWinner ? com.badlogic.gdx.graphics.Color.GOLD : com.badlogic.gdx.graphics.Color.LIGHT_GRAY));

        // Shows the target as "/" plus the bonus next to the score, for example a score label and
        // "/200", both gold for a win and light gray for a loss.
        com.badlogic.gdx.scenes.scene2d.ui.Label maxLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("/" + GameUtils.formatNumber(stats.getBonus(), 3),
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge,
                        isPrizeWinner ? com.badlogic.gdx.graphics.Color.GOLD : com.badlogic.gdx.graphics.Color.LIGHT_GRAY)) {
            @Override
            public float getPrefHeight() {
                // Reports a height 5% taller, which changes how the top-aligned row places this
                // label next to the score.
                return super.getPrefHeight() * 1.05f;
            }
        };

        maxLabel.setAlignment(Align.top);

        rankRow.addActor(rankLabel);
        rankRow.rowTop().addActor(maxLabel);
        rankRow.pack();
        rankRow.setPosition((designHeight - rankRow.getWidth()) / 2, headerImage.getY() - rankRow.getHeight() * 1.3f);

        // Stage draw order follows add order, so the effects cell added last is drawn above all
        // earlier widgets.
        stage.addActor(rankRow);
        stage.addActor(headerImage);
        stage.addActor(prizeLabel);
        if (isPrizeWinner) {
            stage.addActor(leftIcon);
            stage.addActor(rightIcon);
        }
        stage.addActor(periodTable);
        stage.addActor(scrollPane);
        stage.addActor(continueButton);
        stage.addActor(effects);

        if (isPrizeWinner) {

            com.badlogic.gdx.scenes.scene2d.ui.Image leftOrn = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.resultPrizes[0]);
            com.badlogic.gdx.scenes.scene2d.ui.Image rightOrn = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.resultPrizes[1]);

            // The ornaments sit at the left and right screen edges, vertically centred on the
            // score row.
            leftOrn.setPosition(0, rankRow.getY(Align.center) - leftOrn.getHeight() / 2);
            rightOrn.setPosition(designHeight - rightOrn.getWidth(), rankRow.getY(Align.center) - rightOrn.getHeight() / 2);
            stage.addActor(leftOrn);
            stage.addActor(rightOrn);
            leftOrn.toFront();
            rightOrn.toFront();

            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle perfStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE);
            // These labels show getMinScore() and getMaxScore(), the same values used in the chip
            // and add-roll grants in the constructor.
            com.badlogic.gdx.scenes.scene2d.ui.Label leftLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(stats.getMinScore(), 3), perfStyle);
            leftLabel.setAlignment(Align.right);
            leftLabel.setPosition(leftOrn.getX(Align.center), leftOrn.getY(Align.center), Align.right);
            com.badlogic.gdx.scenes.scene2d.ui.Label rightLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(stats.getMaxScore(), 3), perfStyle);
            rightLabel.setAlignment(Align.right);
            // The right label's point is moved left by 0.13 of the ornament's width and uses the
            // left ornament's centre height.
            rightLabel.setPosition(rightOrn.getX(Align.center) - rightOrn.getWidth() * 0.13f, leftOrn.getY(Align.center), Align.right);
            stage.addActor(leftLabel);
            stage.addActor(rightLabel);
        }
    }

    @Override
    public ScreenId getScreenId() {
        return ScreenId.RESULT_SCREEN_SINGLE;
    }

    @Override
    public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The full-screen background is drawn without blending; blending is switched back on so
        // the table sprite and the stage are drawn with alpha.
        batch.disableBlending();

        batch.draw(game.assets.resultBackground, 0,0, designHeight, designWidth);
        batch.enableBlending();

        game.assets.resultTable.draw(batch);

    }

    @Override
    public boolean handleBackKey() {
        SoundManager.playClick();
        // Back always goes to the main screen, while the continue button goes to BetGoalScreen.
        switchTo(new MainScreen(game));
        return false;
    }

    /**
     * One leaderboard entry, as wide as the resultTableStrip texture, showing the position and
     * name on the left and the score on the right.
     */
    class ScoreRow extends com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup {

        public ScoreRow(int index, String name, int score, boolean isMe) {

            padLeft(25);
            padRight(25);

            com.badlogic.gdx.scenes.scene2d.ui.Label scoreLabel;
            scoreLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(score, 3),
                    isMe ? highlightStyle : normalStyle);

            // Captured once at construction so the anonymous name label can use it when computing
            // its width.
            final float scoreWidth = scoreLabel.getWidth();

            com.badlogic.gdx.scenes.scene2d.ui.Label nameLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(index + ". " + name,
                    isMe ? highlightStyle : normalStyle) {
                @Override
                public float getPrefWidth() {
                    // The name takes whatever width the score and both paddings leave; for
                    // example, a 600-wide strip with an 80-wide score leaves 600 − 80 − 25 − 25 =
                    // 470, and longer names are cut with an ellipsis.
                    return ScoreRow.this.getPrefWidth() - scoreWidth - ScoreRow.this.getPadLeft() - ScoreRow.this.getPadRight();
                }
            };

            nameLabel.setEllipsis(true);
            nameLabel.setAlignment(Align.left);

            addActor(nameLabel);
            addActor(scoreLabel);
        }

        @Override
        public float getPrefWidth() {
            return game.assets.resultTableStrip.getWidth();
        }

        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);

            // The strip is drawn after the children and centred on the row's top edge, so it
            // overlaps the boundary between neighbouring rows.
            batch.draw(game.assets.resultTableStrip,
                    getX() + (getWidth() - game.assets.resultTableStrip.getWidth()) / 2,
                    getY() + getHeight() - game.assets.resultTableStrip.getHeight() / 2);
        }
    }

    @Override
    public void onResponse(HttpClient.Response response) {
        // display result table
        if (response.status != HttpClient.ResponseStatus.VALID_SUCCESS) {
            // Any non-success status replaces the loading indicator with the response message,
            // wrapped at 80% of the table's width.
            rankTable.clearChildren();
            com.badlogic.gdx.scenes.scene2d.ui.Label errorLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(response.message,
                    new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return rankTable.getWidth() * 0.8f;
                }
            };
            errorLabel.setWrap(true);
            errorLabel.setAlignment(Align.center);
            rankTable.addActor(errorLabel);
        } else {
            try {
                rankTable.clearChildren();

                org.json.JSONObject jsonObj = response.json;
                org.json.JSONArray array = jsonObj.getJSONArray("records");
                // Index of the last record matching this device's internalID; it stays 0 when no
                // record matches, so the scroll then targets the first row.
                int containMe = 0;
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject o = array.getJSONObject(i);
                    // A row is highlighted when the stored internalID equals the record's user_id.
                    boolean isMe = GamePrefs.getString("internalID").equals(o.getString("user_id"));
                    ScoreRow scoreRow;
                    scoreRow = new ScoreRow(o.getInt("position"), o.getString("name"), o.getInt("scores"), isMe);

                    if (isMe) {
                        containMe = i;
                    }
                    rankTable.addActor(scoreRow);
                }

                // Laying out first gives the new rows their positions; without it the scroll below
                // would use stale coordinates.
                scrollPane.layout();
                scrollPane.setScrollPercentY(100f);

                if (rankTable.getChildren().size>0) {
                    // Scrolls to the player's row, requesting a region three row-heights tall so
                    // some neighbouring rows are also visible.
                    scrollPane.scrollTo(0, (rankTable.getChildren().get(containMe)).getY(),
                            0, (rankTable.getChildren().get(containMe)).getHeight() * 3f);
                }
            } catch (org.json.JSONException e) {
                // A malformed record stops the loop and is only logged, so rows added before it
                // stay on screen.
                GameUtils.logDebug("result single parsig error: " + e.getMessage());
            }

            // Parsed in a separate try, so a missing tournament_prize key does not affect the
            // leaderboard, and vice versa; the check runs on every successful reply, including tab
            // switches.
            try {
                org.json.JSONObject jsonObj = response.json;
                int tournamentPrize = jsonObj.getInt("tournament_prize");

                if (tournamentPrize == 1) {
                    ServerApi.fetchTournamentPrize();
                }
            } catch (org.json.JSONException e) {
                GameUtils.logDebug("result single tourn prize parsig error: " + e.getMessage());
            }
        }
    }
}
