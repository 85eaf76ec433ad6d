// Stand-in for libGDX's AssetManager (obfuscated name a.e): loads queued atlases, sounds and
// music from the internal files, one asset per update.
package com.badlogic.gdx.a;

import com.badlogic.gdx.a.a.n;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.utils.g;

import java.util.LinkedHashMap;
import java.util.Map;

public class e {
    private final LinkedHashMap<String, Class<?>> queue = new LinkedHashMap<>();
    private final Map<String, Object> assets = new LinkedHashMap<>();
    private int loaded;

    public <T> void a(String file, Class<T> type, n.a param) {
        b(file, type);
    }

    public <T> void b(String file, Class<T> type) {
        if (!assets.containsKey(file) && !queue.containsKey(file)) {
            queue.put(file, type);
        }
    }

    public <T> T a(String file, Class<T> type) {
        Object asset = assets.get(file);
        if (asset == null) {
            throw new RuntimeException("Asset not loaded: " + file);
        }
        return type.cast(asset);
    }

    /** update: loads the next queued asset; true when nothing is left to load. */
    public boolean a() {
        if (!queue.isEmpty()) {
            Map.Entry<String, Class<?>> next = queue.entrySet().iterator().next();
            queue.remove(next.getKey());
            assets.put(next.getKey(), load(next.getKey(), next.getValue()));
            loaded++;
        }
        if (queue.isEmpty()) {
            loaded = 0;
            return true;
        }
        return false;
    }

    /** finishLoading */
    public void b() {
        while (!a()) {
            // keep loading
        }
    }

    /** progress 0..1 of the assets queued since the queue was last empty */
    public float c() {
        int toLoad = loaded + queue.size();
        return toLoad == 0 ? 1f : loaded / (float) toLoad;
    }

    public boolean c(String file) {
        return assets.containsKey(file);
    }

    public void b(String file) {
        queue.remove(file);
        dispose(assets.remove(file));
    }

    /** clear */
    public void e() {
        queue.clear();
        for (Object asset : assets.values()) {
            dispose(asset);
        }
        assets.clear();
        loaded = 0;
    }

    /** dispose */
    public void d() {
        e();
    }

    private Object load(String file, Class<?> type) {
        FileHandle handle = f_2.e.b(file);
        if (type == m.class) {
            return new m(handle);
        }
        if (!handle.exists()) {
            throw new RuntimeException("Couldn't load asset: " + file);
        }
        if (type == Sound.class) {
            return new Sound();
        }
        if (type == Music.class) {
            return new Music();
        }
        throw new RuntimeException("No loader for type: " + type.getSimpleName());
    }

    private static void dispose(Object asset) {
        if (asset instanceof g) {
            ((g) asset).d();
        }
    }
}
