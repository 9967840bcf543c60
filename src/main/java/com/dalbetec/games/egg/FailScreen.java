/*
 * Builds the level-failed screen: createWidgets lays out a panel group on the main stage with a
 * level badge, a fail banner, a score badge and menu, replay, next and close buttons, and puts a
 * full-size background image on the background stage. The level and score texts are TextLabel
 * widgets at scale 0.8, so they draw with the shared bitmap font and shader instead of a generated
 * font. Menu, close and back queue game.resetGame() through game.platform.setCallback; replay
 * starts a new game and disposes at once; next queues an advance only when game.hasNextLevel() is
 * true.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalbetec.games.ui.Callback;
import com.dalbetec.games.ui.ColorPalette;
import com.dalbetec.games.ui.ScaledScreen;
import com.dalbetec.games.egg.screens.SkinLoader;

public class FailScreen extends ScaledScreen {
	Texture background;
    private Skin skin;
	final EggGame game;

    /**
     * The skin and background texture are set by createWidgets before the constructor returns, so
     * dispose() can rely on both fields.
     */
    public FailScreen(EggGame game) {
		super(game);
		this.game = game;
		createWidgets();
	}

	@Override
	public void dispose(){
		super.dispose();
		background.dispose();
		skin.dispose();
	}

	/**
	 * Consumes the back key and queues a reset through the platform callback.
	 */
	@Override
	public boolean isBackHandled () {
        game.platform.setCallback(new Callback(){
            @Override
            public void execute() {
                game.resetGame();
            }
        });
		return true;
	}

    /**
     * Each call loads a skin and background texture into the fields and adds a new panel to the
     * stages; the constructor makes one call.
     */
    public void createWidgets() {
        Stage mainStage = getMainStage();
        Stage backgroundStage = getBackgroundStage();

        skin = SkinLoader.loadSkinByName("failscreen");

        background = new Texture(Gdx.files.internal("bg.jpg"), true);

        ImageButton menuButton;

        Group bg = new Group();
        centerHorizontally(bg, 25, 75, 100);
        Image bgImage = new Image(skin, "failbg");
        setBoundsPercent(bgImage, 0, 0, 75);
        bg.addActor(bgImage);
        menuButton = new ImageButton(skin, "menubtn");
        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.platform.setCallback(new Callback(){
                    @Override
                    public void execute() {
                        game.resetGame();
                    }
                });
            }
        });

        ImageButton restartButton = new ImageButton(skin, "replaybtn");
        restartButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Runs at once rather than through the platform, then frees this screen's skin and
                // texture.
                game.startGame();
                dispose();
            }
        });

        Image bgImg = new Image(background);
        centerActor(bgImg, 100);
        backgroundStage.addActor(bgImg);

        ImageButton nextButton = new ImageButton(skin, "nextbtn");
        nextButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // No callback is queued when there is no next level, so the click has no effect.
                if(game.hasNextLevel()){
                    game.platform.setCallback(new Callback(){
                        @Override
                        public void execute() {
                            game.advanceToNextLevel();
                            dispose();
                        }
                    });
                }
            }
        });

        ImageButton closeAdButton = new ImageButton(skin, "closebtn");
        closeAdButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.platform.setCallback(new Callback(){
                    @Override
                    public void execute() {
                        game.resetGame();
                    }
                });
            }
        });

        float buttonMargin = scaleByAspect(10f);
        // The replay button is centred first; the next and menu buttons are placed from its
        // bounds.
        centerHorizontally(restartButton, buttonMargin, 13.541666f, 75);
        placeRightOf(nextButton, restartButton, buttonMargin, 13.541666f, 4.1666665f);
        placeLeftOf(menuButton, restartButton, buttonMargin, 13.541666f, 4.1666665f);
        setBoundsPercent(closeAdButton, 75f - 12.499999f, scaleByAspect(41.25f), 10.416666f);


        bg.addActor(menuButton);
        bg.addActor(restartButton);
        bg.addActor(nextButton);
        bg.addActor(closeAdButton);


        Group levelTextWidget = new Group();
        Image levelText = new Image(skin, "level_border");
        setBoundsPercent(levelText, 0, 0, 27.083332f);
        levelTextWidget.addActor(levelText);
        centerHorizontally(levelTextWidget, scaleByAspect(37.5f), 27.083332f, 75);
        // The 0.8 goes to setFontScale, which scales this label's BitmapFont and is also sent to
        // the font shader as u_scale.
        TextLabel levelTxt = new TextLabel("Level "+game.getLevelText(),0.8f);
        levelTxt.setWidth(levelTextWidget.getWidth());
        levelTxt.setAlign(1);
        // Places the label at offsets 25, 45 inside the badge group, sized to the group's width
        // and height.
        levelTxt.setBounds(25, 45, levelTextWidget.getWidth(), levelTextWidget.getHeight());
        levelTextWidget.addActor(levelTxt);
        bg.addActor(levelTextWidget);

        Image failText = new Image(skin, "failtxt");
        centerHorizontally(failText, scaleByAspect(18f), 42.5f, 75);
        bg.addActor(failText);

        Group scoreWidget = new Group();
        Image scoreTextBack = new Image(skin, "score_border");
        setBoundsPercent(scoreTextBack, 0, 0, 35.416664f);
        scoreWidget.addActor(scoreTextBack);

        Image basket = new Image(skin, "scorebasket");
        setBoundsPercent(basket, 6, scaleByAspect(2.3f), 7.5f);
        scoreWidget.addActor(basket);
        TextLabel lbl = new TextLabel(game.getProgressText(),0.8f);
        // TextLabel.setColor passes the colour on to its font, so the score text draws in the
        // palette's light grey.
        lbl.setColor(game.palette.getColor(ColorPalette.greyLightName));
        Container<TextLabel> cont = new Container<TextLabel>(lbl);
        setBoundsPercent(cont, 14, scaleByAspect(4.75f), 2f);
        scoreWidget.addActor(cont);

        centerHorizontally(scoreWidget, scaleByAspect(31.25f), 35.416664f, 75);

        bg.addActor(scoreWidget);
        mainStage.addActor(bg);

        // Uses the palette's darkGreen for clearColor, the same as the cleared screen.
        clearColor = game.palette.getColor("darkGreen");

    }

}
