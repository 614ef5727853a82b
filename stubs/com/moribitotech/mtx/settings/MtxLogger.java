package com.moribitotech.mtx.settings;

/**
 * Stand-in for the helper framework's log switch. It covers the framework's own logs, of which
 * this stand-in writes none; the game's Gdx.app.log lines are not affected.
 */
public class MtxLogger {
    private static boolean logs;

    public static void setLogs(boolean isLogs) {
        logs = isLogs;
    }
}
