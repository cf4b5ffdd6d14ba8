package com.pribenia.egyptlegend.ball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.pribenia.egyptlegend.engine.RollEngine;
import com.pribenia.egyptlegend.engine.RollPath;
import com.pribenia.egyptlegend.engine.RollStep;
import com.pribenia.egyptlegend.event.GameEventListener;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.SpriteUtils;

/**
 * Poolable ball on the chain; frame, progress and prop state are cleared by reset so pooled
 * instances can be reused.
 */
public class Ball implements Pool.Poolable {
	
	public static enum PROP_TYPE 
	{
		NoProp,
		BackProp,
		SlowProp,
		PauseProp,
		ClearAllColorProp,
		UniversalProp,
		LightBombProp,
		BombProp,
		StoneProp,
		ArrowProp,
		HideBall,
		ArrowBall,
		LightBall,
		FireBallProp,
		AimProp
	};
	
	/** Maximum progress gap for two balls to count as neighbours. */
	public static final int MATCH_RANGE = 36/(RollPath.drawMode);

	public static int baseSpeed = 4;
	/**
	 * About 1/26 s per step.
	 */
	public static float stepInterval = 0.03846154f;
	private static final Color[] COLORS =
	{
		new Color(0.043137256f, 0.19215687f, 0.8627451f, 1.0f),
		new Color(0.99215686f, 0.9098039f, 0.011764706f, 1.0f),
		new Color(0.5019608f, 0.02745098f, 0.5019608f, 1.0f),
		new Color(0.6509804f, 0.11764706f, 0.09019608f, 1.0f),
		new Color(0.25490198f, 0.5686275f, 0.16862746f, 1.0f), 
		new Color(0.13333334f, 0.12941177f, 0.18039216f, 1.0f),
		new Color(0.4117647f, 0.44313726f, 0.5882353f, 1.0f) 
	};

	public float stepDuration = stepInterval;
	
	private float posX = 0;

	private float posY = 0;

	private float arrowX = 0;

	private float arrowY = 0;

	private float prevX = 0;

	private float prevY = 0;

	private float savedX = 0;

	private float savedY = 0;

	private float angle = 0;
	
	private int colorIndex = 0;

	ShapeRenderer shapeRenderer ;
	
	private static Sprite[][] frames;



	private boolean paused = false;
	
	private int pausedProgress = 0;

	// --- Movement and rotation state ---

	/** How many steps this ball has been advanced along the path. */
	private int progress = 0;

	// --- Timing fields (accumulator for fixed-timestep logic) ---

	/** Accumulator for step-based advancement (advance, update, tickStep). */
	private float stepTimer = 0;

	/** Accumulator for the propAmount timing (used with accumulate). */
	private float propTimer = 0;

	// --- Sprite and animation ---

	private int frameIndex = 0; // Current sprite frame index for rotation animation

	/**
	 * Slots 0..119 are rotation frames, 120..126 and 128 are prop overlays, 127 feeds the
	 * UniversalProp animation.
	 */
	private Sprite[] sprites = new Sprite[129];

	private Animation animation;

	private float propAmount = 0;

	private boolean stopped = false;

	private int propValue = 1;
	
	private PROP_TYPE prop = PROP_TYPE.NoProp;
	private RollEngine engine;
	
	private static GameAssets animationLoader;


	
	

	public static GameEventListener effects;

	
	/** Cumulative time (seconds) the current prop animation has been running. */
	private float propElapsed = 0;

	/** Remaining duration (seconds) for the current prop; <0 means no countdown. */
	private float propDuration = 0;

