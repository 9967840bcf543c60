/*
 * Builds a level grid of 4 rows by 3 columns per page. Each slot is either an unlocked button
 * showing the level number and up to three stars, or a locked button. show() loads the skin, font
 * and grey shader, adds the background and the back and next buttons, then calls showPage, which
 * rebuilds the grid for the current page. Clicking an unlocked level stores it in the game and
 * switches to a new GameScreen. The on-screen back button steps back a page, or opens settings
 * from the first page.
 */
package com.dalbetec.games.egg.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalbetec.games.egg.EggGame;
import com.dalbetec.games.egg.FontManager;
import com.dalbetec.games.egg.GameScreen;
import com.dalbetec.games.ui.ScaledScreen;

public class LevelSelectScreen extends ScaledScreen {

  static String buttonStyleName = "level_button";
  
  private int rows = 4;
  private int columns = 3; 
  private float gap = 50; // in pixels
  private float topOffset = 150;
  private float buttonSize = 80; // in pixels
  private float rowHeight = 100; // in pixels
  /**
   * Centres the grid on a 480-pixel-wide layout: (480 - 3*80 - 2*50) / 2 = 70 pixels of margin on
   * the left.
   */
  private float startX = (480f - columns * buttonSize - (columns - 1) * gap) / 2f;
  
  private Skin skin;
  private Image background;
  
  private ImageButton[] levelButtons;
  private ImageButton backButton;
  private ImageButton nextButton; 

  private int page = 0;

  private ShaderProgram greyShader; 
  private EggGame game;
  private BitmapFont font;
    
  public LevelSelectScreen(EggGame parent) {
    super(parent);

    game = parent;
  }

  private void showPage(int page) {
    this.page = page;
    // Next is visible only while page is below EggGame.worldCount - 1, so there are worldCount
    // pages, numbered from 0.
    nextButton.setVisible(page < EggGame.worldCount - 1);

    Stage stage= getMainStage();

    if (levelButtons == null)  {
      levelButtons = new ImageButton[rows * columns];
    }
    else {
      // The previous page's buttons are taken off the stage before the array slots are
      // overwritten, so old buttons do not stay on screen.
      for (ImageButton button : levelButtons) {
        stage.getRoot().removeActor(button);
      }
    }

    int unlockedLevel = game.getUnlockedLevels();

    final int levelsPerPage = rows * columns;

    for (int index = 0; index < levelButtons.length; ++index) {

      int row = index / columns;
      int column = index % columns;

      // For example, page 1, index 4 gives level 12 + 4 = 16, labelled 17.
      final int levelIndex = page * levelsPerPage + index;

      // Show button with level number
      if (levelIndex <= unlockedLevel) {      
        levelButtons[index] = new ImageButton(skin, buttonStyleName);

        Label label = new Label((levelIndex+1) + "", skin, "level_button_labelstyle");
        Container<Label> labelContainer = new Container<Label>(label);

        labelContainer.padBottom(percentToPixelsHeight(3.5f));

        levelButtons[index].add(labelContainer);
        
        Image[] stars = new Image[3];
        
        int rating = game.getStars(levelIndex); 
        
        for (int i = 0; i < stars.length; i++) {     
          // With a rating of 2, stars 0 and 1 are coloured and star 2 is grey; every grey star
          // shares the screen's one shader.
          if (i < rating) {
            stars[i] = new Image(skin, "eggstar");
          }
          else {
            stars[i] = new GreyscaleImage(skin, "eggstar", greyShader);
          }
          
          // The star x values 12, 32 and 52 pixels are divided by 4.8 to give a percentage of the
          // 480-wide layout.
          setBoundsPercent(stars[i], (i * 20 + 12) / 4.8f, 0.25f, 3.3333333f);

          levelButtons[index].addActor(stars[i]);
        }        

        // The listener captures the final levelIndex, so each button opens its own level even
        // after page changes.
        levelButtons[index].addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            game.setCurrentLevel(levelIndex);
            game.setScreen(new GameScreen(game));
          }
        });
      }
      // Show locked button  
      else { 
        levelButtons[index] = new ImageButton(skin, "level_button_locked");
      }

      // Pixel positions are converted to percent of a 480x800 screen
      setBoundsPercent(levelButtons[index], (startX + column * (buttonSize + gap)) / 4.8f, (topOffset + (rows - 1 - row) * (rowHeight + gap)) / 8f, buttonSize / 4.8f);

      stage.addActor(levelButtons[index]);
    }
  }

  private void previousPage() {
    showPage(page - 1);
  }

  private void nextPage() {
    showPage(page + 1);
  }

  @Override
  public void show() {
    Stage stage  = getMainStage();
    Stage backgroundStage = getBackgroundStage();

    // A second show() on this instance first releases what the last one built.
    if (skin != null) {
      stage.clear();
      backgroundStage.clear();
      skin.dispose();
      font.dispose();
      greyShader.dispose();
    }
    // The skin, font and shader are created again on each show and released by dispose or by the
    // next show.
    skin = SkinLoader.loadSkin("levelscreen.json", "level.atlas");
    font = FontManager.generateFont("levelfont.ttf", 50);
    Label.LabelStyle defaultLabelStyle = new Label.LabelStyle(font, new Color(188 / 255f, 202 / 255f, 218 / 255f, 1f));
    // The style is registered under two names, so both the level labels and any lookups of the
    // default label style resolve to it.
    skin.add("level_button_labelstyle", defaultLabelStyle);
    skin.add("default", defaultLabelStyle);  
    
    background = new Image(skin, "bg3");
    centerActor(background, 100);   
    backgroundStage.addActor(background);

    // Prepare grey shader
    greyShader = GreyscaleImage.createGreyShader();

    backButton = new ImageButton(skin, "back_button");
    setBoundsPercent(backButton, 6.2499995f, 3.75f, 16.666666f);
    stage.addActor(backButton);

    backButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // If there is no previous page, leave the level selection
        if (page <= 0) {
          game.showSettings();
        }
        // Go to previous page
        else {
          previousPage();
        }
      }      
    });

    nextButton = new ImageButton(skin, "next_button");
    setBoundsPercent(nextButton, 100 - 6.2499995f - 16.666666f, 3.75f, 16.666666f);
    nextButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        nextPage();
      }      
    });
    stage.addActor(nextButton);

    // This call must follow the creation of nextButton and greyShader, because showPage sets the
    // button's visibility and uses the shader. page keeps its value, so a later show reopens the
    // same page.
    showPage(page);
    Gdx.input.setInputProcessor(stage);
  }

  @Override
  public void hide() {
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

  @Override
  public void dispose() {
    // These fields are set only in show(), so this relies on show() having run.
    super.dispose();
    skin.dispose();
    font.dispose();
    greyShader.dispose();
  }

  @Override
  public boolean isBackHandled() {
    // The hardware back key always opens settings, whatever the page; returning true reports the
    // key as handled.
    game.showSettings();
    return true;
  }
}
