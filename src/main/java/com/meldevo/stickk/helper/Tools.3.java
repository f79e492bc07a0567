package com.meldevo.stickk.helper;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.StickkTextViewPT;
import java.util.ArrayList;

/**
 * This class contains utility functions used in the application
 */
public class Tools {
    // Log tag
    public static String TAG = "Tools";

    public static void showTermsAndConditionWithBrowser(Context mContext, String url) {
        // The browser is opened only when a connection exists; otherwise the user is pointed to
        // network settings.
        if (ConnectivityHelper.haveNetworkConnection(mContext)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(browserIntent);
        }
        else {
            StickkUtils.showMessageSettingNetwork(mContext);
        }
    }

    public static void showTermsAndConditionInWebview(final Context context, final String link) {

        Log.d(TAG, "method showTermsAndConditionInWebview : link=" + link);
        // A null context shows nothing at all, not even the network message.
        if (context != null) {
            if (ConnectivityHelper.haveNetworkConnection(context)) {

                AlertDialog.Builder popUp = new AlertDialog.Builder(context);
                // Set view
                LayoutInflater inflaterView = LayoutInflater.from(context);
                View viewLayout = inflaterView.inflate(R.layout.gen_dialog_webview, null);

                RobotoTextView tvTitle = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_title);
                RobotoButton btnAccept = (RobotoButton) viewLayout.findViewById(R.id.gen_dialog_primary_button);
                RobotoTextView tv_close = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_secondary_button);
                final View progressView = viewLayout.findViewById(R.id.gen_dialog_progress);
                WebView webview = (WebView) viewLayout.findViewById(R.id.gen_dialog_webview);

                tvTitle.setText(R.string.label_terms_of_use);
                tv_close.setText(R.string.gen_close);

                tv_close.setVisibility(View.VISIBLE);
                // Only the close action is offered, since this dialog only displays the terms.
                btnAccept.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);

                /*
                 * Enable Javascript
                 */
                webview.getSettings().setJavaScriptEnabled(true);

                /*
                 * Set settings User agent
                 */
                webview.getSettings().setUserAgentString(VersionHelper.getInfoUserAgentDevice());
                Log.d(TAG, "method showTermsAndConditionInWebview: showAlertDialog : User agent set in webview ="
                    + VersionHelper.getInfoUserAgentDevice());

