/*
 * Renders one segment of a custom contract's goal sentence, either as a fixed text label or as an
 * input bound to a goal variable. When a variable list is given, initiateVariable looks for the
 * variable whose placeholder, with every '$' removed, equals the segment. On a match it sets up
 * the input as digits-only or free text and fills in the stored user value; with no list, the
 * segment is shown as plain text. Until a cid is set, each non-empty edit strips a leading zero
 * and notifies the parent callback, which rechecks all inputs. The parent reads back the typed
 * value and the variable's post id to build request parameters.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailContractEngineDataGoalVariable;

import java.util.List;

public class GoalCustomContractSubVarView extends FrameLayout {
    private RobotoTextView goalTextVarLabel;
    private RobotoEditText goalTextInput;
    private View rootView;

    /**
     * Empty until setCid is called; while it stays empty, edits notify the callback.
     */
    private String cid;
    private static String TAG = "GoalCustomContractSubVarView"; // tag for
                                                                // logging

    private CreateCommitmentGoalDetailContractEngineDataGoalVariable viewGoalVariable;

    /**
     * Inflates the layout but adds no watcher and binds no variable, so both child views stay
     * hidden.
     */
    public GoalCustomContractSubVarView(Context context) {
        super(context);
        initView();
    }

    private List<CreateCommitmentGoalDetailContractEngineDataGoalVariable> goalVariables;
    private GoalCustomContractSubView.GoalCustomContractSubViewCallback callback;
    private String targetVariable;

    /**
     * Does not inflate the layout, so the child view fields stay null.
     */
    public GoalCustomContractSubVarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalCustomContractSubVarView(Context context, String variable,
            List<CreateCommitmentGoalDetailContractEngineDataGoalVariable> goalVariables,
            GoalCustomContractSubView.GoalCustomContractSubViewCallback goalCustomContractSubViewCallback) {

        super(context);
        // The fields are set before initView and initiateVariable, which read them; because the
        // watcher is added before initiateVariable, filling in the stored value there already runs
        // afterTextChanged.
        this.callback = goalCustomContractSubViewCallback;
        this.targetVariable = variable;
        this.goalVariables = goalVariables;
        this.initView();
        this.setListener();
        this.initiateVariable(targetVariable);
    }

    public void initView() {
        Log.d(TAG, "method initView");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this FrameLayout, so the returned root is this view itself.
        rootView = inflater.inflate(R.layout.create_commitment_custom_contract_view, this, true);
        this.initialize(rootView);
    }

    public void initialize(View v) {
        Log.d(TAG, "method initialize");
        goalTextVarLabel = (RobotoTextView) v.findViewById(R.id.customContractVarLabel);
        goalTextInput = (RobotoEditText) v.findViewById(R.id.customContractVarInput);

        // Both children start hidden; initiateVariable reveals at most one of them.
        goalTextVarLabel.setVisibility(View.GONE);
        goalTextInput.setVisibility(View.GONE);

    }

    private void setListener() {
        goalTextInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();

                // Once a non-empty cid is set through setCid, edits no longer notify the parent.
                if (TextUtils.isEmpty(cid)) {
                    if (temp.length() > 0 && callback != null) {
                        // drop a leading zero
                        if (temp.length() > 1 && temp.charAt(0) == '0') {
                            // Only one zero is removed per pass, but setText re-enters this
                            // watcher, so "007" becomes "07" and then "7"; the cursor is then
                            // moved to the end of the text.
                            temp = temp.substring(1);
                            goalTextInput.setText(temp);
                            goalTextInput.setSelection(goalTextInput.getText().length());
                        }
                        // Called on every qualifying edit, including the nested one from setText,
                        // so the parent can be notified more than once for a single keystroke.
                        callback.showNextStep();
                    }
                }
            }
        });
    }

    private void initiateVariable(String targetVariable) {
        Log.d(TAG, "method getVarView: targetVariable=" + targetVariable);
        // A null list marks a fixed text segment, and a list marks an input segment.
        if (goalVariables != null) {
            for (CreateCommitmentGoalDetailContractEngineDataGoalVariable vg : goalVariables) {
                // Compared with every '$' removed, so a placeholder such as "$VAR1$" would match
                // the segment "VAR1".
                String src = vg.getPlaceholder().replace("$", "");
                Log.d(TAG, "method getVarView: vg.getPlaceholder()=" + vg.getPlaceholder() + ", variable=" + src);
                if (src.equals(targetVariable)) {
                    viewGoalVariable = vg;
                    String hintText = getContext().getResources().getString(R.string.gen_fill_me);
                    Log.d(TAG,
                            "method getVarView: getTypeId=" + viewGoalVariable.getTypeId() + ", condition="
                                    + "0".equals(String.valueOf(viewGoalVariable.getTypeId())));
                    // Type id 0 selects numeric input; any other type id gives a text input.
                    if ("0".equals(String.valueOf(viewGoalVariable.getTypeId()))) { // number
                        // only filter the text
                        InputFilter amountFilter = new InputFilter() {
                            final int maxDigitsBeforeDecimalPoint = 6;
                            final int maxDigitsAfterDecimalPoint = 0;

                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                    int dstart, int dend) {
                                // Builds the text as it would be after the edit and tests that
                                // whole result, not just the inserted characters.
                                StringBuilder builder = new StringBuilder(dest);
                                builder.replace(dstart, dend, source.subSequence(start, end).toString());

                                // Allows up to six digits, one then up to five more; with
                                // maxDigitsAfterDecimalPoint at 0, no digits may follow a point.
                                String format = "(([0-9]{1})([0-9]{0,5})?)?(\\.[0-9]{0,"
                                        + maxDigitsAfterDecimalPoint + "})?";
                                // With "123456" already present, typing "7" gives "1234567", which
                                // is seven digits, so the insert is rejected by returning an empty
                                // string.
                                if (!builder.toString().matches(format)) {
                                    // For a deletion (empty source) that would leave invalid text,
                                    // the removed span is returned, so the text stays unchanged.
                                    if (source.length() == 0)
                                        return dest.subSequence(dstart, dend);
                                    return "";
                                }

                                // Returning null accepts the edit as typed.
                                return null;
                            }
                        };

                        goalTextInput.setFilters(new InputFilter[] { amountFilter });
                        goalTextInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        hintText = getContext().getResources().getString(R.string.gen_fill_me_digit_only);
                    } else {
                        goalTextInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    if (!TextUtils.isEmpty(hintText)) {
                        goalTextInput.setHint(hintText);
                    }
                    // Runs after the filter is set, so the stored value also passes through the
                    // filter, and it fires the watcher added in setListener.
                    goalTextInput.setText(vg.getUserInputValue());
                    goalTextInput.setVisibility(View.VISIBLE);
                    // Stops at the first match; if none matches, both child views stay hidden.
                    break;
                }
            }
        } else { // any text view
            goalTextVarLabel.setVisibility(View.VISIBLE);
            goalTextVarLabel.setText(targetVariable);
        }

    }

    public String getValue() {
        return goalTextInput.getText().toString();
    }

    public String validateRequireDataFilled() {
        String result = "";
        if (goalVariables != null) {
            // Only input segments that are shown are checked; an empty value adds a newline plus
            // the empty-variable message, so results from several views can be joined together.
            if (goalTextInput.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(goalTextInput.getText().toString())) {
                    result += "\n" + getContext().getString(R.string.create_commitment_custom_contract_variable_empty);
                }
            }
        }
        return result;
    }

    public String getPostId() {
        // Null for label segments or when no variable matched; the parent leaves such views out of
        // the post parameters.
        if (viewGoalVariable != null) {
            return viewGoalVariable.getPostId();
        }
        return null;
    }

    public CreateCommitmentGoalDetailContractEngineDataGoalVariable getVariableData() {
        return viewGoalVariable;
    }

    public View getView() {
        // The same object as this view, since the layout was attached when inflated.
        return rootView;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

}
