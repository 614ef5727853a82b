/*
 * Process-wide game options are kept in static fields that callers read and write directly. load
 * pulls each option from SettingsManager preferences, falling back to a fixed default or to the
 * field's current value. save writes the same options back under the same keys, except premium,
 * which only savePurchase persists. Enum options are stored by constant name, so a stored string
 * that names no constant makes valueOf throw IllegalArgumentException during load.
 */
package com.ralranex.damhaji;

import com.moribitotech.mtx.managers.SettingsManager;

public class Settings {
    /**
     * Neither load nor save touches this option.
     */
    public static GameType gameType = GameType.ONE_PLAYER;
    public static boolean soundEnabled = true;
    public static boolean forceJump = true;
    public static boolean greedyJump = false;
    public static boolean longMove = true;
    public static boolean backwardMove = false;
    public static boolean playerFirst = true;
    public static boolean isPolishCheckers = true;
    public static Level level = Level.INTERMEDIATE;
    public static Mode mode = Mode.STANDARD;
    public static BoardSize boardSize = BoardSize.EIGHT;
    public static boolean isPremium = false;

    /**
     * Call this before reading the options if stored preferences should apply. Fields are assigned
     * one at a time, so a throw from a later valueOf call leaves the earlier fields already
     * updated.
     */
    public static void load() {
        soundEnabled = SettingsManager.getBooleanPrefValue("soundenabled", true);
        forceJump = SettingsManager.getBooleanPrefValue("forcejump", true);
        longMove = SettingsManager.getBooleanPrefValue("longmove", true);
        greedyJump = SettingsManager.getBooleanPrefValue("greedyjump", false);
        // backwardMove is kept under the key backwardjump, which save uses too.
        backwardMove = SettingsManager.getBooleanPrefValue("backwardjump", false);
        isPolishCheckers = SettingsManager.getBooleanPrefValue("polishcheckers", true);
        playerFirst = SettingsManager.getBooleanPrefValue("playerfirst", true);
        // The default passed is the field's own current name, so with no stored value the field
        // keeps its value.
        level = Level.valueOf(SettingsManager.getStringPrefValue("level", level.toString()));
        mode = Mode.valueOf(SettingsManager.getStringPrefValue("mode", mode.toString()));
        boardSize = BoardSize.valueOf(SettingsManager.getStringPrefValue("boardsize", boardSize.toString()));
        isPremium = SettingsManager.getBooleanPrefValue("premium", false);
    }

    public static void save() {
        SettingsManager.setBooleanPrefValue("soundenabled", soundEnabled);
        SettingsManager.setBooleanPrefValue("forcejump", forceJump);
        SettingsManager.setBooleanPrefValue("longmove", longMove);
        SettingsManager.setBooleanPrefValue("greedyjump", greedyJump);
        SettingsManager.setBooleanPrefValue("backwardjump", backwardMove);
        SettingsManager.setBooleanPrefValue("polishcheckers", isPolishCheckers);
        SettingsManager.setBooleanPrefValue("playerfirst", playerFirst);
        SettingsManager.setStringPrefValue("level", level.toString());
        SettingsManager.setStringPrefValue("mode", mode.toString());
        SettingsManager.setStringPrefValue("boardsize", boardSize.toString());
    }

    /**
     * Updates the in-memory flag and its stored preference together, apart from save.
     */
    public static void savePurchase(boolean isPurchased) {
        isPremium = isPurchased;
        SettingsManager.setBooleanPrefValue("premium", isPurchased);
    }

    public enum GameType {
        ONE_PLAYER, TWO_PLAYER, ONLINE
    }

    public enum Level {
        BEGINNER, INTERMEDIATE, EXPERT
    }

    public enum Mode {
        STANDARD, SUAP, KAPIT, BUKIT
    }

    public enum BoardSize {
        EIGHT, TEN, TWELVE
    }
}
