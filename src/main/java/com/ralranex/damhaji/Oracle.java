/*
 * Scores a board statically for the search, where a larger score in STANDARD mode is better for
 * the side named by turn. evaluate scans every square once, adding material and positional bonuses
 * to a total for each side, then takes player 2's total minus player 1's, applies an adjustment
 * for a side with no kings and sets the sign from turn and Settings.mode. MobilityScore and
 * PromotionScore read the board saved by the latest evaluate call.
 */
package com.ralranex.damhaji;

public class Oracle {
    /**
     * Set at the start of each evaluate call and read by the helper methods below.
     */
    private Board board;

    /**
     * Value of pawns, kings and other situation used to evaluate the state of the board
     */
    private final int H_PAWN_VALUE = 1000;
    private final int H_KING_VALUE = 7000;
    private final int H_LAST_LINE_BONUS = 900;
    private final int H_MOVE_BONUS = 350;
    private final int H_PAWN_CAPTURED_BONUS = 0;
    private final int H_KING_CAPTURED_BONUS = 0;
    private final int H_PROMOTION_BONUS = 900;

    /**
     * Evaluate a board configuration
     *
     * @return value of the board configuration for the current player
     */
    public int evaluate(Board board, Turn turn, boolean log) {
        this.board = board;
        int p1 = 0;
        int p2 = 0;

        int k1 = 0;
        int k2 = 0;

        for (int r = 0; r < board.ROWS; r++)
            for (int c = 0; c < board.COLS; c++) {
                PieceType pt = board.pieces[r][c];
                if (pt != null) {
                    // A player 1 pawn at row 3, column 0 with one safe forward step scores 1000 +
                    // 900 + 350 = 2250, plus any promotion bonus.
                    switch (pt) {
                        case PLAYER_1_NORMAL: // white
                            // Player 1 pawns advance toward higher columns, as the c + 1 steps in
                            // MobilityScore show, so column 0 is their back edge; the bonus there
                            // skips row 0.
                            p1 += H_PAWN_VALUE;

                            // last line of board
                            if (c == 0 && r != 0) {
                                p1 += H_LAST_LINE_BONUS;
                            }

                            // bonus for mobility
                            p1 += MobilityScore(pt, r, c);

                            //bonus for almost promotion
                            p1 += PromotionScore(pt, r, c);

                            break;
                        case PLAYER_1_KING:
                            // A king is worth seven pawns and gets no back-edge or promotion
                            // bonus.
                            p1 += H_KING_VALUE;

                            //bonus for mobility
                            p1 += MobilityScore(pt, r, c);

                            k1++;
                            break;
                        case PLAYER_2_NORMAL: // black
                            // Mirrors player 1: player 2 pawns advance toward lower columns, so
                            // their back-edge bonus is in the last column and skips the last row.
                            p2 += H_PAWN_VALUE;
                            //last line of board
                            if (c == board.COLS - 1 && r != board.ROWS - 1) {
                                p2 += H_LAST_LINE_BONUS;
                            }

                            // bonus for mobility
                            p2 += MobilityScore(pt, r, c);

                            //bonus for almost promotion
                            p2 += PromotionScore(pt, r, c);

                            break;
                        case PLAYER_2_KING:
                            p2 += H_KING_VALUE;

                            //bonus for mobility
                            p2 += MobilityScore(pt, r, c);

                            k2++;
                            break;
                    }
                }
            }

        // With p2 = 8000 and p1 = 6000, re starts at 2000; on PLAYER_1's turn with no player 2
        // kings it drops to 1000, and STANDARD mode flips it to -1000.
        int re = (p2 - p1); // set as favoring black

        // The 1000 goes to the side to move before the sign flip below, so in STANDARD it is a
        // bonus for either side and in the other modes a penalty.
        if (turn == Turn.PLAYER_2) {
            if (k1 == 0) re = re + 1000;
        } else
            if (k2 == 0) re = re - 1000;

        // In STANDARD the result is from the mover's view, p2 - p1 for PLAYER_2 and p1 - p2 for
        // PLAYER_1; every other mode uses the opposite sign.
        if (turn == Turn.PLAYER_2) {
            if (Settings.mode != Settings.Mode.STANDARD) {
                re = -re;
            }
        } else
            if (Settings.mode == Settings.Mode.STANDARD) {
            re = -re;
        }

        return re;
    }

