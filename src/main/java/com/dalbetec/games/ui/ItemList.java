package com.dalbetec.games.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.a_2;

/**
 * Holds items made by createItem and draws each one with the shared region, stretched to that
 * item's own x, y, width and height.
 */
public abstract class ItemList<T extends Rectangle> {
    protected TextureRegion batch;
    protected a_2<T> items;

    public float height;
    public float width;

    public ItemList(TextureRegion batch, float width, float height) {
        this.batch = batch;

        items = new a_2<T>();
        this.height = height;
        this.width = width;
    }

    public T getItem(int index) {
        return items.b(index);
    }

    public void draw(h batch) {
        for (T item : this.items) {
            drawItem(batch, item);
        }
    }

    protected void drawItem(h batch, T item) {
        drawItem(batch, item, this.batch);
    }

    protected void drawItem(h batch, T item, TextureRegion itemBatch) {
        batch.a(itemBatch,
                item.x,
                item.y,
                item.width,
                item.height);
    }

    public T findItem(int index) {
        // Returns null instead of calling items.a when index is not below items.b.
        return index < items.b ? items.a(index) : null;
    }

    protected abstract T createItem(float x, float y);

    public void onUpdate() {
        // Does nothing by default
    }

    public TextureRegion getBatch() {
        return this.batch;
    }

    /**
     * New items are always built through createItem and then appended.
     */
    public T addItemAt(float x, float y) {
        T item = createItem(x, y);
        items.a(item);

        return item;
    }
}
