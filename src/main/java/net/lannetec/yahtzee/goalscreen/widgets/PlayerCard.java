package net.lannetec.yahtzee.goalscreen.widgets;

import com.badlogic.gdx.utils.Align;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * A player's card on the matchmaking screen: avatar, name, games played and won, and a die that
 * decides who starts. An active card rolls until its die stops on a score (1 to 6);
 * setRolling(false) drops the score, so an active card rolls again (after a tie). The winner's
 * card celebrates, and its player makes the first move.
 *
 * The avatar is fetched when the card first acts on the stage, so a card built ahead (the
 * opponent's, while the search runs) has no avatar until it is shown. It is kept as the player's
 * avatar; a missing one falls back to the user's own (local player) or the default one.
 */
public class PlayerCard extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
    private static final float ROLL_TIME = 1.5f;
    private static final float FACE_TIME = 0.1f;

    public boolean active;
    /** How fast the die's faces change while it rolls. */
    public float speed = 1;
    /** The rolled value, 0 while there is none. */
    public int score;
    /** The first move mark, shown on the winner. */
    public Badge badge;
    private YahtzeeGame game;
    private Player player;
    private String avatarUrl;
    private boolean avatarRequested, rolling, ready, winner;
    private float rollTimer, faceTimer;
    private int face;

    public PlayerCard(YahtzeeGame game, Player player, String avatarUrl, int totalGames, int totalWins) {
        this.game = game;
        this.player = player;
        this.avatarUrl = avatarUrl;

        com.badlogic.gdx.graphics.g2d.Sprite border = game.assets.gameAvatarBorders.get(0);
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontSmall, com.badlogic.gdx.graphics.Color.WHITE);
        com.badlogic.gdx.scenes.scene2d.ui.Label[] labels = {
                new com.badlogic.gdx.scenes.scene2d.ui.Label(player.getName(), style),
                new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 0) + ": "
                        + GameUtils.formatNumber(totalGames, 3), style),
                new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 1) + ": "
                        + GameUtils.formatNumber(totalWins, 3), style)};
        float lineHeight = labels[0].getHeight();
        setSize(border.getWidth() * 2, border.getHeight() + lineHeight * labels.length + game.assets.dice[0][0].getHeight() * 1.5f);
        for (int i = 0; i < labels.length; i++) {
            labels[i].setPosition(getWidth() / 2, border.getHeight() + lineHeight * (i + 0.5f), Align.center);
            addActor(labels[i]);
        }

        badge = new Badge(game.assets.multiplayerReady[1]);
        badge.setPosition(getWidth() / 2, border.getHeight(), Align.center);
        badge.setVisible(false);
        addActor(badge);
    }

    public com.badlogic.gdx.graphics.g2d.Sprite getAvatar() {
        return player.avatar;
    }

    /** The die has stopped on a score. */
    public boolean isReady() {
        return ready;
    }

    /** Starts a roll, or stops the die without a score. */
    public void setRolling(boolean rolling) {
        this.rolling = rolling;
        rollTimer = ROLL_TIME;
        ready = false;
        score = 0;
    }

    /** The card won the roll: its player starts. */
    public void celebrate() {
        winner = true;
        player.firstMove = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!avatarRequested) {
            avatarRequested = true;
            // The fallback shows at once, so the card counts as revealed; a loaded image replaces it.
            setAvatar(null);
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                HttpClient.loadImage(avatarUrl, 110, 110, new HttpClient.ImageCallback() {
                    @Override
                    public void onLoaded(com.badlogic.gdx.graphics.g2d.Sprite region) {
                        setAvatar(region);
                    }
                });
            }
        }
        if (active && !ready) {
            if (!rolling) {
                setRolling(true);
            }
            faceTimer += delta * speed;
            if (faceTimer > FACE_TIME) {
                faceTimer = 0;
                face = GameUtils.getRandom().nextInt(6);
            }
            rollTimer -= delta;
            if (rollTimer <= 0) {
                rolling = false;
                ready = true;
                score = face + 1;
            }
        }
    }

    private void setAvatar(com.badlogic.gdx.graphics.g2d.Sprite region) {
        if (region != null) {
            player.avatar = region;
        } else if (player.avatar == null) {
            player.avatar = player.type == Player.PlayerType.LOCAL_PLAYER ? game.avatar
                    : game.assets.gameAvatars.get(0);
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        com.badlogic.gdx.graphics.g2d.Sprite border = game.assets.gameAvatarBorders.get(winner ? 1 : 0);
        float x = getX() + (getWidth() - border.getWidth()) / 2;
        batch.draw(border, x, getY(), border.getWidth(), border.getHeight());
        if (player.avatar != null) {
            GameUtils.drawMasked(batch, game.assets.gameAvatars.get(2), player.avatar, x, getY(), 0, 0,
                    border.getWidth(), border.getHeight(), 1, 1, 0);
        }
        if (active) {
            com.badlogic.gdx.graphics.g2d.Sprite die = game.assets.dice[player.diceIndex][face];
            batch.draw(die, getX() + (getWidth() - die.getWidth()) / 2, getY() + getHeight() - die.getHeight() * 1.25f, die.getWidth(), die.getHeight());
        }
        super.draw(batch, parentAlpha);
    }

    /** The first move mark; setShown(true) shows it. */
    public static class Badge extends com.badlogic.gdx.scenes.scene2d.ui.Image {

        Badge(com.badlogic.gdx.graphics.g2d.Sprite region) {
            super(region);
        }

        public void setShown(boolean shown) {
            setVisible(shown);
        }
    }
}
