/*
 * Shows the logo and its text centred on a cleared background. After one second the text fades out
 * over one second, and after another second the screen switches to MenuScreen, about three seconds
 * in total. The skin is loaded from the atlas alone in show() and released in dispose().
 */
package com.dalbetec.games.egg.screens;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dalbetec.games.egg.EggGame;
import com.dalbetec.games.egg.MenuScreen;
import com.dalbetec.games.ui.ScaledScreen;

/**
 * A very simple splash screen that displays the logo and
 * then moves on to the next screen. 
 */
public class SplashScreen extends ScaledScreen {
  
  private Skin skin;
  float initialScale = 1f;
  private float delay = 1f;
  EggGame game;
  
  public SplashScreen(EggGame parent) {
    super(parent);

    game = parent;
    // The clear colour is given as an RGBA hex string.
    setClearColor("1d391dff");
  }
    
  @Override
  public void show() {

    // Only the atlas is loaded, so images are looked up by region name.
    skin = SkinLoader.loadSkin(null, "splashscreen.atlas");
    
    Image imgSmallLogo = new Image(skin, "logosmall");
    Image imgLogoText = new Image(skin, "logotext");
    
    Stage stage= getMainStage();    
    
    centerHorizontally(imgLogoText, 20, 50, 100);
    centerHorizontally(imgSmallLogo, 50, 50, 100);
    // Add to stage
    stage.addActor(imgLogoText);
    stage.addActor(imgSmallLogo);


    // The whole timeline runs as actions on the text image, so the screen switch depends on that
    // actor staying on the stage and being updated; the small logo is never faded.
    imgLogoText.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeOut(1), Actions.delay(delay), Actions.run(new Runnable() {
      @Override
      public void run() {
        game.setScreen(new MenuScreen(game));
      }
    })));
  }

  @Override
  public void hide() {
  }

  @Override
  public void pause() {
    // We do not need to do anything special here
  }

  @Override
  public void dispose() {
    super.dispose();
    skin.dispose();    
  }
}
