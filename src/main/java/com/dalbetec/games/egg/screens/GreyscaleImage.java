/*
 * Draws a skin image through a grey shader, which is either passed in or loaded from internal
 * shader files. When enabled, the batch is ended, given the shader, restarted, drawn through the
 * parent image, then returned to its default shader. Otherwise the image draws normally.
 */
package com.dalbetec.games.egg.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class GreyscaleImage extends Image {

  ShaderProgram shader;
  private boolean enabled;
  
  public GreyscaleImage(Skin skin, String styleName, ShaderProgram greyShader) {
    super (skin, styleName);

    // if no shader is specified, create one here
    if (greyShader == null) {
      shader = createGreyShader();
    }
    else {
      shader = greyShader;
    }
    
    enabled = true;
  }
  
  public static ShaderProgram createGreyShader() {
    return new ShaderProgram(Gdx.files.internal("shaders/grey.vsh"), Gdx.files
        .internal("shaders/grey.fsh"));
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  @Override
  public void draw(Batch spriteBatch, float parentAlpha) {
    if (isEnabled()) {
      // Ending the batch first flushes the sprites queued so far, so they are drawn with the
      // previous shader and not the grey one.
      spriteBatch.end();

      spriteBatch.setShader(shader);        
      spriteBatch.begin();

      super.draw(spriteBatch, parentAlpha);

      // Null restores the batch's default shader for the actors drawn after this one; the batch is
      // left running, as the caller expects.
      spriteBatch.setShader(null);
    }
    else {
      super.draw(spriteBatch, parentAlpha);
    }
  }   
}
