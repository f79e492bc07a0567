/*
 * Replaces the WebView's default alert and confirm boxes with AlertDialogs owned by the activity.
 * Each handler must settle its JsResult exactly once, by confirm or cancel, because the page's
 * script waits for it. Every way of closing a dialog, whether by a button or by cancelling,
 * therefore ends in one of those calls. When there is no live activity, the handlers return false
 * and the WebView's own handling applies.
 */
package com.meldevo.stickk.webviews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.meldevo.stickk.R;

/**
 * Shows the page's JavaScript alert and confirm boxes as dialogs of the hosting activity.
 */
public class StickkWebChromeClient extends WebChromeClient {

    /**
     * May be null; both handlers check for that before building a dialog.
     */
    private final FragmentActivity activity;

    public StickkWebChromeClient(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning false hands the alert back to the WebView's default handling instead of
        // opening a dialog on a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.confirm();
                    }
                })
                .show();
        // True tells the WebView that this dialog will settle the result.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton(R.string.gen_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .show();
        return true;
    }
}
