/*
 * Draws one node of a pattern grid as three concentric ovals around one center, plus an optional
 * triangular arrow showing the direction the pattern leaves the node. The constructor stores size
 * and center, starts the node unselected with no arrow, and calls buildShapes to size and color
 * the ovals. setNodeState later rewrites the paints of those same ovals and the arrow paint, and
 * setExitAngle rebuilds the arrow path. draw only reads this shared state, so callers change state
 * first and the next draw shows it. The unselected state also clears the exit angle, which removes
 * the arrow.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * This class provides the ability to draw a node for the pattern display
 */
public class NodeDrawableLogin extends Drawable {
	Context con;
	// Colors to use for the circles and exit arrow indicator.
	public static int shedow = 0xFFB82F24, transparent = 0x00000000, white = 0xFFFFFFFF, gray = 0xFF999999,
			green = 0xFF71BF48, seagreen = 0xFF00CCCC, red = 0xFFC70228, text1color = 0x666666;
	/**
	 * DEFAULT_STATE_COLORS and DEFAULT_CIRCLE_COLORS copy this value when the class initializes,
	 * so reassigning it later does not change those arrays; buildShapes, however, reads it at call
	 * time.
	 */
	public static int default_pattern_color = white;
	/**
	 * Indexed by the STATE_ constants below, so its order must match them; setNodeState reads it
	 * with the mode as index.
	 */
	public static final int[] DEFAULT_STATE_COLORS = {default_pattern_color, // unselected
			green, // selected
			seagreen, // highlighted
			green, // correct
			red, // incorrect
			default_pattern_color // custom
	};

	// The ratio of the circles' widths to the total node width
	public static final float[] CIRCLE_RATIOS = { 0.9f, 0.6f, 0.4f };

	// Node display states
	public static final int STATE_UNSELECTED = 0, STATE_SELECTED = 1, STATE_HIGHLIGHTED = 2, STATE_CORRECT = 3,
			STATE_INCORRECT = 4, STATE_CUSTOM = 5;

	/**
	 * These indexes address CIRCLE_RATIOS, DEFAULT_CIRCLE_COLORS and mCircles alike; the ratios
	 * give each circle's diameter as a fraction of the node diameter, e.g. 90, 60 and 40 px for a
	 * 100 px node.
	 */
	public static final int CIRCLE_COUNT = 3, CIRCLE_OUTER = 0, CIRCLE_MIDDLE = 1, CIRCLE_INNER = 2;
	public static final int[] DEFAULT_CIRCLE_COLORS = { DEFAULT_STATE_COLORS[STATE_UNSELECTED],
			white, DEFAULT_STATE_COLORS[STATE_UNSELECTED] };

	/**
	 * Paint order for draw: later entries land on top, so the inner circle covers the middle one,
	 * which covers the outer one.
	 */
	public static final int[] CIRCLE_ORDER = { CIRCLE_OUTER, CIRCLE_MIDDLE, CIRCLE_INNER };

	protected ShapeDrawable[] mCircles;

	/**
	 * Holds one of the STATE_ constants; only the constructor and setNodeState write it.
	 */
	protected int mState;

	protected float mDiameter;

	protected Point mCenter;

	protected Path mExitIndicator;

	protected Paint mExitPaint;

	/**
	 * NaN means there is no exit arrow; draw and setExitAngle both use NaN as the off signal.
	 */
	protected float mExitAngle;

	/**
	 * Returned by getCustomColor; setNodeState reads it only as the starting color before a
	 * non-custom mode replaces it.
	 */
	protected int mCustomColor;

	/**
	 * Distances used by setExitAngle: the tip and base radii along the arrow axis, and half the
	 * base width across it, all fixed once in buildShapes from the diameter.
	 */
	protected float mArrowTipRad;
	protected float mArrowBaseRad;
	protected float mArrowHalfBase;

	/**
	 * The center Point is kept by reference, and diam fixes every circle and arrow size; nothing
	 * recomputes them later, so a different size or position needs a new instance.
	 */
	public NodeDrawableLogin(float diam, Point center, Context con) {
		// Initialize the class data structures
		this.con = con;
		mCircles = new ShapeDrawable[CIRCLE_COUNT];
		mCenter = center;

		// Initialize size, state and exit angle
		mDiameter = diam;
		mState = STATE_UNSELECTED;
		// Starting at NaN makes draw skip the arrow until setExitAngle receives a real angle.
		mExitAngle = Float.NaN;

		// Use the default custom color
		setCustomColor(DEFAULT_STATE_COLORS[STATE_CUSTOM]);

		// Initialize the exit arrow fill paint
		mExitPaint = new Paint();
		mExitPaint.setColor(3);
		mExitPaint.setStyle(Paint.Style.FILL);
		mExitPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Build the shapes for the Node based on the passed diameter
		buildShapes(diam, center);
	}

