/*
 * Lists the dialog kinds: win and loss results, new game, abandon, left, disconnect, and NULL.
 */
package com.ralranex.damhaji;

public enum DialogType {
    YOU_WIN, YOU_LOSE, PLAYER1_WIN, PLAYER2_WIN, NEW_GAME, ABANDON, LEFT, DISCONNECT, NULL
}
