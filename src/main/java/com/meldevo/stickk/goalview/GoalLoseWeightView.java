/*
 * A custom goal-setup view where the user enters current weight, height and target weight in
 * pounds or kilograms, sees current and target BMI plus a suggested plan length, then picks a
 * commitment period. Text watchers, the unit radio group and the height popup all feed
 * setInfoCommitTo, which parses both fields into shared string and float state and, once setup is
 * over, runs validation. When validation passes, startStep2 builds request parameters from that
 * state and the plan-date info. For a new goal (empty cid) it posts them to create the goal, and
 * the returned cid moves the view to the summary area. An existing cid skips the request.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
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
import android.widget.LinearLayout;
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
 * Acts as its own plan-date callback, unit radio listener and click/editor listener. Most state
 * lives in the fields below and is recomputed on every edit rather than passed between methods.
 */
public class GoalLoseWeightView extends GoalView implements CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack, RadioGroup.OnCheckedChangeListener {
	/**
	 * Log tag shared by every debug line in this class.
	 */
	private static String TAG = "GoalLoseWeightView";

	private RadioGroup radioGroupUnit;
	private RobotoRadioButton radioButtonLbs, radioButtonKg;

	private RobotoTextView currentWeightError, currentHeight,
			unitTargetWeight, targetWeightError,
			currentBmiTv, targetBmiTv, weekSuggestTv, weeklyWeightLossTv;
	private RobotoEditText currentWeight, targetWeight;
	private View targetWeightArea, currentHeightArea, bmiArea, currentBmiArea,
			targetBmiArea, weekSuggestArea, weeklyWeightLossArea,
			planYourCommitmentSummaryArea;

	private TextWatcher currentWeightTextWatcher, targetWeightTextWatcher;

	/**
	 * Weight texts after readValue and comma-to-dot normalisation; the weekly-loss, suggestion and
	 * request code reads these rather than the raw fields.
	 */
	private String valueCurrentWeight = "0", valueTargetWeight = "0";

	/**
	 * Parsed floats of the two strings above, compared against the minimum-BMI weight and each
	 * other during validation.
	 */
	private float valueCurrent, valueTarget;

	private CreateCommitmentPlanDate planYourCommitmentView;

	/**
	 * Plan-date info handed over by startStep2; validateStep1IsFinished only re-enters step 2 once
	 * this is non-null.
	 */
	private CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;

	/**
	 * Radio id of the selected unit; kept in step with isMetric by onCheckedChanged.
	 */
	private int selectUnit = R.id.radio_libs_weight;
	/**
	 * Index into whichever height list is active; reused when the unit flips, so the same row is
	 * shown in the other list, clamped to its last entry.
	 */
	private int positionOfHeight = 0;

	/**
	 * Raw height string picked from a list, split by Tools helpers into the big and small parts
	 * (metres/centimetres or feet/inches).
	 */
	private String valueHeight = "";
	private String valueHeightBig, valueHeightSmall;

	ArrayList<String> listHeightMetric, listHeightImperial;

	/**
	 * isInitiating is true only inside initView, so setInfoCommitTo skips validation while
	 * defaults and listeners are being set up.
	 */
	private boolean isInitiating = true, isMetric = false;
	private float targetBMI, currentBMI;

	private LinearLayout container;
	private View staticHeader;

	/**
	 * Unit sent with the request: empty for pounds, the metric label for kilograms.
	 */
	private String measuringUnit;
	/**
	 * Weeks suggested by calculateSuggestWeek, capped at 52.
	 */
	private int nbWeekSuggested = 0;
	/**
	 * Weeks chosen in the plan-date view, delivered through onNumberOfWeekChanged; zero hides the
	 * weekly loss line.
	 */
	private int numberOfWeek = 0;
	
	private View footer; 

	public GoalLoseWeightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoalLoseWeightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GoalLoseWeightView(Context context, GoalGenericFragmentCallback callback, String campaignId, CreateCommitmentOneShotDate oneshotDate,  CreateCommitmentWeeklyDate weeklyDate) {
		super(context);

		Log.d(TAG, "method GoalLoseWeightView");

		// These must be set before initView, because setListener passes oneShotDate and weeklyDate
		// to planYourCommitmentView.initInfo.
		this.campaignId = campaignId;
		this.oneShotDate = oneshotDate;
		this.weeklyDate = weeklyDate;
		
		initView();
		setCallback(callback);// this order
	}

	@Override
	public void initView() {
		Log.d(TAG, "method initView");

		// Endpoint used only by loadData when a new goal is created.
		goalUrl = "https://api.goals.example/rest/v1/contract/goal/type/weight/";

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.goal_lose_weight_view, null);
		initialize(rootView);

