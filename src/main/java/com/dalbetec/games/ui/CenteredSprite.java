/*
 * Sprite built from a texture region whose bounds can be centered horizontally on x = 0.
 */
package com.dalbetec.games.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class CenteredSprite extends Sprite {

    public CenteredSprite(TextureRegion texture) {
        super(texture);
    }

    public void drawCentered(float y, float width, float height) {
        // A width of 200 gives x from -100 to 100, so the sprite straddles the origin.
        float startX = -width / 2;

        super.setBounds(
                startX,
                y,
                width,
                height);
    }

    public void disposeTexture() {
        getTexture().dispose();
    }
}
