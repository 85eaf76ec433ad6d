// Stand-in for libGDX's AndroidPreferences: Preferences on Android SharedPreferences; puts are kept
// until flush a().
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;

public class AndroidPreferences implements Preferences {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    AndroidPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    @Override
    public Preferences a(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    @Override
    public Preferences a(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    @Override
    public Preferences a(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    @Override
    public void a() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    @Override
    public long b(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public String b(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public boolean b(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
