/*
 * Drives the launcher's game through the screen flow as a player would, from splash to menu, level
 * select, play, pause, clear and fail. Each test hands its steps to GameHarness.play, which runs
 * them on a driver thread while the window renders. Game state is read or changed only inside
 * onGame, and input arrives through tap (window pixels, y from the top) or back (the BACK key sent
 * to the current input processor). Saved levels and stars live in game.prefs, which the harness
 * points at a fresh temporary folder for each test.
 */
package com.dalbetec.games.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalbetec.games.egg.screens.GreyscaleImage;
import com.dalbetec.games.egg.screens.LevelSelectScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The screens, driven as the start runs them. */
public class GameFlowTest extends GameHarness {

    /** The labels of the unlocked level buttons, and for each its number of grey stars. */
    static List<String> levelButtons(LevelSelectScreen screen) {
        // Scans only the main stage's top-level actors, so a button counts only while it is
        // visible on the page being shown.
        List<String> found = new ArrayList<String>();
        for (Actor actor : screen.getMainStage().getActors()) {
            // Paging hides the buttons of other pages rather than removing them, so hidden buttons
            // must be skipped here.
            if (!(actor instanceof ImageButton) || !actor.isVisible()) continue;
            Label label = null;
            int grey = 0;
            for (Actor child : ((ImageButton) actor).getChildren()) {
                // The cast expects the Container inside the button to wrap a Label; any other
                // content would throw ClassCastException.
                if (child instanceof Container) label = (Label) ((Container<?>) child).getActor();
                // Each GreyscaleImage child is one unearned star, so a saved 1 star shows as 2
                // grey stars and an unplayed level shows 3.
                if (child instanceof GreyscaleImage) grey++;
            }
            // Buttons without a Container label are left out; an entry like "2:2" means label 2
            // with two grey stars.
            if (label != null) found.add(label.getText() + ":" + grey);
        }
        return found;
    }

