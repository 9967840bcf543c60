/*
 * Holds rectangles created by a subclass and draws each one with a shared texture region. Items
 * enter only through addItemAt, which calls the abstract createItem and appends the result, so
 * list order is draw order. Indices used by findItem and removeItem refer to that same list.
 */
package com.dalbetec.games.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public abstract class ItemList<T extends Rectangle> {
    protected TextureRegion region;
    protected Array<T> items;

    public float height;
    public float width;

    public ItemList(TextureRegion region, float width, float height) {
        this.region = region;

        items = new Array<T>();
        this.height = height;
        this.width = width;
    }

    public T removeItem(int index) {
        // Later items shift down one index, so stored indices become stale; an index outside the
        // list throws.
        return items.removeIndex(index);
    }

    public void draw(SpriteBatch batch) {
        for (T item : this.items) {
            drawItem(batch, item);
        }
    }

    protected void drawItem(SpriteBatch batch, T item) {
        drawItem(batch, item, region);
    }

    /**
     * The region is stretched to the item's own position and size.
     */
    protected void drawItem(SpriteBatch batch, T item, TextureRegion itemRegion) {
        batch.draw(itemRegion,
                item.x,
                item.y,
                item.width,
                item.height);
    }

    public T findItem(int index) {
        // Returns null instead of calling items.get when index is not below items.size.
        return index < items.size ? items.get(index) : null;
    }

    protected abstract T createItem(float x, float y);

    public void onUpdate() {
        // Does nothing by default
    }

    public TextureRegion getRegion() {
        return region;
    }

    /**
     * The new item goes to the end, so it is drawn after, and on top of, earlier items.
     */
    public T addItemAt(float x, float y) {
        T item = createItem(x, y);
        items.add(item);

        return item;
    }
}
