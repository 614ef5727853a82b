/*
 * Holds the sound switch in memory only and flushes the Preferences store after every write.
 */
package com.moribitotech.mtx.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Stand-in for the helper framework's settings store: values kept in libGDX Preferences and
 * flushed at once, and the switch for sound.
 */
public class SettingsManager {
    private static final String PREFS_NAME = "damhaji-settings";
    private static boolean sound = true;

    public static void setSound(boolean isSound) {
        sound = isSound;
    }

    public static boolean isSoundOn() {
        return sound;
    }

    private static Preferences getPrefs() {
        return Gdx.app.getPreferences(PREFS_NAME);
    }

    public static boolean getBooleanPrefValue(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void setBooleanPrefValue(String key, boolean value) {
        getPrefs().putBoolean(key, value).flush();
    }

    public static String getStringPrefValue(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void setStringPrefValue(String key, String value) {
        getPrefs().putString(key, value).flush();
    }
}
