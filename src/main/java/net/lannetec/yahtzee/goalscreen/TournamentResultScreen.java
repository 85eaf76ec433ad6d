/*
 * Shows the outcome of a finished tournament game and the live standings. The constructor builds
 * and places the widgets, then sends the player's score, add rolls and elapsed time to the server
 * with this screen as the listener. onResponse replaces the loading spinner with ranked rows,
 * marks prize places in gold, shows the player's rank, scrolls to the player's row and records
 * when the tournament ends. render then refreshes the countdown about once a second and disables
 * play-again once time is up. Play-again deducts chips and starts a game with the same conditions,
 * while exit and the back key return to the tournament screen.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.board.TournamentGame;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.server.api.HttpClient.Response;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseListener;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseStatus;
import net.lannetec.yahtzee.category.Button;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.CategoryHeader;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;

/**
 * Screen show results for tournament game.
 */
public class TournamentResultScreen extends BaseScreen  implements ResponseListener {
  /**
   * Created in buildWidgets and refreshed in show; the constructor also hands it to the one-time
   * CategoryHeader.
   */
  private CategoryCell titleBar;
  private Button exitButton;
  private Button playButton;
  private Label potLabel;
  private Label rankLabel;
  private Label statusLabel;
  private Label timeLabel;
  private Player player;
  /**
   * The same object as the constructor's gameInfo, cast to TournamentGame, so any other Game type
   * throws ClassCastException. Its conditions are copied into the next game, and its
   * tournamentCode is used on exit.
   */
  private TournamentGame entryInfo;
  private LoadingIndicator spinner;
  private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup recordsTable;
  private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane recordsScroll;
  /**
   * Wall-clock end of the tournament in milliseconds. It stays zero until a successful response
   * sets it, which keeps render from touching the timer before then.
   */
  private long endTime;
  /**
   * Seconds gathered since the last timer refresh in render.
   */
  private float elapsed;

  /**
   * Order matters: player must be set before buildWidgets because potLabel reads its score. The
   * widgets must exist before the request is sent, because onResponse writes to recordsTable,
   * rankLabel and timeLabel.
   */
  public TournamentResultScreen(YahtzeeGame game, Game gameInfo) {
    super(game);
    player = gameInfo.player;
    entryInfo = (TournamentGame) gameInfo;
    buildWidgets();
    layoutWidgets();

    // Send the result and fetch the standings
    ServerApi.submitTournamentResult(gameInfo.player, player.getScores(),
        player.addRolls, (long) gameInfo.elapsed, entryInfo.title, this);

    // One time popup
    if (!GamePrefs.getBoolean("was_popup")) {
      // The flag is set before the name check, so this check runs only once whether or not the
      // header is shown.
      GamePrefs.setBoolean("was_popup", true);
      if (LocalProfile.getInstance().getUserName().startsWith("Player")) {
        // Shown to players who still have a default name
        CategoryHeader hello = new CategoryHeader(titleBar);
        // Layout throughout uses designHeight as the horizontal extent and designWidth as the
        // vertical one; this centres the header horizontally at the bottom edge.
        hello.setPosition(designHeight / 2.0f, 0, Align.bottom);
        stage.addActor(hello);
      }
    }
  }

  @Override
  public void show() {
    super.show();
    if (titleBar != null) {
      titleBar.updateValues();
    }
  }

  @Override
  public void buildWidgets() {
    // Title bar
    titleBar = new CategoryCell(getScreen());

    com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle styleLabel = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
    styleLabel.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.resultScoreBg);

    styleLabel.font = game.assets.fontLarge;
    styleLabel.fontColor = Color.WHITE;
    Button.ButtonStyle styleButton = new Button.ButtonStyle();
    styleButton.up = game.assets.blueButtons[2][0];
    styleButton.down = game.assets.blueButtons[2][1];
    styleButton.disabled = game.assets.greyButtons[2][0];
    styleButton.disabledDown = game.assets.greyButtons[2][1];
    styleButton.font = game.assets.fontLarge;
    styleButton.fontColor = Color.WHITE;
    // A copy is needed because setting alpha on Color.WHITE itself would change the shared
    // constant for every user.
    styleButton.disabledFontColor = new Color(styleButton.fontColor);
    styleButton.disabledFontColor.a = 0.7f;

