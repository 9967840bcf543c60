/*
 * Screen that lays out two scene2d stages in a virtual coordinate space sized from the device
 * aspect ratio, about 480 wide or 800 tall. The constructor computes that size before building the
 * stages, since their viewports take it at creation. Each frame clears the screen, runs act() on
 * both stages, then draws the background stage and the main stage, which calls the onDraw hook.
 * Layout helpers take positions and widths as percentages of the virtual size and convert them to
 * pixels. Only the main stage receives input, and subclasses can intercept the back key through
 * isBackHandled.
 */
package com.dalbetec.games.ui;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.dalbetec.games.tiling.AspectScaling;

/**
 * Base class for screens, which provides scaling to fit any resolution without changes in actual code.
 * Used in 480x800 pixels games, with minimal default aspect ratio 3:5.
 */
public class ScaledScreen extends BaseScreen {
    /**
     * These defaults are replaced by computeVirtualSize in the constructor.
     */
    private float virtualWidth = 480;
    private float virtualHeight = 800;

    /**
     * Main layer stage, which receives input, and background stage drawn below it.
     */
    Stage mainStage;
    Stage backgroundStage;

    protected OrthographicCamera camera;

    ApplicationListener game;

    float viewScale = 1;

    protected Color clearColor;

    public ScaledScreen(final ApplicationListener game) {
        this.game = game;
        // Opaque black until setClearColor replaces it.
        clearColor = ColorPalette.parseHex("000000ff");

        // Must run before the viewports are built, since they are given the virtual size here.
        computeVirtualSize();

        camera = new OrthographicCamera();

        // FillViewport fills the whole window with the virtual area; both stages share one camera,
        // so changes to the camera affect both.
        mainStage = new Stage(new FillViewport(
                virtualWidth, virtualHeight, camera)) {

            @Override
            public void draw() {
                super.draw();

                // Hook for subclasses, called after the stage's own draw()
                ScaledScreen.this.onDraw(getBatch());
            }

            @Override
            public boolean keyDown(int key) {
                // Returning true consumes the back key so actors never see it; otherwise normal
                // stage dispatch runs.
                if (key == Input.Keys.BACK && ScaledScreen.this.isBackHandled())
                    return true;

                return super.keyDown(key);
            }
        };
        backgroundStage = new Stage(new ExtendViewport(virtualWidth, virtualHeight, camera));
    }

    private void computeVirtualSize() {
        // The ratio is used as width over height: 0.5 gives 400 by 800, 0.75 gives 480 by 640, and
        // exactly 0.6 takes the else branch, giving 480 by 800.
        double ratio = AspectScaling.getAspectRatio();

        if (ratio < 0.6) {
            virtualHeight = 800;
            virtualWidth = (float) (ratio * virtualHeight);
        } else {
            virtualWidth = 480;
            virtualHeight = (float) (virtualWidth / ratio);
        }
    }

    public float pixelsToPercent(float pixels, AspectScaling.Axis axis) {
        float value = 0;

        switch (axis) {
            case width:
                // 240 pixels on a 480 width gives 50; an axis matched by no case leaves 0.
                value = pixels / getVirtualWidth() * 100;
                break;
            case height:
                value = pixels / getVirtualHeight() * 100;
                break;
            default:
        }

        return value;
    }

    public void onDraw(Batch batch) {
        // Default implementation does nothing. Please, override
    }

    /**
     * Override this to handle the back key.
     */
    public boolean isBackHandled() {
        return false;
    }

    /**
     * Routes input to the main stage.
     */
    @Override
    public void show() {
        setupInput();
    }

    public void setupInput() {
        Gdx.input.setInputProcessor(mainStage);

        // Keeps the platform from acting on Back itself, so the key reaches the stage's keyDown.
        Gdx.input.setCatchBackKey(true);
    }

    //region absolute positioning of dimension
    public float percentToPixels(float percent, AspectScaling.Axis axis) {
        float value = 0;

        switch (axis) {
            case width:
                // 25 percent of a 480 width gives 120 pixels.
                value = percent / 100 * getVirtualWidth();
                break;
            case height:
                value = percent / 100 * getVirtualHeight();
                break;
            default:
        }

        return value;
    }

