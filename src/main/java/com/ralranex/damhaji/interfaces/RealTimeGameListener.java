/*
 * The calls the online service makes on the board layer that GameManager registered with it. Some
 * deliver the opponent's moves. Others report that the opponent left or dropped, or that they are
 * ready. The rest bring the opponent's picture, rank and level, chat lines, a request for a new
 * game, and timer changes.
 */
package com.ralranex.damhaji.interfaces;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ralranex.damhaji.Move;

import java.util.ArrayList;

/**
 * The board layer as the online service sees it: the opponent's moves, messages and profile.
 */
public interface RealTimeGameListener {
    /**
     * The opponent's move in two forms: a single step given by its squares, or a list of Move
     * steps.
     */
    void opponentMove(int fromRow, int fromCol, int toRow, int toCol);

    void opponentMove(ArrayList<Move> jumpMoves);

    void onOpponentLeft();

    void onOpponentDisconnect();

    void onUpdateReady();

    void setOpponentImage(TextureRegion txt);

    void setOpponentRank(int rank);

    void setOpponentLevel(String level);

    void showRequestDialog();

    void updatePieceSpriteAfterResetOnline();

    void leaveOnlineMatch();

    void setTimerOn(boolean isTimerOn);

    void addChat(String chatStr, boolean player);
}
