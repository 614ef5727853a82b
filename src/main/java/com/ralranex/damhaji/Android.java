package com.ralranex.damhaji;

import com.badlogic.gdx.Gdx;
import com.ralranex.damhaji.interfaces.GameListener;

/**
 * Runs the CPU move search on its own thread.
 */
public class Android extends Thread {
    Board board;
    GameListener gameListener;

    public Android(GameListener gameListener, Board board) {
        this.board = board;
        this.gameListener = gameListener;
    }

    @Override
    public void run() {
        // The search performs and undoes moves on its board, so it works on a copy.
        Board newBoard = board.copyBoard(board);
        Move bestMove;
        if (Settings.mode != Settings.Mode.KAPIT) {
            Negamax search = new Negamax(newBoard);
            bestMove = search.getBestMove(true);
        } else {
            AlfaBetaKapit alg = new AlfaBetaKapit(newBoard);
            bestMove = alg.getBestMove(true);
        }

        // On the render thread, where the board and its sprites are used, the move is applied
        // only if the listener still reports thinking; otherwise it is only logged.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (bestMove != null && gameListener.isThinking()) {
                    // change the state of board
                    board.makeMove(bestMove, false);
                    gameListener.cpuMove(bestMove);
                } else
                    Gdx.app.log("best move", "null");
            }
        });

    }
}
