/*
 * Shows the hall-of-fame category list. The constructor builds and places the widgets, then asks
 * the server for the categories with this screen as the response listener. When the reply arrives,
 * onResponse removes the loading indicator. It then either fills the scrolling VerticalGroup with
 * one CategoryButton per category or shows the server message as a centred error label. Tapping a
 * button opens a HallFameUsersScreen for that category, and the back key returns to the previous
 * screen and disposes this one.
 */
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

public class HallFameScreen extends BaseScreen implements HttpClient.ResponseListener {

	private CategoryCell header;
	private Label title;
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle labelStyle;
	private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup table;
	private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane scrollPane;
	private LoadingIndicator loader;

	/**
	 * The fetch starts only after layoutWidgets because onResponse dereferences table, scrollPane
	 * and loader.
	 */
	public HallFameScreen(BaseScreen previousScreen) {
		super(previousScreen.game);
		this.previousScreen = previousScreen;
		buildWidgets();
		layoutWidgets();
		ServerApi.fetchHallOfFameCategories(this);
	}

	@Override
	public void buildWidgets() {
		title = new Label(LocalizedTexts.pick(LocalizedTexts.hallOfFame), 
				new LabelStyle(game.assets.fontLarge, Color.WHITE));
		title.setAlignment(Align.center);
		header = new CategoryCell(getScreen());
		// One style is shared by every category button, taken from the first row of small blue
		// button regions: index 0 for up and 1 for down.
		labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		labelStyle.down = game.assets.smallBlueButtons[0][1];
		labelStyle.up = game.assets.smallBlueButtons[0][0];
		labelStyle.font = game.assets.fontLarge;
		labelStyle.fontColor = Color.WHITE;
	}

	@Override
	public void layoutWidgets() {
		stage.addActor(header);
		// Align.center puts the title's centre at this point, so its bottom edge sits at
		// header.getHeight() and the title rests directly on the header.
		title.setPosition(designHeight / 2, 
				header.getHeight() + (title.getHeight() / 2),
				Align.center);
		stage.addActor(title);
		table = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		// reverse() displays children last to first, and bottom() aligns the group's content to
		// its bottom edge.
		table.reverse().bottom();
		table.padTop(30);
		table.padBottom(30);
		scrollPane = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(table) {

			// Restores the batch colour after the pane has been drawn
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				float packedColor = batch.getPackedColor();
				super.draw(batch, parentAlpha);
				batch.setPackedColor(packedColor);
			}
		};
		scrollPane.setWidth(designHeight);
		// The pane fills from the title's top edge up to designWidth. For example, with
		// designWidth 1920 and the title ending at 300, the pane is 1620 tall and setPosition
		// places it at y 1920 - 1620 = 300.
		scrollPane.setHeight(designWidth - (title.getY() + title.getHeight()));
		scrollPane.setPosition(0f, designWidth - scrollPane.getHeight());
		stage.addActor(scrollPane);
		loader = new LoadingIndicator(game);
		loader.setScale(2f);
		loader.setPosition(designHeight / 2, designWidth / 2,
				Align.center);
		stage.addActor(loader);
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
		batch.disableBlending();
		game.assets.resultBackground.draw(batch);
		batch.enableBlending();		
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
		// The indicator is removed on every response, whether it succeeded or failed.
		if (loader != null) {
			loader.remove();
		}
		switch (response.status) {
		case VALID_SUCCESS:
			try {
				// Clearing first keeps a repeated success response from stacking duplicate
				// buttons. If parsing fails part-way, buttons added before the failing entry stay
				// in the list.
				table.clear();
				org.json.JSONArray categories = response.json.getJSONArray("categories");
				for (int i = 0; i < categories.length(); i++) {
					org.json.JSONObject category = categories.getJSONObject(i);
					// A null cat_description becomes an empty string. The other fields are read
					// with getString, so a missing one ends the loop through JSONException. The
					// loop index and the list length are passed along as well.
					CategoryButton categoryButton = new CategoryButton(game,
							labelStyle, category.getString("cat_id"), category.getString("cat_name"),
							category.getString("cat_title"), category
									.isNull("cat_description") ? "" : category.getString("cat_description"),
							category.getString("cat_icon"), i, categories.length());
								
					categoryButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

						@Override
						public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
							SoundManager.playClick();
							// getListenerActor is the button this listener was added to, so the
							// handler reads the category data from whichever button was tapped.
							CategoryButton clicked = (CategoryButton)event.getListenerActor();
							if (game.analytics != null) {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("category", clicked.categoryName);
								game.platformServices.logEventOptional("hall_fame_category", params, false);
							}
							switchTo(new HallFameUsersScreen(getScreen(), clicked.categoryName, clicked.categoryKey, clicked.imageName));
						}
						
					});	
					
					table.addActor(categoryButton);
					
				}
				// Layout is forced so that scrollTo works against the new content size rather than
				// the size before the buttons were added.
				scrollPane.layout();
				scrollPane.scrollTo(0, 0, 0, 0);			
					
			} catch (org.json.JSONException ex) {
				GameUtils.logDebug("hall fame category parsing error: " + ex.getMessage());
			}				
			break;
		default:
			// A fixed preferred width of 80% of designHeight gives the wrapped message a width to
			// break its lines at.
			Label errorText = new Label(response.message,
					new LabelStyle(game.assets.fontLarge, Color.WHITE)) {

				@Override
				public float getPrefWidth() {
					return designHeight * 0.8f;
				}
				
			};
			errorText.setWrap(true);
			errorText.setAlignment(Align.center);
			errorText.setPosition(designHeight / 2, designWidth / 2,
					Align.center);
			stage.addActor(errorText);
			break;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		table.clear();
	}

}
