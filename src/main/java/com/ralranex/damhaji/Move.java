package com.ralranex.damhaji;

import java.util.ArrayList;

/**
 * One step of a piece from (fromRow, fromCol) to (toRow, toCol). A jump remembers the piece it
 * captured, so that undo can put it back; a capture chain keeps its further hops in listOfJump.
 */
public class Move {
    public int fromRow, fromCol, toRow, toCol;
    public boolean isJump, isJustKing, isUndo;
    public ArrayList<Move> listOfJump = new ArrayList<Move>();
    /**
     * The captured piece and its square, set by perform.
     */
    public PieceType eatenPiece;
    public int jumpRow = -1, jumpCol = -1;

    public Move(int fromRow, int fromCol, int toRow, int toCol, boolean isJump) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        this.isJump = isJump;
    }

    public Move(int fromRow, int fromCol, int toRow, int toCol) {
        this(fromRow, fromCol, toRow, toCol, false);
    }

    /**
     * Moves the piece. A jump marks the one piece on the diagonal between from and to as EATEN,
     * so the rest of a chain can neither take it again nor pass it; update clears it. A man that
     * lands on its last column is crowned, except a capturing man under Polish rules, which is
     * crowned where its chain ends.
     */
    public void perform(PieceType[][] pieces) {
        PieceType piece = pieces[fromRow][fromCol];
        pieces[fromRow][fromCol] = PieceType.EMPTY_SQUARE;
        if (isJump) {
            int stepRow = Integer.signum(toRow - fromRow);
            int stepCol = Integer.signum(toCol - fromCol);
            jumpRow = fromRow + stepRow;
            jumpCol = fromCol + stepCol;
            while (pieces[jumpRow][jumpCol] == PieceType.EMPTY_SQUARE) {
                jumpRow += stepRow;
                jumpCol += stepCol;
            }
            eatenPiece = pieces[jumpRow][jumpCol];
            pieces[jumpRow][jumpCol] = PieceType.EATEN;
        }
        isJustKing = false;
        if (Settings.mode != Settings.Mode.KAPIT && !(isJump && Settings.isPolishCheckers)) {
            if (piece == PieceType.PLAYER_1_NORMAL && toCol == pieces[toRow].length - 1) {
                piece = PieceType.PLAYER_1_KING;
                isJustKing = true;
            } else if (piece == PieceType.PLAYER_2_NORMAL && toCol == 0) {
                piece = PieceType.PLAYER_2_KING;
                isJustKing = true;
            }
        }
        pieces[toRow][toCol] = piece;
    }

    /**
     * Clears the captured square once the turn is over.
     */
    public void update(PieceType[][] pieces) {
        if (isJump && pieces[jumpRow][jumpCol] == PieceType.EATEN) {
            pieces[jumpRow][jumpCol] = PieceType.EMPTY_SQUARE;
        }
    }

    /**
     * The reverse of perform, after update too: a piece crowned by this move goes back as a man,
     * and the captured piece returns to its square.
     */
    public void undo(PieceType[][] pieces) {
        PieceType piece = pieces[toRow][toCol];
        if (isJustKing) {
            piece = piece == PieceType.PLAYER_1_KING ? PieceType.PLAYER_1_NORMAL : PieceType.PLAYER_2_NORMAL;
        }
        pieces[toRow][toCol] = PieceType.EMPTY_SQUARE;
        pieces[fromRow][fromCol] = piece;
        if (isJump) {
            pieces[jumpRow][jumpCol] = eatenPiece;
        }
    }
}