	/**
	 * Attempts to activate the given prop on this ball.
	 * Only succeeds if this ball currently has no prop (NoProp), unless forced is true.
	 * On success, sets up the Animation for UniversalProp, ArrowBall and LightBall
	 * and stores the prop duration (seconds).
	 * @param forced if true, overrides existing prop
	 * @param duration prop effect duration in seconds; negative means no countdown
	 * @return true if the prop was successfully activated
	 */
	public boolean activateProp(PROP_TYPE type, boolean forced, float duration) {
		// Only set prop when this ball has no prop, unless forced is true
		if (forced || prop == PROP_TYPE.NoProp) {
			switch (type) {
			case UniversalProp:
				animation = new Animation(0.1F, sprites[127]);
				break;
			case ArrowBall:
				animation = animationLoader.createAnimation("ArrowAnimation");
				break;
			case LightBall:
				animation = animationLoader.createAnimation("LightBallAnimation");
				break;
			case BombProp:
			case ClearAllColorProp:
			case LightBombProp:
			case ArrowProp:
			case StoneProp:
			case BackProp:
			case SlowProp:
			case PauseProp:
			case HideBall:
			case AimProp:
				break;
			default:
				return false;
			}
			prop = type;
			propElapsed = 0;

			// The listener is static and must be set before any prop activates.
			effects.onPropActivated();

			propDuration = duration;
			// Places the overlay now, so it sits on the ball before the next placeAt call.
			positionPropSprite();
			return true;
		} else {
			return false;
		}
	}
	

	
	public PROP_TYPE getProp() {
		return prop;
	}

	public void setEngine(RollEngine engine) {
		this.engine = engine;
	}
	
	

	
	private Ball()
	{
	    shapeRenderer = new ShapeRenderer(100);

	}
	
	public Ball(int colorIndex)
	{
		// Runs the private constructor first, so each ball owns a ShapeRenderer.
		this();
		// Needs setFrames called beforehand; frames[colorIndex] must hold at least 129 sprites.
		initSprites(colorIndex);
		this.colorIndex = colorIndex;
		this.progress = 0;
	}

	/** Releases the ShapeRenderer; called when the pool discards this ball. */
	public void dispose() {
		shapeRenderer.dispose();
	}
	
	@Override
	public void reset() {

		prop = PROP_TYPE.NoProp;	
		stepTimer = 0;
		frameIndex = 0;
		paused = false;

		engine =  null;
		
		stepTimer = 0;

		propTimer = 0;

		stopped = false;
		propValue = 1;
		propAmount = 0;
		progress = 0;



		// Set to -1 so that no countdown runs until a prop is activated with a duration.
		propDuration = -1;
	
		
	}

	/** Returns this ball's rendering color based on its colorIndex (out-of-range falls back to colors[0]). */
	public Color getColor() {
		if (colorIndex >= 0 && colorIndex < COLORS.length) {
			return COLORS[colorIndex];
		} else {
			return COLORS[0];
		}
	}

	public static void setAssets(GameAssets animationLoader) {
		Ball.animationLoader = animationLoader;
	}

	public static void setFrames(Sprite[][] sprites)
	{
		Ball.frames = sprites;
	}
	
	private void initSprites(int colorIndex)
	{
		this.colorIndex = colorIndex;
		
		// color 6 gets a smaller extra margin
		float extend = 4.0f;
		// For color 6 the size becomes 38x38 with origin 19,19; other colors get 40x40 with origin
		// 20,20.
		if (colorIndex == 6)
			extend = 2.0f;
		for (int i = 0; i < 129; ++i){
			sprites[i] = new Sprite(frames[colorIndex][i]);
			sprites[i].setSize(36.0f + extend, 36.0f + extend);
			sprites[i].setOrigin(18.0f + extend / 2.0f, 18.0f + extend / 2.0f);
			sprites[i].setRotation(0);
		}
	}
	
	/**
	 * Only progress is cleared; the frame, position and prop are kept.
	 */
	public Ball markFired() {
		progress = 0;
		return this;
	}

	/** Updates ball position only if not paused. */
	public void updatePosition(final float[] coords) {
		if (!paused){
			placeAt(coords);
		}
	}

