package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.utils.a_2;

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
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.platform.PlatformServices;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Result screen for a finished multiplayer match: settles chips for a win, reports the result to
 * the server and offers a rematch at the same level.
 */
public class MultiplayerResultScreen extends BaseScreen {

    private m exitButton;
    private m continueButton;
    enum Outcome {WIN, LOSE, DRAW}
    enum RevealState {OPEN, NONE}
    private CategoryCell header;
    private a_2<Card> cards;
    private RevealState revealState;
    int revealIndex;
    private MultiGame match;
    private Player localPlayer;
    private Player opponent;
    private Outcome outcome;
    private int prize;

    public MultiplayerResultScreen(YahtzeeGame game, Game result) {
        super(game);
        // The round passed in must be a MultiGame; any other Game fails this cast.
        match = (MultiGame) result;
        localPlayer = result.player;
        opponent = match.opponent;

        // Only a strictly higher local score counts as a win, and an equal score is a draw.
        if (opponent.getScore() < localPlayer.getScore()) {
            outcome = Outcome.WIN;
            // The payout is twice the level plus the round's minimum score; at level 10 that is 20
            // chips plus getMinScore(). Draws and losses get no chips here.
            prize = result.getLevel() * 2;
            Profile2.getInstance().grantChips(prize + result.getMinScore(), "multiplayer_win");
            SoundManager.playMusic(SoundManager.FANFARE);
        } else if (opponent.getScore() == localPlayer.getScore()) {
            outcome = Outcome.DRAW;
            SoundManager.playMusic(SoundManager.FANFARE_SAD);
        } else {
            outcome = Outcome.LOSE;
            SoundManager.playMusic(SoundManager.FANFARE_SAD);
        }
        // buildWidgets must run first: layoutWidgets reads header, and the panels it creates read
        // continueButton.
        buildWidgets();
        layoutWidgets();

        ServerApi.submitMultiplayerResult(match);

        // The flag is set before the name check, so the popup is considered only once, even if the
        // name does not start with "Player" that time.
        if (!GamePrefs.getBoolean("was_popup")) {
            GamePrefs.setBoolean("was_popup", true);
            if (Profile2.getInstance().getUserName().startsWith("Player")) {
                CategoryHeader categoryHeader = new CategoryHeader(header);
                categoryHeader.a(BaseScreen.designHeight/2.0f, 0, 4);
                stage.b(categoryHeader);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (header != null) {
            header.setupLabel();
        }

        // This is checked on every show rather than once at build time, so it uses the chip
        // balance when the screen appears. A balance exactly equal to the level passes.
        continueButton.e(Profile2.getInstance().getChips() < match.getLevel());
    }

    @Override
    public void buildWidgets() {
        header = new CategoryCell(getScreen());

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.a = game.screenManager.blueButtons[2][0];
        style.b = game.screenManager.blueButtons[2][1];
        style.s = game.screenManager.fontLarge;
        style.t = b.c;
        style.f = game.screenManager.greyButtons[2][0];
        style.m = game.screenManager.greyButtons[2][1];

        style.y = new b(style.t);
        style.y.L = 0.7f;

        exitButton = new m(LocalizedTexts.pick(LocalizedTexts.exitLabel), style);
        exitButton.a(new d() {
            @Override
            public void b(f event, float x, float y) {
                // The exit button reuses the back-key path, so both leave for MainScreen in the
                // same way.
                handleBackKey();
                if (game.platformServices != null) {
                    game.platformServices.showToast(getScreenId().toString() + "_btn_exit");
                }
            }
        });

        continueButton = new Button(LocalizedTexts.pick(LocalizedTexts.continueText), style);
        continueButton.a(new d() {
            @Override
            public void b(f event, float x, float y) {
                if (game.platformServices != null) {
                    game.platformServices.showToast(getScreenId().toString() + "_btn_continue");
                }
                // The rematch keeps the finished match's level and title. SearchScreen takes the
                // bet when the match starts.
                if (!continueButton.N()) {
                    SoundManager.playClick();
                    MultiGame game = new MultiGame(MultiplayerResultScreen.this.game, "", match.getLevel(), null);
                    switchTo(new SearchScreen(getScreen(), game, match.title));
                    // As on exit, the opponent's own avatar is released.
                    if (!MultiplayerResultScreen.this.game.screenManager.gameAvatars.a(1).equals(opponent.avatar) && !MultiplayerResultScreen.this.game.screenManager.gameAvatars.a(0).equals(opponent.avatar)) {
                        opponent.avatar.m().d();
                    }
                } else {
                    SoundManager.playEffect(SoundManager.WRONG_CLICK);
                    // out of chips dialog
                    if (GamePrefs.isRateNew()) {
                        PopupDialog.show(getScreen(), true, LocalizedTexts.pick(LocalizedTexts.warningTitle),
                                LocalizedTexts.pick(LocalizedTexts.outOfChipsMessage), null, PopupDialog.DialogType.NO_CHIPS, null, null);
                    } else {
                        PopupDialog.show(getScreen(), true, "", "", null, PopupDialog.DialogType.RATE_NO_MONEY, null, null);
                    }
                }
            }
        });
    }

    /**
     * Builds the consolation panel used after both a loss and a draw. It shows four face-down
     * cards, and one of them holds a chip prize.
     */
    private r createLoseRevealPanel() {
        p panel = new p() {
            float elapsed;
            @Override
            public float P() {
                return BaseScreen.designHeight;
            }

            @Override
            public void a(float delta) {
                super.a(delta);
                elapsed+= delta;
                // While revealState is OPEN, another card is turned every 0.15 s. elapsed is reset
                // to 0 rather than reduced, so any time past 0.15 s is dropped.
                if (elapsed > 0.15f && revealState == RevealState.OPEN) {
                    elapsed = 0;
                    advanceReveal();
                }
            }

            // reveals the next card, skipping one that is already open
            private void advanceReveal() {
                if (revealIndex >= cards.b) {
                    revealIndex = 0;
                    revealState = RevealState.NONE;
                    return;
                }

                if (cards.a(revealIndex).revealed) {
                    revealIndex++;
                }

                if (revealIndex >= cards.b) {
                    revealIndex = 0;
                    revealState = RevealState.NONE;
                } else {
                    SoundManager.playEffect(SoundManager.OPEN);
                    cards.a(revealIndex++).revealed = true;
                }
            }
        };
        panel.N();
        panel.h(40);

        panel.b(new i(LocalizedTexts.pick(Texts.consolationPrize), new i.a(game.screenManager.fontLarge, b.t)));

        cards = new a_2<Card>();
        m.a btnStyle = new m.a();
        btnStyle.b = game.screenManager.giftPlate;
        btnStyle.a = game.screenManager.giftPlate;
        btnStyle.s = game.screenManager.fontLarge;
        Card card;
        e group = new e();

        // Casting truncates the result. Level 10 gives 2 chips, and any level below 5 gives 0.
        CardPrize consolationPrize = new CardPrize(game, CardPrizeType.CHIPS, (int)(match.level * 0.2f));

        for (int i=0; i<4; i++) {
            card = new Card(game, "", btnStyle);
            card.interactive = false;
            card.a(i * card.o() + (BaseScreen.designHeight - card.o()*4)/2, (BaseScreen.designWidth - card.p()*4)/2);
            card.a(new d() {
                @Override
                public void b(f event, float x, float y) {
                    SoundManager.playClick();
                    if (game.platformServices != null) {
                        game.platformServices.showToast(getScreenId().toString() + "_consolation_prize");
                        game.platformServices.logEventOptional("consolation_clicked", null, false);
                    }
                    Card c = (Card) event.d();
                    // Only the first click on a face-down card pays out and starts the sweep,
                    // which opens the remaining cards from index 0; a tap during the sweep does nothing.
                    if (!c.revealed && revealState != RevealState.OPEN) {
                        ((Card)event.d()).revealed = true;
                        revealState = RevealState.OPEN;
                        revealIndex = 0;

                        CardPrize prize = ((Card) event.d()).getPrize();
                        // Only one card is given a prize, so the other cards reach here with no
                        // prize and pay nothing.
                        if (prize != null) {
                            // give user the cash...
                            if (prize.type == CardPrizeType.CHIPS) {
                                Profile2.getInstance().grantChips(prize.amount, "consolation_prize");
                                // After the chips are granted, the points are synced with the
                                // server and the header label is refreshed so the new balance
                                // shows at once.
                                ServerApi.syncPoints();
                                header.setupLabel();

                                SoundManager.playMusic(SoundManager.FREE_ROLL);
                            }
                        }
                    }
                }
            });

            cards.a(card);
            group.b(card);
        }
        panel.b(group);

        // set the prize
        int prizeIndex = (int) (cards.b * GameUtils.getRandom().nextFloat());
        card = cards.a(prizeIndex);
        card.setPrize(consolationPrize);

        e container = new e() {
            @Override
            public float P() {
                return BaseScreen.designHeight;
            }

            @Override
            public float Q() {
                // This depends on continueButton, which buildWidgets must have created before this
                // panel is laid out.
                return continueButton.n() - BaseScreen.designWidth * 0.5f;
            }
        };
        container.U().b(panel);

        container.ae();
        container.a(designHeight/2.0f, designWidth/2.0f, 4);

        return container;
    }

    /**
     * Builds the win panel: a confetti image, the match level and a share button.
     */
    private r createWinPanel() {
        p panel = new p() {
            @Override
            public float P() {
                return BaseScreen.designHeight;
            }

        };
        panel.N();
        panel.h(10);

        // build the button
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.a = game.screenManager.blueButtons[2][0];
        style.b = game.screenManager.blueButtons[2][1];
        style.s = game.screenManager.fontLarge;
        style.t = b.c;
        m shareButton = new m(LocalizedTexts.pick(LocalizedTexts.shareResult), style);
        shareButton.a(new d() {
            @Override
            public void b(f event, float x, float y) {
                SoundManager.playClick();

                if (game.platformServices != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("place", "multi_result");
                    game.platformServices.logEventOptional("share", map, false);

                    // The share message reads like "<wonAgainst> <opponent> (250:180)", with the
                    // local score first.
                    String message = LocalizedTexts.pick(Texts.wonAgainst) + " " + opponent.getName() + " (" + localPlayer.getScore() + ":" + opponent.getScore() + ")";
                    game.platformServices.uploadData(message, null, new PlatformServices.Callback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                game.platformServices.playSound("Sharing complete");
                            }
                        }
                    });
                }
            }
        });