    playButton = new Button(LocalizedTexts.pick(LocalizedTexts.playAgain), styleButton);
    playButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
      @Override
      public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (game.analytics != null) {
          game.platformServices.logEvent(getScreenId().toString() + "_btn_game");
        }
        // The chip check comes before the disabled check, so a player short of chips gets a chip
        // popup even after the tournament has ended. GamePrefs.isRateNew picks which of two popups
        // appears.
        if (LocalProfile.getInstance().getChips() < entryInfo.getLevel()) {
          SoundManager.playEffect(SoundManager.WRONG_CLICK);
          if (GamePrefs.isRateNew()) {
            PopupDialog.show(
                getScreen(),
                true,
                LocalizedTexts.pick(LocalizedTexts.warningTitle),
                LocalizedTexts.pick(LocalizedTexts.outOfChipsMessage),
                null,
                PopupDialog.DialogType.NO_CHIPS,
                null,
                null);
          } else {
            PopupDialog.show(
                getScreen(),
                true,
                "",
                "",
                null,
                PopupDialog.DialogType.RATE_NO_MONEY,
                null,
                null);
          }
        } else if (!playButton.isDisabled()) {
          SoundManager.playClick();
          // start new game with previous data and conditions
          TournamentGame newGame = new TournamentGame(game,
              entryInfo.title,
              entryInfo.endTime,
              entryInfo.level,
              entryInfo.minScores,
              entryInfo.maxScores,
              entryInfo.tournamentCode);
          // The entry fee is the new game's level, deducted before the screen switches.
          LocalProfile.getInstance().grantChips(-newGame.getLevel(), "tournament_bet");
          switchTo(new GameScreen(game, newGame));
        } else {
          SoundManager.playEffect(SoundManager.WRONG_CLICK);
          PopupDialog.show(
              getScreen(),
              true,
              LocalizedTexts.pick(LocalizedTexts.error),
              LocalizedTexts.pick(LocalizedTexts.tournamentEndedMessage),
              null,
              PopupDialog.DialogType.ERROR,
              null,
              null);
        }
      }
    });

    exitButton = new Button(LocalizedTexts.pick(LocalizedTexts.exit), styleButton);
    exitButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
      @Override
      public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        // handleBackKey plays the click sound and returns to the tournament screen.
        handleBackKey();
        if (game.analytics != null) {
          game.platformServices.logEvent(getScreenId().toString() + "_btn_exit");
        }
      }
    });

    potLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.yourScores) + ": " + GameUtils.formatNumber(player.getScores(), 3),
        new Label.LabelStyle(game.assets.fontLarge, Color.WHITE));
    potLabel.setAlignment(Align.center);

    // Placeholder rank until onResponse finds the player's row.
    rankLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.currentPosition) + ": ---",
        new Label.LabelStyle(game.assets.fontLarge, Color.WHITE));
    rankLabel.setAlignment(Align.center);

    statusLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.rankingNote),
        new Label.LabelStyle(game.assets.fontMedium, Color.WHITE));
    statusLabel.setAlignment(Align.center);

    timeLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": ---",
        new Label.LabelStyle(game.assets.fontLarge, Color.WHITE));
    timeLabel.setAlignment(Align.center);

    // Place for results table
    recordsTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
    recordsTable.reverse().bottom();
    recordsTable.padTop(30);
    recordsTable.padBottom(30);

    // Draws the panel texture centred on the pane before the scrolled content, so rows appear on
    // top of it.
    recordsScroll = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(recordsTable) {
      @Override
      public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Panel background centered on the scroll pane at its natural size
        batch.draw(game.assets.resultTable,
            getX(Align.center) - game.assets.resultTable.getWidth() / 2.0f,
            getY(Align.center) - game.assets.resultTable.getHeight() / 2.0f);
        super.draw(batch, parentAlpha);
      }
    };

    recordsScroll.setWidth(game.assets.resultTable.getWidth());
    // The viewport is 85% of the panel texture's height, so the panel frames the list.
    recordsScroll.setHeight(game.assets.resultTable.getHeight() * 0.85f);

    spinner = new LoadingIndicator(game);
    spinner.setScale(1.5f);
    // Sized to fill most of the viewport, so the spinner sits in the middle of the empty list.
    spinner.setSize(recordsScroll.getWidth(), recordsScroll.getHeight() * 0.8f);
  }

  @Override
  public void layoutWidgets() {
    com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup dataTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
    dataTable.space(30);
    dataTable.padBottom(100);
    dataTable.reverse().bottom();

    dataTable.addActor(potLabel);
    dataTable.addActor(rankLabel);
    dataTable.addActor(statusLabel);
    dataTable.addActor(timeLabel);

    dataTable.pack();

    // Centred horizontally, with its bottom placed at the title bar's height.
    dataTable.setPosition((designHeight - dataTable.getWidth()) / 2, titleBar.getHeight());

    // Side margin that lines the buttons up with the panel's edges; for example, designHeight 720
    // and panel width 600 give 60.
    float offsetX = (designHeight - game.assets.resultTable.getWidth()) / 2.0f;

    // Both buttons sit flush with the top edge, which is at designWidth.
    exitButton.setPosition(offsetX, designWidth - exitButton.getHeight());
    playButton.setPosition(designHeight - playButton.getWidth() - offsetX, designWidth - playButton.getHeight());

    // Tournament results
    recordsScroll.setPosition(
        (designHeight - recordsScroll.getWidth()) / 2,
        playButton.getY() - recordsScroll.getHeight() * 1.1f);

    recordsTable.addActor(spinner);

    stage.addActor(titleBar);
    stage.addActor(dataTable);
    stage.addActor(recordsScroll);
    stage.addActor(exitButton);
    stage.addActor(playButton);
  }

  @Override
  public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
    // The background covers the whole screen and is opaque, so blending is switched off for this
    // draw and back on afterwards for the widgets.
    batch.disableBlending();
    batch.draw(game.assets.resultBackground,
        0.0f, // x
        0.0f, // y
        designHeight, designWidth);
    batch.enableBlending();
  }

  @Override
  public void render(float delta) {
    super.render(delta);
    // The timer refreshes at most about once per second and only after a response has set endTime.
    elapsed += delta;

    if (elapsed > 1 && endTime != 0) {
      elapsed = 0;
      // Clamped at zero so an expired tournament shows zero time and disables play-again.
      long msLeft = Math.max(0, endTime - System.currentTimeMillis());
      playButton.setDisabled(msLeft == 0);

      // Update current tournament timer display
      timeLabel.setText(
          LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " +
              GameUtils.formatTime(msLeft));
    }
  }

  @Override
  public boolean handleBackKey() {
    SoundManager.playClick();
    switchTo(new TournamentScreen(null, game, entryInfo.tournamentCode));
    return false;
  }

  @Override
  public ScreenId getScreenId() {
    return ScreenId.RESULT_SCREEN_TOURNAMENT;
  }

  @Override
  public void onResponse(final Response serverResponse) {
    // -1 means the server gave no prize count. In that case there is no awards header, i never
    // equals -1 so there is no pretenders header, and i < -1 never holds, so every row is white.
    int prizePlaces = -1;
    try {
      if (serverResponse.status != ResponseStatus.VALID_SUCCESS) {
        // Show the server message instead of the records
        recordsTable.clearChildren();
        Label messageText = new Label(
            serverResponse.message,
            new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
          @Override
          public float getPrefWidth() {
            return recordsTable.getWidth() * 0.9f;
          }
        };
        messageText.setWrap(true);
        messageText.setAlignment(Align.center);
        recordsTable.addActor(messageText);
      } else {

        // Get prize places
        try {
          // A missing prize_places is only logged, and the rest of the response is still shown.
          prizePlaces = serverResponse.data.getInt("prize_places");
        } catch (org.json.JSONException ex) {
          GameUtils.logDebug("prize place: " + ex.getMessage());
        }

        org.json.JSONObject data = serverResponse.data;
        // time_left is in seconds; for example, 90 gives now plus 90000 ms.
        endTime = System.currentTimeMillis() + data.getLong("time_left") * 1000L;
        recordsTable.clear();
        // A missing records array throws into the outer catch after the list was already cleared,
        // leaving it empty.
        org.json.JSONArray recordsList = data.getJSONArray("records");
        if (prizePlaces != -1 && recordsList.length() > 0) {
          recordsTable.addActor(
              new Label(LocalizedTexts.pick(Texts.awards),
                  new Label.LabelStyle(game.assets.fontMedium, Color.GOLD)));
        }

        int myPosition = 0;
        for (int i = 0; i < recordsList.length(); i++) {
          // With prizePlaces 3, the list reads: awards header, rows 0 to 2 in gold, pretenders
          // header, then the remaining rows in white. With 0, both headers come before the first
          // row.
          if (i == prizePlaces) {
            recordsTable.addActor(
                new Label(LocalizedTexts.pick(Texts.pretenders),
                    new Label.LabelStyle(game.assets.fontMedium, Color.WHITE)));
          }

          Color textColor = (i < prizePlaces) ? Color.GOLD : Color.WHITE;
          org.json.JSONObject item = recordsList.getJSONObject(i);
          ResultRow row = new ResultRow(item.getInt("position"),
              item.getString("name"),
              item.getInt("scores"),
              item.getString("user_id"), textColor);
          recordsTable.addActor(row);

          if (row.isPlayer) {
            rankLabel.setText(
                LocalizedTexts.pick(LocalizedTexts.currentPosition) +
                    ": " + item.getInt("position"));
            // The index of the player's row among the table's children, headers included; it stays
            // 0 when the player is not in the list.
            myPosition = recordsTable.getChildren().size - 1;
          }
        }

        // Layout must run first so that child positions are valid before scrolling. scrollTo then
        // brings the player's row into view with room for three row heights. If the player is
        // absent, this targets child 0.
        recordsScroll.layout();
        recordsScroll.setScrollPercentY(100);

        if (recordsTable.getChildren().size > 0) {
          recordsScroll.scrollTo(0, recordsTable.getChildren().get(myPosition).getY(),
              0, recordsTable.getChildren().get(myPosition).getHeight() * 3);
        }

        // Update current tournament timer display
        timeLabel.setText(
            LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " +
                GameUtils.formatTime(endTime - System.currentTimeMillis()));

        // check for prize status in tournament game
        if (data.getInt("tournament_prize") == 1) {
          ServerApi.fetchTournamentPrize();
        }
      }
    } catch (org.json.JSONException ex) {
      GameUtils.logDebug("result tourn parsig error: " + ex.getMessage());
    }
  }

  /**
   * One row with result
   */
  class ResultRow extends com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup {

    private Label positionLabel;
    private Label nameLabel;
    /**
     * True when the row's user_id equals the stored internalID; green then overrides the gold or
     * white passed in.
     */
    private boolean isPlayer;

    public ResultRow(int position, String playerName,
                     int scores, String userId,
                     Color color) {
      isPlayer = userId.equals(GamePrefs.getString("internalID"));

      Label.LabelStyle styleText = new Label.LabelStyle(
          game.assets.fontMedium,
          isPlayer ? Color.GREEN : color);

      // Scores for the second column
      positionLabel = new Label(
          "" + GameUtils.formatNumber(scores, 3),
          styleText);
      positionLabel.setAlignment(Align.right);

      nameLabel = new Label(
          position + ". " + playerName,
          styleText) {
        @Override
        public float getPrefWidth() {
          // For example, a panel 500 wide gives a row 450 wide; a score label 100 wide then leaves
          // the name 450 − 110 = 340.
          return ResultRow.this.getPrefWidth() -
              ResultRow.this.positionLabel.getWidth() * 1.1f;
        }
      };
      nameLabel.setAlignment(Align.left);
      nameLabel.setEllipsis(true);
      addActor(nameLabel);
      addActor(positionLabel);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
      // Separator line at the top of the row
      batch.draw(game.assets.resultTableStrip,
          getX(),
          getY() + getHeight() -
              game.assets.resultTableStrip.getHeight() * 0.67f
      );
      super.draw(batch, parentAlpha);
    }

    @Override
    public float getPrefWidth() {
      return game.assets.resultTable.getWidth() * 0.9f;
    }

    @Override
    public float getPrefHeight() {
      // Row height follows the name label, which is sized by the row's font.
      return nameLabel.getHeight();
    }
  }

}
