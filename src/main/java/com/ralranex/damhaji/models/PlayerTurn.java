/*
 * Draws one player's badge from two sheets. The back is picked by isTurn, and the face is picked
 * by isPlayerOne and inset within the back. changeTurn only flips the flag, and the next draw
 * shows it.
 */
package com.ralranex.damhaji.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralranex.damhaji.assets.Assets;

/**
 * A player's badge in the header: the player's face over a back that lights up while on turn.
 */
public class PlayerTurn extends Actor {
    private final boolean isPlayerOne;
    private boolean isTurn;

    public PlayerTurn(float width, float height, boolean isPlayerOne, boolean isTurn) {
        this.isPlayerOne = isPlayerOne;
        this.isTurn = isTurn;
        setSize(width, height);
    }

    public void changeTurn(boolean isTurn) {
        this.isTurn = isTurn;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // The actor's tint and alpha, times the parent's alpha, apply to both layers.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(Assets.player_back[0][isTurn ? 1 : 0], getX(), getY(), getWidth(), getHeight());
        // The inset is 10% of the width on every side. For a 100x100 badge, the face is drawn at
        // (10, 10) with a size of 80x80.
        float inset = getWidth() * 0.1f;
        batch.draw(Assets.players[0][isPlayerOne ? 0 : 1], getX() + inset, getY() + inset,
                getWidth() - 2 * inset, getHeight() - 2 * inset);
    }
}
