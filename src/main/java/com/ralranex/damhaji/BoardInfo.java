package com.ralranex.damhaji;

/**
 * A transposition-table entry: a searched position's value, best move, node type (0 upper bound,
 * 1 exact, 2 lower bound), depth, and a copy of its grid.
 */
public class BoardInfo<T> {
    int value;
    T bestMove;
    int typeOfNode;
    int depth;
    PieceType[][] pieces;

    public BoardInfo(int value, T bestMove, int typeOfNode, int depth, Board board) {
        updateInfo(value, bestMove, typeOfNode, depth, board);
    }

    public void updateInfo(int value, T bestMove, int typeOfNode, int depth, Board board) {
        this.value = value;
        this.bestMove = bestMove;
        this.typeOfNode = typeOfNode;
        this.depth = depth;
        this.pieces = board.copyBoard();
    }
}
