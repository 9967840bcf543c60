/*
 * Creates the Android view for a libGDX ApplicationListener through the shared BaseActivity, sizes
 * it full-width and bottom-centred, and adds it to the container found by id. That activity must
 * have run onCreate first.
 */
package com.dalbetec.games.egg.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.ApplicationListener;

public class GameViewLayer<Listener extends ApplicationListener> extends ViewLayer {

  View view;
  Listener listener;
  
  public GameViewLayer(int id, AndroidApplicationConfiguration config, Listener listener) {
    super(id);
    this.listener = listener;
    // createView fills the view field, which must be set before addView runs; its return value is
    // not used here.
    createView(config);
    addView(view);   
  }
  
  private View createView(AndroidApplicationConfiguration config) {
    // initializeForView starts the listener inside the activity and returns the view that renders
    // it.
    view = BaseActivity.activity.initializeForView(listener, config);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The view is full width, wraps its height, and sits
    // bottom-centred.
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    view.setLayoutParams(layoutParams);
    
    return view;
  }

  public Listener getListener() {
    return listener;
  }
}