    /**
     * The result is keyDown's return value, which tells whether the current screen reports the
     * back key as handled.
     */
    boolean back() throws Exception {
        return onGame(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
    }

    @Test
    public void splashLeadsToMenuWhosePlayOpensLevelSelectAndSecondBackExits() throws Exception {
        play(() -> {
            // The game is expected to start on SplashScreen, and the splash is expected to move on
            // to the menu by itself.
            assertTrue(onGame(() -> game.getScreen() instanceof com.dalbetec.games.egg.screens.SplashScreen));
            screen(MenuScreen.class);
            // Window y 430 from the top is 370 from the bottom of the 800-high window, inside the
            // play button's 320 to 420 band and its 115 to 365 width.
            tap(240, 430);
            screen(LevelSelectScreen.class);
            // The test expects showSettings to return to the menu screen.
            onGame(game::showSettings);

            screen(MenuScreen.class);
            // MenuScreen only counts the first back press, and it still reports the press as
            // handled.
            assertTrue(back());
            assertTrue(onGame(() -> game.getScreen() instanceof MenuScreen));
            back();
            // An empty task posted after the second back must never run, because the exit stopped
            // the render loop; finishing within 2 seconds means the app is still alive.
            FutureTask<Void> after = new FutureTask<Void>(() -> null);
            Gdx.app.postRunnable(after);
            try {
                after.get(2, TimeUnit.SECONDS);
                throw new AssertionError("still running after the second back");
            } catch (TimeoutException exited) {
                // the app has quit
            }
        });
    }

    @Test
    public void levelSelectShowsSavedLevelsAndStarsPagesAndLeaves() throws Exception {
        play(() -> {
            onGame(() -> {
                // Three levels are unlocked, with 3 stars saved for level 0 and 1 star for level
                // 1; level 2 has none saved.
                game.prefs.putInteger(EggGame.saveKey, 2);
                game.prefs.putInteger(EggGame.levelKeyPrefix + 0, 3);
                game.prefs.putInteger(EggGame.levelKeyPrefix + 1, 1);
                game.resetGame();
            });
            LevelSelectScreen select = screen(LevelSelectScreen.class);
            assertEquals(List.of("1:0", "2:2", "3:3"), onGame(() -> levelButtons(select)));
            onGame(() -> {
                // Hiding and showing again must rebuild the stages without piling up actors, so
                // the exact counts of 14 and 1 are checked afterwards.
                select.hide();
                select.show();
                assertEquals(14, select.getMainStage().getActors().size);
                assertEquals(1, select.getBackgroundStage().getActors().size);
            });

            // The bottom-right button turns to a page with no unlocked levels, so no visible
            // buttons are found there.
            tap(410, 730);
            assertEquals(List.of(), onGame(() -> levelButtons(select)));
            tap(70, 730);
            assertEquals(3, (int) onGame(() -> levelButtons(select).size()));
            // On the first page the same bottom-left button leads back to the menu.
            tap(70, 730);
            screen(MenuScreen.class);

            onGame(game::resetGame);
            screen(LevelSelectScreen.class);
            // Back on level select is reported as handled and returns to the menu.
            assertTrue(back());
            screen(MenuScreen.class);

            onGame(game::resetGame);
            screen(LevelSelectScreen.class);
            // The button at this point is expected to set current level 1 and open the game
            // screen.
            tap(240, 160);
            assertEquals(1, (int) onGame(() -> game.getCurrentLevel()));
            screen(GameScreen.class);
        });
    }

    @Test
    public void tossLandsInTheNextNestOrLosesAnEgg() throws Exception {
        play(() -> {
            onGame(game::startGame);
            GameScreen level = screen(GameScreen.class);
            // A tap near the top must not start a drop; toss presses at y 600 instead.
            tap(240, 100);
            assertFalse(onGame(() -> level.dropRequested || level.dropping));

            // An aligned toss can still miss, so it repeats until the first point is scored.
            do toss(true); while (onGame(() -> game.getProgress().getScore()) == 0);
            assertTrue(onGame(() -> level.nest.findItem(2) != null && level.nest.findItem(3) == null));
            int lost = onGame(() -> game.getProgress().getEggsLost());
            // A toss made while the nests are far apart loses exactly one egg and leaves the score
            // at 1.
            toss(false);
            assertEquals(lost + 1, (int) onGame(() -> game.getProgress().getEggsLost()));
            assertEquals(1, (int) onGame(() -> game.getProgress().getScore()));
        });
    }

    @Test
    public void pauseButtonOrBackPausesAndOverlayResumesReplaysOrLeaves() throws Exception {
        play(() -> {
            // Level index 2 is shown on the overlay as "Level 3".
            onGame(() -> game.setCurrentLevel(2));
            onGame(game::startGame);
            GameScreen level = screen(GameScreen.class);
            View pauseView = launcher.findViewById(R.id.pauseView);
            // The pause button is tapped only after repositionPause clears, so the tap lands where
            // the button ends up.
            waitFor(() -> !level.repositionPause);
            tap(235, 35);
            assertTrue(onGame(game::isPaused));
            assertEquals(View.VISIBLE, (int) onGame(pauseView::getVisibility));
            assertEquals("Level 3", onGame(() -> ((TextView) launcher.findViewById(R.id.levelTv)).getText().toString()));

            // Child 3 of the pause overlay resumes the game: the overlay hides and the game runs
            // again.
            onGame(() -> ((ViewGroup) pauseView).getChildAt(3).performClick());
            assertEquals(View.INVISIBLE, (int) onGame(pauseView::getVisibility));
            waitFor(game::isRunning);

            assertTrue(back());
            assertTrue(onGame(game::isPaused));
            // A second back while paused resumes the game instead of leaving the level.
            back();
            assertTrue(onGame(game::isRunning));
            assertEquals(View.INVISIBLE, (int) onGame(pauseView::getVisibility));

            back();
            // Child 2 replays the level: a new GameScreen replaces the old one and the game is
            // running.
            onGame(() -> ((ViewGroup) pauseView).getChildAt(2).performClick());
            waitFor(() -> game.getScreen() != level);
            assertTrue(onGame(game::isRunning));

            back();
            // Child 1 leaves for level select and also hides the overlay.
            onGame(() -> ((ViewGroup) pauseView).getChildAt(1).performClick());
            screen(LevelSelectScreen.class);
            assertEquals(View.INVISIBLE, (int) onGame(pauseView::getVisibility));
        });
    }

    @Test
    public void clearingALevelSavesStarsUnlocksTheNextAndReports() throws Exception {
        // The events list lives in one static FirebaseAnalytics instance, so it is cleared before
        // the run to keep earlier events out.
        List<Pair<String, android.os.Bundle>> events = FirebaseAnalytics.getInstance(null).events;
        play(() -> {
            events.clear();
            onGame(game::startGame);
            GameScreen level = screen(GameScreen.class);
            while (onGame(() -> game.getScreen() == level && !game.getProgress().cleared)) toss(true);
            screen(ClearedScreen.class);
            int stars = onGame(() -> game.getProgress().getStars());
            assertTrue(stars > 0);
            assertEquals(stars, (int) onGame(() -> game.getStars(0)));
            assertEquals(1, (int) onGame(game::getUnlockedLevels));
            assertEquals("level_up", events.get(0).first);
            // The cleared level is index 0 but is reported as level 1, and the stars go out as the
            // "character" string.
            assertEquals(1, events.get(0).second.getLong("level"));
            assertEquals("" + stars, events.get(0).second.getString("character"));

            // This button advances to the next level: the cleared level was 0, and a new
            // GameScreen opens with current level 1.
            tap(325, 488);
            waitFor(() -> game.getScreen() instanceof GameScreen && game.getScreen() != level);
            assertEquals(1, (int) onGame(game::getCurrentLevel));
        });
    }

    @Test
    public void sixEggsLostOpenTheFailScreenWhichPostsTheScore() throws Exception {
        List<Pair<String, android.os.Bundle>> events = FirebaseAnalytics.getInstance(null).events;
        play(() -> {
            events.clear();
            onGame(game::startGame);
            screen(GameScreen.class);
            // Five losses are made directly, so the single missed toss below is the sixth, which
            // fails the level.
            for (int i = 0; i < 5; i++) onGame(() -> game.getProgress().loseEgg());
            toss(false);
            screen(FailScreen.class);
            assertEquals("post_score", events.get(0).first);
            // The fail event reports the zero-based level 0 and the score of 0.
            assertEquals(0, events.get(0).second.getLong("level"));
            assertEquals(0, events.get(0).second.getLong("score"));

            tap(155, 488);
            screen(LevelSelectScreen.class);
        });
    }

    @Test
    public void aLoadedAdIsShownBeforeTheCallbackOtherwiseTheCallbackRunsAtOnce() throws Exception {
        play(() -> {
            // StartTest.field reads the launcher's private interstitialAd by reflection.
            InterstitialAd ad = StartTest.field(launcher, "interstitialAd");
            List<String> ran = Collections.synchronizedList(new ArrayList<String>());
            onGame(() -> launcher.showInterstitial(() -> ran.add("after ad")));
            waitFor(() -> ran.contains("after ad"));
            // The launcher's ad is expected to be loaded, and its callback still runs.
            assertTrue(onGame(ad::isLoaded));

            Field field = AndroidLauncher.class.getDeclaredField("interstitialAd");
            field.setAccessible(true);
            InterstitialAd watched = new InterstitialAd(launcher);
            watched.setAdUnitId("watched");
            watched.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    ran.add("shown");
                }
            });
            watched.loadAd(new AdRequest.Builder().build());
            // The watched ad records "shown" from its close listener, so the list shows whether it
            // was displayed.
            field.set(launcher, watched);
            onGame(() -> launcher.showInterstitial(() -> ran.add("not before the ad")));
            // Swapping in a fresh, never-loaded ad makes the next showInterstitial take its no-ad
            // path, which runs the callback at once.
            field.set(launcher, new InterstitialAd(launcher));
            onGame(() -> launcher.showInterstitial(() -> ran.add("no ad")));
            waitFor(() -> ran.contains("no ad"));
            // The exact list requires "shown" after the first callback, "no ad" last, and no "not
            // before the ad" entry at all.
            assertEquals(List.of("after ad", "shown", "no ad"), ran);
        });
    }
}
