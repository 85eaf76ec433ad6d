package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.a_2;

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
public class ScorePanel extends com.badlogic.gdx.f.a.b.r implements GameTable.CategoryView {

	private YahtzeeGame game;
	private Player[] players;
	private com.badlogic.gdx.f.a.b.i[] nameLabels, scoreLabels;
	private com.badlogic.gdx.f.a.b.i timeLabel;
	private com.badlogic.gdx.graphics.g2d.k border, clock;

	public ScorePanel(YahtzeeGame game, Game config, Player player) {
		this.game = game;
		border = game.screenManager.gameAvatarBorders.a(0);
		ae();

		if (config.mode == Game.Mode.MULTI)
			players = new Player[] { player, ((MultiGame) config).opponent };
		else
			players = new Player[] { player };
		nameLabels = new com.badlogic.gdx.f.a.b.i[players.length];
		scoreLabels = new com.badlogic.gdx.f.a.b.i[players.length];

		for (int i = 0; i < players.length; i++) {
			// An avatar not loaded yet falls back to the user's or the default one.
			if (players[i].avatar == null)
				players[i].avatar = i == 0 ? game.avatar : game.screenManager.gameAvatars.a(0);
			nameLabels[i] = new com.badlogic.gdx.f.a.b.i(players[i].getName(),
					new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.c));
			scoreLabels[i] = new com.badlogic.gdx.f.a.b.i("0",
					new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontMedium, com.badlogic.gdx.graphics.b.c));
			// Left of the avatar for the opponent, right of it for the local player
			int align = i == 0 ? 8 : 16;
			nameLabels[i].a(avatarX(i) + (i == 0 ? border.d() * 1.1f : -border.d() * 0.1f), p() * 0.3f, align);
			scoreLabels[i].a(nameLabels[i].a(align), p() * 0.7f, align);
			b(nameLabels[i]);
			b(scoreLabels[i]);
		}

		// Centre in multiplayer, right side otherwise
		float infoX = players.length > 1 ? o() / 2 : o() * 0.8f;
		timeLabel = new com.badlogic.gdx.f.a.b.i("", new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontMedium,
				com.badlogic.gdx.graphics.b.c));
		timeLabel.a(infoX, p() * 0.7f, 1);
		switch (config.mode) {
			case SINGLE:
				timeLabel.a(LocalizedTexts.pick(LocalizedTexts.goalLabel) + ": " + GameUtils.formatNumber(config.getBonus(), 3));
				timeLabel.a(infoX, p() / 2, 1);
				break;
			case MULTI:
				clock = game.screenManager.multiplayerClock;
				break;
			case TOURNAMENT:
				clock = game.screenManager.gameClock;
				break;
		}
		b(timeLabel);
		highlightCurrent();
	}

	/** Players 0 and 1 sit at opposite ends. */
	private float avatarX(int index) {
		return index == 0 ? o() * 0.02f : o() * 0.98f - border.d();
	}

	private void highlightCurrent() {
		for (int i = 0; i < players.length; i++) {
			nameLabels[i].E().b = players.length > 1 && players[i].isCurrent() ? com.badlogic.gdx.graphics.b.t
					: com.badlogic.gdx.graphics.b.c;
			scoreLabels[i].a(GameUtils.formatNumber(players[i].getTotalScore(), 3));
		}
	}

	/** Shows the time left in red while it runs short. */
	public void setTimeWarning(boolean warning) {
		timeLabel.E().b = warning ? com.badlogic.gdx.graphics.b.z : com.badlogic.gdx.graphics.b.c;
	}

	public void setTimeText(String text) {
		timeLabel.a(text);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		for (int i = 0; i < players.length; i++) {
			float x = m() + avatarX(i), y = n() + (p() - border.e()) / 2;
			GameUtils.drawMasked(batch, game.screenManager.gameAvatars.a(2), players[i].avatar, x, y, 0, 0,
					border.d(), border.e(), 1, 1, 0);
			batch.a(border, x, y);
		}
		if (clock != null)
			batch.a(clock, m() + timeLabel.a(1) - clock.d() / 2, n() + timeLabel.n() - clock.e());
		super.a(batch, parentAlpha);
	}

	@Override
	public float P() {
		return BaseScreen.designHeight * 0.98f;
	}

	@Override
	public float Q() {
		return border.e() * 1.2f;
	}

	@Override
	public void refresh(Player player) {
	}

	@Override
	public void onDiceChanged(Player player, a_2<Die> dice) {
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
	public com.badlogic.gdx.math.k getDropTarget(Player player) {
		highlightCurrent();
		return null;
	}

	@Override
	public ScoreTable.BonusState getCategoryKind(Player player) {
		return null;
	}
}