		// The flag brackets showDefaultValue and setListener so the setInfoCommitTo calls they
		// trigger do not validate or advance steps.
		isInitiating = true;
		showDefaultValue();
		setListener();
		isInitiating = false;
	}

	@Override
	public void initialize(View view) {
		Log.d(TAG, "method initialize");

		container = (LinearLayout) view.findViewById(R.id.container);
		// Enables layout transition animation on the container, so the areas shown later by
		// displayArea animate in.
		ViewAnimations.setLayoutTransitionType(container);

		staticHeader = view.findViewById(R.id.static_header);


		planYourCommitmentView = (CreateCommitmentPlanDate) view.findViewById(R.id.plan_your_commitment);
		planYourCommitmentSummaryArea = view.findViewById(R.id.common_date_summary);

		radioGroupUnit = (RadioGroup) view.findViewById(R.id.radioGroup_lose_weight);

		radioButtonLbs = (RobotoRadioButton) view.findViewById(R.id.radio_libs_weight);
		radioButtonKg = (RobotoRadioButton) view.findViewById(R.id.radio_kg_weight);

		currentWeightError = (RobotoTextView) view.findViewById(R.id.edit_current_weight_error);

		currentWeight = (RobotoEditText) view.findViewById(R.id.edit_current_weight);

		unitTargetWeight = (RobotoTextView) view.findViewById(R.id.txt_target_weight_unit);

        currentHeightArea = view.findViewById(R.id.currentHeight_area); 

		currentHeight = (RobotoTextView) view.findViewById(R.id.currentHeight);

		targetWeightArea = view.findViewById(R.id.edit_target_weight_area);
		targetWeightError = (RobotoTextView) view.findViewById(R.id.edit_target_weight_error);

		targetWeight = (RobotoEditText) view.findViewById(R.id.edit_target_weight);

		bmiArea = view.findViewById(R.id.bmi_area);
		currentBmiArea = view.findViewById(R.id.current_bmi_area);
		currentBmiTv = (RobotoTextView) view.findViewById(R.id.current_bmi);

		targetBmiArea = view.findViewById(R.id.target_bmi_area);
		targetBmiTv = (RobotoTextView) view.findViewById(R.id.target_bmi);

		weekSuggestArea = view.findViewById(R.id.week_suggest_area);
		weekSuggestTv = (RobotoTextView) view.findViewById(R.id.week_suggest);

		weeklyWeightLossArea = view.findViewById(R.id.weekly_weight_loss_area);
		weeklyWeightLossTv = (RobotoTextView) view.findViewById(R.id.weekly_weight_loss);

		footer = view.findViewById(R.id.footer); 

	}

	@Override
	public void setListener() {
		Log.d(TAG, "method setListener");

		// The container click only hides the keyboard (see onClick); clicks on the height row open
		// the height list.
		container.setOnClickListener(this);
		radioGroupUnit.setOnCheckedChangeListener(this);
		currentWeight.setOnClickListener(this);
		
		currentHeightArea.setOnClickListener(this); 

		currentWeightTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The length and isEmpty checks together mean the text is not blank. With an empty
				// cid (a new goal), the target weight and BMI areas open on every edit, even when
				// the field is cleared.
				if ((currentWeight.getText().toString().trim().length() >= 1 && !TextUtils.isEmpty(currentWeight.getText().toString())) || TextUtils.isEmpty(cid)) {
					// show target weight and BMI area
					displayArea(20);
				} else {// an empty current weight counts as 0

					// Only reached for an existing goal with a blank field: the stored current
					// weight becomes zero without validation running.
					valueCurrentWeight = "0";
					valueCurrent = Tools.getFloatValueOf(valueCurrentWeight);
				}
				// target weight is not needed to calculate bmi
				calculateInfoBmi();
			}
		};
		currentWeight.addTextChangedListener(currentWeightTextWatcher);

		targetWeightTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				Log.d(TAG, "method setListener: condition=" + ((targetWeight.getText().toString().trim().length() < 1 || TextUtils.isEmpty(targetWeight.getText().toString())) && !TextUtils.isEmpty(cid)));

				// Same blank-or-new-goal test as the current weight watcher, but here it also
				// refreshes the parsed values and validation through setInfoCommitTo.
				if ((targetWeight.getText().toString().trim().length() >= 1 && !TextUtils.isEmpty(targetWeight.getText().toString())) || TextUtils.isEmpty(cid)) {
					if (!TextUtils.isEmpty(targetWeight.getText().toString().trim())) {
						// Showing the target BMI area switches calculateInfoBmi over to the full
						// target, suggestion and weekly-loss calculation; nothing in this class
						// hides it again.
						targetBmiArea.setVisibility(View.VISIBLE);
					}
					setInfoCommitTo();
				} else {// an empty target weight counts as 0

					valueTargetWeight = "0";
					valueTarget = Tools.getFloatValueOf(valueTargetWeight);
				}
				calculateInfoBmi();
			}
		};
		targetWeight.addTextChangedListener(targetWeightTextWatcher);

		// The label argument is passed only for daily goals; isGoalDaily and the date models come
		// from the parent class.
		planYourCommitmentView.initInfo(this, 0, null, null, null, isGoalDaily ? Tools.getString(R.string.common_date_start_date_label_ends_on) : null, oneShotDate, weeklyDate);

	}

	@Override
	public void showDefaultValue() {

		// Both height lists are loaded before updateCurrentHeight, which indexes into them.
		listHeightMetric = new ArrayList<String>(Arrays.asList(App.getContext().getResources().getStringArray(R.array.height_metric)));
		listHeightImperial = new ArrayList<String>(Arrays.asList(App.getContext().getResources().getStringArray(R.array.height_imperial)));

		// Runs setCurrentHeight and so a first current BMI; no validation happens because
		// isInitiating is still true.
		updateCurrentHeight(selectUnit);

		planYourCommitmentView.initSelectDate();

		// This runs before setListener registers the radio listener, so checking pounds here does
		// not trigger onCheckedChanged or a unit conversion.
		radioButtonLbs.setChecked(true);// default is lbs

	}

	private void showHeightSelection(View v) {

		// The list is chosen by selectUnit here but by isMetric in setHeightValueByPosition;
		// onCheckedChanged updates both together, so they pick the same list.
		ArrayList<String> list = (R.id.radio_kg_weight == selectUnit) ? listHeightMetric : listHeightImperial;

		DialogHelper.ListPopupWindowMenuCallBack callBack = new DialogHelper.ListPopupWindowMenuCallBack() {

			@Override
			public void onMenuItemClick(int position) {
				setHeightValueByPosition(position);

			}

			@Override
			public void onDismiss() {

			}

		};

		DialogHelper.showListPopupWindowMenu(getContext(), v, Gravity.CENTER, callBack, list);

	}

	private void setHeightValueByPosition(int position) {
		Log.d(TAG, "method setHeightValueByPosition: position=" + position);

		// A negative position from the popup leaves the height unchanged.
		if (position >= 0) {
			positionOfHeight = position;
			String selectedValue;

			if (isMetric) {
				// setValueWeight stores the height string; it must come before setCurrentHeight,
				// whose BMI recalculation reads getValueHeight.
				setValueWeight(listHeightMetric.get(position));
				selectedValue = listHeightMetric.get(positionOfHeight);

			} else {
				setValueWeight(listHeightImperial.get(position));
				selectedValue = listHeightImperial.get(positionOfHeight);

			}
			setCurrentHeight(selectedValue);

			// Caches the split height for the request built in startStep2; an empty height leaves
			// the previous parts in place.
			if (isMetric && !TextUtils.isEmpty(getValueHeight())) {
				valueHeightBig = Tools.getHeightM(getValueHeight());
				valueHeightSmall = Tools.getHeightCM(getValueHeight());

			} else if (!TextUtils.isEmpty(getValueHeight())) {
				valueHeightBig = Tools.getHeightFeet(getValueHeight());
				valueHeightSmall = Tools.getHeightInch(getValueHeight());

			}
		}
	}

	private void restoreCurrentHeight() {
		Log.d(TAG, "method restoreCurrentHeight");

		updateCurrentHeight(selectUnit);
		enableOptionsLBOrKG(selectUnit);
	}

	private void enableOptionsLBOrKG(int radioId) {
		Log.d(TAG, "method enableOptionsLBOrKG");

		// Same mapping onCheckedChanged and convertInfoLoseWeight use: empty for pounds, the
		// metric label otherwise.
		measuringUnit = (radioId == R.id.radio_libs_weight) ? "" : App.getContext().getString(R.string.label_unit_metric);

		/** ENABLE OPTION LBS OR KG **/
		if (radioButtonLbs != null && radioButtonKg != null) {
			if (radioId == R.id.radio_libs_weight) {
				radioButtonLbs.setChecked(true);
				radioButtonKg.setChecked(false);
			} else if (radioId == R.id.radio_kg_weight) {
				radioButtonLbs.setChecked(false);
				radioButtonKg.setChecked(true);
			}
		}
	}

	/**
	 * Turns empty input and zero-like texts with a comma or dot decimal into "0"; any other text
	 * is returned unchanged.
	 */
	private String readValue(String value) {
		Log.d(TAG, "method readValue");

		if (TextUtils.isEmpty(value)) {
			return "0";
		}
		if ("0,00".equalsIgnoreCase(value) || "0,".equals(value) || "0,0".equals(value) || "0.".equals(value) || "0.00".equals(value) || "0.0".equals(value)) {
			return "0";
		}
		return value;

	}

	private void convertInfoLoseWeight(int radioId) {
		Log.d(TAG, "method convertInfoLoseWeight: unitId=" + radioId);

		String weightCurrentConverted = "0", weightTargetConverted = "0";
		// Converts whatever is currently typed, so a field already holding kilograms would be
		// converted again. Each setText below fires the text watchers, which recompute BMI and may
		// open areas.
		if (R.id.radio_kg_weight == radioId) {
			/** lbs ---> kg */
			unitTargetWeight.setText(R.string.label_unit_kg);

			// Empty fields convert as 0, and a comma decimal is first reformatted by
			// Tools.formatFloatWithCommaToString before parsing.
			weightCurrentConverted = Tools.convertLbsToKg(Tools.getFloatValueOf(TextUtils.isEmpty(currentWeight.getText().toString()) ? "0" : Tools.formatFloatWithCommaToString(currentWeight.getText().toString())));

			weightTargetConverted = Tools.convertLbsToKg(Tools.getFloatValueOf(TextUtils.isEmpty(targetWeight.getText().toString()) ? "0" : Tools.formatFloatWithCommaToString(targetWeight.getText().toString())));

			// The field is cleared instead of set when Tools.checkValue returns true for the
			// converted text.
			currentWeight.setText(Tools.checkValue(weightCurrentConverted) ? "" : weightCurrentConverted);
			targetWeight.setText(Tools.checkValue(weightTargetConverted) ? "" : weightTargetConverted);

			// measuringUnit is set before setInfoCommitTo so any validation and later request use
			// the new unit.
			measuringUnit = App.getContext().getString(R.string.label_unit_metric);

			setInfoCommitTo();
		} else if (R.id.radio_libs_weight == radioId) {
			/** kg --> lbs */
			unitTargetWeight.setText(R.string.label_unit_lbs);

			weightCurrentConverted = Tools.convertKgToLbs(Tools.getFloatValueOf(TextUtils.isEmpty(currentWeight.getText().toString()) ? "0" : Tools.formatFloatWithCommaToString(currentWeight.getText().toString())));

			weightTargetConverted = Tools.convertKgToLbs(Tools.getFloatValueOf(TextUtils.isEmpty(targetWeight.getText().toString()) ? "0" : Tools.formatFloatWithCommaToString(targetWeight.getText().toString())));

			currentWeight.setText(Tools.checkValue(weightCurrentConverted) ? "" : weightCurrentConverted);
			targetWeight.setText(Tools.checkValue(weightTargetConverted) ? "" : weightTargetConverted);

			measuringUnit = "";

			setInfoCommitTo();
		}

	}

	// all flow will called from here

	private void setInfoCommitTo() {
		Log.d(TAG, "method setInfoCommitTo");

		valueCurrentWeight = readValue(currentWeight.getText().toString());
		valueTargetWeight = readValue(targetWeight.getText().toString());
		// When either value has a comma, both have commas swapped for dots, so "72,5" is parsed as
		// 72.5.
		if (valueCurrentWeight.contains(",") || valueTargetWeight.contains(",")) {

			valueCurrentWeight = valueCurrentWeight.replace(",", ".");
			valueTargetWeight = valueTargetWeight.replace(",", ".");

		}
		valueCurrent = Tools.getFloatValueOf(valueCurrentWeight);
		valueTarget = Tools.getFloatValueOf(valueTargetWeight);

		if (!isInitiating) {
			validateStep1IsFinished();
		}
	}

	private void calculateCurrentBmi() {
		Log.d(TAG, "method calculateCurrentBmi: getHeightValueByMetric(" + isMetric + ")=" + getHeightValueByMetric(isMetric));

		// The current BMI area is shown whenever this runs, even with no weight typed.
		currentBmiArea.setVisibility(View.VISIBLE);

		// The trimmed text is parsed with a comma decimal separator read as a dot. An empty field,
		// or text that is not yet a number such as ".", counts as 0.
		currentBMI = Tools.getBMI(
				Tools.getFloatValueOf(currentWeight.getText().toString().trim().replace(",", ".")),
				getHeightValueByMetric(isMetric), isMetric);
		currentBmiTv.setText(String.valueOf(currentBMI));

	}

	private void calculateTargetBmi() {
		Log.d(TAG, "method calculateTargetBmi");

		targetBmiArea.setVisibility(View.VISIBLE);

		// Same parsing as the current BMI: trimmed text, comma read as a dot, and a blank or
		// non-number counts as 0.
		targetBMI = Tools.getBMI(
				Tools.getFloatValueOf(targetWeight.getText().toString().trim().replace(",", ".")),
				getHeightValueByMetric(isMetric), isMetric);

		targetBmiTv.setText(String.valueOf(targetBMI));

	}

	private float getHeightValueByMetric(boolean isMetric) {

		// metric: meters, imperial: inches
		String heightValue = getValueHeight();
		Log.d(TAG, "method getHeightValueByMetric: isMetric=" + isMetric + ", heightValue=" + heightValue);

		// Stays 0 when no height has been chosen.
		float height = 0;

		if (!TextUtils.isEmpty(heightValue)) {
			String big, small;

			if (isMetric) {
				big = Tools.getHeightM(heightValue);
				small = Tools.getHeightCM(heightValue);

				// Metres plus centimetres over 100: parts "1" and "75" give 1.75.
				height = Float.parseFloat(big) + Float.parseFloat(small) / 100;

				Log.d(TAG, "method getHeightValueByMetric: height=" + height + ", m=" + big + ", cm=" + small);
			} else {
				big = Tools.getHeightFeet(heightValue);
				small = Tools.getHeightInch(heightValue);

				// Feet times 12 plus inches: parts "5" and "10" give 70.
				height = Float.parseFloat(small) + Float.parseFloat(big) * 12;

				Log.d(TAG, "method getHeightValueByMetric: height=" + height + ", feet=" + big + ", inch=" + small);
			}
		}

		return height;
	}

	private void calculateLoseWeight() {
		Log.d(TAG, "method calculateLoseWeight");

		// Zero weeks means no plan length is known yet, so no weekly figure is shown; this also
		// keeps getLoseWeight from dividing by zero here.
		if (numberOfWeek == 0) {
			weeklyWeightLossArea.setVisibility(View.GONE);
		} else {
			weeklyWeightLossArea.setVisibility(View.VISIBLE);

			float weeklyWeightLoss = getLoseWeight(numberOfWeek);
			Log.d(TAG, "method calculateLoseWeight: weeklyWeightLoss=" + weeklyWeightLoss + ", 2decimal=" + StringHelper.displayFloatWith2Decimal(String.valueOf(weeklyWeightLoss)));

			String weeklyWeightLossMessage = String.format(getContext().getString(R.string.label_weekly_weight_loss_calculated), StringHelper.displayFloatWith2Decimal(String.valueOf(weeklyWeightLoss)), getUnitString());
			weeklyWeightLossTv.setText(weeklyWeightLossMessage);

		}
	}

	/**
	 * @param value
	 *            number of weeks
	 * @return weight to lose each week, rounded up
	 */
	private float getLoseWeight(int value) {
		// Works on the stored normalised strings, not the live field text. Example: 200 to 180
		// over 6 weeks gives 20 / 6 ≈ 3.33, rounded up to 4.
		float weeklyWeightLoss = (Tools.getFloatValueOf(valueCurrentWeight) - Tools.getFloatValueOf(valueTargetWeight)) / value;
		weeklyWeightLoss = (float) Math.ceil(weeklyWeightLoss);

		return weeklyWeightLoss;
	}

	/**
	 * @return lbs or kg
	 */
	private String getUnitString() {
		// Follows isMetric, not selectUnit; onCheckedChanged sets both together.
		String unitMess = isMetric ? getContext().getString(R.string.label_unit_kg) : getContext().getString(R.string.label_unit_lbs);

		Log.d(TAG, "method getUnitString: unit=" + unitMess);

		return unitMess;
	}

	/**
	 * suggests a number of weeks (at most 52) from the weight to lose
	 */
	private void calculateSuggestWeek() {
		Log.d(TAG, "method calculateSuggestWeek");

		// Reads the visibility left by the previous calculateLoseWeight, because calculateInfoBmi
		// runs this before calculateLoseWeight.
		if (weeklyWeightLossArea.getVisibility() != View.VISIBLE) {
			weekSuggestArea.setVisibility(View.GONE);

		} else {
			weekSuggestArea.setVisibility(View.VISIBLE);

			// One week is suggested per 0.45 kg or per pound to lose. Example: losing 20 lb gives
			// 20 weeks, and getLoseWeight gives ceil(20 / 20) = 1 lb a week.
			double useForSuggest = (isMetric) ? 0.45 : 1.0;
			double weightLoseReal = (Tools.getFloatValueOf(valueCurrentWeight) - Tools.getFloatValueOf(valueTargetWeight)) / useForSuggest;

			nbWeekSuggested = (int) weightLoseReal;

			// Example: losing 80 lb gives 80, capped to 52 weeks, and ceil(80 / 52 ≈ 1.54) = 2 lb
			// a week.
			if (nbWeekSuggested > 52) {
				nbWeekSuggested = 52;
			}

			float weeklyWeightLoss = getLoseWeight(nbWeekSuggested);
			Log.d(TAG, "method calculateLoseWeight: nbWeekSuggested=" + nbWeekSuggested + ", weeklyWeightLoss=" + weeklyWeightLoss);

			String suggestionMess = String.format(getContext().getString(R.string.bmi_overall_suggestion), String.valueOf(nbWeekSuggested), (StringHelper.displayFloatWith2Decimal(String.valueOf(weeklyWeightLoss))), getUnitString());
			Log.d(TAG, "method calculateLoseWeight: suggestion=" + suggestionMess);
			Log.d(TAG, "method calculateLoseWeight: Html suggestion=" + Html.fromHtml(suggestionMess).toString());

			// The string resource may hold HTML markup; converting to plain text drops it before
			// display.
			weekSuggestTv.setText(Html.fromHtml(suggestionMess).toString());

		}

	}

	/**
	 * the visibility of targetBmiArea decides whether the whole bmi info is calculated
	 */
	private void calculateInfoBmi() {
		Log.d(TAG, "method calculateInfoBmi: targetBmiArea.getVisibility()=" + (targetBmiArea.getVisibility()));

		// The current BMI always refreshes; the rest needs the target BMI area, which the target
		// weight watcher opens.
		calculateCurrentBmi();

		if (targetBmiArea.getVisibility() == View.VISIBLE) {
			calculateTargetBmi();

			calculateSuggestWeek();

			calculateLoseWeight();
		}
	}

	/**
	 * Runs silently and, if no field has errors, moves on. With stored info, step 2 starts again;
	 * otherwise the plan-date area is shown or re-validated through displayArea(40).
	 */
	private void validateStep1IsFinished() {
		Log.d(TAG, "method validateStep1IsFinished: valueCurrent=" + valueCurrent + ", valueTarget=" + valueTarget);

		// do not display message
		validateRequireDataFilled(false);

		if (!hasError) {
			// proceed step 2
			if (info != null) {
				startStep2(info);
			}

			// show commitment date area
			displayArea(40);

		}
	}

	@Override
	public void doMultiViewSelected() {

		// A non-empty cid means an existing goal is being edited, so the footer button is hidden.
		if (!TextUtils.isEmpty(cid)) {// Only allow action edit when cid not empty. 
			footer.setVisibility(View.GONE);// hide button for action edit. 
		}

		validateStep1IsFinished();
	}

	/**
	 * Returns false and shows a message when the weight is below the selected unit's minimum or
	 * above its maximum. Any unit id other than the two radio ids returns true.
	 */
	public boolean isNotMinOrMaxWeight(int selectUnit,String weightSet){
		float valueWeight = Tools.getFloatValueOf(weightSet);
		if (selectUnit == R.id.radio_libs_weight) {
			if (valueWeight < AppConstants.MIN_WEIGHT_IN_LBS) {
				Tools.showMessage(getContext(),getContext().getString(R.string.label_bmi_too_low),String.format(getContext().getString(R.string.label_message_wrong_min_current_weight), String.valueOf(AppConstants.MIN_WEIGHT_IN_LBS),getContext().getString(R.string.label_unit_lbs)));
				return false;
			}else if (valueWeight > AppConstants.MAX_WEIGHT_IN_LBS){
				Tools.showMessageHyperlink(getContext(), false, String.format(getContext().getString(R.string.label_message_wrong_max_current_weight), String.valueOf(AppConstants.MAX_WEIGHT_IN_LBS),getContext().getString(R.string.label_unit_lbs)));
				
				return false;
			}
		}
		else if(selectUnit == R.id.radio_kg_weight){
			if (valueWeight < AppConstants.MIN_WEIGHT_IN_KG) {
				Tools.showMessage(getContext(),getContext().getString(R.string.label_bmi_too_low),String.format(getContext().getString(R.string.label_message_wrong_min_current_weight), String.valueOf(AppConstants.MIN_WEIGHT_IN_KG),getContext().getString(R.string.label_unit_kg)));
				return false;
			}else if (valueWeight > AppConstants.MAX_WEIGHT_IN_KG){
				Tools.showMessageHyperlink(getContext(), false, String.format(getContext().getString(R.string.label_message_wrong_max_current_weight), String.valueOf(AppConstants.MAX_WEIGHT_IN_KG),getContext().getString(R.string.label_unit_kg)));
				return false;
			}
		}
		return true;
	}
	
	public boolean isCriticalBMICurrentWeight() {
		// The height string is converted by the helper for the selected unit before the BMI is
		// computed.
		String height = getValueHeight();
		float heightValue ;
		if (selectUnit == R.id.radio_kg_weight) {
			heightValue = Tools.getHeightMetricSelected(height);
		} else {
			heightValue = Tools.getHeightImperialSelected(height);
		}
		// The map entry is cast to a String and read with Boolean.valueOf, so only a
		// case-insensitive "true" counts as critical.
		return Boolean.valueOf((String) Tools.calculateBMI(getContext(),
				Float.valueOf(Tools.getFloatValueOf(valueCurrentWeight)), heightValue,
				(selectUnit == R.id.radio_kg_weight) ? true : false).get(
				AppConstants.LABEL_CRITICAL_BMI));
	}


	/**
	 * Same check as isCriticalBMICurrentWeight, applied to the stored target weight.
	 */
	public boolean isCriticalBMITargetWeight() {
		String height = getValueHeight();
		float heightValue;
		if (selectUnit == R.id.radio_kg_weight) {
			heightValue = Tools.getHeightMetricSelected(height);
		} else {
			heightValue = Tools.getHeightImperialSelected(height);
		}
		return Boolean.valueOf((String) Tools.calculateBMI(getContext(),
				Float.valueOf(Tools.getFloatValueOf(valueTargetWeight)), heightValue,
				(selectUnit == R.id.radio_kg_weight) ? true : false).get(
				AppConstants.LABEL_CRITICAL_BMI));
	}
	
	public boolean isCriticalWeightPerWeek() {

		float valueTarget = Tools.getFloatValueOf(valueTargetWeight);
		float valueCurrent = Tools.getFloatValueOf(valueCurrentWeight);
		float weightPerWeek;
		// Weekly loss limit: 1.36 kg or 3 lb.
		if (isMetric) {
			weightPerWeek = 1.36f;
		} else {
			weightPerWeek = 3.0f;
		}

		// A blank week count from the plan-date view is read as 0, which never counts as critical.
		float valueWeekCustom = Tools.getFloatValueOf(
				(TextUtils.isEmpty(planYourCommitmentView.getNumberOfWeek())) ? "0"
						: planYourCommitmentView.getNumberOfWeek());

		boolean result;
		// Example: 30 lb to lose over 10 weeks gives 3.0, which meets the 3 lb limit and counts as
		// critical.
		if (valueWeekCustom > 0 && (valueCurrent - valueTarget) / valueWeekCustom >= weightPerWeek) {
			result = true;
		} else {
			result = false;
		}

		Log.d(TAG, "method isCriticalWeightPerWeek: weightPerWeek=" + weightPerWeek + ", current=" + valueCurrent + ", target=" + valueTarget + ", valueWeekCustom=" + valueWeekCustom);
		Log.d(TAG, "method isCriticalWeightPerWeek: ((current - target) / valueWeekCustom)=" + ((valueCurrent - valueTarget) / valueWeekCustom));
		Log.d(TAG, "method isCriticalWeightPerWeek: result=" + result);

		return result;

	}

	public void hideKeyboard() {
		Log.d(TAG, "method hideKeyboard");

		// Posting to a Handler delays hiding the keyboard and clearing focus until the current
		// event has finished.
		if (currentWeight != null && targetWeight != null) {
			final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					imm.hideSoftInputFromWindow(currentWeight.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(targetWeight.getWindowToken(), 0);
					currentWeight.clearFocus();
					targetWeight.clearFocus();
				}
			});
		}
	}

	private void storeData() {
		if (callback != null) {
			// Passes the plan-date view's week count text to the host through the callback.
			callback.setNumberOfWeeks(planYourCommitmentView.getNumberOfWeek());
		}
	}

	private void nextStep(String cid) {
		Log.d(TAG, "method nextStep");
		// Storing the cid means later step-2 runs skip the create request and go straight to the
		// summary.
		this.cid = cid;

		storeData();
		// show commitment summary area
		displayArea(41);
	}

	@Override
	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public void startStep2(CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info) {
		Log.d(TAG, "method startStep2: params=" + (params == null) + ", info=" + (info == null ? null : info.toString()));

		// params is still null before the first request is built, so the keyboard is hidden only
		// then.
		if (params == null) {
			hideKeyboard();
		}

		this.info = info;
		// Reads the raw field text with commas turned into dots, without readValue, so these
		// strings are sent as typed.
		valueCurrentWeight = currentWeight.getText().toString();
		valueTargetWeight = targetWeight.getText().toString();

		valueCurrentWeight = valueCurrentWeight.replace(",", ".");// to temp use dot instead of comma
		valueTargetWeight = valueTargetWeight.replace(",", ".");


		// With false the returned message is always empty, so whether to go on depends only on
		// hasError.
		String message = validateRequireDataFilled(false);

		if (!hasError || !TextUtils.isEmpty(message)) {

			if (!TextUtils.isEmpty(message)) {
				Tools.showMessage(getContext(), false, Tools.getString(R.string.create_commitment_submit_error_title) + message);
			} else {
				if (TextUtils.isEmpty(cid)) {
					// "0" marks a goal not yet created; it is sent as the cid and also selects the
					// create request below.
					cid = "0";
				}

				String heightValue = getValueHeight();
				if (!TextUtils.isEmpty(heightValue)) {
					// Re-splits the current height for the active unit, so the request matches the
					// unit being sent.
					valueHeightBig = isMetric ? Tools.getHeightM(heightValue) : Tools.getHeightFeet(heightValue);
					valueHeightSmall = isMetric ? Tools.getHeightCM(heightValue) : Tools.getHeightInch(heightValue);
				}

				// info must be non-null here, because its length and start-date fields are read
				// directly.
				params = RequestHelper.paramsCreateLoseWeightStep1(cid, campaignId, valueCurrentWeight, measuringUnit, valueHeightBig, valueHeightSmall, valueTargetWeight, info.length, info.startDate_y, info.startDate_m, info.startDate_d, info.startDay);

				// A new goal is created on the server; an existing one goes straight to the
				// summary area.
				if (cid.equals("0")) {
					loadData(getContext(), "create goal", goalUrl, params);// create goal
				} else {
					displayArea(41);
				}
			}

		}
	}

	@Override
	public void onNumberOfWeekChanged(int numberOfWeek) {
		// Stored for calculateLoseWeight; validating first refreshes hasError and the error labels
		// before the figures are recomputed.
		this.numberOfWeek = numberOfWeek;
		validateRequireDataFilled(false);// live validate
		calculateInfoBmi();
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// Mis-clicking prevention, using threshold of 1 second
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		if(v.getId() == container.getId()){
			hideKeyboard();
		}
		else if (v.getId() == currentHeight.getId() ||v.getId() == currentHeightArea.getId()) {
			// The popup is always anchored to the height text, even when the click came from its
			// surrounding area.
			showHeightSelection(currentHeight);
		} 

	}

	private void loadData(Context context, String tag, String urlHttp, ArrayList<NameValuePair> param) {
		// With no network connection, nothing happens: no progress is shown and no message
		// appears.
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			showProgress();
			// The task reports back through onDataJsonTaskComplete or onDataJsonTaskCancel with
			// the tag given here, which selects the handling in processSuccess.
			new DownLoadJsonTask(context, GoalLoseWeightView.this, tag, param).execute(urlHttp);
		}
	}

	@Override
	public void onDataJsonTaskComplete(String data, String dataName) {
		Log.d(TAG, "method onDataJsonTaskComplete");
		Log.d(TAG, "data name = " + dataName + " data json :" + data);

		if (data != null) {
			GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
			Log.d(TAG, "method onDataJsonTaskComplete : genericRespond.getStatus=" + genericRespond.getStatus());
			// A status other than the three handled ones only hides the progress indicator.
			if (genericRespond.getStatus().equalsIgnoreCase("success")) {
				processSuccess(data, dataName);
			} else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {
				RequestHelper.processGenericFail(getContext(), TAG, data, false);
			} else if (genericRespond.getStatus().equalsIgnoreCase("error")) {
				RequestHelper.processGenericError(getContext(), TAG, genericRespond, false);
			}
			hideProgress();
		} else {

			// A null response is treated as the server being unavailable.
			hideProgress();
			Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
		}
		
	}

	private void processSuccess(String data, String dataName) {
		// Only the "create goal" tag is handled. The new goal id is read from the response's data
		// object and passed to nextStep.
		if (dataName.equalsIgnoreCase("create goal")) {// create goal
			String cid;
			try {

				JSONObject result = new JSONObject(data);
				cid = result.getJSONObject("data").getString(CommitmentConstants.CID);
				
				nextStep(cid);

			} catch (JSONException e) {
				Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
				Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
				Tools.logUserException(e);

			}
		}
	}

	@Override
	public void onDataJsonTaskCancel(String data, String dataName) {
		Log.d(TAG, "method onDataJsonTaskCancel");

		// Progress shown in loadData is also hidden on cancel, and a connection error message is
		// shown for this request tag.
		hideProgress();
		Tools.messageConnectionError(getContext(), dataName);
	}
	
	@Override
	public String validateRequireDataFilled(boolean forceMustToValidate) {
		Log.d(TAG, "method validateRequireDataFilled: isCheckAllWithResult=" + forceMustToValidate);

		// Lowest weight the Tools helper allows for this height and unit; with no height chosen
		// the height passed is 0.
		float weightForMinimumBMI = Tools.getWeightForMinimumBMI(getHeightValueByMetric(isMetric), isMetric);
		String result = "", currentWeightError = "", targetWeightError = "";

		if (TextUtils.isEmpty(currentWeight.getText().toString())) {

			result = "\n" + getContext().getString(R.string.goal_lose_weight_error_current_weight);
			currentWeightError = getContext().getString(R.string.goal_lose_weight_error_current_weight);

		} else if (0 == Tools.getFloatValueOf(currentWeight.getText().toString().trim())) {

			result = "\n" + getContext().getString(R.string.goal_lose_weight_error_current_weight_0);
			currentWeightError = getContext().getString(R.string.goal_lose_weight_error_current_weight_0);

		} else if (weightForMinimumBMI > valueCurrent && !TextUtils.isEmpty(currentWeight.getText().toString().trim())) {

			String messageCurrentWeight = getContext().getString(R.string.goal_lose_weight_error_x_target_weight_or_length_commitment_current);
			result = "\n" + messageCurrentWeight;
			currentWeightError = !TextUtils.isEmpty(currentWeightError) ? "\n" + messageCurrentWeight : "" + messageCurrentWeight;
		}

		// Unless forced, target weight checks wait until the target area has been opened.
		if (!forceMustToValidate && targetWeightArea.getVisibility() != View.VISIBLE) {
			targetWeightError = "";
		} else {

			if (TextUtils.isEmpty(targetWeight.getText().toString())) {

				result += "\n" + getContext().getString(R.string.goal_lose_weight_error_target_weight);
				targetWeightError += getContext().getString(R.string.goal_lose_weight_error_target_weight);

			} else if (0 == Tools.getFloatValueOf(targetWeight.getText().toString().trim())) {

				result += "\n" + getContext().getString(R.string.goal_lose_weight_error_target_weight_0);
				currentWeightError = getContext().getString(R.string.goal_lose_weight_error_target_weight_0);

			}

			if (!TextUtils.isEmpty(targetWeight.getText().toString().trim())) {

				// the current weight has to be above the target weight
				boolean hasToBePositive = (valueCurrent - valueTarget) <= 0;

				boolean hasToBeFilled = !TextUtils.isEmpty(currentWeight.getText().toString().trim()) && !TextUtils.isEmpty(targetWeight.getText().toString().trim());
				Log.d(TAG, "method validateRequireDataFilled: value Condition=" + (valueCurrent - valueTarget <= 0) + ", value Calculate=" + (valueCurrent - valueTarget) + ", valueCurrent=" + valueCurrent + ", valueTarget=" + valueTarget + ", hasToBePositive=" + hasToBePositive + ", hasToBeFilled=" + hasToBeFilled);

				if (hasToBePositive && hasToBeFilled) {
					result += "\n" + getContext().getString(R.string.goal_lose_weight_error_gain_weight);
					// Puts a newline after any earlier message so the gain-weight message goes on
					// its own line.
					currentWeightError = !TextUtils.isEmpty(currentWeightError) ? currentWeightError + "\n" : "";
					targetWeightError = !TextUtils.isEmpty(targetWeightError) ? targetWeightError + "\n" : "";
					targetWeightError += getContext().getString(R.string.goal_lose_weight_error_gain_weight);

					currentWeightError += getContext().getString(R.string.goal_lose_weight_error_gain_weight);

				}

				// weekly weight loss too high for the commitment length
				if (isCriticalWeightPerWeek() && hasToBeFilled) {
					boolean isKg = selectUnit == R.id.radio_kg_weight;
					String errorString = isKg ? getContext().getString(R.string.goal_lose_weight_error_kg_target_weight_or_length_commitment) : getContext().getString(R.string.goal_lose_weight_error_lbs_target_weight_or_length_commitment);
					result += "\n" + errorString;
					targetWeightError = !TextUtils.isEmpty(targetWeightError) ? targetWeightError + "\n" : "";
					targetWeightError += errorString;

				}
				if (weightForMinimumBMI > valueTarget && !TextUtils.isEmpty(targetWeight.getText().toString().trim())) {

					// The message shows the minimum weight with two decimals and the unit from
					// isMetric.
					String messageTargetWeight = String.format(getContext().getString(R.string.goal_lose_weight_error_x_target_weight_or_length_commitment_target), StringHelper.displayFloatWith2Decimal(String.valueOf(weightForMinimumBMI)), getUnitString());
					result += "\n" + messageTargetWeight;
					targetWeightError = !TextUtils.isEmpty(targetWeightError) ? targetWeightError + "\n" : "";
					targetWeightError += messageTargetWeight;

				}

			}

		}

		boolean planYourCommitmentError = false;
		// The plan-date view is only checked once it is visible, unless forced.
		if (!forceMustToValidate && planYourCommitmentView.getVisibility() != View.VISIBLE) {
			planYourCommitmentError = false;
		} else {
			result += planYourCommitmentView.validateRequireDataFilled(forceMustToValidate);
			planYourCommitmentError = planYourCommitmentView.hasError();
		}

		// Double newlines left by joining messages are collapsed before display, and a label with
		// no text is hidden.
		this.currentWeightError.setText(currentWeightError.replace("\n\n", "\n"));
		this.currentWeightError.setVisibility(TextUtils.isEmpty(currentWeightError) ? View.GONE : View.VISIBLE);

		this.targetWeightError.setText(targetWeightError.replace("\n\n", "\n"));
		this.targetWeightError.setVisibility(TextUtils.isEmpty(targetWeightError) ? View.GONE : View.VISIBLE);

		hasError = (TextUtils.isEmpty(currentWeightError) && TextUtils.isEmpty(targetWeightError) && !planYourCommitmentError) ? false : true;

		Log.d(TAG, "method validateRequireDataFilled: isCheckAllWithResult=" + forceMustToValidate + ", hasError=" + hasError + ", result=" + result + ", currentError=" + currentWeightError + ", targetError=" + targetWeightError);

		return forceMustToValidate ? result : "";
	}

	@Override
	public int getNumberOfWeek() {
		// Reads the plan-date view's field directly, not the weeks delivered through
		// onNumberOfWeekChanged.
		return planYourCommitmentView.defaultValueWeek;
	}

	@Override
	public long getDateEnd() {
		// Milliseconds read from the plan-date view's mCurrentDate.
		return planYourCommitmentView.mCurrentDate.getTime().getTime();
	}

	/**
	 * Shows the height at positionOfHeight in the list for the given unit, falling back to the
	 * last entry when the index is past its end.
	 */
	private void initializeHeightAdapter(int selectedUnitHeight) {
		Log.d(TAG, "method initializeHeightAdapter: unitHeight=" + selectedUnitHeight);
		// unit
		Log.d(TAG, "method updateCurrentHeight : positionOfHeight=" + positionOfHeight);

		if (selectedUnitHeight == R.id.radio_libs_weight) {
			// lbs
			if (listHeightImperial.size() > positionOfHeight)
				setCurrentHeight(listHeightImperial.get(positionOfHeight));

			else
				setCurrentHeight(listHeightImperial.get(listHeightImperial.size() - 1));

		} else {
			// kg
			if (listHeightMetric.size() > positionOfHeight)
				setCurrentHeight(listHeightMetric.get(positionOfHeight));
			else
				setCurrentHeight(listHeightMetric.get(listHeightMetric.size() - 1));

		}

	}
	
	private void setCurrentHeight(String target){
		Log.d(TAG, "method setCurrentHeight: target=" + target);
		// The chosen value is formatted into the label, then shown in bold, 1.2 times larger and
		// black.
		String currentHeightString = String.format(App.getContext().getString(R.string.label_current_height), target);
		
		SpannableString ss = new SpannableString(currentHeightString);
		StringHelper.applySpanAndBold(ss, target, null);
		StringHelper.applySpanSizeAndColor(ss, target, null, 1.2f, App.getContext().getResources().getColor(R.color.black));
		currentHeight.setText(ss);
		
		// With the target BMI area open, every figure is recomputed; otherwise only the current
		// BMI is.
		if(targetBmiArea.getVisibility() == View.VISIBLE){
			calculateInfoBmi();
		}
		else{
			calculateCurrentBmi(); 
		}
		// Height feeds the minimum-BMI check, so validation runs again through setInfoCommitTo.
		setInfoCommitTo();
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d(TAG, "method onCheckedChanged: checkedId=" + checkedId);

		if (checkedId == R.id.radio_libs_weight) {

			// isMetric is set before updateCurrentHeight and convertInfoLoseWeight, since both
			// read it.
			selectUnit = checkedId;
			isMetric = false;
			updateCurrentHeight(selectUnit);
			convertInfoLoseWeight(selectUnit);
		} else if (checkedId == R.id.radio_kg_weight) {

			selectUnit = checkedId;
			isMetric = true;
			updateCurrentHeight(selectUnit);
			convertInfoLoseWeight(selectUnit);

		}
	}

	/**
	 * Shows the height row for this unit, then stores the matching height string. The display uses
	 * the argument while the stored value uses isMetric, so callers keep the two in agreement.
	 */
	public void updateCurrentHeight(int unit) {
		Log.d(TAG, "method updateCurrentHeight : unit height =" + unit);
		Log.d(TAG, "method updateCurrentHeight : unit lbs =" + R.id.radio_libs_weight);
		Log.d(TAG, "method updateCurrentHeight : unit kg =" + R.id.radio_kg_weight);
		Log.d(TAG, "method updateCurrentHeight : position Of wheel =" + positionOfHeight);
		initializeHeightAdapter(unit);

		if (isMetric) {
			if (listHeightMetric.size() > positionOfHeight) {

				setValueWeight(listHeightMetric.get(positionOfHeight));
			} else {
				setValueWeight(listHeightMetric.get(listHeightMetric.size() - 1));

			}
		} else {
			if (listHeightImperial.size() > positionOfHeight) {

				setValueWeight(listHeightImperial.get(positionOfHeight));
			} else {
				setValueWeight(listHeightImperial.get(listHeightImperial.size() - 1));

			}
		}
	}

	// switch area

	/**
	 * @param area
	 *            specify areas to display go here
	 */
	@Override
	public void displayArea(int area) {
		Log.d(TAG, "method displayArea: areaToDisplay=" + area);

		switch (area) {

		// Opens the target weight and BMI areas, then refreshes the parsed values and runs
		// validation.
		case 20:// target weight and BMI
			bmiArea.setVisibility(View.VISIBLE);
			targetWeightArea.setVisibility(View.VISIBLE);
			setInfoCommitTo();
			break;

		case 40:// commitment date
			Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT");
			// The first call only shows the plan-date view; later calls ask it to validate so step
			// 2 can begin.
			if (planYourCommitmentView.getVisibility() == View.VISIBLE) {
				planYourCommitmentView.validateBeforeStep2();

			} else {
				planYourCommitmentView.setVisibility(View.VISIBLE);
			}
			break;
		case 41:// commitment date summary
			// The footer is hidden whenever the summary is reached.
			footer.setVisibility(View.GONE);
			Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT_SUMMARY");
			// The host's showNextStep is called only the first time the summary is shown; the week
			// count below is sent on every call.
			if (planYourCommitmentSummaryArea.getVisibility() != View.VISIBLE) {
				planYourCommitmentSummaryArea.setVisibility(View.VISIBLE);
				
				if(callback != null) { 
					callback.showNextStep(cid);
				}
			}
			if (callback != null) {
				callback.setNumberOfWeeks(String.valueOf(planYourCommitmentView.defaultValueWeek));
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
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Mis-clicking prevention, using threshold of 1 second
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return false;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// Only the Done action hides the keyboard and consumes the event; other actions, and any
		// action within a second of the last, return false.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			hideKeyboard();
			return true;

		}

		return false;

	}

	/**
	 * Returns the raw height string; empty until a height has been stored.
	 */
	public String getValueHeight() {
		return valueHeight;
	}

	/**
	 * Despite its name, this stores the height string read by getValueHeight.
	 */
	public void setValueWeight(String valueHeight) {
		this.valueHeight = valueHeight;
	}

}
