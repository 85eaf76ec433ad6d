/*
 * Shows the end-of-match screen for a two-player round. The constructor decides win, draw or loss
 * by comparing the two scores, pays the win reward and plays music. It then builds and lays out
 * the widgets and reports the match to the server. buildWidgets must run before layoutWidgets,
 * because layout places the exit and continue buttons first and the outcome panels size themselves
 * from the continue button's position. A win shows a chip panel with a share button; a loss or
 * draw shows four face-down cards, one hiding a chip prize. Clicking a card opens it and starts a
 * timed sweep that opens the rest.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.category.Card;
import net.lannetec.yahtzee.category.Card.CardPrize;
import net.lannetec.yahtzee.category.Card.CardPrizeType;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.CategoryHeader;
import net.lannetec.yahtzee.category.Button;
import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.Player;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.platform.PlatformServices;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class MultiplayerResultScreen extends BaseScreen {

    private TextButton exitButton;
    private TextButton continueButton;
    enum Outcome {WIN, LOSE, DRAW}
    /**
     * OPEN while the timed sweep is opening cards, NONE once it has finished; the field starts as
     * null, which also counts as "not OPEN", so the first card click is accepted.
     */
    enum RevealState {OPEN, NONE}
    private CategoryCell header;
    private Array<Card> cards;
    private RevealState revealState;
    /**
     * Index of the next card the sweep will open; set to 0 when a sweep starts and again when it
     * ends.
     */
    int revealIndex;
    private MultiGame match;
    private Player localPlayer;
    private Player opponent;
    private Outcome outcome;
    /**
     * Set only on a win, to the match level times two; it stays 0 for a draw or a loss.
     */
    private int prize;

    public MultiplayerResultScreen(YahtzeeGame game, Game result) {
        super(game);
        // The round passed in must be a MultiGame; any other Game fails this cast.
        match = (MultiGame) result;
        localPlayer = result.player;
        opponent = match.opponent;

        // Only a strictly higher local score wins: local 250 against 240 at level 5 gives WIN,
        // prize 10, and a grant of 10 plus the round's minimum score. A draw or a loss grants no
        // chips here.
        if (opponent.getScore() < localPlayer.getScore()) {
            outcome = Outcome.WIN;
            prize = result.getLevel() * 2;
            LocalProfile.getInstance().grantChips(prize + result.getMinScore(), "multiplayer_win");
            SoundManager.playMusic(SoundManager.FANFARE);
        } else if (opponent.getScore() == localPlayer.getScore()) {
            outcome = Outcome.DRAW;
            SoundManager.playMusic(SoundManager.FANFARE_SAD);
        } else {
            outcome = Outcome.LOSE;
            SoundManager.playMusic(SoundManager.FANFARE_SAD);
        }
        // Layout reads header, exitButton and continueButton, which only exist after buildWidgets
        // has run.
        buildWidgets();
        layoutWidgets();

        ServerApi.submitMultiplayerResult(match);

        // The flag is set before the name check, so the popup gets a single chance: if the first
        // result screen is seen under a name not starting with "Player", it is never offered
        // again.
        if (!GamePrefs.getBoolean("was_popup")) {
            GamePrefs.setBoolean("was_popup", true);
            if (LocalProfile.getInstance().getUserName().startsWith("Player")) {
                CategoryHeader categoryHeader = new CategoryHeader(header);
                // With Align.bottom, the header's bottom centre is anchored at this point, so it
                // sits centred along the bottom edge.
                categoryHeader.setPosition(BaseScreen.designHeight/2.0f, 0, Align.bottom);
                stage.addActor(categoryHeader);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (header != null) {
            header.setupLabel();
        }

        // Continue is disabled when chips are below the match level; at level 50, 40 chips
        // disables it and 50 enables it. The continue click handler reads this state to choose
        // between a rematch and the out-of-chips dialog.
        continueButton.setDisabled(LocalProfile.getInstance().getChips() < match.getLevel());
    }

    @Override
    public void buildWidgets() {
        header = new CategoryCell(getScreen());

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = game.assets.blueButtons[2][0];
        style.down = game.assets.blueButtons[2][1];
        style.font = game.assets.fontLarge;
        style.fontColor = Color.WHITE;
        style.disabled = game.assets.greyButtons[2][0];
        style.disabledDown = game.assets.greyButtons[2][1];

        // The colour is copied so that lowering its alpha does not change the shared Color.WHITE
        // constant used as the normal font colour.
        style.disabledFontColor = new Color(style.fontColor);
        style.disabledFontColor.a = 0.7f;

        exitButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.exitLabel), style);
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // handleBackKey does the navigation and the avatar release; the exit button only
                // adds the event log.
                handleBackKey();
                if (game.platformServices != null) {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_exit");
                }
            }
        });

        continueButton = new Button(LocalizedTexts.pick(LocalizedTexts.continueText), style);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.platformServices != null) {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_continue");
                }
                // The rematch keeps the finished match's level and title. SearchScreen takes the
                // bet when the match starts.
                if (!continueButton.isDisabled()) {
                    SoundManager.playClick();
                    // This local variable named game shadows the screen's own game field, which is
                    // why the lines below qualify it as MultiplayerResultScreen.this.game.
                    MultiGame game = new MultiGame(MultiplayerResultScreen.this.game, "", match.getLevel(), null);
                    switchTo(new SearchScreen(getScreen(), game, match.title));
                    // As on exit, the opponent's own avatar is released.
                    if (!MultiplayerResultScreen.this.game.assets.gameAvatars.get(1).equals(opponent.avatar) && !MultiplayerResultScreen.this.game.assets.gameAvatars.get(0).equals(opponent.avatar)) {
                        opponent.avatar.getTexture().dispose();
                    }
                } else {
                    SoundManager.playEffect(SoundManager.WRONG_CLICK);
                    // out of chips dialog
                    if (GamePrefs.isRateNew()) {
                        // Which dialog appears depends on GamePrefs.isRateNew(): either a titled
                        // out-of-chips warning or the RATE_NO_MONEY dialog with empty texts.
                        PopupDialog.show(getScreen(), true, LocalizedTexts.pick(LocalizedTexts.warningTitle),
                                LocalizedTexts.pick(LocalizedTexts.outOfChipsMessage), null, PopupDialog.DialogType.NO_CHIPS, null, null);
                    } else {
                        PopupDialog.show(getScreen(), true, "", "", null, PopupDialog.DialogType.RATE_NO_MONEY, null, null);
                    }
                }
            }
        });
    }

    private WidgetGroup createLoseRevealPanel() {
        VerticalGroup panel = new VerticalGroup() {
            float elapsed;
            @Override
            public float getPrefWidth() {
                return BaseScreen.designHeight;
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                elapsed+= delta;
                // elapsed keeps growing while no sweep runs, so the first step fires on the frame
                // after a click. Each later step waits more than 0.15 seconds.
                if (elapsed > 0.15f && revealState == RevealState.OPEN) {
                    elapsed = 0;
                    advanceReveal();
                }
            }

            // reveals the next card, skipping one that is already open
            private void advanceReveal() {
                // Sweep trace with 4 cards and card 2 clicked: the steps open 0 and then 1. The
                // next step finds 2 already open, skips to 3 and opens it. The step after that
                // sees index 4 and stops.
                if (revealIndex >= cards.size) {
                    revealIndex = 0;
                    revealState = RevealState.NONE;
                    return;
                }

                // Only one already-open card is skipped per step, which is enough because at most
                // the clicked card is open ahead of the sweep.
                if (cards.get(revealIndex).revealed) {
                    revealIndex++;
                }

                if (revealIndex >= cards.size) {
                    revealIndex = 0;
                    revealState = RevealState.NONE;
                } else {
                    SoundManager.playEffect(SoundManager.OPEN);
                    cards.get(revealIndex++).revealed = true;
                }
            }
        };
        // With reverse(), the first actor added (the consolation label) is laid out lowest and the
        // row of cards sits above it.
        panel.reverse().bottom();
        panel.space(40);

        panel.addActor(new Label(LocalizedTexts.pick(Texts.consolationPrize), new Label.LabelStyle(game.assets.fontLarge, Color.GOLD)));

        cards = new Array<Card>();
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.down = game.assets.giftPlate;
        btnStyle.up = game.assets.giftPlate;
        btnStyle.font = game.assets.fontLarge;
        Card card;
        HorizontalGroup group = new HorizontalGroup();

        // The consolation amount is a fifth of the level, truncated: level 100 gives 20 chips,
        // while level 4 gives 0.
        CardPrize consolationPrize = new CardPrize(game, CardPrizeType.CHIPS, (int)(match.level * 0.2f));

        for (int i=0; i<4; i++) {
            card = new Card(game, "", btnStyle);
            card.interactive = false;
            card.setPosition(i * card.getWidth() + (BaseScreen.designHeight - card.getWidth()*4)/2, (BaseScreen.designWidth - card.getHeight()*4)/2);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playClick();
                    if (game.platformServices != null) {
                        game.platformServices.logEvent(getScreenId().toString() + "_consolation_prize");
                        game.platformServices.logEventOptional("consolation_clicked", null, false);
                    }
                    Card c = (Card) event.getListenerActor();
                    // Only the first click on a face-down card pays out and starts the sweep,
                    // which opens the remaining cards from index 0; a tap during the sweep does nothing.
                    if (!c.revealed && revealState != RevealState.OPEN) {
                        ((Card)event.getListenerActor()).revealed = true;
                        // Starting the sweep at 0 makes it open every other card in order; when it
                        // reaches the clicked card, that card is skipped because it is already
                        // revealed.
                        revealState = RevealState.OPEN;
                        revealIndex = 0;

                        // Only one card carries a prize; for the other three this is null and the
                        // card simply opens.
                        CardPrize prize = ((Card) event.getListenerActor()).getPrize();
                        if (prize != null) {
                            // give user the cash...
                            if (prize.type == CardPrizeType.CHIPS) {
                                LocalProfile.getInstance().grantChips(prize.amount, "consolation_prize");
                                ServerApi.syncPoints();
                                // Refreshes the header label after the grant.
                                header.setupLabel();

                                SoundManager.playMusic(SoundManager.FREE_ROLL);
                            }
                        }
                    }
                }
            });

            cards.add(card);
            group.addActor(card);
        }
        panel.addActor(group);

        // set the prize
        int prizeIndex = (int) (cards.size * GameUtils.getRandom().nextFloat());
        card = cards.get(prizeIndex);
        card.setPrize(consolationPrize);

        HorizontalGroup container = new HorizontalGroup() {
            @Override
            public float getPrefWidth() {
                return BaseScreen.designHeight;
            }

            @Override
            public float getPrefHeight() {
                // The height spans from the vertical middle, where the container's bottom is
                // anchored, up to the continue button's bottom edge. This is why the buttons must
                // be positioned before this panel is packed.
                return continueButton.getY() - BaseScreen.designWidth * 0.5f;
            }
        };
        container.center().addActor(panel);

        container.pack();
        // The bottom centre is anchored at the screen middle, so the panel fills the area between
        // the middle and the top buttons.
        container.setPosition(designHeight/2.0f, designWidth/2.0f, Align.bottom);

        return container;
    }

    private WidgetGroup createWinPanel() {
        VerticalGroup panel = new VerticalGroup() {
            @Override
            public float getPrefWidth() {
                return BaseScreen.designHeight;
            }

        };
        // Children stack upward in order of adding: the chip image at the bottom, the level label
        // above it, and the share button on top.
        panel.reverse().bottom();
        panel.space(10);

        // build the button
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = game.assets.blueButtons[2][0];
        style.down = game.assets.blueButtons[2][1];
        style.font = game.assets.fontLarge;
        style.fontColor = Color.WHITE;
        TextButton shareButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.shareResult), style);
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();

                if (game.platformServices != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("place", "multi_result");
                    game.platformServices.logEventOptional("share", map, false);

                    // The message reads the localized "won against" text, the opponent's name and
                    // the score pair, e.g. "<text> <name> (250:240)".
                    String message = LocalizedTexts.pick(Texts.wonAgainst) + " " + opponent.getName() + " (" + localPlayer.getScore() + ":" + opponent.getScore() + ")";
                    game.platformServices.shareLink(message, null, new PlatformServices.Callback() {
                        @Override
                        public void onResult(boolean result) {
                            // The toast only appears when the platform reports that sharing
                            // succeeded; failure is silent.
                            if (result) {
                                game.platformServices.showToast("Sharing complete");
                            }
                        }
                    });
                }
            }
        });

        // The gold label shows the match level, not a score.
        Label scoreLabel = new Label(String.valueOf(match.level), new Label.LabelStyle(game.assets.fontLarge, Color.GOLD));
        panel.addActor(new Actor() {
            @Override
            public void draw(Batch batch, float delta) {
                // The second draw argument is the parent alpha despite its name, so the chip image
                // fades along with its parent.
                batch.setColor(1.f, 1.f, 1.f, delta);
                game.assets.chips[4][0].draw(batch, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }

            @Override
            public float getWidth() {
                // The chip image's size is twice the drawable's minimum size, and the group uses
                // it for layout.
                return game.assets.chips[4][0].getMinWidth() * 2;
            }

            @Override
            public float getHeight() {
                return game.assets.chips[4][0].getMinHeight() * 2;
            }
        });

        panel.addActor(scoreLabel);
        panel.addActor(shareButton);


        HorizontalGroup container = new HorizontalGroup() {
            @Override
            public float getPrefWidth() {
                return BaseScreen.designHeight;
            }

            @Override
            public float getPrefHeight() {
                return continueButton.getY() - BaseScreen.designWidth * 0.5f;
            }
        };
        container.addActor(panel);

        container.pack();
        container.setPosition(designHeight/2.0f, designWidth/2.0f, Align.bottom);
        return container;
    }

    @Override
    public void layoutWidgets() {
        // The margin centres the multiplayer plate's width, and the two buttons are inset by it
        // from the left and right edges.
        float margin = (BaseScreen.designHeight - game.assets.multiplayerPlate.getWidth())/2;

        // The y value puts the button's top flush with the top edge of the design area.
        exitButton.setPosition(margin, BaseScreen.designWidth - exitButton.getHeight() - 0);
        continueButton.setPosition(BaseScreen.designHeight - continueButton.getWidth() - margin, BaseScreen.designWidth - continueButton.getHeight() - 0);

        // create results
        HorizontalGroup group = new HorizontalGroup();
        // Only the winner's row is drawn in gold: the local row on WIN, the opponent's row on
        // LOSE, and neither on DRAW.
        group.addActor(createResultRow(localPlayer, outcome == Outcome.WIN));
        group.addActor(createResultRow(opponent, outcome == Outcome.LOSE));
        group.space(0);
        group.pack();
        group.setPosition((designHeight - group.getWidth())/2, header.getHeight() * 1.5f);

        // create outcome banner
        com.badlogic.gdx.scenes.scene2d.ui.Image banner = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.resultOutcomes[outcome == Outcome.WIN ? 1:0]);
        String label = "";
        switch (outcome) {
            case WIN: label = LocalizedTexts.pick(LocalizedTexts.winLabel); break;
            case LOSE: label = LocalizedTexts.pick(LocalizedTexts.loseLabel); break;
            case DRAW: label = LocalizedTexts.pick(LocalizedTexts.drawLabel);  break;
        }

        Label outcomeLabel = new Label(label, new Label.LabelStyle(game.assets.fontLarge, Color.BLACK));
        outcomeLabel.setFontScaleX(0.9f);

        banner.setWidth(BaseScreen.designHeight);
        // The banner is placed one banner height above the top of the result rows.
        banner.setPosition((designHeight - banner.getWidth())/2, group.getY(Align.top) + banner.getHeight());

        // The label is centred on a point left of the banner's centre by 0.7 of its own width, so
        // it sits left of the middle.
        outcomeLabel.setPosition(banner.getX(Align.center) - outcomeLabel.getWidth() * 0.7f, banner.getY(Align.center), Align.center);

        WidgetGroup revealPanel = null;
        // A draw gets the same consolation-card panel as a loss.
        switch (outcome) {
            case WIN: revealPanel = createWinPanel(); break;
            case LOSE: revealPanel = createLoseRevealPanel(); break;
            case DRAW: revealPanel = createLoseRevealPanel(); break;
        }
        // Actors draw in the order they are added, so the outcome panel lies beneath the banner,
        // buttons, header and result rows.
        stage.addActor(revealPanel);

        stage.addActor(banner);
        stage.addActor(outcomeLabel);
        stage.addActor(exitButton);
        stage.addActor(continueButton);
        stage.addActor(header);
        stage.addActor(group);
    }

    private VerticalGroup createResultRow(Player player, boolean won) {
        VerticalGroup row = new VerticalGroup();
        // Reversed, the name label ends up at the bottom, the avatar in the middle and the score
        // on top.
        row.reverse().bottom();

        Label.LabelStyle details = new Label.LabelStyle(game.assets.fontLarge, won ? Color.GOLD : Color.LIGHT_GRAY);
        Label.LabelStyle score = new Label.LabelStyle(game.assets.fontSmall, won ? Color.GOLD : Color.LIGHT_GRAY);

        Label nameLabel = new Label(player.getName(), details) {
                    @Override
                    public float getPrefWidth() {
                        return BaseScreen.designHeight/2.0f;
                    }
                };
        // The preferred width is fixed at half the screen, so a long name is cut with an ellipsis
        // instead of widening the row.
        nameLabel.setEllipsis(true);
        nameLabel.setAlignment(Align.center);
        nameLabel.setFontScale(0.6f, 1.1f);

        com.badlogic.gdx.scenes.scene2d.ui.Image avatarImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(new TextureRegionDrawable(game.assets.gameAvatarBorders.get(won ? 1:0))) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // The border image is drawn first, then the player's avatar is drawn over it,
                // masked by the third shared avatar image.
                GameUtils.drawMasked(batch, game.assets.gameAvatars.get(2), player.avatar, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        };

        Label scoreValue = new Label(GameUtils.formatNumber(player.getScore(), 3), score) {
                    @Override
                    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                        // The score background is drawn centred on the label before the text, so
                        // the number appears on top of it.
                        batch.draw(game.assets.resultScoreBg, getX(Align.center) - game.assets.resultScoreBg.getWidth()/2.f, getY(Align.center) - game.assets.resultScoreBg.getHeight()/2.f);
                        super.draw(batch, parentAlpha);
                    }
                };

        scoreValue.setFontScale(0.8f, 1.5f);

        row.addActor(nameLabel);
        row.addActor(avatarImage);
        row.addActor(scoreValue);

        return row;
    }

    @Override
    public ScreenId getScreenId() {
        return ScreenId.RESULT_SCREEN_MULTI;
    }

    @Override
    public void drawContent(Batch batch) {
        // Blending is off only for the full-screen background. It is turned back on before any
        // actor draws; otherwise translucent widgets would lose their alpha.
        batch.disableBlending();
        batch.draw(game.assets.resultBackground, 0, 0, BaseScreen.designHeight, BaseScreen.designWidth);
        batch.enableBlending();
    }

    @Override
    public boolean handleBackKey() {
        SoundManager.playClick();
        switchTo(new MainScreen(game));

        // The first two avatar images belong to the shared assets and are kept. Any other opponent
        // avatar's texture is disposed here when leaving, as the continue path also does.
        if (!game.assets.gameAvatars.get(1).equals(opponent.avatar) && !game.assets.gameAvatars.get(0).equals(opponent.avatar)) {
            opponent.avatar.getTexture().dispose();
        }

        return false;
    }
}
