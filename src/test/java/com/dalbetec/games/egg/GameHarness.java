package com.dalbetec.games.egg;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.physics.box2d.Body;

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

    <T> T screen(Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(game.getScreen()));
        return onGame(() -> type.cast(game.getScreen()));
    }

    void tap(int x, int y) throws Exception {
        onGame(() -> press(x, y));
    }

    /** On the game's thread: a press and release at window pixel (x, y), y from the top, with the pointer there. */
    static boolean press(int x, int y) throws ReflectiveOperationException {
        for (String name : new String[]{"mouseX", "mouseY"}) {
            Field field = DefaultLwjgl3Input.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(Gdx.input, name.equals("mouseX") ? x : y);
        }
        Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
        Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
        return true;
    }

    /**
     * Tosses the egg as a player would: when the next nest will be under it after the second or so
     * of flight, or, for a miss, when it will be far off; then waits until it has landed or is lost.
     */
    GameScreen toss(boolean aligned) throws Exception {
        GameScreen level = screen(GameScreen.class);
        waitFor(() -> {
            if (level.dropping || level.dropRequested) return false;
            Body target = level.nest.getFirstPlatform().getBody();
            Body nest = level.currentNest.getBody();
            float gap = target.getPosition().x - nest.getPosition().x
                    + (target.getLinearVelocity().x - nest.getLinearVelocity().x) * 1.0f;
            return (aligned ? Math.abs(gap) < 0.02f : Math.abs(gap) > 0.5f) && press(240, 600);
        });
        waitFor(() -> !level.dropping && !level.dropRequested);
        return level;
    }
}
