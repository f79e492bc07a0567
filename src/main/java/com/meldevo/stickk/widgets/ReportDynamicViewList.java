/*
 * Builds a vertical stack of ReportDynamicView rows, one per ReportTextDetail, and turns their
 * answers into request parameters for a report on a due date. Construction inflates the container
 * and creates the rows. Callers then validate with validateRequireDataFilled, read the answers
 * through getReportParams or getReportParamsNew, and confirm with a dialog that lists every
 * answer. Yes/no answers are mapped to owner, quit-smoking or referee constants depending on
 * contractType and isRefereeing, while typed weights are compared with the target weight and gym
 * counts must be whole numbers below 15. The confirm buttons in these dialogs reach the outer
 * callback's sendReport after a short delay.
 */
package com.meldevo.stickk.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.models.ReportTextDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A FrameLayout whose child is the inflated empty_view_linearlayout; rows go into its LinearLayout
 * with id root, which gets its layout transitions from ViewAnimations.
 */
public class ReportDynamicViewList extends FrameLayout {
    private static String TAG = "ReportDynamicViewList";
    /**
     * Rows in the same order as reportTextDetailList and as their views in root; every loop that
     * builds params or messages walks this order.
     */
    private List<ReportDynamicView> varViewList = new ArrayList<ReportDynamicView>();
    /**
     * Selects the referee constants and labels instead of the owner ones for yes/no answers.
     */
    private boolean isRefereeing = false;

    private View rootView;
    private LinearLayout root;
    private List<ReportTextDetail> reportTextDetailList;
    private ReportDynamicViewCallback callback;
    private String cid, pid, contractType;

    /**
     * Band of the last weight passed to checkWeight; it is written only there and read by
     * getReportParams right after that call.
     */
    private ReportConstants.REPORT_VALUE_WEIGHT mCheckValueWeight;

    /**
     * Target weight as text, passed in as valueWeight; if it is empty or null, checkWeight accepts
     * any weight as within 5 percent.
     */
    private String actualWeight;

    /**
     * Only inflates the container, so no rows exist: getReportParams then returns an empty list
     * and getAllResponses an empty string.
     */
    public ReportDynamicViewList(Context context) {
        super(context);
        initView();
    }

    public ReportDynamicViewList(Context context, List<ReportTextDetail> reportTextDetailList, ReportDynamicViewCallback callback, String cid, String pid, String contractType, String valueWeight, boolean isRefereeing) {
        super(context);
        this.reportTextDetailList = reportTextDetailList;
        this.callback = callback;
        this.cid = cid;
        this.pid = pid;
        this.contractType = contractType;
        this.actualWeight = valueWeight;
        this.isRefereeing = isRefereeing;
        // initView must run before initInfo, because initInfo adds the row views to root.
        initView();
        initInfo();
    }

    public View getView() {
        return rootView;
    }

    public void initView() {
        Log.d(TAG, "method initView");
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the parent it attached to, so rootView is this
        // FrameLayout and getView returns it.
        rootView = inflater.inflate(R.layout.empty_view_linearlayout, this, true);
        root = (LinearLayout) rootView.findViewById(R.id.root);
        ViewAnimations.setLayoutTransitionType(root);
    }

