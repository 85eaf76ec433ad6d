// Stand-in for libGDX's TextField (obfuscated f.a.b.n): holds text (typed characters append at the end,
// backspace deletes), a listener told of every typed character, an on-screen keyboard that shows nothing.
package com.badlogic.gdx.f.a.b;

public class n extends q {
    private final g style;
    private String text = "";
    private f listener;
    private final c keyboard = new c() {
        @Override
        public void a(boolean visible) {
        }
    };

    public n(String text, g style) {
        this.style = style;
        b(text);
        a(new com.badlogic.gdx.f.a.g() {
            @Override
            public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                if (g() != null) {
                    g().setKeyboardFocus(n.this);
                }
                return true;
            }

            @Override
            public boolean a(com.badlogic.gdx.f.a.f event, char character) {
                typed(character);
                return true;
            }
        });
        c(P(), Q());
    }

    private void typed(char character) {
        if (character == 8) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (character >= 32 && character != 127) {
            text += character;
        }
        if (listener != null) {
            listener.a(this, character);
        }
    }

    /** getText */
    public String M() {
        return text;
    }

    /** setText */
    public void b(String text) {
        this.text = text == null ? "" : text;
    }

    /** setMessageText */
    public void a(String messageText) {
    }

    /** setTextFieldListener */
    public void a(f listener) {
        this.listener = listener;
    }

    /** getOnscreenKeyboard */
    public c T() {
        return keyboard;
    }

    @Override
    public float P() {
        return 150;
    }

    @Override
    public float Q() {
        com.badlogic.gdx.f.a.c.f bg = style.e;
        float height = style.a == null ? 0 : style.a.g();
        return bg == null ? height : Math.max(height + bg.c() + bg.d(), bg.f());
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        validate();
        drawBackground(style.e, batch, this);
    }

    /** TextField.OnscreenKeyboard (obfuscated f.a.b.n.c) */
    public interface c {
        /** show(visible) */
        void a(boolean visible);
    }

    /** TextField.TextFieldListener (obfuscated f.a.b.n.f) */
    public interface f {
        /** keyTyped */
        void a(n textField, char c);
    }

    /** TextField.TextFieldStyle (obfuscated f.a.b.n.g): a font, b fontColor, e background, h cursor */
    public static class g {
        public com.badlogic.gdx.graphics.g2d.b a;
        public com.badlogic.gdx.graphics.b b;
        public com.badlogic.gdx.f.a.c.f e, h;

        public g() {
        }
    }
}
