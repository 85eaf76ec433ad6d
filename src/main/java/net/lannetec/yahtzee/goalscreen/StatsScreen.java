package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b_2;

import java.util.ArrayList;

import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

// player stats screen
public class StatsScreen extends com.badlogic.gdx.f.a.b.r {

    // table with single/multi stats
    private com.badlogic.gdx.f.a.b.p singleTable, multiTable, tournamentTable;

    // header
    private com.badlogic.gdx.f.a.b.r headerTable;
    private com.badlogic.gdx.f.a.b.i nameLabel;

    // tab screen
    private HallFameTabsScreen game;

    // style for stats tables
    private com.badlogic.gdx.f.a.b.i.a titleStyle;
    private com.badlogic.gdx.f.a.b.i.a valueStyle;

    // body
    private com.badlogic.gdx.f.a.b.p contentTable;

    public StatsScreen(HallFameTabsScreen game){

        // Set before anything else: the panel builders and the response callback read this field,
        // and loadAccountInfo at the end of the constructor needs it.
        this.game = game;

        // init labels style
        titleStyle = new com.badlogic.gdx.f.a.b.i.a(game.game.screenManager.fontTitle, com.badlogic.gdx.graphics.b.t);
        // Both styles must exist before loadAccountInfo runs, because buildTitleRow and
        // buildStatTable take them as arguments.
        valueStyle = new com.badlogic.gdx.f.a.b.i.a(game.game.screenManager.fontMedium, com.badlogic.gdx.graphics.b.c);

        // header
        com.badlogic.gdx.f.a.b.r headerTable = buildHeader(game);
        // The first argument is half of designHeight minus the header's o(); for example, 1280 and
        // 800 give 240.
        headerTable.a((BaseScreen.designHeight - headerTable.o())/2, (game.tabBar.p() + 60));
        b(headerTable);

        // acc data table
        contentTable = new com.badlogic.gdx.f.a.b.p();
        contentTable.N();
        contentTable.h(30);
        contentTable.k(50);
        // Q() on the header returns the panel background height, so the content starts 20 below
        // that image, not below the header's children. The header must therefore be built first.
        contentTable.a(0, headerTable.n() + headerTable.Q() + 20); // under the header
        contentTable.d(BaseScreen.designHeight);
        // contentTable has to exist before loadAccountInfo, which adds the loading panels to it.
        b(contentTable);

        // load stats
        loadAccountInfo();

    }

    public void refresh(){
        // update name if needed
        if (nameLabel != null)
            nameLabel.a(Profile2.getInstance().getUserName());
        // Any exception thrown while starting the reload is dropped. The screen then keeps
        // whatever panels were attached before the failure.
        try {
            loadAccountInfo();
        }
        catch (Exception e){
            // ignored
        }
    }

    /**
     * Fills the headerTable and nameLabel fields as a side effect. refresh relies on nameLabel to
     * show a new user name.
     */
    private com.badlogic.gdx.f.a.b.r buildHeader(final HallFameTabsScreen game){

        // main container
        headerTable = new com.badlogic.gdx.f.a.b.r(){
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                // table background & content
                batch.a(game.game.screenManager.statsBorders.a(1),
                        a(1) - game.game.screenManager.statsBorders.a(1).d()/2,
                        b(2) - game.game.screenManager.statsBorders.a(1).e());

                super.a(batch, parentAlpha);
            }

            @Override
            public float P() {
                // Matches the size set just below, so both report the index-1 panel background.
                return (game.game.screenManager.statsBorders.a(1).d());
            }

            @Override
            public float Q() {
                return (game.game.screenManager.statsBorders.a(1).e());
            }
        };
        headerTable.c(game.game.screenManager.statsBorders.a(1).d(), game.game.screenManager.statsBorders.a(1).e());

        // label
        com.badlogic.gdx.f.a.b.i playerInfoLabel = new com.badlogic.gdx.f.a.b.i(
                LocalizedTexts.pick(LocalizedTexts.playerInfo),
                new com.badlogic.gdx.f.a.b.i.a( game.game.screenManager.fontTitle, com.badlogic.gdx.graphics.b.t));
        headerTable.b(playerInfoLabel);
        playerInfoLabel.a(headerTable.a(1), headerTable.b(4), 1);

