/*
 * Builds the level-cleared screen once, in the constructor. A panel group on the main stage holds
 * three egg stars, a level badge with a text label, a cleared banner and four buttons, while a
 * full-size background image sits on the separate background stage. Earned stars, counted by
 * game.getProgress().getStars(), are drawn normally; the rest are greyscale images that share one
 * lazily made shader. Menu, close and back queue game.resetGame() through
 * game.platform.setCallback; replay starts a new game at once; next queues advanceToNextLevel()
 * only when game.hasNextLevel() is true. dispose() releases the skin, background texture,
 * generated font and shader created here.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dalbetec.games.ui.Callback;
import com.dalbetec.games.ui.ColorPalette;
import com.dalbetec.games.ui.ScaledScreen;
import com.dalbetec.games.egg.screens.GreyscaleImage;
import com.dalbetec.games.egg.screens.SkinLoader;

public class ClearedScreen extends ScaledScreen {

    /**
     * Greyscale shader shared by every unearned star; it stays null when all three stars are
     * earned, which is why dispose() checks it.
     */
    ShaderProgram starRenderer;
    float scale = 1.0f;

    final EggGame game;
    private Skin skin;
    /**
     * Loaded with mipmaps (the true argument), shown through bgImg on the background stage and
     * released in dispose().
     */
    Texture background;
    /**
     * Font generated for the level label; this screen owns it and frees it in dispose().
     */
    BitmapFont font;
    public ClearedScreen(EggGame game) {
        super(game);
        this.game = game;
        Stage mainStage = getMainStage();
        Stage backgroundStage  = getBackgroundStage();

        skin = SkinLoader.loadSkinByName("failscreen");

        background = new Texture(Gdx.files.internal("bg.jpg"), true);

        ImageButton menuButton;

        Group bg = new Group();
        centerHorizontally(bg, 25, 75, 100);
        Image bgImage = new Image(skin, "failbg");
        setBoundsPercent(bgImage, 0, 0, 75);
        bg.addActor(bgImage);

        // Ranks 0, 1 and 2 are compared with this count: with 2 stars, starImage1 and starImage2
        // are coloured and starImage3 is greyscale.
        int stars = game.getProgress().getStars();
        Image starImage1 = createEggStar(0, stars);
        Image starImage2 = createEggStar(1, stars);
        Image starImage3 = createEggStar(2 , stars);

        float starWidth = scaleByAspect(43.75f);
        // The middle star is placed first because placeRightOf and placeLeftOf position the outer
        // stars from its bounds.
        centerHorizontally(starImage2, starWidth, 12.916666f, 75);
        placeRightOf(starImage3, starImage2, starWidth, 10.416666f, 4.1666665f);
        placeLeftOf(starImage1, starImage2, starWidth, 10.416666f, 4.1666665f);

        // The outer stars tilt ±20 degrees about their centres.
        starImage1.setOrigin(Align.center);
        starImage3.setOrigin(Align.center);
        starImage1.rotateBy(20);
        starImage3.rotateBy(-20);
        bg.addActor(starImage1);
        bg.addActor(starImage2);
        bg.addActor(starImage3);

        menuButton = new ImageButton(skin, "menubtn");
        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The reset is not run here; it is handed to the platform as a Callback, and the
                // platform decides when execute() fires.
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
                // Unlike the other buttons this acts at once, then dispose() releases this
                // screen's skin, textures, font and shader.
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

                // With no next level the click does nothing; otherwise both the advance and this
                // screen's disposal wait for the platform to run the callback.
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
        // As with the stars, the replay button is placed first and the next and menu buttons are
        // laid out from its bounds.
        centerHorizontally(restartButton, buttonMargin, 13.541666f, 75);
        placeRightOf(nextButton, restartButton, buttonMargin, 13.541666f, 4.1666665f);
        placeLeftOf(menuButton, restartButton, buttonMargin, 13.541666f, 4.1666665f);
        setBoundsPercent(closeAdButton, 62.499996f, scaleByAspect(41.25f), 10.416666f);




        bg.addActor(menuButton);
        bg.addActor(restartButton);
        bg.addActor(nextButton);
        bg.addActor(closeAdButton);

        Group levelTextWidget = new Group();
        Image levelText = new Image(skin, "level_border");
        setBoundsPercent(levelText, 0, 0, 31.249998f);
        levelTextWidget.addActor(levelText);

        centerHorizontally(levelTextWidget, scaleByAspect(31.25f), 31.249998f, 75);

        // Generated at 30 pixels from fonts/levelfont.ttf and kept in the field so dispose() can
        // free it.
        font = FontManager.generateFont("levelfont.ttf", 30);
        Label.LabelStyle style = new Label.LabelStyle(font, game.palette.getColor(ColorPalette.greyLightName));
        Label levelTxt = new Label("Level "+game.getLevelText(),style);
        Container<Label> levelContainer = new Container<Label>(levelTxt);
        // The last argument is the badge group's width converted with widthToPercent, not the 75
        // used for children of bg, because this container is added to levelTextWidget.
        centerHorizontally(levelContainer, scaleByAspect(5.5f), 28.749998f, widthToPercent(levelTextWidget.getWidth()));
        levelTextWidget.addActor(levelContainer);
        bg.addActor(levelTextWidget);

        Image failText = new Image(skin, "clearedtext");
        centerHorizontally(failText, scaleByAspect(20f), 42.5f, 75);
        bg.addActor(failText);

        mainStage.addActor(bg);

        clearColor = game.palette.getColor("darkGreen");

        // Only the main stage receives input, so the buttons respond and the background stage gets
        // no events.
        Gdx.input.setInputProcessor(mainStage);
    }

    /**
     * Returns a coloured star when rank < stars, else a GreyscaleImage; the shader is built on the
     * first grey star and reused for later ones.
     */
    private Image createEggStar(int rank, int stars) {
        Image resultImage = null;
        if(rank < stars){
            resultImage = new Image(skin, "eggstar");
        }
        else{
            if(starRenderer == null)
            {
                starRenderer = GreyscaleImage.createGreyShader();
            }
            resultImage = new GreyscaleImage(skin, "eggstar", starRenderer);
        }
        return resultImage;
    }

    /**
     * The shader exists only if some star was unearned; the skin, texture and font are always
     * created by the constructor.
     */
    @Override
    public void dispose(){
        super.dispose();
        if(starRenderer != null){
            starRenderer.dispose();
        }
        skin.dispose();
        background.dispose();
        font.dispose();
    }

    /**
     * Returns true to consume the back key, and queues the same reset as the menu button.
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
}
