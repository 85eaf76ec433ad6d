/*
 * Builds and runs a modal popup screen that draws over the screen it was opened from, with one
 * layout per DialogType chosen in the constructor. Each layout method fills a WidgetGroup or
 * VerticalGroup with labels, buttons and custom actors sized from a popup texture, centres it on
 * the stage, and wires click listeners that play a click sound, return to previousScreen through
 * onAccept, onDecline or switchTo, and log analytics events. The static show factory wraps
 * onAccept and onDecline so that caller Runnables run after the switch back. render draws
 * previousScreen, dims it, then draws this screen, while drawContent paints the popup background.
 * The "fb_auth" preference links the account paths: logCallback sets it to 1, the logout button
 * resets it to 0, and the constructor reads it to pick between name entry and logout.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class PopupDialog extends BaseScreen {
    /**
     * Used only by render to fill the dimming rectangle; one is created per dialog in the
     * constructor.
     */
    private com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer;
    /**
     * Fixed at construction; it selects the layout, the background texture in drawContent, the
     * back-key path, and the middle part of every "_btn_" analytics event name.
     */
    private DialogType type;
    /**
     * Read only by handleBackKey; when false, the back key and the close buttons that call
     * handleBackKey just play a click and leave the dialog open, FAST_EXIT excepted.
     */
    private boolean cancelable;

    /**
     * _previousScreen must be non-null, since its game is read before anything else. All widgets
     * are built here, inside the constructor, so the layout methods run before a subclass made by
     * show() finishes construction; their listeners reach onAccept and onDecline only later, on
     * click. _title, _content and _extraActor are used only by the layouts that take them.
     */
    public PopupDialog(BaseScreen _previousScreen, boolean _cancelable, String _title, String _content, Actor _extraActor, DialogType _type) {
        super(_previousScreen.game);
        previousScreen = _previousScreen;
        cancelable = _cancelable;
        type = _type;
        transparent = true;

        shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);

        // Every DialogType constant has a case, so each dialog builds exactly one layout; a null
        // _type throws NullPointerException at this switch.
        switch (type) {
            case DIALOG:
                showDialog(_title, _content);
                break;
            case ERROR:
                showError(_title, _content);
                break;
            case ENTER_NAME:
                // A stored "fb_auth" of 0 or below, as the logout button writes, opens name entry
                // with its login button; any positive value, as logCallback writes, opens the
                // logout layout instead.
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
                // RATE, like ENTER_NAME, FAST_EXIT and RATE_NO_MONEY, ignores the passed title and
                // content and uses fixed localized texts.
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

    /**
     * Rating offer with a reward: the decline button sends the player to the shop's chips section,
     * and the accept button grants chips and rolls and opens the store page. It is the only layout
     * sized from popups.get(0), the texture drawContent paints for this type, so group and
     * background match.
     */
    private void showRateNoMoney() {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(0).getWidth());
        // Height is also taken from the texture's width, so the group is square; every other
        // layout does the same with popups.get(1).
        table.setHeight(game.assets.popups.get(0).getWidth());

        // These values must match what okButton grants, 500 chips and 3 rolls, or the message
        // promises something else. replaceAll treats its first argument as a regular expression,
        // and '%' has no special meaning there, so the placeholders are replaced literally.
        String text = LocalizedTexts.pick(LocalizedTexts.rateRewardMessage)
                .replaceAll("%chips_count%", "500")
                .replaceAll("%dice_count%", "3");

        // With wrap on, the label's width comes from this override, 0.8 of the group's width,
        // because the Label constructor sizes itself from getPrefWidth(). The centring below then
        // gives, for a group 600 wide, a label 480 wide at x = (600 - 480) / 2 = 60. Every label
        // in this class repeats this pattern.
        Label contentLabel = new Label(text, new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        contentLabel.setAlignment(Align.center);
        contentLabel.setWrap(true);
        contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, table.getHeight() * 0.02f);
        table.addActor(contentLabel);

        // Decorative strip with the chip icon, spanning the group's full width and placed just
        // past the label's top edge.
        Actor chipView = new Actor() {
            com.badlogic.gdx.graphics.g2d.Sprite icon = game.assets.packList.get(6);

            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);

                // The background is drawn 20 beyond getY() and 40 longer than getHeight(), so it
                // overhangs both ends by 20. For getHeight() of 80 it spans from getY()-20 to
                // getY()+100.
                batch.draw(game.assets.betStrip,
                        getX(), getY() - 20,
                        getOriginX(), getOriginY(),
                        getWidth(), getHeight() + 40,
                        getScaleX(), getScaleY(),
                        getRotation());

                // The icon keeps its texture size and is centred on the actor's centre point,
                // whatever the actor's width.
                batch.draw(icon,
                        getX(Align.center) - icon.getWidth() / 2,
                        getY(Align.center) - icon.getHeight() / 2,
                        icon.getWidth(), icon.getHeight());
            }

            // Height always follows the icon: for an icon 100 high it reports 80, whatever
            // setHeight stored.
            @Override
            public float getHeight() {
                return icon.getHeight() * 0.8f;
            }
        };
        chipView.setWidth(table.getWidth());
        // Copies the overridden height into Actor's own height field, which getY(Align.center) and
        // getY(Align.top) read directly; without it the icon would be centred as if the actor had
        // zero height.
        chipView.setHeight(chipView.getHeight());
        // This placement reads contentLabel.getY(Align.top), so the label must be positioned before
        // this line.
        chipView.setPosition((table.getWidth() - chipView.getWidth()) / 2, contentLabel.getY(Align.top) + 15);
        table.addActor(chipView);

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        // Index 1 of rateButtons labels the button logged as "_btn_later", and index 0 the one
        // logged as "_btn_rate"; showRate pairs them the same way.
        TextButton laterButton = new TextButton(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 1), buttonsStyle);
        laterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                // onDecline switches back to previousScreen and runs any decline callback first;
                // the shop is then opened from previousScreen, not from this dialog.
                onDecline();

                HallFameTabsScreen.pendingSection = ShopPanel.ShopTab.CHIPS;
                // If previousScreen reports HEADER_STORE_SCREEN, the cast takes it to be a
                // HallFameTabsScreen and only its shop tab is selected; any other screen gets a
                // new HallFameTabsScreen built with previousScreen as its first argument. A screen
                // with that id but another class throws ClassCastException here.
                if (previousScreen.getScreenId() != ScreenId.HEADER_STORE_SCREEN) {
                    previousScreen.switchTo(new HallFameTabsScreen(previousScreen, CategoryCell.CelebrationType.SHOP));
                } else {
                    ((HallFameTabsScreen)previousScreen).selectTab(CategoryCell.CelebrationType.SHOP);
                }
                if (game.analytics != null) {
                    // Event names join three parts with underscores, here "<previous screen
                    // id>_RATE_NO_MONEY_btn_later", using the enum constant's name. Logging runs
                    // only when game.analytics is non-null, though the call goes through
                    // game.platformServices.
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_later");
                }
            }
        });

        TextButton okButton = new TextButton(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 0), buttonsStyle);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                // Accepting records the rating preference, adds 500 chips and 3 rolls to the local
                // profile tagged "for_rate", and only then calls syncPoints, so the sync call
                // follows both local grants. The reward is given on the click itself, without
                // waiting on the store page.
                GamePrefs.setRateNew(true);
                LocalProfile.getInstance().grantChips(500, "for_rate");
                LocalProfile.getInstance().grantAddRolls(3, "for_rate");
                ServerApi.syncPoints();

                // Opens YahtzeeGame.marketUrl through the platform's URI handler, after onAccept
                // has already switched back.
                Gdx.net.openURI(YahtzeeGame.marketUrl);

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_rate");
                    game.platformServices.logEventOptional("rate_clicked", null, false);
                }
            }
        });

        // The two buttons meet at table.getWidth()/2. One is shifted back by its own getWidth(), the
        // other starts there, and both sit at 0.98 of table.getHeight() minus their own
        // getHeight().
        laterButton.setPosition(table.getWidth()/2 - laterButton.getWidth(), table.getHeight() * 0.98f - laterButton.getHeight());
        okButton.setPosition(table.getWidth()/2, table.getHeight() * 0.98f - okButton.getHeight());

        table.addActor(okButton);
        table.addActor(laterButton);
        // Centres the group on the design area's midpoint; drawContent centres the background
        // texture on the same point, which keeps the widgets on the popup. All other layouts
        // centre their groups the same way.
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);

        // Logged once, when the dialog is built, with the previous screen's id under
        // "from_screen"; button events are logged separately on click.
        if (game.analytics != null) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("from_screen", previousScreen.getScreenId().toString());
            game.platformServices.logEventOptional("no_money_rate_dlg", eventParams, false);
        }
    }

    /**
     * Exit confirmation: the exit button accepts and the view button declines, so a caller passing
     * Runnables to show() decides what each does. The back key does neither and returns straight
     * to previousScreen, as handleBackKey shows.
     */
    private void showFastExit() {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        // Both labels here use fontLarge, unlike the other layouts where content uses fontSmall,
        // and both texts come from Texts keys passed through LocalizedTexts.pick.
        Label titleLabel = new Label(LocalizedTexts.pick(Texts.dontGo), new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        titleLabel.setPosition((table.getWidth() - titleLabel.getWidth()) / 2, table.getHeight() * 0.15f);
        table.addActor(titleLabel);

        Label contentLabel = new Label(LocalizedTexts.pick(Texts.rulesText), new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        contentLabel.setAlignment(Align.center);
        contentLabel.setWrap(true);
        contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, table.getHeight() * 0.41f);
        table.addActor(contentLabel);

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton yesButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.exitLabel), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                // The suffix "_btn_no_show_help" belongs to the exit (accept) button, and
                // "_btn_show_help" below to the view (decline) button.
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_no_show_help");
                }
            }
        });

        TextButton noButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.view), buttonsStyle);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onDecline();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_show_help");
                }
            }
        });

        // Here the accepting button sits on the lower side of table.getWidth()/2. In the other
        // two-button dialogs the accepting button starts at table.getWidth()/2.
        yesButton.setPosition(table.getWidth()/2 - yesButton.getWidth(), table.getHeight() * 0.78f - yesButton.getHeight()/2);
        noButton.setPosition(table.getWidth()/2, table.getHeight() * 0.78f - noButton.getHeight()/2);

        table.addActor(yesButton);
        table.addActor(noButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);

        // Logged once per construction, with no parameters.
        if (game.analytics != null) {
            game.platformServices.logEventOptional("fast_exit_popup_shown", null, false);
        }
    }

    /**
     * Plain rating prompt. Both buttons only return to previousScreen and log; unlike
     * showRateNoMoney, this method opens no link and grants nothing itself.
     */
    private void showRate(String _title, String _content) {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        // Title and content are each optional: a null or empty string skips that label and leaves
        // its band of the popup empty.
        if (_title != null && !_title.isEmpty()) {
            Label titleLabel = new Label(_title, new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setPosition((table.getWidth() - titleLabel.getWidth()) / 2, table.getHeight() * 0.15f);
            table.addActor(titleLabel);
        }
        if (_content != null && !_content.isEmpty()) {
            Label contentLabel = new Label(_content, new Label.LabelStyle(game.assets.fontSmall, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            contentLabel.setAlignment(Align.center);
            contentLabel.setWrap(true);
            contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, table.getHeight() * 0.41f);
            table.addActor(contentLabel);
        }

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton yesButton = new TextButton(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 0), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_rate");
                    // "rate_clicked" is logged by both rating layouts, while the per-screen event
                    // carries the type that tells them apart.
                    game.platformServices.logEventOptional("rate_clicked", null, false);
                }
            }
        });

        TextButton noButton = new TextButton(LocalizedTexts.pickAt(LocalizedTexts.rateButtons, 1), buttonsStyle);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onDecline();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_later");
                }
            }
        });

        // Both buttons are centred vertically on 0.78 of the group's height by subtracting half
        // their own height: a button 60 high gets y = 0.78 * H - 30.
        yesButton.setPosition(table.getWidth()/2, table.getHeight() * 0.78f - yesButton.getHeight()/2);
        noButton.setPosition(table.getWidth()/2 - noButton.getWidth(), table.getHeight() * 0.78f - noButton.getHeight()/2);

        table.addActor(yesButton);
        table.addActor(noButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);
    }

    /**
     * Single-button layout used for PROMO, with an optional extra actor. Positions are fixed in
     * dependency order: the button first, the extra actor relative to the button, then the content
     * label relative to the extra actor.
     */
    private void showConfirm(String _title, String _content, Actor _extraActor) {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        if (_title != null && !_title.isEmpty()) {
            Label titleLabel = new Label(_title, new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            // The title sits at 0.10 of the group's height here and in showError, against 0.15 in
            // the two-button layouts.
            titleLabel.setPosition((table.getWidth() - titleLabel.getWidth()) / 2, table.getHeight() * 0.10f);
            table.addActor(titleLabel);
        }

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton yesButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.ok), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_yes");
                }
            }
        });

        // Must be positioned before the extra actor, whose y is read from yesButton.getY().
        yesButton.setPosition((table.getWidth() - yesButton.getWidth()) / 2, table.getHeight() * 0.78f - yesButton.getHeight()/2);

        if (_extraActor != null) {
            // The extra actor sits below the button with a gap of 10% of its own getHeight(). For
            // getHeight() of 50 that is 55 below yesButton.getY().
            _extraActor.setPosition((table.getWidth() - _extraActor.getWidth()) / 2, yesButton.getY() - _extraActor.getHeight() * 1.1f);
            table.addActor(_extraActor);
        }

        // Built after the extra actor because its y is measured from _extraActor.getY(); a label
        // 60 high lands 72 below that y, its own height plus a 20% gap.
        if (_content != null && !_content.isEmpty()) {
            Label contentLabel = new Label(_content, new Label.LabelStyle(game.assets.fontSmall, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            contentLabel.setAlignment(Align.center);
            contentLabel.setWrap(true);
            // Without an extra actor the content falls back to 0.41 of table.getHeight(), the same as the
            // plain dialog.
            float y = _extraActor != null ? _extraActor.getY() - contentLabel.getHeight() * 1.2f : table.getHeight() * 0.41f;
            contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, y);
            table.addActor(contentLabel);
        }

        // Added last, so it draws over the labels and the extra actor where they overlap, since
        // group children draw in insertion order.
        table.addActor(yesButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);
    }

    /**
     * Single OK button for errors: OK accepts, while a cancelable error still runs onDecline on
     * back. The change-name request opens this type with cancelable true and no callbacks when the
     * server rejects a name.
     */
    private void showError(String _title, String _content) {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        if (_title != null && !_title.isEmpty()) {
            Label titleLabel = new Label(_title, new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setPosition((table.getWidth() - titleLabel.getWidth()) / 2, table.getHeight() * 0.10f);
            table.addActor(titleLabel);
        }

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton yesButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.ok), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_ok");
                }
            }
        });

        yesButton.setPosition((table.getWidth() - yesButton.getWidth()) / 2, table.getHeight() * 0.78f - yesButton.getHeight()/2);

        if (_content != null && !_content.isEmpty()) {
            Label contentLabel = new Label(_content, new Label.LabelStyle(game.assets.fontSmall, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            contentLabel.setAlignment(Align.center);
            contentLabel.setWrap(true);
            // With no extra actor here, the content always sits at 0.41 of the group's height.
            float y =  table.getHeight() * 0.41f;
            contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, y);
            table.addActor(contentLabel);
        }

        table.addActor(yesButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);
    }

    /**
     * Offer to open the shop when chips run out. Title and content are always added, without the
     * null or empty checks of showDialog.
     */
    private void showNoChips(String _title, String _content) {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        Label titleLabel = new Label(_title, new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        titleLabel.setPosition((table.getWidth() - titleLabel.getWidth()) / 2, table.getHeight() * 0.15f);
        table.addActor(titleLabel);

        Label contentLabel = new Label(_content, new Label.LabelStyle(game.assets.fontSmall, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        contentLabel.setAlignment(Align.center);
        contentLabel.setWrap(true);
        contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, table.getHeight() * 0.41f);
        table.addActor(contentLabel);

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton yesButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.yes), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                // These buttons call switchTo(previousScreen) directly instead of onAccept or
                // onDecline, so Runnables given to show() never run from them; only the back key
                // reaches onDecline. showNoDices behaves the same.
                switchTo(previousScreen);
                // Same shop routing as the later button of the reward rating dialog: switch back
                // first, then open or select the shop from previousScreen.
                HallFameTabsScreen.pendingSection = ShopPanel.ShopTab.CHIPS;
                if (previousScreen.getScreenId() != ScreenId.HEADER_STORE_SCREEN) {
                    previousScreen.switchTo(new HallFameTabsScreen(previousScreen, CategoryCell.CelebrationType.SHOP));
                } else {
                    ((HallFameTabsScreen)previousScreen).selectTab(CategoryCell.CelebrationType.SHOP);
                }
            }
        });

        TextButton noButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.no), buttonsStyle);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                switchTo(previousScreen);
            }
        });

        yesButton.setPosition(table.getWidth()/2, table.getHeight() * 0.78f - yesButton.getHeight()/2);
        noButton.setPosition(table.getWidth()/2 - noButton.getWidth(), table.getHeight() * 0.78f - noButton.getHeight()/2);

        table.addActor(yesButton);
        table.addActor(noButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);

        // Logged as "no_money_dlg" with "from_screen" when built; the buttons themselves log
        // nothing.
        if (game.analytics != null) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("from_screen", previousScreen.getScreenId().toString());
            game.platformServices.logEventOptional("no_money_dlg", eventParams, false);
        }
    }

    /**
     * Same layout and routing as showNoChips, including opening the shop at its CHIPS section;
     * only the logged event name differs.
     */
    private void showNoDices(String _title, String _content) {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        Label titleLabel = new Label(_title, new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        titleLabel.setPosition((table.getWidth() - titleLabel.getWidth()) / 2, table.getHeight() * 0.15f);
        table.addActor(titleLabel);

        Label contentLabel = new Label(_content, new Label.LabelStyle(game.assets.fontSmall, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        contentLabel.setAlignment(Align.center);
        contentLabel.setWrap(true);
        contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, table.getHeight() * 0.41f);
        table.addActor(contentLabel);

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton yesButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.yes), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                switchTo(previousScreen);
                HallFameTabsScreen.pendingSection = ShopPanel.ShopTab.CHIPS;
                if (previousScreen.getScreenId() != ScreenId.HEADER_STORE_SCREEN) {
                    previousScreen.switchTo(new HallFameTabsScreen(previousScreen, CategoryCell.CelebrationType.SHOP));
                } else {
                    ((HallFameTabsScreen)previousScreen).selectTab(CategoryCell.CelebrationType.SHOP);
                }
            }
        });

        TextButton noButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.no), buttonsStyle);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                switchTo(previousScreen);
            }
        });

        yesButton.setPosition(table.getWidth()/2, table.getHeight() * 0.78f - yesButton.getHeight()/2);
        noButton.setPosition(table.getWidth()/2 - noButton.getWidth(), table.getHeight() * 0.78f - noButton.getHeight()/2);

        table.addActor(yesButton);
        table.addActor(noButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);

        if (game.analytics != null) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("from_screen", previousScreen.getScreenId().toString());
            game.platformServices.logEventOptional("no_dices_dlg", eventParams, false);
        }
    }

    /**
     * Generic yes/no dialog used by DIALOG. The title uses fontLarge and the content fontSmall,
     * each added only when non-null and non-empty.
     */
    private void showDialog(String _title, String _content) {
        final WidgetGroup table = new WidgetGroup();
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        if (_title != null && !_title.isEmpty()) {
            Label titleLabel = new Label(_title, new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setPosition((table.getWidth() - titleLabel.getWidth()) / 2, table.getHeight() * 0.15f);
            table.addActor(titleLabel);
        }
        if (_content != null && !_content.isEmpty()) {
            Label contentLabel = new Label(_content, new Label.LabelStyle(game.assets.fontSmall, Color.WHITE)) {
                @Override
                public float getPrefWidth() {
                    return table.getWidth() * 0.8f;
                }
            };
            contentLabel.setAlignment(Align.center);
            contentLabel.setWrap(true);
            contentLabel.setPosition((table.getWidth() - contentLabel.getWidth()) / 2, table.getHeight() * 0.41f);
            table.addActor(contentLabel);
        }

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[1][1];
        buttonsStyle.up =  game.assets.blueButtons[1][0];
        buttonsStyle.font = game.assets.fontLarge;

        // Yes accepts and no declines; either way the switch back to previousScreen happens before
        // the caller's Runnable, if any, runs.
        TextButton yesButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.yes), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_yes");
                }
            }
        });

        TextButton noButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.no), buttonsStyle);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                onDecline();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_no");
                }
            }
        });

        yesButton.setPosition(table.getWidth()/2, table.getHeight() * 0.78f - yesButton.getHeight()/2);
        noButton.setPosition(table.getWidth()/2 - noButton.getWidth(), table.getHeight() * 0.78f - noButton.getHeight()/2);

        table.addActor(yesButton);
        table.addActor(noButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);
        stage.addActor(table);
    }

    /**
     * Name entry for players whose "fb_auth" is not positive. The group stacks its children
     * itself, so their positions come from the group's layout, not from setPosition calls as in
     * the other builders.
     */
    private void showEnterName() {
        final VerticalGroup table = new VerticalGroup();
        // reverse() makes the group lay out its children in the opposite of its default order;
        // padBottom and space add 50 below and 20 between them.
        table.reverse();
        table.padBottom(50);
        table.space(20);
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        Label titleLabel = new Label(LocalizedTexts.pick(LocalizedTexts.nicknamePrompt), new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        table.addActor(titleLabel);

        // The field gets a separate BitmapFont built from fontLarge's data and regions, so no font
        // files are loaded again.
        final TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.background = new TextureRegionDrawable(game.assets.popupEnterText);
        fieldStyle.font = new com.badlogic.gdx.graphics.g2d.BitmapFont(game.assets.fontLarge.getData(), game.assets.fontLarge.getRegions(), game.assets.fontLarge.usesIntegerPositions());
        fieldStyle.fontColor = Color.WHITE;
        // Moves the cursor half its width left and a quarter of its height down and draws it at
        // 85% height: for a 4 by 40 slot at (x, y) it draws from (x - 2, y - 10) with height 34.
        fieldStyle.cursor = new TextureRegionDrawable(game.assets.betCursor) {
            @Override public void draw (com.badlogic.gdx.graphics.g2d.Batch batch, float x, float y, float width, float height) {
                super.draw(batch, x - width / 2, y - 0.25f * height, width, height * 0.85f);
            }
        };
        // Text is inset 10 from each side and 50 from the bottom of the background image.
        fieldStyle.background.setLeftWidth(10); fieldStyle.background.setRightWidth(10); fieldStyle.background.setBottomHeight(50);

        // The field starts with the current local user name, and its preferred size is the
        // background image's size, so the vertical group gives it exactly that space.
        final TextField nameField = new TextField(LocalProfile.getInstance().getUserName(), fieldStyle) {
            @Override public float getPrefWidth() {
                return game.assets.popupEnterText.getWidth();
            }

            @Override public float getPrefHeight() {
                return game.assets.popupEnterText.getHeight();
            }
        };
        // Enter ('\n') only closes the on-screen keyboard; the text stays as typed and nothing is
        // submitted.
        nameField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override public void keyTyped(TextField field, char c) {
                if (c == '\n') field.getOnscreenKeyboard().show(false);
            }
        });

        // Hide the keyboard when touching anywhere outside the name field
        stage.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent actor, float x, float y, int pointer, int button) {
                super.touchUp(actor, x, y, pointer, button);

                // getTarget() is the actor that was hit; only touches on the field itself leave
                // the keyboard open, and a touch anywhere else, buttons included, hides it. The
                // listener sits on the whole stage, not the group.
                if (!actor.getTarget().equals(nameField))
                    nameField.getOnscreenKeyboard().show(false);
            }
        });

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[2][1];
        buttonsStyle.up =  game.assets.blueButtons[2][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton yesButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.change), buttonsStyle);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                nameField.getOnscreenKeyboard().show(false);
                // onAccept has already switched away from this dialog when the server replies, so
                // the error popup below is opened on getScreen() at that moment rather than on
                // this dialog.
                onAccept();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_change_name");
                }

                // The name sent is the field's text at click time, empty or not; the local profile
                // keeps the old name until the server answers with VALID_SUCCESS.
                ServerApi.changeUserName(nameField.getText(), new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(HttpClient.Response _response) {
                        if (_response.status == HttpClient.ResponseStatus.VALID_SUCCESS) {
                            // The refreshes cast previousScreen to HallFameTabsScreen and its
                            // userTab to StatsScreen, so ENTER_NAME must be opened from a
                            // HallFameTabsScreen whose userTab is a StatsScreen; otherwise a
                            // ClassCastException is thrown inside this callback.
                            LocalProfile.getInstance().setUserName(nameField.getText());
                            ((HallFameTabsScreen)previousScreen).tabBar.userTab.refresh();
                            ((StatsScreen)((HallFameTabsScreen)previousScreen).userTab).refresh();
                            if (game.analytics != null) {
                                game.platformServices.logEventOptional("change_name", null, false);
                            }
                        } else {
                            // The server's message becomes the error text; the error is cancelable
                            // and carries no callbacks.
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

        TextButton facebookButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.facebook), buttonsStyle);
        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();
                // Declines, hides the keyboard, then starts the platform login; its result arrives
                // later through logCallback, which stores the account and writes "fb_auth".
                onDecline();
                nameField.getOnscreenKeyboard().show(false);

                if (game.analytics != null) {
                    game.platformServices.startLogin();
                }

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_facebook");
                }
            }
        });

        table.addActor(nameField);
        table.addActor(yesButton);
        table.addActor(facebookButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);

        // Created after table.setPosition, since its position reads the group's right edge and y.
        com.badlogic.gdx.scenes.scene2d.ui.Button closeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(
                new TextureRegionDrawable(game.assets.popupClose.get(0)),
                new TextureRegionDrawable(game.assets.popupClose.get(1)));
        // Close button sits on the table's top-right corner
        closeButton.setPosition(table.getX(Align.right) - closeButton.getWidth() * 0.9f,
                table.getY() - closeButton.getHeight() * 0.1f);
        // Close goes through handleBackKey, so it obeys cancelable: on a non-cancelable dialog it
        // only plays a click. Its event uses this dialog's own id, POPUP_DIALOG, not the previous
        // screen's.
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent actor, float x, float y) {
                if (game.analytics != null) {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_close");
                }
                handleBackKey();
            }
        });

        stage.addActor(table);
        stage.addActor(closeButton);
    }

    /**
     * Account view for a player with a positive "fb_auth": it shows the stored name and avatar and
     * offers logout. Like showEnterName, it stacks children in a reversed VerticalGroup with a
     * close button on its corner.
     */
    private void showLogoutFacebook() {
        final VerticalGroup table = new VerticalGroup();
        table.reverse();
        table.padBottom(50);
        table.space(20);
        table.setWidth(game.assets.popups.get(1).getWidth());
        table.setHeight(game.assets.popups.get(1).getWidth());
        Label titleLabel = new Label(LocalizedTexts.pick(LocalizedTexts.loggedInAs) + " " +
                LocalProfile.getInstance().getUserName(),
                new Label.LabelStyle(game.assets.fontLarge, Color.WHITE)) {
            @Override
            public float getPrefWidth() {
                return table.getWidth() * 0.8f;
            }
        };
        titleLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        table.addActor(titleLabel);

        // Both images are drawn at 1.5 times base size and centred on the actor, with the default
        // origin of 0. With a border 100 wide the actor is 120 wide; the border starts at x + (120
        // - 150) / 2 = x - 15 and spans 150, and the avatar starts a quarter of the actor's width
        // back, at x - 30, spanning 180, both centred on x + 60.
        Actor imageActor = new Actor() {
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                batch.draw(game.assets.gameAvatarBorders.get(0),
                        getX() + (getWidth() - game.assets.gameAvatarBorders.get(0).getWidth() * 1.5f) / 2,
                        getY() + (getHeight() - game.assets.gameAvatarBorders.get(0).getHeight() * 1.5f) / 2,
                        getOriginX(), getOriginY(),
                        game.assets.gameAvatarBorders.get(0).getWidth(),
                        game.assets.gameAvatarBorders.get(0).getHeight(),
                        1.5f, 1.5f,
                        getRotation());

                // The avatar is drawn through game.avatar. Logout replaces it with
                // gameAvatars.get(1).
                GameUtils.drawMasked(batch, game.assets.gameAvatars.get(2), game.avatar,
                        getX() - getWidth() * 0.25f, getY() - getHeight() * 0.25f,
                        getOriginX(), getOriginY(),
                        getWidth(), getHeight(),
                        1.5f, 1.5f,
                        getRotation());
            }
        };

        // The group reserves 1.2 times the border's size for this actor, less than the 1.5 times
        // drawn, so for a border 100 wide the images reach 15 past each side of the reserved
        // space.
        imageActor.setWidth(game.assets.gameAvatarBorders.get(0).getWidth() * 1.2f);
        imageActor.setHeight(game.assets.gameAvatarBorders.get(0).getHeight() * 1.2f);

        TextButton.TextButtonStyle buttonsStyle = new TextButton.TextButtonStyle();
        buttonsStyle.down = game.assets.blueButtons[2][1];
        buttonsStyle.up =  game.assets.blueButtons[2][0];
        buttonsStyle.font = game.assets.fontLarge;

        TextButton logoutButton = new TextButton(LocalizedTexts.pick(LocalizedTexts.logoutFb), buttonsStyle);
        logoutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                SoundManager.playClick();

                if (game.analytics != null) {
                    game.platformServices.logEvent(previousScreen.getScreenId() + "_" + type.toString() + "_btn_logout_fb");
                }

                // Clearing "fb_id" and setting "fb_auth" to 0 makes the next ENTER_NAME dialog
                // show name entry instead of this layout.
                GamePrefs.setString("fb_id", "");
                GamePrefs.setLong("fb_auth", 0L);
                game.avatar = game.assets.gameAvatars.get(1);
                // Registers with the server again after the reset, as logCallback does after
                // storing a login.
                ServerApi.registerUser(null);

                if (game.analytics != null) {
                    game.platformServices.signOut();
                }

                // Returns with switchTo rather than onAccept or onDecline, so Runnables given to
                // show() do not run on logout.
                switchTo(previousScreen);
            }
        });

        table.addActor(imageActor);
        table.addActor(logoutButton);
        table.setPosition(designHeight / 2, designWidth / 2, Align.center);

        com.badlogic.gdx.scenes.scene2d.ui.Button closeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(
                new TextureRegionDrawable(game.assets.popupClose.get(0)),
                new TextureRegionDrawable(game.assets.popupClose.get(1)));
        // Close button sits on the table's top-right corner
        closeButton.setPosition(table.getX(Align.right) - closeButton.getWidth() * 0.9f,
                table.getY() - closeButton.getHeight() * 0.1f);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent actor, float x, float y) {
                if (game.analytics != null) {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_close");
                }
                handleBackKey();
            }
        });

        stage.addActor(table);
        stage.addActor(closeButton);
    }

    @Override
    public ScreenId getScreenId() {
        return ScreenId.POPUP_DIALOG;
    }

    /**
     * The base version only switches back to previousScreen; show() overrides it to run the
     * caller's Runnable afterwards. Every accepting button calls this before its own logging or
     * actions, so those run with the dialog already switched away.
     */
    public void onAccept() {
        switchTo(previousScreen);
        switch (type) {
            case ENTER_NAME:
        }
    }

    /**
     * Mirrors onAccept; handleBackKey also calls it for cancelable dialogs, so back and the
     * decline button end the same way.
     */
    public void onDecline() {
        switchTo(previousScreen);
        switch (type) {
            case ENTER_NAME:
        }
    }

    /**
     * Builds the dialog as an anonymous subclass whose onAccept and onDecline first call the base,
     * switching back, and then run the given Runnable if it is non-null, so null Runnables are
     * skipped. The dialog then becomes the active screen through _previousScreen.switchTo.
     */
    public static void show(BaseScreen _previousScreen, boolean _cancelable, String _title, String _content, Actor _extraActor, DialogType _type, final Runnable _onAccept, final Runnable _onDecline) {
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
        // The dialog is fully built, widgets included, before it becomes the active screen.
        _previousScreen.switchTo(dialog);
    }

    /**
     * RATE_NO_MONEY uses popups.get(0), matching the size showRateNoMoney gave its group; every
     * other type uses popups.get(1), matching the other builders.
     */
    @Override
    public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
        switch (type) {
            case RATE_NO_MONEY:
                // Centering uses designHeight for the first coordinate and designWidth for the
                // second, the same as table.setPosition(designHeight / 2, designWidth / 2,
                // Align.center) in the builders.
                batch.draw(game.assets.popups.get(0),
                        (designHeight - game.assets.popups.get(0).getWidth()) / 2,
                        (designWidth - game.assets.popups.get(0).getHeight()) / 2);
                break;
            default:
                batch.draw(game.assets.popups.get(1),
                        (designHeight - game.assets.popups.get(1).getWidth()) / 2,
                        (designWidth - game.assets.popups.get(1).getHeight()) / 2);
                break;
        }
    }

    @Override
    public void render(float dt) {
        // previousScreen renders first so it stays visible under the popup; the dim and then this
        // screen's own content follow, in that order, so the popup itself is never darkened.
        previousScreen.render(dt);

        // Dims the screen underneath the popup
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Blending must be on for the 0.6 alpha to darken rather than paint opaque black; it is
        // switched off again right after end().
        shapeRenderer.setProjectionMatrix(camera.combined);

        shapeRenderer.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, 0.6f);
        // Covers the full design area, with the two sizes passed in the same order as the centring
        // calls use.
        shapeRenderer.rect(0, 0, designHeight, designWidth);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        super.render(dt);
    }

    /**
     * FAST_EXIT ignores cancelable and returns to previousScreen without onDecline, so its decline
     * Runnable does not run on back. Other types decline only when cancelable and otherwise just
     * play the click and stay open. The click plays in every case, and false is returned each
     * time.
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

    /**
     * Constant names become part of logged event names through toString(), as in "_RATE_btn_rate",
     * so renaming a constant changes those events.
     */
    public enum DialogType {PROMO, DIALOG, ERROR, ENTER_NAME, NO_CHIPS, NO_DICES, RATE, FAST_EXIT, RATE_NO_MONEY}

    /**
     * Receives the login result started by the ENTER_NAME login button. Data with an "fb_id" key
     * stores the id, sets "fb_auth" to 1, saves a non-empty "email" under the secure key
     * "fb_tele", sets the profile name from "name" and registers with the server; null data or
     * data without "fb_id" changes nothing here.
     */
    @Override
    public void logCallback(HashMap<String, String> _data) {
        if (_data != null && _data.containsKey("fb_id")) {
            GamePrefs.setString("fb_id", _data.get("fb_id"));
            GamePrefs.setLong("fb_auth", 1L);
            // Data carrying "fb_id" must also carry "email", as its value is read and tested with
            // isEmpty() directly.
            if (!_data.get("email").isEmpty()) {
                GamePrefs.setSecureString("fb_tele", _data.get("email"));
            }
            LocalProfile.getInstance().setUserName(_data.get("name"));
            ServerApi.registerUser(null);
            if (game.analytics != null)  {
                game.platformServices.logEventOptional("fb_auth", null, false);
            }
        }
        // The base callback runs in every case, after any stored login, and then this screen's
        // inherited no-argument show() runs, not the static factory.
        super.logCallback(_data);
        show();
    }
}