	/**
	 * Sets ball position and angle on the current rotation frame.
	 * params: coords[0]=x, coords[1]=y, coords[2]=angle 
	 */
	public void placeAt(final float[] coords) {
		posX = coords[0];
		posY = coords[1];
		angle = coords[2];
		
		// Only the current frame is moved; the other frames keep stale positions until they become
		// current.
		SpriteUtils.centerSpriteAt(sprites[frameIndex], posX, posY);
		
		// color 6 uses the opposite angle orientation
		if (colorIndex == 6)
			sprites[frameIndex].setRotation(angle - 90.0f);
		else
			sprites[frameIndex].setRotation(angle + 90.0f);
		
		positionPropSprite();
	}

	/** Centers the prop overlay sprite on the ball. */
	private void positionPropSprite() {
		switch (prop) {
			case PauseProp:SpriteUtils.centerSpriteAt(sprites[122], posX, posY);break;
			case ArrowProp:SpriteUtils.centerSpriteAt(sprites[120], posX, posY);break;
			case AimProp:SpriteUtils.centerSpriteAt(sprites[121], posX, posY);break;
			case LightBombProp:SpriteUtils.centerSpriteAt(sprites[123], posX, posY);break;
			case ClearAllColorProp:SpriteUtils.centerSpriteAt(sprites[126], posX, posY);break;
			case SlowProp:SpriteUtils.centerSpriteAt(sprites[124], posX, posY);break;
			case BackProp:SpriteUtils.centerSpriteAt(sprites[125], posX, posY);break;
			case BombProp:SpriteUtils.centerSpriteAt(sprites[128], posX, posY);break;
		default:break;
		}
	}
	
	public void savePosition() {
		prevX = posX;
		prevY = posY;
	}

	public float getPrevX() {
		return prevX;
	}

	public float getPrevY() {
		return prevY;
	}

	/** Sets ball position and angle on all rotation frames. */
	public void placeTail(final float[] coords) {
		posX = coords[0];
		posY = coords[1];
		angle = coords[2];
		
		// Covers the 120 rotation frames only; the overlays are handled by positionPropSprite.
		for (int i = 0; i < 120; ++ i){
			SpriteUtils.centerSpriteAt(sprites[i], posX, posY);

			if (colorIndex == 6)
				sprites[i].setRotation(angle - 90.0f);
			else
				sprites[i].setRotation(angle + 90.0f);

		}
		positionPropSprite();	
	}

	/** Returns this ball's current progress count (steps advanced along the path). */
	public int getCount() {
		return progress;
	}

	/** Returns the current offset in pixels (progress * 16). */
	public int getDistance() {
		// Example: progress 3 gives 48 px.
		return progress * 16;
	}

	/** Returns this ball's color index. */
	public int getColorIndex() {
		return colorIndex;
	}

	/** Returns the ball's current sprite rotation angle (degrees). */
	public float getAngle() {
		return angle;
	}

	/** Whether the ball is outside the 480x800 screen area. */
	public boolean isOutOfBounds() {
		// Points exactly on an edge, such as x of 0 or 480, still count as in bounds.
		return posX > 480 || posX < 0 || posY < 0 || posY > 800;
	}

	/**
	 * Advances step timer and increments progress once the step interval is reached.
	 * @param delta elapsed time
	 * @return true if one step was advanced
	 */
	public boolean advance(float delta) {
		stepTimer += delta;
		if (stepTimer >= stepInterval) {
			// The frame wraps at 120 while progress keeps growing.
			frameIndex++;
			progress++;
			if (frameIndex >= 120) frameIndex = 0;
			// The timer is reset to zero rather than reduced, so leftover time is dropped and one
			// call advances at most one step.
			stepTimer = 0;
			return true;
		}
		return false;
	}

	/**
	 * Accumulates the logic-frame timer.
	 * @param delta elapsed time
	 * @return true if the logic interval is reached (triggers update)
	 */
	public boolean update(float delta) {
		stepTimer += delta;
		// About 1/55 s.
		if (stepTimer >= 0.018181818f) {
			stepTimer = 0;
			return true;
		}
		return false;
	}