        // player pic
        b_2 playerWidget = new b_2(){

            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {

                // draw profile bubble
                batch.a(game.game.screenManager.gameAvatarBorders.a(0),
                        m() + (o() - game.game.screenManager.gameAvatarBorders.a(0).d())/2 * v(),
                        n() + (p() - game.game.screenManager.gameAvatarBorders.a(0).e())/2 * w(),
                        t(), u(),
                        game.game.screenManager.gameAvatarBorders.a(0).d(),
                        game.game.screenManager.gameAvatarBorders.a(0).e(),
                        v(), w(), x());

                // draw profile pic
                GameUtils.drawMasked(
                        batch, game.game.screenManager.gameAvatars.a(2),
                        game.game.avatar , (m()), (n()),
                        t(), u(), o(), p(),
                        v(), w(), x());

                super.a(batch, parentAlpha);
            }
        };
        playerWidget.c(game.game.avatar.d(), game.game.avatar.e());
        playerWidget.f(1.3f);
        // Centres the widget's o() times v() on a sixth of the header's o(). For example, 600/6 =
        // 100, and 120 × 1.3 = 156, so x is 100 - 78 = 22.
        playerWidget.a(
                headerTable.o() / 6 - (playerWidget.o() * playerWidget.v()) / 2,
                headerTable.p() / 2 - (playerWidget.p() * playerWidget.w()) / 2);
        headerTable.b(playerWidget);

        // account display name
        nameLabel = new com.badlogic.gdx.f.a.b.i(Profile2.getInstance().getUserName(),
                new com.badlogic.gdx.f.a.b.i.a(game.game.screenManager.fontMedium, com.badlogic.gdx.graphics.b.c)
        ){
            @Override
            public float P() {
                // This is 65% of the panel background width, for example 390 when the width is
                // 600.
                return headerTable.P() * 0.65f;
            }
        };
        nameLabel.d(16);
        nameLabel.d(true);
        nameLabel.a(headerTable.a(16) - 30,
                headerTable.b(1) - 40, 16);
        headerTable.b(nameLabel);

