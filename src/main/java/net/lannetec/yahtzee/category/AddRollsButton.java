package net.lannetec.yahtzee.category;

/**
 * Button shown on the game screen while the add rolls wallet is empty; it opens the add rolls
 * offer.
 */
public class AddRollsButton extends com.badlogic.gdx.f.a.b.g {

	public AddRollsButton(com.badlogic.gdx.f.a.b.g.a style) {
		super(style);
	}
}
