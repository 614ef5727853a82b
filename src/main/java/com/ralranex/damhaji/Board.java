/*
 * Holds the grid of PieceType values for a diagonal jumping game, maps screen coordinates to
 * squares, and builds the legal moves for either player under the rule switches in the static
 * Settings: long king moves, forced and greedy jumps, backward jumps, and an orthogonal sliding
 * KAPIT mode. getLegalMoves, getLegalJumpsFrom and generateNonQuietMoves fill legalMoves.
 * checkMove, getMove, isMove and getJumpMoves only search that array, so a generator has to run
 * first. makeMove applies a move, appends it to moveHistory and queues it in updateList for update
 * to replay. undo pops moveHistory and sends the move back through makeMove. Subclasses supply
 * createBoard and getPositionValue, and copyBoard picks the subclass from Settings.boardSize.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.Gdx;
import com.moribitotech.mtx.settings.AppSettings;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * Every rule check reads Settings at call time, so a changed setting takes effect on the next
 * generated list without rebuilding the board.
 */
public abstract class Board {
    /**
     * Indexed [row][col], with rows running along the screen x axis and cols along y, as getX and
     * getY show. Player 1 normals advance toward higher cols and promote on col COLS-1; player 2
     * normals advance toward col 0 and promote there.
     */
    public PieceType[][] pieces; //current state of board pieces
    //all available legal moves will be kept in this array
    public Move[] legalMoves;
    /**
     * currentMove is the last move passed to makeMove, whether played or taken back, and
     * selectPiece reads it; currentUndoMove is the last move undo took back.
     */
    public Move currentMove, currentUndoMove;
    /**
     * Set true when getLegalMoves or generateNonQuietMoves finds no move; isGameOver overwrites it
     * with its own answer.
     */
    public boolean gameOver;
    /**
     * Both are 8 after construction; every scan and bounds check below uses these two values.
     */
    public int ROWS, COLS;
    /**
     * Screen geometry in world units, fixed once in the constructor and read by the coordinate
     * conversions.
     */
    public float MARGIN_Y_BOTTOM, BOARD_SIZE_Y, SQUARE_SIZE_Y;
    public float MARGIN_Y_TOP;
    public float BOARD_SIZE_X;
    public float SQUARE_SIZE_X;
    public float MARGIN_X_RIGHT, MARGIN_X_LEFT;
    /**
     * isUndoAgain is set by undo when the next history entry should be undone as well;
     * hasPieceSelected is set by selectPiece and cleared by every makeMove.
     */
    public boolean isUndoAgain, hasPieceSelected;
    /**
     * -1 lies outside every board, so pieceAt reports such a square as PieceType.NULL.
     */
    public int startedRow = -1, startedCol = -1;
    public int targetedRow = -1, targetedCol = -1;
    /**
     * Null until createTable runs; getRandomNumberedTable hands out this same array.
     */
    private long[][] randomNumberedTable;


    public Board() {
        this.COLS = 8;
        this.ROWS = 8;
        // Each margin is a base value scaled by the AppSettings ratio for its axis, so the board
        // keeps its place on screens of other sizes.
        this.MARGIN_X_LEFT = 25 * AppSettings.getWorldPositionXRatio();
        this.MARGIN_X_RIGHT = 20 * AppSettings.getWorldPositionXRatio();
        this.MARGIN_Y_BOTTOM = 194 * AppSettings.getWorldPositionYRatio();
        this.MARGIN_Y_TOP = 175 * AppSettings.getWorldPositionYRatio();
        // The board takes whatever screen space the four margins leave on each axis.
        this.BOARD_SIZE_X = AppSettings.SCREEN_W - MARGIN_X_LEFT - MARGIN_X_RIGHT;
        this.BOARD_SIZE_Y = AppSettings.SCREEN_H - MARGIN_Y_BOTTOM - MARGIN_Y_TOP;
        // Square sizes come from the 8 set just above and are computed once. For example, a board
        // 800 units wide gives 100-unit squares. X is divided by ROWS because rows run along x.
        this.SQUARE_SIZE_X = BOARD_SIZE_X / ROWS;
        this.SQUARE_SIZE_Y = BOARD_SIZE_Y / COLS;

        // A fresh board starts with the game running and no piece selected.
        gameOver = false;
        hasPieceSelected = false;
    }


    /**********************************************************************************************************/
    //turn helpers

    public boolean checkMove(int toRow, int toCol) {
        // Plays the legal move from the selected square (selectedRow, selectedCol) to (toRow,
        // toCol) through makeMove, so it is recorded and queued for animation. It returns false
        // and leaves the board alone when legalMoves is null or holds no such move; the first
        // match in the array wins.
        boolean isMove = false;
        if (legalMoves == null) return isMove;
        for (int idx = 0; idx < legalMoves.length; idx++) {
            // All four coordinates must match, so the touched destination alone cannot pick a move
            // from another piece.
            if (legalMoves[idx].fromRow == selectedRow && legalMoves[idx].fromCol == selectedCol &&
                    legalMoves[idx].toRow == toRow && legalMoves[idx].toCol == toCol) {
                makeMove(legalMoves[idx], false);
                isMove = true;
                break;
            }
        }
        return isMove;
    }

    //list of move that has to do some animation + making move
    public ArrayList<Move> updateList = new ArrayList<Move>();

    //this is for to do animation of move
    public void update() {
        // Hands the grid to each queued move in the order makeMove queued them. The list is then
        // cleared, so the next call starts empty unless makeMove adds more.
        if (updateList.size() == 0) return;
        for (int idx = 0; idx < updateList.size(); idx++) {
            //move the piece visually animation
            Move tempMove = updateList.get(idx);
            //start moving from tempMove.fromRow,tempMove.fromCol to tempMove.toRow,tempMove.toCol
            tempMove.update(pieces);
        }
        updateList.clear();
    }

    //from and to position already available in the param currentMove
    //user perform piece move : move (fromRow, fromCol) to (toRow, toCol)
    public void makeMove(Move move, boolean isUndo) {
        // currentMove is updated on both paths, so after an undo, selectPiece snaps the selection
        // to the undone move's toRow and toCol. The undo path adds nothing to history, since undo
        // has already removed the entry, and it queues nothing for update.
        currentMove = move;
        //remember user move for undo
        if(isUndo == false) {
            // The move enters history before perform runs, so the newest entry is always the one
            // undo pops next.
            moveHistory.add(move);
            move.perform(pieces);
            //adding image animation;
            updateList.add(move);
        } else {
            //undo
            move.undo(pieces);
        }
        // Making or taking back a move ends the selection; the next touch must go through
        // selectPiece again.
        hasPieceSelected = false;
    }

