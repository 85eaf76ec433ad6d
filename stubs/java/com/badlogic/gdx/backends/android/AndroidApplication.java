// Stand-in for libGDX's AndroidApplication: an Activity that hosts the game view, sets the Gdx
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
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.ArrayList;

public class AndroidApplication extends Activity implements Application {
    static {
        GdxNativesLoader.load();
    }

    protected AndroidGraphics graphics;
    private AndroidInput input;
    private AndroidFiles files;
    /** Plays nothing; a music remembers whether it plays. */
    private final Audio audio = new MockAudio() {
        @Override
        public Music newMusic(FileHandle file) {
            return new MockMusic() {
                private boolean playing;

                @Override
                public void play() {
                    playing = true;
                }

                @Override
                public void pause() {
                    playing = false;
                }

                @Override
                public void stop() {
                    playing = false;
                }

                @Override
                public boolean isPlaying() {
                    return playing;
                }
            };
        }
    };
    private Net net;
    private ApplicationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<>();
    private final ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private int logLevel = LOG_INFO;
    private boolean created;
    private boolean resumed;
    private boolean disposed;
    private long lastFrame;
    /**
     * Renders on the main thread about every 16 ms from a Handler, not on a GL render thread paced
     * by the display as in libGDX, so render and posted runnables run on the UI thread here.
     */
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
        // A plain SurfaceView with no GL context, whereas libGDX hands back a GLSurfaceView that
        // really draws.
        SurfaceView view = new SurfaceView(this);
        graphics = new AndroidGraphics(view);
        input = new AndroidInput();
        view.setOnTouchListener(input);
        files = new AndroidFiles(getAssets());
        net = new HeadlessNet(new HeadlessApplicationConfiguration()) {
            @Override
            public boolean openURI(String uri) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
        setServices();
        return view;
    }

    private void setServices() {
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.audio = audio;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.net = net;
        Gdx.gl = Gdx.gl20 = graphics.getGL20();
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null || disposed) {
            return;
        }
        setServices();
        graphics.updateSize();
        if (!created) {
            created = true;
            listener.create();
            listener.resize(graphics.getWidth(), graphics.getHeight());
        } else {
            for (LifecycleListener lifecycleListener : lifecycleListeners()) {
                lifecycleListener.resume();
            }
            listener.resume();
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
            for (LifecycleListener lifecycleListener : lifecycleListeners()) {
                lifecycleListener.pause();
            }
            listener.pause();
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
            for (LifecycleListener lifecycleListener : lifecycleListeners()) {
                lifecycleListener.dispose();
            }
            listener.dispose();
        }
    }

    private LifecycleListener[] lifecycleListeners() {
        synchronized (lifecycleListeners) {
            return lifecycleListeners.toArray(new LifecycleListener[0]);
        }
    }

    private void renderFrame() {
        long now = SystemClock.uptimeMillis();
        graphics.delta = (now - lastFrame) / 1000f;
        lastFrame = now;
        if (graphics.updateSize()) {
            listener.resize(graphics.getWidth(), graphics.getHeight());
        }
        Runnable[] pending;
        synchronized (runnables) {
            pending = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
        listener.render();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (input != null && resumed && input.onKey(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public AndroidGraphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) Log.i(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        // Null here, unlike libGDX, which returns the logger in use.
        return null;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return android.os.Debug.getNativeHeapAllocatedSize();
    }

    /** Android SharedPreferences of that name. */
    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        // Null here, whereas libGDX's Android backend returns a clipboard backed by the system
        // clipboard.
        return null;
    }

    /** Runs on the next frame. */
    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void exit() {
        handler.post(this::finish);
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.remove(listener);
        }
    }
}
