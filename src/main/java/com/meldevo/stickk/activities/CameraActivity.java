/*
 * Takes one photo with the system camera app and reports only RESULT_OK or RESULT_CANCELED to its
 * caller, with no data intent. A fresh start asks for camera and media permissions on Android M
 * and later, then creates an image file, keeps its path in mCurrentPhotoPath and starts the
 * capture for result. onActivityResult finishes through deliverResultOk, which first asks the
 * media scanner to index the file, or through deliverResultCancel. When the activity is recreated
 * with saved state, onCreate restores the path and delivers OK at once without relaunching the
 * camera.
 */
package com.meldevo.stickk.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;

import java.io.File;
import java.util.List;

@SuppressWarnings({"deprecation", "unused"})
public class CameraActivity extends Activity {
	
	private static final String TAG = CameraActivity.class.getSimpleName();
	public static final int 	REQUEST_CODE_ATTACHEMENT_2 = 11000;

	private String mCurrentPhotoPath;

	@Override
	public void onStart() {
	  Log.d(TAG,"method onStart");
       super.onStart();
    }

    @Override
    public void onStop() {
      Log.d(TAG,"method onStop");
      super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       Tools.configureCrashReports(this);
       
       Log.d(TAG,"method onCreate ");
       setContentView(R.layout.media_chooser_camera);

       initialize();
      
		// A null bundle means a first launch, so the permission check starts; a non-null one means
		// the activity was recreated, and it finishes as a success with whatever path was saved.
		if (savedInstanceState == null){
			checkAndroidVersion();
		}else{
			if ((savedInstanceState != null) && (savedInstanceState.getString("mCurrentPhotoPath") != null)){
				this.mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			}
			
			deliverResultOk();
		}

    }

