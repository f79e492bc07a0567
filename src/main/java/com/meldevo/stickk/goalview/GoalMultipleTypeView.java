/*
 * Hosts several goal forms behind a tab bar and forwards goal-level queries to whichever form is
 * selected. The constructor gives each child a relay callback. A cid reported by any child is
 * copied into all children before it reaches the outer callback, and progress requests pass
 * through this view. initView then inflates the tab layout, builds the tab listener, and adds one
 * container child and one tab per form. Entry i of goalViewList, container child i and tab i
 * always belong together.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.tabs.TabLayout;
import com.meldevo.stickk.R;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.helper.TabLayoutHelper;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Composite form: every getter reads from the selected child, while network and area callbacks are
 * left empty because each child handles its own.
 */
public class GoalMultipleTypeView extends GoalView {

    private static String TAG = "GoalMultipleTypeView";
    // multiple Goal Tab
    private View goalViewTabBarArea;
    private TabLayout goalViewTabBar;
    private View tabLayoutBg;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private FrameLayout goalViewContainer;
    /**
     * Set to the first child by the constructor and replaced on each tab selection; every
     * delegating getter reads from it.
     */
    private GoalView selectView = null;
    private List<GoalView> goalViewList = new ArrayList<>();
    private GoalGenericFragmentCallback callback;

    /**
     * Becomes true after the first handled tab selection; onTabReselected acts only before that.
     */
    private boolean isInitiationFinished = false;

    /**
     * An empty or null views array returns before anything is inflated, leaving rootView, the tab
     * views and selectView unset.
     */
    public GoalMultipleTypeView(Context context, GoalGenericFragmentCallback callback, GoalView... views) {
        super(context);
        if (views == null || views.length == 0) {
            return;
        } else {
            selectView = views[0];
        }
        this.callback = callback;
        GoalGenericFragmentCallback callbackSub = new GoalGenericFragmentCallback() {

            @Override
            public void onTitleChanged(String title) {
                GoalMultipleTypeView.this.callback.onTitleChanged(title);
            }

            @Override
            public void onCommitmentTypeChanged(int typeHCView) {
                //no action
            }

            @Override
            public void showNextStep(String cId) {
                Log.d(TAG, "method GoalGenericFragmentCallback: showNextStep: cid=" + cId);
                // Sharing the cid means every sibling form treats the goal as already created and
                // skips its own create request.
                for (GoalView goalView : goalViewList) {
                    goalView.setCid(cId);
                }
                GoalMultipleTypeView.this.callback.showNextStep(cId);
            }

            @Override
            public void setNumberOfWeeks(String numberOfWeeks) {
                Log.d(TAG, "method GoalGenericFragmentCallback: setNumberOfWeeks: numberOfWeeks=" + numberOfWeeks);
                GoalMultipleTypeView.this.callback.setNumberOfWeeks(numberOfWeeks);
            }

            @Override
            public void setTimeEnd(long timeEnd) {
                GoalMultipleTypeView.this.callback.setTimeEnd(timeEnd);
            }

            @Override
            public void showProgress() {
                Log.d(TAG, "method GoalGenericFragmentCallback: showProgress");
                // Routed through this view's own method, which does nothing when the outer
                // callback is null.
                GoalMultipleTypeView.this.showProgress();
            }

            @Override
            public void hideProgress() {
                Log.d(TAG, "method GoalGenericFragmentCallback: hideProgress");
                GoalMultipleTypeView.this.hideProgress();
            }
        };

        //Marked all of created views to use callbackSub
        for (GoalView view : views) {
            // This replaces the callback each child was given when it was constructed, so children
            // report only through the relay.
            view.setCallback(callbackSub);
            goalViewList.add(view);
        }
        //initView
        initView();
    }

    @Override
    public void initView() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = vi.inflate(R.layout.create_commitment_multiple_type, null);
        initialize(rootView);
        setListener();

