/*
 * The calls the board layer takes from the computer player and from each piece sprite. These cover
 * playing a chosen move, putting a sprite right after a move, an undo, a capture or a reset,
 * taking back a move, and raising dialogs, the chat dialog and animations over the board.
 */
package com.ralranex.damhaji.interfaces;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.PieceSprite;
import com.ralranex.damhaji.screens.helper.ChatDialog;

/**
 * The board layer as the computer player and the sprites see it.
 */
public interface GameListener {
    void cpuMove(Move bestMove);

    boolean isThinking();

    void updatePieceSpriteAfterMove(PieceSprite movingPieceSprite, int row, int col);

    void updatePieceSpriteAfterUndo(PieceSprite movingPieceSprite, int row, int col);

    void updatePieceSpriteAfterSeized(PieceSprite movingPieceSprite, int row, int col);

    void updatePieceSpriteAfterReset();

    boolean undo();

    void showDialog(DialogType dialogType);

    void setChatDialog(ChatDialog chatDialog);

    void addAnimation(Image animatedImg);
}
