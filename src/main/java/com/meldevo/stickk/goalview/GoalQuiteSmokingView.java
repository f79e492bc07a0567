/*
 * A form step for a quit-smoking goal: it reads the user's current average, checks it, shows a
 * date-planning sub-view, and then either posts the goal to the server or goes straight to the
 * summary. The constructor sets the goal type and calls initView, which inflates the layout, binds
 * widgets (initialize), wires listeners (setListener) and seeds the dates (showDefaultValue).
 * Edits to the average run validateRequireDataFilled and reveal the plan area (area 40). The plan
 * view calls back into startStep2, which builds request params for daily, one-shot or ongoing
 * goals. A successful "create goal" reply stores the returned cid and opens the summary (area 41)
 * through the shared callback.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the plan view's callback: the plan view receives this instance in setListener and drives
 * startStep2 and onNumberOfWeekChanged.
 */
public class GoalQuiteSmokingView extends GoalView implements
                CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack{
    private static String TAG = "GoalQuiteSmokingView";
    /**
     * Only set for ongoing goals, so it stays null for daily and one-shot goals; displayArea
     * checks for that.
     */
    private View planYourCommitmentSummaryArea;

    private CreateCommitmentPlanDate planYourCommitmentView;

    private View staticHeader;
    private View footer;

    private TextWatcher currentAverageTextWatcher;

    private LinearLayout container;

    /**
     * Plan details saved by startStep2; their start, end and length fields go into the request
     * params.
     */
    private CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;

    private RobotoEditText currentAverage;
    private RobotoTextView currentAverageError;

    /**
     * This constructor only calls super and skips initView, so no widgets are bound and every
     * field below stays null.
     */
    public GoalQuiteSmokingView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoalQuiteSmokingView(Context context, GoalGenericFragmentCallback callback, String cid,
                    CreateCommitmentOneShotDate oneShot,CreateCommitmentWeeklyDate ongoing, boolean isOneShot, boolean isDaily) {
        super(context);
        Log.d(TAG, "method GoalQuiteSmokingView");

        // These inherited fields are assigned before initView, because initialize reads
        // isGoalDaily and isGoalOneShot to pick labels and the plan view.
        this.campaignId = cid;
        this.oneShotDate = oneShot;
        this.weeklyDate = ongoing;
        this.isGoalOneShot = isOneShot;
        this.isGoalDaily = isDaily;

        // For daily goals the one-shot date model gets a default starting day of 28 before
        // showDefaultValue runs initSelectDate.
        if(isDaily){
            oneShot.defaultStartingDay = 28;
        }

        // The callback is set after initView, so it is still null during layout setup; the text
        // watcher and progress methods check for null.
        initView();
        setCallback(callback);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");
        // Taps less than 1000 ms after the last tap or editor action are ignored; mLastClickTime
        // is shared with onEditorAction.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void initView() {
        Log.d(TAG, "method initView");
        goalUrl = "https://www.commitments.example/rest/v1/contract/goal/type/smoking/";
        LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and kept in rootView; it is not attached to this
        // view here.
        rootView = inflater.inflate(R.layout.goal_quit_smoking_view, null);
        initialize(rootView);
        setListener();

        showDefaultValue();
    }

    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        container = (LinearLayout)view.findViewById(R.id.container);
        // The container gets a layout transition so sections that are shown or hidden later are
        // animated.
        ViewAnimations.setLayoutTransitionType((LinearLayout)container);

        staticHeader = view.findViewById(R.id.static_header);

        currentAverage = (RobotoEditText)view.findViewById(R.id.create_commitment_quite_smoking_input);

        currentAverageError = (RobotoTextView)view.findViewById(R.id.create_commitment_quite_smoking_error);

        RobotoTextView labelName1 = (RobotoTextView)view
                        .findViewById(R.id.label_name_goal_desc);

        RobotoTextView labelName2 = (RobotoTextView)view
                        .findViewById(R.id.label_name_goal_desc_example);
        // The second label stays hidden for every goal type, even though each branch below gives
        // it text.
        labelName2.setVisibility(View.GONE);

        // Daily is tested before one-shot, so a goal flagged as both is treated as daily. Daily
        // and one-shot goals share the one-shot plan layout; only ongoing goals use the weekly
        // one.
        if (isGoalDaily) {
            labelName1.setText(R.string.label_subtitle1_daily_select_type_quit_smoking_goal);
            labelName2.setText(R.string.label_subtitle2_daily_select_type_quit_smoking_goal);

            planYourCommitmentView = (CreateCommitmentPlanDate)view
                            .findViewById(R.id.plan_your_commitment_oneshot);
        }
        else if (isGoalOneShot) {
            labelName1
                            .setText(R.string.label_subtitle1_one_shot_select_type_quit_smoking_goal);
            labelName2
                            .setText(R.string.label_subtitle2_one_shot_select_type_quit_smoking_goal);

            planYourCommitmentView = (CreateCommitmentPlanDate)view
                            .findViewById(R.id.plan_your_commitment_oneshot);
        }
        else {
            labelName1
                            .setText(R.string.label_subtitle1_ongoing_select_type_quit_smoking_goal);
            labelName2
                            .setText(R.string.label_subtitle2_ongoing_select_type_quit_smoking_goal);

            planYourCommitmentView = (CreateCommitmentPlanDate)view
                            .findViewById(R.id.plan_your_commitment_weekly);
            // The summary area is looked up inside the weekly plan view, not in the root layout.
            planYourCommitmentSummaryArea = planYourCommitmentView.findViewById(R.id.common_date_summary);
        }

        footer = view.findViewById(R.id.footer);
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");

        container.setOnClickListener(this);
        // Hands both date models to the plan view and registers this instance as its callback; the
        // plan view reports back through startStep2.
        planYourCommitmentView.initInfo(this, 0, 
                        Tools.getString(R.string.common_date_title),Tools.getString(R.string.common_date_title_bold), 
                        null,null, oneShotDate, weeklyDate);

        currentAverageTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                            int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called with false, this only refreshes hasError and the inline error and returns
                // an empty string; the plan part is checked only if the plan view is already
                // visible.
                validateRequireDataFilled(false);
                // The first valid edit makes the plan view visible, and later valid edits ask it
                // to validate again (see displayArea case 40).
                if (!hasError) {
                    if (callback != null) {
                        // show the commitment date area
                        displayArea(40);
                    }
                }
            }
        };

        currentAverage.addTextChangedListener(currentAverageTextWatcher);
        // Editor actions go to onEditorAction, which hides the keyboard on done, next or enter.
        currentAverage.setOnEditorActionListener(this);

    }

    @Override
    public void onNumberOfWeekChanged(int numberWeeOfWeek) {
    }

    @Override
    public void showDefaultValue() {

        // Needs planYourCommitmentView, so it must run after initialize and setListener.
        planYourCommitmentView.initSelectDate();
    }

    @Override
    public void doMultiViewSelected() {
        Log.d(TAG, "method doMultiViewSelected");
        currentAverage.requestFocus();
        planYourCommitmentView.hideKeyboard();//make sure keyboard is hidden
        // The plan view is told of a type change only when it is already showing.
        if (planYourCommitmentView.getVisibility() == View.VISIBLE) {
            planYourCommitmentView.onTypeChanged();
        }

        // With a known cid the footer is hidden, as in displayArea case 41.
        if (TextUtils.isEmpty(cid)) {
            //nothing to do
        }
        else {
            footer.setVisibility(View.GONE);
        }

    }

    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        KeyboardHelper.hideKeyboardFrom(getContext(), currentAverage);
    }

    private void storeData() {
        // Ongoing and daily goals send the number of weeks; one-shot goals send only the end time.
        if (callback != null) {
            if (!isGoalOneShot()) {
                callback.setNumberOfWeeks(planYourCommitmentView.getNumberOfWeek());
            }
            callback.setTimeEnd(planYourCommitmentView.mCurrentDate.getTimeInMillis());
        }
    }

    private void nextStep(String cid) {
        Log.d(TAG, "method nextStep");
        // Stores the cid from the server before the summary is shown, so callback.showNextStep
        // receives it.
        this.cid = cid;
        storeData();
        // show the commitment summary area
        displayArea(41);
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;

    }

    @SuppressWarnings("unused")
    @Override
    public void startStep2(CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo planDateInfo) {
        // The log records only whether params is null, not its contents.
        Log.d(TAG,
                        "method startStep2: params=" + (params == null)
                                        + ", info=" + (planDateInfo == null ? null : planDateInfo.toString()));
        if (params == null) {
            hideKeyboard();

        }

        this.info = planDateInfo;

        // With false the return value is always empty, so the branch below depends only on
        // hasError: the request is built only when the average and the visible plan both pass.
        String msg = validateRequireDataFilled(false);
        if (!hasError || !TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(msg)) {
                String error = Tools.getString(R.string.create_commitment_submit_error_title) + msg;
                Tools.showMessage(getContext(), false, error);
            }
            else {
                //call api
                if (TextUtils.isEmpty(cid)) {
                    // An empty cid becomes "0", which marks a goal not yet created on the server
                    // and selects the network path below.
                    cid = "0";
                }
                // All three builders get the same arguments in the same order: cid, campaign, raw
                // average text, then the plan fields. Only the goal type differs.
                if (isGoalDaily()) {
                    params = RequestHelper
                            .paramsCreateSmokingDailyStep1(cid,
                                    campaignId,
                                    currentAverage.getText().toString(),
                                    info.cEndsOn,
                                    info.length,
                                    info.startDate_y,
                                    info.startDate_m,
                                    info.startDate_d,
                                    info.startDay,
                                    info.cEndDate_m,
                                    info.cEndDate_d,
                                    info.cEndDate_y);
                }
                else if (isGoalOneShot()) {
                    params = RequestHelper
                            .paramsCreateSmokingOneShotStep1(cid,
                                    campaignId,
                                    currentAverage.getText().toString(),
                                    info.cEndsOn,
                                    info.length,
                                    info.startDate_y,
                                    info.startDate_m,
                                    info.startDate_d,
                                    info.startDay,
                                    info.cEndDate_m,
                                    info.cEndDate_d,
                                    info.cEndDate_y);

                }
                else {
                    params = RequestHelper
                            .paramsCreateSmokingOngoingStep1(cid,
                                    campaignId,
                                    currentAverage.getText().toString(),
                                    info.cEndsOn,
                                    info.length,
                                    info.startDate_y,
                                    info.startDate_m,
                                    info.startDate_d,
                                    info.startDay,
                                    info.cEndDate_m,
                                    info.cEndDate_d,
                                    info.cEndDate_y);

                }

                // A new goal is posted with the method name "create goal", which processSuccess
                // matches later; an existing cid skips the request and goes to the summary if
                // validation still passes.
                if (cid.equals("0")) {
                    Tools.showInformationRequest(TAG, "send info quite smoking", goalUrl,
                            params);
                    String method = "create goal";
                    loadData(getContext(), method, goalUrl, params);
                }
                else {
                    //display summary
                    validateRequireDataFilled(false);
                    if (!hasError) {
                        displayArea(41);
                    }

                }
            }
        }
    }

    private void loadData(Context mContext, String methodName, String url,
                    ArrayList<NameValuePair> params) {
        // With no network connection nothing happens: no progress is shown, no request is sent and
        // no message appears.
        if (ConnectivityHelper.haveNetworkConnection(mContext)) {
            showProgress();
            // The task reports back to onDataJsonTaskComplete or onDataJsonTaskCancel with
            // methodName as nameData.
            new DownLoadJsonTask(mContext, this, methodName, params)
                            .execute(url);
        }
    }

    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + nameData + " data json :" + data);
        // A null body means no reply was read, so the progress is hidden and a generic
        // server-unavailable message is shown.
        if (data != null) {
            GenericRespond genericRespond = null;
            genericRespond = StickkUtils.retrieveGenericRespondList(data);

            Log.d(TAG,
                            "method onDataJsonTaskComplete : genericRespond.getStatus="
                                            + genericRespond.getStatus());
            // Statuses are compared ignoring case. A status other than success, fail or error only
            // hides the progress.
            if (genericRespond.getStatus().equalsIgnoreCase("success")) {
                processSuccess(data, nameData);
            }
            else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {
                RequestHelper.processGenericFail(getContext(), TAG, data, false);

            }
            else if (genericRespond.getStatus().equalsIgnoreCase("error")) {
                RequestHelper.processGenericError(getContext(), TAG, genericRespond, false);
            }
            hideProgress();
        }
        else {
            hideProgress();
            Tools.showMessage(getContext(), true, getContext()
                            .getString(R.string.server_error_unavailable));
        }

    }

    private void processSuccess(String data, String nameData) {

        // Only "create goal" replies are handled; any other name is ignored.
        if (nameData.equalsIgnoreCase("create goal")) {
            try {
                JSONObject jsonobject = new JSONObject(data);

                // Expects a reply shaped like {"data": {cid: ...}}; a missing key throws
                // JSONException, which shows the server-unavailable message and logs the
                // exception.
                JSONObject contractObject = jsonobject.getJSONObject("data");
                String cid = contractObject.getString(CommitmentConstants.CID);

                nextStep(cid);

            }
            catch (JSONException e) {
                Log.d(TAG,
                                "method onDataJsonTaskComplete : " + e.getMessage());
                Tools.showMessage(getContext(), true, getContext()
                                .getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");

        // The progress is hidden before the connection error message so the screen does not stay
        // blocked.
        hideProgress();
        Tools.messageConnectionError(getContext(), nameData);
    }

    @Override
    public String validateRequireDataFilled(boolean isShowWarning) {

        String message = "";
        String messageTempCurrentAverage = "";

        // Example: "" gives the empty-average message, " 0 " trims to "0" and gives the zero
        // message, and "12" gives neither.
        boolean isCurrentAverageFilled = !TextUtils.isEmpty(currentAverage.getText().toString());
        if (!isCurrentAverageFilled) {
            message = "\n" + getContext().getString(
                            R.string.goal_quite_smoking_average_quit_smoking_goal);
            messageTempCurrentAverage = getContext().getString(
                            R.string.goal_quite_smoking_average_quit_smoking_goal);
        }
        else if (Tools.getIntegerValueOf(currentAverage.getText().toString().trim())
                        .intValue() == 0) {
            message = "\n"
                            + getContext()
                                            .getString(
                                                            R.string.goal_quite_smoking_average_quit_smoking_goal_0);
            messageTempCurrentAverage = getContext()
                            .getString(
                                            R.string.goal_quite_smoking_average_quit_smoking_goal_0);
        }

        boolean planError = false;
        // Without warnings requested, the plan part is skipped until the plan view is visible, so
        // an early edit cannot fail on dates the user has not seen.
        if (!isShowWarning && planYourCommitmentView.getVisibility() != View.VISIBLE) {
            // plan area not shown yet, nothing to validate there
        }
        else {
            message += planYourCommitmentView.validateRequireDataFilled(isShowWarning);
            planError = planYourCommitmentView.hasError();
        }

        // Only the average message shows inline; plan errors only feed hasError and the returned
        // text.
        currentAverageError.setText(messageTempCurrentAverage);
        currentAverageError.setVisibility(TextUtils.isEmpty(messageTempCurrentAverage)?View.GONE:View.VISIBLE);

        //set error
        hasError = false;
        // hasError is reset and then set from both checks, so a fixed average clears it unless the
        // plan still fails.
        if (!TextUtils.isEmpty(messageTempCurrentAverage)||(planError)) {
            hasError = true;
        }

        Log.d(TAG, "method validateRequireDataFilled: isWithResult=" +isShowWarning + ", hasError="+hasError+ ", result="+ message
                        + ", error="+messageTempCurrentAverage);
        // The combined text, with each average message starting with a newline, is returned only
        // when warnings are requested; startStep2 adds it after the submit error title.
        return isShowWarning ? message : "";
    }

    @Override
    public int getNumberOfWeek() {

        // Read straight from the plan view's field, the same value displayArea sends as the number
        // of weeks.
        return planYourCommitmentView.defaultValueWeek;
    }

    @Override
    public long getDateEnd() {
        // Same instant as mCurrentDate.getTimeInMillis(), which displayArea and storeData use.
        return planYourCommitmentView.mCurrentDate.getTime().getTime();
    }

    @Override
    public void displayArea(int nextArea) {
        Log.d(TAG, "method displayArea: areaToDisplay=" + nextArea);

        switch (nextArea) {

            // Area 40 is the commitment date area: the first call shows the plan view, and later
            // calls re-run its pre-step-2 check.
            case 40:
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT: cid="+cid);

                if(planYourCommitmentView.getVisibility() == View.VISIBLE){
                    // already shown, validate again
                    planYourCommitmentView.validateBeforeStep2();
                }else{
                    planYourCommitmentView.setVisibility(View.VISIBLE);
                }

                break;
            case 41:
                // Area 41 is the summary: the footer is hidden, the weekly summary area is shown
                // when present, and the weeks, end time and cid go to the callback.
                footer.setVisibility(View.GONE);
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT_SUMMARY");

                // Null for daily and one-shot goals, so only ongoing goals show a separate summary
                // area.
                if (planYourCommitmentSummaryArea != null
                        && planYourCommitmentSummaryArea.getVisibility() != View.VISIBLE) {
                    planYourCommitmentSummaryArea.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    // Sends defaultValueWeek as a string, the value getNumberOfWeek returns.
                    callback.setNumberOfWeeks(String
                            .valueOf(planYourCommitmentView.defaultValueWeek));
                    callback.setTimeEnd(planYourCommitmentView.mCurrentDate
                            .getTimeInMillis());
                    callback.showNextStep(cid);
                }
                break;
            default:

                break;
        }

    }

    @Override
    public void showProgress() {
        if (callback != null) {
            callback.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (callback != null) {
            callback.hideProgress();
        }
    }

    @Override
    public boolean onEditorAction(TextView exampleView, int actionId,
                    KeyEvent keyEvent) {
        // Shares the 1000 ms debounce with onClick; an action inside the window is not consumed,
        // so the system may handle it.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Enter, done and next all just hide the keyboard and consume the event; other actions
        // return false.
        if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)) {
            hideKeyboard();
            return true;
        }
        return false;
    }

}
