/*
 * Runs a multiplayer matchmaking screen. The constructor builds the title and loading indicator,
 * then sends a search request for the match level and mode, with this screen as the response
 * listener. onResponse fills in the match and the opponent from the server's JSON, places the
 * player card and the search icon, and starts two timers; on failure it shows the error text with
 * a back button instead. render then drives a short sequence: it waits out a random search time,
 * reveals the opponent card, waits until the card scores differ, celebrates the higher one, and
 * finally deducts the bet and switches to the game screen. Back, by key or by button, returns to
 * the previous screen.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.goalscreen.widgets.PlayerCard;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class SearchScreen extends BaseScreen implements HttpClient.ResponseListener
{
    private com.badlogic.gdx.scenes.scene2d.ui.Label titleLabel;
    /**
     * Set once the higher-scoring card has celebrated, so the celebration and the badge run a
     * single time however many frames follow.
     */
    boolean betResolved = false;
    /**
     * Shared match object. onResponse writes its title, label and opponent, and the game screen
     * later receives this same instance.
     */
    private MultiGame match;
    private LoadingIndicator loadingIndicator;
    private com.badlogic.gdx.scenes.scene2d.ui.Image searchIcon;
    /**
     * Both stay null until a successful response is parsed. render does nothing beyond the base
     * drawing until both exist.
     */
    private PlayerCard playerCard, opponentCard;
    /**
     * Seconds left of the search animation. It is drawn between 2 and 5 on success and counted
     * down in render.
     */
    private float searchTimer;
    /**
     * Starts at 2 seconds and counts down only while the cards show different scores. The
     * celebration fires when it drops below 0.5, and the bet is taken at 0 or below.
     */
    private float betTimer;
    /**
     * Built in buildWidgets but added to the stage only when the search fails.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton cancelButton;

    public SearchScreen(BaseScreen screen, MultiGame match, String mode)
    {
        super(screen.game);

        this.match = match;
        previousScreen = screen;

        // Widgets are built before the request is sent, because onResponse uses titleLabel,
        // searchIcon, cancelButton and the loading indicator.
        buildWidgets();
        layoutWidgets();

        // The match level goes with the request, and render later deducts the same value as chips.
        ServerApi.searchMultiplayer(match.getLevel(), mode, this);
    }

    @Override
    public void buildWidgets()
    {
        titleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.searchingOpponent),new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge,com.badlogic.gdx.graphics.Color.WHITE));
        titleLabel.setAlignment(Align.center); // 1 = center

        searchIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.multiplayerClock));

        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle buttonStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        buttonStyle.up = game.assets.blueButtons[1][0];
        buttonStyle.down = game.assets.blueButtons[1][1];
        buttonStyle.font = game.assets.fontLarge;
        buttonStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
        cancelButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(Texts.back), buttonStyle);
        cancelButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                // The boolean result is ignored here; only the return to previousScreen matters.
                handleBackKey();
            }
        });
    }

    @Override
    public void layoutWidgets()
    {
        // In this portrait layout, x is measured against designHeight and y against designWidth.
        // The title is centred horizontally at a tenth of the height, which is 128 when
        // designWidth is 1280.
        titleLabel.setPosition(designHeight / 2, designWidth / 10, Align.center);
        stage.addActor(titleLabel);
        // The loading indicator is created here rather than in buildWidgets. It is shown centred
        // at double scale until a response removes it.
        loadingIndicator = new LoadingIndicator(game);
        loadingIndicator.setScale(2);
        loadingIndicator.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(loadingIndicator);
    }

    @Override
    public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch)
    {
        // The full-screen background is drawn without blending, so its pixels replace the cleared
        // frame. Blending is turned back on for anything drawn after it.
        batch.disableBlending();

        batch.draw(game.assets.resultBackground,0,0,designHeight,designWidth);

        batch.enableBlending();
    }

    @Override
    public BaseScreen.ScreenId getScreenId()
    {
        return BaseScreen.ScreenId.SEARCH_SCREEN;
    }

    @Override
    public boolean handleBackKey()
    {
        SoundManager.playClick();
        switchTo(previousScreen);
        // Returning false skips the base class's Gdx.app.exit() call after back.
        return false;
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        if (playerCard != null && opponentCard != null) // both loaded data
        {
            if (searchTimer <= 0) // search state is finished
            {
                // This branch runs on each frame in which the opponent card reports no avatar. It
                // swaps the title to the waiting text, removes the search icon, shows the versus
                // image and the opponent card, and sets both cards active at speed 2.
                if (opponentCard.getAvatar() == null)
                {
                    titleLabel.setText(LocalizedTexts.pick(LocalizedTexts.waitingOpponent));
                    titleLabel.setAlignment(Align.center);
                    searchIcon.remove();

                    com.badlogic.gdx.scenes.scene2d.ui.Image resultImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.multiplayerVs));
                    resultImage.setPosition(designHeight / 2, designWidth / 2, Align.center);
                    stage.addActor(resultImage);

                    opponentCard.setPosition(designHeight * 0.75f, designWidth / 2, Align.center);
                    stage.addActor(opponentCard);

                    playerCard.active = true;
                    opponentCard.active = true;
                    playerCard.speed = 2;
                    opponentCard.speed = 2;
                }
                else if (opponentCard.isReady())
                {
                    // While the scores are equal, both cards stop rolling and betTimer is not
                    // counted down.
                    if (opponentCard.score == playerCard.score)
                    {
                        opponentCard.setRolling(false);
                        playerCard.setRolling(false);
                    }
                    else // winner exists
                    {
                        // With betTimer starting at 2 and frames of 1/60 s, this fires after about
                        // 1.5 s of unequal scores. That leaves about 0.5 s of celebration before
                        // the switch.
                        if (!betResolved && betTimer < 0.5f)
                        {
                            betResolved = true;
                            if (opponentCard.score > playerCard.score)
                            {
                                opponentCard.celebrate();
                                opponentCard.badge.setShown(true);
                            }
                            else
                            {
                                playerCard.celebrate();
                                playerCard.badge.setShown(true);
                            }
                        }
                        betTimer -= delta;
                        // When the countdown ends, the level is passed to grantChips as a negative
                        // amount, for example -100 for level 100. The same match object is then
                        // handed to a new GameScreen.
                        if (betTimer <= 0)
                        {
                            // take the bet
                            LocalProfile.getInstance().grantChips(-match.getLevel(), "multiplayer_bet");
                            switchTo(new GameScreen(game, match));
                        }
                    }
                }
            }
            else // still searching
            {
                // The countdown only runs once both cards exist, so the search time starts from
                // the successful response.
                searchTimer -= delta;
            }
        }
    }

    @Override
    public void onResponse(HttpClient.Response res)
    {
        // The indicator is removed on both success and error, so the spinner does not stay up
        // after a response.
        if (loadingIndicator != null)
        {
            loadingIndicator.remove();
        }

        switch (res.status)
        {
            case VALID_SUCCESS:
                try
                {
                    // A missing key anywhere in this block jumps to the outer catch and leaves
                    // playerCard null, so render never moves on. Any fields already written to
                    // match keep their values.
                    match.title = res.json.getString("multiplayer_game_id");

                    match.label = res.json.getString("server");
                    match.opponent = new Player(res.json.getString("opponent_name"),res.json.getString("opponent_id"), Player.PlayerType.REMOTE_1);
                    // Item parsing has its own catch, so a bad or missing item list is only logged
                    // and the opponent's current cup and dice indexes stay as they are.
                    try
                    {
                        org.json.JSONArray array = res.json.getJSONArray("opponent_items");
                        for (int i = 0; i < array.length(); i++)
                        {
                            String itemId = array.getJSONObject(i).getString("id");
                            // Each item id picks the cup or dice look by its ending: white 0, red
                            // 1, black 2, gold 3. Other endings leave the index unchanged, and a
                            // later item of the same kind overrides an earlier one.
                            if (itemId.startsWith("cup"))
                            {
                                if (itemId.endsWith("white"))
                                {
                                    match.opponent.cupIndex = 0;
                                }
                                else if (itemId.endsWith("red"))
                                {
                                    match.opponent.cupIndex = 1;
                                }
                                else if (itemId.endsWith("black"))
                                {
                                    match.opponent.cupIndex = 2;
                                }
                                else if (itemId.endsWith("gold"))
                                {
                                    match.opponent.cupIndex = 3;
                                }
                            }
                            else if (itemId.startsWith("dices"))
                            {
                                if (itemId.endsWith("white"))
                                {
                                    match.opponent.diceIndex = 0;
                                }
                                else if (itemId.endsWith("red"))
                                {
                                    match.opponent.diceIndex = 1;
                                }
                                else if (itemId.endsWith("black"))
                                {
                                    match.opponent.diceIndex = 2;
                                }
                                else if (itemId.endsWith("gold"))
                                {
                                    match.opponent.diceIndex = 3;
                                }
                            }
                        }
                    }
                    catch (org.json.JSONException e)
                    {
                        GameUtils.logDebug("items opponent parsing error: " + e.getMessage());
                    }
                    // The player card gets an empty avatar string plus the user's total games and
                    // wins from the response.
                    playerCard = new PlayerCard(game, match.player, "", res.json.getInt("user_total_games"), res.json.getInt("user_total_wins"));
                    playerCard.setPosition(designHeight / 4, designWidth / 2, Align.center);
                    stage.addActor(playerCard);

                    // The search icon sits where the opponent card will appear, at three quarters
                    // of the width, until render removes it.
                    searchIcon.setPosition(designHeight * 3 / 4, designWidth * 0.47f, Align.center);
                    stage.addActor(searchIcon);

                    // For example, a draw of 3.2 keeps the search animation running for 3.2
                    // seconds of frame time.
                    searchTimer = GameUtils.randomFloat(2.0f, 5.0f); // minimum and maximum search time
                    betTimer = 2;

                    // If an opponent field is missing, only opponentCard stays null. The player
                    // card and the icon remain, but render's both-cards check keeps the screen
                    // from moving on.
                    try
                    {
                        String opponentAvatar = res.json.getString("opponent_avatar");
                        opponentCard = new PlayerCard(game, match.opponent, opponentAvatar, res.json.getInt("opponent_total_games"), res.json.getInt("opponent_total_wins"));
                    }
                    catch(org.json.JSONException e)
                    {
                        GameUtils.logDebug("opponent parsing error: " + e.getMessage());
                    }
                }
                catch (org.json.JSONException e)
                {
                    GameUtils.logDebug("search opponent parsing error: " + e.getMessage());
                }
                break;
            default: // error
                // The overridden preferred width is 80% of the horizontal design size, 576 when
                // designHeight is 720. It gives the wrapped text a fixed line length.
                com.badlogic.gdx.scenes.scene2d.ui.Label message = new com.badlogic.gdx.scenes.scene2d.ui.Label(res.message,new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge,com.badlogic.gdx.graphics.Color.WHITE)) {
                    @Override
                    public float getPrefWidth()
                    {
                        return designHeight * 0.8f;
                    }
                };
                message.setWrap(true);
                message.setAlignment(Align.center);
                message.setPosition(designHeight / 2, designWidth / 2, Align.center);

                // y is designWidth minus 0.7 of the button's getHeight(), e.g. 1280 − 70 = 1210 when getHeight()
                // is 100.
                cancelButton.setPosition(designHeight / 2, designWidth - cancelButton.getHeight() * 0.7f, Align.center);

                // The back button appears only on this path and gives the player a way out after a
                // failed search.
                stage.addActor(message);
                stage.addActor(cancelButton);
        }
    }
}
