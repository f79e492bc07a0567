/*
 * Shows one date picker for a one-shot commitment and passes the chosen date to a callback as a
 * plan-date info object. Each constructor inflates the layout, wires the click listeners and
 * builds the picker from default limits. initInfo then stores the caller's data, sets the labels,
 * rebuilds the picker and resets mCurrentDate. Tapping the date opens the picker, and choosing a
 * date rewrites the shown text and runs validateBeforeStep2. That method combines today's date
 * with the picker's date and hands the result to callback.startStep2. mCurrentDate is shared by
 * the picker listener, setDefaultValue and validateBeforeStep2.
 */
package com.meldevo.stickk.goalview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DateHelper;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CreateCommitmentPlanDateOneShotView extends CreateCommitmentPlanDate {

	private static String TAG = "CreateCommitmentPlanDateOneShotView";
	
	private RobotoTextView showCalendarStartDate;
	private View showCalendarStartDateArea;
	private String startDate;

	/** 
	 * number of day added from now
	 */
	private int startDayAddFromNow = 21;
	
	private String title;
	private String titleBold;
	private String strNumberOfWeekLabel;
	private String strStartDateLabel;
	private RobotoTextView lbTitle;
	private RobotoTextView lbTitleBold;
	
	private RobotoTextView lbStartDate;
	 
	public CreateCommitmentPlanDateOneShotView(Context context) {
		super(context);
		Log.d(TAG, "method Constructor 1 CreateCommitmentPlanDateOneShotView");

		initView();
	}

	public CreateCommitmentPlanDateOneShotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "method Constructor 2 CreateCommitmentPlanDateOneShotView");

		initView();
	}
	
	public CreateCommitmentPlanDateOneShotView(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
		Log.d(TAG, "method Constructor 3 CreateCommitmentPlanDateOneShotView");
		
		initView();
	}

	@Override
	public void initInfo(CreateCommitmentPlanDateCallBack callback,
			int oneShotStartDayAddFromNow, String title, String titleBold,
			String strNumberOfWeekLabel, String strStartDateLabel, CreateCommitmentOneShotDate oneShotDate,
			CreateCommitmentWeeklyDate weeklyDate) {
		Log.d(TAG, "method initInfo: oneShotStartDayAddFromNow=" + oneShotStartDayAddFromNow 
				+ ", title=" + title + ", titleBold=" + titleBold 
				+ ", startDate="+ startDate + ", strNumberOfWeekLabel=" + strNumberOfWeekLabel);
		
		this.callback = callback;
		// The order below matters: initSelectDate reads the oneShotDate set here, and
		// setDefaultValue then replaces the mCurrentDate that initSelectDate built.
		this.startDayAddFromNow = oneShotStartDayAddFromNow;
		this.title = title;
		this.titleBold = titleBold;
		this.strStartDateLabel = strStartDateLabel;
		this.oneShotDate = oneShotDate;
		this.weeklyDate = weeklyDate;

		Log.d(TAG, "initInfo: oneShotDate=" + (oneShotDate == null ? null : oneShotDate.toString()) 
				+ ", CreateCommitmentWeeklyDate=" + (weeklyDate == null ? null : weeklyDate.toString()));

		initTextLabel();
		initSelectDate();// set StartingDay
		setDefaultValue();
	}

	private void initTextLabel() {
		// The title views change only when at least one title is non-empty. If both are empty,
		// they keep whatever visibility the layout gives them.
		if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(titleBold)) {
			lbTitle.setVisibility(GONE);
			lbTitleBold.setVisibility(GONE);
			if(!TextUtils.isEmpty(title)) {
				lbTitle.setText(title);
				lbTitle.setVisibility(VISIBLE);
			}
			else {
				lbTitle.setVisibility(GONE);
			}
			if(!TextUtils.isEmpty(titleBold)) {
				lbTitleBold.setText(titleBold);
				lbTitleBold.setVisibility(VISIBLE);
			}
			else {
				lbTitleBold.setVisibility(GONE);
			}
			
		}
		// An empty label leaves the layout's own start-date text in place.
		if(!TextUtils.isEmpty(strStartDateLabel)) {
			lbStartDate.setText(strStartDateLabel);
		}
	}
	
	// setup view
	private void initView() {
		Log.d(TAG, "method initView");

		// Runs before inflation, in every constructor, so the view is marked one-shot even if
		// initInfo is never called.
		isOneShot = true;

		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// assign inflated layout to member var
		rootView = inflater.inflate(R.layout.goal_creation_common_date_one_shot, this, true);
		ViewAnimations.setLayoutTransitionType((LinearLayout) rootView.findViewById(R.id.container));
		
		lbTitle = (RobotoTextView) rootView.findViewById(R.id.common_date_title);
		lbTitleBold = (RobotoTextView) rootView.findViewById(R.id.common_date_title_bold);

		lbStartDate = (RobotoTextView) rootView.findViewById(R.id.common_date_start_date_label);
		showCalendarStartDate = (RobotoTextView) rootView.findViewById(R.id.common_date_start_date);
		showCalendarStartDateArea = rootView.findViewById(R.id.common_date_start_date_area);

		setListener();
		// oneShotDate is still null here unless set elsewhere, so the picker first uses the
		// built-in defaults. initInfo builds it again with the caller's limits.
		initSelectDate();
	}

	/**
	 * Set value to startDate
	 */
	private void setDefaultValue() {
		// The start text comes from the Tools helpers, starting from startDayAddFromNow days
		// ahead.
		String startDate = Tools.getEndCommitmentOfOneShot(startDayAddFromNow);

		this.startDate = Tools.getStartDay(startDate);

		mCurrentDate = Calendar.getInstance();
		// With the field default of 21, mCurrentDate lands three weeks ahead. The picker keeps the
		// initial date it got in initSelectDate.
		mCurrentDate.add(Calendar.DAY_OF_YEAR, startDayAddFromNow);
	}

	/**
	 * Set listener to the start date views
	 */
	private void setListener() {
		Log.d(TAG, "method setListener");

		showCalendarStartDateArea.setOnClickListener(this);
		// The text view has its own listener, so a tap on it skips the id check in onClick but
		// still hides the keyboard before opening the picker.
		showCalendarStartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide keyboard
				hideKeyboard();
				Log.d(TAG, "method showCalendarStartDate: setOnClickListener");
				showDatePicker();
			}
		});
		
	}

	public View getView() {
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		final int id = v.getId();
		if (id == showCalendarStartDateArea.getId() || id == showCalendarStartDate.getId()) {
			hideKeyboard();
			Log.d(TAG, "method onClick: datePickerDialog.show");
			showDatePicker();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		long now = SystemClock.elapsedRealtime();
		boolean handled = false;
		// An action within 1000 ms of the last accepted one returns false and does not reset the
		// timer. An accepted action restarts the window even when it is not DONE.
		if (now - mLastClickTime < 1000) {
			return false;
		} else {
			// delay so user cant double click
			mLastClickTime = SystemClock.elapsedRealtime();

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				hideKeyboard();
				// Step 2 starts only once a date is shown. DONE is still reported as handled when
				// the date is empty.
				if (!TextUtils.isEmpty(getCalendarStartDate())) {
					validateBeforeStep2();
				}
				handled = true;
			}
		}

		return handled;
	}
	
	@Override
	public String getNumberOfWeek() {
		Log.d(TAG, "getNumberOfWeek");
		// A one-shot plan has no week count, so this is always "0".
		return "0";
	}

	/**
	 * Get the text shown as start date
	 */
	@Override
	public String getCalendarStartDate() {
		return showCalendarStartDate.getText().toString();
	}

	@Override
	public CreateCommitmentPlanDateInfo getInfo() {
		return info;
	}
	
	@Override
	public boolean hasError() {
		return hasError;
	}
	
	/**
	 * Validate: number of weeks is required and digits only
	 */
	private boolean isValidNumberOfWeek() {
		return !TextUtils.isEmpty(getNumberOfWeek()) && TextUtils.isDigitsOnly(getNumberOfWeek());
	}
	
	@Override
	public void validateBeforeStep2() {
		Log.d(TAG, "method validateBeforeStep2");

		// If no date is shown or there is no callback, the method does nothing and info keeps its
		// last value.
		if (getCalendarStartDate().length() > 0 && callback != null) {

			Date currentDate =  Calendar.getInstance().getTime();
			String daysBetween = Tools.getNumberDayBetween2Dates(mCurrentDate.getTime(), currentDate);
			//startDayAddFromNow will be used as default value for the first time changing calendar
			startDayAddFromNow = Tools.getIntegerValueOf(daysBetween);
			
			// calculate start day
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			String year = String.valueOf(calendar.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so January becomes "1". startDay then reads as
			// month,day,year with commas, for example "1,5," followed by the year.
			String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			String day = String.valueOf(calendar.get(Calendar.DATE));
			String startDay = month + "," + day + "," + year;
			Log.d(TAG, "method validateBeforeStep2 : startDay=" + startDay);

			// calculate end day from the date picker
			String cEndYear = String.valueOf(datePickerDialog.getDatePicker().getYear());
			String cEndMonth = String.valueOf(datePickerDialog.getDatePicker().getMonth() + 1);
			String cEndDay = String.valueOf(datePickerDialog.getDatePicker().getDayOfMonth());
			String cEndsOn = cEndMonth + "-" + cEndDay + "-" + cEndYear;
			Log.d(TAG, "method validateBeforeStep2 : cEndsOn=" + cEndsOn);

			// The keyboard is hidden only when info is built for the first time. Later calls
			// replace info without touching the keyboard.
			if(info == null) {
				hideKeyboard();
			}
			info = new CreateCommitmentPlanDateInfo(year, month, day, startDay, cEndDay, cEndMonth, cEndYear, cEndsOn, defaultValueWeek, daysBetween);
			// A new info object is sent on every valid call, so startStep2 may run many times,
			// once per date change or type change.
			callback.startStep2(info);
		}
	}

	@Override
	public void hideKeyboard() {
		Log.d(TAG, "method hideKeyboard");
		KeyboardHelper.hideKeyboardFrom(getContext(), showCalendarStartDate);
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.d(TAG, "method onDetachedFromWindow");
		// The keyboard is hidden after the superclass detaches the view, so a keyboard opened from
		// this screen does not stay up after the view is gone.
		super.onDetachedFromWindow();
		hideKeyboard();
	}

	@Override
	public boolean showSummaryArea() {
		return true;
	}

	@Override
	public void afterTextChanged(Editable text) {
		
	}

	@Override
	public void initSelectDate() {
		Log.d(TAG, "method initSelectDate");
		// initInfo may pass in a null oneShotDate, in which case these defaults are rebuilt. The
		// defaults allow end days from 2 to 364 and a start offset fixed at 0.
		if(oneShotDate == null) {
			oneShotDate = new CreateCommitmentOneShotDate();
			oneShotDate.minEndDays = 2;
			oneShotDate.maxEndDays = 364;
			oneShotDate.minStartDays = 0;
			oneShotDate.maxStartDays = 0;
		}
		
		mCurrentDate = Calendar.getInstance();
		// A defaultStartingDay of -1 means none is set, so the picker opens minEndDays ahead: 2
		// days with the defaults.
		mCurrentDate.add(Calendar.DAY_OF_YEAR, (oneShotDate.defaultStartingDay !=-1 ? oneShotDate.defaultStartingDay : oneShotDate.minEndDays));
		int year = mCurrentDate.get(Calendar.YEAR);
		int month = mCurrentDate.get(Calendar.MONTH);
		int d = mCurrentDate.get(Calendar.DAY_OF_MONTH);
		DatePicker datePicker = setDatePicker(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mCurrentDate.set(year, monthOfYear, dayOfMonth);
				// calculate days between
				long currentDate = Calendar.getInstance().getTime().getTime() / 1000 / 60 / 60 / 24;
				long selectDate = mCurrentDate.getTime().getTime() / 1000 / 60 / 60 / 24;
				long daysBetween = selectDate - currentDate;

				// get day of week

				final int dayOfWeek = mCurrentDate.get(Calendar.DAY_OF_WEEK);
				// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index
				// from 0 to 6. Tools.MONTH is indexed by the zero-based monthOfYear directly.
				final String dayStrinng = Tools.DAY_OF_WEEK[dayOfWeek - 1];
				startDate = String.format(
						App.getContext().getString(R.string.label_date_format4), dayStrinng, Tools.MONTH[monthOfYear],
						String.valueOf(dayOfMonth), String.valueOf(year));
				// relative label such as today or tomorrow, empty otherwise
				String daysBetweenString = DateHelper.getTodayOrTomorrow(getContext(), mCurrentDate.getTimeInMillis());
				showCalendarStartDate.setText(TextUtils.isEmpty(daysBetweenString) ? startDate : daysBetweenString);

				Log.d(TAG, "method DatePickerDialog: daysBetween=" + daysBetween);
				// Choosing a date sends the new info to the callback at once, without waiting for
				// an editor action.
				validateBeforeStep2();
			}
		}, year, month, d);
		
		Calendar maxDate = Calendar.getInstance();
		// The latest selectable date is maxEndDays after today, so 364 days with the defaults. No
		// minimum date is set on the picker here.
		maxDate.add(Calendar.DAY_OF_YEAR, oneShotDate.maxEndDays);
		datePicker.setMaxDate(maxDate.getTime().getTime());
	}

	@Override
	public String validateRequireDataFilled(boolean requiredNotEmpty) {
		return "";
	}

	@Override
	public void setStartingDay(int startDayAddFromNow) {
		
	}

	@Override
	public void onTypeChanged() {
		
		// After a type change, the info is sent again only if a date is already shown.
		if(!TextUtils.isEmpty(getCalendarStartDate())) { 
			validateBeforeStep2();
		}
	}
}
