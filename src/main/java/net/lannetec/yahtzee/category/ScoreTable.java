package net.lannetec.yahtzee.category;

import com.badlogic.gdx.f.a.c_2;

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
public class ScoreTable extends com.badlogic.gdx.f.a.b.r implements CategoryView {
	private com.badlogic.gdx.f.a.c.d scoreClickListener;
	private BonusState bonusState;
	private com.badlogic.gdx.graphics.g2d.k dividerRegion;
	private com.badlogic.gdx.graphics.g2d.k iconRegion;
	private ScoreCell[] cells;
	/** Keys of the categories, by cell index **/
	public static final String[] categoryKeys = { "aces", "twos", "threes", "fours", "fives", "sixes",
			"upper_total", "bonus", "3_of_a_kind", "4_of_a_kind", "full_house",
			"s_straight", "l_straight", "yahtzee", "chance", "lower_total" };
	private boolean hasRolled;
	private com.badlogic.gdx.f.a.b.i[] scoreLabels;
	private com.badlogic.gdx.graphics.g2d.k background;
	private com.badlogic.gdx.f.a.b.a rollButton;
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
	public ScoreTable(final YahtzeeGame yahtzee, final com.badlogic.gdx.f.a.b.a rollButton, Game game) {
		super();

		this.rollButton = rollButton;
		multiplayer = game.mode == Mode.MULTI;
		bonusState = BonusState.NONE;

		this.scoreClickListener = new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				ScoreCell cell = (ScoreCell) actor.d();
				if (!cell.isScored())
					SoundManager.playClick();
				cell.deselectOthers();
			}
		};

		background = yahtzee.screenManager.gameGlassPlate;

		dividerRegion = yahtzee.screenManager.gameDivider;
		iconRegion = yahtzee.screenManager.gameGlass1;

		// Style for individual score box
		com.badlogic.gdx.f.a.b.m.a flatStyle = new com.badlogic.gdx.f.a.b.m.a();
		flatStyle.a = null;
		flatStyle.b = yahtzee.screenManager.coubForSelect;
		flatStyle.s = yahtzee.screenManager.fontSmall;
		flatStyle.d = yahtzee.screenManager.coubForSelect;
		flatStyle.t = com.badlogic.gdx.graphics.b.c;

		// Group which contains all the score cells
		com.badlogic.gdx.f.a.b.p cellGroup = new com.badlogic.gdx.f.a.b.p() {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				super.a(batch, parentAlpha);
				float c = batch.e();
				batch.a(1.0f, 1.0f, 1.0f, parentAlpha);
				float f = 0.45f;
				batch.a(iconRegion, o() * f - iconRegion.d() / 2.0f,
						n() + (p() - iconRegion.e()) / 2.0f);
				batch.a(c);
			}

			@Override
			public float P() {
				return ScoreTable.this.P();
			}
		};
		cellGroup.N();
		cells = new ScoreCell[16];

		// Each row holds upper cell i and lower cell i + 8. Eight rows give upper indexes 0 to 7
		// and lower indexes 8 to 15, matching categoryKeys.
		for (int i = 0; i < 8; i++) {
			// Container for red seperator and score cell
			com.badlogic.gdx.f.a.b.e divider = new com.badlogic.gdx.f.a.b.e() {
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
					super.a(batch, parentAlpha);
					float c = batch.e();
					batch.a(1.0f, 1.0f, 1.0f, parentAlpha);
					batch.a(dividerRegion, 0.0f, n() + p() - dividerRegion.e()
							/ 2.0f, o(), dividerRegion.e());
					batch.a(c);
				}
			};

			// Upper section
			cells[i] = new ScoreCell(yahtzee, yahtzee.screenManager.gamePoints, flatStyle, i, true);
			cells[i].a(scoreClickListener);
			// Lower section
			cells[i + 8] = new ScoreCell(yahtzee, yahtzee.screenManager.gamePoints, flatStyle, i + 8, false);
			cells[i + 8].a(scoreClickListener);

			divider.b(cells[i]);
			divider.b(cells[i + 8]);

			// Add divisions as rows to table
			cellGroup.U().b(divider);
		}

		cellGroup.ae();
		cellGroup.a(P() / 2.0f, Q() / 2.0f - yahtzee.screenManager.gamePoints.f() * 0.67f, 1);
		b(cellGroup);

		com.badlogic.gdx.f.a.b.e grandTotalTable = new com.badlogic.gdx.f.a.b.e();
		grandTotalTable.h(10.0f);

		com.badlogic.gdx.f.a.b.i.a labelStyle = new com.badlogic.gdx.f.a.b.i.a();
		labelStyle.a = yahtzee.screenManager.fontSmall;
		labelStyle.b = com.badlogic.gdx.graphics.b.c;

		grandTotalTable.b(new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(Texts.grandTotal).concat(": "),
				labelStyle));

		com.badlogic.gdx.f.a.b.i.a scoreStyle = new com.badlogic.gdx.f.a.b.i.a(labelStyle);
		if (game.mode == Mode.MULTI)
			scoreLabels = new com.badlogic.gdx.f.a.b.i[2];
		else
			scoreLabels = new com.badlogic.gdx.f.a.b.i[1];

		// Label 0 holds the local total. Label 1 exists only in multiplayer, is placed after it,
		// and keeps the ": " prefix when getDropTarget updates it.
		for (int i = 0; i < scoreLabels.length; i++) {
			if (i == 0)
				scoreLabels[i] = new com.badlogic.gdx.f.a.b.i("0", scoreStyle);
			else
				scoreLabels[i] = new com.badlogic.gdx.f.a.b.i(": 0", scoreStyle);

			scoreLabels[i].d(1);
			grandTotalTable.b(scoreLabels[i]);
		}

		grandTotalTable.ae();
		grandTotalTable.a(P() / 2.0f, Q() - grandTotalTable.p() / 2.0f,
				2);
		b(grandTotalTable);
		ae();
	}

	/**
	 * Select the specified cell in the score table if it exists.
	 * 
	 * @param cellNo
	 *            Index of the cell to select
	 */
	public void selectCell(int cellNo) {
		if (cellNo >= 0 && cellNo < cells.length) {
			cells[cellNo].d(true);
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
		final com.badlogic.gdx.f.a.b.i text = new com.badlogic.gdx.f.a.b.i("+".concat(String.valueOf(pointsEarned)),
				new com.badlogic.gdx.f.a.b.i.a(scoreCell.getActiveLabel().E().a, com.badlogic.gdx.graphics.b.t));
		final com.badlogic.gdx.f.a.b.d<com.badlogic.gdx.f.a.b.i> label = new com.badlogic.gdx.f.a.b.d<>(text);

		label.a(scoreCell.getActiveLabel().a(1)
				- text.o() / 6.0f, scoreCell.getActiveLabel().b(1), 1);
		label.f(0.7f);
		label.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c(2.5f, 2.3f, 0.4f),
				com.badlogic.gdx.f.a.a.a.a(0.4f)), com.badlogic.gdx.f.a.a.a.a(new Runnable() {
				@Override
				public void run() {
					label.a();
				}
		})));
		label.c(true);
		scoreCell.b(label);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		batch.a(background, m(), n(), o(), p());
		super.a(batch, parentAlpha);
	}

	/**
	 * Cell which shows an actual category / bonus
	 *
	 */
	public class ScoreCell extends com.badlogic.gdx.f.a.b.m {
		
		int index, scores[];
		boolean fixed, locked, upperSection, scored[];
		com.badlogic.gdx.f.a.b.i remoteLabel, localLabel;
		private com.badlogic.gdx.f.a.c.f labelStyle;
		/** Factor applied to the background's width for the labels' preferred width **/
		float scaleFactor;

		public ScoreCell(YahtzeeGame yahtzee, com.badlogic.gdx.f.a.c.k labelRegion, com.badlogic.gdx.f.a.b.m.a drawableMap,
				int index, boolean upperSection) {
			super(GameConstants.categoryNames[index], drawableMap);
			// Labels are narrower in multiplayer, where two labels share one cell.
			scaleFactor = multiplayer ? 1.4f : 1.6f;
			this.f(true);
			this.index = index;

			this.upperSection = upperSection;
			U().h(0.9f);
			U().d(8);
			this.labelStyle = labelRegion;

			scores = new int[2];
			scored = new boolean[2];

			if (upperSection) {
				h(30.0f);
				i(10.0f);
			} else {
				h(15.0f);
				i(30.0f);
			}

			// Local player's score
			com.badlogic.gdx.f.a.b.i.a labelMapLocal = new com.badlogic.gdx.f.a.b.i.a();
			labelMapLocal.a = yahtzee.screenManager.fontMedium;
			labelMapLocal.b = new com.badlogic.gdx.graphics.b(1, 1, 1, 0.7f);
			labelMapLocal.c = labelRegion;

			localLabel = new com.badlogic.gdx.f.a.b.i("0", labelMapLocal) {
				private com.badlogic.gdx.f.a.c.f savedDrawable;

				@Override
				public float P() {
					return E().c.e() * scaleFactor;
				}
				@Override
				public float Q() {
					return E().c.f();
				}
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
					if (localTurn)
						super.a(batch, parentAlpha);
					/* Ignore drawable if not player's turn */
					else {
						// The background drawable is removed only for this draw and then put back.
						// This way only the label of the player whose turn it is shows the field
						// background, and the shared style is left unchanged.
						savedDrawable = E().c;
						E().c = null;
						super.a(batch, parentAlpha);
						E().c = savedDrawable;
					}
				}
			};

			localLabel.d(1);

			// Remote player's score
			com.badlogic.gdx.f.a.b.i.a labelMap = new com.badlogic.gdx.f.a.b.i.a();
			labelMap.a = yahtzee.screenManager.fontMedium;
			labelMap.b = new com.badlogic.gdx.graphics.b(1, 1, 1, 0.7f);
			labelMap.c = labelRegion;

			remoteLabel = new com.badlogic.gdx.f.a.b.i("0", labelMap) {
				private com.badlogic.gdx.f.a.c.f savedDrawable;

				@Override
				public float P() {
					return E().c.e() * scaleFactor;
				}
				@Override
				public float Q() {
					return E().c.f();
				}
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
					if (!localTurn)
						super.a(batch, parentAlpha);
					/* Ignore the drawable if player's turn*/
					else {
						savedDrawable = E().c;
						E().c = null;
						super.a(batch, parentAlpha);
						E().c = savedDrawable;
					}
				}
			};
			remoteLabel.d(1);
			remoteLabel.a(P() - ad(), Q()
					/ 2.0f, 16);
			localLabel.a(remoteLabel.m(), Q() / 2.0f,
					16);

			// In single player only the remote label is added. localTurn stays false there, so
			// every read and write uses slot 1.
			if (multiplayer)
				b(localLabel);
			b(remoteLabel);

			// Indexes 6, 7 and 15 are upper_total, bonus and lower_total in categoryKeys. They
			// show their value, including 0, and are locked from the start.
			if (index != 7 && index != 6 && index != 15) {
				// Blank labels for non fixed cells
				localLabel.a("");
				remoteLabel.a("");
			} else {
				fixed = true;
				e(true);
				locked = true;

				U().a(com.badlogic.gdx.graphics.b.t);
				T().b = null;

				localLabel.a(com.badlogic.gdx.graphics.b.t);
				localLabel.E().b = com.badlogic.gdx.graphics.b.c;
				localLabel.E().c = null;

				remoteLabel.a(com.badlogic.gdx.graphics.b.t);
				remoteLabel.E().b = com.badlogic.gdx.graphics.b.c;
				remoteLabel.E().c = null;
			}
		}

		public void setHovered(boolean isHovered) {
			if (isHovered) {
				// Show current score
				U().h(1.0f);
				if (!isScored()) {
					getActiveLabel().a(String.valueOf(getScore()));
				}
			} else {
				// Hide current score
				U().h(0.9f);
				// An unscored cell with a score of 0 shows blank when not hovered, which matches
				// setScore.
				if (!isScored() && getScore() == 0)
					getActiveLabel().a("");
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
							d(false);
						}

						// Nothing can be scored before the dice were rolled
						if (!hasRolled) {
							d(false);
						}
					} else {
						if (cells[i].b_())
							cells[i].d(false);
					}
				}
			}

			refreshRollButton();
		}

		public boolean isUnlocked() {
			return !this.locked;
		}

		@Override
		public float P() {
			return upperSection ? ScoreTable.this.P() * 0.44f
					: ScoreTable.this.P() * 0.54f;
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
					getActiveLabel().a(
							String.valueOf(newScore));
				else
					getActiveLabel().a("");

				// Slot 0 holds the local player's value and slot 1 the remote player's. The slot
				// is picked from localTurn at the time of the call.
				scores[localTurn ? 0 : 1] = newScore;
			}
		}

		public void lock() {
			locked = true;
			getActiveLabel().E().c = null;
			getActiveLabel().E().b = com.badlogic.gdx.graphics.b.c;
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
				getActiveLabel().a(String.valueOf(newScore));
			else
				getActiveLabel().a("");

			scores[localTurn ? 0 : 1] = newScore;
		}

		/**
		 * Usually called when next turn is about to be played
		 */
		public void markScored() {
			setScored(true);
			getActiveLabel().a(
					String.valueOf(getScore()));
			lock();
		}

		@Override
		public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
			super.a(batch, parentAlpha);
		}

		@Override
		public boolean a(c_2 event) {
			if (!fixed)
				setHovered(b_());
			return super.a(event);
		}

		/** @return The text field currently being used */
		public com.badlogic.gdx.f.a.b.i getActiveLabel() {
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
		rollButton.e(true);

		for (int i = 0; i < cells.length; i++) {
			if (cells[i].b_()) {
				/* A selected cell disables rolling */
				rollButton.e(false);
				break;
			}
		}
	}

	@Override
	public float P() {
		return BaseScreen.designHeight * 0.98f;
	}

	@Override
	public float Q() {
		return background.e();
	}

	@Override
	public BonusState getCategoryKind(Player player) {
		return bonusState;
	}

	@Override
	public com.badlogic.gdx.math.k getDropTarget(Player player) {
		// This stays null when no cell was scored this turn. If several cells qualify, the last
		// one in index order wins.
		com.badlogic.gdx.math.k dropTarget = null;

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

			if (cells[i].b_()) {
				cells[i].markScored();
				player.recordCategory(categoryKeys[i], cells[i].getScore());

				// Position of the scored value
				dropTarget = cells[i].b(new com.badlogic.gdx.math.k(cells[i].getActiveLabel().a(
						1), cells[i].getActiveLabel().b(
						1)));
			}

			cells[i].d(false);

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
			scoreLabels[0].a(String.valueOf(player.getTotalScore()));
		else
			scoreLabels[1].a(": ".concat(String.valueOf(player.getTotalScore())));

		// The player is complete only when no unfixed cell is left unscored.
		player.setCompleted(!hasLeftOvers);
		rollButton.e(true);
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
	public void onDiceChanged(Player player, com.badlogic.gdx.utils.a_2<Die> dice) {
		bonusState = BonusState.NONE;
		byte[] counts = new byte[6], possibilities;
		Die die;
		int yahtzeeMultiplier = 0;
		hasRolled = true;

		for (byte d = 0; d < dice.b; d++) {
			die = dice.a(d);
			if (die == null)
				continue;
			// The slot is used as an index into counts, so it must be 0 to 5; slot plus one is the
			// face value. For example, dice 3,3,3,5,6 give counts[2] = 3, counts[4] = 1, counts[5]
			// = 1.
			counts[die.getSlot()]++;
			// Sum of all face values, scored by chance and by 3 or 4 of a kind. For 3,3,3,5,6 this
			// is 20.
			yahtzeeMultiplier += die.getSlot() + 1;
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
			cells[8].setScore(yahtzeeMultiplier);
		// 4 of the same kind
		if (possibilities[4] > 0) {
			cells[8].setScore(yahtzeeMultiplier);
			cells[9].setScore(yahtzeeMultiplier);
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
			cells[8].setScore(yahtzeeMultiplier);
			cells[9].setScore(yahtzeeMultiplier);
		}

		cells[14].setScore(yahtzeeMultiplier);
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
