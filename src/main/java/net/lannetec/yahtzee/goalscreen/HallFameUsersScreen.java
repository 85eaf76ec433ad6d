/*
 * Shows the ranked player list for one hall-of-fame category under a title and a description. The
 * constructor builds and stacks the header, the wrapped title and subtitle, and a scroll pane,
 * then requests the category's list from the server with this screen as listener. onResponse fills
 * the pane with one CategoryCard per entry and marks the card whose internal_id matches the stored
 * internalID. It then scrolls to that card, or on error shows the server message in the centre.
 * The back key returns to the previous screen and disposes this one.
 */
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

public class HallFameUsersScreen extends BaseScreen implements HttpClient.ResponseListener {

	private String titleText;
	private String subtitleText;
	private CategoryCell header;
	private Label titleLabel;
	private Label subtitleLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle labelStyle;
	private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup table;
	private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane scrollPane;
	private LoadingIndicator loader;

	/**
	 * categoryName is used only for the server request; title and description become the two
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
		titleLabel = new Label(titleText, new LabelStyle(game.assets.fontLarge,
				Color.WHITE)) {

			@Override
			public float getPrefWidth() {
				// A fixed preferred width of 90% of designHeight gives the wrapped label a width
				// to break its lines at, so getPrefHeight measures the wrapped text.
				return designHeight * 0.9f;
			}

		};
		titleLabel.setWrap(true);
		titleLabel.setAlignment(Align.top);

		subtitleLabel = new Label(subtitleText, new LabelStyle(
				game.assets.fontSmall, Color.WHITE)) {

			@Override
			public float getPrefWidth() {
				return designHeight * 0.9f;
			}

		};
		subtitleLabel.setAlignment(Align.top);
		subtitleLabel.setWrap(true);

		header = new CategoryCell(getScreen());
		labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		labelStyle.down = game.assets.smallBlueButtons[0][1];
		labelStyle.up = game.assets.smallBlueButtons[0][0];
		labelStyle.font = game.assets.fontLarge;
		labelStyle.fontColor = Color.WHITE;		
	}

	@Override
	public void layoutWidgets() {
		stage.addActor(header);
		// The labels stack upward. The title's bottom sits at 1.3 times the header height, the
		// subtitle's bottom at the title's top, and the scroll pane takes the space left above.
		titleLabel.setPosition(designHeight / 2, (header.getHeight() * 1.3f),
				Align.bottom);
		stage.addActor(titleLabel);
		subtitleLabel.setPosition(designHeight / 2, titleLabel.getY()
				+ titleLabel.getPrefHeight(), Align.bottom);
		stage.addActor(subtitleLabel);
		table = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		table.reverse();
		table.padTop(30);
		table.padBottom(50);
		// Leaves 80 units of space between consecutive cards.
		table.space(80);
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
		// The pane's height is whatever remains up to designWidth, and its position puts its top
		// edge at designWidth.
		scrollPane.setHeight(designWidth - (subtitleLabel.getY() + subtitleLabel.getPrefHeight()));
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
		if (loader != null) {
			loader.remove();
		}
		switch (response.status) {
		case VALID_SUCCESS:
			try {
				table.clear();
				org.json.JSONArray users = response.json.getJSONArray("hall_list");
				// -1 means the stored player is not in the list. If several entries match, the
				// last one wins.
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

					table.addActor(card);

				}
				// Layout runs first so each card's y position is valid before the scroll target is
				// computed.
				scrollPane.layout();	
				// table.getChildren() index userPos matches the list index only while each list entry adds
				// exactly one card, in list order.
				if (userPos >= 0) {
					// Scroll so that the current player's row is visible
					Actor row = table.getChildren().get(userPos);
					// The target rectangle starts half a row below the row's y and is one row
					// tall. For example, a row at y 400 with height 100 gives a rectangle at y 350
					// with height 100.
					scrollPane.scrollTo(0, row.getY()
							- (row.getHeight() / 2), 0, row.getHeight());	
				} else {
					// With no match, the pane scrolls to the origin.
					scrollPane.scrollTo(0, 0, 0, 0);
				}
				
			} catch (org.json.JSONException ex) {
				// Cards added before a malformed entry stay in the list.
				GameUtils.logDebug("hall fame category users parsing error: " + ex.getMessage());
			}
			break;
		default:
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
		table.clear();
		super.dispose();
	}

}
