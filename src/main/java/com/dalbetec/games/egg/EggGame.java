/*
 * Holds the shared sprite batch, font, palette and preference store, and moves the player between
 * the splash, level-select, play, cleared, fail and menu screens. Progress is kept in Preferences:
 * each level's star count is stored under levelKeyPrefix plus the level number, and the next
 * playable level index under saveKey. The current level is a zero-based index split into worlds of
 * twelve. selectLevelLayout turns that index into the layout table the play screen loads, and
 * completeLevel or failLevel record the outcome and swap screens. create() must run before any
 * method that reads prefs or progress, because it assigns them.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dalbetec.games.egg.data.LevelData;
import com.dalbetec.games.egg.data.ProfileTable;
import com.dalbetec.games.egg.screens.LevelSelectScreen;
import com.dalbetec.games.egg.screens.SplashScreen;
import com.dalbetec.games.ui.ColorPalette;
import com.dalbetec.games.ui.GameListener;

public class EggGame extends Game {

    /**
     * RUNNING lets the play screen step physics and gameplay; setting PAUSED also calls
     * platform.stop().
     */
    public enum GameState {
        RUNNING,
        PAUSED;
    }

    /**
     * Assigned in the constructor, so it refers to the most recently constructed game.
     */
    public static EggGame instance;

    /**
     * Null until setState is first called; until then isRunning and isPaused both return false.
     */
    GameState state;
    ColorPalette palette;
    Preferences prefs;

    LevelProgress progress;
    public SpriteBatch batch;
    public BitmapFont font;

    SplashScreen menuScreen;

    /**
     * Evaluated once per instance from the static worldCount: 2 worlds give 2 * 12 - 1 = 23, and
     * later changes to worldCount leave it unchanged.
     */
    public final int lastLevelIndex = worldCount * 12 - 1;


    public static int worldCount = 2;

    /**
     * Set by loadLevelLayout to the layout row count minus one, and shown as the total in the
     * score text.
     */
    int lastLevel;

    private int currentLevel = 0;
    private LevelSelectScreen gameScreen;
    static CharSequence versionName = "alpha 0.0.12";
    public static String appName = "Egg Game";
    public static String saveKey = "eykmon";
    public static  String levelKeyPrefix = "eykmonsrats";

    public static boolean debugMode = false;

    /**
     * Level 3 is stored under levelKeyPrefix + "3". The write reaches storage only when
     * prefs.flush() runs, as it does in completeLevel and dispose.
     */
    private void saveStars(int level, int stars) {
        prefs.putInteger(levelKeyPrefix+level, stars);
    }

    /**
     * Stores the index of the next playable level, so getUnlockedLevels returns 0 before anything
     * is cleared.
     */
    private void saveMaxLevel(int level) {
        prefs.putInteger(saveKey, level);
    }


    private void initPalette() {
        palette = new ColorPalette();
        palette.add("textColor", "f6d291ff");
        palette.add("textColor2", "ffff6eff");
        palette.add("darkGreen", "314a2bff");

        palette.add(ColorPalette.mainDarkName, "6a2b01ff");

        palette.add(ColorPalette.greyMiddleName, "6a2b01ff");
        palette.add(ColorPalette.greyLightName, "f3f3f3ff");

        palette.add(ColorPalette.yellowLightName, "ffff6eff");
        palette.add(ColorPalette.yellowDarkName, "ffca04ff");
    }

    GameListener platform;

    public EggGame(GameListener platform) {
        this.platform = platform;
        this.instance = this;
    }

    public int getStars(int level) {
        return prefs.getInteger(levelKeyPrefix + level, 0);
    }

    @Override
    public void create() {
        prefs = Gdx.app.getPreferences("com.dalbetec.games.egg.EggGame");
        progress = new LevelProgress();
        initPalette();
        batch = new SpriteBatch();
        font = new BitmapFont();
        menuScreen = new SplashScreen(this);
        gameScreen = new LevelSelectScreen(this);
        setScreen(menuScreen);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    /**
     * Only the PAUSED transition notifies the platform; going back to RUNNING does not call
     * platform.start here.
     */
    public void setState(GameState state) {
        this.state = state;
        if(state==GameState.PAUSED) {
            platform.stop();
        }
    }

    public void log(String str) {
    }

    @Override
    public void render() {
        super.render();
    }

    /**
     * Only the upper bound is clamped: 30 becomes 23, while a negative level is stored as given.
     */
    public void setCurrentLevel(int level) {
        if(level>lastLevelIndex) {
            this.currentLevel = lastLevelIndex;
        } else {
            this.currentLevel = level;
        }
    }

    @Override
    public void pause() {
        super.pause();
        log("pause()");
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        // Flushing here persists any star or unlock writes that were not yet flushed.
        super.dispose();
        prefs.flush();
        font.dispose();
        batch.dispose();
    }


    /**
     * After level 0 is cleared for the first time the stored value is 1, so with currentLevel 0
     * this returns true.
     */
    boolean hasNextLevel() {
        return currentLevel < getUnlockedLevels();
    }

    /**
     * postRunnable runs the reset on the render thread at the next frame, not in the middle of the
     * caller's work.
     */
    public void resetGameLater() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                resetGame();
            }
        });
    }

    public void startGameLater() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                startGame();
            }
        });
    }

    public String getLevelText() {
        return String.valueOf(currentLevel + 1);
    }

    int getLastLevel() {
        return lastLevel;
    }

    String getProgressText() {
        return getProgress().getScoreText()+"/"+getLastLevel();
    }

    int getCurrentLevel() {
        return currentLevel;
    }

    public LevelProgress getProgress() {
        return progress;
    }

    public int getUnlockedLevels() {
        return prefs.getInteger(saveKey, 0);
    }


    /**
     * Stars are overwritten with this run's count, but the unlock only advances when the highest
     * unlocked level is cleared. With 4 stored, clearing level 4 saves 5, while replaying level 2
     * leaves 4. Prefs are flushed before the achievement calls. Level index 5, shown to players as
     * 6, unlocks achievement 4, and a three-star result unlocks achievement 1.
     */
    void completeLevel() {
        setScreen(new ClearedScreen(this));
        gameScreen = new LevelSelectScreen(this);
        int stars = progress.getStars();
        saveStars(currentLevel, stars);
        if(currentLevel == getUnlockedLevels()) {
            saveMaxLevel(currentLevel+1);
        }
        platform.levelUp(currentLevel + 1, "" +progress.getStars());
        prefs.flush();
        if(currentLevel == 5) {
            platform.unlockAchievement(4);
        }
        if(stars == 3) {
            platform.unlockAchievement(1);
        }
    }

    /**
     * Unlike levelUp, postScore receives the zero-based level index.
     */
    void failLevel() {
        setScreen(new FailScreen(this));
        gameScreen = new LevelSelectScreen(this);
        platform.postScore(currentLevel, progress.getScore(), "");
    }

    public void resetGame() {
        progress.reset();
        setScreen(new LevelSelectScreen(this));
    }

    public void showSettings() {
        setScreen(new MenuScreen(this));
    }

    /**
     * Also sets lastLevel, which the HUD text reads.
     */
    float[][] loadLevelLayout() {
        float[][] layout = selectLevelLayout();
        lastLevel = layout.length - 1;
        return layout;
    }

    /**
     * world is currentLevel / 12 and the slot is the remainder: level 14 gives world 1, slot 2, so
     * profileSetC. Java division truncates toward zero, so level -1 lands in world 0 and falls to
     * the default, spawnPoints.
     */
    float[][] selectLevelLayout() {
        float[][] layout;
        int world = currentLevel / 12;

        if (world == 0) {
            LevelData levelData = new LevelData();
            switch (currentLevel) {
                //world 1
                case 0: layout= levelData.spawnPoints; break;
                case 1: layout= levelData.hitBoxes; break;
                case 2: layout= levelData.tileRules; break;
                case 3: layout = levelData.bounceRates; break;
                case 4: layout = levelData.gravityMap; break;
                case 5: layout = levelData.jumpCurves; break;
                case 6: layout = levelData.scrollSteps; break;
                case 7: layout = levelData.padSizes; break;
                case 8: layout = levelData.wallRules; break;
                case 9: layout = levelData.motionArcs; break;
                case 10: layout = levelData.pathOffsets; break;
                case 11: layout = levelData.shieldTimings; break;

                default:
                    layout= levelData.spawnPoints;
                    break;
            }
        } else if(world == 1) {
            ProfileTable profileTable = new ProfileTable();
            switch (currentLevel % 12) {
                case 0: layout = profileTable.profileSetA; break;
                case 1: layout = profileTable.profileSetB; break;
                case 2: layout = profileTable.profileSetC; break;
                case 3: layout = profileTable.profileSetD; break;
                case 4: layout = profileTable.profileSetE; break;
                case 5: layout = profileTable.profileSetF; break;
                case 6: layout = profileTable.profileSetG; break;
                case 7: layout = profileTable.profileSetH; break;
                case 8: layout = profileTable.profileSetI; break;
                case 9: layout = profileTable.profileSetJ; break;
                case 10: layout = profileTable.profileSetK; break;
                case 11: layout = profileTable.profileSetL; break;
                default:
                    layout = profileTable.profileSetA;
            }
        } else {
            // A null layout makes loadLevelLayout throw on layout.length, so the current level
            // must stay within the first two worlds.
            layout = null;
        }

        return layout;
    }




    /**
     * The new GameScreen's constructor sets RUNNING and loads the layout for currentLevel, so the
     * level must be set before this call.
     */
    public void startGame() {
        progress.reset();
        setScreen(new GameScreen(this));
    }

    /**
     * Because setCurrentLevel clamps, advancing from level 23 replays level 23.
     */
    void advanceToNextLevel() {
        setCurrentLevel(currentLevel+1);
        progress.reset();
        setScreen(new GameScreen(this));
    }


    public boolean isRunning() {
        return state == GameState.RUNNING;
    }

    public boolean isPaused() {
        return state == GameState.PAUSED;
    }

 }