    private int PromotionScore(PieceType p, int row, int col) {
        // A pawn earns at most one H_PROMOTION_BONUS, and a king never earns it.
        if (p == PieceType.PLAYER_1_KING || p == PieceType.PLAYER_2_KING) return 0;

        // A player 1 pawn one column from the far edge earns the bonus if it can promote along
        // either forward diagonal, for example from column 6 on an eight-column board.
        if (p == PieceType.PLAYER_1_NORMAL && col == board.COLS-2 && (board.canPromote(Turn.PLAYER_1, row, col, row+1, col+1) || board.canPromote(Turn.PLAYER_1, row, col, row-1, col+1)))
            return H_PROMOTION_BONUS;

        // Two columns away, a forward step earns it only when the landing square is covered: there
        // is no opponent two squares further along the same diagonal, and no opponent on the
        // crossing diagonal facing an empty square across the landing square.
        if (p == PieceType.PLAYER_1_NORMAL && col == board.COLS-3) {
            if ((board.canMove(Turn.PLAYER_1, row, col, row+1, col+1) && isMoveSafe(Turn.PLAYER_1, row+2, col+2) && isMoveSafeCornered(Turn.PLAYER_1, row, col+2, row+2, col)) ||
                    (board.canMove(Turn.PLAYER_1, row, col, row-1, col+1) && isMoveSafe(Turn.PLAYER_1, row-2, col+2) && isMoveSafeCornered(Turn.PLAYER_1, row, col+2, row-2, col)))
                return H_PROMOTION_BONUS;
        }

        // Player 2 mirrors this with columns 1 and 2 and steps toward col - 1.
        if (p == PieceType.PLAYER_2_NORMAL && col == 1 && (board.canPromote(Turn.PLAYER_2, row, col, row+1, col-1) || board.canPromote(Turn.PLAYER_2, row, col, row-1, col-1)))
            return H_PROMOTION_BONUS;

        if (p == PieceType.PLAYER_2_NORMAL && col == 2) {
            if ((board.canMove(Turn.PLAYER_2, row, col, row+1, col-1) && isMoveSafe(Turn.PLAYER_2, row+2, col-2) && isMoveSafeCornered(Turn.PLAYER_2, row, col-2, row+2, col)) ||
                    (board.canMove(Turn.PLAYER_2, row, col, row-1, col-1) && isMoveSafe(Turn.PLAYER_2, row-2, col-2) && isMoveSafeCornered(Turn.PLAYER_2, row, col-2, row-2, col)))
                return H_PROMOTION_BONUS;
        }

        return 0;
    }

    boolean isMoveSafe(Turn turn, int r, int c) // if next move beat that piece
    {
        // True when (r, c) holds no piece of turn's opponent, so an empty square or an own piece
        // counts as safe.
        return turn == Turn.PLAYER_1 ? board.pieceAt(r, c) != PieceType.PLAYER_2_NORMAL && board.pieceAt(r, c) != PieceType.PLAYER_2_KING : board.pieceAt(r, c) != PieceType.PLAYER_1_NORMAL && board.pieceAt(r, c) != PieceType.PLAYER_1_KING;
    }

    boolean isMoveSafeCornered(Turn turn, int r1, int c1, int r2, int c2) // r2,c2 -> r1,c1 -> now
    {
        boolean re = true;

        // Returns false only when (r2, c2) is empty and (r1, c1) holds an opponent piece. Callers
        // pass two diagonal neighbours on opposite sides of the landing square, so the opponent
        // faces the empty square across it.
        if (board.pieceAt(r2, c2) == PieceType.EMPTY_SQUARE) {
            if (turn == Turn.PLAYER_1) {
                if (board.pieceAt(r1, c1) == PieceType.PLAYER_2_NORMAL || board.pieceAt(r1, c1) == PieceType.PLAYER_2_KING)
                    re = false;
            } else {
                if (board.pieceAt(r1, c1) == PieceType.PLAYER_1_NORMAL || board.pieceAt(r1, c1) == PieceType.PLAYER_1_KING)
                    re = false;
            }
        }

        return re;
    }

