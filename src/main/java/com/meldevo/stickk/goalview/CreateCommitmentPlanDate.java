package com.meldevo.stickk.goalview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;

import java.util.Calendar;

/**
 * Base view for picking a commitment's plan date, with a one-shot variant and a weekly variant.
 * Subclasses fill in the fields and implement the abstract steps.
 */
public abstract class CreateCommitmentPlanDate extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
	/**
	 * Tag
	 */
	private final String TAG = "CreateCommitmentPlanDate";
	/**
	 * Root View
	 */
	protected View rootView;

	/**
	 * to check if is OneShotDate or Weekly
	 */
	protected boolean isOneShot = false;

	protected View planYourCommitmentSummaryArea;

	protected RobotoTextView dateError;

	/**
	 * Date Picker Dialog
	 */
	protected DatePickerDialog datePickerDialog;

	/**
	 * Current date
	 */
	protected Calendar mCurrentDate;

	protected RobotoEditText numberWeeks;

	/**
	 * One shot day info like deltaEnd
	 */
	protected CreateCommitmentOneShotDate oneShotDate;

	/**
	 * Weekly day info like deltaStart
	 */
	protected CreateCommitmentWeeklyDate weeklyDate;

	/**
	 * Call Back
	 */
	protected CreateCommitmentPlanDateCallBack callback;

	/**
	 * CreateCommitmentPlanDateInfo
	 */
	protected CreateCommitmentPlanDateInfo info;

	protected long mLastClickTime = 0;

	protected boolean hasError = false;

	public int weeklyMinDate = 0;

	public int defaultValueWeek = 1;

	/**
	 * @brief Constructor
	 *
	 * @param context
	 */
	public CreateCommitmentPlanDate(Context context) {
		super(context);
	}

	/**
	 * @brief Constructor
	 *
	 * @param context
	 * @param attrs
	 */
	public CreateCommitmentPlanDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @brief Constructor
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CreateCommitmentPlanDate(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * initializes info
	 */
	public abstract void initInfo(CreateCommitmentPlanDateCallBack callback,
			int defaultValueWeek, String length, String plan_yr,
			String plan_m, String plan_d, CreateCommitmentOneShotDate oneShotDate,
			CreateCommitmentWeeklyDate weeklyDate);

	public abstract void setStartingDay(int startingDay);

	/**
	 * get current info
	 * @return
	 */
	public abstract CreateCommitmentPlanDateInfo getInfo();


	/**
	 * initialize the Plan Date Picker
	 */
	public abstract void initSelectDate();

	/**
	 * Creates the date picker dialog
	 *
	 * @param listener
	 * @param lastDate
	 * @param firstDate
	 * @param checkDate
	 * @return
	 */
	public DatePicker setDatePicker(DatePickerDialog.OnDateSetListener listener, int lastDate,
			int firstDate, int checkDate) {
		// Create DatePickerDialog with DatePickerTheme setting
		datePickerDialog = new DatePickerDialog(getContext(),
				R.style.DatePickerTheme, listener, lastDate, firstDate,
				checkDate);
		// The window background must be set after the dialog is built and before it is shown.
		datePickerDialog.getWindow().setBackgroundDrawableResource(R.drawable.background_white_corner_arround_small);
		return datePickerDialog.getDatePicker();
	}

	/**
	 * Show date picker dialog
	 */
	public void showDatePicker() {
		Log.d(TAG, "method showDatePicker: datePickerDialog=" + datePickerDialog);
		if (datePickerDialog != null) {
			DatePicker datePicker = datePickerDialog.getDatePicker();
			Calendar calendar = Calendar.getInstance();
			// The earliest selectable day is today plus the minimum offset. One-shot uses
			// minEndDays and weekly uses minStartDays, so the matching date object must be
			// non-null before this runs.
			int delta = isOneShot ? oneShotDate.minEndDays : weeklyDate.minStartDays;
			Log.d(TAG, "method showDatePicker: delta="+delta);
			// For example, a delta of 2 on the 10th makes the 12th the first day that can be
			// picked.
			calendar.add(Calendar.DAY_OF_YEAR, delta);
			if(Tools.isKitkat()){
				// On KitKat the minimum is pulled back by 10 seconds, keeping the minimum instant
				// a little before the current time component.
				datePicker.setMinDate(calendar.getTimeInMillis() - 10000);
			} else {
				datePicker.setMinDate(calendar.getTimeInMillis());
			}
			datePickerDialog.setTitle("");
			datePickerDialog.show();
		}
	}

	/**
	 * get min week
	 * @return int
	 */
	public int getWeeklyMinWeek(){
		int out = -1;
		if(weeklyDate != null){
			// Integer division rounds down, so 20 days gives 2 weeks. Returns -1 when there is no
			// weekly data.
			out = weeklyDate.minEndDays / 7;
		}
		Log.d(TAG, "getWeeklyMinWeek: result="+out);
		return out;
	}

	/**
	 * gets max week
	 * @return int
	 */
	public int getWeeklyMaxWeek(){
		int out = -1;
		if(weeklyDate != null){
			// Rounds down the same way, so 27 days gives 3 weeks.
			out = weeklyDate.maxEndDays / 7;
		}
		Log.d(TAG, "getWeeklyMaxWeek: result="+out);
		return out;
	}

	/**
	 * hide keyboard
	 */
	public abstract void hideKeyboard();

	/**
	 * gets calendar start date
	 */
	public abstract String getCalendarStartDate();

	/**
	 * get number of weeks
	 * @return String
	 */
	public abstract String getNumberOfWeek();

	/**
	 * on type changed
	 */
	public abstract void onTypeChanged();

	/**
	 * validate before step 2
	 */
	public abstract void validateBeforeStep2();

	/**
	 * check show summary area
	 * @return boolean
	 */
	public abstract boolean showSummaryArea();

	/**
	 * @brief Validate Data before step 2
	 * @return
	 */
	public abstract String validateRequireDataFilled(boolean needCheckStart);

	/**
	 * gets hasError
	 * @return boolean
	 */
	public abstract boolean hasError();

	/**
	 * Plan date callbacks
	 */
	public interface CreateCommitmentPlanDateCallBack {
		/**
		 * call back
		 *
		 * @param info
		 */
		void startStep2(CreateCommitmentPlanDateInfo info);

		/**
		 * call back on number of weeks
		 * @param numberOfWeek
		 */
		void onNumberOfWeekChanged(int numberOfWeek);
	}

	/**
	 * Plan Date Info
	 */
	public class CreateCommitmentPlanDateInfo {

		/**
		 * date
		 */
		public String startDate_y;
		public String startDate_m;
		public String startDate_d;

		public String startDay;

		public String cEndDate_d;
		public String cEndDate_m;
		public String cEndDate_y;

		public String cEndsOn;

		public int defaultValueWeek;

		public String length;

		/**
		 * constructor
		 *
		 * @param startDate_y
		 * @param startDate_m
		 * @param startDate_d
		 * @param startDay
		 * @param cEndDate_d
		 * @param cEndDate_m
		 * @param cEndDate_y
		 * @param cEndsOn
		 * @param defaultValueWeek
		 * @param length
		 */
		public CreateCommitmentPlanDateInfo(String startDate_y, String startDate_m,
										String startDate_d, String startDay, String cEndDate_d,
										String cEndDate_m, String cEndDate_y, String cEndsOn,
										int defaultValueWeek, String length) {
			this.startDate_y = startDate_y;
			this.startDate_m = startDate_m;
			this.startDate_d = startDate_d;
			this.startDay = startDay;
			this.cEndDate_d = cEndDate_d;
			this.cEndDate_m = cEndDate_m;
			this.cEndDate_y = cEndDate_y;
			this.cEndsOn = cEndsOn;
			this.defaultValueWeek = defaultValueWeek;
			this.length = length;
		}
	}
}