    private void checkAndroidVersion(){
		  Log.d(TAG,"method checkAndroidVersion ");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			  checkCameraAndroidVersion();
		  }else{
			  takePicture();
		  }
	}

	// Ties the requests made from the PermissionUtil callbacks to the matching branch of
	// onRequestPermissionsResult.
	final private int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	private final String[] permissions;

	{
		// Runs as an instance initializer before onCreate and picks the set to request. On API 33
		// (TIRAMISU) and later it asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and on earlier
		// versions for the external storage read and write permissions, each alongside CAMERA.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions = new String[]{
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.READ_MEDIA_IMAGES,
					android.Manifest.permission.READ_MEDIA_VIDEO
			};
		} else {
			permissions = new String[]{
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.READ_EXTERNAL_STORAGE,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
		}
	}

	private void checkCameraAndroidVersion(){
		Log.d(TAG,"method checkCameraAndroidVersion ");

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// Only the CAMERA state is checked, but both ask paths request the whole permissions
			// array at once. When the permission is disabled, the user is offered the app's
			// settings page instead, and choosing close cancels the activity.
			PermissionUtil.checkPermission(this, android.Manifest.permission.CAMERA, new PermissionUtil.PermissionAskListener() {
				@Override
				public void onPermissionAsk() {
					ActivityCompat.requestPermissions(CameraActivity.this, permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
				}

				@Override
				public void onPermissionPreviouslyDenied() {
					Log.d(TAG,"method onPermissionPreviouslyDenied");
					ActivityCompat.requestPermissions(CameraActivity.this, permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
				}

				@Override
				public void onPermissionDisabled() {
					DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
						@Override
						public void onPositive(View v) {
							// The settings screen opens 500 ms after the click through a Handler;
							// the dialog's onCancel callback does nothing, so the activity stays
							// open with no result set.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivity(intent);
								}
							}, 500);
						}

						@Override
						public void onNegative(View v) {
							deliverResultCancel();
						}

						@Override
						public void onCancel(View view) {

						}
					};
					AlertDialog alertDialog = DialogHelper.getGenDialog(CameraActivity.this, App.getContext().getString(R.string.label_oops),
							App.getContext().getString(R.string.message_info_camera_disable_permissions),
							null, App.getContext().getString(R.string.gen_settings), App.getContext().getString(R.string.gen_close),
							genDialogCallBack, null, false, false, true);
					if (alertDialog !=null) {
						alertDialog.show();
					}
				}

				@Override
				public void onPermissionGranted() {
					Log.d(TAG,"method onPermissionGranted");
					takePicture();
				}
			});
		} else {
			takePicture();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG,"method onRequestPermissionsResult");

		switch (requestCode) {
			case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
				Log.d(TAG,"method onRequestPermissionsResult : request permissions");
				// Every requested permission must be granted: on the first denial it shows the
				// permissions message and returns without finishing or setting a result. If the
				// arrays come back empty, the loop does nothing and takePicture runs.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						PermissionUtil.showMessagePermissionsNeed(this);
						Log.d(TAG,"method onRequestPermissionsResult : Permission is Denied");
						return;
					}
				}
				takePicture();
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		Log.d(TAG,"method showMessageOKCancel ");
		new AlertDialog.Builder(CameraActivity.this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private boolean addPermission(List<String> permissionsList, String permission) {
		Log.d(TAG,"method addPermission : permission = "+ permission);
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			Log.d(TAG,"method addPermission : " +permission +" this permission granted");
			// Check for Rationale Option
			if (!ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this, permission))
				return false;
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The saved path is what lets onCreate recover the file after recreation; before
		// takePicture has run it is null and nothing is stored.
		if (mCurrentPhotoPath != null) {
		    outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		}
	}
	
    private void takePicture() {
    	Log.d(TAG,"method takePicture");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photoFile = StickkUtils.createPathImage();
            // The path is recorded before the camera starts so that onSaveInstanceState can keep
            // it while the camera app is in front.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            // From Nougat on, a file URI handed to another app throws, so the camera gets a
            // FileProvider content URI with write access instead.
            if (Tools.isAtLeastNougat()) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.meldevo.stickk.provider", photoFile));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            takePictureIntent.putExtra("return-data", true);
            startActivityForResult(takePictureIntent, REQUEST_CODE_ATTACHEMENT_2);
        } catch (ActivityNotFoundException e) {
        	Log.d(TAG,"exception occur : ActivityNotFoundException  " + e.getMessage());
          Toast.makeText(CameraActivity.this, R.string.label_cant_take_picture, Toast.LENGTH_LONG).show();
          Tools.logUserException(e);
        }
    }

    private void addPictureInGallery() {
    	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    	// TextUtils.isEmpty also covers null, so with no path nothing is broadcast; otherwise a
    	// file URI to the photo asks the media scanner to add it to the gallery.
    	if(!TextUtils.isEmpty(mCurrentPhotoPath))
        {
          File f = new File(mCurrentPhotoPath);
          Uri contentUri = Uri.fromFile(f);
          mediaScanIntent.setData(contentUri);
          sendBroadcast(mediaScanIntent);
        }
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG,"method onConfigurationChanged");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG,"method onNewIntent");
	}

	public void initialize() {
		Log.d(TAG,"method initialize");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG,"method onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);

		// Only the capture request is handled, and any result code other than RESULT_OK, including
		// custom codes, is reported as a cancel.
		if (requestCode == REQUEST_CODE_ATTACHEMENT_2){
			if (resultCode == RESULT_OK){
				deliverResultOk();
			}else if (resultCode == RESULT_CANCELED){
				deliverResultCancel();
			}else{
				deliverResultCancel();
			}
		}
	}

	private void deliverResultOk(){
		Log.d(TAG,"method deliverResultOk");
		// The scan request goes out before finish, since the caller receives no path and relies on
		// the photo being indexed.
		addPictureInGallery();
		setResult(RESULT_OK);
		finish();
	}

	private void deliverResultCancel(){
		Log.d(TAG,"method deliverResultCancel");
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG,"method onDestroy");
		super.onDestroy();
		System.gc();
	}
}
