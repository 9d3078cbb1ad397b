/*
 * A plain view that spins itself while attached to a window. Attaching starts an endless
 * one-second linear rotation about its centre, and detaching clears it.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/** A turning loading sign (its picture is the background). */
public class LoadingView extends View {
    public LoadingView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pivot of 0.5 relative to self puts the pivot at the view's centre, so the background
        // turns in place.
        RotateAnimation turn = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        // INFINITE repeat keeps it turning until cleared; the linear interpolator gives a steady
        // speed with no pause at each turn.
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        startAnimation(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animation; a fresh one starts on every re-attach.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
