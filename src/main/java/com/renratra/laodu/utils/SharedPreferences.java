package com.renratra.laodu.utils;

import android.content.Context;

/**
 * A named preferences file of strings.
 */
public class SharedPreferences {
    private final android.content.SharedPreferences preferences;

    public SharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when there is none. */
    public String loadStringSharedPreference(String key) {
        return preferences.getString(key, "");
    }

    public void saveSharedPreferences(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).commit();
    }
}
