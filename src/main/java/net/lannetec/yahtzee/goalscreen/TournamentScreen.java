/*
 * Shows one tournament: it fetches the tournament's data from the server, builds a TournamentGame
 * from it, and fills the leaderboard, prize panel and header labels. It also lets the player join.
 * The constructor builds and lays out the widgets, and onFirstShow starts the first loadTournament
 * with the class passed in. The prev and next buttons reload the screen using class strings saved
 * from the last response. While a request is pending, the busy flag makes every click handler
 * ignore input. render refreshes the countdown once a second, and a successful join deducts the
 * bet before switching to GameScreen.
 */
package net.lannetec.yahtzee.goalscreen;


import com.badlogic.gdx.utils.Align;
import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.board.TournamentGame;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.Button;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;

public class TournamentScreen extends BaseScreen {

	//Scene2D
	private Button joinButton;
	/**
	 * Holds, at different times, the loading indicator, an error label, or the leaderboard rows
	 * with their section headers; loadTournament clears it before each change.
	 */
	private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup recordTable;
	private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane scrollPane;
	private com.badlogic.gdx.scenes.scene2d.ui.Label titleLabel, timeLeftLabel, betLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton prevButton, nextButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Image prizeDisplay;
	private LoadingIndicator progress;

	//Non-Scene2D
	private String tournamentClass;

	/**
	 * Stays null until a response parses successfully; the join handler, the prev and next
	 * handlers, the custom draw methods and render all check for null before using it.
	 */
	private TournamentGame tournament;
	/**
	 * Set to true just before each server request and back to false as the first step of its
	 * callback.
	 */
	private boolean busy;
	/**
	 * Seconds added up since the last countdown refresh in render; it is reset to 0 after each
	 * refresh.
	 */
	float elapsed;

	private CategoryCell header;

	/**
	 * tournamentClass is stored after the widgets are built, but it is only read in onFirstShow,
	 * so this order is enough.
	 */
	public  TournamentScreen(BaseScreen previousScreen, YahtzeeGame game,
								String tournamentClass) {
		super(game);
		this.previousScreen = previousScreen;
		buildWidgets();
		layoutWidgets();
		this.tournamentClass = tournamentClass;
	}

	@Override
	public void onFirstShow() {
		super.onFirstShow();
		// The first server request runs when the screen is first shown, not during construction.
		loadTournament(tournamentClass);
	}

	@Override
	public void show() {
		super.show();
		// Runs on every show, including a return from GameScreen, so the header and player data
		// reflect any chips spent or won.
		if(header != null)
			header.refresh();
		if(tournament != null)
			tournament.loadPlayer(game);
	}

