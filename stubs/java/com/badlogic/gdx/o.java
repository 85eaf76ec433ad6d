// Stand-in for libGDX's ScreenAdapter (obfuscated name o): show a(), render a(delta), resize
// a(w,h), pause b(), resume c(), hide d(), dispose e(); show/render/dispose are real-name aliases.
package com.badlogic.gdx;

public class o {
    public void a() {
    }

    public void a(float delta) {
    }

    public void a(int width, int height) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void show() {
        a();
    }

    public void render(float delta) {
        a(delta);
    }

    public void dispose() {
        e();
    }
}
