/*
 * Chooses a computer move by depth-limited negamax with alpha-beta pruning, changing the shared
 * board's pieces in place: each move is applied, searched below and undone. The constructor sets
 * the depth from the settings, and getBestMove runs the search while the root step records the
 * move. A jump is extended into a random chain of follow-up jumps kept in the move's listOfJump,
 * so the undo can walk it backwards. Leaves get a material and mobility score from the view of the
 * side to move.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class AlfaBeta implements Algorithm {
    /**
     * Changed in place during the search; every applied move is undone before the next one is
     * tried.
     */
    Board board;
    final int INFINITY = 100000;
    Move bestMove; // return move
    int searchDepth = 6;
    Oracle oracle = new Oracle();

    public AlfaBeta(Board board) {
        this.board = board;
        // Beginner gets 4 on the EIGHT size and 3 otherwise; intermediate gets 6 or 5; any other
        // level gets 8 or 6. Outside beginner, having both forceJump and longMove off lowers the
        // depth, e.g. intermediate on EIGHT drops from 6 to 4.
        if (Settings.level == Settings.Level.BEGINNER) {
            if (Settings.boardSize == Settings.BoardSize.EIGHT) {
                searchDepth = 4;
            } else {
                searchDepth = 3;
            }
        } else if (Settings.level == Settings.Level.INTERMEDIATE) {
            if (Settings.boardSize == Settings.BoardSize.EIGHT) {
                searchDepth = 6;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 4;
                }
            } else {
                searchDepth = 5;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 3;
                }
            }
        } else {
            if (Settings.boardSize == Settings.BoardSize.EIGHT) {
                searchDepth = 8;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 5;
                }
            } else {
                searchDepth = 6;
                if (!Settings.forceJump && !Settings.longMove) {
                    searchDepth = 4;
                }
            }
        }
    }

    @Override
    public Move getBestMove(boolean isMax) {
        // The chosen move is left in bestMove as a side effect. If the root returns before its
        // loop, bestMove keeps whatever it held before, null at first.
        alfaBeta(isMax, -INFINITY, INFINITY, searchDepth);
        return bestMove;
    }

    /**
     * Returns the score from the view of the side to move, which is the negation of the best child
     * score from the other side. A node stops trying moves once best reaches beta, because the
     * parent already has a better line and will reject this one.
     */
    private int alfaBeta(boolean isMax, int alpha, int beta, int depth) {

        int est, best = 0;
        Turn turn;
        // isMax true means player 2 moves.
        if (isMax) {
            turn = Turn.PLAYER_2;
        } else {
            turn = Turn.PLAYER_1;
        }
        LinkedList<Move> moves = board.getLegalMoves(turn, false);

        // A leaf is depth 0, either side without pieces, or no move list; it is scored from the
        // view of the side to move.
        if (depth == 0 || checkWin(null) || moves == null) {
            return evaluate(isMax);
        }
        // want all children's evaluations
        best = -INFINITY;

        // Shuffling only at the root varies which of several equally scored root moves wins, since
        // bestMove changes only on a strictly higher score.
        if (depth == searchDepth)
            // randomize
            Collections.shuffle(moves, new Random());
        while (moves.size() > 0 && best < beta) {
            Move m = moves.remove(0);
            applyMove(turn, m);

            // Raising alpha to the best score so far narrows the child window (-beta, -alpha), so
            // deeper nodes cut off sooner.
            if (best > alpha)
                alpha = best;
            // Example: a child score of 3 for the opponent makes this move worth -3 here.
            est = -alfaBeta(!isMax, -beta, -alpha, depth - 1);
            // Undone before the next sibling, so every move starts from this node's position.
            undoMove(m);
            if (est > best) {
                best = est;

                if (depth == searchDepth)
                    // best, return move selected
                    bestMove = m;
            }

        }
        return best;
    }

    /**
     * A move that already carries a chain has each step performed and updated in order. A bare
     * jump gets its follow-ups picked now by performJump, which performs them and stores them in
     * listOfJump; update then runs on the move and on each step once all of them are placed.
     */
    private void applyMove(Turn turn, Move move) {

        move.perform(board.pieces);
        if (move.listOfJump.size() > 0) {
            performJump(move.listOfJump);
        } else {
            if (move.isJump) {
                performJump(turn, move, move.listOfJump);
                move.update(board.pieces);
                for (int i = 0; i < move.listOfJump.size(); i++)
                    move.listOfJump.get(i).update(board.pieces);
            } else
                move.update(board.pieces);
        }
    }

    /**
     * Chain steps are undone last to first and then the move itself, since each step starts where
     * the one before it ended; undoJump empties the list as it goes.
     */
    private void undoMove(Move move) {

        if (move.listOfJump.size() > 0) {
            undoJump(move.listOfJump);
        }
        move.undo(board.pieces);
    }

    private void undoJump(ArrayList<Move> listOfJump) {
        for (int i = listOfJump.size() - 1; i >= 0; i--) {
            Move m = listOfJump.remove(i);
            m.undo(board.pieces);

        }
    }

    /**
     * Perform jump.
     *
     * @param listOfJump the list of jumps
     */
    private void performJump(ArrayList<Move> listOfJump) {
        for (int i = 0; i < listOfJump.size(); i++) {
            Move m = listOfJump.get(i);
            // change piece from origin to dest
            // and delete the piece being jumped over
            m.perform(board.pieces);
            m.update(board.pieces);
        }
    }

    /**
     * Perform jump.
     *
     * @param m          the move
     * @param listOfJump the list of jumps
     * @return the array list
     */
    private ArrayList<Move> performJump(Turn turn, Move m, ArrayList<Move> listOfJump) {
        // Among the legal jumps from m, random entries are drawn and removed until one is flagged
        // isJump; if none is, the last one drawn is used. That jump is performed, appended and
        // used as the next start until no jump is offered. The list passed in is the one returned.
        Move nextMove = null;
        ArrayList<Move> nextJump = board.getLegalJumpsFrom(turn, m, false);
        if (nextJump != null && nextJump.size() != 0) {
            while (nextJump.size() > 0) {
                nextMove = nextJump.remove((int) (Math.random() * nextJump.size()));
                if (nextMove.isJump) {
                    break;
                }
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
     * Expand jump.
     *
     * @param turn        the turn
     * @param rootMove    the root move
     * @param currentMove the current move
     * @param moves       the list collecting the expanded jump moves
     */
    public void expandJump(Turn turn, Move rootMove, Move currentMove, LinkedList<Move> moves) {
        // Each time the chain so far is non-empty, a jump move with rootMove's coordinates and a
        // copy of that chain is added to moves. Follow-ups are appended, performed, explored, then
        // undone and removed, so the board and rootMove's list end as they began. Example: a
        // follow-up A that allows B adds the chains [A] and [A, B].
        if (rootMove.listOfJump.size() > 0) {
            Move m = new Move(rootMove.fromRow, rootMove.fromCol, rootMove.toRow, rootMove.toCol, true);
            m.listOfJump = new ArrayList<Move>(rootMove.listOfJump);
            moves.add(m);
        }
        ArrayList<Move> nextJumpMoves = board.getLegalJumpsFrom(turn, currentMove, false);
        while (nextJumpMoves != null && nextJumpMoves.size() > 0) {
            Move nextMove = nextJumpMoves.remove(0);
            rootMove.listOfJump.add(nextMove);
            nextMove.perform(board.pieces);
            expandJump(turn, rootMove, nextMove, moves);
            nextMove.undo(board.pieces);
            rootMove.listOfJump.remove(nextMove);
        }
    }

    /**
     * Search maximum jump.
     *
     * @param turn  the turn
     * @param moves the moves
     * @return the moves with the most jumps, or the given moves if there are none
     */
    private LinkedList<Move> searchMaximumJump(Turn turn, LinkedList<Move> moves) {
        // Only the leading run of jump moves is expanded, because the first non-jump ends the
        // scan. Each move's chain list is cleared and the jump performed before expanding.
        LinkedList<Move> jumps = new LinkedList<Move>();
        for (Move m : moves) {
            if (!m.isJump)
                break;
            else {
                m.perform(board.pieces);
                m.listOfJump.clear();
                expandJump(turn, m, m, jumps);
                m.undo(board.pieces);
            }
        }
        int max = Integer.MIN_VALUE;
        // keep only moves with maximum jump count
        LinkedList<Move> mostJump = new LinkedList<Move>();
        // Keeps every chain of the greatest length, and a longer one drops the ties so far; e.g.
        // sizes 1, 2, 2 keep both of size 2. With no chains, the input is returned.
        for (Move m : jumps) {
            int size = m.listOfJump.size();
            if (size >= max) {
                if (size > max)
                    mostJump.clear();
                max = size;
                mostJump.add(m);
            }
        }
        if (mostJump.size() > 0)
            return mostJump;
        else
            return moves;
    }

    private LinkedList<Move> exploreJump(Turn turn, LinkedList<Move> moves) {
        LinkedList<Move> jumps = new LinkedList<Move>();
        for (Move m : moves) {
            if (!m.isJump)
                break;
            else {
                m.perform(board.pieces);
                m.listOfJump.clear();
                expandJump(turn, m, m, jumps);
                m.undo(board.pieces);
            }
        }
        int max = Integer.MIN_VALUE;
        // move longer jumps to the front
        for (Move m : jumps) {
            int size = m.listOfJump.size();
            if (size > max) {
                max = size;
                moves.remove(m);
                moves.addFirst(m);
            }
        }
        return moves;
    }

    /**
     * A normal piece is worth 5, or 7 on column COLS-2 for player 1 and on column 1 for player 2;
     * a king is worth 10. isMax true takes player 2's side; STANDARD mode rewards having more, and
     * other modes the reverse. Example with mobility off: player 2 with normals on columns 1, 3
     * and 5 has 17, and player 1 with a king and two normals off column COLS-2 has 20, so STANDARD
     * gives -3.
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

        // Each side's legal move count is added only when forceJump and longMove are both off.
        if (!Settings.forceJump && !Settings.longMove) {
            LinkedList<Move> moves = board.getLegalMoves(Turn.PLAYER_1, false);
            if (moves != null)
                w1 = moves.size();
            moves = board.getLegalMoves(Turn.PLAYER_2, false);
            if (moves != null)
                w2 = moves.size();
        }
        int score = 0;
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


    /**
     * Counts each side's pieces, kings included. A null turn asks whether either side has none.
     * Otherwise the result is true only when the side with no pieces is the one not named, e.g.
     * player 1 empty with PLAYER_2.
     */
    private boolean checkWin(Turn turn) {
        int white = 0, black = 0, i, j;
        for (i = 0; i < board.ROWS; i++)
            for (j = 0; j < board.COLS; j++) {
                if (board.pieces[i][j] == null)
                    continue;
                switch (board.pieces[i][j]) {
                    case PLAYER_1_NORMAL:
                        white++;
                        break;
                    case PLAYER_1_KING:
                        white++;
                        break;
                    case PLAYER_2_NORMAL:
                        black++;
                        break;
                    case PLAYER_2_KING:
                        black++;
                        break;
                    default:
                        break;
                }
            }
        if (turn == null)
            return (white == 0 || black == 0);
        else
            return (white == 0 && turn == Turn.PLAYER_2) || (black == 0 && turn == Turn.PLAYER_1);
    }
}
