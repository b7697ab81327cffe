/*
 * Wraps one private SharedPreferences file named "HMMovil" with typed reads and writes. Every
 * write and clear goes through the single editor made in the constructor and commits synchronously
 * on the calling thread, so a read right after it sees the new value.
 */
package com.gardevo.induautogps.Clases;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; every instance built with any
        // Context opens the same file.
        this.prefs = context.getSharedPreferences("HMMovil", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public void clear() {
        this.editor.clear();
        this.editor.commit();
    }

    /**
     * A missing key reads as false, and in getString as an empty string, so callers compare
     * against "" rather than null.
     */
    public Boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return this.prefs.getString(key, "");
    }

    public void putBoolean(String key, Boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

}
