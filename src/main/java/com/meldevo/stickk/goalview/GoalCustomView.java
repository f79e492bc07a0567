/*
 * Runs the custom-goal step of commitment creation: the user types a title and description, then
 * picks communities, then plans dates, and each area is revealed in turn once the one before it is
 * filled. Text watchers and the community checkbox callback drive displayArea, which shows the
 * community list, then the plan view, and finally the summary that hands the goal id to the
 * fragment callback. When the plan view calls startStep2, the inputs are validated and request
 * parameters are built for a daily, one-shot or ongoing goal. If no goal id exists yet, those
 * parameters are posted to the server, and the id in the success response leads to the summary.
 * The goal type flags must be set before initView, because initialize picks the labels and plan
 * view from them; cid, hasError, params, callback and mLastClickTime are inherited state shared
 * with GoalView.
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
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.CreateGoalConstants;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.models.CommunityCustomGoal;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;
import com.meldevo.stickk.models.CustomGoalCreation;
import com.meldevo.stickk.models.CustomGoalCreationCommunities;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalCustomView extends GoalView implements CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack, CreateGoalConstants.AreaToDisplay,
        TextView.OnEditorActionListener {

    /**
     * Log tag used by every log call here and also passed to the request helpers and to
     * showInformationRequest.
     */
    private static String TAG = "GoalCustomView";
    private View staticHeader;
    private LinearLayout container;
    private View footer;
    private RobotoEditText goalHeaderTitle;
    private RobotoEditText goalDescriptionInput;
    private RobotoTextView goalHeaderTitleCounter;
    private RobotoTextView goalDescriptionTextCounter;
    private RobotoTextView goalHeaderTitleError;
    private RobotoTextView editCommitToError;
    private CreateCommitmentCommunitiesView communitiesContainer;
    /**
     * Summary block inside the weekly plan view. It is set only for ongoing goals and stays null
     * for daily and one-shot ones, and displayArea uses that null to tell the cases apart.
     */
    private View planYourCommitmentSummaryArea;
    /**
     * Selected communities as key/value pairs. It is refreshed from the communities view at the
     * start of each validateRequireDataFilled call and sent with the create request.
     */
    private HashMap<String, String> communitiesListHashMap;
    /**
     * Communities parsed from the constructor's response. It stays null when the response, its
     * data or its communities are missing, and then the communities view is never given info.
     */
    private ArrayList<CustomGoalCreationCommunities> communitiesList;
    private CreateCommitmentPlanDate planYourCommitmentView;
    /**
     * Last plan info passed in by startStep2.
     */
    private CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;
    /**
     * Never reassigned in this class, so the title watcher always takes the branch that also needs
     * a description.
     */
    private boolean isDescriptionMandatory = true;
    /**
     * Defaults that initialize replaces with resource values before the length filters are built.
     */
    private int goalTitleInputMaxLength = 100;
    private int goalDescriptionInputMaxLength = 100;
    private CommunityCustomGoal communityCustomGoal;

    /**
     * Fields and the goal type flags are assigned before initView, because initialize chooses the
     * labels and plan view from isGoalDaily and isGoalOneShot. showDefaultValue runs a second time
     * after setCallback, because during the run inside initView the title watcher reaches
     * onTitleChanged, which reports only when callback is already non-null.
     */
    public GoalCustomView(Context context, GoalGenericFragmentCallback callback, String campaignID, CreateCommitmentOneShotDate oneShotDate, CreateCommitmentWeeklyDate weeklyDate, CommunityCustomGoal communityCustomGoal, String response, boolean isOneShot, boolean isDaily) {
        super(context);
        Log.d(TAG, "method constructor GoalCustomView");
        this.campaignId = campaignID;
        this.oneShotDate = oneShotDate;
        this.weeklyDate = weeklyDate;
        this.communityCustomGoal = communityCustomGoal;
        CustomGoalCreation creation = StickkUtils.retrieveCustomGoalCreation(response);
        if (creation != null && creation.getData() != null && creation.getData().getCommunities() != null) {
            communitiesList = creation.getData().getCommunities();
        }
        this.isGoalOneShot = isOneShot;
        this.isGoalDaily = isDaily;
        initView();
        setCallback(callback);
        showDefaultValue();
    }

    @Override
    public void initView() {
        Log.d(TAG, "method initView");
        // Endpoint that startStep2 posts to when no goal id exists yet.
        goalUrl = "https://api.goals.example/rest/v1/contract/goal/type/custom/";
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and kept in the inherited rootView.
        rootView = inflater.inflate(R.layout.goal_custom_goal_view, null);
        initialize(rootView);
        setListener();
        showDefaultValue();
        // Sets both character counters, description first and then title, so they match any text
        // that showDefaultValue filled in.
        refreshStartCommitmentUI(false);
        refreshStartCommitmentUI(true);
    }

    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        // Read before the filters below are built, so the filters and the counters in
        // refreshStartCommitmentUI use the same limit.
        goalTitleInputMaxLength = getContext().getResources().getInteger(R.integer.custom_commitment_title_max_length);
        goalDescriptionInputMaxLength = getContext().getResources().getInteger(R.integer.custom_commitment_desc_max_length);
        container = (LinearLayout) view.findViewById(R.id.container);
        ViewAnimations.setLayoutTransitionType(container);
        staticHeader = view.findViewById(R.id.static_header);
        // Title Your goal header
        goalHeaderTitle = (RobotoEditText) view.findViewById(R.id.edit_title_goal);
        goalHeaderTitle.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(goalTitleInputMaxLength)
        });
        goalHeaderTitleCounter = (RobotoTextView) view.findViewById(R.id.edit_title_goal_counter);
        goalHeaderTitleError = (RobotoTextView) view.findViewById(R.id.edit_title_goal_error);
        //Describe your goal
        goalDescriptionInput = (RobotoEditText) view.findViewById(R.id.edit_describe_goal);
        goalDescriptionInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(goalDescriptionInputMaxLength)
        });
        goalDescriptionTextCounter = (RobotoTextView) view.findViewById(R.id.edit_describe_goal_counter);
        editCommitToError = (RobotoTextView) view.findViewById(R.id.edit_describe_goal_error);

        // Add to a community
        communitiesContainer = (CreateCommitmentCommunitiesView) view.findViewById(R.id.communities_container);
        // Communities stay hidden until displayArea(AREA_COMMUNITY_LIST) reveals them.
        communitiesContainer.setVisibility(View.GONE);
        RobotoTextView txtTitle = (RobotoTextView) view.findViewById(R.id.label_name_goal_desc);
        RobotoTextView txtTitlePrefix = (RobotoTextView) view.findViewById(R.id.label_name_goal_desc_example);
        // Daily takes precedence if both flags are set. Daily and one-shot goals share the
        // one-shot plan view, and only ongoing goals use the weekly plan view and its summary
        // area.
        if (isGoalDaily) {
            txtTitle.setText(R.string.label_subtitle1_daily_select_type_goal);
            txtTitlePrefix.setText(R.string.label_subtitle2_daily_select_type_goal);
            planYourCommitmentView = (CreateCommitmentPlanDate) view.findViewById(R.id.plan_your_commitment_oneshot);
        } else if (isGoalOneShot) {
            txtTitle.setText(R.string.label_subtitle1_one_shot_select_type_goal);
            txtTitlePrefix.setText(R.string.label_subtitle2_one_shot_select_type_goal);
            planYourCommitmentView = (CreateCommitmentPlanDate) view.findViewById(R.id.plan_your_commitment_oneshot);
        } else {
            txtTitle.setText(R.string.label_subtitle1_ongoing_select_type_goal);
            txtTitlePrefix.setText(R.string.label_subtitle2_ongoing_select_type_goal);
            planYourCommitmentView = (CreateCommitmentPlanDate) view.findViewById(R.id.plan_your_commitment_weekly);
            planYourCommitmentSummaryArea = planYourCommitmentView.findViewById(R.id.common_date_summary);
        }
        footer = view.findViewById(R.id.footer);

    }

    /**
     * Shows the remaining characters as the limit minus the current length. For example, a limit
     * of 100 with 37 characters typed shows 63. The counter is hidden when the field is empty.
     * true selects the title field and false the description.
     */
    private void refreshStartCommitmentUI(boolean isTitle) {
        if (isTitle) {
            if (goalHeaderTitle.getText().length() == 0) {
                goalHeaderTitleCounter.setVisibility(View.GONE);
            } else {
                goalHeaderTitleCounter.setVisibility(View.VISIBLE);
                goalHeaderTitleCounter.setText(String.valueOf(goalTitleInputMaxLength - goalHeaderTitle.getText().length()));
            }
        } else {
            if (goalDescriptionInput.getText().length() == 0) {
                goalDescriptionTextCounter.setVisibility(View.GONE);
            } else {
                goalDescriptionTextCounter.setVisibility(View.VISIBLE);
                goalDescriptionTextCounter.setText(String.valueOf(goalDescriptionInputMaxLength - goalDescriptionInput.getText().length()));
            }
        }

    }

    @Override
    public void doMultiViewSelected() {
        goalHeaderTitle.requestFocus();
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
        // Daily goals pass an ends-on label for the date picker; the other types pass null.
        planYourCommitmentView.initInfo(this, 0,
                null, null, null, isGoalDaily ? Tools.getString(R.string.common_date_start_date_label_ends_on) : null,
                this.oneShotDate, this.weeklyDate);
        goalHeaderTitle.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onTitleChanged();
                // True when no goal id exists yet, or when one exists but the community list is
                // hidden.
                boolean isPlanFilled = TextUtils.isEmpty(cid) ||
                        !TextUtils.isEmpty(cid) && communitiesContainer.getVisibility() != View.VISIBLE;
                // Because isDescriptionMandatory is true, the community list is shown only when
                // the title and the description are both non-empty; the first branch would need
                // only the title.
                if (!isDescriptionMandatory && isPlanFilled && goalHeaderTitle.getText().toString().length() > 0) {
                    displayArea(AREA_COMMUNITY_LIST);
                } else if (isDescriptionMandatory && isPlanFilled && goalHeaderTitle.getText().toString().length() > 0
                        && goalDescriptionInput.getText().toString().length() > 0) {
                    displayArea(AREA_COMMUNITY_LIST);
                }
                // The counter is refreshed on every edit, including the setText calls in
                // showDefaultValue.
                refreshStartCommitmentUI(true);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        goalDescriptionInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                boolean isPlanFilled = TextUtils.isEmpty(cid) ||
                        !TextUtils.isEmpty(cid) && communitiesContainer.getVisibility() != View.VISIBLE;
                // Unlike the title watcher, this one checks only that the title is non-empty and
                // ignores isDescriptionMandatory.
                if (goalHeaderTitle.getText().toString().length() > 0 && isPlanFilled) {
                    displayArea(AREA_COMMUNITY_LIST);
                }
                refreshStartCommitmentUI(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        goalHeaderTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Next on the title moves focus to the description instead of closing the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    goalDescriptionInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        goalDescriptionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Ignores any action within 1000 ms of the last one recorded in the inherited
                // mLastClickTime, which onEditorAction below also uses, so a repeated key press is
                // handled once.
                if ((SystemClock.elapsedRealtime() - mLastClickTime < 1000)) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.d(TAG, "setOnEditorActionListener: actionId=" + actionId);
                // 0 equals EditorInfo.IME_NULL, which is reported when the Enter key triggers the
                // action, so it is handled like Done and Next.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard();
                    // Focus moves to the communities view so the keyboard does not reopen on the
                    // description.
                    communitiesContainer.requestFocus();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Reports a title to the callback that is never empty: the typed text, else the stored
     * challenge-friend title, else the default custom goal string. Does nothing when there is no
     * callback.
     */
    private void onTitleChanged() {
        Log.d(TAG, "method onTitleChanged");
        if (callback != null) {
            String title = goalHeaderTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(App.getPreferences().getCustomTitleChallengeFriend())) {
                    title = App.getPreferences().getCustomTitleChallengeFriend();
                } else {
                    title = getContext().getResources().getString(R.string.goal_custom);
                }
            }
            callback.onTitleChanged(title);
        }
    }

    /**
     * Does nothing; the week count is read from the plan view later, by storeData and displayArea.
     */
    @Override
    public void onNumberOfWeekChanged(int numberOfWeek) {
    }

    @Override
    public void showDefaultValue() {
        Log.d(TAG, "method showDefaultValue: communityCustomGoal=" + (communityCustomGoal == null ? null : communityCustomGoal.toString()));
        // Title precedence is the community goal title, then the stored challenge-friend title,
        // then the default string.
        String title = communityCustomGoal != null && !TextUtils.isEmpty(communityCustomGoal.getTitle()) ? communityCustomGoal.getTitle()
                : !TextUtils.isEmpty(App.getPreferences().getCustomTitleChallengeFriend()) ? App.getPreferences().getCustomTitleChallengeFriend() :
                getContext().getResources().getString(R.string.goal_custom);
        goalHeaderTitle.setText(title);
        if (communityCustomGoal != null && !TextUtils.isEmpty(communityCustomGoal.getDescription())) {
            goalDescriptionInput.setText(communityCustomGoal.getDescription());
        }

        // A non-empty stored challenge-friend title then overwrites the text set above, so it also
        // wins over a community goal title. Each setText fires the title watcher.
        if (!TextUtils.isEmpty(App.getPreferences().getCustomTitleChallengeFriend())) {
            goalHeaderTitle.setText(App.getPreferences().getCustomTitleChallengeFriend());
        }

        Log.d(TAG, "method setDefaultValues communitiesList.size()=" + (communitiesList != null ? communitiesList.size() : null));
        if (communitiesList != null) {
            // Checking any community reveals the plan area; unchecking does nothing here.
            CreateCommitmentCommunitiesView.CreateCommitmentCommunitiesViewCallback callback =
                    new CreateCommitmentCommunitiesView.CreateCommitmentCommunitiesViewCallback() {
                        @Override
                        public void onCheckedChanged(CustomGoalCreationCommunities community,
                                                     boolean isChecked) {
                            if (isChecked) {
                                Log.d(TAG, "method setDefaultValues isChecked=" + isChecked + ", community=" + community.getCommunityName());
                                displayArea(AREA_COMMON_DATE_COMMITMENT);
                            }
                        }
                    };
            // Communities matched by the prefilled goal start out selected; without a prefilled
            // goal, none are selected.
            communitiesContainer.setInfo(callback, communitiesList, communityCustomGoal == null ? new ArrayList<>() : communityCustomGoal.getMatchedCommunities());
        }
    }

    /**
     * The keyboard is hidden in a posted Runnable, so it runs after the messages already queued on
     * this thread's looper. It uses both fields' window tokens and then clears their focus.
     */
    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Handler handler = new Handler();

        handler.post(new Runnable() {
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
     * One-shot goals store nothing. Daily goals store the plan end time in milliseconds, and
     * ongoing goals store the number of weeks.
     */
    private void storeData() {
        if (callback != null && !isGoalOneShot()) {
            if (isGoalDaily()) {
                callback.setTimeEnd(planYourCommitmentView.mCurrentDate.getTimeInMillis());
            } else {
                callback.setNumberOfWeeks(planYourCommitmentView.getNumberOfWeek());
            }
        }
    }

    /**
     * Called with the id from a successful create response. It keeps the id, stores the plan data
     * and then shows the summary.
     */
    private void nextStep(String cid) {
        Log.d(TAG, "method nextStep");
        this.cid = cid;
        storeData();
        displayArea(AREA_COMMON_DATE_COMMITMENT_SUMMARY);
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void startStep2(CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info) {
        Log.d(TAG, "method startStep2: info=" + (info == null ? null : info.toString()));
        this.info = info;
        // With false, validation returns an empty string but still sets hasError and the inline
        // errors, so the outer test depends on hasError alone.
        String message = validateRequireDataFilled(false);
        if (!hasError || !TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(message)) {
                Tools.showMessage(getContext(), false, Tools.getString(R.string.create_commitment_submit_error_title) + message);
            } else if (info != null) {
                // "0" marks a goal not yet created on the server and is sent as the id.
                if (TextUtils.isEmpty(cid)) {
                    cid = "0";
                }
                // The three builders take the same arguments, and the goal type picks which one
                // runs. communitiesListHashMap was refreshed by the validation above, so it holds
                // the current selection.
                if (isGoalDaily()) {
                    params = RequestHelper.paramsCreateCustomDailyStep1(cid, campaignId, "0", goalHeaderTitle.getText().toString(),
                            goalDescriptionInput.getText().toString(), info.cEndsOn, info.length, info.startDate_y, info.startDate_m,
                            info.startDate_d, info.startDay, info.cEndDate_m, info.cEndDate_d, info.cEndDate_y, communitiesListHashMap);
                } else if (isGoalOneShot()) {
                    params = RequestHelper.paramsCreateCustomOneShotStep1(cid, campaignId, "0", goalHeaderTitle.getText().toString(),
                            goalDescriptionInput.getText().toString(), info.cEndsOn, info.length, info.startDate_y, info.startDate_m,
                            info.startDate_d, info.startDay, info.cEndDate_m, info.cEndDate_d, info.cEndDate_y, communitiesListHashMap);
                } else {
                    params = RequestHelper.paramsCreateCustomOngoingStep1(cid, campaignId, "0", goalHeaderTitle.getText().toString(),
                            goalDescriptionInput.getText().toString(), info.cEndsOn, info.length, info.startDate_y, info.startDate_m,
                            info.startDate_d, info.startDay, info.cEndDate_m, info.cEndDate_d, info.cEndDate_y, communitiesListHashMap);
                }

                // Only a new goal is posted. With an existing id, the summary is shown directly
                // and no second request is sent.
                if (cid.equals("0")) {
                    Tools.showInformationRequest(TAG, "send info custom", goalUrl, params);
                    loadData(getContext(), "create goal", goalUrl, params);
                } else {
                    displayArea(AREA_COMMON_DATE_COMMITMENT_SUMMARY);
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");

        // A tap on the container background, outside the fields, closes the keyboard.
        if (view.getId() == container.getId()) {
            hideKeyboard();
        }
    }

    /**
     * Posts params to URL in a background task that gets this view as its listener, so the results
     * arrive in onDataJsonTaskComplete or onDataJsonTaskCancel with nameData as the tag. The
     * progress shown here is hidden in those methods.
     */
    private void loadData(Context context, String nameData, String URL,
                          ArrayList<NameValuePair> params) {
        // Check network connection
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            // Process call to server
            showProgress();
            DownLoadJsonTask downloadJsonTask = new DownLoadJsonTask(context,
                    this, nameData, params);
            downloadJsonTask.execute(URL);
        } else {
            // When offline, the no-connection message is shown only if the hosting context
            // implements CreateCommitmentMaster; otherwise nothing is shown and no request is
            // made.
            if (getContext() instanceof CreateCommitmentMaster) {
                ((CreateCommitmentMaster) getContext()).showMessageNoConnection();
            }
        }
    }

    @Override
    public void onDataJsonTaskComplete(String json, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + " data json :" + json);
        // Status is compared ignoring case. A status other than success, fail or error only hides
        // the progress.
        if (json != null) {
            GenericRespond respond = StickkUtils.retrieveGenericRespondList(json);
            // Successful data
            if (respond.getStatus().equalsIgnoreCase("success")) {
                processSuccess(json, nameData);
            } else if (respond.getStatus().equalsIgnoreCase("fail")) {
                RequestHelper.processGenericFail(getContext(), TAG, json, false);
            } else if (respond.getStatus().equalsIgnoreCase("error")) {
                RequestHelper.processGenericError(getContext(), TAG, respond, false);
            }
            hideProgress();
        } else {
            // A null body means no usable reply, so a server-unavailable message is shown.
            hideProgress();
            Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
        }
    }

    private void processSuccess(String json, String nameData) {
        // Only the "create goal" request is handled. Its cid is read from the data object and
        // passed to nextStep.
        if (nameData.equalsIgnoreCase("create goal")) {
            try {
                JSONObject object = new JSONObject(json);
                String cid = object.getJSONObject("data").getString(CommitmentConstants.CID);
                nextStep(cid);
            } catch (JSONException e) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(String json, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // A cancelled task shows a connection error for the named request.
        hideProgress();
        Tools.messageConnectionError(getContext(), nameData);
    }


    @Override
    public String validateRequireDataFilled(boolean isWithResult) {
        String result = "";
        String titleError = "";
        String descriptionError = "";
        // Refreshed first so that startStep2 sends the current selection.
        communitiesListHashMap = communitiesContainer.getCommunitiesListHashMap();
        boolean isPlanInvalid = false;
        boolean isCommunityVisible = false;
        if (TextUtils.isEmpty(goalHeaderTitle.getText().toString())) {
            titleError = getContext().getString(R.string.label_message_empty_title_to_custom_goal);
            result += "\n" + titleError;
        }

        if (TextUtils.isEmpty(goalDescriptionInput.getText().toString())) {
            descriptionError = getContext().getString(R.string.label_message_empty_i_commit_to_custom_goal);
            result += "\n" + descriptionError;
        }

        if (isWithResult || communitiesContainer.getVisibility() == View.VISIBLE) {
            String communityErrors = communitiesContainer.validateRequireDataFilled(isWithResult);
            result += communityErrors;
            // Despite its name, this holds whether the communities view reports an error.
            isCommunityVisible = communitiesContainer.hasError();
        }

        if (isWithResult || planYourCommitmentView.getVisibility() == View.VISIBLE) {
            String planErrors = planYourCommitmentView.validateRequireDataFilled(isWithResult);
            result += planErrors;
            isPlanInvalid = planYourCommitmentView.hasError();
        }


        // Each inline label is hidden when its message is empty, which clears errors that were
        // shown earlier.
        goalHeaderTitleError.setText(titleError);
        goalHeaderTitleError.setVisibility(TextUtils.isEmpty(titleError) ? View.GONE : View.VISIBLE);
        editCommitToError.setText(descriptionError);
        editCommitToError.setVisibility(TextUtils.isEmpty(descriptionError) ? View.GONE : View.VISIBLE);


        if (!TextUtils.isEmpty(titleError) ||
                !TextUtils.isEmpty(descriptionError) ||
                isCommunityVisible ||
                isPlanInvalid) {
            hasError = true;
        } else {
            hasError = false;
        }

        Log.d(TAG, "method validateRequireDataFilled: isWithResult=" + isWithResult +
                ", hasError=" + hasError + ", result=" + result +
                ", titleError=" + titleError + ", descriptionError=" + descriptionError);

        return isWithResult ? result : "";

    }

    @Override
    public int getNumberOfWeek() {
        // Returns the plan view's defaultValueWeek field, not its getNumberOfWeek method, which
        // storeData uses.
        return planYourCommitmentView.defaultValueWeek;
    }

    @Override
    public long getDateEnd() {
        // End date in epoch milliseconds, taken from the Calendar's Date.
        return planYourCommitmentView.mCurrentDate.getTime().getTime();
    }

    @Override
    public void displayArea(int areaToDisplay) {
        Log.d(TAG, "method displayArea: areaToDisplay=" + areaToDisplay);
        switch (areaToDisplay) {
            case AREA_COMMUNITY_LIST:
                Log.d(TAG, "method displayArea: AREA_COMMUNITY_LIST, isVisible=" + (communitiesContainer.getVisibility() == View.VISIBLE));
                if (communitiesContainer.getVisibility() == View.VISIBLE) {
                    Integer length = communitiesContainer.getNumberCommunitiesListSelected();
                    if (length > 0) {
                        displayArea(AREA_COMMON_DATE_COMMITMENT);
                    }
                } else {
                    communitiesContainer.setVisibility(View.VISIBLE);
                }
                break;

            case AREA_COMMON_DATE_COMMITMENT:
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT");
                if (planYourCommitmentView.getVisibility() == View.VISIBLE) {
                    planYourCommitmentView.validateBeforeStep2();
                } else {
                    planYourCommitmentView.setVisibility(View.VISIBLE);
                }
                break;
            case AREA_COMMON_DATE_COMMITMENT_SUMMARY:
                footer.setVisibility(View.GONE);
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT_SUMMARY");
                // Daily and one-shot goals have no summary area, so every summary request reaches
                // showNextStep.
                if (planYourCommitmentSummaryArea == null) {
                    if (callback != null) {
                        callback.showNextStep(cid);
                    }
                } else if (planYourCommitmentSummaryArea.getVisibility() != View.VISIBLE) {
                    planYourCommitmentSummaryArea.setVisibility(View.VISIBLE);
                    if (callback != null) {
                        callback.showNextStep(cid);
                    }
                }
                if (callback != null) {
                    // Sent on every summary request, whatever the goal type.
                    callback.setNumberOfWeeks(String.valueOf(planYourCommitmentView.defaultValueWeek));
                    callback.setTimeEnd(planYourCommitmentView.mCurrentDate.getTimeInMillis());
                }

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

    /**
     * Uses the same 1000 ms debounce as the description listener and hides the keyboard only on
     * Done.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Prevent double clicks
        if ((SystemClock.elapsedRealtime() - mLastClickTime < 1000)) {
            return false;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            return true;
        }
        return false;
    }

}
