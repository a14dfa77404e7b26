/*
 * Image button that shows itself briefly. fadeIn plays a 500 ms platform fade-in,
 * FadeAnimationListener waits the given delay, and FadeStartRunnable plays a 500 ms fade-out that
 * leaves the button gone. canFade blocks a second fadeIn from the moment one starts until the
 * fade-out begins. currentAnimation holds the animation now playing and is null during the delay.
 */
package com.lantarex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

public class FadingImageButton extends ImageButton
{
	/**
	 * Kept so loadFadeAnimation can load the platform animations.
	 */
	private Context context = null;

	Animation currentAnimation = null;
	boolean canFade = true;

	public FadingImageButton(Context context)
	{
		super(context);
		this.context = context;

	}

	public FadingImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public FadingImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * VISIBLE loads the platform fade-in animation. Any other value, such as View.GONE, loads
	 * fade-out.
	 */
	final Animation loadFadeAnimation(int value)
	{
		if (value == View.VISIBLE)
			return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		else
			return AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }

	public final void fadeIn(int delayInMilliseconds)
	{
		if (canFade) {
			// Cleared before the animation starts, so a repeated call during the fade-in or the
			// delay does nothing.
			canFade = false;
			Animation animation = loadFadeAnimation(View.VISIBLE);
	        animation.setDuration(500);
	        animation.setAnimationListener(new FadeAnimationListener(this, delayInMilliseconds));
	        startAnimation(animation);
    	}
	}
}
