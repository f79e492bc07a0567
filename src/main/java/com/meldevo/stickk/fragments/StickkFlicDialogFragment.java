/*
 * Shows a small popup offering two choices, record or upload, and reports the choice to an
 * IPicModeSelectListener as a pick-mode string. onCreateDialog builds an AlertDialog from a custom
 * layout and stores it in a field. The button handlers close that dialog before calling the
 * listener, and onDestroy cancels it if it still exists.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.devspark.robototextview.widget.RobotoButton;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.imagezoomcrop.GOTOConstants;

public class StickkFlicDialogFragment extends DialogFragment {

    private static String TAG = "StickkFlicDialogFragment";
    private AlertDialog dialog;
    private IPicModeSelectListener iPicModeSelectListener;
    /**
     * Index 0 is the camera mode, sent by the record button; index 1 is the gallery mode, sent by
     * the upload button.
     */
    private String picMode[] = {GOTOConstants.PicModes.CAMERA, GOTOConstants.PicModes.GALLERY};

    public interface IPicModeSelectListener {
        public void onPicModeSelected(String picMode);
    }

    public StickkFlicDialogFragment() {
        //required empty constructor
        Log.d(TAG, "method StickkFlicDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateDialog");
        // The builder and the inflater both use getActivity(), so this must run while the fragment
        // is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.popup_stickk_flic, null);
        ImageView iconInfo = view.findViewById(R.id.icon_info_stickk_flic);
        RobotoButton btnRecord = view.findViewById(R.id.btn_record_video_stickk_flic_popup);
        RobotoButton btnUpload = view.findViewById(R.id.btn_upload_video_stickk_flic_popup);
        iconInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog field is assigned below, before any click can happen, so it is set
                // when this runs. The popup closes first, and then the listener, if one is set,
                // gets the gallery mode.
                dialog.dismiss();
                if (iPicModeSelectListener != null)
                    iPicModeSelectListener.onPicModeSelected(picMode[1]);
            }
        });

        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (iPicModeSelectListener != null)
                    iPicModeSelectListener.onPicModeSelected(picMode[0]);
            }
        });
        builder.setView(view);
        // Stored in the field so that the button handlers and onDestroy can reach the same dialog.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * The listener lives only in a field and is not in saved state, so a recreated fragment has no
     * listener until this is called again.
     */
    public void setiPicModeSelectListener(IPicModeSelectListener iPicModeSelectListener) {
        Log.d(TAG, "method setiPicModeSelectListener");
        this.iPicModeSelectListener = iPicModeSelectListener;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
        }
    }

}