                /*
                 * Process to load url
                 */
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.d(TAG, "method showTermsAndConditionInWebview: onPageFinished : url=" + url);
                        // The progress indicator stays visible until the page finishes loading,
                        // and is then animated out and hidden.
                        progressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bouncing_out));
                        progressView.setVisibility(View.GONE);
                    }
                });
                /*
                 * Load url to view show
                 */
                webview.loadUrl(link);

                // Set view
                popUp.setView(viewLayout);
                final AlertDialog alert = popUp.create();
                // Set view background
                DialogHelper.setDialogDefaultSetup(alert);
                DialogHelper.setDialogDefaultAnimation(alert);

                // The dialog can be dismissed either by tapping outside it or by the close button.
                alert.setCanceledOnTouchOutside(true);

                /*
                 * PROCESS for close alert
                 */
                tv_close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alert.cancel();
                    }
                });
                alert.show();
            }
            else {
                StickkUtils.showMessageSettingNetwork(context);
            }
        }
    }

    /**
     * method to create animation for ListView
     * 
     * @param context
     * @param view
     * @param position
     * @param oldPosition
     * @return position
     */
    public static int getAnimationItemAdapter(Context context, View view, int position, final int oldPosition) {
        if (context != null && view != null) {
            Animation animation = AnimationUtils.loadAnimation(context,
                position > oldPosition ? R.anim.slide_top_in : R.anim.slide_top_out);
            view.startAnimation(animation);
        }
        // The position is returned so the caller can store it as the next oldPosition. Scrolling
        // down, where position is greater than oldPosition, slides in from the top; otherwise the
        // item slides out.
        return position;
    }

    /**
     * method to create animation for View
     * 
     * @param context
     * @param view
     * @param animationId
     */
    public static void setAnimation(Context context, View view, int animationId) {
        if (context != null && view != null) {
            Animation animation = AnimationUtils.loadAnimation(context, animationId);
            view.startAnimation(animation);
        }
    }

    /**
     * The method allows to create a custom alert box.
     * 
     * @param context
     * @param titleAlert
     * @param description
     * @param textBtn
     */
    public static void showConfirmationMessagePopup(final Context context, final String titleAlert,
            final String description, final String textBtn) {
        // A popup is shown only with a context, a non-empty title and description, and a button
        // text; an empty button text is allowed.
        if (context == null || TextUtils.isEmpty(titleAlert) || TextUtils.isEmpty(description) || textBtn == null) {
            return;
        }

        AlertDialog.Builder popUp = new AlertDialog.Builder(context);

        // Set view
        LayoutInflater inflaterView = LayoutInflater.from(context);
        View viewLayout = inflaterView.inflate(R.layout.gen_dialog, null);
        popUp.setView(viewLayout);

        // Set view background
        final AlertDialog alert = popUp.create();
        DialogHelper.setDialogDefaultSetup(alert);
        DialogHelper.setDialogDefaultAnimation(alert);

        RobotoTextView tvTitle = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_title);
        RobotoTextView tvDesc = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_message);
        RobotoButton btnClose = (RobotoButton) viewLayout.findViewById(R.id.gen_dialog_primary_button);

        tvTitle.setText(titleAlert);
        tvDesc.setText(description);
        btnClose.setText(textBtn);

        // Process for close
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.cancel();
            }
        });
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * method to parse String value into Integer value
     * 
     * @param sInt
     * @return
     */
    public static Integer getIntegerValueOf(String sInt) {
        // Null or empty input parses as "0"; malformed or out-of-range text, such as "3000000000",
        // is logged and gives 0.
        Integer value = 0;
        try {
            value = Integer.valueOf(TextUtils.isEmpty(sInt) ? "0" : sInt);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0;
        }
        return value;
    }

    /**
     * method to parse String value into Float value
     * 
     * @param sFloat
     * @return
     */
    public static float getFloatValueOf(String sFloat) {
        float value;
        try {
            // Null or empty input parses as "0"; text that cannot be parsed is logged and gives 0.
            value = Float.valueOf(TextUtils.isEmpty(sFloat) ? "0" : sFloat);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = (float) 0.0;
        }
        return value;
    }

    /**
     * method to parse String value into Long value
     * 
     * @param sLong
     * @return
     */
    public static long getLongValueOf(String sLong) {
        long value;
        try {
            // Null or empty input gives 0; malformed or out-of-range text is logged and gives 0L.
            value = Long.valueOf(TextUtils.isEmpty(sLong) ? "0" : sLong);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0L;
        }
        return value;
    }

    /**
     * method to parse String value into Double value
     * 
     * @param sDouble
     * @return
     */
    public static double getDoubleValueOf(String sDouble) {
        double value;
        try {
            // Null or empty input gives 0; malformed text is logged and gives 0.
            value = Double.valueOf(TextUtils.isEmpty(sDouble) ? "0" : sDouble);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0;
        }
        return value;
    }

    public static long getParseLong(String str) {
        long value;
        try {
            // Same rules as getLongValueOf, but returns a primitive directly through parseLong.
            value = Long.parseLong(TextUtils.isEmpty(str) ? "0" : str);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0;
        }
        return value;
    }

    /**
     * check if error is check decline method
     * 
     * @param msg
     */
    public static boolean isDeclinedTransactionMethodPayment(Context context, String msg) {
        boolean isDecline = false;
        
        Log.d(TAG, "method isDeclinedTransactionMethodPayment");

        if (!TextUtils.isEmpty(msg)) {
            msg = msg.toLowerCase();
            // The && pairs bind tighter than ||, so this is true when "transaction" appears with
            // either "declined" or "duplicate". Since msg is lowercased first and contains() is
            // case-sensitive, the label strings only match if they are lowercase.
            if (msg.contains(App.getContext().getString(R.string.label_transaction))
                    && msg.contains(App.getContext().getString(R.string.label_declined))
                    || msg.contains(App.getContext().getString(R.string.label_transaction))
                    && msg.contains(App.getContext().getString(R.string.label_duplicate))) {
                isDecline = true;
            }
        }
        return isDecline;
    }

    
    /**
     *  Get an object animator.
     * @param progressWheel 
     */
    public static ObjectAnimator animateProgressWheel(final ProgressWheel progressWheel, int progress, long duration) {
        Log.d(TAG, "method animateProgressWheel : counter =" + progress);
        // Returns null without animating when the wheel is missing or progress is 0 or negative.
        if (progressWheel != null && progress > 0) {
            ObjectAnimator objAnimator = ObjectAnimator.ofInt(progressWheel, "progress", 0, progress);
            objAnimator.setInterpolator(new AccelerateInterpolator());
            objAnimator.setDuration(AppConstants.PROGRESS_WHEEL_DURATION_DETAUL_VALUE);
            objAnimator.start();
            return objAnimator;
        }else {
            return null;
        }
    }
    
    /**
     *  Get an object animator.
     * @param progressWheel 
     */
    public static ObjectAnimator animateProgressWheel(final ProgressWheel progressWheel, int from, int to, long duration, boolean isUseAnimationInterpolator) {
        Log.d(TAG, "method animateProgressWheel : counter =" + to);
        // Only the end value is checked: a null wheel or a target of 0 or less gives null, while
        // any from value is accepted.
        if (progressWheel != null && to > 0) {
            ObjectAnimator objAnimator = ObjectAnimator.ofInt(progressWheel, "progress", from, to);
            
            // When the interpolator is not requested, ObjectAnimator keeps its default easing.
            if (isUseAnimationInterpolator) {
                objAnimator.setInterpolator(new AccelerateInterpolator());
            }
            
            objAnimator.setDuration(duration);
            objAnimator.start();
            return objAnimator;
        }else {
            return null;
        }
    }

    /**
     * Fill the progress bar step by step up to valueProgress
     * 
     * @param valueProgress
     */
    public static void animateProgressBar(final ProgressBar progressBar, int total, final int valueProgress,
            final int duration) {
        if (progressBar != null) {
            // The max and the reset to 0 are applied before the fill thread starts, so each call
            // animates from empty.
            progressBar.setMax(total);
            progressBar.setProgress(0);
            // Set progress bar incremental filling value > 0.
            if (valueProgress > 0 && valueProgress <= total) {
                // The bar is filled from a background thread, one unit every 50 ms, so
                // valueProgress 10 takes about 500 ms to reach full.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                       for(int i = 0; i < valueProgress;i++) {
                           synchronized (progressBar) {
                               progressBar.setProgress(i + 1);
                           }
                           try {
                               Thread.sleep(50L);
                           }
                           catch (InterruptedException e) {
                               e.printStackTrace();
                               Tools.logUserException(e);
                           }
                       }
                        
                    }
                });
                thread.start();
            }
            
            Log.d(TAG, "method animateProgressBar : number week = " + valueProgress);
        }
    }

    /**
     * 
     * @param progressBar
     * @param textView
     *            - to set text accordingly
     * @param before
     *            - string to display in textview before the value
     * @param after
     *            - string to display in textview after the value
     * @param week
     *            - value to display in textview
     * @param total
     *            - value to display in textview
     * @param duration
     *            - passed on to animateProgressBar
     */
    public static void setAnimateProgressBar(ProgressBar progressBar, StickkTextViewPT textView, String before,
            String after, int week, int total, int duration) {
        if (progressBar != null) {
            // The shown week is clamped to the range 0..total. For example, week 12 with total 10
            // fills the bar to 10 and shows "before 10 after 10".
            if (week <= 0) {
                animateProgressBar(progressBar, total, 0, duration);
                textView.setText(before + " " + 0 + " " + after + " " + total);
            }
            else if (week >= total) {
                animateProgressBar(progressBar, total, total, duration);
                textView.setText(before + " " + total + " " + after + " " + total);
            }
            else {
                animateProgressBar(progressBar, total, week, duration);
                textView.setText(before + " " + week + " " + after + " " + total);
            }
        }
    }

    /**
     * Method to replace the children of a layout with the given views
     * 
     * @param listValues
     * @param layout
     */
    public static void AddViewToList(ArrayList<View> listValues, LinearLayout layout) {
        Log.d(TAG, "method AddViewToListAlert");

        if (layout != null && listValues != null) {
            // The old children are cleared first, so repeated calls replace the list rather than
            // appending to it.
            layout.removeAllViews();
            for (int i = 0; i < listValues.size(); i++) {
                layout.addView(listValues.get(i));
            }
        }

    }

    /**
     * Retrieve the url of a view intent that targets the site host
     * 
     * @param intent
     * @return
     */
    public static String retrievePathInUrl(Intent intent) {
        Log.d(TAG, "method retrievePathInUrl");
        String strUrl = null;
        // The host must equal the site host exactly and case-sensitively; any other intent, or one
        // without data, yields null.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && intent.getData().getHost() != null && intent.getData().getHost().equals("www.commitments.example")) {
            strUrl = intent.getData().toString();

            Log.d(TAG, "method retrievePathInUrl : path = " + strUrl);
        }

        return strUrl;
    }

    /**
     * retrieve hash of cid in contract request
     * 
     * @param url
     * @return
     */
    public static String retrieveHashOfChallengeFriendinUrl(String url) {
        Log.d(TAG, "method retrieveHashOfChallengeFriendinUrl : url = " + url);
        String ch_id = null;
        if (!TextUtils.isEmpty(url)) {
            // Only the text between the first "ch/" and the next one, if any, is returned. For
            // ".../ch/abc" the result is "abc"; with no "ch/" the result is null.
            String[] split = url.split("ch/");
            if (split != null && split.length >= 2) {
                String sContainCid = split[1];
                ch_id = sContainCid;
            }
        }
        Log.d(TAG, "method retrieveCIDinUrl : hash challenge friend = " + ch_id);
        return ch_id;
    }
    
    /**
     * retrieve cid in url
     * 
     * @param url
     * @return
     */
    public static String retrieveCIDinUrl(String url) {
        Log.d(TAG, "method retrieveCIDinUrl");
        String cid = null;
        if (!TextUtils.isEmpty(url) && url.contains("/details/")) {
            String[] split = url.split("/details/");
            if (split != null && split.length >= 2) {
                String sContainCid = split[1];
                // Every '?' is removed and then "pid=0" is dropped, e.g. "55?pid=0" becomes "55".
                cid = sContainCid.replace("?", "");
                cid = cid.replace("pid=0", "");

                /*
                 * Process to format cid if parameters not exist and anchor
                 * follow
                 */
                if (cid.contains("#creports")) {
                    // Only the part before the first '#' is kept, e.g. "123#creports" gives "123".
                    cid = cid.split("#")[0];
                }
                else if (cid.contains("#sreport")) {
                    cid = cid.split("#")[0];
                }
                else if (cid.contains("#commitmentJournalContainer")) {
                    cid = cid.split("#")[0];
                }
                else if (cid.contains("/ik=")) {
                    cid = cid.split("/ik=")[0];
                }
                else if (cid.contains("?ik=")) {
                    cid = cid.split("\\?ik=")[0];
                }
                else if (cid.contains("ik=")) {
                    cid = cid.split("ik=")[0];
                }
            }
        }
        Log.d(TAG, "method retrieveCIDinUrl : cid = " + cid);
        return cid;
    }
    
    public static String getCustomContractId(String url) {
        String retVal = null;
        
        if (!TextUtils.isEmpty(url) && url.contains("/contract/goal?cccId=")) {
            // split() takes a regular expression, so the '?' is escaped to match it literally.
            String[] split = url.split("/contract/goal\\?cccId=");
            // Only a purely numeric remainder is accepted, e.g. ".../contract/goal?cccId=42" gives
            // "42", while "42&x=1" gives null.
            if (split != null && split.length >= 2 && !TextUtils.isEmpty(split[1]) && (TextUtils.isDigitsOnly(split[1]))){
                retVal = split[1];
            }
        }
        
        Log.d(TAG, "method getCustomContractId : contractId =" + retVal);
        return retVal;
    }

    /**
     * Get Redirect Action Notification from path.
     * 
     * @param path
     * @return
     */
    public static String getRedirectAction(String path) {

        String action = null;
        Log.d(TAG, "method getRedirectAction: path:" + path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The challenge url is stored with its original case
        String originalPath = path;
        /*
         * Get Action notification depend on path
         */
        path = path.toLowerCase();
        // The order of branches sets the priority: a "/details/" path is classified here even if
        // it also holds "/messages", "/contract" or "/register".
        if (!TextUtils.isEmpty(path) && path.contains("/details/")) {
            if (path.contains("creports")) {
                action = AppConstants.PNS_REPORT_OWNER;
            }
            else if (path.contains("sreport")) {
                action = AppConstants.PNS_REPORT_REFEREE;
            }
            else if (path.contains("commitmentJournalContainer".toLowerCase())) {
                action = AppConstants.PNS_CJ_POST_OWNER;
            }
            else if (path.contains("/messages")) {
                if (path.contains("report")) {
                    action = AppConstants.PNS_REPORT_REFEREE;
                }
                else if (path.contains("alert")) {
                    action = AppConstants.PNS_REQUEST_INVITE;
                }
                else {
                    action = AppConstants.PNS_MESSAGE;
                }
            }
            else if (path.contains("/contract")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT;
            }
            else if (path.contains("ik=")) {
                action = AppConstants.PNS_REQUEST_INVITE;
            }

            else if (path.contains("/register")) {
                if (path.contains("/fromhome")) {
                    action = AppConstants.PNS_REGISTER_FROM_HOME;
                }
                else {
                    action = AppConstants.PNS_REGISTER_NEW_ACCOUNT;
                }
            }

            else {
                action = AppConstants.PNS_VIEW_COMMITMENT_DETAIL;
            }
        }
        else if (!TextUtils.isEmpty(path) && path.contains("/messages")) {
            if (path.contains("report")) {
                action = AppConstants.PNS_REPORT_REFEREE;
            }
            else {
                action = AppConstants.PNS_MESSAGE;
            }
        }

        else if (!TextUtils.isEmpty(path) && path.contains("/activate")) {
            action = AppConstants.PNS_CREATE_ACTIVATE_SAAS;
        }

        else if (!TextUtils.isEmpty(path) && path.contains("/contract")) {
            if (path.contains("saasactivation")) {
                action = AppConstants.PNS_CREATE_ACTIVATE_SAAS;
            }
            else if (path.contains("/challengeContract/ch".toLowerCase())) {
                App.getPreferences().setUrlChallengeContract(originalPath);
                action = AppConstants.PNS_CHALLENGE_FRIEND;
            }
            else if (path.contains("/weightm")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM;
            }
            else if (path.contains("/weight")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT;
            }
            else if (path.contains("/gym")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY;
            }
            else if (path.contains("/smoking")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING;
            }
            else if (path.contains("/custom")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM;
            }
            else if (path.contains("/marathon")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE;
            }
            else if (path.contains("/goal?cccId".toLowerCase())) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM_COMMUNITY;
            }
            else {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT;
            }
        }
        else if (!TextUtils.isEmpty(path) && path.contains("/register")) {
            if (path.contains("ik=")) {
                action = AppConstants.PNS_REQUEST_INVITE;
            }
            else if (path.contains("/fromhome")) {
                action = AppConstants.PNS_REGISTER_FROM_HOME;
            }
            else {
                action = AppConstants.PNS_REGISTER_NEW_ACCOUNT;
            }
        }
        else if (!TextUtils.isEmpty(path) && path.contains("changepassword")) {
            action = AppConstants.PNS_CHANGE_PASSWORD;
        }
        else if (!TextUtils.isEmpty(path) && path.contains("faq")) {
            action = AppConstants.PNS_FAQ;
        }
        else if (!TextUtils.isEmpty(path) && path.contains("profile")) {
            action = AppConstants.PNS_PROFILE_NOTIFICATION_PREFERENCE;
        }
        else if (!TextUtils.isEmpty(path) && path.contains("/communities")) {
            action = AppConstants.PNS_OPEN_COMMUNITY;
        }
        else if (!TextUtils.isEmpty(path) && App.getContext().getString(R.string.label_url_app_name).equals(path)) {
            action = AppConstants.PNS_OPEN_APP;
        }

        Log.d(TAG, "method getRedirectAction : action = " + action);

        return action;
    }
}
