/*
 * Animates a view's height by setting its layout params on each frame of a custom Animation and
 * requesting layout. expand grows the view from a given height toward its measured natural height,
 * and collapse shrinks it to a given height. The caller's AnimationListener is attached to each
 * animation, and a helper enables CHANGING transitions on a ViewGroup's existing LayoutTransition.
 */
package com.meldevo.stickk.helper;

import android.animation.LayoutTransition;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimations {
    public static void expand(final View v, int duration, final int initialHeight, Animation.AnimationListener animListener) {
        // Measuring with UNSPECIFIED specs gives the height the view wants without constraints,
        // which becomes targetHeight.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int targetHeight = v.getMeasuredHeight();
        Log.i(null, "ViewAnimations: expand: initialHeight=" + initialHeight + ", targetHeight=" + targetHeight);
        v.getLayoutParams().height = initialHeight;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly by targetHeight times progress, then switches to
                // WRAP_CONTENT on the last frame so the view can resize freely later. Example:
                // initial 0 and target 200 give 100 at the halfway point.
                v.getLayoutParams().height = interpolatedTime < 1 ? (int) (initialHeight + (targetHeight * interpolatedTime)) : ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that this animation changes the view's
                // bounds.
                return true;
            }
        };

        a.setAnimationListener(animListener);
        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static void collapse(final View v, int duration, final int targetHeight, Animation.AnimationListener animListener) {
        // Collapsing starts from the view's last measured height.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.getLayoutParams().height = targetHeight;
                } else {
                    // Height is initialHeight + targetHeight − initialHeight × progress; for
                    // example, initial 300 and target 0 give 150 at 0.5. The final frame sets
                    // targetHeight exactly.
                    v.getLayoutParams().height = initialHeight + targetHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(animListener);
        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static void setLayoutTransitionType(View view) {
        try {
            // Only a ViewGroup that already has a LayoutTransition gets CHANGING enabled; for a
            // view that is not a ViewGroup, the cast throws ClassCastException and the catch
            // prints it.
            if (view != null && (ViewGroup) view != null)
                if (((ViewGroup) view).getLayoutTransition() != null) {
                    ((ViewGroup) view).getLayoutTransition()
                            .enableTransitionType(LayoutTransition.CHANGING);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
