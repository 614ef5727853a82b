/*
 * Game entry point. It holds the platform listeners passed in by the host, the player profile
 * fields, and a separately registered online match callback. It sets up the app settings, loads
 * the assets and opens the loading screen. Online requests mark the game type and then forward to
 * the registered callback if there is one.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.AdsListener;
import com.ralranex.damhaji.interfaces.BroadcastListener;
import com.ralranex.damhaji.interfaces.OnlineMatchListener;
import com.ralranex.damhaji.interfaces.OnlineMenuListener;
import com.ralranex.damhaji.screens.LoadingScreen;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.settings.MtxLogger;

public class DamHajiGame extends AbstractGame {


    OnlineMenuListener onlineMenuListener;
    AdsListener adsListener;
    BroadcastListener broadcastListener;

    public String DisplayName = "Player 1";
    public String PlayerLevel = "Rookie";
    public int Rank;

    public TextureRegion ProfilePicture;

    public AdsListener getAdsListener(){
        return this.adsListener;
    }

    public OnlineMenuListener getOnlineMenuListener(){
        return this.onlineMenuListener;
    }

    public BroadcastListener getBroadcastListener(){
        return this.broadcastListener;
    }

    @Override
    public void setUpAppSettings() {

        // Scales the layout from the device's actual size against a 480 by 800 design size.
        AppSettings.setUp(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 480, 800);
        MtxLogger.setLogs(false);

        // Settings.load runs first so that setSound uses the stored preference.
        Settings.load();

        SettingsManager.setSound(Settings.soundEnabled);

    }

    @Override
    public void setUpAssets() {
        Assets assets = new Assets();

        assets.loadAll();

        setAssets(assets);

    }


    @Override
    public void setUpLoadingScreen() {

        setScreen(new LoadingScreen(this, "LoadingScreen"));
    }

    public DamHajiGame(OnlineMenuListener onlineMenuListener, AdsListener adsListener, BroadcastListener broadcastListener){
        this.onlineMenuListener = onlineMenuListener;
        this.adsListener = adsListener;
        this.broadcastListener = broadcastListener;
    }


    public void startOnlineMatch() {

        // The game type is set even when no callback is registered yet.
        Settings.gameType = Settings.GameType.ONLINE;

        if (onlineMatchListener != null)
            onlineMatchListener.startOnlineMatch();

    }

    OnlineMatchListener onlineMatchListener;
    public void setOnlineMatchListener(OnlineMatchListener callback){
        onlineMatchListener = callback;
    }


    public void displayInvitationDialog(String dialogCode) {
        // The dialog request is dropped if no callback is registered.
        if (onlineMatchListener != null)
        onlineMatchListener.displayInvitationDialog(dialogCode);
    }



}
