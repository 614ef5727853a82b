/*
 * Builds the standard-size board and gives each playable square an index. The constructor
 * allocates pieces and then calls createBoard. createBoard resets the game flags, places pieces
 * for the current Settings.mode, and finally calls createTable so the table sees the finished
 * layout. getPositionValue turns an x, y pair into a zero-based index of the playable squares.
 */
package com.ralranex.damhaji;

import java.util.ArrayList;

public class BoardEight extends Board{
    public BoardEight(){
        super();
        // pieces must be allocated before createBoard writes into it.
        pieces = new PieceType[COLS][ROWS];

        createBoard();


    }

    /**
     * Also acts as a reset, clearing gameOver, the selection flag and the move history. Only
     * STANDARD, SUAP, KAPIT and BUKIT are laid out, and any other mode leaves pieces as it was.
     */
    @Override
    public void createBoard(){
        this.gameOver = false;
        this.hasPieceSelected = false;
        this.moveHistory = new ArrayList<Move>();
        if (Settings.mode == Settings.Mode.STANDARD || Settings.mode == Settings.Mode.SUAP) {
            for (int x = 0; x < ROWS; x++) {
                for (int y = 0; y < COLS; y++) {
                    // Only squares where x and y share parity are played. Player 1 gets rows y 0
                    // to 2, player 2 gets rows from 5 up, and rows 3 and 4 stay empty.
                    if(x % 2 == y % 2){
                        if (y < 3){
                            this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;

                        }else if (y > 4)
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

                        // KAPIT uses every square, not one colour only. Rows 0 and 1 hold player
                        // 1, and rows from 6 up hold player 2.
                        if (y < 2) {
                            this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                        } else if (y > 5)
                            pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                        else
                            pieces[x][y] = PieceType.EMPTY_SQUARE;
                    }
                }

        }else if (Settings.mode == Settings.Mode.BUKIT){
            for (int x = 0; x < ROWS; x++) {
                for (int y = 0; y < COLS; y++) {
                    if(x % 2 == y % 2){
                        if (y < 4){
                            // BUKIT stacks each side in a triangle of playable squares. On an
                            // eight-wide board, player 1 holds x = 0,2,4,6 on row 0, then 1,3,5,
                            // then 2,4, then 3 alone.
                            if (y == 0){
                                this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                            }
                            if (y == 1){
                                if (x > 0 && x < 6)
                                    this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                                else
                                    this.pieces[x][y] = PieceType.EMPTY_SQUARE;
                            }
                            if (y == 2){
                                if (x > 1 && x < 5)
                                    this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                                else
                                    this.pieces[x][y] = PieceType.EMPTY_SQUARE;
                            }
                            if (y == 3){
                                if (x > 2 && x < 4)
                                    this.pieces[x][y] = PieceType.PLAYER_1_NORMAL;
                                else
                                    this.pieces[x][y] = PieceType.EMPTY_SQUARE;
                            }


                        }
                        else if (y > 3){
                            // Player 2 mirrors this from the far side: x = 1,3,5,7 on row 7, then
                            // 2,4,6, then 3,5, then 4 on row 4.
                            if (y == 7){
                                this.pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                            }
                            if (y == 6){
                                if (x > 1 && x < 7)
                                    this.pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                                else
                                    this.pieces[x][y] = PieceType.EMPTY_SQUARE;
                            }
                            if (y == 5){
                                if (x > 2 && x < 6)
                                    this.pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                                else
                                    this.pieces[x][y] = PieceType.EMPTY_SQUARE;
                            }
                            if (y == 4){
                                if (x > 3 && x < 5)
                                    this.pieces[x][y] = PieceType.PLAYER_2_NORMAL;
                                else
                                    this.pieces[x][y] = PieceType.EMPTY_SQUARE;
                            }
                        }


                        else
                            pieces[x][y] = PieceType.EMPTY_SQUARE;
                    }else{
                        this.pieces[x][y] = PieceType.EMPTY_SQUARE; // skip alternating squares
                    }
                }
            }

        }


        this.createTable();
    }


    /**
     * The general formula below reduces to 4y + 1 - (y%2)/2 + x/2, which is a whole number on
     * playable squares; subtracting 1 then makes it zero-based. Example: x=3, y=1 gives 4 + 1 -
     * 0.5 + 1.5 = 6, so the index is 5.
     */
    @Override
    public int getPositionValue(int x, int y) {

        float val = 1;

        // Column 1
        if(y == 0){
            // Each y branch gives the same value as the general formula, here x/2 + 1, and that
            // formula then overwrites val for every y.
            val = x-(((float)x/2)-1);
        }

        // Column 2
        else if(y == 1){
            val = (x+8)-(((float)x/2)+3.5f);
        }

        // Column 3
        else if(y == 2){
            val = (y*8+x)-(((float)x/2)+7);
        }

        // Column 4
        else if(y == 3){
            val = (y*8+x)-(((float)x/2)+11.5f);
        }

        // Column 5
        else if (y == 4){
            val = ((y*8)+x)-(((float)x/2)+15);
        }

        // Column 6
        else if (y == 5) {
            val = ((y*8)+x)-(((float)x/2)+19.5f);
        }

        // Column 7
        else if (y == 6) {
            val = ((y*8)+x)-(((float)x/2)+23);
        }

        // Column 8
        else if (y == 7) {
            val = ((y*8)+x)-(((float)x/2)+27.5f);
        }

        // Numbers the playable squares column by column, starting at 0
        val = (y*8)+x-(((float)x/2)+((y*8)-(2-(y%2)))/2f);


        // On a non-playable square val ends in .5 and rounds up. For example, x=1, y=0 gives 1.5,
        // which rounds to 2, so it shares index 1 with x=2.
        return Math.round(val)-1;
    }
}
