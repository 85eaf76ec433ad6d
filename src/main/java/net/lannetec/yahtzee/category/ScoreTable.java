package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Event;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Die;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.Game.Mode;
import net.lannetec.yahtzee.board.GameTable.CategoryView;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.Player.PlayerType;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Score table of the Yahtzee game, which contains the score cells
 *
 */
public class ScoreTable extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup implements CategoryView {
	private com.badlogic.gdx.scenes.scene2d.utils.ClickListener scoreClickListener;
	private BonusState bonusState;
	private com.badlogic.gdx.graphics.g2d.Sprite dividerRegion;
	private com.badlogic.gdx.graphics.g2d.Sprite iconRegion;
	private ScoreCell[] cells;
	/** Keys of the categories, by cell index **/
	public static final String[] categoryKeys = { "aces", "twos", "threes", "fours", "fives", "sixes",
			"upper_total", "bonus", "3_of_a_kind", "4_of_a_kind", "full_house",
			"s_straight", "l_straight", "yahtzee", "chance", "lower_total" };
	private boolean hasRolled;
	private com.badlogic.gdx.scenes.scene2d.ui.Label[] scoreLabels;
	private com.badlogic.gdx.graphics.g2d.Sprite background;
	private com.badlogic.gdx.scenes.scene2d.ui.Button rollButton;
	private boolean multiplayer, localTurn;

