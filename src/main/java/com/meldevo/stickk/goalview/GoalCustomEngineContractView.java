/*
 * Builds and drives the form for creating a custom-contract goal. The form has a read-only title,
 * an optional custom-contract sub-view built from the engine data, a description input, and a
 * date-planning view picked by whether the goal is daily, one-shot or ongoing. The constructor
 * stores its settings in inherited fields, then runs initView, which inflates the layout, finds
 * the views, wires the listeners and applies defaults. Areas are revealed step by step through
 * displayArea as validation passes. The plan view calls back into startStep2, which builds request
 * parameters and posts them when no cid exists yet. A successful reply yields a cid and leads to
 * the summary area. The hasError flag is set by validateRequireDataFilled and read by the text
 * watcher, startStep2 and displayArea.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailContractEngineData;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalCustomEngineContractView extends GoalView implements TextView.OnEditorActionListener, CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack {
    /**
     * Log tag, also passed to the request helpers and error handlers as the caller name.
     */
    private static String TAG = "GoalCustomEngineContractView";

    // Areas handled by displayArea
    private static final int AREA_CUSTOM_CONTRACT_DESCRIPTION = 30;
    private static final int AREA_COMMON_DATE_COMMITMENT = 40;
    private static final int AREA_COMMON_DATE_COMMITMENT_SUMMARY = 41;

    /**
     * Tag given to DownLoadJsonTask and matched case-insensitively in processSuccess to recognise
     * the create-goal reply.
     */
    private static final String TAG_CREATE_GOAL = "create goal";

    private LinearLayout container;

    // Header area
    private View staticHeader;
    private View goalHeaderArea;
    private RobotoEditText goalHeaderTitle;
    private RobotoTextView goalHeaderError;


    // Description area
    private LinearLayout customContractArea;
    private GoalCustomContractSubView goalCustomContractSubView;

    private View goalDescriptionArea;
    private RobotoTextView goalDescriptionLabel;
    private RobotoTextView goalDescriptionLabelBold;
    private RobotoTextView goalDescriptionOptionalLabel;
    private RobotoEditText goalDescriptionInput;
    private RobotoTextView goalDescriptionTextCounter;
    private RobotoTextView goalDescriptionError;

    /**
     * Replaced in showDefaultValue by the negation of the engine data's optional flag. It controls
     * the optional label, the empty-description error, and whether the description step moves
     * straight on to the date area.
     */
    private boolean isDescriptionMandatory = true;
    /**
     * Fallback only; initialize replaces it with a resource integer before the LengthFilter and
     * the remaining-characters counter use it.
     */
    private int goalDescriptionInputMaxLength = 100;
    /**
     * Filled from the engine data or a string resource. It is split into a bold first word and the
     * rest, and it is inserted into the empty-description error.
     */
    private String descriptionLabel = "";


    // Plan your commitment area
    private CreateCommitmentPlanDate planYourCommitmentView;
    /**
     * Last plan info received in startStep2.
     */
    private CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;
    /**
     * Found only in the ongoing branch of initialize, so it stays null for daily and one-shot
     * goals; displayArea branches on that null.
     */
    private View planYourCommitmentSummaryArea;

    // footer
    private View footer;

    /**
     * Engine data for this contract; may be null, in which case showDefaultValue uses resource
     * defaults.
     */
    private CreateCommitmentGoalDetailContractEngineData ced;


    /**
     * The fields must be assigned before initView, because initialize reads isGoalDaily and
     * isGoalOneShot to choose the labels and the plan view. The callback is set only after the
     * views are built.
     */
    public GoalCustomEngineContractView(Context context, GoalGenericFragmentCallback callback
            , CreateCommitmentGoalDetailContractEngineData ced
            , String assignedCampaignId, String customContractId, CreateCommitmentOneShotDate oneShotDate
            , CreateCommitmentWeeklyDate weeklyDate, boolean isOneShot, boolean isGoalDaily) {
        super(context);
        Log.d(TAG, "method constructor GoalCustomView");

        this.campaignId = assignedCampaignId;
        this.customContractId = customContractId;
        this.oneShotDate = oneShotDate;
        this.weeklyDate = weeklyDate;
        this.ced = ced;
        this.isGoalOneShot = isOneShot;
        this.isGoalDaily = isGoalDaily;

        initView();
        setCallback(callback);
    }


    @Override
    public void initView() {
        Log.d(TAG, "method initView");

        // Inherited endpoint that startStep2 posts the new custom contract to.
        goalUrl = "https://api.goals.example/rest/v1/contract/goal/type/customContract/";

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are not applied at
        // inflation.
        rootView = inflater.inflate(R.layout.goal_custom_contract_goal_view, null);
        // Order matters: initialize finds the views that setListener, showDefaultValue and
        // refreshStartCommitmentUI all use. The last call hides the counter while the description
        // is empty.
        initialize(rootView);
        setListener();
        showDefaultValue();
        refreshStartCommitmentUI();
    }

    @Override
    public void initialize(View rootView) {
        Log.d(TAG, "method initialize");

        // Read before the LengthFilter below is built, so the filter and the counter share the
        // same limit.
        goalDescriptionInputMaxLength = getContext().getResources().getInteger(R.integer.custom_commitment_desc_max_length);

        container = (LinearLayout) rootView.findViewById(R.id.container);
        ViewAnimations.setLayoutTransitionType(container);

        staticHeader = rootView.findViewById(R.id.static_header);
        goalHeaderArea = rootView.findViewById(R.id.edit_header_goal_area);
        goalHeaderTitle = (RobotoEditText) rootView.findViewById(R.id.edit_title_goal);
        // The title is display-only; showDefaultValue fills it from the engine data or the default
        // contract name.
        goalHeaderTitle.setEnabled(false);
        goalHeaderTitle.setTextColor(getContext().getResources().getColor(R.color.white));
        goalHeaderTitle.setBackgroundResource(R.drawable.background_dark_gray_with_corner_radius);
        goalHeaderError = (RobotoTextView) rootView.findViewById(R.id.edit_header_goal_error);

        goalDescriptionError = (RobotoTextView) rootView.findViewById(R.id.edit_describe_goal_error);
        customContractArea = (LinearLayout) rootView.findViewById(R.id.edit_goal_custom_area);
        goalDescriptionArea = rootView.findViewById(R.id.edit_describe_goal_area);
        goalDescriptionLabelBold = (RobotoTextView) rootView.findViewById(R.id.edit_describe_goal_label_bold);
        goalDescriptionLabel = (RobotoTextView) rootView.findViewById(R.id.edit_describe_goal_label);
        goalDescriptionOptionalLabel = (RobotoTextView) rootView.findViewById(R.id.edit_describe_goal_optional);
        goalDescriptionInput = (RobotoEditText) rootView.findViewById(R.id.edit_describe_goal);
        goalDescriptionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(goalDescriptionInputMaxLength)});
        goalDescriptionTextCounter = (RobotoTextView) rootView.findViewById(R.id.edit_describe_goal_counter);

        RobotoTextView labelSubTitle1 = (RobotoTextView) rootView.findViewById(R.id.label_name_goal_desc);
        RobotoTextView labelSubTitle2 = (RobotoTextView) rootView.findViewById(R.id.label_name_goal_desc_example);
        // Daily and one-shot goals share the one-shot plan view. Only the ongoing case uses the
        // weekly view and its summary child.
        if (isGoalDaily) {
            labelSubTitle1.setText(R.string.label_subtitle1_daily_select_type_goal);
            labelSubTitle2.setText(R.string.label_subtitle2_daily_select_type_goal);
            planYourCommitmentView = (CreateCommitmentPlanDate) rootView.findViewById(R.id.plan_your_commitment_oneshot);
        } else if (isGoalOneShot) {
            labelSubTitle1.setText(R.string.label_subtitle1_one_shot_select_type_goal);
            labelSubTitle2.setText(R.string.label_subtitle2_one_shot_select_type_goal);
            planYourCommitmentView = (CreateCommitmentPlanDate) rootView.findViewById(R.id.plan_your_commitment_oneshot);
        } else {
            labelSubTitle1.setText(R.string.label_subtitle1_ongoing_select_type_goal);
            labelSubTitle2.setText(R.string.label_subtitle2_ongoing_select_type_goal);
            planYourCommitmentView = (CreateCommitmentPlanDate) rootView.findViewById(R.id.plan_your_commitment_weekly);
            planYourCommitmentSummaryArea = planYourCommitmentView.findViewById(R.id.common_date_summary);
        }

        // Hidden once the summary is shown, or on reselection when a cid already exists.
        footer = rootView.findViewById(R.id.footer);
    }

    @Override
    public void doMultiViewSelected() {
        // Runs when this view is selected again. It re-announces the title, re-runs the plan
        // view's type change only if that view is already visible, and hides the footer if a goal
        // was already created.
        planYourCommitmentView.hideKeyboard();
        onTitleChanged();
        if (planYourCommitmentView.getVisibility() == View.VISIBLE) {
            planYourCommitmentView.onTypeChanged();
        }

        if (!TextUtils.isEmpty(cid)) {
            footer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        container.setOnClickListener(this);

        // Registers this view as the plan callback (startStep2, onNumberOfWeekChanged). Daily
        // goals get an ends-on label; the others pass null.
        planYourCommitmentView.initInfo(this, 0, null, null, null, isGoalDaily? Tools.getString(R.string.common_date_start_date_label_ends_on) : null, oneShotDate, weeklyDate);

        goalDescriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter, then validates in quiet mode, which updates the error
                // labels and hasError but returns nothing useful. The date area opens only when
                // there is no error, no cid yet, and non-blank text. For example, typing three
                // spaces leaves the date area untouched.
                refreshStartCommitmentUI();
                validateRequireDataFilled(false);
                if (!hasError && TextUtils.isEmpty(cid) && s.toString().trim().length() > 0) {
                    displayArea(AREA_COMMON_DATE_COMMITMENT);
                }
            }
        });

        goalDescriptionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Debounce: within 1000 ms of the last handled action it returns false, leaving
                // the event to default handling. mLastClickTime is inherited and shared with
                // onEditorAction below.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.d(TAG, "setOnEditorActionListener: actionId=" + actionId);
                // Unspecified, done and next all close the keyboard and consume the action, so
                // focus does not move to another field.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    private void refreshStartCommitmentUI() {
        // Shows the characters left. For example, with a limit of 100 and 37 typed it shows 63;
        // with no text it is hidden.
        if (goalDescriptionInput.getText().length() == 0) {
            goalDescriptionTextCounter.setVisibility(View.GONE);
        } else {
            goalDescriptionTextCounter.setVisibility(View.VISIBLE);
            goalDescriptionTextCounter.setText(String.valueOf(goalDescriptionInputMaxLength - goalDescriptionInput.getText().length()));
        }
    }

    private void onTitleChanged() {
        Log.d(TAG, "method onTitleChanged");
        // The callback gets the default contract name whenever the header is empty.
        if (callback != null) {
            String title = goalHeaderTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                title = getContext().getResources().getString(R.string.goal_custom_contract);
            }
            callback.onTitleChanged(title);
        }
    }

    @Override
    public void showDefaultValue() {
        Log.d(TAG, "method showDefaultValue: ced=" + (ced == null ? null : ced.toString()));

        String title = "";
        if (ced != null) {
            if (!TextUtils.isEmpty(ced.getTitle())) {
                title = ced.getTitle();
            }

            Log.d(TAG, "method showDefaultValue: Goal text=" + (ced.getGoal() != null && !TextUtils.isEmpty(ced.getGoal().getText())));
            // With no goal text the header is hidden and the date area opens at once. Otherwise a
            // sub-view is built whose showNextStep advances to the description area.
            if (ced.getGoal() == null || TextUtils.isEmpty(ced.getGoal().getText())) {
                goalHeaderArea.setVisibility(View.GONE);
                displayArea(AREA_COMMON_DATE_COMMITMENT);
            } else {
                goalHeaderArea.setVisibility(View.VISIBLE);
                GoalCustomContractSubView.GoalCustomContractSubViewCallback customContractListener = new GoalCustomContractSubView.GoalCustomContractSubViewCallback() {
                    @Override
                    public void showNextStep() {
                        displayArea(AREA_CUSTOM_CONTRACT_DESCRIPTION);
                    }
                };
                goalCustomContractSubView = new GoalCustomContractSubView(getContext(), ced.getGoal(), customContractListener);
                customContractArea.addView(goalCustomContractSubView.getView());

                // A goal with no variables has nothing to fill in, so the date area opens
                // immediately.
                if (ced.getGoal().getVariables().isEmpty()) {
                    displayArea(AREA_COMMON_DATE_COMMITMENT);
                }
            }

            // Only an ICommitTo section makes the description area visible here. A missing label
            // keeps the previous value, and the resource fallback below applies.
            if (ced.getICommitTo() != null) {
                goalDescriptionArea.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(ced.getICommitTo().getLabel())) {
                    descriptionLabel = ced.getICommitTo().getLabel();
                }
                isDescriptionMandatory = !ced.getICommitTo().isOptional();
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = getContext().getResources().getString(R.string.goal_custom_contract);
        }

        if (TextUtils.isEmpty(descriptionLabel)) {
            descriptionLabel = getContext().getResources().getString(R.string.label_title_commit_to_custom_goal);
        }

        // The optional marker is shown only when the description is not mandatory.
        if (isDescriptionMandatory) {
            goalDescriptionOptionalLabel.setVisibility(View.GONE);
        } else {
            goalDescriptionOptionalLabel.setVisibility(View.VISIBLE);
        }

        String hint = getContext().getResources().getString(R.string.message_describe_goal_of_commit_to_custom_goal_hint);

        goalHeaderTitle.setText(title);
        goalDescriptionInput.setHint(hint);

        String[] firstWordArray = descriptionLabel.split(" ");
        String firstWord = firstWordArray[0];
        String theRestLabel = descriptionLabel.substring(firstWord.length()).trim();
        goalDescriptionLabelBold.setText(firstWord);
        if (firstWordArray.length > 1) {
            goalDescriptionLabel.setText(theRestLabel);
            goalDescriptionLabel.setVisibility(View.VISIBLE);
        } else {
            goalDescriptionLabel.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the work to a Handler of the calling thread, so it runs after the current message and
     * needs a looper thread. It hides the keyboard for both inputs and clears their focus.
     */
    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(goalHeaderTitle.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(goalDescriptionInput.getWindowToken(), 0);

                goalHeaderTitle.clearFocus();
                goalDescriptionInput.clearFocus();
            }
        });
    }


    /**
     * Pushes the plan results to the callback. The number of weeks is sent only when
     * isGoalOneShot() is false; the end time comes from the plan view's mCurrentDate.
     */
    private void storeData() {
        if (callback != null) {
            if (!isGoalOneShot()) {
                callback.setNumberOfWeeks(planYourCommitmentView.getNumberOfWeek());
            }
            callback.setTimeEnd(planYourCommitmentView.mCurrentDate.getTimeInMillis());
        }
    }

    /**
     * Stores the cid first, so that storeData, the sub-view notice and the summary's showNextStep
     * all see the created goal.
     */
    private void nextStep(String cid) {
        Log.d(TAG, "method nextStep");

        this.cid = cid;
        storeData();
        if (goalCustomContractSubView != null) {
            goalCustomContractSubView.notifyChildCid(cid);
        }
        displayArea(AREA_COMMON_DATE_COMMITMENT_SUMMARY);
    }

    /**
     * Only records the cid; it does not change which areas are shown.
     */
    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void onNumberOfWeekChanged(int numberOfWeek) {
        // empty
    }

    /**
     * Entered from the plan view. The keyboard is hidden only while no params have been built yet,
     * that is, on the first attempt.
     */
    @Override
    public void startStep2(CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info) {
        Log.d(TAG, "method startStep2: info=" + (info == null ? null : info.toString()));
        if (params == null) {
            hideKeyboard();
        }
        this.info = info;

        String errorMessage = validateRequireDataFilled(false);
        // Continues only if validation left no error or produced a message. A message is shown to
        // the user, and a null info skips the request.
        if (!hasError || !TextUtils.isEmpty(errorMessage)) {
            if (!TextUtils.isEmpty(errorMessage)) {
                Tools.showMessage(getContext(), false, Tools.getString(R.string.create_commitment_submit_error_title) + errorMessage);
            } else if (info != null) {
                // "0" marks a goal not yet created; the check below uses it to decide between
                // posting and jumping to the summary.
                if (TextUtils.isEmpty(cid)) {
                    cid = "0";
                }

                // Daily, then one-shot, then ongoing: the three builders receive the same title,
                // description and plan-date values.
                if (isGoalDaily()) {
                    params = RequestHelper.paramsCreateCustomDailyStep1(cid, campaignId, customContractId,
                            goalHeaderTitle.getText().toString(),
                            goalDescriptionInput.getText().toString(),
                            info.cEndsOn,
                            info.length,
                            info.startDate_y, info.startDate_m, info.startDate_d, info.startDay,
                            info.cEndDate_m, info.cEndDate_d, info.cEndDate_y, null);
                } else if (isGoalOneShot()) {
                    params = RequestHelper.paramsCreateCustomOneShotStep1(cid, campaignId, customContractId,
                            goalHeaderTitle.getText().toString(),
                            goalDescriptionInput.getText().toString(),
                            info.cEndsOn,
                            info.length,
                            info.startDate_y, info.startDate_m, info.startDate_d, info.startDay,
                            info.cEndDate_m, info.cEndDate_d, info.cEndDate_y, null);
                } else {
                    params = RequestHelper.paramsCreateCustomOngoingStep1(cid, campaignId, customContractId,
                            goalHeaderTitle.getText().toString(),
                            goalDescriptionInput.getText().toString(),
                            info.cEndsOn,
                            info.length,
                            info.startDate_y, info.startDate_m, info.startDate_d, info.startDay,
                            info.cEndDate_m, info.cEndDate_d, info.cEndDate_y, null);
                }

                // Appends the sub-view's filled-in variable values to the request parameters when
                // it returns any.
                if (goalCustomContractSubView != null) {
                    List<NameValuePair> values = goalCustomContractSubView.getPostParams();
                    if (values != null && values.size() > 0) {
                        params.addAll(values);
                    }
                }

                // Only a new goal is posted. An existing cid skips the request and goes straight
                // to the summary with the current plan.
                if (cid.equals("0")) {
                    Tools.showInformationRequest(TAG, "send info custom contract", goalUrl, params);
                    loadData(getContext(), TAG_CREATE_GOAL, goalUrl, params);
                } else {
                    displayArea(AREA_COMMON_DATE_COMMITMENT_SUMMARY);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        if (v.getId() == container.getId()) {
            hideKeyboard();
        }
    }

    /**
     * Shows progress only when a network is available; onDataJsonTaskComplete or
     * onDataJsonTaskCancel hides it. Offline, the no-connection message is shown only if the
     * context is a CreateCommitmentMaster.
     */
    private void loadData(Context context, String tag, String url, ArrayList<NameValuePair> params) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgress();
            new DownLoadJsonTask(context, this, tag, params).execute(url);
        } else {
            if (getContext() instanceof CreateCommitmentMaster) {
                ((CreateCommitmentMaster) getContext()).showMessageNoConnection();
            }
        }
    }

    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + " data json :" + data);

        // A null reply means the server is unavailable. A status other than success, fail or error
        // triggers no handler, but progress is still hidden.
        if (data != null) {
            GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
            if (genericRespond.getStatus().equalsIgnoreCase("success")) {
                processSuccess(data, nameData);
            } else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {
                RequestHelper.processGenericFail(getContext(), TAG, data, false);
            } else if (genericRespond.getStatus().equalsIgnoreCase("error")) {
                RequestHelper.processGenericError(getContext(), TAG, genericRespond, false);
            }

            hideProgress();
        } else {
            hideProgress();
            Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
        }
    }

    /**
     * Expects a top-level "data" object holding the cid under CommitmentConstants.CID. A parse
     * failure shows the server-unavailable message and logs the exception.
     */
    private void processSuccess(String data, String nameData) {
        if (nameData.equalsIgnoreCase(TAG_CREATE_GOAL)) {
            try {
                JSONObject object = new JSONObject(data);
                JSONObject content = object.getJSONObject("data");
                String cid = content.getString(CommitmentConstants.CID);

                nextStep(cid);
            } catch (JSONException e) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }
    }

    /**
     * A cancelled task hides progress and shows a connection error chosen by the request tag.
     */
    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        hideProgress();
        Tools.messageConnectionError(getContext(), nameData);
    }

    @Override
    public String validateRequireDataFilled(boolean result2) {
        String result = "";
        String headerError = "";
        String descriptionError = "";
        if (goalCustomContractSubView != null) {
            result += goalCustomContractSubView.validateRequireDataFilled();
            headerError += goalCustomContractSubView.validateRequireDataFilled();
        }

        // A hidden description area is never checked. A visible mandatory one that is empty adds
        // the formatted message, with descriptionLabel filled in, after a newline.
        if (goalDescriptionArea.getVisibility() == View.VISIBLE) {
            if (isDescriptionMandatory && TextUtils.isEmpty(goalDescriptionInput.getText().toString())) {
                String error = String.format(getContext().getString(R.string.create_commitment_custom_contract_description_empty), descriptionLabel).toString();
                result += "\n" + error;
                descriptionError += error;
            }
        }

        boolean planError = false;
        // Plan errors count only when the plan is visible or a full check is requested.
        if (result2 || planYourCommitmentView.getVisibility() == View.VISIBLE) {
            result += planYourCommitmentView.validateRequireDataFilled(result2);
            planError = planYourCommitmentView.hasError();
        }

        // Newlines used to join messages are stripped before the text goes into the inline error
        // labels.
        goalHeaderError.setText(headerError.replace("\n", ""));
        goalHeaderError.setVisibility(TextUtils.isEmpty(headerError) ? View.GONE : View.VISIBLE);

        goalDescriptionError.setText(descriptionError.replace("\n", ""));
        goalDescriptionError.setVisibility(TextUtils.isEmpty(descriptionError) ? View.GONE : View.VISIBLE);

        // Recomputed on every call from the three sources, so a cleared error also clears the
        // flag.
        hasError = !TextUtils.isEmpty(headerError) || !TextUtils.isEmpty(descriptionError) || planError;

        Log.d(TAG, "method validateRequireDataFilled: isCheckAllWithResult=" + result2 + ", hasError=" + hasError + ", result=" + result + ", headerError=" + headerError + ", descriptionError=" + descriptionError);

        if (!result2) {
            return "";
        }

        return result;
    }

    /**
     * Reads the plan view's current week count directly.
     */
    @Override
    public int getNumberOfWeek() {
        return planYourCommitmentView.defaultValueWeek;
    }

    /**
     * End time in epoch milliseconds from the plan view's selected date.
     */
    @Override
    public long getDateEnd() {
        return planYourCommitmentView.mCurrentDate.getTimeInMillis();
    }

    @Override
    public void displayArea(int areaID) {
        Log.d(TAG, "method displayArea: areaToDisplay=" + areaID);

        switch (areaID) {
            case AREA_CUSTOM_CONTRACT_DESCRIPTION:
                Log.d(TAG, "method displayArea: AREA_CUSTOM_CONTRACT_DESCRIPTION");
                // Opens the description only if nothing is invalid so far. When the description is
                // optional, it cascades straight into the date area.
                validateRequireDataFilled(false);
                if (!hasError) {
                    goalDescriptionArea.setVisibility(View.VISIBLE);
                    if (!isDescriptionMandatory) {
                        displayArea(AREA_COMMON_DATE_COMMITMENT);
                    }
                }
                break;


            case AREA_COMMON_DATE_COMMITMENT:
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT");
                // If the plan is already visible, a repeat request goes to validateBeforeStep2
                // instead of simply showing it.
                if (planYourCommitmentView.getVisibility() == View.VISIBLE) {
                    planYourCommitmentView.validateBeforeStep2();
                } else {
                    planYourCommitmentView.setVisibility(View.VISIBLE);
                }
                break;

            case AREA_COMMON_DATE_COMMITMENT_SUMMARY:
                // Without a summary area (daily and one-shot), showNextStep fires on every call.
                // With one (ongoing), it fires only the first time the summary is revealed. The
                // week count and end time are pushed to the callback on every call.
                footer.setVisibility(View.GONE);
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT_SUMMARY");

                if (planYourCommitmentSummaryArea == null) {
                    if (callback != null) {
                        callback.showNextStep(cid);
                    }
                } else {
                    if (planYourCommitmentSummaryArea.getVisibility() != View.VISIBLE) {
                        planYourCommitmentSummaryArea.setVisibility(View.VISIBLE);
                        if (callback != null) {
                            callback.showNextStep(cid);
                        }
                    }
                }

                if (callback != null) {
                    callback.setNumberOfWeeks(String.valueOf(planYourCommitmentView.defaultValueWeek));
                    callback.setTimeEnd(planYourCommitmentView.mCurrentDate.getTimeInMillis());
                }

                break;
        }
    }

    /**
     * Progress display is delegated to the callback and does nothing without one.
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
     * Class-level editor listener sharing the same 1000 ms debounce and mLastClickTime. Unlike the
     * description listener, it consumes only the done action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }

        boolean result = false;
        mLastClickTime = SystemClock.elapsedRealtime();

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            result = true;
        }

        return result;
    }
}
