package com.ralranex.damhaji.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralranex.damhaji.DamHajiGame;

/**
 * Starts the game in a desktop window, with the desktop stand-ins for the phone's services.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        ConsoleOnlineService onlineService = new ConsoleOnlineService();
        DamHajiGame game = new DamHajiGame(onlineService, new DesktopAdsListener(), onlineService);
        onlineService.setGame(game);
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Draughts");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(game, config);
    }
}
