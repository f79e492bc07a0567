package com.meldevo.stickk.widgets;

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

/**
 * Cycles a list of drawable resource ids through an ImageSwitcher with fade transitions, first
 * after startDelay and then every delay milliseconds.
 */
public class ImageSwitcherCustomAnimation {

	private static final String TAG = ImageSwitcherCustomAnimation.class.getSimpleName();
	boolean keepRunning = false;
	int currentIndex = -1;
	long startDelay;
	long delay;
	int count;
	List<Integer> imageList;
	Context context;
	ImageSwitcher imgSwitcher;
	
	Runnable rotationRunnable;
	Handler handler;
 
	public void initImageSwitcherAnimation(Context ctx, ImageSwitcher imageSwitcher, ArrayList<Integer> onSaleCampaignImageList, long delay, long startDelay){
		// Defaults to CENTER_CROP and no fixed height, since a targetHeight of 0 leaves the views
		// at MATCH_PARENT.
		initImageSwitcherAnimation(ctx, imageSwitcher, onSaleCampaignImageList, delay, startDelay, ImageView.ScaleType.CENTER_CROP, 0);
	}
	
	public void initImageSwitcherAnimation(Context ctx, ImageSwitcher imageSwitcher, List<Integer> onSaleCampaignImageList, long delay, long startDelay, final ImageView.ScaleType scaleType, final int targetHeight ){

		context = ctx;
		imgSwitcher = imageSwitcher;
		imageList = onSaleCampaignImageList;
		// the rotation delay is never shorter than two seconds
		if(delay < 2000){
			this.delay = 2000;
		} else {
			this.delay = delay;
		}
		this.startDelay = startDelay;

		Log.d(TAG, "method intiteImageSwitcherCustom: imageList=" + (imageList == null ? null : imageList.size()) );
		Log.d(TAG, "method intiteImageSwitcherCustom: startDelay=" + startDelay + ", delay=" + delay );
		
		// Fields are assigned before this check, so a null argument still overwrites any earlier
		// setup and makes start() return without posting.
		boolean argumentsError = context == null | imgSwitcher == null | imageList == null;
		if(argumentsError){
			return;
		}

		imgSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {	
				ImageView imgView = new ImageView( context );
				imgView.setScaleType(scaleType);
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
				if(targetHeight > 0) {
					params.height = targetHeight;
				}

				imgView.setLayoutParams(params);
				
				return imgView;
			}
		});

		if( context != null ) {

			Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
			Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);

			// Each fade lasts a quarter of the rotation delay, e.g. a 2000 ms delay gives 500 ms
			// fades, so the transition always ends well before the next switch.
			in.setDuration( this.delay / 4 );
			out.setDuration( this.delay / 4 );

			imgSwitcher.setInAnimation(in);
			imgSwitcher.setOutAnimation(out);

		}

		// count is fixed here, so items added to the list later are never shown. An empty list
		// sets no first image.
		count = imageList.size();
		if( count > 0){
			Integer imageId = imageList.get(0);
			imageSwitcher.setImageResource(imageId);
		}

	}

	public void start(){
		
		if( (imgSwitcher == null) | (context == null) ){
			return;
		}
		if( imageList == null ){
			return;
		}
 
		keepRunning = true;
		
		// The runnable is created only once for two or more images. With one image it
		// stays null.
		if( imageList.size() > 1 && rotationRunnable == null ){
			rotationRunnable = new Runnable() {
				@Override
				public void run() {
					if( keepRunning ){
						// currentIndex starts at -1, so the first tick shows index 0 again, the
						// image already set during init.
						currentIndex++;
						if (currentIndex == count){ 
							currentIndex = 0;
						}
						Integer imageId = imageList.get(currentIndex);
						imgSwitcher.setImageResource(imageId);
						
						// Each tick schedules the next one. Rotation ends when stop() removes the
						// pending tick or keepRunning is false at the time a tick runs.
						handler.postDelayed(rotationRunnable, delay);
					}
				}
			};
		}
		// Calling start() again removes any pending tick first, so only one chain of ticks runs.
		if( handler == null ){
			handler = new Handler();
		}
		handler.removeCallbacks(rotationRunnable);
		handler.postDelayed(rotationRunnable, startDelay);

	}
	
	/**
	 * Removes the pending tick, so a later start() begins a single new chain.
	 */
	public void stop(){
		keepRunning = false;
		if( handler != null ){
			handler.removeCallbacks(rotationRunnable);
		}
	}
		
}
