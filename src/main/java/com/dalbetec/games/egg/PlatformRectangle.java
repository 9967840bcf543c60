/*
 * Ties a pixel rectangle to a MovingPlatform. setPlatform stores the platform and hands it this
 * rectangle, which creates or moves its body, and updatePosition steps the platform and copies the
 * body's centre back into pixels. updatePosition and getBody need setPlatform to have run first.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class PlatformRectangle extends Rectangle {

    private MovingPlatform platform;

    PlatformRectangle(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public MovingPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(MovingPlatform platform) {
        this.platform = platform;
        platform.setArea(this);
    }

    void updatePosition() {
        platform.update();
        Vector2 pos= platform.getBody().getPosition();
        setCenter(GameScreen.toPixels(pos.x), GameScreen.toPixels(pos.y));
    }

    Body getBody() {
        return platform.getBody();
    }
}
