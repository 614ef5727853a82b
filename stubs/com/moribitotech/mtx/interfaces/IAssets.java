package com.moribitotech.mtx.interfaces;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Stand-in for the helper framework's asset interface: the loading steps a game's assets provide.
 */
public interface IAssets {
    Skin getSkin();

    void loadAll();

    void loadImages();

    void loadFonts();

    void loadAnimations();

    void loadSkin();

    void loadSoundsAndMusics();

    void loadTextureAtlas();
}
