// Stand-in for libGDX's AndroidFiles: internal files are the app's Android assets; the other kinds
// are plain files.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AndroidFiles implements Files {
    private final AssetManager assets;

    AndroidFiles(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        return type == FileType.Internal ? new AssetFileHandle(new File(path)) : new FileHandle(new File(path), type) {
        };
    }

    @Override
    public FileHandle classpath(String path) {
        return getFileHandle(path, FileType.Classpath);
    }

    @Override
    public FileHandle internal(String path) {
        return getFileHandle(path, FileType.Internal);
    }

    @Override
    public FileHandle external(String path) {
        return getFileHandle(path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return getFileHandle(path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return getFileHandle(path, FileType.Local);
    }

    @Override
    public String getExternalStoragePath() {
        // Null here, and false just below, whereas libGDX gives the external storage path and
        // checks whether that storage is mounted.
        return null;
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return false;
    }

    @Override
    public String getLocalStoragePath() {
        // Null here, and false just below, whereas libGDX gives the app's files directory and
        // reports local storage as available.
        return null;
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return false;
    }

    /** An internal file, read from the assets. */
    private class AssetFileHandle extends FileHandle {
        AssetFileHandle(File file) {
            super(file, FileType.Internal);
        }

        @Override
        public FileHandle child(String name) {
            return new AssetFileHandle(file.getPath().isEmpty() ? new File(name) : new File(file, name));
        }

        @Override
        public FileHandle sibling(String name) {
            return new AssetFileHandle(new File(file.getParent(), name));
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new AssetFileHandle(parent == null ? new File("") : parent);
        }

        @Override
        public InputStream read() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new com.badlogic.gdx.utils.GdxRuntimeException("File not found: " + file, e);
            }
        }

        @Override
        public boolean exists() {
            try {
                read().close();
                return true;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
    }
}
