/*
 * Lays out a fixed position for trying out play, whatever the mode. It resets the flags and
 * history, clears every square, and then places two player 1 pieces and four player 2 pieces, one
 * of them a king. All of them sit on same-parity squares.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;

public class BoardTest extends Board{
    public BoardTest(){
        super();
        pieces = new PieceType[COLS][ROWS];

        createBoard();
    }

    @Override
    public void createBoard(){
        this.gameOver = false;
        this.hasPieceSelected = false;
        this.moveHistory = new ArrayList<Move>();
        for (int x = 0; x < ROWS; x++){
            for (int y = 0; y < COLS; y++){
                if(x % 2 == y % 2){
                    this.pieces[x][y] = PieceType.EMPTY_SQUARE;

                    if (x == 0 && y == 2)
                        pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                    if (x == 6 && y == 4)
                        pieces[x][y] = PieceType.PLAYER_1_NORMAL;

                    if (x == 0 && y == 4)
                        pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                    if (x == 1 && y == 5)
                        pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                    if (x == 6 && y == 6)
                        pieces[x][y] = PieceType.PLAYER_2_KING;
                    if (x == 7 && y == 7)
                        pieces[x][y] = PieceType.PLAYER_2_NORMAL;

                }
                else
                    this.pieces[x][y] = PieceType.EMPTY_SQUARE; // skip alternating squares
            }
        }
    }


    /**
     * Gives every square the same value, 1, instead of a distinct index.
     */
    @Override
    public int getPositionValue(int x, int y) {
        return 1;
    }
}
