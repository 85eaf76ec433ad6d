/*
 * Shows a tournament result overlay on top of the previous screen: a podium of up to three
 * winners, the player's own prize and bonus, and buttons to share or claim. The constructor builds
 * the widgets, lays them out and starts the slide-in, in that order, since layout reads sizes set
 * in buildWidgets and fadeIn moves rootGroup, which layoutWidgets has filled. Every widget lives
 * in rootGroup, which starts offset by -designWidth and is moved by +designWidth into place; claim
 * and back both move it out again before switching to previousScreen. Each render draws
 * previousScreen first, then this stage over it.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Array;

import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.platform.PlatformServices.Callback;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class TournamentPrizeScreen extends BaseScreen
{
	private Image prizeList;
	private Image ribbonImage;
	private Label titleLabel;
	private Label subtitleLabel;
	private Label resultLabel;
	private HorizontalGroup scoreTable;
	private TextButton claimButton;
	private TextButton shareButton;
	/**
	 * Built first in buildWidgets; its height is the base of the position chain in layoutWidgets.
	 */
	private CategoryCell celebration;
	private Image backdrop;
	private WidgetGroup rootGroup;
	private String tournamentName;
	private String tournamentId;
	private String congratulation;
	private int prizeAmount;
	private int bonusAmount;
	private int place; 
	private int totalScore;
	/**
	 * Winners for the podium; only indexes 0 to 2 are read, and a shorter array draws fewer
	 * columns.
	 */
	private Array<ServerApi.Winner> results;

	public TournamentPrizeScreen(BaseScreen previousScreen, String tournamentName, String tournamentId, String congratulation, int prizeAmount, int bonusAmount, int totalScore, int place, Array<ServerApi.Winner> results)
	{
		super(previousScreen.game);
		// Paired with render calling previousScreen.render, so the earlier screen stays drawn
		// under this one.
		transparent = true;
		this.previousScreen = previousScreen;
		this.tournamentName = tournamentName;
		this.tournamentId = tournamentId;
		this.congratulation = congratulation;
		this.prizeAmount = prizeAmount;
		this.bonusAmount = bonusAmount;
		this.totalScore = totalScore;
		this.place = place;
		this.results = results;

		buildWidgets();
		layoutWidgets();
		fadeIn();
	}

	@Override
	public void onFirstShow()
	{
		// The fanfare starts before the base onFirstShow runs.
		SoundManager.playMusic(SoundManager.FANFARE);

		super.onFirstShow();
	}

	@Override
	public void show()
	{
		super.show();

		if (celebration != null)
		{
			// Refreshes the cell's values each time the screen is shown.
			celebration.updateValues();
		}
	}

	@Override
	public void buildWidgets()
	{
		celebration = new CategoryCell(getScreen());

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = game.assets.tourneyPlate;
		style.font = game.assets.fontLarge;
		style.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

		TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
		// The claim and share buttons share this one style.
		btnStyle.up = game.assets.blueButtons[2][0];

		btnStyle.down = game.assets.blueButtons[2][1];
		btnStyle.disabled = game.assets.greyButtons[2][0];
		btnStyle.font = game.assets.fontLarge;
		btnStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
		// A copy of the font color, so setting its alpha to 0.7 leaves the shared Color.WHITE
		// unchanged.
		btnStyle.disabledFontColor = new Color(btnStyle.fontColor);
		btnStyle.disabledFontColor.a = 0.7f;

		claimButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.claim), btnStyle);
		claimButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
			{
				SoundManager.playClick();
				// One claim a screen: the button takes no second tap while the slide-out runs.
				claimButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

				// The prize is claimed only after the slide-out ends and the screen has switched;
				// the analytics event below is logged at once, on the tap.
				slideOutThen(new Runnable()
				{
					@Override
					public void run()
					{
						switchTo(previousScreen);
						ServerApi.claimTournamentPrize(tournamentId);
					}
				});

				if (game.platformServices != null)
					game.platformServices.logEvent(getScreenId().toString() + "_btn_claim");
			}
		});

		shareButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.shareResult), btnStyle);
		shareButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
		{
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
			{
				SoundManager.playClick();

				// Without platform services a tap only plays the click.
				if (game.platformServices != null)
				{
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("place", "tournament_result");
					game.platformServices.logEventOptional("share", params, false);

					String text = LocalizedTexts.pick(Texts.wonPlaceShare);
					// Placeholders get plain decimal values, not formatNumber output, e.g.
					// place 2 gives "2".
					text = text.replace("%count%", "" + place);
					text = text.replace("%prize%", "" + prizeAmount);
					text = text.replace("%scores%", "" + totalScore);

					// The share result is ignored; the callback body is empty.
					game.platformServices.shareLink(text, null, new Callback()
					{
						@Override
						public void onResult(boolean success)
						{
						}
					});
				}
			}
		});

		prizeList = new Image(game.assets.tourneyCup)
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				// The cup image is drawn first, then each winner's text over it, inside a column
				// one third of the image width.
				super.draw(batch, parentAlpha);

				float x = getX();
				float y = getY() + 20;

				// Entry 1 uses x = getX(), entry 0 uses getX() + getWidth() / 3, entry 2 uses
				// getX() + getWidth() * 2 / 3. Their base heights are staggered: getY() + 20 / +260,
				// getY() - 20 / +270, getY() + 45 / +240.
				if (results.size > 1)
				{
					// Name and score start at x + 15; the score sits 1.5 name-text heights from
					// the name.
					GlyphLayout nameLayout = game.assets.fontSmall.draw(batch, results.get(1).name, x + 15, y, getWidth() / 3, Align.center, false);
					game.assets.fontSmall.draw(batch, GameUtils.formatNumber(results.get(1).score, 3), x + 15, y + nameLayout.height * 1.5f, getWidth() / 3, Align.center, false);

					// The chip icon is centered against the line at 0.75 scale: the offset is
					// (fontLarge.getLineHeight() - icon getHeight() * 0.75) / 2, e.g. 60 and 40 give (60 - 30) / 2 =
					// 15.
					GlyphLayout score = game.assets.fontLarge.draw(batch, GameUtils.formatNumber(results.get(1).prize, 3), x, y + 260, getWidth() / 3, Align.center, false);

					// Draw chips
					batch.draw(game.assets.betChipsRegion,
							x + getWidth() / 3 / 2 + score.width / 2,
							(y + 260) + (game.assets.fontLarge.getLineHeight() - game.assets.betChipsRegion.getHeight() * 0.75f) / 2, 0, 0,
							game.assets.betChipsRegion.getWidth(), game.assets.betChipsRegion.getHeight(),
							0.75f, 0.75f, 0);

					if (results.get(1).bonus > 0)
					{
						// y advances by 1.35 prize-text heights, so the bonus amount and its
						// betBonus[1] icon sit past the prize, with the icon placed the same way
						// as the chips.
						y += score.height * 1.35f;
						GlyphLayout bonus = game.assets.fontLarge.draw(batch, GameUtils.formatNumber(results.get(1).bonus, 3), x, y + 260, getWidth() / 3, Align.center, false);
						batch.draw(game.assets.betBonus[1],
								x + getWidth() / 3 / 2 + bonus.width / 2,
								(y + 260) + (game.assets.fontLarge.getLineHeight() - game.assets.betBonus[1].getHeight() * 0.75f) / 2.0f,
								0, 0, game.assets.betBonus[1].getWidth(), game.assets.betBonus[1].getHeight(), 0.75f, 0.75f, 0);
					}
				}

				if (results.size > 0)
				{
					// x and y are reset here because entry 1's bonus may have moved y.
					x = getX() + getWidth() / 3;
					y = getY() - 20;

					GlyphLayout nameLayout = game.assets.fontSmall.draw(batch, results.get(0).name, x + 15, y, getWidth() / 3, Align.center, false);
					game.assets.fontSmall.draw(batch, GameUtils.formatNumber(results.get(0).score, 3), x + 15, y + nameLayout.height * 1.5f, getWidth() / 3, Align.center, false);

					GlyphLayout score = game.assets.fontLarge.draw(batch, GameUtils.formatNumber(results.get(0).prize, 3), x, y + 270, getWidth() / 3, Align.center, false);

					batch.draw(game.assets.betChipsRegion,
							x + getWidth() / 3 / 2 + score.width / 2,
							(y + 270) + (game.assets.fontLarge.getLineHeight() - game.assets.betChipsRegion.getHeight() * 0.75f) / 2, 0, 0,
							game.assets.betChipsRegion.getWidth(), game.assets.betChipsRegion.getHeight(),
							0.75f, 0.75f, 0);

					// Entry 0 uses betBonus[2], the same icon as the player's own bonus in
					// scoreTable.
					if (results.get(0).bonus > 0)
					{
						y += score.height * 1.35f;
						GlyphLayout bonus = game.assets.fontLarge.draw(batch, GameUtils.formatNumber(results.get(0).bonus, 3), x, y + 270, getWidth() / 3, Align.center, false);

						batch.draw(game.assets.betBonus[2],
								x + getWidth() / 3 / 2 + bonus.width / 2,
								(y + 270) + (game.assets.fontLarge.getLineHeight() - game.assets.betBonus[2].getHeight() * 0.75f) / 2.0f,
								0, 0, game.assets.betBonus[2].getWidth(), game.assets.betBonus[2].getHeight(), 0.75f, 0.75f, 0);
					}
				}

				if (results.size > 2)
				{
					x = getX() + getWidth() * 2 / 3;
					y = getY() + 45;

					GlyphLayout nameLayout = game.assets.fontSmall.draw(batch, results.get(2).name, x + 15, y, getWidth() / 3, Align.center, false);
					game.assets.fontSmall.draw(batch, GameUtils.formatNumber(results.get(2).score, 3), x + 15, y + nameLayout.height * 1.5f, getWidth() / 3, Align.center, false);

					GlyphLayout score = game.assets.fontLarge.draw(batch, GameUtils.formatNumber(results.get(2).prize, 3), x, y + 240, getWidth() / 3, Align.center, false);
					batch.draw(game.assets.betChipsRegion,
							x + getWidth() / 3 / 2 + score.width / 2,
							(y + 240) + (game.assets.fontLarge.getLineHeight() - game.assets.betChipsRegion.getHeight() * 0.75f) / 2, 0, 0,
							game.assets.betChipsRegion.getWidth(), game.assets.betChipsRegion.getHeight(),
							0.75f, 0.75f, 0);

					if (results.get(2).bonus > 0)
					{
						// Entry 2 steps by 1.25 text heights instead of 1.35 and uses betBonus[0].
						y += score.height * 1.25f;
						GlyphLayout bonus = game.assets.fontLarge.draw(batch, GameUtils.formatNumber(results.get(2).bonus, 3), x, y + 240, getWidth() / 3, Align.center, false);

						batch.draw(game.assets.betBonus[0],
								x + getWidth() / 3 / 2 + bonus.width / 2,
								(y + 240) + (game.assets.fontLarge.getLineHeight() - game.assets.betBonus[0].getHeight() * 0.75f) / 2.0f,
								0, 0, game.assets.betBonus[0].getWidth(), game.assets.betBonus[0].getHeight(), 0.75f, 0.75f, 0);
					}
				}
			}
		};

		titleLabel = new Label(tournamentName,
				new Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE));
		titleLabel.setAlignment(Align.center);

		subtitleLabel = new Label(congratulation,
				new Label.LabelStyle(game.assets.fontMedium, com.badlogic.gdx.graphics.Color.BLACK))
		{
			@Override
			public void setPosition(float x, float y)
			{
				super.setPosition(x, y);
			}

			@Override
			public float getPrefWidth() {
				// Reports designHeight as the preferred width, matching the strip drawn below at
				// designHeight wide.
				return designHeight;
			}

			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
			{
				// The batch color is saved and set to white at parentAlpha so the strip fades with
				// the group, then restored before the label draws its text.
				float c = batch.getPackedColor();
				batch.setColor(1, 1, 1, parentAlpha);
				batch.draw(game.assets.tourneyStrip, getX(), getY() - 23, designHeight, game.assets.tourneyStrip.getHeight());
				batch.setPackedColor(c);

				super.draw(batch, parentAlpha);
			}
		};
		// Text is stretched 1.3 times on the y axis only.
		subtitleLabel.setFontScale(1, 1.3f);
		subtitleLabel.setAlignment(Align.center);

		resultLabel = new Label(LocalizedTexts.pick(LocalizedTexts.rewardLabel),
				new Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE));
		resultLabel.setAlignment(Align.center);


		scoreTable = new HorizontalGroup();
		// 100 units between the prize and bonus labels; each label is added only when its amount
		// is above zero, so with both at zero the group is empty.
		scoreTable.space(100);

		if (prizeAmount > 0)
		{
			Label prize = new Label(GameUtils.formatNumber(prizeAmount, 3),
					new Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE))
			{
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
				{
					super.draw(batch, parentAlpha);
					// The chip icon is drawn at 0.75 scale from the label's right edge, centered
					// on the label's middle line.
					batch.draw(game.assets.betChipsRegion,
							getX(Align.right),
							getY(Align.center) - game.assets.betChipsRegion.getHeight() * 0.75f / 2,
							0, 0,
							game.assets.betChipsRegion.getWidth(),
							game.assets.betChipsRegion.getHeight(),
							0.75f, 0.75f, 0);
				}
			};
			prize.setAlignment(Align.center);
			scoreTable.addActor(prize);
		}

		if (bonusAmount > 0)
		{
			Label bonus = new Label(GameUtils.formatNumber(bonusAmount, 3),
					new Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE))
			{
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
				{
					super.draw(batch, parentAlpha);
					batch.draw(game.assets.betBonus[2],
							getX(Align.right),
							getY(Align.center) - game.assets.betBonus[2].getHeight() * 0.75f / 2,
							0, 0,
							game.assets.betBonus[2].getWidth(),
							game.assets.betBonus[2].getHeight(),
							0.75f, 0.75f, 0);
				}
			};
			bonus.setAlignment(Align.center);
			scoreTable.addActor(bonus);
		}

		// Sizes the group to its labels; layoutWidgets reads that width to center it.
		scoreTable.pack();

		// Ribbon art: packList 6 when both amounts are positive, 4 for a prize alone, and 5 for
		// every other case, including a bonus alone, both zero, or a negative prize.
		if (prizeAmount > 0 && bonusAmount > 0)
		{
			ribbonImage = new Image(game.assets.packList.get(6));
		}
		else if (prizeAmount > 0 && bonusAmount == 0)
		{
			ribbonImage = new Image(game.assets.packList.get(4));
		}
		else
		{
			ribbonImage = new Image(game.assets.packList.get(5));
		}

		backdrop = new Image(game.assets.resultBackground)
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				// Drawn with blending off, so the backdrop's alpha is ignored.
				batch.disableBlending();
				super.draw(batch, parentAlpha);
				batch.enableBlending();
			}
		};

		backdrop.setSize(BaseScreen.designHeight, BaseScreen.designWidth);

		// Set bounds for root group
		rootGroup = new WidgetGroup();
		// The group starts at y = -designWidth, one full designWidth from its resting y of 0;
		// fadeIn and slideOutThen move it by that same amount.
		rootGroup.setBounds(0, -designWidth, designHeight, designWidth);
	}

	@Override
	public void layoutWidgets()
	{
		// Each position here builds on the one set just before it, from the celebration cell's
		// height on through title, cup, subtitle, ribbon, result label and score group, so these
		// lines must keep this order.
		titleLabel.setPosition(designHeight / 2, celebration.getHeight() + titleLabel.getHeight() / 2, Align.center);
		prizeList.setPosition((designHeight - prizeList.getWidth()) / 2, titleLabel.getY() + titleLabel.getHeight() * 1.5f);
		subtitleLabel.setPosition((designHeight - subtitleLabel.getWidth()) / 2, prizeList.getY(Align.top) + subtitleLabel.getHeight() * 2.5f);
		ribbonImage.setPosition((designHeight - ribbonImage.getWidth()) / 2, subtitleLabel.getY(Align.top) + subtitleLabel.getHeight() );
		resultLabel.setPosition((designHeight - resultLabel.getWidth()) / 2, ribbonImage.getY(Align.top));
		// The centering is shifted by a quarter of the scaled bonus icon height, e.g. designHeight
		// 1080, group 400 and icon 80 give (1080 - 400 - 30) / 2 = 325.
		scoreTable.setPosition((designHeight - scoreTable.getWidth() - game.assets.betBonus[1].getHeight() * 0.75f / 2) / 2, resultLabel.getY(Align.top));

		// Share sits one tenth of its width from the left edge and claim 1.1 of its width from the
		// right; both sit 25 units inside designWidth.
		shareButton.setPosition(shareButton.getWidth() * 0.1f, designWidth - shareButton.getHeight() - 25);
		claimButton.setPosition(designHeight - claimButton.getWidth() * 1.1f, designWidth - claimButton.getHeight() - 25);

		// Actors are drawn in the order added, so the backdrop goes first and lies under
		// everything, and the buttons go last, on top.
		rootGroup.addActor(backdrop);
		rootGroup.addActor(celebration);
		rootGroup.addActor(titleLabel);
		rootGroup.addActor(prizeList);
		rootGroup.addActor(subtitleLabel);
		rootGroup.addActor(ribbonImage);
		rootGroup.addActor(scoreTable);
		rootGroup.addActor(resultLabel);
		rootGroup.addActor(shareButton);
		rootGroup.addActor(claimButton);

		stage.addActor(rootGroup);
	}

	@Override
	public void render(float delta)
	{
		// The previous screen is rendered before this stage so the overlay is drawn over it.
		previousScreen.render(delta);

		super.render(delta);
	}

	private void fadeIn()
	{
		// Over 0.5 s with bounceOut, rootGroup moves from -designWidth to 0.
		rootGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, designWidth, 0.5f, com.badlogic.gdx.math.Interpolation.bounceOut));
	}

	private void slideOutThen(final Runnable nextAction)
	{
		// Actions.sequence runs nextAction only after the 0.3 s move has finished.
		rootGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -designWidth, 0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(nextAction)));
	}

	@Override
	public boolean handleBackKey()
	{
		SoundManager.playClick();

		// Back uses the same slide-out as claim but never calls claimTournamentPrize.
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
