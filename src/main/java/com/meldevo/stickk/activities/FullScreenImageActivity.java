/*
 * Shows the picture paths passed in by the launching Intent as a swipeable full-screen gallery,
 * with an "n of total" title, and lets the user share or delete the current picture depending on
 * who owns the wall post. Launch extras, or the saved Bundle after recreation, fill the picture
 * list, the starting index, the owner name and an optional four-int rectangle of the thumbnail on
 * screen. After that, initialize builds the JazzyViewPager with FullScreenImagePagerAdapter and
 * setlistener wires up clicks and page changes. Each deletion removes a path from listPictures and
 * records its index, and that list is returned to the caller as the "photoToDelete" extra when the
 * screen closes. Sharing first passes a storage permission check, then writes the current bitmap
 * as a PNG into the public Downloads folder and passes a FileProvider URI to
 * Tools.sendPhotoWithIntent.
 */
package com.meldevo.stickk.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.adapters.FullScreenImagePagerAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.viewpager.JazzyViewPager;
import com.meldevo.stickk.widgets.TouchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FullScreenImageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Log tag used by every Log.d call in this class.
     */
    private static String TAG = "PayoutsHistoryFragment";

    private JazzyViewPager pager;
    private ImageView iconBack;
    private TextView title;
    private ImageView iconShare, btnDelete;
    private RelativeLayout topAction, containerAction;
    private LinearLayout bottomAction;

    /**
     * Picture paths shown by the pager, handed to the adapter in initialize; deletePhoto removes
     * entries from it, and its size gives the total in the title.
     */
    private ArrayList<String> listPictures;
    /**
     * Indexes removed by deletePhoto, each recorded against the list as it was at that moment, so
     * later entries refer to a shrunken list: deleting index 1 twice from [a, b, c] records [1, 1]
     * and removes b, then c.
     */
    private ArrayList<Integer> listIndexPhotoDeleted;

    private boolean isIncomingGalleryPicture;
    /**
     * A value of 1000 shows both the delete and share buttons in initialize.
     */
    private int typeUserOfCommitment;
    /**
     * Compared with AppConstants.SHOW_FULL_PHOTO_PROFIL and with the logged-in user's screen name
     * to decide which action buttons are visible.
     */
    private String wallPostUsername;

    private FullScreenImagePagerAdapter mPagerAdapter;

    private String transitionName;

    //animation
    private ImageView imageViewDisplayed;

    /**
     * Root frame whose background receives the black ColorDrawable that the enter and exit
     * animations fade.
     */
    private FrameLayout root;

    /**
     * Thumbnail rectangle as [left, top, width, height] in screen pixels; when it is null the four
     * int fields stay 0.
     */
    private ArrayList<Integer> positionView;

    /**
     * Duration in milliseconds shared by the image and background animations; it is public static,
     * so changing it affects every instance.
     */
    public static int ANIM_DURATION = 1000;

    /**
     * Tag values stored on containerAction to record whether the top and bottom bars are showing;
     * callActionPhoto compares against them with equals to decide which way to toggle.
     */
    private final String HIDE = "0", SHOW = "1";

    //location and dimension view
    private int left, top, width, height;
    /**
     * elapsedRealtime of the last accepted delete or share tap. Both buttons share it, so a tap on
     * either one within 1000 ms of an accepted tap on the other is ignored too.
     */
    private long mLastClickTime = 0;
    /**
     * Request code that onRequestPermissionsResult matches before it shares.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Fixed when the object is built, from the running SDK level: API 33 and later request only
     * READ_MEDIA_IMAGES, and older levels request both external storage permissions.
     */
    private final String [] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                                            new String[] { Manifest.permission.READ_MEDIA_IMAGES} :
                                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Current index into listPictures. It starts from the "position" extra and the page callbacks
     * keep it in step with the pager; sharePhoto picks its picture with it and deletePhoto records
     * it.
     */
    private int picturesSelected = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        Log.d(TAG, "method oncreate");
        setContentView(R.layout.fullscreen_image_activity);
        // A fresh launch reads the Intent extras and starts an empty deleted list. After
        // recreation the same keys come from the Bundle written by onSaveInstanceState, so
        // deletions made so far survive a rotation or process death.
        if(savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            listPictures = extras.getStringArrayList("gallery");
            picturesSelected = extras.getInt("position");
            isIncomingGalleryPicture = extras.getBoolean("isIncomingPost");
            typeUserOfCommitment = extras.getInt("typeUserOfCommitment");
            wallPostUsername = extras.getString("wallPostUsername");
            listIndexPhotoDeleted = new ArrayList<>();
            transitionName = extras.getString("transitionName");
            positionView = extras.getIntegerArrayList("positionView");
        }else{
            listPictures = savedInstanceState.getStringArrayList("gallery");
            picturesSelected = savedInstanceState.getInt("position");
            isIncomingGalleryPicture = savedInstanceState.getBoolean("isIncomingPost");
            typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
            wallPostUsername = savedInstanceState.getString("wallPostUsername", "");
            listIndexPhotoDeleted = savedInstanceState.getIntegerArrayList("listIndexPhotoDeleted");
            transitionName = savedInstanceState.getString("transitionName");
            positionView = savedInstanceState.getIntegerArrayList("positionView");
        }
        // Order matters: the rectangle fields are filled first, and initialize must find the views
        // before setlistener attaches listeners to them, or those calls would hit null fields.
        getDimensionAndPositionImage();
        initialize();
        setlistener();

    }

    /**
     * Must run once after setContentView; every view field is null until it does, which is why
     * showAction and hideAction check for null.
     */
    public void initialize(){
        Log.d(TAG, "method initialize");
        root = findViewById(R.id.main_fullscreen);
        containerAction = findViewById(R.id.container_action_fullscreen);
        // The bars start visible, so the tag starts as SHOW to match them.
        containerAction.setTag(SHOW);
        topAction = findViewById(R.id.top_action_fullscreen);
        bottomAction = findViewById(R.id.bottom_action_fullscreen);
        iconBack = findViewById(R.id.icon_back_fullscreen);
        title = findViewById(R.id.title_fullscreen);
        iconShare = findViewById(R.id.icon_share_fullscreen);
        btnDelete = findViewById(R.id.icon_delete_fullscreen);
        pager = findViewById(R.id.pager);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        mPagerAdapter = new FullScreenImagePagerAdapter(this, pager, listPictures);
        pager.setAdapter(mPagerAdapter);
        // Called after setAdapter because the pager needs the adapter's count before it can jump
        // to a page.
        pager.setCurrentItem(picturesSelected);
        pager.setPageMargin(30);
        // The title is 1-based: starting index 2 out of 5 pictures shows "3 <label_of> 5".
        setTitleActionBar(picturesSelected+1);
        Log.d(TAG, "method initialize : current page index = " + picturesSelected);
        // Three cases. When the owner name matches the profile constant, ignoring case, only share
        // is shown. When the type is 1000 or the logged-in screen name equals the owner name, both
        // buttons are shown. Otherwise neither is shown.
        if(AppConstants.SHOW_FULL_PHOTO_PROFIL.equalsIgnoreCase(wallPostUsername)) {
            btnDelete.setVisibility(View.GONE);
            iconShare.setVisibility(View.VISIBLE);
        }else if(typeUserOfCommitment == 1000 || App.getPreferences().getScreenName().equals(wallPostUsername)){
            btnDelete.setVisibility(View.VISIBLE);
            iconShare.setVisibility(View.VISIBLE);
        }else{
            btnDelete.setVisibility(View.GONE);
            iconShare.setVisibility(View.GONE);
        }
    }

    /**
     * Copies positionView entries 0 to 3 into left, top, width and height in that order; does
     * nothing when the list is null and expects at least four entries otherwise.
     */
    private void getDimensionAndPositionImage() {
        if (positionView != null) {
            left = positionView.get(0);
            top = positionView.get(1);
            width = positionView.get(2);
            height = positionView.get(3);
            Log.d(TAG, "method getDimensionAndPositionImage : left =" + left);
            Log.d(TAG, "method getDimensionAndPositionImage : top =" + top);
            Log.d(TAG, "method getDimensionAndPositionImage : width =" + width);
            Log.d(TAG, "method getDimensionAndPositionImage : height =" + height);
        }
    }
    /**
     * Routes the back, share and delete taps to onClick and the pager's page events to the
     * OnPageChangeListener methods below.
     */
    private void setlistener(){
        Log.d(TAG, "method setlistener");
        iconBack.setOnClickListener(this);
        iconShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Writes the same keys that onCreate and onRestoreInstanceState read. The current page is
     * saved as "position", so the recreated pager reopens on it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("gallery", listPictures);
        outState.putInt("position", picturesSelected);
        outState.putBoolean("isIncomingPost", isIncomingGalleryPicture);
        outState.putInt("typeUserOfCommitment", typeUserOfCommitment);
        outState.putString("wallPostUsername", wallPostUsername);
        outState.putIntegerArrayList("listIndexPhotoDeleted", listIndexPhotoDeleted);
        outState.putString("transitionName", transitionName);
        outState.putIntegerArrayList("positionView", positionView);
    }

    /**
     * Runs after onStart and reloads the fields from the same Bundle onCreate already read, then
     * recomputes the thumbnail rectangle from the restored positionView.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState == null){
            return;
        }
        listPictures = savedInstanceState.getStringArrayList("gallery");
        picturesSelected = savedInstanceState.getInt("position");
        isIncomingGalleryPicture = savedInstanceState.getBoolean("isIncomingPost");
        typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
        wallPostUsername = savedInstanceState.getString("wallPostUsername");
        listIndexPhotoDeleted =  savedInstanceState.getIntegerArrayList("listIndexPhotoDeleted");
        transitionName =  savedInstanceState.getString("transitionName");
        positionView = savedInstanceState.getIntegerArrayList("positionView");
        getDimensionAndPositionImage();
    }

    /**
     * Makes both bars visible and records SHOW; does nothing before initialize has found the
     * views.
     */
    private void showAction(){
        Log.d(TAG, "method showAction");
        if(containerAction != null && topAction != null && bottomAction != null){
            containerAction.setTag(SHOW);
            topAction.setVisibility(View.VISIBLE);
            bottomAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, which keeps the bars' layout space so the views around them
     * do not shift; records HIDE for callActionPhoto.
     */
    private void hideAction(){
        Log.d(TAG, "method hideAction");
        if(containerAction != null && topAction != null && bottomAction != null){
            containerAction.setTag(HIDE);
            topAction.setVisibility(View.INVISIBLE);
            bottomAction.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    /**
     * Returns RESULT_OK with the deleted indexes under "photoToDelete".
     * supportFinishAfterTransition lets an active shared-element return transition play before the
     * activity finishes. The back icon and the deletion of the last picture both come through
     * here, so the caller always receives the list.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        Intent intent = new Intent(FullScreenImageActivity.this, CommitmentDetailActivity.class);
        intent.putIntegerArrayListExtra("photoToDelete", listIndexPhotoDeleted);
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    /**
     * Reverse of enterAnimation. With the pivot at the top-left, it scales the image to the
     * thumbnail's size ratio and moves it so its corner lands on (left, top), accelerating as it
     * goes, then runs endAction. Meanwhile the black background fades out. When no image view or
     * root is set, nothing runs, endAction included.
     */
    public void exitAnimation(final Runnable endAction) {
        Log.d(TAG, "method exitAnimation");
        if(imageViewDisplayed != null && root != null) {
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            int[] screenLocation = new int[2];
            imageViewDisplayed.getLocationOnScreen(screenLocation);
            imageViewDisplayed.setPivotX(0);
            imageViewDisplayed.setPivotY(0);
            // Example: a 1080-pixel-wide image returning to a 270-pixel thumbnail gives scaleX =
            // 270 / 1080 = 0.25.
            float scaleX = width / (float) imageViewDisplayed.getWidth();
            float scaleY = height / (float) imageViewDisplayed.getHeight();
            imageViewDisplayed.animate().setDuration(ANIM_DURATION).scaleX(scaleX).scaleY(scaleY)
                    .translationX(left - screenLocation[0]).translationY(top - screenLocation[1])
                    .setInterpolator(interpolator).withEndAction(endAction);

            // A fresh black drawable at full alpha; ofInt with a single value animates its alpha
            // from the current 255 down to 0.
            ColorDrawable colorBackground = new ColorDrawable(Color.BLACK);
            root.setBackground(colorBackground);
            ObjectAnimator backgroundAnim = ObjectAnimator.ofInt(colorBackground, "alpha", 0);
            backgroundAnim.setDuration(ANIM_DURATION);
            backgroundAnim.start();
        }
    }

    /**
     * Places the image at the thumbnail spot using the given offsets and scales, then animates it
     * back to its natural size and position over ANIM_DURATION with deceleration, while the
     * background fades from transparent to opaque black.
     */
    public void enterAnimation(int translationX, int translationY, float scaleX, float scaleY) {
        Log.d(TAG, "method enterAnimation");
        if(imageViewDisplayed != null && root != null){
            // With the pivot at (0, 0), scaling shrinks toward the top-left corner, so the
            // translation alone puts that corner on the thumbnail's corner.
            imageViewDisplayed.setPivotX(0);
            imageViewDisplayed.setPivotY(0);
            //set position imageView at origin
            imageViewDisplayed.setScaleX(scaleX);
            imageViewDisplayed.setScaleY(scaleY);
            imageViewDisplayed.setTranslationX(translationX);
            imageViewDisplayed.setTranslationY(translationY);

            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            imageViewDisplayed.animate()
                    .setDuration(ANIM_DURATION)
                    .scaleX(1)
                    .scaleY(1)
                    .translationX(0)
                    .translationY(0)
                    .setInterpolator(interpolator);

            ColorDrawable colorBackground = new ColorDrawable(Color.BLACK);
            root.setBackground(colorBackground);
            ObjectAnimator backgroundAnim = ObjectAnimator.ofInt(colorBackground, "alpha", 0, 255);
            backgroundAnim.setDuration(ANIM_DURATION);
            backgroundAnim.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    /**
     * Takes the pager child at index picturesSelected and returns if there is none. It waits for a
     * pre-draw pass so the image has a measured size and screen position before the start offsets
     * and scales are computed.
     */
    private void startAnimation(){
        View view = (View) pager.getChildAt(picturesSelected);
        if (view == null) return;

        imageViewDisplayed = (TouchImageView) view.findViewById(R.id.imgDisplay);
        imageViewDisplayed.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself first so the enter animation starts only once; returning
                        // true lets the current frame draw.
                        imageViewDisplayed.getViewTreeObserver().removeOnPreDrawListener(this);
                        // calculate translation
                        int[] screenLocation = new int[2];
                        imageViewDisplayed.getLocationOnScreen(screenLocation);
                        // Example: thumbnail left 40 with the image at screen x 0 gives
                        // translationX 40, so the image starts over the thumbnail.
                        int translationX = left - screenLocation[0];
                        int translationY = top - screenLocation[1];
                        //calculate scale
                        float scaleX = width / (float) imageViewDisplayed.getWidth();
                        float scaleY = height / (float) imageViewDisplayed.getHeight();
                        enterAnimation(translationX, translationY, scaleX, scaleY);
                        return true;
                    }
                });
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "method onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "method onStop");
    }

    /**
     * Fires repeatedly during a drag. Each call re-reads the pager's current item, refreshes the
     * title and shows the bars, so any swipe brings hidden controls back.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        picturesSelected = pager.getCurrentItem();
        setTitleActionBar(picturesSelected+1);
        Log.d(TAG, "method onPageScrolled : position = " + (picturesSelected+1));
        showAction();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Takes picturesSelected from the pager rather than the argument, and looks up the image using
     * position as a child index. When no child exists there, imageViewDisplayed keeps the previous
     * image.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "method onPageSelected : position = " + (position+1));
        picturesSelected = pager.getCurrentItem();
        View view = (View) pager.getChildAt(position);
        if(view !=null) {
            imageViewDisplayed = (TouchImageView) view.findViewById(R.id.imgDisplay);
        }
        setTitleActionBar(picturesSelected+1);
        showAction();
    }

    /**
     * Takes a 1-based position. It does nothing for a null or empty list, so after the last
     * deletion the title keeps its previous text.
     */
    public void setTitleActionBar(int position) {
        if(listPictures == null || listPictures.size() <= 0){
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(position).append(" ")
                .append(App.getContext().getString(R.string.label_of))
                .append(" ")
                .append(listPictures.size());
        title.setText(sb.toString());
        Log.d(TAG, "method setTitleActionBar : position = " + sb.toString());
    }

    /**
     * Below API 23 permissions are granted at install, so it shares at once. Otherwise
     * PermissionUtil reports the state through the listener: both the first ask and a previous
     * denial request the whole permissions array under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, a
     * disabled permission shows the explanation message, and a granted one shares.
     */
    @SuppressLint("InlinedApi")
    private void checkStoragePermission(){
        Log.d(TAG, "method checkStoragePermission ");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // API 33 and later check READ_MEDIA_IMAGES, which is also the only entry in
            // permissions on those levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionUtil.checkPermission(this, Manifest.permission.READ_MEDIA_IMAGES,
                        new PermissionUtil.PermissionAskListener() {

                            @Override
                            public void onPermissionAsk() {
                                ActivityCompat.requestPermissions(
                                        FullScreenImageActivity.this,
                                        permissions,
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                                );
                            }

                            @Override
                            public void onPermissionPreviouslyDenied() {
                                Log.d(TAG, "method onPermissionPreviouslyDenied");
                                ActivityCompat.requestPermissions(
                                        FullScreenImageActivity.this,
                                        permissions,
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                                );
                            }

                            @Override
                            public void onPermissionDisabled() {
                                PermissionUtil.showMessagePermissionsNeed(FullScreenImageActivity.this);
                            }

                            @Override
                            public void onPermissionGranted() {
                                Log.d(TAG, "method onPermissionGranted");
                                sharePhoto();
                            }

                        });
            }else{
                // Older levels check only READ_EXTERNAL_STORAGE, but the request asks for both
                // entries of permissions.
                PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        new PermissionUtil.PermissionAskListener() {

                    @Override
                    public void onPermissionAsk() {
                        ActivityCompat.requestPermissions(
                            FullScreenImageActivity.this,
                            permissions,
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                        );
                    }

                    @Override
                    public void onPermissionPreviouslyDenied() {
                        Log.d(TAG, "method onPermissionPreviouslyDenied");
                        ActivityCompat.requestPermissions(
                            FullScreenImageActivity.this,
                            permissions,
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                        );
                    }

                    @Override
                    public void onPermissionDisabled() {
                        PermissionUtil.showMessagePermissionsNeed(FullScreenImageActivity.this);
                    }

                    @Override
                    public void onPermissionGranted() {
                        Log.d(TAG, "method onPermissionGranted");
                        sharePhoto();
                    }

                });

            }
        }else{
            sharePhoto();
        }
    }

    /**
     * Shares only when every returned result is granted. The first denial shows the explanation
     * message and stops, and other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "method onRequestPermissionsResult");
        switch (requestCode) {
                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:{
                    Log.d(TAG, "method onRequestPermissionsResult : request permissions");
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            PermissionUtil.showMessagePermissionsNeed(FullScreenImageActivity.this);
                            Log.d(TAG, "method onRequestPermissionsResult : Permission is Denied");
                            return;
                        }
                    }
                    sharePhoto();
                    break;
                }
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Needs a current page view and a non-empty list. StickkUtils.retrieve loads the bitmap for
     * the path at picturesSelected, and a null bitmap means nothing happens. The image is written
     * to a fixed file name, so each share overwrites the previous one.
     */
    private void sharePhoto(){
        Log.d(TAG, "method sharePhoto");
        View view = getCurrentPage();
        if (view == null || listPictures.size() < 1) return;

        Bitmap bmp = StickkUtils.retrieve(listPictures.get(picturesSelected));
        if(bmp != null) {
            Log.d(TAG, "method sharePhoto : bmp not null");
            try {
                String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                File myDir = new File(root+"/stickk");
                myDir.mkdirs();
                String fname = "stickk_share_image.png";
                File file = new File (root, fname);
                // Removes the previous share image so createNewFile starts from an empty file.
                if (file.exists ()) file.delete ();

                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);

                // The PNG format is lossless, so the quality argument 100 does not change the
                // output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The authority is the package name plus ".provider" and must match a provider
                // declared in the manifest whose paths cover this file; otherwise getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                Log.d(TAG, "method sharePhoto : image uri =" + (uri != null ? uri.getPath() : ""));
                Tools.sendPhotoWithIntent(this, uri);

                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                // Failures are logged locally and through Tools.logUserException; the user sees no
                // message.
                Log.d(TAG, "method sharePhoto : message exception FileNotFoundException =" + e.getMessage());
                Tools.logUserException(e);
            } catch (IOException e) {
                Log.d(TAG, "method sharePhoto : message exception IOException =" + e.getMessage());
                Tools.logUserException(e);
            }
        }
    }

    /**
     * Toggles the bars by the tag on containerAction; a null container or any other tag value
     * leaves them unchanged.
     */
    private void callActionPhoto(){
        if(containerAction != null && SHOW.equals(containerAction.getTag())){
            hideAction();
        }else if(containerAction != null && HIDE.equals(containerAction.getTag())){
            showAction();
        }
    }
    /**
     * Dispatches by view id. Delete and share are debounced through the shared mLastClickTime:
     * after an accepted share at 5000 ms, a delete at 5600 is ignored and one at 6000 is accepted,
     * since 1000 is not less than 1000. Back goes through onBackPressed so the deleted indexes are
     * returned.
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");
        if(view.getId() == btnDelete.getId()){
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            showPopupConfirmDelete();
        }else if(view.getId() == containerAction.getId()){
            callActionPhoto();
        }else if(view.getId() == iconBack.getId()){
            onBackPressed();
        }else if(view.getId() == iconShare.getId()){
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            checkStoragePermission();
        }
    }

    /**
     * Deletes only when there is a network connection; otherwise it shows the network settings
     * message and changes nothing. picturesSelected is not changed here; the page-change callbacks
     * fired by the pager's setCurrentItem calls update it.
     */
    private void deletePhoto(){
        Log.d(TAG, "method deletePhoto ");
        if (ConnectivityHelper.haveNetworkConnection(FullScreenImageActivity.this)) {
            View view = getCurrentPage();
            if (view == null || listPictures.size() < 1) return;

            // The index is recorded before the removal, so it is the position in the list as it
            // stood at this moment.
            listIndexPhotoDeleted.add(picturesSelected);
            listPictures.remove(picturesSelected);
            // Removes the page from the adapter, which also moves the pager back one page.
            removeView(view);

            // Makes the pager refresh against the shortened list before the current page is looked
            // up again.
            mPagerAdapter.notifyDataSetChanged();
            view = getCurrentPage();
            if (view != null) {
                setCurrentPage(view);
            }
            Log.d(TAG, "method deletePhoto : current page index = " + picturesSelected);
            // After the last picture is removed the screen closes and returns the deleted indexes.
            if(listPictures.size() == 0){
                onBackPressed();
            }
        } else {
            StickkUtils.showMessageSettingNetwork(FullScreenImageActivity.this);
        }
    }
    // adds a view to the pager and moves to it
    public void addView(final View view) {
        // The adapter reports where it placed the view, and setCurrentItem with true scrolls there
        // with animation.
        int position = mPagerAdapter.addView(view);
        pager.setCurrentItem(position, true);
    }
    // removes a view from the pager and moves to the previous page
    public void removeView(View view) {
        // The adapter returns the removed view's index, and the pager steps back one page unless
        // that index was 0. Example: removing index 3 of 5 leaves a count of 4, and 3 <= 4 sends
        // the pager to 2. Removing index 0 stays on 0, which now holds the former second page.
        int index  = mPagerAdapter.removeView(pager, view);
        Log.d(TAG, "method removeView: index view = " + index);
        if(index <= mPagerAdapter.getCount() && index > 0) {
            index = index-1;
        }
        pager.setCurrentItem(index);
    }

    /**
     * Asks the adapter for the view at the pager's current item; share and delete check the result
     * for null.
     */
    public View getCurrentPage() {
        return mPagerAdapter.getView(pager.getCurrentItem());
    }

    /**
     * Maps the view back to its adapter position and scrolls there with animation.
     */
    public void setCurrentPage(View viewIn) {
        int position = mPagerAdapter.getItemPosition(viewIn);
        pager.setCurrentItem(position, true);
    }

    /**
     * show popup
     **/
    public void showPopupConfirmDelete() {
        // Only the positive button does anything. It posts deletePhoto 500 ms later on a Handler
        // for the current thread's looper, so the deletion runs after the dialog's click handling
        // returns.
        DialogHelper.GenDialogCallBack mAlertCallBack = new DialogHelper.GenDialogCallBack() {

            @Override
            public void onPositive(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deletePhoto();
                    }
                }, 500);
            }

            @Override
            public void onCancel(View view) {}

            @Override
            public void onNegative(View view) {}

        };
        // Builds a confirm dialog with the title, message and delete/cancel labels from resources;
        // it is shown only when the helper returns a dialog.
        AlertDialog mAlertDialog = DialogHelper.getGenDialog(
                FullScreenImageActivity.this,
                App.getContext().getString(R.string.gen_are_you_sure),
                App.getContext().getString(R.string.label_button_delete_this_image),
                null,
                App.getContext().getString(R.string.gen_delete),
                App.getContext().getString(R.string.gen_cancel),
                mAlertCallBack,
                null,
                false,
                true,
                true);

        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

}
