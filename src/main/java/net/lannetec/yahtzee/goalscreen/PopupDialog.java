package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.b;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * A full screen that draws previousScreen underneath, dims it, and shows one of the DialogType
 * layouts on top. Accept, decline and back all return to previousScreen.
 */
public class PopupDialog extends BaseScreen {
    private com.badlogic.gdx.graphics.glutils.r shapeRenderer;
    private DialogType type;
    private boolean cancelable;

    public PopupDialog(BaseScreen _previousScreen, boolean _cancelable, String _title, String _content, b_2 _extraActor, DialogType _type) {
        super(_previousScreen.game);
        previousScreen = _previousScreen;
        cancelable = _cancelable;
        type = _type;
        transparent = true;

        shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
        shapeRenderer.a(true);

        // RATE, FAST_EXIT, RATE_NO_MONEY and ENTER_NAME build their own texts and ignore _title
        // and _content. Only PROMO uses _extraActor.
        switch (type) {
            case DIALOG:
                showDialog(_title, _content);
                break;
            case ERROR:
                showError(_title, _content);
                break;
            case ENTER_NAME:
                // Any fb_auth of 0 or below counts as not logged in. logCallback writes 1 and
                // logout writes 0.
                if (GamePrefs.getLong("fb_auth") <= 0) {
                    showEnterName();
                } else {
                    showLogoutFacebook();
                }
                break;
            case NO_CHIPS:
                showNoChips(_title, _content);
                break;
            case NO_DICES:
                showNoDices(_title, _content);
                break;
            case PROMO:
                showConfirm(_title, _content, _extraActor);
                break;
            case RATE:
                showRate(LocalizedTexts.pick(LocalizedTexts.rateGameTitle),
                        LocalizedTexts.pick(LocalizedTexts.rateGameMessage));
                break;
            case FAST_EXIT:
                showFastExit();
                break;
            case RATE_NO_MONEY:
                showRateNoMoney();
                break;
        }
    }

