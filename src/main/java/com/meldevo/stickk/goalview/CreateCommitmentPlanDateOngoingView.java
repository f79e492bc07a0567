/*
 * Lets the user set an ongoing weekly commitment: a number of weeks plus a start date, from which
 * it shows an end date and builds the dates passed on to the next step. The constructors inflate
 * the layout and wire listeners, then initInfo supplies the callback, labels and allowed date
 * ranges. Typing a week count runs afterTextChanged, which redraws the end label and unlocks the
 * start-date picker. Picking a date runs setStartingDay. Both paths end in validateBeforeStep2,
 * which checks the week range and, when the count is valid, sends a new
 * CreateCommitmentPlanDateInfo to callback.startStep2.
 */
package com.meldevo.stickk.goalview;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DateHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.CreateCommitmentWeeklyDate;

import java.util.Calendar;

public class CreateCommitmentPlanDateOngoingView extends CreateCommitmentPlanDate {

    private static String TAG = CreateCommitmentPlanDateOngoingView.class.getSimpleName();

    private RobotoTextView titleLabel;

    private RobotoTextView titleLabelBold;

    private RobotoTextView reportingDay;

    private RobotoTextView showCalendarStartDate;

    private RobotoTextView dayStarting;

    private RobotoTextView endCommitment;

    /**
     * Tappable only once a week count has been typed; until then displayStartDateArea dims it and
     * removes its click listener.
     */
    private View showCalendarStartDateArea;

    private RobotoTextView numberWeeksLabel;

    private View numberWeeksArea;

    private RobotoTextView startDateLabel;

    private String title;

    private String titleBold;

    private String strNumberOfWeekLabel;

    private String strStartDateLabel;

    public String valueStartCommitment;

    /**
     * End-date label text from Tools.getEndCommitmentInWeek, kept between calls so setStartingDay
     * can reuse it when the week text is not all digits.
     */
    public String valueEndCommitment;
    /**
     * Days in one week; every day total here is the start offset plus this times the week count,
     * and it is also passed to DateHelper.getDayText.
     */
    private final int numberDayShown = 7;

    /**
     * Each constructor builds the full view through initView, so the widgets exist before initInfo
     * is called.
     */
    public CreateCommitmentPlanDateOngoingView(Context context) {
        super(context);
        Log.d(TAG,"Constructor 1 CreateCommitmentPlanDateOngoingView");
        initView();
    }

    public CreateCommitmentPlanDateOngoingView(Context context, AttributeSet attrs) {
        super(context,attrs);
        Log.d(TAG,"Constructor 2 CreateCommitmentPlanDateOngoingView");
        initView();
    }

    public CreateCommitmentPlanDateOngoingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d(TAG,"Constructor 3 CreateCommitmentPlanDateOngoingView");
        initView();
    }

    /**
     * Must run after construction because it sets the callback. Without a callback, typing never
     * updates the end label and validateBeforeStep2 never calls startStep2.
     */
    public void initInfo(CreateCommitmentPlanDateCallBack callback, int itemId,
                         String title, String titleBold, String strNumberOfWeekLabel,
                         String strStartDateLabel,
                         CreateCommitmentOneShotDate oneShotDate,
                         CreateCommitmentWeeklyDate createCommitmentWeeklyDate) {
        this.callback = callback;
        this.title = title;
        this.titleBold = titleBold;
        this.strNumberOfWeekLabel = strNumberOfWeekLabel;
        this.strStartDateLabel = strStartDateLabel;
        this.oneShotDate = oneShotDate;
        this.weeklyDate = createCommitmentWeeklyDate;

        Log.d(TAG,"initInfo: oneShotDate="+(oneShotDate == null ? null : oneShotDate.toString())+
                ", CreateCommitmentWeeklyDate="+(createCommitmentWeeklyDate == null ? null : createCommitmentWeeklyDate.toString()));

        // initSelectDate runs again here so the date picker's maximum comes from the given weekly
        // ranges instead of the defaults set during initView.
        initTextLabel();
        initSelectDate();
    }

    private void initTextLabel() {
        // The title views are touched only when at least one title is given; if both are empty the
        // layout's own visibility and text remain.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(titleBold)) {
            titleLabel.setVisibility(View.GONE);
            titleLabelBold.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                titleLabel.setText(title);
                titleLabel.setVisibility(View.VISIBLE);
            } else {
                titleLabel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(titleBold)) {
                titleLabelBold.setText(titleBold);
                titleLabelBold.setVisibility(View.VISIBLE);
            } else {
                titleLabelBold.setVisibility(View.GONE);
            }
        }
        // Empty labels keep the text from the layout instead of blanking it.
        if (!TextUtils.isEmpty(strNumberOfWeekLabel)) {
            numberWeeksLabel.setText(strNumberOfWeekLabel);
        }
        if (!TextUtils.isEmpty(strStartDateLabel)) {
            startDateLabel.setText(strStartDateLabel);
        }
    }

    /**
     * Called once from every constructor; it binds the views the other methods rely on, so those
     * fields are non-null only after it runs.
     */
    private void initView() {
        Log.d(TAG,"initView");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this view, so rootView is this view and the
        // lookups below search its children.
        rootView = inflater.inflate(R.layout.goal_creation_common_date_ongoing,
                this, true);
        ViewAnimations.setLayoutTransitionType((LinearLayout) rootView.findViewById(R.id.container));
        titleLabel = (RobotoTextView) rootView
                .findViewById(R.id.common_date_title);
        titleLabelBold = (RobotoTextView) rootView
                .findViewById(R.id.common_date_title_bold);
        dateError = (RobotoTextView) rootView
                .findViewById(R.id.common_date_error);
        numberWeeksLabel = (RobotoTextView) rootView
                .findViewById(R.id.common_date_number_week_label);
        startDateLabel = (RobotoTextView) rootView
                .findViewById(R.id.common_date_start_date_label);
        this.planYourCommitmentSummaryArea = rootView.findViewById(R.id.common_date_summary);

        numberWeeksArea = rootView.findViewById(R.id.common_date_number_week_area);
        this.numberWeeks = (RobotoEditText) rootView.findViewById(R.id.common_date_number_week);
        reportingDay = (RobotoTextView) rootView.findViewById(R.id.common_date_reporting_day);
        showCalendarStartDateArea = rootView.findViewById(R.id.common_date_start_date_area);
        showCalendarStartDate = (RobotoTextView) rootView.findViewById(R.id.common_date_start_date);
        dayStarting = (RobotoTextView) rootView.findViewById(R.id.common_date_starting_commit);
        endCommitment = (RobotoTextView) rootView.findViewById(R.id.common_date_end_commit);

        // Order matters: setListener adds click listeners to the start-date views and
        // displayStartDateArea(false) then removes them, so the picker stays locked until a week
        // count is typed.
        setListener();
        displayStartDateArea(false);
        initSelectDate();
    }

    private void displayStartDateArea(boolean display) {
        if (display) {
            showCalendarStartDateArea.setAlpha(1.0f);
            showCalendarStartDate.setOnClickListener(this);
            showCalendarStartDateArea.setOnClickListener(this);
        } else {
            showCalendarStartDateArea.setAlpha(0.3f);
            showCalendarStartDate.setOnClickListener(null);
            showCalendarStartDateArea.setOnClickListener(null);
        }
    }

    /**
     * sets up listeners
     */
    private void setListener() {
        // This view is the text watcher and editor-action listener for the week field, so
        // afterTextChanged and onEditorAction drive updates.
        numberWeeks.addTextChangedListener(this);
        numberWeeks.setOnEditorActionListener(this);
        numberWeeks.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: hasFocus=" + hasFocus);
                // Hides the keyboard whenever the week field loses focus, for example when the
                // user taps elsewhere.
                if (!hasFocus) {
                    KeyboardHelper.hideKeyboardFrom(getContext(), numberWeeks);
                }
            }
        });

        reportingDay.setOnClickListener(this);
        showCalendarStartDate.setOnClickListener(this);
        showCalendarStartDateArea.setOnClickListener(this);
        numberWeeksArea.setOnClickListener(this);
    }

    /**
     * Reveals the summary area and returns false if it was hidden before the call, or true if it
     * was already showing.
     */
    @Override
    public boolean showSummaryArea() {
        boolean result = true;
        if (planYourCommitmentSummaryArea.getVisibility() != View.VISIBLE) {
            planYourCommitmentSummaryArea.setVisibility(View.VISIBLE);
            result = false;
        }
        return result;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Dispatches by view id: the start-date views open the picker, the week area focuses the week
     * field, and the reporting-day label shows an info dialog.
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == showCalendarStartDateArea.getId() ||
                id == showCalendarStartDate.getId()) {
            hideKeyboard();
            showDatePicker();
        } else if (id == numberWeeksArea.getId()) {
            // Posted so that focus and the soft keyboard are requested after the current touch
            // event has been handled.
            numberWeeks.post(new Runnable() {
                @Override
                public void run() {
                    numberWeeks.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(numberWeeks, 0);
                }
            });
        } else if (id == reportingDay.getId()) {
            hideKeyboard();
            // Shows a one-button info dialog; the null check skips showing when DialogHelper
            // returns no dialog.
            AlertDialog dialog = DialogHelper.getGenDialogWithSpannableMsg(getContext(),
                    getContext().getString(R.string.label_title_popup_reporting_day_goal),
                    getContext().getString(R.string.label_info_reporting_day),
                    getContext().getString(R.string.label_ok), null, null, null,
                    false, true, true);

            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Handles only the keyboard Done action. It returns true to consume it, and it validates only
     * once a start date has been shown.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        Log.d(TAG, "onEditorAction: actionId=" + actionId);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            if (!TextUtils.isEmpty(getCalendarStartDate())) {
                validateBeforeStep2();
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit of the week field; the condition value is only logged.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean condition = true
                && !TextUtils.isEmpty(numberWeeks.getText().toString())
                && TextUtils.isDigitsOnly(numberWeeks.getText().toString());
        Log.d(TAG, "afterTextChanged: condition=" + condition);

        if (!TextUtils.isEmpty(numberWeeks.getText().toString())) {
            // The end label is redrawn only when a callback is set, which means initInfo has run.
            if (callback != null) {
                setEndCommitmentUI(numberWeeks.getText().toString());
            }
            displayStartDateArea(true);
        } else {
            displayStartDateArea(false);
        }

        // Reports 0 weeks when the field is empty or only whitespace.
        if (callback != null) {
            callback.onNumberOfWeekChanged(!TextUtils.isEmpty(numberWeeks.getText().toString().trim()) ?
                    Tools.getIntegerValueOf(getNumberOfWeek()) : 0);
        }
    }

    /**
     * Takes the week count as text, although it is named totalDay. The end offset in days is the
     * start offset plus seven per week, then it validates.
     */
    public void setEndCommitmentUI(String totalDay) {
        Log.d(TAG, "setEndCommitmentUI: numberOfWeek=" + totalDay);

        if (!TextUtils.isEmpty(totalDay)) {
            int days = weeklyMinDate;
            if (totalDay.length() >= 1 && !TextUtils.isEmpty(totalDay)) {
                // Example: a start offset of 2 days and "3" weeks give 2 + 7 * 3 = 23 days, passed
                // to Tools.getEndCommitmentInWeek.
                days += (numberDayShown * Tools.getIntegerValueOf(totalDay.trim()));
            }
            valueEndCommitment = Tools.getEndCommitmentInWeek(days);
            endCommitment.setText(valueEndCommitment);
            validateBeforeStep2();
        }
    }

    /**
     * Called with the picked date's offset from today in days. It stores that offset as
     * weeklyMinDate, recomputes the end label, fills the start and weekday labels, then validates.
     */
    @Override
    public void setStartingDay(int dayLeftFromToday) {
        String nameDay;
        this.weeklyMinDate = dayLeftFromToday;
        Log.d(TAG, "setStartingDay: weeklyMinDate=" + weeklyMinDate);

        int totalDay = 0;
        String nbOfWeek = getNumberOfWeek();
        // With no week count the end is the start offset itself. Text that is not all digits falls
        // through both branches, and the previous end label is kept.
        if (TextUtils.isEmpty(nbOfWeek.trim())) {
            totalDay = weeklyMinDate;
            valueEndCommitment = Tools.getEndCommitmentInWeek(totalDay);
        } else if (TextUtils.isDigitsOnly(getNumberOfWeek())) {
            totalDay = weeklyMinDate + (numberDayShown * Tools.getIntegerValueOf(getNumberOfWeek().trim()));
            valueEndCommitment = Tools.getEndCommitmentInWeek(totalDay);
        }
        Log.d(TAG, "setStartingDay: nbOfWeek=" + nbOfWeek + ",totalDay=" + totalDay);

        if (mCurrentDate == null) {
            mCurrentDate = Calendar.getInstance();
        }

        // Picks the start-date text in three steps: today/tomorrow wording first, then
        // DateHelper.getDayText, then a formatted date built from the calendar.
        nameDay = DateHelper.getTodayOrTomorrow(getContext(), mCurrentDate.getTimeInMillis());
        Log.d(TAG, "setStartingDay: nameDay=" + nameDay + ", valueEndCommitment=" + valueEndCommitment);
        if (TextUtils.isEmpty(nameDay)) {
            nameDay = DateHelper.getDayText(mCurrentDate, numberDayShown, null);
            if (TextUtils.isEmpty(nameDay)) {
                int year = mCurrentDate.get(Calendar.YEAR);
                int month = mCurrentDate.get(Calendar.MONTH);
                int dayOfMonth = mCurrentDate.get(Calendar.DAY_OF_MONTH);
                int dayOfWeek = mCurrentDate.get(Calendar.DAY_OF_WEEK);

                // Calendar.DAY_OF_WEEK runs 1 to 7, so subtracting one gives an index from 0 to 6;
                // Calendar.MONTH already starts at 0.
                nameDay = String.format(App.getContext().getString(
                        R.string.label_date_format4), Tools.DAY_OF_WEEK[(dayOfWeek - 1)], Tools.MONTH[month],
                        String.valueOf(dayOfMonth), String.valueOf(year));
            }
        }

        Log.d(TAG, "setStartingDay: nameDay=" + nameDay);
        showCalendarStartDate.setText(nameDay);
        // The "EEEE" pattern gives the full weekday name of the start date.
        dayStarting.setText((String) DateFormat.format("EEEE", mCurrentDate));
        endCommitment.setText(valueEndCommitment);

        validateBeforeStep2();
    }

    @Override
    public String getNumberOfWeek() {
        Log.d(TAG, "getNumberOfWeek: numberWeeks=" + numberWeeks.getText().toString());
        return numberWeeks.getText().toString();
    }

    @Override
    public String getCalendarStartDate() {
        return showCalendarStartDate.getText().toString();
    }

    @Override
    public CreateCommitmentPlanDateInfo getInfo() {
        return info;
    }

    /**
     * Checks only the week count. It shows the long message in dateError and sets hasError; the
     * short message, which starts with a newline, is returned only when longMsg is true, otherwise
     * the result is an empty string.
     */
    @Override
    public String validateRequireDataFilled(boolean longMsg) {
        String errorReportResult = "";
        String errorReport = "";
        String errorShortMsg = "";
        // A week count fails when it is empty, has any non-digit character, or lies outside
        // getWeeklyMinWeek() to getWeeklyMaxWeek().
        boolean numberOfWeekError = !isValidNumberOfWeek();
        if (numberOfWeekError) {
            errorShortMsg += "\n";
            errorShortMsg += String.format(getContext().getString(
                    R.string.create_commitment_common_date_error_number_week_single_line_short),
                    String.valueOf(getWeeklyMinWeek()),
                    String.valueOf(getWeeklyMaxWeek()));

            errorReport += String.format(getContext().getString(
                    R.string.create_commitment_common_date_error_number_week_single_line),
                    String.valueOf(getWeeklyMinWeek()),
                    String.valueOf(getWeeklyMaxWeek()));
        }

        dateError.setText(errorReport);
        if (TextUtils.isEmpty(errorReport)) {
            dateError.setVisibility(View.GONE);
            hasError = false;
        } else {
            hasError = true;
            dateError.setVisibility(View.VISIBLE);
        }

        if (longMsg) {
            errorReportResult = errorShortMsg;
        }

        Log.d(TAG, "validateRequireDataFilled: isWithResult=" + longMsg +
                ", hasError=" + hasError +
                ", result=" + errorShortMsg + ", error=" + errorReport);

        return errorReportResult;
    }

    @Override
    public boolean hasError() {
        return hasError;
    }

    /**
     * Whitespace, a sign or a decimal point make the text count as not a number.
     */
    private boolean isValidNumber() {
        return !TextUtils.isEmpty(getNumberOfWeek())
                && TextUtils.isDigitsOnly(getNumberOfWeek());
    }

    private boolean isValidNumberOfWeek() {
        boolean isValidNumberRange;
        boolean isValidNumber = isValidNumber();
        Log.d(TAG, "isValidNumberOfWeek: isValidNumber=" + isValidNumber);
        if (isValidNumber) {
            int nbOfWeek = Integer.parseInt(getNumberOfWeek().trim());
            // Both bounds are inclusive: with a range of 1 to 52, both 1 and 52 pass.
            isValidNumberRange = nbOfWeek >= getWeeklyMinWeek()
                    && nbOfWeek <= getWeeklyMaxWeek();
        } else {
            isValidNumberRange = false;
        }
        Log.d(TAG, "isValidNumberOfWeek: result=" + isValidNumberRange);
        return isValidNumberRange;
    }

    /**
     * Runs after any change to the weeks or start date. When the count is valid and a start date
     * and callback exist, it builds a fresh info object and calls callback.startStep2, and it does
     * this again on every such call.
     */
    public void validateBeforeStep2() {
        Log.d(TAG, "validateBeforeStep2");
        // Falls back to one week when the field is not plain digits, so the end-date maths still
        // has a count.
        defaultValueWeek = 1;
        if (isValidNumber()) {
            defaultValueWeek = Tools.getIntegerValueOf(getNumberOfWeek());
        }

        // With false the call returns an empty string, so the branch below depends on hasError,
        // which is false only for an in-range week count.
        String errorMsg = validateRequireDataFilled(false);

        Log.d(TAG, "validateBeforeStep2: hasError=" + hasError +
                ", errorMsg=" + errorMsg);

        if (!hasError || !TextUtils.isEmpty(errorMsg)) {
            if (!TextUtils.isEmpty(errorMsg)) {
                Tools.showMessage(getContext(), false, errorMsg);
            } else if (!TextUtils.isEmpty(getCalendarStartDate()) &&
                    !TextUtils.isEmpty(getNumberOfWeek()) && callback != null) {
                // The start fields come from the dialog's DatePicker. Its month is zero-based, so
                // one is added; a start of March 5, 2030 gives "3,5,2030".
                String year = String.valueOf(datePickerDialog.getDatePicker().getYear());
                String month = String.valueOf(datePickerDialog.getDatePicker().getMonth() + 1);
                String day = String.valueOf(datePickerDialog.getDatePicker().getDayOfMonth());
                String cStartDay = month + "," + day + "," + year;

                Log.d(TAG, "startStep2 : startDay=" + cStartDay);

                // The end fields use the same day count as the end date shown on screen, and the
                // separator "-" instead of ",".
                Calendar endDate = Calendar.getInstance();
                // Example: a start offset of 3 days and 2 weeks move today forward by 3 + 14 = 17
                // days.
                endDate.add(Calendar.DAY_OF_YEAR, weeklyMinDate + (numberDayShown * defaultValueWeek));
                String endYear = String.valueOf(endDate.get(Calendar.YEAR));
                String endMonth = String.valueOf(endDate.get(Calendar.MONTH) + 1);
                String endDay = String.valueOf(endDate.get(Calendar.DAY_OF_MONTH));
                String cEndsOn = endMonth + "-" + endDay + "-" + endYear;

                Log.d(TAG, "startStep2 : cEndsOn=" + cEndsOn);
                // The keyboard is hidden only on the first successful pass, while info is still
                // null.
                if (info == null) {
                    hideKeyboard();
                }
                info = new CreateCommitmentPlanDateInfo(
                        year, month, day, cStartDay,
                        endDay, endMonth, endYear, cEndsOn,
                        defaultValueWeek, String.valueOf(defaultValueWeek));

                callback.startStep2(info);
            }
        }
    }

    /**
     * Null-checked because onDetachedFromWindow can call it, and the field is bound only during
     * initView.
     */
    public void hideKeyboard() {
        Log.d(TAG, "hideKeyboard");
        if (numberWeeks != null) {
            KeyboardHelper.hideKeyboardFrom(getContext(), numberWeeks);
        }
    }

    /**
     * Hides the keyboard when the view leaves the window so it does not stay open over the next
     * screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        hideKeyboard();
    }

    /**
     * Runs from initView and again from initInfo. It fills in default ranges when none are given,
     * sets up the start-date picker from mCurrentDate, and caps the picker at today plus
     * maxStartDays.
     */
    public void initSelectDate() {
        Log.d(TAG, "initSelectDate");
        // Defaults allow an end 7 to 364 days away and a start 0 to 7 days away; only maxStartDays
        // is read in this method.
        if (weeklyDate == null) {
            weeklyDate = new CreateCommitmentWeeklyDate();
            weeklyDate.minEndDays = 7;
            weeklyDate.maxEndDays = 364;
            weeklyDate.minStartDays = 0;
            weeklyDate.maxStartDays = 7;
        }

        if (mCurrentDate == null) {
            mCurrentDate = Calendar.getInstance();
        }

        int yearCurrent = mCurrentDate.get(Calendar.YEAR);
        int monthCurrent = mCurrentDate.get(Calendar.MONTH);
        int dayCurrent = mCurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Only the date fields change, so mCurrentDate keeps its earlier time of day.
                mCurrentDate.set(year, monthOfYear, dayOfMonth);
                // Both times become whole days since the epoch by integer division. Example: day
                // 19003 minus day 19000 gives an offset of 3.
                long toDay = Calendar.getInstance().getTime().getTime() / 1000 / 60 / 60 / 24;
                long selectedDay = mCurrentDate.getTime().getTime() / 1000 / 60 / 60 / 24;
                long daysBetween = selectedDay - toDay;
                Log.d(TAG, "DatePickerDialog: daysBetween=" + daysBetween);
                // This offset becomes weeklyMinDate, the start of every end-date computation.
                setStartingDay((int) daysBetween);
            }
        };

        // The DatePicker returned here is used only to set the latest selectable date.
        DatePicker picker = setDatePicker(endDateListener,
                yearCurrent, monthCurrent, dayCurrent);

        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_YEAR,
                weeklyDate.maxStartDays);
        picker.setMaxDate(max.getTime().getTime());
    }

    /**
     * Validates again when the commitment type changes, but only once a start date is displayed.
     */
    @Override
    public void onTypeChanged() {
        if (!TextUtils.isEmpty(getCalendarStartDate())) {
            validateBeforeStep2();
        }
    }
}
