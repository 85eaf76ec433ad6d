package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.category.CategoryCard;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Shows the ranking for one category. The current player's rows are marked by comparing each
 * entry's internal_id with the stored "internalID" preference, and the view is scrolled to that
 * player.
 */
public class HallFameUsersScreen extends BaseScreen implements HttpClient.BillingListener {

	private String titleText;
	private String subtitleText;
	private CategoryCell header;
	private Label titleLabel;
	private Label subtitleLabel;
	private com.badlogic.gdx.f.a.b.m.a labelStyle;
	private com.badlogic.gdx.f.a.b.p table;
	private com.badlogic.gdx.f.a.b.j scrollPane;
	private LoadingIndicator loader;

	/**
	 * categoryName is sent to the server. title and description are only displayed, as the two
	 * labels.
	 */
	public HallFameUsersScreen(BaseScreen previousScreen, String categoryName,
			String title, String description) {
		super(previousScreen.game);
		this.titleText = title;
		this.subtitleText = description;
		this.previousScreen = previousScreen;
		buildWidgets();
		layoutWidgets();
		ServerApi.fetchHallOfFameCategory(categoryName, this);
	}

	@Override
	public void buildWidgets() {
		titleLabel = new Label(titleText, new LabelStyle(game.screenManager.fontLarge,
				Color.c)) {

			@Override
			public float P() {
				return designHeight * 0.9f;
			}

		};
		titleLabel.c(true);
		titleLabel.d(Align.top);

		subtitleLabel = new Label(subtitleText, new LabelStyle(
				game.screenManager.fontSmall, Color.c)) {

			@Override
			public float P() {
				return designHeight * 0.9f;
			}

		};
		subtitleLabel.d(Align.top);
		subtitleLabel.c(true);

		header = new CategoryCell(getScreen());
		labelStyle = new com.badlogic.gdx.f.a.b.m.a();
		labelStyle.b = game.screenManager.smallBlueButtons[0][1];
		labelStyle.a = game.screenManager.smallBlueButtons[0][0];
		labelStyle.s = game.screenManager.fontLarge;
		labelStyle.t = Color.c;		
	}

	@Override
	public void layoutWidgets() {
		stage.b(header);
		titleLabel.a(designHeight / 2, (header.p() * 1.3f),
				Align.bottom);
		stage.b(titleLabel);
		subtitleLabel.a(designHeight / 2, titleLabel.n()
				+ titleLabel.Q(), Align.bottom);
		stage.b(subtitleLabel);
		table = new com.badlogic.gdx.f.a.b.p();
		table.N();
		table.i(30);
		table.k(50);
		table.h(80);
		scrollPane = new com.badlogic.gdx.f.a.b.j(table) {

			// Restores the batch colour after the pane has been drawn
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				float packedColor = batch.e();
				super.a(batch, parentAlpha);
				batch.a(packedColor);
			}
		};
		scrollPane.d(designHeight);
		scrollPane.e(designWidth - (subtitleLabel.n() + subtitleLabel.Q()));
		scrollPane.a(0f, designWidth - scrollPane.p());
		stage.b(scrollPane);
		loader = new LoadingIndicator(game);
		loader.f(2f);
		loader.a(designHeight / 2, designWidth / 2,
				Align.center);
		stage.b(loader);
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.a batch) {
		batch.g();
		game.screenManager.resultBackground.a(batch);
		batch.h();
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.FAME_SCREEN;
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		switchTo(previousScreen);
		dispose();
		return false;
	}

	@Override
	public void render(float delta) {		
		super.render(delta);		
	}

	@Override
	public void onResponse(HttpClient.Response response) {
		if (loader != null) {
			// On success the table is rebuilt from "hall_list". On any other status the server's
			// message is shown in a wrapped, centred label.
			loader.a();
		}
		switch (response.status) {
		case VALID_SUCCESS:
			try {
				table.f();
				org.json.JSONArray users = response.json.getJSONArray("hall_list");
				// -1 means the player is not in the list. If the player appears more than once,
				// every match is marked current, but the last match decides the scroll target.
				int userPos = -1;
				for (int i = 0; i < users.length(); i++) {
					boolean isCurrent = false;
					org.json.JSONObject user = users.getJSONObject(i);
					if (user.getString("internal_id").equals(GamePrefs
							.getString("internalID"))) {
						isCurrent = true;
						userPos = i;
					}
					CategoryCard card = new CategoryCard(game,
							user.getString("internal_id"), user.getString("name"),
							user.getString("data_block"), user.getString("icon"),
							isCurrent);

					table.b(card);

				}
				scrollPane.m_();	
				// table.H() index userPos matches the list index only while each list entry adds
				// exactly one card, in list order.
				if (userPos >= 0) {
					// Scroll so that the current player's row is visible
					Actor row = (Actor) table.H().a(userPos);
					scrollPane.d(0, row.n()
							- (row.p() / 2), 0, row.p());	
				} else {
					scrollPane.d(0, 0, 0, 0);
				}
				
			} catch (org.json.JSONException ex) {
				GameUtils.logDebug("hall fame category users parsing error: " + ex.getMessage());
			}
			break;
		default:
			Label errorText = new Label(response.message,
					new LabelStyle(game.screenManager.fontLarge, Color.c)) {

				@Override
				public float P() {
					return designHeight * 0.8f;
				}
				
			};
			errorText.c(true);
			errorText.d(Align.center);
			errorText.a(designHeight / 2, designWidth / 2,
					Align.center);
			stage.b(errorText);
			break;
		}		
	}
	
	@Override
	public void dispose() {
		table.f();
		super.dispose();
	}

}
