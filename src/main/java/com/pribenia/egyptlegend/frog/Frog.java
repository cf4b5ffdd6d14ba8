/*
 * The player's shooter. It holds a loaded ball at index 0 and a next ball at index 1, turns toward
 * touch points, and fires copies of the loaded ball, which update moves each frame and tests
 * against every RollEngine. It then reloads from balls still in play. Its own TweenManager drives
 * position moves, recoil and ball swaps, so update must run each frame for any of them to
 * progress. FrogState decides how balls are posed and drawn; fire state plays a fire animation and
 * then a lightning one. setPosition, setEngineManager, setGameCallback and setCamera must be
 * called before loadSprites, fire, update and render use their values.
 */
package com.pribenia.egyptlegend.frog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.engine.EngineManager;
import com.pribenia.egyptlegend.engine.RollEngine;
import com.pribenia.egyptlegend.event.GameEventListener;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.SpriteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class Frog {

    float elapsed;
    private GameEventListener gameCallback;
    private EngineManager engineManager;
    private Animation fireAnimation;
    private Animation lightingAnimation;
    /**
     * Index 0 is the loaded ball that fire shoots and index 1 the next ball drawn behind it;
     * swapBalls and fire rotate them.
     */
    private ArrayList<Ball> balls = new ArrayList<>(2);
    /**
     * Holds at most one ball, because fire only shoots when this list is empty.
     */
    private ArrayList<Ball> flyingBalls = new ArrayList<>(1);
    /**
     * Each pose array holds x, y and an angle in degrees, as filled by fillPose or fillPoseAt.
     */
    private float[] ballPose = new float[3];
    private float[] aimPose = new float[3];
    private float[] lightingPose = new float[3];
    private float[] flyPose = new float[3];
    private float[] tmpPose = new float[3];
    private float angle = 0;
    private float posX;
    private float posY;
    private float startX;
    private float startY;
    private Camera camera;
    private Circle hitCircle;
    private Sprite weaponBgSprite;
    private Sprite weapon6Sprite;
    private Sprite weapon7Sprite;
    private Sprite weaponSprite;
    private Sprite frogAimSprite;
    private Sprite frog2Sprite;
    /**
     * Degrees added to the loaded ball's angle in refreshSprites (90 in normal state, 0 in arrow
     * and lighting state); fire subtracts it again from the fired ball's pose.
     */
    private float aimOffset = 90;
    private FrogState state = FrogState.normalState;
    /**
     * Shots left in arrow state; setArrowState sets it to 5.
     */
    private int arrowShots = 0;
    /**
     * While positive, render draws the aim sprite and lowers this by each frame's delta.
     */
    private float flashTimer = 0.0f;
    private Random random = new Random();
    /**
     * Slide modes: when one is set, aimAt moves the frog along one axis between the range start
     * and end instead of turning it.
     */
    private boolean horizontalAim = false;
    private boolean verticalAim = false;
    private float rangeEndX = 0.0f;
    private float rangeStartX = 0.0f;
    private float rangeEndY = 0.0f;
    private float rangeStartY = 0.0f;
    private Circle targetCircle;
    /**
     * With two or more circles the frog jumps between them instead of sliding; targetCircle is the
     * circle it currently sits on.
     */
    private ArrayList<Circle> targetCircles = new ArrayList<>();
    /**
     * True while a position tween runs; fire does nothing in the meantime.
     */
    private boolean animating = false;
    private Boolean touched = false;
    float animTime = 0.0f;
    /**
     * In fire state this stays true until the fire shot is made; false switches render to the
     * lightning animation and makes update clear hit balls.
     */
    boolean fireActive = true;
    ShapeRenderer shapeRenderer = new ShapeRenderer();
    private SpriteBatch spriteBatch;
    /**
     * Cleared by clearFlyingBalls and disable and set again by resumeShooting; fire requires it.
     */
    private boolean canShoot = true;
    boolean finished = false;
    /**
     * Recoil offset along the aim direction, tweened from -6 back to 0 after each normal shot.
     */
    float rotation = 0.0f;
    private TweenManager tweenManager;

    /**
     * Starts with two balls of type 0 and a private TweenManager. Registering FrogTweenAccessor is
     * what lets Tween.to target Frog instances.
     */
    public Frog() {
        balls.add(RollEngine.takeBall(0));
        balls.add(RollEngine.takeBall(0));
        tweenManager = new TweenManager();
        Tween.registerAccessor(Frog.class, new FrogTweenAccessor());
        spriteBatch = new SpriteBatch(100);
    }

    public final void dispose() {
        spriteBatch.dispose();
        shapeRenderer.dispose();
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Centres the weapon sprites on posX and posY, so setPosition must run first. The aim sprite
     * is anchored by its left edge at the frog's centre, so it reaches forward when rotated.
     */
    public final void loadSprites(GameAssets assets) {
        weaponBgSprite = assets.findSprite("effort", "weapon_bg");
        frog2Sprite = assets.findSprite("effort", "frog2");
        weapon6Sprite = assets.getSprite("effort", "weapon6");
        weapon7Sprite = assets.getSprite("effort", "weapon7");
        weaponSprite = weapon6Sprite;

        frogAimSprite = assets.findSprite("effort", "frog_aim");

        lightingAnimation = assets.createAnimation("LightingAnimation");
        fireAnimation = assets.createAnimation("FireAnimation");

        SpriteUtils.centerSpriteAt(weaponBgSprite, posX, posY);
        SpriteUtils.centerSpriteAt(weaponSprite, posX, posY);
        SpriteUtils.centerSpriteAt(frog2Sprite, posX, posY);

        frogAimSprite.setPosition(posX, posY - frogAimSprite.getHeight() / 2);

        refreshSprites();
    }

    /**
     * Plays a demonstration of the active aim mode and blocks firing until it completes. With
     * circles, each of three passes visits circles 1 to n-1 and then circle 0, one third of a
     * second per step with Back.OUT overshoot; 3 circles give 9 steps, or 3 seconds. A horizontal
     * or vertical range is swept end, start, end, start in half-second steps, 2 seconds in all.
     */
    public final void startTargetTween() {
        if (targetCircles.size() > 1) {
            animating = true;
            Timeline timeline = Timeline.createSequence();
            targetCircle = targetCircles.get(0);
            for (int x = 0; x < 3; x++) {
                for (int i = 1; i < targetCircles.size(); i++) {
                    timeline.push(Tween.to(this, 6, 0.33333334f)
                            .ease(aurelienribon.tweenengine.equations.Back.OUT)
                            .target(targetCircles.get(i).x, targetCircles.get(i).y));
                }
                timeline.push(Tween.to(this, 6, 0.33333334f)
                        .ease(aurelienribon.tweenengine.equations.Back.OUT)
                        .target(targetCircles.get(0).x, targetCircles.get(0).y));
            }
            timeline.start(tweenManager);
            // animating is cleared only when the whole sequence completes, not after each step.
            timeline.setCallback(new TweenCallback() {
                @Override
                public final void onEvent(int type, BaseTween<?> source) {
                    if (type == TweenCallback.COMPLETE) {
                        animating = false;
                    }
                }
            });
        } else if (horizontalAim) {
            animating = true;
            Timeline timeline = Timeline.createSequence();
            for (int x = 0; x < 2; x++) {
                timeline.push(Tween.to(this, 6, 0.5f)
                        .ease(aurelienribon.tweenengine.equations.Back.OUT)
                        .target(rangeEndX, posY));
                timeline.push(Tween.to(this, 6, 0.5f)
                        .ease(aurelienribon.tweenengine.equations.Back.OUT)
                        .target(rangeStartX, posY));
            }
            timeline.start(tweenManager);
            timeline.setCallback(new TweenCallback() {
                @Override
                public final void onEvent(int type, BaseTween<?> source) {
                    if (type == TweenCallback.COMPLETE) {
                        animating = false;
                    }
                }
            });
        } else if (verticalAim) {
            animating = true;
            Timeline timeline = Timeline.createSequence();
            for (int x = 0; x < 2; x++) {
                timeline.push(Tween.to(this, 6, 0.5f)
                        .ease(aurelienribon.tweenengine.equations.Back.OUT)
                        .target(posX, rangeEndY));
                timeline.push(Tween.to(this, 6, 0.5f)
                        .ease(aurelienribon.tweenengine.equations.Back.OUT)
                        .target(posX, rangeStartY));
            }
            timeline.start(tweenManager);
            timeline.setCallback(new TweenCallback() {
                @Override
                public final void onEvent(int type, BaseTween<?> source) {
                    if (type == TweenCallback.COMPLETE) {
                        animating = false;
                    }
                }
            });
        }
    }

    public final void setGameCallback(GameEventListener listener) {
        gameCallback = listener;
    }

    /**
     * Places a point offset units from (px, py) in the aim direction, which is angle minus 90
     * degrees. With angle 90 and offset 50 the point lies 50 units to the right; with angle 180 it
     * lies 50 units up. A negative offset points backwards.
     */
    private void fillPose(float px, float py, float offset, float[] target) {
        target[0] = px + offset * MathUtils.cosDeg(angle - 90);
        target[1] = py + offset * MathUtils.sinDeg(angle - 90);
        target[2] = angle;
    }

    /**
     * Works like fillPose but takes an explicit angle, so a flying ball keeps the angle saved when
     * it was fired rather than following the current aim.
     */
    private static void fillPoseAt(float px, float py, float angle, float offset, float[] target) {
        target[0] = px + offset * MathUtils.cosDeg(angle - 90);
        target[1] = py + offset * MathUtils.sinDeg(angle - 90);
        target[2] = angle;
    }

    public final void update(float delta) {
        tweenManager.update(delta);
        this.balls.get(0).update(delta);
        // Flight runs in every state except fire state after its shot has gone; in that case
        // control falls through to clearHitBalls on each engine instead.
        if (!(state == FrogState.fireState && !fireActive)) {
            // When advance reports that the flying ball moves this frame, it takes two sub-steps.
            // Each sub-step shifts it by 1 and places it again along its saved origin and angle,
            // and hits are checked after each, so the chains are tested twice per frame.
            if (!this.flyingBalls.isEmpty() ? this.flyingBalls.get(0).advance(delta) : false) {
                for (int i = 0; i < 2; i++) {
                    Iterator<Ball> it = flyingBalls.iterator();
                    while (it.hasNext()) {
                        Ball b = it.next();
                        b.shift(1);
                        if (b.isOutOfBounds()) {
                            // A ball that leaves the screen is dropped, and the break right after
                            // clear stops the iterator before it touches the changed list.
                            flyingBalls.clear();
                            break;
                        }
                        Frog.fillPoseAt(b.getSavedX(), b.getSavedY(), b.getAngle(), b.getDistance(), flyPose);
                        b.placeAt(flyPose);
                    }
                    for (RollEngine engine : engineManager.getEngines()) {
                        // The first engine that reports a hit ends this frame's flight, so later
                        // engines and the remaining sub-step are skipped.
                        if (engine.checkHit()) {
                            return;
                        }
                    }
                }
            }
            return;
        }
        for (RollEngine engine : engineManager.getEngines()) {
            engine.clearHitBalls();
        }
    }

    /**
     * The 50-unit hit circle from setPosition is first moved to the current position, so it
     * follows slides and jumps.
     */
    public final boolean containsPoint(float pointX, float pointY) {
        hitCircle.x = posX;
        hitCircle.y = posY;
        return hitCircle.contains(pointX, pointY);
    }

    public final void swapBalls() {
        Ball ball1 = balls.get(0);
        Ball ball2 = balls.get(1);
        // Equal colours would change nothing, and a loaded ball carrying a prop stays loaded, so
        // neither case swaps.
        if (ball1.getColorIndex() != ball2.getColorIndex() && ball1.getProp() == Ball.PROP_TYPE.NoProp) {
            gameCallback.onBallSwap();
            balls.set(0, ball2);
            balls.set(1, ball1);
            this.weapon7Sprite.setPosition(weaponSprite.getX(), weaponSprite.getY());
            this.weapon7Sprite.setRotation(weaponSprite.getRotation());
            weaponSprite = weapon7Sprite;
            // The two balls cross over in 0.08 and 0.15 seconds. weapon7 is shown until the slower
            // tween calls back, which then restores weapon6 and tints the frog with the new next
            // ball's colour.
            Tween.to(ball1, 34, 0.08f)
                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                    .target(ball2.getPosX(), ball2.getPosY())
                    .start(tweenManager);
            Tween.to(ball2, 34, 0.15f)
                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                    .target(ball1.getPosX(), ball1.getPosY())
                    .setCallback(new TweenCallback() {
                        @Override
                        public final void onEvent(int type, BaseTween<?> source) {
                            frog2Sprite.setColor(balls.get(1).getColor());
                            weaponSprite = weapon6Sprite;
                            refreshSprites();
                        }
                    })
                    .start(tweenManager);
        }
    }

    public final void aimAt(Vector3 vector3) {
        if (horizontalAim) {
            // Slide modes fix the angle (180 points up, 90 points right) and move the frog only
            // while the touch lies inside the range; outside it the frog stays put.
            angle = 180;
            if (vector3.x >= rangeStartX && vector3.x <= rangeEndX) {
                posX = vector3.x;
            }
            refreshSprites();
        } else if (verticalAim) {
            angle = 90;
            if (vector3.y >= rangeStartY && vector3.y <= rangeEndY) {
                posY = vector3.y;
            }
            refreshSprites();
        } else if (targetCircles.size() > 1) {
            for (int x = 0; x < targetCircles.size(); x++) {
                if (targetCircle != targetCircles.get(x)) {
                    float dx = targetCircles.get(x).x - vector3.x;
                    float dy = targetCircles.get(x).y - vector3.y;
                    float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
                    if (distance <= targetCircles.get(x).radius) {
                        targetCircle = targetCircles.get(x);
                        animating = true;
                        Tween.to(this, 6, 0.33333334f)
                                .ease(aurelienribon.tweenengine.equations.Back.OUT)
                                .target(targetCircles.get(x).x, targetCircles.get(x).y)
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public final void onEvent(int type, BaseTween<?> source) {
                                        if (type == TweenCallback.COMPLETE) {
                                            animating = false;
                                        }
                                    }
                                })
                                .start(tweenManager);
                        return;
                    }
                }
            }
            // atan2 gives the touch direction in degrees, and 90 is added to match the sprite
            // convention: a touch straight right gives 90, straight up 180 and straight left 270.
            angle = MathUtils.atan2(vector3.y - posY, vector3.x - posX) * 180.0f / MathUtils.PI + 90.0f;
            refreshSprites();
        } else {
            angle = MathUtils.atan2(vector3.y - posY, vector3.x - posX) * 180.0f / MathUtils.PI + 90.0f;
            refreshSprites();
        }
    }

    /**
     * Recomputes every pose and sprite from angle and position, so it must run after any change to
     * angle, state, balls or position.
     */
    public final void refreshSprites() {
        aimOffset = 0;
        // The loaded ball sits 65 units ahead in arrow state and 50 units ahead otherwise, where
        // it is also turned a further 90 degrees. In lighting state only lightingPose is refilled,
        // and the loaded ball takes whatever ballPose last held.
        if (state == FrogState.arrowState) {
            this.fillPose(this.posX, this.posY, 65.0f, this.ballPose);
        } else if (state == FrogState.lightingState) {
            this.fillPose(this.posX, this.posY, 8.0f, this.lightingPose);
        } else {
            this.fillPose(this.posX, this.posY, 50.0f, this.ballPose);
            aimOffset = 90;
        }
        this.fillPose(this.posX, this.posY, 200.0f, this.aimPose);
        this.ballPose[2] += this.aimOffset;
        this.balls.get(0).setPose(this.ballPose);
        // The next ball sits 10 units behind the centre.
        this.fillPose(this.posX, this.posY, -10.0f, this.ballPose);
        this.balls.get(1).setPose(this.ballPose);

        this.weaponBgSprite.setRotation(this.angle);
        this.weaponSprite.setRotation(this.angle);
        this.frog2Sprite.setRotation(this.angle);

        this.frogAimSprite.setRotation(this.angle - 90.0f);
        if (horizontalAim || targetCircles.size() > 1) {
            this.frogAimSprite.setPosition(posX, this.posY - this.frogAimSprite.getHeight() / 2);
        }
        if (verticalAim || targetCircles.size() > 1) {
            this.frogAimSprite.setPosition(this.posX, posY - this.frogAimSprite.getHeight() / 2);
        }

        // With only horizontalAim set, only posX keeps a moved value; with only verticalAim set,
        // only posY does. In any other case both snap back to the start point from setPosition
        // before the sprites are recentred.
        if (!horizontalAim) {
            this.posX = startX;
        } else {
            this.posY = startY;
        }
        if (!verticalAim) {
            this.posY = startY;
        } else {
            this.posX = startX;
        }
        SpriteUtils.centerSpriteAt(this.weaponBgSprite, this.posX, this.posY);
        SpriteUtils.centerSpriteAt(this.weaponSprite, this.posX, this.posY);
        SpriteUtils.centerSpriteAt(this.frog2Sprite, this.posX, this.posY);
    }

    public final void fire() {
        touched = true;
        // A shot needs no running position tween, moving chains, no ball in flight and shooting
        // allowed; otherwise the touch is ignored.
        if (!animating && this.engineManager.isMoving() && this.flyingBalls.isEmpty() && canShoot) {
            if (state == FrogState.fireState) {
                // The fire shot launches no ball. It records the aim angle in flyPose[2] for the
                // lightning sprite and isAimingAt, restarts the animation clock, and clears
                // fireActive so render and update switch to the lightning phase.
                if (fireActive) {
                    if (fireActive) {
                        fillPose(posX, posY, 200.0f, aimPose);
                        flyPose[2] = aimPose[2];
                    }
                    animTime = 0.0f;
                    fireActive = false;
                    gameCallback.onFireShot();
                }
            } else {
                if (state == FrogState.arrowState) {
                    // Starting from 5, shots one to five bring the count down to 0 and stay in
                    // arrow state. The sixth makes it -1 and switches to normal before launching,
                    // so that shot still fires the arrow ball loaded by the fifth and then reloads
                    // normally.
                    arrowShots--;
                    if (arrowShots < 0) {
                        state = FrogState.normalState;
                    }
                }

                // The shot is a copy placed on its flight path from its saved origin and angle;
                // subtracting aimOffset undoes the extra 90 degrees refreshSprites gave the loaded
                // ball.
                Ball ball = balls.get(0).copy();
                ball.markFired();
                ball.startFlight();
                fillPoseAt(ball.getSavedX(), ball.getSavedY(), ball.getAngle(), ball.getDistance(), flyPose);
                flyPose[2] -= aimOffset;
                ball.placeAt(flyPose);
                flyingBalls.add(ball);

                // Recoil: rotation starts at -6 and is tweened to 0 in 0.12 seconds while weapon7
                // is shown; weapon6 returns on completion.
                rotation = -6.0f;
                weapon7Sprite.setPosition(weaponSprite.getX(), weaponSprite.getY());
                weapon7Sprite.setRotation(weaponSprite.getRotation());
                weaponSprite = weapon7Sprite;
                Tween.to(this, 5, 0.12f)
                        .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                        .target(0.0f)
                        .setCallback(new TweenCallback() {
                            @Override
                            public final void onEvent(int type, BaseTween<?> source) {
                                if (type == TweenCallback.COMPLETE) {
                                    weaponSprite = weapon6Sprite;
                                    refreshSprites();
                                }
                            }
                        })
                        .start(tweenManager);
                if (ball.isSpecialBall()) {
                    gameCallback.onSpecialShot();
                } else {
                    if (state == FrogState.arrowState || state != FrogState.fireState) {
                        gameCallback.onShoot();
                    } else {
                        gameCallback.onFireShot();
                    }
                }
                // Arrow state reloads a fresh arrow ball and keeps the next ball. Otherwise the
                // next ball moves up, a new next ball is drawn from a ball id some engine still
                // holds, and both tints follow.
                if (state == FrogState.arrowState) {
                    balls.set(0, RollEngine.takeBall(0));
                    balls.get(0).activateProp(Ball.PROP_TYPE.ArrowBall, false, -1.0f);
                } else {
                    balls.set(0, balls.get(1));
                    balls.set(1, RollEngine.takeBall(pickRandomBallType()));
                    ball = balls.get(0);
                    fillPoseAt(ball.getSavedX(), ball.getSavedY(), ball.getAngle(), ball.getDistance(), flyPose);
                    this.frogAimSprite.setColor(balls.get(0).getColor());
                    this.frog2Sprite.setColor(balls.get(1).getColor());
                }
                refreshSprites();
            }
        }
    }

    /**
     * Frog sprites use the frog's own batch under the camera's combined matrix. Balls use the
     * batch in spriteBatches at their colour index, so the array must cover every colour index in
     * play.
     */
    public final void render(SpriteBatch[] spriteBatches, float delta) {
        spriteBatch.setProjectionMatrix(this.camera.combined);

        // flashTimer counts down in the same unit as delta; flash sets it to 10.
        if (flashTimer > 0.0f) {
            flashTimer -= delta;
            spriteBatch.begin();
            frogAimSprite.setOrigin(0.0f, frogAimSprite.getHeight() / 2);
            frogAimSprite.draw(spriteBatch);
            spriteBatch.end();
        }

        switch (state) {
            case fireState:
                spriteBatches[balls.get(1).getColorIndex()].begin();
                balls.get(1).draw(spriteBatches[balls.get(1).getColorIndex()], 0.0f);
                spriteBatches[balls.get(1).getColorIndex()].end();

                spriteBatch.begin();
                animTime += delta;

                // Before the shot, the weapon is drawn with a looping 64 by 64 fire animation
                // centred on the frog and turned with the aim.
                if (fireActive) {
                    weaponBgSprite.draw(spriteBatch);
                    weaponSprite.draw(spriteBatch);
                    frog2Sprite.draw(spriteBatch);

                    Sprite sprite = (Sprite) fireAnimation.getKeyFrame(animTime, fireActive);
                    sprite.setSize(64, 64);
                    sprite.setOrigin(32, 32);
                    sprite.setPosition(posX - 32, posY - 32);
                    sprite.setRotation(angle - 90);
                    sprite.draw(spriteBatch);
                } else {
                    // After the shot, the lightning animation plays once, turned to the angle fire
                    // saved, and is drawn under the weapon. When it ends, the state becomes arrow
                    // if arrow shots remain and normal otherwise.
                    if (!lightingAnimation.isAnimationFinished(animTime)) {
                        Sprite sprite = (Sprite) lightingAnimation.getKeyFrame(animTime, false);
                        sprite.setOrigin(0, sprite.getHeight() / 2);
                        sprite.setPosition(posX, posY - sprite.getHeight() / 2);

                        sprite.setRotation(flyPose[2] - 90);
                        sprite.draw(spriteBatch);
                    } else {
                        state = FrogState.normalState;
                        if (arrowShots > 0) {
                            state = FrogState.arrowState;
                        }
                        refreshSprites();
                    }

                    weaponBgSprite.draw(spriteBatch);
                    weaponSprite.draw(spriteBatch);
                    frog2Sprite.draw(spriteBatch);
                }

                spriteBatch.end();
                break;
            default:
                spriteBatches[balls.get(1).getColorIndex()].begin();
                balls.get(1).draw(spriteBatches[balls.get(1).getColorIndex()], 0.0f);
                spriteBatches[balls.get(1).getColorIndex()].end();
                spriteBatch.setProjectionMatrix(this.camera.combined);
                spriteBatch.begin();
                weaponBgSprite.draw(spriteBatch);
                weaponSprite.draw(spriteBatch);
                frog2Sprite.draw(spriteBatch);
                spriteBatch.end();
                // Effect and prop balls are drawn with the frog's own batch, plain balls with the
                // batch for their colour.
                Ball loadedBall = balls.get(0);
                if (loadedBall.isEffectBall() || loadedBall.isPropBall()) {
                    spriteBatch.begin();
                    this.balls.get(0).draw(spriteBatch, delta);
                    spriteBatch.end();
                } else {
                    spriteBatches[loadedBall.getColorIndex()].begin();
                    this.balls.get(0).draw(spriteBatches[loadedBall.getColorIndex()], delta);
                    spriteBatches[loadedBall.getColorIndex()].end();
                }
                if (!flyingBalls.isEmpty()) {
                    Ball flyingBall = flyingBalls.get(0);
                    spriteBatches[flyingBall.getColorIndex()].begin();
                    flyingBall.draw(spriteBatches[flyingBall.getColorIndex()], 0.0f);
                    spriteBatches[flyingBall.getColorIndex()].end();
                }
                break;
        }
    }

    public final Ball getFlyingBall() {
        return !this.flyingBalls.isEmpty() ? this.flyingBalls.get(0) : null;
    }

    /**
     * Drops any ball in flight and blocks further shots until resumeShooting.
     */
    public final void clearFlyingBalls() {
        this.flyingBalls.clear();
        canShoot = false;
    }

    /**
     * Compares the direction from the frog to the ball with the angle of the last fire shot in
     * flyPose[2], allowing up to 12 degrees either way. A shot at 180 and a ball at 185 give -5,
     * so the result is true.
     */
    public final boolean isAimingAt(Ball ball) {
        float ballAngle = MathUtils.atan2(ball.getY() - this.posY, ball.getX() - this.posX) * 180.0f / MathUtils.PI + 90.0f;
        float angleDiff = this.flyPose[2] - ballAngle;
        if (angleDiff <= 12.0f && angleDiff >= -12.0f) {
            return true;
        }
        return false;
    }

    public final void resumeShooting() {
        flyingBalls.clear();
        canShoot = true;
    }

    /**
     * Sets both the current and the start position. refreshSprites snaps back to this start point,
     * and setHorizontalAim and setVerticalAim start their ranges here.
     */
    public final void setPosition(float x, float y) {
        posX = x;
        posY = y;
        startX = x;
        startY = y;
        hitCircle = new Circle(x, y, 50.0f);
    }

    public final void setEngineManager(EngineManager engineManager) {
        this.engineManager = engineManager;
    }

    /**
     * True if any engine holds a ball with this id; refreshBalls passes colour indexes to it.
     */
    private boolean hasMatchingEngine(int ballId) {
        for (RollEngine engine : engineManager.getEngines()) {
            if (engine.containsBallId(ballId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks one random ball id from each engine that has balls, then one of those picks. Each
     * non-empty engine is equally likely whatever its length, and the result is 0 when no engine
     * has balls.
     */
    private int pickRandomBallType() {
        ArrayList<Integer> choices = new ArrayList<>();
        for (RollEngine engine : engineManager.getEngines()) {
            if (engine.getBallCount() > 0) {
                int idx = random.nextInt(engine.getBallCount());
                choices.add(engine.getBallIdAt(idx));
            }
        }
        return choices.size() > 0 ? choices.get(random.nextInt(choices.size())) : 0;
    }

    /**
     * Only in normal state, this replaces the loaded ball and the next ball separately when no
     * engine holds their colour any more.
     */
    public final void refreshBalls() {
        if (state == FrogState.normalState) {
            if (!hasMatchingEngine(balls.get(0).getColorIndex())) {
                Ball newBall = RollEngine.takeBall(pickRandomBallType());
                newBall.setX(posX);
                newBall.setY(posY);
                balls.set(0, newBall);
            }
            if (!hasMatchingEngine(balls.get(1).getColorIndex())) {
                Ball newBall = RollEngine.takeBall(pickRandomBallType());
                newBall.setX(posX);
                newBall.setY(posY);
                balls.set(1, newBall);
            }
            refreshSprites();
        }
    }

    public final void setClearState() {
        if (canChangeState()) {
            state = FrogState.clearState;
            balls.get(0).activateProp(Ball.PROP_TYPE.LightBall, true, -1.0f);
            refreshSprites();
        }
    }

    /**
     * No other state can replace fire state; only render ends it once the lightning phase
     * finishes.
     */
    private boolean canChangeState() {
        return state != FrogState.fireState;
    }

    public final void setFireState() {
        if (canChangeState()) {
            state = FrogState.fireState;
            refreshSprites();
            fireActive = true;
        }
    }

    public final void setArrowState() {
        if (canChangeState()) {
            state = FrogState.arrowState;
            balls.get(0).activateProp(Ball.PROP_TYPE.ArrowBall, true, -1.0f);
            arrowShots = 5;
            refreshSprites();
        }
    }

    /**
     * Gives the loaded ball the universal prop without changing state, and only from normal state.
     */
    public final void setUniversalState() {
        if (state == FrogState.normalState) {
            balls.get(0).activateProp(Ball.PROP_TYPE.UniversalProp, true, -1.0f);
            refreshSprites();
        }
    }

    public final void flash() {
        flashTimer = 10.0f;
        refreshSprites();
    }

    public final void disable() {
        clearFlyingBalls();
        canShoot = false;
        finished = true;
    }

    public final float getRotation() {
        return rotation;
    }

    /**
     * Moves the frog rot units along its aim direction (negative is backwards) and recentres the
     * sprites there before refreshSprites runs.
     */
    public final void setRotation(float rot) {
        rotation = rot;
        fillPoseAt(this.posX, this.posY, this.angle, rot, this.tmpPose);
        this.posX = this.tmpPose[0];
        this.posY = this.tmpPose[1];
        SpriteUtils.centerSpriteAt(this.weaponBgSprite, this.tmpPose[0], this.tmpPose[1]);
        SpriteUtils.centerSpriteAt(this.weaponSprite, this.tmpPose[0], this.tmpPose[1]);
        SpriteUtils.centerSpriteAt(this.frog2Sprite, this.tmpPose[0], this.tmpPose[1]);
        refreshSprites();
    }

    public final float getX() {
        return this.posX;
    }

    public final float getY() {
        return this.posY;
    }

    /**
     * Sliding is enabled only for an end above 100. The range starts at the current posX, so
     * setPosition must come first.
     */
    public final void setHorizontalAim(float rx) {
        if (rx > 100.0f) {
            horizontalAim = true;
            angle = 180.0f;
            this.rangeEndX = rx;
            rangeStartX = this.posX;
        } else {
            horizontalAim = false;
        }
    }

    /**
     * Sliding is enabled only for an end above 100. The range starts at the current posY, so
     * setPosition must come first.
     */
    public final void setVerticalAim(float endY) {
        if (endY > 100.0f) {
            verticalAim = true;
            angle = 90.0f;
            rangeEndY = endY;
            rangeStartY = this.posY;
        } else {
            verticalAim = false;
        }
    }

    /**
     * Every circle has radius 40. A second circle turns off both slide modes, and the current
     * circle resets to the first one added.
     */
    public final void addTargetCircle(float cx, float cy) {
        this.targetCircles.add(new Circle(cx, cy, 40.0f));
        if (targetCircles.size() > 1) {
            horizontalAim = false;
            verticalAim = false;
        }
        targetCircle = targetCircles.get(0);
    }

    enum FrogState {
        normalState,
        longAimState,
        lightingState,
        fireState,
        arrowState,
        clearState
    }
}
