/*
 * A view layer that adds nothing beyond ViewLayer's container lookup.
 */
package com.dalbetec.games.egg.views;

public class OverlayLayer extends ViewLayer {

  public OverlayLayer(int id) {
    super(id);
  }
}
