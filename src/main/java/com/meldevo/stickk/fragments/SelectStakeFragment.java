/*
 * Lets the user set how much money to put at stake on a commitment, then choose where that money
 * goes. The cid, the commitment type and the week count come from the constructor, or from saved
 * state after re-creation. onViewCreated binds the widgets. onActivityCreated wires clicks and
 * shows either the ongoing input (amount per week times weeks) or the one-shot input, then builds
 * the stake-type menu from the CharityConstants arrays. onResume attaches text watchers that keep
 * moneyPerWeek and totalMoney in step with the input. Choosing a menu row checks the amount
 * against a maximum and replaces the content frame with the next screen; "no stake" writes zero
 * amounts through CreateCommitmentActivity.setData and goes straight to the confirmation screen.
 */
package com.meldevo.stickk.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CharityConstants;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.CustomGoalCreationCommunities;
import com.meldevo.stickk.widgets.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ValidFragment suppression covers the constructor with arguments; after re-creation the
 * platform uses the empty constructor, and onCreate restores the fields from the saved Bundle.
 */
@SuppressLint({"LongLogTag", "ValidFragment"})
public class SelectStakeFragment extends Fragment implements View.OnClickListener {

    private static String TAG = "SelectStakeFragment";

    HashMap<String, CustomGoalCreationCommunities> communitiesListHashMap;
    ///////////////////////////WIDGET/////////////////////////////////////////////////////////
    private EditText moneyOnlineOngoing;
    private EditText moneyOnlineOnShot;
    private TextView numberWeekStake;
    private TextView totalMoneyOnline;
    private LinearLayout containerSelectStake;
    private LinearLayout containerType;
    private TextView noStake;
    // Only one of these two rows is visible at a time, chosen by typeCommitment in
    // showDefaultValue.
    private RelativeLayout ongoing, oneshot;

    ///////////////////////////////////////////////////////////////////////////////////////////

    private Float totalMoney = 0.0f;
    // In ongoing mode this holds the typed amount per week. In one-shot mode it is kept equal to
    // totalMoney, so the maximum check in openOptionCharity applies to the whole sum.
    private Float moneyPerWeek = 0.0f;
    // Multiplier for the ongoing total, and the week count shown next to it.
    private int totalWeek;
    // The value 222 selects the ongoing layout; any other value selects the one-shot layout.
    private int typeCommitment;
    private String cid;
    private String typeCharity;
    private String nameRecipient;
    // Time of the last click that onClick accepted, in elapsedRealtime milliseconds. It starts at
    // zero, so the first click always passes.
    private long mLastClickTime = 0L;

    // Set in onCreate from the host activity. Every navigation method skips the transaction while
    // it is null.
    private FragmentManager fragmentManager;

    /**
     * The platform re-creates the fragment through this constructor; onCreate takes the cid, type
     * and weeks back from the saved state.
     */
    public SelectStakeFragment() {
        Log.d(TAG, "method SelectStakeFragment without parameter");
    }

    // Constructor Class
    public SelectStakeFragment(String cid, int typeCommitment, int totalWeek) {
        Log.d(TAG, "method SelectStakeFragment");
        this.cid = cid;
        this.typeCommitment = typeCommitment;
        this.totalWeek = totalWeek;

        // Besides setting the field, the cid is written to the app preferences here, so this
        // happens only when the fragment is built with arguments, not on re-creation.
        App.getPreferences().setCidInDataIntent(cid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        // Runs only on re-creation; the keys match those written in onSaveInstanceState. A missing
        // int key reads back as 0.
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString("cid");
            typeCommitment = savedInstanceState.getInt("typeCommitment");
            totalWeek = savedInstanceState.getInt("totalWeek");
        }

        Tools.configureCrashReports(getActivity());


        // The activity is attached by onCreate, so getActivity() is available here.
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "method onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "method onStop");
        super.onStop();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.select_type_stake, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // The widgets are bound here, before onActivityCreated, because setListener and
        // showDefaultValue use them.
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Listeners are set before the defaults are shown; both depend on the views bound in
        // initialize.
        setListener();
        showDefaultValue();
    }

