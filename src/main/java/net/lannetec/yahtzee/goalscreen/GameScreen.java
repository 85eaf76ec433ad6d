/*
 * Runs one Yahtzee match on screen. The constructor builds a GameTable engine for the config's
 * mode, buildWidgets creates the buttons, dice cup, score panel and tray and registers the last
 * two with the engine, and layoutWidgets places them on the stage. The engine reports back through
 * the GameTable.Listener callbacks, which show TurnBanner notices, toggle the confirm and
 * add-rolls buttons, and forward scores and category messages. Each frame advances the stage and,
 * in multiplayer and tournament, accounts elapsed time and refreshes the countdown, with
 * multiplayer also sending a keep-alive each second. When the engine finishes or the user quits, a
 * one-time fade-out leads to a result screen or back to a lobby screen, depending on mode and
 * cause.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.GameTable;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.SingleGame;
import net.lannetec.yahtzee.board.TournamentGame;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.AddRollsButton;
import net.lannetec.yahtzee.category.DiceCup;
import net.lannetec.yahtzee.category.ScorePanel;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Master screen for Yahtzee game
 */
public class GameScreen extends BaseScreen implements GameTable.Listener {

  public ScorePanel scorePanel;
  public ScoreTable diceTray;
  public DiceCup actionPanel;
  /**
   * Confirm button; diceTray receives it at construction and its refreshRollButton recomputes the
   * button's enabled state.
   */
  protected com.badlogic.gdx.scenes.scene2d.ui.TextButton rollButton;
  protected com.badlogic.gdx.scenes.scene2d.ui.ImageButton backButton;

  /**
   * layoutWidgets does not add this to the stage; setRollEnabled adds and removes it.
   */
  protected AddRollsButton addRollsButton;

  /** The current game: single player, multiplayer or tournament. */
  public Game config;

  /** The game engine */
  public GameTable engine;

  /**
   * Latest banner shown by onNotice; each banner's remove() sets this back to null.
   */
  private TurnBanner popup;
  /**
   * Set through setQuitting; render treats it like a finished game and takes the by_user exit
   * path.
   */
  private boolean quitting;
  /**
   * True while the OfferScreen opened by addRollsButton is up; render stops adding to
   * config.elapsed during that time.
   */
  private boolean addingRoll;
  /**
   * Seconds since the countdown label was last refreshed; buildWidgets starts it at 1, which
   * exceeds both the 0.3 and 0.5 thresholds, so the first frame refreshes the label at once.
   */
  private float rollTimer;

