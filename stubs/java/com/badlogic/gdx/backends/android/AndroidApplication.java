// Stand-in for libGDX's AndroidApplication: an Activity that hosts the game view, sets the f_2/Gdx
// services, drives the listener's lifecycle and renders a frame every 16 ms on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;

public class AndroidApplication extends Activity implements Application {
    public AndroidGraphics a;
    private AndroidInput input;
    private ApplicationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<>();
    private final GL20 gl = new GL20();
    private boolean created;
    private boolean resumed;
    private boolean disposed;
    private long lastFrame;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                renderFrame();
                handler.postDelayed(this, 16);
            }
        }
    };

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        SurfaceView view = new SurfaceView(this);
        a = new AndroidGraphics(view);
        input = new AndroidInput();
        view.setOnTouchListener(input);
        setServices();
        return view;
    }

    private void setServices() {
        f_2.a = this;
        f_2.b = a;
        f_2.d = input;
        f_2.e = path -> new FileHandle(getAssets(), path);
        f_2.f = uri -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        };
        f_2.g = gl;
    }

    /** getContext */
    public Context l() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null || disposed) {
            return;
        }
        setServices();
        a.updateSize();
        if (!created) {
            created = true;
            listener.a();
            listener.a(a.a(), a.b());
        } else {
            listener.d();
        }
        resumed = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, 16);
    }

    @Override
    protected void onPause() {
        if (resumed) {
            resumed = false;
            handler.removeCallbacks(frame);
            listener.c();
        }
        if (isFinishing()) {
            dispose();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispose();
    }

    private void dispose() {
        if (created && !disposed) {
            disposed = true;
            listener.e();
        }
    }

    private void renderFrame() {
        long now = SystemClock.uptimeMillis();
        a.delta = (now - lastFrame) / 1000f;
        lastFrame = now;
        if (a.updateSize()) {
            listener.a(a.a(), a.b());
        }
        Runnable[] pending;
        synchronized (runnables) {
            pending = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
        listener.b();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (input != null && resumed && input.onKey(event)) || super.dispatchKeyEvent(event);
    }

    /** log */
    @Override
    public void a(String tag, String message) {
        Log.i(tag, message);
    }

    /** getPreferences, as Android SharedPreferences of that name */
    @Override
    public Preferences a(String name) {
        return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** postRunnable: runs on the next frame */
    @Override
    public void a(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    /** exit */
    @Override
    public void e() {
        handler.post(this::finish);
    }
}
