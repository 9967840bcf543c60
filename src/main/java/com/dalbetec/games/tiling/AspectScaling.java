/*
 * Static helpers that size one axis of an actor, a texture region or a width-height pair so its
 * aspect ratio is kept, and that read the screen's aspect ratio.
 */
package com.dalbetec.games.tiling;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AspectScaling {

    public static enum Axis{width, height};

    // returns the length of the other axis that keeps the aspect ratio of the given actor
    public static float scaleToAxis(Axis axis, float axisValue, Actor actor) {
        float scaledVal= 0f;
        switch (axis) {
            case width:
                // Scaling a 100×50 actor to width 200 gives (200 / 100) × 50 = 100; a zero source
                // width gives float Infinity or NaN rather than an exception.
                scaledVal = (axisValue/actor.getWidth())*actor.getHeight();
                break;
            case height:
                scaledVal = (axisValue/actor.getHeight())*actor.getWidth();
                break;
        }
        return scaledVal;
    }

    public static float scaleToAxis(Axis axis, float axisValue, TextureRegion actor) {
        float scaledVal = 0f;
        switch (axis) {
            case width:
                // Uses the region's pixel size: a 64×32 region at width 128 gives height 64.
                scaledVal = (axisValue/actor.getRegionWidth())*actor.getRegionHeight();
                break;
            case height:
                scaledVal = (axisValue/actor.getRegionHeight())*actor.getRegionWidth();
                break;
        }
        return scaledVal;
    }

    public static float scaleToAxis(Axis axis, float axisValue, float width, float height){
        float scaledVal = 0f;
        switch (axis) {
            case width:
                scaledVal = (axisValue/width)*height;
                break;
            case height:
                scaledVal = (axisValue/height)*width;
                break;
        }
        return scaledVal;
    }

    public static double getAspectRatio() {
        // Both sizes become doubles before dividing, so 1920 by 1080 gives about 1.778 rather than
        // the integer 1.
        return Double.valueOf(Gdx.graphics.getWidth())/Double.valueOf(Gdx.graphics.getHeight());
    }
}
