/*
 * Runs one match on a scene2d Group: it draws the background and board, rolls dice onto a DotGrid
 * of slots, and passes the turn between players. A roll starts in tryAddRoll. The cup then calls
 * onShakeEnd, which creates the dice and leaves the table inactive, and act(float) reactivates it
 * once every die is locked. Banking through setSelecting(false) sends the dice to a drop target
 * and sets cleanupPending, after which act removes settled dice and calls switchPlayer. Each
 * CategoryView in categories hears of turn starts, dice changes, refreshes and time, while the
 * Listener gets panel, notice and button updates.
 */
package net.lannetec.yahtzee.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.api.MultiplayerController;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.TurnBanner;
import net.lannetec.yahtzee.category.DiceCup;
import net.lannetec.yahtzee.category.ScoreTable;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Manages a single match: owns the dice, the tray, the slot grid, the category
 * views and the players' turns. Also applies game-mode rules (single, multi,
 * tournament) and reports to the presentation through {@link Listener}.
 */
public class GameTable extends Group implements Disposable, DiceCup.CupListener {

    /**
     * Receives turn, dice and timer updates for the current player.
     */
    public interface CategoryView {
        void refresh(Player player);
        void onDiceChanged(Player player, Array<Die> dice);
        void update(Player player, float elapsed);
        void onTurnStart(Player player, Player other, Game game);
        /**
         * setSelecting keeps the last non-null target across all views, so a view returns null
         * when it has no target for that player.
         */
        Vector2 getDropTarget(Player player);
        /**
         * setActive posts a JOKER or YAHTZEE banner for each view that reports one of those
         * states.
         */
        ScoreTable.BonusState getCategoryKind(Player player);
    }

    public interface Listener {
        void onScoreUpdated(int score);
        void onMessage(String message);
        void onPanelAction(DiceCup.CupState bankTurn);
        void onNotice(TurnBanner.BannerConfig notice);
        void setInputEnabled(boolean enabled);
        void setRollEnabled(boolean enabled);
        void setSaveEnabled(boolean enabled);
        void onGameOver();
    }

    /**
     * Cleared after each roll, and set again in act(float) once every die reports isLocked().
     */
    private boolean active;
    /**
     * Once true it stays true, because markFinished only ORs new values in.
     */
    private boolean finished;
    /**
     * True from tryAddRoll until onShakeEnd; while it is set, further rolls and die taps are
     * refused.
     */
    private boolean rollInProgress;
    /**
     * Set when dice are banked; act(float) clears it and switches players once dice is empty.
     */
    private boolean cleanupPending;
    private boolean paused;
    /**
     * The value of game.elapsed when the current turn began; the MULTI turn timer counts from it.
     */
    private float turnStartTime;
    private int handIndex;

    /**
     * Dice on the table. act removes them during cleanup, tryAddRoll removes those whose face has
     * no parent, and all are removed at once when the MULTI timer runs out.
     */
    public Array<Die> dice;

    public Listener listener;
    /**
     * Start point of new dice in onShakeEnd; it is created as (0,0).
     */
    public Vector2 origin;
    public DiceTray tray;
    /**
     * Grid of Slot positions; a Slot's occupied flag marks it taken, and new or returned dice pick
     * random unoccupied slots from it.
     */
    public DotGrid slots;

    public Game game;
    public YahtzeeGame context;

    public Array<CategoryView> categories;
    public Player firstPlayer;
    public Player secondPlayer;
    public Player currentPlayer;
    /**
     * Created only in MULTI mode; onShakeEnd reads the other player's dice values from its last
     * move.
     */
    private MultiplayerController multiplayerSync;

