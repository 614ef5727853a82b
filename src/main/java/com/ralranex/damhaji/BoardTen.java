/*
 * Sets up a 10 by 10 board. It replaces the inherited dimensions, margins and square sizes,
 * allocates pieces to match, and lays out the pieces for the current mode before building the
 * table. getPositionValue numbers the 50 playable squares from 0 to 49.
 */
package com.ralranex.damhaji;

import com.moribitotech.mtx.settings.AppSettings;

import java.util.ArrayList;

public class BoardTen extends Board{
    public BoardTen(){
        super();

        // The dimensions must be set before the sizes are divided and pieces is allocated, or both
        // would use the base class values. Example: with a ratio of 1 and SCREEN_W of 480, the
        // width is 480 - 18 - 24 = 438, giving 43.8 per square.
        COLS = 10;
        ROWS = 10;
        MARGIN_X_LEFT = 18*AppSettings.getWorldPositionXRatio();
        MARGIN_X_RIGHT = 24*AppSettings.getWorldPositionXRatio();

        MARGIN_Y_BOTTOM = 188*AppSettings.getWorldPositionYRatio();
        MARGIN_Y_TOP = 182*AppSettings.getWorldPositionYRatio();

        BOARD_SIZE_X = AppSettings.SCREEN_W - MARGIN_X_LEFT - MARGIN_X_RIGHT;
        BOARD_SIZE_Y = AppSettings.SCREEN_H - MARGIN_Y_BOTTOM - MARGIN_Y_TOP;

        SQUARE_SIZE_X = BOARD_SIZE_X / ROWS;
        SQUARE_SIZE_Y = BOARD_SIZE_Y / COLS;

        pieces = new PieceType[COLS][ROWS];

        createBoard();
    }

    @Override
    public void createBoard(){
        this.gameOver = false;
        this.hasPieceSelected = false;
        this.moveHistory = new ArrayList<Move>();
        if (Settings.mode == Settings.Mode.STANDARD || Settings.mode == Settings.Mode.SUAP) {
            for (int x = 0; x < ROWS; x++) {
                for (int y = 0; y < COLS; y++) {
                    // Each row has 5 same-parity squares, so rows 0 to 3 give player 1 twenty
                    // pieces and rows 6 to 9 give player 2 twenty. Only STANDARD, SUAP and KAPIT
                    // are handled here.
                    if(x % 2 == y % 2){
                        if (y < 4){
                            this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;

                        }else if (y > 5)
                            pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                        else
                            pieces[x][y] = PieceType.EMPTY_SQUARE;
                    }else{
                        this.pieces[x][y] = PieceType.EMPTY_SQUARE; // skip alternating squares
                    }
                }
            }
        }else if (Settings.mode == Settings.Mode.KAPIT){
            for (int x = 0; x < ROWS; x++) {
                for (int y = 0; y < COLS; y++) {

                    // Every square is used, so two rows of 10 give each side 20 pieces.
                    if (y < 2) {
                        this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                    } else if (y > 7)
                        pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                    else
                        pieces[x][y] = PieceType.EMPTY_SQUARE;
                }
            }

        }


        this.createTable();
    }


    /**
     * Reduces to 5y + 1 - (y%2)/2 + x/2. Example: x=1, y=1 gives 5 + 1 - 0.5 + 0.5 = 6, so the
     * index is 5, the first square after row 0's five.
     */
    @Override
    public int getPositionValue(int x, int y) {

        // Numbers the playable squares column by column, starting at 0
        float val = (y*10)+x-(((float)x/2)+((y*10)-(2-(y%2)))/2f);

        return Math.round(val)-1;
    }


}
