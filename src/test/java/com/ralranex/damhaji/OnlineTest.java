/*
 * Drives the online mode of a running headless game: each test opens an online board, checks that
 * the board layer itself was registered as the service's real-time listener, then calls the
 * listener methods on the layer directly as if the opponent had sent moves, left or asked for a
 * restart. Opponent moves come in the opponent's coordinates and land mirrored on this board, at
 * (7 - row, 7 - col). What this side sends out is checked on the broadcast mock, and the board is
 * checked through the position and piece helpers.
 */
package com.ralranex.damhaji;

import com.ralranex.damhaji.interfaces.RealTimeGameListener;
import com.ralranex.damhaji.world.WorldGameLayer;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

public class OnlineTest extends HeadlessGame {
    /** Opens an online game and returns the board layer that GameManager handed to the service. */
    private static WorldGameLayer openOnlineGame(boolean playerFirst) throws Exception {
        settings(Settings.GameType.ONLINE, playerFirst);
        WorldGameLayer layer = openGame();
        // The captured listener must be the very layer returned, so that calling methods on the
        // layer stands in for the service's callbacks.
        ArgumentCaptor<RealTimeGameListener> joined = ArgumentCaptor.forClass(RealTimeGameListener.class);
        verify(online).setRealTimeGameListener(joined.capture());
        assertSame(layer, joined.getValue());
        return layer;
    }

    /** The opponent's move, in the opponent's coordinates, waited for on this board. */
    private static void opponent(WorldGameLayer layer, int fromRow, int fromCol, int toRow, int toCol) throws Exception {
        ArrayList<Move> moves = new ArrayList<Move>();
        moves.add(new Move(fromRow, fromCol, toRow, toCol));
        onRender(() -> {
            layer.opponentMove(moves);
            return null;
        });
        // Mirrored arrival: an opponent move to (3,3) is waited for at (4,4), until a
        // PLAYER_2_NORMAL piece rests there.
        waitForPiece(layer, 7 - toRow, 7 - toCol, PieceType.PLAYER_2_NORMAL);
    }

    @Test
    public void opponentMoveArrivesMirroredAndIsPlayed() throws Exception {
        WorldGameLayer layer = openOnlineGame(false);
        opponent(layer, 2, 2, 3, 3);
        // The opponent's (2,2) is (5,5) here, so that square must be empty once the move is
        // played; the player's own move after it shows the turn came back.
        assertNull(onRender(() -> piece(layer, 5, 5)));
        play(layer, 2, 2, 3, 3);
    }

    @Test
    public void captureChainIsBroadcastOnceWhenItEnds() throws Exception {
        WorldGameLayer layer = openOnlineGame(true);
        play(layer, 0, 2, 1, 3);
        opponent(layer, 6, 2, 5, 3);
        play(layer, 1, 1, 0, 2);
        opponent(layer, 7, 1, 6, 2);
        play(layer, 0, 0, 1, 1);
        // After the three mirrored opponent moves, its men stand on (3,3) and (1,5) and (0,6) is
        // free, which sets up a two-hop capture from (4,2).
        opponent(layer, 5, 3, 4, 4);
        play(layer, 4, 2, 2, 4);
        // After the first hop only the three single moves have gone out, so a hop is not sent
        // while the chain can continue.
        verify(broadcast, times(3)).broadcastMove(any());
        tap(layer, 0, 6);
        waitForPiece(layer, 0, 6, PieceType.PLAYER_1_NORMAL);

        @SuppressWarnings("unchecked")
        ArgumentCaptor<ArrayList<Move>> sent = ArgumentCaptor.forClass(ArrayList.class);
        // The fourth broadcast is the whole chain, and getValue returns the list from that last
        // call.
        verify(broadcast, times(4)).broadcastMove(sent.capture());
        ArrayList<Move> chain = sent.getValue();
        assertEquals(2, chain.size());
        assertEquals(4, chain.get(0).fromRow);
        assertEquals(2, chain.get(1).fromRow);
        assertEquals(0, chain.get(1).toRow);
        assertEquals(6, chain.get(1).toCol);
        // Both jumped men, on (3,3) and (1,5), are gone once the chain ends.
        assertTrue(onRender(() -> piece(layer, 3, 3) == null && piece(layer, 1, 5) == null));
    }

    @Test
    public void opponentLeavingIsAnAbandonBeforeTheFirstMove() throws Exception {
        WorldGameLayer layer = openOnlineGame(true);
        // With no move made yet, the opponent leaving is reported as abandoning the match.
        onRender(() -> {
            layer.onOpponentLeft();
            return null;
        });
        waitFor(() -> find(layer.getStage().getRoot(), "Your opponent abandoned the match.") != null);

        // A second online game, where a move is made first, so the same event is reported as
        // leaving.
        WorldGameLayer next = openOnlineGame(true);
        play(next, 2, 2, 3, 3);
        onRender(() -> {
            next.onOpponentLeft();
            return null;
        });
        waitFor(() -> find(next.getStage().getRoot(), "Your opponent left the match.") != null);
    }

    @Test
    public void restartIsRequestedAndAcceptedBeforeTheBoardResets() throws Exception {
        WorldGameLayer layer = openOnlineGame(true);
        String start = onRender(() -> position(layer));
        play(layer, 2, 2, 3, 3);
        String moved = onRender(() -> position(layer));
        onRender(() -> {
            layer.showDialog(DialogType.NEW_GAME);
            return null;
        });
        // Confirming a new game online only sends a request; the half-second wait below gives any
        // reset time to show before the position is checked as unchanged.
        press(layer, "Yes");
        verify(broadcast).broadcastRequest();
        Thread.sleep(500);
        assertEquals(moved, onRender(() -> position(layer)));
        // Only this call on the layer brings back the start position.
        onRender(() -> {
            layer.updatePieceSpriteAfterResetOnline();
            return null;
        });
        waitFor(() -> position(layer).equals(start));
        Thread.sleep(1200); // the reset takes moves again after one second

        // The other direction: an incoming request is accepted, which broadcasts the acceptance
        // and resets this board without waiting for a reply.
        play(layer, 2, 2, 3, 3);
        onRender(() -> {
            layer.showRequestDialog();
            return null;
        });
        press(layer, "Accept");
        verify(broadcast).broadcastAccept();
        waitFor(() -> position(layer).equals(start));
    }
}
