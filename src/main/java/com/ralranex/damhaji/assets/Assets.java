/*
 * The game's images, atlas regions, animations, font, sounds and UI skin are loaded and held in
 * static fields that the rest of the game reads directly. loadAll is the entry point: it disposes
 * whatever an earlier load made, then fills the fields in a fixed order. Full-screen backgrounds
 * come from separate image files, and most other graphics are cut from one texture atlas. The
 * atlas and the skin are created on first use through getAtlas and getSkin, so loadButtons and
 * loadAnimations need no separate atlas step.
 */
package com.ralranex.damhaji.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.moribitotech.mtx.asset.AbstractAssets;
import com.moribitotech.mtx.interfaces.IAssets;
import com.moribitotech.mtx.settings.AppSettings;

public class Assets extends AbstractAssets implements IAssets {

    final static String FILE_IMAGE_ATLAS = "gfx/atlas.pack";
    private final static String FILE_UI_SKIN = "skin/uiskin.json";
	
	//main menu
	public static TextureRegion mMainmenu;
	public static TextureRegion mGameboard_8;
	public static TextureRegion mGameboard_10;
	public static TextureRegion mGameboard_12;
	public static TextureRegion mOptions;
    public static TextureRegion playerFirst;
    public static TextureRegion androidFirst;
    public static TextureRegion mSoundOn;
    public static TextureRegion mSoundOff;
	public static TextureRegion mUndoCounterBack;
    public static TextureRegion mTipImage;
    public static TextureRegion mImgProfileBack;
    public static TextureRegion mInvitationButton;
	public static TextureRegion mRecord;
	public static TextureRegion mChat;
	public static TextureRegion mBack;
	public static TextureRegion mUndo;
	public static TextureRegion mReset;
    public static TextureRegion mInfoButton;
    public static TextureRegion mCloseButton;

	//main menu buttons
	public static TextureRegion mOneplayer_button;
	public static TextureRegion mTwoplayer_button;
	public static TextureRegion mOnline_button;
	public static TextureRegion mRank_button;
	public static TextureRegion mRemoveAds_button;	
	public static TextureRegion mFb_button;
	public static TextureRegion mTwitter_button;
	public static TextureRegion mStart_button;
	public static TextureRegion mMenu_button;

    public static TextureRegion mQuickMatchButton;
    public static TextureRegion mInviteMatchButton;
	
	//in game
    public static Animation loseEmoji;
    public static Animation winEmoji;
	
	/**
	 * The two-dimensional region arrays come from TextureRegion.split and are indexed by tile row,
	 * then column.
	 */
	public static TextureRegion[][] player_back;
	public static TextureRegion[][] players;

    //embedding fonts
	public static BitmapFont font;

	//embedding sounds
    public static Sound chatFx;
	public static Sound moveFx;
    public static Sound clickFx;

    public static TextureRegion[][] piece_red;
	public static TextureRegion[][] piece_green;

    //==============================================================
    public static TextureAtlas imageAtlas;
    public static Skin skin;

    /**
     * Each call creates a new Texture from an internal asset file, and that texture must be
     * disposed by whoever keeps it.
     */
    public static Texture loadTexture (String file) {
        return new Texture(Gdx.files.internal(file));
    }

    //=============================================================
    public static TextureAtlas getAtlas(){
        // The atlas is built lazily. Once releaseResources clears it, the next call loads it again
        // from disk.
        if(imageAtlas == null)
            imageAtlas = new TextureAtlas(Gdx.files.internal(FILE_IMAGE_ATLAS));
        return imageAtlas;
    }

    //============================================================================
    @Override
    public Skin getSkin() {
        // A skin built here gets neither the linear filter nor the font scale that loadSkin
        // applies, and loadSkin then skips its setup because a skin already exists. loadAll gets a
        // fully set-up skin because releaseResources sets skin to null before loadSkin runs.
        if (skin == null) {
            skin = new Skin (Gdx.files.internal(FILE_UI_SKIN));
        }
        return skin;
    }

    //==============================================================
    @Override
    public void loadAll() {
        // Release must come first, and the order after it matters. loadButtons and loadAnimations
        // rebuild the atlas through getAtlas, and loadSkin builds a skin only because release left
        // it null.
        releaseResources();
        loadImages();
        loadButtons();
        loadFonts();
        loadAnimations();
        loadSkin();
        loadSoundsAndMusics();
    }

    //============================================================================
    private static void releaseResources() {
        // What an earlier loadAll made is disposed first, so a second load leaks nothing.
        if (mMainmenu != null) {
            // loadImages sets mMainmenu, so a non-null value marks a previous load. These five
            // regions each own a texture made by loadTexture, while regions cut from the atlas are
            // freed when the atlas is disposed below.
            for (TextureRegion image : new TextureRegion[]{mMainmenu, mGameboard_8, mGameboard_10, mGameboard_12, mOptions})
                image.getTexture().dispose();
            font.dispose();
            moveFx.dispose();
            clickFx.dispose();
            chatFx.dispose();
        }
        if (skin != null) skin.dispose();
        if (imageAtlas != null) imageAtlas.dispose();
        // Clearing both lets getAtlas and loadSkin create fresh ones. Until the reload finishes,
        // the region fields cut from the atlas still point at disposed textures.
        skin = null;
        imageAtlas = null;
    }

