// Stand-in for libGDX's AndroidGraphics: the game view, its size in pixels, the frame delta and a GL
// that draws nothing (the renderer is not rebuilt); the rest hands on to the headless MockGraphics.
package com.badlogic.gdx.backends.android;

import android.util.DisplayMetrics;
import android.view.View;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidGraphics extends MockGraphics {
    private final View view;
    private int width;
    private int height;
    float delta;
    private int handles;
    /** Draws nothing; it hands out object names and reports shaders compiled and programs linked. */
    private final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                        && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                    ((IntBuffer) args[2]).put(0, 1);
                }
                Class<?> type = method.getReturnType();
                if (type == int.class) {
                    return name.startsWith("glCreate") || name.startsWith("glGen") ? ++handles : 0;
                }
                if (type == boolean.class) {
                    return false;
                }
                return type == String.class ? "" : null;
            });

    AndroidGraphics(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override
    public GL20 getGL20() {
        return gl;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getBackBufferWidth() {
        return width;
    }

    @Override
    public int getBackBufferHeight() {
        return height;
    }

    @Override
    public float getDeltaTime() {
        return delta;
    }

    /** Takes the view's size, or the display's before the view is laid out; true if it changed. */
    boolean updateSize() {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            w = metrics.widthPixels;
            h = metrics.heightPixels;
        }
        boolean changed = w != width || h != height;
        width = w;
        height = h;
        return changed;
    }
}