	/**
	 * Creates a new score table plus initializes it with appropriate labels and
	 * styling
	 * 
	 * @param yahtzee
	 *            The game providing the assets
	 * @param rollButton
	 *            The button which controls rolling of dies
	 * @param game
	 *            The game, whose mode decides the number of score columns
	 */
	public ScoreTable(final YahtzeeGame yahtzee, final com.badlogic.gdx.scenes.scene2d.ui.Button rollButton, Game game) {
		super();

		this.rollButton = rollButton;
		multiplayer = game.mode == Mode.MULTI;
		bonusState = BonusState.NONE;

		this.scoreClickListener = new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				ScoreCell cell = (ScoreCell) event.getListenerActor();
				if (!cell.isScored())
					SoundManager.playClick();
				cell.deselectOthers();
			}
		};

		background = yahtzee.assets.gameGlassPlate;

		dividerRegion = yahtzee.assets.gameDivider;
		iconRegion = yahtzee.assets.gameGlass1;

		// Style for individual score box
		com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle flatStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		flatStyle.up = null;
		flatStyle.down = yahtzee.assets.coubForSelect;
		flatStyle.font = yahtzee.assets.fontSmall;
		flatStyle.checked = yahtzee.assets.coubForSelect;
		flatStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

		// Group which contains all the score cells
		com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup cellGroup = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				float c = batch.getPackedColor();
				batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
				float f = 0.45f;
				batch.draw(iconRegion, getWidth() * f - iconRegion.getWidth() / 2.0f,
						getY() + (getHeight() - iconRegion.getHeight()) / 2.0f);
				batch.setPackedColor(c);
			}

			@Override
			public float getPrefWidth() {
				return ScoreTable.this.getPrefWidth();
			}
		};
		cellGroup.reverse().bottom();
		cells = new ScoreCell[16];

		// Each row holds upper cell i and lower cell i + 8. Eight rows give upper indexes 0 to 7
		// and lower indexes 8 to 15, matching categoryKeys.
		for (int i = 0; i < 8; i++) {
			// Container for red seperator and score cell
			com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup divider = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup() {
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					float c = batch.getPackedColor();
					batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
					batch.draw(dividerRegion, 0.0f, getY() + getHeight() - dividerRegion.getHeight()
							/ 2.0f, getWidth(), dividerRegion.getHeight());
					batch.setPackedColor(c);
				}
			};

			// Upper section
			cells[i] = new ScoreCell(yahtzee, yahtzee.assets.gamePoints, flatStyle, i, true);
			cells[i].addListener(scoreClickListener);
			// Lower section
			cells[i + 8] = new ScoreCell(yahtzee, yahtzee.assets.gamePoints, flatStyle, i + 8, false);
			cells[i + 8].addListener(scoreClickListener);

			divider.addActor(cells[i]);
			divider.addActor(cells[i + 8]);

			// Add divisions as rows to table
			cellGroup.center().addActor(divider);
		}

		cellGroup.pack();
		cellGroup.setPosition(getPrefWidth() / 2.0f, getPrefHeight() / 2.0f - yahtzee.assets.gamePoints.getMinHeight() * 0.67f, Align.center);
		addActor(cellGroup);

		com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup grandTotalTable = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup();
		grandTotalTable.space(10.0f);

		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
		labelStyle.font = yahtzee.assets.fontSmall;
		labelStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

		grandTotalTable.addActor(new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(Texts.grandTotal).concat(": "),
				labelStyle));

		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle scoreStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(labelStyle);
		if (game.mode == Mode.MULTI)
			scoreLabels = new com.badlogic.gdx.scenes.scene2d.ui.Label[2];
		else
			scoreLabels = new com.badlogic.gdx.scenes.scene2d.ui.Label[1];

		// Label 0 holds the local total. Label 1 exists only in multiplayer, is placed after it,
		// and keeps the ": " prefix when getDropTarget updates it.
		for (int i = 0; i < scoreLabels.length; i++) {
			if (i == 0)
				scoreLabels[i] = new com.badlogic.gdx.scenes.scene2d.ui.Label("0", scoreStyle);
			else
				scoreLabels[i] = new com.badlogic.gdx.scenes.scene2d.ui.Label(": 0", scoreStyle);

			scoreLabels[i].setAlignment(Align.center);
			grandTotalTable.addActor(scoreLabels[i]);
		}

		grandTotalTable.pack();
		grandTotalTable.setPosition(getPrefWidth() / 2.0f, getPrefHeight() - grandTotalTable.getHeight() / 2.0f,
				Align.top);
		addActor(grandTotalTable);
		pack();
	}

	/**
	 * Select the specified cell in the score table if it exists.
	 * 
	 * @param cellNo
	 *            Index of the cell to select
	 */
	public void selectCell(int cellNo) {
		if (cellNo >= 0 && cellNo < cells.length) {
			cells[cellNo].setChecked(true);
			cells[cellNo].deselectOthers();
		}
	}

	/**
	 * Show a +<pointsEarned> animation over a scorecell, that fades and moves
	 * upwards
	 * 
	 * @param scoreCell
	 *            Cell to pop over
	 * @param pointsEarned
	 *            Points earned
	 */
	public void showPointsPopup(final ScoreCell scoreCell, int pointsEarned) {
		final com.badlogic.gdx.scenes.scene2d.ui.Label text = new com.badlogic.gdx.scenes.scene2d.ui.Label("+".concat(String.valueOf(pointsEarned)),
				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(scoreCell.getActiveLabel().getStyle().font, com.badlogic.gdx.graphics.Color.GOLD));
		final com.badlogic.gdx.scenes.scene2d.ui.Container<com.badlogic.gdx.scenes.scene2d.ui.Label> label = new com.badlogic.gdx.scenes.scene2d.ui.Container<>(text);

		label.setPosition(scoreCell.getActiveLabel().getX(Align.center)
				- text.getWidth() / 6.0f, scoreCell.getActiveLabel().getY(Align.center), Align.center);
		label.setScale(0.7f);
		label.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(2.5f, 2.3f, 0.4f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.4f)), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
				@Override
				public void run() {
					label.remove();
				}
		})));
		label.setTransform(true);
		scoreCell.addActor(label);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		batch.draw(background, getX(), getY(), getWidth(), getHeight());
		super.draw(batch, parentAlpha);
	}

	/**
	 * Cell which shows an actual category / bonus
	 *
	 */
	public class ScoreCell extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {
		
		int index, scores[];
		boolean fixed, locked, upperSection, scored[];
		com.badlogic.gdx.scenes.scene2d.ui.Label remoteLabel, localLabel;
		private com.badlogic.gdx.scenes.scene2d.utils.Drawable labelBackground;
		/** Factor applied to the background's width for the labels' preferred width **/
		float scaleFactor;

		public ScoreCell(YahtzeeGame yahtzee, com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable labelRegion, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style,
				int index, boolean upperSection) {
			super(GameConstants.categoryNames[index], style);
			// Labels are narrower in multiplayer, where two labels share one cell.
			scaleFactor = multiplayer ? 1.4f : 1.6f;
			this.setProgrammaticChangeEvents(true);
			this.index = index;

			this.upperSection = upperSection;
			getLabel().setFontScaleX(0.9f);
			getLabel().setAlignment(Align.left);
			this.labelBackground = labelRegion;

			scores = new int[2];
			scored = new boolean[2];

			if (upperSection) {
				padLeft(30.0f);
				padRight(10.0f);
			} else {
				padLeft(15.0f);
				padRight(30.0f);
			}

			// Local player's score
			com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle localStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
			localStyle.font = yahtzee.assets.fontMedium;
			localStyle.fontColor = new com.badlogic.gdx.graphics.Color(1, 1, 1, 0.7f);
			localStyle.background = labelRegion;

			localLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("0", localStyle) {
				private com.badlogic.gdx.scenes.scene2d.utils.Drawable savedDrawable;

				@Override
				public float getPrefWidth() {
					return getStyle().background.getMinWidth() * scaleFactor;
				}
				@Override
				public float getPrefHeight() {
					return getStyle().background.getMinHeight();
				}
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
					if (localTurn)
						super.draw(batch, parentAlpha);
					/* Ignore drawable if not player's turn */
					else {
						// The background drawable is removed only for this draw and then put back.
						// This way only the label of the player whose turn it is shows the field
						// background, and the shared style is left unchanged.
						savedDrawable = getStyle().background;
						getStyle().background = null;
						super.draw(batch, parentAlpha);
						getStyle().background = savedDrawable;
					}
				}
			};

			localLabel.setAlignment(Align.center);

			// Remote player's score
			com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle remoteStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
			remoteStyle.font = yahtzee.assets.fontMedium;
			remoteStyle.fontColor = new com.badlogic.gdx.graphics.Color(1, 1, 1, 0.7f);
			remoteStyle.background = labelRegion;

			remoteLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("0", remoteStyle) {
				private com.badlogic.gdx.scenes.scene2d.utils.Drawable savedDrawable;

				@Override
				public float getPrefWidth() {
					return getStyle().background.getMinWidth() * scaleFactor;
				}
				@Override
				public float getPrefHeight() {
					return getStyle().background.getMinHeight();
				}
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
					if (!localTurn)
						super.draw(batch, parentAlpha);
					/* Ignore the drawable if player's turn*/
					else {
						savedDrawable = getStyle().background;
						getStyle().background = null;
						super.draw(batch, parentAlpha);
						getStyle().background = savedDrawable;
					}
				}
			};
			remoteLabel.setAlignment(Align.center);
			remoteLabel.setPosition(getPrefWidth() - getPadRight(), getPrefHeight()
					/ 2.0f, Align.right);
			localLabel.setPosition(remoteLabel.getX(), getPrefHeight() / 2.0f,
					Align.right);

			// In single player only the remote label is added. localTurn stays false there, so
			// every read and write uses slot 1.
			if (multiplayer)
				addActor(localLabel);
			addActor(remoteLabel);

			// Indexes 6, 7 and 15 are upper_total, bonus and lower_total in categoryKeys. They
			// show their value, including 0, and are locked from the start.
			if (index != 7 && index != 6 && index != 15) {
				// Blank labels for non fixed cells
				localLabel.setText("");
				remoteLabel.setText("");
			} else {
				fixed = true;
				setDisabled(true);
				locked = true;

				getLabel().setColor(com.badlogic.gdx.graphics.Color.GOLD);
				getStyle().down = null;

				localLabel.setColor(com.badlogic.gdx.graphics.Color.GOLD);
				localLabel.getStyle().fontColor = com.badlogic.gdx.graphics.Color.WHITE;
				localLabel.getStyle().background = null;

				remoteLabel.setColor(com.badlogic.gdx.graphics.Color.GOLD);
				remoteLabel.getStyle().fontColor = com.badlogic.gdx.graphics.Color.WHITE;
				remoteLabel.getStyle().background = null;
			}
		}

		public void setHovered(boolean isHovered) {
			if (isHovered) {
				// Show current score
				getLabel().setFontScaleX(1.0f);
				if (!isScored()) {
					getActiveLabel().setText(String.valueOf(getScore()));
				}
			} else {
				// Hide current score
				getLabel().setFontScaleX(0.9f);
				// An unscored cell with a score of 0 shows blank when not hovered, which matches
				// setScore.
				if (!isScored() && getScore() == 0)
					getActiveLabel().setText("");
			}
		}

		/**
		 * Called when a cell is selected, will de-select any other cells that
		 * may be selected previously.
		 */
		public void deselectOthers() {
			for (int i = 0; i < cells.length; i++) {
				// Fixed cells are the totals and bonus (indexes 6, 7, 15). They are skipped here,
				// in getDropTarget and in refresh.
				if (!cells[i].fixed) {
					if (i == index) {
						// An already scored cell can't be selected
						if (isScored()) {
							setChecked(false);
						}

						// Nothing can be scored before the dice were rolled
						if (!hasRolled) {
							setChecked(false);
						}
					} else {
						if (cells[i].isChecked())
							cells[i].setChecked(false);
					}
				}
			}

			refreshRollButton();
		}

		public boolean isUnlocked() {
			return !this.locked;
		}

		@Override
		public float getPrefWidth() {
			return upperSection ? ScoreTable.this.getPrefWidth() * 0.44f
					: ScoreTable.this.getPrefWidth() * 0.54f;
		}

		/**
		 * Sets the score shown for the current view, unless already scored
		 * 
		 * @param newScore
		 *            Score to show
		 */
		public void setScore(int newScore) {
			if (!isScored()) {
				// Zero is only shown in fixed cells
				if (newScore > 0 || fixed)
					getActiveLabel().setText(
							String.valueOf(newScore));
				else
					getActiveLabel().setText("");

				// Slot 0 holds the local player's value and slot 1 the remote player's. The slot
				// is picked from localTurn at the time of the call.
				scores[localTurn ? 0 : 1] = newScore;
			}
		}

		public void lock() {
			locked = true;
			getActiveLabel().getStyle().background = null;
			getActiveLabel().getStyle().fontColor = com.badlogic.gdx.graphics.Color.WHITE;
		}

		/**
		 * Just updates the score
		 * 
		 * @param newScore
		 *            Score to show
		 * @param force
		 *            Whether to override if already scored
		 */
		public void updateScore(int newScore, boolean force) {
			if (isScored() && !force)
				return;

			// Unlike setScore, a zero is blanked here even in fixed cells.
			if (newScore > 0)
				getActiveLabel().setText(String.valueOf(newScore));
			else
				getActiveLabel().setText("");

			scores[localTurn ? 0 : 1] = newScore;
		}

		/**
		 * Usually called when next turn is about to be played
		 */
		public void markScored() {
			setScored(true);
			getActiveLabel().setText(
					String.valueOf(getScore()));
			lock();
		}

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
		}

		@Override
		public boolean fire(Event event) {
			if (!fixed)
				setHovered(isChecked());
			return super.fire(event);
		}

		/** @return The text field currently being used */
		public com.badlogic.gdx.scenes.scene2d.ui.Label getActiveLabel() {
			return localTurn ? localLabel : remoteLabel;
		}

		/** Get score of this cell depending on current view */
		public int getScore() {
			return scores[localTurn ? 0 : 1];
		}

		public boolean isScored() {
			return scored[localTurn ? 0 : 1];
		}

		public void setScored(boolean scored) {
			this.scored[localTurn ? 0 : 1] = scored;
		}
	}

	/**
	 * Enables the roll button only while no cell is selected
	 */
	public void refreshRollButton() {
		rollButton.setDisabled(true);

		for (int i = 0; i < cells.length; i++) {
			if (cells[i].isChecked()) {
				/* A selected cell disables rolling */
				rollButton.setDisabled(false);
				break;
			}
		}
	}

	@Override
	public float getPrefWidth() {
		return BaseScreen.designHeight * 0.98f;
	}

	@Override
	public float getPrefHeight() {
		return background.getHeight();
	}

	@Override
	public BonusState getCategoryKind(Player player) {
		return bonusState;
	}

	@Override
	public com.badlogic.gdx.math.Vector2 getDropTarget(Player player) {
		// This stays null when no cell was scored this turn. If several cells qualify, the last
		// one in index order wins.
		com.badlogic.gdx.math.Vector2 dropTarget = null;

		// Add any points earned with bonus
		if (bonusState == BonusState.JOKER) {
			// The forced update is needed because the Yahtzee cell is already scored, and
			// updateScore would otherwise ignore it.
			cells[13].updateScore(cells[13].getScore() + 100, true);
			showPointsPopup(cells[13], 100);
		} else if (bonusState == BonusState.YAHTZEE) {
			showPointsPopup(cells[13], 50);
		}

		// Revert back to defaults
		bonusState = BonusState.NONE;
		hasRolled = false;

		boolean hasLeftOvers = false;
		// Totals are rebuilt from the scored cells on every call rather than added to, so a cell
		// is never counted twice.
		player.upperTotal = 0;
		player.lowerTotal = 0;

		for (int i = 0; i < cells.length; i++) {
			if (cells[i].fixed)
				continue;

			if (cells[i].isChecked()) {
				cells[i].markScored();
				player.recordCategory(categoryKeys[i], cells[i].getScore());

				// Position of the scored value
				dropTarget = cells[i].localToStageCoordinates(new com.badlogic.gdx.math.Vector2(cells[i].getActiveLabel().getX(
						Align.center), cells[i].getActiveLabel().getY(
						Align.center)));
			}

			cells[i].setChecked(false);

			if (!cells[i].isScored()) {
				cells[i].setScore(0);
				// -1 marks a category the player has not scored yet.
				player.setCellScore(i, -1);
				hasLeftOvers = true;
			} else {
				// Add to the section totals
				if (cells[i].upperSection)
					player.upperTotal += cells[i].getScore();
				else
					player.lowerTotal += cells[i].getScore();
				// Above 62 means at least 63. The upperBonus check awards the 35 only once per
				// player. The check runs while the loop is still going, but upper cells come
				// first, so the upper total is complete before any lower cell.
				if (player.upperTotal > 62
						&& player.upperBonus == 0) {
					player.upperBonus = 35;
					cells[7].setScore(35);
					showPointsPopup(cells[7], 35);
				}

				player.setCellScore(i, cells[i].getScore());

				if (cells[i].isUnlocked())
					cells[i].lock();
			}
		}

		cells[6].setScore(player.upperTotal);
		cells[15].setScore(player.lowerTotal);

		if (player.type == PlayerType.LOCAL_PLAYER)
			scoreLabels[0].setText(String.valueOf(player.getTotalScore()));
		else
			scoreLabels[1].setText(": ".concat(String.valueOf(player.getTotalScore())));

		// The player is complete only when no unfixed cell is left unscored.
		player.setCompleted(!hasLeftOvers);
		rollButton.setDisabled(true);
		return dropTarget;
	}

	@Override
	public void onTurnStart(Player player, Player previousPlayer, Game game) {
		if (multiplayer)
			this.localTurn = player.type == PlayerType.LOCAL_PLAYER;
		else
			this.localTurn = false;
	}

	/**
	 * Show points for all possible categories depending on the dice.
	 * 
	 * @param dice
	 *            The rolled dice
	 */
	@Override
	public void onDiceChanged(Player player, com.badlogic.gdx.utils.Array<Die> dice) {
		bonusState = BonusState.NONE;
		byte[] counts = new byte[6], possibilities;
		Die die;
		int diceSum = 0;
		hasRolled = true;

		for (byte d = 0; d < dice.size; d++) {
			die = dice.get(d);
			if (die == null)
				continue;
			// The face index is used as an index into counts, so it must be 0 to 5; face index plus
			// one is the face value. For example, dice 3,3,3,5,6 give counts[2] = 3, counts[4] = 1, counts[5]
			// = 1.
			counts[die.getFaceIndex()]++;
			// Sum of all face values, scored by chance and by 3 or 4 of a kind. For 3,3,3,5,6 this
			// is 20.
			diceSum += die.getFaceIndex() + 1;
		}

		// possibilities[n] counts how many faces appear exactly n times. The size of 7 only holds
		// while no face appears more than six times. For 2,2,5,5,5, possibilities[2] = 1 and
		// possibilities[3] = 1.
		possibilities = new byte[7];

		for (byte i = 0; i < counts.length; i++) {
			if (counts[i] > 0)
				possibilities[counts[i]]++;
		}

		// Upper cells score the face value times how many dice show it. For example, three fours
		// give 12.
		cells[0].setScore(counts[0] * 1);
		cells[1].setScore(counts[1] * 2);
		cells[2].setScore(counts[2] * 3);
		cells[3].setScore(counts[3] * 4);
		cells[4].setScore(counts[4] * 5);
		cells[5].setScore(counts[5] * 6);

		// Small straight
		if (counts[2] > 0 && counts[3] > 0)
			if (counts[0] > 0 && counts[1] > 0)
				cells[11].setScore(30);
			else if (counts[4] > 0 && counts[1] > 0)
				cells[11].setScore(30);
			else if (counts[4] > 0 && counts[5] > 0)
				cells[11].setScore(30);
		// Large straight
		if (counts[1] > 0 && counts[2] > 0 && counts[3] > 0 && counts[4] > 0)
			if (counts[0] > 0)
				cells[12].setScore(40);
			else if (counts[5] > 0)
				cells[12].setScore(40);

		// A full house needs one face appearing three times and another appearing twice. Five of a
		// kind gives only possibilities[5], so it reaches 25 here only through the joker branch.
		if (possibilities[3] > 0 && possibilities[2] > 0)
			cells[10].setScore(25);

		// 3 of the same kind
		if (possibilities[3] > 0)
			cells[8].setScore(diceSum);
		// 4 of the same kind
		if (possibilities[4] > 0) {
			cells[8].setScore(diceSum);
			cells[9].setScore(diceSum);
		}

		// A further five of a kind, once the Yahtzee cell holds a positive score, fills the full
		// house and both straights whatever the faces are.
		if (possibilities[5] > 0)
			if (cells[13].isScored() && cells[13].getScore() > 0) {
				// Yahtzee Joker rules
				cells[10].setScore(25);
				cells[11].setScore(30);
				cells[12].setScore(40);
				bonusState = BonusState.JOKER;
			} else {
				cells[13].setScore(50);
				// A Yahtzee cell already scored with 0 keeps its 0, because setScore ignores
				// scored cells. That roll then gets no YAHTZEE bonus state.
				if (cells[13].getScore() > 0 || !cells[13].isScored()) {
					bonusState = BonusState.YAHTZEE;
				}
			}

		// This comes after the joker block so that five of a kind fills both "of a kind" cells in
		// either branch.
		if (possibilities[5] > 0) {
			// Five of a kind also counts for 3 and 4 of a kind
			cells[8].setScore(diceSum);
			cells[9].setScore(diceSum);
		}

		cells[14].setScore(diceSum);
	}

	@Override
	public void update(Player player, float stateTime) {

	}

	@Override
	public void refresh(Player player) {
		hasRolled = false;
		// Until the next roll, getCategoryKind returns null here, not NONE.
		bonusState = null;

		for (int i = 0; i < cells.length; i++) {
			if (cells[i].fixed)
				continue;

			cells[i].setScore(0);
		}
	}

	/** The bonus effect to be used at the end of the current turn */
	public enum BonusState {
		/** Yahtzee scored, shows a +50 popup */
		YAHTZEE,
		/** Further Yahtzee after a scored one, adds a 100 point bonus */
		JOKER,
		NONE
	}
}
