/*
 * Builds the settings menu: a header cell, a title, and a vertical group of buttons for music,
 * sound, help, rating, contact and notifications, plus ad removal and purchase restore depending
 * on build and platform. Toggle buttons flip a stored preference and rebuild their label from the
 * new value. Most buttons also log a platform event named after the screen id and the button.
 * layoutWidgets packs the group and centres it below the title. logCallback waits for a successful
 * ad-removal callback and then removes that button, and back returns to the screen this one was
 * opened from.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;

import java.util.HashMap;

import net.lannetec.yahtzee.SystemInfo;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;

public class SettingsScreen extends BaseScreen
{
    private com.badlogic.gdx.scenes.scene2d.ui.Label titleLabel;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton musicToggle;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton soundToggle;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton contactButton;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton rateButton;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton removeAdsButton;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton tutorialButton;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton pushToggle;
    private com.badlogic.gdx.scenes.scene2d.ui.TextButton restoreButton;
    /**
     * Vertical list of all menu buttons. It is packed in layoutWidgets so its size is known before
     * it is placed.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup menuTable;
    /**
     * Header widget placed at the top. It is refreshed on every show, not only when the screen is
     * first built.
     */
    private CategoryCell header;

    public SettingsScreen(BaseScreen previousScreen)
    {
        super(previousScreen.game);

        this.previousScreen = previousScreen;
        buildWidgets();
        layoutWidgets();
    }

    @Override
    public void show()
    {
        super.show();
        // The refresh runs after super.show(), so the header is updated each time the screen comes
        // back into view.
        if (header != null)
        {
            header.refresh();
        }
    }

    @Override
    public void buildWidgets()
    {
        header = new CategoryCell(this);
        menuTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
        // reverse() makes the group lay out its children in the opposite order to how they are
        // added below. space(20) puts 20 units between neighbours.
        menuTable.reverse();
        menuTable.space(20);

        titleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.settings), new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontTitle, com.badlogic.gdx.graphics.Color.WHITE));

        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle tbs = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        tbs.font = game.assets.fontLarge;
        // Every button shares this one style, so the font, its colour and the blue button pair
        // apply to each entry.
        tbs.fontColor = tbs.font.getColor();
        tbs.up = game.assets.blueButtons[3][0];
        tbs.down = game.assets.blueButtons[3][1];

        // Each toggle label is built from the stored preference at build time. For example, with
        // music enabled it reads as the music text, a colon and the localized on.
        String text = LocalizedTexts.pick(LocalizedTexts.music) + ": " + (GamePrefs.isMusicEnabled() ? LocalizedTexts.pick(LocalizedTexts.on) : LocalizedTexts.pick(LocalizedTexts.off));
        musicToggle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(text, tbs);

        text = LocalizedTexts.pick(LocalizedTexts.sound) + ": " + (GamePrefs.isSoundEnabled() ? LocalizedTexts.pick(LocalizedTexts.on) : LocalizedTexts.pick(LocalizedTexts.off));
        soundToggle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(text, tbs);

        tutorialButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.help), tbs);
        rateButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.rateGameTitle), tbs);
        contactButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.contactUs), tbs);
        removeAdsButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.removeAds), tbs);
        restoreButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.restorePurchases), tbs);

        text = LocalizedTexts.pick(LocalizedTexts.notification) + ": " + (GamePrefs.isNotificationsEnabled() ? LocalizedTexts.pick(LocalizedTexts.on) : LocalizedTexts.pick(LocalizedTexts.off));
        pushToggle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(text, tbs);

        menuTable.addActor(musicToggle);
        menuTable.addActor(soundToggle);
        menuTable.addActor(tutorialButton);
        menuTable.addActor(rateButton);
        menuTable.addActor(contactButton);
        menuTable.addActor(pushToggle);
        // The ad-removal button is left out in test mode, and the restore button is added only on
        // the IPHONE platform. The group's size, and so its centring in layoutWidgets, differs
        // between builds.
        if (!game.testMode)
        {
            menuTable.addActor(removeAdsButton);
        }
        if (game.platform == YahtzeeGame.Platform.IPHONE)
        {
            menuTable.addActor(restoreButton);
        }

        contactButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                SoundManager.playClick();
                // The whole action, including the mail body with app version, device model and OS
                // version, is skipped when no platform services are set.
                if (game.platformServices != null)
                {
                    String body = "\n---------------------";
                    body += "\napplication version: " + SystemInfo.version;
                    body += "\ndevice model: " + SystemInfo.deviceName;
                    body += "\nos version: " + SystemInfo.osName;
                    game.platformServices.sendMail("service@studio.example", "Farkle: Golden Dices", body);
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_contact");
                }
            }
        });
        tutorialButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                SoundManager.playClick();
                // The stored device id is URL-encoded before it is appended as the data parameter.
                // The page opens whether or not platform services exist.
                String params = "http://game.studio.example/api/v1/tutorial_y.php?data=" + HttpClient.urlEncode(GamePrefs.getString("devID"));
                Gdx.net.openURI(params);
                if (game.platformServices != null)
                {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_help");
                }
            }
        });
        musicToggle.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                // The preference is flipped first and read back afterwards, so the label, the
                // play-or-stop choice and the logged name all reflect the new value.
                GamePrefs.setMusicEnabled(!GamePrefs.isMusicEnabled());
                SoundManager.playClick();
                String musicText = LocalizedTexts.pick(LocalizedTexts.music) + ": " + (GamePrefs.isMusicEnabled() ? LocalizedTexts.pick(LocalizedTexts.on) : LocalizedTexts.pick(LocalizedTexts.off));
                musicToggle.setText(musicText);
                if (GamePrefs.isMusicEnabled())
                {
                    SoundManager.playMusic(SoundManager.MUSIC_LATINO);
                }
                else
                {
                    SoundManager.stopMusic(SoundManager.MUSIC_LATINO);
                }
                if (game.platformServices != null)
                {
                    // The event name carries the button's new text: the screen id, "_btn_" and the
                    // updated localized label.
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_" + musicToggle.getText().toString());
                }
            }
        });
        soundToggle.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                // Uses the same flip-then-read order as the music toggle but does not touch music
                // playback.
                GamePrefs.setSoundEnabled(!GamePrefs.isSoundEnabled());
                SoundManager.playClick();
                String soundText = LocalizedTexts.pick(LocalizedTexts.sound) + ": " + (GamePrefs.isSoundEnabled() ? LocalizedTexts.pick(LocalizedTexts.on) : LocalizedTexts.pick(LocalizedTexts.off));
                soundToggle.setText(soundText);
                if (game.platformServices != null)
                {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_" + soundToggle.getText().toString());
                }
            }
        });
        pushToggle.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                SoundManager.playClick();
                GamePrefs.setNotificationsEnabled(!GamePrefs.isNotificationsEnabled());
                String pushText = LocalizedTexts.pick(LocalizedTexts.notification) + ": " + (GamePrefs.isNotificationsEnabled() ? LocalizedTexts.pick(LocalizedTexts.on) : LocalizedTexts.pick(LocalizedTexts.off));
                pushToggle.setText(pushText);
                if (game.platformServices != null)
                {
                    // Unlike the other buttons, this event name has no "_btn_" part; it is the
                    // screen id, an underscore and the notification label.
                    game.platformServices.logEvent(getScreenId().toString() + "_" + pushText);
                }
            }
        });
        rateButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                // The rating flag is stored before the store page is opened.
                GamePrefs.setRateNew(true);
                Gdx.net.openURI(YahtzeeGame.marketUrl);
                SoundManager.playClick();
                if (game.platformServices != null)
                {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_rate");
                }
            }
        });
        removeAdsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                SoundManager.playClick();
                if (game.assetManager != null)
                {
                    game.analytics.flush();
                }
                if (game.platformServices != null)
                {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_remove_ads");
                }
            }
        });
        restoreButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener()
        {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
            {
                // Restore only plays the click and logs an event here.
                SoundManager.playClick();
                if (game.platformServices != null)
                {
                    game.platformServices.logEvent(getScreenId().toString() + "_btn_restore");
                }
            }
        });
    }

    @Override
    public void layoutWidgets()
    {
        // menuTable.pack() runs before the table's getWidth() and getHeight() are read for placement.
        menuTable.pack();

        // x splits the rest of designHeight evenly on both sides, e.g. (720 − 200) / 2 = 260 when
        // getWidth() is 200.
        titleLabel.setPosition((designHeight - titleLabel.getWidth()) / 2, header.getY(Align.top) + titleLabel.getHeight());
        // sectionHeight is the title's top edge, where the space the menu group is centred in
        // begins.
        float sectionHeight = titleLabel.getY(Align.top);
        // The table sits midway in the space left after the title section. With designWidth 1280,
        // sectionHeight 300, title getHeight() 60 and table getHeight() 600:
        // y = 300 + (1280 − 300 − 60 − 600) / 2 = 460.
        menuTable.setPosition((designHeight - menuTable.getWidth()) / 2, sectionHeight + (designWidth - sectionHeight - titleLabel.getHeight() - menuTable.getHeight()) / 2);

        // The header is added first, so the title and the menu are drawn over it where they
        // overlap.
        stage.addActor(header);
        stage.addActor(titleLabel);
        stage.addActor(menuTable);
    }

    @Override
    public void drawContent(com.badlogic.gdx.graphics.g2d.Batch spriteBatch)
    {
        // The background covers the whole design area, so it is drawn without blending and
        // blending is restored afterwards.
        spriteBatch.disableBlending();

        spriteBatch.draw(game.assets.resultBackground, 0, 0, designHeight, designWidth);

        spriteBatch.enableBlending();
    }

    @Override
    public boolean handleBackKey()
    {
        SoundManager.playClick();
        switchTo(previousScreen);

        // Returning false skips the base class's Gdx.app.exit() call.
        return false;
    }

    @Override
    public ScreenId getScreenId()
    {
        return ScreenId.SETTINGS_SCREEN;
    }

    @Override
    public void logCallback(HashMap<String, String> map)
    {
        super.logCallback(map);

        // Acts only on a non-null map whose "success" entry is exactly "1". Any other result is
        // only logged by the base method.
        if (map != null && map.containsKey("success") && map.get("success").equals("1"))
        {
            if (map.get("value").equals("remove_ads")) // ads removed
            {
                if (game.platformServices != null)
                {
                    game.platformServices.logEventOptional("remove_ads", null, false);
                }
                // Removing the button takes it out of the menu group. When it was never added, as
                // in test mode, remove() has no effect.
                removeAdsButton.remove();
            }
        }
    }
}
