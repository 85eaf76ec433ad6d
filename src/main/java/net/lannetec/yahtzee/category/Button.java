package net.lannetec.yahtzee.category;

/**
 * Text button with a look for the disabled state while it is pressed (ButtonStyle.m). A disabled
 * button stands for something that has ended (a tournament whose time is up).
 */
public class Button extends com.badlogic.gdx.f.a.b.m {

	public Button(String text, ButtonStyle style) {
		super(text, style);
	}

	public boolean isEnded() {
		return N();
	}

	public void setExpired(boolean expired) {
		e(expired);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		// The disabled look is swapped for the pressed disabled look only for this draw.
		ButtonStyle style = (ButtonStyle) T();
		com.badlogic.gdx.f.a.c.f disabled = style.f;
		if (N() && c_() && style.m != null) {
			style.f = style.m;
		}
		super.a(batch, parentAlpha);
		style.f = disabled;
	}

	/** TextButtonStyle plus m, the disabled look while pressed. */
	public static class ButtonStyle extends com.badlogic.gdx.f.a.b.m.a {
		public com.badlogic.gdx.f.a.c.f m;
	}
}