	/**
	 * Handles sprite drawing including prop animations.
	 * @param batch SpriteBatch to draw with
	 * @param delta elapsed time
	 */
	public void draw(SpriteBatch batch, float delta) {
		// Dispatch by prop type (UniversalProp/ArrowBall/LightBall have special rendering)
		switch (prop)
		{
		case UniversalProp:
			propElapsed += delta;
			// Looping animation; propElapsed grows without bound while the prop lasts.
			Sprite universalSprite = (Sprite)animation.getKeyFrame(propElapsed, true);
			SpriteUtils.centerSpriteAt(universalSprite, posX, posY);
			universalSprite.draw(batch);
			break;
		case HideBall:
			break;
		case ArrowBall:
			propElapsed += delta;
			Sprite s = (Sprite)animation.getKeyFrame(propElapsed, true);
			// The origin sits on the left edge, and the sprite is shifted 8 px left so that the
			// rotation pivots at the ball centre.
			s.setOrigin(8.0f, 0.0f);
			s.setPosition(posX - 8, posY);
			s.setRotation(angle);
			s.draw(batch);
			break;
		case LightBall:
			propElapsed += delta;
			Sprite lightSprite = (Sprite)animation.getKeyFrame(propElapsed, true);
			SpriteUtils.centerSpriteAt(lightSprite, posX, posY);
			lightSprite.draw(batch);
			break;
		default:
			// Count down prop duration (every frame)
			if (propDuration >= 0) {
				propDuration -= delta;
				if (propDuration <= 0) {
					prop = PROP_TYPE.NoProp;
				}
			}
			// Draw prop overlay sprite
			switch (prop) {
			case PauseProp:sprites[122].draw(batch);break;
			case ArrowProp:sprites[120].draw(batch);break;
			case AimProp:sprites[121].draw(batch);break;
			case LightBombProp:sprites[123].draw(batch);break;
			case ClearAllColorProp:sprites[126].draw(batch);break;
			case SlowProp:sprites[124].draw(batch);break;
			case BackProp:sprites[125].draw(batch);break;			
			case BombProp:sprites[128].draw(batch);break;
			default:
				// A ball with progress 0 has not entered the path and is not drawn.
				if (progress > 0){
					sprites[frameIndex].draw(batch);
				}
				break;
			}
			break;
		}
	}
	/**
	 * True when the other ball is on the path, within 90 px, and this ball is active.
	 */
	public boolean collidesWith(Ball other) {
		if (other.progress <= 0) return false;
		float dx = posX - other.posX;
		float dy = posY - other.posY;
		// A square root is never negative, so the abs has no effect.
		float distance = Math.abs((float)Math.sqrt(dx * dx + dy * dy));
		return distance <= 90.0f && isActive();
	}
	
	/**
	 * Tests whether a shot ball hits the rectangle boundary (circular approximation).
	 */
	public boolean overlapsRect(Rectangle bounds) {
		Circle circle = new Circle();
		circle.x = posX;
		circle.y = posY;
		circle.radius = 18;
		return Intersector.overlaps(circle, bounds);
	}
	
	/**
	 * Hit test against another ball on the path; an ArrowBall tests from a point
	 * 10 px ahead along its angle with an 18 px radius, other balls use 36 px.
	 */
	public boolean collidesArrow(Ball other) {
		
		if (other.progress <= 0) return false;
		
		if (prop == PROP_TYPE.ArrowBall) {
			// A point 10 px ahead of the ball, with the angle shifted by 90 to match the sprite
			// rotation.
			arrowX = posX + MathUtils.cosDeg
					(angle - 90.0f) * 10;
			arrowY = posY + MathUtils.sinDeg
					(angle - 90.0f) * 10;
			
			float dx = arrowX - other.posX;
			float dy = arrowY - other.posY;
			float distance = Math.abs((float)Math.sqrt(dx * dx + dy * dy));
			return distance <= 18.0f;
		}
		else{
			float dx = posX - other.posX;
			float dy = posY - other.posY;
			float distance = Math.abs((float)Math.sqrt(dx * dx + dy * dy));
			return distance <= 36.0f;
		}
	}
	
