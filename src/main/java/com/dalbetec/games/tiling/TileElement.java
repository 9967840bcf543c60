/*
 * Base for the tiles drawn by TiledRenderer: each tile draws itself at a pixel position, reports
 * its size and carries per-axis modes and a bounds offset that the renderer adds to the camera
 * position.
 */
package com.dalbetec.games.tiling;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public abstract class TileElement {

    protected TileMode horizontalMode, verticalMode;
    protected Vector2 bounds;


    public TileElement() {
        horizontalMode= TileMode.single;
        // By default a tile is drawn once across and repeated upward; horizontalMode has no
        // setter.
        verticalMode= TileMode.repeat;
    }

    void dispose() {}

    public abstract void draw(Batch batch, float xPixel, float yPixel);

    public void setBounds(Vector2 bounds) {
        if (this.bounds == null) this.bounds = new Vector2();
        // The components are copied into a vector held here, so changing the caller's vector later
        // does not move the tile.
        this.bounds.set(bounds);
    }


    public abstract float getTileWidth();

    public abstract float getTileHeight();

    public void setVerticalMode(TileMode mode) {
        verticalMode= mode;
    }

    public Vector2 getBounds() {
        return bounds;
    }

    public TileMode getHorizontalMode() {
        return horizontalMode;
    }

    public TileMode getVerticalMode() {
        return verticalMode;
    }

    public static enum TileMode {
        repeat, single;
    }
}
