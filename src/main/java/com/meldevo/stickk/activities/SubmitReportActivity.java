/*
 * Lets the owner or the referee of a commitment answer a due report, and then optionally add a
 * journal post with photos. onCreate reads the commitment fields from the intent or from saved
 * state. It then builds either a static panel (yes/no buttons or a value field) or a dynamic
 * question list from report JSON, fetching that JSON from the server when an owner has none.
 * Submitting passes through a confirmation dialog, prepareRequestConfirmReportData and loadData,
 * and each DownLoadJsonTask reply returns to onDataJsonTaskComplete, which routes it by request
 * label. A successful report stores its data in responseData; sendMessage then creates the journal
 * post, the upload callbacks count the photo uploads, and resultOk closes the screen.
 */
package com.meldevo.stickk.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.example.filepicker.FilePicker;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;
import com.example.filepicker.utilities.Util;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.FileHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.imagezoomcrop.InternalStorageContentProvider;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.IUploadPhotoListener;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.ReportTextDetail;
import com.meldevo.stickk.service.ReminderService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.tasks.UploadPhotoForServerTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.GallerySelectedPreview;
import com.meldevo.stickk.widgets.ReportDynamicViewList;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, JSON-download listener and photo-upload listener, so every
 * request it starts reports back into this same instance and works on the fields below.
 */
public class SubmitReportActivity extends AppCompatActivity implements View.OnClickListener, IDataJsonListener, IUploadPhotoListener {
	
	private static String TAG = SubmitReportActivity.class.getSimpleName();
    /**
     * Paths of the photos currently attached. attachedPhoto rebuilds it on each selection and a
     * preview's remove button takes paths out of it. Its size is the total that the upload
     * callbacks count up to.
     */
    public ArrayList<String> listNamePicture;
	private ScrollView mainScrollView;
	private AVLoadingIndicatorView progressReport;
	private View progressReportArea;
	private LinearLayout gallerySelectedContainer;
	private View openGallery;
    private LinearLayout PanelYesOrNo;

	private ImageView btnCancel;
    private LinearLayout submitArea;
	private RobotoTextView titleLabel;
	private RoundedImageView avatar;
    private RobotoTextView addJournalEntry;
    private LinearLayout containerJournalEntry;
	private LinearLayout containerRoot;
    private	RobotoTextView txtquestionForReport;
    private RobotoButton btnSendReport;
    private RobotoTextView reportError;
    private RelativeLayout PanelEditValueReport;
    private RobotoEditText editValueReport;
    /**
     * Yes or no picked on the binary panel. It stays null until a button is tapped, and the send
     * button checks that before it shows the confirmation.
     */
    private ReportConstants.REPORT_VALUE_BINARY reportValueBinary;
    /**
     * Band set by checkWeight and read right after it in reportValue, to choose between confirming
     * directly, the extra weight dialog and the invalid-weight toast.
     */
    private ReportConstants.REPORT_VALUE_WEIGHT mCheckValueWeight;
    private CheckBox imagePostJournalTwitter;
    private CheckBox imagePostJournalFacebook;

    /**
     * Questions parsed from reportTextsJson. Null means there are no dynamic questions, and
     * setQuestionForReport derives isStaticReport from it.
     */
    private List<ReportTextDetail> reportTextDetailList = null;
    /**
     * Chooses the submit path: true sends the static panel's answer, false hands validation and
     * parameters over to reportDynamicView.
     */
    private boolean isStaticReport = true;

    private LinearLayout staticReportArea;
    private LinearLayout dynamicReportArea;
    private ReportDynamicViewList reportDynamicView;
    private RobotoEditText editMessageJournalEntry;
    /**
     * Time of the last accepted tap on the send button or on either social checkbox. All three
     * share it, so a tap on any of them within 1000 ms of another accepted tap is dropped.
     */
    private long mLastClickTime = 0;

	// get data from intent
	private String cid;
	private String albumId;
	private String pid;
	private String avatarUrl;
	private String nameGoal;
	private String questionReport;
	private String reportTextsJson;
	private String periodReport;
	private String iCommitTo;
	private String contractType;
	private String actualWeight;
	private String username;
    /**
     * Read from the intent or from saved state. Almost every branch below compares it with the
     * owner and referee codes, and any other value skips question setup in onCreate.
     */
    private int typeUserOfCommitment;
    /**
     * Camera output file created by launchCamera and kept here until onActivityResult turns it
     * into an attachment.
     */
    private File mFileTemp;
    /**
     * The picker's current selection. The same list object is handed back to the picker as
     * preselected items and is trimmed when a preview is removed.
     */
    List<FileItem> selectedItems;
    /**
     * The data object of a successful report response. resultOk passes it back later, so the
     * journal and upload steps assume the report was accepted first.
     */
    private JSONObject responseData;
    private List<String> failedUploadedPaths = new ArrayList<>();              // send photo in journal entry variables
    /**
     * Counts finished uploads, successful or failed. When it reaches listNamePicture.size(), the
     * batch is treated as done.
     */
    private int numberPhotoUpload = 0;


    // call back from activity
	@SuppressWarnings("unused")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d(TAG, "method onCreate");
		// Draw the content behind a translucent status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.submit_new_report_activity);
		// initialize must run before setListener, which attaches listeners to the views it looks
		// up. Both run before readData, so the question and header setters below find their views
		// already in place.
		initialize();
		setListener();
		// On first launch the values come from the intent extras. On recreation the saved bundle,
		// which uses the same keys, is read instead.
		if(savedInstanceState == null) {
			Intent intent = getIntent();
			readData(intent.getExtras());
		} else {
            readData(savedInstanceState);
		}

        Log.d(TAG, "method loadReportQuestions: pid=" + pid + ", reportTextsJson=" + reportTextsJson);

        // 1000: owner of the commitment, 2000: referee of the commitment
        if (!TextUtils.isEmpty(pid)) {
            if (typeUserOfCommitment == 1000) {
                if (TextUtils.isEmpty(reportTextsJson)) {
                    loadReportQuestions();
                } else {
                    setQuestionForReport(reportTextsJson);
                }
            } else if (typeUserOfCommitment == 2000) {

                setQuestionForReport(reportTextsJson);
            }
        }

