/*
 * An animation listener whose only effect is to set layout.loadingLayout to GONE when the
 * animation ends, so the pane stops taking space and touches. Start and repeat do nothing.
 */
package com.lin.pull;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the loading pane once it has faded out over the content.
 */
final class LoadingAnimationListener implements Animation.AnimationListener {
	private PullBaseLayout layout;

	LoadingAnimationListener(PullBaseLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		layout.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
