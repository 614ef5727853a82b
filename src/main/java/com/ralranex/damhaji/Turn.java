/*
 * Names which of the two players is on turn, nothing more.
 */
package com.ralranex.damhaji;

public enum Turn {
    PLAYER_1, PLAYER_2
}
