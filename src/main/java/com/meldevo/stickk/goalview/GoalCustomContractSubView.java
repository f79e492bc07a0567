/*
 * Builds a custom contract goal sentence by splitting the goal's text on "$$" and adding one
 * GoalCustomContractSubVarView per segment to the root LinearLayout. Segments like "VAR1" become
 * inputs tracked in varViewList, and all other segments become plain labels. Each input's edits
 * call validateAllStepIsFinished, which notifies this view's own callback only when every input is
 * filled. getPostParams turns the inputs into post id and value pairs, and notifyChildCid hands a
 * cid to the inputs.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meldevo.stickk.R;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailContractEngineDataGoal;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailContractEngineDataGoalVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GoalCustomContractSubView extends FrameLayout {

    protected View rootView;

    private static String TAG = "GoalCustomContractSubView"; // tag for logging

    private GoalCustomContractSubViewCallback callback;

    private CreateCommitmentGoalDetailContractEngineDataGoal goal;

    /**
     * Replaced with a new list by each getPostParams call.
     */
    private List<NameValuePair> params;

    /**
     * Holds only the input segments, in sentence order.
     */
    private List<GoalCustomContractSubVarView> varViewList = new ArrayList<GoalCustomContractSubVarView>();

    private List<CreateCommitmentGoalDetailContractEngineDataGoalVariable> goalVariables;

    public GoalCustomContractSubView(Context context) {
        super(context);
        initView();
    }

    public GoalCustomContractSubView(Context context,
            CreateCommitmentGoalDetailContractEngineDataGoal goal,
            GoalCustomContractSubViewCallback goalCustomContractSubViewCallback) {

        super(context);
        // goal is read by initialize, so it is assigned before initView.
        this.goal = goal;
        goalVariables = goal.getVariables();

        this.callback = goalCustomContractSubViewCallback;
        this.initView();
    }

    public void initView() {
        Log.d(TAG, "method initView");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view; the layout must contain a LinearLayout with id root.
        rootView = inflater.inflate(R.layout.empty_view_linearlayout, this, true);
        this.initialize(rootView);
    }

    public void initialize(View v) {
        Log.d(TAG, "method initialize");
        LinearLayout root = (LinearLayout) v.findViewById(R.id.root);

        Log.d(TAG, "method initialize: goal.getText()=" + goal.getText());
        // Splits on the literal "$$", so "Run $$VAR1$$ km" gives "Run ", "VAR1" and " km".
        String[] parts = goal.getText().split("\\$\\$");

        for (String var : parts) {
            Log.d(TAG, "method initialize: var=" + var + ", condition=" + (var.startsWith("VAR") && var.length() <= 4));
            GoalCustomContractSubVarView varView;
            // A segment counts as a variable only if it starts with VAR and has at most four
            // characters, so "VAR1" qualifies but "VAR10" becomes a label.
            if (var.startsWith("VAR") && var.length() <= 4) {
                varView = new GoalCustomContractSubVarView(getContext(), var,
                        goal.getVariables(), new GoalCustomContractSubViewCallback() {

                            @Override
                            public void showNextStep() {
                                validateAllStepIsFinished();
                            }
                        });
                varViewList.add(varView);
                Log.d(TAG, "method initialize: var=" + goal.getVariables().toString());
            } else {
                // Passing a null list makes the child show the segment as a label.
                varView = new GoalCustomContractSubVarView(getContext(), var, null, null);
            }
            root.addView(varView.getView());
        }
    }

    private void validateAllStepIsFinished() {
        if (callback != null) {
            String error = this.validateRequireDataFilled();
            boolean isFinished = TextUtils.isEmpty(error);
            // The parent is notified only when no input is empty; otherwise the edit passes with
            // no message.
            if (isFinished) {
                this.callback.showNextStep();
            }
        }

    }

    public String validateRequireDataFilled() {

        String result = "";

        for (GoalCustomContractSubVarView varView : varViewList) {

            result += varView.validateRequireDataFilled();

            // Stops at the first view that reports an error, so at most one message is returned.
            if (!TextUtils.isEmpty(result)) {
                break;
            }
        }

        return result;
    }

    public List<NameValuePair> getPostParams() {
        params = new ArrayList<NameValuePair>();
        if (varViewList != null && varViewList.size() > 0) {
            for (GoalCustomContractSubVarView varView : varViewList) {
                // Views without a matched variable have no post id and are left out.
                if (varView != null && varView.getPostId() != null) {
                    // Empty text is sent as an empty string rather than being dropped.
                    String value = TextUtils.isEmpty(varView.getValue()) ? "" : varView.getValue();
                    params.add(new BasicNameValuePair(varView.getPostId(), value));
                }
            }
        }

        return params;
    }

    public interface GoalCustomContractSubViewCallback {
        public void showNextStep();
    }

    public void notifyChildCid(String cid) {
        // A non-empty cid stops every input's watcher from notifying; an empty or null one turns
        // notification back on.
        for(GoalCustomContractSubVarView varView : varViewList) {
            varView.setCid(cid);
        }
    }
    public View getView() {
        return rootView;
    }

}
