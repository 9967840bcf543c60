/*
 * Finds a ViewGroup by id in the stored BaseActivity, then adds child views to it or shows and
 * hides it.
 */
package com.dalbetec.games.egg.views;

import android.view.View;
import android.view.ViewGroup;

public class ViewLayer {

  ViewGroup container;
  
  public ViewLayer(int id) {
    container = BaseActivity.activity.findViewById(id);
  }
  
  public void addView(View view) {
    container.addView(view);
  }
  
  public void setContainerVisible(boolean visible) {
    if (visible) {
      container.setVisibility(View.VISIBLE);
      // A shown container is raised above its siblings; a hidden one is INVISIBLE, so it still
      // keeps its layout space.
      container.bringToFront();
    } else {
      container.setVisibility(View.INVISIBLE);
    }
    container.invalidate();
  }
  
}
