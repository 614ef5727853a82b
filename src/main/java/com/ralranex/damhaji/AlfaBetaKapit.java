/*
 * Picks the computer's move for KAPIT mode by negamax with alpha-beta pruning, searching one ply
 * for beginners and two otherwise. Moves are performed and undone on the shared board without
 * follow-up jump chains. The root's moves are shuffled, and the root records the best move.
 */
package com.ralranex.damhaji;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class AlfaBetaKapit implements Algorithm {
    Board board;

    final int INFINITY = 100000;

    Move bestMove; // return move

    int searchDepth = 6;

    public AlfaBetaKapit(Board board) {
        this.board = board;

        if (Settings.level == Settings.Level.BEGINNER) {
            searchDepth = 1;
        } else if (Settings.level == Settings.Level.INTERMEDIATE) {
            searchDepth = 2;
        } else {
            searchDepth = 2;
        }
    }

    @Override
    public Move getBestMove(boolean isMax) {
        alfaBeta(isMax, -INFINITY, INFINITY, searchDepth);
        return bestMove;
    }

    private int alfaBeta(boolean isMax, int alpha, int beta, int depth) {

        int est, best = 0;
        // Stops at depth 0 or when the board reports the game over for the side to move, scoring
        // from that side's view.
        if (depth == 0 || board.isGameOver(isMax)) {
            return evaluate(isMax);

        } else {
            // want all children's evaluations; below any score, so the root records a move even
            // when every move loses
            best = -INFINITY - 1;
            Turn turn;
            if (isMax) {
                turn = Turn.PLAYER_2;
            } else {
                turn = Turn.PLAYER_1;
            }
            LinkedList<Move> moves = board.getLegalMoves(turn, false);

            if (depth == searchDepth)
                Collections.shuffle(moves, new Random());
            if (moves != null) {
                // Stops once best reaches beta; each child gets the window (-beta, -alpha), with
                // alpha raised to the best score so far.
                while (moves.size() > 0 && best < beta) {
                    Move m = moves.remove(0);
                    m.perform(board.pieces);
                    if (best > alpha)
                        alpha = best;
                    est = -alfaBeta(!isMax, -beta, -alpha, depth - 1);
                    m.undo(board.pieces);

                    if (est > best) {
                        best = est;

                        if (depth == searchDepth)
                            bestMove = m;
                    }
                }
            }
        }
        return best;

    }

    /**
     * Counts only normal pieces, at 20 each, 50 on a TEN board and 80 on a TWELVE board; kings add
     * nothing. For the maximizer it returns player 2's total minus player 1's, less player 1's
     * move count, and the minimizer mirrors this. If the opponent has no normal pieces or no
     * moves, INFINITY is returned. Example on TEN: 4 pieces against 3 with 5 opponent moves gives
     * 200 - 150 - 5 = 45.
     */
    int evaluate(boolean isMax) {
        int score = INFINITY;
        int player1 = 0, player2 = 0;
        int p = 20;
        if (Settings.boardSize == Settings.BoardSize.TEN)
            p = 50;
        else if (Settings.boardSize == Settings.BoardSize.TWELVE)
            p = 80;
        for (int c = 0; c < board.COLS; c++)
            for (int r = 0; r < board.ROWS; r++) {
                if (board.pieces[c][r] == PieceType.PLAYER_1_NORMAL) {
                    player1 += p;
                } else if (board.pieces[c][r] == PieceType.PLAYER_2_NORMAL) {
                    player2 += p;
                }
            }
        int w1 = 0, w2 = 0;

        LinkedList<Move> player1Moves = board.getLegalMoves(Turn.PLAYER_1, false);
        if (player1Moves != null && player1Moves.size() > 0)
            w1 = player1Moves.size();
        LinkedList<Move> player2Moves = board.getLegalMoves(Turn.PLAYER_2, false);
        if (player2Moves != null && player2Moves.size() > 0)
            w2 = player2Moves.size();
        if (isMax) {
            if (player1 != 0 && w1 != 0)
                score = (player2 - player1) - w1;
        } else {
            if (player2 != 0 && w2 != 0)
                score = (player1 - player2) - w2;
        }
        return score;
    }
}
