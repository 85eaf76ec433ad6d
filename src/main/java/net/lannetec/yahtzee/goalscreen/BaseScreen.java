/*
 * Shared base for the game's screens: each instance owns a portrait camera, a fit viewport, a
 * sprite batch and a stage that becomes the input processor whenever the screen is shown. Each
 * frame, render clears the screen unless it is transparent, updates the camera, advances the
 * stage, lets the subclass draw its own content with the batch and then draws the stage.
 * Subclasses fill in buildWidgets, layoutWidgets, drawContent, onFirstShow, unloadAssets and
 * handleBackKey. switchTo routes screen changes through the game's navigator when one is set. The
 * stage catches back and escape to call handleBackKey, and it drops touch input while input is
 * blocked.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.support.GameUtils;

public abstract class BaseScreen extends com.badlogic.gdx.ScreenAdapter
{
    /**
     * Names each kind of screen. Subclasses return one from getScreenId, and logCallback and the
     * settings event names use its toString().
     */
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
     * Cleared after the first show() so that onFirstShow runs at most once per instance, even when
     * resume() calls show() again.
     */
    private boolean firstShowPending = true;
    /**
     * The base drawContent clears this flag. A screen that keeps the base version runs the
     * begin/drawContent/end block once and skips it on later frames. Overrides that do not call
     * super keep it true and draw on every frame.
     */
    private boolean drawPending = true;
    /**
     * Design size along the long side of the portrait layout. The camera and viewport use it as
     * their vertical extent, while designHeight is the horizontal one.
     */
    public static float designWidth = 1280;
    /**
     * Computed once when the class loads, from the ratio of Gdx.graphics.getHeight() to Gdx.graphics.getWidth(). The float cast
     * keeps the ratio from being truncated by integer division. With 1920 and 1080 it gives 1280 /
     * 1.777… = 720.
     */
    public static float designHeight = designWidth / (Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth());
    public YahtzeeGame game;
    public com.badlogic.gdx.scenes.scene2d.Stage stage;
    public BaseScreen previousScreen;
    protected com.badlogic.gdx.graphics.OrthographicCamera camera;
    protected com.badlogic.gdx.utils.viewport.Viewport viewport;
    protected com.badlogic.gdx.graphics.g2d.Batch batch;
    /**
     * When true, render skips the black clear, so whatever was drawn earlier stays visible under
     * this screen.
     */
    protected boolean transparent;
    /**
     * While true, the stage's touchDown, touchDragged and touchUp return false without reaching
     * any actor.
     */
    private boolean inputBlocked;

    public BaseScreen(final YahtzeeGame game)
    {
        this.game = game;
        camera = new com.badlogic.gdx.graphics.OrthographicCamera();
        // The true flag makes the camera y-down. Width and height are passed swapped against the
        // field names, which gives an area designHeight wide and designWidth tall.
        camera.setToOrtho(true, designHeight, designWidth); // portrait
        viewport = new com.badlogic.gdx.utils.viewport.FitViewport(designHeight, designWidth, camera);
        batch  = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        // Also set on every render after camera.update(), so drawContent always uses the current
        // matrix.
        batch.setProjectionMatrix(camera.combined);
        stage  = new com.badlogic.gdx.scenes.scene2d.Stage(viewport, batch)
        {
            // Holds the last back or escape key pressed, or -1. Any other key press resets it, so
            // back only fires on a key-up that matches the latest key-down.
            private int pendingKey = -1;

            @Override
            public boolean keyDown(int keyCode) {
                // 4 = back, 131 = escape
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                    pendingKey = keyCode;
                } else {
                    pendingKey = -1;
                }
                return super.keyDown(keyCode);
            }

            @Override
            public boolean keyUp(int keyCode) {
                // Back and escape key-ups are never passed to super.keyUp and always return false.
                // Other keys get the stage's normal handling.
                boolean result = false;
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                    if (keyCode == pendingKey) {
                        pendingKey = -1;
                        // Gdx.app.exit() runs only when handleBackKey returns true. Overrides that
                        // switch screens themselves return false to skip it.
                        if (handleBackKey()) {
                            Gdx.app.exit();
                        }
                    }
                } else {
                    result = super.keyUp(keyCode);
                }
                return result;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return isInputBlocked() ? false : super.touchDown(screenX, screenY, pointer, button);
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return isInputBlocked() ? false : super.touchDragged(screenX, screenY, pointer);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return isInputBlocked() ? false : super.touchUp(screenX, screenY, pointer, button);
            }
        };
        stage.setDebugAll(YahtzeeGame.debugMode);
        stage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void show()
    {
        Gdx.input.setInputProcessor(stage);
        // onFirstShow runs before the flag is cleared, so if it throws, the next show() tries it
        // again.
        if (firstShowPending)
        {
            onFirstShow();
            firstShowPending = false;
        }
        // The navigator is optional. With none set, showing the screen only resets the input
        // processor.
        if (game.screenNavigator != null)
        {
            game.screenNavigator.showScreen(this);
        }
    }

    /**
     * Subclasses override this to draw with the batch, which render has already begun. See
     * drawPending for what happens when a screen keeps this version.
     */
    public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch)
    {
        drawPending = false;
    }

    @Override
    public void render(float delta)
    {
        if (!transparent)
        {
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // drawContent runs between stage.act(delta) and stage.draw(), so its output is drawn before the
        // stage's second pass.
        stage.act(delta);
        if (drawPending)
        {
            batch.begin();
            drawContent(batch);
            batch.end();
        }
        stage.draw();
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
    public void resize(int width, int height)
    {
        super.resize(width, height);

        viewport.setScreenWidth(width);
        viewport.setScreenHeight(height);
        // The true argument recentres the camera on the design area after each size change.
        // FitViewport keeps the design aspect and fills the rest with bars.
        viewport.update(width, height, true);
    }

    public boolean handleBackKey()
    {
        // The default return value tells the stage to exit the app on back. Screens that should
        // stay open return false.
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
    public void resume()
    {
        super.resume();
        // Reruns show(): the stage is passed to Gdx.input.setInputProcessor again and the listener is notified again.
        // onFirstShow is not repeated because its flag is already cleared.
        show();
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

    /**
     * Logs the screen id and the map's contents, printing "null" when no map is given. Subclasses
     * call this first and then act on the map.
     */
    public void logCallback(HashMap<String, String> map)
    {
        GameUtils.logDebug("callback at " + getScreenId().toString());
        GameUtils.logDebug("map " + (map == null ? "null" : map.toString()));
    }

    @Override
    public void dispose()
    {
        super.dispose();
        stage.dispose();
    }

    @Override
    public void hide()
    {
        super.hide();
        // A screen that is switched away from frees the assets only it uses.
        unloadAssets();
    }

    public void unloadAssets()
    {
    }
}