	/**
	 * Replaces the table contents with a progress indicator and requests the given class. The
	 * callback then either shows an error label or rebuilds the tournament and every label from
	 * the response. The prev and next buttons call this again with the class strings stored on the
	 * tournament.
	 */
	private void loadTournament(String tournamentClass) {

		// The event is logged only when game.analytics is set, although the call goes through
		// game.platformServices.
		if(game.analytics != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("class", tournamentClass);
			game.platformServices.logEventOptional("pre_tournament", params, false);
		}

		recordTable.clear();
		recordTable.addActor(progress);
		// Blocks the prev, next and join handlers until onResponse runs.
		busy = true;
		ServerApi.fetchTournamentInfo(tournamentClass,
				new HttpClient.ResponseListener() {
					@Override
					public void onResponse(HttpClient.Response result) {
						// Cleared before any branch, so the buttons work again after an error
						// response too.
						busy = false;

						// A non-success status shows the server's own message, wrapped and
						// centred, in place of the progress indicator.
						if(result.status != HttpClient.ResponseStatus.VALID_SUCCESS) {
							recordTable.clearChildren();
							com.badlogic.gdx.scenes.scene2d.ui.Label errorMessage = new com.badlogic.gdx.scenes.scene2d.ui.Label(result.message,
									new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
											game.assets.fontLarge,
											com.badlogic.gdx.graphics.Color.WHITE)) {
								@Override
								public float getPrefWidth() {
									// The error text's getPrefWidth() follows 90% of recordTable getWidth(); the
									// error in the catch below uses 80%.
									return recordTable.getWidth() * 0.9f;
								}
							};
							errorMessage.setAlignment(Align.center);
							errorMessage.setWrap(true);
							recordTable.addActor(errorMessage);
							return;
						}

						try {
							// Each prize entry is an object whose "prize" int is copied in order
							// into the arrays passed to TournamentGame.
							org.json.JSONArray prizeChipArray = result.data.getJSONArray("prizes_chips"),
									prizeRollArray = result.data.getJSONArray("prizes_rolls");
							int[] prizeChips = new int[prizeChipArray.length()];
							int[] prizeRolls = new int[prizeRollArray.length()];
							for (int i = 0; i < prizeChips.length; i++)
								prizeChips[i] = prizeChipArray.getJSONObject(i).getInt("prize");

							for (int i = 0; i < prizeRolls.length; i++)
								prizeRolls[i] = prizeRollArray.getJSONObject(i).getInt("prize");

							// time_left is in seconds and becomes an absolute end time in
							// milliseconds; for example, time_left 90 gives now plus 90000.
							tournament = new TournamentGame(game,
									result.data.getString("tournament_id"),
									System.currentTimeMillis() +
											result.data.getLong("time_left") * 1000L,
									result.data.getInt("bet"),
									prizeChips, prizeRolls,
									tournamentClass);

							// The previous class string is kept in tournament.prizeText, which
							// prevButton passes to loadTournament; the button shows only when the
							// field is not null.
							if(!result.data.isNull("prev_tourn_class")) {
								tournament.prizeText = result.data.getString("prev_tourn_class");
								prevButton.setVisible(true);
							} else
								prevButton.setVisible(false);

							// The next class string is kept in tournament.rulesText for nextButton
							// in the same way.
							if(!result.data.isNull("next_tourn_class")) {
								tournament.rulesText = result.data.getString("next_tourn_class");
								nextButton.setVisible(true);
							} else
								nextButton.setVisible(false);

							// -1 means prize_places was missing. In that case the awards header is
							// skipped, i never equals place, and i >= -1 makes every row white.
							int place = -1;

							try {
								place = result.data.getInt("prize_places");
							} catch (org.json.JSONException e) {
								GameUtils.logDebug("prize place: " + e.getMessage());
							}

							// Errors while building the leaderboard are only logged, so the title,
							// time and bet labels below still update.
							try {
								// clear() also removes the progress indicator added before the
								// request.
								recordTable.clear();
								org.json.JSONArray records = result.data.getJSONArray("records");
								// Holds the record index of the player's own row and stays 0 when
								// no record is the player's.
								int myIndex = 0;
								// The gold awards header appears only when the number of prize
								// places is known and at least one record exists.
								if(place != -1 && records.length() > 0)
									recordTable.addActor(new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(Texts.awards),
											new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
													game.assets.fontSmall, com.badlogic.gdx.graphics.Color.GOLD)));

								for(int i = 0; i < records.length(); i++) {
									// With place 3, records 0 to 2 are gold, then the pretenders
									// header is added, and records 3 onward are white.
									if(i == place)
										recordTable.addActor(new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(Texts.pretenders),
												new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
														game.assets.fontSmall, com.badlogic.gdx.graphics.Color.WHITE)));
									com.badlogic.gdx.graphics.Color color = i >= place ? com.badlogic.gdx.graphics.Color.WHITE
											: com.badlogic.gdx.graphics.Color.GOLD;
									org.json.JSONObject record = records.getJSONObject(i);
									ScoreRow scoreRow = new ScoreRow(record.getInt("position"),
											record.getString("name"),
											record.getInt("scores"),
											record.getString("user_id"), color);
									recordTable.addActor(scoreRow);

									// If several records match the player, the last one wins.
									myIndex = scoreRow.isOwnEntry ? i : myIndex;
								}

								if (recordTable.getChildren().size > 0) {
									// layout() sets child positions before scrolling, so getY()
									// below returns real values; the tripled height brings the
									// rows around the target into view as well.
									scrollPane.layout();
									scrollPane.setScrollPercentY(100);

									scrollPane.scrollTo(0,
											recordTable.getChildren().get(myIndex).getY(),
											recordTable.getChildren().get(myIndex).getWidth(),
											recordTable.getChildren().get(myIndex).getHeight() * 3);
								}
							} catch (Exception e) {
								GameUtils.logDebug(e.getMessage());
							}

							titleLabel.setText(result.data.getString("tournament_name"));
							timeLeftLabel.setText(LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + GameUtils.formatTime(tournament.endTime - System.currentTimeMillis()));
							betLabel.setText(LocalizedTexts.pick(LocalizedTexts.bet) + ": " + GameUtils.formatNumber(tournament.level, 3));