    /**
     * The first safe step found returns the bonus, so a piece earns at most one H_MOVE_BONUS
     * however many moves it has; kings test all four diagonals and pawns only their two forward
     * ones.
     */
    private int MobilityScore(PieceType p, int r, int c)
    {
        // King can eat forward or backward

        if (p == PieceType.PLAYER_1_KING) {
            // Each test needs the step to be possible, no opponent beyond the landing square on
            // the same diagonal, and no exposed opponent on the crossing diagonal.
            if (board.canMove(Turn.PLAYER_1, r, c, r + 1, c + 1) && isMoveSafe(Turn.PLAYER_1, r + 2, c + 2) && isMoveSafeCornered(Turn.PLAYER_1, r, c + 2, r + 2, c))
                return H_MOVE_BONUS;
            if (board.canMove(Turn.PLAYER_1, r, c, r - 1, c + 1) && isMoveSafe(Turn.PLAYER_1, r - 2, c + 2) && isMoveSafeCornered(Turn.PLAYER_1, r, c + 2, r - 2, c))
                return H_MOVE_BONUS;

            if (board.canMove(Turn.PLAYER_1, r, c, r + 1, c - 1) && isMoveSafe(Turn.PLAYER_1, r + 2, c - 2) && isMoveSafeCornered(Turn.PLAYER_1, r, c - 2, r + 2, c))
                return H_MOVE_BONUS;
            if (board.canMove(Turn.PLAYER_1, r, c, r - 1, c - 1) && isMoveSafe(Turn.PLAYER_1, r - 2, c - 2) && isMoveSafeCornered(Turn.PLAYER_1, r, c - 2, r - 2, c))
                return H_MOVE_BONUS;
        }

        if (p == PieceType.PLAYER_2_KING) {
            if (board.canMove(Turn.PLAYER_2, r, c, r + 1, c + 1) && isMoveSafe(Turn.PLAYER_2, r + 2, c + 2) && isMoveSafeCornered(Turn.PLAYER_2, r, c + 2, r + 2, c))
                return H_MOVE_BONUS;
            if (board.canMove(Turn.PLAYER_2, r, c, r - 1, c + 1) && isMoveSafe(Turn.PLAYER_2, r - 2, c + 2) && isMoveSafeCornered(Turn.PLAYER_2, r, c + 2, r - 2, c))
                return H_MOVE_BONUS;

            if (board.canMove(Turn.PLAYER_2, r, c, r + 1, c - 1) && isMoveSafe(Turn.PLAYER_2, r + 2, c - 2) && isMoveSafeCornered(Turn.PLAYER_2, r, c - 2, r + 2, c))
                return H_MOVE_BONUS;
            if (board.canMove(Turn.PLAYER_2, r, c, r - 1, c - 1) && isMoveSafe(Turn.PLAYER_2, r - 2, c - 2) && isMoveSafeCornered(Turn.PLAYER_2, r, c - 2, r - 2, c))
                return H_MOVE_BONUS;
        }

        // Player 1 pawns test only c + 1 steps and player 2 pawns only c - 1 steps, matching the
        // forward direction the back-edge and promotion bonuses assume.
        if (p == PieceType.PLAYER_1_NORMAL) // white
        {
            if (board.canMove(Turn.PLAYER_1, r, c, r + 1, c + 1) && isMoveSafe(Turn.PLAYER_1, r + 2, c + 2) && isMoveSafeCornered(Turn.PLAYER_1, r, c + 2, r + 2, c))
                return H_MOVE_BONUS;
            if (board.canMove(Turn.PLAYER_1, r, c, r - 1, c + 1) && isMoveSafe(Turn.PLAYER_1, r - 2, c + 2) && isMoveSafeCornered(Turn.PLAYER_1, r, c + 2, r - 2, c))
                return H_MOVE_BONUS;
        } else if (p == PieceType.PLAYER_2_NORMAL) {
            if (board.canMove(Turn.PLAYER_2, r, c, r + 1, c - 1) && isMoveSafe(Turn.PLAYER_2, r + 2, c - 2) && isMoveSafeCornered(Turn.PLAYER_2, r, c - 2, r + 2, c))
                return H_MOVE_BONUS;
            if (board.canMove(Turn.PLAYER_2, r, c, r - 1, c - 1) && isMoveSafe(Turn.PLAYER_2, r - 2, c - 2) && isMoveSafeCornered(Turn.PLAYER_2, r, c - 2, r - 2, c))
                return H_MOVE_BONUS;

        }

        // Zero for a piece with no safe step and for any other piece type, such as an empty
        // square.
        return 0;
    }
}
