package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.YahtzeeAssets;
import net.lannetec.yahtzee.board.Profile2;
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
public class CategoryCell extends com.badlogic.gdx.f.a.b.r {

	/** The tabs of HallFameTabsScreen. */
	public enum CelebrationType {
		USER, PRIZE, SHOP
	}

	public BaseScreen owner;
	/** The player's tab. */
	public Tab tabView;
	public Tab chipsCounter;
	private Tab[] tabs;
	private float refreshTimer;

	public CategoryCell(BaseScreen owner) {
		this.owner = owner;
		YahtzeeAssets assets = owner.game.screenManager;
		tabView = new Tab(CelebrationType.USER, null, assets.headerCat2, assets.headerButtons[0]);
		chipsCounter = new Tab(CelebrationType.SHOP, ShopPanel.ShopTab.CHIPS, assets.headerCat4, assets.headerButtons[2]);
		// Prize left of shop, as HallFameTabsScreen slides them.
		tabs = new Tab[] {tabView,
				new Tab(CelebrationType.PRIZE, null, assets.headerCat3, assets.headerButtons[1]),
				chipsCounter,
				new Tab(CelebrationType.SHOP, ShopPanel.ShopTab.ITEMS, assets.headerCat5, assets.headerButtons[3])};
		c(P(), Q());
		float space = (o() - tabs.length * tabs[0].o()) / (tabs.length + 1);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].a(space + i * (tabs[i].o() + space), (p() - tabs[i].p()) / 2);
			b(tabs[i]);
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

	public void N() {
		refresh();
	}

	public void setupLabel() {
		refresh();
	}

	public String getTimeLeftText() {
		return Profile2.getInstance().getTimeBonusText();
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		refreshTimer += delta;
		if (refreshTimer > 1) {
			refreshTimer = 0;
			refresh();
		}
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		batch.a(owner.game.screenManager.headerBar, m(), n(), o(), p());
		super.a(batch, parentAlpha);
	}

	@Override
	public float P() {
		return BaseScreen.designHeight;
	}

	@Override
	public float Q() {
		return owner.game.screenManager.headerBar.e();
	}

	/** One tab: a plate (lit while selected), an icon and a value. */
	public class Tab extends com.badlogic.gdx.f.a.b.r {
		public final CelebrationType type;
		/** Opens the tab. */
		public final com.badlogic.gdx.f.a.c.d table;
		private final ShopPanel.ShopTab section;
		private final com.badlogic.gdx.f.a.c.k[] plates;
		private final com.badlogic.gdx.graphics.g2d.k icon;
		private final com.badlogic.gdx.f.a.b.i label;
		private boolean selected;

		Tab(CelebrationType type, ShopPanel.ShopTab section, com.badlogic.gdx.f.a.c.k[] plates,
				com.badlogic.gdx.graphics.g2d.k icon) {
			this.type = type;
			this.section = section;
			this.plates = plates;
			this.icon = icon;
			c(plates[0].e(), plates[0].f());

			label = new com.badlogic.gdx.f.a.b.i("", new com.badlogic.gdx.f.a.b.i.a(
					owner.game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.c)) {
				@Override
				public float P() {
					return Tab.this.o() - Tab.this.p();
				}
			};
			label.d(true);
			label.d(8);
			label.a(p(), p() / 2, 8);
			b(label);

			table = new com.badlogic.gdx.f.a.c.d() {
				@Override
				public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
					open();
				}
			};
			a(table);
		}

		public void refresh() {
			Profile2 profile = Profile2.getInstance();
			switch (type) {
			case USER:
				label.a(profile.getUserName());
				break;
			case PRIZE:
				label.a(profile.getTimeBonusRemaining() > 0 ? getTimeLeftText()
						: LocalizedTexts.pick(LocalizedTexts.bonus));
				break;
			default:
				label.a(section == ShopPanel.ShopTab.CHIPS ? GameUtils.formatNumber(profile.getChips(), 3)
						: String.valueOf(profile.getAddRolls()));
				break;
			}
		}

		/** Blinks the value, as when it is too small for what the player asks. */
		public void X() {
			if (label.b().b == 0) {
				label.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(0.15f),
						com.badlogic.gdx.f.a.a.a.b(0.15f)));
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
		public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
			plates[selected ? 1 : 0].a(batch, m(), n(), o(), p());
			float iconSize = p() * 0.8f;
			batch.a(icon, m() + (p() - iconSize) / 2, n() + (p() - iconSize) / 2, iconSize, iconSize);
			super.a(batch, parentAlpha);
		}
	}
}
