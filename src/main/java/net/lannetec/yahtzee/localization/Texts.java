/*
 * Holds the game's interface texts as arrays with one entry per language. Single texts are
 * String[] for LocalizedTexts.pick, and numbered groups are String[][] for pickAt. Every array
 * here has one language, so pick resets any higher locale index to 0. Tokens such as %goal% are
 * plain text, and pick returns them unchanged.
 */
package net.lannetec.yahtzee.localization;

public interface Texts
{
	String[] quitConfirm = { "Hey!\n\nAre you sure you want to quit?" };
	String[] promoHint = { "Visit our FB page to get promo codes" };
	/**
	 * Entries are in tutorial order, so pickAt indexes 0 to 4. Index 5 or more throws
	 * ArrayIndexOutOfBoundsException with "Tap Cup to roll dice" in its message.
	 */
	String[][] tutorialSteps = { { "Tap Cup to roll dice", "Select correct dice", "Tap Cup to roll dice again", "Tap Collect to save result", "Good Luck!" } };
	String[] rateGameTitle = { "Rate Game" };
	String[] rateGameMessage = { "Do you like Yahtzee?\nPlease, rate our game!" };
	String[][] rateButtons = { { "Rate", "Later" } };
	String[] warningTitle = { "Warning!" };
	String[] outOfChipsMessage = { "You are run out of chips to play the game. Want to buy more?" };
	/**
	 * Carries the %chips_count% and %dice_count% tokens and the \n line breaks as they stand.
	 */
	String[] rateRewardMessage = { "Rate us 5 stars \n and get %chips_count% chips \n and %dice_count% Add Rolls." };
	String[] rateRewardTitle = { "Rate us 5 stars" };
	String[] specialBonusText = { "get special bonus" };
	String[] tournamentEndedMessage = { "The tournament has ended" };
	String[] resetTimerChipsMessage = { "You are run out of chips to reset the timer. Want to buy more?" };
	String[] buyChipsMessage = { "You are run out of chips to buy it. Want to buy more?" };
	/**
	 * Carries the %name% and %price% tokens.
	 */
	String[] buyItemConfirm = { "Are you sure you want to buy %name% for %price% chips?" };
	/**
	 * Index 0 is a connection problem, 1 a general failure and 2 no running tournaments.
	 */
	String[][] networkErrors = { { "Check your Internet connection and try again...", "Sorry! Something goes wrong... Please, try again later...", "Sorry... All tournaments have ended..." } };
	/**
	 * Callers pick hints by index 0 to 6 in this order, so adding an entry in the middle shifts
	 * every later index.
	 */
	String[][] gameHints = { { "Select category first", "Yahtzee!", "No Add Rolls", "Throw dice first", "All dice on held", "Limit Add Rolls", "Opponent time. Please wait" } };
	String[] confirm = { "Confirm" };
	String[] pause = { "Pause" };
	/**
	 * Order is single player, multiplayer, tournament.
	 */
	String[][] gameModes = { { "Single player", "Multiplayer", "Tournament" } };
	String[] ok = { "Ok" };
	String[] yes = { "Yes" };
	String[] no = { "No" };
	String[] purchase = { "Purchase" };
	String[] nicknamePrompt = { "Enter Your nickname" };
	String[] submit = { "Submit" };
	String[] error = { "Error!" };
	String[] loggedInAs = { "You logged in as" };
	String[] logoutFb = { "Logout FB" };
	String[] facebook = { "Facebook" };
	String[] back = { "Back" };
	String[] specialOffer = { "Special Offer" };
	String[] buyAddRolls = { "Buy Add Rolls" };
	String[] expiresIn = { "Expires in" };
	String[] endGame = { "End Game" };
	String[] sound = { "Sound" };
	String[] music = { "Music" };
	String[] resume = { "Resume" };
	String[] surrender = { "Surrender" };
	String[] help = { "Help" };
	String[] on = { "On" };
	String[] off = { "Off" };
	String[] startGame = { "Start Game" };
	String[] goalLabel = { "Goal" };
	String[] bet = { "Bet" };
	String[] timeLeft = { "Time Left" };
	String[] prev = { "Prev" };
	String[] next = { "Next" };
	String[] loading = { "Loading..." };
	String[] exit = { "Exit" };
	String[] continueText = { "Continue" };
	String[] today = { "Today" };
	String[] week = { "Week" };
	String[] allTime = { "All Time" };
	String[] winLabel = { "WIN" };
	String[] drawLabel = { "DRAW" };
	String[] loseLabel = { "YOU LOSE" };
	String[] consolationPrize = { "Consolation Prize" };
	String[] playAgain = { "Play Again" };
	String[] yourScores = { "Your scores" };
	String[] currentPosition = { "Current position" };
	String[] rankingNote = { "Ranking can be changed\nbefore the end of the tournament" };
	String[] bonusNotReady = { "Bonus is not ready" };
	String[] selectCellHint = { "Select cell to get extra bonus" };
	String[] giftField = {"GIFT FIELD"};
	String[] playNowFor = { "Play now for" };
	String[] resetTimerFree = { "Reset timer for free" };
	String[] noVideoError = { "No video loaded. Please, try after few seconds" };
	String[] playerInfo = {"Player Info"};
	String[] change = {"Change"};
	/**
	 * The four stats groups below are each read by index, so their order matters.
	 */
	String[][] totalGamesStats = { { "Total Games", "Best Result", "Best Round"} };
	String[][] gameStats = { { "Games", "Wins", "Loses", "% Wins"} };
	String[][] placesStats = { { "1st Places", "2nd Places", "3rd Places", "Games"} };
	String[][] chipsStats = { { "Chips", "Add Rolls", "Promo"} };
	String[] buy = {"Buy"};
	String[] enterPromo = { "Enter promo code" };
	String[] promoCode = { "promo code" };
	String[] searchingOpponent = { "Looking for opponent..." };
	String[] waitingOpponent = { "Waiting for opponent..." };
	String[] contactUs = { "Contact Us" };
	String[] removeAds = { "Remove ADS" };
	String[] restorePurchases = { "Restore purchases" };
	String[] notification = { "Notification" };
	String[] settings = { "Settings" };
	String[] rewardLabel = { "Your reward:" };
	String[] claim = { "Claim" };
	String[] shareResult = { "Share Result" };
	String[] selected = { "Selected" };
	String[] tapToSelect = { "Tap to select" };
	/**
	 * Spans three lines and carries the %goal% token.
	 */
	String[] goalFormat = { "GOAL\n%goal%\npoints" };
	String[] prize = { "PRIZE" };
	String[] bonusReadyMessage = {"Your bonus is ready. Try to get it."};
	String[] bonus = { "Bonus" };
	String[] rulesText = { "The game is very simple, look at the rules!" };
	String[] dontGo = { "Don't go!" };
	String[] view = { "View" };
	String[] exitLabel = { "Exit" };
	String[] wonAgainst = { "I won against" };
	/**
	 * Carries the %count%, %scores% and %prize% tokens.
	 */
	String[] wonPlaceShare = { "I won %count% place with %scores% points in tournament and get %prize% chips!" };
	/**
	 * Carries the %count% token.
	 */
	String[] shareReward = { "Share to get %count% chips!" };
	String[] pasteCommentText = { "Please paste the text in the comment!" };
	String[] awards = { "Awards" };
	String[] pretenders = { "Pretendents" };
	String[] hallOfFame = { "Hall Of Fame" };
	String[] dotSuffix = { "d." };
	String[] grandTotal = { "Grand Total" };
	String[] firstLaunch = { "First Launch" };
	String[] firstLaunchMessage = { "It is your first launch this game. Do you want to see little tutorial?" };
	String[] changeNameHint = { "You can change your name" };
}
