/*
 * Shows one report question and collects its answer, either through a yes/no pair of buttons or as
 * a number typed into a filtered field. The two-argument constructor inflates the layout, wires
 * the listeners, fills in the question and reveals the matching answer area. The one-argument
 * constructor leaves every area hidden. Typing or tapping stores the answer in answered and
 * notifies the callback. validateRequireDataFilled, getResult and getConfirmationMsg later read
 * that stored value to show an error, return the answer or build a summary line.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.models.ReportTextDetail;

public class ReportDynamicView extends FrameLayout{
    private static String TAG = ReportDynamicView.class.getSimpleName();
    /**
     * Set from the detail's type id in initInfo; it stays false when no detail is given, so the
     * view then acts as a number question.
     */
    private boolean isBinaryAnswer = false;
    /**
     * Written by validateRequireDataFilled; getResult reads it right after calling that method.
     */
    private boolean hasError = false;
    private View rootView;
    private ReportTextDetail reportTextDetail;
    private RobotoTextView reportQuestion;
    private RobotoTextView reportError;

    private View reportBinaryArea;
    private RobotoButton reportBinaryAnswerYes;
    private RobotoButton reportBinaryAnswerNo;
    private View reportNumberArea;
    private RobotoEditText reportNumberAnswerInput;
    /**
     * The current answer: the yes or no constant, the typed text, or null when nothing is
     * answered.
     */
    private String answered;
    private ReportDynamicViewList.ReportDynamicViewCallback callback;


    public ReportDynamicView(Context context) {
        super(context);
        initView();
    }

    public ReportDynamicView(Context context, ReportTextDetail reportTextDetail,
                             ReportDynamicViewList.ReportDynamicViewCallback callback) {
        super(context);
        this.reportTextDetail = reportTextDetail;
        this.callback = callback;
        // initView must run before initInfo, because initInfo sets text and visibility on the
        // views that initView looks up.
        initView();
        initInfo();
    }

    public void initView(){
        Log.d(TAG, "method initView");
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout becomes a child of this view and the returned
        // rootView is this view itself.
        rootView = li.inflate(R.layout.report_dynamic_view, this, true);
        initialize(rootView);
        setListener();
    }

    public void initialize(View rootView) {
        Log.d(TAG, "method initialize");
        reportQuestion = (RobotoTextView) rootView.findViewById(R.id.report_dynamic_view_question);
        reportError = (RobotoTextView) rootView.findViewById(R.id.report_dynamic_view_question_error);

        reportBinaryArea = rootView.findViewById(R.id.report_dynamic_view_binary_area);
        reportBinaryAnswerYes = (RobotoButton) rootView.findViewById(R.id.report_dynamic_view_binary_yes);
        reportBinaryAnswerNo = (RobotoButton) rootView.findViewById(R.id.report_dynamic_view_binary_area_no);

        reportNumberArea = rootView.findViewById(R.id.report_dynamic_view_number_area);
        reportNumberAnswerInput = (RobotoEditText) rootView.findViewById(R.id.report_dynamic_view_number_input);

        InputFilter filter = new InputFilter() {
            final int maxDigitsBeforeDecimalPoint=3;
            final int maxDigitsAfterDecimalPoint=2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {

                // Builds the text as it would read after the edit, so the whole result is checked
                // and not just the typed characters.
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                String text = builder.toString();
                // Allows up to three digits, optionally followed by a point and up to two digits.
                // So 123.45, .5, 12. and the empty string pass, while 1234 and 1.234 fail.
                String regex = "(([0-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?";
                // A rejected insertion is replaced by nothing. A rejected deletion, where source
                // is empty, returns the removed text so it stays in place.
                if (!text.matches(regex))
                    return source.length()==0?dest.subSequence(dstart, dend):"";

                return null;
            }
        };
        reportNumberAnswerInput.setFilters(new InputFilter[] { filter });

        // Every area starts hidden; initInfo shows the question and one answer area only when a
        // detail is present.
        reportQuestion.setVisibility(View.GONE);
        reportNumberArea.setVisibility(View.GONE);
        reportBinaryArea.setVisibility(View.GONE);
    }

    private void setListener() {
        reportNumberAnswerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null){
                    if (s.length() == 0){
                        // Clearing the field clears answered and reports an error.
                        answered = null;
                        callback.onError();
                    } else {
                        answered = s.toString();
                        callback.onAnswered();
                    }
                }
            }
        });

        // Each button stores its constant, selects itself and deselects the other, so at most one
        // appears chosen.
        reportBinaryAnswerYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = ReportConstants.REPORT_VALUE_BINARY_YES;
                reportBinaryAnswerYes.setSelected(true);
                reportBinaryAnswerNo.setSelected(false);
                if (callback != null){
                    callback.onAnswered();
                }
            }
        });

        reportBinaryAnswerNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = ReportConstants.REPORT_VALUE_BINARY_NO;
                reportBinaryAnswerYes.setSelected(false);
                reportBinaryAnswerNo.setSelected(true);
                if (callback != null){
                    callback.onAnswered();
                }
            }
        });
    }

    private void initInfo(){
        Log.d(TAG, "method initInfo: reportTextDetail=" + reportTextDetail);
        if (reportTextDetail != null){
            reportQuestion.setText(Html.fromHtml(reportTextDetail.getText()).toString());
            reportQuestion.setVisibility(View.VISIBLE);

            // The type id is compared as text, so only an id whose string form is 1 marks a yes/no
            // question; any other id gives a number question.
            this.isBinaryAnswer = "1".equals(String.valueOf(reportTextDetail.getTypeId()));
            if (isBinaryAnswer){
                reportBinaryArea.setVisibility(View.VISIBLE);
            } else {
                reportNumberArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns a newline plus the no-answer message when answered is null or empty, otherwise an
     * empty string. It also shows or hides the error line to match.
     */
    public String validateRequireDataFilled() {
        hasError = false;
        String validateMsg = "";

        String errorMsg = "";
        if (TextUtils.isEmpty(answered)) {
            validateMsg = validateMsg + "\n";
            errorMsg = errorMsg + getContext().getString(R.string.report_dynamic_error_no_answer);
            validateMsg = validateMsg + getContext().getString(R.string.report_dynamic_error_no_answer);
        }

        reportError.setText(errorMsg);
        reportError.setVisibility(TextUtils.isEmpty(errorMsg) ? View.GONE : View.VISIBLE);
        hasError = !TextUtils.isEmpty(errorMsg);
        return validateMsg;
    }

    /**
     * For number questions, validation runs first; a valid answer is then re-read from the field,
     * and an invalid one clears answered to null. A binary answer is returned as stored and is
     * null if no button was tapped.
     */
    public String getResult() {
        if (!isBinaryAnswer){
            validateRequireDataFilled();
            if (hasError){
                answered = null;
            } else {
                answered = reportNumberAnswerInput.getText().toString();
            }
        }
        return answered;
    }

    public String getConfirmationMsg(boolean isRefereeing){
        String cMsg = "";
        String answer = "";
        // Requires reportTextDetail, which only the two-argument constructor sets.
        String question = Html.fromHtml(reportTextDetail.getText()).toString();

        if (isBinaryAnswer){
            // When refereeing, yes and no map to success and failure labels; otherwise they map to
            // the button labels. Any answer other than the yes constant, including none, takes the
            // second branch.
            if (isRefereeing){
                if (answered == ReportConstants.REPORT_VALUE_BINARY_YES){
                    answer = App.getContext().getString(R.string.label_referee_report_due_success);
                } else {
                    answer = App.getContext().getString(R.string.label_referee_report_due_failure);
                }

            } else {
                if (answered == ReportConstants.REPORT_VALUE_BINARY_YES){
                    answer = getContext().getString(R.string.label_button_yes_report_due);
                } else {
                    answer = getContext().getString(R.string.label_button_no_report_due);
                }
            }
        } else {
            // getResult validates again here, so this call may show the error line and yield a
            // null answer.
            answer = getResult();
        }

        // The format string takes the answer first and the question second.
        cMsg = String.format(getContext().getString(R.string.label_you_have_responded_paragraph), answer, question);
        Log.d(TAG, "method getConfirmationMsg: isBinaryAnswer=" + isBinaryAnswer +
                ", isRefereeing=" + isRefereeing + ", answer=" + answer + ", cMsg=" + cMsg);
        return cMsg;
    }

    public View getView(){
        return rootView;
    }

    public boolean isBinaryAnswer(){
        return isBinaryAnswer;
    }
}
