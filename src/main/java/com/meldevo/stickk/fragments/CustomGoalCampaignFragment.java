/*
 * Lets the user type a custom goal title and then either start a commitment from it or open the
 * community screen. onViewCreated looks up the views, reads the title length limit from resources,
 * sets the initial button state and then wires the listeners. Each text edit re-runs
 * refreshStartCommitmentUI, so the remaining-characters counter and the start button follow the
 * title. Pressing start builds a creatable CampaignCommitmentItem from the title and passes it,
 * with campaignId, to the CampaignMaster given at construction. The host calls setHeaderHeight to
 * shrink a header spacer, and the progress methods show or hide a loading area from any thread.
 */
package com.meldevo.stickk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.ActionBarChildListener;
import com.meldevo.stickk.interfaces.CampaignMaster;
import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Serves as its own click listener for both buttons and takes header-height updates through
 * ActionBarChildListener.
 */
public class CustomGoalCampaignFragment  extends Fragment implements ActionBarChildListener, View.OnClickListener {
    public static final String TAG = "CustomGoalCampaignFragment";


    private AVLoadingIndicatorView progressSelectGoal;
    private LinearLayout progressContainerStep0;

    private RobotoEditText customTitle;
    private RobotoTextView customTitleCounter;
    private RobotoButton startCommitment;
    private RobotoButton exploreCommunity;
    private View transparentHeaderView;
    /**
     * Full spacer height in pixels; setHeaderHeight always scales from this stored value rather
     * than the current height, so repeated calls don't compound.
     */
    private int transparentHeaderViewHeightOri;


    /**
     * Placeholder until initialize reads the real limit from resources; the counter shows this
     * value minus the typed length.
     */
    private int maxTitleLength = 999;
    /**
     * Time of the last accepted editor action, in elapsedRealtime milliseconds, used by the
     * one-second debounce.
     */
    protected long mLastClickTime = 0;

    /**
     * Passed unchanged to openItemTypeGoalByType when a commitment is started.
     */
    private String campaignId = "0";
    CampaignMaster campaignMaster;


    /********************************************************************************************************/
    /****************	GENERAL START							*************************************************/
    /********************************************************************************************************/
    public CustomGoalCampaignFragment() {
        Log.d(TAG, "method constructor CustomGoalCampaignFragment");
    }

    /**
     * Supplies the CampaignMaster that receives the custom goal when start is pressed.
     */
    public CustomGoalCampaignFragment(CampaignMaster _campaignMaster) {
        Log.d(TAG, "method constructor CustomGoalCampaignFragment");
        campaignMaster = _campaignMaster;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
        Log.d(TAG, "onCreateView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.select_your_goal_custom, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        // initialize must run first, because setListener attaches listeners to the views that
        // initialize looks up.
        initialize(view);
        setListener();
    }

    /********************************************************************************************************/
    /****************	Add Listeners														*****************************/
    /********************************************************************************************************/

    private void setListener() {

        startCommitment.setOnClickListener(this);
        exploreCommunity.setOnClickListener(this);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshStartCommitmentUI();
            }
        };

        customTitle.addTextChangedListener(textWatcher);

        // ignore editor actions repeated within one second
        customTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Within a second of the last accepted action the event is declined with false, so
                // default handling goes ahead. For example, with actions at 5000 ms and 5600 ms
                // the gap is 600 ms and the second is declined, while one at 6100 ms is accepted,
                // since the timestamp stays at 5000.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000L)
                    return false;
                mLastClickTime = SystemClock.elapsedRealtime();

                Log.d(TAG, "setOnEditorActionListener: actionId=" + actionId);

                // 0 covers events that carry no specific IME action, such as a hardware Enter
                // press. In these cases the keyboard closes, focus moves to the start button, and
                // true marks the action as handled.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ) {

                    KeyboardHelper.hideKeyboardFrom(getContext(), customTitle);
                    startCommitment.requestFocus();
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * An empty title hides the counter and both deselects and disables start; otherwise the
     * counter shows the characters left, e.g. a limit of 50 with 12 typed shows 38.
     */
    private void refreshStartCommitmentUI() {

        if (customTitle.getText().length() == 0) {
            customTitleCounter.setVisibility(View.GONE);
            startCommitment.setSelected(false);
            startCommitment.setEnabled(false);
        } else {
            customTitleCounter.setVisibility(View.VISIBLE);
            customTitleCounter.setText(String.valueOf(maxTitleLength - customTitle.getText().length()));
            startCommitment.setSelected(true);
            startCommitment.setEnabled(true);
        }
    }


    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        progressContainerStep0 = view.findViewById(R.id.selectGoalProgressArea);
        progressSelectGoal = view.findViewById(R.id.selectGoalProgress);
        startCommitment = view.findViewById(R.id.selectGoal_custom_start_goal);
        customTitle = view.findViewById(R.id.selectGoal_start_custom_goal_title);
        customTitleCounter = view.findViewById(R.id.selectGoal_custom_start_goal_title_counter);

