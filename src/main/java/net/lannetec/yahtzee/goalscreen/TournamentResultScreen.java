package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.board.TournamentGame;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.server.api.HttpClient.Response;
import net.lannetec.yahtzee.server.api.HttpClient.BillingListener;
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
public class TournamentResultScreen extends BaseScreen  implements BillingListener {
  private CategoryCell titleBar;
  private Button exitButton;
  private Button playButton;
  private Label potLabel;
  private Label rankLabel;
  private Label statusLabel;
  private Label timeLabel;
  private Player tournament;
  private TournamentGame entryInfo;
  private LoadingIndicator spinner;
  private com.badlogic.gdx.f.a.b.p recordsTable;
  private com.badlogic.gdx.f.a.b.j recordsScroll;
  private long endTime;
  private float elapsed;

  public TournamentResultScreen(YahtzeeGame game, Game gameInfo) {
    super(game);
    tournament = gameInfo.player;
    // The cast assumes gameInfo is a TournamentGame; any other Game subtype throws
    // ClassCastException here.
    entryInfo = (TournamentGame) gameInfo;
    // Widgets must be built before layout, and both before the request below, because onResponse
    // writes into recordsTable, rankLabel and timeLabel.
    buildWidgets();
    layoutWidgets();

    // Send the result and fetch the standings
    ServerApi.submitTournamentResult(gameInfo.player, tournament.getScores(),
        tournament.addRolls, (long) gameInfo.elapsed, entryInfo.title, this);

    // One time popup
    if (!GamePrefs.getBoolean("was_popup")) {
      // The flag is set before the name check, so the popup gets a single chance: a player who
      // renames later never sees it.
      GamePrefs.setBoolean("was_popup", true);
      if (Profile2.getInstance().getUserName().startsWith("Player")) {
        // Shown to players who still have a default name
        CategoryHeader hello = new CategoryHeader(titleBar);
        hello.a(designHeight / 2.0f, 0, 4);
        stage.b(hello);
      }
    }
  }

  @Override
  public void show() {
    super.show();
    if (titleBar != null) {
      titleBar.N();
    }
  }

