/*
 * Tests the rules engine directly on Board objects, with no game running: starting layouts for
 * each mode and size, legal-move generation under the forced, greedy and long-move options,
 * performing and undoing moves, crowning, board-level undo through a capture chain, and the three
 * computer searches. Settings is static and the tests change its mode and flags, so setUp calls
 * HeadlessGame.settings before each test. Moves are built and performed on board.pieces by hand,
 * which lets a test check the squares after each step.
 */
package com.ralranex.damhaji;

import org.junit.Before;
import org.junit.Test;

import java.util.LinkedList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest {
    private static final PieceType EMPTY = PieceType.EMPTY_SQUARE;
    private static final PieceType MAN_1 = PieceType.PLAYER_1_NORMAL;
    private static final PieceType MAN_2 = PieceType.PLAYER_2_NORMAL;
    private static final PieceType KING_1 = PieceType.PLAYER_1_KING;

    @Before
    public void setUp() {
        HeadlessGame.settings(Settings.GameType.ONE_PLAYER, true);
    }

    /** An 8 board with no pieces. */
    private static Board emptyBoard() {
        // BoardEight lays out its pieces for the current mode, so every square is overwritten to
        // start blank.
        Board board = new BoardEight();
        for (PieceType[] row : board.pieces) {
            java.util.Arrays.fill(row, EMPTY);
        }
        return board;
    }

    private static boolean has(LinkedList<Move> moves, int fromRow, int fromCol, int toRow, int toCol) {
        for (Move m : moves) {
            if (m.fromRow == fromRow && m.fromCol == fromCol && m.toRow == toRow && m.toCol == toCol) return true;
        }
        return false;
    }

    /**
     * Checks that both sides hold the same number of men and checks the two opposite corners,
     * using ROWS and COLS so that the 10 and 12 boards work the same way.
     */
    private static void assertLayout(Board board, int men, PieceType first, PieceType last) {
        assertEquals(men, board.getTotalPiece(MAN_1));
        assertEquals(men, board.getTotalPiece(MAN_2));
        assertEquals(first, board.pieces[0][0]);
        assertEquals(last, board.pieces[board.ROWS - 1][board.COLS - 1]);
    }

    @Test
    public void boardsLayOutEachOfTheirModes() {
        // Standard layouts give 12, 20 and 30 men a side on the 8, 10 and 12 boards; SUAP keeps
        // the count of 12, KAPIT gives 16, 20 and 24, and BUKIT gives 10, with men on the centre
        // squares (3,3) and (4,4).
        assertLayout(new BoardEight(), 12, MAN_1, MAN_2);
        assertLayout(new BoardTen(), 20, MAN_1, MAN_2);
        assertLayout(new BoardTwelve(), 30, MAN_1, MAN_2);
        Settings.mode = Settings.Mode.SUAP;
        assertLayout(new BoardEight(), 12, MAN_1, MAN_2);
        Settings.mode = Settings.Mode.KAPIT;
        assertLayout(new BoardEight(), 16, MAN_1, MAN_2);
        // Under KAPIT a man stands on (1,0) as well.
        assertEquals(MAN_1, new BoardEight().pieces[1][0]);
        assertLayout(new BoardTen(), 20, MAN_1, MAN_2);
        assertLayout(new BoardTwelve(), 24, MAN_1, MAN_2);
        Settings.mode = Settings.Mode.BUKIT;
        Board bukit = new BoardEight();
        assertLayout(bukit, 10, MAN_1, MAN_2);
        assertEquals(MAN_1, bukit.pieces[3][3]);
        assertEquals(MAN_2, bukit.pieces[4][4]);
    }

    @Test
    public void forceJumpOffersOnlyCapturesAndWithoutItQuietMovesToo() {
        Board board = emptyBoard();
        // The man on (2,2) can take (3,3) by landing on (4,4), so with the forced jump on, the
        // quiet step from (0,0) is left out and exactly one move remains.
        board.pieces[2][2] = MAN_1;
        board.pieces[3][3] = MAN_2;
        board.pieces[0][0] = MAN_1;
        LinkedList<Move> forced = board.getLegalMoves(Turn.PLAYER_1, false);
        assertEquals(1, forced.size());
        assertTrue(forced.get(0).isJump && has(forced, 2, 2, 4, 4));

        // Without the forced jump the capture, the step from (0,0) to (1,1) and the man's step to
        // (1,3) are all offered together.
        Settings.forceJump = false;
        LinkedList<Move> free = board.getLegalMoves(Turn.PLAYER_1, false);
        assertTrue(has(free, 2, 2, 4, 4));
        assertTrue(has(free, 0, 0, 1, 1));
        assertTrue(has(free, 2, 2, 1, 3));
    }

    @Test
    public void greedyJumpKeepsTheKingsCaptures() {
        Board board = emptyBoard();
        // Both the king on (1,1) (over (3,3)) and the man on (5,1) (over (6,2) to (7,3)) can
        // capture.
        board.pieces[1][1] = KING_1;
        board.pieces[3][3] = MAN_2;
        board.pieces[5][1] = MAN_1;
        board.pieces[6][2] = MAN_2;
        assertTrue(has(board.getLegalMoves(Turn.PLAYER_1, false), 5, 1, 7, 3));

        // With greedyJump every remaining move starts from the king's square, so the man's capture
        // is dropped.
        Settings.greedyJump = true;
        LinkedList<Move> moves = board.getLegalMoves(Turn.PLAYER_1, false);
        for (Move m : moves) {
            assertEquals(1, m.fromRow);
            assertEquals(1, m.fromCol);
        }
        assertTrue(has(moves, 1, 1, 4, 4));
    }

    @Test
    public void longKingCaptureLandsBehindTheTakenPieceAndUndoRestoresTheBoard() {
        Board board = emptyBoard();
        // With long moves the king on (0,0) may land on any free square behind (3,3): (4,4),
        // (5,5), (6,6) or (7,7), four moves in all.
        board.pieces[0][0] = KING_1;
        board.pieces[3][3] = MAN_2;
        PieceType[][] before = board.copyBoard();
        LinkedList<Move> moves = board.getLegalMoves(Turn.PLAYER_1, false);
        assertEquals(4, moves.size());
        for (int square = 4; square < 8; square++) {
            assertTrue(has(moves, 0, 0, square, square));
        }

        // Any of the four would do, since the checks below hold for each landing square.
        Move move = moves.get(2);
        move.perform(board.pieces);
        assertEquals(3, move.jumpRow);
        assertEquals(3, move.jumpCol);
        assertEquals(MAN_2, move.eatenPiece);
        // Perform marks the taken square EATEN rather than empty and records where and what was
        // taken; only update turns it into an empty square.
        assertEquals(PieceType.EATEN, board.pieces[3][3]);
        assertEquals(KING_1, board.pieces[move.toRow][move.toCol]);
        move.update(board.pieces);
        assertEquals(EMPTY, board.pieces[3][3]);
        // Undo after update still puts the man back on (3,3), so the board matches its copy
        // exactly.
        move.undo(board.pieces);
        assertArrayEquals(before, board.pieces);
    }

    @Test
    public void chainCannotTakeTheSamePieceTwice() {
        // Without long moves the king hops just one square past each man, which fixes the route
        // around the four men.
        Settings.longMove = false;
        Board board = emptyBoard();
        board.pieces[2][2] = KING_1;
        board.pieces[3][3] = MAN_2;
        board.pieces[5][3] = MAN_2;
        board.pieces[5][1] = MAN_2;
        board.pieces[3][1] = MAN_2;
        Move hop = new Move(2, 2, 4, 4, true);
        hop.perform(board.pieces);
        // The route: (2,2) to (4,4) over (3,3), then to (6,2) over (5,3), to (4,0) over (5,1), and
        // back to (2,2) over (3,1).
        int[][] next = {{6, 2}, {4, 0}, {2, 2}};
        for (int[] square : next) {
            Move found = null;
            // Each search for the next jump is given the last hop performed.
            for (Move m : board.getLegalJumpsFrom(Turn.PLAYER_1, hop, false)) {
                if (m.toRow == square[0] && m.toCol == square[1]) found = m;
            }
            assertNotNull(found);
            found.perform(board.pieces);
            hop = found;
        }
        // Back on (2,2): the man on (3,3) was taken first and must not be taken again.
        assertNull(board.getLegalJumpsFrom(Turn.PLAYER_1, hop, false));
    }

    @Test
    public void menAreCrownedByAStepButUnderPolishRulesNotByACapture() {
        Board board = emptyBoard();
        // The man's step from (2,6) to (3,7) crowns it and sets isJustKing; player 2's man
        // stepping onto (0,0) becomes PLAYER_2_KING.
        board.pieces[2][6] = MAN_1;
        board.pieces[1][1] = MAN_2;
        PieceType[][] before = board.copyBoard();
        Move step = new Move(2, 6, 3, 7);
        step.perform(board.pieces);
        assertEquals(KING_1, board.pieces[3][7]);
        assertTrue(step.isJustKing);
        Move stepTwo = new Move(1, 1, 0, 0);
        stepTwo.perform(board.pieces);
        assertEquals(PieceType.PLAYER_2_KING, board.pieces[0][0]);
        // The two moves are undone in the reverse order to how they were made, which also takes
        // back both crownings.
        stepTwo.undo(board.pieces);
        step.undo(board.pieces);
        assertArrayEquals(before, board.pieces);

        board.pieces[3][7] = EMPTY;
        board.pieces[2][6] = MAN_2;
        board.pieces[1][5] = MAN_1;
        // A capture over (2,6) onto the same square leaves a man while isPolishCheckers is on.
        Move capture = new Move(1, 5, 3, 7, true);
        capture.perform(board.pieces);
        assertEquals(MAN_1, board.pieces[3][7]);
        assertFalse(capture.isJustKing);
        capture.undo(board.pieces);
        // The same Move object, undone and then performed again with Polish rules off, crowns on
        // the capture.
        Settings.isPolishCheckers = false;
        capture.perform(board.pieces);
        assertEquals(KING_1, board.pieces[3][7]);
        assertTrue(capture.isJustKing);
    }

    @Test
    public void boardUndoStepsBackThroughAChain() {
        Board board = emptyBoard();
        board.pieces[2][2] = MAN_1;
        board.pieces[3][3] = MAN_2;
        board.pieces[5][5] = MAN_2;
        PieceType[][] before = board.copyBoard();
        // The two hops of one chain are made one by one; update then clears the taken men.
        board.makeMove(new Move(2, 2, 4, 4, true), false);
        board.makeMove(new Move(4, 4, 6, 6, true), false);
        board.update();
        assertEquals(0, board.getTotalPiece(MAN_2));

        // The first undo takes back the second hop and sets isUndoAgain because a hop of the chain
        // is still left; the second undo returns the starting board; a third finds nothing and
        // returns false.
        assertTrue(board.undo(Turn.PLAYER_1));
        assertTrue(board.isUndoAgain);
        assertTrue(board.undo(Turn.PLAYER_1));
        assertFalse(board.isUndoAgain);
        assertArrayEquals(before, board.pieces);
        assertFalse(board.undo(Turn.PLAYER_1));
    }

    @Test
    public void negamaxPlaysALegalMoveAndTakesAForcedCapture() {
        Board board = new BoardEight();
        PieceType[][] before = board.copyBoard();
        // With true the search picks a PLAYER_2 move, as the legality check shows, and the board
        // must be unchanged afterwards.
        Move move = new Negamax(board).getBestMove(true);
        assertTrue(has(board.getLegalMoves(Turn.PLAYER_2, false), move.fromRow, move.fromCol, move.toRow, move.toCol));
        assertArrayEquals(before, board.pieces);

        // A player 1 man on (4,4) within reach of player 2's men makes a capture the expected
        // answer, and performing it records (4,4) as the jumped square.
        board.pieces[4][4] = MAN_1;
        move = new Negamax(board).getBestMove(true);
        assertTrue(move.isJump);
        move.perform(board.pieces);
        assertEquals(4, move.jumpRow);
        assertEquals(4, move.jumpCol);

        // Either side to move gets the bonus for an opponent without kings.
        Board start = new BoardEight();
        // The starting position scores the same from each side.
        assertEquals(new Oracle().evaluate(start, Turn.PLAYER_2, false), new Oracle().evaluate(start, Turn.PLAYER_1, false));
    }

    @Test
    public void minMaxSearchPlaysTheBestMoveForTheMinimizingSide() {
        // Its man steps out of reach of the opponent's.
        Board board = emptyBoard();
        board.pieces[1][1] = MAN_1;
        board.pieces[3][3] = MAN_2;
        board.pieces[7][5] = MAN_2;
        // With false this search moves player 1's man.
        Move move = new AlfaBetaMinMax(board).getBestMove(false);
        assertEquals(0, move.toRow);
        assertEquals(2, move.toCol);

        // Ahead on material, so every score is negative, its king takes the man.
        board.pieces[7][5] = EMPTY;
        // The man moves to (7,7) and a player 1 king is added on (6,0), whose diagonal reaches the
        // man on (3,3).
        board.pieces[7][7] = MAN_2;
        board.pieces[6][0] = KING_1;
        move = new AlfaBetaMinMax(board).getBestMove(false);
        assertTrue(move.isJump && move.fromRow == 6 && move.fromCol == 0);
    }

    @Test
    public void kapitSearchPlaysALegalMoveForTheSideAsked() {
        // KAPIT mode is set before the board is built, so the layout and the search use its rules.
        Settings.mode = Settings.Mode.KAPIT;
        Board board = new BoardEight();
        Move move = new AlfaBetaKapit(board).getBestMove(true);
        assertEquals(MAN_2, board.pieces[move.fromRow][move.fromCol]);
        assertTrue(has(board.getLegalMoves(Turn.PLAYER_2, false), move.fromRow, move.fromCol, move.toRow, move.toCol));
    }
}
