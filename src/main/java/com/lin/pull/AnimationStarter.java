/*
 * Runnable that starts one AnimationDrawable when run; showLoading in PullBaseLayout posts it so
 * the frame animation starts from the view's message queue.
 */
package com.lin.pull;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
	private final AnimationDrawable animationDrawable;

	AnimationStarter(final AnimationDrawable animationDrawable) {
		this.animationDrawable=animationDrawable;
	}

	@Override
	public final void run() {
		animationDrawable.start();
	}
}
