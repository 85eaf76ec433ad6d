package net.lannetec.yahtzee.goalscreen;

import java.util.HashMap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.category.CategoryButton;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Lists the hall of fame categories fetched from the server. Each one becomes a button that opens
 * HallFameUsersScreen.
 */
public class HallFameScreen extends BaseScreen implements HttpClient.BillingListener {

	private CategoryCell header;
	private Label title;
	private com.badlogic.gdx.f.a.b.m.a labelStyle;
	private com.badlogic.gdx.f.a.b.p table;
	private com.badlogic.gdx.f.a.b.j scrollPane;
	private LoadingIndicator loader;

	public HallFameScreen(BaseScreen previousScreen) {
		super(previousScreen.game);
		this.previousScreen = previousScreen;
		buildWidgets();
		layoutWidgets();
		// The fetch starts only after layoutWidgets has created the table, scroll pane and loader,
		// because onResponse uses all three.
		ServerApi.fetchHallOfFameCategories(this);
	}

	@Override
	public void buildWidgets() {
		title = new Label(LocalizedTexts.pick(LocalizedTexts.hallOfFame), 
				new LabelStyle(game.screenManager.fontLarge, Color.c));
		title.d(Align.center);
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
		title.a(designHeight / 2, 
				header.p() + (title.p() / 2),
				Align.center);
		stage.b(title);
		table = new com.badlogic.gdx.f.a.b.p();
		table.N();
		table.i(30);
		table.k(30);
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
		scrollPane.e(designWidth - (title.n() + title.p()));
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
		// Back returns to the screen that opened this one and disposes this instance, so the
		// screen is never reused.
		return false;
	}

	@Override
	public void render(float delta) {		
		super.render(delta);		
	}

	/**
	 * The loader is handled first whatever the status. On success the rows are rebuilt from the
	 * "categories" array. Any other status shows the server's message in a centred, wrapped label
	 * instead.
	 */
	@Override
	public void onResponse(HttpClient.Response response) {
		if (loader != null) {
			loader.a();
		}
		switch (response.status) {
		case VALID_SUCCESS:
			try {
				table.f();
				org.json.JSONArray categories = response.json.getJSONArray("categories");
				for (int i = 0; i < categories.length(); i++) {
					org.json.JSONObject category = categories.getJSONObject(i);
					// Each button receives its index i and the total count along with the category
					// fields.
					CategoryButton categoryButton = new CategoryButton(game,
							labelStyle, category.getString("cat_id"), category.getString("cat_name"),
							category.getString("cat_title"), category
									.isNull("cat_description") ? "" : category.getString("cat_description"),
							category.getString("cat_icon"), i, categories.length());
								
					categoryButton.a(new com.badlogic.gdx.f.a.c.d() {

						@Override
						public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
							SoundManager.playClick();
							CategoryButton clicked = (CategoryButton)event.d();
							// Analytics is optional. The event is only logged when it is present,
							// and navigation happens either way.
							if (game.analytics != null) {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("category", clicked.categoryName);
								game.platformServices.logEventOptional("hall_fame_category", params, false);
							}
							switchTo(new HallFameUsersScreen(getScreen(), clicked.categoryName, clicked.categoryKey, clicked.imageName));
						}
						
					});	
					
					table.b(categoryButton);
					
				}
				scrollPane.m_();
				scrollPane.d(0, 0, 0, 0);			
					
			} catch (org.json.JSONException ex) {
				GameUtils.logDebug("hall fame category parsing error: " + ex.getMessage());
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
		super.dispose();
		table.f();
	}

}
