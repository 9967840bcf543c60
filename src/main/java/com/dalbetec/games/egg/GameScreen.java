/*
 * Runs one level: an egg rides a nest on a moving platform, a tap releases it, and it must land in
 * a nest higher up while the camera climbs as nests are passed. Each frame, render steps the Box2D
 * world at a fixed 1/60 s while the game is running, then draws sky, background, nests, egg and
 * HUD. Only after drawing does it call updateGameplay, which moves a drop through its phases:
 * push, flight, turning the egg upright, then scoring or losing the egg. Layout rows come from
 * EggGame.loadLevelLayout and are normalized in place as their nests are spawned. Physics
 * positions use world units of 20 pixels each, and once progress is marked cleared or failed a
 * timer hands control back to the game and disposes this screen.
 */
package com.dalbetec.games.egg;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.dalbetec.games.ui.CenteredSprite;
import com.dalbetec.games.ui.ColorPalette;
import com.dalbetec.games.ui.ScoreMeter;
import com.dalbetec.games.ui.ScreenUtils;
import com.dalbetec.games.tiling.AspectScaling;
import com.dalbetec.games.tiling.TextureTile;
import com.dalbetec.games.tiling.TileElement;
import com.dalbetec.games.tiling.TiledRenderer;

public class GameScreen extends ScreenAdapter implements ContactListener {

    /**
     * Changes and returns the given vector: (40, 100) becomes (2, 5).
     */
    public static Vector2 vectorToWorld(Vector2 screenVector) {
        screenVector.x = toWorld(screenVector.x);
        screenVector.y = toWorld(screenVector.y);
        return screenVector;
    }

    /**
     * Adds nests for layout rows score and score + 1, stopping early when a row is past the end of
     * the layout. Row n sits at height 3 + n * 22.5, so row 2 is at 48. Because normalizeLayout
     * rescales the stored row itself, passing the same row again would scale it twice.
     */
    private void spawnNests(int score) {
        for (int i = 0; i < 2; i++) {
            int index = score + i;
            if(index < levelLayout.length) {
                float[] params = normalizeLayout(score + i);
                float eggY = 3f + (score + i) * 22.5f;
                MovingPlatform eggNest = new MovingPlatform(params, world, score + i, eggY);
                nest.addItemPlatform(eggNest.parameters[0] - nest.width / 2, eggY + eggNest.parameters[1]).setPlatform(eggNest);
            } else {
                break;
            }
        }
    }

    /**
     * 20 pixels per world unit; toPixels is the inverse.
     */
    public static float toWorld(float x) {
        return x / 20f;
    }


    BitmapFont scoreFont;

