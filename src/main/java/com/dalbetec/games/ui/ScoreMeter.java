package com.dalbetec.games.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Score bar of the game screen, drawn from the given region.
 */
public class ScoreMeter {
    TextureRegion region;

    public ScoreMeter(TextureRegion region) {
        this.region = region;
    }
}
