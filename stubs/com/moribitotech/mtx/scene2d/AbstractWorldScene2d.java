package com.moribitotech.mtx.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Stand-in for the helper framework's world layer: a scene2d Group placed and sized at
 * construction.
 */
public abstract class AbstractWorldScene2d extends Group {
    public AbstractWorldScene2d(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }
}