    public void initInfo() {
        Log.d(TAG, "method initInfo: reportTextDetailList=" + reportTextDetailList);
        // A null or empty list leaves root empty and varViewList unchanged.
        if (reportTextDetailList != null && reportTextDetailList.size() > 0) {
            // One callback is shared by all rows. onAnswered and onError are passed on to the
            // outer callback when there is one, but a row's sendReport is ignored, so only the
            // confirm dialogs here can trigger a send.
            ReportDynamicViewCallback dvCallback = new ReportDynamicViewCallback() {
                @Override
                public void onAnswered() {
                    if (callback != null) {
                        callback.onAnswered();
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void sendReport() {

                }
            };
            for (ReportTextDetail rtd : reportTextDetailList) {
                Log.d(TAG, "method initInfo: rtd=" + rtd.toString());
                ReportDynamicView dynamicView = new ReportDynamicView(getContext(), rtd, dvCallback);
                varViewList.add(dynamicView);
                root.addView(dynamicView.getView());
            }
        }
    }

    /**
     * Returns parameters only for yes/no rows, and each of those gets its own RequestHelper list
     * built from pid and the mapped value. Typed rows add nothing; instead they open a confirm
     * dialog or show a toast as a side effect. If any row fails its own validation, null is
     * returned, but the loop still runs over the remaining rows, so dialogs and toasts for other
     * rows can still appear.
     */
    public List<NameValuePair> getReportParams() {
        Log.d(TAG, "method getParamsResult");
        List<NameValuePair> params = new ArrayList<>();
        boolean hasError = false;
        for (ReportDynamicView dynamicView : varViewList) {
            ArrayList<NameValuePair> result = null;
            // A row with a non-empty validation message is skipped and marks the whole result as
            // failed.
            if (!TextUtils.isEmpty(dynamicView.validateRequireDataFilled())) {
                hasError = true;
                continue;
            }
            if (dynamicView.isBinaryAnswer()) {
                if (isRefereeing) {//referee version
                    result = RequestHelper.paramsReportOnDueWithRestApi(pid, formatReportValues(getRefereeValueYesOrNO(dynamicView.getResult())), "");
                } else {
                    result = RequestHelper.paramsReportOnDueWithRestApi(pid, formatReportValues(getValueYesOrNO(contractType, dynamicView.getResult())), "");
                }
            } else {
                //recuperer ma saisie
                String weight = dynamicView.getResult();
                if (!TextUtils.isEmpty(weight)) {
                    // A positive value for a non-gym contract is checked against the target
                    // weight; gym entries and values that do not parse above zero go to the else
                    // branch.
                    if (Tools.getFloatValueOf(weight.trim()) > 0.0f && !contractType.equalsIgnoreCase("gym")) {
                        Log.d(TAG, "my target weight = " + actualWeight);
                        // Example with a target of "80": 78 falls inside (76, 84) and asks to
                        // confirm the answer, 90 falls in [84, 100] and asks to confirm the
                        // weight, and 101 is outside and gets the invalid-weight toast.
                        if (checkWeight(actualWeight, weight.trim())) {
                            if (mCheckValueWeight.equals(ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_5_PERCENT)) {
                                showPopupConfirmReportAnswered(dynamicView.isBinaryAnswer(), weight);
                            } else if (mCheckValueWeight.equals(ReportConstants.REPORT_VALUE_WEIGHT.BETWEEN_5_AND_25_PERCENT)) {
                                showPopupConfirmValueWeight(getContext(), cid, pid, contractType);
                            } else if (mCheckValueWeight.equals(ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_25_PERCENT)) {
                                showMessageInvalidWeight();
                            }
                        } else {
                            showMessageInvalidWeight();
                        }
                    } else {
                        // Gym counts must be whole numbers from 0 to 14: "3" asks for
                        // confirmation, while "15" and "2.5" are rejected with a toast.
                        if (contractType.equalsIgnoreCase("gym")) {
                            if (!Tools.isIntegerNumber(weight.trim())) {
                                Toast.makeText(getContext(), getContext().getString(R.string.label_invalid_number), Toast.LENGTH_LONG).show();
                            } else if ((Tools.isIntegerNumber(weight.trim()) && Tools.getIntegerValueOf(weight.trim()) < 0) || (Tools.isIntegerNumber(weight.trim()) && Tools.getIntegerValueOf(weight.trim()) >= 15)) {
                                Toast.makeText(getContext(), App.getContext().getString(R.string.label_invalid_number_exercise_regularly), Toast.LENGTH_LONG).show();
                            } else {
                                showPopupConfirmReportAnswered(dynamicView.isBinaryAnswer(), weight);
                            }
                        } else {
                            //afficher le message d erreur
                            Toast.makeText(getContext(), App.getContext().getString(R.string.label_o_not_a_correct_value), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            // Only yes/no rows set result, so typed rows never add parameters here.
            if (result != null) {
                params.addAll(result);
            }
        }
        Log.d(TAG, "method getParamsResult: hasError=" + hasError + ", result=" + params.toString());
        return hasError ? null : params;
    }

    /**
     * Wraps one value in the one-element array that RequestHelper.paramsReportOnDueWithRestApi
     * takes.
     */
    private String[] formatReportValues(String value) {
        Log.d(TAG, "method formatReportValues");
        return new String[]{value};
    }

    /**
     * Maps a row result to the referee constants: null gives an empty string, the yes constant
     * gives the referee yes, and any other text gives the referee no.
     */
    private String getRefereeValueYesOrNO(String value) {
        Log.d(TAG, "method getRefereeValueYesOrNO: result=" + value);
        String result = "";
        if (value != null) {
            result = value.equals(ReportConstants.REPORT_VALUE_BINARY_YES) ? ReportConstants.REPORT_VALUE_BINARY_REFEREE_YES : ReportConstants.REPORT_VALUE_BINARY_REFEREE_NO;
        }
        return result;
    }


    /**
     * Same mapping for the contract owner: null gives an empty string, and anything other than the
     * yes constant counts as no.
     */
    private String getValueYesOrNO(String contractType, String value) {
        Log.d(TAG, "method getValueYesOrNO: result=" + value);
        String result = "";
        if (value != null) {
            // The match is case-sensitive, and any type containing "smoking" takes this branch,
            // which also covers "quit smoking"; gym, by contrast, is matched ignoring case in
            // getReportParams.
            if (contractType.contains("smoking") || contractType.contains("quit smoking")) {
                Log.d(TAG, "method getValueYesOrNO : contract Type = " + contractType);
                result = value.equals(ReportConstants.REPORT_VALUE_BINARY_YES) ? ReportConstants.REPORT_VALUE_BINARY_QUITE_SMOKING_USER_YES : ReportConstants.REPORT_VALUE_BINARY_QUITE_SMOKING_NO;
            } else {
                Log.d(TAG, "method getValueYesOrNO : contract Type = " + contractType);
                result = value.equals(ReportConstants.REPORT_VALUE_BINARY_YES) ? ReportConstants.REPORT_VALUE_BINARY_USER_YES : ReportConstants.REPORT_VALUE_BINARY_USER_NO;
            }
        }
        return result;
    }


    /**
     * Asks the user to confirm a weight between 5 and 25 percent away from the target. Only the
     * confirm button acts; cancel and dismiss leave the report unsent.
     */
    private void showPopupConfirmValueWeight(final Context context, final String cid, final String pid, final String contractType) {
        Log.d(TAG, "methiod showPopupConfirmValueWeight");
        if (context != null) {
            DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {

                @Override
                public void onPositive(View v) {
                    // The Handler is bound to the calling thread's looper, so sendReport runs 50
                    // ms later on that thread, after the click handling has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.sendReport();
                            }
                        }
                    }, 50);
                }

                @Override
                public void onNegative(View v) {
                }

                @Override
                public void onCancel(View v) {
                }
            };
            AlertDialog dialog = null;
            dialog = DialogHelper.getGenDialog(context,
                    App.getContext().getString(R.string.app_name),
                    App.getContext().getString(R.string.label_message_confirm_report_weight),
                    null,
                    App.getContext().getString(R.string.gen_confirm),
                    App.getContext().getString(R.string.gen_cancel),
                    callBack,
                    null, false, true, true);
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    //check value weight

    private boolean checkWeight(String myTargetWeight, String valueWeight) {
        // Sorts valueWeight into a band around myTargetWeight, stores the band in
        // mCheckValueWeight, and returns false only when the value lies outside the 25 percent
        // range. Both strings are parsed with Tools.getFloatValueOf.
        Log.d(TAG, "method checkWeight");
        // Without a target, any weight is treated as within 5 percent, so the caller goes straight
        // to the answer confirmation.
        if (myTargetWeight == null || valueWeight == null || TextUtils.isEmpty(myTargetWeight) || TextUtils.isEmpty(valueWeight)) {
            mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_5_PERCENT;
            return true;
        } else {

            float target = Tools.getFloatValueOf(myTargetWeight);
            float value = Tools.getFloatValueOf(valueWeight);

            // intervalle
            float target5up = (5 * target) / 100;
            // Bands for a target of 80: 5 percent is 4 and 25 percent is 20, giving inner limits
            // of 76 and 84 and outer limits of 60 and 100.
            float target25up = (25 * target) / 100;

            float under5Weight = target - target5up;
            float upper5Weight = target + target5up;

            float under25Weight = target - target25up;
            float upper25Weight = target + target25up;

            //test compris dans  +/- 5
            if ((value > under5Weight) && (value < upper5Weight)) {
                Log.d(TAG, " weight range of 5 progressReports = [" + (under5Weight) + " , " + (upper5Weight) + "]");
                Log.d(TAG, " weight autorized true");
                Log.d(TAG, " weight user type " + value);
                mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_5_PERCENT;
                return true;
                //test +5 -25
            } else if (((value >= under25Weight) && (value <= under5Weight)) || ((value >= upper5Weight) && (value <= upper25Weight))) {
                Log.d(TAG, " weight range of 5 progressReports = [" + (under5Weight) + " , " + (upper5Weight) + "]");
                Log.d(TAG, " weight autorized true");
                Log.d(TAG, " weight user type " + value);
                mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.BETWEEN_5_AND_25_PERCENT;
                return true;
            } else if ((value > under25Weight) && (value < upper25Weight)) {
                mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.UNDER_AND_UPPER_25_PERCENT;
                Log.d(TAG, " weight range of 25 progressReports = [" + (under25Weight) + " , " + (upper25Weight) + "]");
                Log.d(TAG, " weight autorized true");
                Log.d(TAG, " weight user type " + value);
                return true;
            } else {
                Log.d(TAG, " weight range of 25 progressReports = [" + (under25Weight) + " , " + (upper25Weight) + "]");
                Log.d(TAG, " weight range of 5 progressReports = [" + (under5Weight) + " , " + (upper5Weight) + "]");
                Log.d(TAG, " weight autorized false");
                Log.d(TAG, " weight user type " + value);
                // The band is set even on rejection, but the caller reads it only when true is
                // returned.
                mCheckValueWeight = ReportConstants.REPORT_VALUE_WEIGHT.VALID;
                return false;
            }

        }
    }

    private void showMessageInvalidWeight() {
        Log.d(TAG, "method showMessageInvalidWeight");
        Toast.makeText(getContext(), getContext().getString(R.string.label_you_entered_a_invalid_weight), Toast.LENGTH_LONG).show();
    }

    /**
     * Confirmation for a single answer: confirm sends the report through the outer callback after
     * 50 ms, while cancel and dismiss do nothing.
     */
    private void showPopupConfirmReportAnswered(boolean isBinaryAnswer, final String response) {
        Log.d(TAG, "methiod showPopupConfirmReportAnswered");
        DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {

            @Override
            public void onPositive(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.sendReport();
                        }
                    }
                }, 50);
            }

            @Override
            public void onNegative(View v) {
            }

            @Override
            public void onCancel(View v) {
            }
        };
        AlertDialog dialog = null;
        dialog = DialogHelper.getGenDialog(getContext(),
                App.getContext().getString(R.string.txt_title_report_on_due_dialog),
                getResponseReported(isBinaryAnswer, response),
                null,
                App.getContext().getString(R.string.gen_confirm),
                App.getContext().getString(R.string.gen_cancel),
                callBack,
                null, false, true, true);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Builds the dialog text by putting the answer into label_you_have_responded. Yes/no rows use
     * the referee success or failure label, or the owner yes or no label, while other rows use the
     * typed text itself. Html.fromHtml then strips the markup, so plain text is returned.
     */
    private String getResponseReported(boolean isBinaryAnswer, final String response) {
        String result;
        if (isBinaryAnswer) {
            if (isRefereeing) {
                result = String.format(App.getContext().getString(R.string.label_you_have_responded), (ReportConstants.REPORT_VALUE_BINARY_YES.equals(response)) ? App.getContext().getString(R.string.label_referee_report_due_success) : App.getContext().getString(R.string.label_referee_report_due_failure));
                result = Html.fromHtml(result).toString();
            } else {
                result = String.format(App.getContext().getString(R.string.label_you_have_responded), (ReportConstants.REPORT_VALUE_BINARY_YES.equals(response)) ? App.getContext().getString(R.string.label_owner_report_due_yes) : App.getContext().getString(R.string.label_owner_report_due_no));
                result = Html.fromHtml(result).toString();
            }
        } else {
            result = String.format(App.getContext().getString(R.string.label_you_have_responded), response);
            result = Html.fromHtml(result).toString();
        }
        Log.d(TAG, "method getResponseReported : response =" + result);
        return result;
    }

    /**
     * Like getResponseReported, except that yes/no rows return only the label without the
     * surrounding sentence; typed rows still use the sentence.
     */
    private String getResponse(boolean isBinaryAnswer, final String response) {
        String result;
        if (isBinaryAnswer) {
            if (isRefereeing) {
                result = (ReportConstants.REPORT_VALUE_BINARY_YES.equals(response)) ? App.getContext().getString(R.string.label_referee_report_due_success) : App.getContext().getString(R.string.label_referee_report_due_failure);
                result = Html.fromHtml(result).toString();
            } else {
                result = (ReportConstants.REPORT_VALUE_BINARY_YES.equals(response)) ? App.getContext().getString(R.string.label_owner_report_due_yes) : App.getContext().getString(R.string.label_owner_report_due_no);
                result = Html.fromHtml(result).toString();
            }
        } else {
            result = String.format(App.getContext().getString(R.string.label_you_have_responded), response);
            result = Html.fromHtml(result).toString();
        }
        Log.d(TAG, "method getResponseReported : response =" + result);
        return result;
    }

    /**
     * Lists every row's confirmation message with a submit button. Unlike the other dialogs, the
     * caller supplies the callback, so what submit does is up to the caller.
     */
    public void showPopupConfirmReportAnswered(DialogHelper.GenDialogCallBack callBack) {
        Log.d(TAG, "method showPopupConfirmReportAnswered");
        AlertDialog dialog = null;
        dialog = DialogHelper.getGenDialog(getContext(),
                App.getContext().getString(R.string.label_you_have_responded_new),
                getAllResponses(),
                null,
                App.getContext().getString(R.string.gen_submit),
                App.getContext().getString(R.string.gen_cancel),
                callBack,
                null, false, true, false);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Joins each row's non-empty confirmation message with newlines in row order, with no trailing
     * newline. Rows without a message are left out, and having no rows gives an empty string.
     */
    public String getAllResponses() {
        Log.d(TAG, "method getAllResponses");
        String result = "";
        for (ReportDynamicView dynamicView : varViewList) {
            String eMsg = dynamicView.getConfirmationMsg(isRefereeing);
            Log.d(TAG, "method getAllResponses: eMsg=" + eMsg);
            if (!TextUtils.isEmpty(eMsg)) {
                if (!TextUtils.isEmpty(result)) {
                    result += "\n";
                }
                result += eMsg;
            }
        }
        Log.d(TAG, "method getAllResponses: result=" + result);
        return result;
    }

    /**
     * Collects each row's missing-data message the same way; an empty result means every row
     * passed, and having no rows also gives an empty string.
     */
    public String validateRequireDataFilled() {
        Log.d(TAG, "method validateRequireDataFilled");
        String response = "";
        for (ReportDynamicView dynamicView : varViewList) {
            //fetch error message
            String eServerErrorMsg = dynamicView.validateRequireDataFilled();
            if (!TextUtils.isEmpty(eServerErrorMsg)) {
                if (!TextUtils.isEmpty(response)) {
                    response += "\n";
                }
                response += eServerErrorMsg;
            }
        }
        return response;
    }

    /**
     * Builds one parameter list for all rows at once. Each valid row adds one string in row order:
     * yes/no rows are mapped as in getReportParams, and typed rows are passed as typed. Example: a
     * yes row and a row reading "72" give the owner yes constant and "72" in one array. Unlike
     * getReportParams, weights are not checked and no dialogs are shown; any invalid row makes the
     * result null.
     */
    public List<NameValuePair> getReportParamsNew() {
        Log.d(TAG, "method getParamsResult");
        List<String> paramsReport = new ArrayList<>();
        boolean hasError = false;
        // a List of Strings to send to server with the request
        for (ReportDynamicView dynamicView : varViewList) {
            if (!TextUtils.isEmpty(dynamicView.validateRequireDataFilled())) {
                hasError = true;
                continue;
            }
            if (dynamicView.isBinaryAnswer()) {
                if (isRefereeing) {//referee version
                    paramsReport.add(getRefereeValueYesOrNO(dynamicView.getResult()));
                } else {
                    paramsReport.add(getValueYesOrNO(contractType, dynamicView.getResult()));
                }
            } else {
                paramsReport.add(dynamicView.getResult());
            }
        }
        // With no valid rows this is an empty array, which is still passed to RequestHelper.
        String[] params = paramsReport.toArray(new String[paramsReport.size()]);
        ArrayList<NameValuePair> result = RequestHelper.paramsReportOnDueWithRestApi(pid, params, "");
        Log.d(TAG, "method getParamsResult: hasError=" + hasError + ", result=" + (result == null ? null : result.toString()));
        return hasError ? null : result;
    }


    /**
     * Events passed from the rows up to the owner of this list. sendReport is called only from
     * this class's confirm dialogs and is never forwarded from a row.
     */
    public interface ReportDynamicViewCallback {
        void onAnswered();

        void onError();

        void sendReport();
    }

}
