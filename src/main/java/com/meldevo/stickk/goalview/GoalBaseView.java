/*
 * Collects the commitment's date and duration through an embedded CreateCommitmentPlanDate view
 * and reports them to a fragment callback, moving from a date-entry area (40) to a summary area
 * (41). Constructing it with a callback inflates the layout, binds the date view and registers
 * this object as that view's listener, so date events come back through startStep2 and
 * onNumberOfWeekChanged. doMultiViewSelected replays any stored plan info, then shows or validates
 * the date area. A successful "create goal" response stores the returned cid and the date values
 * and shows the summary. Server results arrive through onDataJsonTaskComplete or
 * onDataJsonTaskCancel, both of which hide the progress indicator that loadData showed, while
 * onClick and onEditorAction share mLastClickTime to drop repeats within one second.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a UI component for gather data based on Goal lose weight, same logic
 * for weekly and one-shot.
 * 
 */
public class GoalBaseView extends GoalView implements
		CreateCommitmentPlanDate.CreateCommitmentPlanDateCallBack {

	private static String TAG = "GoalLoseWeightView"; // tag for logging

	private LinearLayout container;

	/**
	 * This is a planYourCommitmentView for selecting date
	 */
	private CreateCommitmentPlanDate planYourCommitmentView;

	/**
	 * This view where planYourCommitmentView will be hide and show
	 */
	private View planYourCommitmentSummaryArea;
	/**
	 * Info from planYourCommitmentView to tells this class about the event
	 */
	private CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info;

	public GoalBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GoalBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The campaign id is set before initView, and the callback is attached only after the views
	 * are built.
	 */
	public GoalBaseView(Context context,
			GoalGenericFragmentCallback goalGenericFragmentCallback,
			String campaignId) {
		super(context);
		Log.d(TAG, "method GoalLoseWeightView");
		this.campaignId = campaignId;
		initView();
		setCallback(goalGenericFragmentCallback);
	}

	/**
	 * Wrapper method for initializer
	 */
	@Override
	public void initView() {
		Log.d(TAG, "method initView");
		// Kept in the inherited goalUrl field.
		goalUrl = "https://www.stickk.com/rest/v1/contract/goal/type/weightm/";
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so it is not attached to this view here and the layout
		// parameters of its root element are not applied.
		rootView = inflater.inflate(R.layout.goal_maintain_weight_view, null);
		this.initialize(rootView);
		this.setListener();
	}

	/**
	 * Wrapper method for initialize UI component and place-holder for data.
	 */
	@Override
	public void initialize(View v) {
		Log.d(TAG, "method initialize");

		// Both views must exist in goal_maintain_weight_view; setListener and displayArea use them
		// without null checks.
		planYourCommitmentView = (CreateCommitmentPlanDate) v
				.findViewById(R.id.plan_your_commitment);
		planYourCommitmentSummaryArea = v.findViewById(R.id.common_date_summary);

	}

	/**
	 * Wrapper method for setting on every button clicked and link
	 */
	@Override
	public void setListener() {
		// Registers this view as the date view's listener; the end-date label is passed only for
		// daily goals, and the one-shot and weekly dates come from the inherited fields.
		Log.d(TAG, "method setListener");

		// init the view first
		planYourCommitmentView.initInfo(this, 0, null, null, null,
				isGoalDaily ? Tools
						.getString(R.string.common_date_start_date_label_ends_on)
						: null, oneShotDate, weeklyDate);
	}

	@Override
	public void showDefaultValue() {
		// show the default date and week view
		planYourCommitmentView.initSelectDate();
	}

	/**
	 * Validation logic for the first Step
	 * */
	private void validateStep1IsFinished() {
		// info is set only once startStep2 has run, so the first call skips straight to showing
		// the date area.
		if (info != null) {
			this.startStep2(info);
		}
		// Runs even when info is null: the first call reveals the date area, and later calls make
		// the date view validate itself.
		this.displayArea(40);
	}

	@Override
	public void doMultiViewSelected() {
		this.validateStep1IsFinished();
	}

	/**
	 * Called when the keyboard should be hidden; only logs.
	 */
	public void hideKeyboard() {
		Log.d(TAG, "method hideKeyboard");
	}

	/**
	 * Method to store data form this view to activity
	 */
	private void storeData() {
		if (callback != null) {
			// One-shot goals have no week count, so only the end date is reported for them.
			if (!isGoalOneShot()) {
				callback.setNumberOfWeeks(planYourCommitmentView
						.getNumberOfWeek());
			}
			// The end time is the date view's current date in epoch milliseconds.
			callback.setTimeEnd(planYourCommitmentView.mCurrentDate.getTimeInMillis());
		}
	}

	/**
	 * Next step method
	 */
	private void nextStep(String cid) {
		Log.d(TAG, "method nextStep");
		// cid must be set before displayArea(41), which passes it to callback.showNextStep.
		this.cid = cid;
		this.storeData();
		this.displayArea(41);
	}

	@Override
	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Starting point for the second step
	 */
	@Override
	public void startStep2(
			CreateCommitmentPlanDate.CreateCommitmentPlanDateInfo info) {
		Log.d(TAG, "method startStep2: info="
				+ (info == null ? null : info.toString()));
		// Kept so that a later doMultiViewSelected can call this method again with the same info.
		this.info = info;
		// With false the returned text is always empty, while hasError is still updated from the
		// date view.
		String textError = this.validateRequireDataFilled(false);
		if (!TextUtils.isEmpty(textError)) {
			Tools.showMessage(
					getContext(),
					false,
					Tools.getString(R.string.create_commitment_submit_error_title)
							+ textError);
		}
	}

	@Override
	public void onNumberOfWeekChanged(int numberOfWeek) {
		// Both values are pushed on every week change, so the callback's end time follows the date
		// view after the week count changes.
		if (callback != null) {
			callback.setNumberOfWeeks(String.valueOf(numberOfWeek));
			callback.setTimeEnd(planYourCommitmentView.mCurrentDate.getTimeInMillis());
		}
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// Debounce: a tap at 5000 ms followed by one at 5600 ms gives 600 < 1000, so the second is
		// ignored; mLastClickTime stays 5000, and a tap at 6100 ms is accepted.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Method to load data from server
	 */
	private void loadData(Context context, String goalUrl, String dataUrl,
			ArrayList<NameValuePair> args) {
		// Without a connection nothing is sent, no progress is shown and no message appears.
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			this.showProgress();
			// This view is the task's listener, so the result comes back through
			// onDataJsonTaskComplete or onDataJsonTaskCancel, where progress is hidden again.
			DownLoadJsonTask asyncTask = new DownLoadJsonTask(context, this,
					goalUrl, args);
			asyncTask.execute(dataUrl);
		}
	}

	@Override
	public void onDataJsonTaskComplete(String dataJson, String urlName) {
		Log.d(TAG, "method onDataJsonTaskComplete");

		Log.d(TAG, "data name = " + urlName + " data json :" + dataJson);

		// A null body means no usable response, and the else branch reports the server as
		// unavailable.
		if (dataJson != null) {

			GenericRespond genericRespond = StickkUtils
					.retrieveGenericRespondList(dataJson);
			Log.d(TAG, "method onDataJsonTaskComplete : genericRespond.getStatus="+genericRespond.getStatus());
			// Status is compared case-insensitively; any status other than success, fail or error
			// is only logged before progress is hidden.
			if (genericRespond.getStatus().equalsIgnoreCase("success")) {
				processSuccess(dataJson, urlName);
			} else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {

				RequestHelper.processGenericFail(getContext(), TAG, dataJson,
						false);
			} else if (genericRespond.getStatus().equalsIgnoreCase("error")) {

				RequestHelper.processGenericError(getContext(), TAG,
						genericRespond, false);
			}

			this.hideProgress();
		} else {
			this.hideProgress();
			Tools.showMessage(getContext(), true,
					getContext().getString(R.string.server_error_unavailable));
		}
	}

	private void processSuccess(String dataJson, String urlName) {
		// Only the create-goal response is acted on; a success for any other request name does
		// nothing.
		if (urlName.equalsIgnoreCase("create goal")) {

			try {
				JSONObject rootObject = new JSONObject(dataJson);
				JSONObject resObject = rootObject.getJSONObject("data");
				// Reads data.cid from the response; a missing data object or cid throws
				// JSONException, which shows the unavailable message instead of advancing.
				this.nextStep(resObject.getString(CommitmentConstants.CID));
			} catch (JSONException e) {
				Log.d(TAG,
						"method onDataJsonTaskComplete : " + e.getMessage());
				Tools.showMessage(getContext(), true, getContext()
						.getString(R.string.server_error_unavailable));
				Tools.logUserException(e);
			}

		}
	}

	@Override
	public void onDataJsonTaskCancel(String dataJson, String urlName) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		// A cancelled task hides progress and shows a connection error naming the request.
		this.hideProgress();
		Tools.messageConnectionError(getContext(), urlName);
	}

	/**
	 * Validate all the required field in order to proceed to step 2
	 * 
	 * @param isWithResult
	 *            indicate to return some result or not
	 * @return error string if there is any.
	 */
	@Override
	public String validateRequireDataFilled(boolean isWithResult) {
		String result = "";
		String error = "";

		// validate the date data
		result += planYourCommitmentView
				.validateRequireDataFilled(isWithResult);
		// error is never filled here, so hasError simply mirrors the date view's hasError().
		if (TextUtils.isEmpty(error) && !planYourCommitmentView.hasError()) {
			hasError = false;
		} else {
			hasError = true;
		}
		Log.d(TAG, "method validateRequireDataFilled: isWithResult="
				+ isWithResult + ", hasError=" + hasError + ", result="
				+ result + ", error=" + error);
		// Callers passing false get an empty string, and the outcome is then only in hasError.
		return isWithResult ? result : "";
	}

	@Override
	public int getNumberOfWeek() {
		// This is the same defaultValueWeek value that displayArea(41) reports to the callback.
		return planYourCommitmentView.defaultValueWeek;
	}

	@Override
	public long getDateEnd() {
		return planYourCommitmentView.mCurrentDate.getTime().getTime();
	}

	/**
	 * Method for do the transaction between step a step. E.g from the first
	 * step to second step.
	 */
	@Override
	public void displayArea(int nextArea) {
		Log.d(TAG, "method displayArea: areaToDisplay=" + nextArea);
		switch (nextArea) {

		case 40:
			Log.d(TAG, "method displayArea: AREA_COMMON_DATE_COMMITMENT");
			// A second request for area 40 while the date view is already shown runs its
			// validateBeforeStep2 instead of showing it again.
			if (planYourCommitmentView.getVisibility() == View.VISIBLE) {
				planYourCommitmentView.validateBeforeStep2();
			} else {
				planYourCommitmentView.setVisibility(View.VISIBLE);
			}

			break;
		case 41:
			Log.d(TAG,
					"method displayArea: AREA_COMMON_DATE_COMMITMENT_SUMMARY");
			// The summary is revealed, and callback.showNextStep(cid) is called, only the first
			// time; repeat calls just refresh the values below.
			if (planYourCommitmentSummaryArea.getVisibility() != View.VISIBLE) {

				planYourCommitmentSummaryArea.setVisibility(View.VISIBLE);

				if (callback != null) {
					callback.showNextStep(cid);
				}
			}
			// The week count and end date are pushed on every call for area 41, including repeats.
			if (callback != null) {
				callback.setNumberOfWeeks(String
						.valueOf(planYourCommitmentView.defaultValueWeek));
				callback.setTimeEnd(planYourCommitmentView.mCurrentDate
						.getTimeInMillis());
			}
			break;
		// Any other area number is ignored.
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

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView,
	 *      int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Shares mLastClickTime with onClick, so an editor action within one second of a click is
		// dropped and returns false, leaving the event unconsumed.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return false;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		boolean handled = false;
		// Only the Done action is consumed; other actions return false.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			this.hideKeyboard();
			handled = true;
		}
		return handled;
	}

}
