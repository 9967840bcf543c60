/*
 * Exercises the launcher's Play Games sign-in helper and its Firebase bridge through the objects
 * the launcher itself creates. Each test builds a fresh launcher and clears the shared achievement
 * list. Sign-in failures are fed in as ConnectionResults, and the test then inspects the
 * intent-sender request and the dialogs that Robolectric records.
 */
package com.dalbetec.games.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Play Games sign-in and achievements, and the analytics events, through the launcher's own objects. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    AndroidLauncher launcher;
    GoogleSignIn signIn;

    @Before
    public void setUp() {
        // A fresh launcher for each test, so the sign-in state of one test does not reach the
        // next.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        signIn = launcher.gameServices;
        // The unlocked list is static and shared, so it is cleared before each test.
        Games.Achievements.unlocked.clear();
    }

    ConnectionResult resolvable() {
        Intent intent = new Intent(launcher, AndroidLauncher.class);
        // Carrying a PendingIntent gives the result a resolution the helper can start.
        return new ConnectionResult(4, PendingIntent.getActivity(launcher, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    GoogleApiClient client() throws ReflectiveOperationException {
        // StartTest.field reads the private googleApiClient by reflection.
        return StartTest.field(signIn, "googleApiClient");
    }

    @Test
    public void resolvableFailureStartsOneResolutionWithRequestCode9001() {
        signIn.onConnectionFailed(resolvable());
        assertEquals(9001, shadowOf(launcher).getLastIntentSenderRequest().requestCode);

        // A second failure must not start another resolution: the last request stays the same
        // object.
        Object first = shadowOf(launcher).getLastIntentSenderRequest();
        signIn.onConnectionFailed(resolvable());
        assertSame(first, shadowOf(launcher).getLastIntentSenderRequest());
    }

    @Test
    public void resolutionResultReconnectsOnlyOnOk() throws Exception {
        signIn.disconnect();
        signIn.onConnectionFailed(resolvable());
        // A cancelled result does not reconnect.
        launcher.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertFalse(client().isConnected());
        // An OK result with another request code is ignored.
        launcher.onActivityResult(1234, Activity.RESULT_OK, null);
        assertFalse(client().isConnected());
        launcher.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(client().isConnected());
    }

    @Test
    public void unresolvableFailureShowsErrorDialogOrFallbackMessage() {
        // A result without a resolution returns false and shows an error dialog.
        assertFalse(GoogleSignIn.resolveConnectionResult(launcher, null, new ConnectionResult(2, null), 9001, "fallback"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("sign-in"));

        // This failure shows the signin_other_error text and starts no resolution.
        signIn.onConnectionFailed(new ConnectionResult(8, null));
        assertEquals(launcher.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(launcher).getLastIntentSenderRequest());
    }

    @Test
    public void achievementIsUnlockedOnlyWhileConnected() throws Exception {
        List<String> unlocked = Games.Achievements.unlocked;
        // Index 4 unlocks the sixth-level achievement, which arrives asynchronously, hence the
        // polling.
        signIn.unlockAchievement(4);
        long end = System.currentTimeMillis() + 5000;
        while (unlocked.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(launcher.getString(R.string.achievement_sixth_level), unlocked.get(0));

        signIn.disconnect();
        signIn.unlockAchievement(1);
        // After disconnecting, an unlock must add nothing, checked after a 200 ms wait.
        Thread.sleep(200);
        assertEquals(1, unlocked.size());
    }

    @Test
    public void levelUpAndPostScoreCarryLevelScoreAndCharacter() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(launcher).events;
        events.clear();
        launcher.firebaseBridge.levelUp(3, "2");
        // Each event goes out as a Bundle with "level", "score" and "character" keys, and an empty
        // character string is kept as is.
        launcher.firebaseBridge.postScore(4, 17, "");

        assertEquals("level_up", events.get(0).first);
        assertEquals(3, events.get(0).second.getLong("level"));
        assertEquals("2", events.get(0).second.getString("character"));
        assertEquals("post_score", events.get(1).first);
        assertEquals(4, events.get(1).second.getLong("level"));
        assertEquals(17, events.get(1).second.getLong("score"));
        assertEquals("", events.get(1).second.getString("character"));
    }
}
