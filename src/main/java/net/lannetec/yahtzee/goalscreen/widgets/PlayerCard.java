package net.lannetec.yahtzee.goalscreen.widgets;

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
public class PlayerCard extends com.badlogic.gdx.f.a.b.r {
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

        com.badlogic.gdx.graphics.g2d.k border = game.screenManager.gameAvatarBorders.a(0);
        com.badlogic.gdx.f.a.b.i.a style = new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.c);
        com.badlogic.gdx.f.a.b.i[] labels = {
                new com.badlogic.gdx.f.a.b.i(player.getName(), style),
                new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 0) + ": "
                        + GameUtils.formatNumber(totalGames, 3), style),
                new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 1) + ": "
                        + GameUtils.formatNumber(totalWins, 3), style)};
        float lineHeight = labels[0].p();
        c(border.d() * 2, border.e() + lineHeight * labels.length + game.screenManager.dice[0][0].e() * 1.5f);
        for (int i = 0; i < labels.length; i++) {
            labels[i].a(o() / 2, border.e() + lineHeight * (i + 0.5f), 1);
            b(labels[i]);
        }

        badge = new Badge(game.screenManager.multiplayerReady[1]);
        badge.a(o() / 2, border.e(), 1);
        badge.a(false);
        b(badge);
    }

    public com.badlogic.gdx.graphics.g2d.k getAvatar() {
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
    public void a(float delta) {
        super.a(delta);
        if (!avatarRequested) {
            avatarRequested = true;
            // The fallback shows at once, so the card counts as revealed; a loaded image replaces it.
            setAvatar(null);
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                HttpClient.loadImage(avatarUrl, 110, 110, new HttpClient.ImageCallback() {
                    @Override
                    public void onLoaded(com.badlogic.gdx.graphics.g2d.k region) {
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

    private void setAvatar(com.badlogic.gdx.graphics.g2d.k region) {
        if (region != null) {
            player.avatar = region;
        } else if (player.avatar == null) {
            player.avatar = player.type == Player.PlayerType.LOCAL_PLAYER ? game.avatar
                    : game.screenManager.gameAvatars.a(0);
        }
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        com.badlogic.gdx.graphics.g2d.k border = game.screenManager.gameAvatarBorders.a(winner ? 1 : 0);
        float x = m() + (o() - border.d()) / 2;
        batch.a(border, x, n(), border.d(), border.e());
        if (player.avatar != null) {
            GameUtils.drawMasked(batch, game.screenManager.gameAvatars.a(2), player.avatar, x, n(), 0, 0,
                    border.d(), border.e(), 1, 1, 0);
        }
        if (active) {
            com.badlogic.gdx.graphics.g2d.k die = game.screenManager.dice[player.diceIndex][face];
            batch.a(die, m() + (o() - die.d()) / 2, n() + p() - die.e() * 1.25f, die.d(), die.e());
        }
        super.a(batch, parentAlpha);
    }

    /** The first move mark; b(true) shows it. */
    public static class Badge extends com.badlogic.gdx.f.a.b.f {

        Badge(com.badlogic.gdx.graphics.g2d.k region) {
            super(region);
        }

        public void b(boolean shown) {
            a(shown);
        }
    }
}
