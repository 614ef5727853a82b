/*
 * Checks what a running headless game starts with and keeps between runs: the first screen, the
 * piece images cut from the texture atlas, reloading assets without piling up textures, options
 * that survive a save and load, the premium flag that comes only from a saved purchase, and the
 * text of billing results for each response code.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.graphics.Texture;
import com.game.inapphelper.IabResult;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.screens.MainMenuScreen;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends HeadlessGame {
    @Test
    public void gameStartsOnTheMainMenu() throws Exception {
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        // The first frame of the red piece must come from the same atlas region.
        assertEquals(Assets.getAtlas().findRegion("piece_red").getRegionX(), Assets.piece_red[0][0].getRegionX());

        // Loading again disposes what the first load made.
        int textures = onRender(Texture::getNumManagedTextures);
        onRender(() -> {
            new Assets().loadAll();
            return null;
        });
        assertEquals(textures, (int) onRender(Texture::getNumManagedTextures));
    }

    @Test
    public void optionsSurviveARestartAndOnlyAPurchaseMakesThemPremium() throws Exception {
        onRender(() -> {
            Settings.level = Settings.Level.EXPERT;
            Settings.mode = Settings.Mode.SUAP;
            Settings.boardSize = Settings.BoardSize.TWELVE;
            Settings.forceJump = false;
            Settings.backwardMove = true;
            Settings.soundEnabled = false;
            // isPremium is set before save but reads false after load, so save does not store it.
            Settings.isPremium = true;
            Settings.save();
            Settings.level = Settings.Level.BEGINNER;
            Settings.mode = Settings.Mode.STANDARD;
            Settings.boardSize = Settings.BoardSize.EIGHT;
            Settings.forceJump = true;
            Settings.backwardMove = false;
            Settings.soundEnabled = true;
            Settings.load();
            assertEquals(Settings.Level.EXPERT, Settings.level);
            assertEquals(Settings.Mode.SUAP, Settings.mode);
            assertEquals(Settings.BoardSize.TWELVE, Settings.boardSize);
            assertFalse(Settings.forceJump);
            assertTrue(Settings.backwardMove);
            assertFalse(Settings.soundEnabled);
            assertFalse(Settings.isPremium);

            // Only savePurchase stores the premium flag, which load then restores.
            Settings.savePurchase(true);
            Settings.isPremium = false;
            Settings.load();
            assertTrue(Settings.isPremium);
            // The stored purchase is cleared so that the next start is not premium.
            Settings.savePurchase(false);
            return null;
        });
    }

    @Test
    public void billingResultsReadAsTheirCode() {
        // Code 0 is a success; a blank or null message is replaced by the code's description, a
        // given message gets the description added in brackets, and a code outside the table reads
        // "Unknown".
        assertTrue(new IabResult(0, null).isSuccess());
        assertEquals("0:OK", new IabResult(0, " ").getMessage());
        IabResult failure = new IabResult(7, "Purchase failed");
        assertTrue(failure.isFailure());
        assertEquals("Purchase failed (response: 7:Item Already Owned)", failure.getMessage());
        assertEquals("42:Unknown", new IabResult(42, null).getMessage());
    }
}
