/*
 * Contract for the move searches: return a move for the side that isMax selects.
 */
package com.ralranex.damhaji;

public interface Algorithm {
	public Move getBestMove(boolean isMax);
}
