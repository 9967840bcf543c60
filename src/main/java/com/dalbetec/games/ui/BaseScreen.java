package com.dalbetec.games.ui;

import com.badlogic.gdx.o;

/**
 * Base class for game screens.
 */
public abstract class BaseScreen extends o {
}
