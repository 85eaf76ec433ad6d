// Stand-in for libGDX's Game (obfuscated name e_2): forwards the lifecycle to the current screen.
package com.badlogic.gdx;

public abstract class e_2 implements ApplicationListener {
    private o screen;

    @Override
    public void a(int width, int height) {
        if (screen != null) {
            screen.a(width, height);
        }
    }

    @Override
    public void b() {
        if (screen != null) {
            screen.render(f_2.b.getDeltaTime());
        }
    }

    @Override
    public void c() {
        if (screen != null) {
            screen.b();
        }
    }

    @Override
    public void d() {
        if (screen != null) {
            screen.c();
        }
    }

    @Override
    public void e() {
        if (screen != null) {
            screen.d();
        }
    }

    public void a(o next) {
        if (screen != null) {
            screen.d();
        }
        screen = next;
        if (next != null) {
            next.show();
            next.a(f_2.b.a(), f_2.b.b());
        }
    }

    public o f() {
        return screen;
    }

    public o getScreen() {
        return f();
    }

    public void setScreen(o next) {
        a(next);
    }
}
