package com.drarovo.free.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides the panel aside to uncover the menu; starts on the panel as soon as it is made.
 */
public class ExpandAnimation extends TranslateAnimation {

	public ExpandAnimation(View slidingPanel, int width, int fromXType, float fromXValue,
			int toXType, float toXValue, int fromYType, float fromYValue, int toYType,
			float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		setDuration(400);
		setFillAfter(true);
		slidingPanel.startAnimation(this);
	}
}
