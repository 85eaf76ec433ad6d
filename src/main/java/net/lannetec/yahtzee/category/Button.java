package net.lannetec.yahtzee.category;

/**
 * Text button with a look for the disabled state while it is pressed (ButtonStyle.disabledDown).
 * A disabled button stands for something that has ended (a tournament whose time is up).
 */
public class Button extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {

	public Button(String text, ButtonStyle style) {
		super(text, style);
	}

	public boolean isEnded() {
		return isDisabled();
	}

	public void setExpired(boolean expired) {
		setDisabled(expired);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// The disabled look is swapped for the pressed disabled look only for this draw.
		ButtonStyle style = (ButtonStyle) getStyle();
		com.badlogic.gdx.scenes.scene2d.utils.Drawable disabled = style.disabled;
		if (isDisabled() && isPressed() && style.disabledDown != null) {
			style.disabled = style.disabledDown;
		}
		super.draw(batch, parentAlpha);
		style.disabled = disabled;
	}

	/** TextButtonStyle plus disabledDown, the disabled look while pressed. */
	public static class ButtonStyle extends com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle {
		public com.badlogic.gdx.scenes.scene2d.utils.Drawable disabledDown;
	}
}
