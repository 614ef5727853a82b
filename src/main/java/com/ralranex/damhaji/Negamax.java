/*
 * Chooses a computer move by alpha-beta negamax search over a shared Board. getBestMove gets the
 * legal moves for the side named by isMax, either filters jump moves down to the longest capture
 * chains or adds chain variants, orders them by a one-ply static score, then hands them to
 * rootNegaMax, which recurses through negamax down to searchDepth. Each search step changes the
 * Board in place through applyMove and is reversed by undoMove, so the board is back as it was
 * when each call returns. Leaf scores come from Oracle.evaluate, and the hashing helpers build
 * 64-bit XOR keys for a transposition table of their own.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class Negamax implements Algorithm {

    /**
     * Serves both as the starting alpha-beta window bound and as the score moveComparator gives a
     * move that leaves the mover as the only side with pieces.
     */
    final int INFINITY = 100000;
    boolean isMax;
    Board board;
    /**
     * Default in plies; every branch of the constructor overwrites it from Settings.
     */
    int searchDepth = 6;
    private int depthIteration = 0;
    private Oracle oracle = new Oracle();
    /**
     * Random keys taken from the board, indexed by position value and then by piece value, and
     * combined with XOR by the hash helpers.
     */
    private long[][] randomNumberedTable;

    // Orders moves by the score of the position each one leaves, best first.
    private Comparator<Move> moveComparator = new Comparator<Move>() {
        @Override
        public int compare(Move o1, Move o2) {
            // The side is read from the piece on o1's origin square and used for both moves, so
            // both are assumed to belong to the same side. Each move is applied, scored and undone
            // before the next, so the board is unchanged when compare returns; sorting must not
            // overlap any other use of the board.
            int v1, v2;
            Turn turn;
            PieceType p = board.pieces[o1.fromRow][o1.fromCol];
            if (p == PieceType.PLAYER_1_NORMAL || p == PieceType.PLAYER_1_KING) {
                turn = Turn.PLAYER_1;
            } else {
                turn = Turn.PLAYER_2;
            }
            applyMove(turn, o1);
            if (checkWin(turn)) {
                v1 = INFINITY;
            } else {
                v1 = oracle.evaluate(board, turn, false);
            }
            undoMove(o1);
            applyMove(turn, o2);
            if (checkWin(turn)) {
                v2 = INFINITY;
            } else {
                v2 = oracle.evaluate(board, turn, false);
            }
            undoMove(o2);

            // Sorts in descending order: with v1 = 500 and v2 = 1200 the result is 700, which is
            // positive, so o2 sorts ahead of o1. A move that wins outright scores INFINITY and
            // sorts first.
            return v2 - v1;
        }
    };
    /**
     * Keyed by board hash; a later write for the same key updates the stored entry instead of
     * adding a second one.
     */
    private Map<Long, BoardInfo<Move>> transpositionTable = new HashMap<Long, BoardInfo<Move>>();

    public Negamax(Board board) {
        this.board = board;
        this.randomNumberedTable = board.getRandomNumberedTable();
        // Depth grows with level and shrinks on the smaller board and when neither forceJump nor
        // longMove is set. For example, INTERMEDIATE on the EIGHT board with both flags off
        // searches 4 plies instead of 6. Any level other than BEGINNER or INTERMEDIATE takes the
        // last branch.
        if (Settings.level == Settings.Level.BEGINNER) {
            if (Settings.boardSize == Settings.BoardSize.EIGHT)
                searchDepth = 4;
            else
                searchDepth = 3;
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
        // True means PLAYER_2 moves and false means PLAYER_1.
        this.isMax = isMax;
        LinkedList<Move> moves = board.getLegalMoves(isMax ? Turn.PLAYER_2 : Turn.PLAYER_1, false);
        // A null move list means the side has no legal move, and null goes straight back to the
        // caller.
        if (moves == null) return null;
        // With forceJump only the longest capture chains remain; otherwise chain variants are put
        // in front of the ordinary moves.
        if (Settings.forceJump) {
            moves = searchMaximumJump(isMax ? Turn.PLAYER_2 : Turn.PLAYER_1, moves);
        } else {
            moves = exploreJump(isMax ? Turn.PLAYER_2 : Turn.PLAYER_1, moves);
        }
        Collections.sort(moves, moveComparator);
        // The statically best move is kept as the answer if rootNegaMax returns null.
        Move move = moves.getFirst();
        long boardHash = 0;
        Move unverifiedBestMove;
        unverifiedBestMove = rootNegaMax(boardHash, !isMax ? Turn.PLAYER_2 : Turn.PLAYER_1, moves, -INFINITY, INFINITY, searchDepth);
        if (unverifiedBestMove != null) {
            move = unverifiedBestMove;
        }
        return move;
    }

    /*
    * Negamax root
    * */
    private Move rootNegaMax(long boardHash, Turn turn, LinkedList<Move> rootMoveList, int alpha, int beta, int depth) {
        // Starting from the first move means the sorted favourite is returned when nothing scores
        // above -INFINITY, and the strict comparison below keeps the earliest of equally scored
        // moves. getFirst throws on an empty list.
        Move bestMove = rootMoveList.getFirst();
        int bestValue = -INFINITY;
        for (Move m : rootMoveList) {
            applyMove(turn, m);
            // The child runs with the window negated and swapped, so alpha and beta become -beta
            // and -alpha, and its result is negated back into this side's view.
            int value = -negamax(0, turn, -beta, -alpha, depth - 1);
            undoMove(m);
            if (value > bestValue) {
                bestValue = value;
                bestMove = m;
            }
            if (bestValue > alpha) {
                alpha = bestValue;
            }
            // Once a move reaches beta, the remaining moves cannot change the outcome, so the
            // search returns the current best.
            if (bestValue >= beta) {
                return bestMove;
            }
        }
        return bestMove;
    }

    /*
    * Main negamax method here.
    * */
    private int negamax(long parentBoardHash, Turn turn, int alpha, int beta, int depth) {
        int bestValue = -INFINITY;
        LinkedList<Move> listOfLegalMove = board.getLegalMoves(turn, false);
        // A node is a leaf when depth reaches zero, when either side has no pieces left, or when
        // the side to move has a null move list; all three fall through to the static evaluation.
        if (depth != 0 && !checkWin(null) && listOfLegalMove != null) {
            Move currentBestMove = listOfLegalMove.getFirst();

            for (Move m : listOfLegalMove) {
                applyMove(turn, m);
                // The opponent moves in the child, and its score is negated so that each level
                // maximises from its own side's view.
                int value = -negamax(0, turn == Turn.PLAYER_2 ? Turn.PLAYER_1 : Turn.PLAYER_2, -beta, -alpha, depth - 1);
                undoMove(m);
                if (value > bestValue) {
                    bestValue = value;
                }
                if (bestValue > alpha) {
                    alpha = bestValue;
                }
                // The value returned may exceed beta, which the parent sees, once negated, as a
                // value at or below its own alpha.
                if (bestValue >= beta) {
                    return bestValue;
                }

            }

            return bestValue;
        } else {
            //Evaluate here will be triggered only at the leaf nodes.
            bestValue = oracle.evaluate(board, turn, false);
            return bestValue;
        }
    }

    //used to perform multiple jumps of a current move.
    private void performJump(ArrayList<Move> listOfJump) {
        // Each follow-up is performed and then updated in list order, the order that undoJump
        // walks in reverse.
        for (Move m: listOfJump) {
            m.perform(board.pieces);
            m.update(board.pieces);
        }
    }

    /**
     * Depth-first enumeration of jump chains. rootMove.listOfJump acts as a stack: each follow-up is
     * pushed and performed, then undone and popped. On return both the board and the list are as
     * they were on entry.
     */
    public void expandJump(Turn turn, Move rootMove, Move m, LinkedList<Move> list)
    {


        // A snapshot is added at every level, so list holds every prefix of a chain, not only full
        // chains. Chain A then B then C yields entries [B] and [B, C]. The first jump is rootMove
        // itself, not a list element.
        if (rootMove.listOfJump.size() > 0) {
            Move n = new Move(rootMove.fromRow, rootMove.fromCol, rootMove.toRow, rootMove.toCol, true);
            // The list must be copied because rootMove.listOfJump keeps changing as the recursion
            // goes on.
            n.listOfJump = new ArrayList<Move>(rootMove.listOfJump);
            list.add(n);
        }

        // The snapshot is taken before this check, so a jump marked isJustKing still records the
        // chain so far but gets no further follow-ups.
        if (m.isJustKing) return;		// King stop after one square jump

        // Follow-ups are looked up from the square m lands on, with m and every earlier jump of
        // the chain already performed on the board.
        ArrayList<Move> re = board.getLegalJumpsFrom(turn, m, false);

        while (re != null && re.size() > 0) {
            Move nextMove = re.remove(0);

            rootMove.listOfJump.add(nextMove);
            nextMove.perform(board.pieces);
            expandJump(turn, rootMove, nextMove, list);
            // Undoing before the next candidate means every candidate follow-up is explored from
            // the same board.
            nextMove.undo(board.pieces);
            rootMove.listOfJump.remove(nextMove);
        }
    }

    private LinkedList<Move> searchMaximumJump(Turn turn, LinkedList<Move> moves) {
        LinkedList<Move> list = new LinkedList<Move>();

        Iterator<Move> iter = moves.iterator();
        while (iter.hasNext()) {
            Move m = iter.next();
            // The loop stops at the first non-jump, so only the jumps listed before the first
            // simple move are expanded.
            if (m.isJump) {
                m.perform(board.pieces);
                // expandJump uses listOfJump as its working stack, so it must start empty.
                m.listOfJump.clear();
                expandJump(turn, m, m, list);  	// list contains all possible following jump to this level of jump
                m.undo(board.pieces);
            } else break;
        }

        int max = Integer.MIN_VALUE;
        LinkedList<Move> re = new LinkedList<Move>();
        iter = list.iterator();

        // Keeps every entry with the most follow-ups, in list order: with follow-up counts 1, 2, 2
        // the result is cleared when 2 first appears and ends with the two size-2 entries.
        while (iter.hasNext()) {
            Move m = iter.next();
            int s = m.listOfJump.size();

            if (s >= max) {
                if (s > max) re.clear();
                max = s;
                re.add(m);
            }
        }

        // list only holds chains of two or more jumps. If no jump can be continued it is empty and
        // the unfiltered moves are returned; otherwise single jumps and simple moves are all left
        // out.
        return re.size() > 0 ? re : moves;
    }

    private LinkedList<Move> exploreJump(Turn turn, LinkedList<Move> moves) {
        LinkedList<Move> list = new LinkedList<Move>();

        Iterator<Move> iter = moves.iterator();
        while (iter.hasNext()) {
            Move m = iter.next();
            if (m.isJump) {
                m.perform(board.pieces);
                m.listOfJump.clear();
                expandJump(turn, m, m, list);  	// list contains all possible following jump to this level of jump
                m.undo(board.pieces);
            } else break;
        }

        // Every chain prefix goes ahead of the original moves in the caller's own list, which is
        // changed in place and also returned; the single jumps and simple moves follow them.
        moves.addAll(0, list);

        return moves;
    }

    private void applyMove(Turn turn, Move move)
    {
        // The base move is always performed first; the branches differ in how follow-up jumps are
        // found.
        move.perform(board.pieces);

        // A move with a recorded chain replays that chain without searching for new follow-ups.
        if (move.listOfJump.size() > 0) {
            performJump(move.listOfJump);
        } else if (move.isJump) {
            // A bare jump is extended by random follow-ups written into move.listOfJump itself, so
            // undoMove can reverse them and a later applyMove on the same Move object replays that
            // chain through the first branch.
            performJump(turn, move, move.listOfJump);
            move.update(board.pieces);
            for (int i = 0; i < move.listOfJump.size(); i++)
                move.listOfJump.get(i).update(board.pieces);
        } else {
            move.update(board.pieces);
        }
    }

    private void undoMove(Move m)
    {
        // Follow-ups are undone last first and the base move last of all, because each jump was
        // performed on the board left by the ones before it.
        if (m.listOfJump.size() > 0)
            undoJump(m.listOfJump);
        m.undo(board.pieces);
    }

    private ArrayList<Move> performJump(Turn turn, Move m, ArrayList<Move> listOfJump) {
        if (!m.isJustKing) {	// King stop after one square jump
            Move nextMove = null;
            ArrayList<Move> nextJump = board.getLegalJumpsFrom(turn, m, false);
            if (nextJump == null || nextJump.size() == 0) return listOfJump;  	// no more jump from this square

            // pick a random follow-up jump
            while (nextJump.size() > 0)
            {
                // Math.random() times size, truncated to int, gives an index from 0 to size - 1:
                // with 3 candidates a draw of 0.7 gives 2.1 and index 2. Removing the pick means
                // no candidate is drawn twice.
                nextMove = nextJump.remove((int)(Math.random()*nextJump.size()));
                if (nextMove.isJump) break;
            }

            nextMove.perform(board.pieces);
            listOfJump.add(nextMove);

            // Recursion continues from the chosen jump's landing square until no jump is found or
            // a jump is marked isJustKing, so two runs on the same position can produce different
            // chains.
            performJump(turn, nextMove, listOfJump);
        }
        return listOfJump;
    }

    private void undoJump(ArrayList<Move> listOfJump) {
        // Walks backwards so each jump is undone on the board it produced.
        for (int i = listOfJump.size() - 1; i >= 0; i--) {
            Move m = listOfJump.get(i);
            m.undo(board.pieces);
        }
    }

    /**
     * With a null turn the result is true when either side has no pieces. With a turn it is true
     * only when that turn's opponent has none: p1 = 0 and p2 = 5 gives true for PLAYER_2 and false
     * for PLAYER_1.
     */
    private boolean checkWin(Turn turn) {
        boolean re = true;

        int p1 = 0;
        int p2 = 0;

        for (int r = 0; r < board.ROWS; r++)
            for (int c = 0; c < board.COLS; c++) {
                PieceType pt = board.pieces[r][c];
                if (pt != null) {
                    switch (pt) {
                        case PLAYER_1_NORMAL:
                        case PLAYER_1_KING:
                            p1++;
                            break;
                        case PLAYER_2_NORMAL:
                        case PLAYER_2_KING:
                            p2++;
                            break;
                    }
                }
            }

        if (turn == null) {
            if (p1 != 0 && p2 != 0) re = false;
        } else {
            // The empty statements leave re true; every other combination reaches the final else.
            if (p1 == 0 && turn == Turn.PLAYER_2) ;
            else if (p2 == 0 && turn == Turn.PLAYER_1) ;
            else re = false;
        }

        return re;
    }

    private int quiescenceSearch(long boardHash, Turn turn, int depth, int alpha, int beta) {
        int value;
        // The static score is the stand-pat value: it is returned at depth zero, and when it
        // already reaches beta the node is cut off without trying any move.
        int bestvalue = oracle.evaluate(board, turn, false);
        if (depth == 0) {
            return bestvalue;
        }
        if (bestvalue >= beta) {
            return bestvalue;
        }
        LinkedList<Move> quietMoves = board.generateNonQuietMoves(turn);
        if (quietMoves == null)
            return bestvalue;

        if (bestvalue > alpha) {
            alpha = bestvalue;
        }
        // After alpha is raised to the stand-pat score, bestvalue restarts at -INFINITY, so the
        // value returned is the best child score, which may be lower than the stand-pat score.
        bestvalue = -INFINITY;
        Move firstMove = quietMoves.getFirst();
        for (Move move : quietMoves) {
            applyMove(turn, move);
            value = -quiescenceSearch(0, turn == Turn.PLAYER_2 ? Turn.PLAYER_1 : Turn.PLAYER_2, depth - 1, -beta, -alpha);
            undoMove(move);
            if (value > bestvalue) {
                bestvalue = value;
            }
            if (bestvalue > alpha) {
                alpha = bestvalue;
            }
            if (bestvalue >= beta)
                return bestvalue;
        }
        return bestvalue;
    }


    /*
    * HASH FUNCTION FUNCTIONS
    * */

    /*
    This is the function to count full hash key
    * */
    private long countHashFunction() {
        long hashKey = 0;
        for (int row = 0; row < board.ROWS; row++) {
            for (int column = 0; column < board.COLS; column++) {
                // Only squares whose row and column have equal parity are hashed, such as (0,0),
                // (0,2) and (1,1), while (0,1) is skipped; each XORs in the key for its position
                // value and its piece's value.
                if (row % 2 == column % 2) {
                    int positionValue = board.getPositionValue(row, column);
                    hashKey ^= randomNumberedTable[positionValue][board.pieces[row][column].getValue()];
                }
            }
        }
        return hashKey;
    }

    public void printRnTable() {
        // Prints a fixed 32 by 7 block, one table row per line, whatever the board size.
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 7; j++) {
                System.out.print(randomNumberedTable[i][j] + " ");
            }
            System.out.println();
        }
    }

    /*
    This is the function to count hashkey from previous hashkey
    * */
    private long getNextMoveHash(long hash, Move nextMove) {
        int fromColumn = nextMove.fromCol;
        int fromRow = nextMove.fromRow;
        int toColumn = nextMove.toCol;
        int toRow = nextMove.toRow;
        int beatingRow = nextMove.jumpRow;
        int beatingColumn = nextMove.jumpCol;

        // Figures are read from the board before the move is applied, so this must run on the
        // position the move starts from.
        PieceType fromFigure = board.pieces[fromRow][fromColumn];
        PieceType toFigure = board.pieces[toRow][toColumn];
        // XOR undoes itself, so the four terms swap the two squares' contents: they take out
        // fromFigure at the origin and toFigure at the target, then put toFigure at the origin and
        // fromFigure at the target. For a move onto an empty square, the origin ends up empty and
        // the target holds the moving piece.
        long newHash = hash;

        //moving the figure
        newHash = newHash ^ randomNumberedTable[board.getPositionValue(fromRow, fromColumn)][fromFigure.getValue()];
        newHash = newHash ^ randomNumberedTable[board.getPositionValue(toRow, toColumn)][toFigure.getValue()];
        newHash = newHash ^ randomNumberedTable[board.getPositionValue(fromRow, fromColumn)][toFigure.getValue()];
        newHash = newHash ^ randomNumberedTable[board.getPositionValue(toRow, toColumn)][fromFigure.getValue()];

        // A capture also swaps the jumped piece's key for the empty-square key at the jumped
        // position.
        if (nextMove.isJump) {
            //deleting the beaten figure of the first jump
            PieceType beatedFigure = board.pieces[beatingRow][beatingColumn];
            newHash = newHash ^ randomNumberedTable[board.getPositionValue(beatingRow, beatingColumn)][beatedFigure.getValue()];
            newHash = newHash ^ randomNumberedTable[board.getPositionValue(beatingRow, beatingColumn)][PieceType.EMPTY_SQUARE.getValue()];
            if (!nextMove.listOfJump.isEmpty()) {
                for (Move m : nextMove.listOfJump) {
                    fromFigure = board.pieces[m.fromRow][m.fromCol];
                    toFigure = board.pieces[m.toRow][m.toCol];
                    beatedFigure = board.pieces[m.jumpRow][m.jumpCol];
                    //moving the figure
                    newHash = newHash ^ randomNumberedTable[board.getPositionValue(fromRow, fromColumn)][fromFigure.getValue()];
                    newHash = newHash ^ randomNumberedTable[board.getPositionValue(toRow, toColumn)][toFigure.getValue()];
                    newHash = newHash ^ randomNumberedTable[board.getPositionValue(fromRow, fromColumn)][toFigure.getValue()];
                    newHash = newHash ^ randomNumberedTable[board.getPositionValue(toRow, toColumn)][fromFigure.getValue()];

                    //deleting the beaten figure
                    newHash = newHash ^ randomNumberedTable[board.getPositionValue(beatingRow, beatingColumn)][beatedFigure.getValue()];
                    newHash = newHash ^ randomNumberedTable[board.getPositionValue(beatingRow, beatingColumn)][PieceType.EMPTY_SQUARE.getValue()];
                }
            }

        }
        return newHash;
    }

    // node type: 0 = upper bound, 1 = exact, 2 = lower bound
    private void updateTranspositionTable(long boardHash, int alpha, int beta, int depth, int bestValue, Move bestMove, Board boardToCopy) {
        // With alpha = 10 and beta = 50, a bestValue of 10 is stored as type 0, 50 as type 2 and
        // 30 as type 1.
        if (bestValue <= alpha) {
            updateTranspositionTable(boardHash, bestValue, bestMove, 0, depth, boardToCopy);
        } else if (bestValue >= beta) {
            updateTranspositionTable(boardHash, bestValue, bestMove, 2, depth, boardToCopy);
        } else {
            updateTranspositionTable(boardHash, bestValue, bestMove, 1, depth, boardToCopy);
        }
    }

    private void updateTranspositionTable(long boardHash, int value, Move bestMove, int typeOfNode, int depth, Board boardToCopy) {
        BoardInfo<Move> boardInfo = transpositionTable.get(boardHash);
        // An existing entry is updated in place, so positions with equal hashes share one entry.
        if (boardInfo != null) {
            boardInfo.updateInfo(value, bestMove, typeOfNode, depth, boardToCopy);
        } else {
            transpositionTable.put(boardHash, new BoardInfo<Move>(value, bestMove, typeOfNode, depth, boardToCopy));
        }
    }


}
