// Stand-in for libGDX's AndroidGraphics: the game view s(), its size in pixels and the frame delta.
package com.badlogic.gdx.backends.android;

import android.util.DisplayMetrics;
import android.view.View;

import com.badlogic.gdx.Graphics;

public class AndroidGraphics implements Graphics {
    private final View view;
    private int width;
    private int height;
    float delta;

    AndroidGraphics(View view) {
        this.view = view;
    }

    public View s() {
        return view;
    }

    @Override
    public int a() {
        return width;
    }

    @Override
    public int b() {
        return height;
    }

    @Override
    public void a(boolean continuous) {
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