	/**
	 * Draws the ovals in CIRCLE_ORDER, then the arrow; mExitIndicator is read only when the angle
	 * is not NaN, and setExitAngle builds it whenever it stores a non-NaN angle.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Draw the center circle and its borders
		for (int ii = 0; ii < CIRCLE_COUNT; ii++) {
			mCircles[CIRCLE_ORDER[ii]].draw(canvas);
		}

		// If we have a valid angle, draw the exit arrow indicator with it
		if (!Float.isNaN(mExitAngle))
			canvas.drawPath(mExitIndicator, mExitPaint);
	}

	/**
	 * Creates the three ovals with default paints, then overrides their colors and styles with the
	 * unselected look and derives the arrow sizes from the middle circle.
	 */
	private void buildShapes(float diam, Point center) {
		int width;

		// Build each circle around the center
		for (int ii = 0; ii < CIRCLE_COUNT; ii++) {
			// Build the individual circle shape
			mCircles[ii] = new ShapeDrawable(new OvalShape());
			Paint circlePaint = mCircles[ii].getPaint();
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setStrokeWidth(6.0f);
			circlePaint.setColor(DEFAULT_CIRCLE_COLORS[ii]);
			circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

			// Set the boundaries
			width = (int) ((CIRCLE_RATIOS[ii] * diam) / 2.0f);
			mCircles[ii].setBounds((center.x - width), (center.y - width), (center.x + width), (center.y + width));
		}

		// Initialize graphics to be used in certain states for specific circles
		Paint circlePaint = mCircles[CIRCLE_OUTER].getPaint();
		circlePaint.setColor(transparent);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2.0f);

		// Set graphic values for the middle circle
		circlePaint = mCircles[CIRCLE_MIDDLE].getPaint();
		circlePaint.setColor(shedow);

		// Set graphics for the inner circle
		circlePaint = mCircles[CIRCLE_INNER].getPaint();
		circlePaint.setColor(default_pattern_color);

