package com.ralranex.damhaji;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralranex.damhaji.interfaces.GameListener;
import com.moribitotech.mtx.settings.AppSettings;

/**
 * A piece on the board, one 48x48 cell of its sheet: cell [0][0] for a man, [0][1] for a king.
 * It remembers the square, position and type it was made with, for revert.
 */
public class PieceSprite extends Actor {
    private final TextureRegion[][] sheet;
    private final int startRow, startCol;
    private final float startX, startY;
    private final PieceType startPieceType;
    private int row, col;
    private PieceType pieceType;

    public PieceSprite(GameListener gameListener, int row, int col, float x, float y, PieceType pieceType, TextureRegion[][] sheet) {
        this.sheet = sheet;
        this.startRow = this.row = row;
        this.startCol = this.col = col;
        this.startX = x;
        this.startY = y;
        this.startPieceType = this.pieceType = pieceType;
        setBounds(x, y, 48 * AppSettings.getWorldSizeRatio(), 48 * AppSettings.getWorldSizeRatio());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean isKing = pieceType == PieceType.PLAYER_1_KING || pieceType == PieceType.PLAYER_2_KING;
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(sheet[0][isKing ? 1 : 0], getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public PieceType getPieceType() {
        return pieceType;
    }

    public void setPieceType(PieceType pieceType) {
        this.pieceType = pieceType;
    }

    /**
     * The resting scale, smaller on the boards with smaller squares.
     */
    public float getToScale() {
        if (Settings.boardSize == Settings.BoardSize.TEN) {
            return 0.9f;
        }
        if (Settings.boardSize == Settings.BoardSize.TWELVE) {
            return 0.75f;
        }
        return 1f;
    }

    /**
     * The scale of the selected piece.
     */
    public float getFromScale() {
        return getToScale() * 1.2f;
    }

    /**
     * The scale of a piece in flight.
     */
    public float getFromScaleCPU() {
        return getToScale() * 1.3f;
    }

    /**
     * Back to how the piece was made, visible and at rest.
     */
    public void revert() {
        clearActions();
        row = startRow;
        col = startCol;
        pieceType = startPieceType;
        setPosition(startX, startY);
        setScale(getToScale());
        setVisible(true);
    }
}
