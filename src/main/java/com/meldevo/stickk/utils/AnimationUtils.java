/*
 * Wraps the shared expand and collapse view animations with one fixed duration, and supplies an
 * interpolator that overshoots its target and then settles on it in a decaying bounce.
 */
package com.meldevo.stickk.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.meldevo.stickk.helper.ViewAnimations;

public class AnimationUtils {

    private static final int DURATION = 300;

    /**
     * Grows the view from zero height to its content height.
     */
    public static void expand(View view, Animation.AnimationListener animListener) {
        ViewAnimations.expand(view, DURATION, 0, animListener);
    }

    /**
     * Shrinks the view from its measured height to zero height.
     */
    public static void collapse(View view, Animation.AnimationListener animListener) {
        ViewAnimations.collapse(view, DURATION, 0, animListener);
    }

    /**
     * Damped oscillation settling on 1: a smaller amplitude settles faster, a higher frequency
     * bounces more often.
     */
    public static class MyBounceInterpolator implements Interpolator {
        private final double amplitude;
        private final double frequency;

        public MyBounceInterpolator(double amplitude, double frequency) {
            this.amplitude = amplitude;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            // Computes f(t) = 1 - e^(-t/amplitude) * cos(frequency * t), so f(0) = 0 and f tends
            // to 1. Example: with amplitude 0.2 and frequency 20, at t = 0.157 the cosine is -1
            // and f is about 1.46, and by t = 1 the decay factor e^-5 is about 0.007, so f is
            // almost 1.
            return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
        }
    }
}
