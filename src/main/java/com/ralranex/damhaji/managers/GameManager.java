/*
 * Builds the game screen's board layer and its chat dialog, and routes the end of a game. showMenu
 * leaves for the main menu, and online it leaves the match instead. showDialog maps each
 * DialogType to a message, an optional looping emoji and buttons, and a button's result resets the
 * board, asks the opponent for a new game, or calls showMenu. Settings.gameType is read on each
 * call, so online and offline behaviour follows its current value.
 */
package com.ralranex.damhaji.managers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.helper.ChatDialog;
import com.ralranex.damhaji.world.WorldGameLayer;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;

/**
 * Joins the game screen, its board layer and its dialogs. Online, the board layer is handed to
 * the online service.
 */
public class GameManager {
    private final AbstractScreen screen;
    private final WorldGameLayer worldGameLayer;
    private final ChatDialog chatDialog;

    public GameManager(AbstractScreen screen) {
        this.screen = screen;
        // The board layer covers the whole 480x800 world, and it is added to the stage after
        // anything the screen has already put there, so it draws above that.
        worldGameLayer = new WorldGameLayer(this, 0, 0, AppSettings.SCREEN_W, AppSettings.SCREEN_H);
        screen.getStage().addActor(worldGameLayer);
        chatDialog = new ChatDialog(screen);
        // Only an online game hands the board layer to the online service, so the opponent's moves
        // and messages arrive at this layer.
        if (Settings.gameType == Settings.GameType.ONLINE) {
            ((DamHajiGame) screen.getGame()).getOnlineMenuListener().setRealTimeGameListener(worldGameLayer);
        }
    }

    public AbstractScreen getScreen() {
        return screen;
    }

    public ChatDialog getChatDialog() {
        return chatDialog;
    }

    public WorldGameLayer getWorldGameLayer() {
        return worldGameLayer;
    }

    /**
     * Back to the main menu; online, by leaving the match.
     */
    public void showMenu() {
        // Online, the board layer's leaveOnlineMatch is used instead of a screen change here.
        if (Settings.gameType == Settings.GameType.ONLINE) {
            worldGameLayer.leaveOnlineMatch();
        } else {
            screen.getGame().setScreenWithTransition(screen, Actions.fadeOut(0.3f),
                    new MainMenuScreen(screen.getGame(), "MainMenu"), Actions.fadeIn(0.3f), true);
        }
    }

    public void showDialog(final DialogType dialogType) {
        String text;
        Animation emoji = null;
        // Only these eight types get a dialog; any other DialogType returns before anything is
        // shown or added.
        switch (dialogType) {
            case YOU_WIN: text = "You win!"; emoji = Assets.winEmoji; break;
            case YOU_LOSE: text = "You lose!"; emoji = Assets.loseEmoji; break;
            case PLAYER1_WIN: text = "Player 1 wins!"; break;
            case PLAYER2_WIN: text = "Player 2 wins!"; break;
            case NEW_GAME: text = "Start a new game?"; break;
            case ABANDON: text = "Your opponent abandoned the match."; break;
            case LEFT: text = "Your opponent left the match."; break;
            case DISCONNECT: text = "The connection was lost."; break;
            default: return;
        }
        // Only YOU_WIN and YOU_LOSE set an emoji, so the image exists only for those two dialogs.
        final Image emojiImage = emoji == null ? null : animatedImage(emoji);
        if (emojiImage != null) {
            // Centred across the width, with its bottom edge at 72% of the screen height. On an
            // 800-high screen that is y = 576.
            emojiImage.setPosition((AppSettings.SCREEN_W - emojiImage.getWidth()) / 2f, AppSettings.SCREEN_H * 0.72f);
            worldGameLayer.addAnimation(emojiImage);
        }
        // Captured once, when the dialog is built, so the buttons and their result use the same
        // online state.
        final boolean isOnline = Settings.gameType == Settings.GameType.ONLINE;
        Dialog dialog = new Dialog("", Assets.skin, "dialog") {
            @Override
            protected void result(Object object) {
                // Whichever button closes the dialog, the emoji goes with it.
                if (emojiImage != null) {
                    emojiImage.remove();
                }
                if ("new".equals(object) && isOnline) {
                    // The opponent's accept resets the board through updatePieceSpriteAfterResetOnline.
                    ((DamHajiGame) screen.getGame()).getBroadcastListener().broadcastRequest();
                } else if ("new".equals(object)) {
                    worldGameLayer.updatePieceSpriteAfterReset();
                } else if ("menu".equals(object)) {
                    showMenu();
                }
            }
        };
        dialog.pad(20 * AppSettings.getWorldSizeRatio());
        dialog.getButtonTable().defaults().size(100 * AppSettings.getWorldSizeRatio(), 40 * AppSettings.getWorldSizeRatio());
        dialog.text(text);
        switch (dialogType) {
            case NEW_GAME:
                dialog.button("Yes", "new");
                // "No" carries an empty result, which matches no branch in result, so the dialog
                // just closes.
                dialog.button("No", "");
                break;
            case ABANDON:
            case LEFT:
            case DISCONNECT:
                dialog.button("Menu", "menu");
                break;
            default:
                // The win and lose dialogs offer "New game" only offline. Online, a new game goes
                // through the request sent from NEW_GAME.
                if (!isOnline) {
                    dialog.button("New game", "new");
                }
                dialog.button("Menu", "menu");
        }
        dialog.show(screen.getStage());
    }

    /**
     * An image that plays the animation over and over.
     */
    private static Image animatedImage(final Animation animation) {
        // One drawable shared with the Image, so swapping its region changes what the image draws.
        // It starts on the first frame.
        final TextureRegionDrawable drawable = new TextureRegionDrawable((TextureRegion) animation.getKeyFrame(0));
        return new Image(drawable) {
            private float stateTime;

            @Override
            public void act(float delta) {
                super.act(delta);
                // stateTime grows by each frame's delta, and getKeyFrame with looping on wraps it
                // around the animation's length, so the frames repeat for as long as the image is
                // on the stage.
                stateTime += delta;
                drawable.setRegion((TextureRegion) animation.getKeyFrame(stateTime, true));
            }
        };
    }
}