        // change name button
        com.badlogic.gdx.f.a.b.m.a changeStyle = new com.badlogic.gdx.f.a.b.m.a();
        changeStyle.b = game.game.screenManager.blueButtons[0][1];
        changeStyle.a = game.game.screenManager.blueButtons[0][0];
        changeStyle.s = game.game.screenManager.fontMedium;
        changeStyle.t = com.badlogic.gdx.graphics.b.c;
        com.badlogic.gdx.f.a.b.m changeButton = new com.badlogic.gdx.f.a.b.m(
                LocalizedTexts.pick(LocalizedTexts.change),
                changeStyle);
        changeButton.a(new com.badlogic.gdx.f.a.c.d() {
            @Override
            public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
                SoundManager.playClick();

                // show dialog to enter name
                PopupDialog.show(game,
                        true, null, null, null,
                        PopupDialog.DialogType.ENTER_NAME, null, null);

                // log
                if (game.game.analytics != null)
                    game.game.platformServices.showToast(game.getScreenId().toString() + "_btn_rename_dialog_open");

            }
        });

        // align with right edge with margin
        changeButton.a(headerTable.a(16) - 20, headerTable.b(1), 20);
        headerTable.b(changeButton);

        return headerTable;
    }

    /**
     * Shows three placeholder panels, then replaces them with either the stats or an error label
     * once the response arrives.
     */
    private void loadAccountInfo(){
        // clear previous shown stats
        if (singleTable != null)
            singleTable.a();
        if (multiTable != null)
            multiTable.a();
        if (tournamentTable != null)
            tournamentTable.a();

        // show loading indicator
        singleTable = buildTitleRow(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 0),
                titleStyle, 5);

        multiTable = buildTitleRow(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 1),
                titleStyle, 5);

        tournamentTable = buildTitleRow(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 2),
                titleStyle, 4);

        contentTable.b(singleTable);
        contentTable.b(multiTable);
        contentTable.b(tournamentTable);

        // fetch data
        ServerApi.fetchUserStats(GamePrefs.getString("internalID"),
                new HttpClient.BillingListener(){
                    @Override
                    public void onResponse(HttpClient.Response response) {

                        // Any status other than VALID_SUCCESS shows response.message and stops
                        // there, so the stat fields are never parsed.
                        if (response.status != HttpClient.ResponseStatus.VALID_SUCCESS) { // show error

                            // delete loading views
                            contentTable.G();
                            if (singleTable != null)
                                singleTable.a();
                            if (multiTable != null)
                                multiTable.a();
                            if (tournamentTable != null)
                                tournamentTable.a();

                            // show error
                            com.badlogic.gdx.f.a.b.i errLabel = new com.badlogic.gdx.f.a.b.i(response.message,
                                    new com.badlogic.gdx.f.a.b.i.a(game.game.screenManager.fontMedium, com.badlogic.gdx.graphics.b.c)){
                                @Override
                                public float P() {
                                    // The error text width is 70% of designHeight, for example 896
                                    // when that is 1280.
                                    return (BaseScreen.designHeight * 0.7f);
                                }
                            };
                            errLabel.d(1);
                            errLabel.c(true);
                            contentTable.b(errLabel);

                            // The fields still point at the removed placeholders. The next reload
                            // or showStats passes them to a() again.
                            return;
                        }

                        // show user info
                        try {
                            // delete previous loading indicator
                            contentTable.G();

                            // build stats data
                            ArrayList<StatEntry> singleStats = new ArrayList();
                            // Each key goes through data.getInt(), and the first failing key aborts the
                            // whole block. No partial table is shown.
                            singleStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.totalGamesStats, 0), response.data.getInt("single_total_games")));
                            singleStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.totalGamesStats, 1), response.data.getInt("single_best_result")));

                            ArrayList<StatEntry> multiStats = new ArrayList();
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 0), response.data.getInt("multi_total_games")));
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 1), response.data.getInt("multi_total_wins")));
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 2), response.data.getInt("multi_total_loses")));
                            // Stored as an int and displayed as plain digits, with no percent sign
                            // added here.
                            multiStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.gameStats, 3), response.data.getInt("multi_wins_percent")));

                            ArrayList<StatEntry> tournamentStats = new ArrayList();
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 0), response.data.getInt("tournament_1st")));
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 1), response.data.getInt("tournament_2nd")));
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 2), response.data.getInt("tournament_3rd")));
                            tournamentStats.add(new StatEntry(LocalizedTexts.pickAt(LocalizedTexts.placesStats, 3), response.data.getInt("tournament_total_games")));

                            // show stats data
                            showStats(singleStats, multiStats, tournamentStats);
                        }catch (org.json.JSONException e){
                            // By this point G() has already run and showStats is skipped, so the
                            // content area stays empty.
                            GameUtils.logDebug("get acc info parsig error: " + e.getMessage());
                        }
                    }
                });
    }

    public void showStats(ArrayList<StatEntry> singleData, ArrayList<StatEntry> multi, ArrayList<StatEntry> tournament) {

        // delete previous shown data
        if (singleTable != null)
            singleTable.a();
        if (multiTable != null)
            multiTable.a();
        if (tournamentTable != null)
            tournamentTable.a();

        // stats table
        singleTable = buildStatTable(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 0),
                singleData, titleStyle, valueStyle);
        multiTable = buildStatTable(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 1),
                multi, titleStyle, valueStyle);
        tournamentTable = buildStatTable(LocalizedTexts.pickAt(LocalizedTexts.gameModes, 2),
                tournament, titleStyle, valueStyle);

        contentTable.b(singleTable);
        contentTable.b(multiTable);
        contentTable.b(tournamentTable);
    }

    private com.badlogic.gdx.f.a.b.p buildStatTable(String title, final ArrayList<StatEntry> data,
                                          com.badlogic.gdx.f.a.b.i.a titleStyle, com.badlogic.gdx.f.a.b.i.a valueStyle) {

        // Captured as final for the inner panel. More than 4 rows selects background and frame
        // index 0; otherwise index 1 is used.
        final int count = data.size();
        // the main table
        com.badlogic.gdx.f.a.b.p table = new com.badlogic.gdx.f.a.b.p(){

            // table background
            public com.badlogic.gdx.graphics.g2d.k background =
                    game.game.screenManager.statsBorders.a(count > 4 ? 0 : 1);

            // border frame
            private com.badlogic.gdx.graphics.g2d.k frame =
                    game.game.screenManager.statsStrips.a(count <= 4 ? 1 : 0);

            // override background P & Q methods to make table prefer-to-draw
            // width & height as background
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                batch.a(background,  a(1) - background.d()/2, b(2) - background.e());
                // The offset is the mean of the two heights, for example (400 + 420) / 2 = 410.
                // This lines the frame's middle up with the background's middle.
                batch.a(frame,  a(1) - frame.d()/2, b(2) - (background.e() + frame.e())/2);
                super.a(batch, parentAlpha);
            }

            @Override
            public float P() {
                return background.d();
            }

            @Override
            public float Q() {
                return background.e();
            }

        };
        table.N();
        table.i(30);

        // two columns inside
        com.badlogic.gdx.f.a.b.e titleValuePairs = new com.badlogic.gdx.f.a.b.e();

        // left column
        com.badlogic.gdx.f.a.b.p titleCol = new com.badlogic.gdx.f.a.b.p(){
            @Override
            public float P() {
                // half of parent - margin
                return ((table.P()  / 2) - T());
            }
        };
        titleCol.l(20);
        titleCol.N();

        // right column
        com.badlogic.gdx.f.a.b.p valueCol = new com.badlogic.gdx.f.a.b.p(){
            @Override
            public float P() {
                // half of parent - margin
                return ((table.P()  / 2) - O());
            }
        };
        valueCol.j(20);
        valueCol.N();

        titleValuePairs.b(titleCol);
        titleValuePairs.b(valueCol);

        // create title and value for each stat row
        for (int i = 0; i < data.size(); i ++) {
            // title
            com.badlogic.gdx.f.a.b.i title2 = new com.badlogic.gdx.f.a.b.i(data.get(i).label, valueStyle) {

                // check if name label ends with a star to draw star image along with it
                boolean starred = F().toString().endsWith("* ");

                @Override
                public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                    // The star is drawn after the text, so it sits on top of it, at the label's
                    // a(16) edge.
                    super.a(batch, parentAlpha);

                    if (starred)
                        // star image
                            batch.a(game.game.screenManager.statsSigns.a(0),
                                    a(16) - game.game.screenManager.statsSigns.a(0).d(),
                                    b(1) - game.game.screenManager.statsSigns.a(0).e()/2);
                }
            };
            // value
            com.badlogic.gdx.f.a.b.i value = new com.badlogic.gdx.f.a.b.i(data.get(i).value + "", valueStyle);

            // add to columns
            titleCol.W().b(title2);
            valueCol.V().b(value);

            title2.d(16);
            value.d(8);
        }

        // label inside table
        com.badlogic.gdx.f.a.b.i header = new com.badlogic.gdx.f.a.b.i(title, titleStyle);

        // add title & rows
        table.b(header);
        table.b(titleValuePairs);
        table.ae();

        // Applied after ae(). The header and the row pair both shift by half the header's p(), so
        // their spacing stays the same. For example, n() = 300 and p() = 60 give 270.
        header.c(header.n() - header.p()/2);
        titleValuePairs.c(titleValuePairs.n() - header.p()/2);

        return table;
    }

    /**
     * builds a stats panel with a title and a loading indicator
     */
    private com.badlogic.gdx.f.a.b.p buildTitleRow(String title, com.badlogic.gdx.f.a.b.i.a titleStyle, final int count) { // count to determine style of background table to use

        // the board stats panel
        com.badlogic.gdx.f.a.b.p table = new com.badlogic.gdx.f.a.b.p(){

            // table background
            public com.badlogic.gdx.graphics.g2d.k background =
                    game.game.screenManager.statsBorders.a(count > 4 ? 0 : 1);

            // border frame
            private com.badlogic.gdx.graphics.g2d.k frame =
                    game.game.screenManager.statsStrips.a(count <= 4 ? 1 : 0);

            // override background P & Q methods to make table prefer-to-draw
            // width & height as background
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                batch.a(background,  a(1) - background.d()/2,
                        b(2) - background.e());
                batch.a(frame,  a(1) - frame.d()/2,
                        b(2) - (background.e() + frame.e())/2);
                super.a(batch, parentAlpha);
            }

            @Override
            public float P() {
                return background.d();
            }

            @Override
            public float Q() {
                return background.e();
            }

        };
        table.N();

        // label inside table
        com.badlogic.gdx.f.a.b.i header = new com.badlogic.gdx.f.a.b.i(title, titleStyle);

        // add indicator actor to rows table
        LoadingIndicator si = new LoadingIndicator(game.game);

        table.b(header);
        table.b(si);
        table.ae();

        header.c(header.n() - header.p()/2);
        // Uses the same header-based shift as the stat table, so the indicator sits where the rows
        // will appear.
        si.c(si.n() - header.p()/2);

        return table;
    }

    /**
     * A non-static inner class, so every entry keeps a reference to this screen.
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