        // Read before the refresh below so the first counter value uses the resource limit rather
        // than the 999 placeholder; that refresh also disables start while the title is still
        // empty.
        maxTitleLength = getContext().getResources().getInteger(R.integer.custom_commitment_title_max_length);
        customTitleCounter.setText(String.valueOf(maxTitleLength));
        refreshStartCommitmentUI();

        transparentHeaderView = (View) view.findViewById(R.id.transparentHeader);
        // getDimension returns the resource converted to pixels, which is then truncated to an
        // int.
        transparentHeaderViewHeightOri = (int) (App.getContext().getResources().getDimension(R.dimen.select_goal_white_header_margin));
        exploreCommunity = view.findViewById(R.id.selectGoal_custom_community);
    }

    @Override
    public void setHeaderHeight(float alpha) {
        Log.d(TAG, "method setHeaderHeight: alpha=" + alpha);

        // Skipped once the activity is gone or finishing; the change is posted to the UI thread,
        // so callers on other threads can use this method.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Height shrinks linearly as alpha rises: with a 200 px original, alpha 0.25
                    // gives 150 px and alpha 1 collapses the spacer to 0.
                    int nHeight = (int)(transparentHeaderViewHeightOri * (1.f-alpha));
                    transparentHeaderView.getLayoutParams().height = nHeight;
                    transparentHeaderView.requestLayout();

                    Log.d(TAG, "method onOffsetChanged: transparentHeaderViewHeightOri=" + transparentHeaderViewHeightOri + ", nHeight=" + nHeight + ", alpha=" + alpha);

                }
            });
        }
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy ");
        // Hands the hosting activity to Tools after the fragment's own teardown.
        Tools.checkIfNeedCancelHashSuggestCommitment(getActivity());

    }


    /**
     * Acts only when both views exist and the loading area is hidden, so a repeated call posts
     * nothing; the change runs on the UI thread, which lets background threads call this.
     */
    public void showProgressBar() {

        if ((progressSelectGoal != null)
                && (progressContainerStep0 != null)
                && ((progressContainerStep0.getVisibility() == View.GONE) || (progressContainerStep0.getVisibility() == View.INVISIBLE))
                && (getActivity() != null)) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressContainerStep0.setVisibility(View.VISIBLE);
                    progressSelectGoal.show();
                }
            });
        }
    }
    /**
     * Acts only while the loading area is visible, stopping the indicator before collapsing its
     * container.
     */
    public void hideProgressBar() {

        if ((progressSelectGoal != null)
                && (progressContainerStep0 != null)
                && (progressContainerStep0.getVisibility() == View.VISIBLE)
                && (getActivity() != null)) {
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressSelectGoal.hide();
                    progressContainerStep0.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showCommunities(){
        Intent intent = new Intent(getActivity(), CommunityActivity.class);
        // SINGLE_TOP reuses a CommunityActivity that is already on top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v){
        int viewId = v.getId();
        // The two buttons are told apart by comparing the clicked view's id with the ids of the
        // looked-up views.
        if (viewId == exploreCommunity.getId()){
            showCommunities();
        } else if (viewId == startCommitment.getId()) {
            KeyboardHelper.hideKeyboardFrom(getContext(), customTitle);
            CampaignCommitmentItem custom = new CampaignCommitmentItem();
            custom.setTitle(customTitle.getText().toString());
            // The description comes from a string resource; only the title is user input.
            custom.setDescription(getString(R.string.select_goal_custom_desc));


            custom.setCreatable(true);
            // The type id is parsed from a fixed string, so every custom goal gets the same value.
            custom.setTypeId(Integer.parseInt("13"));
            custom.setTypeName("custom");

            // The title is passed both inside the item and as a separate argument.
            campaignMaster.openItemTypeGoalByType(campaignId, AppConstants.ITEM_SELECT_GOAL_TYPE[5],
                    customTitle.getText().toString(), custom);
        }

    }

}
