/*
 * Sets the OpenGL clear color from a libGDX Color.
 */
package com.dalbetec.games.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

public class ScreenUtils {
    public static void clearScreen(Color color) {
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
    }
}