	public boolean isBomb() {
		return prop == PROP_TYPE.BombProp;
	}
	
	public boolean isClearAll() {
		return prop == PROP_TYPE.ClearAllColorProp;
	}
	
	public boolean isArrow() {
		return prop == PROP_TYPE.ArrowBall;
	}
	
	public boolean isLight() {
		return prop == PROP_TYPE.LightBall;
	}
	public boolean isHide() {
		return prop == PROP_TYPE.HideBall;
	}
	
	public boolean isUniversal() {
		return prop == PROP_TYPE.UniversalProp;
	}
	
	public boolean isStone(){
		return prop == PROP_TYPE.StoneProp;
	}
	

	
	/**
	 * Returns the straight-line distance (pixels) to the target ball.
	 */
	public float distanceTo(Ball other) {
		float dx = this.posX - other.posX;
		float dy = this.posY - other.posY;
		return Math.abs((float)Math.sqrt(dx * dx + dy * dy));
	}
	
	/**
	 * Tests whether two balls are close enough (difference within MATCH_RANGE) to trigger elimination checks.
	 */
	public boolean isCloseRank(Ball ball) {
		return Math.abs(this.progress - ball.progress) <= MATCH_RANGE;
	}
	
	/**
	 * Returns the straight-line distance from this ball to an arbitrary coordinate.
	 */
	public float distanceToPoint(float[] coords) {
		float dx = posX - coords[0];
		float dy = posY - coords[1];
		return Math.abs((float)Math.sqrt(dx * dx + dy * dy));
	}
	
	public void increment() {
		progress++;
	}
	
	/**
	 * Chain linkage shift: shifts delta steps and simultaneously carries the sprite rotation frame.
	 */
	public void shift(int delta) {
		progress += delta;
		if (delta < 0) {
			// Backward linkage carries frame reverse shift, wraps at 0 to 119
			frameIndex += delta;
			// Any negative result wraps straight to 119. Example: frame 1 with delta -3 gives 119,
			// not 118.
			if (frameIndex < 0) frameIndex = 119;
		} else if (delta <= 2) {
			frameIndex += delta;
		} else {
			// Shifts above 2 advance the frame by only one.
			frameIndex += 1;
		}
		frameIndex %= 120;
	}
	
	public boolean isWithinRange(Ball other) {
		if (other == null) return false;
		// Allows two steps of slack beyond MATCH_RANGE.
		return Math.abs(other.progress - this.progress) <= MATCH_RANGE + 2;
	}
	
	/**
	 * Ticks the fixed-step accumulator and returns true if a step is due.
	 * @param delta elapsed time
	 * @return true if an update step is triggered
	 */
	public boolean tickStep(float delta) {
		stepTimer += delta;
		if (stepTimer >= stepDuration) {
			stepTimer = 0;
			return true;
		}
		return false;
	}
	
	/**
	 * Adds increment to propAmount every logic-frame interval.
	 * @param delta elapsed time
	 * @param increment amount to add
	 * @return true if the prop step was accumulated
	 */
	public boolean accumulate(float delta, int increment) {
		propTimer += delta;
		if (propTimer >= 0.018181818f)
		{
			propAmount += increment;
			propTimer = 0;
			return true;
		}
		return false;
	}
	
	/** Returns the step shift value for this frame based on remaining propAmount thresholds. */
	public int getPropOffset() {
		int stepValue = -1;
		// Example: 20 remaining gives -8, and below 5 it gives -1.
		if (propAmount >= 30) {
			stepValue = -12;
		} else if (propAmount >= 15) {
			stepValue = -8;
		} else if (propAmount >= 5) {
			stepValue = -4;
		}
		return stepValue;
	}
	
	public int getPropValue() {
		return propValue;
	}
	
	public float getX() {
		return posX;
	}
	
	public float getY() {
		return posY;
	}
	
	public float getPosX() {
		return posX;
	}
	
	public float getPosY() {
		return posY;
	}
	