							// A missing tournament_prize field is logged and ignored; the prize is
							// fetched only when the value is exactly 1.
							try {
								if (result.data.getInt("tournament_prize") == 1)
									ServerApi.fetchTournamentPrize();
							} catch (org.json.JSONException e) {
								GameUtils.logDebug(e.getMessage());
							}
						} catch (org.json.JSONException e) {
							// Any JSON error in the main fields replaces the table with entry 2 of
							// the network error texts, at 80% width.
							recordTable.clearChildren();
							com.badlogic.gdx.scenes.scene2d.ui.Label errorMessage = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pickAt(LocalizedTexts.networkErrors, 2),
									new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
											game.assets.fontLarge,
										com.badlogic.gdx.graphics.Color.WHITE)) {
								@Override
								public float getPrefWidth() {
									return recordTable.getWidth() * 0.8f;
								}
							};
							errorMessage.setAlignment(Align.center);
							errorMessage.setWrap(true);
							recordTable.addActor(errorMessage);
							GameUtils.logDebug(e.getMessage());
						}
					}
				});
	}

	@Override
	public void buildWidgets() {
		// The header is built first because layoutWidgets places the title at the header's height.
		header = new CategoryCell(getScreen());

		//Navigation buttons
		com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		// One style object is shared by the prev and next buttons.
		style.up = game.assets.smallBlueButtons[0][0];
		style.font = game.assets.fontLarge;
		style.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

		prevButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("<< " + LocalizedTexts.pick(LocalizedTexts.prev), style) {
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
					if (isPressed())
						super.draw(batch, parentAlpha);
					super.draw(batch, parentAlpha);
				}
			};
		// Ignored while a request is pending, and does nothing before a tournament has loaded.
		prevButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!busy) {
					SoundManager.playClick();
					if (tournament != null) {
						loadTournament(tournament.prizeText);
					}
				}
			}
		});
		prevButton.setVisible(false);

		nextButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.next) + " >>", style) {
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
					if (isPressed())
						super.draw(batch, parentAlpha);
					super.draw(batch, parentAlpha);
				}
			};
		nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (!busy) {
					SoundManager.playClick();
					if (tournament != null) {
						loadTournament(tournament.rulesText);
					}
				}
			}
		});
		nextButton.setVisible(false);

		//Buttons
		Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
		buttonStyle.up = game.assets.blueButtons[2][0];
		buttonStyle.down = game.assets.blueButtons[2][1];
		buttonStyle.disabled = game.assets.greyButtons[2][0];
		buttonStyle.disabledDown = game.assets.greyButtons[2][1];
		buttonStyle.font = game.assets.fontLarge;
		buttonStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
		buttonStyle.disabledFontColor = new com.badlogic.gdx.graphics.Color(buttonStyle.fontColor);
		buttonStyle.disabledFontColor.a = 0.7f;

		joinButton = new Button(LocalizedTexts.pick(LocalizedTexts.startGame), buttonStyle);
		// The checks run in order: no tournament loaded shows a network error; an ended tournament
		// shows the ended message; too few chips shows either the no-chips dialog or the rate
		// dialog, chosen by GamePrefs.isRateNew(); otherwise the accept request is sent.
		joinButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if(!busy) {
					if (tournament == null) {
						SoundManager.playEffect(SoundManager.WRONG_CLICK);
						PopupDialog.show(getScreen(), true,
								LocalizedTexts.pick(LocalizedTexts.error),
								LocalizedTexts.pick(LocalizedTexts.networkErrors[0]),
								null, PopupDialog.DialogType.ERROR, null, null);
					} else if (joinButton.isEnded()) {
						SoundManager.playEffect(SoundManager.WRONG_CLICK);
						PopupDialog.show(getScreen(), true,
								LocalizedTexts.pick(LocalizedTexts.error),
								LocalizedTexts.pick(LocalizedTexts.tournamentEndedMessage),
								null, PopupDialog.DialogType.ERROR, null, null);
					} else if (LocalProfile.getInstance().getChips() < tournament.getLevel()) {
						SoundManager.playEffect(SoundManager.WRONG_CLICK);
						if (GamePrefs.isRateNew())
							PopupDialog.show(getScreen(), true,
									LocalizedTexts.pick(LocalizedTexts.warningTitle),
									LocalizedTexts.pick(LocalizedTexts.outOfChipsMessage),
									null, PopupDialog.DialogType.NO_CHIPS, null, null);
						else
							PopupDialog.show(getScreen(), true,
									"", "", null,
									PopupDialog.DialogType.RATE_NO_MONEY, null, null);
					} else {
						SoundManager.playClick();
						// Stops a second tap from sending another accept request while the first
						// is pending.
						busy = true;

						ServerApi.acceptTournament(tournament.title,
								new HttpClient.ResponseListener() {
									@Override
									public void onResponse(HttpClient.Response result) {
										busy = false;
										GameUtils.logDebug(result.data.toString());
										if(result.status == HttpClient.ResponseStatus.VALID_SUCCESS) {
											// Chips are deducted only after the server confirms,
											// using the same getLevel() amount that the chip check
											// above compared against. A failed response just
											// clears busy and shows nothing.
											LocalProfile.getInstance().grantChips(-tournament.getLevel(), "tournament_bet");
											switchTo(new GameScreen(game, tournament));
										}
									}
								});
					}
				}
			}
		});

		//Labels
		prizeDisplay = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.tourneyMixPrize) {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				if(tournament == null)
					return;

				// fontLarge is shared with other widgets, so its colour is saved here and restored
				// at the end of draw.
				com.badlogic.gdx.graphics.Color previousColor = game.assets.fontLarge.getColor();
				// Three columns, each a third of getWidth() wide, at offsets 0, getWidth()/3 and
				// 2*getWidth()/3 with base heights 270, 250 and 265. Left to right they show prize index 1, 0 and 2.
				float x = getX(), y = getY() + 270;
				game.assets.fontLarge.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				com.badlogic.gdx.graphics.g2d.GlyphLayout layout1 = game.assets.fontLarge.draw(batch,
						GameUtils.formatNumber(tournament.minScores[1], 3),
						x, y, getWidth() / 3,
						Align.center, false);

				// The icon goes right of the centred number: column start plus half a column plus
				// half the text width. With getWidth() 600 and text 80 wide that is x + 100 + 40.
				batch.draw(game.assets.betChipsRegion,
						x + getWidth() / 6 + layout1.width / 2,
						y + (game.assets.fontLarge.getLineHeight() -
									game.assets.betChipsRegion.getHeight()*0.75f) / 2,
						0, 0,
						game.assets.betChipsRegion.getWidth(),
						game.assets.betChipsRegion.getHeight(),
						0.75f, 0.75f, 0);

				// The max line sits 1.25 times the first layout's height above the min line.
				y = y + layout1.height * 1.25f;
				com.badlogic.gdx.graphics.g2d.GlyphLayout layout2 = game.assets.fontLarge.draw(batch,
						GameUtils.formatNumber(tournament.maxScores[1], 3),
						x, y, getWidth() / 3,
						Align.center, false);

				// Each maximum value gets a different betBonus icon, while every minimum value
				// gets the chip icon.
				batch.draw(game.assets.betBonus[1],
						x + getWidth() / 6 + layout2.width / 2,
						y + (game.assets.fontLarge.getLineHeight() -
									game.assets.betBonus[1].getHeight()*0.75f) / 2,
						0, 0,
						game.assets.betBonus[1].getWidth(),
						game.assets.betBonus[1].getHeight(),
						0.75f, 0.75f, 0);

				// Middle column, one third across, with a base height of 250.
				x = getX() + getWidth() / 3;
				y = getY() + 250;
				com.badlogic.gdx.graphics.g2d.GlyphLayout layout3 = game.assets.fontLarge.draw(batch,
						GameUtils.formatNumber(tournament.minScores[0], 3),
						x, y, getWidth() / 3,
						Align.center, false);
				batch.draw(game.assets.betChipsRegion,
						x + getWidth() / 6 + layout3.width / 2,
						y + (game.assets.fontLarge.getLineHeight() -
								game.assets.betChipsRegion.getHeight()*0.75f) / 2,
						0, 0,
						game.assets.betChipsRegion.getWidth(),
						game.assets.betChipsRegion.getHeight(),
						0.75f, 0.75f, 0);

				y = y + layout3.height * 1.25f;
				com.badlogic.gdx.graphics.g2d.GlyphLayout layout4 = game.assets.fontLarge.draw(batch,
						GameUtils.formatNumber(tournament.maxScores[0], 3),
						x, y, getWidth() / 3,
						Align.center, false);

				batch.draw(game.assets.betBonus[2],
						x + getWidth() / 6 + layout4.width / 2,
						y + (game.assets.fontLarge.getLineHeight() -
								game.assets.betBonus[2].getHeight()*0.75f) / 2,
						0, 0,
						game.assets.betBonus[2].getWidth(),
						game.assets.betBonus[2].getHeight(),
						0.75f, 0.75f, 0);

				// Right column, two thirds across, with a base height of 265.
				x = getX() + getWidth() * 2 / 3;
				y = getY() + 265;
				com.badlogic.gdx.graphics.g2d.GlyphLayout layout5 = game.assets.fontLarge.draw(batch,
						GameUtils.formatNumber(tournament.minScores[2], 3),
						x, y, getWidth() / 3,
						Align.center, false);
				batch.draw(game.assets.betChipsRegion,
						x + getWidth() / 6 + layout5.width / 2,
						y + (game.assets.fontLarge.getLineHeight() -
								game.assets.betChipsRegion.getHeight()*0.75f) / 2,
						0, 0,
						game.assets.betChipsRegion.getWidth(),
						game.assets.betChipsRegion.getHeight(),
						0.75f, 0.75f, 0);

				y = y + layout5.height * 1.25f;
				com.badlogic.gdx.graphics.g2d.GlyphLayout layout6 = game.assets.fontLarge.draw(batch,
						GameUtils.formatNumber(tournament.maxScores[2], 3),
						x, y, getWidth() / 3,
						Align.center, false);

				batch.draw(game.assets.betBonus[0],
						x + getWidth() / 6 + layout6.width / 2,
						y + (game.assets.fontLarge.getLineHeight() -
								game.assets.betBonus[0].getHeight()*0.75f) / 2,
						0, 0,
						game.assets.betBonus[0].getWidth(),
						game.assets.betBonus[0].getHeight(),
						0.75f, 0.75f, 0);
				game.assets.fontLarge.setColor(previousColor);
			}
		};

		titleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.loading),
				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE));
		titleLabel.setAlignment(Align.center);

		timeLeftLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": ---",
				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontSmall, com.badlogic.gdx.graphics.Color.WHITE));
		timeLeftLabel.setAlignment(Align.center);

		// Draws a chip icon just past the label's right edge, centred vertically and scaled by
		// iconScale.
		betLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.bet) + ": ---",
							new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontSmall, com.badlogic.gdx.graphics.Color.WHITE)) {
					// Computed once, when the label is created; later changes to getHeight() do not alter
					// it.
					float iconScale = getHeight() / game.assets.betChipsRegion.getHeight();
					@Override
					public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
						super.draw(batch, parentAlpha);
						if(tournament == null)
							return;
						batch.draw(game.assets.betChipsRegion,
								getX(Align.right),
								getY(Align.center) - game.assets.betChipsRegion.getHeight()*iconScale / 2,
								0, 0,
								game.assets.betChipsRegion.getWidth(),
								game.assets.betChipsRegion.getHeight(),
								iconScale,
								iconScale,
								0);
					}
				};
		betLabel.setAlignment(Align.center);

		//Tables
		recordTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		// reverse() shows children last to first; padTop adds 20 units above the rows.
		recordTable.reverse();
		recordTable.padTop(20);

		// The table texture is drawn before the contents and extends 30 units below and 30 units
		// above the pane (60 plus the height, starting at getY() minus 30).
		scrollPane = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(recordTable) {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				batch.draw(game.assets.tourneyTable,
						getX(Align.center) - game.assets.tourneyTable.getWidth() / 2,
						getY() - 30,
						game.assets.tourneyTable.getWidth(),
						60 + getHeight());
				super.draw(batch, parentAlpha);
			}
		};
		scrollPane.setWidth(game.assets.tourneyTable.getWidth());
		// The pane covers 77% of the table texture's height, and the progress indicator below
		// fills 80% of that.
		scrollPane.setHeight(game.assets.tourneyTable.getHeight() * 0.77f);

		progress = new LoadingIndicator(game);
		progress.setScale(1.5f);
		progress.setSize(scrollPane.getWidth(), scrollPane.getHeight() * 0.8f);
	}

	@Override
	public void layoutWidgets() {
		// Stacks the title, time-left and bet labels; pack() gives the group a size that the
		// centring below depends on.
		com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup title = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		title.reverse();
		title.addActor(titleLabel);
		title.addActor(timeLeftLabel);
		title.addActor(betLabel);
		title.pack();
		title.setPosition((designHeight - title.getWidth()) / 2, header.getHeight());

		// The navigation row, scroll pane and prize image are each placed relative to a widget
		// positioned before them, so changing this order changes the layout.
		joinButton.setPosition(designHeight*0.5f - joinButton.getWidth() / 2,
				designWidth - joinButton.getHeight() * 1.2f);

		com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup navigation = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup();
		navigation.setWidth(scrollPane.getWidth() + 10);
		navigation.setHeight(prevButton.getHeight());
		// With the group 10 units wider than the pane, this spacing pushes prev and next to
		// opposite edges.
		navigation.space(navigation.getWidth() - prevButton.getWidth() - nextButton.getWidth());
		navigation.addActor(prevButton);
		navigation.addActor(nextButton);
		navigation.setPosition((designHeight - navigation.getWidth()) / 2, joinButton.getY(Align.bottom) - navigation.getHeight() - 5);

		scrollPane.setPosition((designHeight - scrollPane.getWidth())/2, navigation.getY() - scrollPane.getHeight() * 1.1f);
		prizeDisplay.setPosition((designHeight - prizeDisplay.getWidth()) / 2, title.getY() + title.getHeight() * 0.8f);

		// The order of addActor calls sets the drawing order, so joinButton is drawn last, on top.
		stage.addActor(header);
		stage.addActor(title);
		stage.addActor(prizeDisplay);
		stage.addActor(scrollPane);
		stage.addActor(navigation);
		stage.addActor(joinButton);
	}
	
	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
		//Draw background
		batch.disableBlending();
		// Blending is off while the background is drawn and turned back on afterwards, so the
		// actors drawn after it still blend.
		batch.draw(game.assets.resultBackground,
				0,
				0,
				designHeight,
				designWidth);
		batch.enableBlending();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		elapsed += delta;
		// Refreshes at most once a second. timeLeft is clamped at 0, and reaching 0 marks
		// joinButton expired.
		if(elapsed > 1 && tournament != null) {
			elapsed = 0;
			long timeLeft = Math.max(tournament.endTime - System.currentTimeMillis(),0);
			joinButton.setExpired(timeLeft == 0);
			timeLeftLabel.setText(LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + GameUtils.formatTime(timeLeft));
		}
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		// Falls back to a new MainScreen when no previous screen was given.
		switchTo(previousScreen == null ? new MainScreen(game) : previousScreen);
		return false;
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.TOURNAMENT_SCREEN;
	}

	/**
	 * One leaderboard row: "position. name" on the left and the score on the right, drawn over a
	 * strip texture.
	 */
	class ScoreRow extends com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup {
		private com.badlogic.gdx.scenes.scene2d.ui.Label chipsLabel, nameLabel;
		boolean isOwnEntry;
		public ScoreRow(int i, String name, int scores, String user_id, com.badlogic.gdx.graphics.Color color) {
			// The row belongs to the player when user_id matches the stored "internalID"
			// preference; such a row is green whatever colour was passed.
			isOwnEntry = user_id.equals(GamePrefs.getString("internalID"));
			com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
					game.assets.fontSmall,
					isOwnEntry ? com.badlogic.gdx.graphics.Color.GREEN : color);
			chipsLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(scores, 3), labelStyle);
			chipsLabel.setAlignment(Align.right);
			nameLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(i + ". " + name, labelStyle) {
				@Override
				public float getPrefWidth() {
					// The name takes the row width minus 1.1 times the score label's width;
					// setEllipsis shortens names that don't fit.
					return ScoreRow.this.getPrefWidth() - chipsLabel.getWidth() * 1.1f;
				}
			};
			nameLabel.setAlignment(Align.left);
			nameLabel.setEllipsis(true);
			addActor(nameLabel);
			addActor(chipsLabel);
		}

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			// The strip sits near the top of the row, with a third of the strip's height below the
			// row's top edge, and is drawn before the labels.
			batch.draw(game.assets.tourneyTableStrip,
					getX(),
					getY() + getHeight() - game.assets.tourneyTableStrip.getHeight() * 0.67f);
			super.draw(batch, parentAlpha);
		}

		@Override
		public float getPrefWidth() {
			// Every row asks for 90% of the table texture's width, matching the error label's 90%
			// share.
			return game.assets.tourneyTable.getWidth() * 0.9f;
		}

		@Override
		public float getPrefHeight() {
			return nameLabel.getHeight();
		}
	}
}
