package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b_2;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Profile2;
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
	private com.badlogic.gdx.f.a.b.p recordTable;
	private com.badlogic.gdx.f.a.b.j scrollPane;
	private com.badlogic.gdx.f.a.b.i titleLabel, timeLeftLabel, betLabel;
	private com.badlogic.gdx.f.a.b.m prevButton, nextButton;
	private com.badlogic.gdx.f.a.b.f prizeDisplay;
	private LoadingIndicator progress;

	//Non-Scene2D
	private String tournamentClass;

	private TournamentGame tournament;
	private boolean busy;
	float elapsed;

	private CategoryCell header;

	public  TournamentScreen(BaseScreen previousScreen, YahtzeeGame game,
								String tournamentClass) {
		super(game);
		this.previousScreen = previousScreen;
		buildWidgets();
		layoutWidgets();
		// Assigned after the widgets are built; it is first read in onFirstShow, so this order is
		// enough.
		this.tournamentClass = tournamentClass;
	}

	@Override
	public void onFirstShow() {
		super.onFirstShow();
		loadTournament(tournamentClass);
	}

	@Override
	public void show() {
		super.show();
		if(header != null)
			header.refresh();
		// Also runs on every later show, such as coming back from a game, so player data is
		// reloaded each time.
		if(tournament != null)
			tournament.loadPlayer(game);
	}

	private void loadTournament(String tournamentClass) {

		// Logged on every load, including prev and next, and skipped when no analytics is set.
		if(game.analytics != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("class", tournamentClass);
			game.platformServices.logEventOptional("pre_tournament", params, false);
		}

		recordTable.f();
		recordTable.b(progress);
		// Set before the request and cleared first thing in the response, on both success and
		// failure. Prev, next and join ignore clicks while it is set, so only one request runs at
		// a time.
		busy = true;
		ServerApi.fetchTournamentInfo(tournamentClass,
				new HttpClient.BillingListener() {
					@Override
					public void onResponse(HttpClient.Response result) {
						busy = false;

						if(result.status != HttpClient.ResponseStatus.VALID_SUCCESS) {
							recordTable.G();
							com.badlogic.gdx.f.a.b.i errorMessage = new com.badlogic.gdx.f.a.b.i(result.message,
									new com.badlogic.gdx.f.a.b.i.a(
											game.screenManager.fontLarge,
											com.badlogic.gdx.graphics.b.c)) {
								@Override
								public float P() {
									// The error text's P() follows 90% of recordTable o(); the
									// error in the catch below uses 80%.
									return recordTable.o() * 0.9f;
								}
							};
							errorMessage.d(1);
							errorMessage.c(true);
							recordTable.b(errorMessage);
							return;
						}

						try {
							org.json.JSONArray prizeChipArray = result.data.getJSONArray("prizes_chips"),
									prizeRollArray = result.data.getJSONArray("prizes_rolls");
							int[] prizeChips = new int[prizeChipArray.length()];
							int[] prizeRolls = new int[prizeRollArray.length()];
							for (int i = 0; i < prizeChips.length; i++)
								prizeChips[i] = prizeChipArray.getJSONObject(i).getInt("prize");

							for (int i = 0; i < prizeRolls.length; i++)
								prizeRolls[i] = prizeRollArray.getJSONObject(i).getInt("prize");

							// time_left arrives in seconds and becomes an absolute end time in
							// milliseconds; with time_left 90 the end is now plus 90000. The 1000L
							// keeps the product in long arithmetic.
							tournament = new TournamentGame(game,
									result.data.getString("tournament_id"),
									System.currentTimeMillis() +
											result.data.getLong("time_left") * 1000L,
									result.data.getInt("bet"),
									prizeChips, prizeRolls,
									tournamentClass);

							// The class kept in prizeText is what the prev button loads; rulesText
							// feeds the next button the same way.
							if(!result.data.isNull("prev_tourn_class")) {
								tournament.prizeText = result.data.getString("prev_tourn_class");
								prevButton.a(true);
							} else
								prevButton.a(false);

							if(!result.data.isNull("next_tourn_class")) {
								tournament.rulesText = result.data.getString("next_tourn_class");
								nextButton.a(true);
							} else
								nextButton.a(false);

							// Stays -1 when prize_places is missing; then i >= place holds for
							// every row, so all rows get colour c and neither section header is
							// added.
							int place = -1;

							try {
								place = result.data.getInt("prize_places");
							} catch (org.json.JSONException e) {
								GameUtils.logDebug("prize place: " + e.getMessage());
							}

							// A failure while building the list or scrolling is only logged here,
							// so the title, time and bet labels below are still filled in.
							try {
								recordTable.f();
								org.json.JSONArray records = result.data.getJSONArray("records");
								int myIndex = 0;
								// With place 3 and five records the list reads: awards header,
								// rows 0 to 2 in colour t, pretenders header, rows 3 and 4 in
								// colour c.
								if(place != -1 && records.length() > 0)
									recordTable.b(new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(Texts.awards),
											new com.badlogic.gdx.f.a.b.i.a(
													game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.t)));

								for(int i = 0; i < records.length(); i++) {
									if(i == place)
										recordTable.b(new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(Texts.pretenders),
												new com.badlogic.gdx.f.a.b.i.a(
														game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.c)));
									com.badlogic.gdx.graphics.b color = i >= place ? com.badlogic.gdx.graphics.b.c
											: com.badlogic.gdx.graphics.b.t;
									org.json.JSONObject record = records.getJSONObject(i);
									ScoreRow scoreRow = new ScoreRow(record.getInt("position"),
											record.getString("name"),
											record.getInt("scores"),
											record.getString("user_id"), color);
									recordTable.b(scoreRow);

									// Ends as the index of the last record marked as the player's
									// own; stays 0 when the player is not in the list.
									myIndex = scoreRow.isOwnEntry ? i : myIndex;
								}

								if (recordTable.H().b > 0) {
									scrollPane.m_();
									scrollPane.o(100);

									scrollPane.d(0,
											((b_2) recordTable.H().a(myIndex)).n(),
											((b_2) recordTable.H().a(myIndex)).o(),
											((b_2) recordTable.H().a(myIndex)).p() * 3);
								}
							} catch (Exception e) {
								GameUtils.logDebug(e.getMessage());
							}

							titleLabel.a(result.data.getString("tournament_name"));
							timeLeftLabel.a(LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + GameUtils.formatTime(tournament.endTime - System.currentTimeMillis()));
							betLabel.a(LocalizedTexts.pick(LocalizedTexts.bet) + ": " + GameUtils.formatNumber(tournament.level, 3));

							// A missing tournament_prize field is logged and ignored; the prize is
							// fetched only when the value is exactly 1.
							try {
								if (result.data.getInt("tournament_prize") == 1)
									ServerApi.fetchTournamentPrize();
							} catch (org.json.JSONException e) {
								GameUtils.logDebug(e.getMessage());
							}
						} catch (org.json.JSONException e) {
							// Errors thrown while reading the response end up here and show
							// networkErrors entry 2 instead of the list. The status branch above
							// shows the server's own message instead.
							recordTable.G();
							com.badlogic.gdx.f.a.b.i errorMessage = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pickAt(LocalizedTexts.networkErrors, 2),
									new com.badlogic.gdx.f.a.b.i.a(
											game.screenManager.fontLarge,
										com.badlogic.gdx.graphics.b.c)) {
								@Override
								public float P() {
									return recordTable.o() * 0.8f;
								}
							};
							errorMessage.d(1);
							errorMessage.c(true);
							recordTable.b(errorMessage);
							GameUtils.logDebug(e.getMessage());
						}
					}
				});
	}

	@Override
	public void buildWidgets() {
		header = new CategoryCell(getScreen());

		//Navigation buttons
		com.badlogic.gdx.f.a.b.m.a style = new com.badlogic.gdx.f.a.b.m.a();
		style.a = game.screenManager.smallBlueButtons[0][0];
		style.s = game.screenManager.fontLarge;
		style.t = com.badlogic.gdx.graphics.b.c;

		prevButton = new com.badlogic.gdx.f.a.b.m("<< " + LocalizedTexts.pick(LocalizedTexts.prev), style) {
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
					if (c_())
						super.a(batch, parentAlpha);
					super.a(batch, parentAlpha);
				}
			};
		prevButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!busy) {
					SoundManager.playClick();
					if (tournament != null) {
						loadTournament(tournament.prizeText);
					}
				}
			}
		});
		prevButton.a(false);

		nextButton = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.next) + " >>", style) {
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
					if (c_())
						super.a(batch, parentAlpha);
					super.a(batch, parentAlpha);
				}
			};
		nextButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (!busy) {
					SoundManager.playClick();
					if (tournament != null) {
						loadTournament(tournament.rulesText);
					}
				}
			}
		});
		nextButton.a(false);

		//Buttons
		Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
		buttonStyle.a = game.screenManager.blueButtons[2][0];
		buttonStyle.b = game.screenManager.blueButtons[2][1];
		buttonStyle.f = game.screenManager.greyButtons[2][0];
		buttonStyle.m = game.screenManager.greyButtons[2][1];
		buttonStyle.s = game.screenManager.fontLarge;
		buttonStyle.t = com.badlogic.gdx.graphics.b.c;
		buttonStyle.y = new com.badlogic.gdx.graphics.b(buttonStyle.t);
		buttonStyle.y.L = 0.7f;

		joinButton = new Button(LocalizedTexts.pick(LocalizedTexts.startGame), buttonStyle);
		joinButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if(!busy) {
					// Checks run in this order: no tournament loaded, tournament ended, too few
					// chips for the bet. Only when all pass is the server asked to accept.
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
					} else if (Profile2.getInstance().getChips() < tournament.getLevel()) {
						SoundManager.playEffect(SoundManager.WRONG_CLICK);
						// With too few chips, isRateNew decides between the out-of-chips warning
						// and the rate dialog.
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
						busy = true;

						ServerApi.acceptTournament(tournament.title,
								new HttpClient.BillingListener() {
									@Override
									public void onResponse(HttpClient.Response result) {
										busy = false;
										GameUtils.logDebug(result.data.toString());
										if(result.status == HttpClient.ResponseStatus.VALID_SUCCESS) {
											// The bet is taken from the local chip count only
											// after the server accepts; on any other status the
											// chips stay as they are and the screen remains.
											Profile2.getInstance().grantChips(-tournament.getLevel(), "tournament_bet");
											switchTo(new GameScreen(game, tournament));
										}
									}
								});
					}
				}
			}
		});

		//Labels
		prizeDisplay = new com.badlogic.gdx.f.a.b.f(game.screenManager.tourneyMixPrize) {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				super.a(batch, parentAlpha);
				if(tournament == null)
					return;

				// The font colour is saved here and restored at the end because bigFont is shared
				// with other widgets.
				com.badlogic.gdx.graphics.b previousColor = game.screenManager.fontLarge.a();
				// Three columns, each a third of o() wide, at offsets 0, o()/3 and 2*o()/3 with
				// base heights 270, 250 and 265. Left to right they show prize index 1, 0 and 2.
				float x = m(), y = n() + 270;
				game.screenManager.fontLarge.a(com.badlogic.gdx.graphics.b.c);
				com.badlogic.gdx.graphics.g2d.d layout1 = game.screenManager.fontLarge.a(batch,
						GameUtils.formatNumber(tournament.minScores[1], 3),
						x, y, o() / 3,
						1, false);

				// The icon goes right of the centred number: column start plus half a column plus
				// half the text width. With o() 600 and text 80 wide that is x + 100 + 40.
				batch.a(game.screenManager.betChipsRegion,
						x + o() / 6 + layout1.b_3 / 2,
						y + (game.screenManager.fontLarge.g() -
									game.screenManager.betChipsRegion.e()*0.75f) / 2,
						0, 0,
						game.screenManager.betChipsRegion.d(),
						game.screenManager.betChipsRegion.e(),
						0.75f, 0.75f, 0);

				// The max line sits 1.25 times the first layout's c_3 above the min line.
				y = y + layout1.c_3 * 1.25f;
				com.badlogic.gdx.graphics.g2d.d layout2 = game.screenManager.fontLarge.a(batch,
						GameUtils.formatNumber(tournament.maxScores[1], 3),
						x, y, o() / 3,
						1, false);

				batch.a(game.screenManager.betBonus[1],
						x + o() / 6 + layout2.b_3 / 2,
						y + (game.screenManager.fontLarge.g() -
									game.screenManager.betBonus[1].e()*0.75f) / 2,
						0, 0,
						game.screenManager.betBonus[1].d(),
						game.screenManager.betBonus[1].e(),
						0.75f, 0.75f, 0);

				x = m() + o() / 3;
				y = n() + 250;
				com.badlogic.gdx.graphics.g2d.d layout3 = game.screenManager.fontLarge.a(batch,
						GameUtils.formatNumber(tournament.minScores[0], 3),
						x, y, o() / 3,
						1, false);
				batch.a(game.screenManager.betChipsRegion,
						x + o() / 6 + layout3.b_3 / 2,
						y + (game.screenManager.fontLarge.g() -
								game.screenManager.betChipsRegion.e()*0.75f) / 2,
						0, 0,
						game.screenManager.betChipsRegion.d(),
						game.screenManager.betChipsRegion.e(),
						0.75f, 0.75f, 0);

				y = y + layout3.c_3 * 1.25f;
				com.badlogic.gdx.graphics.g2d.d layout4 = game.screenManager.fontLarge.a(batch,
						GameUtils.formatNumber(tournament.maxScores[0], 3),
						x, y, o() / 3,
						1, false);

				batch.a(game.screenManager.betBonus[2],
						x + o() / 6 + layout4.b_3 / 2,
						y + (game.screenManager.fontLarge.g() -
								game.screenManager.betBonus[2].e()*0.75f) / 2,
						0, 0,
						game.screenManager.betBonus[2].d(),
						game.screenManager.betBonus[2].e(),
						0.75f, 0.75f, 0);

				x = m() + o() * 2 / 3;
				y = n() + 265;
				com.badlogic.gdx.graphics.g2d.d layout5 = game.screenManager.fontLarge.a(batch,
						GameUtils.formatNumber(tournament.minScores[2], 3),
						x, y, o() / 3,
						1, false);
				batch.a(game.screenManager.betChipsRegion,
						x + o() / 6 + layout5.b_3 / 2,
						y + (game.screenManager.fontLarge.g() -
								game.screenManager.betChipsRegion.e()*0.75f) / 2,
						0, 0,
						game.screenManager.betChipsRegion.d(),
						game.screenManager.betChipsRegion.e(),
						0.75f, 0.75f, 0);

				y = y + layout5.c_3 * 1.25f;
				com.badlogic.gdx.graphics.g2d.d layout6 = game.screenManager.fontLarge.a(batch,
						GameUtils.formatNumber(tournament.maxScores[2], 3),
						x, y, o() / 3,
						1, false);

				batch.a(game.screenManager.betBonus[0],
						x + o() / 6 + layout6.b_3 / 2,
						y + (game.screenManager.fontLarge.g() -
								game.screenManager.betBonus[0].e()*0.75f) / 2,
						0, 0,
						game.screenManager.betBonus[0].d(),
						game.screenManager.betBonus[0].e(),
						0.75f, 0.75f, 0);
				game.screenManager.fontLarge.a(previousColor);
			}
		};

		titleLabel = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.loading),
				new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c));
		titleLabel.d(1);

		timeLeftLabel = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": ---",
				new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.c));
		timeLeftLabel.d(1);

		betLabel = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.bet) + ": ---",
							new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.c)) {
					// Computed once, when the label is created; later changes to p() do not alter
					// it.
					float iconScale = p() / game.screenManager.betChipsRegion.e();
					@Override
					public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
						super.a(batch, parentAlpha);
						if(tournament == null)
							return;
						batch.a(game.screenManager.betChipsRegion,
								a(16),
								b(1) - game.screenManager.betChipsRegion.e()*iconScale / 2,
								0, 0,
								game.screenManager.betChipsRegion.d(),
								game.screenManager.betChipsRegion.e(),
								iconScale,
								iconScale,
								0);
					}
				};
		betLabel.d(1);

		//Tables
		recordTable = new com.badlogic.gdx.f.a.b.p();
		recordTable.N();
		recordTable.i(20);

		scrollPane = new com.badlogic.gdx.f.a.b.j(recordTable) {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				// Drawn before super so the records appear on top of the panel.
				batch.a(game.screenManager.tourneyTable,
						a(1) - game.screenManager.tourneyTable.d() / 2,
						n() - 30,
						game.screenManager.tourneyTable.d(),
						60 + p());
				super.a(batch, parentAlpha);
			}
		};
		scrollPane.d(game.screenManager.tourneyTable.d());
		scrollPane.e(game.screenManager.tourneyTable.e() * 0.77f);

		progress = new LoadingIndicator(game);
		progress.f(1.5f);
		progress.c(scrollPane.o(), scrollPane.p() * 0.8f);
	}

	@Override
	public void layoutWidgets() {
		com.badlogic.gdx.f.a.b.p title = new com.badlogic.gdx.f.a.b.p();
		title.N();
		title.b(titleLabel);
		title.b(timeLeftLabel);
		title.b(betLabel);
		title.ae();
		title.a((designHeight - title.o()) / 2, header.p());

		joinButton.a(designHeight*0.5f - joinButton.o() / 2,
				designWidth - joinButton.p() * 1.2f);

		com.badlogic.gdx.f.a.b.e navigation = new com.badlogic.gdx.f.a.b.e();
		navigation.d(scrollPane.o() + 10);
		navigation.e(prevButton.p());
		navigation.h(navigation.o() - prevButton.o() - nextButton.o());
		navigation.b(prevButton);
		navigation.b(nextButton);
		navigation.a((designHeight - navigation.o()) / 2, joinButton.b(4) - navigation.p() - 5);

		// Placement order matters: navigation is positioned from joinButton, scrollPane from
		// navigation, and prizeDisplay from title. Each must be placed after the widget it depends
		// on.
		scrollPane.a((designHeight - scrollPane.o())/2, navigation.n() - scrollPane.p() * 1.1f);
		prizeDisplay.a((designHeight - prizeDisplay.o()) / 2, title.n() + title.p() * 0.8f);

		// Actors are added in this order, which is also the order they are drawn.
		stage.b(header);
		stage.b(title);
		stage.b(prizeDisplay);
		stage.b(scrollPane);
		stage.b(navigation);
		stage.b(joinButton);
	}
	
	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.a batch) {
		//Draw background
		batch.g();
		batch.a(game.screenManager.resultBackground,
				0,
				0,
				designHeight,
				designWidth);
		batch.h();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		elapsed += delta;
		// Refreshes about once a second. elapsed is reset to 0, so any fraction past one second is
		// dropped.
		if(elapsed > 1 && tournament != null) {
			elapsed = 0;
			// Clamped at 0 so the label never shows a negative time and the button is marked
			// expired once the time runs out.
			long timeLeft = Math.max(tournament.endTime - System.currentTimeMillis(),0);
			joinButton.setExpired(timeLeft == 0);
			timeLeftLabel.a(LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + GameUtils.formatTime(timeLeft));
		}
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		// Falls back to a new MainScreen when the screen was opened without a previous one.
		switchTo(previousScreen == null ? new MainScreen(game) : previousScreen);
		return false;
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.TOURNAMENT_SCREEN;
	}

	class ScoreRow extends com.badlogic.gdx.f.a.b.e {
		private com.badlogic.gdx.f.a.b.i chipsLabel, nameLabel;
		boolean isOwnEntry;
		public ScoreRow(int i, String name, int scores, String user_id, com.badlogic.gdx.graphics.b color) {
			// A row is the player's own when user_id equals the stored internalID; such rows use
			// colour n whatever their rank colour.
			isOwnEntry = user_id.equals(GamePrefs.getString("internalID"));
			com.badlogic.gdx.f.a.b.i.a labelStyle = new com.badlogic.gdx.f.a.b.i.a(
					game.screenManager.fontSmall,
					isOwnEntry ? com.badlogic.gdx.graphics.b.n : color);
			chipsLabel = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(scores, 3), labelStyle);
			chipsLabel.d(16);
			nameLabel = new com.badlogic.gdx.f.a.b.i(i + ". " + name, labelStyle) {
				@Override
				public float P() {
					// The name gets the row width minus 1.1 times the chips label width, leaving
					// room for the score.
					return ScoreRow.this.P() - chipsLabel.o() * 1.1f;
				}
			};
			nameLabel.d(8);
			nameLabel.d(true);
			b(nameLabel);
			b(chipsLabel);
		}

		@Override
		public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
			batch.a(game.screenManager.tourneyTableStrip,
					m(),
					n() + p() - game.screenManager.tourneyTableStrip.e() * 0.67f);
			super.a(batch, parentAlpha);
		}

		@Override
		public float P() {
			return game.screenManager.tourneyTable.d() * 0.9f;
		}

		@Override
		public float Q() {
			return nameLabel.p();
		}
	}
}
