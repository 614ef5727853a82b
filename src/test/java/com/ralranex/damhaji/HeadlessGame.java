/*
 * Runs the whole game on libGDX's headless backend for tests. GL calls go to a Mockito mock that
 * reports compiled shaders and non-zero handles, and the screen size is fixed at 480x800. start
 * launches one game per test class and waits for the main menu, and stop ends it. Every test step
 * goes through onRender, so it runs on the render thread, and waitFor polls onRender until a
 * condition holds. settings fixes the rules, openGame builds a fresh GameScreen, and tap, play and
 * press drive the 8 board through the stage. piece, position, waitForPiece and find read back what
 * the stage shows.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Timer;
import com.ralranex.damhaji.interfaces.AdsListener;
import com.ralranex.damhaji.interfaces.BroadcastListener;
import com.ralranex.damhaji.interfaces.OnlineMenuListener;
import com.ralranex.damhaji.screens.GameScreen;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.world.WorldGameLayer;
import com.moribitotech.mtx.screen.AbstractScreen;

import java.io.File;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;

/**
 * The game on the headless backend: a GL20 mock, a 480x800 screen, mocked platform listeners, and
 * test steps run on the render thread.
 */
public abstract class HeadlessGame {
    /**
     * Shared by every test in a class. openGame resets them, so recorded calls and stubs count
     * only from the newest game.
     */
    static final OnlineMenuListener online = mock(OnlineMenuListener.class);
    static final BroadcastListener broadcast = mock(BroadcastListener.class);
    static DamHajiGame game;
    private static HeadlessApplication application;

