/*
 * Runs once the post-fade-in delay has passed. It starts the fade-out using the listener's
 * duration and end visibility, then records that animation on the button.
 */
package com.lantarex.android.ui;

import android.view.animation.Animation;

final class FadeStartRunnable implements Runnable
{
	final FadeAnimationListener parent;

	FadeStartRunnable(FadeAnimationListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		Animation animation = parent.button.loadFadeAnimation(parent.endVisibility);
		animation.setDuration(parent.duration);
		animation.setAnimationListener(new FadeEndListener(this));
		parent.button.startAnimation(animation);
		// canFade turns true as the fade-out begins, so a new fadeIn can start while this fade-out
		// is still playing.
		parent.button.canFade = true;
		parent.button.currentAnimation = animation;
	}
}
