/*
 * Holds an online match's chat lines in one dialog on the screen's stage. addChat adds a labelled
 * line and plays the chat sound, and showCreditDialog opens the dialog. Lines build up across
 * showings, because nothing removes them.
 */
package com.ralranex.damhaji.screens.helper;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralranex.damhaji.assets.Assets;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

/**
 * The chat of an online match: each line marked as the player's or the opponent's.
 */
public class ChatDialog extends Dialog {
    private final AbstractScreen screen;

    public ChatDialog(AbstractScreen screen) {
        super("", Assets.skin, "dialog");
        this.screen = screen;
        pad(20 * AppSettings.getWorldSizeRatio());
        button("Close");
        // Enter closes the dialog with a null result, as the Close button does.
        key(Input.Keys.ENTER, null);
    }

    public void addChat(String text, boolean player) {
        // Each line becomes its own left-aligned row, prefixed "You: " or "Opponent: " according
        // to the player flag.
        getContentTable().add(new Label((player ? "You: " : "Opponent: ") + text, Assets.skin)).left().row();
        screen.getGame().getMusicManager().getAudioManager().playSound(Assets.chatFx, 1f);
    }

    public void showCreditDialog() {
        show(screen.getStage());
    }
}
