/*
 * The constructor only records each from/to type and value; initialize, called by the animation
 * framework once view and parent sizes are known, turns them into pixel offsets, and
 * applyTransformation reads only those offsets each frame.
 */
package com.valderia.audi.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A translation set up like TranslateAnimation that travels along a parabola instead of a straight
 * line: x moves evenly, y with the square of the progress, like something thrown sideways.
 */
public class ArcTranslateAnimation extends Animation {

	/**
	 * Each type goes to resolveSize with its value, so it takes TranslateAnimation's constants:
	 * absolute, relative to self or relative to parent.
	 */
	private int mFromXType;
	private int mToXType;
	private int mFromYType;
	private int mToYType;
	private float mFromXValue;
	private float mToXValue;
	private float mFromYValue;
	private float mToYValue;

	/**
	 * Pixel offsets, all zero until initialize runs.
	 */
	private float mFromXDelta;
	private float mToXDelta;
	private float mFromYDelta;
	private float mToYDelta;

	public ArcTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue) {
		mFromXType = fromXType;
		mFromXValue = fromXValue;
		mToXType = toXType;
		mToXValue = toXValue;
		mFromYType = fromYType;
		mFromYValue = fromYValue;
		mToYType = toYType;
		mToYValue = toYValue;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// X values resolve against widths, Y values against heights.
		mFromXDelta = resolveSize(mFromXType, mFromXValue, width, parentWidth);
		mToXDelta = resolveSize(mToXType, mToXValue, width, parentWidth);
		mFromYDelta = resolveSize(mFromYType, mFromYValue, height, parentHeight);
		mToYDelta = resolveSize(mToYType, mToYValue, height, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float dx = mFromXDelta + (mToXDelta - mFromXDelta) * interpolatedTime;
		// Example: from 0 to 100 on both axes at interpolatedTime 0.5 gives dx 50 but dy only 25,
		// which bends the path.
		float dy = mFromYDelta + (mToYDelta - mFromYDelta) * interpolatedTime * interpolatedTime;
		t.getMatrix().setTranslate(dx, dy);
	}
}
