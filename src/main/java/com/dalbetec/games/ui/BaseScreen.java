package com.dalbetec.games.ui;

import com.badlogic.gdx.ScreenAdapter;

/**
 * Base class for game screens.
 */
public abstract class BaseScreen extends ScreenAdapter {
}
