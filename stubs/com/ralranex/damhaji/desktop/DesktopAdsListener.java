package com.ralranex.damhaji.desktop;

import com.badlogic.gdx.Gdx;
import com.ralranex.damhaji.interfaces.AdsListener;

/**
 * Desktop stand-in for the phone's ads and toast service: a toast is written to the log.
 */
public class DesktopAdsListener implements AdsListener {
    @Override
    public void makeToast(String message, int duration) {
        Gdx.app.log("toast", message);
    }
}
