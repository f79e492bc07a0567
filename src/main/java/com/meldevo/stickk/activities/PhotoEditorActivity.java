/*
 * Lets the user draw, type text and place emoji or sticker images over a picture named in the
 * launching intent, then either save the result to external storage or post it and open a share
 * chooser. A tap on a tool button sets editMode and calls hideTools; when the top bar's slide-out
 * ends, brush or text setup runs. showTools undoes that setup and resets editMode to NONE. Sending
 * first creates a journal post through DownLoadJsonTask. onDataJsonTaskComplete then stores the
 * share URL, renders the canvas to a JPEG and uploads it with UploadPhotoForServerTask, and
 * onUploadPhotoTaskComplete opens the chooser after a delay. Undo and redo buttons follow two
 * counters fed by PhotoEditor's add and remove callbacks, and an inner palette adapter's selected
 * index sets brush and text color.
 */
package com.meldevo.stickk.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.fragments.StickersEmojiDialogFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.PermissionManager;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.IUploadPhotoListener;
import com.meldevo.stickk.models.ResponseCreatePost;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.tasks.UploadPhotoForServerTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.PhotoEditorEditText;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all these listener interfaces so that the permission manager, the photo editor
 * library, the sticker dialog, the JSON task and the upload task all report back to this one
 * instance.
 */
