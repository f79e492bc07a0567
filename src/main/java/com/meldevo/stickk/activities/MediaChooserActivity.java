package com.meldevo.stickk.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.Tools;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * defines the logic for pick image from gallery camera and camera crop
 * <p>
 * This activity contains two text views that will be used to launch intents
 * to pick picture from  the gallery or take picture from the camera
 */


public class MediaChooserActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "MediaChooserActivity";

	public  static final String EXTRA_PATH = "com.meldevo.stickk.EXTRA_PATH";
	
	public static final int REQUEST_CODE_PICK    = 0;
	
	public static final int REQUEST_CODE_CAPTURE = 1;
	
	public static final int PICTURE_CROP = 2;

	public static final int REQUEST_CODE_ATTACHEMENT = 1000; 
	
	private TextView pickPictureView;
	
	private TextView capturePictureView;
	
	private LinearLayout layout_2;

	private Uri pictureUri;
	/**
	 * path of the file created for the camera capture
	 * Note : this variable is saved to the bundle in case the activity is destroyed
	 */
	private static String mCurrentPhotoPath;
	private long mLastClickTime = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// add handler to report crashes
		Tools.configureCrashReports(this);
		
		Log.d(TAG, "method onCreate ");
		setContentView(R.layout.media_chooser);
		this.initialize();
		this.setlistener();
	}
	
	/**
	 * log configuration changes
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "method onConfigurationChanged");

	}
	/**
	 * Set up initialize all the views of the text Views
	 */
	public void initialize() {
		Log.d(TAG, "method initialize");

		this.pickPictureView       = (TextView)findViewById(R.id.pick_puture);
		this.capturePictureView    = (TextView)findViewById(R.id.capture_picture);
		this.layout_2 = (LinearLayout)findViewById(R.id.layout);

	}
	/**
	 * Set click listener for each text view, If you click on any of them you will
	 * start the associated intent
	 */
	private void setlistener() {
		Log.d(TAG, "method setlistener");

		this.layout_2.setOnClickListener(this);
		this.pickPictureView.setOnClickListener(this);
		this.capturePictureView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// Clicks less than 1000 ms after the last accepted one are dropped, so a double tap cannot
		// launch two pickers or create two capture files.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
	        return;
	    }
	    mLastClickTime = SystemClock.elapsedRealtime();
		if (v.getId() == this.pickPictureView.getId()) {			
			this.pickPhotoInGallery();			
		}
		if (v.getId() == this.capturePictureView.getId()) {
			this.takePhotoWithCamera();
		}
		// A tap on the surrounding layout outside both text views cancels the chooser.
		if(v.getId() == this.layout_2.getId()) {
			this.deliverFailure();
		}
	}
	/**
	 * takePhoto with camera based on intent image capture
	 */
	public void takePhotoWithCamera() {
		Log.d(TAG, "method takePhotoWithCamera");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = null;
		try {
			photoFile = createImageFile();
		}
		catch(IOException e) {
			e.printStackTrace();
			Tools.logUserException(e);
		}
		Log.d(TAG, "capture_picture mCurrentPhotoPath = " + mCurrentPhotoPath);
		// If the file could not be created, no camera intent is sent and the activity stays open
		// with no result set.
		if (photoFile != null) {
			// The camera writes into this file, so on RESULT_OK the image is at mCurrentPhotoPath
			// and the returned data is not read.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, REQUEST_CODE_CAPTURE);

		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TAG, "method onRestoreInstanceState ");
		// Brings back the capture path saved in onSaveInstanceState, so a capture result can still
		// be delivered after the activity was recreated.
		mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "method onSaveInstanceState ");
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);


	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "method onPause");

	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "method onStop");
		if (pictureUri != null) {
			pictureUri = null;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "method onResume");
	}
	@Override
	protected void onDestroy() {
		Log.d(TAG, "method onDestroy");
		super.onDestroy();
		System.gc();
	}
	public void pickPhotoInGallery() {   
		Log.d(TAG, "method pickPhotoInGallery");
		Intent pickPhoto = new Intent(Intent.ACTION_PICK);
		pickPhoto.setType("image/*");
		startActivityForResult(pickPhoto,REQUEST_CODE_PICK);              
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "method onActivityResult: requestCode = " + requestCode
			+ " resultCode = " + resultCode);
		
		// Any non-OK result, including a request code not handled below, ends with RESULT_CANCELED
		// and finishes.
		if (resultCode == RESULT_OK) {
			
			if (requestCode == REQUEST_CODE_PICK && null != data) {

				/**
				 * Resolve the file path of the picked image by querying the
				 * MediaStore with the Uri given by onActivityResult.
				 */
				String path = this.extractImageFromMediaStore(data.getData());
				// An empty or null path means the picked image has no readable file path, so the
				// caller gets a cancel instead of a bad path.
				if(!TextUtils.isEmpty(path)) {
					Log.d(TAG, "path photo = " + path);
					this.deliverResult(path);
				}
				else {
					//Notify the user of this error.
					Toast.makeText(this, "error file is not accessible", Toast.LENGTH_LONG).show();
					this.deliverFailure();
				}
				
			}

			if (requestCode == REQUEST_CODE_CAPTURE) {
				Log.d(TAG, " Current Photo Path = " + mCurrentPhotoPath);
				// Runs before the null check, so addMediaToGallery can receive a null path.
				Tools.addMediaToGallery(this, mCurrentPhotoPath);
				if(mCurrentPhotoPath != null) {
					this.deliverResult(mCurrentPhotoPath);
					
				}
				else {
					this.deliverFailure();
				}
				
			}
			if (requestCode == PICTURE_CROP){
				Log.d(TAG, "crop picture ");

				// Unlike the pick branch, data is not checked for null here.
				String path = this.extractImageFromMediaStore(data.getData());
				Tools.addMediaToGallery(this, path);
				if(path != null) {
					this.deliverResult(path);
					
				}
				else {
					this.deliverFailure();
				}
				
			}
		}
		else {
			this.deliverFailure();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set an OK result with the path in EXTRA_PATH and finish
	 * 
	 * @param path the path to deliver
	 */
	private void deliverResult(String path) {
		Log.d(TAG, "method deliverResult : " + path);
		Intent data = new Intent();
		// Callers read the chosen file path from EXTRA_PATH.
		data.putExtra(EXTRA_PATH, path);
		setResult(RESULT_OK, data);
		finish();
	}
	
	private void deliverFailure() {
		Log.d(TAG, "method deliverFailure : ");

		setResult(RESULT_CANCELED);
		finish();
	}
	/**
	 * resolve the file path of a media store image
	 * @param contentUri from the mediastore
	 * @return a path to that contentUri, or null if it can't be read
	 */
	private String extractImageFromMediaStore(Uri contentUri) {
		
		Log.d(TAG, "method extractImageFromMediaStore: contentUri = " + contentUri);
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Returns null when the provider cannot serve the Uri; res then stays null and the caller
		// delivers a failure.
		Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
		if(cursor != null) {
			try {
				cursor.moveToFirst();
				// Column 0 is DATA, the only projected column; if the cursor is empty moveToFirst
				// fails and getString throws, which is caught and leaves res null.
				res = cursor.getString(0);
			}
			catch(Throwable t) {
				t.printStackTrace();
				Tools.logUserException(t);
			}
			finally {
				cursor.close();
			}
		}
		return res;
	}
		
	
	/**
	 * Create a new file with format JPG
	 * @return a new file with the format JPEG
	 * @throws IOException
	 */
	private File createImageFile() throws IOException {
		
		// Names have one-second resolution, e.g. JPEG_20240101_093015.jpg; two captures in the
		// same second reuse the same file, since createNewFile is skipped when it exists.
		String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File photo  = new File(storageDir, imageFileName);
		Log.d(TAG, "method createImageFile: photo path = " + photo.getPath());

		if(!photo.exists()) {
			photo.createNewFile();
		}
		// Set before the camera starts because the capture result only reports success; the path
		// is known only from this field, which onSaveInstanceState keeps across the activity being
		// recreated.
		mCurrentPhotoPath = photo.getAbsolutePath();
		return photo;
	}
	
	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller gets the default RESULT_CANCELED with
		// no data.
		this.finish();
	}
}