		// With diam 100, tempRad is 60, giving a tip radius of 30, a base radius of 21 and a half
		// base of 9.
		float tempRad = (CIRCLE_RATIOS[CIRCLE_MIDDLE] * diam);
		mArrowTipRad = ((tempRad / 2.0f) * 1.0f);
		mArrowBaseRad = ((tempRad / 2.0f) * 0.7f);
		mArrowHalfBase = ((tempRad / 2.0f) * 0.30f);
	}

	/**
	 * The set of states. These states control the display and how the pattern is
	 * displayed. These state also correlate with the state of the line: if the node
	 * is unselected, so is the line drawn to it.
	 */
	public void setNodeState(int mode) {
		// The mode indexes DEFAULT_STATE_COLORS unless it is STATE_CUSTOM, so a value outside 0 to
		// 5 throws ArrayIndexOutOfBoundsException.
		int cc = mCustomColor;

		// If our state is not STATE_CUSTOM, then get the color for that state.
		// Otherwise, use the set color for the pattern node.
		if (mode != STATE_CUSTOM)
			cc = DEFAULT_STATE_COLORS[mode];

		// Configure the outer circle
		Paint circlePaint = mCircles[CIRCLE_OUTER].getPaint();
		circlePaint.setColor(white);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(8.0f);

		// Configure the middle circle
		circlePaint = mCircles[CIRCLE_MIDDLE].getPaint();
		circlePaint.setColor(transparent);

		// Configure the inner circle
		circlePaint = mCircles[CIRCLE_INNER].getPaint();
		circlePaint.setColor(white);

		// Configure the exit paint
		mExitPaint.setColor(white);

		// Configure the incorrect state
		if (mode == STATE_INCORRECT) {
			// Configure the outer circle
			circlePaint = mCircles[CIRCLE_OUTER].getPaint();
			// Incorrect replaces the white with red on the ring, dot and arrow and thins the ring
			// to 3 px.
			circlePaint.setColor(red);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(3.0f);

			// Configure the middle circle
			circlePaint = mCircles[CIRCLE_MIDDLE].getPaint();
			circlePaint.setColor(transparent);

			// Configure the inner circle
			circlePaint = mCircles[CIRCLE_INNER].getPaint();
			circlePaint.setColor(red);
			mExitPaint.setColor(red);
		}

		// Configure the unselected state
		if (mode == STATE_UNSELECTED) {
			// Configure the outer circle
			circlePaint = mCircles[CIRCLE_OUTER].getPaint();
			// Unselected restores the look built in buildShapes, using cc for the dot and arrow;
			// mode is not STATE_CUSTOM here, so cc is the unselected entry of
			// DEFAULT_STATE_COLORS, and the NaN exit angle set below hides the arrow.
			circlePaint.setColor(transparent);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(2.0f);

			// Configure the middle circle
			circlePaint = mCircles[CIRCLE_MIDDLE].getPaint();
			circlePaint.setColor(shedow);

			// Configure the inner circle
			circlePaint = mCircles[CIRCLE_INNER].getPaint();
			circlePaint.setColor(cc);
			mExitPaint.setColor(cc);

			// Reset the exit angle
			setExitAngle(Float.NaN);
		}
		mState = mode;
	}

	/**
	 * Returns the current state of the Node: the constants that define the display
	 * states
	 * 
	 * @return The int value of the state
	 */
	public int getNodeState() {
		return mState;
	}

	/**
	 * Sets the angle of the exit arrow for the node. If no angle is provided, then
	 * an arrow is not drawn
	 * 
	 * @param rad
	 *            The angle (in radians) of the exit arrow
	 */
	public void setExitAngle(float rad) {
		// If the exit angle is not NaN, then build the arrow
		if (!Float.isNaN(rad)) {
			// Calculate the coordinates of the arrow
			float tipX = mCenter.x - ((float) Math.cos(rad) * mArrowTipRad);
			// Points are measured from the center minus the cosine and sine, so the arrow lies on
			// the side opposite rad. With center (50,50), rad 0, tip 30 and base 21, the tip is
			// (20,50) and the base center is (29,50).
			float tipY = mCenter.y - ((float) Math.sin(rad) * mArrowTipRad);

			float baseX = mCenter.x - ((float) Math.cos(rad) * mArrowBaseRad);
			float baseY = mCenter.y - ((float) Math.sin(rad) * mArrowBaseRad);

			// Calculate the base
			float baseAX = baseX - (mArrowHalfBase * (float) Math.cos(rad + (Math.PI / 2.0d)));
			// The base corners sit half a base width on either side of the base center,
			// perpendicular to the axis; in the example above they are (29,41) and (29,59), giving
			// a triangle that points toward smaller x.
			float baseAY = baseY - (mArrowHalfBase * (float) Math.sin(rad + (Math.PI / 2.0d)));
			float baseBX = baseX - (mArrowHalfBase * (float) Math.cos(rad - (Math.PI / 2.0d)));
			float baseBY = baseY - (mArrowHalfBase * (float) Math.sin(rad - (Math.PI / 2.0d)));

			// A new Path is built on each call and closed back at the tip, so the fill covers the
			// whole triangle.
			Path indicator = new Path();
			indicator.moveTo(tipX, tipY);
			indicator.lineTo(baseAX, baseAY);
			indicator.lineTo(baseBX, baseBY);
			indicator.lineTo(tipX, tipY);
			mExitIndicator = indicator;
		}

		// Set the exit angle to the new value anyway: NaN values can be used in other
		// functions
		mExitAngle = rad;
	}

	/**
	 * Returns the current exit angle of the Node
	 * 
	 * @return The angle (in radians) of the exit arrow
	 */
	public float getExitAngle() {
		return mExitAngle;
	}

	/**
	 * Returns the center point of the Node
	 * 
	 * @return The coordinates of the center of the Node as a Point
	 */
	public Point getCenter() {
		return mCenter;
	}

	/**
	 * Sets the custom color for the pattern node
	 * 
	 * @param color
	 *            The int color
	 */
	public void setCustomColor(int color) {
		mCustomColor = color;
	}

	/**
	 * Gets the current custom color for the pattern node
	 * 
	 * @return The int color
	 */
	public int getCustomColor() {
		return mCustomColor;
	}

	/**
	 * Opacity is taken from the middle circle's ShapeDrawable alone.
	 */
	@Override
	public int getOpacity() {
		return mCircles[CIRCLE_MIDDLE].getOpacity();
	}

	/**
	 * Alpha goes only to the outer circle; the middle and inner circles and the arrow paint keep
	 * their own alpha.
	 */
	@Override
	public void setAlpha(int alpha) {
		mCircles[CIRCLE_OUTER].setAlpha(alpha);
	}

	/**
	 * The filter is applied to all three circles but not to mExitPaint, so the arrow is drawn
	 * unfiltered.
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {
		for (int ii = 0; ii < CIRCLE_COUNT; ii++)
			mCircles[ii].setColorFilter(cf);
	}

}