public class PhotoEditorActivity extends AppCompatActivity implements PermissionManager.PermissionManagerListener,
        OnPhotoEditorListener, View.OnClickListener, StickersEmojiDialogFragment.EmojiStickerListener,
        IDataJsonListener, IUploadPhotoListener {

    private static final String TAG = "PhotoEditorActivity";

    private ImageView backBtn;
    private ImageView sendBtn;
    private ImageView brushBtn;
    private ImageView textBtn;
    private ImageView saveBtn;
    private ImageView clearLayersBtn;
    private RobotoTextView doneToolsBtn;
    private RelativeLayout rootToolsContainer;
    private RelativeLayout bottomColorsContainer;
    private View topToolsContainer;
    private View undoRedoContainer;
    private View doneToolsContainer;
    private View bottomToolsContainer;
    private ImageView undoBtn;
    private ImageView redoBtn;
    private RecyclerView colorsRecyclerView;
    /**
     * Holds the same list object as colorList, so selection flags written by either side are seen
     * by both.
     */
    private PhotoEditorColorAdapter photoEditorColorAdapter;
    private PhotoEditorEditText addTextEditText;
    private ImageView stickersBtn;
    private PhotoEditorView photoView;
    private PhotoEditor mPhotoEditor;
    private StickersEmojiDialogFragment stickersEmojiDialogFragment;
    /**
     * Assigned only after the edited bitmap has been written for upload in onDataJsonTaskComplete;
     * share() builds its FileProvider URI from it, so it must be set before share() runs.
     */
    private File imageFileToShare;

    /**
     * Read from the "CID" intent extra and sent as a request parameter when the journal post is
     * created.
     */
    private String cid = "";
    /**
     * Read from the "ALBUM_ID" intent extra and passed to the upload task.
     */
    private String albumId = "";
    /**
     * Stays empty until a post has been created; the send button tests for empty to choose between
     * creating a post and sharing an existing one.
     */
    private String shareUrl = "";
    private String commitmentName = "";
    /**
     * Stays null until text mode is first entered in handleTextSelected, which is why showTools
     * checks it before use.
     */
    private InputMethodManager mInputMethodManager;
    private ProgressDialog mProgressDialog;

    /**
     * On API 33 and above the media-images permission takes the place of the two external-storage
     * permissions; the camera permission is requested in both cases.
     */
    private final String[] permissionsCamera = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
            } :
            new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

    /**
     * The active tool; NONE means the top and bottom tool bars are on screen and a back press asks
     * whether to leave.
     */
    private enum EditMode {
        BRUSH, TEXT, STICKERS, NONE
    }

    /**
     * Index order is fixed by addColors: 0 is black and 4 is white, and the brush and text setup
     * methods select by these indices.
     */
    List<PhotoEditorColor> colorList = new ArrayList<>();
    private EditMode editMode = EditMode.NONE;

    /**
     * Set true when the text field gains focus and false when the IME back key or showTools closes
     * the keyboard; onBackPressed uses it to decide whether back only hides the keyboard.
     */
    private boolean isNativeKeyboardVisible = false;
    /**
     * Brush strokes that can still be undone in the current brush session.
     */
    private int numberOfaddedBrushViews = 0;
    /**
     * Brush strokes undone and still available to redo in the current brush session.
     */
    private int numberOfRemvoedBrushViews = 0;

    /**
     * Views are bound first because initPhotoEditor needs photoView. The sticker dialog fragment
     * is created once here and shown again each time sticker mode starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        initViews();
        registerPermissionChangedListener();
        initPhotoEditor(getIntent());
        stickersEmojiDialogFragment = new StickersEmojiDialogFragment();
        stickersEmojiDialogFragment.setEmojiStickerListener(this);

    }

    /**
     * Binds every view, sets up the text field's layout switching, fills the palette and routes
     * all tool buttons to onClick.
     */
    private void initViews() {
        photoView = findViewById(R.id.photo_editor_view);
        backBtn = findViewById(R.id.photo_editor_back_button);
        stickersBtn = findViewById(R.id.photo_editor_sticker_btn);
        brushBtn = findViewById(R.id.photo_editor_brush_btn);
        textBtn = findViewById(R.id.photo_editor_text_btn);
        saveBtn = findViewById(R.id.photo_editor_save_btn);
        clearLayersBtn = findViewById(R.id.photo_editor_clear_layers_btn);
        sendBtn = findViewById(R.id.photo_editor_send_button);
        doneToolsBtn = findViewById(R.id.photo_editor_done_tools_btn);
        undoBtn = findViewById(R.id.photo_editor_undo_btn);
        redoBtn = findViewById(R.id.photo_editor_redo_btn);
        topToolsContainer = findViewById(R.id.photo_editor_top_tools_container);
        bottomToolsContainer = findViewById(R.id.photo_editor_bottom_tools_container);
        doneToolsContainer = findViewById(R.id.photo_editor_done_tools_container);
        undoRedoContainer = findViewById(R.id.photo_editor_undo_redo_layout);
        bottomColorsContainer = findViewById(R.id.photo_editor_bottom_colors_container);
        rootToolsContainer = findViewById(R.id.root_tools_container);

        addTextEditText = findViewById(R.id.photo_editor_add_text);
        // Limits the typed caption to two visible lines.
        addTextEditText.setMaxLines(2);
        // A back key from the IME closes the keyboard, so the palette goes back to the bottom edge
        // and the text field to the center of the parent; this reverses the focus listener below.
        addTextEditText.setKeyImeChangeListener(new PhotoEditorEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {

                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    addTextEditText.clearFocus();
                    RelativeLayout.LayoutParams layoutParamBottomColors = (RelativeLayout.LayoutParams) bottomColorsContainer.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParamAddText = (RelativeLayout.LayoutParams) addTextEditText.getLayoutParams();
                    layoutParamBottomColors.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParamBottomColors.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParamAddText.removeRule(RelativeLayout.ABOVE);
                    layoutParamAddText.addRule(RelativeLayout.CENTER_IN_PARENT);
                    addTextEditText.setLayoutParams(layoutParamAddText);
                    bottomColorsContainer.setLayoutParams(layoutParamBottomColors);
                    addTextEditText.invalidate();
                    bottomColorsContainer.invalidate();
                    isNativeKeyboardVisible = false;
                }
            }
        });
        // Gaining focus means the keyboard is coming up, so the palette is centered and the text
        // field is placed directly above it. Losing focus changes nothing here; the IME back
        // handler does the reverse.
        addTextEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (view.getId() == addTextEditText.getId()) {
                    if (b) {
                        RelativeLayout.LayoutParams layoutParamBottomColors = (RelativeLayout.LayoutParams) bottomColorsContainer.getLayoutParams();
                        RelativeLayout.LayoutParams layoutParamAddText = (RelativeLayout.LayoutParams) addTextEditText.getLayoutParams();
                        layoutParamBottomColors.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParamBottomColors.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParamAddText.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParamAddText.addRule(RelativeLayout.ABOVE, R.id.photo_editor_bottom_colors_container);
                        addTextEditText.setLayoutParams(layoutParamAddText);
                        bottomColorsContainer.setLayoutParams(layoutParamBottomColors);
                        addTextEditText.invalidate();
                        bottomColorsContainer.invalidate();
                        isNativeKeyboardVisible = true;
                    }
                }
            }
        });
        colorsRecyclerView = findViewById(R.id.photo_editor_colors_list);
        // Must run before the adapter is built, since the adapter keeps a reference to this same
        // list.
        addColors();
        photoEditorColorAdapter = new PhotoEditorColorAdapter(colorList, getApplicationContext());
        // A horizontal strip, so the fourteen swatches scroll sideways.
        LinearLayoutManager colorsLayoutManager = new LinearLayoutManager(this);
        colorsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorsRecyclerView.setLayoutManager(colorsLayoutManager);
        colorsRecyclerView.setAdapter(photoEditorColorAdapter);
        backBtn.setOnClickListener(this);
        stickersBtn.setOnClickListener(this);
        brushBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        clearLayersBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        doneToolsBtn.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
    }

    /**
     * Fills the fourteen palette entries. Only black starts selected, which matches the adapter's
     * initial selectedColor of 0. Changing the order would move the indices that the brush (0) and
     * text (4) modes select.
     */
    private void addColors() {
        PhotoEditorColor blackColor = new PhotoEditorColor(Color.BLACK, true);
        PhotoEditorColor gray1Color = new PhotoEditorColor(ContextCompat.getColor(this, R.color.gray1_color_picker), false);
        PhotoEditorColor gray2Color = new PhotoEditorColor(ContextCompat.getColor(this, R.color.gray2_color_picker), false);
        PhotoEditorColor gray3Color = new PhotoEditorColor(ContextCompat.getColor(this, R.color.gray3_color_picker), false);
        PhotoEditorColor whiteColor = new PhotoEditorColor(Color.WHITE, false);
        PhotoEditorColor blueColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.blue_color_picker), false);
        PhotoEditorColor greenColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.green_color_picker), false);
        PhotoEditorColor redColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.red_color_picker), false);
        PhotoEditorColor yellowColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.yellow_color_picker), false);
        PhotoEditorColor orangeColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.orange_color_picker), false);
        PhotoEditorColor purpleColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.purple_color_picker), false);
        PhotoEditorColor skyColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.blue_sky_color_picker), false);
        PhotoEditorColor browneColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.brown_color_picker), false);
        PhotoEditorColor purpleLightColor = new PhotoEditorColor(ContextCompat.getColor(this, R.color.purple_light_color_picker), false);

        colorList.add(blackColor);

        colorList.add(gray1Color);
        colorList.add(gray2Color);
        colorList.add(gray3Color);

        colorList.add(whiteColor);
        colorList.add(blueColor);
        colorList.add(greenColor);
        colorList.add(redColor);
        colorList.add(yellowColor);
        colorList.add(orangeColor);
        colorList.add(purpleColor);
        colorList.add(skyColor);
        colorList.add(browneColor);
        colorList.add(purpleLightColor);

    }

    /**
     * Builds the editor over photoView with pinch-to-scale text and clears any added views. The
     * image is shown only when IMAGE, CID and ALBUM_ID are all present; COMMITMENT_NAME is read
     * but not required. Otherwise a snackbar is shown and the canvas stays empty.
     */
    private void initPhotoEditor(Intent intent) {
        mPhotoEditor = new PhotoEditor.Builder(this, photoView)
                .setPinchTextScalable(true)
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);
        mPhotoEditor.clearAllViews();
        if (intent.getExtras().containsKey("IMAGE")
                && intent.getExtras().containsKey("CID")
                && intent.getExtras().containsKey("ALBUM_ID")) {
            cid = intent.getStringExtra("CID");
            albumId = intent.getStringExtra("ALBUM_ID");
            commitmentName = intent.getStringExtra("COMMITMENT_NAME");
            // The IMAGE extra is a URI string that is parsed and loaded straight into the editor's
            // source image view.
            Uri uri = Uri.parse(intent.getStringExtra("IMAGE"));
            photoView.getSource().setImageURI(uri);
        } else {
            showSnackbar("Something Went Wrong");
        }
    }

    /**
     * Registers this activity with the shared PermissionManager for the camera and media set;
     * onPermissionChanged has no body, so results have no effect in this class.
     */
    public void registerPermissionChangedListener() {
        Log.d(TAG, "method registerPermissionChangedListener ");
        PermissionManager.getInstance().addPermissionListener(this, permissionsCamera);
    }

    /**
     * Leaves the tool bar for the tool in editMode, so editMode must be set before the call. The
     * tool buttons stay disabled until showTools turns them on again.
     */
    private void hideTools() {

        textBtn.setEnabled(false);
        brushBtn.setEnabled(false);
        stickersBtn.setEnabled(false);

        Animation bottomOut = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        Animation topOut = AnimationUtils.loadAnimation(this, R.anim.top_up);

        topOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // editMode is read when the animation ends, not when it starts, so brush or text
                // setup runs only after the top bar has slid away.
                if (editMode == EditMode.BRUSH) {
                    doneToolsContainer.setVisibility(View.VISIBLE);
                    handleBrushSelected();
                } else if (editMode == EditMode.TEXT) {
                    doneToolsContainer.setVisibility(View.VISIBLE);
                    handleTextSelected();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Stickers skip the wait: the done bar is hidden and the dialog opens at once, because
        // that mode has no palette or done button.
        if (editMode == EditMode.STICKERS) {
            doneToolsContainer.setVisibility(View.GONE);
            handleStickersSelected();
        }
        // Each bar is set GONE right after its slide-out animation starts, so it stays hidden once
        // the animation finishes.
        bottomToolsContainer.startAnimation(bottomOut);
        bottomToolsContainer.setVisibility(View.GONE);
        topToolsContainer.startAnimation(topOut);
        topToolsContainer.setVisibility(View.GONE);

    }

    /**
     * Returns from any tool to the main bars. It hides the keyboard, restores the transparent
     * background, turns the tool buttons back on, stops brush drawing, hides the text field and
     * palette, and slides the bars back in. editMode is reset last because the branches above
     * depend on the old mode.
     */
    private void showTools() {

        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(addTextEditText.getWindowToken(), 0);
            isNativeKeyboardVisible = false;
        }

        rootToolsContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

        textBtn.setEnabled(true);
        brushBtn.setEnabled(true);
        stickersBtn.setEnabled(true);

        if (editMode == EditMode.BRUSH) {
            mPhotoEditor.setBrushDrawingMode(false);
            bottomColorsContainer.setVisibility(View.GONE);
        } else if (editMode == EditMode.TEXT) {
            addTextEditText.setVisibility(View.GONE);
            bottomColorsContainer.setVisibility(View.GONE);
        }
        doneToolsContainer.setVisibility(View.GONE);
        Animation bottomIn = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        Animation topIn = AnimationUtils.loadAnimation(this, R.anim.top_down);

        bottomToolsContainer.startAnimation(bottomIn);
        bottomToolsContainer.setVisibility(View.VISIBLE);
        topToolsContainer.startAnimation(topIn);
        topToolsContainer.setVisibility(View.VISIBLE);
        // Moves the top bar to the end of its parent's drawing order so it draws above its sibling
        // views.
        topToolsContainer.bringToFront();
        editMode = EditMode.NONE;
    }

    /**
     * Sets up a brush session. Palette index 0 is black, matching the setBrushColor call. Both
     * counters go to zero, so undo and redo start disabled in every session whatever strokes came
     * before.
     */
    private void handleBrushSelected() {
        photoEditorColorAdapter.setSelectedColor(0);
        Animation rightIn = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        mPhotoEditor.setBrushColor(Color.BLACK);
        undoRedoContainer.setVisibility(View.VISIBLE);

        numberOfRemvoedBrushViews = 0;
        numberOfaddedBrushViews = 0;

        undoBtn.setAlpha(0.5f);
        undoBtn.setEnabled(false);
        redoBtn.setAlpha(0.5f);
        redoBtn.setEnabled(false);

        // Moves the palette to the bottom edge, in case text mode left it centered.
        RelativeLayout.LayoutParams layoutParamBottomColors = (RelativeLayout.LayoutParams) bottomColorsContainer.getLayoutParams();
        layoutParamBottomColors.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamBottomColors.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomColorsContainer.setLayoutParams(layoutParamBottomColors);
        bottomColorsContainer.invalidate();

        bottomColorsContainer.setBackground(getResources().getDrawable(R.drawable.photo_editor_black_gradient_bottom));
        bottomColorsContainer.startAnimation(rightIn);
        bottomColorsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up text entry. Palette index 4 is white, matching the white text color set below. The
     * palette is centered and has no background, and the whole tool area gets a tinted backdrop.
     */
    private void handleTextSelected() {
        photoEditorColorAdapter.setSelectedColor(4);
        undoRedoContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParamBottomColors = (RelativeLayout.LayoutParams) bottomColorsContainer.getLayoutParams();
        layoutParamBottomColors.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamBottomColors.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomColorsContainer.setLayoutParams(layoutParamBottomColors);
        bottomColorsContainer.invalidate();
        bottomColorsContainer.setBackground(null);
        rootToolsContainer.setBackgroundColor(getResources().getColor(R.color.background_transparent));
        addTextEditText.setVisibility(View.VISIBLE);
        addTextEditText.setTextColor(Color.WHITE);
        bottomColorsContainer.setVisibility(View.VISIBLE);
        // Clearing focus before requesting it makes sure a focus change happens, so the focus
        // listener runs and places the field above the palette even if it already had focus.
        addTextEditText.clearFocus();
        addTextEditText.requestFocus();
        // The manager is fetched here and kept for showTools and onBackPressed, which hide the
        // keyboard through it.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(addTextEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The dialog reports back through onEmojiClick, onStickersClick or onDismiss, and each of
     * these returns to the main tools.
     */
    private void handleStickersSelected() {
        undoRedoContainer.setVisibility(View.GONE);
        stickersEmojiDialogFragment.show(getSupportFragmentManager(), stickersEmojiDialogFragment.getTag());
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

    /**
     * Only brush strokes are counted; text, emoji and images do not change undo or redo. Example:
     * two strokes give added=2, removed=0. One undo gives added=1, removed=1 with redo enabled. A
     * new stroke then gives added=2, removed=0 and turns redo off again.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        if (viewType == ViewType.BRUSH_DRAWING) {
            numberOfaddedBrushViews++;
            // The guard keeps the redo count from going negative when strokes are added with
            // nothing left to redo.
            if (numberOfRemvoedBrushViews > 0) {
                numberOfRemvoedBrushViews--;
            }
            if (numberOfRemvoedBrushViews == 0) {
                redoBtn.setAlpha(0.5f);
                redoBtn.setEnabled(false);
            } else {
                redoBtn.setAlpha(1f);
                redoBtn.setEnabled(true);
            }
            undoBtn.setAlpha(1f);
            undoBtn.setEnabled(true);
        }
    }

    /**
     * The mirror of onAddViewListener: each removed brush view moves one count from undo to redo.
     * Undo is turned off when the added count reaches zero, and redo is always turned on.
     */
    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        if (viewType == ViewType.BRUSH_DRAWING) {
            // The guard keeps the count from going negative if a stroke drawn before this
            // session's reset is removed.
            if (numberOfaddedBrushViews > 0) {
                numberOfaddedBrushViews--;
            }
            numberOfRemvoedBrushViews++;

            if (numberOfaddedBrushViews == 0) {
                undoBtn.setAlpha(0.5f);
                undoBtn.setEnabled(false);
            } else {
                undoBtn.setAlpha(1f);
                undoBtn.setEnabled(true);
            }
            redoBtn.setAlpha(1f);
            redoBtn.setEnabled(true);
        }
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {

    }

    /**
     * In text mode with the keyboard up, the first back press only hides the keyboard and a second
     * one returns to the tools. Brush and sticker modes return to the tools at once. With no tool
     * active, the user is asked before leaving.
     */
    @Override
    public void onBackPressed() {
        if (editMode == EditMode.TEXT) {
            if (!isNativeKeyboardVisible) {
                showTools();
            } else {
                mInputMethodManager.hideSoftInputFromWindow(addTextEditText.getWindowToken(), 0);
            }
        } else if (editMode == EditMode.BRUSH) {
            showTools();
        } else if (editMode == EditMode.STICKERS) {
            showTools();
        } else {
            showPopupWarningExit();
        }
    }

    /**
     * Dispatches every tool-bar button by comparing view ids.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == backBtn.getId()) {
            onBackPressed();
        } else if (view.getId() == stickersBtn.getId()) {
            editMode = EditMode.STICKERS;
            hideTools();
        } else if (view.getId() == brushBtn.getId()) {
            editMode = EditMode.BRUSH;
            hideTools();
            // Drawing is turned on right away, while the palette and undo/redo bar appear only
            // after hideTools' animation ends.
            mPhotoEditor.setBrushDrawingMode(true);
        } else if (view.getId() == textBtn.getId()) {
            editMode = EditMode.TEXT;
            hideTools();
        } else if (view.getId() == saveBtn.getId()) {
            saveImage();
        } else if (view.getId() == clearLayersBtn.getId()) {
            // Removes every added view: strokes, text, emoji and images.
            mPhotoEditor.clearAllViews();
        } else if (view.getId() == sendBtn.getId()) {
            // The first send creates a post, then uploads and shares. Once shareUrl is set, later
            // sends reuse that post's URL and saved file and open the chooser directly.
            if (shareUrl.isEmpty()) {
                sendPost();
            } else {
                share();
            }
        } else if (view.getId() == doneToolsBtn.getId()) {
            // Text is added only if the field is not empty, in the palette's selected color. The
            // field is cleared and its color set to palette index 0 before the tools come back.
            if (editMode == EditMode.TEXT) {
                if (!addTextEditText.getText().toString().isEmpty()){
                    mPhotoEditor.addText(addTextEditText.getText().toString(),
                            colorList.get(photoEditorColorAdapter.getSelectedColor()).getColor());
                    addTextEditText.setText("");
                    addTextEditText.setTextColor(colorList.get(0).getColor());
                }
            }
            showTools();
        } else if (view.getId() == undoBtn.getId()) {
            mPhotoEditor.undo();
        } else if (view.getId() == redoBtn.getId()) {
            mPhotoEditor.redo();
        }
    }

    /**
     * One palette entry: a color int plus a mutable selected flag that the adapter reads on each
     * bind.
     */
    public class PhotoEditorColor {

        public int color;
        public boolean selected;

        public PhotoEditorColor(int color, boolean selected) {
            this.color = color;
            this.selected = selected;
        }

        public int getColor() {
            return color;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }


    /**
     * Palette adapter that keeps a single selected index. canSelect blocks further taps while a
     * 200 ms selection animation is running.
     */
    public class PhotoEditorColorAdapter extends RecyclerView.Adapter<PhotoEditorColorAdapter.PhotoEditorColorViewHolder> {

        private List<PhotoEditorColor> colorsList;
        Context context;

        /**
         * Index into the list, not a color value; it starts at 0 to match black's initial selected
         * flag.
         */
        private int selectedColor = 0;
        private boolean canSelect = true;

        public PhotoEditorColorAdapter(List<PhotoEditorColor> colorsList, Context context) {
            this.colorsList = colorsList;
            this.context = context;
        }

        /**
         * Moves the selection flag from the old index to the new one and rebinds every item so
         * their scales update. The index must lie within the list, 0 to 13 with the current
         * palette.
         */
        public void setSelectedColor(int selectedColor) {
            colorList.get(this.selectedColor).setSelected(false);
            colorList.get(selectedColor).setSelected(true);
            this.selectedColor = selectedColor;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return colorsList.size();
        }

        @NonNull
        @Override
        public PhotoEditorColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_color_photo_editor, parent, false);
            return new PhotoEditorColorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoEditorColorViewHolder holder, final int position) {

            // SRC_IN tints the swatch shape with the entry's color while keeping the shape's own
            // alpha.
            holder.imageView.setColorFilter(colorsList.get(position).getColor(), PorterDuff.Mode.SRC_IN);
            // Recycled holders can keep the scale of an earlier item, so binding fixes it without
            // animation. Selected items become 1.55x and others go back to 1.0x, and nothing
            // changes when the scale already matches.
            if (colorsList.get(position).isSelected()) {
                if (holder.imageView.getScaleX() == 1.0f) {
                    scaleImage(holder.imageView, 1.0f, 1.55f, false, 0, null);
                }
            } else {
                if (holder.imageView.getScaleX() != 1.0f) {
                    scaleImage(holder.imageView, 1.55f, 1.0f, false, 0, null);
                }
            }


            // A tap on the selected swatch or during another swatch's animation does nothing. The
            // new color reaches the brush or the text at once, but the selection flag moves only
            // when the grow animation ends.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!colorsList.get(position).isSelected()) {
                        if (canSelect) {
                            canSelect = false;
                            scaleImage(holder.imageView, 1.0f, 1.55f, true, 200, new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The old flag is cleared by index, and the full rebind then
                                    // shrinks the old swatch back to 1.0x through the bind logic
                                    // above.
                                    colorList.get(selectedColor).setSelected(false);
                                    colorsList.get(position).setSelected(true);
                                    selectedColor = position;
                                    notifyDataSetChanged();
                                    canSelect = true;
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            // In sticker or NONE mode a tap only changes the selection, since no
                            // tool takes the color.
                            if (editMode == EditMode.BRUSH) {
                                mPhotoEditor.setBrushColor(colorsList.get(position).getColor());
                            } else if (editMode == EditMode.TEXT) {
                                addTextEditText.setTextColor(colorsList.get(position).getColor());
                            }
                        }
                    }
                }
            });

        }

        /**
         * The animated path drives both scale axes from start to to on every frame and sends the
         * optional listener the animator's events. The other path jumps straight to the final
         * scale and ignores the duration and listener.
         */
        private void scaleImage(ImageView view, float start, float to, boolean animate, int animationDuration, Animator.AnimatorListener listener) {
            if (animate) {
                ValueAnimator anim = ValueAnimator.ofFloat(start, to);
                anim.setDuration(animationDuration);
                if (listener != null)
                    anim.addListener(listener);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        view.setScaleX((Float) valueAnimator.getAnimatedValue());
                        view.setScaleY((Float) valueAnimator.getAnimatedValue());
                        view.requestLayout();
                        view.invalidate();
                    }
                });
                anim.start();
            } else {
                view.setScaleX(to);
                view.setScaleY(to);
                view.requestLayout();
                view.invalidate();
            }
        }

        /**
         * Returns the index; callers look up the color int in colorList.
         */
        public int getSelectedColor() {
            return selectedColor;
        }

        public class PhotoEditorColorViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public PhotoEditorColorViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.color_item_circle);
            }
        }
    }

    @Override
    public void onPermissionChanged(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Renders the canvas with its added views kept on screen (clear views disabled) and
     * transparency enabled, then writes it with a media-scan broadcast. The loading dialog stays
     * up until the bitmap callback reports success or the IOException message.
     */
    private void saveImage() {
        showLoading("Saving...");
        SaveSettings saveSettings = new SaveSettings.Builder()
                .setClearViewsEnabled(false)
                .setTransparencyEnabled(true)
                .build();
        mPhotoEditor.saveAsBitmap(saveSettings, new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                try {
                    saveImageBitmap(saveBitmap, true);
                    hideLoading();
                    showSnackbar("Image Saved Successfully");
                } catch (IOException e) {
                    e.printStackTrace();
                    hideLoading();
                    showSnackbar(e.getMessage());
                }
            }
        });
    }

    /**
     * Starts the post, upload and share chain. Without a network connection nothing happens: no
     * dialog and no message. The reply comes to onDataJsonTaskComplete with LABEL_CREATE_POST.
     */
    public void sendPost() {
        Log.d(TAG, "method sendPost");
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            showLoading("Sharing ...");
            Log.d(TAG, "method sendPost : cid = " + cid);
            // The parameters are built from an empty first value, the commitment id and "0".
            ArrayList<NameValuePair> params = RequestHelper.createCommitmentJournalParams("", cid, "0");
            Tools.showInformationRequest(TAG, "create post in commitment journal",
                    "https://www.pledgo.example/rest/v1/message/createCommitmentJournalPost", params);
            loadData(PhotoEditorActivity.this, AppConstants.LABEL_CREATE_POST,
                    "https://www.pledgo.example/rest/v1/message/createCommitmentJournalPost", params);
        }
    }

    /**
     * Checks connectivity a second time; when offline it only hides the loading dialog that
     * sendPost may have shown.
     */
    public void loadData(Context ctx, String label, String url, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(ctx)) {
            new DownLoadJsonTask(ctx, this, label, params).execute(url);
        } else {
            hideLoading();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 60 in memory, then writes all the bytes to a new
     * file in the external storage root named after the current time in milliseconds. When
     * broadCastFile is true, a media-scanner broadcast asks the system to index the file. Returns
     * the written file.
     */
    private File saveImageBitmap(Bitmap saveBitmap, boolean broadCastFile) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saveBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpeg");
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();
        if (broadCastFile) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(f));
            sendBroadcast(mediaScanIntent);
        }
        return f;
    }


    /**
     * Closing the sticker dialog without a choice also returns to the main tools.
     */
    @Override
    public void onDismiss() {
        showTools();
    }

    /**
     * Corrects the saved file's orientation through StickkUtils, then uploads the returned path to
     * the album with the new post's id as commentId. Completion arrives in
     * onUploadPhotoTaskComplete.
     */
    private void sendPhoto(String path, String commentId) {
        Log.d(TAG, "method sendPhoto ");
        String newFilesString = StickkUtils.adjustImageOrientation(path);
        UploadPhotoForServerTask uploadPhotoTask = new UploadPhotoForServerTask(this, this, newFilesString, albumId, commentId);
        uploadPhotoTask.execute("https://www.pledgo.example/userUpload/uploadImage");
    }

    /**
     * Adds the chosen emoji as a text view on the canvas and goes back to the main tools.
     */
    @Override
    public void onEmojiClick(String emojiUnicode) {
        mPhotoEditor.addEmoji(emojiUnicode);
        showTools();
    }

    /**
     * Adds the chosen sticker bitmap as an image view on the canvas and goes back to the main
     * tools.
     */
    @Override
    public void onStickersClick(Bitmap sticker) {
        mPhotoEditor.addImage(sticker);
        showTools();
    }

    /**
     * Success counts only when the reported label is LABEL_UPLOAD_PHOTO. The chooser then opens
     * after a 5000 ms delay posted on a Handler bound to the calling thread's looper. Any other
     * result falls through to onUploadPhotoTaskCancel, which only hides the loading dialog.
     */
    @Override
    public void onUploadPhotoTaskComplete(boolean isDataLoaded, String nameData, String jsonData, String message) {
        Log.d(TAG, "method onUploadPhotoTaskComplete: nameData=" + nameData);
        if (isDataLoaded && nameData.equals(AppConstants.LABEL_UPLOAD_PHOTO)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    share();
                }
            }, 5000);
        } else
            onUploadPhotoTaskCancel(jsonData, message);
    }

    public void share() {
        String twitter_msg = "I created a Commitment Contract on @pledgo to " + commitmentName + ". Come join me on my journey and help me pledgo to my Commitment! \uD83D\uDCAA";
        String sms_msg = "I created a Commitment Contract on Pledgo to " + commitmentName + ". Come join me on my journey and help me pledgo to my Commitment! \uD83D\uDCAA";
        String other_msg = "I created a Commitment Contract on Pledgo to " + commitmentName + ". Come join me on my journey and help me pledgo to my Commitment! \uD83D\uDCAA If you want to " +
                "keep tabs on my progress and offer me encouragement along the way, please join my Commitment as a Supporter";

        twitter_msg += "\n\n" + shareUrl;
        other_msg += "\n\n" + shareUrl;
        sms_msg += "\n\n" + shareUrl;
        String subject = "I commit to " + commitmentName;
        PackageManager pm = getPackageManager();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("*/*");

        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        // The authority string must match the FileProvider declared for this app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.meldevo.stickk.provider", imageFileToShare);
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            ComponentName name = new ComponentName(packageName, ri.activityInfo.name);
            intent.setComponent(name);
            // Apps matching this first group get the image, the long message and a subject line.
            if (packageName.contains("android.email") || packageName.contains("android.gm") || packageName.contains("com.whatsapp") || packageName.contains("com.yahoo") || packageName.contains("outlook")) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, other_msg);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            //For Messages
            else if (packageName.contains("mms") || packageName.contains("sms")) {
                intent.putExtra(Intent.EXTRA_TEXT, sms_msg);
                intent.setType("text/plain");
            }
            //For Facebook, LinkedIn and Twitter
            else if (packageName.contains("com.facebook.katana") || packageName.contains("com.linkedin.android") || packageName.contains("com.twitter.android")) {
                intent.putExtra(Intent.EXTRA_TEXT, twitter_msg);
                intent.setType("text/plain");
            } else if (packageName.contains("instagram")) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, other_msg);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            // LabeledIntent keeps each app's own label and icon so the chooser lists it as usual.
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }

        // The chooser wraps an empty ACTION_SEND; the prepared per-app intents are supplied
        // through EXTRA_INITIAL_INTENTS.
        Intent chooser = new Intent(Intent.ACTION_SEND);
        chooser = Intent.createChooser(chooser, "Share to");

        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));

        startActivity(chooser);
    }

    @Override
    public void onUploadPhotoTaskCancel(@Nullable String jsonData, @Nullable String message) {
        hideLoading();
    }

    /**
     * Acts only on a non-null reply carrying LABEL_CREATE_POST. On a case-insensitive "success"
     * status it reads the post id and share URL, renders the canvas, saves it without a media-scan
     * broadcast and uploads it. Any other status hides the loading dialog, and the chain stops
     * there.
     */
    @Override
    public void onDataJsonTaskComplete(String json, String dataType) {
        try {
            if (json != null && AppConstants.LABEL_CREATE_POST.equals(dataType)) {
                Log.d(TAG, "method onDataJsonTaskComplete : data response create post = " + json);
                JSONObject jObject = new JSONObject(json);
                String retour = jObject.getString("status");
                if ("success".equalsIgnoreCase(retour)) {
                    ResponseCreatePost responseCreatePost = StickkUtils.retrieveResponseCreatePost(json);
                    // Captured by the bitmap callback below and passed to the upload as its
                    // commentId.
                    String messageId = responseCreatePost.getData().getID();
                    // Setting shareUrl here means a later send press skips creating a post, even
                    // if the upload below fails; a failed save of the image clears it again.
                    shareUrl = responseCreatePost.getData().getShareUrl();
                    SaveSettings saveSettings = new SaveSettings.Builder()
                            .setClearViewsEnabled(false)
                            .setTransparencyEnabled(true)
                            .build();
                    mPhotoEditor.saveAsBitmap(saveSettings, new OnSaveBitmap() {
                        @Override
                        public void onBitmapReady(Bitmap saveBitmap) {
                            try {
                                File savedImageFile = saveImageBitmap(saveBitmap, false);
                                sendPhoto(savedImageFile.getAbsolutePath(), messageId);
                                // Assigned after the upload has started; share() runs only after
                                // the upload completes plus the delay, so the file is set by then.
                                imageFileToShare = savedImageFile;
                            } catch (IOException e) {
                                shareUrl = "";
                                e.printStackTrace();
                                hideLoading();
                                showSnackbar(e.getMessage());
                            }
                        }
                    });

                } else {
                    hideLoading();
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            hideLoading();
            e.printStackTrace();
            Tools.logUserException(e);
        }

    }

    /**
     * A failed or cancelled post request just hides the loading dialog.
     */
    @Override
    public void onDataJsonTaskCancel(@Nullable String jsonData, @Nullable String message) {
        hideLoading();
    }

    /**
     * Shows a Snackbar on the content view, or a Toast if that view is not found.
     */
    protected void showSnackbar(String msg){
        View mainView = findViewById(android.R.id.content);
        if (mainView != null) {
            Snackbar.make(mainView, msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call creates a new non-cancelable spinner and replaces the stored reference, so
     * hideLoading dismisses only the most recent one.
     */
    protected void showLoading(String msg) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Does nothing if no dialog has been shown yet.
     */
    protected void hideLoading() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /***
     * Method used to show popup dialog when exit editing photo
     */
    public void showPopupWarningExit() {
        // Only the positive (discard) button closes the editor; the negative and cancel callbacks
        // leave it open.
        Log.d(TAG, "method showPopupWarningExit");
        DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View view) {
                finish();
            }

            @Override
            public void onNegative(View view) {

            }

            @Override
            public void onCancel(View view) {

            }
        };
        AlertDialog myAlertDialog = DialogHelper.getGenDialog(this, App.getContext().getString(R.string.gen_are_you_sure),
                App.getContext().getString(R.string.message_warning_exit_photo_editor),
                null,
                App.getContext().getString(R.string.gen_discard),
                App.getContext().getString(R.string.gen_cancel),
                genDialogCallBack, null, false, true, true);
        // The helper may return null, so the dialog is shown only when one was built.
        if (myAlertDialog != null) {
            myAlertDialog.show();
        }
    }
}
