/*
 * Shows a file preview in a full-screen Dialog over a blurred snapshot of the calling screen: an
 * image loaded with Glide, a video in a VideoView, an audio file played by MediaPlayer with a seek
 * bar, or a document's details with an icon. Each preview method inflates its layout, stores the
 * dialog and content view in instance fields, starts a bounce-in through showDialog, applies the
 * one-click setting and shows the dialog, so one instance handles one open preview at a time. For
 * audio, playAudio starts the player and a polling thread that moves the seek bar, and dismissing
 * the dialog releases the player. The hide methods play a bounce-out and dismiss only when it
 * ends.
 */
package com.example.filepicker.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.R;
import com.example.filepicker.utilities.FilePreviewerUtils;
import com.example.filepicker.utilities.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FilePreviewer {

    static final String TAG = FilePreviewer.class.getSimpleName();

    /**
     * Shared by all instances and reloaded from resources on each previewDocument call.
     */
    public static List<String> extensionsList;

    /**
     * Dialog and content view of the latest preview; each preview call replaces them, and the hide
     * methods and listeners act on whatever they hold at that moment.
     */
    Dialog dialog = null;
    View dialogView;

    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    ImageView imageView;

    TextView titleTextView;
    TextView durationTextView;
    TextView progressTextView;

    VideoView videoView;
    /**
     * Set when playback completes or the dialog is dismissed; the seek-bar thread checks it every
     * 200 ms and stops polling.
     */
    private boolean isStopped = false;
    /**
     * Read while a preview is built, so setOneClickMode must be called before the preview method
     * for it to take effect.
     */
    private boolean isOneClickMode = false;


    public void previewImage(final Context context, ImageView parentImageView, String imagePath) {
        View parentView = parentImageView.getRootView();
        // The blur comes from the root view of the caller's window, so the whole current screen
        // appears blurred behind the dialog.
        final BitmapDrawable blurredDrawable = FilePreviewerUtils.getBlurredScreenDrawable(context, parentView);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(com.example.filepicker.R.layout.filepickerlib_view_image_previewer, null);


        imageView = dialogView.findViewById(R.id.previewer_image);
        imageView.setVisibility(View.VISIBLE);
        // Glide loads the file asynchronously, centre-crops it into the view and cross-fades it
        // in.
        Glide.with(context)
                .load(new File(imagePath))
                .apply(RequestOptions.centerCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

        dialog = new Dialog(context, R.style.FilePreviewerTheme);
        // The blurred snapshot replaces the theme's window background.
        dialog.getWindow().setBackgroundDrawable(blurredDrawable);
        dialog.setContentView(dialogView);
        // The bounce-in is set on the content view before show, so it plays once the dialog's
        // content is drawn.
        showDialog(context, dialogView);

        setupClickMode(imageView);

        dialog.show();
    }


    public void previewVideo(final Context context, ImageView parentImageView, String videoPath) {
        View parentView = parentImageView.getRootView();
        final BitmapDrawable blurredDrawable = FilePreviewerUtils.getBlurredScreenDrawable(context, parentView);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.filepickerlib_view_image_previewer, null);

        videoView = dialogView.findViewById(R.id.previewer_video);
        videoView.setVisibility(View.VISIBLE);
        Uri video = Uri.parse(videoPath);
        // Playback starts at once, before the dialog is shown; the path string is parsed as a Uri.
        videoView.setVideoURI(video);
        videoView.start();

        dialog = new Dialog(context, R.style.FilePreviewerTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(blurredDrawable);
        dialog.setContentView(dialogView);
        showDialog(context, dialogView);

        setupClickMode(videoView);

        dialog.show();
    }


    public void previewAudio(final Context context, final FilePickerConfig config, String fileFullPath, String name, String size, View parentView) throws IOException {
        final BitmapDrawable blurredDrawable = FilePreviewerUtils.getBlurredScreenDrawable(context, parentView.getRootView());
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.filepickerlib_popup_audio_previewer, null);

        progressTextView = dialogView.findViewById(R.id.progress);
        titleTextView = dialogView.findViewById(R.id.title);
        durationTextView = dialogView.findViewById(R.id.duration);
        seekBar = dialogView.findViewById(R.id.seek_bar);

        titleTextView.setText(name);
        Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.filepickerlib_custom_seekbar_thumb);
        // The seek-bar thumb is tinted with the themed primary colour; SRC_ATOP keeps the
        // drawable's shape and transparency.
        mDrawable.setColorFilter(Util.getThemedColor(context, R.attr.filepickerlib_colorPrimary), PorterDuff.Mode.SRC_ATOP);
        seekBar.setThumb(mDrawable);

        mediaPlayer = new MediaPlayer();
        // prepare() blocks until the file is ready; on failure the player is released and the
        // exception rethrown, so no dialog is created or shown.
        try {
            mediaPlayer.setDataSource(fileFullPath);
            mediaPlayer.prepare();
        } catch ( IOException e ) {
            mediaPlayer.release();
            mediaPlayer = null;
            throw e;
        }
        dialog = new Dialog(context, R.style.FilePreviewerTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(blurredDrawable);
        // Bottom gravity places the audio player at the bottom of the screen instead of the
        // centre.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(dialogView);

        showDialog(context, dialogView);
        setupClickMode(dialogView);

        // Dismissing the dialog stops playback and releases the player.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isStopped = true;
                if ( mediaPlayer != null ) {
                    if ( mediaPlayer.isPlaying() ) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });

        dialog.show();
        // Playback starts only after show, once the dismiss listener is in place to release the
        // player.
        playAudio(context, fileFullPath);
    }


    public void previewDocument(final Context context, final FilePickerConfig config,
                                String path, String name, String size, String createDate, String updateDate,
                                View parentView) throws IOException {
        // Loaded before the icon check below, which reads the list.
        extensionsList = Util.getExtensionsList(context);

        final BitmapDrawable blurredDrawable = FilePreviewerUtils.getBlurredScreenDrawable(context, parentView.getRootView());
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.filepickerlib_view_document_previewer, null);

        TextView nameTxt = dialogView.findViewById(R.id.name);
        TextView pathTxt = dialogView.findViewById(R.id.path);
        TextView dateCreationTxt = dialogView.findViewById(R.id.creation_date);
        TextView dateModifyTxt = dialogView.findViewById(R.id.modify_date);
        TextView sizeTxt = dialogView.findViewById(R.id.size);
        ImageView icon = dialogView.findViewById(R.id.icon);


        nameTxt.setText(name);
        pathTxt.setText(path);
        dateCreationTxt.setText(createDate);
        dateModifyTxt.setText(updateDate);
        sizeTxt.setText(size);


        // A listed extension goes to generateFileIconFromPath, which still falls back to the
        // default icon if no matching drawable exists, and clearColorFilter removes any colour
        // filter on the ImageView; an unlisted or missing extension gets the default icon
        // directly.
        if ( extensionsList.contains(Util.getFileExtension(path)) ) {

            Util.generateFileIconFromPath(context, path, icon, extensionsList);
            icon.clearColorFilter();
        } else {
            icon.setImageResource(com.example.filepicker.R.drawable.filepickerlib_file_default);
        }

        dialog = new Dialog(context, R.style.FilePreviewerTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(blurredDrawable);
        dialog.setContentView(dialogView);

        showDialog(context, dialogView);
        setupClickMode(dialogView);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dialog.show();
    }


    private void setupClickMode(final View view) {
        // Taps outside cancel the dialog only in one-click mode; otherwise the back key or a hide
        // method closes it.
        dialog.setCanceledOnTouchOutside(isOneClickMode);

        if ( isOneClickMode && view != null ) {
            // In previewAudio this runs before playAudio, so the player is prepared but not yet
            // playing here.
            if ( mediaPlayer != null && mediaPlayer.isPlaying() ) {
                mediaPlayer.stop();
            }

            if ( view instanceof VideoView ) {
                // The VideoView gets a touch listener that dismisses on any touch and consumes the
                // event; other views dismiss on click.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dialog.dismiss();
                        return true;
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        }
    }


    /**
     * Needs mediaPlayer set and prepared, as previewAudio leaves it.
     */
    public void playAudio(final Context context, String fileFullPath) throws IOException {
        // On completion the player is stopped and the bounce-out hides the dialog; its end
        // dismisses the dialog, which runs the dismiss listener that releases the player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                arg0.stop();
                isStopped = true;
                hideDialog(context, dialogView);
            }
        });

        // Cleared before start so the new seek-bar thread does not exit at once.
        isStopped = false;
        mediaPlayer.start();
        startSeekBarUpdates();
    }


    public void startSeekBarUpdates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The duration is read once; the loop ends when the player is nulled, the position
                // reaches that duration, isStopped is set or the thread is interrupted.
                int duration = mediaPlayer.getDuration();
                int currentPosition = 0;
                seekBar.setMax(duration);

                while ( mediaPlayer != null && currentPosition < duration ) {
                    try {
                        // isStopped is checked after the sleep, so a stop within the 200 ms window
                        // ends the loop before the player is read again.
                        Thread.sleep(200);
                        if ( isStopped ) break;
                        currentPosition = mediaPlayer.getCurrentPosition();
                    } catch ( InterruptedException e ) {
                        return;
                    }
                    // setProgress fires onProgressChanged with fromUser false, which refreshes the
                    // time labels without seeking.
                    seekBar.setProgress(currentPosition);
                }
            }
        }).start();


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seek, int progresValue, boolean fromUser) {
                if ( fromUser ) {
                    // Only drags by the user seek the player; bar values are milliseconds because
                    // the bar's max was set to the duration.
                    mediaPlayer.seekTo(progresValue);
                }
                // A Date built from milliseconds is formatted as mm:ss. 65,000 gives "01:05". The
                // formatter uses UTC, and durations of an hour or more wrap
                // around.
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                progressTextView.setText(format.format(new Date(progresValue)));
                // The total is re-read from the player on every change; 200,000 ms shows " /
                // 03:20".
                durationTextView.setText(" / " + format.format(new Date(mediaPlayer.getDuration())));
            }
            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });
    }


    public void hideImageVideoPreviewerView(final Context context, View parentView) {
        // Does nothing unless a dialog exists and is showing; the dialog stays up until the
        // bounce-out ends.
        if ( dialog != null && dialog.isShowing() ) {
            hideDialog(context, dialogView);

            if ( mediaPlayer != null ) {
                // mediaPlayer is set only by previewAudio, so this stops audio still held from an
                // audio preview on this instance.
                mediaPlayer.stop();
            }
        }
    }


    public void hideAudioPreviewerView(final Context context, View parentView) {
        if ( dialog != null && dialog.isShowing() ) {
            hideDialog(context, dialogView);
            // Stopped right away while the bounce-out still plays; the release happens later in
            // the dismiss listener.
            mediaPlayer.stop();
        }
    }


    public void hideDocumentPreviewerView(final Context context, View parentView) {
        if ( dialog != null && dialog.isShowing() ) {
            hideDialog(context, dialogView);
        }
    }

    public void showDialog(final Context context, View layout) {
        // Plays the bounce-in on the given content view; the caller shows the dialog itself.
        Animation bounce = AnimationUtils.loadAnimation(context, R.anim.filepickerlib_bounce_in);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layout.startAnimation(bounce);
    }


    public void hideDialog(final Context context, View layout) {
        // Dismissal waits for onAnimationEnd, so the dialog stays showing, and isShowing stays
        // true, for the length of the bounce-out.
        Animation bounce = AnimationUtils.loadAnimation(context, R.anim.filepickerlib_bounce_out);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // For an audio preview this runs the dismiss listener, which stops and releases
                // the player.
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layout.startAnimation(bounce);
    }


    public boolean isOneClickModeEnable() {
        return isOneClickMode;
    }


    public void setOneClickMode(boolean isOneClickMode) {
        this.isOneClickMode = isOneClickMode;
    }
}
