/*
 * A 3x3 grid of NodeDrawableLogin nodes on which the user draws a pattern with one finger. Each
 * node touched is added once, as Point(column, row), and drawn selected. When the finger lifts,
 * the setup screen's stage decides where the points go: the first drawing goes to
 * SecurityCredentialsCommon.mSiginPattern and the confirm drawing to mSiginPatternConfirm.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SetLockPatternView extends View {

	public static boolean IspatternContinue = false;

	protected final List<Point> mPattern = new ArrayList<Point>();
	protected NodeDrawableLogin[][] mNodes;
	protected boolean mPracticeMode = false;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SetLockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(NodeDrawableLogin.green);
		mLinePaint.setStrokeWidth(8.0f);
	}

	public void setPracticeMode(boolean practiceMode) {
		mPracticeMode = practiceMode;
		resetPractice();
	}

	public void resetPractice() {
		mPattern.clear();
		buildNodes();
	}

	public List<Point> getPattern() {
		return mPattern;
	}

	public void setPattern(List<Point> pattern) {
		resetPractice();
		if (pattern != null) {
			for (Point point : pattern) {
				addPoint(point.x, point.y);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		List<Point> drawn = new ArrayList<Point>(mPattern);
		setPattern(drawn);
	}

	private void buildNodes() {
		int length = PatternActivityMethods.GRID_LENGTH;
		mNodes = new NodeDrawableLogin[length][length];
		float diameter = Math.min(getWidth(), getHeight()) / (float) length;
		for (int row = 0; row < length; row++) {
			for (int col = 0; col < length; col++) {
				mNodes[row][col] = new NodeDrawableLogin(diameter, NodeCenter(col, row), getContext());
			}
		}
	}

	/** Centre of the cell at (col, row) when the view is split into three equal columns and rows. */
	public Point NodeCenter(int col, int row) {
		int length = PatternActivityMethods.GRID_LENGTH;
		return new Point((int) ((col + 0.5f) * getWidth() / length), (int) ((row + 0.5f) * getHeight() / length));
	}

	private void addPoint(int col, int row) {
		Point point = new Point(col, row);
		if (!mPattern.contains(point)) {
			mPattern.add(point);
			mNodes[row][col].setNodeState(NodeDrawableLogin.STATE_SELECTED);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			resetPractice();
			// falls through: the first touch may already be on a node
		case MotionEvent.ACTION_MOVE:
			int length = PatternActivityMethods.GRID_LENGTH;
			float radius = Math.min(getWidth(), getHeight()) / (2.0f * length);
			for (int row = 0; row < length; row++) {
				for (int col = 0; col < length; col++) {
					Point center = NodeCenter(col, row);
					if (Math.hypot(event.getX() - center.x, event.getY() - center.y) < radius) {
						addPoint(col, row);
					}
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (mPattern.size() > 0) {
				onPatternDrawn(new ArrayList<Point>(mPattern));
			}
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Stores the drawing for the setup stage that SetPatternActivity is in. */
	protected void onPatternDrawn(List<Point> pattern) {
		if (SecurityCredentialsCommon.IsSiginPatternConfirm) {
			SecurityCredentialsCommon.mSiginPatternConfirm.clear();
			SecurityCredentialsCommon.mSiginPatternConfirm.addAll(pattern);
			SecurityCredentialsCommon.IsSiginPattern = false;
			SetLabels("DONE", "CANCEL");
		} else {
			SecurityCredentialsCommon.mSiginPattern.clear();
			SecurityCredentialsCommon.mSiginPattern.addAll(pattern);
			SecurityCredentialsCommon.IsSiginPattern = true;
			SecurityCredentialsCommon.IsCancel = true;
			IspatternContinue = true;
			SetLabels("CONTINUE", "RETRY");
		}
	}

	private void SetLabels(String continueOrDone, String cancel) {
		if (SetPatternActivity.lblContinueOrDone != null) {
			SetPatternActivity.lblContinueOrDone.setText(continueOrDone);
			SetPatternActivity.lblCancel.setText(cancel);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 1; i < mPattern.size(); i++) {
			Point from = NodeCenter(mPattern.get(i - 1).x, mPattern.get(i - 1).y);
			Point to = NodeCenter(mPattern.get(i).x, mPattern.get(i).y);
			canvas.drawLine(from.x, from.y, to.x, to.y, mLinePaint);
		}
		for (NodeDrawableLogin[] row : mNodes) {
			for (NodeDrawableLogin node : row) {
				node.draw(canvas);
			}
		}
	}
}