    //==============================================================
    @Override
    public void loadImages() {
        // menu image
        mMainmenu = new TextureRegion(loadTexture ("gfx/main-menu.jpg"), 0, 0, 480, 800);
        // Each background comes from its own image file as a 480 by 800 region from the top-left
        // corner, and releaseResources disposes each of these textures on the next loadAll.
        mGameboard_8 = new TextureRegion(loadTexture ("gfx/board-8.jpg"), 0, 0, 480, 800);
        mGameboard_10 = new TextureRegion(loadTexture ("gfx/board-10.jpg"), 0, 0, 480, 800);
        mGameboard_12 = new TextureRegion(loadTexture ("gfx/board-12.jpg"), 0, 0, 480, 800);
        mOptions = new TextureRegion(loadTexture ("gfx/options.jpg"), 0, 0, 480, 800);
		// Linear filtering smooths these full-screen images when they are drawn at a size other
		// than their own.
		mMainmenu.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		mOptions.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		mGameboard_8.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		mGameboard_10.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		mGameboard_12.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    //==============================================================
    public void loadButtons(){

        //main menu
		mOneplayer_button = getAtlas().findRegion("one-player-button");
		mTwoplayer_button = getAtlas().findRegion("two-player-button");
        mOnline_button = getAtlas().findRegion("online-button");
		mRank_button = getAtlas().findRegion("small-button-rank");
		mRemoveAds_button = getAtlas().findRegion("small-button-ads");
		mFb_button = getAtlas().findRegion("small-button-facebook");
        mTwitter_button = getAtlas().findRegion("small-button-twitter");
		mStart_button = getAtlas().findRegion("start-button");
		mMenu_button = getAtlas().findRegion("menu-button");
        mQuickMatchButton = getAtlas().findRegion("quick-match");
        mInviteMatchButton = getAtlas().findRegion("invite-friend");
        mInvitationButton = getAtlas().findRegion("see-invitation");
        mImgProfileBack = getAtlas().findRegion("img-profile-back");
        mTipImage = getAtlas().findRegion("tip");
		mUndoCounterBack = getAtlas().findRegion("count-back");
		mRecord = getAtlas().findRegion("misc-record");
		mChat = getAtlas().findRegion("misc-chat");
		mBack = getAtlas().findRegion("misc-back");
		mUndo = getAtlas().findRegion("misc-undo");
		mReset = getAtlas().findRegion("misc-reset");
        // findRegion returns null for a name the atlas lacks, so a missing name makes this split
        // throw. Cutting into 64-pixel tiles puts sound-on in tile 0 and sound-off in tile 1 of
        // row 0.
        TextureRegion [][] sound = getAtlas().findRegion("misc-sound").split(64, 64);
        mSoundOn = sound[0][0];
        mSoundOff = sound[0][1];
        // The piece sheets are cut into 48-pixel tiles and kept as a row-by-column grid.
        piece_red = getAtlas().findRegion("piece_red").split(48, 48);
        piece_green = getAtlas().findRegion("piece_green").split(48, 48);
        // This uses the same 64-pixel layout as the sound icons, with playerFirst in tile 0 and
        // androidFirst in tile 1 of row 0.
        TextureRegion [][] whoFirst = getAtlas().findRegion("who-first-two").split(64, 64);
        playerFirst = whoFirst[0][0];
        androidFirst = whoFirst[0][1];
        mInfoButton = getAtlas().findRegion("info-button");
        mCloseButton = getAtlas().findRegion("close");
        player_back = getAtlas().findRegion("player-back").split(100, 100);
        players = getAtlas().findRegion("players").split(64, 64);
    }

    //==============================================================
    @Override
    public void loadFonts() {
        // Passing false leaves the glyphs unflipped, for a y-up coordinate system.
        font = new BitmapFont(Gdx.files.internal("font/JackStory.fnt"), false);
        font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    //==============================================================
    @Override
    public void loadAnimations() {
        TextureRegion strip = getAtlas().findRegion("win");
        TextureRegion [] frames = new TextureRegion[3];
        for(int i = 0; i < 3; i++){
            // The strip holds three equal-width frames side by side. A 300-pixel strip gives
            // frames at x 0, 100 and 200, each 100 wide. Integer division drops any leftover
            // pixels at the right edge.
            frames[i] = new TextureRegion(strip, strip.getRegionWidth() / 3 * i, 0,
                    strip.getRegionWidth() / 3, strip.getRegionHeight());
        }
        // At 0.4 seconds per frame, one pass of the win animation lasts 1.2 seconds.
        winEmoji = new Animation( 0.4f, frames);
        strip = getAtlas().findRegion("lose");
        frames = new TextureRegion[6];
        for(int i = 0; i <6; i++){
            frames[i] = new TextureRegion(strip, strip.getRegionWidth() / 6 * i, 0,
                    strip.getRegionWidth() / 6, strip.getRegionHeight());
        }
        // Six frames at 0.3 seconds each give a 1.8-second lose cycle.
        loseEmoji = new Animation( 0.3f, frames);
    }

    //============================================================================
    @Override
    public void loadSkin() {
        // Setup runs only when no skin exists yet; getSkin describes what happens when one already
        // does.
        if (skin == null) {
            skin = new Skin (Gdx.files.internal(FILE_UI_SKIN));

            skin.getFont("default-font").getRegion().getTexture().setFilter(
                    TextureFilter.Linear, TextureFilter.Linear);

            skin.getFont("default-font").getData().setScale(AppSettings.getWorldSizeRatio());
        }
    }

    //==============================================================
    @Override
    public void loadSoundsAndMusics() {
        // releaseResources disposes these three sounds on the next loadAll.
        moveFx = Gdx.audio.newSound(Gdx.files.internal ("mfx/move.mp3"));
        clickFx = Gdx.audio.newSound(Gdx.files.internal ("mfx/click.mp3"));
        chatFx = Gdx.audio.newSound(Gdx.files.internal ("mfx/chat.wav"));
    }

    /**
     * This override is empty; loadButtons and loadAnimations fetch atlas regions through getAtlas.
     */
    @Override
    public void loadTextureAtlas() {
    }
}
