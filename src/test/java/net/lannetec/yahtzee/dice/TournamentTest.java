package net.lannetec.yahtzee.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.goalscreen.BaseScreen.ScreenId;
import net.lannetec.yahtzee.goalscreen.GameScreen;
import net.lannetec.yahtzee.goalscreen.GiftScreen;
import net.lannetec.yahtzee.goalscreen.TournamentPrizeScreen;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.server.stub.GameServer;
import net.lannetec.yahtzee.support.GamePrefs;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timed tournament: entering, the game clock, the standings, and claiming the prizes. */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {
    @Rule
    public final Start start = new Start();

    /** Lets frames run until the condition holds (a server reply has come), for at most 10 s. */
    private void until(BooleanSupplier condition) throws Exception {
        start.until(condition, 10000);
        start.run(500);
    }

    private void until(String text) throws Exception {
        until(() -> start.find(text) != null);
        assertNotNull(start.find(text));
    }

    /** Main menu, Tournament, past the first-launch dialog; returns the player's internal id. */
    private String openTournaments() throws Exception {
        start.toMainMenu();
        start.tap("Tournament");
        start.back();
        until("Hourly Tournament");
        return GamePrefs.getString("internalID");
    }

    @Test
    public void playsATimedTournamentToItsStandings() throws Exception {
        String me = openTournaments();
        assertNotNull(start.find("Bet: 100"));
        start.tap("Next >>");
        until("Daily Tournament");
        start.tap("<< Prev");
        until("Hourly Tournament");

        // Results sent before: two other players and the player's own 150.
        GameServer.Tournament hourly = start.server.tournaments.get("1hr");
        hourly.scores.put("7", 250);
        hourly.scores.put(me, 150);
        hourly.scores.put("8", 90);
        start.tap("Start Game");
        until(() -> start.screen().getScreenId() == ScreenId.GAME_SCREEN_TOURNAMENT);
        assertEquals("t_1hr", start.server.received("tournament_accept").get(0).getString("tournament_id"));
        assertEquals(900, LocalProfile.getInstance().getChips());

        // The game clock runs out after five minutes.
        start.run(301000);
        until("Current position: 2");
        assertEquals(ScreenId.RESULT_SCREEN_TOURNAMENT, start.screen().getScreenId());
        assertEquals("t_1hr", start.server.received("tournament_result").get(0).getString("tournament_id"));
        assertNotNull(start.find("1. Player 7"));
        assertNotNull(start.find("2. New Player"));
        assertNotNull(start.find("3. Player 8"));

        // Play Again takes the bet and rolls; its result's Exit, tapped in its middle, leads back
        // to the tournaments without a new bet.
        start.tap("Play Again");
        assertEquals(ScreenId.GAME_SCREEN_TOURNAMENT, start.screen().getScreenId());
        assertEquals(800, LocalProfile.getInstance().getChips());
        GameScreen game = (GameScreen) start.screen();
        start.tap(game.actionPanel);
        start.run(1500);
        assertEquals(5, game.engine.dice.size);
        start.run(301000);
        until(() -> start.screen().getScreenId() == ScreenId.RESULT_SCREEN_TOURNAMENT);
        start.tap("Exit");
        assertEquals(ScreenId.TOURNAMENT_SCREEN, start.screen().getScreenId());
        assertEquals(800, LocalProfile.getInstance().getChips());
        assertEquals(2, start.server.received("tournament_result").size());
    }

    @Test
    public void refusesToStartWithTooFewChipsOrWhenEnded() throws Exception {
        openTournaments();
        start.tap("Next >>");
        until("Daily Tournament");
        start.tap("Next >>");
        until("Bet: 5,000");
        start.tap("Start Game");
        assertEquals(ScreenId.POPUP_DIALOG, start.screen().getScreenId());
        start.back();

        start.server.tournaments.get("24hr").end = 0;
        start.tap("<< Prev");
        until("Daily Tournament");
        start.run(1000);
        start.tap("Start Game");
        assertNotNull(start.find("The tournament has ended"));
        assertEquals(0, start.server.received("tournament_accept").size());
        assertEquals(1000, LocalProfile.getInstance().getChips());
    }

    @Test
    public void claimsEachPrizeOnce() throws Exception {
        String me = openTournaments();
        GameServer.Tournament hourly = start.server.tournaments.get("1hr");
        GameServer.Tournament daily = start.server.tournaments.get("24hr");
        hourly.scores.put("7", 300);
        hourly.scores.put(me, 250);
        hourly.end = 0;
        daily.scores.put(me, 90);
        daily.end = 0;

        // The next reply says a prize waits: the hourly one, second place.
        start.tap("Next >>");
        until("You took place 2 in the Hourly Tournament!");
        assertTrue(start.screen() instanceof TournamentPrizeScreen);
        assertNotNull(start.find("1,000"));
        start.tap("Claim");
        until(() -> start.screen() instanceof GiftScreen);
        assertEquals(2000, LocalProfile.getInstance().getChips());
        assertEquals(15, LocalProfile.getInstance().getAddRolls());

        // Claiming the same prize again is refused and grants nothing.
        ServerApi.claimTournamentPrize(hourly.id);
        until("There is no prize to claim");
        assertEquals(2000, LocalProfile.getInstance().getChips());

        // Closing the gift shows the daily prize that waits next: first place.
        start.back();
        start.back();
        until("You took place 1 in the Daily Tournament!");
        start.tap("Claim");
        until(() -> LocalProfile.getInstance().getChips() != 2000);
        assertEquals(12000, LocalProfile.getInstance().getChips());
        assertEquals(45, LocalProfile.getInstance().getAddRolls());
        assertEquals(3, start.server.received("tournament_claim_prize").size());
    }
}
