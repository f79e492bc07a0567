/*
 * Builds the first step of creating a race goal. The user picks an event type from a popup, and
 * then the name, location, target finish time and date-planning areas appear one after another as
 * each is filled. Text watchers validate the visible areas and call displayArea to show the next
 * area. When the plan-date view reports a choice, or the date area is asked for again, startStep2
 * posts the form if no goal id exists yet. On a successful reply, the returned cid is handed to
 * the callback through nextStep. The inherited fields cid, hasError and mLastClickTime are shared
 * state that gates these steps.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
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
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class builds the view for a Race goal.
 */

public class GoalRaceView extends GoalView implements CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack {
    private static String TAG = GoalRaceView.class.getSimpleName();

    /**
     * Area codes accepted by displayArea; the reveal cascade runs name, then location, then time,
     * then the date-commitment area.
     */
    private static final int AREA_RACE_NAME = 10;
    private static final int AREA_RACE_LOCATION = 11;
    private static final int AREA_RACE_TIME = 12;
    private static final int AREA_COMMON_DATE_COMMITMENT = 40;

    /**
     * The hour and minute fields together form the target finish time sent to the server; only the
     * minute field is range-checked.
     */
    private RobotoEditText eventName, eventLocation, eventTargetFinishHour, eventTargetFinishMinute;
    private LinearLayout staticHeader;
    private LinearLayout container; // animation will run on this view
    private RobotoTextView eventType;
    /**
     * Embedded date-planning view; it is validated along with this form, and it reports its
     * selection back through the CreateCommitmentPlanDateCallBack methods.
     */
    private CreateCommitmentPlanDate planYourCommitmentView;
    private View footer;
    private View raceNameArea, raceLocationArea, raceTimeArea;
    private RobotoTextView raceNameError, raceLocationError, raceTimeError;

    /**
     * Last plan info passed to startStep2; it is null until then, and displayArea and
     * validateStep1IsFinished reuse it to submit again.
     */
    private CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;

    /**
     * Kept in a field so formatMinuteText can detach and reattach this exact watcher.
     */
    private TextWatcher eventTargetFinishMinuteTextWatcher;
    /**
     * Label chosen in the popup; it is null until setValueEventType runs.
     */
    private String valueEventType;
    /**
     * Event-type labels from resources; getValueEventType relies on their order at indexes 0, 1
     * and 2.
     */
    ArrayList<String> listEventRace;

    /**
     * Only the superclass setup runs here; initView is called only by the callback constructor, so
     * no child views are looked up.
     */
    public GoalRaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalRaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoalRaceView(Context context, GoalGenericFragmentCallback callback, String campaignId, CreateCommitmentOneShotDate oneShotDate, CreateCommitmentWeeklyDate weeklyDate) {
        super(context);
        Log.d(TAG, "method GoalRaceView");
        // The dates must be set before initView, because setListener passes oneShotDate and
        // weeklyDate to planYourCommitmentView.initInfo.
        this.campaignId = campaignId;
        this.oneShotDate = oneShotDate;
        this.weeklyDate = weeklyDate;
        initView();
        setCallback(callback);
    }

    @Override
    public void initView() {
        Log.d(TAG, "method initView");
        // Endpoint that startStep2 posts to when creating a new goal.
        goalUrl = "https://api.goalcommit.example/rest/v1/contract/goal/type/marathon/";
        // storeData forwards the week count only when isGoalOneShot() is false.
        isGoalOneShot = true;
        LayoutInflater mainInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = mainInflater.inflate(R.layout.goal_race_view, null);
        // Order matters: views must be found before setListener attaches listeners to them, and
        // showDefaultValue loads the list the popup needs.
        initialize(rootView);
        setListener();
        showDefaultValue();
    }

