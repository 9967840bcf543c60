/*
 * Checks the game rules that need no window: stars and failure per lost egg, achievement streaks,
 * the player's egg count, hex color parsing, and the movement of a moving nest in a Box2D world.
 * Achievements are read from the shared static Games.Achievements.unlocked list, which
 * unlockedAfter polls because unlocks arrive asynchronously.
 */
package com.dalbetec.games.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.dalbetec.games.egg.play.player.Player;
import com.dalbetec.games.ui.ColorPalette;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the jobs rest on that need no window. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Polls up to 5 seconds for count entries, then waits 100 ms more so an unexpected extra
     * unlock also shows in the returned list.
     */
    static List<String> unlockedAfter(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (Games.Achievements.unlocked.size() < count && System.currentTimeMillis() < end) Thread.sleep(10);
        Thread.sleep(100);
        return Games.Achievements.unlocked;
    }

    @Test
    public void starsFallWithEggsLostAndTheSixthLossEndsTheLevel() {
        LevelProgress progress = new LevelProgress();
        // Entry i is the star count after i lost eggs; the sixth loss gives 0.
        int[] stars = {3, 2, 2, 1, 1, 1, 0};
        for (int lost = 0; lost <= 6; lost++) {
            assertEquals(stars[lost], progress.getStars());
            // failed is true only after the sixth loss.
            assertEquals(lost == 6, progress.failed);
            progress.loseEgg();
        }
        progress.reset();
        assertEquals(3, progress.getStars());
        assertFalse(progress.failed);
    }

    @Test
    public void streaksOfTenAndTwentyAreReportedOnceAndALostEggRestartsThem() throws Exception {
        // The launcher is built so the achievement ids can be read from its resources.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Games.Achievements.unlocked.clear();
        String ten = launcher.getString(R.string.achievement_continues_ten);
        String twenty = launcher.getString(R.string.achievement_continues_twenty);
        LevelProgress progress = new LevelProgress();

        // Nine scores are one short of a streak of ten, so nothing is unlocked.
        for (int i = 0; i < 9; i++) progress.onScored();
        assertEquals(List.of(), unlockedAfter(0));
        // Twelve more make a streak of 21, which reports ten and twenty once each.
        for (int i = 0; i < 12; i++) progress.onScored();
        assertEquals(List.of(ten, twenty), unlockedAfter(2));
        // The score text is padded to two digits, as "00" after reset shows.
        assertEquals("21", progress.getScoreText());

        // A lost egg restarts the streak, so ten more scores report the ten achievement again.
        progress.loseEgg();
        for (int i = 0; i < 10; i++) progress.onScored();
        assertEquals(List.of(ten, twenty, ten), unlockedAfter(3));
        progress.reset();
        assertEquals("00", progress.getScoreText());
    }

    @Test
    public void playerHasSixEggsOrSevenWithTheExtraFlooredAtZero() {
        Player player = new Player();
        assertEquals(6, player.getEggsInHand());
        // Six lost eggs leave none in hand without ending the game.
        player.setEggsLost(6);
        assertEquals(0, player.getEggsInHand());
        assertFalse(player.isGameOver());
        // The extra egg raises the total to seven, so one is left in hand.
        player.allowExtraEgg();
        assertEquals(1, player.getEggsInHand());
        assertFalse(player.isGameOver());
        // At nine lost the count is floored at 0, and the game is over.
        player.setEggsLost(9);
        assertEquals(0, player.getEggsInHand());
        assertTrue(player.isGameOver());

        player.reset();
        assertEquals(6, player.getEggsInHand());
        assertFalse(player.isGameOver());
        // gameOver ends the game whatever the egg count.
        player.gameOver();
        assertTrue(player.isGameOver());
    }

    @Test
    public void parseHexReadsRgbWithOptionalAlphaAndHash() {
        // The leading hash is optional, and six digits give alpha 1.
        assertEquals(new Color(0x3a / 255f, 0x71 / 255f, 0x0c / 255f, 1f), ColorPalette.parseHex("#3a710c"));
        // With eight digits the last pair is the alpha.
        assertEquals(new Color(1f, 0xca / 255f, 0x04 / 255f, 0x80 / 255f), ColorPalette.parseHex("ffca0480"));
    }

    @Test
    public void movingNestTurnsBackAtItsBoundsAndEqualBoundsKeepItStill() {
        // Zero gravity leaves only the nest's own motion.
        World world = new World(new Vector2(0, 0), true);
        // Equal y bounds send the nest through a y branch every frame.
        for (float[] yBounds : new float[][]{{-3, 3}, {2, 2}}) {
            MovingPlatform nest = new MovingPlatform(new float[]{0, 0, -20, 20, yBounds[0], yBounds[1], 40, 0}, world, 1, 0);
            nest.setArea(new Rectangle(-5, 0, 10, 4));
            float lowest = 0, highest = 0;
            int turns = 0;
            float lastVelocity = 0;
            for (int step = 0; step < 300; step++) {
                nest.update();
                world.step(1 / 60f, 8, 3);
                float x = nest.getBody().getPosition().x;
                float velocity = nest.getBody().getLinearVelocity().x;
                lowest = Math.min(lowest, x);
                highest = Math.max(highest, x);
                // A sign change of the x velocity between frames counts as one turn.
                if (velocity * lastVelocity < 0) turns++;
                lastVelocity = velocity;
            }
            assertTrue(turns >= 3);
            // Within 300 steps the nest must turn at least three times and reach both x bounds
            // near −1 and 1.
            assertTrue(lowest > -1.05f && lowest < -0.95f);
            assertTrue(highest < 1.05f && highest > 0.95f);
        }

        // This nest must end its first step at exactly (0.25, 0.1).
        MovingPlatform still = new MovingPlatform(new float[]{0, 0, 5, 5, -3, 3, 40, 0}, world, 2, 0);
        still.setArea(new Rectangle(0, 0, 10, 4));
        still.update();
        world.step(1 / 60f, 8, 3);
        assertEquals(new Vector2(0.25f, 0.1f), still.getBody().getPosition());
        world.dispose();
    }
}
