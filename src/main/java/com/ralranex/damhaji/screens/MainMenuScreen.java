/*
 * The main menu. Its two buttons record the chosen game type and move on to OptionsScreen, and a
 * sound toggle saves its state. Its static helpers, background and button, are what the other
 * screens use to build their layouts. It also registers itself with the game as the receiver of
 * the online service's match start and invitation calls. startOnlineMatch switches to the game
 * screen on the render thread.
 */
package com.ralranex.damhaji.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.OnlineMatchListener;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

/**
 * One Player, Two Player and the sound switch. It also receives the online service's match start
 * and invitations.
 */
public class MainMenuScreen extends AbstractScreen implements OnlineMatchListener {

    public MainMenuScreen(final AbstractGame game, String screenName) {
        super(game, screenName);
        ((DamHajiGame) game).setOnlineMatchListener(this);
        background(this, Assets.mMainmenu);
        button(this, Assets.mOneplayer_button, 120, 420, new Runnable() {
            @Override
            public void run() {
                openOptions(Settings.GameType.ONE_PLAYER);
            }
        });
        button(this, Assets.mTwoplayer_button, 120, 330, new Runnable() {
            @Override
            public void run() {
                openOptions(Settings.GameType.TWO_PLAYER);
            }
        });
        // No onClick is passed, so the helper's listener only plays the click. The toggle is a
        // second listener, which runs after it.
        final Image sound = button(this, soundRegion(), 208, 200, null);
        sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag, the sound manager and the saved settings are all updated. The image
                // then swaps to the matching on or off region.
                Settings.soundEnabled = !Settings.soundEnabled;
                SettingsManager.setSound(Settings.soundEnabled);
                Settings.save();
                ((TextureRegionDrawable) sound.getDrawable()).setRegion(soundRegion());
            }
        });
    }

    private static TextureRegion soundRegion() {
        return Settings.soundEnabled ? Assets.mSoundOn : Assets.mSoundOff;
    }

    private void openOptions(Settings.GameType gameType) {
        // Set before OptionsScreen and then GameScreen are built, because those screens read
        // Settings.gameType.
        Settings.gameType = gameType;
        getGame().setScreenWithTransition(this, Actions.fadeOut(0.3f),
                new OptionsScreen(getGame(), "Options"), Actions.fadeIn(0.3f), true);
    }

    /**
     * Called by the online service; the screen changes on the render thread.
     */
    @Override
    public void startOnlineMatch() {
        // The online service may call from another thread. Posting the change runs it with the
        // next frame, on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getGame().setScreenWithTransition(MainMenuScreen.this, Actions.fadeOut(0.3f),
                        new GameScreen(getGame(), "Game"), Actions.fadeIn(0.3f), true);
            }
        });
    }

    @Override
    public void displayInvitationDialog(String dialogCode) {
        // The message is shown as given, with a single Ok button that just closes the dialog.
        Dialog dialog = new Dialog("", Assets.skin, "dialog");
        dialog.pad(20 * AppSettings.getWorldSizeRatio());
        dialog.text(dialogCode);
        dialog.button("Ok");
        dialog.show(getStage());
    }

    /**
     * A full-screen image behind the screen's other actors.
     */
    static void background(AbstractScreen screen, TextureRegion region) {
        // Stretched to the full world size. Added first, it draws under the actors added after it.
        Image image = new Image(region);
        image.setSize(AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        screen.getStage().addActor(image);
    }

    /**
     * An image button at (x, y) of the 480x800 world that clicks and then runs onClick, if any.
     */
    static Image button(final AbstractScreen screen, TextureRegion region, float x, float y, final Runnable onClick) {
        Image image = new Image(new TextureRegionDrawable(region));
        // The size is the region's pixel size times the world size ratio. Position comes from (x,
        // y) in the 480x800 layout times the X and Y position ratios, so a button at (208, 60)
        // lands at 208*xRatio, 60*yRatio.
        image.setSize(region.getRegionWidth() * AppSettings.getWorldSizeRatio(), region.getRegionHeight() * AppSettings.getWorldSizeRatio());
        image.setPosition(x * AppSettings.getWorldPositionXRatio(), y * AppSettings.getWorldPositionYRatio());
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click sound plays before onClick, including when onClick changes the screen.
                screen.getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        screen.getStage().addActor(image);
        return image;
    }
}