    /**
     * Takes back the newest history entry and returns whether there was one. After undoing a jump,
     * if the entry now on top is also a jump whose eatenPiece equals this one's (compared with
     * ==), isUndoAgain is set so the caller can undo again. For example, with history [A, J1, J2]
     * where J1 and J2 share eatenPiece, undoing J2 sets the flag, and the next call undoes J1 and
     * then looks at A.
     */
    public boolean undo(Turn player) {
        boolean success = false;
        // Cleared first so a true left by an earlier call does not carry over when this call
        // undoes a plain move or finds history empty.
        isUndoAgain = false;
        int size = this.moveHistory.size();
        if (size > 0) {
            Move m = moveHistory.remove(size-1);
            //force to "undo" move, because if currentMove still the same and undo,
            // then the next turn will undo again.
            m.isUndo = true;
            if(m.isJump){
                // Size is read again after the removal, so the peek looks at the entry now on top
                // rather than the one just taken.
                size = this.moveHistory.size();
                if(size > 0){
                    //peek next undo
                    Move pm = this.moveHistory.get(size-1);
                    if(pm.isJump && pm.eatenPiece == m.eatenPiece){
                        isUndoAgain = true;
                    }
                }
            }
            // makeMove with isUndo true calls Move.undo on the grid and sets currentMove to m,
            // without touching history.
            makeMove(m, true);
            currentUndoMove = m;
            success = true;
        }
        return success;
    }

    /**
     * Bounds-checked read of the grid: any off-board square returns PieceType.NULL instead of
     * throwing. Outside KAPIT, squares whose row and col differ in parity also read as NULL, so
     * (2,3) gives NULL while (2,4) gives the stored value. KAPIT uses every square.
     */
    public PieceType pieceAt(int row, int col) {
        if (Settings.mode == Settings.Mode.KAPIT) {
            if (row < 0 || row > ROWS - 1 || col < 0 || col > COLS - 1) return PieceType.NULL;
        } else {
            if (row < 0 || row > ROWS - 1 || col < 0 || col > COLS - 1) return PieceType.NULL;
            // non haji blank square will always be neither odd-odd or even-even
            if (row % 2 != col % 2) return PieceType.NULL;
        }
        return pieces[row][col];
    }

    //fromRow and fromCol that has been selected (touched)
    public int selectedRow = -1, selectedCol = -1;

    /**
     * The touched square is used only while currentMove is null. Once a move has been made, the
     * selection moves to that move's destination, so the piece that just moved stays selected
     * until currentMove is set back to null.
     */
    public void selectPiece(int row, int col) {
        //no move made yet: select the touched square
        if (currentMove == null) {
            selectedRow = row;
            selectedCol = col;
        } else {
            //touch on the piece at "Move" position
            selectedRow = currentMove.toRow;
            selectedCol = currentMove.toCol;
        }
        hasPieceSelected = true;
    }

    //storing the move has been made before, in order to undo
    public ArrayList<Move> moveHistory = new ArrayList<Move>();

    /**
     * Returns true when every square of obj.pieces holds the same PieceType as this grid. At the
     * first difference it logs the position and obj's value through Gdx.app.log and stops.
     */
    public boolean isIdentical(Board obj){
        for (byte c = 0; c < COLS; c++)
            for (byte r = 0; r < ROWS; r++) {
                if(obj.pieces[c][r] != this.pieces[c][r]){
                    Gdx.app.log("piece at",c+":"+r+"-->"+obj.pieces[c][r].toString());
                    return false;
                }
            }
        return true;
    }

    /**
     * Takes x's offset from the left margin as a fraction of the board width and scales it by
     * ROWS. With 100-unit squares, x = MARGIN_X_LEFT + 250 gives 2.5, which becomes row 2.
     * Math.floor runs before the cast, so an x just left of the board gives -1 rather than 0,
     * which pieceAt reads as off-board.
     */
    public int getRow(double x) {
        return (int)Math.floor((x - MARGIN_X_LEFT) / BOARD_SIZE_X * ROWS);
    }
    /**
     * Scales (MARGIN_Y_BOTTOM + y) to col units and subtracts ROWS - margin, where margin is 2 on
     * a TWELVE board and 1 otherwise. On an 8-row board a scaled value of 9.5 gives 9.5 - 7 = 2.5,
     * which floors to col 2.
     */
    public int getCol(double y) {
        int margin = 1;
        if(Settings.boardSize == Settings.BoardSize.TWELVE)
            margin = 2;
        return (int)Math.floor(((MARGIN_Y_BOTTOM + y) / BOARD_SIZE_Y * COLS)- (ROWS-margin));
    }

    /**
     * Same scaling as getRow without the left-margin offset, so it turns a length measured from
     * the board's own edge into whole squares.
     */
    public int getRowCol(double pos) {
        return (int)Math.floor(pos / BOARD_SIZE_X * ROWS);
    }
    /**
     * Inverse of getRow, giving a row's left edge; with 100-unit squares, row 2 starts at
     * MARGIN_X_LEFT + 200.
     */
    public float getX(int row) {
        return row * SQUARE_SIZE_X + MARGIN_X_LEFT;
    }
    /**
     * Bottom edge of a col's square, measured upward from the bottom margin.
     */
    public float getY(int col) {
        return col * SQUARE_SIZE_Y + MARGIN_Y_BOTTOM;
    }

