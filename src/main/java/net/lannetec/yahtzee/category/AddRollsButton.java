package net.lannetec.yahtzee.category;

/**
 * Button shown on the game screen while the add rolls wallet is empty; it opens the add rolls
 * offer.
 */
public class AddRollsButton extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton {

	public AddRollsButton(com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle style) {
		super(style);
	}
}
