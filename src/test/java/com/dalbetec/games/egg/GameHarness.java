package com.dalbetec.games.egg;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the launcher's own game as the start does, while a test's steps run on a second thread
 * and reach the game only through runnables posted to Gdx.app. Every test that opens a window
 * extends this, so all share one Robolectric configuration.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ActivityController<AndroidLauncher> host;
    AndroidLauncher launcher;
    EggGame game;

    interface Steps {
        void run() throws Exception;
    }

    void play(Steps steps) throws Exception {
        host = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = host.get();
        game = launcher.gameHost.getListener();
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread driver = new Thread(() -> {
            try {
                long end = System.currentTimeMillis() + 20000;
                while (!(Gdx.app instanceof Lwjgl3Application) && System.currentTimeMillis() < end) Thread.sleep(10);
                waitFor(() -> game.getScreen() != null);
                steps.run();
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                Gdx.app.exit();
            }
        });
        driver.start();
        Lwjgl3ApplicationConfiguration config = Play.windowConfig();
        config.setPreferencesConfig(folder.getRoot().getAbsolutePath(), Files.FileType.Absolute);
        new Play.Renderer(launcher, config);
        driver.join();
        host.pause().stop().destroy();
        if (failure.get() instanceof Exception) throw (Exception) failure.get();
        if (failure.get() != null) throw (Error) failure.get();
    }

    /** Runs the call on the game's thread between two frames and returns its result. */
    <T> T onGame(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    void onGame(Runnable step) throws Exception {
        onGame(() -> {
            step.run();
            return null;
        });
    }

    void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onGame(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** A press and release at window pixel (x, y), y from the top, with the pointer moved there. */
    void tap(int x, int y) throws Exception {
        onGame(() -> {
            try {
                for (String name : new String[]{"mouseX", "mouseY"}) {
                    Field field = DefaultLwjgl3Input.class.getDeclaredField(name);
                    field.setAccessible(true);
                    field.setInt(Gdx.input, name.equals("mouseX") ? x : y);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
            Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
        });
    }
}
