package com.moribitotech.mtx.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.interfaces.IAssets;
import com.moribitotech.mtx.managers.MusicManager;
import com.moribitotech.mtx.screen.AbstractScreen;

/**
 * Stand-in for the helper framework's game base class: a libGDX Game that sets itself up in
 * create() and changes screens with scene2d actions.
 */
public abstract class AbstractGame extends Game {
    private IAssets assets;
    private final MusicManager musicManager = new MusicManager();

    @Override
    public void create() {
        setUpAppSettings();
        setUpAssets();
        setUpLoadingScreen();
    }

    public abstract void setUpAppSettings();

    public abstract void setUpAssets();

    public abstract void setUpLoadingScreen();

    public void setAssets(IAssets assets) {
        this.assets = assets;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    /**
     * Runs actionCurrent on the current screen's stage, then shows next and runs actionNext on its
     * stage. The current screen is disposed on the next frame, after its own render has ended.
     */
    public void setScreenWithTransition(final AbstractScreen current, Action actionCurrent,
                                        final AbstractScreen next, final Action actionNext, final boolean disposeCurrent) {
        current.getStage().addAction(Actions.sequence(actionCurrent, Actions.run(new Runnable() {
            @Override
            public void run() {
                setScreen(next);
                next.getStage().addAction(actionNext);
                if (disposeCurrent) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            current.dispose();
                        }
                    });
                }
            }
        })));
    }
}
