/*
 * Runs the startup splash: it draws a background and a logo animation that plays once, both from
 * the loading atlas, while the shared asset manager loads the common atlas and the sound assets
 * queued in onFirstShow. Each render pumps the asset manager, extracts regions once loading is
 * done, and eases the loading bar toward a target that depends on whether extraction has
 * succeeded. When assets are ready, the bar is full and the logo sits on its last frame,
 * proceedToNext hands off to a MainScreen, or to a HallFameTabsScreen when a prize is pending.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

import net.lannetec.yahtzee.YahtzeeAssets;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.category.AnimatedLoadingBar;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;

public class SplashScreen extends BaseScreen
{
	private AnimatedLoadingBar loadingBar;
	private Sprite background;
	/**
	 * Set once by proceedToNext; from then on render returns at once, so the hand-off can run only
	 * once.
	 */
	private boolean finished;
	private Array<Sprite> logoFrames;
	private int frameIndex;
	private float frameTimer;
	private boolean assetsLoaded;

	public SplashScreen(YahtzeeGame game)
	{
		super(game);
		// The loading atlas is requested here, before onFirstShow reads "atlas/YahtzeeLoad.atlas"
		// from game.assetManager.
		YahtzeeAssets.loadLoadingAtlas(game);
	}

	@Override
	public void onFirstShow()
	{
		super.onFirstShow();

		TextureAtlas atlas = (game.assetManager.get("atlas/YahtzeeLoad.atlas", TextureAtlas.class));

		background = atlas.createSprite("bg");
		// Every region named "logo" in the atlas, in index order; frameIndex indexes this array
		// and is held at its last entry.
		logoFrames = atlas.createSprites("logo");

		loadingBar = new AnimatedLoadingBar(
				new Sprite[]{
						atlas.createSprite("loading"),
						atlas.createSprite("loading_full"),
				},
				0, 1, 0);
		// Centers the bar across designHeight and places it at three quarters of designWidth.
		loadingBar.setPosition((designHeight - loadingBar.getWidth()) / 2, designWidth * 3 / 4);
		stage.addActor(loadingBar);

		YahtzeeAssets.queueCommonAtlas(game);

		SoundManager.loadAssets(game);

		game.loadLastParams();
	}

	@Override
	public void render(float delta)
	{
		if (finished)
		{
			return;
		}

		super.render(delta);

		float toValue = 0;

		// update() returns true only once every queued asset is loaded, so region extraction waits
		// for the common atlas and the sounds.
		if (game.assetManager.update())
		{
			if (!assetsLoaded)
			{
				// If extraction reports false, assetsLoaded stays false and the call is retried on
				// the next frame.
				assetsLoaded = game.assets.extractRegions(game);

				if (assetsLoaded)
				{
					// Initialize sound manager
					new SoundManager(game);

					if (game.platformServices != null)
					{
						// Always logout
						game.platformServices.logout();
					}
				}
			}
		}

		if (!assetsLoaded)
		{
			toValue = 0.05f;
		}
		else
		{
			toValue = 0.5f;
		}

		// If the loading is slow, display like minimum progress to avoid nothing displayed
		// for long
		if (game.assetManager.getProgress() == 0)
		{
			// With no reported progress the bar creeps by toValue / 50 per frame, e.g. 0.05 / 50 =
			// 0.001.
			loadingBar.progress += toValue / 50;
		}
		else
		{
			// apply(start, end, alpha) gives start + (end - start) * alpha, so each frame closes
			// the fraction toValue of the gap; e.g. bar 0.2, manager 0.8 and toValue 0.5 give 0.5.
			// Math.max keeps the bar from moving backwards.
			float interpolated = Interpolation.linear.apply(
					loadingBar.progress,
					game.assetManager.getProgress(),
					toValue
			);
			loadingBar.progress = Math.max(interpolated, loadingBar.progress);
		}

		frameTimer += delta;

		// One logo frame per tick of more than 0.03 s; the timer resets to zero, so leftover time
		// is dropped.
		if (frameTimer > 0.03f)
		{
			frameTimer = 0;

			frameIndex++;

			// Clamping holds the last frame, so the animation plays once and the hand-off check
			// below can see that it has ended.
			if (frameIndex >= logoFrames.size)
			{
				frameIndex = logoFrames.size - 1;
			}
		}

		// Move on once assets are ready, the bar is full and the logo animation has ended
		if (assetsLoaded && loadingBar.progress >= 1 && frameIndex >= logoFrames.size - 1 && !finished)
		{
			proceedToNext();
		}
	}

	private void proceedToNext()
	{
		// Set before anything else so later render calls skip the frame and cannot post a second
		// switch.
		finished = true;
		// The screen switch is deferred to a later pass of the render thread; the session call and
		// the music below run before it.
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				MainScreen mainScreen;

				mainScreen = new MainScreen(game);

				if (game.pendingPrize)
				{
					// Cleared first so the prize screen is shown once; the MainScreen is still
					// built and handed to it.
					game.pendingPrize = false;

					HallFameTabsScreen hallScreen = new HallFameTabsScreen(mainScreen, CategoryCell.CelebrationType.PRIZE);
					switchTo(hallScreen);
				}
				else
				{
					switchTo(mainScreen);
				}
			}
		});

		ServerApi.ensureUserSession(null);

		if (GamePrefs.isMusicEnabled())
		{
			SoundManager.playMusic(SoundManager.MUSIC_LATINO);
		}
	}

	@Override
	public void drawContent(Batch batch)
	{
		// The background is drawn with blending off, stretched to designHeight by designWidth;
		// blending is restored before the logo.
		batch.disableBlending();
		batch.draw(background, 0, 0, designHeight, designWidth);
		batch.enableBlending();
		// The current logo frame is centered across designHeight and placed at 0.4 of the spare
		// designWidth space.
		batch.draw(logoFrames.get(frameIndex), (designHeight - logoFrames.get(frameIndex).getWidth()) / 2, (designWidth - logoFrames.get(frameIndex).getHeight()) * 0.4f);
	}

	@Override
	public boolean handleBackKey()
	{
		return false;
	}

	@Override
	public void unloadAssets()
	{
		// Releases the loading atlas requested in the constructor.
		game.assetManager.unload("atlas/YahtzeeLoad.atlas");
	}

	@Override
	public BaseScreen.ScreenId getScreenId()
	{
		return ScreenId.SPLASH_SCREEN;
	}
}
