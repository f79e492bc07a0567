/*
 * Shows a full-screen prompt after a commitment report and carries out the prompt's one action.
 * The prompt is built from the JSON that the report call returned. The constructor, or onCreate on
 * re-creation, parses that JSON into period, ownership and video fields. onCreate then picks one
 * of four prompts through generateType, whose show methods record the icon, text and button
 * resources that fillData applies once the views exist. The action button, or the highlighted span
 * in the text, runs onClick, which opens a video flow, a suggestion dialog, a share popup or the
 * community screen, then dismisses the fragment; the share popup hands off to per-channel senders
 * that read the dataLink map filled by storeDataToShare.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.activities.ShareFacebookActivity;
import com.meldevo.stickk.activities.ShareGooglePlusActivity;
import com.meldevo.stickk.activities.TwitterShareActivity;
import com.meldevo.stickk.adapters.InviteAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.utils.MyClickableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the action button, the cancel text, the backdrop and the
 * share grid, so onClick tells sources apart by view id and onItemClick by adapter item.
 */
public class AfterReportDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private static String TAG = "AfterReportDialogFragment";
    /**
     * Host activity used to start every follow-up screen; set by the constructor or, on
     * re-creation, from getActivity. Most methods return early while it is null.
     */
    private Activity activity;

    private View root;
    private RobotoTextView title;
    private ImageView dialogIcon;
    private RobotoTextView description;
    private RobotoButton actionButton;
    private RobotoTextView btnCancel;
    /**
     * Resource ids for the chosen prompt, written by the showPrompt methods during onCreate and
     * read by fillData. resMessageHighlight is -1 when the message has no clickable part, which
     * fillData tests with > 0.
     */
    private int resIcon;
    private int resMessage;
    private int resMessageHighlight;
    private int resButton;
    /**
     * Video id from the response; an empty value is one of the conditions for offering the video
     * prompt.
     */
    private String stickkFlicVideoId;
    private String cid;
    /**
     * Prompt kinds: NONE makes generateType pick one at random, and the others index the switches
     * in generateType and onClick.
     */
    private final int DIALOG_TYPE_STICK_NONE = -1;
    private final int DIALOG_TYPE_STICK_FLIC = 0;
    private final int DIALOG_TYPE_STICK_SUGGEST = 1;
    private final int DIALOG_TYPE_STICK_SHARE_COMMITMENT = 2;
    private final int DIALOG_TYPE_STICK_COMMUNITY = 3;
    /**
     * Request code for every startActivityForResult call here; the calls go through the host
     * activity, so any result is delivered to that activity rather than to this fragment.
     */
    private final int CODE_RETURN = 888;
    private int dialogType = DIALOG_TYPE_STICK_NONE;

    /**
     * Period being reported and the total number of periods; equal values count as the last
     * period, which rules out the video and share prompts.
     */
    private int currentPeriod;
    private int totalPeriod;

    private boolean isOwner = false;
    private boolean isOneShot = false;
    /**
     * Raw JSON from the report call, kept in the saved state so a re-created fragment can parse it
     * again.
     */
    private String responseAfterReport;
    /**
     * The supporterInvite object as JSON text, parsed by storeDataToShare when the share prompt is
     * chosen.
     */
    private String sharingMessageInvite;
    /**
     * Share texts by key, created in onCreate and filled by storeDataToShare; the send methods
     * read it through getDataToShare.
     */
    private HashMap<String, String> dataLink;

    /**
     * Share popup created by showPopupShare and closed when a grid item or the see-more text is
     * tapped.
     */
    private AlertDialog dialog;

    InviteAdapter mInviteAdapter;

    /**
     * Framework re-creation path: onCreate takes the activity, the report response, the cid and
     * the chosen prompt back from the saved state.
     */
    public AfterReportDialogFragment() {
        super();
        Log.d(TAG, "method AfterReportDialogFragment");
    }

    /**
     * Parses the response at once, so the fields it sets are ready when onCreate picks the prompt.
     * Example: isOneShot false, reportingContractPeriodPosition 1 and an empty contractVideoId
     * make onCreate request the video prompt.
     */
    public AfterReportDialogFragment(Activity activity, String response, String cid) {
        super();
        this.activity = activity;
        this.cid = cid;
        responseAfterReport = response;
        retrieveDataSubmitReport();
        Log.d(TAG, "method AfterReportDialogFragment: stickkFlicVideoId=" + stickkFlicVideoId + ", cid=" + cid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        setStyle(STYLE_NORMAL, R.style.loginActivityFullscreen);
        // A framework re-creation parses the saved response again and keeps the prompt it showed.
        if (activity == null && savedInstanceState != null) {
            activity = getActivity();
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            dialogType = savedInstanceState.getInt("dialogType");
            responseAfterReport = savedInstanceState.getString("responseAfterReport");
            retrieveDataSubmitReport();
        }
        // Without a host nothing is chosen: dataLink stays null and the prompt resource ids stay
        // 0.
        if (activity == null) return;
        // Created before generateType because the share prompt fills it through storeDataToShare.
        dataLink = new HashMap<String, String>();
        // The first period of a repeating commitment with no video requests the video prompt over
        // a random pick or a restored type; generateType may still fall back to suggest. Example:
        // currentPeriod 1 and totalPeriod 1 make isLastPeriod true, so the suggest prompt is
        // shown.
        if (!isOneShot && currentPeriod == 1 && TextUtils.isEmpty(stickkFlicVideoId)) {
            dialogType = DIALOG_TYPE_STICK_FLIC;
        }
        // Called with avoidShare false, so the share prompt is allowed whenever its other
        // conditions hold.
        generateType(false, dialogType);
    }

    // retrieve data (after call api report)
    private void retrieveDataSubmitReport() {
        Log.d(TAG, "method retrieveDataSubmitReport: data after submit report = " + responseAfterReport);
        // An empty response dismisses the fragment once it is added; before that (the constructor)
        // there is nothing to dismiss, and the fields keep their defaults (period 0, not owner).
        if(TextUtils.isEmpty(responseAfterReport)) {
            if (isAdded()) dismiss();
            return;
        }
        try {
            // Each key read with getString, getBoolean or getInt is required: a missing one
            // throws, fields read before it keep their new values and the rest keep their old
            // ones. Example: without totalContractPeriods, currentPeriod is set but totalPeriod
            // stays 0.
            JSONObject data = new JSONObject(responseAfterReport);
            stickkFlicVideoId = data.getString("contractVideoId");
            isOneShot = data.getBoolean("isOneShot");
            isOwner = data.getBoolean("isOwner");
            currentPeriod = data.getInt("reportingContractPeriodPosition");
            totalPeriod = data.getInt("totalContractPeriods");

            // keep the supporter invite json as the sharing data
            if(data.has("supporterInvite")) {
                // Optional key: when absent, sharingMessageInvite keeps its earlier value, null on
                // a first parse, and storeDataToShare then skips the empty data.
                JSONObject dataSupportterInvite = data.getJSONObject("supporterInvite");
                sharingMessageInvite = dataSupportterInvite.toString();
            }
        } catch (JSONException e) {
            Tools.logUserException(e);
            // Dismisses only once added; a parse failure in the constructor leaves the fragment to
            // be shown with partly filled fields.
            if (isAdded()) dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        View view = inflater.inflate(R.layout.after_report_dialog, container, false);
        // Transparent window background so the layout draws its own backdrop; touching outside the
        // dialog or pressing back cancels it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        // root is the full-screen layout; a tap that reaches its click listener dismisses the
        // fragment.
        root = (LinearLayout)view.findViewById(R.id.root);
        title = (RobotoTextView)view.findViewById(R.id.after_report_dialog_title);
        dialogIcon = (ImageView)view.findViewById(R.id.after_report_dialog_icon);
        description = (RobotoTextView)view.findViewById(R.id.after_report_dialog_message);
        actionButton = (RobotoButton)view.findViewById(R.id.after_report_dialog_action);
        btnCancel = (RobotoTextView) view.findViewById(R.id.after_report_dialog_cancel);
        return view;
    }

    /**
     * Applies the resources chosen in onCreate and needs the views from onCreateView. When a
     * highlight string is set, the part of the message matching it becomes an orange bold
     * clickable span that runs the same action as the button.
     */
    private void fillData(){
        dialogIcon.setImageResource(resIcon);
        Log.d(TAG, "method fillData: resMessageHighlight=" + resMessageHighlight);
        if (resMessageHighlight > 0) {
            try {
                SpannableString intro = SpannableString.valueOf(App.getContext().getString(resMessage));
                StringHelper.applySpanAndBold(intro, getString(resMessageHighlight), new MyClickableSpan(App.getContext().getResources().getColor(R.color.stickk_orange)) {
                    @Override
                    public void onClick(View tv) {
                        doAction();
                    }
                });
                description.setText(intro);
                // Without LinkMovementMethod the TextView would not pass taps on to the clickable
                // span.
                description.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                // Any failure while building the span falls back to the plain message.
                e.printStackTrace();
                description.setText(resMessage);
            }
        } else {
            description.setText(resMessage);
        }
        actionButton.setText(resButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate and onCreateView, so both the prompt resources and the views exist
        // when listeners are set and data is filled.
        setListener();
        fillData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "method onStart");
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sets the dialog window to fill the screen in both directions once the dialog exists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void setListener() {
        actionButton.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        root.setOnClickListener(this);
    }

    /**
     * Maps the requested type to a prompt. It falls back to suggest when the video or share
     * conditions fail, and goes to community for 3 or any other value. The loop repeats only while
     * dialogType is negative; each branch calls a show method that sets it to 0 to 3, so it ends
     * after one pass.
     */
    private void generateType(boolean avoidShare, int type) {
        do{
            if (type < 0) {
                // Math.random() is in [0, 1), so the result is 0 to 3; for example 0.62 * 4 = 2.48
                // floors to 2, the share prompt.
                type = (int)Math.floor(Math.random() * 4);
            }
            Log.d(TAG, "method AfterReportDialogFragment : type=" + type + ", stickkFlicVideoId=" + stickkFlicVideoId + ", cid=" + cid + ", avoidShare=" + avoidShare + ", isOneShot=" + isOneShot +
                ", currentPeriod=" + currentPeriod + ", totalPeriod=" + totalPeriod);
            // With the defaults 0 and 0, as after a failed parse, this is also true.
            boolean isLastPeriod = (currentPeriod == totalPeriod);
            switch(type){
                case DIALOG_TYPE_STICK_FLIC :
                    // The video prompt needs no video yet, an owner, a repeating commitment and at
                    // least one period still to come.
                    if (TextUtils.isEmpty(stickkFlicVideoId) && isOwner && !isOneShot && !isLastPeriod){
                        showPromptStickkFlic(type);
                    } else {
                        showPromptSuggestCommitment(DIALOG_TYPE_STICK_SUGGEST);
                    }
                    break;
                case DIALOG_TYPE_STICK_SUGGEST :
                    showPromptSuggestCommitment(type);
                    break;
                case  DIALOG_TYPE_STICK_SHARE_COMMITMENT :
                    // Sharing needs a cid and ownership and is skipped on the last period;
                    // avoidShare forces the suggest prompt, whose button then opens the
                    // suggestions.
                    if (!avoidShare && !TextUtils.isEmpty(cid) && isOwner && !isLastPeriod) {
                        showPromptShareCommitment(type);
                    } else {
                        showPromptSuggestCommitment(DIALOG_TYPE_STICK_SUGGEST);
                    }
                    break;
                case  DIALOG_TYPE_STICK_COMMUNITY :
                default :
                    showPromptCommunity();
                    break;

            }
        } while(dialogType < 0);
    }

    /**
     * Each show method only records the prompt and its resources; nothing is drawn until fillData
     * runs in onActivityCreated.
     */
    public void showPromptSuggestCommitment(int type){
        Log.d(TAG, "method showPromptSuggestCommitment");
        dialogType = type;
        resIcon = R.drawable.report_suggest;
        resMessage = R.string.after_report_suggest_desc;
        resMessageHighlight = -1;
        resButton = R.string.after_report_suggest_button;
    }

    public void showPromptShareCommitment(int type){
        Log.d(TAG, "method showPromptShareCommitment");
        dialogType = type;
        resIcon = R.drawable.report_share;
        resMessage = R.string.after_report_share_commitment_desc;
        resMessageHighlight = -1;
        resButton = R.string.after_report_share_commitment_button;
        // Parses the invite data now so the share texts are being stored before the popup can be
        // opened.
        storeDataToShare(sharingMessageInvite);
    }

    public void showPromptStickkFlic(int type){
        Log.d(TAG, "method showPromptStickkFlic");
        dialogType = type;
        resIcon = R.drawable.report_stickk_flic;
        resMessage = R.string.after_report_stickkflic_desc;
        resMessageHighlight = R.string.after_report_stickkflic_desc_highlight;
        resButton = R.string.after_report_stickkflic_button;
    }

    public void showPromptCommunity(){
        Log.d(TAG, "method showPromptCommunity");
        dialogType = DIALOG_TYPE_STICK_COMMUNITY;
        resIcon = R.drawable.report_community;
        resMessage = R.string.after_report_community_desc;
        resMessageHighlight = R.string.after_report_community_desc_highlight;
        resButton = R.string.after_report_community_button;
    }

    /**
     * Routes span taps through onClick so they behave like the button, including dismissing the
     * fragment afterwards.
     */
    private void doAction() {
        Log.d(TAG, "method doAction");
        onClick(actionButton);
    }

    /**
     * Built on the host activity, not on this fragment; onClick dismisses the fragment right after
     * calling this.
     */
    public void showPopupShare(){
        Log.d(TAG, "method showPopupShare");
        if (activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View shareView = inflater.inflate(R.layout.container_share_link, null);
        builder.setView(shareView);
        dialog = builder.create();
        // The adapter is given ITEM_SELECT_SHAREABLE_LINKS_ICON, the same array that
        // openTypeShearableLinks compares the tapped item against.
        mInviteAdapter = new InviteAdapter(activity, AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON);
        GridView galleryShare = (GridView) shareView.findViewById(R.id.shareLink_gallery_share_to);
        galleryShare.setAdapter(mInviteAdapter);
        galleryShare.setOnItemClickListener(this);
        RobotoTextView shareSeeMore = (RobotoTextView) shareView.findViewById(R.id.shareLink_see_more);
        // The see-more text closes the popup and opens the system chooser with the other text
        // share targets.
        shareSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareWithOther();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.show();
    }



    /**
     * All eight keys are required: if any is missing, the JSONException path shows a server error
     * and nothing is stored. Null or empty data is ignored.
     */
    public void storeDataToShare(String data) {
        Log.d(TAG, "method storeDataToShare: data =" + data);
        Tools.speedTest(false, TAG, "13");
        if (!TextUtils.isEmpty(data)) {
            try {
                // This local JSONObject shadows the field of the same name; the values reach the
                // field map through setDataToShare.
                JSONObject dataLink = new JSONObject(data);
                final String defaultMessage = dataLink.getString("defaultMessage");
                final String twitterMessage = dataLink.getString("twitterMessage");
                final String facebookTitle = dataLink.getString("facebookTitle");
                final String facebookMessage = dataLink.getString("facebookMessage");
                final String facebookAvatar = dataLink.getString("facebookAvatar");
                final String commitmentTitle = dataLink.getString("commitmentTitle");
                final String commitmentLink = dataLink.getString("commitmentLink");
                final String shortUrl = dataLink.getString("shortUrl");
                Log.d(TAG, "method storeDataToShare: shortUrl=" + shortUrl);
                // The values are written on a new thread, so the map fills after this method
                // returns. Text fields go through Html.fromHtml to drop markup, so "<b>Go</b>" is
                // stored as "Go"; the avatar, link and short URL are stored as given, and empty
                // values are not stored.
                Thread thr = new Thread() {
                    public void run() {
                        if (!TextUtils.isEmpty(defaultMessage))setDataToShare("defaultMessage", Html.fromHtml(defaultMessage).toString());
                        if (!TextUtils.isEmpty(twitterMessage))setDataToShare("twitterMessage", Html.fromHtml(twitterMessage).toString());
                        if (!TextUtils.isEmpty(facebookTitle))setDataToShare("facebookTitle", Html.fromHtml(facebookTitle).toString());
                        if (!TextUtils.isEmpty(facebookMessage))setDataToShare("facebookMessage", Html.fromHtml(facebookMessage).toString());
                        if (!TextUtils.isEmpty(facebookAvatar)) setDataToShare("facebookAvatar", facebookAvatar);
                        if (!TextUtils.isEmpty(commitmentTitle))setDataToShare("commitmentTitle", Html.fromHtml(commitmentTitle).toString());
                        if (!TextUtils.isEmpty(commitmentLink))setDataToShare("commitmentLink", commitmentLink);
                        if (!TextUtils.isEmpty(shortUrl))setDataToShare("shortUrl", shortUrl);
                    }
                };thr.start();
            } catch (JSONException e) {
                Log.d(TAG, "method storeDataToShare : " + e.getMessage());
                if(activity == null) return;
                Tools.showMessage(activity, true, App.getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }
    }

    /**
     * Does nothing while dataLink is null, that is before onCreate built it or when onCreate had
     * no host.
     */
    public void setDataToShare(String key, String data) {
        if (dataLink != null) {
            dataLink.put(key, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "method onItemClick");
        // Closes the share popup, then dispatches the tapped adapter item.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final Integer option = mInviteAdapter.getItem(position);
        openTypeShearableLinks(option);
    }

    public void openTypeShearableLinks(final Integer item) {
        Log.d(TAG, "method openItemTypeGoal");
        if (activity == null) return;
        // Entry 1 is SMS and skips the connectivity check. Entries 0, 2, 3, 4 and 5 need a
        // connection and go to mail, Facebook, Twitter, Google+ and copy link; an item matching no
        // entry does nothing.
        if (item.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[1])) {
            sendWithSMS();
        } else {
            if (ConnectivityHelper.haveNetworkConnection(activity)) {
                if (item.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[0]))
                    sendWithMail();
                if (item.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[2]))
                    sendWithFacebook();
                if (item.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[3]))
                    sendWithTwitter();
                if (item.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[4]))
                    sendWithGooglePlus();
                if (item.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[5]))
                    sendWithCopyLink();
            } else {
                showMessageNoConnection();
            }
        }
    }
    /**
     * Needs both defaultMessage and shortUrl; the mail body is the message, a blank line, then the
     * URL. ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mailto
     * links.
     */
    private void sendWithMail() {
        Log.d(TAG, "method sendWithMail");
        if (activity == null) return;
        String message = getDataToShare().get("defaultMessage");
        String shortUrl = getDataToShare().get("shortUrl");
        Log.d(TAG, "method sendWithMail: shortUrl=" + shortUrl);
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(shortUrl)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getString(R.string.message_subject_invite_send_mail_by));
            intent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + shortUrl);
            try {
                activity.startActivityForResult(Intent.createChooser(intent, App.getContext().getString(R.string.message_send_mail_by)), CODE_RETURN);
            } catch (ActivityNotFoundException ex) {
                Tools.showMessage(activity, true, App.getContext().getString(R.string.message_mail_failed));
                Tools.logUserException(ex);
            }
        } else {
            Tools.showMessage(activity, true, App.getContext().getString(R.string.label_post_is_empty));
        }
    }
    /**
     * Uses the twitterMessage text as sms_body and also requires shortUrl to be non-empty before
     * sending.
     */
    private void sendWithSMS() {
        Log.d(TAG, "method sendWithSMS");
        if (activity == null) return;
        String message = getDataToShare().get("twitterMessage");
        String shortUrl = getDataToShare().get("shortUrl");
        Log.d(TAG, "method sendWithSMS : message =" + message);
        Log.d(TAG, "method sendWithSMS : short url =" + shortUrl);
        if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(shortUrl)) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("smsto:"));
            intent.putExtra("sms_body",(message));
            try {
                activity.startActivityForResult(intent, CODE_RETURN);
            } catch (android.content.ActivityNotFoundException anfe) {
                Log.d(TAG, "method sendWithSMS : ActivityNotFoundException occur =" + anfe.getMessage());
                // If no activity handles smsto:, the intent is sent again with the default SMS
                // package set explicitly; when there is no default SMS app, the user is told
                // sending failed.
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);

                Intent smIntent = new Intent(Intent.ACTION_VIEW);
                smIntent.setData(Uri.parse("smsto:"));
                smIntent.putExtra("sms_body",(message));
                //if there is no sms app throw message failed to user
                if (defaultSmsPackageName != null) {
                    smIntent.setPackage(defaultSmsPackageName);
                    activity.startActivityForResult(smIntent, CODE_RETURN);
                } else {
                    Tools.showMessage(activity, true, getString(R.string.label_failed_send_message_challenge_invite_popup));
                }
                Tools.logUserException(anfe);
            }
        } else {
            Log.d(TAG, "method sendWithSMS : post is empty");
            Tools.showMessage(activity, true, App.getContext().getString(R.string.label_post_is_empty));
        }
    }
    /**
     * Opens the in-app Facebook share screen with the stored Facebook and commitment texts.
     */
    private void sendWithFacebook() {
        Log.d(TAG, "method sendWithFacebook");
        if (activity == null) return;
            Intent intent = new Intent(activity, ShareFacebookActivity.class);
            Bundle bundle = new Bundle();

            final String facebookTitle = getDataToShare().get("facebookTitle");
            final String facebookMessage = getDataToShare().get("facebookMessage");
            final String facebookAvatar = getDataToShare().get("facebookAvatar");
            final String commitmentTitle = getDataToShare().get("commitmentTitle");
            final String commitmentLink = getDataToShare().get("commitmentLink");
            final String shortUrl = getDataToShare().get("shortUrl");
            // Shows the empty-post message only when all five of title, message, commitment title,
            // commitment link and short URL are empty; the avatar is not checked. One non-empty
            // value is enough, and missing ones are passed on as null extras.
            if (TextUtils.isEmpty(facebookTitle) && TextUtils.isEmpty(facebookMessage) && TextUtils.isEmpty(commitmentTitle) &&
                TextUtils.isEmpty(commitmentLink) && TextUtils.isEmpty(shortUrl)) {
                Tools.showMessage(activity, true, App.getContext().getString(R.string.label_post_is_empty));
            } else {

                bundle.putString(ShareFacebookActivity.TITLE, facebookTitle);
                bundle.putString(ShareFacebookActivity.MESSAGE, facebookMessage);
                bundle.putString(ShareFacebookActivity.COMMITMENT_TITLE, commitmentTitle);
                bundle.putString(ShareFacebookActivity.COMMITMENT_LINK, commitmentLink);
                bundle.putString(ShareFacebookActivity.AVATAR, facebookAvatar);
                bundle.putString(ShareFacebookActivity.SHORT_URL, shortUrl);
                bundle.putStringArrayList(ShareFacebookActivity.WALLPHOTOS, null);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, CODE_RETURN);
            }
    }

    /**
     * Needs defaultMessage and shortUrl, passed as the message and link extras of the Google+
     * share screen.
     */
    private void sendWithGooglePlus() {
        Log.d(TAG, "method sendWithGooglePlus");
        if (activity == null) return;
        Intent intent = new Intent(activity, ShareGooglePlusActivity.class);
        Bundle bundle = new Bundle();

        final String message = getDataToShare().get("defaultMessage");
        final String shortUrl = getDataToShare().get("shortUrl");
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(shortUrl)) {
            Tools.showMessage(activity, true, App.getContext().getString(R.string.label_post_is_empty));
        } else {
            bundle.putString(ShareGooglePlusActivity.MESSAGE_GPLUS, message);
            bundle.putString(ShareGooglePlusActivity.COMMITMENT_LINK_GPLUS, shortUrl);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, CODE_RETURN);
        }
    }

    /**
     * Needs twitterMessage and shortUrl; SHOWN_STATUS_POST is set to true on every launch.
     */
    private void sendWithTwitter() {
        Log.d(TAG, "method sendWithTwitter");
        if (activity == null) return;
        Intent intent = new Intent(activity, TwitterShareActivity.class);
        Bundle bundle = new Bundle();

        final String message = getDataToShare().get("twitterMessage");
        final String shortUrl = getDataToShare().get("shortUrl");
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(shortUrl)) {
            Tools.showMessage(activity, true, App.getContext().getString(R.string.label_post_is_empty));
        } else {
            bundle.putString(TwitterShareActivity.TWEETMESSAGE, message);
            bundle.putString(TwitterShareActivity.SHORT_URL, shortUrl);
            bundle.putBoolean(TwitterShareActivity.SHOWN_STATUS_POST, true);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, CODE_RETURN);
        }

    }

    /**
     * Copies the message and the URL separated by a single newline, where mail uses a blank line,
     * then confirms with a long toast.
     */
    private void sendWithCopyLink() {
        Log.d(TAG, "method sendWithCopyLink");
        if (activity == null) return;
        final String message = getDataToShare().get("defaultMessage");
        final String shortUrl = getDataToShare().get("shortUrl");
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(shortUrl)) {
            Tools.showMessage(activity, true, App.getContext().getString(R.string.label_post_is_empty));
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", message + "\n" + shortUrl);
            clipboardManager.setPrimaryClip(clip);
            Log.d(TAG, "method sendWithCopyLink : option 2 - Copied Text =" + message + "\n" + shortUrl);
            Toast.makeText(activity, App.getContext().getString(R.string.label_message_share_with_copy_link), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a chooser around an rfc822 mail intent and adds each other app that shares text/plain
     * as a labeled initial entry. Targets that the popup already covers through its own channels
     * are left out.
     */
    public void shareWithOther() {
        Log.d(TAG, "method shareWithOther");
        if (activity == null) return;
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            App.getContext().getResources();
            final String message = getDataToShare().get("defaultMessage");
            final String shortUrl = getDataToShare().get("shortUrl");
            Intent email = new Intent();
            email.setAction(android.content.Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getString(R.string.message_subject_invite_send_mail_by));
            email.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + shortUrl);
            email.setType("message/rfc822");

            Intent title = Intent.createChooser(email, App.getContext().getString(R.string.label_share_to));


            // This second intent is used only to query which activities accept a plain-text
            // ACTION_SEND.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);

            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            for (int i = 0; i < resInfo.size(); i++) {

                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;

                // Package names are matched by substring: com.example.smsclient contains "sms" and
                // is skipped, a package containing "android.email" is set on the mail intent, and
                // com.example.notes becomes a labeled entry.
                if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("sms")) {
                    continue;
                } else if (packageName.contains("android.email")) {
                    email.setPackage(packageName);
                } else {
                    Intent actionIntent = new Intent();
                    actionIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    actionIntent.setAction(android.content.Intent.ACTION_SEND);
                    actionIntent.setType("text/plain");
                    actionIntent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getString(R.string.message_subject_invite_send_mail_by));
                    actionIntent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + shortUrl);
                    // LabeledIntent keeps each target's own label and icon in the chooser, and the
                    // explicit component sends the text straight to that activity.
                    LabeledIntent intent = new LabeledIntent(actionIntent, packageName, ri.loadLabel(pm), ri.icon);
                    intentList.add(intent);
                }
            }
            // convert intentList to array
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

            // EXTRA_INITIAL_INTENTS lists these entries in the chooser in addition to the apps
            // that match the mail intent.
            title.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            activity.startActivityForResult(title, CODE_RETURN);
            activity.overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
        } else {
            showMessageNoConnection();
        }
    }

    public void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        // Shown on root, so it needs the view from onCreateView to exist.
        Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.label_ok));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.d(TAG, "method onClick: id=" + id);
        // Compares ids rather than view instances; doAction passes actionButton itself, so span
        // taps take this branch.
        if(id == actionButton.getId()){
            Log.d(TAG, "method onClick: dialogType=" + dialogType);
            // Branches on the dialogType chosen in onCreate, the same value that chose the
            // resources now on screen.
            switch (dialogType) {
                case DIALOG_TYPE_STICK_FLIC :
                    openStickkFlick();
                    break;
                case DIALOG_TYPE_STICK_SUGGEST :
                    // Uses getActivity rather than the stored activity, so nothing opens when the
                    // fragment is no longer attached.
                    if (getActivity() != null) {
                        CommitmentSuggestDialogFragment suggestFragment =
                                new CommitmentSuggestDialogFragment(getActivity(), null);
                        suggestFragment.show(getActivity().getSupportFragmentManager(),TAG);
                    }
                    break;
                case DIALOG_TYPE_STICK_SHARE_COMMITMENT :
                    showPopupShare();
                    break;
                case DIALOG_TYPE_STICK_COMMUNITY :
                default :
                    showCommunity();
                    break;
            }
            // Dismisses after every action, including when the action only showed a no-connection
            // message.
            dismiss();
        } else if(id == btnCancel.getId()){
            dismiss();
        } else if ((id == root.getId())){
            dismiss();
        }
    }

    /**
     * Opens the community screen with SINGLE_TOP, so an instance already on top of the task is
     * reused; without a connection it only shows the network message.
     */
    private void showCommunity() {
        Log.d(TAG, "method showCommunity");
        if (activity != null) {
            if (ConnectivityHelper.haveNetworkConnection(activity)) {
                Intent intent = new Intent(activity, CommunityActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else {
                showMessageNoConnection();
            }
        }
    }

    private void openStickkFlick() {
        Log.d(TAG, "method openStickkFlick");
        if (activity != null) {
            if (ConnectivityHelper.haveNetworkConnection(activity)) {
                // When the host is the detail screen showing its detail part, the video flow is
                // opened in place. Otherwise a detail screen for cid is started with CLEAR_TOP and
                // told through SUB_ACTION_KEY to open it.
                if(activity instanceof CommitmentDetailActivity && ((CommitmentDetailActivity) activity).getCurrentFragmentTypeName()== CommitmentDetailActivity.TYPEFRAGMENTNAME.DETAIL){
                    ((CommitmentDetailActivity) activity).doSubAction("SUB_ACTION_OPEN_STICKKFLIC");
                } else {
                    Intent intent = new Intent(activity, CommitmentDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = Tools.getArgumentCommitmentDetail(cid,
                            4000, "", false);
                    bundle.putString("SUB_ACTION_KEY", "SUB_ACTION_OPEN_STICKKFLIC");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                }
            } else {
                showMessageNoConnection();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle oState) {
        super.onSaveInstanceState(oState);
        Log.d(TAG, "method onSaveInstanceState");
        try {
            // cid is stored only when non-empty, so an empty cid comes back as null. onCreate
            // reads the raw response, cid and dialogType, and onViewStateRestored reads the parsed
            // fields.
            if(!TextUtils.isEmpty(cid))oState.putString(CommitmentConstants.CID, cid);
            oState.putString("contractVideoId", stickkFlicVideoId);
            oState.putBoolean("isOwner", isOwner);
            oState.putBoolean("isOneShot", isOneShot);
            oState.putInt("reportingContractPeriodPosition", currentPeriod);
            oState.putInt("totalContractPeriods", totalPeriod);
            oState.putString("supporterInvite", sharingMessageInvite);
            oState.putString("responseAfterReport", responseAfterReport);
            oState.putInt("dialogType", dialogType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onViewStateRestored(Bundle oState) {
        super.onViewStateRestored(oState);
        Log.d(TAG, "method onViewStateRestored");
        if (oState != null) {
            // These run after onCreate, which has already parsed the saved response and picked
            // the saved prompt, so they put back the same values.
            cid = oState.getString(CommitmentConstants.CID);
            // A missing key gives null for the strings, false for the booleans and 0 for the ints.
            stickkFlicVideoId = oState.getString("contractVideoId", null);
            isOwner = oState.getBoolean("isOwner");
            isOneShot = oState.getBoolean("isOneShot");
            currentPeriod = oState.getInt("reportingContractPeriodPosition");
            totalPeriod = oState.getInt("totalContractPeriods");
            sharingMessageInvite = oState.getString("supporterInvite");
        }
    }

    /**
     * Returns the live map itself: null before onCreate or when onCreate had no host, and possibly
     * still filling while storeDataToShare's thread runs.
     */
    public HashMap<String, String> getDataToShare() {
        return dataLink;
    }
}
