/*
 * Keeps two sets of PlatformRectangles: the items built by the base ItemList and a separate
 * platforms array filled by addPlatform. updateAll moves every rectangle in both sets to its
 * physics body. draw paints the base items and then each platform with region, while
 * drawEdgePlatforms paints one edge rectangle with platformRegion instead.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.dalbetec.games.ui.ItemList;

public class PlatformGroup extends ItemList {

    public PlatformGroup(TextureRegion region, float width, float height) {
        super(region, width, height);
    }

    Array<PlatformRectangle> platforms= new Array<PlatformRectangle>();
    TextureRegion platformRegion;

    private void updatePlatforms(Array<PlatformRectangle> platforms) {
        for (PlatformRectangle p: platforms)
            p.updatePosition();
    }

    PlatformRectangle addPlatform(float x, float y) {
        PlatformRectangle platform= new PlatformRectangle(x, y, width, height);
        platforms.add(platform);
        return platform;
    }

    void clearPlatforms() {
        // Only the platforms array is emptied; items from the base list stay.
        if (platforms.size > 0)platforms.clear();
    }

    @Override
    public void draw(SpriteBatch drawBatch) {
        super.draw(drawBatch);
        for (Rectangle platform: platforms)
            drawBatch.draw(region, platform.x, platform.y, platform.width, platform.height);
    }

    public void drawEdgePlatforms(SpriteBatch drawBatch, boolean topEdge, boolean bottomEdge) {
        // With neither edge set, the last added platform is drawn; with bottomEdge, the first base
        // item is drawn; topEdge alone draws nothing.
        if (!topEdge && !bottomEdge)
            if (platforms.size > 0) drawItem(drawBatch, (PlatformRectangle)platforms.get(platforms.size-1), platformRegion);
        if (items.size > 0 &&(bottomEdge))
            drawItem(drawBatch, (PlatformRectangle)items.get(0), platformRegion);
    }

    void setPlatformRegion(TextureRegion region) {
        platformRegion= region;
    }

    PlatformRectangle addItemPlatform(float x, float y) {
        return (PlatformRectangle) super.addItemAt(x, y);
    }

    void updateAll() {
        // Every rectangle here must already have a MovingPlatform from setPlatform, because
        // updatePosition reads it.
        updatePlatforms(items);
        updatePlatforms(platforms);
    }

    PlatformRectangle getFirstPlatform() {
        return (PlatformRectangle) findItem(0);
    }

    protected PlatformRectangle createPlatform(float x, float y) {
        return new PlatformRectangle(x, y, this.width, this.height);
    }

    @Override
    protected Rectangle createItem(float x, float y) {
        // Items the base list builds through createItem are PlatformRectangles, which the casts in
        // this class rely on.
        return createPlatform(x,y);
    }
}
