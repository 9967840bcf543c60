/*
 * Builds the launcher activity under Robolectric through create, start and resume, then checks the
 * views it lays out, the game listener, a loaded interstitial and a connected Play services
 * client. It then pauses and stops the activity to see that the client disconnects. Private fields
 * are read by reflection through field, which signedIn also uses.
 */
package com.dalbetec.games.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Looks the name up on the owner's runtime class only, so a field declared in a superclass
     * throws NoSuchFieldException; the cast to T is unchecked and fails only where the caller uses
     * the value.
     */
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) field.get(owner);
        return value;
    }

    static boolean signedIn(AndroidLauncher launcher) throws ReflectiveOperationException {
        return ((com.google.android.gms.common.api.GoogleApiClient) field(launcher.gameServices, "googleApiClient")).isConnected();
    }

    @Test
    public void launcherShowsGameWithHiddenPauseOverlayLoadsAdAndSignsIn() throws Exception {
        ActivityController<AndroidLauncher> host = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = host.get();

        ViewGroup gameLayout = launcher.findViewById(R.id.gameLayout);
        assertEquals(1, gameLayout.getChildCount());
        assertTrue(gameLayout.getChildAt(0) instanceof GLSurfaceView);
        View pauseView = launcher.findViewById(R.id.pauseView);
        assertEquals(View.INVISIBLE, pauseView.getVisibility());
        assertTrue(pauseView.findViewById(R.id.levelTv) != null);
        assertEquals(4, ((ViewGroup) pauseView).getChildCount());
        assertTrue(launcher.findViewById(R.id.level_screen) != null);
        assertTrue(((InterstitialAd) field(launcher, "interstitialAd")).isLoaded());
        assertTrue(launcher.gameHost.getListener() instanceof EggGame);
        assertTrue(signedIn(launcher));

        // Stopping the activity is expected to disconnect the client; the stub GoogleApiClient
        // shows this by clearing its connected flag.
        host.pause().stop();
        assertFalse(signedIn(launcher));
        host.destroy();
    }
}