        i scoreLabel = new i(String.valueOf(match.level), new i.a(game.screenManager.fontLarge, b.t));
        panel.b(new b_2() {
            @Override
            public void a(a batch, float delta) {
                batch.a(1.f, 1.f, 1.f, delta);
                game.screenManager.chips[4][0].a(batch, m(), n(), t(), u(), o(), p(), v(), w(), x());
            }

            @Override
            public float o() {
                // The confetti is drawn at twice the size of its frame.
                return game.screenManager.chips[4][0].e() * 2;
            }

            @Override
            public float p() {
                return game.screenManager.chips[4][0].f() * 2;
            }
        });

        panel.b(scoreLabel);
        panel.b(shareButton);


        e container = new e() {
            @Override
            public float P() {
                return BaseScreen.designHeight;
            }

            @Override
            public float Q() {
                return continueButton.n() - BaseScreen.designWidth * 0.5f;
            }
        };
        container.b(panel);

        container.ae();
        container.a(designHeight/2.0f, designWidth/2.0f, 4);
        return container;
    }

    @Override
    public void layoutWidgets() {
        float margin = (BaseScreen.designHeight - game.screenManager.multiplayerPlate.d())/2;

        exitButton.a(margin, BaseScreen.designWidth - exitButton.p() - 0);
        continueButton.a(BaseScreen.designHeight - continueButton.o() - margin, BaseScreen.designWidth - continueButton.p() - 0);

        // create results
        e group = new e();
        // Only the winner's row is highlighted. On a draw, both rows use the non-winning style.
        group.b(createResultRow(localPlayer, outcome == Outcome.WIN));
        group.b(createResultRow(opponent, outcome == Outcome.LOSE));
        group.h(0);
        group.ae();
        group.a((designHeight - group.o())/2, header.p() * 1.5f);

        // create outcome banner
        com.badlogic.gdx.f.a.b.f banner = new com.badlogic.gdx.f.a.b.f(game.screenManager.resultOutcomes[outcome == Outcome.WIN ? 1:0]);
        String label = "";
        switch (outcome) {
            case WIN: label = LocalizedTexts.pick(LocalizedTexts.winLabel); break;
            case LOSE: label = LocalizedTexts.pick(LocalizedTexts.loseLabel); break;
            case DRAW: label = LocalizedTexts.pick(LocalizedTexts.drawLabel);  break;
        }

        i outcomeLabel = new i(label, new i.a(game.screenManager.fontLarge, b.b));
        outcomeLabel.h(0.9f);

        banner.d(BaseScreen.designHeight);
        // The banner's position depends on group, so group must be laid out before it.
        banner.a((designHeight - banner.o())/2, group.b(2) + banner.p());

        outcomeLabel.a(banner.a(1) - outcomeLabel.o() * 0.7f, banner.b(1), 1);

        r revealPanel = null;
        switch (outcome) {
            case WIN: revealPanel = createWinPanel(); break;
            case LOSE: revealPanel = createLoseRevealPanel(); break;
            // A draw gets the same consolation cards as a loss.
            case DRAW: revealPanel = createLoseRevealPanel(); break;
        }
        stage.b(revealPanel);

        stage.b(banner);
        stage.b(outcomeLabel);
        stage.b(exitButton);
        stage.b(continueButton);
        stage.b(header);
        stage.b(group);
    }

    private p createResultRow(Player player, boolean won) {
        p row = new p();
        row.N();

        i.a details = new i.a(game.screenManager.fontLarge, won ? b.t : b.d);
        i.a score = new i.a(game.screenManager.fontSmall, won ? b.t : b.d);

        i nameLabel = new i(player.getName(), details) {
                    @Override
                    public float P() {
                        return BaseScreen.designHeight/2.0f;
                    }
                };
        nameLabel.d(true);
        nameLabel.d(1);
        nameLabel.f(0.6f, 1.1f);

        com.badlogic.gdx.f.a.b.f avatarImage = new com.badlogic.gdx.f.a.b.f(new k(game.screenManager.gameAvatarBorders.a(won ? 1:0))) {
            @Override
            public void a(a batch, float parentAlpha) {
                super.a(batch, parentAlpha);
                GameUtils.drawMasked(batch, game.screenManager.gameAvatars.a(2), player.avatar, m(), n(), t(), u(), o(), p(), v(), w(), x());
            }
        };

        i scoreValue = new i(GameUtils.formatNumber(player.getScore(), 3), score) {
                    @Override
                    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                        batch.a(game.screenManager.resultScoreBg, a(1) - game.screenManager.resultScoreBg.d()/2.f, b(1) - game.screenManager.resultScoreBg.e()/2.f);
                        super.a(batch, parentAlpha);
                    }
                };

        scoreValue.f(0.8f, 1.5f);

        row.b(nameLabel);
        row.b(avatarImage);
        row.b(scoreValue);

        return row;
    }

    @Override
    public ScreenId getScreenId() {
        return ScreenId.RESULT_SCREEN_MULTI;
    }

    @Override
    public void drawContent(a batch) {
        batch.g();
        batch.a(game.screenManager.resultBackground, 0, 0, BaseScreen.designHeight, BaseScreen.designWidth);
        batch.h();
    }

    @Override
    public boolean handleBackKey() {
        SoundManager.playClick();
        switchTo(new MainScreen(game));

        // Shared avatar frames 0 and 1 are left alone, so this call runs only on an avatar that
        // belongs to this opponent.
        if (!game.screenManager.gameAvatars.a(1).equals(opponent.avatar) && !game.screenManager.gameAvatars.a(0).equals(opponent.avatar)) {
            opponent.avatar.m().d();
        }

        return false;
    }
}