    /**
     * Order matters here. The layout must be loaded before normalizeLayout(0) and createNest, the
     * world created before any MovingPlatform, the atlas loaded before the sprites, and createNest
     * run before nest.getFirstPlatform. Fields with initializers, such as worldHeight and
     * fontFileName, are already set when the constructor calls this.
     */
    public void initGameplay() {
        backgroundScale = AspectScaling.scaleToAxis(AspectScaling.Axis.height, worldHeight, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        swingRig = new GameCamera();
        swingRig.translate(new Vector2(0, 30));
        ropeStart = swingRig.position.cpy();
        popSound = Gdx.audio.newSound(Gdx.files.internal("sounds/popsound.wav"));
        levelUpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/level_up.mp3"));
        breakSound = Gdx.audio.newSound(Gdx.files.internal("sounds/eggbreak.wav"));
        // Both viewports share the one camera, 36 wide and worldHeight high, and resize updates
        // both.
        cameraController = new FillViewport(36.0f, worldHeight, swingRig);
        viewport = new ExtendViewport(36.0f, worldHeight, swingRig);

        levelLayout = game.loadLevelLayout();
        atlas = new TextureAtlas(Gdx.files.internal("gamescreen.atlas"));
        scoreBorder = atlas.createPatch("scoreborder");
        scoreProgress = atlas.findRegion("scoreprogress");
        scoreMeter = new ScoreMeter(atlas.findRegion("scoreborder"));
        pauseButton = atlas.createSprite("pauseb");
        scoreBasketRegion = atlas.findRegion("scorebasket");

        shapeRenderer = new ShapeRenderer();
        spriteBatch = game.batch;

        assets = new FontManager(game.palette);
        assets.createOutlinedFont(fontFileName, fontSize);


        // Gravity is 9.8 downward and bodies are allowed to sleep.
        world = new World(new Vector2(0, -9.8f), true);

        float[] params = normalizeLayout(0);

        // Height 3 matches spawnNests for row 0, which is 3 + 0 * 22.5.
        currentNest = new MovingPlatform(params, world, 0, 3f);

        float eggX = currentNest.parameters[0];
        float eggY = 3f + currentNest.parameters[1];

        nestSprite = new CenteredSprite(atlas.findRegion(nestRegionName));
        nestSprite.drawCentered(3, 6.45f, 6.0f);
        nestSprite.setX(eggX);
        // The area height is cut to 3.15, the same platform height createNest gives the group.
        currentNest.setArea(nestSprite.getBoundingRectangle().setHeight(3.15f));

        eggRegion = atlas.findRegion("egggray");
        eggFilledRegion = atlas.findRegion("egggone");

        eggSprite = new CenteredSprite(eggRegion);
        eggSprite.drawCentered(eggY, 3.825f, 5.1f);
        eggSprite.setX(eggX);

        createNest();

        // The egg body starts jointed to the current nest's body, and the arms are bound to the
        // first platform of the group.
        eggDropper = new BallBody(world);
        eggDropper.create(nestSprite);

        eggDropper.createJoint(currentNest.getBody());
        PlatformRectangle firstPlatform = nest.getFirstPlatform();
        nestBody = new SlingshotPhysics(world);
        nestBody.createArms(firstPlatform.getPlatform().area);
        nestBody.connectTo(firstPlatform.getBody());



        dropping = false;

        setupInput();

        // Counts placements since the last camera raise.
        levelsPlaced = 0;

        createBackground();
        debugRegion = atlas.findRegion("debug_rect");
    }


    /**
     * For an aspect ratio of 0.5 the factor is 0.9 / 0.5 - 0.5 = 1.3; at 0.6 or above it stays
     * 1.0. The left branch tile uses half of maxRatio and the right branch 0.8 of it, and all
     * three tiles repeat vertically.
     */
    private void createBackground() {
        float ratio = (float) AspectScaling.getAspectRatio();

        // narrow screens get wider background textures
        double ratioFactor = (ratio < 0.6) ? 0.9f / ratio - 0.5f : 1.0;
        float maxRatio = (float) (ratioFactor * backgroundScale);


        TextureTile textureTile = new TextureTile("bg/bg_pattern.png", maxRatio, new Vector2(0, 0.2f), AspectScaling.Axis.width);
        TextureTile textureTile2 = new TextureTile("bg/branch_left.png", maxRatio / 2, new Vector2(0, 0.4f), AspectScaling.Axis.width);
        TextureTile textureTile3 = new TextureTile("bg/branch_right.png", maxRatio * 0.8f, new Vector2(0, 0.4f), AspectScaling.Axis.width);

        textureTile.setVerticalMode(TileElement.TileMode.repeat);
        textureTile.setOffsetX(-maxRatio * 0.5f);
        textureTile.setBottomPadding(0f);

        textureTile2.setVerticalMode(TileElement.TileMode.repeat);
        textureTile2.setOffsetX(-maxRatio * 0.5f);
        textureTile2.setTopPadding(30f);

        textureTile3.setVerticalMode(TileElement.TileMode.repeat);
        textureTile3.setOffsetX(-maxRatio * 0.3f);
        textureTile3.setBottomPadding(15f);
        textureTile3.setTopPadding(15f);

        background = new TiledRenderer();
        background.addTiles(textureTile, textureTile2, textureTile3);
    }

    /**
     * The group's 6.45 by 3.15 size matches the nest sprite. spawnNests(1) fills rows 1 and 2,
     * because row 0 is the current nest built in initGameplay.
     */
    private void createNest() {
        nest = new PlatformGroup(atlas.findRegion("woodennestdark"), 6.45f, 3.15f);
        nest.setPlatformRegion(atlas.findRegion("nestfront"));
        nestTopRegion = nest.platformRegion;
        spawnNests(1);
    }

    /**
     * RUNNING is set before initGameplay, so the first render already steps physics.
     */
    public GameScreen(EggGame game) {
        this.game = game;
        game.setState(EggGame.GameState.RUNNING);
        initGameplay();
    }

    CenteredSprite eggSprite, nestSprite;
    TextureRegion eggRegion, eggFilledRegion;
    PlatformGroup nest;

    private final String nestRegionName = "nestegggray";
    World world;
    BallBody eggDropper;
    SlingshotPhysics nestBody;
    /**
     * True from the egg's release until it is scored or lost.
     */
    boolean dropping;
    /**
     * Camera y at which the rise stops; set 45 above the current position.
     */
    float targetHeight;

    final EggGame game;

    MovingPlatform currentNest;

    ShapeRenderer shapeRenderer;

    FontManager assets;
    TextureAtlas atlas;
    NinePatch scoreBorder;
    TextureRegion scoreBasketRegion, scoreProgress;
    ScoreMeter scoreMeter;

    float[][] levelLayout;
    Sprite pauseButton;

    TextureRegion nestTopRegion;

    private final float worldHeight = 60;

    Vector3 ropeStart;
    private GameCamera swingRig;
    private SpriteBatch spriteBatch;
    ExtendViewport viewport;
    private TiledRenderer background;
    /**
     * While true, updateGameplay lifts the camera 0.75 per frame toward targetHeight.
     */
    private boolean raising;


    private ScalingViewport cameraController;
    private Sound popSound, levelUpSound, breakSound;

    private float backgroundScale;

    /**
     * Only takes the values 0, 1 and 2: after the second placement the camera rises and it resets
     * to 0.
     */
    float levelsPlaced;

    String fontFileName = "size20.ttf";

    int fontSize = 22;




    private final Color backgroundColor = ColorPalette.parseHex("#3a710c");

    /**
     * Seconds render waits after the level is cleared before calling completeLevel; fallDelay is
     * the same wait for failure.
     */
    private final float landDelay = 1.5f;

    private final float fallDelay = 1.5f;


    /**
     * Each frame runs the release push while countdown lasts, then the camera rise, then either
     * the landing and settling checks while dropping, or the start of a requested drop.
     */
    private void updateGameplay() {
        nest.updateAll();
        currentNest.update();

        if (countdown > 0) {
            // countdown is 6 at release, so the upward force is applied on six consecutive frames,
            // 6 down to 1.
            eggDropper.body.applyForceToCenter(0f, 3.45f, true);
            if (countdown == 6) {
                dropStartTime = System.currentTimeMillis();
                // nextFloat is in [0, 1), so the torque is in [-0.15, 0.15), and it is applied
                // only on the first push frame.
                float randomDrift = MathUtils.random.nextFloat() - 0.5f;
                float maxDrift = 0.3f;
                eggDropper.body.applyTorque(randomDrift * maxDrift, true);
            }
            countdown--;
        }


        if (raising) {
            if (swingRig.position.y < targetHeight) {
                // A rise of 45 takes 60 frames at 0.75 each.
                swingRig.position.y += 0.75; //move camera up
            }
            if (swingRig.position.y >= targetHeight) {
                raising = false;
                swingRig.position.y = targetHeight;
            }
        }

        if (dropping) {
            if (settling) {
                // Java's remainder keeps the sign of the angle, so -0.3 stays -0.3 and 7.0 becomes
                // about 0.717.
                double angMod = eggDropper.body.getAngle() % (Math.PI * 2);

                // The 50-step cap ends settling after at most 51 turning frames, even if the angle
                // never nears zero.
                if (Math.abs(angMod) < 0.05 || settleSteps > 50) {
                    placed = true;
                    settling = false;
                    settleSteps = 0;
                }
                else {
                    // turn the egg back towards its resting angle, one step per frame
                    double radAdd = Math.PI / 30;
                    double absAngMod = Math.abs(angMod);
                    double radDiff = radAdd;
                    if (absAngMod < radAdd) {
                        radDiff = absAngMod;
                    }
                    double newAngle;
                    // Angles up to pi are turned toward 0 and larger ones toward 2 pi. For
                    // example, 6.105 rises to 6.210, then 6.314, whose remainder of 0.031 ends
                    // settling on the next frame.
                    if (absAngMod <= Math.PI) {
                        newAngle = absAngMod - radDiff;
                    } else {
                        newAngle = radDiff + absAngMod;
                    }
                    if (angMod < 0) {
                        newAngle *= -1;
                    }
                    eggDropper.body.setTransform(eggDropper.body.getPosition(), (float) newAngle);
                    settleSteps++;
                }
            }
            // On scoring, the group's first item is removed and becomes currentNest, the nest
            // sprite moves 1.8 above its center, and the arms move to the group's new first
            // platform.
            if(placed) {
                dropTarget = null;
                dropping = false;
                placed = false;
                game.getProgress().onScored();

                Vector2 topPosition = new Vector2();
                PlatformRectangle rect = (PlatformRectangle) nest.removeItem(0);
                topPosition = rect.getCenter(topPosition);
                nestSprite.setCenter(topPosition.x, topPosition.y + 1.8f);
                currentNest = rect.getPlatform();
                rect = (PlatformRectangle) nest.getFirstPlatform();
                if (rect != null) {
                    nestBody.updateArms(rect);
                    levelsPlaced++;


                    // Rows are 22.5 apart. After the first placement two more rows are spawned
                    // starting at score + 2, and after the second the camera target moves up 45,
                    // the spacing of two rows.
                    if (levelsPlaced == 1) {
                        spawnNests(game.getProgress().getScore() + 2);
                    } else if(levelsPlaced == 2) {
                        targetHeight = swingRig.position.y + 45f;
                        raising = true;
                        levelsPlaced = 0;
                    }


                    eggDropper.attachTo(currentNest.getBody());
                } else {
                    // With no platform left the level is cleared, and render schedules
                    // completeLevel from this flag.
                    game.getProgress().cleared = true;
                    System.out.println(debugLog);
                }
            } else {

                // The egg is lost once it falls 75 below getViewBottom, converted to world units. It
                // is reattached only if the level has not yet failed.
                if (eggDropper.body.getPosition().y < toWorld(getViewBottom() - 75f)) {
                    // failed is checked after loseEgg. The egg is put back on the current nest
                    // only while the level has not failed, and the break sound plays either way.
                    game.getProgress().loseEgg();
                    dropping = false;

                    if (!game.getProgress().failed) {
                        eggDropper.attachTo(currentNest.getBody());
                        nest.clearPlatforms();
                    }
                    breakSound.play();
                }
                else if (!settling) {
                    // Collisions are turned off while the free egg is falling faster than 0.5 and
                    // is still higher than the host body by 3.15 pixels in world units, which is
                    // 0.1575.
                    if (!eggDropper.attached && eggDropper.body.getLinearVelocity().y < -0.5f && eggDropper.body.getPosition().y > nestBody.hostBody.getPosition().y + toWorld(3.15f)) {
                        eggDropper.disableCollisions();
                    }
                    double collisionTolerance = 0.1;
                    // Landing counts once the egg's center is within 0.1 world units of the host
                    // body's position.
                    if (eggDropper.attached) {
                        Vector2 eggCenter = eggDropper.body.getPosition();
                        Vector2 nestPosition = nestBody.hostBody.getPosition();
                        double distance = nestPosition.dst(eggCenter);
                        if (distance < collisionTolerance) {
                            landTime = System.currentTimeMillis();
                            settling = true;

                            levelUpSound.play();
                            settleSteps = 0;
                        }
                    }
                }

            }
        } else if (dropRequested) {
            // Reached only when no drop is under way. The joint is removed, the six-frame push is
            // armed, and the current nest is added to the group at the nest sprite's position.
            releaseTime = TimeUtils.millis();
            dropRequested = false;
            dropping = true;
            dropCount = 0;
            dropTarget = null;
            eggDropper.removeJoint();
            countdown = 6;
            nest.addPlatform(nestSprite.getX(), nestSprite.getY()).setPlatform(currentNest);
            popSound.play();
        }
    }

    /**
     * Set by touchUp and consumed by the next updateGameplay that finds no drop under way.
     */
    boolean dropRequested;

    private InputAdapter inputProcessor;

    /**
     * BACK toggles pause. When resuming it also calls platform.start and then falls through to
     * super.keyDown, which returns false.
     */
    private void setupInput() {
        dropRequested = false;

        inputProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    if (!game.isPaused()) {
                        pauseGame();
                        return true;
                    } else {
                        resumeGame();
                        game.platform.start();
                    }
                }

                return super.keyDown(keycode);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (game.isPaused() || game.getProgress().cleared || game.getProgress().failed) {
                    return false;
                } else {
                    // Reads the pointer from Gdx.input and flips y so it grows upward. On a
                    // 1600-high screen, a touch 400 from the top becomes y 1200, which scales by
                    // 0.5 to 600, still inside the drop area.
                    Vector2 mouseVector = new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
                    // scales the touch point in place to an 800 units high screen
                    float scaleFactor = 800f / Gdx.graphics.getHeight();
                    mouseVector.scl(scaleFactor);
                    // The pause button's bounds are set in render, in this same 800-high space.
                    if (pauseButton.getBoundingRectangle().contains(mouseVector)) {
                        pauseGame();
                        return true;
                    } else {
                        // Touches above y 600, the HUD band, never start a drop.
                        if (
                                !dropping && !game.getProgress().cleared && !game.getProgress().failed && mouseVector.y <= 600f
                                ) {

                            dropRequested = true;
                            return true;
                        }
                    }
                }
                return false;
            }
        };
    }

    private void pauseGame() {
        game.setState(EggGame.GameState.PAUSED);
    }

    public static float toPixels(float x) {
        return 20f * x;
    }

    /**
     * Each row needs at least six values: indices 2 and 3 form an x range, and 4 and 5 a y range.
     * An empty range gets a default of -8 to 8 or -3 to 3, and a reversed one is swapped. Then
     * index 0 and the x range are scaled by 1.846875 and the y range by 1.6049999, while index 1
     * is left as is. A row with 5 and 5 at indices 2 and 3 ends with -14.775 and 14.775. The row
     * inside levelLayout is changed itself.
     */
    private float[] normalizeLayout(int platformIndex) {
        float[] params = levelLayout[platformIndex];

        if (params[2] == params[3]) {
            params[2] = -8f;
            params[3] = 8f;
        } else if (params[2] > params[3]) {
            float tempSpot = params[2];
            params[2] = params[3];
            params[3] = tempSpot;
        }
        float range = 1.846875f;
        params[2] *= range;
        params[3] *= range;
        params[0] *= range;

        if (params[4] == params[5]) {
            params[4] = -3f;
            params[5] = 3f;
        } else if (params[4] > params[5]) {
            float tempSpot = params[4];
            params[4] = params[5];
            params[5] = tempSpot;
        }
        float rangeY = 1.6049999f;
        params[4] *= rangeY;
        params[5] *= rangeY;
        return params;
    }

    boolean ready = true;
    Vector2 dropTarget;
    long releaseTime;
    long landTime;
    int dropCount = 0;
    boolean placed;

    /**
     * Frames of upward push left; 0 when no push is running.
     */
    int countdown;
    StringBuilder debugLog;


    @Override
    public void beginContact(Contact contact) {

    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {

    }

    boolean settling;
    /**
     * Frames spent turning the egg back; reset both when settling starts and when it ends.
     */
    int settleSteps;

    /**
     * Camera center minus half its viewport height.
     */
    private float getViewBottom() {
        return swingRig.position.y - swingRig.viewportHeight / 2;
    }

    float timeScale = 1f;


     /**
      * Fills a 100 by 100 block from x -50, y 0 with a vertical gradient between the two colors.
      */
     private void drawSky(float ratio) {
        swingRig.update();
        shapeRenderer.setProjectionMatrix(swingRig.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

         Color top = ColorPalette.parseHex("3bb2ff");
         Color bot = ColorPalette.parseHex("5ba5ff");

        shapeRenderer.rect(-50f, 0f, 100f, 100f, top, top , bot, bot);
        shapeRenderer.end();
    }

    /**
     * Set on resize so the pause button is placed again from the new width at the next HUD draw.
     */
    boolean repositionPause = true;

    /**
     * Reinstalls this screen's input processor each time it is shown.
     */
    @Override
    public void show() {
        enableInput();
    }

    private Timer.Task landTask;
    private Timer.Task fallTask;

    TextureRegion debugRegion;


    @Override
    public void render(float delta) {
        // The null check schedules the task only once; without it a new timer would start on every
        // cleared frame.
        if(game.getProgress().cleared && landTask == null) {
            landTask = new Timer.Task() {
                @Override
                public void run() {
                    game.completeLevel();
                    dispose();
                }
            };
            Timer.schedule(landTask, landDelay);

        }
        if(game.getProgress().failed && fallTask == null) {
            fallTask = new Timer.Task() {
                @Override
                public void run() {
                    game.failLevel();
                    dispose();
                }
            };
            Timer.schedule(fallTask, fallDelay);
        }
        if(game.isRunning()) {
            // Fixed 1/60 s step with 8 velocity and 3 position iterations, whatever delta is.
            world.step(1 / 60f, 8, 3);
        }

        swingRig.update();


        ScreenUtils.clearScreen(backgroundColor);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        drawSky(delta);

        // The background is drawn with the camera 5 units higher, and the shift is undone before
        // the nests are drawn.
        swingRig.translate(0, 5);
        swingRig.update();

        spriteBatch.begin();
        background.draw(swingRig, spriteBatch);

        spriteBatch.end();

        swingRig.translate(0, -5);
        swingRig.update();
        spriteBatch.setProjectionMatrix(swingRig.combined);
        spriteBatch.begin();
        nest.draw(spriteBatch);

        if (dropping) {
            alignSpriteToBody(eggSprite, eggDropper.body);
            eggSprite.draw(spriteBatch);
            nest.drawEdgePlatforms(spriteBatch, isReadyToDrop(), eggDropper.attached);
        }
        else {

            if(!game.getProgress().failed) {
                alignSpriteToNest(nestSprite, currentNest);
                nestSprite.draw(spriteBatch);
            }
        }


        spriteBatch.end();

        if (assets.isReady() && assets.hasFont(fontFileName)) {
            // The HUD uses a virtual screen 800 high, so a 1080 by 1920 display gives a width of
            // 450.
            float actualScreenWidth = (Gdx.graphics.getWidth() * 800f / Gdx.graphics.getHeight());

            // mirrored projection: the border is drawn flipped at the right edge
            spriteBatch.getProjectionMatrix().setToOrtho2D(actualScreenWidth, 0f, -actualScreenWidth, 800f);
            spriteBatch.begin();
            scoreBorder.draw(spriteBatch, 0f, 800f - 69.5f, 155f, 69.5f);
            spriteBatch.end();

            spriteBatch.getProjectionMatrix().setToOrtho2D(0f, 0f, actualScreenWidth, 800f);
            spriteBatch.begin();
            scoreBorder.draw(spriteBatch, 0f, 800f - 69.5f, 170f, 69.5f);
            Color oldColor = spriteBatch.getColor();

            spriteBatch.setColor(1f, 1f, 1f, 0.8f);

            if (repositionPause) {
                // At width 450 the 40-wide button starts at x (450 - 50) / 2 = 200.
                pauseButton.setBounds((actualScreenWidth - 50f) / 2, 800f - 54.75f, 40f, 40f);
                repositionPause = false;
            }

            pauseButton.draw(spriteBatch);

            spriteBatch.setColor(oldColor);
            if (scoreFont == null) {
                scoreFont = assets.getFont(fontFileName, BitmapFont.class);
            }

            scoreFont.draw(spriteBatch, game.getProgress().getScoreText() + "/" + game.getLastLevel(), 75f, 800f - 20f + 2f);
            spriteBatch.draw(scoreBasketRegion, 15f, 800f - 14f - 25f, 50f, 25f);

            float eggHeight = 25f;
            float eggWidth = 19f;
            float eggsX = actualScreenWidth - 140f;
            // Six egg icons, 22 apart, starting 140 from the right edge; the first getEggsLost of
            // them use the filled region.
            for (int i = 0; i < 6; i++) {
                if (i < game.getProgress().getEggsLost()) {

                    spriteBatch.draw(eggFilledRegion, i * (eggWidth + 3f) + eggsX, 800f - 15f - eggHeight, eggWidth, eggHeight);
                } else {
                    spriteBatch.draw(eggRegion, i * (eggWidth + 3f) + eggsX, 800f - 15f - eggHeight, eggWidth, eggHeight);
                }
            }
            spriteBatch.end();
        }

        if(game.isPaused() && Gdx.app.getType() != Application.ApplicationType.Android) {
        }
        // Gameplay updates after drawing, so each frame shows the state from the previous update.
        if(game.isRunning()) {
            updateGameplay();
        }
    }

    /**
     * Converts the body's center to pixels and subtracts half the area to get the bottom-left
     * corner; the sprite is left in place while the body is null.
     */
    private void alignSpriteToNest(CenteredSprite sprite, MovingPlatform eggNest) {
        Body spriteBody = eggNest.getBody();
        if (spriteBody != null) {
            Vector2 bodyPosition = spriteBody.getPosition();
            sprite.setPosition(toPixels(bodyPosition.x) - eggNest.area.width / 2, toPixels(bodyPosition.y) - eggNest.area.height / 2);
        }
    }

    /**
     * The body angle is in radians and the sprite rotation in degrees.
     */
    private void alignSpriteToBody(CenteredSprite sprite, Body spriteBody) {
        Vector2 bodyPosition = spriteBody.getPosition();
        sprite.setCenter(toPixels(bodyPosition.x), toPixels(bodyPosition.y));
        sprite.setOriginCenter();
        sprite.setRotation(MathUtils.radiansToDegrees * spriteBody.getAngle());
    }


    @Override
    public void resize(int width, int height) {
        cameraController.update(width, height);
        viewport.update(width, height);
        repositionPause=true;

    }

    long dropStartTime;

    @Override
    public void pause() {

    }


    @Override
    public void resume() {
        game.log("screen resume():");
    }


    @Override
    public void hide() {
        game.log("hide()");
    }

    /**
     * Run by the timer tasks after the game has switched screens. The sprite batch is not disposed
     * here because it belongs to the game, which disposes it.
     */
    @Override
    public void dispose() {
        eggSprite.disposeTexture();
        nestSprite.disposeTexture();
        nest.clearPlatforms();
        world.dispose();
        assets.dispose();
        atlas.dispose();
        shapeRenderer.dispose();
        popSound.dispose();
        levelUpSound.dispose();
        breakSound.dispose();
        background.dispose();
    }

    /**
     * True once the push is over, the egg is not settling, and it is moving downward.
     */
    boolean isReadyToDrop() {
            return countdown <= 0 && !settling && eggDropper.body.getLinearVelocity().y < 0;
    }

    public void enableInput() {
        Gdx.input.setInputProcessor(inputProcessor);
        // Catching BACK sends it to keyDown instead of leaving the app on Android.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * platform.start is called by keyDown, not here.
     */
    public void resumeGame() {
        game.setState(EggGame.GameState.RUNNING);
    }


}
