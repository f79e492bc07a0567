/*
 * Builds and drives the "maintain weight" goal form: a lbs/kg unit choice, a current-weight field,
 * a height picker and an embedded CreateCommitmentPlanDate date planner, followed by a summary
 * area. Edits to weight, height or unit go through setInfoCommitTo, which normalises the typed
 * weight and, once initialisation is over, validates the form. When the form has no errors,
 * startStep2 builds the request parameters. For a new goal (cid "0") it posts them with
 * DownLoadJsonTask, and the server's JSON reply supplies the cid before the summary area is shown.
 * Area codes 40 (plan dates) and 41 (summary) are passed to displayArea to move the form between
 * steps, and the GoalGenericFragmentCallback is told about progress, the next step and the number
 * of weeks.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoRadioButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalMaintainWeightView extends GoalView implements CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack, RadioGroup.OnCheckedChangeListener {
    private static String TAG = "GoalMaintainWeightView";

    private View container;
    private View footer;
    private View staticHeader;

    private RadioGroup radioGroupUnit;
    private RobotoRadioButton radioButtonLbs;
    private RobotoRadioButton radioButtonKg;
    private View currentHeightArea;
    private RobotoTextView currentHeight;

    private View planYourCommitmentSummaryArea;
    private CreateCommitmentPlanDate planYourCommitmentView;
    /**
     * Last plan-date info received through startStep2; validateStep1IsFinished reuses it to
     * resubmit step 2 after a later edit, and it stays null until the planner first delivers one.
     */
    private CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;
    private RobotoEditText currentWeight;
    private RobotoTextView currentWeightError;
    /**
     * Radio button id of the active unit, not a unit value; it starts on lbs and picks both the
     * height list and the conversion direction.
     */
    private int selectUnit = R.id.radio_libs_weight;

    /**
     * Index into whichever height list is active; the same index is reused against the other
     * unit's list when the unit changes.
     */
    private int positionOfHeight = 0;
    ArrayList<String> listHeightMetric;
    ArrayList<String> listHeightImperial;

    private String valueCurrentWeight;
    /**
     * Two parts of the chosen height: metres and centimetres in kg mode, feet and inches in lbs
     * mode, as split by the Tools helpers.
     */
    private String valueHeightM;
    private String valueHeightCM;

    private float valueCurrent;
    private float valueTarget;
    /**
     * Empty string in lbs mode and the metric label in kg mode; it is sent as the unit parameter
     * of the create request.
     */
    private String measuringUnit;
    private String valueHeight = "";

    /**
     * True while initView builds the form, so the setInfoCommitTo calls fired by filling in
     * default values do not validate and show errors on an untouched form.
     */
    private boolean isInitiating = true;

    /**
     * The two layout constructors only delegate to GoalView; inflation, defaults and listeners are
     * set up only by the third constructor through initView.
     */
    public GoalMaintainWeightView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalMaintainWeightView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * campaignId and both date models are stored before initView because setListener passes
     * oneShotDate and weeklyDate to the planner; the callback is attached only after the view is
     * built.
     */
    public GoalMaintainWeightView(final Context context, final GoalGenericFragmentCallback callback, final String campaignId,
                                    final CreateCommitmentOneShotDate oneDAte, final CreateCommitmentWeeklyDate weeklyDate) {
        super(context);
        Log.d(TAG, "method GoalMaintainWeightView");
        this.campaignId = campaignId;
        this.oneShotDate = oneDAte;
        this.weeklyDate = weeklyDate;
        initView();
        setCallback(callback);
    }

    @Override
    public void initView() {
        Log.d(TAG, "method initView");
        // Endpoint that startStep2 posts the create request to through loadData.
        goalUrl = "https://www.goals.example/rest/v1/contract/goal/type/weightm/";

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.goal_maintain_weight_view, null);

        // Views must be looked up first, because showDefaultValue and setListener both use the
        // fields filled by initialize.
        initialize(rootView);
        // Defaults are shown before listeners are attached and while isInitiating is true, so
        // neither the unit listener nor validation reacts to them.
        isInitiating = true;
        showDefaultValue();
        setListener();
        isInitiating = false;
    }

    @Override
    public void initialize(final View rootView) {
        Log.d(TAG, "method initialize");
        container = rootView.findViewById(R.id.container);
        staticHeader = rootView.findViewById(R.id.static_header);
        radioGroupUnit = (RadioGroup) rootView.findViewById(R.id.radioGroup_lose_weight);
        radioButtonLbs = (RobotoRadioButton) rootView.findViewById(R.id.radio_libs_weight);
        radioButtonKg = (RobotoRadioButton) rootView.findViewById(R.id.radio_kg_weight);
        currentWeight = (RobotoEditText) rootView.findViewById(R.id.edit_current_weight);
        currentWeightError = (RobotoTextView) rootView.findViewById(R.id.edit_current_weight_error);
        currentHeightArea = rootView.findViewById(R.id.currentHeight_area);
        currentHeight = (RobotoTextView) rootView.findViewById(R.id.currentHeight);
        planYourCommitmentView = (CreateCommitmentPlanDate) rootView.findViewById(R.id.plan_your_commitment);
        planYourCommitmentSummaryArea = rootView.findViewById(R.id.common_date_summary);
        footer = rootView.findViewById(R.id.footer);
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        container.setOnClickListener(this);
        radioGroupUnit.setOnCheckedChangeListener(this);
        currentWeight.setOnClickListener(this);
        currentHeightArea.setOnClickListener(this);
        currentWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Any non-blank text, or any text at all while no cid exists yet, is parsed and
                // validated. Clearing the field in edit mode only resets the stored weight to "0"
                // and 0f, with no validation.
                if ((currentWeight.getText().toString().trim().length() >= 1 && !TextUtils.isEmpty(currentWeight.getText().toString())) || TextUtils.isEmpty(cid)) {
                    setInfoCommitTo();
                } else {
                    valueCurrentWeight = "0";
                    valueCurrent = Tools.getFloatValueOf(valueCurrentWeight);
                }
            }
        });

        // The planner gets this view as its callback, and receives the ends-on label only for
        // daily goals (null otherwise) plus the shared one-shot and weekly date models.
        planYourCommitmentView.initInfo(GoalMaintainWeightView.this, 0, null, null, null, isGoalDaily ? Tools.getString(R.string.common_date_start_date_label_ends_on) : null,
                oneShotDate, weeklyDate);
    }

    @Override
    public void showDefaultValue() {
        // Both height lists are loaded from string arrays before updateCurrentHeight reads the
        // current index from one of them.
        listHeightMetric = new ArrayList<>(Arrays.asList(App.getContext().getResources().getStringArray(R.array.height_metric)));
        listHeightImperial = new ArrayList<>(Arrays.asList(App.getContext().getResources().getStringArray(R.array.height_imperial)));
        updateCurrentHeight(selectUnit);
        planYourCommitmentView.initSelectDate();
        // Runs before setListener attaches onCheckedChanged, so checking lbs here does not convert
        // the weight text or change measuringUnit.
        radioButtonLbs.setChecked(true);
    }

    /**
     * Opens a popup list of heights in the active unit, anchored on parentView; the choice is
     * applied in the callback below.
     */
    private void showHeightSelection(final View parentView) {
        // pick the height list matching the selected unit
        final ArrayList<String> weightList = (R.id.radio_kg_weight == selectUnit) ? listHeightMetric : listHeightImperial;

        final DialogHelper.ListPopupWindowMenuCallBack callBack = new DialogHelper.ListPopupWindowMenuCallBack() {

            @Override
            public void onMenuItemClick(final int position) {
                // Negative positions are ignored, so a popup result with no valid row leaves the
                // height unchanged.
                if (position >= 0) {

                    positionOfHeight = position;

                    // cap nhat gia tri sau khi click
                    String heightType = "";
                    if (R.id.radio_kg_weight == selectUnit) {
                        setValueWeight(listHeightMetric.get(positionOfHeight));
                        heightType = listHeightMetric.get(positionOfHeight);
                    } else {
                        setValueWeight(listHeightImperial.get(positionOfHeight));
                        heightType = listHeightImperial.get(positionOfHeight);
                    }

                    // Setting the label also runs setInfoCommitTo, so a new height revalidates the
                    // form once initialisation is over.
                    setCurrentHeight(heightType);

                    // save unit kg and lb
                    if (R.id.radio_kg_weight == selectUnit && !TextUtils.isEmpty(getValueHeight())) {
                        valueHeightM = Tools.getHeightM(getValueHeight());
                        valueHeightCM = Tools.getHeightCM(getValueHeight());
                    } else if (R.id.radio_libs_weight == selectUnit && !TextUtils.isEmpty(getValueHeight())) {
                        valueHeightM = Tools.getHeightFeet(getValueHeight());
                        valueHeightCM = Tools.getHeightInch(getValueHeight());
                    }
                }
            }

            @Override
            public void onDismiss() {

            }
        };
        DialogHelper.showListPopupWindowMenu(this.getContext(), parentView, Gravity.CENTER, callBack, weightList);
    }

    /**
     * method restoreCurrentHeight : restore the height and the unit selection
     */
    private void restoreCurrentHeight() {
        Log.d(TAG, "method restoreCurrentHeight");
        updateCurrentHeight(selectUnit);
        enableOptionsLBOrKG(selectUnit);
    }

    /**
     * method enableOptionsLBOrKG : check the LBs or Kg radio button and set the measuring unit
     *
     * @param unitType id of the selected unit radio button
     */
    private void enableOptionsLBOrKG(final int unitType) {
        Log.d(TAG, "method enableOptionsLBOrKG");
        // The unit id drives both the radio state and measuringUnit; ids other than the two unit
        // buttons leave the radio buttons unchanged.
        measuringUnit = unitType == R.id.radio_libs_weight ? "" : App.getContext().getString(R.string.label_unit_metric);
        if (radioButtonLbs != null && radioButtonKg != null) {
            if (unitType == R.id.radio_libs_weight) {
                radioButtonLbs.setChecked(true);
                radioButtonKg.setChecked(false);
            } else if (unitType == R.id.radio_kg_weight) {
                radioButtonLbs.setChecked(false);
                radioButtonKg.setChecked(true);
            }
        }
    }

    /**
     * Maps empty input and the listed zero spellings ("0,00", "0,", "0,0", "0.", "0.0", "0.00") to
     * "0" and returns anything else unchanged, so "0,0" becomes "0" while "72,5" stays "72,5".
     */
    private String readValue(final String value) {
        Log.d(TAG, "method readValue");
        String result;
        if (TextUtils.isEmpty(value)) {
            result = "0";
        } else if (value.equalsIgnoreCase("0,00") || value.equals("0,") || value.equals("0,0") || value.equals("0.") || value.equals("0.00") || value.equals("0.0")) {
            result = "0";
        } else {
            result = value;
        }
        return result;
    }

    /**
     * method convertInfoLoseWeight : convert value weight current
     */
    private void convertInfoLoseWeight(final int unitType) {
        Log.d(TAG, "method convertInfoLoseWeight: unitId=" + unitType);
        String converted;
        if (R.id.radio_kg_weight == unitType) {
            // duoi kg
            converted = Tools.convertLbsToKg(Tools.getFloatValueOf(TextUtils.isEmpty(currentWeight.getText().toString()) ? "0" :
                    Tools.formatFloatWithCommaToString(currentWeight.getText().toString())));
            currentWeight.setText(Tools.checkValue(converted) ? "" : converted);
            measuringUnit = App.getContext().getString(R.string.label_unit_metric);
            // end kg
            setInfoCommitTo();
        } else if (R.id.radio_libs_weight == unitType) {
            // duoi lbs
            converted = Tools.convertKgToLbs(Tools.getFloatValueOf(TextUtils.isEmpty(currentWeight.getText().toString()) ? "0" :
                    Tools.formatFloatWithCommaToString(currentWeight.getText().toString())));
            currentWeight.setText(Tools.checkValue(converted) ? "" : converted);
            measuringUnit = "";
            // end Lbs
            setInfoCommitTo();
        }
    }

    /**
     * method setInfoCommitTo
     */
    private void setInfoCommitTo() {
        Log.d(TAG, "method setInfoCommitTo");
        // Comma decimals are turned into dots before parsing, so "72,5" is stored as "72.5" and
        // valueCurrent becomes 72.5f.
        valueCurrentWeight = readValue(currentWeight.getText().toString());
        if (valueCurrentWeight.contains(",")) {
            valueCurrentWeight = valueCurrentWeight.replace(",", ".");
        }
        valueCurrent = Tools.getFloatValueOf(valueCurrentWeight);
        // During initView only the stored values are refreshed; no errors are shown.
        if (!isInitiating) {
            validateStep1IsFinished();
        }
    }

    /**
     * Validates without collecting messages, which sets hasError. With no errors it resubmits the
     * last planner info, if any, and then shows or revalidates the plan-date area.
     */
    private void validateStep1IsFinished() {
        Log.d(TAG, "method validateStep1IsFinished: valueCurrent=" + valueCurrent + ", valueTarget=" + valueTarget);
        validateRequireDataFilled(false);
        if (!hasError) {
            if (info != null) {
                startStep2(info);
            }
            displayArea(40);
        }
    }

    @Override
    public void doMultiViewSelected() {
        // A non-empty cid means the goal already exists, so the footer is hidden before the form
        // is revalidated.
        if (!TextUtils.isEmpty(cid)) {
            // edit mode
            footer.setVisibility(View.GONE);
        }
        validateStep1IsFinished();
    }

    /**
     * method isNotMinOrMaxWeight
     *
     * @param unitType: unit
     * @param currentWeight : current weight of the user
     * @return true if the weight is within the allowed range
     */
    public boolean isNotMinOrMaxWeight(final int unitType, final String currentWeight) {
        final float valueHeight = Tools.getFloatValueOf(currentWeight);
        boolean result = true;
        if (unitType == R.id.radio_libs_weight) {
            if (valueHeight < AppConstants.MIN_WEIGHT_IN_LBS) {

                Tools.showMessage(this.getContext(), this.getContext().getString(R.string.label_bmi_too_low),
                        String.format(this.getContext().getString(R.string.label_message_wrong_min_current_weight),
                                String.valueOf(AppConstants.MIN_WEIGHT_IN_LBS), this.getContext().getString(R.string.label_unit_lbs)));
                result = false;
            } else if (valueHeight > AppConstants.MAX_WEIGHT_IN_LBS) {
                Tools.showMessageHyperlink(this.getContext(), false,
                        String.format(this.getContext().getString(R.string.label_message_wrong_max_current_weight),
                                String.valueOf(AppConstants.MAX_WEIGHT_IN_LBS), this.getContext().getString(R.string.label_unit_lbs)));
                result = false;
            }
        } else if (unitType == R.id.radio_kg_weight) {

            if (valueHeight < AppConstants.MIN_WEIGHT_IN_KG) {

                Tools.showMessage(this.getContext(), this.getContext().getString(R.string.label_bmi_too_low),
                        String.format(this.getContext().getString(R.string.label_message_wrong_min_current_weight),
                                String.valueOf(AppConstants.MIN_WEIGHT_IN_KG), this.getContext().getString(R.string.label_unit_kg)));
                result = false;
            } else if (valueHeight > AppConstants.MAX_WEIGHT_IN_KG) {
                Tools.showMessageHyperlink(this.getContext(), false,
                        String.format(this.getContext().getString(R.string.label_message_wrong_max_current_weight),
                                String.valueOf(AppConstants.MAX_WEIGHT_IN_KG), this.getContext().getString(R.string.label_unit_kg)));
                result = false;
            }
        }
        return result;
    }

    public boolean isCriticalBMICurrentWeight() {
        final boolean result;
        // BMI input comes from the stored weight string and the selected height, converted per
        // unit by Tools. The critical flag is read from the returned map as a "true"/"false"
        // string, and a missing key yields false.
        final float currentValueReal = Tools.getFloatValueOf(valueCurrentWeight);
        // read height, update BMI by weight
        final Float heightConvert = selectUnit == R.id.radio_kg_weight ? Tools.getHeightMetricSelected(getValueHeight()) : Tools.getHeightImperialSelected(getValueHeight());

        Map<String, String> result2 = Tools.calculateBMI(this.getContext(), currentValueReal, heightConvert, selectUnit == R.id.radio_kg_weight);

        result = Boolean.valueOf((String) result2.get(AppConstants.LABEL_CRITICAL_BMI));

        return result;
    }

    public boolean isCriticalBMITargetWeight() {
        final boolean result;
        final float currentValueReal = Tools.getFloatValueOf(valueCurrentWeight);// read height, update BMI by weight
        final Float heightConvert2 = selectUnit == R.id.radio_kg_weight ? Tools.getHeightMetricSelected(getValueHeight()) : Tools.getHeightImperialSelected(getValueHeight());
        final Map<String, String> result2 = Tools.calculateBMI(this.getContext(), currentValueReal, heightConvert2, selectUnit == R.id.radio_kg_weight);
        result = Boolean.valueOf((String) result2.get(AppConstants.LABEL_CRITICAL_BMI));
        return result;
    }

    public boolean isCriticalWeightPerWeek() {
        final float starting = Tools.getFloatValueOf(valueCurrentWeight);
        // Threshold is 1.36 for kg and 3 for lbs. For example, 150 lbs over 10 weeks gives 15,
        // which is at least 3, so the result is true. A zero or empty week count returns false
        // before any division.
        final float change = (selectUnit == R.id.radio_kg_weight ? 1.36f : 3f);
        final float durationInWeek = Tools.getFloatValueOf(TextUtils.isEmpty(planYourCommitmentView.getNumberOfWeek()) ? "0" : planYourCommitmentView.getNumberOfWeek());
        return durationInWeek > 0 && starting / durationInWeek >= change;
    }

    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        if (currentWeight != null) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            final Handler mHandler = new Handler();
            // Hiding is posted to the current thread's looper, so it runs after the current event
            // finishes and then drops focus from the weight field.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(currentWeight.getWindowToken(), 0);
                    currentWeight.clearFocus();
                }
            });
        }
    }

    /**
     * Pushes the planner's week count to the host before the summary step.
     */
    private void storeData() {
        if (callback != null) {
            callback.setNumberOfWeeks(planYourCommitmentView.getNumberOfWeek());
        }
    }

    /**
     * Called with the cid returned by the server; it stores it, forwards the week count and moves
     * to the summary area.
     */
    private void nextStep(final String cid) {
        Log.d(TAG, "method nextStep");
        this.cid = cid;
        storeData();
        displayArea(41);
    }

    @Override
    public void setCid(final String cid) {
        this.cid = cid;
    }

    @Override
    public void startStep2(final CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info) {
        // Planner callback and resubmission point. It stores info, takes the raw weight text with
        // commas turned into dots, and proceeds only when validation leaves no error.
        Log.d(TAG, "method startStep2: info=" + (info == null ? null : info.toString()));
        this.info = info;
        valueCurrentWeight = currentWeight.getText().toString();
        valueCurrentWeight = valueCurrentWeight.replace(",", ".");
        String error = validateRequireDataFilled(false);
        if (!hasError || !TextUtils.isEmpty(error)) {
            if (!TextUtils.isEmpty(error)) {
                Tools.showMessage(getContext(), false, Tools.getString(R.string.create_commitment_submit_error_title) + error);
            } else {
                // An empty cid is treated as "0", which marks a goal not yet created on the
                // server.
                if (TextUtils.isEmpty(cid)) {
                    cid = "0";
                }
                // create params
                params = RequestHelper.paramsCreateMaintainWeightStep1(cid, campaignId, valueCurrentWeight, measuringUnit, valueHeightM, valueHeightCM,
                        info.length,
                        info.startDate_y, info.startDate_m, info.startDate_d, info.startDay);
                // Only a new goal is posted. An existing cid skips the request and goes straight
                // to the summary area.
                if (cid.equals("0")) {
                    Tools.showInformationRequest(TAG, "send info maintain weight", goalUrl, params);
                    loadData(getContext(), "create goal", goalUrl, params);
                } else {
                    displayArea(41);
                }
            }
        }

    }

    @Override
    public void onClick(final View v) {
        Log.d(TAG, "method onClick");
        // mis-clicking prevention, using threshold
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == container.getId()) {
            hideKeyboard();
        } else if (v.getId() == currentHeight.getId() || v.getId() == currentHeightArea.getId()) {
            showHeightSelection(currentHeight);
        }
    }

    private void loadData(final Context context, final String dataName, final String urlRest, final ArrayList<NameValuePair> staticParams) {
        // Without a network connection nothing is sent and no progress is shown.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgress();
            final DownLoadJsonTask downLoadJsonTask = new DownLoadJsonTask(context, this, dataName, staticParams);
            downLoadJsonTask.execute(urlRest);
        }
    }

    @Override
    public void onDataJsonTaskComplete(final String data, final String name) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + name + " data json :" + data);
        // A null reply is treated as server unavailable. Status values other than success, fail
        // and error only hide the progress indicator.
        if (data != null) {
            final GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
            Log.d(TAG, "method onDataJsonTaskComplete : genericRespond.getStatus=" + genericRespond.getStatus());
            if (genericRespond.getStatus().equalsIgnoreCase("success")) {
                processSuccess(data, name);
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

    private void processSuccess(final String data, final String name) {
        String cid;
        // Only replies for "create goal", the label startStep2 passes to loadData, are handled.
        if (name.equalsIgnoreCase("create goal")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The new cid is read from data.cid; a missing key or bad JSON ends in the catch
                // below and shows the unavailable message.
                jsonObject = jsonObject.getJSONObject("data");
                cid = jsonObject.getString(CommitmentConstants.CID);
                nextStep(cid);
            } catch (final JSONException e) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(final String data, final String name) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        hideProgress();
        Tools.messageConnectionError(getContext(), name);
    }

    @Override
    public String validateRequireDataFilled(final boolean isCheckAllWithResult) {
        boolean isHasPlanError = false;
        String result = "";
        String currentError = "";
        if (TextUtils.isEmpty(currentWeight.getText().toString())) {
            currentError = getContext().getString(R.string.goal_maintain_weight_error_target_weight);
            result += "\n" + getContext().getString(R.string.goal_maintain_weight_error_target_weight);
        } else if (0 == Tools.getFloatValueOf(currentWeight.getText().toString().trim())) {
            currentError = getContext().getString(R.string.goal_maintain_weight_error_target_weight_0);
            result += "\n" + getContext().getString(R.string.goal_maintain_weight_error_target_weight_0);
        }
        // A hidden planner is skipped unless a full check is requested, so its old errors do not
        // count before step 2 is reached.
        if (isCheckAllWithResult || planYourCommitmentView.getVisibility() == View.VISIBLE) {
            result += planYourCommitmentView.validateRequireDataFilled(isCheckAllWithResult);
            isHasPlanError = planYourCommitmentView.hasError();
        }

        currentWeightError.setText(currentError.replace("\n\n", "\n"));
        currentWeightError.setVisibility(TextUtils.isEmpty(currentError) ? View.GONE : View.VISIBLE);

        // check again
        hasError = !TextUtils.isEmpty(currentError) || isHasPlanError;
        Log.d(TAG, "method validateRequireDataFilled: isCheckAllWithResult=" + isCheckAllWithResult + ", hasError=" + hasError + ", result=" + result + ", currentError="
                + currentError);
        return isCheckAllWithResult ? result : "";
    }

    @Override
    public void onNumberOfWeekChanged(final int numberOfWeek) {

    }

    @Override
    public int getNumberOfWeek() {
        // Week count comes straight from the planner's defaultValueWeek field.
        return planYourCommitmentView.defaultValueWeek;
    }

    @Override
    public long getDateEnd() {
        // End date as epoch milliseconds of the planner's mCurrentDate.
        return planYourCommitmentView.mCurrentDate.getTime().getTime();
    }

    /**
     * Shows the height at positionOfHeight from the list for the given unit: imperial for the lbs
     * id and metric for any other id.
     */
    private void initializeHeightAdapter(final int heightType) {
        Log.d(TAG, "method initializeHeightAdapter: unitHeight=" + heightType);
        Log.d(TAG, "method updateCurrentHeight : positionOfHeight=" + positionOfHeight);
        final ArrayList<String> heightList = (heightType == R.id.radio_libs_weight) ? listHeightImperial : listHeightMetric;
        final String currentHeightValue = heightList.get(positionOfHeight);
        setCurrentHeight(currentHeightValue);
    }

    /**
     * Fills the height label template and styles the height part bold, 1.2 times larger and black
     * before running setInfoCommitTo.
     */
    private void setCurrentHeight(final String height) {
        Log.d(TAG, "method setCurrentHeight: target=" + height);
        String target = String.format(App.getContext().getString(R.string.label_current_height), height);
        SpannableString spannableText = new SpannableString(target);
        StringHelper.applySpanAndBold(spannableText, height, null);
        StringHelper.applySpanSizeAndColor(spannableText, height, null, 1.2f, App.getContext().getResources().getColor(R.color.black));
        currentHeight.setText(spannableText);
        setInfoCommitTo();
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int id) {
        Log.d(TAG, "method onCheckedChanged: checkedId=" + id);
        if (id == R.id.radio_libs_weight) {
            selectUnit = id;
            this.updateCurrentHeight(selectUnit);
            convertInfoLoseWeight(selectUnit);
        } else if (id == R.id.radio_kg_weight) {
            selectUnit = id;
            this.updateCurrentHeight(selectUnit);
            convertInfoLoseWeight(selectUnit);
        }
    }

    /**
     * Refreshes both the height label and the stored height string and its two parts for the given
     * unit id.
     */
    public void updateCurrentHeight(final int radioHeightId) {
        Log.d(TAG, "method updateCurrentHeight : unit height =" + radioHeightId);
        Log.d(TAG, "method updateCurrentHeight : unit lbs =" + R.id.radio_libs_weight);
        Log.d(TAG, "method updateCurrentHeight : unit kg =" + R.id.radio_kg_weight);
        Log.d(TAG, "method updateCurrentHeight : position Of wheel =" + positionOfHeight);
        // update the shown height and its value for the selected unit
        initializeHeightAdapter(radioHeightId);

        // The value is taken again from the list because initializeHeightAdapter only updates the
        // label, not valueHeight.
        if (R.id.radio_kg_weight == radioHeightId) {
            setValueWeight(listHeightMetric.get(positionOfHeight));
            valueHeightM = Tools.getHeightM(getValueHeight());
            valueHeightCM = Tools.getHeightCM(getValueHeight());

        } else if (R.id.radio_libs_weight == radioHeightId) {
            setValueWeight(listHeightImperial.get(positionOfHeight));
            valueHeightM = Tools.getHeightFeet(getValueHeight());
            valueHeightCM = Tools.getHeightInch(getValueHeight());
        }
    }

    @Override
    public void displayArea(final int areaToDisplay) {
        Log.d(TAG, "method displayArea: areaToDisplay=" + areaToDisplay);
        switch (areaToDisplay) {
            case 40:
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT");
                if (planYourCommitmentView.getVisibility() == VISIBLE) {
                    planYourCommitmentView.validateBeforeStep2();
                } else {
                    planYourCommitmentView.setVisibility(VISIBLE);
                }
                break;
            case 41:
                footer.setVisibility(View.GONE);
                Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT_SUMMARY");
                // showNextStep fires only when the summary first becomes visible, while the week
                // count is forwarded on every call.
                if (planYourCommitmentSummaryArea.getVisibility() != VISIBLE) {
                    planYourCommitmentSummaryArea.setVisibility(VISIBLE);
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
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // mis-clicking prevention, using threshold
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000L) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            return true;
        }
        return false;
    }
    /**
     * Height string picked in the active unit's list; setValueWeight below is its setter despite
     * its name.
     */
    public String getValueHeight() {
        return valueHeight;
    }

    public void setValueWeight(String valueWeight) {
        this.valueHeight = valueWeight;
    }
}
