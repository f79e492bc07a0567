/*
 * Lets the user replace their profile picture: it shows the stored avatar, obtains camera and
 * image permissions, opens a file picker, sends a camera choice to ImageCropActivity, previews the
 * cropped file and uploads it. Control runs onCreate, then checkAndroidVersion, the permission
 * callbacks, launchGallery, actionProfilePic, onActivityResult and showCroppedImage, which sets
 * filename; the upload button then runs submitPicture, sendPicture and the upload task, whose
 * reply arrives in onDataJsonTaskComplete. A successful upload sets the static
 * isProfilePictureChanged flag, which onBackPressed reads to choose RESULT_OK or RESULT_CANCELED.
 * Because the flag is static, it is shared by every instance of this screen.
 */
package com.meldevo.stickk.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoTextView;
import com.example.filepicker.FilePicker;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.imagezoomcrop.GOTOConstants;
import com.meldevo.stickk.imagezoomcrop.PicModeSelectDialogFragment;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ResponseChangePictureProfile;
import com.meldevo.stickk.tasks.ChangePictureForProfileTask;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>PicturePreviewActivity</b> lets the user pick, preview and upload a profile picture
 * 
 */
public class PicturePreviewActivity extends AppCompatActivity implements
		PicModeSelectDialogFragment.IPicModeSelectListener, View.OnClickListener, IDataJsonListener {

	private static final String TAG = "PicturePreviewActivity";

	/** root layout of the view */
	private LinearLayout root;

	/** avatar profile */
	private RoundedImageView avatar;

	/**
	 * Button Select Image
	 */
	private Button btnSelectImage;

	/**
	 * Button Upload picture
	 */
	private Button btnUpload;

	/** filename picture path */
	private String filename;

	/**
	 * RequestCode update picture
	 */
	public static final int REQUEST_CODE_UPDATE_PICTURE = 1;

	/**
	 * layout Progress Details
	 */
	private LinearLayout layoutProgressDetails;

	/**
	 * Animated indicator inside layoutProgressDetails; showProgressBar and hideProgressBar act
	 * only when both this and its layout were found.
	 */
	private AVLoadingIndicatorView progressDetails;

	/** set when the request comes from the menu */
	public static boolean isRequestFromMenu = false;

	/** set if picture profile is changed successfully */
	public static boolean isProfilePictureChanged = false;

	/** back arrow */
	private ImageView iconMenu;


	/**
	 * Tags the permission request so onRequestPermissionsResult can tell it apart; any other
	 * request code is passed to super.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	/**
	 * Chosen once per instance: on API 33 and later it asks for camera plus READ_MEDIA_IMAGES,
	 * below that camera plus the legacy read and write storage permissions. The whole array is
	 * requested together, although checkCameraAndroidVersion checks only the CAMERA state to
	 * decide whether to ask.
	 */
	private final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
			new String[]{
					Manifest.permission.CAMERA,
					Manifest.permission.READ_MEDIA_IMAGES
			} :
			new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
				};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// configure crash reporting
		Tools.configureCrashReports(this);

		setContentView(R.layout.activity_picture_preview);
		// initialize must run before setListener, because setListener uses the view fields that
		// initialize assigns.
		initialize();
		setListener();
		Preferences preferences = App.getPreferences();

		// Loads the saved avatar only when one is stored. showCroppedImage also stores a local
		// crop path here, so the value can be a remote URL or a file path.
		if (!TextUtils.isEmpty(preferences.getAvatarProfile())) {
			Log.d(TAG, "method onCreate : avatar url = " + preferences.getAvatarProfile());
			StickkUtils.loadImageSafe(this, preferences.getAvatarProfile(), avatar, false, 0,
					R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
		}

		// Starts the permission and picker flow at once, so the picker opens on entry without a
		// tap.
		checkAndroidVersion();
	}

	/**
	 * On devices where Tools.isAtLeastMasmallow is false there are no runtime permissions, so the
	 * picker opens straight away after a 500 ms delay.
	 */
	private void checkAndroidVersion() {
		Log.d(TAG, "method checkAndroidVersion");
		if (Tools.isAtLeastMasmallow()) {
			checkCameraAndroidVersion();
		} else {
			// Before Marshmallow
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					launchGallery();
				}
			}, 500);
		}
	}

	/**
	 * PermissionUtil reports the CAMERA state through one of four callbacks. The first-ask and
	 * previously-denied cases request the full permissions array. The disabled case offers the
	 * settings screen. The granted case opens the picker.
	 */
	private void checkCameraAndroidVersion() {
		Log.d(TAG, "method checkCameraAndroidVersion ");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionUtil.checkPermission(this, Manifest.permission.CAMERA,
					new PermissionUtil.PermissionAskListener() {
						@Override
						public void onPermissionAsk() {
							ActivityCompat.requestPermissions(PicturePreviewActivity.this, permissions,
									REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
						}

						@Override
						public void onPermissionPreviouslyDenied() {
							Log.d(TAG, "method onPermissionPreviouslyDenied");
							ActivityCompat.requestPermissions(PicturePreviewActivity.this, permissions,
									REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
						}

						@Override
						public void onPermissionDisabled() {
							// Reached when the permission can no longer be requested from the app,
							// so the user is sent to system settings or may leave the screen.
							DialogHelper.GenDialogCallBack callBackOnClose = new DialogHelper.GenDialogCallBack() {
								@Override
								public void onPositive(View view) {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent();
											intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											// A "package" URI with this app's package name opens
											// this app's own details page in system settings.
											Uri uri = Uri.fromParts("package", getPackageName(), null);
											intent.setData(uri);
											startActivity(intent);
										}
									}, 500);
								}

								@Override
								public void onNegative(View view) {
									// Close reuses the back-arrow click path, so it is subject to
									// onClick's one-second guard and ends in onBackPressed.
									PicturePreviewActivity.this.onClick(iconMenu);
								}

								@Override
								public void onCancel(View view) {
								}
							};

							AlertDialog alertDialog = DialogHelper.getGenDialog(PicturePreviewActivity.this,
									App.getContext().getString(R.string.label_oops),
									App.getContext().getString(R.string.message_info_camera_disable_permissions),
									null,
									App.getContext().getString(R.string.gen_settings),
									App.getContext().getString(R.string.gen_close),
									callBackOnClose,
									null,
									false,
									false,
									true);

							// getGenDialog can return null, and only a real dialog is shown.
							if (alertDialog != null) {
								alertDialog.show();
							}
						}

						@Override
						public void onPermissionGranted() {
							Log.d(TAG, "method onPermissionGranted");
							// The short delay gives the permission flow time to settle before the
							// picker is shown.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									launchGallery();
								}
							}, 500);
						}
					});
		} else {
			// Before Marshmallow
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					launchGallery();
				}
			}, 500);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		Log.d(TAG, "method onRequestPermissionsResult");
		switch (requestCode) {
			case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
				// Every requested permission must be granted. For example, results of [GRANTED,
				// DENIED] stop at index 1, show the needs-permission message and return without
				// opening the picker.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						PermissionUtil.showMessagePermissionsNeed(PicturePreviewActivity.this);
						Log.d(TAG, "method onRequestPermissionsResult : Permission is Denied");

						return;
					}
				}

				// Reached only when every result was granted.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						launchGallery();
					}
				}, 500);
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * initialize view
	 */
	public void initialize() {
		Log.d(TAG, "method initialize");
		root = (LinearLayout) findViewById(R.id.root_change_picture);
		iconMenu = (ImageView) findViewById(R.id.img_icon_actionbar_page_sign_up);
		RobotoTextView title = (RobotoTextView) findViewById(R.id.title_actionbar);
		title.setText(R.string.label_change_picture);
		avatar = (RoundedImageView) findViewById(R.id.img_preview_profile);
		btnSelectImage = (Button) findViewById(R.id.btn_browse_picture_profile);
		btnUpload = (Button) findViewById(R.id.btn_submit_picture_profile);
		layoutProgressDetails = (LinearLayout) findViewById(R.id.layout_change_picture_settings_progress);
		progressDetails = (AVLoadingIndicatorView) findViewById(R.id.progress_profile_user);
		// Starting state: only the select button shows. The upload button appears once a crop
		// returns a path.
		btnSelectImage.setVisibility(View.VISIBLE);
		btnUpload.setVisibility(View.GONE);
	}

	public void showMessageNoConnection() {
		Log.d(TAG, "method showMessageNoConnectionDefault");
		// The no-connection message is anchored on the root layout.
		Tools.showMessageNoConnectionDefault(root,
				App.getContext().getString(R.string.network_missing), App.getContext()
						.getString(R.string.label_ok));
	}

	/** set listener on view */
	private void setListener() {
		Log.d(TAG, "method setListener");
		iconMenu.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
		btnSelectImage.setOnClickListener(this);
		avatar.setOnClickListener(this);
	}



	/**
	 * display the progress layout
	 */
	public void showProgressBar() {
		// Acts only when the layout is currently GONE or INVISIBLE, so repeated calls do not post
		// another show. Posting to the UI thread lets upload and download callbacks call it from
		// any thread.
		if (progressDetails != null && layoutProgressDetails != null
				&& (layoutProgressDetails.getVisibility() == View.GONE
				|| layoutProgressDetails.getVisibility() == View.INVISIBLE)) {
			Log.d(TAG, "method showRequestInviteProgressBar");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					layoutProgressDetails.setVisibility(View.VISIBLE);
					progressDetails.show();
				}
			});
		}
	}

	/**
	 * hide the progress layout
	 */
	public void hideProgressBar() {
		// Mirrors showProgressBar and acts only while the layout is VISIBLE.
		if (progressDetails != null && layoutProgressDetails != null
				&& layoutProgressDetails.getVisibility() == View.VISIBLE) {
			Log.d(TAG, "method hideProgress");

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					progressDetails.hide();
					layoutProgressDetails.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results from the crop screen, started by actionProfilePic, are handled.
		if (requestCode == REQUEST_CODE_UPDATE_PICTURE) {
			if (resultCode == Activity.RESULT_OK) {
				// The crop screen returns the cropped file's path in the "image-path" extra.
				// Without it, the buttons go back to their select state.
				String retrievePhotoFilename = intent.getStringExtra("image-path");
				if (retrievePhotoFilename != null) {
					btnSelectImage.setVisibility(View.GONE);
					btnUpload.setVisibility(View.VISIBLE);
					showCroppedImage(retrievePhotoFilename);
				} else {
					Toast.makeText(this, getString(R.string.label_error_retrieve_photo), Toast.LENGTH_SHORT)
							.show();
					btnSelectImage.setVisibility(View.VISIBLE);
					btnUpload.setVisibility(View.GONE);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled crop is reported with the same error toast and resets the buttons,
				// so upload stays hidden.
				Toast.makeText(this, getString(R.string.label_error_retrieve_photo), Toast.LENGTH_SHORT)
						.show();
				btnSelectImage.setVisibility(View.VISIBLE);
				btnUpload.setVisibility(View.GONE);

				Log.d(TAG, "method onActivityResult file name  = null");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "method onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Saves the static changed flag and the chosen file so a recreated screen keeps them.
		// onRestoreInstanceState reads both back, and it writes the flag into the static field.
		outState.putBoolean("RETURN_TO", isProfilePictureChanged);

		if (filename != null) {
			outState.putString("filename", filename);
		}
	}

	/*
	 * On restore Instance State
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "method onRestoreInstanceState");

		if (savedInstanceState != null) {
			Log.d(TAG, " saved Instance State ");
			isProfilePictureChanged = savedInstanceState.getBoolean("RETURN_TO");
			filename = savedInstanceState.getString("filename");
		}
	}

	/**
	 * display the cropped image retrieve from camera or gallery
	 * 
	 * @param imagePath path of the cropped image
	 */
	private void showCroppedImage(String imagePath) {
		Log.d(TAG, "method showCroppedImage : retrieve photo  = "
				+ (TextUtils.isEmpty(imagePath) ? "no" : imagePath));

		if (imagePath != null) {
			// The path returned by adjustImageOrientation becomes both the upload file and the
			// preview source. The preference receives the path that came from the crop screen.
			filename = StickkUtils.adjustImageOrientation(imagePath);
			App.getPreferences().setAvatarProfile(imagePath);
			// decodeFile returns null for a file it cannot decode, which leaves the avatar view
			// empty.
			Bitmap bitmapImage = BitmapFactory.decodeFile(filename);
			avatar.setImageBitmap(bitmapImage);
		}
	}

	/**
	 * Launch Gallery
	 */
	private void launchGallery() {
		// add listener to the gallery system
		FilePickerListener filePickerListener = new FilePickerListener() {
			@Override
			public void onFileSelectionDone(List<FileItem> list) {
				// Choosing an existing file only logs the list size; only the camera callback
				// moves on to the crop screen.
				Log.d(TAG, " onFileSelectionDone list.size=" + list.size());
			}

			@Override
			public void onCameraSelected(List<FileItem> list) {
				Log.d(TAG, " onCameraSelected list.size=" + list.size());

				try {
					// Opens the crop screen in camera mode. Any exception is printed and
					// swallowed, so the picker flow simply ends.
					actionProfilePic("action-camera");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTooManyFileSelected() {
				Log.d(TAG, " onTooManyFileSelected");
			}

			@Override
			public void onFileSelectedExceedMaxSize() {
				Log.d(TAG, " onFileSelectedExceedMaxSize");
			}

			@Override
			public void onCancel() {

			}
		};
		// init gallery
		FilePicker.FilePicker()
				.with(this)
				.setFileType(FilePicker.FileType.IMAGE)
				.setListener(filePickerListener)
				.setSelectionType(FilePicker.SelectionType.SINGLE)
				.setMaxSelectionSize(100)
				.enableCamera(true)
				.setCompressLevel(FilePicker.CompressLevel.MEDIUM)
				.build()
				.showView();

	}

	/**
	 * open Add Profile Picture Dialog
	 */
	private void showAddProfilePicDialog() {
		// Shows the camera-or-gallery chooser with this activity as its listener, so the choice
		// arrives in onPicModeSelected. It is skipped while the activity is finishing.
		Log.d(TAG, "method launchGallery");
		PicModeSelectDialogFragment picModeSelectDialogFragment = new PicModeSelectDialogFragment();
		picModeSelectDialogFragment.setiPicModeSelectListener(this);
		FragmentManager fm = null;

		fm = getSupportFragmentManager();

		if (!isFinishing() && fm != null) {
			picModeSelectDialogFragment.show(fm, "picModeSelector");
		}
	}

	/**
	 * On Action profile Pic
	 * 
	 * @param action action passed to the crop screen
	 */
	private void actionProfilePic(String action) {
		Log.d(TAG, "method actionProfilePic");
		// Starts the crop screen with the chosen action. The buttons are reset first, so upload
		// stays hidden until a new crop path comes back under REQUEST_CODE_UPDATE_PICTURE.
		Intent intent = new Intent(this, ImageCropActivity.class);
		intent.putExtra("ACTION", action);
		btnSelectImage.setVisibility(View.VISIBLE);
		btnUpload.setVisibility(View.GONE);
		startActivityForResult(intent, REQUEST_CODE_UPDATE_PICTURE);
	}

	/**
	 * onPicModeSelected
	 * 
	 * @param mode selected picture mode
	 */
	@Override
	public void onPicModeSelected(String mode) {
		Log.d(TAG, "method onPicModeSelected");
		// Compares the mode with CAMERA ignoring case. Any other mode, including null, becomes
		// "action-gallery".
		String action = GOTOConstants.PicModes.CAMERA.equalsIgnoreCase(mode) ? "action-camera"
				: "action-gallery";

		actionProfilePic(action);
	}

	/**
	 * get Info Account Change Picture Profile Settings
	 */
	private void getInfoAvatarPicture() {

		Log.d(TAG, "method getInfoAvatarPicture");
		// Fetches the user's profile details after an upload. The reply comes back through
		// onDataJsonTaskComplete tagged LABEL_UPDATE_ACCOUNT_INFO_SETTINGS.
		boolean isConnected = ConnectivityHelper
				.haveNetworkConnection(this);
		if (isConnected) {
			loadData(
					this,
					AppConstants.LABEL_UPDATE_ACCOUNT_INFO_SETTINGS,
					"https://www.commitapp.example/rest/v1/profile/userDetails",
					null);
		} else {
			showMessageNoConnection();
		}
	}

	/**
	 * function for loading data
	 * 
	 * @param context
	 * @param type
	 * @param url
	 * @param params
	 */
	private void loadData(Context context, String type, String url, ArrayList<NameValuePair> params) {
		Log.d(TAG, "method loadData");
		// Checks connectivity again and does nothing when offline. The type passed in becomes the
		// jsonName this activity later receives in its callbacks.
		boolean isConnected = ConnectivityHelper.haveNetworkConnection(this);
		if (isConnected) {
			DownLoadJsonTask downloadBlockHomeTask = new DownLoadJsonTask(context, this, type, params);
			downloadBlockHomeTask.execute(url);
		}
	}

	/**
	 * onDataJsonTaskComplete
	 */
	@Override
	public void onDataJsonTaskComplete(String jsonData, String jsonName) {
		Log.d(TAG, "method onDataJsonTaskComplete");
		Log.d(TAG, "data name = " + jsonName + " data json :" + jsonData);

		try {
			// Requests are told apart by jsonName. An upload reply triggers the profile-details
			// fetch and then reports the upload result.
			if (jsonData != null && AppConstants.LABEL_ADD_PICTURE_PROFILE.equalsIgnoreCase(jsonName)) {

				getInfoAvatarPicture();
				displayResponse(this, jsonData);
			} else if (jsonData != null && AppConstants.LABEL_UPDATE_ACCOUNT_INFO_SETTINGS.equalsIgnoreCase(jsonName)) {
				// Only a reply with status "success" and a data object updates the stored avatar
				// URL, read from data.avatar.avatarUrl. A missing avatar or avatarUrl key throws
				// JSONException and shows the server-error message.
				JSONObject response = new JSONObject(jsonData);
				if (response.has("status")
						&& "success".equals(response.getString("status"))
						&& response.has("data")) {
					JSONObject data = response.getJSONObject("data");

					JSONObject avatar = data.getJSONObject("avatar");
					String avatarUrl = avatar.getString("avatarUrl");
					Log.d(TAG, "method onDataJsonTaskComplete : avatarUrl = " + avatarUrl);
					App.getPreferences().setAvatarProfile(avatarUrl);

				}
			} else {
				// Reached for a null reply or an unrecognised jsonName.
				Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
			}

			// The progress layout is hidden after each handled reply, whatever its content.
			hideProgressBar();

		} catch (NullPointerException e) {
			// A NullPointerException is only logged; the user sees no message.
			Tools.logUserException(e);
		} catch (JSONException e) {
			hideProgressBar();
			Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
		}
	}

	/**
	 * onDataJsonTaskCancel
	 */
	// calls when there is some error in connection
	@Override
	public void onDataJsonTaskCancel(String cancelMesssage, String jsonName) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		// Runs when the download or upload task reports a connection problem. The progress bar is
		// hidden and the error message is chosen from jsonName.
		hideProgressBar();
		Tools.messageConnectionError(this, jsonName);
	}

	/*
	 * on Destroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy ");
		System.gc();
	}

	/**
	 * Time of the last accepted click, from elapsedRealtime. For example, a click at 5000 ms is
	 * accepted, one at 5600 ms is ignored (600 < 1000), and one at 6100 ms is accepted.
	 */
	private long mLastClickTime = 0;
	/**
	 * OnClick
	 */
	@Override
	public void onClick(View v) {
		// Preventing multiple Clicks, using threshold of 1 second
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// Tapping the avatar and tapping the select button both restart the permission and picker
		// flow.
		if (v.getId() == iconMenu.getId()) {
			onBackPressed();
		} else if (v.getId() == btnSelectImage.getId()) {
			checkAndroidVersion();
		}else if (v.getId() == avatar.getId()) {
			checkAndroidVersion();
		} else if (v.getId() == btnUpload.getId()) {
			submitPicture();
		}
	}

	/**
	 * submit the picture chosen by user
	 */
	public void submitPicture() {
		Log.d(TAG, "method submitPicture");
		// filename is set only by showCroppedImage or restored state, so uploading before a crop
		// shows the no-file message.
		if (!TextUtils.isEmpty(filename)) {
			sendPicture(filename);
		} else {
			Tools.showMessage(this, false,
					App.getContext().getString(R.string.message_no_file_chosen_picture));
		}
	}

	/**
	 * send the picture filename
	 * 
	 * @param filename path of the picture to upload
	 */
	public void sendPicture(String filename) {
		Log.d(TAG, "method sendPicture");
		// The progress bar is shown before the task starts. The task's reply reaches
		// onDataJsonTaskComplete tagged LABEL_ADD_PICTURE_PROFILE.
		boolean isConnected = ConnectivityHelper.haveNetworkConnection(this);

		if (isConnected) {
			// / show Progress Bar
			showProgressBar();
			ChangePictureForProfileTask changePictureForProfileTaskTask = new ChangePictureForProfileTask(this, this,
					filename, AppConstants.LABEL_ADD_PICTURE_PROFILE);
			changePictureForProfileTaskTask.execute("https://www.commitapp.example/rest/v1/profile/picture/");

		} else {
			showMessageNoConnection();
		}
	}

	/**
	 * Display the result of the picture upload
	 * 
	 * @param mContext context used for messages
	 * @param json server response
	 */
	private void displayResponse(Context mContext, String json) {
		Log.d(TAG, "method displayResponse");

		try {
			// Malformed JSON raises JsonSyntaxException, and missing fields can raise
			// NullPointerException. Both show the retrieve-photo error and are logged.
			ResponseChangePictureProfile responseMessage = StickkUtils.retrieveChangePictureProfile(json);

			if (responseMessage != null
					&& "success".equalsIgnoreCase(responseMessage.getSuccess())) {
				// Setting the static flag makes onBackPressed return RESULT_OK to the caller.
				isProfilePictureChanged = true;
				// The server message is rendered from HTML into plain text for the toast.
				Toast.makeText(this, Html.fromHtml(responseMessage.getMessage()).toString(), Toast.LENGTH_LONG)
						.show();

				// After a 500 ms pause, StickkUtils.deleteFolder runs and the screen closes
				// through onBackPressed, which sees the flag and returns RESULT_OK.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						StickkUtils.deleteFolder();
						onBackPressed();
					}
				}, 500);
			} else {
				Tools.showMessage(mContext, true, App.getContext().getString(R.string.message_error_change_picture_settings));
			}
		} catch (JsonSyntaxException ex) {
			Tools.showMessage(mContext, true,
					App.getContext().getString(R.string.label_error_retrieve_photo));
			ex.printStackTrace();
			Tools.logUserException(ex);
		} catch (NullPointerException ex) {
			Tools.showMessage(mContext, true,
					App.getContext().getString(R.string.label_error_retrieve_photo));
			ex.printStackTrace();
			Tools.logUserException(ex);
		}
	}

	@Override
	public void onBackPressed() {
		// The flag is cleared before finishing, because it is static and would otherwise make the
		// next instance report a change too.
		if (isProfilePictureChanged) {
			isProfilePictureChanged = false;
			backAndRefresh();
		} else {
			// back to preview
			backToPreview();
		}
	}

	/**
	 * Back and refresh
	 */
	public void backAndRefresh() {
		Log.d(TAG, "method backAndRefresh");
		// RESULT_OK tells the calling screen that the picture changed and it should refresh.
		setResult(Activity.RESULT_OK);
		supportFinishAfterTransition();
	}

	/**
	 * Back to preview
	 */
	public void backToPreview() {
		Log.d(TAG, "method backToPreview");
		// RESULT_CANCELED tells the calling screen that nothing was changed.
		setResult(Activity.RESULT_CANCELED);
		supportFinishAfterTransition();
	}

}
