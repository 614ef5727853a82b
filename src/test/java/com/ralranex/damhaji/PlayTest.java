/*
 * Plays local games on a running headless game through the board layer: the computer answering,
 * two players alternating, undo, starting a new game, and the win or loss at the end. Some tests
 * build their own position by reaching into the layer's private board with reflection, emptying it
 * and placing a few men before the computer makes its first search. Sprites for squares that were
 * emptied are hidden so that the view matches the board. Taps go to the stage in screen
 * coordinates, and the tests poll until pieces have stopped animating.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.world.WorldGameLayer;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;


public class PlayTest extends HeadlessGame {
    /** Empties the game's board, before the computer's first search. */
    private static Board emptyBoard(WorldGameLayer layer) throws Exception {
        // Read by reflection from the private field named "board"; renaming that field makes
        // getDeclaredField throw NoSuchFieldException and fails every test that uses this helper.
        Field field = WorldGameLayer.class.getDeclaredField("board");
        field.setAccessible(true);
        Board board = (Board) field.get(layer);
        // Each row is filled in place, so the layer keeps working on the same Board object and
        // sees the empty squares.
        for (PieceType[] row : board.pieces) {
            Arrays.fill(row, PieceType.EMPTY_SQUARE);
        }
        return board;
    }

    /** Waits for the computer's first move: one of its men steps down to column 4. */
    private static void waitForComputer(WorldGameLayer layer) throws Exception {
        waitFor(() -> {
            for (Actor actor : layer.getChildren()) {
                // A match needs the sprite to have no running actions, so the computer's piece
                // must have finished sliding, not just started.
                if (actor instanceof PieceSprite && ((PieceSprite) actor).getCol() == 4 && !actor.hasActions()
                        && ((PieceSprite) actor).getPieceType() == PieceType.PLAYER_2_NORMAL) return true;
            }
            return false;
        });
    }

    @Test
    public void computerAnswersThePlayersMove() throws Exception {
        settings(Settings.GameType.ONE_PLAYER, true);
        WorldGameLayer layer = openGame();
        play(layer, 2, 2, 3, 3);
        waitForComputer(layer);
    }

    @Test
    public void turnPassesBetweenTwoPlayers() throws Exception {
        settings(Settings.GameType.TWO_PLAYER, true);
        WorldGameLayer layer = openGame();
        play(layer, 2, 2, 3, 3);
        // The second side's move and the first side's move after it show that the turn passes each
        // way.
        play(layer, 5, 5, 6, 4);
        play(layer, 1, 1, 2, 2);
    }

    @Test
    public void undoBringsBackThePositionBeforeThePlayersMove() throws Exception {
        settings(Settings.GameType.ONE_PLAYER, true);
        WorldGameLayer layer = openGame();
        String start = onRender(() -> position(layer));
        play(layer, 2, 2, 3, 3);
        waitForComputer(layer);
        // Undo takes back both the computer's reply and the player's move; the different move
        // played afterwards shows the player still has the turn.
        onRender(layer::undo);
        waitFor(() -> position(layer).equals(start));
        play(layer, 2, 2, 1, 3);
    }

    @Test
    public void undoWaitsForTheComputersCaptureChainToEnd() throws Exception {
        settings(Settings.GameType.ONE_PLAYER, false);
        WorldGameLayer layer = openGame();
        onRender(() -> {
            // Computer (moving first) on (5,5), player men on (4,4), (2,2) and (0,0): the
            // computer's man can hop (4,4) to (3,3) and then (2,2) to (1,1).
            Board board = emptyBoard(layer);
            board.pieces[5][5] = PieceType.PLAYER_2_NORMAL;
            board.pieces[4][4] = PieceType.PLAYER_1_NORMAL;
            board.pieces[2][2] = PieceType.PLAYER_1_NORMAL;
            board.pieces[0][0] = PieceType.PLAYER_1_NORMAL;
            // Sprites on squares the board now shows as empty are hidden.
            for (Actor actor : layer.getChildren()) {
                if (actor instanceof PieceSprite && board.pieceAt(((PieceSprite) actor).getRow(), ((PieceSprite) actor).getCol()) == PieceType.EMPTY_SQUARE) actor.setVisible(false);
            }
            return null;
        });
        // UNDO is pressed in the pause after the first hop.
        waitFor(() -> {
            // Fires only once the man rests on (3,3) between the two hops.
            PieceSprite hopped = piece(layer, 3, 3);
            if (hopped == null || hopped.hasActions()) return false;
            Stage stage = layer.getStage();
            // Aims at the centre of a region the size of the undo image, placed at stage point
            // (208, 60), converted to screen coordinates because Stage.touchDown and touchUp take
            // screen coordinates.
            Vector2 at = stage.stageToScreenCoordinates(new Vector2(208 + Assets.mUndo.getRegionWidth() / 2f, 60 + Assets.mUndo.getRegionHeight() / 2f));
            stage.touchDown((int) at.x, (int) at.y, 0, 0);
            stage.touchUp((int) at.x, (int) at.y, 0, 0);
            return true;
        });
        // The chain still ends on (1,1) despite the undo, leaving only the player's man on (0,0)
        // and the computer's new piece.
        waitForPiece(layer, 1, 1, PieceType.PLAYER_2_NORMAL);
        assertEquals("[0,0 PLAYER_1_NORMAL, 1,1 PLAYER_2_NORMAL]", onRender(() -> position(layer)));
    }

    @Test
    public void confirmingANewGameResetsTheBoard() throws Exception {
        settings(Settings.GameType.TWO_PLAYER, true);
        WorldGameLayer layer = openGame();
        String start = onRender(() -> position(layer));
        play(layer, 2, 2, 3, 3);
        onRender(() -> {
            layer.showDialog(DialogType.NEW_GAME);
            return null;
        });
        press(layer, "Yes");
        waitFor(() -> position(layer).equals(start));
    }

    /** The computer moves first and takes the player's last man. */
    private static void loseTheLastMan(Settings.Mode mode, String result) throws Exception {
        settings(Settings.GameType.ONE_PLAYER, false);
        Settings.mode = mode;
        WorldGameLayer layer = openGame();
        onRender(() -> {
            Board board = emptyBoard(layer);
            // The computer's man on (5,5) takes the player's only man on (4,4), leaving the player
            // with no piece to move.
            board.pieces[5][5] = PieceType.PLAYER_2_NORMAL;
            board.pieces[4][4] = PieceType.PLAYER_1_NORMAL;
            return null;
        });
        waitFor(() -> find(layer.getStage().getRoot(), result) != null);
    }

    @Test
    public void aSideThatCannotMoveLosesButWinsInSuap() throws Exception {
        loseTheLastMan(Settings.Mode.STANDARD, "You lose!");
        // Under SUAP the same loss of the last man is reported as a win.
        loseTheLastMan(Settings.Mode.SUAP, "You win!");
    }
}
