package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f_2;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.category.ScoreSheet;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.server.api.HttpClient.BillingListener;
import net.lannetec.yahtzee.server.api.HttpClient.Response;
import net.lannetec.yahtzee.server.api.HttpClient.ResponseStatus;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

/**
 * Shop panel with three tabs (chips, items, promo). Each page is built on first use and kept; only
 * the selected page's getter is called on a switch.
 */
public class ShopPanel extends com.badlogic.gdx.f.a.b.r {
    private com.badlogic.gdx.f.a.b.r chipsPage;
    private com.badlogic.gdx.f.a.b.r itemsPage;
    private com.badlogic.gdx.f.a.b.r promoPage;

    protected com.badlogic.gdx.f.a.b.m chipsTab;
    protected com.badlogic.gdx.f.a.b.m itemsTab;
    protected com.badlogic.gdx.f.a.b.m promoTab;
    protected com.badlogic.gdx.f.a.b.f pointer;

    private com.badlogic.gdx.utils.a_2<ScoreSheet> cupProducts = new com.badlogic.gdx.utils.a_2<ScoreSheet>();
    private com.badlogic.gdx.utils.a_2<ScoreSheet> otherProducts = new com.badlogic.gdx.utils.a_2<ScoreSheet>();

    private HallFameTabsScreen game;
    private ShopTab currentTab;

    public ShopPanel(HallFameTabsScreen game, ShopTab obtainedTab) {
        this.game = game;

        // Must run before buildHeader, which places and adds chipsTab, itemsTab, promoTab and
        // pointer, and before the page getters, which read promoTab.
        buildTabButtons();
        buildHeader();

        // A null tab opens on ITEMS.
        if (obtainedTab == null) {
            obtainedTab = ShopTab.ITEMS;
        }
        currentTab = obtainedTab;
        switch (obtainedTab) {
            case CHIPS:
                b(getChipsPage());
                // Same offset formula as onTabClicked, so the first placement matches where a
                // click on this tab would move the pointer.
                pointer.a(chipsTab.a(1) - pointer.o() / 2f, chipsTab.b(1) - pointer.p() * 0.42f);
                break;
            case ITEMS:
                b(getItemsPage());
                pointer.a(itemsTab.a(1) - pointer.o() / 2f, itemsTab.b(1) - pointer.p() * 0.42f);
                break;
            case PROMO:
                b(getPromoPage());
                pointer.a(promoTab.a(1) - pointer.o() / 2f, promoTab.b(1) - pointer.p() * 0.42f);
                break;
            default:
                break;
        }
    }

    /**
     * The pointer moves on every click, even on the current tab. Pages change only when the tab
     * differs.
     */
    public void onTabClicked(b_2 clickEvent) {
        pointer.a(com.badlogic.gdx.f.a.a.a.a(clickEvent.a(1) - pointer.o() / 2f, clickEvent.b(1) - pointer.p() * 0.42f, 0.1f,
                com.badlogic.gdx.math.d.o));

        // The cast needs the clicked actor to carry a ShopTab, as given to each tab button in
        // buildTabButtons.
        ShopTab selectedTab = (ShopTab) clickEvent.l();
        if (selectedTab != currentTab) {
            currentTab = selectedTab;
            switch (currentTab) {
                case CHIPS:
                    // The other pages are only created on first visit, so either may still be null
                    // here.
                    if (itemsPage != null) {
                        itemsPage.a();
                    }
                    if (promoPage != null) {
                        promoPage.a();
                    }
                    b(getChipsPage());
                    break;
                case ITEMS:
                    if (chipsPage != null) {
                        chipsPage.a();
                    }
                    if (promoPage != null) {
                        promoPage.a();
                    }
                    b(getItemsPage());
                    break;
                case PROMO:
                    if (itemsPage != null) {
                        itemsPage.a();
                    }
                    if (chipsPage != null) {
                        chipsPage.a();
                    }
                    b(getPromoPage());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One listener is shared by all three tabs. It plays the click sound before switching.
     */
    public void buildTabButtons() {
        com.badlogic.gdx.f.a.c.d tabListener = new com.badlogic.gdx.f.a.c.d() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();

                b_2 clickEvent = event.d();
                onTabClicked(clickEvent);
            }
        };

        com.badlogic.gdx.f.a.b.m.a tabStyle = new com.badlogic.gdx.f.a.b.m.a();
        tabStyle.a = game.game.screenManager.smallBlueButtons[0][0];
        tabStyle.b = game.game.screenManager.smallBlueButtons[0][1];
        tabStyle.s = game.game.screenManager.fontMedium;
        tabStyle.t = com.badlogic.gdx.graphics.b.c;

        chipsTab = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 0), tabStyle);
        chipsTab.a(ShopTab.CHIPS);
        chipsTab.a(tabListener);