    public GameTable(final YahtzeeGame yahtzee, Listener callback, Game game, Player firstPlayer,
                     Player secondPlayer) {
        // Width is designHeight and height is designWidth, the same sizes the background is drawn
        // with.
        setBounds(0, 0, BaseScreen.designHeight, BaseScreen.designWidth);

        listener = callback;
        dice = new Array<>(5);
        // handIndex picks which gameBoards entry is used for the board and the slot grid.
        handIndex = yahtzee.testMode ? 1 : 0;
        categories = new Array<>();
        this.game = game;
        this.context = yahtzee;
        origin = new Vector2();
        tray = new DiceTray(yahtzee);
        setFirstPlayer(firstPlayer);
        setSecondPlayer(secondPlayer);
        // firstPlayer's view is added first, and in MULTI the controller and then secondPlayer
        // follow, so views are notified in that order.
        addCategory(firstPlayer);
        if (game.mode == Game.Mode.MULTI) {
            multiplayerSync = new MultiplayerController(yahtzee, this, dice, (MultiGame) game);
            addCategory(multiplayerSync);
            addCategory(secondPlayer);
            // One of the two players must report startsFirst(), because currentPlayer is used
            // unconditionally below.
            if (firstPlayer.startsFirst()) {
                currentPlayer = firstPlayer;
            } else if (secondPlayer.startsFirst()) {
                currentPlayer = secondPlayer;
            }
            currentPlayer.setCurrent(true);
            currentPlayer.startTurn();
            // These are the same turn-start steps as the end of switchPlayer, done inline because
            // MULTI picks the starter by startsFirst() rather than always firstPlayer.
            callback.onPanelAction(DiceCup.CupState.CUP);
            turnStartTime = game.elapsed;
            for (int i = 0; i < categories.size; i++) {
                categories.get(i).onTurnStart(currentPlayer, firstPlayer, game);
            }
        } else {
            // currentPlayer is still null, so switchPlayer picks firstPlayer and skips the finish check.
            switchPlayer();
        }
        // elapsed is cleared after the turn start above, so turnStartTime is set again on the next
        // line to match, and the clocks then run from 0.
        this.game.elapsed = 0.0f;
        turnStartTime = this.game.elapsed;
        // (getWidth() - getWidth() * 0.98f) / 2 is 0.01 of getWidth(), e.g. 10 for 1000, which
        // centres a board 0.98 of getWidth() wide. The draw method uses the same offset.
        yahtzee.assets.gameBoards[handIndex].setPosition((getWidth() - getWidth() * 0.98f) / 2,
                getHeight() - yahtzee.assets.gameBoards[1].getHeight());
        // The tray sits 0.07 of the table width in from the board's left edge, and its y is 1.5
        // tray heights below the board top, e.g. a board top of 900 and a tray height of 100 give
        // 750.
        tray.setPosition(yahtzee.assets.gameBoards[handIndex].getX() + getWidth() * 0.07f,
                yahtzee.assets.gameBoards[handIndex].getY()
                        + yahtzee.assets.gameBoards[handIndex].getHeight() - tray.getHeight() * 1.5f);
        // The width of the first die sprite, len, is passed to DotGrid together with a start point
        // one len right of the tray's x and one len above the board's y.
        float len = yahtzee.assets.dice[0][0].getWidth();
        slots = new DotGrid(len, tray.getX() + len,
                yahtzee.assets.gameBoards[handIndex].getY() + len, getWidth() * 0.98f);
        // Only the tray is a child at first; onShakeEnd adds dice to the table later, and tap
        // handling moves faces into the tray.
        addActor(tray);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only the background draw is bracketed by batch.disableBlending()/enableBlending(), and only while the tray is not
        // selectable.
        boolean selectable = tray.selectable;
        if (!selectable) {
            batch.disableBlending();
        }
        // The value read here is handed back before super.draw, so the tint set below does not carry
        // over.
        float oldColor = batch.getPackedColor();
        batch.setColor(1, 1, 1, parentAlpha);
        batch.draw(context.assets.gameBackground, 0, 0, BaseScreen.designHeight, BaseScreen.designWidth);
        if (!selectable) {
            batch.enableBlending();
        }

        // The board uses the same horizontal offset and top alignment as the constructor's
        // setPosition, and it is drawn 0.98 of the table width wide.
        com.badlogic.gdx.graphics.g2d.Sprite san = context.assets.gameBoards[handIndex];
        batch.draw(
                san,
                getX()
                        + (getWidth() - getWidth() * 0.98f)
                        / 2,
                getY()
                        + (getHeight() - context.assets.gameBoards[1]
                        .getHeight()),
                getWidth() * 0.98f,
                context.assets.gameBoards[handIndex].getHeight());
        batch.setPackedColor(oldColor);

        // Children such as the tray and dice are drawn after the board, so they appear on top of
        // it.
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        // super.act runs child actions first, so dice movements advance before the lock check
        // below.
        super.act(delta);
        // While inactive, only the lock check runs: views are not updated and the timers are not
        // checked, so a timeout waits until the dice settle.
        if (!isActive()) {
            boolean enabled = true;
            for (int i = 0; i < dice.size; i++) {
                if (!dice.get(i)
                        .isLocked()) {
                    enabled = false;
                    break;
                }
            }
            setActive(enabled);
            return;
        }
        // Each view receives this frame's delta, not the total elapsed time.
        for (int i = 0; i < categories.size; i++) {
            categories.get(i).update(currentPlayer, delta);
        }

        // A die is dropped only once both its own and its face's getActions().size read 0. Stepping i back
        // revisits the index after removal.
        if (cleanupPending) {
            for (int i = 0; i < dice.size; i++) {
                if (dice.get(i)
                        .getActions().size == 0 &&
                        dice.get(i).face.getActions().size == 0) {
                    dice.removeIndex(i);
                    i--;
                }
            }
            if (dice.size == 0) {
                cleanupPending = false;
                switchPlayer();
            }
        }
        switch (game.mode) {
            case MULTI:
                // In MULTI the remaining time is per turn. At zero every die and its face are
                // taken off the stage, the views refresh, and the current player's upper bonus and
                // totals are zeroed before the match is marked finished.
                if (getRemainingTime() <= 0) {
                    while (dice.size > 0) {
                        dice.get(0).remove();
                        dice.get(0)
                                .face
                                .remove();

                        dice.removeIndex(0);
                    }
                    for (int i = 0; i < categories.size; i++) {
                        categories.get(i).refresh(currentPlayer);
                    }
                    currentPlayer.upperBonus = currentPlayer.upperTotal =
                            currentPlayer.lowerTotal = 0;
                    markFinished(true);
                }
                break;
            case TOURNAMENT:
                // In TOURNAMENT the limit covers the whole match from game.elapsed, and the dice
                // are left in place.
                if (getRemainingTime() <= 0) {
                    markFinished(true);
                }
                break;
        }

    }

