/*
 * The constructor does all the work: it passes the translation types and values to
 * TranslateAnimation, sets a 400 ms run with fill-after so the panel stays where it ends,
 * registers itself as listener, and starts at once on slidingPanel.
 */
package com.drarovo.free.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the panel back over the menu and hides the menu panel at the end.
 */
public class CollapseAnimation extends TranslateAnimation implements Animation.AnimationListener {

	private final View menuPanel;

	public CollapseAnimation(View slidingPanel, int width, int fromXType, float fromXValue,
			int toXType, float toXValue, int fromYType, float fromYValue, int toYType,
			float toYValue, View menuPanel) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		this.menuPanel = menuPanel;
		setDuration(400);
		setFillAfter(true);
		setAnimationListener(this);
		slidingPanel.startAnimation(this);
	}

	public void onAnimationEnd(Animation animation) {
		// INVISIBLE hides the menu but keeps its layout space.
		menuPanel.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