	public void applySlow() {
		// Fast backward stepping for a fixed propAmount
		this.stepDuration = 0.018181818f;
		this.propValue = -12;
		// With propValue -12, 108 amounts to nine hops if each call applies that value.
		this.propAmount = 108;
		this.propTimer = 0;
	}
	
	public void setX(float x) {
		posX = x;
	}
	
	public void setY(float y) {
		posY = y;
	}
	
	/** Directly sets this ball's count (progress). */
	public void setCount(int count) {
		this.progress = count;
		// progress is set directly, so the frame is not moved and only clamped to 0..119.
		frameIndex %= 120;
	}
	
	/**
	 * Whether propAmount has run out.
	 */
	public boolean isExpired() {
		return propAmount <= 0;
	}
	
	/** Copies the mode and speed from the given step onto this ball. */
	public void applyConfig(RollStep step) {
		propValue = step.getMode();
		stepDuration = step.getSpeed();
	}
	
	/**
	 * Pauses this ball and remembers its progress.
	 */
	public void pause() {
		paused = true;
		// pausedProgress is stored but never read.
		pausedProgress = progress;
	}
	
	/**
	 * Whether this ball is paused.
	 */
	public boolean isPaused() {
		return paused;
	}
	
	/**
	 * Resumes this ball.
	 */
	public void resume() {
		paused = false;
	}
	
	public RollEngine getEngine() {
		return engine;
	}

	public boolean isApart(Ball other) {
		return !isWithinRange(other);				
	}
	
	/** Saves the current position to savedX/savedY. */
	public void startFlight() {
		savedX = posX;
		savedY = posY;
	}
	
	/** Returns the previously saved X coordinate. */
	public float getSavedX() {
		return savedX;
	}

	/** Returns the previously saved Y coordinate. */
	public float getSavedY() {
		return savedY;
	}

	/**
	 * Marks this ball as stopped.
	 */
	public void finish() {
		stopped = true;
	}

	/**
	 * Whether this ball has been stopped.
	 */
	public boolean isFinished() {
		return stopped;
	}

	/**
	 * Whether the ball's progress is outside 0..maxSlot.
	 */
	public boolean outOfRange(int maxSlot){
		return progress< 0 || progress > maxSlot;
	}
	
	/**
	 * Whether this ball is currently on the chain (non-negative progress).
	 */
	public boolean isActive() {
		return progress >= 0;
	}

	/**
	 * Progress gap between this ball and the specified target, minus 36.
	 */
	public int rankDiff(Ball ball){
		// The constant 36 is subtracted whatever the drawMode, unlike MATCH_RANGE.
		return progress - ball.progress - 36;
	}

	public void markFinished() {

		stopped = true;
	}

	/** Places a ball held by the frog on every rotation frame; progress 1 lets draw show it. */
	public void setPose(final float[] coords) {
		placeTail(coords);
		progress = 1;
	}

	/**
	 * The ball the frog fires: a pool ball of this colour with this ball's prop, place and
	 * heading. The heading (angle) is what Frog reads to fly the shot along its aim.
	 */
	public Ball copy() {
		Ball ball = RollEngine.takeBall(colorIndex);
		ball.prop = prop;
		ball.animation = animation;
		ball.propDuration = propDuration;
		ball.placeTail(new float[] {posX, posY, angle});
		return ball;
	}

	/** Props that draw as an animation instead of the colour's frames. */
	public boolean isEffectBall() {
		return prop == PROP_TYPE.UniversalProp || prop == PROP_TYPE.ArrowBall || prop == PROP_TYPE.LightBall;
	}

	/** Props drawn as an overlay frame (120..128). */
	public boolean isPropBall() {
		switch (prop) {
		case PauseProp: case ArrowProp: case AimProp: case LightBombProp:
		case ClearAllColorProp: case SlowProp: case BackProp: case BombProp:
			return true;
		default:
			return false;
		}
	}

	/** A shot with any prop sounds as a special shot. */
	public boolean isSpecialBall() {
		return prop != PROP_TYPE.NoProp;
	}
}
