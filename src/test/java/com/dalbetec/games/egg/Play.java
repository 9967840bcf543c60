package com.dalbetec.games.egg;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start. Robolectric stands in for Android and builds the real AndroidLauncher; its GL view
 * cannot render there, so libGDX's desktop backend renders the game that the launcher created, in
 * a 480x800 window on this same thread. Escape stands for Android's back key. Run it with
 * mvn test -Dtest=Play; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /** The desktop renderer, with Escape reported as Android's back key. */
    static class Renderer extends Lwjgl3Application {
        Renderer(AndroidLauncher launcher, Lwjgl3ApplicationConfiguration config) {
            super(launcher.gameHost.getListener(), config);
        }

        @Override
        public Lwjgl3Input createInput(Lwjgl3Window window) {
            return new DefaultLwjgl3Input(window) {
                @Override
                public int getGdxKeyCode(int lwjglKeyCode) {
                    int key = super.getGdxKeyCode(lwjglKeyCode);
                    return key == Input.Keys.ESCAPE ? Input.Keys.BACK : key;
                }
            };
        }
    }

    static Lwjgl3ApplicationConfiguration windowConfig() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(EggGame.appName);
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        return config;
    }

    @Test
    public void play() {
        ActivityController<AndroidLauncher> host = Robolectric.buildActivity(AndroidLauncher.class).setup();
        new Renderer(host.get(), windowConfig());
        host.pause().stop().destroy();
    }
}
