/*
 * Checks the rules that need the game running: level clamping, which layout each level uses, how
 * completing a level saves stars and moves the unlocked frontier, the achievements this triggers,
 * and how screens size and place actors. Each test runs its steps through GameHarness.onGame on
 * the render thread.
 */
package com.dalbetec.games.egg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalbetec.games.egg.data.LevelData;
import com.dalbetec.games.egg.data.ProfileTable;
import com.dalbetec.games.ui.ScaledScreen;
import com.google.android.gms.games.Games;

import org.junit.Test;

import java.util.List;

/** The rules the jobs rest on that need the game running. */
public class GameRulesTest extends GameHarness {

    @Test
    public void levelsClampUnlockOnlyFromTheFrontierAndPickTheirWorldsLayout() throws Exception {
        play(() -> {
            Games.Achievements.unlocked.clear();
            onGame(() -> {
                // Indexes above the last level are clamped, so 24 becomes 23.
                game.setCurrentLevel(24);
                assertEquals(23, game.getCurrentLevel());
                game.setCurrentLevel(13);
                assertArrayEquals(new ProfileTable().profileSetB, game.selectLevelLayout());
                game.setCurrentLevel(0);
                // Level 13 is expected to use ProfileTable's profileSetB, and level 0 LevelData's
                // spawnPoints.
                assertArrayEquals(new LevelData().spawnPoints, game.selectLevelLayout());

                game.prefs.putInteger(EggGame.saveKey, 3);
                game.setCurrentLevel(1);
                game.getProgress().loseEgg();
                game.completeLevel();
                // Level 1 is below the frontier of 3, so one lost egg saves 2 stars but leaves the
                // unlocked count at 3.
                assertEquals(2, game.getStars(1));
                assertEquals(3, game.getUnlockedLevels());
                assertTrue(game.hasNextLevel());

                game.setCurrentLevel(3);
                game.getProgress().reset();
                game.completeLevel();
                assertEquals(3, game.getStars(3));
                // Completing level 3, the index equal to the unlocked count, moves the frontier to
                // 4, and level 4 then has no next level.
                assertEquals(4, game.getUnlockedLevels());
                game.setCurrentLevel(4);
                assertFalse(game.hasNextLevel());

                game.setCurrentLevel(5);
                game.getProgress().loseEgg();
                game.completeLevel();
                // Level 5 lies beyond the frontier, so completing it unlocks nothing.
                assertEquals(4, game.getUnlockedLevels());
            });
            // Exactly two achievements are expected, the 3-star victory first, then the sixth
            // level.
            assertEquals(List.of(launcher.getString(R.string.achievement_3_star_victory),
                    launcher.getString(R.string.achievement_sixth_level)), RulesTest.unlockedAfter(2));
        });
    }

    @Test
    public void screensKeepA480WideOr800HighVirtualSizeAndPlaceByPercent() throws Exception {
        play(() -> {
            MenuScreen menu = screen(MenuScreen.class);
            onGame(() -> {
                assertEquals(480, menu.getVirtualWidth(), 0.01f);
                assertEquals(800, menu.getVirtualHeight(), 0.01f);
                // Actor 1 is the play button, which MenuScreen adds after the splash text.
                Actor play = menu.getMainStage().getActors().get(1);
                // The button width is 52.083% of 480, or 250; x = (480 − 250) / 2 = 115; y is 40%
                // of 800, or 320.
                assertEquals(115, play.getX(), 0.01f);
                assertEquals(320, play.getY(), 0.01f);
                assertEquals(250, play.getWidth(), 0.01f);
                assertEquals(100, play.getHeight(), 0.01f);
                assertEquals(25, menu.widthToPercent(120), 0.01f);
                Actor centred = new Actor();
                new ScaledScreen(game) {{ centerActor(centred, 60); }};
                // With zero width, centering at 60% leaves (100 − 60) / 2 = 20% of 480, or 96, on
                // the left.
                assertEquals(96, centred.getX(), 0.01f);
                Gdx.graphics.setWindowedMode(400, 800);
            });
            waitFor(() -> Gdx.graphics.getWidth() == 400);
            // A 400x800 window keeps the 800 height and narrows the virtual width to 400.
            onGame(() -> assertEquals(400, new MenuScreen(game).getVirtualWidth(), 0.01f));
            onGame(() -> Gdx.graphics.setWindowedMode(480, 640));
            waitFor(() -> Gdx.graphics.getHeight() == 640);
            onGame(() -> {
                MenuScreen wide = new MenuScreen(game);
                assertEquals(480, wide.getVirtualWidth(), 0.01f);
                assertEquals(640, wide.getVirtualHeight(), 0.01f);
                // A 480x640 window keeps the 480 width, and 10 scales to 12.5, which matches 10 ×
                // 800 / 640.
                assertEquals(12.5f, wide.scaleByAspect(10), 0.01f);
            });
        });
    }
}
