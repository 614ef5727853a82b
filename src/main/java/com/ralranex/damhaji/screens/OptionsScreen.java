/*
 * Lists the game's rules and options as a column of text buttons. Each button is an anonymous
 * Option that adds itself to the column and to the stage. A click applies that option's change to
 * the static Settings and then rewrites every button's text, because one change can alter another
 * option's value. A separate button picks who moves first. Start saves Settings and opens
 * GameScreen; Menu returns to the main menu without saving.
 */
package com.ralranex.damhaji.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.screen.AbstractScreen;

import java.util.ArrayList;

/**
 * One button for each rule and option of the game, showing its value and changing it on a click.
 */
public class OptionsScreen extends AbstractScreen {
    /**
     * Filled by the Option constructor. The order of creation fixes each button's place in the
     * column.
     */
    private final ArrayList<Option> options = new ArrayList<Option>();
    private final Image whoFirst;

    public OptionsScreen(AbstractGame game, String screenName) {
        super(game, screenName);
        MainMenuScreen.background(this, Assets.mOptions);
        // Each anonymous Option places and registers itself in its constructor, so nothing needs
        // to be stored.
        new Option() {
            String text() { return "Level: " + Settings.level; }
            // The level steps through every value and wraps. For example, the last level returns
            // to the first.
            void change() { Settings.level = Settings.Level.values()[(Settings.level.ordinal() + 1) % Settings.Level.values().length]; }
        };
        new Option() {
            String text() { return "Mode: " + Settings.mode; }
            void change() {
                // BUKIT is laid out on the 8 board alone.
                int modes = Settings.boardSize == Settings.BoardSize.EIGHT ? 4 : 3;
                // On the 8 board the cycle covers the first four modes; on the others only the
                // first three. For example, on the TEN board ordinal 2 goes to (2+1)%3 = 0.
                Settings.mode = Settings.Mode.values()[(Settings.mode.ordinal() + 1) % modes];
            }
        };
        new Option() {
            String text() { return "Board: " + Settings.boardSize; }
            void change() {
                // The board size steps through every value and wraps.
                Settings.boardSize = Settings.BoardSize.values()[(Settings.boardSize.ordinal() + 1) % Settings.BoardSize.values().length];
                // Leaving the 8 board while on BUKIT drops the mode to STANDARD. This keeps the
                // mode within the smaller cycle above.
                if (Settings.mode == Settings.Mode.BUKIT && Settings.boardSize != Settings.BoardSize.EIGHT) {
                    Settings.mode = Settings.Mode.STANDARD;
                }
            }
        };
        new Option() {
            String text() { return "Force jump: " + onOff(Settings.forceJump); }
            void change() { Settings.forceJump = !Settings.forceJump; }
        };
        new Option() {
            String text() { return "Greedy jump: " + onOff(Settings.greedyJump); }
            void change() { Settings.greedyJump = !Settings.greedyJump; }
        };
        new Option() {
            String text() { return "Long move: " + onOff(Settings.longMove); }
            void change() { Settings.longMove = !Settings.longMove; }
        };
        new Option() {
            String text() { return "Backward move: " + onOff(Settings.backwardMove); }
            void change() { Settings.backwardMove = !Settings.backwardMove; }
        };
        new Option() {
            String text() { return "Polish crowning: " + onOff(Settings.isPolishCheckers); }
            void change() { Settings.isPolishCheckers = !Settings.isPolishCheckers; }
        };
        // whoFirst is read inside run, which happens only on a click, after the field has been
        // assigned from this call's return.
        whoFirst = MainMenuScreen.button(this, Settings.playerFirst ? Assets.playerFirst : Assets.androidFirst, 208, 170, new Runnable() {
            @Override
            public void run() {
                Settings.playerFirst = !Settings.playerFirst;
                ((TextureRegionDrawable) whoFirst.getDrawable()).setRegion(Settings.playerFirst ? Assets.playerFirst : Assets.androidFirst);
            }
        });
        MainMenuScreen.button(this, Assets.mStart_button, 240, 60, new Runnable() {
            @Override
            public void run() {
                // Saved here, so options changed and then left through Menu stay only in memory.
                Settings.save();
                getGame().setScreenWithTransition(OptionsScreen.this, Actions.fadeOut(0.3f),
                        new GameScreen(getGame(), "Game"), Actions.fadeIn(0.3f), true);
            }
        });
        MainMenuScreen.button(this, Assets.mMenu_button, 0, 60, new Runnable() {
            @Override
            public void run() {
                getGame().setScreenWithTransition(OptionsScreen.this, Actions.fadeOut(0.3f),
                        new MainMenuScreen(getGame(), "MainMenu"), Actions.fadeIn(0.3f), true);
            }
        });
    }

    private static String onOff(boolean value) {
        return value ? "on" : "off";
    }

    /**
     * A button in the column of options, refreshing every option after its change.
     */
    private abstract class Option extends TextButton {
        Option() {
            super("", Assets.skin);
            getLabel().setFontScale(AppSettings.getWorldSizeRatio());
            // Each button is 55 units below the one before it, with a height of 45, leaving a
            // 10-unit gap. The first button's bottom is at 700, the second at 645, and the eighth
            // at 315.
            setBounds(90 * AppSettings.getWorldPositionXRatio(), (700 - 55 * options.size()) * AppSettings.getWorldPositionYRatio(),
                    300 * AppSettings.getWorldPositionXRatio(), 45 * AppSettings.getWorldPositionYRatio());
            // text() is called from this constructor. It therefore may read only what exists
            // before the subclass body runs; the overrides here read only static Settings.
            setText(text());
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getGame().getMusicManager().getAudioManager().playSound(Assets.clickFx, 1f);
                    change();
                    // Every button is refreshed, not just this one. Changing the board can reset
                    // the mode, for example.
                    for (Option option : options) {
                        option.setText(option.text());
                    }
                }
            });
            options.add(this);
            OptionsScreen.this.getStage().addActor(this);
        }

        abstract String text();

        abstract void change();
    }
}