        itemsTab = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 1), tabStyle);
        itemsTab.a(ShopTab.ITEMS);
        itemsTab.a(tabListener);

        promoTab = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 2), tabStyle);
        promoTab.a(ShopTab.PROMO);
        promoTab.a(tabListener);

        com.badlogic.gdx.f.a.b.m.a pointerStyle = new com.badlogic.gdx.f.a.b.m.a();
        pointerStyle.a = game.game.screenManager.blueButtons[3][0];
        pointerStyle.b = game.game.screenManager.blueButtons[3][1];
        pointerStyle.s = game.game.screenManager.fontMedium;
        pointerStyle.t = com.badlogic.gdx.graphics.b.c;

        pointer = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.k(game.game.screenManager.storeCursor));
    }

    /**
     * Needs the tab buttons and pointer from buildTabButtons. itemsTab is placed first because
     * chipsTab and promoTab are positioned from it.
     */
    public void buildHeader() {
        com.badlogic.gdx.f.a.b.r tabs = new com.badlogic.gdx.f.a.b.r() {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                batch.a(game.game.screenManager.storeCategoryBg, m(), n());
                super.a(batch, parentAlpha);
            }
        };
        tabs.c(game.game.screenManager.storeCategoryBg.d(), game.game.screenManager.storeCategoryBg.e());

        itemsTab.a(tabs.o() / 2, tabs.p() / 2, 1);
        chipsTab.a(itemsTab.m(), tabs.p() / 2, 17);
        promoTab.a(itemsTab.a(16), tabs.p() / 2, 9);

        // The pointer is added before the tab buttons.
        tabs.b(pointer);
        tabs.b(chipsTab);
        tabs.b(itemsTab);
        tabs.b(promoTab);
        tabs.m_();
        tabs.a((BaseScreen.designHeight - tabs.o()) / 2, game.tabBar.p() * 1.2f);
        b(tabs);
    }

    /**
     * Built once. The chips request is sent only on that first build, so a failed load is not
     * retried by switching tabs.
     */
    public com.badlogic.gdx.f.a.b.r getChipsPage() {
        if (chipsPage == null) {
            chipsPage = new com.badlogic.gdx.f.a.b.p();
            ((com.badlogic.gdx.f.a.b.p) chipsPage).N();
            ((com.badlogic.gdx.f.a.b.p) chipsPage).h(30);

            com.badlogic.gdx.f.a.b.p chipsList = new com.badlogic.gdx.f.a.b.p();
            chipsList.N();

            com.badlogic.gdx.f.a.b.j coinsList = new com.badlogic.gdx.f.a.b.j(chipsList) {
                // number of middle tiles needed to fill the panel height
                float tileCount = Q() / game.game.screenManager.storeBorderMiddle.e();

                @Override
                public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                    batch.a(game.game.screenManager.storeBorderDown, a(1) - game.game.screenManager.storeBorderDown.d() / 2,
                            n() - game.game.screenManager.storeBorderDown.e() / 2);
                    // The loop bound is a float, so a partial tile rounds up. For example, Q() =
                    // 4.7 × 100 = 470 with a middle tile of 100 gives tileCount 4.7 and draws 5
                    // tiles (i = 0..4).
                    for (int i = 0; i < tileCount; i++) {
                        batch.a(game.game.screenManager.storeBorderMiddle, a(1) - game.game.screenManager.storeBorderMiddle.d() / 2,
                                n() + i * game.game.screenManager.storeBorderMiddle.e());
                    }
                    batch.a(game.game.screenManager.storeBorderUp, a(1) - game.game.screenManager.storeBorderDown.d() / 2,
                            b(2));

                    // tempColor is read before the children draw and handed back afterwards, so
                    // their changes do not carry over to later drawing.
                    float tempColor = batch.e();

                    super.a(batch, parentAlpha);

                    batch.a(tempColor);
                }

                // tileCount is computed once from this value when the field is initialised.
                // Changing it later does not change the tile count.
                @Override
                public float Q() {
                    return 4.7f * game.game.screenManager.storeCategories[0].f();
                }
            };
            chipsPage.d(game.game.screenManager.storeCategories[0].e());
            chipsPage.b(coinsList);
            chipsPage.d(game.game.screenManager.storeCategories[0].e());
            chipsPage.a((BaseScreen.designHeight - chipsPage.o()) / 2, promoTab.i().b(2) + 25f);

            // The indicator is shown until the response arrives.
            chipsList.b(new LoadingIndicator(game.game));
            ServerApi.fetchShopResourcesByType("chips", new BillingListener() {
                @Override
                public void onResponse(Response response) {
                    com.badlogic.gdx.f.a.b.p productList =
                            (com.badlogic.gdx.f.a.b.p) ((com.badlogic.gdx.f.a.b.j) chipsPage.H().c()).V();
                    productList.G();
                    // On a failed status the server's message is shown in place of products and
                    // wrapped to 0.9 of the page's o().
                    if (response.status != ResponseStatus.VALID_SUCCESS) {
                        com.badlogic.gdx.f.a.b.i errorMessage =
                                new com.badlogic.gdx.f.a.b.i(response.message, new com.badlogic.gdx.f.a.b.i.a(game.game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c)) {
                                    @Override
                                    public float P() {
                                        return chipsPage.o() * .9f;
                                    }
                                };

                        errorMessage.c(true);
                        errorMessage.d(1);

                        productList.U().b(errorMessage);
                    } else {
                        try {
                            org.json.JSONArray products = response.json.getJSONArray("product");
                            // delta shifts product indices when the rating item takes slot 0.
                            int delta;
                            // one-time reward item for rating the app
                            if (!GamePrefs.isRateNew()) {
                                // The rating item is index 0 of products.length() + 1. With 4 products
                                // it is 0 of 5, and the products become 1..4 of 5.
                                productList.b(new ScoreSheet(game.game, 0, products.length() + 1) {
                                    @Override
                                    public void onSelected(ScoreSheet q) {
                                        // The pref is set before granting. isRateNew is checked
                                        // when the list is built, so the item is not offered
                                        // again.
                                        GamePrefs.setRateNew(true);
                                        // Grants 500 chips and 3 add rolls, then syncs points with
                                        // the server.
                                        Profile2.getInstance().grantChips(500, "for_rate");
                                        Profile2.getInstance().grantAddRolls(3, "for_rate");

                                        ServerApi.syncPoints();
                                        f_2.f.a(YahtzeeGame.lastError);

                                        q.a();
                                    }
                                });
                                delta = 1;
                            } else {
                                delta = 0;
                            }
                            // Sized to the full response, so it also holds ids of offers hidden
                            // below.
                            String[] productNames = new String[products.length()];

                            for (int i = 0; i < products.length(); i++) {
                                // Index i + delta over products.length() + delta keeps the numbering
                                // aligned with the rating item when it is present.
                                ScoreSheet item = new ScoreSheet(game.game, products.getJSONObject(i), ScoreSheet.ProductSource.IAP, i + delta, products.length() + delta) {
                                    @Override
                                    public void onSelected(ScoreSheet q1) {
                                        if (type == ScoreSheet.ScoreCategory.OFFER) {
                                            ShopPanel.this.game.switchTo(new OfferScreen2(ShopPanel.this.game, q1.offer));
                                        } else {
                                            if (ShopPanel.this.game.game.analytics != null) {
                                                ShopPanel.this.game.game.analytics.setUserProperty(q1.productId, GameUtils.buildPurchaseJson(q1, null));
                                            }
                                        }
                                    }
                                };
                                // Offers are listed only while timestamp is later than the current
                                // time. Non-offer products are always listed.
                                if (item.type != ScoreSheet.ScoreCategory.OFFER || (item.type == ScoreSheet.ScoreCategory.OFFER && item.offer.timestamp - System.currentTimeMillis() > 0)) {
                                    productList.b(item);
                                }
                                (item.type == ScoreSheet.ScoreCategory.CUPS ? cupProducts : otherProducts).a(item);
                                // Filled for every product, shown or not, in response order.
                                productNames[i] = item.productId;
                            }

                            // Without billing the product list is still shown, but no product data
                            // is requested.
                            if (game.game.analytics != null) {
                                game.game.analytics.trackEvents(productNames);
                            }

                            chipsPage.ae();
                            coinsList.d(0, 0, 0, 0);
                        } catch (org.json.JSONException e) {
                            // A parse error is only logged. The page keeps whatever it held after
                            // the earlier clear.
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
    public com.badlogic.gdx.f.a.b.r getItemsPage() {
        if (itemsPage == null) {
            com.badlogic.gdx.f.a.b.p itemsList = new com.badlogic.gdx.f.a.b.p();
            itemsList.N();

            itemsPage = new com.badlogic.gdx.f.a.b.j(itemsList) {
                // number of middle tiles needed to fill the panel height
                float tileCount = Q() / game.game.screenManager.storeBorderMiddle.e();

                @Override
                public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                    batch.a(game.game.screenManager.storeBorderDown, a(1) - game.game.screenManager.storeBorderDown.d() / 2,
                            n() - game.game.screenManager.storeBorderDown.e() / 2);
                    for (int i = 0; i < tileCount; i++) {
                        batch.a(game.game.screenManager.storeBorderMiddle, a(1) - game.game.screenManager.storeBorderMiddle.d() / 2,
                                n() + i * game.game.screenManager.storeBorderMiddle.e());
                    }
                    batch.a(game.game.screenManager.storeBorderUp, a(1) - game.game.screenManager.storeBorderDown.d() / 2,
                            b(2));

                    float tempColor = batch.e();

                    super.a(batch, parentAlpha);

                    batch.a(tempColor);
                }

                @Override
                public float Q() {
                    return (4.7f * game.game.screenManager.storeCategories[0].f());
                }
            };
            itemsPage.d(game.game.screenManager.storeCategories[0].e());
            // Matches the Q() override, 4.7 product rows.
            itemsPage.e(4.7f * game.game.screenManager.storeCategories[0].f());
            itemsPage.a((BaseScreen.designHeight - itemsPage.o()) / 2, promoTab.i().b(2) + 25f);

            itemsList.b(new LoadingIndicator(game.game));

            ServerApi.fetchShopResourcesByType("addrolls", new BillingListener() {
                @Override
                public void onResponse(Response response) {
                    com.badlogic.gdx.f.a.b.p productList =
                            (com.badlogic.gdx.f.a.b.p) ((com.badlogic.gdx.f.a.b.j) itemsPage).H().c();
                    productList.G();
                    if (response.status != ResponseStatus.VALID_SUCCESS) {
                        com.badlogic.gdx.f.a.b.i errorMessage =
                                new com.badlogic.gdx.f.a.b.i(response.message, new com.badlogic.gdx.f.a.b.i.a(game.game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c)) {
                                    @Override
                                    public float P() {
                                        return itemsPage.o() * .9f;
                                    }
                                };

                        errorMessage.c(true);
                        errorMessage.d(1);

                        productList.U().b(errorMessage);
                    } else {
                        try {
                            org.json.JSONArray products = response.json.getJSONArray("product");

                            String[] productNames = new String[products.length()];

                            for (int i = 0; i < products.length(); i++) {
                                ScoreSheet item = new ScoreSheet(game.game, products.getJSONObject(i), ScoreSheet.ProductSource.IAP, i, products.length()) {
                                    @Override
                                    public void onSelected(ScoreSheet q) {
                                        if (type == ScoreSheet.ScoreCategory.OFFER) {
                                            ShopPanel.this.game.switchTo(new OfferScreen2(ShopPanel.this.game, q.offer));
                                        } else {
                                            if (ShopPanel.this.game.game.analytics != null) {
                                                ShopPanel.this.game.game.analytics.setUserProperty(q.productId, GameUtils.buildPurchaseJson(q, null));
                                            }
                                        }
                                    }
                                };
                                if (item.type != ScoreSheet.ScoreCategory.OFFER || (item.type == ScoreSheet.ScoreCategory.OFFER && item.offer.timestamp - System.currentTimeMillis() > 0)) {
                                    productList.b(item);
                                }
                                (item.type == ScoreSheet.ScoreCategory.CUPS ? cupProducts : otherProducts).a(item);
                                productNames[i] = item.productId;
                            }

                            if (game.game.analytics != null) {
                                game.game.analytics.trackEvents(productNames);
                            }

                            itemsPage.ae();
                            ((com.badlogic.gdx.f.a.b.j) itemsPage).d(0, 0, 0, 0);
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
     * Built once. The promo field, its buttons and the outside-touch listener are created only on
     * first visit.
     */
    public com.badlogic.gdx.f.a.b.r getPromoPage() {
        if (promoPage == null) {
            promoPage = new com.badlogic.gdx.f.a.b.p();
            ((com.badlogic.gdx.f.a.b.p) promoPage).N();
            ((com.badlogic.gdx.f.a.b.p) promoPage).h(50f);
            ((com.badlogic.gdx.f.a.b.p) promoPage).k(50f);
            promoPage.d(BaseScreen.designHeight * .9f);
            promoPage.e(5 * game.game.screenManager.storeCategories[0].h().e());
            promoPage.a((BaseScreen.designHeight - promoPage.o()) / 2, BaseScreen.designWidth - promoPage.p() * 1.05f);

            com.badlogic.gdx.f.a.b.n.g promoFieldStyle = new com.badlogic.gdx.f.a.b.n.g();
            promoFieldStyle.e = game.game.screenManager.storePromoText;
            promoFieldStyle.a = new com.badlogic.gdx.graphics.g2d.b(game.game.screenManager.fontLarge.l(), game.game.screenManager.fontLarge.e(),
                    game.game.screenManager.fontLarge.j());
            promoFieldStyle.b = com.badlogic.gdx.graphics.b.c;
            promoFieldStyle.h = new com.badlogic.gdx.f.a.c.k(game.game.screenManager.betCursor) {
                @Override
                public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
                    // The cursor is drawn shifted left by half its width and down by a third of
                    // its height.
                    super.a(batch, x - width / 2, y - height / 3, width, height);
                }
            };
            promoFieldStyle.e.a(10);
            promoFieldStyle.e.b(10);
            promoFieldStyle.e.d(50);
            com.badlogic.gdx.f.a.b.n promoField = new com.badlogic.gdx.f.a.b.n("", promoFieldStyle) {
                @Override
                public float P() {
                    return game.game.screenManager.storePromoText.h().d();
                }

                @Override
                public float Q() {
                    return game.game.screenManager.storePromoText.h().e();
                }
            };

            com.badlogic.gdx.f.a.b.m.a promoButtonStyle = new com.badlogic.gdx.f.a.b.m.a();
            promoButtonStyle.a = game.game.screenManager.blueButtons[2][0];
            promoButtonStyle.b = game.game.screenManager.blueButtons[2][1];
            promoButtonStyle.s = game.game.screenManager.fontLarge;
            promoButtonStyle.t = com.badlogic.gdx.graphics.b.c;
            com.badlogic.gdx.f.a.b.m promoButton = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.submit), promoButtonStyle);
            promoButton.a(new com.badlogic.gdx.f.a.c.d() {
                @Override
                public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                    SoundManager.playClick();
                    // The indicator is added to this panel, not the page, and is passed along to
                    // checkPromoCode.
                    LoadingIndicator indicator = new LoadingIndicator(game.game);
                    indicator.f(2f);
                    indicator.a(BaseScreen.designHeight / 2, BaseScreen.designWidth / 2, 1);
                    ShopPanel.this.b(indicator);
                    // The field text is read before it is cleared on the next line. Swapping these
                    // two would send an empty code.
                    ServerApi.checkPromoCode(promoField.M(), game, indicator);
                    promoField.b("");
                    if (game.game.analytics != null) {
                        game.game.platformServices.showToast(game.getScreenId().toString() + "_btn_submit_promo");
                    }
                }
            });

            promoField.a(LocalizedTexts.pick(LocalizedTexts.promoCode));
            promoField.a(new com.badlogic.gdx.f.a.b.n.f() {
                @Override
                public void a(com.badlogic.gdx.f.a.b.n field, char c) {
                    // hide the keyboard on enter
                    if (c == '\n') {
                        field.T().a(false);
                    }
                }
            });
            // Registered on the panel itself, so touches anywhere in the shop hide the keyboard
            // unless they hit the promo field.
            a(new com.badlogic.gdx.f.a.c.d() {
                @Override
                public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                    // super is called first so the listener's default handling still runs.
                    super.b(event, x, y, pointer, button);
                    // hide the keyboard when touching outside the promo field
                    if (!event.c().equals(promoField)) {
                        promoField.T().a(false);
                    }
                }
            });

            // Shared by promoLabel and promoTitleLabel.
            com.badlogic.gdx.f.a.b.i.a promoLabelStyle = new com.badlogic.gdx.f.a.b.i.a(game.game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c);
            com.badlogic.gdx.f.a.b.i promoLabel = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.promoHint), promoLabelStyle) {
                @Override
                public float P() {
                    return promoPage.o() * .8f;
                }
            };
            promoLabel.c(true);
            promoLabel.d(1);

            com.badlogic.gdx.f.a.b.m.a fbButtonStyle = new com.badlogic.gdx.f.a.b.m.a();
            fbButtonStyle.a = game.game.screenManager.blueButtons[0][0];
            fbButtonStyle.b = game.game.screenManager.blueButtons[0][1];
            fbButtonStyle.s = game.game.screenManager.fontLarge;
            fbButtonStyle.t = com.badlogic.gdx.graphics.b.c;
            com.badlogic.gdx.f.a.b.m fbButton = new com.badlogic.gdx.f.a.b.m("F", fbButtonStyle);
            fbButton.a(new com.badlogic.gdx.f.a.c.d() {
                @Override
                public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                    SoundManager.playClick();
                    f_2.f.a("http://game.example/api/v1/fb_y.php");
                }
            });

            com.badlogic.gdx.f.a.b.i promoTitleLabel = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.enterPromo), promoLabelStyle);
            promoPage.b(promoTitleLabel);
            promoPage.b(promoField);
            promoPage.b(promoButton);
            promoPage.b(promoLabel);
            promoPage.b(fbButton);
        }
        return promoPage;
    }

    /**
     * The chips page is searched first. The items page is searched only if that search did not
     * report done.
     */
    public void onPurchaseComplete(String productKey) {
        boolean done = false;
        if (chipsPage != null) {
            done = applyPurchase((com.badlogic.gdx.f.a.b.p) ((com.badlogic.gdx.f.a.b.j) chipsPage.H().c()).V(), productKey);
        }
        if (!done && itemsPage != null) {
            applyPurchase((com.badlogic.gdx.f.a.b.p) ((com.badlogic.gdx.f.a.b.j) itemsPage).V(), productKey);
        }
    }

    /**
     * Finds the shown product whose productId equals productKey and grants its contents. Only the
     * first match is handled, because the method returns right after it.
     */
    private boolean applyPurchase(com.badlogic.gdx.f.a.b.p selection, String productKey) {
        ScoreSheet shopProduct;
        for (int i = 0; i < selection.H().b; i++) {
            try {
                // Children that fail the cast are skipped by the catch below.
                shopProduct = (ScoreSheet) selection.H().a(i);
            } catch (Exception e) {
                // children that are not shop products are skipped
                continue;
            }
            if (shopProduct != null) {
                if (shopProduct.productId.equals(productKey)) {
                    if (shopProduct.type == ScoreSheet.ScoreCategory.CHIPS) {
                        GameUtils.logDebug("chips iab find: ".concat(productKey));
                        Profile2.getInstance().grantChips(shopProduct.count, "inapp_buy");
                    } else if (shopProduct.type == ScoreSheet.ScoreCategory.ADDROLLS) {
                        Profile2.getInstance().grantAddRolls(shopProduct.count, "inapp_buy");
                        GameUtils.logDebug("addrolls iab find: ".concat(productKey));
                    } else if (shopProduct.type == ScoreSheet.ScoreCategory.CUPS || shopProduct.type == ScoreSheet.ScoreCategory.DICES) {
                        Profile2.getInstance().grantChips(0, shopProduct.itemKey);
                        selectProduct(shopProduct);
                    } else if (shopProduct.type == ScoreSheet.ScoreCategory.OFFER) {
                        GameUtils.logDebug("offer iab find: ".concat(productKey));

                        if (shopProduct.offer != null) {
                            for (int j = 0; j < shopProduct.offer.entries.b; j++) {
                                switch (shopProduct.offer.entries.a(j).category) {
                                    case CHIPS:
                                        GameUtils.logDebug("offer chips iab find: ".concat(productKey));
                                        Profile2.getInstance().grantChips(shopProduct.offer.entries.a(j).points, "inapp_buy");
                                        break;
                                    case CUPS:
                                    case DICES:
                                        GameUtils.logDebug("offer cup/dices iab find: ".concat(productKey));
                                        // Cups and dice are granted as 0 chips, with the item's
                                        // productId as the reason.
                                        Profile2.getInstance().grantChips(0, shopProduct.offer.entries.a(j).label);
                                        // Selects the listed product whose itemKey matches the
                                        // granted cup or dice.
                                        for (int k = 0; k < selection.H().b; k++) {
                                            ScoreSheet wiggle = (ScoreSheet) selection.H().a(k);
                                            if (wiggle.itemKey.equals(shopProduct.offer.entries.a(j).label)) {
                                                selectProduct(wiggle);
                                                break;
                                            }
                                        }
                                        break;
                                    case ADDROLLS:
                                        GameUtils.logDebug("offer addrolls iab find: ".concat(productKey));
                                        Profile2.getInstance().grantAddRolls(shopProduct.offer.entries.a(j).points, "inapp_buy");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // Only offer products have a() called after granting. Chips and add-roll
                        // products stay.
                        shopProduct.a();
                    }

                    // Runs for any matched product type, after its grants.
                    ServerApi.syncPoints();

                    if (game.game.analytics != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("resources", shopProduct.getResourcesJson());
                        game.game.platformServices.logEventOptional("inapp", map, false);
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * At most one product per list is selected. Cups use cupProducts, everything else uses
     * otherProducts. A null product is ignored.
     */
    private void selectProduct(ScoreSheet product) {
        if (product != null) {
            com.badlogic.gdx.utils.a_2<ScoreSheet> products;
            if (product.type == ScoreSheet.ScoreCategory.CUPS) {
                products = cupProducts;
            } else {
                products = otherProducts;
            }
            for (int j = 0; j < products.b; j++) {
                if (products.a(j).isSelected()) {
                    // If the product is already selected, nothing changes.
                    if (products.a(j).equals(product)) {
                        return;
                    }
                    products.a(j).setSelected(false);
                }
            }
            product.setSelected(true);
        }
    }

    /**
     * The tab values are stored on the tab buttons and read back in onTabClicked.
     */
    public enum ShopTab {
        CHIPS,
        ITEMS,
        PROMO
    }
}