		// Header fields are filled last, after readData has set avatarUrl, nameGoal, iCommitTo and
		// periodReport.
		configPanelReport();
	}


	/**
	 * Requests the question JSON for this contract period. The reply arrives in
	 * onDataJsonTaskComplete under LABEL_REPORT_QUESTION and is then passed to
	 * setQuestionForReport.
	 */
	private void loadReportQuestions() {
        Log.d(TAG, "method loadReportQuestions: pid=" + pid);

        Tools.showInformationRequest(TAG, "load Report Questions", "https://www.pledgetracker.example/rest/v1/commitment/reportQuestions?contractPeriodId=" + pid, null);
        loadData(this, AppConstants.LABEL_REPORT_QUESTION, "https://www.pledgetracker.example/rest/v1/commitment/reportQuestions?contractPeriodId=" + pid, null);
    }

    /**
     * Copies each commitment field from the bundle and does nothing when the bundle is null.
     * questionReport goes through Html.fromHtml so the question label shows plain text.
     */
    private void readData(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			Log.d(TAG, "method readData: data=" + savedInstanceState);

			cid = savedInstanceState.getString(CommitmentConstants.CID);
			albumId = savedInstanceState.getString("albumId");
            Log.d(TAG, "method readData: albumId=" + albumId);

            pid = savedInstanceState.getString(CommitmentConstants.PID);
			avatarUrl = savedInstanceState.getString("avatarUrl");
			nameGoal = savedInstanceState.getString("nameGoal");
			questionReport = Html.fromHtml(savedInstanceState.getString("questionReport")).toString();
            Log.d(TAG, "method readData: questionReport=" + questionReport);

            reportTextsJson = savedInstanceState.getString(ReportConstants.REPORT_TEXT_DETAIL);
            periodReport = savedInstanceState.getString(ReportConstants.PERIOD_REPORT);
            Log.d(TAG, "method readData: periodReport=" + periodReport);

            iCommitTo = savedInstanceState.getString("iCommitTo");
			contractType = savedInstanceState.getString(CommitmentConstants.CONTRACT_TYPE);
			actualWeight = savedInstanceState.getString("actualWeight");
			username = savedInstanceState.getString("username");
            typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
		}
	}

	/**
	 * Looks up all views once. The journal entry container starts hidden and the link that opens
	 * it starts visible.
	 */
	public void initialize() {
		Log.d(TAG, "method initialize");
		mainScrollView = findViewById(R.id.parent_report_scrollview);
		btnCancel = findViewById(R.id.gen_header_close_btn);
        titleLabel = findViewById(R.id.gen_header_close_title);
        titleLabel.setText(R.string.txt_title_report_on_due_dialog);
        avatar = (RoundedImageView) findViewById(R.id.img_profile_report_on_due);
        containerRoot = (LinearLayout) findViewById(R.id.parent_report_on_due);
        containerJournalEntry = (LinearLayout) findViewById(R.id.container_journal_entry_report_due);
        containerJournalEntry.setVisibility(View.GONE);
		reportError = findViewById(R.id.report_error);
        btnSendReport = (RobotoButton) findViewById(R.id.btn_send_report_on_due);
        txtquestionForReport = (RobotoTextView) findViewById(R.id.question_report_on_due);
        PanelYesOrNo = (LinearLayout) findViewById(R.id.submit_report_on_due_yes_or_no);
        PanelEditValueReport = (RelativeLayout) findViewById(R.id.container_edit_type_your_report_on_due);
        editValueReport = (RobotoEditText) findViewById(R.id.edit_type_your_report_on_due);
        addJournalEntry = (RobotoTextView) findViewById(R.id.txt_add_journal_entry_report_on_due);
        addJournalEntry.setVisibility(View.VISIBLE);
        imagePostJournalTwitter = (CheckBox) findViewById(R.id.checkbox_post_to_twitter_report);
        imagePostJournalFacebook = (CheckBox) findViewById(R.id.checkbox_post_to_facebook_report);
        editMessageJournalEntry = (RobotoEditText) findViewById(R.id.edit_your_journal_entry_report);
        staticReportArea = (LinearLayout) findViewById(R.id.report_static_answer_area);
        dynamicReportArea = (LinearLayout) findViewById(R.id.report_dynamic_answer_area);
        submitArea = (LinearLayout) findViewById(R.id.report_submit_area);

        progressReportArea = findViewById(R.id.progress_submit_report_progress_area);
		progressReport = (AVLoadingIndicatorView) findViewById(R.id.progress_submit_report_progress);

		gallerySelectedContainer = findViewById(R.id.gallery_selected_container);
		openGallery = findViewById(R.id.report_journal_add_picture);
	}

	/**
	 * Routes these seven views to onClick, which tells them apart by ID. The yes/no buttons get
	 * their own listeners in setPanelReportBinary.
	 */
	private void setListener() {
		Log.d(TAG, "method setListener");
		containerRoot.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		openGallery.setOnClickListener(this);
        btnSendReport.setOnClickListener(this);
        addJournalEntry.setOnClickListener(this);
        imagePostJournalTwitter.setOnClickListener(this);
        imagePostJournalFacebook.setOnClickListener(this);
	}

	/**
	 * Returns true when the picker may not open yet. On Android 13 and up it is true only when
	 * neither images nor video can be read, so either grant is enough. Below that it is true only
	 * when neither external read nor external write is granted.
	 */
	private boolean needValidatePermission() {
		boolean status = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13+ requires specific media permissions
			status = PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) &&
					PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO);
		} else {
			// Below Android 13, use the external storage permissions
			status = PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
					PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		Log.d(TAG, "method needValidatePermission : " + status);
		return status;
	}

	/**
	 * True when the camera permission is not granted, which makes launchCamera request it instead
	 * of starting the camera.
	 */
	private boolean needValidateCameraPermission() {
		boolean status = true;
		status = PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		Log.d(TAG, "method needValidateCameraPermission : " + status);
		return status;
	}

	/**
	 * Asks only for the camera permission when it is missing, using request code 121 when called
	 * from launchCamera and 110 otherwise. When it is already granted, onRequestPermissionsResult
	 * is called directly with every result marked granted.
	 */
	protected void checkCameraPermissions(boolean isFromLaunchCamera) {
		Log.d(TAG, "method checkCameraPermissions: isFromLaunchCamera=" + isFromLaunchCamera);
		List<String> listPermissionsNeeded = new ArrayList<>();
		List<String> params = new ArrayList<>();
		int actionCode;

		params.add(Manifest.permission.CAMERA);
		for (String p : params) {
			int result = ContextCompat.checkSelfPermission(this, p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(p);
			}
		}
		if (isFromLaunchCamera) {
			actionCode = 121;
		} else {
			actionCode = 110;
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
					actionCode);
		} else {
			int[] grantResults = new int[params.size()];
			String[] permisions = new String[0];
			params.toArray(permisions);
			Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
			onRequestPermissionsResult(actionCode, permisions, grantResults);
		}
	}


	/**
	 * Check all permissions required for the app and request them *
	 */
	protected void checkPermissions() {
		Log.d(TAG, "method checkPermissions");
		List<String> listPermissionsNeeded = new ArrayList<>();
		List<String> params = new ArrayList<>();

		// Handle permissions based on Android version
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			params.add(Manifest.permission.READ_MEDIA_IMAGES);
		} else {
			params.addAll(Arrays.asList(FilePicker.getRequiredPermissions()));
		}

		// Add camera permission
		params.add(Manifest.permission.CAMERA);

		// Check each permission
		for (String p : params) {
			int result = ContextCompat.checkSelfPermission(this, p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(p);
			}
		}

		// Request permissions if needed
		if (!listPermissionsNeeded.isEmpty()) {
			// Only the missing permissions are asked for, under request code 110, the same code
			// checkCameraPermissions uses when it is not launching the camera.
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
					110);
		} else {
			// Nothing is missing, so an all-granted result array the length of params is built and
			// the result handler is called at once, sending both cases down one path.
			int[] grantResults = new int[params.size()];
			String[] permissions = new String[0];
			params.toArray(permissions);
			Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
			onRequestPermissionsResult(110, permissions, grantResults);
		}
	}

	/** Hide the journal entry area and show it as disabled */
	private void disableImagePostJournal(){
		hideJournalEntry();
		containerJournalEntry.setEnabled(false);
		containerJournalEntry.setAlpha(0.5f);
	}

	/**
	 * Runs after the report is accepted. With empty journal text and no photos, it closes the
	 * screen with the report response. Otherwise it locks the journal area and creates the post,
	 * whose reply goes to processSuccess or processFail under LABEL_CREATE_POST.
	 */
	private void sendMessage(){
		Log.d(TAG, "method sendMessage: empty Journal =" + TextUtils.isEmpty(editMessageJournalEntry.getText().toString()));
        boolean havePhoto = listNamePicture != null && listNamePicture.size() > 0;
        Log.d(TAG, "method sendMessage: havePhoto=" + havePhoto);

		if(TextUtils.isEmpty(editMessageJournalEntry.getText().toString()) && !havePhoto){
			resultOk(responseData.toString());
		}else{
			// disable the journal entry area
			disableImagePostJournal();
			// request create post to server
			ArrayList<NameValuePair> params = RequestHelper.createCommitmentJournalParams(editMessageJournalEntry.getText().toString(), cid,"0");
			Tools.showInformationRequest(TAG,"create post in commitment journal","https://www.pledgetracker.example/rest/v1/message/createCommitmentJournalPost",params);
			loadData(this, AppConstants.LABEL_CREATE_POST, "https://www.pledgetracker.example/rest/v1/message/createCommitmentJournalPost", params);
		}
	}

	/**Send photo has selected to server*/
	private void sendPhoto(String pathPhoto,String messageId){
        Log.d(TAG, "method sendPhoto: pathPhoto=" + pathPhoto + ", messageId=" + messageId);

        // The upload sends the path that StickkUtils.adjustImageOrientation returns, filed under
        // albumId and the new post's messageId. Each upload reports back through
        // onUploadPhotoTaskComplete or onUploadPhotoTaskCancel.
        String newPath = StickkUtils.adjustImageOrientation(pathPhoto);
		new UploadPhotoForServerTask(this,this,newPath,albumId,messageId).execute("https://www.pledgetracker.example/userUpload/uploadImage");
	}

	private void launchCamera() {
		Log.d(TAG, "method launchCamera");
		// Without the camera permission this only requests it and returns, so no temp file is
		// created.
		if (needValidateCameraPermission()) {
			checkCameraPermissions(true);
			return;
		}
		// A fresh temp file is made for each shot. The capture app writes into it and
		// onActivityResult reads it back.
		mFileTemp = FileHelper.createImageTempFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The internal storage provider URI is used as the fallback when external storage is not
		// mounted or no temp file could be made.
		Uri mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (mFileTemp != null) {
				// From Nougat on, a FileProvider content URI is passed with read access granted to
				// the receiving app. Older versions pass a plain file URI.
				if (Tools.isAtLeastNougat()) {
					mImageCaptureUri = FileProvider.getUriForFile(this, "com.meldevo.stickk.provider", mFileTemp);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					mImageCaptureUri = Uri.fromFile(mFileTemp);
				}
			}
		}
		Log.d(TAG, "method launchCamera: mImageCaptureUri=" + mImageCaptureUri.getPath());
		Log.d(TAG, "method launchCamera: mFileTemp=" + mFileTemp.getPath());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", true);
		// Request code 100 is the one onActivityResult checks for.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "method onActivityResult ");
		// Only handles the camera request. It requires the temp file, since the image is read
		// from mFileTemp, not from the intent.
		if(requestCode == 100 && resultCode == RESULT_OK) {
			if(mFileTemp != null) {
				FileItem fileFromCamera = null;
				String path = mFileTemp.getPath();
				if(path != null) {
					// 1: image, 3: video
					int type = 1;
					if(Util.isVideoType(Util.getMimeType(path))) {
						type = 3;
					}
					File validatePath = new File(path);
					fileFromCamera = new FileItem(path, type, (int)FileHelper.getFilSize(path), String.valueOf(validatePath.lastModified()), validatePath.getName(), String.valueOf(validatePath.lastModified()), false);
					List<FileItem> list = new ArrayList<>();
					list.add(fileFromCamera);
					// Passing a one-item list makes the camera shot replace any earlier selection,
					// because attachedPhoto rebuilds the attachment list from what it is given.
					attachedPhoto(list);
				}
			}
		}
	}

	/**
	 * Opens the multi-select image picker once a read permission exists; otherwise it only starts
	 * the permission request. Up to 10 minus countPhoto items can be picked, so the call from
	 * onClick with 0 allows 10.
	 */
	public void openGallery(int countPhoto) {
		Log.d(TAG, "method openGallery");
		if (needValidatePermission()) {
			checkPermissions();
			return;
		}
		FilePickerListener filePickerListener = new FilePickerListener() {
			@Override
			public void onFileSelectionDone(List<FileItem> list) {
				Log.d(TAG, " onFileSelectionDone list.size=" + list.size());
				attachedPhoto(list);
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
			public void onCameraSelected(List<FileItem> list) {
				// The picker's camera option hands off to launchCamera, whose photo arrives
				// through onActivityResult rather than through this listener.
				Log.d(TAG, " onCameraSelected list.size=" + list.size());
				try {
					launchCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {

			}
		};

		FilePicker.FilePicker()
				.with(SubmitReportActivity.this)
				.setFileType(FilePicker.FileType.IMAGE)
				.setListener(filePickerListener)
				.setSelectionType(FilePicker.SelectionType.MULTIPLE)
				.setPreSelectedItems(selectedItems)
				.setMaxSelectionNumber(10 - countPhoto)
				.setMaxSelectionSize(100)
				.enableCamera(true)
				.setCompressLevel(FilePicker.CompressLevel.MEDIUM)
				.build()
				.showView();
	}

	/**
	 * Replaces the attachment previews and the path list with the given selection. The view work
	 * runs through runOnUiThread, so the method can be called from any thread.
	 */
	public void attachedPhoto(List<FileItem> list){
        Log.d(TAG, " attachedPhoto list.size=" + list.size());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gallerySelectedContainer.setVisibility(View.VISIBLE);
				gallerySelectedContainer.removeAllViews();
				// A new list is made each time, so earlier picks are dropped rather than added to.
				listNamePicture = new ArrayList<>();
				selectedItems = list;

				for (FileItem mFile : list) {

					listNamePicture.add(mFile.getFilePath());
					// add picture to gallery Container
					final GallerySelectedPreview imagePreviewGallerySelected = new GallerySelectedPreview(SubmitReportActivity.this, mFile.getFilePath(), new GallerySelectedPreview.Callback() {
						@Override
						public void removeFile(String filePath, View buttonView) {
							gallerySelectedContainer.removeView(buttonView);
							Log.d(TAG, " attachedPhoto selectedItems=" + (selectedItems == null ? null : selectedItems.size()));
							Log.d(TAG, " attachedPhoto listNamePicture=" + (listNamePicture == null ? null : listNamePicture.size()));

							// Removal takes the item out of both lists, so a later picker opening
							// and the upload loop no longer see it.
							listNamePicture.remove(mFile.getFilePath());
							selectedItems.remove(mFile);
						}
					});
					View imagePreviewGallerySelectedView = imagePreviewGallerySelected.getView();
					gallerySelectedContainer.addView(imagePreviewGallerySelectedView);

				}

				/* Scroll Layout to bottom*/
				mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

	}

	/**
	 * Loads the avatar only for a non-empty URL, with the default avatar used as placeholder and
	 * on errors. Otherwise the image the layout sets stays in place.
	 */
	private void setAvatarCommitment() {
		Log.d(TAG, "method setTitleCommitment");
		if (!TextUtils.isEmpty(avatarUrl)) {
			StickkUtils.loadImageSafe(this, avatarUrl, avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
		}
	}

	private void configPanelReport() {
		Log.d(TAG, "method configPanelReport");
        setAvatarCommitment();
		setTitleGoal();
        setIcommitTo();
		setReportingPeriod();
	}

	private void setTitleGoal() {
		Log.d(TAG, "method setTitleGoal");
		RobotoTextView nameGoalReportDue = (RobotoTextView) findViewById(R.id.subtitle_report_on_due);
		nameGoalReportDue.setText(nameGoal);
	}

	/**
	 * Owners see the commitment text alone. Referees see it with the owner's username when one was
	 * passed. Other user types leave the label as the layout sets it.
	 */
	private void setIcommitTo() {
		Log.d(TAG, "method setIcommitTo");
        RobotoTextView icommitToReportDue = (RobotoTextView) findViewById(R.id.i_commit_to_report_on_due);
        if(typeUserOfCommitment == 1000) {
            icommitToReportDue.setText(String.format(App.getContext().getString(R.string.label_i_commit_to_desc), iCommitTo));
        } else if(typeUserOfCommitment == 2000) {
            if(username != null) {
                icommitToReportDue.setText(String.format(App.getContext().getString(R.string.label_username_with_i_commit_to_desc), username, iCommitTo));
            } else {
                icommitToReportDue.setText(String.format(App.getContext().getString(R.string.label_i_commit_to_desc), iCommitTo));
            }
        }
	}

	/**
	 * Builds the answer area from report question JSON. Non-empty data is stored, parsed and shown
	 * as a dynamic question list. When the data is empty or parsing gives no list, the static
	 * panel is shown instead, with either a binary or a value input.
	 */
	private void setQuestionForReport(String data) {
        Log.d(TAG, "method setQuestionForReport: data=" + data + ", reportTextsJson=" + reportTextsJson);

        if (!TextUtils.isEmpty(data)) {

            // Stored so that onSaveInstanceState keeps the JSON actually used, including JSON
            // fetched from the server.
            reportTextsJson = data;

            txtquestionForReport.setVisibility(View.GONE);
            this.reportTextDetailList = StickkUtils.retrieveReportTextDetailList(this.reportTextsJson);

            // The dynamic view shows the submit area when its questions are answered and hides it
            // on an error, scrolling to the bottom each time.
            ReportDynamicViewList.ReportDynamicViewCallback callback = new ReportDynamicViewList.ReportDynamicViewCallback() {
                @Override
                public void onAnswered() {
                    submitArea.setVisibility(View.VISIBLE);
                    mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }

                @Override
                public void onError() {
                    submitArea.setVisibility(View.GONE);
                    mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }

                @Override
                public void sendReport() {

                }
            };

            // The last argument marks the view as the referee's.
            reportDynamicView = new ReportDynamicViewList(this, reportTextDetailList, callback, cid, pid, contractType, actualWeight, typeUserOfCommitment==2000);
            dynamicReportArea.addView(reportDynamicView.getView());
        }

        isStaticReport = reportTextDetailList == null;

        if (isStaticReport) {
            txtquestionForReport.setVisibility(View.VISIBLE);
            // Owners see the question passed in the intent. Referees get a fixed question from
            // resources, which also overwrites questionReport.
            if(typeUserOfCommitment == 1000) {
                txtquestionForReport.setText(questionReport);
            } else if(typeUserOfCommitment == 2000) {
                questionReport = Html.fromHtml(getString(R.string.question_referee)).toString();
                txtquestionForReport.setText(questionReport);
            }

            staticReportArea.setVisibility(View.VISIBLE);
            submitArea.setVisibility(View.VISIBLE);

            if (isBinaryReport()) {
                setPanelReportBinary();
            } else {
                setPanelReportValue();
            }
        } else {
            // In dynamic mode the submit area stays hidden until the callback's onAnswered shows
            // it.
            submitArea.setVisibility(View.GONE);
            dynamicReportArea.setVisibility(View.VISIBLE);
        }
	}

	private void setReportingPeriod() {
        Log.d(TAG, "method setReportingPeriod: periodReport=" + periodReport);
		RobotoTextView textReportingPeriodPanelReportDue = (RobotoTextView) findViewById(R.id.period_report_on_due);
		textReportingPeriodPanelReportDue.setText("  " + periodReport);
	}

	/**
	 * Shows the yes/no buttons and hides the value input. Referees get success/failure labels at a
	 * smaller text size. A tap hides the keyboard and records the choice through
	 * setStatusButtonYesOrNo.
	 */
	private void setPanelReportBinary() {
		Log.d(TAG, "method setPanelReportBinary");
		//hide value panel
		PanelEditValueReport.setVisibility(View.GONE);
		PanelYesOrNo.setVisibility(View.VISIBLE);
        final RobotoButton sendYesReportDue = (RobotoButton) findViewById(R.id.report_on_due_yes);
        final RobotoButton sendNoReportDue = (RobotoButton) findViewById(R.id.report_on_due_no);
        if(typeUserOfCommitment == 2000) {
            sendYesReportDue.setText(R.string.label_referee_report_due_success);
            sendYesReportDue.setTextSize(10);
            sendNoReportDue.setText(R.string.label_referee_report_due_failure);
            sendNoReportDue.setTextSize(10);
        }
		sendYesReportDue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				setStatusButtonYesOrNo(true, sendYesReportDue, sendNoReportDue);
			}
		});

		sendNoReportDue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				setStatusButtonYesOrNo(false, sendYesReportDue, sendNoReportDue);
			}
		});
	}

	/**
	 * Shows the numeric input and hides the yes/no buttons. Only owners get the text watcher
	 * below.
	 */
	private void setPanelReportValue() {
		Log.d(TAG, "method setPanelReportValue");
		//hide binary button
		PanelYesOrNo.setVisibility(View.GONE);
		//show value panel and edit text report
		PanelEditValueReport.setVisibility(View.VISIBLE);
        if(typeUserOfCommitment == 1000) {
            editValueReport.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    editValueReport.requestFocus();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    editValueReport.requestFocus();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    editValueReport.requestFocus();
                    // An empty field or a lone 0 is replaced by a single space. That space is
                    // neither empty nor "0", so the nested watcher call leaves it alone.
                    // reportValue later trims it back to empty and asks the user to enter a value.
                    if (TextUtils.isEmpty(editValueReport.getText().toString())) {
                        editValueReport.setText(" ");
                    }
                    else if (!TextUtils.isEmpty(editValueReport.getText().toString()) && "0".equals(editValueReport.getText().toString())) {
                        editValueReport.setText(" ");
                    }
                }
            });
        } else if(typeUserOfCommitment == 2000) {
            final RobotoButton sendYesReportDue = (RobotoButton) findViewById(R.id.report_on_due_yes);
            final RobotoButton sendNoReportDue = (RobotoButton) findViewById(R.id.report_on_due_no);
            sendYesReportDue.setText(R.string.label_referee_report_due_success);
            sendYesReportDue.setTextSize(10);
            sendNoReportDue.setText(R.string.label_referee_report_due_failure);
            sendNoReportDue.setTextSize(10);
        }
	}

	/**
	 * Owners answer yes or no for contracts other than weight, weightm and gym, referees always answer
	 * yes or no, and any other user type gets the value panel. Throws if contractType is null for
	 * an owner.
	 */
	private boolean isBinaryReport() {

		boolean isBinary;
        if(typeUserOfCommitment == 1000) {
            isBinary = !(contractType.equalsIgnoreCase("weight")
                    || contractType.equalsIgnoreCase("weightm")
                    || contractType.equalsIgnoreCase("gym"));
        } else if(typeUserOfCommitment == 2000) {
            isBinary = true;
        } else {
            isBinary = false;
        }

		Log.d(TAG, "method isBinaryQuestioneport : " + isBinary);
		return isBinary;
	}

	/**
	 * Checks the typed value before confirmation. A positive value on a non-gym contract is
	 * compared with actualWeight. Gym values and non-positive values go to the else branch, where
	 * only gym accepts them. contractType must be non-null here.
	 */
	private void reportValue() {
		Log.d(TAG, "method reportValue");
		if (!TextUtils.isEmpty(editValueReport.getText().toString().trim())) {

			// For a gym contract even a positive value skips the weight check: 7 lands in the else
			// branch and then passes the range test below.
			if (Tools.getFloatValueOf(editValueReport.getText().toString().trim()) > 0 && !contractType.equalsIgnoreCase("gym")) {
				Log.d(TAG, "mytar weight = " + actualWeight);
				if (checkWeight(actualWeight, editValueReport.getText().toString().trim())) {
					// The band checkWeight just stored picks the next step. Within 5 percent
					// confirms directly, between 5 and 25 percent asks for an extra confirmation,
					// and the 25 percent band is rejected.
					if (mCheckValueWeight.equals(ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_5_PERCENT)) {
						showPopupConfirmReportAnswered();
					}
					else if (mCheckValueWeight.equals(ReportConstants.REPORT_VALUE_WEIGHT.BETWEEN_5_AND_25_PERCENT)) {
						showPopupConfirmValueWeight(SubmitReportActivity.this, cid, pid, contractType);
					}
					else if (mCheckValueWeight.equals(ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_25_PERCENT)) {
						showMessageInvalidWeight();
					}
				} else {
					showMessageInvalidWeight();
				}
			}
			else {

				if (contractType.equalsIgnoreCase("gym")) {
					// the gym report must be a whole number between 0 and 14
					if (!Tools.isIntegerNumber(editValueReport.getText().toString().trim())) {
						Toast.makeText(SubmitReportActivity.this, App.getContext().getString(R.string.label_invalid_number), Toast.LENGTH_LONG).show();
					} else if (Tools.isIntegerNumber(editValueReport.getText().toString().trim()) && Tools.getIntegerValueOf(editValueReport.getText().toString().trim()) < 0
							|| Tools.isIntegerNumber(editValueReport.getText().toString().trim()) && Tools.getIntegerValueOf(editValueReport.getText().toString().trim()) >= 15) {

						Toast.makeText(SubmitReportActivity.this, App.getContext().getString(R.string.label_invalid_number_exercise_regularly), Toast.LENGTH_LONG).show();
					} else {
						showPopupConfirmReportAnswered();
					}
				} else {
					// A non-gym value for which getFloatValueOf gives 0 or less ends here.
					Toast.makeText(SubmitReportActivity.this, App.getContext().getString(R.string.label_o_not_a_correct_value), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(SubmitReportActivity.this, App.getContext().getString(R.string.label_enter_value), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Stores the choice in reportValueBinary and keeps exactly one of the two buttons selected.
	 * Nothing changes if either view is null.
	 */
	private void setStatusButtonYesOrNo(boolean success, View yes, View no){
		if (yes!=null && no!=null){
			Log.d(TAG, "method setStatusButtonYesOrNo");
            if(success) {
                reportValueBinary = ReportConstants.REPORT_VALUE_BINARY.YES;
                yes.setSelected(true);
                no.setSelected(false);
            }else {
                reportValueBinary = ReportConstants.REPORT_VALUE_BINARY.NO;
                yes.setSelected(false);
                no.setSelected(true);
            }
		}
	}

    /**
     * Post message to facebook.
     */
    public void postMessageToFacebook() {
        Log.d(TAG, "method postMessageToFacebook");
    }

    /**
     * Post message to twitter.
     */
    public void postMessageToTwitter() {
        Log.d(TAG, "method postMessageToTwitter");
    }

    /**
     * Checks visibility on the calling thread, then shows the spinner on the UI thread. A second
     * call while the spinner is visible does nothing.
     */
    public void showProgressBar() {
        Log.d(TAG, "method showRequestInviteProgressBar");
        if (progressReport != null && progressReportArea.getVisibility() != View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressReportArea.setVisibility(View.VISIBLE);
                    progressReport.show();
                }
            });
        }
    }

    /**
     * Mirror of showProgressBar: it hides the spinner only when its area is visible, doing the
     * view work on the UI thread.
     */
    public void hideProgressBar() {
        Log.d(TAG, "method hideProgress");
        if (progressReport != null && progressReportArea.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressReport.hide();
                    progressReportArea.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TAG, "method onRestoreInstanceState");
		// Restores the same fields as readData, including the report question JSON; this runs after
		// onCreate has already built the UI, so reportTextsJson restored here does not rebuild the
		// dynamic questions. username is not saved or restored.
		cid = savedInstanceState.getString(CommitmentConstants.CID);
        albumId = savedInstanceState.getString("albumId");
        Log.d(TAG, "method readData: albumId=" + albumId);

        pid = savedInstanceState.getString(CommitmentConstants.PID);
		avatarUrl = savedInstanceState.getString("avatarUrl");
		nameGoal = savedInstanceState.getString("nameGoal");
		questionReport = savedInstanceState.getString("questionReport");
        reportTextsJson = savedInstanceState.getString(ReportConstants.REPORT_TEXT_DETAIL);
        periodReport = savedInstanceState.getString(ReportConstants.PERIOD_REPORT);
        iCommitTo = savedInstanceState.getString("iCommitTo");
		contractType = savedInstanceState.getString(CommitmentConstants.CONTRACT_TYPE);
		actualWeight = savedInstanceState.getString("actualWeight");
        typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "method onStart");	
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "method onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves only the commitment fields read at startup plus the question JSON. The yes/no
		// choice, the selected photos and the server response are not put in the bundle.
		super.onSaveInstanceState(outState);
		Log.d(TAG, "method onSaveInstanceState");
		outState.putString(CommitmentConstants.CID, cid);
        outState.putString("albumId", albumId);
        outState.putString(CommitmentConstants.PID, pid);
		outState.putString("avatarUrl", avatarUrl);
		outState.putString("nameGoal", nameGoal);
		outState.putString("questionReport", questionReport);
        outState.putString(ReportConstants.REPORT_TEXT_DETAIL, reportTextsJson);
		outState.putString(ReportConstants.PERIOD_REPORT, periodReport);
        outState.putString("iCommitTo", iCommitTo);
		outState.putString(CommitmentConstants.CONTRACT_TYPE, contractType);
		outState.putString("actualWeight", actualWeight);
        outState.putInt("typeUserOfCommitment", typeUserOfCommitment);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "method onPause");
	}

	@Override	
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy");
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "method onBackPressed");
		hideKeyboard();
		// Returns RESULT_CANCELED with no data, unlike resultOk.
		setResult(RESULT_CANCELED);
		finish();
		// The slide animation is set after finish, so it applies to this closing transition.
		overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);	
	}

	/**
	 * Finishes with RESULT_OK. For owners it attaches cid, the user type and the given JSON under
	 * the key "after report json". Referees and other types return no data.
	 */
	public void resultOk(String jsonResult){
		Log.d(TAG, "method resultOk");
        if(typeUserOfCommitment == 1000) {
            // Set intent for result activity
            Bundle data = new Bundle();
            data.putString(CommitmentConstants.CID, cid);
            data.putInt(ReportConstants.USER, typeUserOfCommitment);
            data.putString("after report json", jsonResult);
            Intent result = new Intent();
            result.putExtras(data);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_OK);
        }
		finish();
		overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
	}

	private void showMessageInvalidWeight() {
		Log.d(TAG, "method showMessageInvalidWeight");
		Toast.makeText(SubmitReportActivity.this, App.getContext().getString(R.string.label_you_entered_a_invalid_weight), Toast.LENGTH_LONG).show();
	}
	
	private void showMessageAnswerQuestion() {
		Log.d(TAG, "method showMessageAnswerQuestion");
		Toast.makeText(SubmitReportActivity.this, App.getContext().getString(R.string.label_please_answer_question), Toast.LENGTH_LONG).show();
	}


    /**
     * Extra confirmation for a weight between 5 and 25 percent off. Confirming runs
     * prepareRequestConfirmReportData 50 ms later through a Handler on the current thread; cancel
     * and negative do nothing.
     */
    private void showPopupConfirmValueWeight(final Context context, final String cid, final String pid, final String contractType) {
        Log.d(TAG, "methiod showPopupConfirmValueWeight");
        if (context != null) {
            DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
                @Override
                public void onPositive(View view) {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            prepareRequestConfirmReportData();
                        }
                    }, 50L);
                }

                @Override
                public void onCancel(View view) {

                }

                @Override
                public void onNegative(View view) {

                }
            };
            AlertDialog mAlertDialogConfirm = DialogHelper.getGenDialog(context, App.getContext().getString(R.string.app_name), App.getContext().getString(R.string.label_message_confirm_report_weight), null
                    , App.getContext().getString(R.string.gen_confirm), App.getContext().getString(R.string.gen_cancel)
                    , genDialogCallBack, null, false, true, true);
            if (mAlertDialogConfirm != null) {
                mAlertDialogConfirm.show();
            }
        }
    }

	/**
	 * Shows the answer from getResponseReported for confirmation. Confirming submits 50 ms later,
	 * the same way showPopupConfirmValueWeight does.
	 */
	private void showPopupConfirmReportAnswered() {
		Log.d(TAG, "methiod showPopupConfirmReportAnswered");
		DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
			@Override
			public void onPositive(View view) {
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						prepareRequestConfirmReportData();
					}
				}, 50L);
			}

			@Override
			public void onCancel(View view) {

			}

			@Override
			public void onNegative(View view) {

			}
		};

		AlertDialog mAlertDialogConfirm = DialogHelper.getGenDialog(this, App.getContext().getString(R.string.txt_title_report_on_due_dialog), getResponseReported(), null
		                                                           , App.getContext().getString(R.string.gen_confirm), App.getContext().getString(R.string.gen_cancel)
		                                                           , genDialogCallBack, null, false, true, true);

		if(mAlertDialogConfirm != null) mAlertDialogConfirm.show();

	}

    /**
     * Formats the text of the confirmation dialog. Binary reports use success/failure labels for
     * referees and yes/no labels otherwise, and any value other than YES, null included, takes the
     * second label. Value reports echo the typed text untrimmed. Html.fromHtml turns the formatted
     * string into plain text.
     */
    private String getResponseReported() {
        String result;
        if (isBinaryReport()) {
            if(typeUserOfCommitment == 2000) {
                result = String.format(App.getContext().getString(R.string.label_you_have_responded)
                        , reportValueBinary == ReportConstants.REPORT_VALUE_BINARY.YES ? App.getContext().getString(R.string.label_referee_report_due_success) : App.getContext().getString(R.string.label_referee_report_due_failure));

                result = Html.fromHtml(result).toString();
            } else {
                result = String.format(App.getContext().getString(R.string.label_you_have_responded)
                        , reportValueBinary == ReportConstants.REPORT_VALUE_BINARY.YES ? App.getContext().getString(R.string.label_owner_report_due_yes) : App.getContext().getString(R.string.label_owner_report_due_no));

                result = Html.fromHtml(result).toString();
            }
        } else {
            result = String.format(App.getContext().getString(R.string.label_you_have_responded) 
            		, editValueReport.getText().toString());

            result = Html.fromHtml(result).toString();
        }
        Log.d(TAG, "method getResponseReported : response =" + result);

        return result;
    }

    /**
     * Wraps the single answer in a one-element array for
     * RequestHelper.paramsReportOnDueWithRestApi.
     */
    private String[] formatReportValues(String valueAnswerReport) {
        Log.d(TAG, "method formatReportValues");
        String[] arrResultFormat = {valueAnswerReport};
        return arrResultFormat;
    }

    /**
     * Builds the static report's request parameters. When cid, pid or contractType is empty it
     * shows a toast and returns null, and sendRequest then sends nothing. Binary answers are
     * translated by getRefereeValueYesOrNO or getValueYesOrNO; value answers are sent trimmed.
     */
    private ArrayList<NameValuePair> getParametersOfRequestReportDue() {
        Log.d(TAG, "method getParametersOfRequestReportDue");
        ArrayList<NameValuePair> reportParams = null;

        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(pid) && !TextUtils.isEmpty(contractType)) {

            if (isBinaryReport() == true) {
                String userReport;
                if(typeUserOfCommitment == 2000) {
                    userReport = getRefereeValueYesOrNO();
                    reportParams = RequestHelper.paramsReportOnDueWithRestApi(pid, formatReportValues(userReport), "");
                }
                else {
                    userReport = getValueYesOrNO(contractType);
                    reportParams = RequestHelper.paramsReportOnDueWithRestApi(pid, formatReportValues(userReport), "");
                }
            }

            else {
                if(typeUserOfCommitment == 2000) {
                    reportParams = RequestHelper.paramsReportOnDueWithRestApi(pid, formatReportValues(editValueReport.getText().toString().trim()), "");
                    Tools.showInformationRequest(TAG, "request user report due :", "https://www.pledgetracker.example/commitment/report?", reportParams);
                }
                else {
                    reportParams = RequestHelper.paramsReportOnDueWithRestApi(pid, formatReportValues(editValueReport.getText().toString().trim()), "");
                    Tools.showInformationRequest(TAG, "request user report due :", "https://www.pledgetracker.example/commitment/report?", reportParams);
                }
            }
        } else {
            Toast.makeText(SubmitReportActivity.this, R.string.label_message_error_submit_report, Toast.LENGTH_LONG).show();
        }

        return reportParams;
    }

    /**
     * Submit path for dynamic reports. The dynamic view checks required answers, and only with no
     * error message does its confirmation dialog appear. Confirming sends its parameters, while an
     * error, cancel or negative re-enables the gallery button. reportDynamicView always exists
     * here, because isStaticReport is false only after setQuestionForReport has built it.
     */
    private void startValidationProcess() {
        Log.d(TAG, "method startValidationProcess");
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(pid) && !TextUtils.isEmpty(contractType)) {
            String errorMess = reportDynamicView.validateRequireDataFilled();


            if (TextUtils.isEmpty(errorMess)) {
                DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
                    @Override
                    public void onPositive(View view) {
                        sendRequest((ArrayList<NameValuePair>) reportDynamicView.getReportParamsNew());
                    }

                    @Override
                    public void onCancel(View view) {
                        openGallery.setEnabled(true);
                    }

                    @Override
                    public void onNegative(View view) {
                        openGallery.setEnabled(true);
                    }
                };

                reportDynamicView.showPopupConfirmReportAnswered(genDialogCallBack);
            } else {
                openGallery.setEnabled(true);
                Tools.showMessage(SubmitReportActivity.this, false, errorMess);
            }
        } else {
            Toast.makeText(SubmitReportActivity.this, R.string.label_message_error_submit_report, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared submit path after confirmation. The gallery button is disabled first so attachments
     * can't change while the report and photos are sent; it is turned back on after the last
     * photo upload finishes, or when the submit does not go ahead.
     */
    private void prepareRequestConfirmReportData() {
        Log.d(TAG, "method prepareRequestConfirmReportData");
        if(ConnectivityHelper.haveNetworkConnection(SubmitReportActivity.this)){

            openGallery.setEnabled(false);

            // Static answers have already been confirmed by a dialog. Dynamic ones are validated
            // and confirmed inside startValidationProcess.
            if (isStaticReport) {
                sendRequest(getParametersOfRequestReportDue());
            } else {
                startValidationProcess();
            }
        } else{
            showMessageNoConnection();
        }
    }

    /**
     * Null parameters send nothing. Otherwise the reply comes back under LABEL_SUBMIT_REPORT.
     */
    private void sendRequest(ArrayList<NameValuePair> reportParams) {
        Log.d(TAG, "method sendRequest: reportParams=" + reportParams);
        if (reportParams != null) {

            loadData(this, AppConstants.LABEL_SUBMIT_REPORT, "https://www.pledgetracker.example/rest/v1/commitment/report/", reportParams);
        }
    }

    /**
     * The parameter receives contractType from getParametersOfRequestReportDue. A contract type
     * containing "smoking" (case-sensitive), such as quitsmoking, maps to the quit-smoking answer
     * constants, and every other type uses the general user constants. Returns an empty string
     * when no answer was picked.
     */
    private String getValueYesOrNO(String nameGoal) {
        Log.d(TAG, "method getValueYesOrNO");
		
		if (reportValueBinary !=null) {
			// Check type Contract for Smoking is (quitsmoking > quit smoking) with string input
			if (nameGoal.contains("smoking") || nameGoal.contains("quit smoking")) {
				Log.d(TAG, "method getValueYesOrNO : contract Type = " + contractType);
				Log.d(TAG, "method getValueYesOrNO : report value binary = " + reportValueBinary);
				return (reportValueBinary == ReportConstants.REPORT_VALUE_BINARY.YES) ? ReportConstants.REPORT_VALUE_BINARY_QUITE_SMOKING_USER_YES :
						ReportConstants.REPORT_VALUE_BINARY_QUITE_SMOKING_NO;
			}

			Log.d(TAG, "method getValueYesOrNO : contract Type = " + contractType);
			Log.d(TAG, "method getValueYesOrNO : report value binary = " + reportValueBinary);
			return (reportValueBinary == ReportConstants.REPORT_VALUE_BINARY.YES) ? ReportConstants.REPORT_VALUE_BINARY_USER_YES :
					ReportConstants.REPORT_VALUE_BINARY_USER_NO;
        } else
        return "";
    }

    /**
     * Maps the referee's choice to the referee answer constants, or returns an empty string when
     * nothing was picked.
     */
    private String getRefereeValueYesOrNO() {
        Log.d(TAG, "method getRefereeValueYesOrNO");
        if (reportValueBinary !=null) {
            return (reportValueBinary == ReportConstants.REPORT_VALUE_BINARY.YES)
                    ? ReportConstants.REPORT_VALUE_BINARY_REFEREE_YES : ReportConstants.REPORT_VALUE_BINARY_REFEREE_NO;
        } else
            return "";
    }

	/**
	 * Compares the reported weight with the committed one using 5 and 25 percent bands and stores
	 * the band in mCheckValueWeight. With committed 80, 5 percent is 4 and 25 percent is 20, which
	 * gives the limits 76, 84, 60 and 100 used below.
	 */
	private boolean checkWeight(String realCommitedWeight, String userReportedWeight) {
		Log.d(TAG, "method checkWeight");
		if (realCommitedWeight!=null && userReportedWeight!=null && !TextUtils.isEmpty(realCommitedWeight) 
    	&& !TextUtils.isEmpty(userReportedWeight)) {
			
			float committedWeight = Tools.getFloatValueOf(realCommitedWeight);
			float userEnteredWeight = Tools.getFloatValueOf(userReportedWeight);
            float percent25 = 25.0f * committedWeight / 100;
            float percent5 = 5.0f * committedWeight / 100;
            float min5 = committedWeight - percent5;
            float max5 = committedWeight + percent5;

			// Strictly inside the 5 percent band: with committed 80 that means above 76 and below
			// 84, so 78 qualifies.
			if ((userEnteredWeight > min5) && (userEnteredWeight < max5)) {
				Log.d(TAG, " weight range of 5 progressReports = [" + min5 + " , " + max5 + "]");
				Log.d(TAG, " weight autorized true");
				Log.d(TAG, " weight user type " + userEnteredWeight);
				mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_5_PERCENT;
				return true;
			}
            else if ((userEnteredWeight >= committedWeight - percent25) && (userEnteredWeight <= min5)) {
                Log.d(TAG, " weight range of 5 progressReports = [" + min5 + " , " + max5 + "]");
                Log.d(TAG, " weight autorized true");
                Log.d(TAG, " weight user type " + userEnteredWeight);
                mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.BETWEEN_5_AND_25_PERCENT;
                return true;
            }
            else if ((userEnteredWeight >= max5) && (userEnteredWeight <= committedWeight + percent25)) {
                Log.d(TAG, " weight range of 5 progressReports = [" + min5 + " , " + max5 + "]");
                Log.d(TAG, " weight autorized true");
                Log.d(TAG, " weight user type " + userEnteredWeight);
                mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.BETWEEN_5_AND_25_PERCENT;
                return true;
            }
            else if ((userEnteredWeight > committedWeight - percent25) && (userEnteredWeight < committedWeight + percent25)) {
				Log.d(TAG, " weight range of 25 progressReports = [" + (committedWeight - percent25) + " , " + (committedWeight + percent25) + "]");
				Log.d(TAG, " weight autorized true");
				Log.d(TAG, " weight user type " + userEnteredWeight);
				mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_25_PERCENT;
				return true;
			} else {
				// Outside 25 percent, for example 101 or 59 with committed 80. The band is set to
				// VALID, and returning false makes reportValue show the invalid-weight toast.
				Log.d(TAG, " weight range of 25 progressReports = [" + (committedWeight - percent25) + " , " + (committedWeight + percent25) + "]");
				Log.d(TAG, " weight range of 5 progressReports = [" + min5 + " , " + max5 + "]");
				Log.d(TAG, " weight autorized false");
				Log.d(TAG, " weight user type " + userEnteredWeight);
				mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.VALID;
				return false;
			}
		} else {
			// With either weight missing, the check passes as if within 5 percent, so reportValue
			// goes straight to confirmation.
			mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_5_PERCENT;
			return true;
		}
	}

    /**
     * Posts the work to this thread's handler so it runs after the current event. It hides the
     * keyboard for both text fields and clears their focus, and does nothing before the fields
     * have been looked up.
     */
    private void hideKeyboard(){
        Log.d(TAG, "method hideKeyboard");
        if(editValueReport != null && editMessageJournalEntry != null){
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(editValueReport.getWindowToken(),
                            0);
                    imm.hideSoftInputFromWindow(editMessageJournalEntry.getWindowToken(), 0);

                    editValueReport.clearFocus();
                    editMessageJournalEntry.clearFocus();
                }
            });
        }
    }

    /**
     * Common entry for every JSON request. With a network connection it shows the spinner and
     * starts a DownLoadJsonTask that calls this activity back, tagged with nameData as the label.
     * Without one it hides the spinner and shows the no-connection message.
     */
    private void loadData(Context mContext, String nameData, String url, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(mContext)) {
            showProgressBar();
            new DownLoadJsonTask(mContext, this, nameData, params).execute(url);
        } else {
            hideProgressBar();
            showMessageNoConnection();
        }
    }

    private void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        Tools.showMessageNoConnectionDefault(
                containerRoot
                , App.getContext().getString(R.string.network_missing)
                , App.getContext().getString(R.string.label_ok));
    }

	/**
	 * Receives every JSON reply. As the code uses them, nameData carries the response body and
	 * data carries the request label. The status field chooses success, fail or error handling,
	 * and parse errors and null pointers are caught and reported as server unavailable.
	 */
	@Override
	public void onDataJsonTaskComplete(String nameData, String data) {
        Log.d(TAG, "method onDataJsonTaskComplete : name data =" + data + " data =" + nameData);
		try {
			if(nameData != null){
				hideProgressBar();
				GenericRespond genericLoginRespond = StickkUtils.retrieveGenericRespondList(nameData);
                String userMessage;

                // The reminder notification is cleared for any reply to a report submission,
                // whatever its status.
                if (AppConstants.LABEL_SUBMIT_REPORT.equalsIgnoreCase(data)) {
                    ReminderService.deleteNotification(getApplicationContext());
                }
				if(genericLoginRespond.getStatus().equalsIgnoreCase("success")) {

					processSuccess(nameData, data);
				} else if(genericLoginRespond.getStatus().equalsIgnoreCase("fail")) {

					processFail(nameData, data);
				}
				else if(genericLoginRespond.getStatus().equalsIgnoreCase("error")) {
                    // An error status re-enables the gallery button, hides the submit area and
                    // shows the message inline as well as in a message box; an empty message
                    // becomes the generic server error.
                    userMessage = RequestHelper.processGenericError(this, TAG, genericLoginRespond, true);
					userMessage = (TextUtils.isEmpty(userMessage))
                            ? App.getContext().getString(R.string.server_error_unavailable)
                            : userMessage;

                    Tools.showMessage(SubmitReportActivity.this, true, userMessage);
                    openGallery.setEnabled(true);
                    submitArea.setVisibility(View.GONE);
                    reportError.setVisibility(View.VISIBLE);
                    userMessage = TextUtils.isEmpty(userMessage) ?
                            App.getContext().getString(R.string.server_error_unavailable) : userMessage;
                    reportError.setText(userMessage);
				}
				
			}else {
                // A null body is treated as a server failure.
                hideProgressBar();
                openGallery.setEnabled(true);
                Tools.showMessage(SubmitReportActivity.this, true, getString(R.string.server_error_unavailable));
			}
		} catch (JsonSyntaxException e) {
			hideProgressBar();
            
            Tools.showMessage(SubmitReportActivity.this, true, App.getContext().getString(R.string.server_error_unavailable));
			Tools.logUserException(e);

		} catch (NullPointerException e) {
			hideProgressBar();

            Tools.showMessage(SubmitReportActivity.this, true, App.getContext().getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
			
		}

	}

    /**
     * Handles a fail status by request label. A failed report shows the text found under
     * data.contractPeriodId. A failed journal post shows its message and still closes with the
     * accepted report. A failed question load hides the submit area and shows the error inline.
     * JSON errors are only printed.
     */
    private void processFail(String nameData, String data) {
        Log.d(TAG, "method processFail: data=" + nameData + ", nameData=" + data);
        try {
            JSONObject jsonObject = new JSONObject(nameData);
            if (AppConstants.LABEL_SUBMIT_REPORT.equalsIgnoreCase(data)) {
                ReminderService.deleteNotification(getApplicationContext());
                openGallery.setEnabled(true);

                JSONObject jsonData = jsonObject.getJSONObject("data");

                Tools.showMessage(SubmitReportActivity.this, true, jsonData.getString("contractPeriodId"));
            } else if (AppConstants.LABEL_CREATE_POST.equals(data)) {
                Log.d(TAG, "method processFail : data response create post = " + nameData);
                showMessageErrorUploadPhoto(jsonObject.getString("message"));
                // The report itself was already accepted, so the screen closes with its response
                // even though the post failed.
                resultOk(responseData.toString());
            } else if (AppConstants.LABEL_REPORT_QUESTION.equals(data)) {
                submitArea.setVisibility(View.GONE);
                reportError.setVisibility(View.VISIBLE);

                JSONObject jsonData = jsonObject.getJSONObject("data");

                String userMessage = jsonData.getString("contractPeriodId");
                userMessage = TextUtils.isEmpty(userMessage) ?
                        App.getContext().getString(R.string.server_error_unavailable) : userMessage;
                reportError.setText(userMessage);

                Tools.showMessage(SubmitReportActivity.this, true, TextUtils.isEmpty(userMessage) ?
                        App.getContext().getString(R.string.server_error_unavailable) : userMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a success status by request label. It chains the submit steps (report accepted, then
     * journal post, then photo uploads) and also handles a silent post deletion and a question
     * load.
     */
    private void processSuccess(String nameData, String data) {
        Log.d(TAG, "method processSuccess: data=" + nameData + ", nameData=" + data);
        try {
            if (AppConstants.LABEL_SUBMIT_REPORT.equalsIgnoreCase(data)) {
                JSONObject jsonObject = new JSONObject(nameData);
                // Kept for resultOk, which every later closing path passes back to the caller.
                responseData = jsonObject.getJSONObject("data");

                sendMessage();
            } else if (data.equalsIgnoreCase(AppConstants.LABEL_DELETE_POST_IN_SILENCE)) {
                Toast.makeText(this, getString(R.string.message_post_delete_commitment_journal), Toast.LENGTH_SHORT).show();
                resultOk(responseData.toString());
            } else if (AppConstants.LABEL_CREATE_POST.equals(data)) {

                Log.d(TAG, "method onDataJsonTaskComplete : data response create post = " + nameData);
                // throws JSONException when the response is not valid JSON
                new JSONObject(nameData);
                // The new post's ID ties each uploaded photo to that post.
                String messageId = StickkUtils.retrieveResponseCreatePost(nameData).getData().getID();
                Log.d(TAG, "method onDataJsonTaskComplete : cid = " + cid + " albumId = " + albumId + " messageId = " + messageId +
                        " message = " + editMessageJournalEntry.getText().toString());

                Log.d(TAG, "method onDataJsonTaskComplete : sendPhoto condition " + (!TextUtils.isEmpty(messageId) && listNamePicture != null && listNamePicture.size() > 0));

                //can send photo for this message id
                if (!TextUtils.isEmpty(messageId) && listNamePicture != null && listNamePicture.size() > 0) {
                    // One upload task is started per non-empty path, and completion is tracked by
                    // counting the callbacks.
                    for (String pathName : listNamePicture) {
                        if (!TextUtils.isEmpty(pathName)) {
                            sendPhoto(pathName, messageId);
                        }
                    }
                } else {
                    //cannot send photo just finish journal entry
                    resultOk(responseData.toString());
                }
            } else if (AppConstants.LABEL_REPORT_QUESTION.equals(data)) {
                // The question reply body itself is the JSON that setQuestionForReport parses.
                setQuestionForReport(nameData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a request does not complete. It hides the spinner and re-enables the gallery
     * button. A 403 code also shows an error dialog and hides the send button and the journal
     * link. Every code is then passed to Tools.messageConnectionError.
     */
    @Override
	public void onDataJsonTaskCancel(String nameData, String code) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		hideProgressBar();
        openGallery.setEnabled(true);
        String errorNo = "403";
        if(errorNo.equals(code)){
            DialogHelper.getInstance().showMessage(this, "Something went wrong", getResources().getString(R.string.server_error_unavailable), "close", true);
            btnSendReport.setVisibility(View.GONE);
            addJournalEntry.setVisibility(View.GONE);
        }
		Tools.messageConnectionError(SubmitReportActivity.this, code);
	}

	/**
	 * Dispatches by view ID. The social checkboxes and the send button share the 1000 ms guard
	 * kept in mLastClickTime.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == containerRoot.getId()){
			hideKeyboard();
		} else if(v.getId() == btnCancel.getId()) {
			onBackPressed();
		}  else if(v.getId() == addJournalEntry.getId()) {
            showJournalEntry();
        } else if(v.getId() == imagePostJournalTwitter.getId()) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            hideKeyboard();
            CheckBox cb = (CheckBox) v;
            if (cb.isChecked()) {
                postMessageToTwitter();
            }
        } else if(v.getId() == imagePostJournalFacebook.getId()) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            hideKeyboard();
            CheckBox cb = (CheckBox) v;
            if (cb.isChecked()) {
                postMessageToFacebook();
            }
        } else if(v.getId() == openGallery.getId()) {
            hideKeyboard();
            openGallery(0);
        }
		else if (v.getId() == btnSendReport.getId()) {
            // A tap arriving 400 ms after an accepted tap on either checkbox is ignored here as
            // well.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            hideKeyboard();
            // Static binary answers need a choice before the confirm dialog, and static values are
            // checked by reportValue. Dynamic reports go straight to
            // prepareRequestConfirmReportData, which validates them.
            if (isStaticReport) {
                if (isBinaryReport()) {
                    if (reportValueBinary != null) {
                        showPopupConfirmReportAnswered();
                    } else {
                        showMessageAnswerQuestion();
                    }
                } else {
                    reportValue();
                }
            } else {
                prepareRequestConfirmReportData();
            }
        }
	}

    private void showJournalEntry(){
        Log.d(TAG, "method showJournalEntry");
        addJournalEntry.setVisibility(View.GONE);
        containerJournalEntry.setVisibility(View.VISIBLE);
    }

    /**
     * Also called by disableImagePostJournal once the post request starts, which brings back the
     * link that opens the entry.
     */
    private void hideJournalEntry(){
        Log.d(TAG, "method hideJournalEntry");
        addJournalEntry.setVisibility(View.VISIBLE);
        containerJournalEntry.setVisibility(View.GONE);
    }

	/**
	 * A success must carry LABEL_UPLOAD_PHOTO as its result; anything else is handled as a failed
	 * upload through onUploadPhotoTaskCancel. Each success adds one to numberPhotoUpload. When the
	 * count equals the number of attached paths, the spinner is hidden and doneUploaded decides
	 * the outcome: with 3 photos, the third callback, success or failure, ends the batch.
	 */
	@Override
	public void onUploadPhotoTaskComplete(boolean success, String result, String pathFile, String messageId) {
	    Log.d(TAG, "method onUploadPhotoTaskComplete: nameData=" + result);

		if(success && result.equals(AppConstants.LABEL_UPLOAD_PHOTO)) {
			numberPhotoUpload++;
            Log.d(TAG, "method onUploadPhotoTaskComplete: numberPhotoUpload=" + numberPhotoUpload + ", pathFile=" + pathFile + ", condition=" + (listNamePicture != null && numberPhotoUpload == listNamePicture.size()));
            if (listNamePicture != null && numberPhotoUpload == listNamePicture.size()) {
                hideProgressBar();
                openGallery.setEnabled(true);
                doneUploaded(messageId);
            }
            Log.d(TAG, "method onUploadPhotoTaskComplete: numberPhotoUpload=" + numberPhotoUpload + ", pathFile=" + pathFile);
		}else {
            Log.d(TAG, "method onUploadPhotoTaskComplete : cid = " + cid + ", albumId = " + albumId +
                    ", message = " + editMessageJournalEntry.getText().toString() + ", pathFile = " + pathFile);

            onUploadPhotoTaskCancel(pathFile, messageId);
		}
	}

	/**
	 * Records the failed path and counts it toward the batch total, so a failure finishes the
	 * batch just as a success does.
	 */
	@Override
	public void onUploadPhotoTaskCancel(String pathFile, String messageId) {
        Log.d(TAG, "method onUploadPhotoTaskCancel : cid = " + cid + ", failedPath = " + pathFile);
        failedUploadedPaths.add(pathFile);
        numberPhotoUpload++;
        if (listNamePicture != null && numberPhotoUpload == listNamePicture.size()) {
            doneUploaded(messageId);
            hideProgressBar();
            openGallery.setEnabled(true);
        }
    }

    /**
     * Finishes the upload batch. With no failures it closes with the report response. Otherwise it
     * shows a toast listing the failed paths one per line, and resultOk is not called here. When
     * every photo failed and a messageId exists, it also deletes the post, and the success reply
     * to that deletion closes the screen.
     */
    private void doneUploaded(String messageId) {
        Log.d(TAG, "method doneUploaded : messageId=" + messageId + ", condition=" + (failedUploadedPaths != null & failedUploadedPaths.size() > 0));
        if (failedUploadedPaths != null & failedUploadedPaths.size() > 0) {
            String failedPaths = "";
            for (String path : failedUploadedPaths) {
                if (!failedPaths.isEmpty()) {
                    failedPaths += "\n";
                }
                failedPaths += path;
            }

            // every photo failed: delete the post silently
            if(!TextUtils.isEmpty(messageId) && failedUploadedPaths.size() == listNamePicture.size()) {
                String url = "https://www.pledgetracker.example/message/delete?messageId=" + messageId;
                loadData(SubmitReportActivity.this, AppConstants.LABEL_DELETE_POST_IN_SILENCE, url, null);
            }

            // Cleared before the message is shown, so a later batch starts with no recorded
            // failures.
            failedUploadedPaths.clear();
            showMessageErrorUploadPhoto(String.format(App.getContext().getString(R.string.error_upload_photo_journal), failedPaths));
        } else {
            resultOk(responseData.toString());
        }
    }
	
	/**
	 * Shows a short toast near the top, offset 80 pixels down. An empty message shows nothing.
	 */
	private void showMessageErrorUploadPhoto(String messageError) {
		Log.d(TAG, "method showMessageErrorUploadPhoto : message =" + messageError);
		if (!TextUtils.isEmpty(messageError)) {
			Toast toastConnect = Toast.makeText(this, messageError, Toast.LENGTH_SHORT);
            toastConnect.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 80);
			toastConnect.show();
		}
	}

}