  @Override
  public void buildWidgets() {
    // Title bar
    titleBar = new CategoryCell(getScreen());

    com.badlogic.gdx.f.a.b.m.a styleLabel = new com.badlogic.gdx.f.a.b.m.a();
    styleLabel.a = new com.badlogic.gdx.f.a.c.k(game.screenManager.resultScoreBg);

    styleLabel.s = game.screenManager.fontLarge;
    styleLabel.t = Color.c;
    Button.ButtonStyle styleButton = new Button.ButtonStyle();
    styleButton.a = game.screenManager.blueButtons[2][0];
    styleButton.b = game.screenManager.blueButtons[2][1];
    styleButton.f = game.screenManager.greyButtons[2][0];
    styleButton.m = game.screenManager.greyButtons[2][1];
    styleButton.s = game.screenManager.fontLarge;
    styleButton.t = Color.c;
    styleButton.y = new Color(styleButton.t);
    styleButton.y.L = 0.7f;

    playButton = new Button(LocalizedTexts.pick(LocalizedTexts.playAgain), styleButton);
    playButton.a(new com.badlogic.gdx.f.a.c.d() {
      @Override
      public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
        if (game.analytics != null) {
          game.platformServices.showToast(getScreenId().toString() + "_btn_game");
        }
        // The stake is checked against the chip balance before any new game is created.
        if (Profile2.getInstance().getChips() < entryInfo.getLevel()) {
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
        } else if (!playButton.N()) {
          SoundManager.playClick();
          // start new game with previous data and conditions
          TournamentGame newGame = new TournamentGame(game,
              entryInfo.title,
              entryInfo.endTime,
              entryInfo.level,
              entryInfo.minScores,
              entryInfo.maxScores,
              entryInfo.tournamentCode);
          // The entry stake is deducted as a negative grant before leaving the screen.
          Profile2.getInstance().grantChips(-newGame.getLevel(), "tournament_bet");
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
    exitButton.a(new com.badlogic.gdx.f.a.c.d() {
      @Override
      public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
        handleBackKey();
        if (game.analytics != null) {
          game.platformServices.showToast(getScreenId().toString() + "_btn_exit");
        }
      }
    });

    potLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.yourScores) + ": " + GameUtils.formatNumber(tournament.getScores(), 3),
        new Label.LabelStyle(game.screenManager.fontLarge, Color.c));
    potLabel.d(1);

    rankLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.currentPosition) + ": ---",
        new Label.LabelStyle(game.screenManager.fontLarge, Color.c));
    rankLabel.d(1);

    statusLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.rankingNote),
        new Label.LabelStyle(game.screenManager.fontMedium, Color.c));
    statusLabel.d(1);

    timeLabel = new Label(
        LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": ---",
        new Label.LabelStyle(game.screenManager.fontLarge, Color.c));
    timeLabel.d(1);

    // Place for results table
    recordsTable = new com.badlogic.gdx.f.a.b.p();
    recordsTable.N();
    recordsTable.i(30);
    recordsTable.k(30);

    recordsScroll = new com.badlogic.gdx.f.a.b.j(recordsTable) {
      @Override
      public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        // Panel background centered on the scroll pane at its natural size
        batch.a(game.screenManager.resultTable,
            a(1) - game.screenManager.resultTable.d() / 2.0f,
            b(1) - game.screenManager.resultTable.e() / 2.0f);
        // The background is drawn first so the records are drawn on top of it.
        super.a(batch, parentAlpha);
      }
    };

    recordsScroll.d(game.screenManager.resultTable.d());
    // The scroll area is 85% of the panel height, so the panel drawn behind it is taller than the
    // scroll area.
    recordsScroll.e(game.screenManager.resultTable.e() * 0.85f);

    spinner = new LoadingIndicator(game);
    spinner.f(1.5f);
    spinner.c(recordsScroll.o(), recordsScroll.p() * 0.8f);
  }

  @Override
  public void layoutWidgets() {
    com.badlogic.gdx.f.a.b.p dataTable = new com.badlogic.gdx.f.a.b.p();
    dataTable.h(30);
    dataTable.k(100);
    dataTable.N();

    dataTable.b(potLabel);
    dataTable.b(rankLabel);
    dataTable.b(statusLabel);
    dataTable.b(timeLabel);

    dataTable.ae();

    dataTable.a((designHeight - dataTable.o()) / 2, titleBar.p());

    // Half of the width left over beside the button area image, so the buttons line up with it;
    // e.g. 720 and 600 give 60.
    float offsetX = (designHeight - game.screenManager.resultTable.d()) / 2.0f;

    exitButton.a(offsetX, designWidth - exitButton.p());
    playButton.a(designHeight - playButton.o() - offsetX, designWidth - playButton.p());

    // Tournament results
    recordsScroll.a(
        (designHeight - recordsScroll.o()) / 2,
        playButton.n() - recordsScroll.p() * 1.1f);

    recordsTable.b(spinner);

    stage.b(titleBar);
    stage.b(dataTable);
    stage.b(recordsScroll);
    stage.b(exitButton);
    stage.b(playButton);
  }

  @Override
  public void drawContent(com.badlogic.gdx.graphics.g2d.a batch) {
    batch.g();
    batch.a(game.screenManager.resultBackground,
        0.0f, // x
        0.0f, // y
        designHeight, designWidth);
    batch.h();
  }

  @Override
  public void render(float delta) {
    super.render(delta);
    elapsed += delta;

    // The timer refreshes about once a second, and only after a successful response has set
    // endTime, which stays 0 until then.
    if (elapsed > 1 && endTime != 0) {
      elapsed = 0;
      // Clamped so an expired tournament shows zero rather than a negative time; the flag passed
      // below is true once time has run out.
      long msLeft = Math.max(0, endTime - System.currentTimeMillis());
      playButton.e(msLeft == 0);

      // Update current tournament timer display
      timeLabel.a(
          LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " +
              GameUtils.formatTime(msLeft));
    }
  }

  @Override
  public boolean handleBackKey() {
    SoundManager.playClick();
    // The exit button reuses this path, so both leave through the same sound and screen switch.
    switchTo(new TournamentScreen(null, game, entryInfo.tournamentCode));
    return false;
  }

  @Override
  public ScreenId getScreenId() {
    return ScreenId.RESULT_SCREEN_TOURNAMENT;
  }

  @Override
  public void onResponse(final Response serverResponse) {
    // -1 means the prize places are unknown; then no row satisfies i == prizePlaces or i <
    // prizePlaces, so no headers appear and every row keeps the plain colour.
    int prizePlaces = -1;
    try {
      if (serverResponse.status != ResponseStatus.VALID_SUCCESS) {
        // Show the server message instead of the records
        recordsTable.G();
        Label messageText = new Label(
            serverResponse.message,
            new Label.LabelStyle(game.screenManager.fontLarge, Color.c)) {
          @Override
          public float P() {
            // The message wraps at 90% of the table width.
            return recordsTable.o() * 0.9f;
          }
        };
        messageText.c(true);
        messageText.d(1);
        recordsTable.b(messageText);
      } else {

        // Get prize places
        try {
          // A missing or bad prize_places is logged and ignored so the records still show.
          prizePlaces = serverResponse.data.getInt("prize_places");
        } catch (org.json.JSONException ex) {
          GameUtils.logDebug("prize place: " + ex.getMessage());
        }

        org.json.JSONObject data = serverResponse.data;
        // time_left is in seconds; 90 becomes an end time 90000 ms from now.
        endTime = System.currentTimeMillis() + data.getLong("time_left") * 1000L;
        recordsTable.f();
        org.json.JSONArray recordsList = data.getJSONArray("records");
        // The awards header appears only when prize places are known and there is at least one
        // record.
        if (prizePlaces != -1 && recordsList.length() > 0) {
          recordsTable.b(
              new Label(LocalizedTexts.pick(Texts.awards),
                  new Label.LabelStyle(game.screenManager.fontMedium, Color.t)));
        }

        int myPosition = 0;
        for (int i = 0; i < recordsList.length(); i++) {
          // The pretenders header goes just before the first row outside the prize places; it
          // never appears if every record is a prize place.
          if (i == prizePlaces) {
            recordsTable.b(
                new Label(LocalizedTexts.pick(Texts.pretenders),
                    new Label.LabelStyle(game.screenManager.fontMedium, Color.c)));
          }

          Color textColor = (i < prizePlaces) ? Color.t : Color.c;
          org.json.JSONObject item = recordsList.getJSONObject(i);
          ResultRow row = new ResultRow(item.getInt("position"),
              item.getString("name"),
              item.getInt("scores"),
              item.getString("user_id"), textColor);
          recordsTable.b(row);

          if (row.isPlayer) {
            rankLabel.a(
                LocalizedTexts.pick(LocalizedTexts.currentPosition) +
                    ": " + item.getInt("position"));
            // The index of the player's row among the table's children, headers included; it stays
            // 0 when the player is not in the list.
            myPosition = recordsTable.H().b - 1;
          }
        }

        recordsScroll.m_();
        recordsScroll.o(100);

        if (recordsTable.H().b > 0) {
          recordsScroll.d(0, ((Actor) recordsTable.H().a(myPosition)).n(),
              0, ((Actor) recordsTable.H().a(myPosition)).p() * 3);
        }

        // Update current tournament timer display
        timeLabel.a(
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
  class ResultRow extends com.badlogic.gdx.f.a.b.e {

    private Label positionLabel;
    private Label nameLabel;
    private boolean isPlayer;

    public ResultRow(int position, String playerName,
                     int scores, String userId,
                     Color color) {
      // The player's own row is found by comparing against the stored internalID, and its colour
      // overrides the prize colour.
      isPlayer = userId.equals(GamePrefs.getString("internalID"));

      Label.LabelStyle styleText = new Label.LabelStyle(
          game.screenManager.fontMedium,
          isPlayer ? Color.n : color);

      // Scores for the second column
      positionLabel = new Label(
          "" + GameUtils.formatNumber(scores, 3),
          styleText);
      positionLabel.d(16);

      nameLabel = new Label(
          position + ". " + playerName,
          styleText) {
        @Override
        public float P() {
          // The name gets the row width minus the score width plus a 10% gap; e.g. 540 - 100 * 1.1
          // = 430.
          return ResultRow.this.P() -
              ResultRow.this.positionLabel.o() * 1.1f;
        }
      };
      nameLabel.d(8);
      nameLabel.d(true);
      b(nameLabel);
      b(positionLabel);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
      // Separator line at the top of the row
      batch.a(game.screenManager.resultTableStrip,
          m(),
          n() + p() -
              game.screenManager.resultTableStrip.e() * 0.67f
      );
      super.a(batch, parentAlpha);
    }

    @Override
    public float P() {
      // Rows are 90% of the panel width; e.g. a 600 panel gives 540.
      return game.screenManager.resultTable.d() * 0.9f;
    }

    @Override
    public float Q() {
      return nameLabel.p();
    }
  }

}
