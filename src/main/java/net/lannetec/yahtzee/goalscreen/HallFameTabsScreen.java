/*
 * Hosts three lazily created tab panels (stats, bonus and shop) over the previous screen and
 * animates switches between them. selectTab picks a slideTab transition from the current and
 * requested tab, records the new tab, updates the tab bar and notifies the screen navigator.
 * slideTab adds the incoming panel behind the tab bar, moves the panels with 0.5 s pow5Out actions
 * and removes the outgoing one when its move ends. The static pendingSection holds a requested
 * shop section until the shop panel is created or the shop tab is chosen again. logCallback
 * handles platform results, then reruns show() to refresh what is visible.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashMap;

import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.CategoryCell.CelebrationType;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;

public class HallFameTabsScreen extends BaseScreen {

	enum Transition {DOWN, LEFT, RIGHT, UP, SLIDE_UP, SLIDE_DOWN}
	/**
	 * Set by the first back-key press so that later presses don't start a second exit animation.
	 */
	boolean exiting;
	public CategoryCell tabBar;
	protected com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup userTab;
	protected com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup prizeTab;
	protected com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup shopTab;
	public static ShopPanel.ShopTab pendingSection; // for navigating to shop page
	/**
	 * This field is null during the constructor's selectTab call, because the constructor
	 * parameter shadows it. The first selection therefore always uses the DOWN entrance.
	 */
	private CelebrationType currentTab;	

	public HallFameTabsScreen(BaseScreen previousScreen, CelebrationType currentTab) {
		super(previousScreen.game);

		this.previousScreen = previousScreen;
		buildWidgets();
		layoutWidgets();
		transparent = true;
		selectTab(currentTab);
	}

	@Override
	public void show() {
		super.show();
		if (tabBar != null) {
			tabBar.updateValues();
		}
		// Only the stats tab is refreshed here; the other tabs keep their state.
		switch (currentTab) {
		case USER:
			((StatsScreen)userTab).refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Selecting the tab that is already current slides nothing. Of these cases, only SHOP-to-SHOP
	 * does anything: it opens and then clears pendingSection. The tab bar and the navigator are
	 * updated in every case.
	 */
	public void selectTab(CelebrationType tab) {
		switch (tab) {
		case PRIZE:
			if (currentTab == null) {
				slideTab(null, getPrizeTab(), Transition.DOWN);
			} else {
				switch (currentTab) {
				case USER:
					slideTab(getUserTab(), getPrizeTab(), Transition.SLIDE_DOWN);
					break;
				case SHOP:
					slideTab(getShopTab(), getPrizeTab(), Transition.RIGHT);
					break;
				default:
					break;
				}
			}
			break;
		case SHOP:
			if (currentTab == null) {
				slideTab(null, getShopTab(), Transition.DOWN);
			} else {
				switch (currentTab) {
				case USER:
					slideTab(getUserTab(), getShopTab(), Transition.SLIDE_DOWN);
					break;
				case PRIZE:
					slideTab(getPrizeTab(), getShopTab(), Transition.LEFT);
					break;
				case SHOP:
					if (pendingSection != null) {
						switch (pendingSection) {
						case CHIPS:
							((ShopPanel) getShopTab()).onTabClicked(((ShopPanel) getShopTab()).chipsTab);
							break;
						case ITEMS:
							((ShopPanel) getShopTab()).onTabClicked(((ShopPanel) getShopTab()).itemsTab);
							break;
						case PROMO:
							((ShopPanel) getShopTab()).onTabClicked(((ShopPanel) getShopTab()).promoTab);
							break;
						default:
							break;
						}
						pendingSection = null;
					}
					break;
				default:
					break;
				}
			}
			break;
		case USER:
			if (currentTab == null) {
				slideTab(null, getUserTab(), Transition.DOWN);
			} else {
				switch (currentTab) {
				case PRIZE:
					slideTab(getPrizeTab(), getUserTab(), Transition.SLIDE_UP);
					break;
				case SHOP:
					slideTab(getShopTab(), getUserTab(), Transition.SLIDE_UP);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
		// Assigned only after the transition is chosen, since the switches above compare against
		// the previous tab.
		this.currentTab = tab;

		tabBar.selectTab(currentTab);

		if (game.screenNavigator != null) {
			game.screenNavigator.showScreen(this);
		}
	}

	private void slideTab(final com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup from, final com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup to, final Transition transition) {	
		switch (transition) {
		case LEFT:
			// moveBy is relative, so adding the action before setPosition still gives the right
			// path. With designHeight 1080, the incoming tab goes from x 1080 to 0 while the
			// outgoing one goes from 0 to -1080 and is then removed.
			to.addAction(Actions.moveBy(-designHeight, 0, 0.5f, Interpolation.pow5Out));
			from.addAction(Actions.sequence(Actions.moveBy(-designHeight, 0, 0.5f, Interpolation.pow5Out), Actions.run(new Runnable() {

				@Override
				public void run() {
					from.remove();
				}

			})));
			stage.addActor(to);
			to.setPosition(designHeight, 0);
			// toBack makes the panel the stage's first actor, behind the tab bar, and drawContent
			// relies on this order.
			to.toBack();
			break;
		case RIGHT:
			to.addAction(Actions.moveBy(designHeight, 0, 0.5f, Interpolation.pow5Out));
			from.addAction(Actions.sequence(Actions.moveBy(designHeight, 0, 0.5f, Interpolation.pow5Out), Actions.run(new Runnable() {

				@Override
				public void run() {
					from.remove();
				}

			})));
			stage.addActor(to);
			to.setPosition(-designHeight, 0);
			to.toBack();
			break;
		case UP:
			// The exit path passes null for from and to. The current tab moves by -designWidth
			// vertically, and the screen then switches back to previousScreen.
			com.badlogic.gdx.scenes.scene2d.actions.SequenceAction upAnimation = Actions.sequence(Actions.moveBy(0, -designWidth, 0.5f, Interpolation.pow5Out), Actions.run(new Runnable() {

				@Override
				public void run() {
					switchTo(previousScreen);
				}

			}));
			switch(currentTab) {
			case PRIZE:
				getPrizeTab().addAction(upAnimation);
				break;
			case SHOP:
				getShopTab().addAction(upAnimation);
				break;
			case USER:
				getUserTab().addAction(upAnimation);
				break;
			default:
				break;
			}
			SoundManager.playEffect(SoundManager.PICK_UP);
			break;
		case SLIDE_DOWN:
			// The incoming tab starts at y designWidth and both panels move by -designWidth, so it
			// lands at y 0.
			to.addAction(Actions.moveBy(0, -designWidth, 0.5f, Interpolation.pow5Out));
			from.addAction(Actions.sequence(Actions.moveBy(0, -designWidth, 0.5f, Interpolation.pow5Out), Actions.run(new Runnable() {

				@Override
				public void run() {
					from.remove();
				}

			})));
			stage.addActor(to);
			to.setPosition(0, designWidth);
			to.toBack();
			break;
		case SLIDE_UP:
			// This mirrors SLIDE_DOWN: the incoming tab starts at y -designWidth and both panels
			// move up by designWidth.
			to.addAction(Actions.moveBy(0, designWidth, 0.5f, Interpolation.pow5Out));
			from.addAction(Actions.sequence(Actions.moveBy(0, designWidth, 0.5f, Interpolation.pow5Out), Actions.run(new Runnable() {

				@Override
				public void run() {
					from.remove();
				}

			})));
			stage.addActor(to);
			to.setPosition(0, -designWidth);
			to.toBack();
			break;
		case DOWN:
			// This entrance has no outgoing panel. moveTo is absolute, so the tab ends at (0, 0)
			// coming from y -designWidth.
			stage.addActor(to);
			to.setPosition(0, -designWidth);
			to.toBack();
			to.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out));
			SoundManager.playEffect(SoundManager.PICK_DOWN);
			break;			
		}
	}

	@Override
	public void buildWidgets() {
		tabBar = new CategoryCell(this);
	}

	@Override
	public void layoutWidgets() {
		stage.addActor(tabBar);
	}

	@Override
	public ScreenId getScreenId() {
		ScreenId screenId;
		// Any tab without its own mapping falls back to the stats screen id.
		switch (currentTab) {
		case USER:
			screenId = ScreenId.HEADER_STAT_SCREEN;
			break;
		case PRIZE:
			screenId = ScreenId.HEADER_BONUS_SCREEN;
			break;
		case SHOP:
			screenId = ScreenId.HEADER_STORE_SCREEN;
			break;
		default:
			screenId = ScreenId.HEADER_STAT_SCREEN;
			break;
		}
		return screenId;
	}

	@Override
	public void render(float delta) {
		// The previous screen is drawn first so that this screen's panels appear over it.
		previousScreen.render(delta);
		super.render(delta);
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
		batch.disableBlending();
		// The first stage actor is the most recent panel given toBack, so the opaque backdrop
		// follows that panel's vertical slide. Blending is switched off only while the backdrop is
		// drawn.
		Actor pageTop = stage.getActors().first();
		batch.draw(game.assets.resultBackground, 0, pageTop.getY(), designHeight, designWidth);
		batch.enableBlending();		
	}

	@Override
	public boolean handleBackKey() {
		if (!exiting) {
			exiting = true;
			slideTab(null, null, Transition.UP);
			// The cast selects the CelebrationType overload for a null argument.
			tabBar.selectTab((CelebrationType)null);
		}
		return false;
	}

	/**
	 * Each tab is created on first request and reused afterwards. hasActions() is called on every request,
	 * including when the tab is returned from the cache.
	 */
	public com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup getUserTab() {
		// Lazy loading
		if (userTab == null) {
			userTab = new StatsScreen(this);
		}
		userTab.hasActions();
		return userTab;
	}

	public com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup getShopTab() {
		// Lazy loading
		if (shopTab == null) {
			// The pending shop section is handed to the new panel and cleared, so it is applied
			// only once.
			shopTab = new ShopPanel(this, pendingSection);
			pendingSection = null;
		}
		shopTab.hasActions();
		return shopTab;
	}	

	public com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup getPrizeTab() {
		if (prizeTab == null) {
			prizeTab = new BonusScreen(this);
		}
		prizeTab.hasActions();
		return prizeTab;
	}

	@Override
	public void logCallback(HashMap<String, String> params) {
		if (params != null) {
			// Login data stores the id and sets the auth flag to 1, saves the email only when it
			// is non-empty, sets the profile name and registers the user again with no listener.
			if (params.containsKey("fb_id")) {
				// update user with new facebook id
				GamePrefs.setString("fb_id", params
						.get("fb_id"));
				GamePrefs.setLong("fb_auth", 1L);
				if (!params.get("email").isEmpty()) {
					GamePrefs.setSecureString("fb_tele",
							params.get("email"));
				}
				LocalProfile.getInstance().setUserName(params.get("name"));

				ServerApi.registerUser(null);
			}
			// A completed purchase is logged, passed to the shop panel only while that tab is
			// current, and its sku preference is set to an empty string.
			if (params.containsKey("success")
					&& params.get("success").equals("1")) {
				if (game.analytics != null) {
					game.platformServices.logEventOptional("inapp", params, false);
				}
				if (currentTab == CelebrationType.SHOP) {
					((ShopPanel) shopTab).onPurchaseComplete(params.get("sku"));
				}
				
				GamePrefs.setString(params.get("sku"), "");
			}
			if (params.containsKey("rewarded")
					&& params.get("rewarded").equals("1")) {			
				// A failure while resetting the bonus board is caught. When analytics exist, it is
				// reported as an error event instead of propagating.
				try {
					((BonusScreen) prizeTab).resetBoard(false);
				} catch (Exception e) {
					if (game.analytics != null) {
						HashMap<String, String> paramsA = new HashMap<String, String>();
						paramsA.put("type", e.getMessage());
						paramsA.put("place", "reset bonus board");
						game.platformServices.logEventOptional("error", paramsA, false);
					}
				}
			}
		}
		super.logCallback(params);
		try {
			// show() refreshes the tab bar and, if the stats tab is current, the stats panel. Any
			// exception is reported rather than thrown.
			show();
		} catch (Exception e) {
			if (game.analytics != null) {
				HashMap<String, String> paramsA = new HashMap<String, String>();
				paramsA.put("type", e.getMessage());
				paramsA.put("place", "header callback");
				game.platformServices.logEventOptional("error", paramsA, false);
			}
		}
	}	

}