    public float percentToPixelsWidth(float percent) {
        return percentToPixels(percent, AspectScaling.Axis.width);
    }

    public float percentToPixelsHeight(float percent) {
        return percentToPixels(percent, AspectScaling.Axis.height);
    }

    public float widthToPercent(float width) {
        return pixelsToPercent(width, AspectScaling.Axis.width);
    }
    //endregion

    @Override
    public void render(float delta) {
        // The clear color must be set before glClear uses it.
        ScreenUtils.clearScreen(clearColor);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Both stages run act() before either runs draw(). The background's draw() comes first so that the
        // main stage is drawn above it.
        backgroundStage.act();
        mainStage.act();

        backgroundStage.draw();
        mainStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        mainStage.getViewport().update(width, height);
        backgroundStage.getViewport().update(width, height);
    }

    //region pane utility methods
    protected final void centerActor(Actor actor, float width) {
        // The area is the full screen width, so x = (100 - width) / 2 and y = 0.
        centerHorizontally(actor, 0, width, 100);
    }

    /**
     * With widthPercent 100 and btnWidth 40, x becomes 30, leaving equal margins of 30 on both
     * sides.
     */
    protected final void centerHorizontally(Actor actor, float yPercent, float btnWidth, float widthPercent) {
        setBoundsPercent(actor,
                (widthPercent - btnWidth) / 2,
                yPercent, btnWidth);
    }

    protected final void setBoundsPercent(Actor actor, float x, float y, float width) {
        setBoundsPercent(actor, x, y, width, AspectScaling.Axis.width);
    }

    protected final void setBoundsPercent(Actor actor, float x, float y, float width, AspectScaling.Axis axis) {
        switch (axis) {
            case width:
                float pixelsWidth = percentToPixelsWidth(width);
                // The pixel height is derived by AspectScaling from the pixel width and the actor;
                // x is converted with width and y with height.
                float pixelsHeight = AspectScaling.scaleToAxis(AspectScaling.Axis.width, pixelsWidth, actor);
                actor.setBounds(
                        percentToPixelsWidth(x),
                        percentToPixelsHeight(y),
                        pixelsWidth,
                        pixelsHeight
                );
                break;
            case height:
                pixelsHeight = percentToPixelsHeight(width);
                pixelsWidth = AspectScaling.scaleToAxis(AspectScaling.Axis.height, pixelsHeight, actor);

                actor.setBounds(x, y, pixelsWidth, pixelsHeight);
                break;
            default:
        }
    }

    protected final void placeRightOf(Actor actor, Actor other, float y, float width, float space) {
        // If the other actor spans pixels 96 to 240 on a 480 width, its right edge is 50 percent,
        // so a space of 5 puts this actor at 55.
        setBoundsPercent(actor,
                widthToPercent(other.getX() + other.getWidth()) + space,
                y,
                width);
    }

    protected final void placeLeftOf(Actor actor, Actor other, float y, float width, float space) {
        // With the other actor at 50 percent, width 20 and space 5, x is 25, so this actor ends 5
        // percent before the other begins.
        setBoundsPercent(actor,
                widthToPercent(other.getX()) - space - width,
                y,
                width);
    }
    //endregion

    public final void setClearColor(String color) {
        clearColor = ColorPalette.parseHex(color);
    }

    public float scaleByAspect(float value) {
        double ratio = AspectScaling.getAspectRatio();
        double coef = 0.6;
        // Scales in proportion to the ratio, relative to 0.6: at ratio 0.5 a value of 60 becomes
        // 50, and at 0.6 it is unchanged.
        return (float) (value * ratio / coef);
    }

    @Override
    public void dispose() {
        // super.dispose() runs first, then both stages are disposed.
        super.dispose();

        // Both stages are created by this screen and are released here.
        mainStage.dispose();
        backgroundStage.dispose();
    }

    public final float getVirtualWidth() {
        // Fixed at construction; resize updates the viewports but does not recompute this.
        return virtualWidth;
    }

    public float getVirtualHeight() {
        return virtualHeight;
    }

    public final Stage getMainStage() {
        return mainStage;
    }

    public Stage getBackgroundStage() {
        return backgroundStage;
    }
}
