/*
 * Listens to the fade-out started by FadeStartRunnable. It keeps the button visible while the
 * fade-out plays, then applies the end visibility from the FadeAnimationListener, which is always
 * View.GONE.
 */
package com.lantarex.android.ui;

import android.view.View;
import android.view.animation.Animation;

final class FadeEndListener implements Animation.AnimationListener
{
	final FadeStartRunnable parent;

	FadeEndListener(FadeStartRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		parent.parent.button.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		parent.parent.button.setVisibility(parent.parent.endVisibility);
	}
}
