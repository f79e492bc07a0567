/*
 * Base view for one step of building a goal. It holds the goal's shared settings (request
 * parameters, URL, dates, one-shot and daily flags, error flag) and the callback used to talk back
 * to the hosting fragment. Each constructor logs and then calls the abstract initView. Subclasses
 * supply validation, progress display, area switching and JSON task handling, while the getters
 * expose the gathered parameters and URL.
 */
package com.meldevo.stickk.factories;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * This is the "mother" view of the goal being created by user. Goal views
 * include View concerning goal type (Charity, Work out, Diet) and other pages
 * for setting date, payment, referee...
 * 
 */
public abstract class GoalView extends View implements View.OnClickListener,
		IDataJsonListener, TextView.OnEditorActionListener {

	private static String TAG = GoalView.class.getSimpleName();
	protected long mLastClickTime = 0;
	protected View rootView;
	protected String cid;
	protected GoalGenericFragmentCallback callback;
	protected ArrayList<NameValuePair> params;
	protected CreateCommitmentWeeklyDate weeklyDate;
	protected CreateCommitmentOneShotDate oneShotDate;
	protected boolean isGoalOneShot = false;
	protected boolean isGoalDaily = false;
	protected boolean hasError = false;// has Error to create commitment
	/**
	 * Campaign and custom contract ids default to "0" as strings.
	 */
	protected String campaignId = "0";
	protected String customContractId = "0";
	/**
	 * Default request URL for a custom goal; subclasses may replace it, and getGoalUrl returns
	 * whatever value it holds.
	 */
	protected String goalUrl = "https://api.example/rest/v1/contract/goal/type/custom/";

	public GoalView(Context context) {
		super(context);
		Log.d(TAG, "method constructor 1 GoalView");
		// initView runs inside this constructor, before subclass field initializers run, so an
		// override must not rely on subclass fields already having their declared values.
		initView();
	}

	public GoalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "method constructor 2 GoalView");
		initView();
	}

	public GoalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d(TAG, "method constructor 3 GoalView");
		initView();
	}

	public View getView() {
		// Returns null until a subclass assigns rootView.
		Log.d(TAG, "method getView: rootView=" + rootView);
		return rootView;
	}

	public abstract void setCid(String cid);

	public abstract void initView();

	public abstract void setListener();

	public abstract void initialize(View v);

	public abstract void showDefaultValue();

	public abstract void doMultiViewSelected();

	public abstract long getDateEnd();

	public abstract int getNumberOfWeek();

	/**
	 * Validate that the required data is filled.
	 */
	public abstract String validateRequireDataFilled(boolean isGoalOneShot);

	public abstract void showProgress();

	public abstract void hideProgress();

	/**
	 * Display area to fill in input data from user.
	 */
	public abstract void displayArea(int area);

	@Override
	public abstract void onDataJsonTaskComplete(String tag, String message);

	@Override
	public abstract void onDataJsonTaskCancel(String tag, String message);

	@Override
	public abstract void onClick(View v);

	// Setter
	public void setCallback(GoalGenericFragmentCallback callback) {
		// Replaces any earlier callback; no null check is made.
		this.callback = callback;
	}

	// Getter
	public ArrayList<NameValuePair> getParams() {
		return params;
	}

	// Getter
	public String getGoalUrl() {
		return goalUrl;
	}

	// Getter
	public boolean isGoalOneShot() {
		return isGoalOneShot;
	}

	public boolean isGoalDaily() {
		return isGoalDaily;
	}

}
