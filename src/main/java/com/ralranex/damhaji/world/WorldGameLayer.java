/*
 * Runs one checkers match on screen, keeping a Board model and a set of PieceSprite actors in step
 * as the local player, the Android AI or an online opponent moves. Touches on an invisible
 * board-sized actor select pieces and request moves. Each accepted move is animated, and its end
 * action calls updatePieceSpriteAfterMove, which either keeps the turn for a further capture or
 * retires captured sprites and calls changeTurn. changeTurn flips the shared turn field, starts
 * the AI in one-player games, restarts the online countdown and ends the game when the new side
 * has no legal move. Undo and reset walk the same sprite lists in reverse, reviving hidden sprites
 * from diedPieceSprites, while flags such as isMoving and isGameOver gate what the touch handlers,
 * scene2d actions and libGDX Timer tasks may do.
 */
package com.ralranex.damhaji.world;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralranex.damhaji.Android;
import com.ralranex.damhaji.Board;
import com.ralranex.damhaji.BoardEight;
import com.ralranex.damhaji.BoardTen;
import com.ralranex.damhaji.BoardTwelve;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.DialogType;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.Oracle;
import com.ralranex.damhaji.PieceSprite;
import com.ralranex.damhaji.PieceType;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Turn;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.interfaces.GameListener;
import com.ralranex.damhaji.interfaces.RealTimeGameListener;
import com.ralranex.damhaji.managers.GameManager;
import com.ralranex.damhaji.models.PlayerTurn;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.helper.ChatDialog;
import com.moribitotech.mtx.scene2d.AbstractWorldScene2d;
import com.moribitotech.mtx.screen.AbstractScreen;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsOrigin;

import java.util.ArrayList;

/**
 * The same instance is passed as this to every PieceSprite and to each Android search, and also
 * receives the online callbacks of RealTimeGameListener.
 */
public class WorldGameLayer extends AbstractWorldScene2d implements GameListener, RealTimeGameListener {
    /**
     * Header turn indicators for the red and green sides; changeTurn and reset always give them
     * opposite states, so exactly one shows as active.
     */
    private PlayerTurn playerOne;
    private PlayerTurn playerTwo;
    /**
     * Holds only sprites still on the board; a captured sprite is hidden and moved to
     * diedPieceSprites instead of being destroyed.
     */
    private ArrayList<PieceSprite> pieceSprites; //a shortcut reference for updating
    /**
     * Captured sprites kept hidden so that undo can revive them by piece type and reset can revert
     * them instead of building new actors.
     */
    private ArrayList<PieceSprite> diedPieceSprites; //a shortcut reference for updating

    /**
     * Gives access to the screen, the game object, dialogs and chat; most UI side effects go
     * through it.
     */
    GameManager gameManager;
    private Board board;
    /**
     * Side to move; set in the constructor, changeTurn, reset and the one-player undo path.
     */
    private Turn turn;
    /**
     * Sprite chosen for the next move; it is shown at its from-scale while selected and dropped
     * back to its to-scale when another piece is chosen.
     */
    private PieceSprite selectedPiece;
    private boolean isGameStarted=false;
    /**
     * Set while a CPU move or undo animation is in flight and cleared once the turn is handed
     * over; read by callers through isUndoNotAllowed().
     */
    private boolean isUndoNotAllowed=false;
    /**
     * True while a piece animation runs; touchDown and undo() refuse to act while it is set, so
     * sprite positions and board.currentMove cannot change mid-animation.
     */
    private boolean isMoving=false;
    private boolean isDialogShow=false;
    /**
     * Stops the per-turn countdown from ticking and decides which dialog onOpponentLeft shows.
     */
    private boolean isGameOver=false;
    /**
     * Only the countdown started by updateReady reads this flag; the one started in changeTurn
     * checks isGameStarted and isGameOver instead.
     */
    private boolean isTimerOn=true;
    /**
     * Seconds left on the online clock; each Timer tick decrements it before display, so a start
     * of 46 first shows 00:45.
     */
    private int interval;
    /**
     * Steps of the local player's current move, one per animated hop, sent together when the chain
     * ends so the opponent receives a multi-capture as one message.
     */
    private ArrayList<Move> mBroadcastMoves =new ArrayList<Move>();
    /**
     * Remaining steps of an opponent chain; the first is played on arrival and each later one is
     * pulled by isHadAnotherJump after the previous hop lands.
     */
    private ArrayList<Move> mReceivedMoves =new ArrayList<Move>();
    /**
     * Profile dialog widgets, rebuilt on every showOnlineProfileDialog call.
     */
    Image img;
    /**
     * Opponent picture kept from setOpponentImage; a null image leaves the earlier one in place.
     */
    TextureRegion imgTexture;
    /**
     * Invisible actor covering the board that receives every board touch.
     */
    Actor touchArea;
    Label timer;
    Label nameLbl;
    Label rankLbl;
    Label levelLbl;
    /**
     * Set when an Android search starts and cleared when cpuMove delivers its result.
     */
    boolean isThinking=false;
    /**
     * Opponent rank and level for the profile dialog, replaced by setOpponentRank and
     * setOpponentLevel.
     */
    String rankStr="Ranking: -";
    String levelStr="Level: Rookie";
    Oracle oracle;



    /**
     * Kept in a field so the dialog's own result handler can hide it.
     */
    Dialog dialogProfile;
    /**
     * Order matters: turn is set before updateReady reads it, the board and touch area are added
     * before the header so the header is drawn over them, and updateReady(false) prepares the
     * first move without starting an online clock.
     */
    public WorldGameLayer(final GameManager gameManager, float x, float y, float width, float height) {
        super(x, y, width, height);
        oracle=new Oracle();
        this.gameManager=gameManager;
        this.turn=Settings.playerFirst?Turn.PLAYER_1:Turn.PLAYER_2;
        setupBoard();
        setupHeader();
        updateReady(false);
    }

