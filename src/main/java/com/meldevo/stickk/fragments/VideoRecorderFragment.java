package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldevo.stickk.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoRecorderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoRecorderFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "VideoRecorderFragment";
    public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    private static final String EXTRA_URIS = "EXTRA_URIS";
    private ArrayList<String> remoteUris;
    private final int rotationAngle = 90;
    private static final String FILENAME_DEFAULT = "video_message.mp4";

    private static final boolean USE_FRONT_CAM_BY_DEFAULT = false;
    private final static int[] resolution = {320,240};
    private int[] videoInViewSize;
    private static int DURATION_LIMIT = 20 * 1000;// 20 secs

    private boolean isCameraReady = false;

    private Handler mHandler;
    private TextView mTimeLabel;


    private Button startAndStop;
    boolean recordingStartedOnFrontCam;
    private boolean isFinishByMySelf = false;
    private ProgressDialog dialog;

    private String savedFilePath = null;
    private boolean isSuccessful = false;
    private boolean isSuspended = false;
    private boolean isFinished = false;
    private long mStartTime = 0L;
    private ImageView videoThumbView;
    private View playerArea;


    /**
     * Only the list is stored in the bundle. The position argument is ignored, and a null list is
     * stored as null.
     */
    public static Bundle getBundle(int position, ArrayList<String> uris){
        Log.d(TAG, ": getBundle " );
        Bundle args = new Bundle();
        args.putStringArrayList(VideoRecorderFragment.EXTRA_URIS, uris);
        return args;
    }//end getBundle
    /**
     * Formats milliseconds as zero-padded minutes and seconds, rounding to the nearest second. For
     * example, 65,499 ms becomes (65499 + 500) / 1000 = 65 s, which is "01:05", and 59,500 ms
     * rounds up to "01:00". Minutes are not capped, so 600,000 ms gives "10:00".
     */
    private static final String formatMinSec(long millis) {

        Log.d(TAG, ": formatMinSec " );

        // Adding 500 before the integer division rounds halves up. Because the result is cast to
        // int, values past Integer.MAX_VALUE seconds would overflow.
        int totalseconds = (int) ((millis + 500) / 1000);// round to the nearest second
        int minutes = totalseconds / 60;
        int seconds = totalseconds % 60;

        String min;
        if (minutes < 10)
            min = "0" + String.valueOf(minutes);
        else
            min = String.valueOf(minutes);

        String sec;
        if (seconds < 10)
            sec = "0" + String.valueOf(seconds);
        else
            sec = String.valueOf(seconds);

        return min + ":" + sec;

    }//end formatMinSec

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VideoRecorderFragment.
     */
    public static VideoRecorderFragment newInstance(Bundle bundle) {

        Log.d(TAG, ": VideoRecorderFragment " );
        VideoRecorderFragment fragment = new VideoRecorderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }//end newInstance


    public VideoRecorderFragment() {
        Log.d(TAG, ": VideoRecorderFragment" );
        // Required empty public constructor
    }//end constructor


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        Log.d(TAG, ": onCreate " );
        super.onCreate(savedInstanceState);
        // The argument list can be absent, and in that case remoteUris stays null.
        if (getArguments() != null) {
            remoteUris = getArguments().getStringArrayList(EXTRA_URIS);
        }//end if getArguments
    }//end onCreate


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState ) {
        
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_recorder_fragment, container, false);
        // The dialog is null when the fragment has no activity yet.
        dialog = createProgressDialog();
        // remoteUris is null when the fragment was created without arguments,
        // or without EXTRA_URIS.
        Log.d(TAG, " : onCreateView : remoteUri = " + (remoteUris == null ? 0 : remoteUris.size()) );
        return initUI(view);

    }//end onCreateView


    private ProgressDialog createProgressDialog() {
        FragmentActivity activity = getActivity();
        if ( activity != null ) {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("wait recorder video");
            return dialog;
        }//end if activity
        return null;
    }//end createProgressDialog


    /** 
     * Callback function interface for binding VideoRecorderFragmentListener with implemented activity
     */
    public interface VideoRecorderFragmentListener {
         void onFinish(int resultCode, Intent intent);//CALLBACK, response to parent activity
         void onFinish();
    }//end interface VideoRecorderFragmentListener

    private VideoRecorderFragmentListener mVideoRecorderFragmentListener;


    /**
     * A host activity that does not implement VideoRecorderFragmentListener fails at attach time.
     * It gets a ClassCastException whose message names that activity.
     */
    @Override
    public void onAttach( Activity activity ) {
        super.onAttach(activity);
        try {
            mVideoRecorderFragmentListener = (VideoRecorderFragmentListener) activity;
        } catch ( Exception e ) {
           throw new ClassCastException( activity.toString() + " must implement VideoRecorderFragmentListener" );
        }//end try-catch
    }//end onAttach


    @Override
    public void onStart() {
        super.onStart();
        
    }//end onStart


    private void terminateCallAndShowError( int error ) {
        Activity activity = getActivity();
    }//end terminateCallAndShowError


    @Override
    public void onClick( View v ) {
        v.getId();
    }//end onClick


    /**
     * Returns RESULT_OK with the saved path only when a non-empty path exists, and otherwise
     * RESULT_CANCELED with no intent. Nothing is reported if the fragment is detached.
     */
    public void terminate() {
        Log.d(TAG, "VideoRecorderActivity: saveRecordedFile: savedFilePath=" + savedFilePath);
        if ( getActivity() != null ) {
            if (!TextUtils.isEmpty(savedFilePath)) {
                // This flag stops onStop from also reporting a cancel after a successful finish.
                isFinishByMySelf = true;
                Intent result = new Intent();
                result.putExtra(EXTRA_FILE_PATH, savedFilePath);
                mVideoRecorderFragmentListener.onFinish(Activity.RESULT_OK, result);
            } else {
                mVideoRecorderFragmentListener.onFinish(Activity.RESULT_CANCELED, null);
            }//end if
        }//end if getActivity
    }//end terminate


    /**
     * The recording operation.
     */
    private void startRecording(){
        Log.d(TAG, "VideoCallActivity: startRecording"  );
        
        String file;
        // Both calls currently return null, and the second result overwrites the first.
        file = getAvaliblePathAndFolder();
        file = getTempFolder();


        int[] res = applyResolution();
        int resX = res[0];
        int resY = res[1];
        Log.d(TAG, "VideoRecorderActivity: startRecording: res: " + resX + "x" + resY +
                " (desired: " + VideoRecorderFragment.resolution[0] + "x" + VideoRecorderFragment.resolution[1] + ")");

        startVideoRecordingAnimation();

    }//end startRecording


    private void stopRecording()  {
        Log.d(TAG, "VideoCallActivity: stopRecording: at time : " + System.currentTimeMillis()  );
    }//end stopRecording


    private synchronized void initWithService() {
    }//end initWithService


    private void resetRecording(View starter){
        resetVideoRecordingAnimation(starter);
    }//end resetRecording


    private void cleanUp() {
        Log.d(TAG, "VideoRecorderActivity : cleanup: called" );
        Activity activity = getActivity();
    }//end cleanUp


    /**
     * The listener always receives the cancel from the finally block, even if cleanUp throws. This
     * happens only while an activity is attached.
     */
    private void cancelRecord() {
        Activity activity;

        if ((activity = getActivity()) != null) {
            try {
                cleanUp();

            } catch (Exception  ex)

            {

            } finally {
               Log.d(TAG, "VideoRecorderActivity: cancelRecord: cleanUp ");
               mVideoRecorderFragmentListener.onFinish(Activity.RESULT_CANCELED, null);

            }//end try-catch

        }//end if activity
    }//end cancelRecord


    private String getAvaliblePathAndFolder() {
        return null;
    }//end getAvaliblePathAndFolder


    private String getTempFolder() {
        return null;
    }//end getTempFolder

    private void setRotationAngle(){


    }//end setRotationAngle


    private void switchCamera() {


    }//end switchCamera


    private void startVideoRecordingAnimation() {
        View view = getView();

    }//end startVideoRecordingAnimation


    private void resetVideoRecordingAnimation(View starter) {

    }//end resetVideoRecordingAnimation


    private void stopVideoRecordingAnimation() {

    }//end stopVideoRecordingAnimation

    
    public void onStop() {
        super.onStop();
        
        // Leaving the screen without a self-initiated finish counts as a cancel. It can fire on
        // every stop, including when the app is sent to the background.
        if (!isFinishByMySelf) {
            cancelRecord();
        }//end if isFinishByMySelf

    }//end onStop


    /**
     * The back key is consumed only when a recorded file path exists, and that path then cancels
     * the recording. Otherwise false lets the caller handle back normally.
     */
    public boolean myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (savedFilePath != null) {
                cancelRecord();
                return true;
            }//end if
        }//end if keyCode KeyEvent
        return false;
    }//end myOnKeyDown


    private int[] applyResolution() {
        int[] result = {0,0};
        return result;
    }//end applyResolution


    private View initUI(View v) {
        return v;
    }//end initUI


}//end classVideoRecorderFragment
