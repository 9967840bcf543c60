/*
 * Application subclass with no members, so it behaves like android.app.Application.
 */
package com.dalbetec.games.egg;

import android.app.Application;

public class MuttaApplication extends Application {
}
