/*
 * Previews a recorded video file on a SurfaceView before upload. It plays the video with a
 * circular progress wheel, and the user can pause, resume, cancel, record again or submit.
 * onCreate reads cid and filename and builds the player in setMediaPlayer. The surface callbacks,
 * onPause and onResume share the mediaPlayer, currentPausePosition and progress fields: they
 * release the player when the surface goes away and rebuild it at the saved position. Submitting
 * checks network and the video's resolution, duration and size against stored limits, starts
 * App.submitVideo and returns RESULT_OK with the path, while starting over returns
 * RESULT_CODE_TRY_AGAIN. Permissions are checked on create and on each resume while no denial
 * dialog is pending.
 */
package com.meldevo.stickk.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.MediaHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IMediaCompressListener;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.ProgressWheel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class VideoPreviewActivity.
 *
 * @category Class
 */
public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener, IMediaCompressListener, SurfaceHolder.Callback {

    private static final String TAG = "VideoPreviewActivity";
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code go to the
     * superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Initialisation of layout object.
     */
    private ImageView btnStickkFlic, btnCancel, btnStartOver, btnPlay, btnSubmit;
    /**
     * Shows "elapsed / total" while playing and "time - pause" after a pause.
     */
    private RobotoTextView playStatus;
    /**
     * Path of the video to preview. When it is empty, setMediaPlayer only shows an error message
     * and no player is built.
     */
    private String filename;
    /**
     * Commitment id passed to App.submitVideo and kept across activity recreation.
     */
    private String cid;
    private ProgressWheel progressVideo, mediaPlayProgress;
    private RobotoTextView percentProgress;
    /**
     * Released and set to null in surfaceDestroyed, in onPause and when both data sources fail, so
     * every use checks for null first.
     */
    private MediaPlayer mediaPlayer;
    private RelativeLayout headerLayout, layoutProgress, actionLayout;
    private SurfaceView mPreview;
    private LinearLayout mPreviewContainer;
    private SurfaceHolder mSurfaceHolder;
    boolean hasActiveHolder;
    public static final int REQUEST_SEND_VIDEO = 127;
    AlertDialog permissionDialog;
    /**
     * Permissions are requested together: camera and READ_MEDIA_VIDEO from API 33 on, and camera
     * plus external storage read and write below that.
     */
    private final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO} : new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Animator driving the play wheel. Null means showMediaDuration creates a fresh one on its
     * next tick while the video plays.
     */
    ObjectAnimator progress;
    Runnable mediaTimeTask;
    /**
     * Created while the activity is constructed on the main thread, so mediaTimeTask runs on the
     * UI thread and may touch views.
     */
    Handler mediaTimeHandler = new Handler();
    /**
     * Set once onPrepared has run; surfaceCreated only seeks when this is true.
     */
    boolean videoPrepared = false;
    public static final int RESULT_CODE_TRY_AGAIN = 99;
    boolean triggerFailed = false;
    /**
     * True while mPreview is detached by onPause, so onResume adds it back exactly once.
     */
    boolean ismPreviewRemoved = false;
    /**
     * Playback position in ms to restore, or -1 for none. pauseVideo sets it, and onPrepared uses
     * it and resets it to -1.
     */
    int currentPausePosition = -1;

    /**
     * Method call on create.
     *
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        Tools.configureCrashReports(this);
        setContentView(R.layout.preview_video);
        // Permission requests started here are answered later in onRequestPermissionsResult; the
        // code below runs without waiting for them.
        checkCameraAndroidVersion();
        App.getPreferences();

        // On first launch the values come from the intent extras, which must be present or
        // getString fails on a null bundle. After recreation they come from the bundle written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            cid = bundle.getString(CommitmentConstants.CID);
            filename = bundle.getString("filename");
        } else if (savedInstanceState != null) {
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            filename = savedInstanceState.getString("filename");
        }
        // initialize must run before setListener, because the listeners are attached to the views
        // it looks up.
        initialize();
        setListener();
    }

    public void initialize() {
        Log.d(TAG, "method initialize");
        btnStickkFlic = findViewById(R.id.icon_stickk_flic_video);
        btnCancel = findViewById(R.id.icon_cancel_video);
        btnStartOver = findViewById(R.id.icon_start_over_video);
        btnPlay = findViewById(R.id.icon_play_video);
        // Play stays disabled and dimmed until onPrepared enables it, so the button cannot start a
        // player that is not prepared.
        btnPlay.setEnabled(false);
        btnPlay.setAlpha(0.5f);

        playStatus = findViewById(R.id.icon_play_status);
        btnSubmit = findViewById(R.id.icon_submit_video);
        layoutProgress = findViewById(R.id.conatiner_status_progress_video);
        headerLayout = findViewById(R.id.icon_stickk_flic_video_header);
        actionLayout = findViewById(R.id.action_area);
        progressVideo = findViewById(R.id.progressBar_video);
        mediaPlayProgress = findViewById(R.id.icon_play_video_progress);
        mediaPlayProgress.setText("");
        percentProgress = findViewById(R.id.txtPercentage_video);
        mPreview = findViewById(R.id.video_view);
        mPreviewContainer = findViewById(R.id.video_view_container);
        // The upload progress panel starts hidden; showProgressUpdate reveals it.
        hideProgressVideo();
        // Needs mPreview, found just above, and filename, set in onCreate before initialize.
        setMediaPlayer();
    }

    private void showProgressVideo() {
        Log.d(TAG, "method showProgressVideo");
        // Only a GONE or INVISIBLE panel is made visible; an already visible one is left as is.
        if (layoutProgress != null && layoutProgress.getVisibility() == View.GONE || layoutProgress != null && layoutProgress.getVisibility() == View.INVISIBLE) {
            layoutProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressVideo() {
        Log.d(TAG, "method hideProgressVideo");
        if (layoutProgress != null && layoutProgress.getVisibility() == View.VISIBLE) {
            layoutProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size changes are only logged; the view is sized from the video in onPrepared instead.
        Log.d(TAG, "method surfaceChanged: holder=" + holder);
        Log.d(TAG, "method surfaceChanged: mediaPlayer=" + mediaPlayer);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "method surfaceCreated: holder=" + holder);
        Log.d(TAG, "method surfaceCreated: mediaPlayer=" + mediaPlayer);
        // Binds the player to the newly created surface. If the video was already prepared, it
        // seeks to currentPausePosition, or passes -1 when none is saved, so a frame is drawn on
        // the new surface.
        if (holder != null && mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
                if (videoPrepared) {
                    mediaPlayer.seekTo(currentPausePosition < 0 ? -1 : currentPausePosition);
                }
            } catch (IllegalStateException e) {
                Log.d(TAG, "method surfaceCreated : error occurs with message =" + e.getMessage());
                Tools.logUserException(e);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "method surfaceDestroyed");
        // After this release, mediaPlayer is null and setMediaPlayer must build a new player,
        // which onResume does whenever mediaPlayer is null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Resizes mPreview to fit the video inside the view's current size while keeping the video's
     * aspect ratio; the side with the smaller scale ratio decides the fit.
     */
    public void handleAspectRatio() {
        Log.d(TAG, "method handleAspectRatio: condition=" + ((mPreview != null && mediaPlayer != null)));
        try {
            if (mPreview != null && mediaPlayer != null) {
                int surfaceWidth = mPreview.getWidth();
                int surfaceHeight = mPreview.getHeight();
                float mediaWidth = (float) mediaPlayer.getVideoWidth();
                float mediaHeight = (float) mediaPlayer.getVideoHeight();
                float mediaAspectRatio = mediaWidth / mediaHeight;

                // Example: a 1080x1920 view and a 640x480 video give widthRatio 1.6875 and
                // heightRatio 4.0, so the else branch sets 1080 x 810. A 1920x1080 view and a
                // 480x640 video give 4.0 and 1.6875, so the first branch sets 810 x 1080.
                float widthRatio = surfaceWidth / mediaWidth;
                float heightRatio = surfaceHeight / mediaHeight;
                ViewGroup.LayoutParams layoutParams = mPreview.getLayoutParams();
                if (widthRatio > heightRatio) {
                    layoutParams.width = (int) (surfaceHeight * mediaAspectRatio);
                    layoutParams.height = surfaceHeight;
                } else {
                    layoutParams.width = surfaceWidth;
                    layoutParams.height = (int) (surfaceWidth / mediaAspectRatio);
                }
                mPreview.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setMediaPlayer() {

        Log.d(TAG, "method setMediaPlayer: condition=" + (!TextUtils.isEmpty(filename) && mPreview != null) + ", currentPausePosition=" + currentPausePosition + ", filename=" + filename + ", mPreview=" + ((mPreview != null)));
        if (!TextUtils.isEmpty(filename) && mPreview != null) {
            // Value passed as the time argument of postAtTime below: 500 on KitKat, otherwise 0.
            long defaultDelay = Tools.isKitkat() ? 500 : 0;
            try {
                mediaPlayer = new MediaPlayer();
                mSurfaceHolder = mPreview.getHolder();
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                // With this callback registered, surfaceCreated attaches the player once the
                // surface exists.
                mSurfaceHolder.addCallback(this);
                triggerFailed = false;
                // The data source is set and prepared in a runnable posted to the main thread's
                // queue. It runs after setMediaPlayer returns, by which time the completion and
                // prepared listeners below are attached.
                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Tries the path directly first. If that throws, the file is opened
                            // and its descriptor is used; if that fails too, the player is dropped
                            // and the cannot-play dialog is shown.
                            mediaPlayer.setDataSource(filename);
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // Fall back to the file descriptor as data source
                                FileInputStream inputStream = new FileInputStream(filename);
                                mediaPlayer.setDataSource(inputStream.getFD());
                                mediaPlayer.prepare();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                triggerFailed = true;
                                // With mediaPlayer null, the next onResume calls setMediaPlayer
                                // again.
                                mediaPlayer = null;
                                showVideoCannotPlayDialog();
                            }
                        }
                    }
                }, defaultDelay);

                if (triggerFailed) {
                    throw new IOException();
                }

                // Cleared so the first tick with the new player builds a fresh wheel animator.
                progress = null;
                // When the video ends, the play button is locked during a 200 ms pause and then
                // playback loops from the start. Cancelling progress makes showMediaDuration build
                // a new wheel animation from the loop's start position on the next tick.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d(TAG, "method setMediaPlayer: onCompletion");
                        // disable play button
                        btnPlay.setClickable(false);
                        btnPlay.setAlpha(0.5f);

                        // Handler to delay video repeat with pause effect
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progress != null) {
                                    progress.cancel();
                                    progress = null;
                                }
                                if (mediaPlayer != null) {
                                    // Reset so the new wheel's start angle is taken from the real
                                    // player position after the loop.
                                    currentPausePosition = -1;
                                    mediaPlayer.start();
                                    mediaTimeHandler.post(mediaTimeTask);
                                }

                                // re-enable play button
                                btnPlay.setClickable(true);
                                btnPlay.setAlpha(1f);
                            }
                        }, 200);

                    }
                });
                // On prepare, play is enabled. A saved position means a rebuilt player after a
                // pause: it seeks there and shows a paused wheel without playing. With no saved
                // position, playback starts at once.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.d(TAG, "method setMediaPlayer: onPrepared: currentPausePosition=" + currentPausePosition);
                        btnPlay.setEnabled(true);
                        btnPlay.setAlpha(1f);
                        // Example: a saved 15000 ms in a 60000 ms video gives startCount 90 and
                        // durationLeft 45000. The wheel is created at that angle and paused, and
                        // the player is sought but not started, so pressing play resumes both.
                        if (currentPausePosition >= 0) {
                            mediaPlayer.seekTo(currentPausePosition);
                            float totalDuration = mediaPlayer.getDuration();
                            int positionToZoom = currentPausePosition >= 0 ? currentPausePosition : mediaPlayer.getCurrentPosition();
                            int startCount = (int) (((float) positionToZoom / totalDuration) * 360);
                            int durationLeft = mediaPlayer.getDuration() - positionToZoom;
                            Log.d(TAG, "method setMediaPlayer: onPrepared: getCurrentPosition=" + mediaPlayer.getCurrentPosition() + ", totalDuration=" + totalDuration + ", currentPausePosition=" + currentPausePosition + ", startCount=" + startCount + ", durationLeft=" + durationLeft + ", progress=" + progress);
                            progress = Tools.animateProgressWheel(mediaPlayProgress, startCount, 360, durationLeft, false);
                            progress.pause();
                            Log.d(TAG, "method setMediaPlayer: onPrepared: progress.pause: progress.getCurrentPlayTime=" + progress.getCurrentPlayTime());
                            currentPausePosition = -1;
                        } else {
                            // Fresh start: play immediately and start the 100 ms update timer.
                            currentPausePosition = -1;
                            mediaPlayer.start();
                            mediaTimeHandler.post(mediaTimeTask);
                        }
                        if (mediaPlayProgress.getVisibility() != View.VISIBLE) {
                            mediaPlayProgress.setVisibility(View.VISIBLE);
                        }
                        // Sizing runs here because the video's width and height are known once it
                        // is prepared.
                        handleAspectRatio();
                        videoPrepared = true;
                    }
                });

                // Timer task: while the video plays, it updates the text and wheel and reposts
                // itself every 100 ms. Once playback pauses, ends or the player is released, it
                // stops rescheduling, so each start point (togglePlayVideo, onPrepared, the
                // completion loop) posts it again.
                mediaTimeTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                showMediaDuration();
                                mediaTimeHandler.postDelayed(mediaTimeTask, 100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };


            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Drops the player and offers the cannot-play dialog, whose Close button finishes
                // the activity.
                e.printStackTrace();
                mediaPlayer = null;
                Log.d(TAG, "method setMediaPlayer: prepare maybe be fail!!!");
                showVideoCannotPlayDialog();
            }

        } else {
            // Without a file name or view only a message is shown, and mediaPlayer stays null, so
            // the next onResume tries setMediaPlayer again.
            Tools.showMessage(VideoPreviewActivity.this, false, App.getContext().getString(R.string.label_error_retrieve_video));
        }
    }

    /**
     * OK does nothing; Close runs the cancel button's path, finishing without a result.
     */
    private void showVideoCannotPlayDialog() {
        DialogHelper.GenDialogCallBack callback = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View v) {

            }

            @Override
            public void onNegative(View v) {
                onClick(btnCancel);
            }

            @Override
            public void onCancel(View v) {

            }
        };
        AlertDialog alertDialog = DialogHelper.getInstance().getGenDialog(VideoPreviewActivity.this, App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.label_error_video_cannot_play), null, App.getContext().getString(R.string.gen_ok), App.getContext().getString(R.string.gen_close), callback, null, false, false, true);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    private void togglePlayVideo() {
        Log.d(TAG, "method togglePlayVideo");
        // Starts playback when a player exists and is idle. Otherwise it calls pauseVideo, which
        // does nothing when there is no player.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            btnPlay.setImageResource(R.drawable.stickk_flic_pause);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse_out);
            animation.setDuration(100);
            btnPlay.startAnimation(animation);
            mediaPlayer.start();
            mediaTimeHandler.post(mediaTimeTask);
            // Resuming the paused animator keeps the wheel in step with the video; if there is no
            // animator, showMediaDuration creates one on its first tick.
            if (progress != null) {
                progress.resume();
            }
        } else {
            pauseVideo();
        }
    }

    private void pauseVideo() {
        Log.d(TAG, "method pauseVideo");
        try {
            // Only acts while the video is playing, so a second call in a row does nothing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                btnPlay.setImageResource(R.drawable.stickk_flic_play);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse_out);
                animation.setDuration(100);
                btnPlay.startAnimation(animation);
                mediaPlayer.pause();
                currentPausePosition = mediaPlayer.getCurrentPosition();
                if (progress != null) {
                    progress.pause();
                    Log.d(TAG, "method pauseVideo: progress.pause: progress.getCurrentPlayTime=" + progress.getCurrentPlayTime());
                    // The saved position is the larger of the player position and the animator's
                    // elapsed play time, both in ms. For example, a player at 14800 and an
                    // animator at 15100 save 15100.
                    if (progress.getCurrentPlayTime() > currentPausePosition) {
                        currentPausePosition = (int) progress.getCurrentPlayTime();
                    }
                }
                Log.d(TAG, "method pauseVideo: mediaPlayer.pause: currentPausePosition=" + currentPausePosition);
                playStatus.setText(MediaHelper.timeForPlayer(mediaPlayer.getCurrentPosition()) + " - " + App.getContext().getString(R.string.gen_pause));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called every 100 ms by mediaTimeTask. While playing, it writes "elapsed / total" and creates
     * the wheel animator if none exists, starting at the angle of the current position. While not
     * playing, it pauses any animator. Any exception is only logged.
     */
    public void showMediaDuration() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    playStatus.setText(MediaHelper.timeForPlayer(mediaPlayer.getCurrentPosition()) + " / " + MediaHelper.timeForPlayer(mediaPlayer.getDuration()));
                    if (progress == null) {
                        float totalDuration = mediaPlayer.getDuration();
                        int positionToZoom = currentPausePosition >= 0 ? currentPausePosition : mediaPlayer.getCurrentPosition();
                        // Example: position 30000 of 60000 ms gives startCount 180 and
                        // durationLeft 30000, so the wheel runs from half to full over the
                        // remaining 30 s.
                        int startCount = (int) (((float) positionToZoom / totalDuration) * 360);
                        int durationLeft = mediaPlayer.getDuration() - positionToZoom;
                        Log.d(TAG, "method showMediaDuration: getCurrentPosition=" + mediaPlayer.getCurrentPosition() + ", totalDuration=" + totalDuration + ", currentPausePosition=" + currentPausePosition + ", startCount=" + startCount + ", durationLeft=" + durationLeft + ", progress=" + progress);
                        progress = Tools.animateProgressWheel(mediaPlayProgress, startCount, 360, durationLeft, false);
                    }
                } else if (progress != null) {
                    progress.pause();
                    Log.d(TAG, "method showMediaDuration: progress.pause: progress.getCurrentPlayTime=" + progress.getCurrentPlayTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessageNoConnection() {
        // Only logs; no message is shown when submitVideo finds no connection.
        Log.d(TAG, "method showMessageNoConnectionDefault");
    }

    /**
     * Method to set listeners.
     */
    private void setListener() {
        Log.d(TAG, "method setListener");
        btnStickkFlic.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnStartOver.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Every registered view routes to onClick, which dispatches by view id.
        mPreviewContainer.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from started activities are only logged.
        Log.d(TAG, "method onActivityResult");
    }

    /**
     * Method call when the instance data is save.
     *
     * @param outState Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Writes the keys that onCreate and onRestoreInstanceState read back; null values are
        // skipped.
        if (filename != null) {
            outState.putString("filename", filename);
        }
        if (cid != null) {
            outState.putString(CommitmentConstants.CID, cid);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
        // Runs after onCreate, setting cid and filename again from the same saved bundle after the
        // player was already built.
        if (savedInstanceState != null) {
            Log.d(TAG, " saved Instance State ");
            filename = savedInstanceState.getString("filename");
            cid = savedInstanceState.getString(CommitmentConstants.CID);
        }
    }

    /**
     * Method to check android version in order to allow camera permission
     */
    @SuppressLint("NewApi")
    private void checkCameraAndroidVersion() {
        Log.d(TAG, "method checkCameraAndroidVersion ");

        String askPermission = null;
        // Finds the first permission that PermissionUtil says must be asked. Below API 23 the loop
        // runs over an empty array, so nothing is requested.
        for (String permission : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null ? permissions : new String[0]) {
            Log.d(TAG, "method checkStickFlickPermission: permission=" + permission);
            if (PermissionUtil.shouldAskPermission(this, permission)) {
                askPermission = permission;
                break;
            }
        }
        Log.d(TAG, "method checkStickFlickPermission: askPermission=" + askPermission);
        if (!TextUtils.isEmpty(askPermission)) {
            // PermissionUtil chooses the callback. The ask and previously-denied cases request the
            // whole permissions array at once. The disabled case shows a dialog whose Settings
            // button opens this app's system settings page after 500 ms and whose Close button
            // finishes the activity.
            PermissionUtil.checkPermission(this, askPermission, new PermissionUtil.PermissionAskListener() {
                @Override
                public void onPermissionAsk() {
                    Log.d(TAG, "method onPermissionAsk");
                    ActivityCompat.requestPermissions(VideoPreviewActivity.this, permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }

                @Override
                public void onPermissionPreviouslyDenied() {
                    Log.d(TAG, "method onPermissionPreviouslyDenied");
                    ActivityCompat.requestPermissions(VideoPreviewActivity.this, permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }

                @Override
                public void onPermissionDisabled() {
                    Log.d(TAG, "method onPermissionDisabled");
                    // Request for disabled permission
                    DialogHelper.GenDialogCallBack callback = new DialogHelper.GenDialogCallBack() {
                        public void onPositive(View v) {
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

                        public void onNegative(View v) {
                            onClick(btnCancel);
                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    };
                    AlertDialog alertDialog = DialogHelper.getGenDialog(VideoPreviewActivity.this, App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.message_info_stickkflick_disable_permissions), null, App.getContext().getString(R.string.gen_settings), App.getContext().getString(R.string.gen_close), callback, null, false, false, true);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }

                @Override
                protected void finalize() throws Throwable {
                    Log.d(TAG, "method onPermission finalize");
                    super.finalize();
                }

                @Override
                public void onPermissionGranted() {
                    Log.d(TAG, "method onPermissionGranted");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "method onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Results are scanned in order; the first denied one shows a dialog and returns,
                // so later entries are not checked. "Show again" reruns the check after 500 ms and
                // clears permissionDialog; Close finishes the activity.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {// Permission is Denied
                        Log.d(TAG, "method onRequestPermissionsResult : Permission is Denied");

                        // Show again ask permission dialog
                        DialogHelper.GenDialogCallBack callback = new DialogHelper.GenDialogCallBack() {
                            public void onPositive(View v) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkCameraAndroidVersion();
                                        permissionDialog = null;
                                    }
                                }, 500);
                            }

                            @Override
                            public void onNegative(View v) {
                                onClick(btnCancel);
                            }

                            @Override
                            public void onCancel(View v) {

                            }
                        };
                        // The dialog is built once and reused while the field is set, and onResume
                        // skips the permission check while it is set.
                        if (permissionDialog == null) {
                            permissionDialog = DialogHelper.getGenDialog(this, App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.message_info_stickkflick_preview_permissions), null, App.getContext().getString(R.string.gen_show_again), App.getContext().getString(R.string.gen_close), callback, null, false, false, true);
                        }
                        permissionDialog.show();
                        return;
                    }
                }
                // All permissions granted: nothing else to do.
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Method call when an item click.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        if (v.getId() == btnCancel.getId()) {
            onBackPressed();
        } else if (v.getId() == btnSubmit.getId()) {
            // Submit goes through compressVideo, which passes the file straight to submitVideo.
            compressVideo(filename);
        } else if (v.getId() == btnStartOver.getId()) {
            backAndTryAgain();
        } else if (v.getId() == btnPlay.getId()) {
            togglePlayVideo();
        } else if(v.getId() == mPreviewContainer.getId()){
            toggleOverlay();
        }
    }

    private boolean isOverlayHide = false;
    /**
     * Flips isOverlayHide and plays slide animations on the header and action area. The flag
     * starts false, so the first tap plays slide_top_out on the header and slide_bottom_in on the
     * action area; only animations run, visibility is not changed here.
     */
    private void toggleOverlay(){
        isOverlayHide = !isOverlayHide;
        Log.d(TAG, "method toggleOverlay: isOverlayHide=" + isOverlayHide);
        if(isOverlayHide){
            headerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_out));
            actionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in));
        }else{
            headerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_in));
            actionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out));
        }
    }

    /**
     * Logs the path and its size, then submits the same path unchanged; no compression happens on
     * this path.
     */
    private void compressVideo(String filePath) {
        Log.d(TAG, "method compressVideo");
        String sizeFile = Tools.getSizeFile(filePath);
        Log.d(TAG, "method compressVideo : " + String.format(Locale.US, "%s\nName: %s\nSize: %s", "compressed file path", filePath, sizeFile));
        submitVideo(filePath);
    }

    @Override
    public void onMediaCompressSuccess(String path) {
        Log.d(TAG, "method onMediaCompressSuccess");
        submitVideo(path);
    }

    @Override
    public void onMediaCompressFail() {
        Log.d(TAG, "method onMediaCompressFail");
        submitVideo(filename);
    }

    @Override
    public void onMediaCompressCancel() {
        Log.d(TAG, "method onMediaCompressCancel");
        submitVideo(filename);
    }

    private boolean isVideoAccepted(String filePath) {
        // Stays false unless every check passes; an empty path returns false without showing any
        // dialog.
        boolean isVideoAccepted = false;
        try {
            if (!TextUtils.isEmpty(filePath)) {

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                // Missing metadata makes the parse calls throw, which lands in the catch that
                // shows the corrupt-video dialog and returns false.
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // Duration is truncated to whole seconds, so 61999 ms counts as 61 and passes the
                // default 61-second limit.
                long secondes = TimeUnit.MILLISECONDS.toSeconds(duration);

                File videoFile = new File(filePath);
                long size = videoFile.length();

                // load server configuration
                Preferences prefs = App.getPreferences();

                // Initialisation of duration limit
                int durationLimitStickkFlic = prefs.getMaxDurationStickkFlic() == 0 ? 61 : prefs.getMaxDurationStickkFlic();

                // Initialisation of size limit
                long sizeLimitStickkFlic = prefs.getMaxSizeBytesStickkFlic() == 0 ? 314572800L : (long) prefs.getMaxSizeBytesStickkFlic();

                // Initialisation of resolution limit
                int widthLimitStickkFlic = prefs.getMinWidthStickkFlic() == 0 ? 480 : prefs.getMinWidthStickkFlic();
                int heightLimitStickkFlic = prefs.getMinHeightStickkFlic() == 0 ? 360 : prefs.getMinHeightStickkFlic();

                // Check resolution of video
                if (width < widthLimitStickkFlic || height < heightLimitStickkFlic) {

                    DialogHelper.GenDialogCallBack callback = new DialogHelper.GenDialogCallBack() {
                        public void onPositive(View v) {
                            backAndTryAgain();
                        }

                        public void onNegative(View v) {

                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    };
                    AlertDialog alertDialog = DialogHelper.getInstance().getGenDialog(VideoPreviewActivity.this, App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.label_error_resolution_video), null, App.getContext().getString(R.string.gen_try_again), null, callback, null, false, false, true);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                } else if (secondes > durationLimitStickkFlic) { // Check duration
                    DialogHelper.GenDialogCallBack callback = new DialogHelper.GenDialogCallBack() {
                        public void onPositive(View v) {
                            backAndTryAgain();
                        }

                        public void onNegative(View v) {

                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    };
                    AlertDialog alertDialog = DialogHelper.getInstance().getGenDialog(VideoPreviewActivity.this, App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.label_error_limit_duration_video), null, App.getContext().getString(R.string.gen_try_again), null, callback, null, false, false, true);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                } else if (size > sizeLimitStickkFlic) { // Check if size is allowed
                    DialogHelper.GenDialogCallBack callback = new DialogHelper.GenDialogCallBack() {
                        public void onPositive(View v) {
                            backAndTryAgain();
                        }

                        public void onNegative(View v) {

                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    };
                    AlertDialog alertDialog = DialogHelper.getInstance().getGenDialog(VideoPreviewActivity.this, App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.label_error_size_video), null, App.getContext().getString(R.string.gen_try_again), null, callback, null, false, false, true);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                } else isVideoAccepted = true;

                Log.d(TAG, "method isVideoAccepted : " + "resolution =" + width + " x " + height);
                Log.d(TAG, "method isVideoAccepted : " + "duration in secondes =" + secondes);
                Log.d(TAG, "method isVideoAccepted : " + "size =" + size);
            }
        } catch (Exception e) {
            // Any exception, including unreadable or absent metadata, shows the corrupt-video
            // dialog and leaves the result false.
            e.printStackTrace();
            DialogHelper.GenDialogCallBack callback = new DialogHelper.GenDialogCallBack() {
                public void onPositive(View v) {
                    backAndTryAgain();
                }

                public void onNegative(View v) {

                }

                @Override
                public void onCancel(View v) {

                }
            };
            AlertDialog alertDialog = DialogHelper.getInstance().getGenDialog(VideoPreviewActivity.this, App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.label_error_video_corrupt), null, App.getContext().getString(R.string.gen_try_again), null, callback, null, false, false, true);
            if (alertDialog != null) {
                alertDialog.show();
            }
        }
        Log.d(TAG, "method isVideoAccepted : " + isVideoAccepted);
        return isVideoAccepted;
    }

    /**
     * An empty path shows an error. Without network, the progress panel is hidden and
     * showMessageNoConnection runs. Otherwise the file must pass isVideoAccepted; only then is the
     * upload started with cid and the path, and the activity finishes with RESULT_OK.
     */
    public void submitVideo(String filePath) {
        Log.d(TAG, "method submitVideo");
        if (TextUtils.isEmpty(filePath)) {
            hideProgressVideo();
            Tools.showMessage(VideoPreviewActivity.this, false, App.getContext().getString(R.string.label_error_retrieve_video));
        } else {
            if (ConnectivityHelper.haveNetworkConnection(VideoPreviewActivity.this)) {
                if (isVideoAccepted(filePath)) {
                    // The upload is started before backAndSubmit finishes this activity.
                    App.submitVideo(getApplicationContext(), cid, filePath);
                    backAndSubmit(filePath);
                }
            } else {
                hideProgressVideo();
                showMessageNoConnection();
            }
        }
    }

    /**
     * May be called from any thread, since the view updates are posted to the UI thread. The value
     * is passed to the wheel and shown as text, for example 42 becomes "42%".
     */
    public void showProgressUpdate(final Integer progress) {
        Log.d(TAG, "method showProgressUpdate");
        if (progressVideo != null && percentProgress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressVideo();
                    progressVideo.setRelativeProgress(progress);
                    percentProgress.setText(String.valueOf(progress) + "%");
                }
            });
        }
    }

    public void showResponseServer(String data) {
        Log.d(TAG, "method showResponseServer");
        // Empty data counts as a failed upload; otherwise it is parsed in displayResponse.
        // LoginActivity's static hideProgressBar runs in both cases.
        if (!TextUtils.isEmpty(data)) {
            LoginActivity.hideProgressBar();
            displayResponse(data);
        } else {
            Log.d(TAG, "method showResponseServer");
            LoginActivity.hideProgressBar();
            Tools.showMessage(VideoPreviewActivity.this, true, App.getContext().getString(R.string.video_sent_file_failed));
        }
    }

    private void displayResponse(String data) {
        Log.d(TAG, "method displayResponse : data = " + data);
        try {
            // Markup is stripped with Html.fromHtml before parsing, so a JSON body wrapped in HTML
            // or holding HTML entities still parses.
            JSONObject jsonResponse = new JSONObject(Html.fromHtml(data).toString());
            // Success with a missing or null statusText deletes the folder via StickkUtils after
            // 500 ms and then shows the confirmation that closes the screen. Fail with no
            // top-level video-blob shows data's video-blob text. Error with message and code shows
            // the message for code "1" and session expired otherwise. Anything else shows the
            // generic failure.
            if ("success".equalsIgnoreCase(jsonResponse.getString("status")) && jsonResponse.isNull("statusText")) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StickkUtils.deleteFolder();
                        showDialogConfirmationUploadVideo(App.getContext().getString(R.string.title_stickk_flic_popup_confirmation), App.getContext().getString(R.string.description_stickk_flic_popup_confirmation), true);
                    }
                }, 500);
            } else if ("fail".equalsIgnoreCase(jsonResponse.getString("status")) && jsonResponse.isNull("video-blob")) {
                String errorMessage = jsonResponse.getJSONObject("data").getString("video-blob");
                showDialogConfirmationUploadVideo(App.getContext().getString(R.string.app_name), Html.fromHtml(errorMessage).toString(), false);
            } else if ("error".equalsIgnoreCase(jsonResponse.getString("status")) && !jsonResponse.isNull("message") && !jsonResponse.isNull("code")) {
                String erreurMessage = jsonResponse.getString("message");
                String codeError = jsonResponse.getString("code");
                if ("1".equals(codeError)) {
                    showDialogConfirmationUploadVideo(App.getContext().getString(R.string.app_name), Html.fromHtml(erreurMessage).toString(), false);
                } else {
                    showDialogConfirmationUploadVideo(App.getContext().getString(R.string.app_name), App.getContext().getString(R.string.session_expired), false);
                }
            } else {
                showDialogConfirmationUploadVideo(App.getContext().getString(R.string.app_name), App.getContext().getString(R.string.video_sent_file_failed), false);
            }
        } catch (JSONException e) {
            Tools.showMessage(VideoPreviewActivity.this, true, App.getContext().getString(R.string.server_error_unavailable));
            e.printStackTrace();
            Tools.logUserException(e);
        } catch (NullPointerException e) {
            Tools.showMessage(VideoPreviewActivity.this, true, App.getContext().getString(R.string.server_error_unavailable));
            e.printStackTrace();
            Tools.logUserException(e);
        }

    }

    /**
     * Builds a dialog from popup_confirmation_stickk_flic. When isFinishUploadVideo is true, the
     * button shows the back label and also leaves the activity through onBackPressed; otherwise it
     * only dismisses.
     */
    private void showDialogConfirmationUploadVideo(String title, String message, final boolean isFinishUploadVideo) {
        Log.d(TAG, "method showDialogConfirmationUploadVideo");
        // Dialog header layout
        final AlertDialog.Builder builder = new AlertDialog.Builder(VideoPreviewActivity.this);
        LayoutInflater inflater = LayoutInflater.from(VideoPreviewActivity.this);
        View view = inflater.inflate(R.layout.popup_confirmation_stickk_flic, null);
        RobotoTextView txtTitle = (RobotoTextView) view.findViewById(R.id.txt_title_stickk_flic_popup_confirmation);
        RobotoTextView txtDescription = (RobotoTextView) view.findViewById(R.id.txt_description_stickk_flic_popup_confirmation);
        RobotoButton btnBack = (RobotoButton) view.findViewById(R.id.btn_back_stickk_flic_popup_confirmation);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        txtTitle.setText(title);
        txtDescription.setText(message);
        if (isFinishUploadVideo) {
            btnBack.setText(R.string.btn_back_stickk_flic_popup_confirmation);
        } else {
            btnBack.setText(R.string.btn_ok_stickk_flic_popup_confirmation);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isFinishUploadVideo) {
                    onBackPressed();
                }
            }
        });
        // display dialog layout
        dialog.setCanceledOnTouchOutside(true);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.show();
    }

    /**
     * Method call when a device return button is pressed.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        // Back finishes through cancel without setting a result, so the caller receives
        // RESULT_CANCELED.
        cancel();
    }

    /**
     * Method to cancel
     */
    private void cancel() {
        Log.d(TAG, "method close");
        finish();
        overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    /**
     * back Method.
     */
    private void backAndTryAgain() {
        Log.d(TAG, "method backAndTryAgain");
        // Result 99 with no data intent tells the caller to record again.
        setResult(RESULT_CODE_TRY_AGAIN);
        finish();
        overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    /**
     * back Method.
     */
    private void backAndSubmit(String filePath) {
        Log.d(TAG, "method back");
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // Returns the accepted path under the same "filename" key that onCreate reads.
        bundle.putString("filename", filePath);
        i.putExtras(bundle);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    /**
     * Method call when the screen is destroy.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        // Drops the references to the view, holder and player when the screen is destroyed.
        mPreview = null;
        mSurfaceHolder = null;
        mediaPlayer = null;
        System.gc();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "method onPause");
        // Pausing first stores currentPausePosition, so the player rebuilt in onResume seeks back
        // to it in onPrepared.
        pauseVideo();
        pauseVideo();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Detaching mPreview destroys its surface. onResume adds it back, which creates a new
        // surface for the new player's surfaceCreated.
        if (mPreview != null && mPreviewContainer != null) {
            try {
                mPreviewContainer.removeView(mPreview);
                ismPreviewRemoved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "method onResume: permissionDialog=" + permissionDialog);
        // ask for permissions if not accepted...
        if (permissionDialog == null) {
            checkCameraAndroidVersion();
        }
        Log.d(TAG, "method onResume: mSurfaceHolder=" + (mSurfaceHolder != null) + ", mediaPlayer=" + (mediaPlayer != null));
        // The view is added back only if onPause removed it, so a view that already has a parent
        // is not added twice.
        if (mPreview != null && mPreviewContainer != null && ismPreviewRemoved) {
            try {
                mPreviewContainer.addView(mPreview);
                ismPreviewRemoved = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh player is built on resume when none exists, because onPause and surfaceDestroyed
        // release the old one.
        if (mediaPlayer == null) {
            setMediaPlayer();
        }
        super.onResume();
    }
}
