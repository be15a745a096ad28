/*
 * Animation listener that sets the view given at construction to GONE once the animation it is
 * attached to ends; start and repeat events do nothing, so the view stays visible while it
 * animates.
 */
package com.cyvotia.app381393.activity;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener
    {
    private VideoViewActivityNew videoActivity;
    private View view;
    AnimationEndListener(VideoViewActivityNew videoActivity, View view)
        {
        this.videoActivity = videoActivity;
        this.view = view;
        }
    @Override
    public final void onAnimationEnd(Animation animation)
        {
        // Gone when the animation ends, so a faded-out view is hidden once it has faded.
        view.setVisibility (View.GONE);
        }

    @Override
    public final void onAnimationRepeat(Animation animation)
        {
        }

    @Override
    public final void onAnimationStart(Animation animation)
        {
        }
    }
