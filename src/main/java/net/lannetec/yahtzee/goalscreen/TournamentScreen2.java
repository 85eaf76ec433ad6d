package net.lannetec.yahtzee.goalscreen;

import java.util.HashMap;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.d;
import com.badlogic.gdx.utils.a_2;

import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.platform.PlatformServices.Callback;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Tournament result overlay: top three winners, the player's prize and bonus, and claim and share
 * buttons. It is transparent and renders previousScreen underneath.
 */
public class TournamentScreen2 extends BaseScreen
{
	private f prizeList;
	private f ribbonImage;
	private i titleLabel;
	private i subtitleLabel;
	private i resultLabel;
	private e scoreTable;
	private m claimButton;
	private m shareButton;
	private CategoryCell celebration;
	private f backdrop;
	private r rootGroup;
	private String titleKey;
	private String nextLocation;
	private String subtitleKey;
	private int prizeAmount;
	private int bonusAmount;
	private int playerCount; 
	private int totalScore;
	private a_2<ServerApi.Winner> results;

	/**
	 * results must not be null; prizeList reads it on every draw. Entries past index 2 are never
	 * drawn, and missing ones leave their column empty.
	 */
	public TournamentScreen2(BaseScreen previousScreen, String titleKey, String nextLocation, String subtitleKey, int prizeAmount, int bonusAmount, int totalScore, int playerCount, a_2<ServerApi.Winner> results)
	{
		super(previousScreen.game);
		transparent = true;
		this.previousScreen = previousScreen;
		this.titleKey = titleKey;
		this.nextLocation = nextLocation;
		this.subtitleKey = subtitleKey;
		this.prizeAmount = prizeAmount;
		this.bonusAmount = bonusAmount;
		this.totalScore = totalScore;
		this.playerCount = playerCount;
		this.results = results;

		// Order matters: layoutWidgets and fadeIn both use widgets and rootGroup created in
		// buildWidgets.
		buildWidgets();
		layoutWidgets();
		fadeIn();
	}

	@Override
	public void onFirstShow()
	{
		SoundManager.playMusic(SoundManager.FANFARE);

		super.onFirstShow();
	}

	@Override
	public void show()
	{
		super.show();

		if (celebration != null)
		{
			celebration.N();
		}
	}

	@Override
	public void buildWidgets()
	{
		celebration = new CategoryCell(getScreen());

		m.a style = new m.a();
		style.a = game.screenManager.tourneyPlate;
		style.s = game.screenManager.fontLarge;
		style.t = com.badlogic.gdx.graphics.b.c;

		m.a btnStyle = new m.a();
		btnStyle.a = game.screenManager.blueButtons[2][0];

		btnStyle.b = game.screenManager.blueButtons[2][1];
		btnStyle.f = game.screenManager.greyButtons[2][0];
		btnStyle.s = game.screenManager.fontLarge;
		btnStyle.t = com.badlogic.gdx.graphics.b.c;
		btnStyle.y = new b(btnStyle.t);
		btnStyle.y.L = 0.7f;

		claimButton = new m(LocalizedTexts.pick(LocalizedTexts.claim), btnStyle);
		claimButton.a(new com.badlogic.gdx.f.a.c.d()
		{
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundManager.playClick();
				// One claim a screen: the button takes no second tap while the slide-out runs.
				claimButton.a(com.badlogic.gdx.f.a.i.disabled);

				// The prize claim and screen switch wait until the slide-out finishes; the toast
				// below fires at once, on the click.
				slideOutThen(new Runnable()
				{
					@Override
					public void run()
					{
						switchTo(previousScreen);
						ServerApi.claimTournamentPrize(nextLocation);
					}
				});

				if (game.platformServices != null)
					game.platformServices.showToast(getScreenId().toString() + "_btn_claim");
			}
		});

