/*
 * Supplies thumbnail views for an Android Gallery from a list of image paths. getCount and getItem
 * read the pictures list. getView inflates a new row or reuses a recycled one, and keeps the row's
 * ImageView in a ViewHolder stored as the view's tag, so a reused row needs no new findViewById
 * lookup. For each row that has a path, the image view is first resized to a square whose side is
 * the gallery_thumbnail_width dimension, then filled through StickkUtils.loadImageSafe with
 * fallback drawables. Both sizing helpers change the image view's Gallery.LayoutParams in place
 * and write them back with setLayoutParams.
 */
package com.meldevo.stickk.caches;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.UserUpload;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;

/**
 * Adapter bind image with ImageView in Gallery
 */
public class StickkGalleryAdapter extends BaseAdapter 
{
	private static String TAG = "StickkGalleryAdapter";
	/** The pictures. */
	private ArrayList<String> pictures;
	
	/** The context. */
	private Context context;
	
	/** The upload. */
	private ArrayList<UserUpload> userUpload;


	/**
	 * Constructor of Adapter get pictures list and context.
	 * 
	 * @param context
	 *            the context
	 * @param pictures
	 *            the pictures
	 * @param userUpload
	 *            the user upload
	 */
	public StickkGalleryAdapter(Context context, ArrayList<String> pictures,
			ArrayList<UserUpload> userUpload)
	{
		this.context = context;
		this.pictures = pictures;
		this.userUpload = userUpload;
		Tools.configureCrashReports(context);
	}

	@Override
	public int getCount() 
	{
		// A null list counts as empty, so the Gallery asks for no views, and getItem and getView,
		// which read the list without a null check, are not reached.
		if (pictures != null) {
			return pictures.size();
		}
		return 0;
	}

	@Override
	public String getItem(int position) 
	{
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The ID is the position itself, so an item's ID changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.image_gridview_row, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_gridview_row);
			convertView.setTag(holder);
		} 
		else 
		{
			// A recycled row brings back the holder that was tagged onto it when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		String pathToImage = pictures.get(position);
		// When the path or the upload list is null, the row is returned as it is, so a recycled
		// row keeps its previous image and size.
		if (pathToImage != null && userUpload != null) {
			try 
			{
				// getDimension returns pixels for the current screen density as a float, and the
				// cast truncates, so 120.75 becomes 120.
				int size = (int) App.getContext().getResources()
						.getDimension(R.dimen.gallery_thumbnail_width);
				if (size > 0 && size > 0) 
				{
					setImageViewSetSize(holder.imageView, size, size);
				} 
			} 
			catch (NumberFormatException e) 
			{
				Tools.logUserException(e);
			} catch (IndexOutOfBoundsException e) 
			{
				Tools.logUserException(e);
			} 

			StickkUtils.loadImageSafe(context, pathToImage, holder.imageView,
					false, 10, R.drawable.stickk, R.drawable.stickk,
					R.drawable.avatar_default);
		}
		return convertView;
	}
	
	/**
	 * Set scaling factor for image view
	 * 
	 * @param imageView
	 * @param width image width
	 * @param height image height
	 */
	private void setImageViewScalingFactor(ImageView imageView, int width,
			int height) {
		Gallery.LayoutParams lp = (Gallery.LayoutParams) imageView.getLayoutParams();
		int defaultHeight = lp.height;
		Log.d(TAG, "imageview default size width x height = " + lp.width + " x "
				+ lp.height);
		try {
			// Keeps the view's current height and scales the width by the picture's aspect ratio
			// in integer math. With a default height of 200 and a 640 x 480 picture, 200*640/480 =
			// 266. A picture height of zero throws, and the width then falls back to 0.
			lp.width = defaultHeight * width / height;
		} catch (ArithmeticException e) {
			lp.width = 0;
			Tools.logUserException(e);
		}
		
		imageView.setLayoutParams(lp);
		Log.d(TAG, "picture width x height = " + width + " x " + height);
		Log.d(TAG, "picture resize width x height = " + lp.width + " x "
				+ lp.height);
	}
	
	/**
	 * Set imageview size
	 * @param imageView
	 * @param width
	 * @param height
	 */
	private void setImageViewSetSize(ImageView imageView, int width, int height)
	{
		// The cast needs the image view's layout params to be Gallery.LayoutParams, or it throws
		// ClassCastException.
		Gallery.LayoutParams lp = (Gallery.LayoutParams) imageView.getLayoutParams();
		Log.d(TAG, " method setImageViewSetSize: "+"default size width="+lp.width+", height="+lp.height);
		try 
		{
			// getView passes the same value for both sides, which is what makes the thumbnails
			// square.
			lp.width = width;
			lp.height = height;
		} catch (ArithmeticException e) 
		{
			lp.width = 0;
			Tools.logUserException(e);
		}
		
		imageView.setLayoutParams(lp);
	}
	
	/**
	 * ViewHolder class
	 */
	public class ViewHolder
	{
		
		/** The image view. */
		public ImageView imageView;
	}

}
