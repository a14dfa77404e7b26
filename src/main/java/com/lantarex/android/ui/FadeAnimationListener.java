/*
 * Plays the first half of a FadingImageButton fade. When the fade-in starts, the button becomes
 * visible and records the animation. When the fade-in ends, a FadeStartRunnable is posted to start
 * the fade-out after the given delay.
 */
package com.lantarex.android.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener
{
	final FadingImageButton button;
	final int endVisibility;
	final int duration;
	final int delay;

	FadeAnimationListener(FadingImageButton parent, int delay)
	{
		this.button = parent;
		this.endVisibility = View.GONE;
		this.duration = 500;
		this.delay = delay;

	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		button.setVisibility(View.VISIBLE);
		button.currentAnimation = animation;
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// The Handler binds to the current thread's looper. The animation callback runs on the UI
		// thread, so the delayed runnable does too.
		Handler handler = new Handler();
		handler.postDelayed(new FadeStartRunnable(this), delay);
		button.currentAnimation = null;
	}
}