		shareButton = new m(LocalizedTexts.pick(LocalizedTexts.shareResult), btnStyle);
		shareButton.a(new com.badlogic.gdx.f.a.c.d()
		{
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundManager.playClick();

				// Without platformServices the share button only plays the click sound.
				if (game.platformServices != null)
				{
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("place", "tournament_result");
					game.platformServices.logEventOptional("share", params, false);

					String text = LocalizedTexts.pick(Texts.wonPlaceShare);
					// Placeholders get plain decimal values, not formatNumber output, e.g.
					// playerCount 120 gives "120".
					text = text.replace("%count%", "" + playerCount);
					text = text.replace("%prize%", "" + prizeAmount);
					text = text.replace("%scores%", "" + totalScore);

					// The upload result is ignored.
					game.platformServices.uploadData(text, null, new Callback()
					{
						@Override
						public void onResult(boolean success)
						{
						}
					});
				}
			}
		});

		prizeList = new f(game.screenManager.tourneyCup)
		{
			@Override
			public void a(a batch, float parentAlpha)
			{
				super.a(batch, parentAlpha);

				float x = m();
				float y = n() + 20;

				// Entry 1 uses x = m(), entry 0 uses m() + o() / 3, entry 2 uses m() + o() * 2 /
				// 3. Their base heights are staggered: n() + 20 / +260, n() - 20 / +270, n() + 45
				// / +240.
				if (results.b > 1)
				{
					d results1 = game.screenManager.fontSmall.a(batch, results.a(1).name, x + 15, y, o() / 3, 1, false);
					game.screenManager.fontSmall.a(batch, GameUtils.formatNumber(results.a(1).score, 3), x + 15, y + results1.c_3 * 1.5f, o() / 3, 1, false);

					// The chip icon is centered against the line at 0.75 scale: the offset is
					// (fontLarge.g() - icon e() * 0.75) / 2, e.g. 60 and 40 give (60 - 30) / 2 =
					// 15.
					d score = game.screenManager.fontLarge.a(batch, GameUtils.formatNumber(results.a(1).prize, 3), x, y + 260, o() / 3, 1, false);

					// Draw chips
					batch.a(game.screenManager.betChipsRegion,
							x + o() / 3 / 2 + score.b_3 / 2,
							(y + 260) + (game.screenManager.fontLarge.g() - game.screenManager.betChipsRegion.e() * 0.75f) / 2, 0, 0,
							game.screenManager.betChipsRegion.d(), game.screenManager.betChipsRegion.e(),
							0.75f, 0.75f, 0);

					if (results.a(1).bonus > 0)
					{
						// A bonus row pushes y down by 1.35 line heights (1.25 for entry 2); the
						// icon index differs per entry: [1] for entry 1, [2] for entry 0, [0] for
						// entry 2.
						y += score.c_3 * 1.35f;
						d bonus = game.screenManager.fontLarge.a(batch, GameUtils.formatNumber(results.a(1).bonus, 3), x, y + 260, o() / 3, 1, false);
						batch.a(game.screenManager.betBonus[1],
								x + o() / 3 / 2 + bonus.b_3 / 2,
								(y + 260) + (game.screenManager.fontLarge.g() - game.screenManager.betBonus[1].e() * 0.75f) / 2.0f,
								0, 0, game.screenManager.betBonus[1].d(), game.screenManager.betBonus[1].e(), 0.75f, 0.75f, 0);
					}
				}

				if (results.b > 0)
				{
					x = m() + o() / 3;
					y = n() - 20;

					d results1 = game.screenManager.fontSmall.a(batch, results.a(0).name, x + 15, y, o() / 3, 1, false);
					game.screenManager.fontSmall.a(batch, GameUtils.formatNumber(results.a(0).score, 3), x + 15, y + results1.c_3 * 1.5f, o() / 3, 1, false);

					d score = game.screenManager.fontLarge.a(batch, GameUtils.formatNumber(results.a(0).prize, 3), x, y + 270, o() / 3, 1, false);

					batch.a(game.screenManager.betChipsRegion,
							x + o() / 3 / 2 + score.b_3 / 2,
							(y + 270) + (game.screenManager.fontLarge.g() - game.screenManager.betChipsRegion.e() * 0.75f) / 2, 0, 0,
							game.screenManager.betChipsRegion.d(), game.screenManager.betChipsRegion.e(),
							0.75f, 0.75f, 0);

					if (results.a(0).bonus > 0)
					{
						y += score.c_3 * 1.35f;
						d bonus = game.screenManager.fontLarge.a(batch, GameUtils.formatNumber(results.a(0).bonus, 3), x, y + 270, o() / 3, 1, false);

						batch.a(game.screenManager.betBonus[2],
								x + o() / 3 / 2 + bonus.b_3 / 2,
								(y + 270) + (game.screenManager.fontLarge.g() - game.screenManager.betBonus[2].e() * 0.75f) / 2.0f,
								0, 0, game.screenManager.betBonus[2].d(), game.screenManager.betBonus[2].e(), 0.75f, 0.75f, 0);
					}
				}

				if (results.b > 2)
				{
					x = m() + o() * 2 / 3;
					y = n() + 45;

					d results1 = game.screenManager.fontSmall.a(batch, results.a(2).name, x + 15, y, o() / 3, 1, false);
					game.screenManager.fontSmall.a(batch, GameUtils.formatNumber(results.a(2).score, 3), x + 15, y + results1.c_3 * 1.5f, o() / 3, 1, false);

					d score = game.screenManager.fontLarge.a(batch, GameUtils.formatNumber(results.a(2).prize, 3), x, y + 240, o() / 3, 1, false);
					batch.a(game.screenManager.betChipsRegion,
							x + o() / 3 / 2 + score.b_3 / 2,
							(y + 240) + (game.screenManager.fontLarge.g() - game.screenManager.betChipsRegion.e() * 0.75f) / 2, 0, 0,
							game.screenManager.betChipsRegion.d(), game.screenManager.betChipsRegion.e(),
							0.75f, 0.75f, 0);

					if (results.a(2).bonus > 0)
					{
						y += score.c_3 * 1.25f;
						d bonus = game.screenManager.fontLarge.a(batch, GameUtils.formatNumber(results.a(2).bonus, 3), x, y + 240, o() / 3, 1, false);

						batch.a(game.screenManager.betBonus[0],
								x + o() / 3 / 2 + bonus.b_3 / 2,
								(y + 240) + (game.screenManager.fontLarge.g() - game.screenManager.betBonus[0].e() * 0.75f) / 2.0f,
								0, 0, game.screenManager.betBonus[0].d(), game.screenManager.betBonus[0].e(), 0.75f, 0.75f, 0);
					}
				}
			}
		};

		titleLabel = new i(titleKey,
				new i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c));
		titleLabel.d(1);

		subtitleLabel = new i(subtitleKey,
				new i.a(game.screenManager.fontMedium, com.badlogic.gdx.graphics.b.b))
		{
			@Override
			public void a(float x, float y)
			{
				super.a(x, y);
			}

			@Override
			public float P() {
				// This width is also the strip width drawn below, so strip and label span the full
				// design height value.
				return designHeight;
			}

			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha)
			{
				// The batch value read here is restored after the strip is drawn, so the label
				// text below is drawn with the earlier setting.
				float c = batch.e();
				batch.a(1, 1, 1, parentAlpha);
				batch.a(game.screenManager.tourneyStrip, m(), n() - 23, designHeight, game.screenManager.tourneyStrip.e());
				batch.a(c);

				super.a(batch, parentAlpha);
			}
		};
		subtitleLabel.f(1, 1.3f);
		subtitleLabel.d(1);

		resultLabel = new i(LocalizedTexts.pick(LocalizedTexts.rewardLabel),
				new i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c));
		resultLabel.d(1);


		scoreTable = new e();
		scoreTable.h(100);

		// Rows are added only for positive amounts; with both at zero the table stays empty.
		if (prizeAmount > 0)
		{
			i prize = new i(GameUtils.formatNumber(prizeAmount, 3),
					new i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c))
			{
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha)
				{
					super.a(batch, parentAlpha);
					batch.a(game.screenManager.betChipsRegion,
							a(16),
							b(1) - game.screenManager.betChipsRegion.e() * 0.75f / 2,
							0, 0,
							game.screenManager.betChipsRegion.d(),
							game.screenManager.betChipsRegion.e(),
							0.75f, 0.75f, 0);
				}
			};
			prize.d(1);
			scoreTable.b(prize);
		}

		if (bonusAmount > 0)
		{
			i bonus = new i(GameUtils.formatNumber(bonusAmount, 3),
					new i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c))
			{
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha)
				{
					super.a(batch, parentAlpha);
					batch.a(game.screenManager.betBonus[2],
							a(16),
							b(1) - game.screenManager.betBonus[2].e() * 0.75f / 2,
							0, 0,
							game.screenManager.betBonus[2].d(),
							game.screenManager.betBonus[2].e(),
							0.75f, 0.75f, 0);
				}
			};
			bonus.d(1);
			scoreTable.b(bonus);
		}

		scoreTable.ae();

		// Ribbon pack 6 for prize and bonus, 4 for prize only, and 5 for everything else,
		// including bonus only.
		if (prizeAmount > 0 && bonusAmount > 0)
		{
			ribbonImage = new f(game.screenManager.packList.a(6));
		}
		else if (prizeAmount > 0 && bonusAmount == 0)
		{
			ribbonImage = new f(game.screenManager.packList.a(4));
		}
		else
		{
			ribbonImage = new f(game.screenManager.packList.a(5));
		}

		backdrop = new f(game.screenManager.resultBackground)
		{
			@Override
			public void a(a batch, float parentAlpha)
			{
				batch.g();
				super.a(batch, parentAlpha);
				batch.h();
			}
		};

		backdrop.c(BaseScreen.designHeight, BaseScreen.designWidth);

		// Set bounds for root group
		rootGroup = new r();
		// rootGroup starts displaced by -designWidth; fadeIn passes designWidth over 0.5 s and
		// slideOutThen passes -designWidth over 0.3 s.
		rootGroup.a(0, -designWidth, designHeight, designWidth);
	}

	@Override
	public void layoutWidgets()
	{
		// Each widget is placed from the one above it, so resizing any of them shifts every widget
		// that follows.
		titleLabel.a(designHeight / 2, celebration.p() + titleLabel.p() / 2, 1);
		prizeList.a((designHeight - prizeList.o()) / 2, titleLabel.n() + titleLabel.p() * 1.5f);
		subtitleLabel.a((designHeight - subtitleLabel.o()) / 2, prizeList.b(2) + subtitleLabel.p() * 2.5f);
		ribbonImage.a((designHeight - ribbonImage.o()) / 2, subtitleLabel.b(2) + subtitleLabel.p() );
		resultLabel.a((designHeight - resultLabel.o()) / 2, ribbonImage.b(2));
		// Half of the 0.75-scaled betBonuses[1] size is subtracted so the table and the icon drawn
		// beside its amounts stay centered together.
		scoreTable.a((designHeight - scoreTable.o() - game.screenManager.betBonus[1].e() * 0.75f / 2) / 2, resultLabel.b(2));

		shareButton.a(shareButton.o() * 0.1f, designWidth - shareButton.p() - 25);
		claimButton.a(designHeight - claimButton.o() * 1.1f, designWidth - claimButton.p() - 25);

		rootGroup.b(backdrop);
		rootGroup.b(celebration);
		rootGroup.b(titleLabel);
		rootGroup.b(prizeList);
		rootGroup.b(subtitleLabel);
		rootGroup.b(ribbonImage);
		rootGroup.b(scoreTable);
		rootGroup.b(resultLabel);
		rootGroup.b(shareButton);
		rootGroup.b(claimButton);

		stage.b(rootGroup);
	}

	@Override
	public void render(float delta)
	{
		// The previous screen is drawn first each frame so this transparent overlay appears on top
		// of it.
		previousScreen.render(delta);

		super.render(delta);
	}

	private void fadeIn()
	{
		rootGroup.a(com.badlogic.gdx.f.a.a.a.b(0, designWidth, 0.5f, com.badlogic.gdx.math.d.I));
	}

	private void slideOutThen(final Runnable nextAction)
	{
		// Runs nextAction only after the 0.3 s slide has finished.
		rootGroup.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0, -designWidth, 0.3f), com.badlogic.gdx.f.a.a.a.a(nextAction)));
	}

	@Override
	public boolean handleBackKey()
	{
		SoundManager.playClick();

		slideOutThen(new Runnable()
		{
			@Override
			public void run()
			{
				switchTo(previousScreen);
			}
		});

		return false;
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.TOURNAMENT_SCREEN;
	}
}
