/*
 * Stores the most recently created activity in a static field, so view layers can look up
 * containers and create the game view through it.
 */
package com.dalbetec.games.egg.views;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public abstract class BaseActivity extends AndroidApplication {

  static BaseActivity activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    

    activity = this;
  }
}
