package com.moribitotech.mtx.settings;

/**
 * Stand-in for the helper framework's screen settings. The layout is drawn for a world of
 * WORLD_W by WORLD_H; the ratios scale it to the screen, and are 1 when the two match.
 */
public class AppSettings {
    public static float SCREEN_W = 480;
    public static float SCREEN_H = 800;
    private static float WORLD_W = 480;
    private static float WORLD_H = 800;
    private static float SIZE_W = 480;
    private static float SIZE_H = 800;

    /**
     * The screen's size, the size that sizes are scaled to, and the world the layout is drawn for.
     */
    public static void setUp(float screenW, float screenH, float sizeW, float sizeH, float worldW, float worldH) {
        SCREEN_W = screenW;
        SCREEN_H = screenH;
        SIZE_W = sizeW;
        SIZE_H = sizeH;
        WORLD_W = worldW;
        WORLD_H = worldH;
    }

    public static float getWorldPositionXRatio() {
        return SCREEN_W / WORLD_W;
    }

    public static float getWorldPositionYRatio() {
        return SCREEN_H / WORLD_H;
    }

    /**
     * One scale for both axes, the smaller one, so that scaled actors keep their shape.
     */
    public static float getWorldSizeRatio() {
        return Math.min(SIZE_W / WORLD_W, SIZE_H / WORLD_H);
    }
}
