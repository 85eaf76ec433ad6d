package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f_2;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Base for every screen. Each instance owns its own camera, viewport, batch and stage, and
 * back/escape and pointer input pass through the stage subclass below.
 */
public abstract class BaseScreen extends com.badlogic.gdx.o
{
    public enum ScreenId
    {
        SPLASH_SCREEN,
        MAIN_SCREEN,

        SETTINGS_SCREEN,
        PAUSE_SCREEN,
        PRE_MULTI_SCREEN,
        PRE_SINGLE_SCREEN,
        GIFT_SCREEN,
        TOURNAMENT_SCREEN,

        // result_ screens
        RESULT_SCREEN_MULTI,
        RESULT_SCREEN_SINGLE,
        RESULT_SCREEN_TOURNAMENT,

        // headers
        HEADER_STAT_SCREEN,
        HEADER_STORE_SCREEN,
        HEADER_BONUS_SCREEN,

        // popup
        POPUP_DIALOG,

        SEARCH_SCREEN,

        GAME_SCREEN_SINGLE,
        GAME_SCREEN_MULTI,
        GAME_SCREEN_TOURNAMENT,

        OFFER_SCREEN,
        FAME_SCREEN,
    }

    /**
     * firstShowPending makes onFirstShow run once per instance. drawPending stays true until the
     * base drawContent runs.
     */
    private boolean firstShowPending = true;
    private boolean drawPending = true;
    public static float designWidth = 1280;
    /**
     * Computed once when the class loads, from the ratio of f_2.b.b() to f_2.b.a(). The float cast
     * keeps the ratio from being truncated by integer division. With 1920 and 1080 it gives 1280 /
     * 1.777… = 720.
     */
    public static float designHeight = designWidth / (f_2.b.b() / (float)f_2.b.a());
    public YahtzeeGame game;
    public com.badlogic.gdx.f.a.h stage;
    public BaseScreen previousScreen;
    protected com.badlogic.gdx.graphics.j camera;
    protected com.badlogic.gdx.utils.c.c viewport;
    protected com.badlogic.gdx.graphics.g2d.a batch;
    protected boolean transparent;
    private boolean inputBlocked;

    public BaseScreen(final YahtzeeGame game)
    {
        this.game = game;
        camera = new com.badlogic.gdx.graphics.j();
        camera.a(true, designHeight, designWidth); // portrait
        viewport = new com.badlogic.gdx.utils.c.a(designHeight, designWidth, camera);
        batch  = new com.badlogic.gdx.graphics.g2d.l();
        batch.a(camera.f);
        stage  = new com.badlogic.gdx.f.a.h(viewport, batch)
        {
            // Holds the back or escape code seen on the last key-down, or -1.
            private int pendingKey = -1;

            @Override
            public boolean a(int keyCode) {
                // 4 = back, 131 = escape
                if (keyCode == 4 || keyCode == 131) {
                    pendingKey = keyCode;
                } else {
                    // Any other key clears it, so back-down, then another key, then back-up does
                    // nothing.
                    pendingKey = -1;
                }
                return super.a(keyCode);
            }

            @Override
            public boolean b(int keyCode) {
                boolean result = false;
                // Back and escape key-ups never reach super and always return false. handleBackKey
                // fires only when the matching key-down came to this stage, so a release carried
                // over from a previous screen is ignored.
                if (keyCode == 4 || keyCode == 131) {
                    if (keyCode == pendingKey) {
                        pendingKey = -1;
                        // f_2.a.e() runs only when handleBackKey returns true. Overrides that
                        // switch screens themselves return false to skip it.
                        if (handleBackKey()) {
                            f_2.a.e();
                        }
                    }
                } else {
                    result = super.b(keyCode);
                }
                return result;
            }

            @Override
            public boolean a(int screenX, int screenY, int pointer, int button) {
                // While input is blocked, these pointer events return false without reaching
                // super.
                return isInputBlocked() ? false : super.a(screenX, screenY, pointer, button);
            }

            @Override
            public boolean a(int screenX, int screenY, int pointer) {
                return isInputBlocked() ? false : super.a(screenX, screenY, pointer);
            }

            @Override
            public boolean b(int screenX, int screenY, int pointer, int button) {
                return isInputBlocked() ? false : super.b(screenX, screenY, pointer, button);
            }
        };
        stage.a(YahtzeeGame.debugMode);
        stage.a(new com.badlogic.gdx.f.a.c.d()
        {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y)
            {
                super.b(event, x, y);
            }
        });
    }

    @Override
    public void a()
    {
        f_2.d.a(stage);
        // The flag is cleared after onFirstShow, so if that call throws it runs again on the next
        // show.
        if (firstShowPending)
        {
            onFirstShow();
            firstShowPending = false;
        }
        if (game.screenNavigator != null)
        {
            game.screenNavigator.showScreen(this);
        }
    }

    public void drawContent(com.badlogic.gdx.graphics.g2d.a batch)
    {
        // Subclasses that override drawContent without calling super keep drawing every frame.
        // Reaching this base version stops all later drawContent calls.
        drawPending = false;
    }

    @Override
    public void a(float delta)
    {
        // A transparent screen skips the clear, so the previous frame's pixels stay beneath it.
        if (!transparent)
        {
            f_2.g.glClearColor(0, 0, 0, 1);
            f_2.g.glClear(16384); // GL_COLOR_BUFFER_BIT
        }
        camera.a();
        batch.a(camera.f);

        // drawContent runs between stage.a(delta) and stage.a(), so its output is drawn before the
        // stage's second pass.
        stage.a(delta);
        if (drawPending)
        {
            batch.a();
            drawContent(batch);
            batch.b();
        }
        stage.a();
    }

    public void layoutWidgets()
    {
    }

    public void buildWidgets()
    {
    }

    public void switchTo(BaseScreen screen)
    {
        if (game.screenNavigator != null)
        {
            // The listener is told before setScreen, so getScreen still returns the
            // outgoing screen. That screen must be a BaseScreen or null, or the cast throws.
            game.screenNavigator.showScreenWithBack((BaseScreen) game.getScreen(), screen);
        }
        game.setScreen(screen);
    }

    @Override
    public void a(int width, int height)
    {
        super.a(width, height);

        viewport.a(width);
        viewport.b(height);
        viewport.a(width, height, true);
    }

    public boolean handleBackKey()
    {
        return true;
    }

    public void onFirstShow()
    {
    }

    public BaseScreen getScreen()
    {
        return this;
    }

    @Override
    public void c()
    {
        super.c();
        // Reruns a(): the stage is passed to f_2.d.a again and the listener is notified again.
        // onFirstShow is not repeated because its flag is already cleared.
        a();
    }

    public abstract ScreenId getScreenId();

    public boolean isInputBlocked()
    {
        return inputBlocked;
    }

    public void setInputBlocked(boolean inputBlocked)
    {
        this.inputBlocked = inputBlocked;
    }

    public void logCallback(HashMap<String, String> map)
    {
        GameUtils.logDebug("callback at " + getScreenId().toString());
        // A null map is logged as "null" instead of throwing.
        GameUtils.logDebug("map " + (map == null ? "null" : map.toString()));
    }

    @Override
    public void e()
    {
        super.e();
        stage.d();
    }

    @Override
    public void d()
    {
        super.d();
        // A screen that is switched away from frees the assets only it uses.
        unloadAssets();
    }

    public void unloadAssets()
    {
    }
}