        if (goalViewList != null) {
            //init Views
            initGoalViewAndTab();
        }
    }

    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        // goal View Tab Bar
        goalViewTabBarArea = view.findViewById(R.id.multiple_goal_view_tab_layout_area);
        goalViewTabBar = (TabLayout) view.findViewById(R.id.multiple_goal_view_tab_layout);
        tabLayoutBg = view.findViewById(R.id.multiple_goal_view_tab_layout_bg);

        // goal view container
        goalViewContainer = (FrameLayout) view.findViewById(R.id.multiple_goal_view_container);
    }

    @Override
    public void doMultiViewSelected() {
        selectView.doMultiViewSelected();
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        // The listener is only built here; initGoalViewAndTab attaches it after the tabs exist.
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "method onTabSelected");
                if (tab != null) {
                    Log.d(TAG, "method onTabSelected: tab=" + tab.getTag() + ", position=" + tab.getPosition());

                    //Show Form
                    goalViewContainer.getChildAt(tab.getPosition()).setVisibility(View.VISIBLE);

                    selectView = goalViewList.get(tab.getPosition());
                    Log.d(TAG, "method onTabSelected: callback=" + callback);
                    if (callback != null) {
                        // A one-shot form reports 1 week; otherwise the newly selected child's
                        // week count is sent.
                        int numberOfWeek = isGoalOneShot() ? 1 : selectView.getNumberOfWeek();
                        callback.onCommitmentTypeChanged(numberOfWeek);
                    }
                    selectView.doMultiViewSelected();
                    isInitiationFinished = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d(TAG, "method onTabUnselected");
                // Only tabs with text hide their form.
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    Log.d(TAG, "method onTabUnselected: tab=" + tab.getTag() + ", position=" + tab.getPosition());

                    //Hide form
                    goalViewContainer.getChildAt(tab.getPosition()).setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "method onTabReselected");
                // Before any selection has been handled, tapping the already-selected tab runs the
                // full selection logic once. Tab 0 is selected when it is added, before the
                // listener is attached.
                if (!isInitiationFinished) {
                    onTabSelected(tab);
                }
            }
        };
    }

    @Override
    public void setCid(String cid) {
        if (goalViewList != null) {
            for (GoalView goalView : goalViewList) {
                goalView.setCid(cid);
            }
        }
    }

    private void initGoalViewAndTab() {
        Log.d(TAG, "method initGoalViewAndTab");
        //Add list of Goal View
        for (GoalView goalView : goalViewList) {
            goalViewContainer.addView(goalView.getView());
            // Every child must carry a tag, because its toString becomes the tab text.
            TabLayout.Tab tab = goalViewTabBar.newTab().setText(goalView.getTag().toString());
            goalViewTabBar.addTab(tab);
            goalViewTabBar.requestFocus();
        }

        // With more than one form the tab bar shows and each tab gets the custom view. For
        // example, with three forms, children 1 and 2 are hidden and child 0 is shown.
        if (goalViewContainer.getChildCount() > 1) {
            goalViewTabBarArea.setVisibility(View.VISIBLE);

            //Wrap the width of tab indicator to width of the tab title
            TabLayoutHelper.wrapTabIndicatorToTitle(goalViewTabBar, 0, 60);

            // j moves in step with i, so tab j always pairs with child i.
            int j=0;
            for (int i = 0; i < goalViewList.size(); i++) {
                GoalView tag = goalViewList.get(i);
                View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_multiple_view, null);
                RobotoTextView title = (RobotoTextView) tabView.findViewById(R.id.tablayout_multiple_view_tab);
                TabLayout.Tab tab = goalViewTabBar.getTabAt(j);

                title.setText(tab.getText());

                tab.setTag(tag.getTag().toString());
                tab.setCustomView(tabView);
                goalViewContainer.getChildAt(i).setVisibility(View.GONE);
                j++;
            }
            goalViewContainer.getChildAt(0).setVisibility(View.VISIBLE);
            // Marks the first custom view selected by hand, since no listener ran when that tab
            // was selected.
            goalViewTabBar.getTabAt(0).getCustomView().setSelected(true);

        } else {
            // A single form needs no tabs: it is shown directly and the bar is hidden.
            selectView.setVisibility(View.VISIBLE);
            goalViewTabBarArea.setVisibility(View.GONE);
        }

        //Add Tab selected listener
        goalViewTabBar.addOnTabSelectedListener(onTabSelectedListener);

    }

    /**
     * Lets the host hide or show the tab bar.
     */
    public void setGoalViewTabBarAreaVisibility(int visibility) {
        goalViewTabBarArea.setVisibility(visibility);
    }

    @Override
    public String getGoalUrl() {
        return selectView.getGoalUrl();
    }

    @Override
    public ArrayList<NameValuePair> getParams() {
        return selectView.getParams();
    }

    @Override
    public boolean isGoalOneShot() {
        return selectView.isGoalOneShot();
    }

    @Override
    public boolean isGoalDaily() {
        return selectView.isGoalDaily();
    }

    @Override
    public void showDefaultValue() {
        selectView.showDefaultValue();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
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
    public String validateRequireDataFilled(boolean withResult) {
        // Passes true whatever withResult is, so the selected form's full message is always
        // returned.
        return selectView.validateRequireDataFilled(true);
    }

    @Override
    public int getNumberOfWeek() {
        return selectView.getNumberOfWeek();
    }

    @Override
    public long getDateEnd() {
        return selectView.getDateEnd();
    }

    /**
     * Children run their own requests through their own callbacks, so this view receives none.
     */
    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        //no action
    }

    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        //no action
    }

    @Override
    public void displayArea(int areaID) {
        //no action
    }

    @Override
    public void onClick(View view) {
        //no action
    }
}
