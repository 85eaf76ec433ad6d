package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.utils.Array;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Die;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.GameTable;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Panel over the score table: avatar, name and total of each player (the opponent only in
 * multiplayer, mirrored on the right), the goal in single player and the clock in timed modes.
 * The name of the player whose turn it is shows gold.
 */
public class ScorePanel extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup implements GameTable.CategoryView {

	private YahtzeeGame game;
	private Player[] players;
	private com.badlogic.gdx.scenes.scene2d.ui.Label[] nameLabels, scoreLabels;
	private com.badlogic.gdx.scenes.scene2d.ui.Label timeLabel;
	private com.badlogic.gdx.graphics.g2d.Sprite border, clock;

	public ScorePanel(YahtzeeGame game, Game config, Player player) {
		this.game = game;
		border = game.assets.gameAvatarBorders.get(0);
		pack();

		if (config.mode == Game.Mode.MULTI)
			players = new Player[] { player, ((MultiGame) config).opponent };
		else
			players = new Player[] { player };
		nameLabels = new com.badlogic.gdx.scenes.scene2d.ui.Label[players.length];
		scoreLabels = new com.badlogic.gdx.scenes.scene2d.ui.Label[players.length];

		for (int i = 0; i < players.length; i++) {
			// An avatar not loaded yet falls back to the user's or the default one.
			if (players[i].avatar == null)
				players[i].avatar = i == 0 ? game.avatar : game.assets.gameAvatars.get(0);
			nameLabels[i] = new com.badlogic.gdx.scenes.scene2d.ui.Label(players[i].getName(),
					new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontSmall, com.badlogic.gdx.graphics.Color.WHITE));
			scoreLabels[i] = new com.badlogic.gdx.scenes.scene2d.ui.Label("0",
					new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontMedium, com.badlogic.gdx.graphics.Color.WHITE));
			// Left of the avatar for the opponent, right of it for the local player
			int align = i == 0 ? Align.left : Align.right;
			nameLabels[i].setPosition(avatarX(i) + (i == 0 ? border.getWidth() * 1.1f : -border.getWidth() * 0.1f), getHeight() * 0.3f, align);
			scoreLabels[i].setPosition(nameLabels[i].getX(align), getHeight() * 0.7f, align);
			addActor(nameLabels[i]);
			addActor(scoreLabels[i]);
		}

		// Centre in multiplayer, right side otherwise
		float infoX = players.length > 1 ? getWidth() / 2 : getWidth() * 0.8f;
		timeLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("", new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontMedium,
				com.badlogic.gdx.graphics.Color.WHITE));
		timeLabel.setPosition(infoX, getHeight() * 0.7f, Align.center);
		switch (config.mode) {
			case SINGLE:
				timeLabel.setText(LocalizedTexts.pick(LocalizedTexts.goalLabel) + ": " + GameUtils.formatNumber(config.getBonus(), 3));
				timeLabel.setPosition(infoX, getHeight() / 2, Align.center);
				break;
			case MULTI:
				clock = game.assets.multiplayerClock;
				break;
			case TOURNAMENT:
				clock = game.assets.gameClock;
				break;
		}
		addActor(timeLabel);
		highlightCurrent();
	}

	/** Players 0 and 1 sit at opposite ends. */
	private float avatarX(int index) {
		return index == 0 ? getWidth() * 0.02f : getWidth() * 0.98f - border.getWidth();
	}

	private void highlightCurrent() {
		for (int i = 0; i < players.length; i++) {
			nameLabels[i].getStyle().fontColor = players.length > 1 && players[i].isCurrent() ? com.badlogic.gdx.graphics.Color.GOLD
					: com.badlogic.gdx.graphics.Color.WHITE;
			scoreLabels[i].setText(GameUtils.formatNumber(players[i].getTotalScore(), 3));
		}
	}

	/** Shows the time left in red while it runs short. */
	public void setTimeWarning(boolean warning) {
		timeLabel.getStyle().fontColor = warning ? com.badlogic.gdx.graphics.Color.RED : com.badlogic.gdx.graphics.Color.WHITE;
	}

	public void setTimeText(String text) {
		timeLabel.setText(text);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		for (int i = 0; i < players.length; i++) {
			float x = getX() + avatarX(i), y = getY() + (getHeight() - border.getHeight()) / 2;
			GameUtils.drawMasked(batch, game.assets.gameAvatars.get(2), players[i].avatar, x, y, 0, 0,
					border.getWidth(), border.getHeight(), 1, 1, 0);
			batch.draw(border, x, y);
		}
		if (clock != null)
			batch.draw(clock, getX() + timeLabel.getX(Align.center) - clock.getWidth() / 2, getY() + timeLabel.getY() - clock.getHeight());
		super.draw(batch, parentAlpha);
	}

	@Override
	public float getPrefWidth() {
		return BaseScreen.designHeight * 0.98f;
	}

	@Override
	public float getPrefHeight() {
		return border.getHeight() * 1.2f;
	}

	@Override
	public void refresh(Player player) {
	}

	@Override
	public void onDiceChanged(Player player, Array<Die> dice) {
	}

	@Override
	public void update(Player player, float elapsed) {
	}

	@Override
	public void onTurnStart(Player player, Player other, Game game) {
		highlightCurrent();
	}

	/** Called after the score table has totalled the turn, so the totals are current. */
	@Override
	public com.badlogic.gdx.math.Vector2 getDropTarget(Player player) {
		highlightCurrent();
		return null;
	}

	@Override
	public ScoreTable.BonusState getCategoryKind(Player player) {
		return null;
	}
}
