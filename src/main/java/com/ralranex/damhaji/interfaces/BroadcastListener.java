package com.ralranex.damhaji.interfaces;

import com.ralranex.damhaji.Move;

import java.util.ArrayList;

/**
 * Sends the local player's moves and answers to the opponent.
 */
public interface BroadcastListener {
    void broadcastMove(ArrayList<Move> moves);

    void broadcastAccept();

    void broadcastReject();

    void broadcastRequest();
}
