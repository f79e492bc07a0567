/*
 * Builds the exercise-regularly goal form: the user picks a days-per-week count from a popup list,
 * then fills in an embedded date planner, and the goal is created on a server before a summary is
 * shown. The constructor stores the campaign and date models, then initView inflates the layout,
 * finds the views, loads the day list and registers the click handlers, in that order. Picking a
 * value calls displayArea(40), which either reveals the planner or asks it to validate. The
 * planner reports back through startStep2, since this view is passed to its initInfo. For a new
 * goal the parameters are posted with DownLoadJsonTask, and the returned cid goes through nextStep
 * to displayArea(41).
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for one goal type that also acts as the planner's callback, so the planner can hand its
 * collected date info back to startStep2.
 */
public class GoalExerciseRegularlyView extends GoalView implements
        CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack {
    private static String TAG = "GoalExerciseRegularlyView";
    /**
     * Fallback stored when the picked position cannot be read from the day list.
     */
    private static final String DEFAULT_VALUE_DAY_PER_WEEK_EXERCISE = "1";
    private LinearLayout container;
    private View staticHeader;
    // target Day
    private View targetDayArea;
    private RobotoTextView targetDay;
    private RobotoTextView targetDayError;

    //Plan Your Commitment
    private CreateCommitmentPlanDate planYourCommitmentView;
    private View planYourCommitmentSummaryArea;
    private View footer;

    /**
     * Empty until the user picks from the popup; validateRequireDataFilled treats empty as
     * missing, and startStep2 sends this raw string to the server.
     */
    private String valueDayPerWeekExercise = "";
    /**
     * The most recent planner info received in startStep2; it may be null.
     */
    private  CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;
    /**
     * Filled from a string-array resource in showDefaultValue; popup positions index directly into
     * it.
     */
    private ArrayList<String> listExerciseDayPerWeek;

    /**
     * The date models must be assigned before initView, because setListener passes oneShotDate and
     * weeklyDate to the planner's initInfo. The callback is set only afterwards, so nothing during
     * initView can reach it.
     */
    public GoalExerciseRegularlyView(Context context, GoalGenericFragmentCallback callback, String campaignId,
                                     CreateCommitmentOneShotDate oneShotDate, CreateCommitmentWeeklyDate weeklyDate) {
        super(context);
        Log.d(TAG, "method constructor GoalExerciseRegularlyView");
        this.campaignId = campaignId;
        this.oneShotDate = oneShotDate;
        this.weeklyDate = weeklyDate;
        initView();
        setCallback(callback);
    }

    @Override
    public void initView() {
        Log.d(TAG, "method initView");
        // Endpoint that startStep2 posts to, but only while cid is still "0".
        goalUrl = "https://api.goals.example/rest/v1/contract/goal/type/gym/";
        // Not one-shot, so a tab host asks this view for its week count instead of using 1.
        isGoalOneShot = false;
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = vi.inflate(R.layout.goal_exercise_regularly_view, null);
        // initialize must run first: showDefaultValue and setListener both use the views it looks
        // up.
        initialize(rootView);
        showDefaultValue();
        setListener();
    }

    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        //Container
        container = (LinearLayout) view.findViewById(R.id.container);
        ViewAnimations.setLayoutTransitionType(container);
        staticHeader = view.findViewById(R.id.static_header);

        // target Day
        targetDayArea = view.findViewById(R.id.days_per_week_area);
        targetDay = (RobotoTextView) view.findViewById(R.id.days_per_week);
        targetDayError =(RobotoTextView) view.findViewById(R.id.days_per_week_error);

        //Plan Your Commitment
        planYourCommitmentView = (CreateCommitmentPlanDate) view.findViewById(R.id.plan_your_commitment);

        planYourCommitmentSummaryArea = view.findViewById(R.id.common_date_summary);
        footer = view.findViewById(R.id.footer);
    }

    /**
     * Runs when this form becomes the selected tab. It moves focus to the day field and hides the
     * planner's keyboard. The footer is hidden once a cid exists, meaning the goal was already
     * created.
     */
    @Override
    public void doMultiViewSelected() {
        targetDay.requestFocus();
        planYourCommitmentView.hideKeyboard();
        if (!TextUtils.isEmpty(cid)) {
            footer.setVisibility(View.GONE);
        }
    }


    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        // target Day
        targetDayArea.setOnClickListener(this);
        // Both the row and its text open the same popup; onClick accepts either ID.
        targetDay.setOnClickListener(this);
        //Plan Your Commitment init info
        planYourCommitmentView.initInfo(this,
                0,
                null,
                null,
                null,
                (isGoalDaily ? Tools.getString(R.string.common_date_start_date_label_ends_on) : null),
                oneShotDate,
                weeklyDate);
    }

    @Override
    public void showDefaultValue() {
        Log.d(TAG, "method showDefaultValue");
        Resources res = getContext().getResources();
        // Copied into a mutable list that the popup and the click handler share.
        listExerciseDayPerWeek = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.exercise_days_per_week)));

        //Init Date
        planYourCommitmentView.initSelectDate();
    }

    /**
     * Opens a list popup anchored at the given view, showing the days-per-week strings; a click
     * stores the string at the clicked position.
     */
    private void showHeightSelection(View anchorView) {
        Log.d(TAG, "method showHeightSelection");
        DialogHelper.ListPopupWindowMenuCallBack callback = new DialogHelper.ListPopupWindowMenuCallBack() {

            @Override
            public void onMenuItemClick(int position) {
                Log.d(TAG, "method onMenuItemClick: position=" + position + ", Title=" + listExerciseDayPerWeek.get(position));

                String value;
                // If the lookup throws, the stored value falls back to
                // DEFAULT_VALUE_DAY_PER_WEEK_EXERCISE rather than staying unset.
                try {
                    value = listExerciseDayPerWeek.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = DEFAULT_VALUE_DAY_PER_WEEK_EXERCISE;
                }
                setValueDayPerWeekExercise(value);
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "method onDismiss");
            }
        };

        DialogHelper.showListPopupWindowMenu(getContext(), anchorView, Gravity.NO_GRAVITY, callback, listExerciseDayPerWeek);
    }

    /**
     * Stores the value for validation and the request, then refreshes the display, which also
     * advances the form.
     */
    public void setValueDayPerWeekExercise(String value) {
        Log.d(TAG, "method setValueDayPerWeekExercise: value=" + value);
        valueDayPerWeekExercise = value;
        setValueDayPerWeekExerciseUI(value);
    }

    /**
     * Renders the value bold, at 2.5 times size, in black. Calling this alone leaves
     * valueDayPerWeekExercise unchanged, so validation would still see the old value.
     */
    public void setValueDayPerWeekExerciseUI(String value) {
        Log.d(TAG, "method setValueDayPerWeekExerciseUI: value=" + value);
        SpannableString ss = new SpannableString(value);
        StringHelper.applySpanAndBold(ss, value, null);
        StringHelper.applySpanSizeAndColor(ss,
                value,
                null,
                2.5f,
                App.getContext().getResources().getColor(R.color.black));
        targetDay.setText(ss);
        // show the plan-your-commitment area
        displayArea(40);
    }

    /**
     * Passes the planner's week count to the host; without a callback nothing is recorded.
     */
    private void storeData() {
        if(callback!=null){
            callback.setNumberOfWeeks(planYourCommitmentView.getNumberOfWeek());
        }
    }

    /**
     * Saves the server-issued cid before storeData and the summary, so later startStep2 calls skip
     * the create request.
     */
    private void nextStep(String cId){
        Log.d(TAG, "method nextStep : cid =" + cId);
        cid=cId;
        storeData();
        displayArea(41);
    }

    /**
     * Lets a tab host share a cid created by a sibling form, which makes startStep2 go straight to
     * the summary.
     */
    @Override
    public void setCid(String cid){
        this.cid=cid;
    }

    /**
     * Because validation is called with false, it returns an empty string, so hasError decides the
     * outcome. When hasError is set, only the inline errors the validator showed remain.
     * Otherwise, with info present, the request parameters are built.
     */
    @Override
    public void startStep2(CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info) {
        Log.d(TAG, "method startStep2: info=" + (info==null ? null :info.toString()));
        this.info = info;
        String error = validateRequireDataFilled(false);
        if (hasError && TextUtils.isEmpty(error)) {
            //no action
        } else if (!TextUtils.isEmpty(error)) {
            Tools.showMessage(getContext(), false, Tools.getString(R.string.create_commitment_submit_error_title) + error);
        } else if(info != null){
            String value = getValueDayPerWeekExercise();
            // An empty cid is normalised to "0", the marker for a goal not yet created on the
            // server.
            if (TextUtils.isEmpty(cid)) {
                cid = "0";
            }
            params = RequestHelper.paramsCreateExerciseRegularlyStep1(
                    cid,
                    campaignId,
                    value,
                    info.length,
                    info.startDate_y,
                    info.startDate_m,
                    info.startDate_d ,
                    info.startDay);

            // With "0", the goal is created over the network and the summary follows from
            // processSuccess. Any other cid skips the request.
            if(cid.equals("0")) {
                Tools.showInformationRequest(TAG, "send info exercise regularly", goalUrl, params);
                loadData(getContext(),"create goal", goalUrl, params);
            }else{
                //cid already known: go straight to the summary
                displayArea(41);
            }
        }
    }

    @Override
    public void onNumberOfWeekChanged(int numberOfWeek) {
        //no action
    }


    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Debounce: a click within 1000 ms of the last accepted one is ignored. For example,
        // accepted clicks at 5000 ms and 5600 ms mean the second is dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == targetDay.getId() || v.getId() == targetDayArea.getId()) {
            showHeightSelection(targetDay);
        }
    }

    /**
     * Progress is shown before the task starts and hidden in onDataJsonTaskComplete or
     * onDataJsonTaskCancel. Offline, a message appears only if the hosting context implements
     * CreateCommitmentMaster.
     */
    private void loadData(Context c, String nameData, String url, ArrayList<NameValuePair> getParams) {
        if (ConnectivityHelper.haveNetworkConnection(c)) {
            showProgress();
            new DownLoadJsonTask(c, this, nameData, getParams).execute(url);
        } else {
            if (getContext() instanceof CreateCommitmentMaster) {
                ((CreateCommitmentMaster) getContext()).showMessageNoConnection();
            }
        }
    }

    /**
     * The reply's status routes it to success, fail or error handling. A status matching none of
     * these is otherwise ignored. Progress is hidden for every non-null reply.
     */
    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + " data json :" + data);
        if (data != null) {
            GenericRespond result = StickkUtils.retrieveGenericRespondList(data);
            if (result.getStatus().equalsIgnoreCase("success")) {
                processSuccess(data, nameData);
            } else if (result.getStatus().equalsIgnoreCase("fail")) {
                RequestHelper.processGenericFail(getContext(), TAG, data, false);
            } else if (result.getStatus().equalsIgnoreCase("error")) {
                RequestHelper.processGenericError(getContext(), TAG, result, false);
            }
            hideProgress();
        } else {
            // A null response hides the progress indicator and reports the server as unavailable.
            hideProgress();
            int serverDownMessage = R.string.server_error_unavailable;
            Tools.showMessage(getContext(), true, getContext().getString(serverDownMessage));
        }
    }

    /**
     * Only a "create goal" reply is expected. Its data object must hold the cid, which is handed
     * to nextStep. A parse failure, or any other nameData, shows the server-unavailable message.
     */
    private void processSuccess(String data, String nameData) {
        if (data != null && nameData.equalsIgnoreCase("create goal")) {
            try {
                JSONObject jObj = new JSONObject(data);
                String cid = jObj.getJSONObject("data").getString(CommitmentConstants.CID);
                // go to next step
                nextStep(cid);

            } catch (JSONException ex) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + ex.getMessage());
                int serverDownMessage = R.string.server_error_unavailable;
                Tools.showMessage(getContext(), true, getContext().getString(serverDownMessage));
                // log exception
                Tools.logUserException(ex);
            }
        } else {
            int serverDownMessage = R.string.server_error_unavailable;
            Tools.showMessage(getContext(), true, getContext().getString(serverDownMessage));
        }
    }


    /**
     * A cancelled task ends the progress and reports a connection error for the named request.
     */
    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        hideProgress();
        Tools.messageConnectionError(getContext(), nameData);
    }

    public String getValueDayPerWeekExercise() {
        return valueDayPerWeekExercise;
    }

    /**
     * Collects newline-prefixed messages for the day field and the planner's messages. It shows
     * the inline day error and sets hasError if either part failed. The text is returned only when
     * withResult is true, otherwise an empty string.
     */
    @Override
    public String validateRequireDataFilled(boolean withResult) {
        String result = "";
        String error = "";
        if (TextUtils.isEmpty(getValueDayPerWeekExercise())) {
            result += "\n" + getContext().getString(R.string.create_commitment_goal_exercise_error_description_weeks);
            error = getContext().getString(R.string.create_commitment_goal_exercise_error_description_weeks);
        }
        result += planYourCommitmentView.validateRequireDataFilled(withResult);

        targetDayError.setText(error);
        targetDayError.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);

        if(!TextUtils.isEmpty(error) || planYourCommitmentView.hasError()){
            hasError = true;
        }else{
            hasError = false;
        }

        Log.d(TAG, "method validateRequireDataFilled: isWithResult=" + withResult + ", hasError=" + hasError + ", result=" + result + ", error=" + error);
        return withResult ? result : "";
    }

    /**
     * Reads the planner's defaultValueWeek field directly rather than calling its getter.
     */
    @Override
    public int getNumberOfWeek(){
        return planYourCommitmentView.defaultValueWeek;
    }

    /**
     * Goal end taken from the planner's mCurrentDate as a long.
     */
    @Override
    public long getDateEnd(){
        return planYourCommitmentView.mCurrentDate.getTime().getTime();
    }


    /**
     * Only IDs 40 (planner) and 41 (summary) do anything; other values fall through the switch
     * unhandled.
     */
    @Override
    public void displayArea(int areaID) {
        Log.d(TAG, "method displayArea: areaToDisplay=" + areaID);
        int visibilityPlanYourCommitment;
        int visibilityPlanYourCommitmentSummary;

        switch (areaID) {
            case 40:
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT");
                //Display Area : Plan Your Commitment
                if (planYourCommitmentView.getVisibility() == View.VISIBLE) {
                    //already shown: validate the selection before step 2
                    planYourCommitmentView.validateBeforeStep2();
                } else {
                    visibilityPlanYourCommitment = View.VISIBLE;
                    planYourCommitmentView.setVisibility(visibilityPlanYourCommitment);
                }
                break;
            case 41:
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT_SUMMARY");

                //Display Area : Plan Your Commitment summary
                visibilityPlanYourCommitmentSummary = View.VISIBLE;
                // The footer is hidden whenever the summary is requested.
                footer.setVisibility(View.GONE);
                // showNextStep fires only when the summary turns visible, so repeated calls to 41
                // do not notify again. The week count below is sent on every call.
                if (planYourCommitmentSummaryArea.getVisibility() != visibilityPlanYourCommitmentSummary) {
                    planYourCommitmentSummaryArea.setVisibility(visibilityPlanYourCommitmentSummary);
                    if (callback != null) {
                        callback.showNextStep(cid);
                    }
                }
                if (callback != null) {
                    callback.setNumberOfWeeks(String.valueOf(planYourCommitmentView.defaultValueWeek));
                }
                break;
        }
    }

    /**
     * Progress display belongs to the host; without a callback this does nothing.
     */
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

    /**
     * Returning false leaves editor actions unconsumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
