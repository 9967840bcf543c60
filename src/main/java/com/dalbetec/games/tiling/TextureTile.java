/*
 * A tile that draws one texture region at a fixed size, setting one axis and deriving the other
 * from the region's aspect ratio. Its tile width and height include the x offset and the paddings,
 * so TiledRenderer can step copies across the view. Only the path constructor loads a texture
 * itself, and only that texture is released by dispose.
 */
package com.dalbetec.games.tiling;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class TextureTile extends TileElement {

    private float width, height;
    private TextureRegion region;
    private float offsetX, rightPadding, bottomPadding, topPadding;
    Texture texture;

    public TextureTile(TextureRegion region, float valueOnAxis, Vector2 bounds, AspectScaling.Axis axis) {
        offsetX= 0;rightPadding=0;bottomPadding=0; topPadding=0;
        this.region = region;
        switch (axis) {
            case width:
                setWidth(valueOnAxis);
                setHeight(AspectScaling.scaleToAxis(AspectScaling.Axis.width, valueOnAxis, this.region));
                break;
            case height:
                setHeight(valueOnAxis);
                // For a 64×32 region and height 100, the width becomes (100 / 32) × 64 = 200.
                setWidth(AspectScaling.scaleToAxis(AspectScaling.Axis.height, valueOnAxis, this.region));
                break;
        }
        setBounds(bounds);
    }

    public TextureTile(String texturePath, float valueOnAxis, Vector2 bounds, AspectScaling.Axis axis) {
        // The true flag makes libGDX build mipmaps when loading the file.
        this(new TextureRegion(new Texture(Gdx.files.internal(texturePath), true)), valueOnAxis, bounds, axis);
        // Only this constructor sets texture, so a tile built from a region keeps texture null and
        // dispose frees nothing.
        texture= region.getTexture();
    }

    private void setWidth(float width) {
        this.width = width;
    }

    private void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public void dispose() {
        if (texture != null) {
            texture.dispose();
        }
    }

    public void setOffsetX(float offsetPixel) {
        offsetX= offsetPixel;
    }

    @Override
    public void draw(Batch batch, float xPixel, float yPixel) {
        // offsetX and bottomPadding move the drawn image; rightPadding and topPadding only enlarge
        // the tile's footprint.
        batch.draw(region, xPixel+offsetX, yPixel+bottomPadding, getWidth(), getHeight());
    }

    @Override
    public float getTileWidth() {
        // With offsetX 10 and width 200, each step is 210; rightPadding has no setter and stays 0.
        return getOffsetX() + getWidth() + getRightPadding();
    }

    public void setBottomPadding(float padding) {
        this.bottomPadding= padding;
    }

    @Override
    public float getTileHeight() {
        return getTopPadding() + getHeight() + getBottomPadding();
    }

    public void setTopPadding(float padding) {
        this.topPadding= padding;
    }
    public float getOffsetX() {
        return offsetX;
    }

    public float getRightPadding() {
        return rightPadding;
    }

    public float getBottomPadding() {
        return bottomPadding;
    }

    public float getTopPadding() {
        return topPadding;
    }
}
