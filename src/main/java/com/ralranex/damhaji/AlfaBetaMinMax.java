/*
 * Picks a computer move by minimax with alpha-beta pruning, written as separate maximizing and
 * minimizing branches that pass MoveValue records up the tree. Each move is performed on the
 * shared board, extended with a random chain of follow-up jumps when it is a jump, searched and
 * then undone. At the root, the current best record is appended to moveValues after every tried
 * move, and getBestMove picks the entry with the highest value for the side that moves. Leaves are
 * scored by a material and mobility count that is always called for the maximizer, player 2.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class AlfaBetaMinMax implements Algorithm {
    /**
     * The Class MoveValue.
     */
    private class MoveValue {

        /**
         * The return value.
         */
        public double returnValue;

        /**
         * The return move.
         */
        public Move returnMove;

        /**
         * Instantiates a new move value.
         */
        public MoveValue() {
            returnValue = 0;
        }

        /**
         * Instantiates a new move value.
         */
        public MoveValue(double returnValue) {
            this.returnValue = returnValue;
        }

        /**
         * Instantiates a new move value.
         *
         * @param returnValue the return value
         * @param returnMove  the return move
         */
        public MoveValue(double returnValue, Move returnMove) {
            // A score plus the move that led to it; the search sets returnMove after the child
            // returns.
            this.returnValue = returnValue;
            this.returnMove = returnMove;
        }
    }

    Board board;

    final int INFINITY = 100000;

    Move bestMove; // return move

    int searchDepth = 6;

    boolean isMax = true; // whether the side to move maximizes

    /**
     * Root records in the order the moves were tried, read by getBestMove() after the search.
     */
    ArrayList<MoveValue> moveValues = new ArrayList<MoveValue>();

    /**
     * Instantiates the search and sets the depth from the current settings.
     */
    public AlfaBetaMinMax(Board board) {
        this.board = board;

        // Beginner gets 4 on the EIGHT size and 3 otherwise; intermediate gets 7 or 6; other
        // levels get 9 or 8. Outside beginner, having both forceJump and longMove off lowers the
        // depth, e.g. to 5 for the top level on EIGHT.
        if (Settings.level == Settings.Level.BEGINNER) {
            if (Settings.boardSize == Settings.BoardSize.EIGHT) {
                searchDepth = 4;
            } else {
                searchDepth = 3;
            }
        } else if (Settings.level == Settings.Level.INTERMEDIATE) {
            if (Settings.boardSize == Settings.BoardSize.EIGHT) {
                searchDepth = 7;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 4;
                }
            } else {
                searchDepth = 6;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 3;
                }
            }
        } else {
            if (Settings.boardSize == Settings.BoardSize.EIGHT) {
                searchDepth = 9;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 5;
                }
            } else {
                searchDepth = 8;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 4;
                }
            }
        }

    }


    @Override
    public Move getBestMove(boolean isMax) {
        // Read by getBestMove() once the search has filled moveValues.
        this.isMax = isMax;
        minMax(-Double.MAX_VALUE, Double.MAX_VALUE, searchDepth, isMax);
        return getBestMove();
    }


    /**
     * Gets the best move.
     *
     * @return the best move
     */
    Move getBestMove() {
        // Takes the first entry with the highest value above -INFINITY, the minimizer's values
        // negated. With no such entry, best stays -1 and get throws. An entry recorded before a
        // cutoff can have its returnMove set to null.
        double MAX = -INFINITY;
        int best = -1;
        for (int i = 0; i < moveValues.size(); i++) {
            double value = isMax ? moveValues.get(i).returnValue : -moveValues.get(i).returnValue;
            if (MAX < value) {
                MAX = value;
                best = i;
            }
        }
        return moveValues.get(best).returnMove;
    }


    /**
     * Min max.
     *
     * @param alpha    the alpha
     * @param beta     the beta
     * @param maxDepth the max depth
     * @param player   whether the maximizing player moves
     * @return the move value
     */
    protected MoveValue minMax(double alpha, double beta, int maxDepth,
                               boolean player) {

        MoveValue bestMove = null;

        // Leaves are scored from the maximizer's view.
        if ((maxDepth == 0) || board.isGameOver(player)) {
            double value = evaluate(true);
            bestMove = new MoveValue(value);
            return bestMove;
        }
        Turn turn;
        // true means player 2 moves.
        if (player) {
            turn = Turn.PLAYER_2;
        } else {
            turn = Turn.PLAYER_1;
        }
        LinkedList<Move> moves = board.getLegalMoves(turn, false);
        Iterator<Move> movesIterator = moves.iterator();

        boolean isMaximizer = player;
        // Keeps the child record with the highest value, labels it with this move, raises alpha,
        // and cuts off once alpha reaches beta. The child's record object is reused, not copied,
        // so the fields set here change that same object.
        if (isMaximizer) {
            while (movesIterator.hasNext()) {
                Move m = movesIterator.next();

                m.perform(board.pieces);
                ArrayList<Move> listOfJump = new ArrayList<Move>();
                if (m.isJump) {
                    // The chain is chosen at random now and undone below, last step first, before
                    // the move itself.
                    listOfJump = performJump(turn, m, listOfJump);
                }
                MoveValue returnMove = minMax(alpha, beta, maxDepth - 1,
                        !isMaximizer);

                if (listOfJump.size() > 0)
                    undoJump(listOfJump);

                m.undo(board.pieces);

                if (bestMove == null || bestMove.returnValue < returnMove.returnValue) {
                    bestMove = returnMove;
                    bestMove.returnMove = m;
                }

                if (returnMove.returnValue > alpha) {
                    alpha = returnMove.returnValue;
                    bestMove = returnMove;
                }

                // At the root, each iteration appends the current best record, so one record
                // object can appear several times.
                if (maxDepth == searchDepth) {
                    moveValues.add(bestMove);
                }

                // Cutoff: the returned record holds beta as its value and no move; e.g. alpha 4
                // against beta 3 returns 3.
                if (beta <= alpha) {
                    bestMove.returnValue = beta;
                    bestMove.returnMove = null;
                    return bestMove;
                }
            }
        } else {
            // Mirror of the maximizer: keeps the lowest child value, lowers beta, and on a cutoff
            // returns alpha with no move.
            while (movesIterator.hasNext()) {
                Move m = movesIterator.next();

                m.perform(board.pieces);
                ArrayList<Move> listOfJump = new ArrayList<Move>();
                if (m.isJump) {
                    listOfJump = performJump(turn, m, listOfJump);
                }

                MoveValue returnMove = minMax(alpha, beta, maxDepth - 1,
                        !isMaximizer);

                if (listOfJump.size() > 0)
                    undoJump(listOfJump);

                m.undo(board.pieces);

                if (bestMove == null || bestMove.returnValue > returnMove.returnValue) {
                    bestMove = returnMove;
                    bestMove.returnMove = m;
                }

                if (returnMove.returnValue < beta) {
                    beta = returnMove.returnValue;
                    bestMove = returnMove;
                }
                if (maxDepth == searchDepth) {
                    moveValues.add(bestMove);
                }
                if (beta <= alpha) {
                    bestMove.returnValue = alpha;
                    bestMove.returnMove = null;
                    return bestMove;
                }
            }
        }

        // Still null if the move list was empty.
        return bestMove;
    }

    /**
     * Undoes the recorded chain steps last to first, removing each one.
     */
    private void undoJump(ArrayList<Move> listOfJump) {
        for (int i = listOfJump.size() - 1; i >= 0; i--) {
            Move m = listOfJump.remove(i);
            m.undo(board.pieces);

        }
    }

    /**
     * Draws one legal jump from m uniformly at random (the only one if there is just one),
     * performs it, appends it, and recurses from it until no jump is offered. Only perform is
     * called on these steps.
     */
    private ArrayList<Move> performJump(Turn turn, Move m, ArrayList<Move> listOfJump) {
        Move nextMove;
        ArrayList<Move> nextJump = board.getLegalJumpsFrom(turn, m, false);

        if (nextJump != null && nextJump.size() != 0) {
            if (nextJump.size() == 1) {
                nextMove = nextJump.get(0);
            } else {
                nextMove = nextJump.get((int) (Math.random() * nextJump.size()));
            }
            // change piece from origin to dest
            nextMove.perform(board.pieces);
            listOfJump.add(nextMove);
            // if there are still jumps
            // and there are multiple jump available, choose randomly
            performJump(turn, nextMove, listOfJump);
        }
        return listOfJump;
    }

    /**
     * Normals are worth 5, or 7 on column COLS-2 for player 1 and on column 1 for player 2; kings
     * are worth 10; move counts are added when forceJump and longMove are off. minMax always
     * passes true, so in STANDARD mode player 2 at 20 against player 1 at 17 scores 3.
     */
    private int evaluate(boolean isMax) {
        int player1 = 0, player2 = 0;
        int w1 = 0, w2 = 0;
        for (int r = 0; r < board.ROWS; r++) {
            for (int c = 0; c < board.COLS; c++) {
                int p = 5; // premium
                int w = 1; // weight
                if (board.pieces[r][c] != null) {
                    switch (board.pieces[r][c]) {
                        case PLAYER_1_NORMAL:
                            if (c == (board.COLS - 2))
                                p = 7;
                            player1 += (p * w);
                            break;
                        case PLAYER_1_KING:
                            player1 += 10;
                            break;
                        case PLAYER_2_NORMAL:
                            if (c == 1)
                                p = 7;
                            player2 += (p * w);
                            break;
                        case PLAYER_2_KING:
                            player2 += 10;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (!Settings.forceJump && !Settings.longMove) {
            LinkedList<Move> moves = board.getLegalMoves(Turn.PLAYER_1, false);
            if (moves != null)
                w1 = moves.size();
            moves = board.getLegalMoves(Turn.PLAYER_2, false);
            if (moves != null)
                w2 = moves.size();
        }
        int score;
        if (isMax) {
            if (Settings.mode == Settings.Mode.STANDARD)
                score = player2 - player1 + (w2 - w1);
            else
                score = player1 - player2 + (w1 - w2);
        } else {
            if (Settings.mode == Settings.Mode.STANDARD)
                score = player1 - player2 + (w1 - w2);
            else
                score = player2 - player1 + (w2 - w1);
        }
        return score;
    }
}
