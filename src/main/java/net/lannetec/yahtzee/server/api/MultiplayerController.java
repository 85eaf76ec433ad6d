package net.lannetec.yahtzee.server.api;

import com.badlogic.gdx.utils.Array;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Die;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.GameTable;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.category.DiceCup;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Plays the remote opponent's turns on the table. At the start of each remote turn it asks the
 * server for the opponent's move (multiplayer_opponent), which answers {"dices": [five faces 1-6],
 * "combo": category key}. Once the table is idle it rolls those dice, and once they settle it
 * scores the move's category, which ends the turn.
 */
public class MultiplayerController implements GameTable.CategoryView {

    /** One move of the opponent: the rolled values (zero-based, as local rolls) and the category. */
    public static class Move {
        public Array<Integer> diceValues = new Array<Integer>();
        public String combo;
    }

    private GameTable table;
    private MultiGame game;
    private Move lastMove;
    /** A fetched move whose dice are not rolled yet. */
    private Move pendingMove;
    private boolean waitingMove;
    private boolean fetching;
    private boolean rolled;
    /** Seconds before a failed fetch is tried again. */
    private float retryDelay;
    private int round;

    public MultiplayerController(YahtzeeGame yahtzee, GameTable table, Array<Die> dice, MultiGame game) {
        this.table = table;
        this.game = game;
    }

    public Move getLastMove() {
        return lastMove;
    }

    @Override
    public void refresh(Player player) {
    }

    @Override
    public void onDiceChanged(Player player, Array<Die> dice) {
    }

    /** Runs each frame while the table is idle. */
    @Override
    public void update(Player player, float elapsed) {
        if (player.type == Player.PlayerType.LOCAL_PLAYER) {
            return;
        }
        retryDelay -= elapsed;
        if (pendingMove != null) {
            lastMove = pendingMove;
            if (table.tryAddRoll()) {
                pendingMove = null;
                table.onShakeEnd(DiceCup.CupState.CUP);
                rolled = true;
            }
        } else if (rolled) {
            rolled = false;
            table.listener.onMessage(lastMove.combo);
            table.setSelecting(false);
        } else if (waitingMove && !fetching && retryDelay <= 0) {
            fetchMove();
        }
    }

    @Override
    public void onTurnStart(Player player, Player other, Game game) {
        if (player.type != Player.PlayerType.LOCAL_PLAYER) {
            round++;
            waitingMove = true;
            retryDelay = 0;
        }
    }

    @Override
    public com.badlogic.gdx.math.Vector2 getDropTarget(Player player) {
        return null;
    }

    @Override
    public ScoreTable.BonusState getCategoryKind(Player player) {
        return ScoreTable.BonusState.NONE;
    }

    private void fetchMove() {
        fetching = true;
        ServerApi.fetchMultiplayerOpponent(game, game.player, game.opponent, round, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(HttpClient.Response r) {
                fetching = false;
                if (r.status == HttpClient.ResponseStatus.VALID_SUCCESS) {
                    try {
                        Move move = new Move();
                        org.json.JSONArray dices = r.json.getJSONArray("dices");
                        for (int i = 0; i < dices.length(); i++) {
                            move.diceValues.add(Integer.valueOf(Integer.parseInt(dices.getString(i)) - 1));
                        }
                        move.combo = r.json.getString("combo");
                        pendingMove = move;
                        waitingMove = false;
                        return;
                    } catch (org.json.JSONException | NumberFormatException e) {
                        GameUtils.logDebug("multiplayer move parsing error: " + e.getMessage());
                    }
                }
                retryDelay = 1f;
            }
        });
    }
}