    //check board for current move legal move at current game state
    public LinkedList<Move> getLegalMoves(Turn player, boolean log) {
        // Check all pieces on board for the moves they can make

        PieceType piece;
        // Builds every legal move for player. In the diagonal modes, jumps come first, then the
        // quiet moves unless forceJump is on and a jump exists. KAPIT lists orthogonal slides.
        // When nothing is found it sets gameOver and returns null, not an empty list. With log
        // false the list is returned and legalMoves is left as it was, which is how isGameOver
        // looks ahead without changing what checkMove accepts.
        PieceType kingPiece;
        // Every later test compares squares against these two values, so one scan serves both
        // players; in the long-king scans, any other occupied square counts as the other side.
        if (player == Turn.PLAYER_1) {
            piece = PieceType.PLAYER_1_NORMAL;
            kingPiece = PieceType.PLAYER_1_KING;
        } else {
            piece =  PieceType.PLAYER_2_NORMAL;
            kingPiece =  PieceType.PLAYER_2_KING;
        }

        LinkedList<Move> moves = new LinkedList<Move>();
        // The diagonal rules cover every mode except KAPIT, which is handled in the else branch.
        if (Settings.mode != Settings.Mode.KAPIT){
            for (int row = 0; row < ROWS; row++)
                for (int col = 0; col < COLS; col++){
                    // For a longMove king, each diagonal is walked past empty squares to the first
                    // occupied one. An own piece ends the ray; any other piece makes every empty
                    // square behind it, up to the next occupied square, a landing. For example, a
                    // king at (0,0) with (1,1) empty, an opponent on (2,2), (3,3) and (4,4) empty
                    // and its own piece on (5,5) gets jumps to (3,3) and (4,4).
                    if(Settings.longMove && pieces[row][col] == kingPiece) {
                        int rt;
                        int colt;
                        //lower right
                        for (rt = row + 1, colt = col + 1;
                             rt < ROWS && colt < COLS;
                             rt++, colt++) {
                            //blank square
                            if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            //every empty square behind the other piece is a landing square
                            for (int rr = rt + 1, cc = colt + 1;
                                 rr < ROWS && cc < COLS;
                                 rr++, cc++) {
                                // Landings stop at the first occupied square behind the jumped
                                // piece, and the break after this loop ends the ray, so one long
                                // jump passes over a single piece.
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                            //ends
                            break;
                        }

                        //lower left
                        for (rt = row + 1, colt = col - 1;
                             rt < ROWS && colt >= 0;
                             rt++, colt--) {
                            //blank square
                            if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            //every empty square behind the other piece is a landing square
                            for (int rr = rt + 1, cc = colt - 1;
                                 rr < ROWS && cc >= 0;
                                 rr++, cc--) {
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                            //ends
                            break;
                        }

                        //upper left
                        for (rt = row - 1, colt = col - 1;
                             rt >= 0 && colt >= 0;
                             rt--, colt--) {
                            //blank square
                            if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            //every empty square behind the other piece is a landing square
                            for (int rr = rt - 1, cc = colt - 1;
                                 rr >= 0 && cc >= 0;
                                 rr--, cc--) {
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                            //ends
                            break;
                        }

                        //upper right
                        for (rt = row - 1, colt = col + 1;
                             rt >= 0 && colt < COLS;
                             rt--, colt++) {
                            //blank square
                            if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            //every empty square behind the other piece is a landing square
                            for (int rr = rt - 1, cc = colt + 1;
                                 rr >= 0 && cc < COLS;
                                 rr--, cc++) {
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                            //ends
                            break;
                        }
                    }

                    // Short jumps are checked for normals, and for kings only when longMove is
                    // off, because the long scan above already covered those kings. canJump does
                    // the bounds, empty-landing, opponent and direction checks.
                    if ((pieces[row][col] == kingPiece && (Settings.longMove == false)) || (pieces[row][col] == piece)){
                        // For example, a player 1 normal on (2,2) with a player 2 piece on (3,3)
                        // and (4,4) empty gets a jump to (4,4).
                        if (canJump(player, row, col, row + 1, col + 1, row + 2, col + 2)) {
                            moves.add(new Move(row, col, row + 2, col + 2, true));
                        }

                        if (canJump(player, row, col, row - 1, col + 1, row - 2, col + 2)) {
                            moves.add(new Move(row, col, row - 2, col + 2, true));
                        }
                        if (canJump(player, row, col, row + 1, col - 1, row + 2, col - 2)) {
                            moves.add(new Move(row, col, row + 2, col - 2, true));
                        }
                        if (canJump(player, row, col, row - 1, col - 1, row - 2, col - 2)) {
                            moves.add(new Move(row, col, row - 2, col - 2, true));
                        }
                    }
                }

            // At this point the list holds only jumps. When greedyJump is on and any of them
            // starts on a king square (either colour, read through pieceAt), only those king jumps
            // are kept; otherwise the list is unchanged.
            if(Settings.greedyJump && moves.size() > 0) {
                LinkedList<Move> hajiJumps = new LinkedList<Move>();
                for (Move m : moves){
                    PieceType p = pieceAt(m.fromRow, m.fromCol);
                    if(p == PieceType.PLAYER_1_KING || p == PieceType.PLAYER_2_KING){
                        hajiJumps.add(m);
                    }
                }
                if(hajiJumps.size() > 0)
                    moves = hajiJumps;
            }

            //After jump move, there will be no non jump move. (only for forceJump)
            if(moves.isEmpty() || !Settings.forceJump) {
                // With forceJump off, this pass appends quiet moves after any jumps, so both kinds
                // are offered together. With forceJump on, it runs only when no jump was found.
                for (int row = 0; row < ROWS; row++)
                    for (int col = 0; col < COLS; col++){
                        // A longMove king may slide to every empty square along each diagonal, up
                        // to the first occupied square.
                        if(Settings.longMove && pieces[row][col] == kingPiece) {
                            int rt;
                            int colt;
                            //lower right
                            for (rt = row + 1, colt = col + 1;
                                 rt < ROWS && colt < COLS;
                                 rt++, colt++) {
                                if(pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                    moves.add(new Move(row, col, rt, colt, false));
                                else break;
                            }

                            //lower left
                            for (rt = row + 1, colt = col - 1;
                                 rt < ROWS && colt >= 0;
                                 rt++, colt--) {
                                if(pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                    moves.add(new Move(row, col, rt, colt, false));
                                else break;
                            }

                            //upper left
                            for (rt = row - 1, colt = col - 1;
                                 rt >= 0 && colt >= 0;
                                 rt--, colt--) {
                                if(pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                    moves.add(new Move(row, col, rt, colt, false));
                                else break;
                            }

                            //upper right
                            for (rt = row - 1, colt = col + 1;
                                 rt >= 0 && colt < COLS;
                                 rt--, colt++) {
                                if(pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                    moves.add(new Move(row, col, rt, colt, false));
                                else break;
                            }
                        }


                        // A normal's step onto its promotion col is listed here through
                        // canPromote, because canMove refuses that same step; each forward step
                        // therefore lands in exactly one of the two checks.
                        if(pieces[row][col] == piece){
                            if (canPromote(player, row, col, row + 1, col + 1)) {
                                moves.add(new Move(row, col, row + 1, col + 1, false));
                            }
                            if (canPromote(player, row, col, row - 1, col + 1)) {
                                moves.add(new Move(row, col, row - 1, col + 1, false));
                            }
                            if (canPromote(player, row, col, row + 1, col - 1)) {
                                moves.add(new Move(row, col, row + 1, col - 1, false));
                            }
                            if (canPromote(player, row, col, row - 1, col - 1)) {
                                moves.add(new Move(row, col, row - 1, col - 1, false));
                            }
                        }

                        // Plain one-square diagonal steps for normals, and for kings only when
                        // longMove is off.
                        if ((pieces[row][col] == kingPiece && (Settings.longMove == false)) || (pieces[row][col] == piece)) {
                            if (canMove(player, row, col, row + 1, col + 1)) {
                                moves.add(new Move(row, col, row + 1, col + 1, false));
                            }
                            if (canMove(player, row, col, row - 1, col + 1)) {
                                moves.add(new Move(row, col, row - 1, col + 1, false));
                            }
                            if (canMove(player, row, col, row + 1, col - 1)) {
                                moves.add(new Move(row, col, row + 1, col - 1, false));
                            }
                            if (canMove(player, row, col, row - 1, col - 1)) {
                                moves.add(new Move(row, col, row - 1, col - 1, false));
                            }
                        }
                    }
            }
        } else {
            //single move only
            for (int row = 0; row < ROWS; row++)
                for (int col = 0; col < COLS;col++){
                    // In KAPIT only the player's normal pieces are scanned. Each slides along its
                    // row and col in four directions over empty squares until blocked. KAPIT
                    // canMove only rechecks bounds and emptiness, so every empty square reached is
                    // listed. These moves use the four-argument Move constructor, which takes no
                    // jump flag.
                    if(pieces[row][col] == piece){
                        //right
                        for(int rt = col +1; rt >= col && rt < COLS; rt++){
                            if(pieces[row][rt] == PieceType.EMPTY_SQUARE){
                                //legal move
                                if (canMove(player, row, col, row, rt)) {
                                    moves.add(new Move(row, col, row, rt));
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }
                        //left
                        for(int rt = col - 1; rt <= col && rt >= 0; rt--){
                            if(pieces[row][rt] == PieceType.EMPTY_SQUARE){
                                //legal move
                                if (canMove(player, row, col, row, rt)) {
                                    moves.add(new Move(row, col, row, rt));
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }

                        //up
                        for(int rt = row -1; rt <= row && rt >= 0; rt--){
                            // Up and down vary the row with the col fixed, mirroring the right and
                            // left loops above, which vary the col.
                            if(pieces[rt][col] == PieceType.EMPTY_SQUARE){
                                //legal move
                                if (canMove(player, row, col, rt, col)) {
                                    moves.add(new Move(row, col, rt, col));
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }
                        //down
                        for(int rt = row +1; rt >= row && rt < ROWS; rt++){
                            if(pieces[rt][col] == PieceType.EMPTY_SQUARE){
                                //legal move
                                if (canMove(player, row, col, rt, col)) {
                                    moves.add(new Move(row, col, rt, col));
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }
                        //possible direction generated. let go test another piece//
                    }

                }
        }
        // A null result is how callers such as isGameOver detect that the side cannot move.
        if (moves.isEmpty()) {
            gameOver = true;
            return null;
        } else {
            // Only a logged call replaces legalMoves; it copies the list in order, so array order
            // matches generation order.
            if (log) {
                int size = moves.size();
                this.legalMoves = new Move[size];
                for (int i = 0; i < size; i++) {
                    this.legalMoves[i] = moves.get(i);
                }
            }
        }
        return moves;
    }

    //check and display new move (if any) from a jump move
    public ArrayList<Move> getLegalJumpsFrom(Turn player, Move m, boolean log) {
        // Lists follow-up jumps for the piece that just landed with m. It searches every diagonal
        // except the one leading back toward m's start. When no follow-up exists it returns null
        // and leaves gameOver unchanged; with log true, a non-empty result replaces legalMoves.
        PieceType piece;
        PieceType kingPiece;
        if (player == Turn.PLAYER_1) {
            piece = PieceType.PLAYER_1_NORMAL;
            kingPiece = PieceType.PLAYER_1_KING;
        } else {
            piece =  PieceType.PLAYER_2_NORMAL;
            kingPiece =  PieceType.PLAYER_2_KING;
        }

        //direction the piece came from, which is not searched again
        int direction;
        // Picks the diagonal back toward m's start for the scans below to skip. For example, m
        // from (2,2) to (4,4) raises both row and col, so the way back is row-1, col-1, direction
        // 2, the upper-left ray.
        if(m.toRow > m.fromRow){
            if(m.toCol > m.fromCol){
                //came from upper left
                direction = 2;
            } else {
                //came from upper right
                direction = 3;
            }
        } else {
            if(m.toCol < m.fromCol){
                //came from lower right
                direction = 0;
            } else {
                //came from lower left
                direction = 1;
            }
        }

       // All checks below read pieces at m's destination, so they find nothing unless m has
       // already been applied to the grid.
       int row = m.toRow;
       int col = m.toCol;
        ArrayList<Move> moves = new ArrayList<Move>();
        //check long jump moves of a king
        if(Settings.longMove && pieces[row][col] == kingPiece) {
            int r, c;
            //lower right
            if(direction != 0)
                for (r = row + 1, c = col + 1;
                     r < ROWS && c < COLS;
                     r++, c++) {
                    if(pieces[r][c] == PieceType.EMPTY_SQUARE){
                        //non blocked. continue
                    } else {
                        // Only an occupied square that is neither EATEN nor the mover's own opens
                        // the landing loop; the break that follows closes the ray either way.
                        if(pieces[r][c] != PieceType.EATEN && pieces[r][c] != piece && pieces[r][c] != kingPiece){
                            for (int rr = r + 1, cc = c + 1;
                                 rr < ROWS && cc < COLS;
                                 rr++, cc++) {
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE)break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                        } //dead corner
                        break;
                    }
                }

            //lower left
            if(direction != 1)
                for (r = row + 1, c = col - 1;
                     r < ROWS && c >= 0;
                     r++, c--) {
                    if(pieces[r][c] == PieceType.EMPTY_SQUARE){
                        //non blocked. continue
                    } else {
                        if(pieces[r][c] != PieceType.EATEN && pieces[r][c] != piece && pieces[r][c] != kingPiece){
                            for (int rr = r + 1, cc = c - 1;
                                 rr < ROWS && cc >= 0;
                                 rr++, cc--) {
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE)break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                        }
                        break;
                    }
                }

            //upper left
            if(direction != 2)
                for (r = row - 1, c = col - 1;
                     r >= 0 && c >= 0;
                     r--, c--) {
                    if(pieces[r][c] == PieceType.EMPTY_SQUARE){
                        //non blocked. continue
                    } else {
                        if(pieces[r][c] != PieceType.EATEN && pieces[r][c] != piece && pieces[r][c] != kingPiece){
                            for (int rr = r - 1, cc = c - 1;
                                 rr >= 0 && cc >= 0;
                                 rr--, cc--) {
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE)break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                        }
                        break;
                    }
                }

            //upper right
            if(direction != 3)
                for (r = row - 1, c = col + 1;
                     r >= 0 && c < COLS;
                     r--, c++) {
                    if(pieces[r][c] == PieceType.EMPTY_SQUARE){
                        //non blocked. continue
                    } else {
                        if(pieces[r][c] != PieceType.EATEN && pieces[r][c] != piece && pieces[r][c] != kingPiece){
                            for (int rr = r - 1, cc = c + 1;
                                 rr >= 0 && cc < COLS;
                                 rr--, cc++) {
                                if(pieces[rr][cc] != PieceType.EMPTY_SQUARE)break;
                                moves.add(new Move(row, col, rr, cc, true));
                            }
                        }
                        break;
                    }
                }
        }

        // Short follow-up jumps apply to normals and to kings whatever longMove is, each skipping
        // the way back. canJump accepts only normal or king opponents as the jumped square, so
        // EATEN squares are never jumped.
        if(pieces[row][col] == piece || pieces[row][col] == kingPiece){
            // Direction 0 excludes (+1,+1), 3 excludes (-1,+1), 1 excludes (+1,-1) and 2 excludes
            // (-1,-1), matching the ray names used in the long scan.
            if (direction != 0 && canJump(player, row, col, row + 1, col + 1, row + 2, col + 2)) {
                moves.add(new Move(row, col, row + 2, col + 2, true));
            }
            if (direction != 3 && canJump(player, row, col, row - 1, col + 1, row - 2, col + 2)) {
                moves.add(new Move(row, col, row - 2, col + 2, true));
            }
            if (direction != 1 && canJump(player, row, col, row + 1, col - 1, row + 2, col - 2)) {
                moves.add(new Move(row, col, row + 2, col - 2, true));
            }
            if (direction != 2 && canJump(player, row, col, row - 1, col - 1, row - 2, col - 2)) {
                moves.add(new Move(row, col, row - 2, col - 2, true));
            }
        }

        // Null rather than an empty list, so callers test the result against null to see whether
        // the chain continues.
        if (moves.isEmpty()) {
            moves = null;
        } else {
            if (log) {
                int size = moves.size();
                this.legalMoves = new Move[size];
                for (int i = 0; i < size; i++) {
                    this.legalMoves[i] = moves.get(i);
                }
            }
        }
        return moves;
    }

    /**
     * Lists only jumps and promotion steps, never plain steps or slides. It applies greedyJump
     * like getLegalMoves. Settings.mode is not checked, so the diagonal rules apply in every mode.
     * A non-empty result always replaces legalMoves; an empty one sets gameOver and returns null.
     */
    public LinkedList<Move> generateNonQuietMoves(Turn player) {
        // Check all pieces on board for jump and promotion moves

        PieceType piece;
        PieceType kingPiece;
        if (player == Turn.PLAYER_1) {
            piece = PieceType.PLAYER_1_NORMAL;
            kingPiece = PieceType.PLAYER_1_KING;
        } else {
            piece =  PieceType.PLAYER_2_NORMAL;
            kingPiece =  PieceType.PLAYER_2_KING;
        }

        LinkedList<Move> moves = new LinkedList<Move>();
        for (int row = 0; row < ROWS; row++)
            for (int col = 0; col < COLS; col++){
                // Same long-king ray walk as getLegalMoves: skip empties, stop at an own piece,
                // take every empty square behind the first other piece.
                if(Settings.longMove && pieces[row][col] == kingPiece) {
                    int rt;
                    int colt;
                    //lower right
                    for (rt = row + 1, colt = col + 1;
                         rt < ROWS && colt < COLS;
                         rt++, colt++) {
                        //blank square
                        if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                        //own piece blocks the way
                        if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                            break;
                        }
                        //every empty square behind the other piece is a landing square
                        for (int rr = rt + 1, cc = colt + 1;
                             rr < ROWS && cc < COLS;
                             rr++, cc++) {
                            if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                            moves.add(new Move(row, col, rr, cc, true));
                        }
                        //ends
                        break;
                    }

                    //lower left
                    for (rt = row + 1, colt = col - 1;
                         rt < ROWS && colt >= 0;
                         rt++, colt--) {
                        //blank square
                        if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                        //own piece blocks the way
                        if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                            break;
                        }
                        //every empty square behind the other piece is a landing square
                        for (int rr = rt + 1, cc = colt - 1;
                             rr < ROWS && cc >= 0;
                             rr++, cc--) {
                            if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                            moves.add(new Move(row, col, rr, cc, true));
                        }
                        //ends
                        break;
                    }

                    //upper left
                    for (rt = row - 1, colt = col - 1;
                         rt >= 0 && colt >= 0;
                         rt--, colt--) {
                        //blank square
                        if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                        //own piece blocks the way
                        if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                            break;
                        }
                        //every empty square behind the other piece is a landing square
                        for (int rr = rt - 1, cc = colt - 1;
                             rr >= 0 && cc >= 0;
                             rr--, cc--) {
                            if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                            moves.add(new Move(row, col, rr, cc, true));
                        }
                        //ends
                        break;
                    }

                    //upper right
                    for (rt = row - 1, colt = col + 1;
                         rt >= 0 && colt < COLS;
                         rt--, colt++) {
                        //blank square
                        if(pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                        //own piece blocks the way
                        if(pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                            break;
                        }
                        //every empty square behind the other piece is a landing square
                        for (int rr = rt - 1, cc = colt + 1;
                             rr >= 0 && cc < COLS;
                             rr--, cc++) {
                            if(pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                            moves.add(new Move(row, col, rr, cc, true));
                        }
                        //ends
                        break;
                    }
                }
                // Short jumps for normals, and for kings only when longMove is off, exactly as in
                // getLegalMoves.
                if ((pieces[row][col] == kingPiece && (Settings.longMove == false)) || (pieces[row][col] == piece)){
                    if (canJump(player, row, col, row + 1, col + 1, row + 2, col + 2)) {
                        moves.add(new Move(row, col, row + 2, col + 2, true));
                    }

                    if (canJump(player, row, col, row - 1, col + 1, row - 2, col + 2)) {
                        moves.add(new Move(row, col, row - 2, col + 2, true));
                    }
                    if (canJump(player, row, col, row + 1, col - 1, row + 2, col - 2)) {
                        moves.add(new Move(row, col, row + 2, col - 2, true));
                    }
                    if (canJump(player, row, col, row - 1, col - 1, row - 2, col - 2)) {
                        moves.add(new Move(row, col, row - 2, col - 2, true));
                    }
                }
                // Promotion steps are included here because they change a piece's type, unlike the
                // plain steps left out.
                if(pieces[row][col] == piece){
                    if (canPromote(player, row, col, row + 1, col + 1)) {
                        moves.add(new Move(row, col, row + 1, col + 1, false));
                    }
                    if (canPromote(player, row, col, row - 1, col + 1)) {
                        moves.add(new Move(row, col, row - 1, col + 1, false));
                    }
                    if (canPromote(player, row, col, row + 1, col - 1)) {
                        moves.add(new Move(row, col, row + 1, col - 1, false));
                    }
                    if (canPromote(player, row, col, row - 1, col - 1)) {
                        moves.add(new Move(row, col, row - 1, col - 1, false));
                    }
                }
            }

        // Promotion steps always start on normals, so when a king has a jump, this filter drops
        // every normal's jump and every promotion step.
        if(Settings.greedyJump && moves.size() > 0) {
            LinkedList<Move> hajiJumps = new LinkedList<Move>();
            for (Move m : moves){
                PieceType p = pieceAt(m.fromRow, m.fromCol);
                if(p == PieceType.PLAYER_1_KING || p == PieceType.PLAYER_2_KING){
                    hajiJumps.add(m);
                }
            }
            if(hajiJumps.size() > 0)
                moves = hajiJumps;
        }

        if (moves.isEmpty()) {
            gameOver = true;
            moves = null;
        } else {
            // Copies the list into legalMoves with no log switch, so each non-empty call changes
            // what checkMove and getMove accept.
            int size = moves.size();
            this.legalMoves = new Move[size];
            for (int i = 0; i < size; i++) {
                this.legalMoves[i] = moves.get(i);
            }
        }
        return moves;
    }

    /**
     * Counts moves instead of building them: index 0 holds jumps and index 1 holds non-jump moves,
     * under the same rule switches as getLegalMoves. It applies no greedyJump filtering and counts
     * no promotion steps. With forceJump on and at least one jump, it returns early with index 1
     * at 0. In KAPIT, index 0 stays 0 and every orthogonal slide goes into index 1. It does not
     * touch legalMoves or gameOver.
     */
    public int[] getLegalMovesCount(Turn player, boolean log) {
        // Count jump moves (index 0) and non jump moves (index 1) of all pieces on board

        PieceType piece;
        PieceType kingPiece;
        if (player == Turn.PLAYER_1) {
            piece = PieceType.PLAYER_1_NORMAL;
            kingPiece = PieceType.PLAYER_1_KING;
        } else {
            piece =  PieceType.PLAYER_2_NORMAL;
            kingPiece =  PieceType.PLAYER_2_KING;
        }
        int move[] = new int[2];

        if (Settings.mode != Settings.Mode.KAPIT){
            // Each landing square of a long king jump adds one, using the same ray walk as
            // getLegalMoves.
            if (Settings.longMove) {
                for (int row = 0; row < ROWS; row++)
                    for (int col = 0; col < COLS; col++) {
                        if (pieces[row][col] != kingPiece) continue;
                        int rt;
                        int colt;
                        //lower right
                        for (rt = row + 1, colt = col + 1;
                             rt < ROWS && colt < COLS;
                             rt++, colt++) {
                            //blank square
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if (pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            // For example, an opponent two squares down a diagonal with three
                            // empty squares behind it adds 3 to index 0.
                            for (int rr = rt + 1, cc = colt + 1;
                                 rr < ROWS && cc < COLS;
                                 rr++, cc++) {
                                if (pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                move[0]++;
                            }
                            //ends
                            break;
                        }

                        //lower left
                        for (rt = row + 1, colt = col - 1;
                             rt < ROWS && colt >= 0;
                             rt++, colt--) {
                            //blank square
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if (pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            for (int rr = rt + 1, cc = colt - 1;
                                 rr < ROWS && cc >= 0;
                                 rr++, cc--) {
                                if (pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                move[0]++;
                            }
                            //ends
                            break;
                        }

                        //upper left
                        for (rt = row - 1, colt = col - 1;
                             rt >= 0 && colt >= 0;
                             rt--, colt--) {
                            //blank square
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if (pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            for (int rr = rt - 1, cc = colt - 1;
                                 rr >= 0 && cc >= 0;
                                 rr--, cc--) {
                                if (pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                move[0]++;
                            }
                            //ends
                            break;
                        }

                        //upper right
                        for (rt = row - 1, colt = col + 1;
                             rt >= 0 && colt < COLS;
                             rt--, colt++) {
                            //blank square
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE) continue;
                            //own piece blocks the way
                            if (pieces[rt][colt] == piece || pieces[rt][colt] == kingPiece) {
                                break;
                            }
                            for (int rr = rt - 1, cc = colt + 1;
                                 rr >= 0 && cc < COLS;
                                 rr--, cc++) {
                                if (pieces[rr][cc] != PieceType.EMPTY_SQUARE) break;
                                move[0]++;
                            }
                            //ends
                            break;
                        }
                    }
            }
                // Short jumps are counted for every king when longMove is off, since the long
                // count above already holds them, then for every normal.
                for (int row = 0; row < ROWS; row++)
                    for (int col = 0; col < COLS; col++) {
                        if(pieces[row][col] != kingPiece || Settings.longMove) continue;
                        if (canJump(player, row, col, row + 1, col + 1, row + 2, col + 2))
                            move[0]++;
                        if (canJump(player, row, col, row - 1, col + 1, row - 2, col + 2))
                            move[0]++;
                        if (canJump(player, row, col, row + 1, col - 1, row + 2, col - 2))
                            move[0]++;
                        if (canJump(player, row, col, row - 1, col - 1, row - 2, col - 2))
                            move[0]++;
                    }

                for (int row = 0; row < ROWS; row++)
                    for (int col = 0; col < COLS; col++) {
                        if(pieces[row][col] != piece) continue;
                        if (canJump(player, row, col, row + 1, col + 1, row + 2, col + 2))
                            move[0]++;
                        if (canJump(player, row, col, row - 1, col + 1, row - 2, col + 2))
                            move[0]++;
                        if (canJump(player, row, col, row + 1, col - 1, row + 2, col - 2))
                            move[0]++;
                        if (canJump(player, row, col, row - 1, col - 1, row - 2, col - 2))
                            move[0]++;
                    }

            //After jump move, there will be no non jump move (only for forceJump).
            if(!(move[0] == 0 || Settings.forceJump == false)){
                //jump moves
                return move;
            }
            // Reached when there is no jump or forceJump is off. Each empty square a longMove king
            // can slide to adds one to index 1, stopping at the first occupied square.
            if(Settings.longMove) {
                for (int row = 0; row < ROWS; row++)
                    for (int col = 0; col < COLS; col++) {
                        if (!(pieces[row][col] == kingPiece)) continue;
                        int rt;
                        int colt;
                        //lower right
                        for (rt = row + 1, colt = col + 1;
                             rt < ROWS && colt < COLS;
                             rt++, colt++) {
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                move[1]++;
                            else break;
                        }

                        //lower left
                        for (rt = row + 1, colt = col - 1;
                             rt < ROWS && colt >= 0;
                             rt++, colt--) {
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                move[1]++;
                            else break;
                        }

                        //upper left
                        for (rt = row - 1, colt = col - 1;
                             rt >= 0 && colt >= 0;
                             rt--, colt--) {
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                move[1]++;
                            else break;
                        }

                        //upper right
                        for (rt = row - 1, colt = col + 1;
                             rt >= 0 && colt < COLS;
                             rt--, colt++) {
                            if (pieces[rt][colt] == PieceType.EMPTY_SQUARE)
                                move[1]++;
                            else break;
                        }
                    }
            }

            // Plain steps are counted for every king when longMove is off, then for every normal.
            // canMove refuses a normal's step onto its promotion col, so promotions are in neither
            // count.
            for (int row = 0; row < ROWS; row++)
                for (int col = 0; col < COLS;col++){
                    if(!(pieces[row][col] == kingPiece) || Settings.longMove) continue;
                    if (canMove(player, row, col, row + 1, col + 1))
                        move[1]++;
                    if (canMove(player, row, col, row - 1, col + 1))
                        move[1]++;
                    if (canMove(player, row, col, row + 1, col - 1))
                        move[1]++;
                    if (canMove(player, row, col, row - 1, col - 1))
                        move[1]++;
                }

            for (int row = 0; row < ROWS; row++)
                for (int col = 0; col < COLS;col++){
                    if(!(pieces[row][col] == piece)) continue;
                    if (canMove(player, row, col, row + 1, col + 1))
                        move[1]++;
                    if (canMove(player, row, col, row - 1, col + 1))
                        move[1]++;
                    if (canMove(player, row, col, row + 1, col - 1))
                        move[1]++;
                    if (canMove(player, row, col, row - 1, col - 1))
                        move[1]++;
                }

        } else {
                //single move only
                for (int row = 0; row < ROWS; row++)
                    for (int col = 0; col < COLS; col++) {
                        // KAPIT counting mirrors the KAPIT branch of getLegalMoves: only normals,
                        // four orthogonal directions, stopping at the first occupied square.
                        if (pieces[row][col] != piece) continue;
                        //right
                        for (int rt = col + 1; rt >= col && rt < COLS; rt++) {
                            if (pieces[row][rt] == PieceType.EMPTY_SQUARE) {
                                //legal move
                                if (canMove(player, row, col, row, rt)) {
                                    move[1]++;
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }
                        //left
                        for (int rt = col - 1; rt <= col && rt >= 0; rt--) {
                            if (pieces[row][rt] == PieceType.EMPTY_SQUARE) {
                                //legal move
                                if (canMove(player, row, col, row, rt)) {
                                    move[1]++;
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }

                        //up
                        for (int rt = row - 1; rt <= row && rt >= 0; rt--) {
                            if (pieces[rt][col] == PieceType.EMPTY_SQUARE) {
                                //legal move
                                if (canMove(player, row, col, rt, col)) {
                                    move[1]++;
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }
                        //down
                        for (int rt = row + 1; rt >= row && rt < ROWS; rt++) {
                            if (pieces[rt][col] == PieceType.EMPTY_SQUARE) {
                                //legal move
                                if (canMove(player, row, col, rt, col)) {
                                    move[1]++;
                                }
                            } else {
                                //get blocked. continue next one
                                break;
                            }
                        }
                        //possible direction generated. let go test another piece//
                    }

        }

        // Index 0 stays 0 in KAPIT, because that branch counts nothing as a jump.
        return move;
    }

    /**
     * True when (toRow, toCol) is on the board and empty, the jumped square holds an opponent
     * normal or king, and the direction rule passes. Normals may jump only toward their promotion
     * side (player 1 toCol >= fromCol, player 2 toCol <= fromCol) unless Settings.backwardMove is
     * on; kings may jump any way. The from and over squares get no bounds check, because callers
     * pass an over square midway between an in-range from and to.
     */
    public boolean canJump(Turn player, int fromRow, int fromCol, int overRow, int overCol, int toRow, int toCol) {
        boolean result = false;
        if (toRow >= 0 && toRow < ROWS && toCol >= 0 && toCol < COLS) {
            if (pieces[toRow][toCol] == PieceType.EMPTY_SQUARE) {
                if (player == Turn.PLAYER_1) {
                    //normal piece cannot move backward except king piece
                    if ((Settings.backwardMove || (pieces[fromRow][fromCol] != PieceType.PLAYER_1_NORMAL || toCol >= fromCol)) &&
                            (pieces[overRow][overCol] == PieceType.PLAYER_2_NORMAL || pieces[overRow][overCol] == PieceType.PLAYER_2_KING)) {
                        result = true;
                    }
                } else {
                    //normal piece cannot move backward except king piece
                    if ((Settings.backwardMove || (pieces[fromRow][fromCol] != PieceType.PLAYER_2_NORMAL || toCol <= fromCol)) &&
                            (pieces[overRow][overCol] == PieceType.PLAYER_1_NORMAL || pieces[overRow][overCol] == PieceType.PLAYER_1_KING)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public boolean canMove(Turn player, int fromRow, int fromCol, int toRow, int toCol) {
        boolean result = false;

        if (Settings.mode != Settings.Mode.KAPIT) {
            if (toRow >= 0 && toRow < ROWS && toCol >= 0 && toCol < COLS) {
                if (pieces[toRow][toCol] == PieceType.EMPTY_SQUARE) {
                    if (player == Turn.PLAYER_1) {
                        //normal piece cannot move backward except king piece
                        if ((pieces[fromRow][fromCol] != PieceType.PLAYER_1_NORMAL || toCol >= fromCol) &&
                                (pieces[fromRow][fromCol] != PieceType.PLAYER_1_NORMAL || toCol != COLS - 1) //player 1 normal reaching last Col (COLS-1) is a promotion, see canPromote
                                ) {
                            result = true;
                        }
                    } else {
                        //normal piece cannot move backward except king piece
                        if ((pieces[fromRow][fromCol] != PieceType.PLAYER_2_NORMAL || toCol <= fromCol) &&
                                (pieces[fromRow][fromCol] != PieceType.PLAYER_2_NORMAL || toCol != 0) //player 2 normal reaching first Col (0) is a promotion, see canPromote
                                ) {
                            result = true;
                        }
                    }
                }
            }
        } else {
            // KAPIT checks only bounds and emptiness; the caller's scan supplies the straight-line
            // path and the blocking.
            if (toRow >= 0 && toRow < ROWS && toCol >= 0 && toCol < COLS) {
                if (pieces[toRow][toCol] == PieceType.EMPTY_SQUARE) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * True only outside KAPIT, for an empty in-range target on the player's promotion col that
     * passes the direction rule for normals. It does not check that the from square holds a
     * normal; every call in this class is made only for normal squares. For example, a player 2
     * normal on (5,1) may promote by stepping to (4,0).
     */
    public boolean canPromote(Turn player, int fromRow, int fromCol, int toRow, int toCol) {
        boolean result = false;
        if (Settings.mode != Settings.Mode.KAPIT){
            if (toRow >= 0 && toRow < ROWS && toCol >= 0 && toCol < COLS) {
                if (pieces[toRow][toCol] == PieceType.EMPTY_SQUARE) {
                    if (player == Turn.PLAYER_1) {
                        //normal piece cannot move backward except king piece
                        if ((pieces[fromRow][fromCol] != PieceType.PLAYER_1_NORMAL || toCol >= fromCol) &&
                                (toCol == COLS - 1) //player 1 promotes on last Col (COLS-1)
                                ) {
                            result = true;
                        }
                    } else {
                        //normal piece cannot move backward except king piece
                        if ((pieces[fromRow][fromCol] != PieceType.PLAYER_2_NORMAL || toCol <= fromCol) &&
                                (toCol == 0) //player 2 promotes on first Col (0)
                                ) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Implemented by each size-specific subclass that copyBoard can create.
     */
    public abstract void createBoard();

    /**
     * Per-square value supplied by each subclass.
     */
    public abstract int getPositionValue(int row, int col);

    /**
     * Counts squares holding exactly this PieceType. Kings and normals are separate values, so one
     * player's full count takes two calls; a value absent from the board gives 0.
     */
    int getTotalPiece(PieceType piece) {
        int total = 0;
        for (int x = 0; x < ROWS; x++) {
            for (int y = 0; y < COLS; y++) {
                if (pieces[x][y] == piece) {
                    total += 1;
                }
            }
        }
        return total;
    }

    /**
     * Returns the first entry of legalMoves matching all four coordinates, or null when none
     * matches or legalMoves is null. The stored Move object itself is returned, so flags such as
     * isJump are the ones the generator set.
     */
    public Move getMove(int fromRow, int fromCol, int toRow, int toCol) {
        if (legalMoves == null) return null;
        for (int i = 0; i < legalMoves.length; i++) {
            if(legalMoves[i].fromRow == fromRow && legalMoves[i].fromCol == fromCol && legalMoves[i].toRow == toRow && legalMoves[i].toCol == toCol){
                return legalMoves[i];
            }
        }
        return null;
    }

    /**
     * True when some entry of legalMoves starts at (row, col), whatever its destination; false
     * when legalMoves is null.
     */
    public boolean isMove(int row, int col) {
        if (legalMoves == null) return false;
        for (int i = 0; i < legalMoves.length; i++) {
            if ((legalMoves[i].fromRow == row && legalMoves[i].fromCol == col)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, keeping legalMoves order. It is empty, not null, when
     * legalMoves is null or holds no jump.
     */
    public ArrayList<Move> getJumpMoves() {

        ArrayList<Move> listOfJumpMove = new ArrayList<Move>();
        if (legalMoves == null) return listOfJumpMove;
        for (int i = 0; i < legalMoves.length; i++) {
            if (legalMoves[i].isJump) {
                listOfJumpMove.add(legalMoves[i]);
            }
        }
        return listOfJumpMove;
    }

    /**
     * Fills a table of random 64-bit values sized from the current ROWS and COLS, so it needs the
     * final board size. A new Random is used on every call, so each call replaces the table with
     * new values.
     */
    protected void createTable() {
        Random random = new Random();

        // One slot per half of the squares, seven values each: 8x8 gives 32 slots, 10x10 gives 50
        // and 12x12 gives 72.
        randomNumberedTable = new long[(ROWS * COLS) / 2][7];
        for (int row = 0; row < randomNumberedTable.length; row++) {
            for (int column = 0; column < 7; column++) {
                // BigInteger(64, random) is uniform over 0 to 2^64-1, and longValue keeps the low
                // 64 bits, so entries span the whole signed long range, negatives included.
                randomNumberedTable[row][column] = new BigInteger(64, random).longValue();
            }
        }
    }

    /**
     * Returns the table itself rather than a copy, so writes through it change this board's table.
     */
    public long[][] getRandomNumberedTable() {
        return randomNumberedTable;
    }

    /**
     * Every cell is copied into new arrays, so changing the copy's cells leaves this grid
     * unchanged; the PieceType values themselves are shared.
     */
    PieceType[][] copyBoard() {
        PieceType[][] newGrid = new PieceType[ROWS][COLS];
        for (byte c = 0; c < COLS; c++)
            for (byte r = 0; r < ROWS; r++)
                newGrid[c][r] = this.pieces[c][r];
        return newGrid;
    }

    /**
     * Creates a fresh BoardEight, BoardTen or BoardTwelve as chosen by Settings.boardSize, with
     * TWELVE for any other value, and gives it a cell-by-cell copy of this grid. Only pieces is
     * replaced; every other field keeps whatever the subclass constructor set.
     */
    Board copyBoard(Board board) {
        Board newBoard;
        if (Settings.boardSize == Settings.BoardSize.EIGHT) {
            newBoard = new BoardEight();
        } else if (Settings.boardSize == Settings.BoardSize.TEN) {
            newBoard = new BoardTen();
        } else {
            newBoard = new BoardTwelve();
        }

        PieceType[][] newGrid = new PieceType[ROWS][COLS];

        for (byte c = 0; c < COLS; c++)
            for (byte r = 0; r < ROWS; r++)
                newGrid[c][r] = this.pieces[c][r];
        newBoard.pieces = newGrid;

        return newBoard;
    }

    /**
     * isMax true asks whether player 2 has any legal move, and false asks player 1; log false
     * keeps legalMoves intact. gameOver is set to the result, so a true left by an earlier empty
     * generation is cleared when moves exist.
     */
    boolean isGameOver(boolean isMax) {

        boolean isGameOver = false;
        LinkedList<Move> moves;
        if (isMax) {
            moves = getLegalMoves(Turn.PLAYER_2, false);
        } else {
            moves = getLegalMoves(Turn.PLAYER_1, false);
        }

        if (moves == null) {
            isGameOver = true;
        }
        gameOver = isGameOver;
        return isGameOver;
    }
}
