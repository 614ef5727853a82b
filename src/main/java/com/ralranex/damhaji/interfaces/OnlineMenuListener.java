package com.ralranex.damhaji.interfaces;

/**
 * The platform's online service, as the game sees it.
 */
public interface OnlineMenuListener {
    void setOpponentReady(boolean isReady);

    String getOpponentDisplayName();

    /**
     * Hands the service the board layer that receives the opponent's messages.
     */
    void setRealTimeGameListener(RealTimeGameListener realTimeGameListener);
}
