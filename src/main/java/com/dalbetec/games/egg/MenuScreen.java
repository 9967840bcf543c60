/*
 * Sets up the menu screen in its constructor: a title image and a play button from the entryscreen
 * skin on the main stage, a play click that calls game.resetGame(), and a clear colour given as a
 * hex string.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalbetec.games.egg.screens.SkinLoader;
import com.dalbetec.games.ui.ScaledScreen;
import com.dalbetec.games.ui.ScreenUtils;

/**
 * Entry screen with the play button. The first back press is only counted; every later press calls
 * Gdx.app.exit().
 */
public class MenuScreen extends ScaledScreen {
	EggGame game;
	int backKeyCount;
    private final Stage stage;
	private final Skin skin;
	public MenuScreen(EggGame game) {
		super(game);
		this.game = game;
		backKeyCount = 0;
		stage = getMainStage();
		skin = SkinLoader.loadSkin("entryscreen.json", "splashscreen.atlas");

		Image splashText = new Image(skin, "splashtext");
		centerHorizontally(splashText, 67.53125f, 56.874996f, 100);
		stage.addActor(splashText);

		ImageButton button = new ImageButton(skin, "play_button");
		button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.resetGame();
            }
        });
		centerHorizontally(button, 40, 52.083332f, 100);
		stage.addActor(button);
		setClearColor("fbd233ff");
	}

    /**
     * Clears the screen, then updates the stage with act(), which reads the frame time itself
     * rather than using delta, and draws it.
     */
    @Override
    public void render (float delta) {
        ScreenUtils.clearScreen(clearColor);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();
        stage.draw();
    }

	@Override
	public boolean isBackHandled () {
		// Trace: the first press finds 0 and raises it to 1; the second finds 1 and exits.
		if(backKeyCount > 0){
			Gdx.app.exit();
		}
		else {
			backKeyCount++;
		}
		System.out.println("backKeyCount:" + backKeyCount);
		return true;
	}

	@Override
	public void dispose() {
		// The skin was loaded by this screen, so it is freed here after the base class cleanup.
		super.dispose();
		skin.dispose();
	}
}