    /**
     * Initialize variable
     */
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        // Each id must exist in the select_type_stake layout; a missing one leaves its field null,
        // and later calls on it would throw.
        containerSelectStake = (LinearLayout) view.findViewById(R.id.container_type_select_stake);
        oneshot = (RelativeLayout) view.findViewById(R.id.container_type_stake_one_shot);
        ongoing = (RelativeLayout) view.findViewById(R.id.container_type_stake_ongoing);
        numberWeekStake = (TextView) view.findViewById(R.id.txt_number_week_type_stake);
        totalMoneyOnline = (TextView) view.findViewById(R.id.txt_total_money_online_type_stake);
        moneyOnlineOngoing = (EditText) view.findViewById(R.id.edit_money_online_stake_ongoing);
        moneyOnlineOnShot = (EditText) view.findViewById(R.id.edit_money_online_stake_one_shot);
        containerType = (LinearLayout) view.findViewById(R.id.container_type_stake);
        noStake = (TextView) view.findViewById(R.id.label_no_type_stake);
    }

    /**
     * Set EventListener
     */
    private void setListener() {
        Log.d(TAG, "method setlistener");
        // A tap on the background container only hides the keyboard, while a tap on the "no stake"
        // label skips the stake entirely.
        containerSelectStake.setOnClickListener(this);
        noStake.setOnClickListener(this);
    }

    /**
     * Show default values
     */
    private void showDefaultValue() {

        Log.d(TAG, "method showDefaultValue");
        if (getActivity() != null && getActivity() instanceof CreateCommitmentActivity) {
            ((CreateCommitmentActivity) getActivity()).setTitle(getActivity().getResources().getString(R.string.label_header_stakes), 0, true);
        }

        // show default stake value (222 = ongoing commitment)
        if (typeCommitment == 222) {
            // Ongoing mode: per-week input and a computed total, with the one-shot row hidden.
            oneshot.setVisibility(View.GONE);
            ongoing.setVisibility(View.VISIBLE);

            numberWeekStake.setText(String.valueOf(totalWeek)); // display Week

            // set money default
            if (moneyPerWeek > 0) {
                // The value is shown raw through String.valueOf, not rounded, e.g. 2.5 shows as
                // "2.5". On a fresh instance moneyPerWeek is 0, so the field starts empty.
                moneyOnlineOngoing.setText(String.valueOf(moneyPerWeek)); // display MoneyPerWeek
            } else {
                moneyOnlineOngoing.setText("");
            }

            // display totalMoney
            if (totalMoney > 0) {
                // The total goes through displayFloatWith2Decimal into label_money_format1, so
                // 100.0 becomes "100.00" inside the currency format.
                totalMoneyOnline.setText(String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));
            } else {
                totalMoneyOnline.setText(String.format(App.getContext().getString(R.string.label_money_format1), "0.00"));
            }

        } else {
            oneshot.setVisibility(View.VISIBLE);
            ongoing.setVisibility(View.GONE);

            // One-shot mode has a single amount, so moneyPerWeek is copied from the total. For
            // example, a total of 50 gives moneyPerWeek 50.
            if (totalMoney > 0) {
                moneyPerWeek = totalMoney;
                moneyOnlineOnShot.setText("" + StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
            } else {
                moneyPerWeek = 0f;
                moneyOnlineOnShot.setText("");
            }

        }

        // The menu is rebuilt on every call; AddViewToListTypeStake clears the old rows first.
        showTypeCharity();
    }

    /**
     * Fill Data
     */
    private void fillData() {
        Log.d(TAG, "method fillData");

        // set event for input money number ONGOING
        moneyOnlineOngoing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // remove event textChange
                moneyOnlineOngoing.removeTextChangedListener(this);

                // check ongoing
                if (moneyOnlineOngoing.getText().length() < 1 || TextUtils.isEmpty(moneyOnlineOngoing.getText().toString())) {
                    moneyOnlineOngoing.setText("");
                    moneyPerWeek = 0f;
                } else {
                    // check text input is a float value
                    if (Tools.isFloatNumber(s.toString())) {
                        moneyPerWeek = Tools.getFloatValueOf(s.toString());
                    } else {
                        Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_number_input));
                    }
                }

                // display totalMoney
                totalMoney = moneyPerWeek * totalWeek;
                totalMoneyOnline.setText(String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));

                // add event textChange
                moneyOnlineOngoing.addTextChangedListener(this);
            }
        });

        // set event for input money number ONESHOT
        moneyOnlineOnShot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // remove event textChange
                moneyOnlineOnShot.removeTextChangedListener(this);

                // Empty input resets both amounts to zero.
                if (moneyOnlineOnShot.getText().length() < 1 || TextUtils.isEmpty(moneyOnlineOnShot.getText().toString())) {
                    moneyOnlineOnShot.setText("");
                    totalMoney = 0f;
                    moneyPerWeek = totalMoney;
                } else {
                    // Unparseable input keeps the previous totalMoney and only shows an error
                    // message.
                    if (Tools.isFloatNumber(s.toString())) {
                        totalMoney = Tools.getFloatValueOf(s.toString());
                    } else {
                        Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_number_input));
                    }
                }
                // moneyPerWeek mirrors the one-shot total. totalMoneyOnline is not touched here
                // because that row belongs to the hidden ongoing layout.
                moneyPerWeek = totalMoney;

                // add event textChange
                moneyOnlineOnShot.addTextChangedListener(this);
            }
        });

        Tools.checkIfNeedCancelHashSuggestCommitment(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "method onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "method onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "method onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
        // The watchers are attached here, after onActivityCreated, so the setText calls in
        // showDefaultValue run before any watcher exists and do not trigger one.
        fillData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        // Only the cid, type and week count are saved; the typed amounts are not, so a re-created
        // instance starts with both amounts at zero.
        outState.putString("cid", cid);
        outState.putInt("typeCommitment", typeCommitment);
        outState.putInt("totalWeek", totalWeek);
    }


    /**
     * on click event
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");

        // ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Views are matched by id; the two checks are independent ifs, not an else chain.
        if (v.getId() == noStake.getId()) {
            hideKeyboard();

            // show CreateCommitment Confirm
            showSummaryCommitment();
        }

        if (v.getId() == containerSelectStake.getId()) {
            hideKeyboard();
        }
    }

    /**
     * show Summary Commitment when not stake money
     */
    private void showSummaryCommitment() {
        Log.d(TAG, "method showSummaryCommitment");

        // set data
        typeCharity = App.getContext().getString(R.string.label_no_thanks);
        // These setData keys are read by later screens. fTypeGroup takes "0" here, and "4", "-1",
        // "2" or "7" in the other show methods.
        CreateCommitmentActivity.setData("fTypeGroup", "0");
        CreateCommitmentActivity.setData("typeCharity", typeCharity);
        CreateCommitmentActivity.setData("nameRecipient", "");
        CreateCommitmentActivity.setData("typeCommitment", String.valueOf(typeCommitment));
        CreateCommitmentActivity.setData("totalMoney", "0.00");
        // Both stake amounts are zero, each wrapped in the same label_money_format1 pattern used
        // on this screen.
        CreateCommitmentActivity.setData("amountAtStake", String.format(App.getContext().getString(R.string.label_money_format1), "0.00"));
        CreateCommitmentActivity.setData("totalAmountAtStake", String.format(App.getContext().getString(R.string.label_money_format1), "0.00"));

        // go to summary
        if (fragmentManager != null) {
            StakesConfirmationFragment fragmentGoalSummary = new StakesConfirmationFragment(cid, typeCharity, "");
            // replace plus addToBackStack means Back pops this transaction and brings the stake
            // screen back.
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentGoalSummary, "stakesConfirmationFragment")
                    .addToBackStack("stakesConfirmationFragment").commit();
        }
    }

    /**
     * hide Keyboard after input money
     */
    public void hideKeyboard() {
        // The keyboard hide is posted to a Handler on the calling thread's looper, so it runs
        // after the current click handling finishes. Both fields are cleared because either one
        // may hold focus.
        if (moneyOnlineOngoing != null && moneyOnlineOnShot != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(moneyOnlineOngoing.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(moneyOnlineOnShot.getWindowToken(), 0);
                    moneyOnlineOngoing.clearFocus();
                    moneyOnlineOnShot.clearFocus();
                }
            });
        }
    }

    //////////ITEM MENU TYPE STAKE////////////////////////////////////////////////////////
    private static class Holder {
        private ImageView icon;
        private ImageView goNext;
        private TextView title;
        private TextView subtitle;
    }

    /**
     * display type Charity
     */
    private void showTypeCharity() {
        Log.d(TAG, "method showTypeCharity");

        // One row is built per entry in ITEM_TITLE_MENU_STAKE. getView always receives null here,
        // so every row is freshly inflated.
        ArrayList<View> listItem = new ArrayList<View>();

        for (int i = 0; i < CharityConstants.ITEM_TITLE_MENU_STAKE.length; i++) {
            listItem.add(getView(null, i));
        }

        AddViewToListTypeStake(listItem, containerType);
    }

    /**
     * show Select Charity
     */
    private void showSelectCharity() {
        Log.d(TAG, "method showSelectCharity");

        // get data
        CreateCommitmentActivity.setData("fTypeGroup", "4");
        // Charity and friend-or-foe both open SelectRecipientStakesFragment with an empty
        // recipient name; only the title and fTypeGroup differ between them.
        typeCharity = CharityHelper.getCharityTitle();
        nameRecipient = "";

        // go to
        if (fragmentManager != null) {
            // The current amounts and week count are handed over as constructor arguments rather
            // than through setData.
            SelectRecipientStakesFragment fragmentSelectRecipient = new SelectRecipientStakesFragment(cid, typeCommitment, typeCharity, nameRecipient, moneyPerWeek, totalMoney, totalWeek);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentSelectRecipient, "selectRecipientStakesFragment")
                    .addToBackStack("selectRecipientStakesFragment").commit();
        }
    }

    /**
     * showSelectAntiCharity
     */
    private void showSelectAntiCharity() {
        Log.d(TAG, "method showSelectAntiCharity");

        // get data
        CreateCommitmentActivity.setData("fTypeGroup", "-1");
        typeCharity = CharityHelper.getAntiCharityTitle();

        // go to
        if (fragmentManager != null) {
            // Unlike the recipient screens, this one also receives the fragment manager. Its own
            // TAG serves as both the transaction tag and the back-stack name.
            SelectAntiCharityStakesFragment fragmentSelectAntiCharity = new SelectAntiCharityStakesFragment(cid, typeCommitment, typeCharity, moneyPerWeek, totalMoney, totalWeek, fragmentManager);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentSelectAntiCharity, SelectAntiCharityStakesFragment.TAG)
                    .addToBackStack(SelectAntiCharityStakesFragment.TAG).commit();
        }
    }

    /**
     * show Select Friend Or Foe
     */
    private void showSelectFriendOrFoe() {
        Log.d(TAG, "method showSelectFriendOrFoe");

        // get data
        CreateCommitmentActivity.setData("fTypeGroup", "2");
        typeCharity = CharityHelper.getFriendOrFoeTitle();
        nameRecipient = "";

        // go to
        if (fragmentManager != null) {
            SelectRecipientStakesFragment fragmentSelectRecipient = new SelectRecipientStakesFragment(cid, typeCommitment, typeCharity, nameRecipient, moneyPerWeek, totalMoney, totalWeek);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentSelectRecipient, "selectRecipientStakesFragment")
                    .addToBackStack("selectRecipientStakesFragment").commit();
        }
    }

    /**
     * show Select StickK Stake
     */
    private void showSelectStickkStake() {
        Log.d(TAG, "method showSelectStickkStake");

        // The stickK stake also opens the recipient screen, passing nameRecipient with whatever
        // value the field currently holds.
        CreateCommitmentActivity.setData("fTypeGroup", "7");
        typeCharity = CharityHelper.getStickKStakeTitle();

        if (fragmentManager != null) {
            SelectRecipientStakesFragment fragmentSelectRecipient = new SelectRecipientStakesFragment(cid, typeCommitment, typeCharity, nameRecipient, moneyPerWeek, totalMoney, totalWeek);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragmentSelectRecipient, "selectRecipientStakesFragment")
                    .addToBackStack("selectRecipientStakesFragment").commit();
        }
    }

    /**
     * list view
     *
     * @param listItem  views to show
     * @param typeStake container that receives the views
     */
    private void AddViewToListTypeStake(ArrayList<View> listItem, LinearLayout typeStake) {

        // Clearing first keeps repeated showDefaultValue calls from stacking duplicate rows.
        typeStake.removeAllViews();

        for (int i = 0; i < listItem.size(); i++) {
            typeStake.addView(listItem.get(i));
        }
    }


    /**
     * create View Menu type Stake
     *
     * @param convertView
     * @param position
     * @return View
     */
    private View getView(View convertView, final int position) {
        View menuItem = convertView;
        Holder holder;

        if (menuItem == null) {
            // Inflating with a null parent means the root layout parameters from item_stake_goal
            // are not applied.
            menuItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_stake_goal, null);
            holder = new Holder();
            holder.icon = (ImageView) menuItem.findViewById(R.id.logo_charity);
            holder.title = (TextView) menuItem.findViewById(R.id.title_charity);
            holder.subtitle = (TextView) menuItem.findViewById(R.id.subtitle_charity);
            holder.goNext = (ImageView) menuItem.findViewById(R.id.img_go_next_charity);
            menuItem.setTag(holder);
        } else {
            holder = (Holder) menuItem.getTag();
        }

        // The icon, title and subtitle arrays are indexed in parallel by position, so each needs
        // at least as many entries as ITEM_TITLE_MENU_STAKE.
        holder.icon.setImageResource(CharityConstants.ITEM_MENU_STAKE_ICON[position]);
        holder.title.setText(CharityConstants.ITEM_TITLE_MENU_STAKE[position]);
        holder.subtitle.setText(CharityConstants.ITEM_SUBTITLE_MENU_STAKE[position]);


        // Title, subtitle and arrow all open the same option; the icon has no listener.
        holder.title.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The title string itself is the key that openOptionCharity classifies through
                // CharityHelper.
                openOptionCharity(CharityConstants.ITEM_TITLE_MENU_STAKE[position]);
            }
        });
        holder.subtitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                openOptionCharity(CharityConstants.ITEM_TITLE_MENU_STAKE[position]);
            }
        });
        holder.goNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                openOptionCharity(CharityConstants.ITEM_TITLE_MENU_STAKE[position]);
            }
        });

        return menuItem;
    }

    /**
     * Open Option Charity
     *
     * @param charityName
     */
    private void openOptionCharity(String charityName) {
        Log.d(TAG, "method openOptionCharity");

        // check amount per reporting is below the maximum
        if (moneyPerWeek >= AppConstants.AMOUNT_PER_REPORTING_MAX) {
            Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_wrong_value_amount_per_reporting));

        } else {
            // check type Charity is ANTI_CHARITY
            if (CharityHelper.isAntiCharityType(charityName)) {
                showSelectAntiCharity();

            } else if (CharityHelper.isCharityType(charityName)) {
                showSelectCharity();
            }
            // check type Charity is FRIEND_FOES
            else if (CharityHelper.isFriendOrFoeType(charityName)) {
                showSelectFriendOrFoe();
            }
            // check type Charity is STICKK_STAKES
            else if (CharityHelper.isStickKCharityType(charityName)) {
                showSelectStickkStake();
            }
        }
    }

}