    private void showRateNoMoney() {
        final r table = new r();
        table.d(game.screenManager.popups.a(0).d());
        table.e(game.screenManager.popups.a(0).d());

        // The numbers substituted into the text must stay equal to the amounts granted by the OK
        // button (500 chips, 3 rolls), or the message promises a different reward.
        String text = LocalizedTexts.pick(LocalizedTexts.rateRewardMessage)
                .replaceAll("%chips_count%", "500")
                .replaceAll("%dice_count%", "3");

        i contentLabel = new i(text, new i.a(game.screenManager.fontLarge, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        contentLabel.d(1);
        contentLabel.c(true);
        contentLabel.a((table.o() - contentLabel.o()) / 2, table.p() * 0.02f);
        table.b(contentLabel);

        b_2 chipView = new b_2() {
            com.badlogic.gdx.graphics.g2d.k icon = game.screenManager.packList.a(6);

            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                super.a(batch, parentAlpha);

                // The background is drawn 20 beyond n() and 40 longer than p(), so it overhangs
                // both ends by 20. For p() of 80 it spans from n()-20 to n()+100.
                batch.a(game.screenManager.betStrip,
                        m(), n() - 20,
                        t(), u(),
                        o(), p() + 40,
                        v(), w(),
                        x());

                batch.a(icon,
                        a(1) - icon.d() / 2,
                        b(1) - icon.e() / 2,
                        icon.d(), icon.e());
            }

            @Override
            public float p() {
                return icon.e() * 0.8f;
            }
        };
        chipView.d(table.o());
        chipView.e(chipView.p());
        // This placement reads contentLabel.b(2), so the label must be positioned before this
        // line.
        chipView.a((table.o() - chipView.o()) / 2, contentLabel.b(2) + 15);
        table.b(chipView);

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m laterButton = new m(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 1), buttonsStyle);
        laterButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                // onDecline switches back first, and the shop is then opened from previousScreen.
                // The later button therefore leads to the shop rather than just closing.
                onDecline();

                // pendingSection is assigned before HallFameTabsScreen is constructed or reused,
                // so the CHIPS tab is already set when it is shown.
                HallFameTabsScreen.pendingSection = ShopPanel.ShopTab.CHIPS;
                // The cast in the else branch relies on HEADER_STORE_SCREEN being reported only by
                // a HallFameTabsScreen. In that case the existing screen is reused instead of
                // stacking a new one.
                if (previousScreen.getScreenId() != ScreenId.HEADER_STORE_SCREEN) {
                    previousScreen.switchTo(new HallFameTabsScreen(previousScreen, CategoryCell.CelebrationType.SHOP));
                } else {
                    ((HallFameTabsScreen)previousScreen).selectTab(CategoryCell.CelebrationType.SHOP);
                }
                if (game.analytics != null) {
                    // Click keys are screen id, dialog type and a suffix joined by underscores,
                    // for example "<screen>_RATE_NO_MONEY_btn_later". Renaming an enum constant
                    // changes the reported key.
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_later");
                }
            }
        });

        m okButton = new m(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 0), buttonsStyle);
        okButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                GamePrefs.setRateNew(true);
                // The rate flag is stored before granting. Points are synced to the server after
                // both grants so that one sync carries both.
                Profile2.getInstance().grantChips(500, "for_rate");
                Profile2.getInstance().grantAddRolls(3, "for_rate");
                ServerApi.syncPoints();

                f_2.f.a(YahtzeeGame.lastError);

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_rate");
                    game.platformServices.logEventOptional("rate_clicked", null, false);
                }
            }
        });

        // The two buttons meet at table.o()/2. One is shifted back by its own o(), the other
        // starts there, and both sit at 0.98 of table.p() minus their own p().
        laterButton.a(table.o()/2 - laterButton.o(), table.p() * 0.98f - laterButton.p());
        okButton.a(table.o()/2, table.p() * 0.98f - okButton.p());

        table.b(okButton);
        table.b(laterButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);

        if (game.analytics != null) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("from_screen", previousScreen.getScreenId().toString());
            game.platformServices.logEventOptional("no_money_rate_dlg", eventParams, false);
        }
    }

    private void showFastExit() {
        final r table = new r();
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        i titleLabel = new i(LocalizedTexts.pick(Texts.dontGo), new i.a(game.screenManager.fontLarge, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        titleLabel.d(1);
        titleLabel.c(true);
        titleLabel.a((table.o() - titleLabel.o()) / 2, table.p() * 0.15f);
        table.b(titleLabel);

        i contentLabel = new i(LocalizedTexts.pick(Texts.rulesText), new i.a(game.screenManager.fontLarge, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        contentLabel.d(1);
        contentLabel.c(true);
        contentLabel.a((table.o() - contentLabel.o()) / 2, table.p() * 0.41f);
        table.b(contentLabel);

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pick(LocalizedTexts.exitLabel), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    // The exit button calls onAccept but is reported as "no_show_help", and the
                    // view button below calls onDecline as "show_help".
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_no_show_help");
                }
            }
        });

        m noButton = new m(LocalizedTexts.pick(LocalizedTexts.view), buttonsStyle);
        noButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onDecline();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_show_help");
                }
            }
        });

        // Here the accepting button sits on the lower side of table.o()/2. In the other two-button
        // dialogs the accepting button starts at table.o()/2.
        yesButton.a(table.o()/2 - yesButton.o(), table.p() * 0.78f - yesButton.p()/2);
        noButton.a(table.o()/2, table.p() * 0.78f - noButton.p()/2);

        table.b(yesButton);
        table.b(noButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);

        if (game.analytics != null) {
            game.platformServices.logEventOptional("fast_exit_popup_shown", null, false);
        }
    }

    private void showRate(String _title, String _content) {
        final r table = new r();
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        if (_title != null && !_title.isEmpty()) {
            i titleLabel = new i(_title, new i.a(game.screenManager.fontLarge, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            titleLabel.d(1);
            titleLabel.c(true);
            titleLabel.a((table.o() - titleLabel.o()) / 2, table.p() * 0.15f);
            table.b(titleLabel);
        }
        if (_content != null && !_content.isEmpty()) {
            i contentLabel = new i(_content, new i.a(game.screenManager.fontSmall, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            contentLabel.d(1);
            contentLabel.c(true);
            contentLabel.a((table.o() - contentLabel.o()) / 2, table.p() * 0.41f);
            table.b(contentLabel);
        }

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 0), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_rate");
                    game.platformServices.logEventOptional("rate_clicked", null, false);
                }
            }
        });

        m noButton = new m(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 1), buttonsStyle);
        noButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onDecline();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_later");
                }
            }
        });

        yesButton.a(table.o()/2, table.p() * 0.78f - yesButton.p()/2);
        noButton.a(table.o()/2 - noButton.o(), table.p() * 0.78f - noButton.p()/2);

        table.b(yesButton);
        table.b(noButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);
    }

    private void showConfirm(String _title, String _content, b_2 _extraActor) {
        final r table = new r();
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        if (_title != null && !_title.isEmpty()) {
            i titleLabel = new i(_title, new i.a(game.screenManager.fontLarge, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            titleLabel.d(1);
            titleLabel.c(true);
            titleLabel.a((table.o() - titleLabel.o()) / 2, table.p() * 0.10f);
            table.b(titleLabel);
        }

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pick(LocalizedTexts.ok), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_yes");
                }
            }
        });

        // The OK button is positioned first because the extra actor is placed relative to it. The
        // content label is then placed relative to the extra actor.
        yesButton.a((table.o() - yesButton.o()) / 2, table.p() * 0.78f - yesButton.p()/2);

        if (_extraActor != null) {
            // The extra actor sits below the button with a gap of 10% of its own p(). For p() of
            // 50 that is 55 below yesButton.n().
            _extraActor.a((table.o() - _extraActor.o()) / 2, yesButton.n() - _extraActor.p() * 1.1f);
            table.b(_extraActor);
        }

        if (_content != null && !_content.isEmpty()) {
            i contentLabel = new i(_content, new i.a(game.screenManager.fontSmall, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            contentLabel.d(1);
            contentLabel.c(true);
            // Without an extra actor the content falls back to 0.41 of table.p(), the same as the
            // plain dialog.
            float y = _extraActor != null ? _extraActor.n() - contentLabel.p() * 1.2f : table.p() * 0.41f;
            contentLabel.a((table.o() - contentLabel.o()) / 2, y);
            table.b(contentLabel);
        }

        table.b(yesButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);
    }

    private void showError(String _title, String _content) {
        final r table = new r();
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        if (_title != null && !_title.isEmpty()) {
            i titleLabel = new i(_title, new i.a(game.screenManager.fontLarge, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            titleLabel.d(1);
            titleLabel.c(true);
            titleLabel.a((table.o() - titleLabel.o()) / 2, table.p() * 0.10f);
            table.b(titleLabel);
        }

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pick(LocalizedTexts.ok), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_ok");
                }
            }
        });

        yesButton.a((table.o() - yesButton.o()) / 2, table.p() * 0.78f - yesButton.p()/2);

        if (_content != null && !_content.isEmpty()) {
            i contentLabel = new i(_content, new i.a(game.screenManager.fontSmall, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            contentLabel.d(1);
            contentLabel.c(true);
            float y =  table.p() * 0.41f;
            contentLabel.a((table.o() - contentLabel.o()) / 2, y);
            table.b(contentLabel);
        }

        table.b(yesButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);
    }

    private void showNoChips(String _title, String _content) {
        final r table = new r();
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        // Title and content are used as given, with no null or empty check, unlike showDialog.
        i titleLabel = new i(_title, new i.a(game.screenManager.fontLarge, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        titleLabel.d(1);
        titleLabel.c(true);
        titleLabel.a((table.o() - titleLabel.o()) / 2, table.p() * 0.15f);
        table.b(titleLabel);

        i contentLabel = new i(_content, new i.a(game.screenManager.fontSmall, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        contentLabel.d(1);
        contentLabel.c(true);
        contentLabel.a((table.o() - contentLabel.o()) / 2, table.p() * 0.41f);
        table.b(contentLabel);

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pick(LocalizedTexts.yes), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                // Yes and no switch back directly and never call onAccept or onDecline, so no
                // callbacks from show() run for this type.
                switchTo(previousScreen);
                HallFameTabsScreen.pendingSection = ShopPanel.ShopTab.CHIPS;
                if (previousScreen.getScreenId() != ScreenId.HEADER_STORE_SCREEN) {
                    previousScreen.switchTo(new HallFameTabsScreen(previousScreen, CategoryCell.CelebrationType.SHOP));
                } else {
                    ((HallFameTabsScreen)previousScreen).selectTab(CategoryCell.CelebrationType.SHOP);
                }
            }
        });

        m noButton = new m(LocalizedTexts.pick(LocalizedTexts.no), buttonsStyle);
        noButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                switchTo(previousScreen);
            }
        });

        yesButton.a(table.o()/2, table.p() * 0.78f - yesButton.p()/2);
        noButton.a(table.o()/2 - noButton.o(), table.p() * 0.78f - noButton.p()/2);

        table.b(yesButton);
        table.b(noButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);

        if (game.analytics != null) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("from_screen", previousScreen.getScreenId().toString());
            game.platformServices.logEventOptional("no_money_dlg", eventParams, false);
        }
    }

    private void showNoDices(String _title, String _content) {
        final r table = new r();
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        i titleLabel = new i(_title, new i.a(game.screenManager.fontLarge, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        titleLabel.d(1);
        titleLabel.c(true);
        titleLabel.a((table.o() - titleLabel.o()) / 2, table.p() * 0.15f);
        table.b(titleLabel);

        i contentLabel = new i(_content, new i.a(game.screenManager.fontSmall, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        contentLabel.d(1);
        contentLabel.c(true);
        contentLabel.a((table.o() - contentLabel.o()) / 2, table.p() * 0.41f);
        table.b(contentLabel);

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pick(LocalizedTexts.yes), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                // This has the same flow as showNoChips and also opens the CHIPS tab.
                switchTo(previousScreen);
                HallFameTabsScreen.pendingSection = ShopPanel.ShopTab.CHIPS;
                if (previousScreen.getScreenId() != ScreenId.HEADER_STORE_SCREEN) {
                    previousScreen.switchTo(new HallFameTabsScreen(previousScreen, CategoryCell.CelebrationType.SHOP));
                } else {
                    ((HallFameTabsScreen)previousScreen).selectTab(CategoryCell.CelebrationType.SHOP);
                }
            }
        });

        m noButton = new m(LocalizedTexts.pick(LocalizedTexts.no), buttonsStyle);
        noButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                switchTo(previousScreen);
            }
        });

        yesButton.a(table.o()/2, table.p() * 0.78f - yesButton.p()/2);
        noButton.a(table.o()/2 - noButton.o(), table.p() * 0.78f - noButton.p()/2);

        table.b(yesButton);
        table.b(noButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);

        if (game.analytics != null) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("from_screen", previousScreen.getScreenId().toString());
            game.platformServices.logEventOptional("no_dices_dlg", eventParams, false);
        }
    }

    private void showDialog(String _title, String _content) {
        final r table = new r();
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        if (_title != null && !_title.isEmpty()) {
            i titleLabel = new i(_title, new i.a(game.screenManager.fontLarge, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            titleLabel.d(1);
            titleLabel.c(true);
            titleLabel.a((table.o() - titleLabel.o()) / 2, table.p() * 0.15f);
            table.b(titleLabel);
        }
        if (_content != null && !_content.isEmpty()) {
            i contentLabel = new i(_content, new i.a(game.screenManager.fontSmall, b.c)) {
                @Override
                public float P() {
                    return table.o() * 0.8f;
                }
            };
            contentLabel.d(1);
            contentLabel.c(true);
            contentLabel.a((table.o() - contentLabel.o()) / 2, table.p() * 0.41f);
            table.b(contentLabel);
        }

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[1][1];
        buttonsStyle.a =  game.screenManager.blueButtons[1][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pick(LocalizedTexts.yes), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_yes");
                }
            }
        });

        m noButton = new m(LocalizedTexts.pick(LocalizedTexts.no), buttonsStyle);
        noButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                onDecline();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_no");
                }
            }
        });

        yesButton.a(table.o()/2, table.p() * 0.78f - yesButton.p()/2);
        noButton.a(table.o()/2 - noButton.o(), table.p() * 0.78f - noButton.p()/2);

        table.b(yesButton);
        table.b(noButton);
        table.a(designHeight / 2, designWidth / 2, 1);
        stage.b(table);
    }

    private void showEnterName() {
        final p table = new p();
        table.N();
        table.k(50);
        table.h(20);
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        i titleLabel = new i(LocalizedTexts.pick(LocalizedTexts.nicknamePrompt), new i.a(game.screenManager.fontLarge, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        titleLabel.d(1);
        titleLabel.c(true);
        table.b(titleLabel);

        final n.g fieldStyle = new n.g();
        fieldStyle.e = new k(game.screenManager.popupEnterText);
        fieldStyle.a = new com.badlogic.gdx.graphics.g2d.b(game.screenManager.fontLarge.l(), game.screenManager.fontLarge.e(), game.screenManager.fontLarge.j());
        fieldStyle.b = b.c;
        fieldStyle.h = new k(game.screenManager.betCursor) {
            @Override public void a (com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
                super.a(batch, x - width / 2, y - 0.25f * height, width, height * 0.85f);
            }
        };
        fieldStyle.e.a(10); fieldStyle.e.b(10); fieldStyle.e.d(50);

        final n nameField = new n(Profile2.getInstance().getUserName(), fieldStyle) {
            @Override public float P() {
                return game.screenManager.popupEnterText.d();
            }

            @Override public float Q() {
                return game.screenManager.popupEnterText.e();
            }
        };
        nameField.a(new n.f() {
            @Override public void a(n field, char c) {
                // Pressing Enter hides the keyboard the same way the stage listener below does.
                if (c == '\n') field.T().a(false);
            }
        });

        // Hide the keyboard when touching anywhere outside the name field
        stage.a(new d() {
            @Override
            public void b(f actor, float x, float y, int pointer, int button) {
                super.b(actor, x, y, pointer, button);

                if (!actor.c().equals(nameField))
                    nameField.T().a(false);
            }
        });

        m.a buttonsStyle = new m.a();
        buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[2][1];
        buttonsStyle.a =  game.screenManager.blueButtons[2][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m yesButton = new m(LocalizedTexts.pick(LocalizedTexts.change), buttonsStyle);
        yesButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                // The keyboard is hidden before onAccept switches screens, so it does not stay
                // open over the previous screen.
                nameField.T().a(false);
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_change_name");
                }

                // The request is sent after the dialog has closed. The outcome is reported only
                // through the listener.
                ServerApi.changeUserName(nameField.M(), new HttpClient.BillingListener() {
                    @Override
                    public void onResponse(HttpClient.Response _response) {
                        if (_response.status == HttpClient.ResponseStatus.VALID_SUCCESS) {
                            // The name is read from the field again when the response arrives, not
                            // when the button was pressed. An edit made while the request is
                            // pending would be stored locally but not the name that was sent.
                            Profile2.getInstance().setUserName(nameField.M());
                            ((HallFameTabsScreen)previousScreen).tabBar.tabView.refresh();
                            ((StatsScreen)((HallFameTabsScreen)previousScreen).userTab).refresh();
                            if (game.analytics != null) {
                                game.platformServices.logEventOptional("change_name", null, false);
                            }
                        } else {
                            // By now this dialog has already switched back in onAccept, so the
                            // error popup is opened over whatever getScreen() returns when the
                            // response lands.
                            PopupDialog.show(getScreen(),
                                    true,
                                    LocalizedTexts.pick(LocalizedTexts.error),
                                    _response.message,
                                    null,
                                    DialogType.ERROR,
                                    null,
                                    null);
                        }
                    }
                });
            }
        });

        m facebookButton = new m(LocalizedTexts.pick(LocalizedTexts.facebook), buttonsStyle);
        facebookButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();
                // This only closes the dialog and records the tap. The login result comes back
                // through logCallback.
                onDecline();
                nameField.T().a(false);

                if (game.analytics != null) {
                    game.platformServices.hideAds();
                }

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_facebook");
                }
            }
        });

        table.b(nameField);
        table.b(yesButton);
        table.b(facebookButton);
        table.a(designHeight / 2, designWidth / 2, 1);

        com.badlogic.gdx.f.a.b.a closeButton = new com.badlogic.gdx.f.a.b.a(
                new k(game.screenManager.popupClose.a(0)),
                new k(game.screenManager.popupClose.a(1)));
        // Close button sits on the table's top-right corner
        closeButton.a(table.a(16) - closeButton.o() * 0.9f,
                table.n() - closeButton.p() * 0.1f);
        closeButton.a(new d() {
            @Override
            public void b(final f actor, float x, float y) {
                if (game.analytics != null) {
                    game.platformServices.showToast(getScreenId().toString() + "_btn_close");
                }
                // The close button follows the same rule as the back key and does nothing unless
                // the dialog is cancelable.
                handleBackKey();
            }
        });

        // The close button is added after the table so it draws over the table's corner.
        stage.b(table);
        stage.b(closeButton);
    }

    private void showLogoutFacebook() {
        final p table = new p();
        table.N();
        table.k(50);
        table.h(20);
        table.d(game.screenManager.popups.a(1).d());
        table.e(game.screenManager.popups.a(1).d());
        i titleLabel = new i(LocalizedTexts.pick(LocalizedTexts.loggedInAs) + " " +
                Profile2.getInstance().getUserName(),
                new i.a(game.screenManager.fontLarge, b.c)) {
            @Override
            public float P() {
                return table.o() * 0.8f;
            }
        };
        titleLabel.d(1);
        titleLabel.c(true);
        table.b(titleLabel);

        b_2 imageActor = new b_2() {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                batch.a(game.screenManager.gameAvatarBorders.a(0),
                        m() + (o() - game.screenManager.gameAvatarBorders.a(0).d() * 1.5f) / 2,
                        n() + (p() - game.screenManager.gameAvatarBorders.a(0).e() * 1.5f) / 2,
                        t(), u(),
                        game.screenManager.gameAvatarBorders.a(0).d(),
                        game.screenManager.gameAvatarBorders.a(0).e(),
                        1.5f, 1.5f,
                        x());

                // The avatar is drawn through game.avatar. Logout replaces it with
                // gameAvatars.a(1).
                GameUtils.drawMasked(batch, game.screenManager.gameAvatars.a(2), game.avatar,
                        m() - o() * 0.25f, n() - p() * 0.25f,
                        t(), u(),
                        o(), p(),
                        1.5f, 1.5f,
                        x());
            }
        };

        imageActor.d(game.screenManager.gameAvatarBorders.a(0).d() * 1.2f);
        imageActor.e(game.screenManager.gameAvatarBorders.a(0).e() * 1.2f);

        m.a buttonsStyle = new m.a();
        buttonsStyle.b = game.screenManager.blueButtons[2][1];
        buttonsStyle.a =  game.screenManager.blueButtons[2][0];
        buttonsStyle.s = game.screenManager.fontLarge;

        m logoutButton = new m(LocalizedTexts.pick(LocalizedTexts.logoutFb), buttonsStyle);
        logoutButton.a(new d() {
            @Override
            public void b(f actor, float x, float y) {
                SoundManager.playClick();

                if (game.analytics != null) {
                    game.platformServices.showToast(previousScreen.getScreenId() + "_" + type.toString() + "_btn_logout_fb");
                }

                // Resetting fb_auth to 0 sends the next ENTER_NAME dialog back to the name-entry
                // layout. This path only switches screens and never calls onAccept or onDecline,
                // so callbacks passed to show() do not fire.
                GamePrefs.setString("fb_id", "");
                GamePrefs.setLong("fb_auth", 0L);
                game.avatar = game.screenManager.gameAvatars.a(1);
                ServerApi.registerUser(null);

                if (game.analytics != null) {
                    game.platformServices.signOut();
                }

                switchTo(previousScreen);
            }
        });

        table.b(imageActor);
        table.b(logoutButton);
        table.a(designHeight / 2, designWidth / 2, 1);

        com.badlogic.gdx.f.a.b.a closeButton = new com.badlogic.gdx.f.a.b.a(
                new k(game.screenManager.popupClose.a(0)),
                new k(game.screenManager.popupClose.a(1)));
        // Close button sits on the table's top-right corner
        closeButton.a(table.a(16) - closeButton.o() * 0.9f,
                table.n() - closeButton.p() * 0.1f);
        closeButton.a(new d() {
            @Override
            public void b(final f actor, float x, float y) {
                if (game.analytics != null) {
                    game.platformServices.showToast(getScreenId().toString() + "_btn_close");
                }
                handleBackKey();
            }
        });

        stage.b(table);
        stage.b(closeButton);
    }

    @Override
    public ScreenId getScreenId() {
        // Close-button analytics use this id, while button keys use previousScreen's id.
        return ScreenId.POPUP_DIALOG;
    }

    /**
     * Both accept and decline hand control back to previousScreen first. Overrides must keep the
     * super call or the popup stays up.
     */
    public void onAccept() {
        switchTo(previousScreen);
        switch (type) {
            case ENTER_NAME:
        }
    }

    public void onDecline() {
        switchTo(previousScreen);
        switch (type) {
            case ENTER_NAME:
        }
    }

    /**
     * The subclass calls super first, so the dialog has already switched back to _previousScreen
     * before the caller's Runnable runs. Either Runnable may be null.
     */
    public static void show(BaseScreen _previousScreen, boolean _cancelable, String _title, String _content, b_2 _extraActor, DialogType _type, final Runnable _onAccept, final Runnable _onDecline) {
        PopupDialog dialog = new PopupDialog(_previousScreen, _cancelable, _title, _content, _extraActor, _type) {
            @Override
            public void onAccept() {
                super.onAccept();
                if (_onAccept != null)
                    _onAccept.run();
            }

            @Override
            public void onDecline() {
                super.onDecline();
                if (_onDecline != null)
                    _onDecline.run();
            }
        };
        _previousScreen.switchTo(dialog);
    }

    @Override
    public void drawContent(com.badlogic.gdx.graphics.g2d.a batch) {
        switch (type) {
            // RATE_NO_MONEY uses frame 0 and every other type uses frame 1. This must match the
            // frame each builder uses for its table sizes, or the frame and the widgets will not
            // line up.
            case RATE_NO_MONEY:
                // Centering uses designHeight for the first coordinate and designWidth for the
                // second, the same as table.a(designHeight / 2, designWidth / 2, 1) in the
                // builders.
                batch.a(game.screenManager.popups.a(0),
                        (designHeight - game.screenManager.popups.a(0).d()) / 2,
                        (designWidth - game.screenManager.popups.a(0).e()) / 2);
                break;
            default:
                batch.a(game.screenManager.popups.a(1),
                        (designHeight - game.screenManager.popups.a(1).d()) / 2,
                        (designWidth - game.screenManager.popups.a(1).e()) / 2);
                break;
        }
    }

    @Override
    public void render(float dt) {
        // The previous screen is drawn first so that the dim layer and this popup land on top of
        // it every frame.
        previousScreen.render(dt);

        // 3042 is GL_BLEND; dims the screen underneath the popup
        f_2.g.glEnable(3042);
        shapeRenderer.a(camera.f);

        shapeRenderer.a(com.badlogic.gdx.graphics.glutils.r.a.Filled);
        // Black at 0.6 alpha. The value only takes effect because blending is switched on above
        // and off again right after.
        shapeRenderer.a(0, 0, 0, 0.6f);
        shapeRenderer.c(0, 0, designHeight, designWidth);
        shapeRenderer.c();
        f_2.g.glDisable(3042);

        super.render(dt);
    }

    /**
     * FAST_EXIT returns without onDecline, so its decline callback never runs from the back key.
     * Other types close only when cancelable, and otherwise the key is swallowed with just a click
     * sound. The result is always false.
     */
    @Override
    public boolean handleBackKey() {
        SoundManager.playClick();
        if (type == DialogType.FAST_EXIT) {
            switchTo(previousScreen);
        } else if (cancelable) {
            onDecline();
        }
        return false;
    }

    public enum DialogType {PROMO, DIALOG, ERROR, ENTER_NAME, NO_CHIPS, NO_DICES, RATE, FAST_EXIT, RATE_NO_MONEY}

    @Override
    public void logCallback(HashMap<String, String> _data) {
        // Setting fb_auth to 1 makes the next ENTER_NAME dialog show the logout layout instead of
        // name entry. See the check in the constructor.
        if (_data != null && _data.containsKey("fb_id")) {
            GamePrefs.setString("fb_id", _data.get("fb_id"));
            GamePrefs.setLong("fb_auth", 1L);
            // When fb_id is present, "email" must also be present. A missing key gives null here
            // and isEmpty() throws before the name or registration steps run.
            if (!_data.get("email").isEmpty()) {
                GamePrefs.setSecureString("fb_tele", _data.get("email"));
            }
            Profile2.getInstance().setUserName(_data.get("name"));
            ServerApi.registerUser(null);
            if (game.analytics != null)  {
                game.platformServices.logEventOptional("fb_auth", null, false);
            }
        }
        // super.logCallback and show() run on every call, including null data or data without
        // fb_id.
        super.logCallback(_data);
        show();
    }
}
