/*
 * Builds a scene2d panel with the local player's profile header and three stats panels for the
 * single, multiplayer and tournament modes, filled from a server request. The constructor builds
 * the header first and then places the content group from the header's y and preferred height,
 * after which it starts loading. loadAccountInfo swaps in placeholder panels from buildTitleRow
 * and requests stats asynchronously. Its callback either replaces everything with an error label
 * or turns the response into StatEntry lists for showStats, which builds the final panels through
 * buildStatTable. The three panel fields are shared by loadAccountInfo, the callback and
 * showStats, and each of these removes the old panels before assigning new ones.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

// player stats screen
public class StatsScreen extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {

    // table with single/multi stats
    private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup singleTable, multiTable, tournamentTable;

    // header
    private com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup headerTable;
    /**
     * Assigned by buildHeader during construction and kept so refresh can rewrite the displayed
     * name without rebuilding the header.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Label nameLabel;

    // tab screen
    private HallFameTabsScreen screen;

    // style for stats tables
    private com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle titleStyle;
    /**
     * Built once in the constructor and reused by every placeholder and stats panel. In
     * buildStatTable, valueStyle is used for both the row titles and the numbers.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle valueStyle;

    // body
    private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup contentTable;

    /**
     * The order here matters: the styles and contentTable must exist before loadAccountInfo runs,
     * because it builds panels with titleStyle and adds them to contentTable.
     */
    public StatsScreen(HallFameTabsScreen screen){

        // Must be set before loadAccountInfo, because the anonymous panel classes in buildTitleRow
        // and buildStatTable read their sprites from this field rather than from a parameter.
        this.screen = screen;

        // init labels style
        titleStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(screen.game.assets.fontTitle, com.badlogic.gdx.graphics.Color.GOLD);
        valueStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(screen.game.assets.fontMedium, com.badlogic.gdx.graphics.Color.WHITE);

        // header
        com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup headerTable = buildHeader(screen);
        // The first argument is half of designHeight minus the header's getWidth(); for example, 1280 and
        // 800 give 240.
        headerTable.setPosition((BaseScreen.designHeight - headerTable.getWidth())/2, (screen.tabBar.getHeight() + 60));
        addActor(headerTable);

        // acc data table
        contentTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
        // reverse() makes the group lay out its children from last to first, and bottom() aligns
        // the stack to the group's bottom edge. The order in which panels are added therefore
        // decides where each one appears.
        contentTable.reverse().bottom();
        contentTable.space(30);
        contentTable.padBottom(50);
        // getPrefHeight() on the header returns the panel background height, so the content starts 20 below
        // that image, not below the header's children. The header must therefore be built first.
        contentTable.setPosition(0, headerTable.getY() + headerTable.getPrefHeight() + 20); // under the header
        // The width uses the same designHeight value that the constructor uses to centre the
        // header, so centred panels line up with it.
        contentTable.setWidth(BaseScreen.designHeight);
        addActor(contentTable);

        // load stats
        loadAccountInfo();

    }

    /**
     * Re-reads the name from LocalProfile and starts a new fetch. Any exception thrown while
     * building the placeholders or issuing the request is swallowed, so the visible state is
     * whatever loadAccountInfo had reached before it threw.
     */
    public void refresh(){
        // update name if needed
        if (nameLabel != null)
            nameLabel.setText(LocalProfile.getInstance().getUserName());
        try {
            loadAccountInfo();
        }
        catch (Exception e){
            // ignored
        }
    }

    /**
     * Returns the header and also stores it in the headerTable field, and stores the name label in
     * nameLabel. The children below are positioned with the header's getX() and getY() while it is
     * still at 0,0, so those values act as local offsets, and moving the header later in the
     * constructor carries every child with it.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup buildHeader(final HallFameTabsScreen screen){

        // main container
        headerTable = new com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup(){
            // The background sprite is drawn before super.draw so the children appear over it. It
            // is centred horizontally and hangs from the group's top edge.
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                // table background & content
                batch.draw(screen.game.assets.statsBorders.get(1),
                        getX(Align.center) - screen.game.assets.statsBorders.get(1).getWidth()/2,
                        getY(Align.top) - screen.game.assets.statsBorders.get(1).getHeight());

                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                // Preferred width and height both come from the statsBorders[1] sprite, which the
                // constructor relies on when it places contentTable.
                return (screen.game.assets.statsBorders.get(1).getWidth());
            }

            @Override
            public float getPrefHeight() {
                return (screen.game.assets.statsBorders.get(1).getHeight());
            }
        };
        // An explicit size is set because nothing lays this group out. Without it, getWidth() and
        // getHeight() used below and in the constructor would still be 0.
        headerTable.setSize(screen.game.assets.statsBorders.get(1).getWidth(), screen.game.assets.statsBorders.get(1).getHeight());

        // label
        com.badlogic.gdx.scenes.scene2d.ui.Label playerInfoLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                LocalizedTexts.pick(LocalizedTexts.playerInfo),
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle( screen.game.assets.fontTitle, com.badlogic.gdx.graphics.Color.GOLD));
        headerTable.addActor(playerInfoLabel);
        // Align.center places the label's centre on the header's horizontal middle and bottom
        // edge, so half of the label extends past that edge.
        playerInfoLabel.setPosition(headerTable.getX(Align.center), headerTable.getY(Align.bottom), Align.center);

        // player pic
        Actor playerWidget = new Actor(){

            // The border sprite is drawn first, centred on the actor's box with the offset scaled,
            // and the masked avatar is drawn after it, so the picture covers the border where they
            // overlap.
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

                // draw profile bubble
                batch.draw(screen.game.assets.gameAvatarBorders.get(0),
                        getX() + (getWidth() - screen.game.assets.gameAvatarBorders.get(0).getWidth())/2 * getScaleX(),
                        getY() + (getHeight() - screen.game.assets.gameAvatarBorders.get(0).getHeight())/2 * getScaleY(),
                        getOriginX(), getOriginY(),
                        screen.game.assets.gameAvatarBorders.get(0).getWidth(),
                        screen.game.assets.gameAvatarBorders.get(0).getHeight(),
                        getScaleX(), getScaleY(), getRotation());

                // draw profile pic
                GameUtils.drawMasked(
                        batch, screen.game.assets.gameAvatars.get(2),
                        screen.game.avatar , (getX()), (getY()),
                        getOriginX(), getOriginY(), getWidth(), getHeight(),
                        getScaleX(), getScaleY(), getRotation());

                super.draw(batch, parentAlpha);
            }
        };
        // The size comes from the avatar texture, and the 1.3 scale is applied only when drawing,
        // through getScaleX() and getScaleY().
        playerWidget.setSize(screen.game.avatar.getWidth(), screen.game.avatar.getHeight());
        playerWidget.setScale(1.3f);
        // Centres the widget's getWidth() times getScaleX() on a sixth of the header's getWidth().
        // For example, 600/6 = 100, and 120 × 1.3 = 156, so x is 100 - 78 = 22.
        playerWidget.setPosition(
                headerTable.getWidth() / 6 - (playerWidget.getWidth() * playerWidget.getScaleX()) / 2,
                headerTable.getHeight() / 2 - (playerWidget.getHeight() * playerWidget.getScaleY()) / 2);
        headerTable.addActor(playerWidget);

        // account display name
        nameLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalProfile.getInstance().getUserName(),
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(screen.game.assets.fontMedium, com.badlogic.gdx.graphics.Color.WHITE)
        ){
            // The label width is capped at 65% of the header. Since the Label constructor sizes
            // itself from getPrefWidth(), the ellipsis setting then shortens a long name instead
            // of letting it run past that width.
            @Override
            public float getPrefWidth() {
                return headerTable.getPrefWidth() * 0.65f;
            }
        };
        nameLabel.setAlignment(Align.right);
        nameLabel.setEllipsis(true);
        // The label's right edge is placed 30 in from the header's right edge and 40 below its
        // vertical centre.
        nameLabel.setPosition(headerTable.getX(Align.right) - 30,
                headerTable.getY(Align.center) - 40, Align.right);
        headerTable.addActor(nameLabel);

        // change name button
        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle changeStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        // Index 1 of the first blueButtons row is the pressed look and index 0 is the released
        // look.
        changeStyle.down = screen.game.assets.blueButtons[0][1];
        changeStyle.up = screen.game.assets.blueButtons[0][0];
        changeStyle.font = screen.game.assets.fontMedium;
        changeStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
        com.badlogic.gdx.scenes.scene2d.ui.TextButton changeButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(
                LocalizedTexts.pick(LocalizedTexts.change),
                changeStyle);
        changeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
                // The listener only opens the ENTER_NAME dialog. It does not touch nameLabel; the
                // shown name changes only when refresh re-reads LocalProfile.
                SoundManager.playClick();

                // show dialog to enter name
                PopupDialog.show(screen,
                        true, null, null, null,
                        PopupDialog.DialogType.ENTER_NAME, null, null);

                // log
                if (screen.game.analytics != null)
                    screen.game.platformServices.logEvent(screen.getScreenId().toString() + "_btn_rename_dialog_open");

            }
        });

        // align with right edge with margin
        changeButton.setPosition(headerTable.getX(Align.right) - 20, headerTable.getY(Align.center), Align.bottomRight);
        headerTable.addActor(changeButton);

        return headerTable;
    }

    /**
     * Removes any shown panels, adds three placeholders, and requests stats for the id stored
     * under the "internalID" preference. The result arrives later in the listener, and a later
     * call or refresh can run before that happens.
     */
    private void loadAccountInfo(){
        // clear previous shown stats
        if (singleTable != null)
            singleTable.remove();
        if (multiTable != null)
            multiTable.remove();
        if (tournamentTable != null)
            tournamentTable.remove();

        // show loading indicator
        singleTable = buildTitleRow(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 0),
                titleStyle, 5);

        // Each count only chooses the placeholder background. Counts of 5 (single and multi) pick
        // statsBorders[0] and strip 0, and a count of 4 (tournament) picks statsBorders[1] and
        // strip 1. showStats later chooses from the real list sizes of 2, 4 and 4, which all pick
        // index 1.
        multiTable = buildTitleRow(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 1),
                titleStyle, 5);

        tournamentTable = buildTitleRow(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 2),
                titleStyle, 4);

        // With the reversed content group, the add order single, multi, tournament fixes the
        // panels' display order.
        contentTable.addActor(singleTable);
        contentTable.addActor(multiTable);
        contentTable.addActor(tournamentTable);

        // fetch data
        ServerApi.fetchUserStats(GamePrefs.getString("internalID"),
                new HttpClient.ResponseListener(){
                    @Override
                    public void onResponse(HttpClient.Response response) {

                        // Any status other than VALID_SUCCESS, including a failed request, takes
                        // this branch and uses response.message as the visible text.
                        if (response.status != HttpClient.ResponseStatus.VALID_SUCCESS) { // show error

                            // delete loading views
                            contentTable.clearChildren();
                            if (singleTable != null)
                                singleTable.remove();
                            if (multiTable != null)
                                multiTable.remove();
                            if (tournamentTable != null)
                                tournamentTable.remove();

                            // show error
                            com.badlogic.gdx.scenes.scene2d.ui.Label errLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(response.message,
                                    new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(screen.game.assets.fontMedium, com.badlogic.gdx.graphics.Color.WHITE)){
                                @Override
                                public float getPrefWidth() {
                                    // A fixed preferred width of 70% of designHeight gives the
                                    // wrapping label a line length to wrap at; without it,
                                    // setWrap(true) would have no width to break against.
                                    return (BaseScreen.designHeight * 0.7f);
                                }
                            };
                            errLabel.setAlignment(Align.center);
                            errLabel.setWrap(true);
                            // After clearChildren, this label is the only child of contentTable.
                            contentTable.addActor(errLabel);

                            // The fields still point at the removed placeholders. The next reload
                            // or showStats passes them to remove() again.
                            return;
                        }

                        // show user info
                        try {
                            // delete previous loading indicator
                            contentTable.clearChildren();

                            // build stats data
                            ArrayList<StatEntry> singleStats = new ArrayList();
                            // Each key goes through data.getInt(), and the first failing key aborts the
                            // whole block. No partial table is shown.
                            singleStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.totalGamesStats, 0), response.data.getInt("single_total_games")));
                            // The order of entries in each list becomes the order of rows in its
                            // panel, and each label is taken by index from its LocalizedTexts
                            // array.
                            singleStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.totalGamesStats, 1), response.data.getInt("single_best_result")));

                            ArrayList<StatEntry> multiStats = new ArrayList();
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 0), response.data.getInt("multi_total_games")));
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 1), response.data.getInt("multi_total_wins")));
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 2), response.data.getInt("multi_total_loses")));
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 3), response.data.getInt("multi_wins_percent")));

                            ArrayList<StatEntry> tournamentStats = new ArrayList();
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 0), response.data.getInt("tournament_1st")));
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 1), response.data.getInt("tournament_2nd")));
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 2), response.data.getInt("tournament_3rd")));
                            // The tournament rows run 1st, 2nd and 3rd places, then total games,
                            // matching indexes 0 to 3 of placesStats.
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 3), response.data.getInt("tournament_total_games")));

                            // show stats data
                            showStats(singleStats, multiStats, tournamentStats);
                        }catch (org.json.JSONException e){
                            // By this point clearChildren() has already run and showStats is skipped, so the
                            // content area stays empty.
                            GameUtils.logDebug("get acc info parsig error: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Only the three panel fields are removed here; any other child of contentTable, such as an
     * error label, stays. That is why the response callback clears the whole group before calling
     * this method.
     */
    public void showStats(ArrayList<StatEntry> singleData, ArrayList<StatEntry> multi, ArrayList<StatEntry> tournament) {

        // delete previous shown data
        if (singleTable != null)
            singleTable.remove();
        if (multiTable != null)
            multiTable.remove();
        if (tournamentTable != null)
            tournamentTable.remove();

        // stats table
        singleTable = buildStatTable(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 0),
                singleData, titleStyle, valueStyle);
        multiTable = buildStatTable(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 1),
                multi, titleStyle, valueStyle);
        tournamentTable = buildStatTable(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 2),
                tournament, titleStyle, valueStyle);

        contentTable.addActor(singleTable);
        contentTable.addActor(multiTable);
        contentTable.addActor(tournamentTable);
    }

    /**
     * Builds one finished panel: a header label and a two-column block of titles and values over a
     * background chosen by row count. More than 4 rows picks statsBorders[0] and strip 0; 4 or
     * fewer picks statsBorders[1] and strip 1.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup buildStatTable(String title, final ArrayList<StatEntry> data,
                                          com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle titleStyle, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle valueStyle) {

        final int count = data.size();
        // the main table
        com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup table = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup(){

            // table background
            public com.badlogic.gdx.graphics.g2d.Sprite background =
                    screen.game.assets.statsBorders.get(count > 4 ? 0 : 1);

            // border frame
            private com.badlogic.gdx.graphics.g2d.Sprite frame =
                    screen.game.assets.statsStrips.get(count <= 4 ? 1 : 0);

            // override background P & Q methods to make table prefer-to-draw
            // width & height as background
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                batch.draw(background,  getX(Align.center) - background.getWidth()/2, getY(Align.top) - background.getHeight());
                // The frame is centred on the background's vertical middle. For example, with the
                // top at 500, a background height of 300 and a frame height of 40, y is 500 − 170
                // = 330, so the frame spans 330 to 370 with its centre at 350, which equals 500 −
                // 150.
                batch.draw(frame,  getX(Align.center) - frame.getWidth()/2, getY(Align.top) - (background.getHeight() + frame.getHeight())/2);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                // Preferred size equals the background sprite, so pack() sizes the panel to the
                // artwork regardless of how many rows it holds.
                return background.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return background.getHeight();
            }

        };
        table.reverse().bottom();
        table.padTop(30);

        // two columns inside
        com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup titleValuePairs = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup();

        // left column
        com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup titleCol = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup(){
            @Override
            public float getPrefWidth() {
                // half of parent - margin
                return ((table.getPrefWidth()  / 2) - getPadRight());
            }
        };
        titleCol.padRight(20);
        titleCol.reverse().bottom();

        // right column
        com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup valueCol = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup(){
            @Override
            public float getPrefWidth() {
                // half of parent - margin
                return ((table.getPrefWidth()  / 2) - getPadLeft());
            }
        };
        valueCol.padLeft(20);
        valueCol.reverse().bottom();

        titleValuePairs.addActor(titleCol);
        titleValuePairs.addActor(valueCol);

        // create title and value for each stat row
        for (int i = 0; i < data.size(); i ++) {
            // title
            com.badlogic.gdx.scenes.scene2d.ui.Label title2 = new com.badlogic.gdx.scenes.scene2d.ui.Label(data.get(i).label, valueStyle) {

                // check if name label ends with a star to draw star image along with it
                boolean starred = getText().toString().endsWith("* ");

                @Override
                public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                    // The star is drawn after the text, so it sits on top of it, at the label's
                    // getX(Align.right) edge.
                    super.draw(batch, parentAlpha);

                    if (starred)
                        // star image
                            batch.draw(screen.game.assets.statsSigns.get(0),
                                    getX(Align.right) - screen.game.assets.statsSigns.get(0).getWidth(),
                                    getY(Align.center) - screen.game.assets.statsSigns.get(0).getHeight()/2);
                }
            };
            // value
            com.badlogic.gdx.scenes.scene2d.ui.Label value = new com.badlogic.gdx.scenes.scene2d.ui.Label(data.get(i).value + "", valueStyle);

            // add to columns
            titleCol.columnRight().addActor(title2);
            valueCol.columnLeft().addActor(value);

            // The text alignment inside each label matches its column's alignment, so labels wider
            // than their text still hug the middle gap.
            title2.setAlignment(Align.right);
            value.setAlignment(Align.left);
        }

        // label inside table
        com.badlogic.gdx.scenes.scene2d.ui.Label header = new com.badlogic.gdx.scenes.scene2d.ui.Label(title, titleStyle);

        // add title & rows
        table.addActor(header);
        table.addActor(titleValuePairs);
        // pack() sizes the panel to the background and lays out its children, so the y values
        // adjusted below exist before they are shifted.
        table.pack();

        // Applied after pack(). The header and the row pair both shift by half the header's
        // getHeight(), so their spacing stays the same. For example, getY() = 300 and getHeight() =
        // 60 give 270.
        header.setY(header.getY() - header.getHeight()/2);
        titleValuePairs.setY(titleValuePairs.getY() - header.getHeight()/2);

        return table;
    }

    /**
     * builds a stats panel with a title and a loading indicator
     */
    private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup buildTitleRow(String title, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle titleStyle, final int count) { // count to determine style of background table to use

        // the board stats panel
        com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup table = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup(){

            // table background
            public com.badlogic.gdx.graphics.g2d.Sprite background =
                    screen.game.assets.statsBorders.get(count > 4 ? 0 : 1);

            // border frame
            private com.badlogic.gdx.graphics.g2d.Sprite frame =
                    screen.game.assets.statsStrips.get(count <= 4 ? 1 : 0);

            // override background P & Q methods to make table prefer-to-draw
            // width & height as background
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                batch.draw(background,  getX(Align.center) - background.getWidth()/2,
                        getY(Align.top) - background.getHeight());
                batch.draw(frame,  getX(Align.center) - frame.getWidth()/2,
                        getY(Align.top) - (background.getHeight() + frame.getHeight())/2);
                super.draw(batch, parentAlpha);
            }

            @Override
            public float getPrefWidth() {
                return background.getWidth();
            }

            @Override
            public float getPrefHeight() {
                return background.getHeight();
            }

        };
        // Builds the same panel shape as buildStatTable but without the 30 top padding, and puts a
        // loading indicator where the rows would go.
        table.reverse().bottom();

        // label inside table
        com.badlogic.gdx.scenes.scene2d.ui.Label header = new com.badlogic.gdx.scenes.scene2d.ui.Label(title, titleStyle);

        // add indicator actor to rows table
        LoadingIndicator si = new LoadingIndicator(screen.game);

        table.addActor(header);
        table.addActor(si);
        table.pack();

        // This is the same half-header-height shift used in buildStatTable, so the header and
        // indicator move together and keep their spacing.
        header.setY(header.getY() - header.getHeight()/2);
        si.setY(si.getY() - header.getHeight()/2);

        return table;
    }

    /**
     * A non-static inner class holding one row: a display label and an int value, which
     * buildStatTable shows as text. Because it is an inner class, each instance keeps a reference
     * to its StatsScreen.
     */
    class StatEntry{
        public String label;
        public int value;

        public StatEntry(String label, int val){
            this.label = label;
            value = val;
        }
    }

}
