/*
 * Lays out the board picture for the current board size and creates its GameManager. It then adds
 * three buttons along the bottom: back to the menu, undo, and a new-game question. Each button
 * acts through the manager or its board layer.
 */
package com.ralranex.damhaji.screens;

import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.managers.GameManager;
import com.moribitotech.mtx.game.AbstractGame;
import com.moribitotech.mtx.screen.AbstractScreen;

/**
 * The board for Settings.boardSize under its GameManager, with Back, Undo and New game.
 */
public class GameScreen extends AbstractScreen {
    private final GameManager gameManager;

    public GameScreen(AbstractGame game, String screenName) {
        super(game, screenName);
        // EIGHT and TEN pick their own picture, and every other size falls to the 12 board.
        MainMenuScreen.background(this, Settings.boardSize == Settings.BoardSize.EIGHT ? Assets.mGameboard_8
                : Settings.boardSize == Settings.BoardSize.TEN ? Assets.mGameboard_10 : Assets.mGameboard_12);
        // Built after the background, so the board layer it adds sits above the board picture.
        gameManager = new GameManager(this);
        MainMenuScreen.button(this, Assets.mBack, 40, 60, new Runnable() {
            @Override
            public void run() {
                gameManager.showMenu();
            }
        });
        MainMenuScreen.button(this, Assets.mUndo, 208, 60, new Runnable() {
            @Override
            public void run() {
                // Undo is refused in online games, and also while the board layer reports that
                // undo is not allowed.
                if (Settings.gameType != Settings.GameType.ONLINE && !gameManager.getWorldGameLayer().isUndoNotAllowed()) {
                    gameManager.getWorldGameLayer().undo();
                }
            }
        });
        MainMenuScreen.button(this, Assets.mReset, 376, 60, new Runnable() {
            @Override
            public void run() {
                // The reset button only asks the question. The reset happens in the dialog's
                // result when "Yes" is chosen.
                gameManager.showDialog(DialogType.NEW_GAME);
            }
        });
    }
}
