/*
 * Cycles an ImageSwitcher through a list of drawable resources with fades.
 * initImageSwitcherAnimation must run first: it stores the switcher, list and timing, installs a
 * view factory and fade animations, and shows the first image. start then posts a runnable on a
 * handler that advances the index and reposts itself every delay milliseconds while keepRunning is
 * set, and stop clears that flag.
 */
package com.meldevo.stickk.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/***
 * Rotates a list of image resources in an ImageSwitcher with fade animations
 ***/
public class ImageSwitcherCustomAnimation {
    private static final String TAG = ImageSwitcherCustomAnimation.class.getSimpleName();

    Context context;
    ImageSwitcher imgSwitcher;
    boolean keepRunning = false;
    /**
     * delay is the interval between images and startDelay the wait before the first change, both
     * in milliseconds.
     */
    long delay, startDelay;
    Runnable rotationRunnable;
    private Handler handler;
    /**
     * Number of images, taken from the list at init and used to wrap the index.
     */
    int count;
    List<Integer> imageList;

    public void initImageSwitcherAnimation(Context context, ImageSwitcher imageSwitcher,
                                           ArrayList<Integer> listImageId, long delay, long startDelay, boolean isFullScreen) {
        this.context = context;
        this.imgSwitcher = imageSwitcher;
        this.imageList = listImageId;
        // Intervals shorter than two seconds are raised to two seconds.
        if (delay < 2000L) {
            this.delay = 2000L;
        } else {
            this.delay = delay;
        }
        this.startDelay = startDelay;
        Log.d(TAG, "method intiteImageSwitcherCustom: imageList=" + (imageList == null ? null : imageList.size()));
        Log.d(TAG, "method intiteImageSwitcherCustom: startDelay=" + startDelay + ", delay=" + delay);
        boolean paramVal = context == null | imageSwitcher == null | imageList == null;
        // Missing arguments leave the switcher without a factory or animations, and start then
        // returns early because the stored list or switcher is still null.
        if (paramVal) {
            return;
        } else {
            this.imgSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    ImageView view = new ImageView(context);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Full screen makes each generated image fill the switcher in both directions;
                    // otherwise its height wraps the image.
                    if (isFullScreen) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(lp);
                    } else {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(lp);
                    }
                    return view;
                }
            });

            Animation in = AnimationUtils.loadAnimation(context,
                    android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(context,
                    android.R.anim.fade_out);
            // Each fade takes a quarter of the interval, so a 2000 ms delay gives 500 ms fades.
            in.setDuration(this.delay / 4);
            out.setDuration(this.delay / 4);
            this.imgSwitcher.setInAnimation(in);
            this.imgSwitcher.setOutAnimation(out);
            count = imageList.size();
            if (count > 0) {
                // An empty list leaves the switcher blank.
                imageSwitcher.setImageResource(imageList.get(0));
            }
        }
    }

    /**
     * Starts at -1 so the first run moves to index 0; with three images the runs show 0, 1, 2, 0
     * and so on.
     */
    int currentIndex = -1;

    public void start() {
        boolean isOK = imgSwitcher != null & context != null;
        isOK = isOK & imageList != null;
        if (!isOK) {
            return;
        } else {
            keepRunning = true;
            // Rotation is set up only for lists of more than one image, and the runnable is
            // created once and reused.
            if (imageList.size() > 1 && rotationRunnable == null) {
                // The same runnable instance is reused across stop and start, which lets
                // removeCallbacks find and cancel an earlier post.
                rotationRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (keepRunning) {
                            // The index wraps to 0 once it reaches count.
                            currentIndex++;
                            if (currentIndex == count) {
                                currentIndex = 0;
                            }
                            imgSwitcher.setImageResource(imageList.get(currentIndex));
                            // Reposting only while keepRunning is set means that after stop one
                            // already-queued run wakes and ends the chain.
                            handler.postDelayed(rotationRunnable, delay);
                        }
                    }
                };
            }
            if (handler == null) {
                // Created once, on the thread that first calls start.
                handler = new Handler();
            }
            // Clearing pending posts first keeps a second call to start from running two rotation
            // chains at once.
            handler.removeCallbacks(rotationRunnable);
            handler.postDelayed(rotationRunnable, startDelay);
        }
    }

    public void stop() {
        // Stops rotation at the next scheduled run; it does not remove the pending post.
        keepRunning = false;
    }
}
