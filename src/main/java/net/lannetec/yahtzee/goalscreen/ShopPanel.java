/*
 * Builds a three-tab shop widget: a header of tab buttons with a sliding cursor image, and one
 * page per tab (chips, add-roll items, promo code). Each page is created on first selection and
 * reused after that. The chips and items pages start with a loading indicator, ask the server for
 * their product list, and replace the indicator with either the server's message or one ScoreSheet
 * row per product. Each row is also filed into cupProducts or otherProducts. When a purchase
 * completes, onPurchaseComplete searches the built lists for the matching productId, grants the
 * rewards through LocalProfile, syncs points with the server and moves the selection highlight.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.Gdx;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.category.ScoreSheet;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseListener;
import net.lannetec.yahtzee.server.api.HttpClient.Response;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseStatus;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

/**
 * Holds the header group and at most one page at a time as children. A page removed from this
 * group keeps its state in the fields below, so switching back to it shows the same rows without a
 * new request.
 */
public class ShopPanel extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
    /**
     * Built by getChipsPage. Its first child must stay the ScrollPane whose VerticalGroup holds
     * the product rows, because the response callback and onPurchaseComplete reach the rows by
     * casting along that path.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup chipsPage;
    /**
     * Unlike chipsPage, this field is itself the ScrollPane, so code that reads its rows casts the
     * field directly rather than its first child.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup itemsPage;
    /**
     * A VerticalGroup of fixed controls for entering a promo code; building it sends no server
     * request.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup promoPage;

    /**
     * Each tab button stores its ShopTab as user object, and onTabClicked reads it back with a
     * cast.
     */
    protected com.badlogic.gdx.scenes.scene2d.ui.TextButton chipsTab;
    protected com.badlogic.gdx.scenes.scene2d.ui.TextButton itemsTab;
    protected com.badlogic.gdx.scenes.scene2d.ui.TextButton promoTab;
    /**
     * Added to the header group before the buttons, so it is drawn underneath them.
     */
    protected com.badlogic.gdx.scenes.scene2d.ui.Image pointer;

    /**
     * Collects every CUPS row from both pages, so selectProduct can keep a single cup highlighted;
     * otherProducts collects the rows of every other type. Rows are appended on each successful
     * fetch and nothing here removes them.
     */
    private com.badlogic.gdx.utils.Array<ScoreSheet> cupProducts = new com.badlogic.gdx.utils.Array<ScoreSheet>();
    private com.badlogic.gdx.utils.Array<ScoreSheet> otherProducts = new com.badlogic.gdx.utils.Array<ScoreSheet>();

    /**
     * Gives access to the shared game assets, the screen's tab bar height and screen switching.
     */
    private HallFameTabsScreen screen;
    /**
     * Tracks the visible page, so a click on the tab that is already shown only replays the
     * pointer animation.
     */
    private ShopTab currentTab;

    /**
     * A null obtainedTab falls back to ITEMS. The pointer is placed at once here, while
     * onTabClicked animates it.
     */
    public ShopPanel(HallFameTabsScreen screen, ShopTab obtainedTab) {
        this.screen = screen;

        // Must run before buildHeader, which positions chipsTab, itemsTab and promoTab and adds
        // pointer; in the reverse order those fields would still be null.
        buildTabButtons();
        buildHeader();

        if (obtainedTab == null) {
            obtainedTab = ShopTab.ITEMS;
        }
        // Set before the switch, so a later click on this same tab is seen as no change and builds
        // nothing.
        currentTab = obtainedTab;
        switch (obtainedTab) {
            case CHIPS:
                addActor(getChipsPage());
                // X centres the pointer under the tab; Y puts the tab's centre 0.42
                // pointer-heights above the pointer's bottom. With a tab centred at (300, 40) and
                // a 120×80 pointer, the position is (300 − 60, 40 − 33.6) = (240, 6.4).
                pointer.setPosition(chipsTab.getX(Align.center) - pointer.getWidth() / 2f, chipsTab.getY(Align.center) - pointer.getHeight() * 0.42f);
                break;
            case ITEMS:
                addActor(getItemsPage());
                pointer.setPosition(itemsTab.getX(Align.center) - pointer.getWidth() / 2f, itemsTab.getY(Align.center) - pointer.getHeight() * 0.42f);
                break;
            case PROMO:
                addActor(getPromoPage());
                pointer.setPosition(promoTab.getX(Align.center) - pointer.getWidth() / 2f, promoTab.getY(Align.center) - pointer.getHeight() * 0.42f);
                break;
            // Not reached for the three constants, since null has already been replaced with
            // ITEMS.
            default:
                break;
        }
    }

    /**
     * The tab's user object must be a ShopTab, or the cast below throws. Swapping pages removes
     * the other two pages if they exist and adds the chosen one, building it on its first use.
     */
    public void onTabClicked(Actor tab) {
        // Uses the same offset formula as the constructor, so the animation ends where the
        // constructor would place the pointer. It takes 0.1 s with sine easing and also runs when
        // the active tab is clicked again.
        pointer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(tab.getX(Align.center) - pointer.getWidth() / 2f, tab.getY(Align.center) - pointer.getHeight() * 0.42f, 0.1f,
                com.badlogic.gdx.math.Interpolation.sine));

        ShopTab selectedTab = (ShopTab) tab.getUserObject();
        // Enum constants are unique, so identity comparison is enough to tell that the page is
        // already shown.
        if (selectedTab != currentTab) {
            currentTab = selectedTab;
            switch (currentTab) {
                case CHIPS:
                    // remove() only detaches a page from this group and keeps its field. Switching
                    // back later reuses that page, and no new request is made.
                    if (itemsPage != null) {
                        itemsPage.remove();
                    }
                    if (promoPage != null) {
                        promoPage.remove();
                    }
                    // getChipsPage builds the page and starts its fetch only on the first call;
                    // later calls return the cached group.
                    addActor(getChipsPage());
                    break;
                case ITEMS:
                    if (chipsPage != null) {
                        chipsPage.remove();
                    }
                    if (promoPage != null) {
                        promoPage.remove();
                    }
                    addActor(getItemsPage());
                    break;
                case PROMO:
                    if (itemsPage != null) {
                        itemsPage.remove();
                    }
                    if (chipsPage != null) {
                        chipsPage.remove();
                    }
                    addActor(getPromoPage());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the three tab buttons, which share one style and one listener, and creates the
     * pointer image. Their positions are set later in buildHeader.
     */
    public void buildTabButtons() {
        // One listener instance is shared by all three buttons. getListenerActor returns the
        // button the listener is attached to, not the label inside it that was touched, so its
        // user object is the ShopTab.
        com.badlogic.gdx.scenes.scene2d.utils.ClickListener tabListener = new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                SoundManager.playClick();

                Actor tab = event.getListenerActor();
                onTabClicked(tab);
            }
        };

        // The first row of smallBlueButtons supplies both states: [0][0] for the normal look and
        // [0][1] for the pressed look.
        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle tabStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        tabStyle.up = screen.game.assets.smallBlueButtons[0][0];
        tabStyle.down = screen.game.assets.smallBlueButtons[0][1];
        tabStyle.font = screen.game.assets.fontMedium;
        tabStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

        // Labels are entries 0, 1 and 2 of chipsStats, in the same order as CHIPS, ITEMS and
        // PROMO.
        chipsTab = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 0), tabStyle);
        chipsTab.setUserObject(ShopTab.CHIPS);
        chipsTab.addListener(tabListener);

        itemsTab = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 1), tabStyle);
        itemsTab.setUserObject(ShopTab.ITEMS);
        itemsTab.addListener(tabListener);

        promoTab = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 2), tabStyle);
        promoTab.setUserObject(ShopTab.PROMO);
        promoTab.addListener(tabListener);

        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle pointerStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        pointerStyle.up = screen.game.assets.blueButtons[3][0];
        pointerStyle.down = screen.game.assets.blueButtons[3][1];
        pointerStyle.font = screen.game.assets.fontMedium;
        pointerStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

        // The Image takes its size from the storeCursor region, and every pointer offset is
        // computed from that width and height.
        pointer = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(screen.game.assets.storeCursor));
    }

    /**
     * Lays the tab buttons out inside a group sized to the storeCategoryBg texture and adds that
     * group to this panel. It requires buildTabButtons to have run first.
     */
    public void buildHeader() {
        com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup tabs = new com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup() {
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                // The background is drawn before super.draw, so it sits under the pointer and the
                // buttons.
                batch.draw(screen.game.assets.storeCategoryBg, getX(), getY());
                super.draw(batch, parentAlpha);
            }
        };
        tabs.setSize(screen.game.assets.storeCategoryBg.getWidth(), screen.game.assets.storeCategoryBg.getHeight());

        // itemsTab is centred in the group, and the other two are placed against its edges.
        itemsTab.setPosition(tabs.getWidth() / 2, tabs.getHeight() / 2, Align.center);
        // Align 17 is right plus centre and 9 is left plus centre. chipsTab's right edge meets
        // itemsTab's left edge, and promoTab's left edge meets itemsTab's right edge. For example,
        // a 200-wide itemsTab centred at 300 spans 200 to 400, chipsTab ends at 200 and promoTab
        // starts at 400.
        chipsTab.setPosition(itemsTab.getX(), tabs.getHeight() / 2, 17);
        promoTab.setPosition(itemsTab.getX(Align.right), tabs.getHeight() / 2, 9);

        // Added before the buttons so it draws beneath them.
        tabs.addActor(pointer);
        tabs.addActor(chipsTab);
        tabs.addActor(itemsTab);
        tabs.addActor(promoTab);
        tabs.layout();
        // Centres the group across BaseScreen.designHeight; with 720 and a group 600 wide, x is
        // 60. Y is 1.2 times the screen's tab bar height.
        tabs.setPosition((BaseScreen.designHeight - tabs.getWidth()) / 2, screen.tabBar.getHeight() * 1.2f);
        addActor(tabs);
    }

    /**
     * Builds the page once and returns the cached group on later calls, with no new request. The
     * page is a VerticalGroup around a bordered ScrollPane, whose list is filled by the
     * asynchronous response.
     */
    public com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup getChipsPage() {
        if (chipsPage == null) {
            // reverse() lays children out from last to first, so the first child added ends up
            // lowest. bottom() anchors the stack to the bottom edge.
            chipsPage = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
            ((com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) chipsPage).reverse().bottom();
            ((com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) chipsPage).space(30);

            // Reversed like the page, so the first row added sits at the bottom. This matches the
            // scrollTo(0, 0, 0, 0) call after filling.
            com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup chipsList = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
            chipsList.reverse().bottom();

            // Draws a frame around the scroll area: a bottom cap, tiled middle pieces, a top cap,
            // and then the scrolled rows on top.
            com.badlogic.gdx.scenes.scene2d.ui.ScrollPane coinsList = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(chipsList) {
                // number of middle tiles needed to fill the panel height
                float tileCount = getPrefHeight() / screen.game.assets.storeBorderMiddle.getHeight();

                @Override
                public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                    // The bottom cap is centred horizontally and overlaps the pane's bottom edge
                    // by half its own height.
                    batch.draw(screen.game.assets.storeBorderDown, getX(Align.center) - screen.game.assets.storeBorderDown.getWidth() / 2,
                            getY() - screen.game.assets.storeBorderDown.getHeight() / 2);
                    // The loop bound is a float, so a partial tile rounds up. For example, getPrefHeight() =
                    // 4.7 × 100 = 470 with a middle tile of 100 gives tileCount 4.7 and draws 5
                    // tiles (i = 0..4).
                    for (int i = 0; i < tileCount; i++) {
                        // Each tile is stacked upward from getY(), one tile height per step.
                        batch.draw(screen.game.assets.storeBorderMiddle, getX(Align.center) - screen.game.assets.storeBorderMiddle.getWidth() / 2,
                                getY() + i * screen.game.assets.storeBorderMiddle.getHeight());
                    }
                    // The top cap's bottom sits on the pane's top edge.
                    batch.draw(screen.game.assets.storeBorderUp, getX(Align.center) - screen.game.assets.storeBorderDown.getWidth() / 2,
                            getY(Align.top));

                    // The packed colour is saved before super.draw and written back after it. Any
                    // colour change made while drawing the scrolled rows is therefore undone for
                    // later draws with this batch.
                    float tempColor = batch.getPackedColor();

                    super.draw(batch, parentAlpha);

                    batch.setPackedColor(tempColor);
                }

                @Override
                public float getPrefHeight() {
                    // The preferred height is 4.7 times the minimum height of storeCategories[0].
                    // With a minimum height of 100, that is 470.
                    return 4.7f * screen.game.assets.storeCategories[0].getMinHeight();
                }
            };
            // The page width is set both before and after the pane is added. The error label's
            // preferred width reads this width.
            chipsPage.setWidth(screen.game.assets.storeCategories[0].getMinWidth());
            chipsPage.addActor(coinsList);
            chipsPage.setWidth(screen.game.assets.storeCategories[0].getMinWidth());
            // Placed 25 units above the top of the header group, which is promoTab's parent.
            chipsPage.setPosition((BaseScreen.designHeight - chipsPage.getWidth()) / 2, promoTab.getParent().getY(Align.top) + 25f);

            // Placeholder shown until the response arrives; clearChildren in the callback removes
            // it.
            chipsList.addActor(new LoadingIndicator(screen.game));
            // The callback finds the list through chipsPage's first child rather than through
            // chipsList, so the page structure must stay as built.
            ServerApi.fetchShopResourcesByType("chips", new ResponseListener() {
                @Override
                public void onResponse(Response response) {
                    com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup productList =
                            (com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) chipsPage.getChildren().first()).getActor();
                    // Runs before both branches, so the loading indicator disappears whether the
                    // request succeeds or fails.
                    productList.clearChildren();
                    // On a failed status the server's message is shown in place of products and
                    // wrapped to 0.9 of the page's getWidth().
                    if (response.status != ResponseStatus.VALID_SUCCESS) {
                        com.badlogic.gdx.scenes.scene2d.ui.Label errorMessage =
                                new com.badlogic.gdx.scenes.scene2d.ui.Label(response.message, new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(screen.game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE)) {
                                    @Override
                                    public float getPrefWidth() {
                                        // Overriding getPrefWidth gives the wrapping label a fixed
                                        // width; a page 500 wide gives 450.
                                        return chipsPage.getWidth() * .9f;
                                    }
                                };

                        errorMessage.setWrap(true);
                        errorMessage.setAlignment(Align.center);

                        // center() also changes the list's own alignment, so the message is
                        // centred rather than anchored at the bottom.
                        productList.center().addActor(errorMessage);
                    } else {
                        try {
                            // A response without a "product" array throws JSONException. The catch
                            // below handles it and the list stays empty.
                            org.json.JSONArray products = response.json.getJSONArray("product");
                            int delta;
                            // one-time reward item for rating the app
                            if (!GamePrefs.isRateNew()) {
                                // The rating item is index 0 of products.length() + 1. With 4 products
                                // it is 0 of 5, and the products become 1..4 of 5.
                                productList.addActor(new ScoreSheet(screen.game, 0, products.length() + 1) {
                                    @Override
                                    public void onSelected(ScoreSheet selected) {
                                        // The flag is set first, so later builds of this page no
                                        // longer add the rating row.
                                        GamePrefs.setRateNew(true);
                                        // Grants 500 chips and 3 add-rolls, both tagged
                                        // "for_rate", and then syncs points with the server before
                                        // opening the store link.
                                        LocalProfile.getInstance().grantChips(500, "for_rate");
                                        LocalProfile.getInstance().grantAddRolls(3, "for_rate");

                                        ServerApi.syncPoints();
                                        Gdx.net.openURI(YahtzeeGame.marketUrl);

                                        // The row is taken out of the list after the reward, so it
                                        // can be claimed only once from this page.
                                        selected.remove();
                                    }
                                });
                                // delta shifts every product's index by one when the rating row
                                // comes first.
                                delta = 1;
                            } else {
                                delta = 0;
                            }
                            // Sized for every product in the response. Offers that are filtered
                            // out of the list below still record their id here.
                            String[] productNames = new String[products.length()];

                            for (int i = 0; i < products.length(); i++) {
                                // Index i + delta over products.length() + delta keeps the numbering
                                // aligned with the rating item when it is present.
                                ScoreSheet item = new ScoreSheet(screen.game, products.getJSONObject(i), ScoreSheet.ProductSource.IAP, i + delta, products.length() + delta) {
                                    @Override
                                    public void onSelected(ScoreSheet selected) {
                                        // type is read from this row's own field. Offers open
                                        // SpecialOfferScreen. Other products only set an analytics
                                        // user property, and only when analytics exists.
                                        if (type == ScoreSheet.ScoreCategory.OFFER) {
                                            ShopPanel.this.screen.switchTo(new SpecialOfferScreen(ShopPanel.this.screen, selected.offer));
                                        } else {
                                            if (ShopPanel.this.screen.game.analytics != null) {
                                                ShopPanel.this.screen.game.analytics.setUserProperty(selected.productId, GameUtils.buildPurchaseJson(selected, null));
                                            }
                                        }
                                    }
                                };
                                // Offers are listed only while timestamp is later than the current
                                // time. Non-offer products are always listed.
                                if (item.type != ScoreSheet.ScoreCategory.OFFER || (item.type == ScoreSheet.ScoreCategory.OFFER && item.offer.timestamp - System.currentTimeMillis() > 0)) {
                                    productList.addActor(item);
                                }
                                (item.type == ScoreSheet.ScoreCategory.CUPS ? cupProducts : otherProducts).add(item);
                                // Runs for every product, whether or not its row was added to the
                                // list.
                                productNames[i] = item.productId;
                            }

                            // Sends the ids of all products in the response to analytics in a
                            // single call.
                            if (screen.game.analytics != null) {
                                screen.game.analytics.trackEvents(productNames);
                            }

                            // pack() resizes the page to fit the filled list. scrollTo(0, 0, 0, 0)
                            // shows the bottom-left corner, where the reversed list places its
                            // first row.
                            chipsPage.pack();
                            coinsList.scrollTo(0, 0, 0, 0);
                        } catch (org.json.JSONException e) {
                            // A parse failure is only logged. Rows added before the failing
                            // product remain in the list.
                            GameUtils.logDebug("get shop resources parsig error: " + e.getMessage());
                        }
                    }
                }
            });
        }
        return chipsPage;
    }

    /**
     * Same layout and flow as getChipsPage, but for "addrolls" and with no rating item, so index i
     * runs over products.length().
     */
    public com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup getItemsPage() {
        // Built once; later calls return the same ScrollPane and send no new request.
        if (itemsPage == null) {
            com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup itemsList = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
            // Reversed and bottom-aligned, so the first row added sits lowest, as on the chips
            // page.
            itemsList.reverse().bottom();

            // The bordered frame, tile loop and colour restore work as in getChipsPage, but here
            // the ScrollPane is the page itself.
            itemsPage = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(itemsList) {
                // number of middle tiles needed to fill the panel height
                float tileCount = getPrefHeight() / screen.game.assets.storeBorderMiddle.getHeight();

                @Override
                public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                    batch.draw(screen.game.assets.storeBorderDown, getX(Align.center) - screen.game.assets.storeBorderDown.getWidth() / 2,
                            getY() - screen.game.assets.storeBorderDown.getHeight() / 2);
                    for (int i = 0; i < tileCount; i++) {
                        batch.draw(screen.game.assets.storeBorderMiddle, getX(Align.center) - screen.game.assets.storeBorderMiddle.getWidth() / 2,
                                getY() + i * screen.game.assets.storeBorderMiddle.getHeight());
                    }
                    batch.draw(screen.game.assets.storeBorderUp, getX(Align.center) - screen.game.assets.storeBorderDown.getWidth() / 2,
                            getY(Align.top));

                    float tempColor = batch.getPackedColor();

                    super.draw(batch, parentAlpha);

                    batch.setPackedColor(tempColor);
                }

                @Override
                public float getPrefHeight() {
                    return (4.7f * screen.game.assets.storeCategories[0].getMinHeight());
                }
            };
            // A ScrollPane takes no size from its content, so width and height are set explicitly
            // here.
            itemsPage.setWidth(screen.game.assets.storeCategories[0].getMinWidth());
            // Matches the getPrefHeight() override, 4.7 product rows.
            itemsPage.setHeight(4.7f * screen.game.assets.storeCategories[0].getMinHeight());
            // Same horizontal centring and 25-unit gap above the header as the chips page.
            itemsPage.setPosition((BaseScreen.designHeight - itemsPage.getWidth()) / 2, promoTab.getParent().getY(Align.top) + 25f);

            // Shown until the response arrives; removed by clearChildren in the callback.
            itemsList.addActor(new LoadingIndicator(screen.game));

            // Requests the "addrolls" product list. The callback reaches the rows through
            // itemsPage's first child.
            ServerApi.fetchShopResourcesByType("addrolls", new ResponseListener() {
                @Override
                public void onResponse(Response response) {
                    // A ScrollPane's first child is the widget it wraps, here itemsList.
                    com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup productList =
                            (com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) itemsPage).getChildren().first();
                    productList.clearChildren();
                    // On a failed status, the server's message replaces the rows, wrapped to 0.9
                    // of itemsPage's width.
                    if (response.status != ResponseStatus.VALID_SUCCESS) {
                        com.badlogic.gdx.scenes.scene2d.ui.Label errorMessage =
                                new com.badlogic.gdx.scenes.scene2d.ui.Label(response.message, new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(screen.game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE)) {
                                    @Override
                                    public float getPrefWidth() {
                                        return itemsPage.getWidth() * .9f;
                                    }
                                };

                        errorMessage.setWrap(true);
                        errorMessage.setAlignment(Align.center);

                        productList.center().addActor(errorMessage);
                    } else {
                        try {
                            // A missing "product" array throws JSONException, which is caught
                            // below.
                            org.json.JSONArray products = response.json.getJSONArray("product");

                            String[] productNames = new String[products.length()];

                            for (int i = 0; i < products.length(); i++) {
                                // No rating row is added here, so indices run from 0 to
                                // products.length() − 1 out of products.length().
                                ScoreSheet item = new ScoreSheet(screen.game, products.getJSONObject(i), ScoreSheet.ProductSource.IAP, i, products.length()) {
                                    @Override
                                    public void onSelected(ScoreSheet selected) {
                                        if (type == ScoreSheet.ScoreCategory.OFFER) {
                                            ShopPanel.this.screen.switchTo(new SpecialOfferScreen(ShopPanel.this.screen, selected.offer));
                                        } else {
                                            if (ShopPanel.this.screen.game.analytics != null) {
                                                ShopPanel.this.screen.game.analytics.setUserProperty(selected.productId, GameUtils.buildPurchaseJson(selected, null));
                                            }
                                        }
                                    }
                                };
                                // Same rule as on the chips page: an offer is listed only while
                                // its timestamp is later than now.
                                if (item.type != ScoreSheet.ScoreCategory.OFFER || (item.type == ScoreSheet.ScoreCategory.OFFER && item.offer.timestamp - System.currentTimeMillis() > 0)) {
                                    productList.addActor(item);
                                }
                                (item.type == ScoreSheet.ScoreCategory.CUPS ? cupProducts : otherProducts).add(item);
                                productNames[i] = item.productId;
                            }

                            if (screen.game.analytics != null) {
                                screen.game.analytics.trackEvents(productNames);
                            }

                            // Resizes to the filled list and scrolls to the bottom, where the
                            // first row sits.
                            itemsPage.pack();
                            ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) itemsPage).scrollTo(0, 0, 0, 0);
                        } catch (org.json.JSONException e) {
                            GameUtils.logDebug("get shop resources parsig error: " + e.getMessage());
                        }
                    }
                }
            });
        }
        return itemsPage;
    }

    /**
     * Builds the promo form once: title, text field, submit button, hint label and an external
     * link button, all stacked in a reversed VerticalGroup.
     */
    public com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup getPromoPage() {
        if (promoPage == null) {
            promoPage = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
            ((com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) promoPage).reverse().bottom();
            ((com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) promoPage).space(50f);
            ((com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) promoPage).padBottom(50f);
            // Width is 0.9 of BaseScreen.designHeight, centred across it. With 720, the width is
            // 648 and x is 36.
            promoPage.setWidth(BaseScreen.designHeight * .9f);
            // Five times the region height of storeCategories[0].
            promoPage.setHeight(5 * screen.game.assets.storeCategories[0].getRegion().getRegionHeight());
            // Y leaves a top gap of 0.05 of the page's height below BaseScreen.designWidth.
            promoPage.setPosition((BaseScreen.designHeight - promoPage.getWidth()) / 2, BaseScreen.designWidth - promoPage.getHeight() * 1.05f);

            com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle promoFieldStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle();
            promoFieldStyle.background = screen.game.assets.storePromoText;
            // A new BitmapFont built on fontLarge's data and regions, so this field's font object
            // is separate from fontLarge itself.
            promoFieldStyle.font = new com.badlogic.gdx.graphics.g2d.BitmapFont(screen.game.assets.fontLarge.getData(), screen.game.assets.fontLarge.getRegions(),
                    screen.game.assets.fontLarge.usesIntegerPositions());
            promoFieldStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
            // The cursor is drawn shifted left by half its width and down by a third of its
            // height, relative to where the text field places it.
            promoFieldStyle.cursor = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(screen.game.assets.betCursor) {
                @Override
                public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float x, float y, float width, float height) {
                    super.draw(batch, x - width / 2, y - height / 3, width, height);
                }
            };
            // These set-calls change the storePromoText drawable itself, since the style holds
            // that same object: 10 units of padding left and right, and 50 at the bottom.
            promoFieldStyle.background.setLeftWidth(10);
            promoFieldStyle.background.setRightWidth(10);
            promoFieldStyle.background.setBottomHeight(50);
            // Preferred size equals the storePromoText region, so the field matches its background
            // image.
            com.badlogic.gdx.scenes.scene2d.ui.TextField promoField = new com.badlogic.gdx.scenes.scene2d.ui.TextField("", promoFieldStyle) {
                @Override
                public float getPrefWidth() {
                    return screen.game.assets.storePromoText.getRegion().getRegionWidth();
                }

                @Override
                public float getPrefHeight() {
                    return screen.game.assets.storePromoText.getRegion().getRegionHeight();
                }
            };

            com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle promoButtonStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
            promoButtonStyle.up = screen.game.assets.blueButtons[2][0];
            promoButtonStyle.down = screen.game.assets.blueButtons[2][1];
            promoButtonStyle.font = screen.game.assets.fontLarge;
            promoButtonStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
            com.badlogic.gdx.scenes.scene2d.ui.TextButton promoButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.submit), promoButtonStyle);
            promoButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                @Override
                public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                    SoundManager.playClick();
                    // A 2× loading indicator is centred on the screen and added to this panel. It
                    // is passed to checkPromoCode together with the screen.
                    LoadingIndicator indicator = new LoadingIndicator(screen.game);
                    indicator.setScale(2f);
                    indicator.setPosition(BaseScreen.designHeight / 2, BaseScreen.designWidth / 2, Align.center);
                    ShopPanel.this.addActor(indicator);
                    ServerApi.checkPromoCode(promoField.getText(), screen, indicator);
                    // The field is cleared right after the request starts; the text has already
                    // been read.
                    promoField.setText("");
                    // The event name is the screen id plus "_btn_submit_promo", and it is sent
                    // only when analytics exists.
                    if (screen.game.analytics != null) {
                        screen.game.platformServices.logEvent(screen.getScreenId().toString() + "_btn_submit_promo");
                    }
                }
            });

            // Hint text shown while the field is empty.
            promoField.setMessageText(LocalizedTexts.pick(LocalizedTexts.promoCode));
            promoField.setTextFieldListener(new com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener() {
                @Override
                public void keyTyped(com.badlogic.gdx.scenes.scene2d.ui.TextField field, char c) {
                    // hide the keyboard on enter
                    if (c == '\n') {
                        field.getOnscreenKeyboard().show(false);
                    }
                }
            });
            // Registered on the whole panel, not on the promo page, so a touch anywhere in the
            // panel outside the field hides the keyboard. It is added once, when the promo page is
            // first built.
            addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                @Override
                public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // hide the keyboard when touching outside the promo field
                    if (!event.getTarget().equals(promoField)) {
                        promoField.getOnscreenKeyboard().show(false);
                    }
                }
            });

            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle promoLabelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(screen.game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE);
            com.badlogic.gdx.scenes.scene2d.ui.Label promoLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.promoHint), promoLabelStyle) {
                @Override
                public float getPrefWidth() {
                    // The hint wraps at 0.8 of the promo page's width.
                    return promoPage.getWidth() * .8f;
                }
            };
            promoLabel.setWrap(true);
            promoLabel.setAlignment(Align.center);

            com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle fbButtonStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
            fbButtonStyle.up = screen.game.assets.blueButtons[0][0];
            fbButtonStyle.down = screen.game.assets.blueButtons[0][1];
            fbButtonStyle.font = screen.game.assets.fontLarge;
            fbButtonStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
            // Labelled "F". A click plays the click sound and opens a fixed external URI.
            com.badlogic.gdx.scenes.scene2d.ui.TextButton fbButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("F", fbButtonStyle);
            fbButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                @Override
                public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                    SoundManager.playClick();
                    Gdx.net.openURI("http://game.example/api/v1/fb_y.php");
                }
            });

            com.badlogic.gdx.scenes.scene2d.ui.Label promoTitleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.enterPromo), promoLabelStyle);
            // Because the group is reversed, the first child added is laid out lowest: the title
            // sits at the bottom and fbButton at the top.
            promoPage.addActor(promoTitleLabel);
            promoPage.addActor(promoField);
            promoPage.addActor(promoButton);
            promoPage.addActor(promoLabel);
            promoPage.addActor(fbButton);
        }
        return promoPage;
    }

    /**
     * Searches the chips list first and the items list only if no chips row matched. A page that
     * was never built is skipped.
     */
    public void onPurchaseComplete(String productKey) {
        boolean done = false;
        if (chipsPage != null) {
            // Rows are reached through the page's first child, the ScrollPane, and then its
            // wrapped VerticalGroup.
            done = applyPurchase((com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) chipsPage.getChildren().first()).getActor(), productKey);
        }
        if (!done && itemsPage != null) {
            applyPurchase((com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup) ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) itemsPage).getActor(), productKey);
        }
    }

    /**
     * Scans rows in order and applies the first row whose productId equals productKey. It returns
     * true at that point, or false if no row matches.
     */
    private boolean applyPurchase(com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup selection, String productKey) {
        ScoreSheet shopProduct;
        for (int i = 0; i < selection.getChildren().size; i++) {
            try {
                // A child that is not a ScoreSheet, such as a loading indicator or error label,
                // throws ClassCastException here.
                shopProduct = (ScoreSheet) selection.getChildren().get(i);
            } catch (Exception e) {
                // children that are not shop products are skipped
                continue;
            }
            if (shopProduct != null) {
                if (shopProduct.productId.equals(productKey)) {
                    // CHIPS grants count chips; ADDROLLS grants count add-rolls; CUPS and DICES
                    // unlock itemKey and highlight the row; OFFER grants each entry of the offer.
                    if (shopProduct.type == ScoreSheet.ScoreCategory.CHIPS) {
                        GameUtils.logDebug("chips iab find: ".concat(productKey));
                        LocalProfile.getInstance().grantChips(shopProduct.count, "inapp_buy");
                    } else if (shopProduct.type == ScoreSheet.ScoreCategory.ADDROLLS) {
                        LocalProfile.getInstance().grantAddRolls(shopProduct.count, "inapp_buy");
                        GameUtils.logDebug("addrolls iab find: ".concat(productKey));
                    } else if (shopProduct.type == ScoreSheet.ScoreCategory.CUPS || shopProduct.type == ScoreSheet.ScoreCategory.DICES) {
                        // Grants zero chips with the item key as the reason, then highlights the
                        // row within its group.
                        LocalProfile.getInstance().grantChips(0, shopProduct.itemKey);
                        selectProduct(shopProduct);
                    } else if (shopProduct.type == ScoreSheet.ScoreCategory.OFFER) {
                        GameUtils.logDebug("offer iab find: ".concat(productKey));

                        if (shopProduct.offer != null) {
                            // Each offer entry is granted by its own category, with points as the
                            // amount for chips and add-rolls.
                            for (int j = 0; j < shopProduct.offer.entries.size; j++) {
                                switch (shopProduct.offer.entries.get(j).category) {
                                    case CHIPS:
                                        GameUtils.logDebug("offer chips iab find: ".concat(productKey));
                                        LocalProfile.getInstance().grantChips(shopProduct.offer.entries.get(j).points, "inapp_buy");
                                        break;
                                    case CUPS:
                                    case DICES:
                                        GameUtils.logDebug("offer cup/dices iab find: ".concat(productKey));
                                        // Grants zero chips with the entry's label as the reason,
                                        // then searches this same list for the row whose itemKey
                                        // equals that label and highlights it.
                                        LocalProfile.getInstance().grantChips(0, shopProduct.offer.entries.get(j).label);
                                        for (int k = 0; k < selection.getChildren().size; k++) {
                                            ScoreSheet wiggle = (ScoreSheet) selection.getChildren().get(k);
                                            if (wiggle.itemKey.equals(shopProduct.offer.entries.get(j).label)) {
                                                selectProduct(wiggle);
                                                break;
                                            }
                                        }
                                        break;
                                    case ADDROLLS:
                                        GameUtils.logDebug("offer addrolls iab find: ".concat(productKey));
                                        LocalProfile.getInstance().grantAddRolls(shopProduct.offer.entries.get(j).points, "inapp_buy");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // Only offer products have remove() called after granting. Chips and add-roll
                        // products stay.
                        shopProduct.remove();
                    }

                    // Reached after any matching row, so every applied purchase syncs points with
                    // the server.
                    ServerApi.syncPoints();

                    if (screen.game.analytics != null) {
                        // Logs the product's resources JSON under the "inapp" event, only when
                        // analytics exists.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("resources", shopProduct.getResourcesJson());
                        screen.game.platformServices.logEventOptional("inapp", map, false);
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps at most one highlighted row per group: cups in one group, every other type in the
     * other. A null product is ignored. For example, if cup A is selected and cup B is bought, A
     * is deselected and B selected, while dice rows in otherProducts stay as they were.
     */
    private void selectProduct(ScoreSheet product) {
        if (product != null) {
            com.badlogic.gdx.utils.Array<ScoreSheet> products;
            if (product.type == ScoreSheet.ScoreCategory.CUPS) {
                products = cupProducts;
            } else {
                products = otherProducts;
            }
            for (int j = 0; j < products.size; j++) {
                if (products.get(j).isSelected()) {
                    if (products.get(j).equals(product)) {
                        // The product is already the selected row, so nothing changes.
                        return;
                    }
                    products.get(j).setSelected(false);
                }
            }
            product.setSelected(true);
        }
    }

    /**
     * The constant order matches the tab labels, which are entries 0, 1 and 2 of chipsStats in
     * buildTabButtons.
     */
    public enum ShopTab {
        CHIPS,
        ITEMS,
        PROMO
    }
}
