package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.YahtzeeAssets;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.goalscreen.HallFameTabsScreen;
import net.lannetec.yahtzee.goalscreen.ShopPanel;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * The header bar at the top of the menu screens. Its tabs show the player's name, the time left
 * until the next gift, the chips and the add rolls. A tap opens HallFameTabsScreen on that tab
 * (the counters open the shop on their page), or selects the tab when the header belongs to that
 * screen already. The values are read again on refresh() and once a second.
 */
public class CategoryCell extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {

	/** The tabs of HallFameTabsScreen. */
	public enum CelebrationType {
		USER, PRIZE, SHOP
	}

	public BaseScreen owner;
	/** The player's tab. */
	public Tab userTab;
	public Tab chipsCounter;
	private Tab[] tabs;
	private float refreshTimer;

	public CategoryCell(BaseScreen owner) {
		this.owner = owner;
		YahtzeeAssets assets = owner.game.assets;
		userTab = new Tab(CelebrationType.USER, null, assets.headerCat2, assets.headerButtons[0]);
		chipsCounter = new Tab(CelebrationType.SHOP, ShopPanel.ShopTab.CHIPS, assets.headerCat4, assets.headerButtons[2]);
		// Prize left of shop, as HallFameTabsScreen slides them.
		tabs = new Tab[] {userTab,
				new Tab(CelebrationType.PRIZE, null, assets.headerCat3, assets.headerButtons[1]),
				chipsCounter,
				new Tab(CelebrationType.SHOP, ShopPanel.ShopTab.ITEMS, assets.headerCat5, assets.headerButtons[3])};
		setSize(getPrefWidth(), getPrefHeight());
		float space = (getWidth() - tabs.length * tabs[0].getWidth()) / (tabs.length + 1);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setPosition(space + i * (tabs[i].getWidth() + space), (getHeight() - tabs[i].getHeight()) / 2);
			addActor(tabs[i]);
		}
		refresh();
	}

	/** Marks the tab HallFameTabsScreen shows; null marks none. */
	public void selectTab(CelebrationType type) {
		for (Tab tab : tabs) {
			tab.selected = tab.type == type;
		}
	}

	public void refresh() {
		for (Tab tab : tabs) {
			tab.refresh();
		}
	}

	public void updateValues() {
		refresh();
	}

	public void setupLabel() {
		refresh();
	}

	public String getTimeLeftText() {
		return LocalProfile.getInstance().getTimeBonusText();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		refreshTimer += delta;
		if (refreshTimer > 1) {
			refreshTimer = 0;
			refresh();
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		batch.draw(owner.game.assets.headerBar, getX(), getY(), getWidth(), getHeight());
		super.draw(batch, parentAlpha);
	}

	@Override
	public float getPrefWidth() {
		return BaseScreen.designHeight;
	}

	@Override
	public float getPrefHeight() {
		return owner.game.assets.headerBar.getHeight();
	}

	/** One tab: a plate (lit while selected), an icon and a value. */
	public class Tab extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
		public final CelebrationType type;
		/** Opens the tab. */
		public final com.badlogic.gdx.scenes.scene2d.utils.ClickListener clickListener;
		private final ShopPanel.ShopTab section;
		private final com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable[] plates;
		private final com.badlogic.gdx.graphics.g2d.Sprite icon;
		private final com.badlogic.gdx.scenes.scene2d.ui.Label label;
		private boolean selected;

		Tab(CelebrationType type, ShopPanel.ShopTab section, com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable[] plates,
				com.badlogic.gdx.graphics.g2d.Sprite icon) {
			this.type = type;
			this.section = section;
			this.plates = plates;
			this.icon = icon;
			setSize(plates[0].getMinWidth(), plates[0].getMinHeight());

			label = new com.badlogic.gdx.scenes.scene2d.ui.Label("", new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
					owner.game.assets.fontSmall, com.badlogic.gdx.graphics.Color.WHITE)) {
				@Override
				public float getPrefWidth() {
					return Tab.this.getWidth() - Tab.this.getHeight();
				}
			};
			label.setEllipsis(true);
			label.setAlignment(Align.left);
			label.setPosition(getHeight(), getHeight() / 2, Align.left);
			addActor(label);

			clickListener = new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
					open();
				}
			};
			addListener(clickListener);
		}

		public void refresh() {
			LocalProfile profile = LocalProfile.getInstance();
			switch (type) {
			case USER:
				label.setText(profile.getUserName());
				break;
			case PRIZE:
				label.setText(profile.getTimeBonusRemaining() > 0 ? getTimeLeftText()
						: LocalizedTexts.pick(LocalizedTexts.bonus));
				break;
			default:
				label.setText(section == ShopPanel.ShopTab.CHIPS ? GameUtils.formatNumber(profile.getChips(), 3)
						: String.valueOf(profile.getAddRolls()));
				break;
			}
		}

		/** Blinks the value, as when it is too small for what the player asks. */
		public void blink() {
			if (label.getActions().size == 0) {
				label.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.15f),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.15f)));
			}
		}

		private void open() {
			SoundManager.playClick();
			if (section != null) {
				HallFameTabsScreen.pendingSection = section;
			}
			if (owner instanceof HallFameTabsScreen) {
				((HallFameTabsScreen) owner).selectTab(type);
			} else {
				owner.switchTo(new HallFameTabsScreen(owner, type));
			}
		}

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			plates[selected ? 1 : 0].draw(batch, getX(), getY(), getWidth(), getHeight());
			float iconSize = getHeight() * 0.8f;
			batch.draw(icon, getX() + (getHeight() - iconSize) / 2, getY() + (getHeight() - iconSize) / 2, iconSize, iconSize);
			super.draw(batch, parentAlpha);
		}
	}
}