    /**
     * Lays out one header row of piece icon, indicator, optional info button, vs, optional info
     * button, indicator and piece icon; the info buttons and the countdown label appear only in
     * online games.
     */
    private void setupHeader(){
        //Header
        Table header=new Table();
        // Player one starts active when Settings.playerFirst is set, player two otherwise.
        playerOne=new PlayerTurn(80,80,true, Settings.playerFirst);
        playerTwo=new PlayerTurn(80,80,false,!Settings.playerFirst);

        Image firstPlayerPiece=new Image(Assets.piece_red[0][0]);
        Image secondPlayerPiece=new Image(Assets.piece_green[0][0]);
        Label versus=new Label("vs",Assets.skin);
        Image infoPlayer=new Image(Assets.mInfoButton);
        infoPlayer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showOnlineProfileDialog(true);
            }
        });
        Image infoOpponent=new Image(Assets.mInfoButton);
        infoOpponent.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showOnlineProfileDialog(false);
            }
        });
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER,firstPlayerPiece,secondPlayerPiece,versus);

        // Every size is multiplied by the world size ratio so the header scales with the screen;
        // at ratio 1.5 the piece icons are 60 units and the indicators 120.
        header.add(firstPlayerPiece).size(AppSettings.getWorldSizeRatio()*40,AppSettings.getWorldSizeRatio()*40).center();
        header.add(playerOne).size(AppSettings.getWorldSizeRatio()*80,AppSettings.getWorldSizeRatio()*80).center();
        if(Settings.gameType==Settings.GameType.ONLINE){
            header.add(infoPlayer).size(AppSettings.getWorldSizeRatio()*32,AppSettings.getWorldSizeRatio()*32).center();
        }
        header.add(versus).align(Align.center).pad(5*AppSettings.getWorldSizeRatio());
        if(Settings.gameType==Settings.GameType.ONLINE){
            header.add(infoOpponent).size(AppSettings.getWorldSizeRatio()*32,AppSettings.getWorldSizeRatio()*32).center();
        }
        header.add(playerTwo).size(AppSettings.getWorldSizeRatio()*80,AppSettings.getWorldSizeRatio()*80).center();
        header.add(secondPlayerPiece).size(AppSettings.getWorldSizeRatio()*40,AppSettings.getWorldSizeRatio()*40).center();
        // Places the header at the horizontal centre, 100 scaled units below the top of the
        // screen.
        header.setPosition(AppSettings.SCREEN_W/2f,AppSettings.SCREEN_H-100*AppSettings.getWorldSizeRatio());
        addActor(header);

        //Timer
        timer=new Label("00:45",Assets.skin);
        // Starts hidden; the changeTurn Timer task makes it visible on its first tick once play
        // has started, and updateReady shows it directly.
        timer.setPosition(15*AppSettings.getWorldSizeRatio(),AppSettings.SCREEN_H-115*AppSettings.getWorldSizeRatio());
        timer.setVisible(false);
        // Only online games add the label; other modes never reach the code that updates it.
        if(Settings.gameType==Settings.GameType.ONLINE){
            addActor(timer);
        }
    }

    /**
     * Does nothing when no visible sprite stands on the square, leaving any earlier selection in
     * place.
     */
    private void setSelectedPiece(int row,int col){
        PieceSprite pieceSprite=getPieceSprite(row,col);
        if(pieceSprite!=null){
            selectedPiece=pieceSprite;
            selectedPiece.setScale(selectedPiece.getFromScale());
        }
    }

    /**
     * Linear scan for the visible sprite on a square, returning the first match or null; hidden
     * sprites are skipped, so a captured piece cannot be picked.
     */
    private PieceSprite getPieceSprite(int row,int col){
        PieceSprite pieceSprite;
        PieceSprite pieceSpriteR=null;
        for(int i=0;i<pieceSprites.size();i++){
            pieceSprite=pieceSprites.get(i);
            if(pieceSprite.isVisible() && pieceSprite.getRow()==row && pieceSprite.getCol()==col){
                pieceSpriteR=pieceSprite;
                break;
            }
        }
        return pieceSpriteR;
    }
    /**
     * Returns the first captured sprite of exactly this type, or null, so a king square is only
     * refilled by a captured king and a normal square by a normal piece.
     */
    private PieceSprite getDiedPieceSprite(PieceType pieceType){
        PieceSprite pieceSprite;
        PieceSprite pieceSpriteR=null;
        for(int i=0;i<diedPieceSprites.size();i++){
            pieceSprite=diedPieceSprites.get(i);
            if(pieceSprite.getPieceType()==pieceType){
                pieceSpriteR=pieceSprite;
                break;
            }
        }
        return pieceSpriteR;
    }

    /**
     * Builds the model for the chosen size, creates one sprite for each occupied square, and
     * finally adds the touch actor that drives all human input.
     */
    void setupBoard(){
        if(Settings.boardSize== Settings.BoardSize.EIGHT){
            board=new BoardEight();
        }
        else if(Settings.boardSize==Settings.BoardSize.TEN){
            board=new BoardTen();
        }
        else if(Settings.boardSize==Settings.BoardSize.TWELVE){
            board=new BoardTwelve();
        }
        // Both lists start fresh; every sprite created here starts in pieceSprites.
        pieceSprites=new ArrayList<PieceSprite>();
        diedPieceSprites=new ArrayList<PieceSprite>();
        PieceSprite pieceSprite;
        int row,col;
        // Rows map to x and columns to y throughout: board.getX takes the row, board.getY the
        // column, and touches convert x to row and y to column.
        for(row=0;row<board.ROWS;row++){
            for(col=0;col<board.COLS;col++){
                PieceType pieceType=board.pieceAt(row,col);
                // EMPTY_SQUARE and NULL squares match no case and get no sprite.
                switch (pieceType){
                    // Each case differs only in colour and type; ten- and twelve-square boards
                    // shrink pieces to 0.9 and 0.75 of full scale, while eight keeps the default.
                    case PLAYER_1_NORMAL:
                        pieceSprite=new PieceSprite(this,row,col,board.getX(row),board.getY(col),pieceType,Assets.piece_red);
                        UtilsOrigin.setActorOrigin(pieceSprite, UtilsOrigin.Origin.CENTER);
                        pieceSprite.setRow(row);
                        pieceSprite.setCol(col);
                        if(Settings.boardSize== Settings.BoardSize.TEN){
                            pieceSprite.setScale(0.9f);
                        }
                        if(Settings.boardSize== Settings.BoardSize.TWELVE){
                            pieceSprite.setScale(0.75f);
                        }
                        addActor(pieceSprite);
                        pieceSprites.add(pieceSprite);
                        break;
                    case PLAYER_1_KING:
                        // Kings are created from the normal type and then switched with
                        // setPieceType, the same call updatePieceSpriteAfterMove uses when a piece
                        // is crowned.
                        pieceSprite=new PieceSprite(this,row,col,board.getX(row),board.getY(col),PieceType.PLAYER_1_NORMAL,Assets.piece_red);
                        UtilsOrigin.setActorOrigin(pieceSprite, UtilsOrigin.Origin.CENTER);
                        pieceSprite.setRow(row);
                        pieceSprite.setCol(col);
                        pieceSprite.setPieceType(pieceType);
                        if(Settings.boardSize== Settings.BoardSize.TEN){
                            pieceSprite.setScale(0.9f);
                        }
                        if(Settings.boardSize== Settings.BoardSize.TWELVE){
                            pieceSprite.setScale(0.75f);
                        }                        addActor(pieceSprite);
                        pieceSprites.add(pieceSprite);
                        break;
                    case PLAYER_2_KING:
                        pieceSprite=new PieceSprite(this,row,col,board.getX(row),board.getY(col),PieceType.PLAYER_2_NORMAL,Assets.piece_green);
                        UtilsOrigin.setActorOrigin(pieceSprite, UtilsOrigin.Origin.CENTER);
                        pieceSprite.setRow(row);
                        pieceSprite.setCol(col);
                        pieceSprite.setPieceType(pieceType);
                        if(Settings.boardSize== Settings.BoardSize.TEN){
                            pieceSprite.setScale(0.9f);
                        }
                        if(Settings.boardSize== Settings.BoardSize.TWELVE){
                            pieceSprite.setScale(0.75f);
                        }
                        addActor(pieceSprite);
                        pieceSprites.add(pieceSprite);
                        break;
                    case PLAYER_2_NORMAL:
                        pieceSprite=new PieceSprite(this,row,col,board.getX(row),board.getY(col),pieceType,Assets.piece_green);
                        UtilsOrigin.setActorOrigin(pieceSprite, UtilsOrigin.Origin.CENTER);
                        pieceSprite.setRow(row);
                        pieceSprite.setCol(col);
                        if(Settings.boardSize== Settings.BoardSize.TEN){
                            pieceSprite.setScale(0.9f);
                        }
                        if(Settings.boardSize== Settings.BoardSize.TWELVE){
                            pieceSprite.setScale(0.75f);
                        }
                        addActor(pieceSprite);
                        pieceSprites.add(pieceSprite);
                        break;

                }
            }
        }
        // Sized to the board times the world size ratio and placed at (20, 189) scaled by the x
        // and y position ratios; it is added after every piece sprite.
        touchArea=new Actor();
        touchArea.setSize(board.BOARD_SIZE_X*AppSettings.getWorldSizeRatio(),board.BOARD_SIZE_Y*AppSettings.getWorldSizeRatio());
        touchArea.setPosition(AppSettings.getWorldPositionXRatio()*20,AppSettings.getWorldPositionYRatio()*189);
        touchArea.addListener(new InputListener(){
            // Returning true claims the touch so touchUp is delivered; returning false drops it.
            // Taps on empty squares return true, which is how the second tap of
            // tap-piece-then-tap-square reaches touchUp.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // During any animation the touch is refused, and returning false also keeps
                // touchUp from firing.
                if(isMoving){
                    return false;
                }
                // The local x and y of the touch are turned into the row and column under the
                // finger.
                int row=board.getRowCol(x);
                int col=board.getRowCol(y);
                PieceType pieceType=board.pieceAt(row,col);
                if(pieceType!=PieceType.EMPTY_SQUARE && pieceType!=PieceType.NULL && !isMoving){

                    // isJumpCompleted is not a pure check: with a further capture pending it
                    // reselects the capturing piece through isHadAnotherJump.
                    if(isJumpCompleted()){
                        // A piece the side to move may play becomes the selection: the old one
                        // shrinks back and both the board and the sprite record the new one.
                        if(board.isMove(row, col))
                        {
                            if(selectedPiece!=null){
                                selectedPiece.setScale(selectedPiece.getToScale());
                            }
                            board.selectPiece(row, col);
                            setSelectedPiece(row, col);
                            return true;
                        }
                    }
                    else{
                        // Mid-chain, any tap on a piece only shakes the piece that must keep
                        // capturing: two cycles of +5, -10, +5 scaled units along x at 0.1 s each,
                        // 0.6 s in all, ending where it began.
                        selectedPiece.setScale(selectedPiece.getFromScale());
                        selectedPiece.addAction(Actions.repeat(2,Actions.sequence(Actions.moveBy(5f*AppSettings.getWorldSizeRatio(),0,0.1f),Actions.moveBy(-10f*AppSettings.getWorldSizeRatio(),0,0.1f),Actions.moveBy(5f*AppSettings.getWorldSizeRatio(),0,0.1f))));
                        ((DamHajiGame)gameManager.getScreen().getGame()).getAdsListener().makeToast("You must complete the jump !",0);
                        return true;
                    }

                    // Reached when the tapped piece cannot move; with force jump on and captures
                    // available, every piece that can capture is shaken to show the required
                    // choice.
                    ArrayList<Move> listJump=board.getJumpMoves();
                    // The toast is shown only on Android, while the shake below runs on every
                    // platform.
                    if(Settings.forceJump && Gdx.app.getType() == Application.ApplicationType.Android && !listJump.isEmpty()){
                        ((DamHajiGame)gameManager.getScreen().getGame()).getAdsListener().makeToast("Force Jump is enabled! You must capture.",0);
                    }
                    if(Settings.forceJump && !listJump.isEmpty()){
                        for(int i=0;i<listJump.size();i++){
                            Move m=listJump.get(i);
                            PieceSprite p=getPieceSprite(m.fromRow,m.fromCol);
                            if(p!=null){
                                p.addAction(Actions.repeat(2,Actions.sequence(Actions.moveBy(5f*AppSettings.getWorldSizeRatio(),0,0.1f),Actions.moveBy(-10f*AppSettings.getWorldSizeRatio(),0,0.1f),Actions.moveBy(5f*AppSettings.getWorldSizeRatio(),0,0.1f))));
                            }
                        }
                    }
                    // false ends the gesture here, so no touchUp follows a tap on a piece that
                    // cannot move.
                    return false;
                }
                // Empty or off-board squares claim the touch so touchUp can try a move there.
                return true;
            }



            // Performs the move when the finger lifts on an empty square while the board holds a
            // selection; a drag from the piece and a separate second tap both end here.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                final int row=board.getRowCol(x);
                final int col=board.getRowCol(y);
                PieceType pieceType=board.pieceAt(row,col);
                if(pieceType==PieceType.EMPTY_SQUARE && board.hasPieceSelected ){

                    // checkMove must leave the accepted move in board.currentMove, since the slide
                    // duration and the broadcast list both read it right after.
                    if(board.checkMove(row,col)){
                        if(!isGameStarted){
                            isGameStarted=true;
                        }

                        // The piece is raised and shown at the CPU lift scale while it slides;
                        // isMoving blocks further input until the end action runs.
                        selectedPiece.setZIndex(500);
                        selectedPiece.setScale(selectedPiece.getFromScaleCPU());
                        isMoving=true;
                        // The slide time comes from Utility.getMotionDuration over the move's from
                        // and to squares.
                        float dt=Utility.getMotionDuration(board.currentMove.fromRow,board.currentMove.toRow,board.currentMove.fromCol,board.currentMove.toCol);
                        // The custom Action returns true, so it runs once and completes the
                        // sequence.
                        selectedPiece.addAction(Actions.sequence(Actions.moveTo(board.getX(row),board.getY(col),dt,Interpolation.sineOut),new Action() {
                            @Override
                            public boolean act(float delta) {
                                // Sprite row and column change only when the slide ends, so during
                                // it getPieceSprite still finds the piece on its starting square.
                                isMoving=false;
                                selectedPiece.setZIndex(0);
                                selectedPiece.setScale(selectedPiece.getToScale());
                                selectedPiece.setRow(row);
                                selectedPiece.setCol(col);
                                // Each hop is recorded here; updatePieceSpriteAfterMove sends the
                                // collected list once the chain is over.
                                mBroadcastMoves.add(board.currentMove);
                                updatePieceSpriteAfterMove(selectedPiece,row,col);
                                gameManager.getScreen().getGame().getMusicManager().getAudioManager().playSound(Assets.moveFx,1f);
                                return true;
                            }
                        }));
                    }
                    else{
                        // A rejected target only produces a toast on Android; the selection stays
                        // as it was.
                        if(Gdx.app.getType() == Application.ApplicationType.Android){
                            ((DamHajiGame)gameManager.getScreen().getGame()).getAdsListener().makeToast("Opps! illegal move!",0);
                        }

                    }
                }
            }
        });
        touchArea.setZIndex(1000);
        addActor(touchArea);
    }

    /**
     * Animates a move that callers in this class have already applied with board.makeMove, and
     * routes the landing through updatePieceSpriteAfterMove like a human move. Unlike the touch
     * path, row and column change before the slide, so lookups during it find the piece on its
     * target square. If no sprite stands on the from-square nothing is animated.
     */
    @Override
    public void cpuMove(Move bestMove) {
        isThinking=false;
        final PieceSprite pieceSprite=getPieceSprite(bestMove.fromRow,bestMove.fromCol);
        if(pieceSprite!=null){
            // Undo stays refused until updatePieceSpriteAfterMove hands the turn on.
            isUndoNotAllowed=true;
            pieceSprite.setRow(bestMove.toRow);
            pieceSprite.setCol(bestMove.toCol);
            pieceSprite.setZIndex(500);
            pieceSprite.setScale(pieceSprite.getFromScaleCPU());
            isMoving=true;
            float dt=Utility.getMotionDuration(bestMove.fromRow,bestMove.toRow,bestMove.fromCol,bestMove.toCol);
            pieceSprite.addAction(Actions.sequence(Actions.moveTo(board.getX(bestMove.toRow), board.getY(bestMove.toCol), dt, Interpolation.sineOut),Actions.after(new Action() {
                @Override
                public boolean act(float delta) {
                    isMoving=false;
                    if(selectedPiece!=null){
                        selectedPiece.setZIndex(0);
                    }
                    pieceSprite.setScale(pieceSprite.getToScale());
                    updatePieceSpriteAfterMove(pieceSprite,bestMove.toRow,bestMove.toCol);
                    gameManager.getScreen().getGame().getMusicManager().getAudioManager().playSound(Assets.moveFx,1f);
                    return true;
                }
            })));
        }


    }

    /**
     * Passes play to the other side, prepares that side (AI search or legal-move list, plus the
     * online clock), updates the header and schedules the end of the game when the new side has no
     * legal move.
     */
    private void changeTurn(){
        if(turn==Turn.PLAYER_1){
            turn=Turn.PLAYER_2;
            // In one-player games player two is the AI: a new Android search starts and its result
            // comes back through cpuMove.
            if(Settings.gameType== Settings.GameType.ONE_PLAYER){
                isThinking=true;
                new Android(this,board).start();
                if(!isGameStarted){
                    isGameStarted=true;
                }
            }
            else if(Settings.gameType==Settings.GameType.TWO_PLAYER){
                // In two-player and online games player two's legal moves are computed; the final
                // else covers the online case.
                board.getLegalMoves(turn,true);

            }
            else{
                board.getLegalMoves(turn,true);
            }
        }
        else{
            // Player one is a human in all three modes, so each branch only computes its legal
            // moves.
            turn=Turn.PLAYER_1;
            if(Settings.gameType== Settings.GameType.ONE_PLAYER){
                board.getLegalMoves(turn,true);
            }
            else if(Settings.gameType==Settings.GameType.TWO_PLAYER){
                board.getLegalMoves(turn,true);
            }
            else if(Settings.gameType==Settings.GameType.ONLINE){
                board.getLegalMoves(turn,true);
            }

        }
        if(Settings.gameType==Settings.GameType.ONLINE){
            // Player one starts from 45, so its first tick shows 00:44; player two starts from 46
            // and first shows 00:45.
            interval=turn==Turn.PLAYER_1?45:46;
            // The label sits 15 scaled units from the left edge on player one's turn and the same
            // distance from the right edge on player two's, using the label's current width.
            if(turn==Turn.PLAYER_1){
                timer.setPosition(AppSettings.getWorldSizeRatio()*15,AppSettings.SCREEN_H-AppSettings.getWorldSizeRatio()*115);
                timer.invalidate();
            }
            else{
                timer.setPosition(AppSettings.SCREEN_W-AppSettings.getWorldSizeRatio()*15-timer.getWidth(),AppSettings.SCREEN_H-AppSettings.getWorldSizeRatio()*115);
                timer.invalidate();
            }
            // Clearing the shared libGDX Timer cancels the previous turn's countdown, and with it
            // any other task still pending on that Timer.
            Timer.instance().clear();
            // Fires at once and then every second. With interval 10 a tick shows 00:09, since
            // values under 10 get a leading zero; at 0 the side to move loses on time.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // Before the first move and after the game ends the label is hidden and the
                    // count does not advance.
                    if(isGameStarted && !isGameOver){
                        if(!timer.isVisible()){
                            timer.setVisible(true);
                        }

                        interval--;
                        if(interval<10){
                            timer.setText("00:0"+interval);
                        }
                        else{
                            timer.setText("00:"+interval);
                        }

                        // On time out turn still names the side that ran out, and updateGameOver
                        // treats that side as the one unable to move.
                        if(interval==0){
                            isTimerOn=false;
                            isGameOver=true;
                            ((DamHajiGame)gameManager.getScreen().getGame()).getOnlineMenuListener().setOpponentReady(false);
                            updateGameOver();
                            this.cancel();
                        }
                    }
                    else{
                        timer.setVisible(false);
                    }
                }
            }, 0, 1);

        }



        // isTurn is true exactly when player one is to move, and player two's indicator gets the
        // opposite value.
        boolean isTurn=true;
        if(turn==Turn.PLAYER_1){
            isTurn=true;
        }
        else{
            isTurn=false;
        }
        playerOne.changeTurn(isTurn);
        playerTwo.changeTurn(isTurn ? false : true);

        // The finished move is cleared so isHadAnotherJump sees no pending jump for the new side.
        board.currentMove=null;
        // A null move list means the new side cannot move, which ends the game; the result is
        // applied 0.3 s later through the Timer.
        if(board.getLegalMoves(turn,false)==null){
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    isGameOver=true;
                    isTimerOn=false;
                    // The online listener is told the opponent is not ready whenever the app runs
                    // on Android, whatever the game type.
                    if(Gdx.app.getType() == Application.ApplicationType.Android){
                        ((DamHajiGame)gameManager.getScreen().getGame()).getOnlineMenuListener().setOpponentReady(false);
                    }
                    updateGameOver();
                }
            }, 0.3f);
        }
    }


    /**
     * Called when any piece finishes sliding. The sprite takes the board's type on its square, so
     * a crowning shows at once. If the same piece can capture again the turn is kept and nothing
     * else changes; otherwise the board is updated, sprites on squares now empty are retired, the
     * local chain is broadcast online, and changeTurn passes play.
     */
    @Override
    public void updatePieceSpriteAfterMove(PieceSprite movingPieceSprite, int row, int col) {
        movingPieceSprite.setPieceType(board.pieceAt(row,col));
        boolean isAndroidMove=false;
        // A player-two piece moved outside two-player mode belongs to the AI or the online
        // opponent, so its follow-up capture is played automatically instead of waiting for a tap.
        if(movingPieceSprite.getPieceType()==PieceType.PLAYER_2_NORMAL || movingPieceSprite.getPieceType()==PieceType.PLAYER_2_KING){
           if(Settings.gameType!=Settings.GameType.TWO_PLAYER){
                isAndroidMove=true;
           }
        }

        isMoving=false;
        // isAndroidMove is passed as isAutoMove, which decides whether the next hop is played
        // automatically or by reselecting the piece for a human.
        if(!isHadAnotherJump(row,col,isAndroidMove)){
            board.update();
            int r,c;
            // Every empty square is checked, so each captured sprite is hidden and moved to
            // diedPieceSprites; a square with no visible sprite yields null and is skipped.
            for(r=0;r<board.ROWS;r++){
                for(c=0;c<board.COLS;c++){
                    PieceType pieceType=board.pieceAt(r,c);
                    if(pieceType==PieceType.EMPTY_SQUARE){
                        PieceSprite pieceSprite=getPieceSprite(r,c);
                        if(pieceSprite!=null){
                            pieceSprite.setVisible(false);
                            pieceSprites.remove(pieceSprite);
                            diedPieceSprites.add(pieceSprite);
                        }
                    }
                }
            }
            // isHadAnotherJump may have just crowned the piece in board.pieces when a Polish chain
            // ended, so its type is read again.
            if(Settings.isPolishCheckers){
                if(movingPieceSprite!=null){
                    movingPieceSprite.setPieceType(board.pieceAt(row,col));
                }
            }

            // Only the local player's steps are sent: turn is still PLAYER_1 here because
            // changeTurn runs afterwards. A double capture adds two moves in touchUp and both go
            // out in one broadcastMove call.
            if(Settings.gameType==Settings.GameType.ONLINE && mBroadcastMoves.size()>0 && turn==Turn.PLAYER_1){
                ((DamHajiGame)gameManager.getScreen().getGame()).getBroadcastListener().broadcastMove(mBroadcastMoves);
                // A fresh list is made instead of clearing, so the list just handed to
                // broadcastMove is left as sent.
                mBroadcastMoves=new ArrayList<Move>();
            }

            changeTurn();


            // Cleared only after changeTurn, so undo stays refused while a CPU or undo animation
            // is being settled.
            isUndoNotAllowed=false;


        }
    }

    /**
     * Decides whether the piece that just landed on row/col must capture again, looking only when
     * board.currentMove is a jump that neither just crowned a piece nor is an undo. Without a
     * further jump it may crown the piece under Polish rules. With one, a human is reselected on
     * that piece, the AI plays its next step after 0.2 s, and an online opponent's next queued
     * step is replayed after 0.2 s.
     */
    private boolean isHadAnotherJump(int row,int col,boolean isAutoMove){
        boolean jumped=false;
        if(board.currentMove!=null && board.currentMove.isJump && !board.currentMove.isJustKing && !board.currentMove.isUndo){
            ArrayList<Move> moves=board.getLegalJumpsFrom(turn,board.currentMove,true);
            if(moves==null){
                if(Settings.isPolishCheckers){
                    // Here Polish crowning is applied when a capture chain ends: player two crowns
                    // on column 0 and player one on the last column, for example column 7 on an
                    // eight-square board.
                    if(col==0 && board.pieces[row][col]==PieceType.PLAYER_2_NORMAL){
                        board.pieces[row][col]=PieceType.PLAYER_2_KING;
                        board.currentMove.isJustKing=true;
                    }
                    if(col==board.COLS-1 && board.pieces[row][col]==PieceType.PLAYER_1_NORMAL){
                        board.pieces[row][col]=PieceType.PLAYER_1_KING;
                        board.currentMove.isJustKing=true;
                    }
                }

            }
            else if(!isAutoMove){
                // A human continues with the first listed jump's piece selected, so the next tap
                // on an empty square can complete the next hop.
                Move m=moves.get(0);
                board.selectPiece(m.fromRow,m.fromCol);
                setSelectedPiece(row,col);
            }
            else if(Settings.gameType== Settings.GameType.ONE_PLAYER){
                // The AI's planned chain is carried in listOfJump: the next step is taken off the
                // front and given the rest of the list so the following hop can continue it.
                if(!board.currentMove.listOfJump.isEmpty()){
                    addAction(Actions.sequence(Actions.delay(0.2f),Actions.after(new Action() {
                        @Override
                        public boolean act(float delta) {
                            Move m=board.currentMove.listOfJump.remove(0);
                            m.listOfJump=board.currentMove.listOfJump;
                            board.makeMove(m,false);
                            cpuMove(m);
                            return true;
                        }
                    })));
                }
                else{
                    // Without a plan, the first jump returned for the current move is played.
                    addAction(Actions.sequence(Actions.delay(0.2f),Actions.after(new Action() {
                        @Override
                        public boolean act(float delta) {
                            Move m=moves.get(0);
                            board.makeMove(m,false);
                            cpuMove(m);
                            return true;
                        }
                    })));
                }
            }
            else if(Settings.gameType==Settings.GameType.ONLINE){
                addAction(Actions.sequence(Actions.delay(0.2f),Actions.after(new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Plays the next step of the opponent chain that opponentMove(ArrayList)
                        // queued.
                        Move m=mReceivedMoves.remove(0);
                        if(m!=null){
                            opponentMove(m.fromRow,m.fromCol,m.toRow,m.toCol);
                        }
                        return true;
                    }
                })));
            }

            // Only a further jump keeps the turn; a chain that has ended lets it pass.
            jumped=moves!=null;
        }
        return jumped;
    }

    /**
     * Prepares the opening move. When player two moves first outside two-player mode, offline
     * games start the AI after 0.5 s and online games only compute legal moves; otherwise the
     * legal moves of the side in turn are computed. With isOnlineReady in an online game it also
     * starts the clock at 46, so the first tick shows 00:45.
     */
    private void updateReady(boolean isOnlineReady){
        if (Settings.playerFirst == false && Settings.gameType != Settings.GameType.TWO_PLAYER) {
            if (Settings.gameType != Settings.GameType.ONLINE) {
                addAction(Actions.sequence(Actions.delay(0.5f), Actions.after(new Action() {
                    @Override
                    public boolean act(float delta) {
                        isThinking = true;
                        new Android(WorldGameLayer.this, board).start();
                        if (!isGameStarted) {
                            isGameStarted = true;
                        }
                        return true;
                    }
                })));
            }
            else{
                board.getLegalMoves(turn,true);
            }
        } else {
            board.getLegalMoves(turn,true);
        }

        if(Settings.gameType==Settings.GameType.ONLINE && isOnlineReady){
            interval=46;
            if(turn==Turn.PLAYER_1){
                timer.setPosition(AppSettings.getWorldSizeRatio()*15,AppSettings.SCREEN_H-AppSettings.getWorldSizeRatio()*115);
                timer.invalidate();
            }
            else{
                timer.setPosition(AppSettings.SCREEN_W-AppSettings.getWorldSizeRatio()*15-timer.getWidth(),AppSettings.SCREEN_H-AppSettings.getWorldSizeRatio()*115);
                timer.invalidate();
            }
            timer.setVisible(true);
            Timer.instance().clear();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // This countdown advances only while isTimerOn holds; setTimerOn and the
                    // opponent callbacks turn it off.
                    if(isTimerOn){

                        interval--;
                        if(interval<10){
                            timer.setText("00:0"+interval);
                        }
                        else{
                            timer.setText("00:"+interval);
                        }

                        if(interval==0){
                            isTimerOn=false;
                            isGameOver=true;
                            ((DamHajiGame)gameManager.getScreen().getGame()).getOnlineMenuListener().setOpponentReady(false);
                            updateGameOver();
                            this.cancel();
                        }
                    }
                }
            }, 0, 1);
        }
    }


    /**
     * Runs when an undone piece has slid back. Each occupied square without a visible sprite gets
     * a captured sprite of the same type placed back on it. Then it either undoes another step,
     * tries to undo a player-two move in one-player games, or passes the turn.
     */
    @Override
    public void updatePieceSpriteAfterUndo(PieceSprite movingPieceSprite, int row, int col) {
        movingPieceSprite.setPieceType(board.pieceAt(row,col));

        int r,c;
        for(r=0;r<board.ROWS;r++){
            for(c=0;c<board.COLS;c++){
                PieceType pieceType=board.pieceAt(r,c);
                if(pieceType!=PieceType.EMPTY_SQUARE && pieceType!=PieceType.NULL){
                    PieceSprite pieceSprite=getPieceSprite(r,c);
                    // Revived sprites jump straight to their square with no animation; if no
                    // captured sprite of that type exists the square stays without one.
                    if(pieceSprite==null){
                        pieceSprite=getDiedPieceSprite(pieceType);
                        if(pieceSprite!=null){

                            pieceSprite.setRow(r);
                            pieceSprite.setCol(c);
                            pieceSprite.setPosition(board.getX(r),board.getY(c));
                            pieceSprite.setVisible(true);
                            diedPieceSprites.remove(pieceSprite);
                            pieceSprites.add(pieceSprite);
                        }
                    }
                }
            }
        }
        // The board requests another undo step; it follows after 0.2 s and ends back in this
        // method.
        if(board.isUndoAgain){
            addAction(Actions.sequence(Actions.delay(0.2f),Actions.after(new Action() {
                @Override
                public boolean act(float delta) {
                    undo();
                    return true;
                }
            })));
        }
        else if(Settings.gameType== Settings.GameType.ONE_PLAYER && turn==Turn.PLAYER_1){
            // In one-player games an undo on the human's turn also tries a player-two undo: turn
            // is set to PLAYER_2 for the next board.undo. If that fails, turn returns to PLAYER_1
            // and changeTurn then flips it to PLAYER_2, which starts an Android search.
            turn=Turn.PLAYER_2;
            addAction(Actions.sequence(Actions.delay(0.2f),Actions.after(new Action() {
                @Override
                public boolean act(float delta) {
                    if(!undo()){
                        turn=Turn.PLAYER_1;
                        changeTurn();
                        isUndoNotAllowed=false;
                        isMoving=false;
                    }
                    return true;
                }
            })));
        }
        else{
            changeTurn();
            isUndoNotAllowed=false;
            isMoving=false;
        }

    }

    @Override
    public void updatePieceSpriteAfterSeized(PieceSprite movingPieceSprite, int row, int col) {

    }

    /**
     * Restores the opening position: clears flags and move state, rebuilds the board, reverts
     * every sprite and returns captured ones to pieceSprites, resets the first side from
     * Settings.playerFirst and, after one second, calls updateReady(true) to start the first move
     * and the online clock.
     */
    @Override
    public void updatePieceSpriteAfterReset() {

        isThinking=false;
        isGameOver=false;
        isMoving=false;
        isGameStarted=false;
        board.currentMove=null;
        board.legalMoves=null;
        board.createBoard();
        if(selectedPiece!=null){
            selectedPiece.setScale(selectedPiece.getToScale());
        }
        int i=0;
        // Living sprites revert in place; captured ones revert and rejoin pieceSprites, and the
        // captured list is emptied only after its loop so the indexing is not disturbed.
        for(i=0;i<pieceSprites.size();i++){
            PieceSprite pieceSprite=pieceSprites.get(i);
            pieceSprite.revert();
        }
        for(i=0;i<diedPieceSprites.size();i++){
            PieceSprite pieceSprite=diedPieceSprites.get(i);
            pieceSprite.revert();
            pieceSprites.add(pieceSprite);
        }
        diedPieceSprites.clear();
        if(Settings.playerFirst){
            turn=Turn.PLAYER_1;
        }
        else{
            turn=Turn.PLAYER_2;
        }
        playerOne.changeTurn(Settings.playerFirst);
        playerTwo.changeTurn(Settings.playerFirst ? false : true);

        addAction(Actions.sequence(Actions.delay(1), Actions.after(new Action() {
            @Override
            public boolean act(float delta) {
                updateReady(true);
                return true;
            }
        })));


    }

    /**
     * Asks the board to take back a move of the side in turn and slides that piece from its
     * to-square back to its from-square, after which updatePieceSpriteAfterUndo restores captured
     * sprites. Returns false while a piece is moving, when the board refuses, or when it reports
     * no undo move; otherwise true, even if no sprite stood on the to-square.
     */
    @Override
    public boolean undo() {
        if(!isMoving && board.undo(turn)){
            if(board.currentUndoMove!=null){
                final PieceSprite pieceSprite=getPieceSprite(board.currentUndoMove.toRow,board.currentUndoMove.toCol);
                if(pieceSprite!=null){
                    float dt= Utility.getMotionDuration(board.currentUndoMove.fromRow,board.currentUndoMove.toRow,board.currentUndoMove.fromCol,board.currentUndoMove.toCol);
                    pieceSprite.setRow(board.currentUndoMove.fromRow);
                    pieceSprite.setCol(board.currentUndoMove.fromCol);
                    // The end action reads board.currentUndoMove when it runs; isMoving keeps
                    // another undo from replacing it in the meantime.
                    pieceSprite.addAction(Actions.sequence(Actions.moveTo(board.getX(board.currentUndoMove.fromRow), board.getY(board.currentUndoMove.fromCol), dt, Interpolation.sineOut),Actions.after(new Action() {
                        @Override
                        public boolean act(float delta) {
                            isMoving=false;
                            updatePieceSpriteAfterUndo(pieceSprite,board.currentUndoMove.fromRow,board.currentUndoMove.fromCol);
                            return true;
                        }
                    })));
                    // The flags are set after addAction but before the action can run, since
                    // actions advance only on a later act.
                    isUndoNotAllowed=true;
                    isMoving=true;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Called when the side in turn cannot move or runs out of time. In STANDARD and KAPIT modes
     * that side loses, in any other mode it wins. Online, the winner gets Settings.playerFirst for
     * the next game: losing sets it false and winning sets it true.
     */
    private void updateGameOver(){
        if(turn==Turn.PLAYER_1){

            if(Settings.gameType== Settings.GameType.ONE_PLAYER || Settings.gameType==Settings.GameType.ONLINE){
                if(Settings.mode== Settings.Mode.STANDARD || Settings.mode== Settings.Mode.KAPIT){
                    showDialog(DialogType.YOU_LOSE);
                    if(Settings.gameType==Settings.GameType.ONLINE){
                        Settings.playerFirst=false;
                    }
                }
                else{
                    showDialog(DialogType.YOU_WIN);
                    if(Settings.gameType==Settings.GameType.ONLINE){
                        Settings.playerFirst=true;
                    }
                }
            }
            else{
                // In two-player games the dialog names the winning side instead of you.
                if(Settings.mode== Settings.Mode.STANDARD || Settings.mode== Settings.Mode.KAPIT){
                    showDialog(DialogType.PLAYER2_WIN);
                }
                else{
                    showDialog(DialogType.PLAYER1_WIN);
                }
            }

        }
        else{

            if(Settings.gameType== Settings.GameType.ONE_PLAYER || Settings.gameType==Settings.GameType.ONLINE){
                if(Settings.mode== Settings.Mode.STANDARD || Settings.mode== Settings.Mode.KAPIT){
                    showDialog(DialogType.YOU_WIN);
                    if(Settings.gameType==Settings.GameType.ONLINE){
                        Settings.playerFirst=true;
                    }
                }
                else{
                    showDialog(DialogType.YOU_LOSE);
                    if(Settings.gameType==Settings.GameType.ONLINE){
                        Settings.playerFirst=false;
                    }
                }
            }
            else{
                if(Settings.mode== Settings.Mode.STANDARD || Settings.mode== Settings.Mode.KAPIT){
                    showDialog(DialogType.PLAYER1_WIN);
                }
                else{
                    showDialog(DialogType.PLAYER2_WIN);
                }
            }
        }
    }

    /**
     * All result and status dialogs go through the game manager.
     */
    @Override
    public void showDialog(DialogType dialogType) {
        gameManager.showDialog(dialogType);
    }

    @Override
    public void setChatDialog(ChatDialog chatDialog) {

    }

    @Override
    public boolean isThinking() {
        return isThinking;
    }

    /**
     * Lets callers keep undo disabled while a CPU or undo animation settles.
     */
    public boolean isUndoNotAllowed() {
        return isUndoNotAllowed;
    }

    /**
     * Adds the image to this layer after the board and pieces, so it draws above them.
     */
    @Override
    public void addAnimation(Image animatedImg) {
        this.addActor(animatedImg);
    }

    /**
     * Applies one received hop. Unknown moves or an empty from-square are ignored. The move is
     * made on the board before the slide, and the landing goes through updatePieceSpriteAfterMove,
     * which pulls the next queued hop.
     */
    @Override
    public void opponentMove(int fromRow, int fromCol, int toRow, int toCol) {
        // The opponent's board is mirrored, so coordinates are flipped
        int maxVal=board.COLS-1;

        // On an eight-square board maxVal is 7, so (2,1)->(3,2) arrives as (5,6)->(4,5); COLS-1
        // also serves rows, which needs ROWS equal to COLS.
        Move m=board.getMove(maxVal-fromRow,maxVal-fromCol,maxVal-toRow,maxVal-toCol);
        if(m!=null){
            final PieceSprite pieceSprite=getPieceSprite(m.fromRow,m.fromCol);
            if(pieceSprite!=null){
                board.makeMove(m,false);
                pieceSprite.setRow(m.toRow);
                pieceSprite.setCol(m.toCol);
                pieceSprite.setZIndex(500);
                pieceSprite.setScale(pieceSprite.getFromScaleCPU());
                isMoving=true;
                float dt=Utility.getMotionDuration(m.fromRow,m.toRow,m.fromCol,m.toCol);
                pieceSprite.addAction(Actions.sequence(Actions.moveTo(board.getX(m.toRow), board.getY(m.toCol), dt, Interpolation.sineOut),Actions.after(new Action() {
                    @Override
                    public boolean act(float delta) {
                        isMoving=false;
                        pieceSprite.setScale(pieceSprite.getToScale());
                        updatePieceSpriteAfterMove(pieceSprite,m.toRow,m.toCol);
                        gameManager.getScreen().getGame().getMusicManager().getAudioManager().playSound(Assets.moveFx,1f);
                        return true;
                    }
                })));
                if(!isGameStarted){
                    isGameStarted=true;
                }
            }
        }
    }

    /**
     * Entry for a received chain: the list becomes the queue, its first hop is played now, and
     * isHadAnotherJump plays each later one after its predecessor lands.
     */
    @Override
    public void opponentMove(ArrayList<Move> jumpMoves){
        mReceivedMoves=jumpMoves;
        Move m=mReceivedMoves.remove(0);
        if(m!=null){
            opponentMove(m.fromRow,m.fromCol,m.toRow,m.toCol);
        }
    }

    /**
     * Stops the clock and cancels all Timer tasks; shows LEFT if play had begun, ABANDON if not,
     * and nothing if the game was already over.
     */
    @Override
    public void onOpponentLeft() {
        isTimerOn=false;
        Timer.instance().clear();
        if(!isGameOver && isGameStarted){
            showDialog(DialogType.LEFT);

        }
        else if(!isGameOver && !isGameStarted){
            showDialog(DialogType.ABANDON);
        }
    }

    /**
     * Only stops the clock; no dialog is shown.
     */
    @Override
    public void onOpponentDisconnect() {
        isTimerOn=false;
        Timer.instance().clear();
    }

    /**
     * A ready signal restarts the match through the normal reset path.
     */
    @Override
    public void onUpdateReady() {
        updatePieceSpriteAfterReset();
    }

    @Override
    public void setOpponentImage(TextureRegion txt) {
        if(txt!=null){
            imgTexture=txt;
        }
    }

    @Override
    public void setOpponentRank(int rank) {
        // Rank 12 gives Ranking: 12, while 0 is shown as Ranking: -.
        rankStr="Ranking: "+rank;
        if(rank==0){
            rankStr="Ranking: -";
        }
    }

    @Override
    public void setOpponentLevel(String level) {
        levelStr="Level: "+level;
    }

    /**
     * Asks the local player about a restart. Accept or ENTER broadcasts acceptance and resets the
     * board 0.3 s later on the libGDX Timer; Decline or ESCAPE broadcasts a rejection and leaves
     * the game as it is.
     */
    @Override
    public void showRequestDialog() {
        Label label=new Label("Opponent requesting\n for a restart?",Assets.skin);
        label.setWrap(true);
        label.setFontScale(AppSettings.getWorldSizeRatio());
        label.setAlignment(Align.center);

        // Preferred size is 320 by 200 scaled by the x and y position ratios.
        Dialog dialog=new Dialog("",Assets.skin,"dialog"){
            @Override
            public float getPrefWidth() {
                return 320*AppSettings.getWorldPositionXRatio();
            }

            @Override
            public float getPrefHeight() {
                return 200 *AppSettings.getWorldPositionYRatio();
            }

            @Override
            protected void result(Object object) {
                if((Boolean)object){
                    ((DamHajiGame)gameManager.getScreen().getGame()).getBroadcastListener().broadcastAccept();
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            updatePieceSpriteAfterReset();
                        }
                    }, 0.3f);

                }
                else{
                    ((DamHajiGame)gameManager.getScreen().getGame()).getBroadcastListener().broadcastReject();
                }
            }
        };
        dialog.getButtonTable().defaults().width(100*AppSettings.getWorldPositionXRatio());
        dialog.getButtonTable().defaults().height(40*AppSettings.getWorldPositionYRatio());
        dialog.padTop(15 * AppSettings.getWorldSizeRatio()).padBottom(25*AppSettings.getWorldSizeRatio());
        dialog.getContentTable().add(label).width(300* AppSettings.getWorldSizeRatio()).row();
        dialog.getButtonTable().padTop(5* AppSettings.getWorldSizeRatio());
        TextButton acceptButton=new TextButton("Accept",Assets.skin);
        acceptButton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialog.button(acceptButton,true);
        TextButton declineButton=new TextButton("Decline",Assets.skin);
        declineButton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialog.button(declineButton,false);
        dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();
        dialog.show(getStage());
    }

    /**
     * Resets 0.3 s later on the libGDX Timer; a Timer.instance().clear() in changeTurn or
     * onOpponentLeft before then cancels it.
     */
    @Override
    public void updatePieceSpriteAfterResetOnline() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                updatePieceSpriteAfterReset();
            }
        }, 0.3f);
    }

    /**
     * The screen change runs inside postRunnable, which libGDX executes on the render thread
     * before the next frame; input on this stage is disabled first so no touch lands
     * mid-transition. The main menu's stage starts fully transparent and fades in over 0.5 s as
     * this screen fades out.
     */
    @Override
    public void leaveOnlineMatch() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getStage().getRoot().setTouchable(Touchable.disabled);
                AbstractScreen mainMenuScreen=new MainMenuScreen(gameManager.getScreen().getGame(),"MainMenu");
                mainMenuScreen.getStage().addAction(Actions.fadeOut(0));
                Action actionCurrent=Actions.fadeOut(0.5f);
                Action actionNext=Actions.fadeIn(0.5f);
                gameManager.getScreen().getGame().setScreenWithTransition(gameManager.getScreen(),actionCurrent,mainMenuScreen,actionNext,true);
            }
        });

    }

    /**
     * Gates only the countdown started by updateReady.
     */
    @Override
    public void setTimerOn(boolean isTimerOn) {
        this.isTimerOn=isTimerOn;
    }

    /**
     * Appends the message, marked by whether it came from the local player, and opens the chat
     * dialog.
     */
    @Override
    public void addChat(String chatStr,boolean player) {
        gameManager.getChatDialog().addChat(chatStr,player);
        gameManager.getChatDialog().showCreditDialog();
    }

    /**
     * Builds a new profile dialog on every call, for the local player when player is true and for
     * the opponent otherwise. Local name, rank, level and picture come from the game object; the
     * opponent's name comes from the online listener, while rank, level and picture use the values
     * cached by the setOpponent callbacks.
     */
    public void showOnlineProfileDialog(boolean player){
        dialogProfile =new Dialog("",Assets.skin,"dialog"){
            @Override
            public float getPrefWidth() {
                return 300*AppSettings.getWorldPositionXRatio();
            }

            @Override
            public float getPrefHeight() {
                return 300 *AppSettings.getWorldPositionYRatio();
            }

            @Override
            protected void result(Object object) {
                dialogProfile.hide();
            }
        };

        nameLbl=new Label(((DamHajiGame)gameManager.getScreen().getGame()).DisplayName,Assets.skin);
        if(!player){
            nameLbl=new Label(((DamHajiGame)gameManager.getScreen().getGame()).getOnlineMenuListener().getOpponentDisplayName(),Assets.skin);
        }
        // A rank of 0 is shown as a dash, the same rule setOpponentRank uses.
        String rank="Ranking: "+((DamHajiGame)gameManager.getScreen().getGame()).Rank;
        if(((DamHajiGame)gameManager.getScreen().getGame()).Rank==0){
            rank="Ranking: -";
        }
        rankLbl=new Label(rank,Assets.skin);
        String level="Level: "+((DamHajiGame)gameManager.getScreen().getGame()).PlayerLevel;
        levelLbl=new Label(level,Assets.skin);
        img=new Image();
        // Without a picture the image stays empty and only the back image shows.
        if(((DamHajiGame)gameManager.getScreen().getGame()).ProfilePicture!=null ){
            img.setDrawable(new TextureRegionDrawable(((DamHajiGame)gameManager.getScreen().getGame()).ProfilePicture));
            img.setSize(65*AppSettings.getWorldSizeRatio(), 63*AppSettings.getWorldSizeRatio());
        }

        Label rankOpponentLbl=new Label(rankStr,Assets.skin);
        Label levelOpponentLbl=new Label(levelStr,Assets.skin);
        final Image imgOpponent=new Image();
        if(imgTexture!=null ){
            imgOpponent.setDrawable(new TextureRegionDrawable(imgTexture));
            imgOpponent.setSize(65*AppSettings.getWorldSizeRatio(), 63*AppSettings.getWorldSizeRatio());
        }
        // A 72-unit frame with the picture inset: 3.5 + 65 + 3.5 fills the width, while 6 + 63
        // leaves 3 units above in scene2d's upward y.
        Group profileImage=new Group();
        profileImage.setSize(72* AppSettings.getWorldSizeRatio(),72* AppSettings.getWorldSizeRatio());
        Image bg=new Image(Assets.mImgProfileBack);
        bg.setSize(72* AppSettings.getWorldSizeRatio(),72* AppSettings.getWorldSizeRatio());
        profileImage.addActor(bg);
        img.setPosition(3.5f * AppSettings.getWorldSizeRatio(), 6*AppSettings.getWorldSizeRatio());
        imgOpponent.setPosition(3.5f * AppSettings.getWorldSizeRatio(), 6*AppSettings.getWorldSizeRatio());

        if(player){
            profileImage.addActor(img);

        }
        else{
            profileImage.addActor(imgOpponent);

        }


        dialogProfile.padTop(25 * AppSettings.getWorldSizeRatio()).padBottom(20*AppSettings.getWorldSizeRatio());
        dialogProfile.getContentTable().add(nameLbl).row();
        dialogProfile.getContentTable().add(profileImage).size(72*AppSettings.getWorldSizeRatio(),72*AppSettings.getWorldSizeRatio()).row();
        if(player){
            dialogProfile.getContentTable().add(levelLbl).row();

        }
        else{
            dialogProfile.getContentTable().add(levelOpponentLbl).row();
        }
        if(player){
            dialogProfile.getContentTable().add(rankLbl).row();

        }
        else{
            dialogProfile.getContentTable().add(rankOpponentLbl).row();
        }
        dialogProfile.getButtonTable().defaults().width(75*AppSettings.getWorldPositionXRatio());
        dialogProfile.getButtonTable().defaults().height(40*AppSettings.getWorldPositionYRatio());
        dialogProfile.getButtonTable().padBottom(20* AppSettings.getWorldSizeRatio());
        TextButton okButton=new TextButton("Ok",Assets.skin);
        okButton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
        dialogProfile.button(okButton,true);
        dialogProfile.key(Input.Keys.ENTER, true);
        dialogProfile.invalidateHierarchy();
        dialogProfile.invalidate();
        dialogProfile.layout();

        // Shown on the screen's stage, whereas the restart dialog uses this layer's getStage().
        dialogProfile.show(gameManager.getScreen().getStage());
    }



    /**
     * True when nothing is selected or the selected piece has no further capture; after changeTurn
     * clears board.currentMove it is always true. Because isHadAnotherJump runs with isAutoMove
     * false, a pending chain also reselects that piece and an ended Polish chain can crown it, so
     * this check can change the board and the selection.
     */
    private boolean isJumpCompleted(){
        if(selectedPiece==null || !isHadAnotherJump(selectedPiece.getRow(),selectedPiece.getCol(),false)){
            return true;
        }
        return false;
    }


}