    /** Starts a new game for each test class and waits for its main menu. */
    @BeforeClass
    public static void start() throws Exception {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs/damhaji-tests/";
        // Deletes the saved settings file in that preferences directory, so each test class starts
        // without settings saved by an earlier run.
        new File(System.getProperty("user.home"), config.preferencesDirectory + "damhaji-settings").delete();
        game = new DamHajiGame(online, mock(AdsListener.class), broadcast) {
            @Override
            public void create() {
                // Shaders compile and link, textures get a handle, and the screen is 480x800.
                Gdx.gl = Gdx.gl20 = mock(GL20.class, call -> {
                    String name = call.getMethod().getName();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int status = call.getArgument(1);
                        boolean isDone = status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS;
                        ((IntBuffer) call.getArgument(2)).put(0, isDone ? 1 : 0);
                    }
                    return name.startsWith("glCreate") || name.equals("glGenTexture") ? 1 : RETURNS_DEFAULTS.answer(call);
                });
                // Delegates to the headless Graphics set up by the backend, with only the width
                // and height replaced.
                Gdx.graphics = mock(Graphics.class, delegatesTo(Gdx.graphics));
                doReturn(480).when(Gdx.graphics).getWidth();
                doReturn(800).when(Gdx.graphics).getHeight();
                // The GL and Graphics mocks must be in place before the game's own create runs.
                super.create();
            }
        };
        application = new HeadlessApplication(game, config);
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
    }

    @AfterClass
    public static void stop() throws InterruptedException {
        application.exit();
        // Gives the application thread time to finish after exit before the next test class starts
        // one.
        Thread.sleep(200);
    }

    @SuppressWarnings("unchecked")
    static <T> T onRender(Callable<T> step) throws Exception {
        // Slot 0 holds the step's result and slot 1 anything it threw. The lambda cannot assign
        // locals, so it writes them into the array.
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = step.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        // A step that has not run within 20 seconds fails the test. A throw from the step comes
        // back here as an AssertionError.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        if (result[1] != null) throw new AssertionError(result[1]);
        return (T) result[0];
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each check runs on the render thread. Checks repeat every 50 ms, and the test fails
        // after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (!HeadlessGame.<Boolean>onRender(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Opens a new game screen with the current Settings and returns its board layer. */
    static WorldGameLayer openGame() throws Exception {
        reset(online, broadcast);
        return onRender(() -> {
            // Clears tasks left on the Timer by an earlier game, so none of them fire on the new
            // one.
            Timer.instance().clear();
            AbstractScreen screen = new GameScreen(game, "Game");
            game.setScreen(screen);
            // The GameManager adds the board layer to the stage, so it is found among the
            // top-level actors.
            for (Actor actor : screen.getStage().getActors()) {
                if (actor instanceof WorldGameLayer) return (WorldGameLayer) actor;
            }
            return null;
        });
    }

    /** The visible piece on the square, or null. */
    static PieceSprite piece(WorldGameLayer layer, int row, int col) {
        for (Actor actor : layer.getChildren()) {
            // Hidden sprites are skipped. This leaves the sprites still on the board.
            if (actor instanceof PieceSprite && actor.isVisible()) {
                PieceSprite piece = (PieceSprite) actor;
                if (piece.getRow() == row && piece.getCol() == col) return piece;
            }
        }
        return null;
    }

    /** Where the visible pieces at rest stand, as text. */
    static String position(WorldGameLayer layer) {
        java.util.TreeSet<String> squares = new java.util.TreeSet<String>();
        for (Actor actor : layer.getChildren()) {
            // Sprites still running actions are left out, so only resting pieces count. The
            // TreeSet sorts the entries, giving the same text for the same position, such as "[2,1
            // PLAYER_1_NORMAL, ...]".
            if (actor instanceof PieceSprite && actor.isVisible() && !actor.hasActions()) {
                PieceSprite piece = (PieceSprite) actor;
                squares.add(piece.getRow() + "," + piece.getCol() + " " + piece.getPieceType());
            }
        }
        return squares.toString();
    }

    /** Waits until a piece of the type has landed on the square. */
    static void waitForPiece(WorldGameLayer layer, int row, int col, PieceType type) throws Exception {
        waitFor(() -> {
            PieceSprite piece = piece(layer, row, col);
            // A piece counts as landed once it has no actions left.
            return piece != null && piece.getPieceType() == type && !piece.hasActions();
        });
    }

    /** A tap on a square of the 8 board, through the stage and the board's touch listener. */
    static void tap(WorldGameLayer layer, int row, int col) throws Exception {
        onRender(() -> {
            // The 8 board is 435 units wide, so each square is 54.375 units. Rows run along x from
            // 20, and columns run down y from 189 below the top. For (0, 0): x = round(20 +
            // 27.1875) = 47 and y = round(611 - 27.1875) = 584.
            float square = 435f / 8;
            int x = Math.round(20 + (row + 0.5f) * square);
            int y = Math.round(800 - 189 - (col + 0.5f) * square);
            Stage stage = layer.getStage();
            // Down and up at the same point, in screen coordinates, reach the board's touch
            // listener as a tap does.
            stage.touchDown(x, y, 0, 0);
            stage.touchUp(x, y, 0, 0);
            return null;
        });
    }

    /** A move of the local player, tapped and then waited for. */
    static void play(WorldGameLayer layer, int fromRow, int fromCol, int toRow, int toCol) throws Exception {
        // The type is read before the move. The wait then looks for a resting piece of that same
        // type on the target square.
        PieceType type = onRender(() -> piece(layer, fromRow, fromCol).getPieceType());
        tap(layer, fromRow, fromCol);
        tap(layer, toRow, toCol);
        waitForPiece(layer, toRow, toCol, type);
    }

    /** The actor showing the text, a Label or a TextButton, anywhere on the stage, or null. */
    static Actor find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            // A depth-first search of the actor tree; it returns the first Label or TextButton
            // whose text matches exactly.
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)
                    || actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return actor;
            }
            if (actor instanceof Group) {
                Actor found = find((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the button with the text, as a click does. */
    static void press(WorldGameLayer layer, String text) throws Exception {
        // Waits for the button to appear first, since dialogs can be shown a frame or more later.
        waitFor(() -> find(layer.getStage().getRoot(), text) != null);
        onRender(() -> {
            ((TextButton) find(layer.getStage().getRoot(), text)).toggle();
            return null;
        });
    }

    /** Sets the rules every game test starts from. */
    static void settings(Settings.GameType gameType, boolean playerFirst) {
        // A fixed starting point for every game test: the 8 board that tap's geometry assumes,
        // standard mode, beginner level, forced and long jumps on, greedy jumps and backward moves
        // off, and Polish crowning on.
        Settings.gameType = gameType;
        Settings.playerFirst = playerFirst;
        Settings.mode = Settings.Mode.STANDARD;
        Settings.boardSize = Settings.BoardSize.EIGHT;
        Settings.level = Settings.Level.BEGINNER;
        Settings.forceJump = true;
        Settings.greedyJump = false;
        Settings.longMove = true;
        Settings.backwardMove = false;
        Settings.isPolishCheckers = true;
    }
}
