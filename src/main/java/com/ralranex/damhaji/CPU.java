package com.ralranex.damhaji;

import com.badlogic.gdx.Gdx;
import com.ralranex.damhaji.interfaces.GameListener;

/**
 * Picks and plays the computer's move on its own thread.
 */
public class CPU extends Thread{

    Board board;
    GameListener gameListener;

    public CPU(GameListener gameListener, Board board){
        this.board = board;
        this.gameListener = gameListener;
    }

    @Override
    public void run(){
        // The search runs on a copy, so the shown board stays as it is until a move is chosen.
        Board copyBoard = board.copyBoard(board);

        AlfaBeta ai;
        Move move;

        if (Settings.mode != Settings.Mode.KAPIT) {
            ai = new AlfaBeta(copyBoard);
            move = ai.getBestMove(false);
        }
        else {
            AlfaBetaKapit aiKapit = new AlfaBetaKapit(copyBoard);
            move = aiKapit.getBestMove(true);
        }

        Gdx.app.log("board", String.valueOf(board.isIdentical(copyBoard)));

        // On the render thread, where the board and its sprites are used: if the listener is no
        // longer thinking, the result is dropped and the board is left untouched. The board is
        // updated before cpuMove is called.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(move != null && gameListener.isThinking()) {
                    board.makeMove(move, false);
                    gameListener.cpuMove(move);
                    Gdx.app.log("best move", move.toString());
                }
                else {
                    Gdx.app.log("best move", "null");
                }
            }
        });
    }
}