  public GameScreen(YahtzeeGame game, Game config) {
    super(game);

    this.config = config;

    // Only MULTI casts to MultiGame to pass an opponent; the other modes give the engine a null
    // opponent. The engine must exist before buildWidgets, which hands it to DiceCup and registers
    // categories on it.
    switch (config.mode) {
      case MULTI:
        engine = new GameTable(game, this, config, config.player, ((MultiGame)config).opponent);
        break;
      case SINGLE:
        engine = new GameTable(game, this, config, config.player, null);
        break;
      case TOURNAMENT:
        engine = new GameTable(game, this, config, config.player, null);
        break;
    }
    // buildWidgets must run before layoutWidgets, which positions the widgets it creates.
    buildWidgets();
    layoutWidgets();

    //stop music if playing
    if (GamePrefs.isMusicEnabled()) {
      SoundManager.stopMusic(SoundManager.MUSIC_LATINO);
    }

    // Seeds the wall-clock baseline that render compares against, so the first frame's gap is
    // measured from construction.
    lastTick = System.currentTimeMillis();

    // Analytics events are sent only when game.analytics is non-null; the game_screen event logged
    // here is closed by endTimedEvent once the game ends.
    if (game.analytics != null) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("volume_level", "" + game.platformServices.getMusicVolume());
      game.platformServices.logEventOptional("volume", params, false);

      params = new HashMap<String, String>();

      switch (config.mode) {
        case MULTI:
          params.put("mode", "multiplayer");
          params.put("bet", "" + config.level);
          break;
        case SINGLE:
          params.put("bet", "" + config.level);
          params.put("mode", "singleplayer");
          params.put("target", "" + ((SingleGame) config).bonus);
          break;
        case TOURNAMENT:
          params.put("mode", "tournament");
          params.put("class", ((TournamentGame) config).tournamentCode);
          break;
      }
      game.platformServices.logEventOptional("game_screen", params, true);
    }
  }

  @Override public void buildWidgets() {
    rollTimer = 1.f;
    // Resets the per-game elapsed-time sum that render adds to.
    config.elapsed = 0.f;
    com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle rollButtonStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
    rollButtonStyle.up = game.assets.blueButtons[1][0];
    rollButtonStyle.down = game.assets.blueButtons[1][1];
    rollButtonStyle.disabledFontColor = new com.badlogic.gdx.graphics.Color(0.44705883f, 0.5411765f, 0.45882353f, 0.5f);
    rollButtonStyle.font = game.assets.fontLarge;
    rollButtonStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
    rollButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(Texts.confirm), rollButtonStyle) {
        @Override protected void drawBackground(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, float sourceX, float sourceY) {
          // While isDisabled() holds at full parent alpha, the button is drawn at 0.5. The batch
          // value read first is written back afterwards.
          if (isDisabled() && parentAlpha == 1f) {
            float c = batch.getPackedColor();
            super.drawBackground(batch, 0.5f, sourceX, sourceY);
            batch.setPackedColor(c);
          }else {
            super.drawBackground(batch, parentAlpha, sourceX, sourceY);
          }
        }
      };

    rollButton.setDisabled(true);
    rollButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
      @Override public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        // Passes the button's current disabled state to engine.setSelecting.
        engine.setSelecting(rollButton.isDisabled());
      }
    });

    com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle backStyle = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle();
    backStyle.up = game.assets.blueButtons[0][0];
    backStyle.down = game.assets.blueButtons[0][1];
    backStyle.imageUp = game.assets.pauseButton;
    backButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(backStyle);
    backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
      @Override public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        handleBackKey();
      }
    });

    com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle addRollsStyle = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle(backStyle);
    addRollsStyle.imageUp = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.betDiceImage);

    addRollsButton = new AddRollsButton(addRollsStyle) {
    };
    // Shrinks the image to half the button's preferred width and height.
    addRollsButton.getImageCell().size(addRollsButton.getPrefWidth()*0.5f, addRollsButton.getPrefHeight()*0.5f);

    addRollsButton.setDisabled(true);

    addRollsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
      @Override public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
        if (game.analytics != null) {
          game.platformServices.logEvent("BtnAddRolls");
        }
        // Pauses elapsed-time accounting in render until the offer screen's back handler clears
        // the flag.
        addingRoll = true;
        switchTo(new OfferScreen(getScreen()) {
          @Override public boolean handleBackKey() {
            addingRoll = false;
            // Shows the rolls still usable this turn, the smaller of the player's add-rolls and
            // the rolls left out of 3; e.g. 5 add-rolls with rollCount 1 gives min(5, 2) = 2.
            onScoreUpdated(Math.min(config.player.getAddRolls(), 3 - config.player.rollCount));
            return super.handleBackKey();
          }
        });
      }
    });

    actionPanel = new DiceCup(game, config.player.cupIndex, engine) {
      // Always reports not ready. When the base cup is ready, it instead asks the engine for an
      // added roll and starts the cup rolling if that succeeds; onGameOver calls this for that
      // side effect.
      @Override public boolean isReady() {

        if (super.isReady()) {
          if (GameScreen.this.engine.tryAddRoll()) {
            GameScreen.this.actionPanel.startRolling();
          }
        }
        return false;
      }
    };
    scorePanel = new ScorePanel(game, config, config.player);

    diceTray = new ScoreTable(game, rollButton, config);

    // Registers the tray first and the score panel second with the engine.
    engine.addCategory(diceTray);
    engine.addCategory(scorePanel);

    // Starts the tray's first turn with the engine's current and first player.
    diceTray.onTurnStart(engine.currentPlayer, engine.firstPlayer, engine.game);

  }

  @Override public void layoutWidgets() {
    // Added first, so the engine draws beneath every actor added after it.
    stage.addActor(engine);
    //Handle widget layout; alignment 1 = center, 2 = top, 16 = right
    scorePanel.setPosition((designHeight - scorePanel.getWidth())/2, 0);
    diceTray.setPosition((designHeight - diceTray.getWidth())/2, scorePanel.getY(Align.top));

    stage.addActor(scorePanel);
    stage.addActor(diceTray);

    // The three buttons share one row, an eighth of the cup's height above the tray: confirm
    // centred, back near the tray's left edge, add-rolls right-aligned.
    rollButton.setPosition(designHeight / 2f, diceTray.getY(Align.top) + actionPanel.getHeight() / 8, Align.center);
    backButton.setPosition(diceTray.getX() + backButton.getWidth() * 0.75f, diceTray.getY(Align.top) + actionPanel.getHeight() / 8, Align.center);
    addRollsButton.setPosition(diceTray.getX(Align.right) - backButton.getX(), diceTray.getY(Align.top) + actionPanel.getHeight() / 8, Align.right);

    // In test mode the cup's top edge reaches designWidth; otherwise it sits at 90% of
    // designWidth.
    if (game.testMode) {
      actionPanel.setPosition(diceTray.getX(Align.right) - actionPanel.getWidth() * 0.9f, designWidth - actionPanel.getHeight());
    } else {
      actionPanel.setPosition(diceTray.getX(Align.right) - actionPanel.getWidth() * 0.9f, designWidth * 0.9f - actionPanel.getHeight());
    }
    // Must follow the cup's setPosition, since the engine origin copies the cup's final lower-left
    // corner.
    engine.origin.set(actionPanel.getX(), actionPanel.getY());

    stage.addActor(backButton);
    stage.addActor(rollButton);
    stage.addActor(actionPanel);
  }

  @Override public void onFirstShow() {
    super.onFirstShow();
  }

  private long lastTick;

  @Override public void render(float delta) {
    Gdx.gl.glClearColor(0, 0, 0, 1);
    // clear the color buffer
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.act(delta);
    stage.draw();

    //time accounting
    long deltaTick = System.currentTimeMillis() - lastTick;
    lastTick = System.currentTimeMillis();

    if (!engine.isFinished() && !isQuitting()) {
      switch (config.mode) {

        // Single player has no countdown; only the frame-time sum below applies.
        case SINGLE:
          break;
        case MULTI:
          // A gap over one second while no roll is being added adds whole seconds by integer
          // division, e.g. 2500 ms adds 2. A gap over 30 seconds ends the game.
          if(deltaTick > 1000 && !addingRoll) {
            config.elapsed += deltaTick / 1000;
            GameUtils.logDebug("added s: " + deltaTick/1000);
            if(deltaTick > 30000) {
              engine.markFinished(true);
            }
          }
          rollTimer += delta;
          // Every 0.3 s the countdown label is refreshed, with the warning on below 6 seconds
          // left; the formatted time loses its first three characters.
          if (rollTimer > 0.3f) {
            rollTimer = 0;
            scorePanel.setTimeWarning(engine.getRemainingTime() < 6 ? true : false);
            scorePanel.setTimeText(GameUtils.formatTime((long)(engine.getRemainingTime() * 1000)).substring(3));
          }
          // Sends keep-alives and may end the game after repeated network errors.
          updateTimer(delta);
          break;
        case TOURNAMENT:
          if(deltaTick > 1000 && !addingRoll) {
            config.elapsed += deltaTick / 1000;
            GameUtils.logDebug("added s: " + deltaTick/1000);
            if(deltaTick > 30000) {
              engine.markFinished(true);
            }
          }
          rollTimer += delta;
          // Tournament refreshes every 0.5 s and warns below 31 seconds left.
          if (rollTimer > 0.5f) {
            rollTimer = 0;
            scorePanel.setTimeWarning(engine.getRemainingTime() < 31 ? true : false);
            scorePanel.setTimeText(GameUtils.formatTime((long)(engine.getRemainingTime() * 1000)).substring(3));
          }
          break;
      }
      // Frame time is added in every mode unless the add-rolls offer is open.
      if(!addingRoll) {
        config.elapsed += delta;
      }
    } else {
      // ended makes this block run once. Input is blocked and the cup dimmed before the 1-second
      // fade-out, after which the screen switches.
      if (!ended) {

        actionPanel.dimmed = true;
        setInputBlocked(true);
        ended = true;


        stage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(1f),
            com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
              @Override public void run() {
                HashMap<String, String> params = null;
                switch (config.mode) {
                  case SINGLE:
                    // A user quit reports by_user to the server and returns to bet selection;
                    // otherwise the result screen is shown.
                    if (isQuitting()) {
                      switchTo(new BetGoalScreen(null, game));
                      dispose();
                      params = new HashMap<String, String>();
                      params.put("mode", "singleplayer");
                      params.put("id", config.title);
                      params.put("cause", "by_user");
                      ServerApi.submitGameTerminated(config, "by_user");
                    } else {
                      switchTo(new SinglePlayerResultScreen(game, config));
                      dispose();
                    }
                    break;
                  case MULTI:
                    // A paused engine here means updateTimer gave up after repeated network
                    // errors, so the cause is by_error unless the user quit.
                    if (engine.isPaused() || isQuitting()) {
                      ServerApi.submitGameTerminated(config, isQuitting() ? "by_user" : "by_error");
                      switchTo(new PreMultiScreen(null, game));
                      dispose();

                      params = new HashMap<String, String>();
                      params.put("mode", "multiplayer");
                      params.put("id", config.title);
                      params.put("cause", isQuitting() ? "by_user" : "by_error");
                    } else {
                      switchTo(new MultiplayerResultScreen(game, config));
                      dispose();
                    }
                    break;
                  case TOURNAMENT:
                    if (isQuitting()) {
                      params = new HashMap<String, String>();
                      params.put("mode", "tournament");
                      params.put("id", config.title);
                      params.put("cause", "by_user");

                      ServerApi.submitGameTerminated(config, "by_user");
                      // Quitting returns to the tournament screen for the same tournamentCode.
                      switchTo(new TournamentScreen(null, game, ((TournamentGame) config).tournamentCode));
                      dispose();
                    } else {
                      switchTo(new TournamentResultScreen(game, config));
                      dispose();
                    }
                    break;
                }
                // params is set only on the quit and error paths, so a finished game only closes
                // the timed game_screen event.
                if (game.analytics != null) {
                  if (params != null) {
                    game.platformServices.logEventOptional("game_terminated", params, false);
                  }

                  game.platformServices.endTimedEvent("game_screen", null);
                }

              }
            }
        )));

        // Music restarts at once, not after the fade.
        if (GamePrefs.isMusicEnabled()) {
          SoundManager.playMusic(SoundManager.MUSIC_LATINO);
        }
      }
    }
  }

  /**
   * Seconds of frame time since the last keep-alive; separate from config.elapsed.
   */
  float elapsed = 0f;
  /**
   * Count of consecutive INTERNET_ERROR responses; any other status resets it.
   */
  int errorCount = 0;
  public void updateTimer(float delta) {
    elapsed += delta;
    if (elapsed < 1f){
      return;
    }
    elapsed = 0;
    // Sends at most one keep-alive per second of frame time, tagged with the MultiGame label.
    HttpClient.keepAlive(((MultiGame) config).label, new HttpClient.ResponseListener() {
      @Override public void onResponse(HttpClient.Response response) {
        if (response.status == HttpClient.ResponseStatus.INTERNET_ERROR) {
          GameUtils.logDebug("internet error. count=" + errorCount);
          // Post-increment compares the old count, so the 12th consecutive error (old value 11)
          // pauses and finishes the engine, which render then reports as by_error.
          if (errorCount++ > 10) {
            engine.setPaused(true);
            engine.markFinished(true);
          }
        } else {
          errorCount = 0;
        }
      }
    });
  }

  /**
   * Opens the pause screen unless the end sequence has begun; returns false in both cases.
   */
  @Override public boolean handleBackKey() {
    if (!ended) {
      SoundManager.playClick();
      switchTo(new PauseScreen(this));
    }
    return false;
  }

  @Override public ScreenId getScreenId() {
    switch (config.mode) {

      case MULTI:
        return ScreenId.GAME_SCREEN_MULTI;
      case SINGLE:
        return ScreenId.GAME_SCREEN_SINGLE;
      case TOURNAMENT:
        return ScreenId.GAME_SCREEN_TOURNAMENT;
    }
    // Fallback for a mode outside the three handled cases.
    return ScreenId.GAME_SCREEN_SINGLE;
  }

  /**
   * popup holds only the latest banner. Both overrides clear it from remove(), so later checks see
   * no banner. The YAHTZEE override also re-enables rollButton, which is disabled below while that
   * banner shows.
   */
  @Override
  public void onNotice(TurnBanner.BannerConfig config) {
    TurnBanner.BannerConfig c;
    // Here config is the BannerConfig parameter, which shadows the Game field.
    switch (config.type) {
      case YAHTZEE:
        c = config;
        popup = new TurnBanner(c, game) {
          @Override public boolean remove() {
            rollButton.setVisible(true);
            popup = null;
            return super.remove();
          }
        };
        // Hides the confirm button rather than disabling it; the banner's remove() shows it again.
        rollButton.setVisible(false);
        stage.addActor(popup);
        actionPanel.onYahtzee();
        break;
      default:
        c = config;
        popup = new TurnBanner(c, game) {
          @Override public boolean remove() {
            popup = null;
            return super.remove();
          }
        };
        stage.addActor(popup);
        break;
    }
  }

  /**
   * Disabling input also removes the current banner.
   */
  @Override public void setInputEnabled(boolean enabled) {
    setInputBlocked(!enabled);
    if (!enabled && popup != null) {
      popup.remove();
    }
  }

  @Override public boolean isInputBlocked() {
    boolean blocked = super.isInputBlocked();
    if (blocked) {
      // While input is blocked, remove() is called on any banner other than OPPONENT_MOVE, and in
      // multiplayer an OPPONENT_MOVE banner is shown. Once that banner is up, repeated calls leave
      // it alone.
      if ( (popup != null && popup.config.type != TurnBanner.BannerType.OPPONENT_MOVE) ||
          popup == null) {
        if(popup != null) popup.remove();
        if (config.mode == Game.Mode.MULTI) {
          onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.OPPONENT_MOVE));
        }
      }
    }
    return blocked;
  }

  @Override public void onPanelAction(DiceCup.CupState state) {
    // The null check covers callbacks that arrive before buildWidgets creates the cup.
    if (actionPanel != null)
      actionPanel.setState(state);
  }

  public boolean isQuitting() {
    return quitting;
  }

  public void setQuitting(boolean b) {
    quitting = b;
  }

  private boolean ended;
  /**
   * Each end path in render calls this right after switchTo; the engine is disposed after the base
   * screen.
   */
  @Override public void dispose() {
    scorePanel = null;
    popup = null;
    super.dispose();
    engine.dispose();
  }

  @Override public void onScoreUpdated(int score) {
    if (actionPanel != null) {
      actionPanel.drawValue(score);
    }
  }

  @Override public void onMessage(String msg) {
    // Linear search for msg among the category keys; an unknown message leaves the tray unchanged.
    int index=-1;
    for (int i=0; i<ScoreTable.categoryKeys.length; i++) {
      if (ScoreTable.categoryKeys[i].equals(msg)) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      diceTray.selectCell(index);
    }
  }

  @Override public void onGameOver() {
    if (actionPanel != null) {
      // Called for the side effect of the overridden isReady, which may start an added roll; the
      // result is ignored.
      actionPanel.isReady();
    }
  }

  @Override public void setSaveEnabled(boolean enabled) {
    if (rollButton == null)
      return;

    // Enabling save disables the confirm button, and disabling save lets the tray recompute the
    // button's state.
    if (enabled) {
      rollButton.setDisabled(true);
    } else {
      diceTray.refreshRollButton();
    }
  }

  @Override public void setRollEnabled(boolean enabled) {
    if (enabled) {
      stage.addActor(addRollsButton);
    } else {
      addRollsButton.remove();
    }
  }

  @Override public void logCallback(HashMap<String, String> params) {
    super.logCallback(params);

    // Only a need_remove_add value of "1" removes the add-rolls button; other values keep it.
    if (params.containsKey("need_remove_add")) {
      if (params.get("need_remove_add").equals("1")) {
        setRollEnabled(false);
      }
    }
  }

}
