// Stand-in for libGDX's Texture (obfuscated name m): a plain object with a size; nothing is decoded.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;

public class m {
    private static com.badlogic.gdx.a.e assetManager;
    public final int width;
    public final int height;
    public boolean disposed;

    public m(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Reads the size from a PNG file's header. */
    public static m fromPng(FileHandle file) {
        try (DataInputStream in = new DataInputStream(file.read())) {
            in.skipBytes(16);
            return new m(in.readInt(), in.readInt());
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read texture: " + file, e);
        }
    }

    public static void a(com.badlogic.gdx.a.e manager) {
        assetManager = manager;
    }

    public void d() {
        disposed = true;
    }

    /** TextureFilter */
    public enum a {
        Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear, MipMapLinearLinear
    }
}
