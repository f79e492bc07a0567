/*
 * Pages through a list of image URLs in a JazzyViewPager, inflating one zoomable image page per
 * position and registering it with the pager under that position. Live pages are tracked in a
 * SparseArray keyed by position. instantiateItem fills it, destroyItem empties it, and
 * getItemPosition consults it so untracked pages are dropped when the data changes. removeView
 * detaches and reattaches the adapter so the pager rebuilds its pages. destroy releases drawables
 * only for the most recently inflated page.
 */
package com.meldevo.stickk.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meldevo.stickk.R;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.viewpager.JazzyViewPager;
import com.meldevo.stickk.viewpager.OutlineContainer;
import com.meldevo.stickk.widgets.TouchImageView;

import java.util.ArrayList;

public class FullScreenImagePagerAdapter extends PagerAdapter {
	private static String TAG = FullScreenImagePagerAdapter.class.getSimpleName();
	// Declare Variables

	private Context context;
	private JazzyViewPager pager;
	/**
	 * Overwritten by each instantiateItem, so it refers to the most recently created page, which
	 * is the one destroy cleans up.
	 */
	private View viewLayout;
	private ArrayList<String> listImage;
	/**
	 * Maps each live page position to its root view, for getItemPosition, getView and the add and
	 * remove helpers.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	public FullScreenImagePagerAdapter(Context context,JazzyViewPager pager, ArrayList<String> listImage) {
		Log.d(TAG, "method FullScreenImagePagerAdapter");
		this.context = context;
		this.pager = pager;
		this.listImage = listImage;
	}
	@Override
	public void notifyDataSetChanged() {
		for (int i = 0; i < views.size(); i++) {
			int pos = views.keyAt(i);
			View obj = views.get(pos);
			
			
		}
		super.notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return listImage.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view instanceof OutlineContainer) {
			// When the pager wraps a page in an OutlineContainer, the page object is that
			// container's first child, so the child is compared instead of the wrapper.
			return ((OutlineContainer) view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		TouchImageView imgDisplay;
		LayoutInflater inflater;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

		imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);

		StickkUtils.loadImageSafe(context, listImage.get(position), imgDisplay, false, 0,
				R.drawable.stickk, R.drawable.stickk,
				R.drawable.avatar_default);
		((JazzyViewPager) container).addView(viewLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The pager records this page for the position so destroyItem can find it again through
		// findViewFromObject.
		pager.setObjectForPosition(viewLayout,position);
		views.put(position, viewLayout);
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view to remove is looked up through the pager's record for the position, not taken
		// from the object argument.
		View view = pager.findViewFromObject(position);
		((JazzyViewPager) container).removeView(view);
		views.remove(position);
	}
	public void destroy() {
		unbindDrawables(viewLayout);
		System.gc();
	}
	private void unbindDrawables(View view) {
		// Clearing the background callback detaches the drawable from the view; the recursion
		// handles every descendant before removeAllViews empties each group.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
				((ViewGroup) view).removeAllViews();
			
		}
	} 
	@Override 
	public int getItemPosition(Object object)   {
		// Returns the key of the view in the sparse array, which is its position.
		// Views that are not tracked get POSITION_NONE, so the pager removes them.
		int index = views.indexOfValue((View) object);
		return index == -1 ? POSITION_NONE : views.keyAt(index);
	}
	
	public int addView(View v) {
		// Uses views.size() as the key, which is the next free position when keys run 0 to n-1, so
		// three tracked pages put the new one at 3. With keys 0 and 2, size 2 is an existing key
		// and its view is replaced.
		return addView(v, views.size());
	}
	 
	public int addView(View v, int position) {
		views.put(position, v);
		return position;
	}
	 
	public int removeView(JazzyViewPager pager, View v) {
		// If the view is not tracked, indexOfValue returns -1, so nothing is removed, but the
		// pager is still reset. A tracked view is removed at its key, which is its position.
		int index = views.indexOfValue(v);
		return removeView(pager, index == -1 ? -1 : views.keyAt(index));
	}
	 
	public int removeView(JazzyViewPager pager, int position) {
		
	    // Clearing and re-setting the adapter makes the pager discard its pages and re-create them
	    // from the updated map.
	    pager.setAdapter(null);
	    views.remove(position);
	    pager.setAdapter(this);
	    return position;	    
	}
	 
	public View getView(int position) {
	    // Returns null for a position with no tracked page.
	    return views.get(position);
	}
	 

}