    /**
     * Starts a roll only when active, not rolling and not banking, and returns true only then.
     * When tray.getChildren().size is 5 or more, a DICE_HOLD notice is posted instead.
     */
    public boolean tryAddRoll() {
        boolean added = false;
        if (isActive() && !rollInProgress && !cleanupPending) {
            if (tray.getChildren().size < 5) {
                // The player's roll mode decides the outcome: ADD_ROLL and SIMPLE roll, while
                // LIMIT_ADD_ROLL and NO_ADD_ROLL only post a banner and return false.
                Player.RollMode mode = currentPlayer.getRollMode();
                switch (mode) {
                    case ADD_ROLL:
                    case SIMPLE:
                        // Dice whose face.hasParent() is false are removed. The rest stay but lose their
                        // slot reference; stepping i back revisits the index.
                        for (int i = 0; i < dice.size; i++) {
                            if (!dice.get(i)
                                    .face
                                    .hasParent()) {
                                dice.get(i)
                                        .remove();
                                dice.removeIndex(i);
                                i--;
                            } else {
                                dice.get(i).slot = null;
                            }
                        }
                        for (int i = 0; i < categories.size; i++) {
                            categories.get(i).refresh(currentPlayer);
                        }
                        rollInProgress = true;
                        // tray.getChildren().size of 0 or 1 gives index 2, 2 or 3 gives 1, 4 gives 0. The index
                        // is clamped to the table's last entry.
                        int adj = (5 - tray.getChildren().size) / 2;
                        adj = Math.min(adj, SoundManager.SHAKE_ROLL_INDICES.length - 1);
                        SoundManager.playMusic(SoundManager.SHAKE_ROLL_INDICES[adj]);
                        // Save is enabled and rolling disabled until the shake ends; onShakeEnd
                        // clears rollInProgress.
                        listener.setSaveEnabled(true);
                        listener.setRollEnabled(false);
                        added = true;
                        break;
                    case LIMIT_ADD_ROLL:
                        listener.onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.LIMIT_ADD_ROLLS));
                        break;
                    case NO_ADD_ROLL:
                        listener.onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.NO_ADDROLLS));
                        break;
                }
            } else {
                listener.onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.DICE_HOLD));
            }
        }
        return added;
    }

    @Override
    public void onShakeEnd(DiceCup.CupState st) {
        slots.reset();
        // One die is made per empty tray place, 5 minus the held dice, e.g. 2 held dice give 3 new
        // ones.
        for (int i = 0; i < 5 - tray.getChildren().size; i++) {
            // Local players get nextInt(6), a value from 0 to 5. Other players take the i-th value
            // of the controller's last move, which must therefore hold at least as many values as
            // dice are rolled.
            int val = (currentPlayer.type ==
                    Player.PlayerType.LOCAL_PLAYER) ?
                    GameUtils.getRandom().nextInt(6) :
                    multiplayerSync.getLastMove().diceValues.get(i);
            Die die = new Die(context, currentPlayer.diceIndex, val, new Die.DieListener() {
                @Override
                public void onTapped(DieFace actor, boolean choice) {
                    if (isActive() && !rollInProgress) {
                        if (choice) {
                            actor.die.remove();
                            actor.die.slot.occupied =
                                    false;
                            tray.addActor(actor);
                            SoundManager.playEffect(SoundManager.SELECT_DICE);
                        } else {
                            actor.remove();
                            SoundManager.playEffect(SoundManager.UNSELECT_DICE);
                            if (!actor.die.hasParent()) {
                                // pick a free slot when the die has none or its old one was taken
                                if (actor.die.slot == null
                                        || actor.die.slot.occupied) {
                                    // Random indices are drawn until an unoccupied slot is found.
                                    int index =
                                            GameUtils.getRandom().nextInt(slots.getPoints().size());
                                    while (slots.getPoints().get(index).occupied) {
                                        index =
                                                GameUtils.getRandom().nextInt(slots.getPoints().size());
                                    }
                                    actor.die.slot =
                                            slots.getPoints().get(index);
                                }
                                actor.die.slot.occupied =
                                        true;
                                // Subtracting half the size centres the die on the slot point,
                                // e.g. posX 200 and width 60 give x 170.
                                actor.die.setPosition(actor.die.slot.posX - actor.die.getWidth() / 2, actor.die.slot.posY - actor.die.getHeight() / 2);
                                addActor(actor.die);
                            }
                        }
                    } else {
                        SoundManager.playEffect(SoundManager.ERROR_SOUND);
                    }
                }
            });
            // Each die starts at 0.1 scale at origin. Its separately added actions run together:
            // it moves to its slot in 0.28 s while turning 360 degrees and growing to full size in
            // 0.25 s.
            die.setScale(0.1f);

            // Same random free-slot search as in the tap handler; the chosen slot is marked
            // occupied before the next die picks one.
            int index = GameUtils.getRandom().nextInt(slots.getPoints().size());
            while (slots.getPoints().get(index).occupied) {
                index = GameUtils.getRandom().nextInt(slots.getPoints().size());
            }
            slots.getPoints().get(index).occupied =
                    true;
            die.slot = slots.getPoints().get(index);
            die.setPosition(
                    origin.x,
                    origin.y);

            die.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(slots.getPoints().get(index).posX - die.getWidth() / 2,
                    slots.getPoints().get(index).posY - die.getHeight() / 2, 0.28f));

            die.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy
                    (360, 0.25f));
            die.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.25f));
            dice.add(die);
            addActor(die);

        }

        // Every view receives the full dice list, including dice kept from earlier rolls.
        for (int i = 0; i < categories.size; i++) {
            categories.get(i).onDiceChanged(currentPlayer, dice);
        }
        // Same index rule as in tryAddRoll, e.g. 3 held dice give (5 - 3) / 2 = 1.
        int adj = (5 - tray.getChildren().size) / 2;
        adj = Math.min(adj, SoundManager.DICE_ROLL_INDICES.length - 1);
        SoundManager.playMusic(SoundManager.DICE_ROLL_INDICES[adj]);
        rollInProgress = false;
        // The table is left inactive; act(float) reactivates it once every die is locked.
        setActive(false);

        // Panel updates happen only for players whose botLevel is 0 or less. The score callback
        // gets the rolls still open, the smaller of the add rolls and 3 minus rollCount, e.g. 5
        // add rolls after 1 roll give 2.
        if (currentPlayer.botLevel <= 0) {
            listener.onScoreUpdated(Math.min(currentPlayer.getAddRolls(), 3 - currentPlayer.rollCount));
            // Three rolls disable the cup. Otherwise no add rolls gives NO_ADD_ROLL, with the roll
            // button re-enabled for a local player, and any add rolls left give SUPERCUP.
            if (currentPlayer.rollCount >= 3) {
                listener.onPanelAction(DiceCup.CupState.DISABLE);
            } else if (currentPlayer.getAddRolls() <= 0) {
                listener.onPanelAction(DiceCup.CupState.NO_ADD_ROLL);
                if (currentPlayer.type ==
                        Player.PlayerType.LOCAL_PLAYER) {
                    listener.setRollEnabled(true);
                }
            } else {
                listener.onPanelAction(DiceCup.CupState.SUPERCUP);
            }
        }
    }

    /**
     * When bank is false the dice move to a drop target and cleanup starts, and act(float) passes
     * the turn once all are removed. When true, only a notice is shown, and only when idle.
     */
    public void setSelecting(boolean bank) {
        if (!bank) {
            SoundManager.playEffect(SoundManager.BANK);
            // When several views return a target, the last one wins; dest stays null if none does.
            Vector2 dest = null;
            for (int i = 0; i < categories.size; i++) {
                Vector2 obj = categories.get(i).getDropTarget(currentPlayer);
                if (obj != null) {
                    dest = obj;
                }
            }

            // Set before the dice move, so tryAddRoll and the idle notices are blocked while they
            // travel.
            cleanupPending = true;
            for (int i = 0; i < dice.size; i++) {
                dice.get(i).moveTo(dest);
            }
            listener.setSaveEnabled(true);
            listener.setRollEnabled(false);
        } else if (!rollInProgress && !cleanupPending) {
            if (dice.size > 0) {
                listener.onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.SELECT_CATEGORY));
            } else {
                listener.onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.NO_DICE));
            }
        }

    }

    /**
     * The match end is checked before switching, using state from the outgoing turn. SINGLE and
     * TOURNAMENT look only at firstPlayer; MULTI needs both players finished.
     */
    public Player switchPlayer() {
        if (currentPlayer != null) {
            switch (game.mode) {
                case SINGLE:
                    markFinished(firstPlayer.hasFinished());
                    break;
                case MULTI:
                    boolean finished = firstPlayer.hasFinished() &&
                            secondPlayer.hasFinished();
                    markFinished(finished);
                    break;
                case TOURNAMENT:
                    markFinished(firstPlayer.hasFinished());
                    break;
            }
        }

        // On the first call currentPlayer is null, so firstPlayer starts. Without a secondPlayer
        // the same player keeps the turn and is not cleared as current.
        if (currentPlayer == null) {
            currentPlayer = firstPlayer;
        } else if (secondPlayer != null) {
            currentPlayer.setCurrent(false);
            // equals decides who just moved; any player not equal to firstPlayer hands the turn to
            // firstPlayer.
            if (currentPlayer.equals(firstPlayer)) {
                currentPlayer = secondPlayer;
            } else {
                currentPlayer = firstPlayer;
            }
        }
        currentPlayer.setCurrent(true);
        currentPlayer.startTurn();
        listener.onPanelAction(DiceCup.CupState.CUP);
        // Restarts the per-turn clock used by getRemainingTime in MULTI.
        turnStartTime = game.elapsed;
        for (int i = 0; i < categories.size; i++) {
            categories.get(i).onTurnStart(currentPlayer, firstPlayer, game);
        }
        return currentPlayer;
    }

    public void setFirstPlayer(Player first) {
        firstPlayer = first;
    }

    public void setSecondPlayer(Player second) {
        secondPlayer = second;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        // Only a real change has any effect. Going active with dice on the table posts one banner
        // per view that reports JOKER or YAHTZEE, then disables save; going inactive does nothing
        // more.
        if (isActive() != active) {
            this.active = active;
            if (isActive()) {
                if (dice.size > 0) {
                    for (int i = 0; i < categories.size; i++) {
                        if (categories.get(i)
                                .getCategoryKind(currentPlayer) ==
                                ScoreTable.BonusState.JOKER) {
                            listener.onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.JOKER));
                        } else if (categories.get(i)
                                .getCategoryKind(currentPlayer) ==
                                ScoreTable.BonusState.YAHTZEE) {
                            listener.onNotice(new TurnBanner.BannerConfig(TurnBanner.BannerType.YAHTZEE));
                        }
                    }
                    listener.setSaveEnabled(false);
                }
            }
        }
    }

    public double getRemainingTime() {
        // MULTI allows 120.5 s per turn counted from turnStartTime, e.g. elapsed 130 and a start
        // of 50 leave 40.5. Other modes allow 300.5 s of total elapsed time. Both results floor at
        // 0.
        switch (game.mode) {
            case MULTI:
                return Math.max((2 * 60 + 0.5f) - (game.elapsed - turnStartTime), 0);
            default:
                return Math.max((5 * 60 + 0.5f) - game.elapsed, 0);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void markFinished(boolean finished) {
        // A false argument never clears an earlier true.
        this.finished = this.finished || finished;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void dispose() {
        // dice, slots and tray become null, so act, draw and the rolling methods must not run
        // after dispose.
        dice.clear();
        dice = null;
        slots.getPoints().clear();
        slots = null;
        tray.refresh();
        tray = null;
    }

    public void addCategory(CategoryView view) {
        // Views are notified in the order they were added.
        categories.add(view);
    }

}