    @Override
    public void initialize(View rootView) {
        Log.d(TAG, "method initialize");
        // Setup main layout for animation
        container = (LinearLayout) rootView.findViewById(R.id.container); // animation will run on this view
        // Layout transitions animate the areas as displayArea makes them visible.
        ViewAnimations.setLayoutTransitionType(container);

        staticHeader = (LinearLayout) rootView.findViewById(R.id.static_header);
        // Get Views from resource to init view
        raceNameArea = rootView.findViewById(R.id.goal_race_event_name_area);
        raceNameError = (RobotoTextView) rootView.findViewById(R.id.goal_race_event_name_error);
        raceLocationArea = rootView.findViewById(R.id.goal_race_event_location_area);
        raceLocationError = (RobotoTextView) rootView.findViewById(R.id.goal_race_event_location_error);
        raceTimeArea = rootView.findViewById(R.id.goal_race_event_target_time_area);
        raceTimeError = (RobotoTextView) rootView.findViewById(R.id.goal_race_event_target_time_error);
        eventType = (RobotoTextView) rootView.findViewById(R.id.goal_race_event_type);
        eventName = (RobotoEditText) rootView.findViewById(R.id.goal_race_event_name);
        eventLocation = (RobotoEditText) rootView.findViewById(R.id.goal_race_event_location);
        eventTargetFinishHour = (RobotoEditText) rootView.findViewById(R.id.goal_race_event_target_hour);
        eventTargetFinishMinute = (RobotoEditText) rootView.findViewById(R.id.goal_race_event_target_minute);
        // Limits the minute field to at most two digits by testing the text as it would look after
        // the edit; for example, typing 7 after 45 would give 457, which is rejected.
        InputFilter filter = new InputFilter() {
            final int maxDigitsBeforeDecimalPoint = 2;
            final int maxDigitsAfterDecimalPoint = 0;

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Builds the prospective text by splicing the new characters into the current
                // content in place of the replaced range.
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend,
                        source.subSequence(start, end).toString());
                if (!builder.toString().matches(
                        "(([0-9]{1})([0-9]{0,1})?)?" + "(\\.[0-9]{0,"
                                + maxDigitsAfterDecimalPoint + "})?"
                )) {
                    // An empty source means a deletion; returning the removed slice keeps it,
                    // while a rejected insertion is dropped by returning an empty string.
                    if (source.length() == 0) {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
                // Null tells the framework to accept the edit unchanged.
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filters declared in the layout for
        // this field no longer apply.
        eventTargetFinishMinute.setFilters(new InputFilter[]{filter});

        planYourCommitmentView = (CreateCommitmentPlanDate) rootView.findViewById(R.id.plan_your_commitment_oneshot);

        footer = rootView.findViewById(R.id.footer);
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        // Clicks on the container and the event-type label are both routed to onClick, which tells
        // them apart by view id.
        container.setOnClickListener(this);
        eventType.setOnClickListener(this);

        eventName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The title is pushed to the callback on every edit, before validation and whether
                // or not it passes.
                onTitleChanged();
                // Passing false validates only the areas already visible. The next area is
                // revealed only when there is no error, the trimmed name is non-empty and no goal
                // id exists yet.
                validateRequireDataFilled(false);
                if (!hasError && eventName.getText().toString().trim().length() > 0) {
                    if (TextUtils.isEmpty(cid))
                        displayArea(AREA_RACE_LOCATION);
                }
            }
        });

        eventLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same gating as the name field: a valid, non-blank location with no cid reveals
                // the time area.
                validateRequireDataFilled(false);
                if (!hasError && eventLocation.getText().toString().trim().length() > 0) {
                    if (TextUtils.isEmpty(cid))
                        displayArea(AREA_RACE_TIME);
                }
            }
        });

        eventTargetFinishHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the hour, including clearing it, reveals the date area when no cid
                // exists; the hour itself is never validated.
                if (TextUtils.isEmpty(cid))
                    displayArea(AREA_COMMON_DATE_COMMITMENT);
            }
        });
        eventTargetFinishMinuteTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation here can flag a minute of 60 or more, which blocks the date area from
                // appearing.
                validateRequireDataFilled(false);
                if (!hasError && TextUtils.isEmpty(cid)) // update UI if don't has error
                    displayArea(AREA_COMMON_DATE_COMMITMENT);
            }
        };
        eventTargetFinishMinute.addTextChangedListener(eventTargetFinishMinuteTextWatcher);
        // Padding on focus loss turns input such as 5 into 05 before it is sent.
        eventTargetFinishMinute.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus is lost, pad the minute text to two digits.
                if (!hasFocus) {
                    formatMinuteText();
                }
            }
        });
        // All four fields share onEditorAction, which compares the source view to decide what to
        // do.
        eventName.setOnEditorActionListener(this);
        eventLocation.setOnEditorActionListener(this);
        eventTargetFinishHour.setOnEditorActionListener(this);
        eventTargetFinishMinute.setOnEditorActionListener(this);
        // Registers this view as the plan view's callback and supplies the race-specific labels
        // and the dates given to the constructor.
        planYourCommitmentView.initInfo(this, 0, Tools.getString(R.string.common_date_race_title), Tools.getString(R.string.common_date_race_title_bold),
                null, Tools.getString(R.string.common_date_race_start_date_label), this.oneShotDate, this.weeklyDate);

    }

    /**
     * The untrimmed name text is forwarded; nothing is sent when no callback is set.
     */
    private void onTitleChanged() {
        Log.d(TAG, "method onTitleChanged");
        if (callback != null) {
            String title = eventName.getText().toString();
            callback.onTitleChanged(title);
        }
    }

    @Override
    public void showDefaultValue() {
        // Recreates the list from the resource array each time; getValueEventType depends on the
        // entry order.
        listEventRace = new ArrayList<>(Arrays.asList(App.getContext().getResources().getStringArray(R.array.event_type_race)));
    }

    /**
     * Submits with the stored info if there is any, then makes sure the date area is shown.
     */
    private void validateStep1IsFinished() {
        if (info != null)
            startStep2(info);
        displayArea(AREA_COMMON_DATE_COMMITMENT);
    }

    // -----------------------------------------------------
    // implements CreateCommitmentPlanDateCallBack
    // -----------------------------------------------------
    @Override
    public void doMultiViewSelected() {
        // With a cid present the goal already exists, so the footer is hidden before the step
        // check.
        if (!TextUtils.isEmpty(cid))
            footer.setVisibility(GONE);
        validateStep1IsFinished();
    }

    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
    }

    private void storeData() {
        // The week count is only meaningful for goals that are not one-shot.
        if (callback != null && !isGoalOneShot()) {
            callback.setNumberOfWeeks(planYourCommitmentView.getNumberOfWeek());
        }
    }

    private void nextStep(String cid) {
        Log.d(TAG, "method nextStep");
        // The cid is stored first so later edits stop triggering displayArea, which every watcher
        // gates on an empty cid.
        this.cid = cid;
        storeData();
        // Pads the minute field, for example from 5 to 05, so the field shows two digits after
        // moving on.
        formatMinuteText();
        footer.setVisibility(GONE);
        if (callback != null)
            callback.showNextStep(cid);
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void startStep2(CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info) {
        Log.d(TAG, "method startStep2: info=" + (info == null ? null : info.toString()));
        this.info = info;
        String result = validateRequireDataFilled(false);
        if (!hasError || !TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(result)) {
                Tools.showMessage(getContext(), false, Tools.getString(R.string.create_commitment_submit_error_title) + result);
            } else {
                // An empty cid becomes 0, which marks a new goal. Only a cid of 0 leads to a
                // request; with any other cid the params are built but nothing is sent.
                if (TextUtils.isEmpty(cid))
                    cid = "0";
                // Blank fields get defaults; for example, an hour of 3 and an empty minute are
                // sent as 3 and 00.
                String targetFinishHour = TextUtils.isEmpty(eventTargetFinishHour.getText().toString().trim()) ? "0" : eventTargetFinishHour.getText().toString().trim();
                String targetFinishMinute = TextUtils.isEmpty(eventTargetFinishMinute.getText().toString().trim()) ? "00" : eventTargetFinishMinute.getText().toString().trim();
                // The chosen label is mapped to its short type code. The end-date fields appear
                // twice in the parameter list, in both orders the helper expects.
                params = RequestHelper.paramsCreateRaceStep1(
                        cid, campaignId, eventName.getText().toString(), info.length, eventLocation.getText().toString(), getValueEventType(getValueEventType()),
                        info.cEndsOn, info.cEndDate_m, info.cEndDate_d, info.cEndDate_y, targetFinishHour, targetFinishMinute, info.cEndDate_y, info.cEndDate_m, info.cEndDate_d, info.cEndsOn);
                if (cid.equals("0")) { // Create new
                    Tools.showInformationRequest(TAG, "send info race", goalUrl, params);
                    loadData(getContext(), "create goal", goalUrl, params);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Check to make sure that there wasn't an immediately previous event
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == eventType.getId()) {
            showEventSelection(v);
        } else if (v.getId() == container.getId()) { // container click
            hideKeyboard();
        }
    }

    private void loadData(Context context, String dataJsonTaskName, String url, ArrayList<NameValuePair> params) {
        // Without a network connection the call does nothing: no progress is shown and no message
        // is displayed.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgress();
            DownLoadJsonTask loadDataJsonTask = new DownLoadJsonTask(context, this, dataJsonTaskName, params);
            loadDataJsonTask.execute(url);
        }
    }

    @Override
    public void onDataJsonTaskComplete(String result, String name) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + name + " data json :" + result);
        // A null result is treated as the server being unavailable.
        if (null != result) {
            GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(result);
            Log.d(TAG, "method onDataJsonTaskComplete : genericRespond.getStatus=" + genericRespond.getStatus());
            // Success is handled before progress is hidden. Status values other than success, fail
            // or error only hide the progress.
            if (genericRespond.getStatus().equalsIgnoreCase("success")) {
                processSuccess(result, name);
            } else if (genericRespond.getStatus().equalsIgnoreCase("fail")) { // fail
                RequestHelper.processGenericFail(getContext(), TAG, result, false);
            } else if (genericRespond.getStatus().equalsIgnoreCase("error")) { // error
                RequestHelper.processGenericError(getContext(), TAG, genericRespond, false);
            }
            hideProgress();
        } else {
            hideProgress();
            String msgError = getContext().getString(R.string.server_error_unavailable); // error message
            // Display message
            Tools.showMessage(getContext(), true, msgError);
        }
    }

    private void processSuccess(String result, String name) {
        // Only the create-goal task is handled. Its cid is read from the data object of the reply,
        // and a parse failure is shown and logged instead of advancing.
        if (name.equalsIgnoreCase("create goal")) {
            try {
                JSONObject data = new JSONObject(result);
                JSONObject dataObject = data.getJSONObject("data");
                nextStep(dataObject.getString(CommitmentConstants.CID));
            } catch (JSONException e) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                // Display message
                Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(String result, String name) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // Hides the progress and reports a connection error for the named task.
        hideProgress();
        Tools.messageConnectionError(getContext(), name);

    }

    @Override
    public String validateRequireDataFilled(boolean dismissResult) {
        String result = "";
        boolean nameHasError = false, locationHasError = false, timeHasError = false;
        // Title
        String nameError = "";
        if (dismissResult || raceNameArea.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(eventName.getText().toString())) {
                nameError = getContext().getString(R.string.label_message_empty_name_event_commit_to_race_goal);
                result = result + "\n" + getContext().getString(R.string.label_message_empty_name_event_commit_to_race_goal);
                nameHasError = true;
            }
        }
        // Location
        String locationError = "";
        if (dismissResult || raceLocationArea.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(eventLocation.getText().toString())) {
                locationError = getContext().getString(R.string.label_message_empty_location_event_commit_to_race_goal);
                result = result + "\n" + getContext().getString(R.string.label_message_empty_location_event_commit_to_race_goal);
                locationHasError = true;
            }
        }
        // Target Time
        String timeError = "";
        if (dismissResult || raceTimeArea.getVisibility() == VISIBLE) {
            // An empty minute passes. A value of 60 or more is an error: 75 fails, while 59
            // passes.
            if (!TextUtils.isEmpty(eventTargetFinishMinute.getText().toString())) {
                if (Integer.parseInt(eventTargetFinishMinute.getText().toString()) >= 60) {
                    timeError = getContext().getString(R.string.label_message_invalid_target_time_event_commit_to_race_goal);
                    result = result + "\n" + getContext().getString(R.string.label_message_invalid_target_time_event_commit_to_race_goal);
                    timeHasError = true;
                }
            }
        }

        // Call duration and end date
        boolean timerHasError = false;
        if (dismissResult || planYourCommitmentView.getVisibility() == VISIBLE) {
            // The plan view's messages are appended as they are, and its own hasError decides the
            // date part.
            String timerMsg = planYourCommitmentView.validateRequireDataFilled(dismissResult);
            result = result + timerMsg;
            timerHasError = planYourCommitmentView.hasError();
        }

        // Display error
        raceNameError.setText(nameError);
        raceNameError.setVisibility(TextUtils.isEmpty(nameError) ? GONE : VISIBLE);
        raceLocationError.setText(locationError);
        raceLocationError.setVisibility(TextUtils.isEmpty(locationError) ? GONE : VISIBLE);
        raceTimeError.setText(timeError);
        raceTimeError.setVisibility(TextUtils.isEmpty(timeError) ? GONE : VISIBLE);

        hasError = nameHasError || locationHasError || timeHasError || timerHasError;
        Log.d(TAG, "method validateRequireDataFilled: isCheckAllWithResult=" + dismissResult + ", hasError=" + hasError + ", result=" + result + ", nameError=" + nameError
                + ", locationError=" + locationError + ", timeError=" + timeError);
        if (dismissResult) {
            return result;
        } else {
            return "";
        }
    }

    public void formatMinuteText() {
        Log.d(TAG, "method formatMinuteText");
        // The watcher is detached so the setText calls below do not trigger validation and
        // displayArea.
        eventTargetFinishMinute.removeTextChangedListener(eventTargetFinishMinuteTextWatcher);
        Log.d(TAG, "method formatMinuteText: eventTargetFinishMinute=" + eventTargetFinishMinute.getText().toString().trim());
        // An empty field becomes 00, a single digit such as 7 becomes 07, and two digits are left
        // as they are.
        if (TextUtils.isEmpty(eventTargetFinishMinute.getText().toString().trim())) {
            eventTargetFinishMinute.setText("00");
        } else if (eventTargetFinishMinute.getText().toString().trim().length() == 1) {
            eventTargetFinishMinute.setText(0 + eventTargetFinishMinute.getText().toString().trim());
        }
        eventTargetFinishMinute.addTextChangedListener(eventTargetFinishMinuteTextWatcher);
    }

    @Override
    public void onNumberOfWeekChanged(int number) {
    }

    @Override
    public int getNumberOfWeek() {
        // Returns the plan view's defaultValueWeek field; onNumberOfWeekChanged does not track
        // changes.
        return planYourCommitmentView.defaultValueWeek;
    }

    @Override
    public long getDateEnd() {
        // End date as a long, taken from the plan view's mCurrentDate.
        return planYourCommitmentView.mCurrentDate.getTime().getTime();
    }

    @Override
    public void displayArea(int areaToDisplay) {
        Log.d(TAG, "method displayArea: areaToDisplay=" + areaToDisplay);
        // An area that is already visible passes the request on to the next one, and the time case
        // always continues to the date area. For example, with name and location shown,
        // AREA_RACE_NAME leads to location, then the time area is shown, then the date area. If
        // the date area is already visible and info is set, this ends in startStep2, which may
        // send the request.
        switch (areaToDisplay) {
            case AREA_RACE_NAME:
                Log.d(TAG, "method displayArea: AREA_RACE_NAME");
                if (raceNameArea.getVisibility() != VISIBLE) {
                    raceNameArea.setVisibility(VISIBLE);
                } else {
                    displayArea(AREA_RACE_LOCATION);
                }
                break;
            case AREA_RACE_LOCATION:
                Log.d(TAG, "method displayArea: AREA_RACE_LOCATION");
                if (raceLocationArea.getVisibility() != VISIBLE) {
                    raceLocationArea.setVisibility(VISIBLE);
                } else {
                    displayArea(AREA_RACE_TIME);
                }
                break;
            case AREA_RACE_TIME:
                Log.d(TAG, "method displayArea: AREA_RACE_TIME");
                raceTimeArea.setVisibility(VISIBLE);
                displayArea(AREA_COMMON_DATE_COMMITMENT);
                break;
            case AREA_COMMON_DATE_COMMITMENT:
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT");
                if (planYourCommitmentView.getVisibility() != VISIBLE)
                    planYourCommitmentView.setVisibility(VISIBLE);
                else {
                    if (info != null)
                        startStep2(info);
                }
                break;
        }
    }

    @Override
    public void showProgress() {
        if (callback != null)
            callback.showProgress();
    }

    @Override
    public void hideProgress() {
        if (callback != null)
            callback.hideProgress();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Check to make sure that there wasn't an immediately previous event
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        boolean handled = false;
        // Next on the name or location field is consumed while the following input is hidden, so
        // focus does not move into a hidden field. Otherwise false is returned and focus moves as
        // usual.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v == eventName) { // type event name is done, to event location type
                if (eventLocation.getVisibility() != VISIBLE) {
                    handled = true;
                }
            } else if (v == eventLocation) { // type event location done
                if (raceTimeArea.getVisibility() != VISIBLE) {
                    handled = true;
                }
            }
        } else if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            // Done or a plain Enter key is always consumed after the hideKeyboard call.
            hideKeyboard();
            handled = true;
        }
        return handled;
    }

    /**
     * Stores the label that startStep2 maps to a type code and shows it on the selector.
     */
    public void setValueEventType(String value) {
        Log.d(TAG, "method setValueEventType: value=" + value);
        valueEventType = value;
        eventType.setText(value);
    }

    /**
     * Shows the popup list of race event types.
     */
    private void showEventSelection(View view) {
        Log.d(TAG, "method showEventSelection");

        // Choosing an entry sets the type and asks for the name area. If the name area is already
        // shown, the request cascades on through displayArea.
        DialogHelper.ListPopupWindowMenuCallBack listener = new DialogHelper.ListPopupWindowMenuCallBack() {
            @Override
            public void onMenuItemClick(int position) {
                Log.d(TAG, "method showEventSelection: position=" + position + ", Title=" + listEventRace.get(position));
                setValueEventType(listEventRace.get(position));
                displayArea(AREA_RACE_NAME);
            }

            @Override
            public void onDismiss() {

            }
        };
        DialogHelper.showListPopupWindowMenu(getContext(), view, Gravity.CENTER, listener, listEventRace);
    }

    private String getValueEventType(String title) {
        // Matches labels without regard to case against list positions 0, 1 and 2, giving the
        // full, half and triathlon codes. Any other label maps to the other code. The list must
        // hold at least three entries.
        if (title.equalsIgnoreCase(listEventRace.get(0))) {
            return getContext().getString(R.string.race_type_name_full_short);
        } else if (title.equalsIgnoreCase(listEventRace.get(1))) {
            return getContext().getString(R.string.race_type_name_half_short);
        } else if (title.equalsIgnoreCase(listEventRace.get(2))) {
            return getContext().getString(R.string.race_type_name_triathlon_short);
        } else {
            return getContext().getString(R.string.race_type_name_other_short);
        }
    }

    /**
     * Returns null until an event type is chosen from the popup.
     */
    public String getValueEventType() {
        return valueEventType;
    }
}
