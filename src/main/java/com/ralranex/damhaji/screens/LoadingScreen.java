package com.ralranex.damhaji.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.screen.AbstractScreen;

/**
 * Shown first. The assets are loaded before it, so it moves straight on to the main menu.
 */
public class LoadingScreen extends AbstractScreen {
    public LoadingScreen(final AbstractGame game, String screenName) {
        super(game, screenName);
        getStage().addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                game.setScreenWithTransition(LoadingScreen.this, Actions.delay(0),
                        new MainMenuScreen(game, "MainMenu"), Actions.fadeIn(0), true);
            }
        }));
    }
}
