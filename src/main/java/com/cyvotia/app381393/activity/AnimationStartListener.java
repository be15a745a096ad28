/*
 * Animation listener that makes the given view visible as soon as its animation starts, so the
 * view stays hidden until it begins animating in. The end and repeat callbacks do nothing.
 */
package com.cyvotia.app381393.activity;

import android.view.View;
import android.view.animation.Animation;

final class AnimationStartListener implements Animation.AnimationListener
    {
    private VideoViewActivityNew videoActivity;
    private View view;
    AnimationStartListener(VideoViewActivityNew videoActivity, View view)
        {
        this.videoActivity = videoActivity;
        this.view = view;
        }
    @Override
    public final void onAnimationEnd(Animation animation)
        {
        }

    @Override
    public final void onAnimationRepeat(Animation animation)
        {
        }

    @Override
    public final void onAnimationStart(Animation animation)
        {
        view.setVisibility (View.VISIBLE);
        }
    }
