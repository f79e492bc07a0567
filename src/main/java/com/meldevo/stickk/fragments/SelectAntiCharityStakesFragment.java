/*
 * Lets the user pick an anti-charity recipient during commitment creation from a list split into
 * US and UK tabs, then hands that choice to the next stakes screen. The list arrives as JSON from
 * the hosting CreateCommitmentMaster in onCreate. showDefaultValue parses it, the entries are
 * grouped by country, and they are rendered as inflated rows into one of two containers that the
 * radio group switches between. Call order matters: onViewCreated looks up the views, and
 * onActivityCreated then attaches the radio listener, restores saved fields and builds the list,
 * all of which need those views. A row tap writes the chosen id into CreateCommitmentActivity's
 * shared static data and replaces content_frame with SelectRecipientStakesFragment, passing on the
 * stake amounts this fragment holds.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.models.AntiCharity;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;

import java.util.ArrayList;

/**
 * Implements the radio group's listener itself, so tab switches arrive in onCheckedChanged.
 */
public class SelectAntiCharityStakesFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Log tag used by every log call in this class.
     */
    public static String TAG = "SelectRecipientStakesFragment";
    private LinearLayout containerUs;
    private LinearLayout containerUk;
    private LinearLayout containerAntiCharity;
    private RelativeLayout containerOption;
    /**
     * Full parsed list, null until showDefaultValue finds non-empty JSON; the US and UK lists
     * below are rebuilt from it on each showSelectAntiCharity.
     */
    private ArrayList<AntiCharity> listAntiCharity;
    private ArrayList<AntiCharity> listUsAntiCharity;
    private ArrayList<AntiCharity> listUkAntiCharity;
    private RadioGroup radioGroupAntiCharity;
    private RadioButton radioButtonUs;
    private RadioButton radioButtonUk;
    /**
     * Raw JSON of the anti-charity list, taken from the host activity in onCreate or from saved
     * state, and saved back so the list survives recreation.
     */
    private String jsonListAntiCharity = null;
    private String cid;
    private String typeCharity;
    private String nameRecipient;
    private String idNameAntiChartity = null;
    /**
     * amountPerWeek and moneyPerWeek both start from the constructor's weekly amount and are only
     * reassigned on restore; nextStep() checks amountPerWeek against the 5.0 minimum, while
     * moneyPerWeek is the value stored and passed on.
     */
    private float amountPerWeek = 0;
    private float totalMoney = 0;
    private float moneyPerWeek = 0;
    private int typeCommitment, totalWeek;
    private OnSingleClickListener listener;
    /**
     * Not saved, so it is null after recreation; both nextStep methods then fall back to the
     * activity's support fragment manager.
     */
    private FragmentManager fragmentManager;

    /**
     * Unboxes moneyPerWeek and totalMoney into float fields, so passing null for either throws
     * NullPointerException. If the system recreates the fragment through the empty constructor,
     * values given here survive only if onSaveInstanceState wrote them.
     */
    public SelectAntiCharityStakesFragment(String cid, int typeCommitment, String typeCharity, Float moneyPerWeek,Float totalMoney, int totalWeek, FragmentManager fragmentManager) {
        Log.d(TAG, "method constructor SelectStakeFragment with 3 parameters");
        this.cid = cid;
        this.totalMoney = totalMoney;
        this.moneyPerWeek = moneyPerWeek;
        this.amountPerWeek = moneyPerWeek;
        this.typeCharity = typeCharity;
        this.typeCommitment = typeCommitment;
        this.totalWeek = totalWeek;
        this.fragmentManager = fragmentManager;

    }
    /**
     * Used when the framework recreates the fragment; onCreate repeats the JSON lookup once the
     * fragment is attached to its activity.
     */
    public SelectAntiCharityStakesFragment() {
        Log.d(TAG, "method constructor SelectStakeFragment without parameter");
        if (getActivity() instanceof CreateCommitmentMaster) {
            this.jsonListAntiCharity = ((CreateCommitmentMaster) getActivity()).getJsonData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the JSON here, after attachment, so getActivity() can return the host; a host that
        // is not a CreateCommitmentMaster leaves the field as it was.
        if (getActivity() instanceof CreateCommitmentMaster) {
            this.jsonListAntiCharity = ((CreateCommitmentMaster) getActivity()).getJsonData();
        }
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
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.select_anti_charity_recipient_stakes, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Must run before onActivityCreated, whose setListener and showDefaultValue use the views
        // found here.
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The tab listener is registered before showDefaultValue, so the setChecked calls made
        // while showing the US tab can also reach onCheckedChanged.
        setListener();
        // Restored values replace those from the constructor and from onCreate. A key missing from
        // the bundle yields null for the strings and 0 for the numbers; for example, a state saved
        // without JSON leaves jsonListAntiCharity null, and no list is parsed.
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            typeCharity = savedInstanceState.getString("typeCharity");
            totalMoney = savedInstanceState.getFloat("totalMoney");
            moneyPerWeek = savedInstanceState.getFloat("moneyPerWeek");
            amountPerWeek = savedInstanceState.getFloat("amountPerWeek");
            typeCommitment = savedInstanceState.getInt("typeCommitment");
            totalWeek = savedInstanceState.getInt("totalWeek");
            jsonListAntiCharity = savedInstanceState.getString("jsonListAntiCharity");
        }
        // Runs after the restore, so the restored JSON and typeCharity are the ones used.
        showDefaultValue();
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        containerOption = (RelativeLayout) view.findViewById(R.id.container_option_charity);
        containerAntiCharity = (LinearLayout) view.findViewById(R.id.viewpager_anti_charity);
        // Stays hidden until showSelectAntiCharity makes it visible.
        containerAntiCharity.setVisibility(View.GONE);
        containerUs = (LinearLayout) view.findViewById(R.id.container_us_anti_charity_stake);
        containerUk = (LinearLayout) view.findViewById(R.id.container_uk_anti_charity_stake);
        radioGroupAntiCharity = (RadioGroup) view.findViewById(R.id.radioGroup_anti_charity_stake);
        radioButtonUs = (RadioButton) view.findViewById(R.id.radio_us_anti_charity_stake);
        radioButtonUk = (RadioButton) view.findViewById(R.id.radio_uk_anti_charity_stake);
    }

    private void setListener() {
        Log.d(TAG, "method setlistener");
        radioGroupAntiCharity.setOnCheckedChangeListener(this);


    }


    private void showDefaultValue() {
        Log.d(TAG, "method setlistener");
        // The title is set only when the host is a CreateCommitmentActivity.
        if (getActivity() != null && getActivity() instanceof CreateCommitmentActivity) {
            ((CreateCommitmentActivity) getActivity()).
                    setTitle(getActivity().getResources().getString(R.string.label_header_select_anti_charity_stakes), 0, true);
        }
        // Null or empty JSON skips parsing and leaves listAntiCharity as it was, which is null on
        // a fresh instance.
        if (!TextUtils.isEmpty(jsonListAntiCharity)) {
            listAntiCharity = StickkUtils.retrieveListAntiCharity(jsonListAntiCharity);
        }

        showSelectAntiCharity();

    }

    private void fillData() {
        Log.d(TAG, "method fillData");

    }

    /**
     * Store data of commitment on the static data of the activity
     */
    private void storeData(String nameRecipient, int typeCommitment, int totalWeek, Float moneyPerWeek, Float totalMoney) {
        // Writes into the static map on CreateCommitmentActivity, so the values outlive this
        // fragment. Each amount goes through String.valueOf and then
        // StringHelper.displayFloatWith2Decimal before it is formatted.
        Log.d(TAG, "method storeData");

        CreateCommitmentActivity.setData("nameRecipient", nameRecipient);
        CreateCommitmentActivity.setData("totalWeek", String.valueOf(totalWeek));
        // Goes directly into the map returned by getData, under the same key that the row tap in
        // nextStep(String, String) writes.
        CreateCommitmentActivity.getData().put("idNameCharity", idNameAntiChartity);

        // The branches differ only in amountAtStake and totalAmountAtStake. For 222 they use the
        // per-week formats, the second combining weekly amount, week count and total; otherwise
        // both show the total alone.
        if (typeCommitment == 222) {

            CreateCommitmentActivity.setData("moneyPerWeek",  StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)));
            CreateCommitmentActivity.setData("totalMoney",  StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
            CreateCommitmentActivity.setData("typeCommitment", String.valueOf(typeCommitment));
            CreateCommitmentActivity.setData("amountAtStake",
                    String.format(App.getContext().getString(R.string.label_money_format1_per_week), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek))));
            CreateCommitmentActivity.setData("totalAmountAtStake",
                    String.format(App.getContext().getString(R.string.label_money_format1_per_xweek), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)), String.valueOf(totalWeek), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));

            String amount;
            String timeframe;
            String recipient;
            amount = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek))) + "</b>";
            // Uses the plural label for 2 or more weeks and the singular one otherwise: 3 gives
            // label_x_weeks, while 1 and also 0 give label_x_week.
            if (totalWeek >= 2)
                timeframe = "<b>" + String.format(App.getContext().getString(R.string.label_x_weeks), String.valueOf(totalWeek)) + "</b>";
            else
                timeframe = "<b>" + String.format(App.getContext().getString(R.string.label_x_week), String.valueOf(totalWeek)) + "</b>";
            recipient = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))) + "</b>";
            // Each piece is wrapped in <b> tags and fills the placeholders of
            // label_stakes_per_reporting_period in order: weekly amount, timeframe, then total
            // money.
            CreateCommitmentActivity.setData("stake", String.format(getString(R.string.label_stakes_per_reporting_period), amount, timeframe, recipient));


        } else {

            CreateCommitmentActivity.setData("moneyPerWeek",  StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)));
            CreateCommitmentActivity.setData("totalMoney",  StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
            CreateCommitmentActivity.setData("typeCommitment", String.valueOf(typeCommitment));
            CreateCommitmentActivity.setData("amountAtStake",
                    String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));

            CreateCommitmentActivity.setData("totalAmountAtStake",
                    String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));

            String amount;
            String timeframe;
            String recipient;
            amount = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek))) + "</b>";
            if (totalWeek >= 2)
                timeframe = "<b>" + String.format(App.getContext().getString(R.string.label_x_weeks), String.valueOf(totalWeek)) + "</b>";
            else
                timeframe = "<b>" + String.format(App.getContext().getString(R.string.label_x_week), String.valueOf(totalWeek)) + "</b>";
            recipient = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))) + "</b>";
            CreateCommitmentActivity.setData("stake", String.format(getString(R.string.label_stakes_per_reporting_period), amount, timeframe, recipient));

        }

    }

    /**
     * Validates the stakes and goes on to the confirmation step
     */
    private void nextStep() {
        Log.d(TAG, "method nextStep : type charity =" + typeCharity + "  name recipient = " + nameRecipient);

        // All four conditions must hold: amountPerWeek at least 5.0, a positive totalMoney, and
        // non-empty typeCharity and nameRecipient. For example, amountPerWeek 4.99 fails and shows
        // the minimum-amount message.
        if (amountPerWeek >= 5.0F
                && totalMoney > 0 && (!TextUtils.isEmpty(typeCharity)) && (!TextUtils.isEmpty(nameRecipient))) {
            storeData(nameRecipient, typeCommitment, totalWeek, moneyPerWeek, totalMoney);

            // After recreation fragmentManager is null, so the activity's manager is used, which
            // needs getActivity() to be non-null here.
            if (fragmentManager == null)
                fragmentManager = getActivity().getSupportFragmentManager();

            // storeData has already run, so the shared data holds the stakes by the time this
            // fragment is shown.
            StakesConfirmationFragment stakesConfirmationFragment = new StakesConfirmationFragment(cid,typeCharity,nameRecipient);

            if (fragmentManager == null)
                fragmentManager = getActivity().getSupportFragmentManager();
            // replace plus addToBackStack lets Back return to this list.
            fragmentManager.beginTransaction().replace(R.id.content_frame, stakesConfirmationFragment, "stakesConfirmationFragment").
                    addToBackStack("stakesConfirmationFragment").commit();
        } else {
            // Conditions are tested in the same order as above, so only the first failing one
            // shows a message. When only typeCharity is empty, none of the three branches matches
            // and no message appears.
            if (amountPerWeek < 5.0F)
                Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_minimun_amount_at_stake));
            else if (totalMoney <= 0)
                Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_total_money_select_stake));
            else if (TextUtils.isEmpty(nameRecipient))
                Tools.showMessage(getActivity(), false, getString(R.string.label_message_empty_recipient_name_select_stake));

        }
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
        // fillData only logs, so resuming rebuilds nothing.
        fillData();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onSaveInstanceState");
        // cid and typeCharity are written only when non-null, and the JSON only when non-empty.
        // The numbers are always written, so they restore even when 0. nameRecipient and
        // fragmentManager are not saved.
        if (cid != null) {
            savedInstanceState.putString(CommitmentConstants.CID, cid);
        }

        if (typeCharity != null) {
            savedInstanceState.putString("typeCharity", typeCharity);
        }

        if (!TextUtils.isEmpty(jsonListAntiCharity)) {
            savedInstanceState.putString("jsonListAntiCharity", jsonListAntiCharity);
        }

        savedInstanceState.putFloat("totalMoney", totalMoney);
        savedInstanceState.putFloat("moneyPerWeek", moneyPerWeek);
        savedInstanceState.putFloat("amountPerWeek", amountPerWeek);
        savedInstanceState.putInt("typeCommitment", typeCommitment);
        savedInstanceState.putInt("totalWeek", totalWeek);
    }

    /**
     * Returns the current US subset, null before the first grouping.
     */
    private ArrayList<AntiCharity> getlistUsAntiCharity() {
        Log.d(TAG, "method getlistUsAntiCharity");
        return listUsAntiCharity;
    }

    private ArrayList<AntiCharity> getlistUkAntiCharity() {
        Log.d(TAG, "method getlistUkAntiCharity");
        return listUkAntiCharity;
    }

    private void setlistUsAntiCharity(ArrayList<AntiCharity> listAntiCharity) {
        Log.d(TAG, "method setlistUsAntiCharity");
        // Builds a fresh list on each call, so regrouping never duplicates entries. Matching
        // ignores case, so "US" and "us" both count. getCountry() must not return null, or
        // equalsIgnoreCase throws. Entries with any other country land in neither list.
        this.listUsAntiCharity = new ArrayList<>();

        for (AntiCharity anticharity : listAntiCharity) {
            if (anticharity.getCountry().equalsIgnoreCase("us")) {
                listUsAntiCharity.add(anticharity);
            }
        }
    }

    private void setlistUkAntiCharity(ArrayList<AntiCharity> listAntiCharity) {
        Log.d(TAG, "method setlistUkAntiCharity");
        // Applies the same filter as setlistUsAntiCharity, with "uk" as the country.
        this.listUkAntiCharity = new ArrayList<>();
        for (AntiCharity anticharity : listAntiCharity) {
            if (anticharity.getCountry().equalsIgnoreCase("uk")) {
                listUkAntiCharity.add(anticharity);
            }
        }

    }

    private void showSelectAntiCharity() {
        containerOption.setVisibility(View.VISIBLE);
        containerAntiCharity.setVisibility(View.VISIBLE);
        // Resets the shared "fTypeGroup" entry to "-1" every time the list is shown.
        CreateCommitmentActivity.setData("fTypeGroup", "-1");
        // With no list, or an empty one, no grouping happens and no rows are added,
        // although both containers are made visible.
        if (listAntiCharity == null || listAntiCharity.isEmpty()) {
        } else {

            // separate into two groups

            setlistUsAntiCharity(listAntiCharity);
            setlistUkAntiCharity(listAntiCharity);

            // typeCharity is set here only when a list of one or more entries is shown. Otherwise
            // it keeps the value it was given or restored with.
            this.typeCharity = CharityHelper.getAntiCharityTitle();
            // Builds the US rows and marks that tab; UK rows are built only when the user switches
            // tabs.
            showListUsAntiCharity();//defaulted to US
        }

    }

    public void AddViewToListAntiCharity(ArrayList<View> listView, LinearLayout container) {
        // Clears old rows first, so repeated calls leave exactly one set, for example when
        // setChecked fires onCheckedChanged during showListUsAntiCharity. Adding at index i keeps
        // the list order.
        container.removeAllViews();
        for (int i = 0; i < listView.size(); i++) {
            container.addView(listView.get(i), i);
        }
    }

    /**
     * Callers always pass convertView as null, so each call inflates a new row and tags it with a
     * ViewHolder; a reused view would get its holder from the tag instead.
     */
    public View getViewAntiCharity(View convertView, final AntiCharity anticharity, final int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_anti_charity, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_radio_anti_charity);
            holder.title = (TextView) convertView.findViewById(R.id.txt_item_title_anti_charity);
            holder.subtitle = (TextView) convertView.findViewById(R.id.txt_item_subtitle_anti_charity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the row with its layout's default text and no click handlers.
        if (anticharity != null) {
            // Html.fromHtml(...).toString() turns markup and entities in the type and name into
            // plain text before display.
            holder.title.setText(Html.fromHtml(anticharity.getType()).toString());
            holder.subtitle.setText(Html.fromHtml(anticharity.getName()).toString());

            // The icon, title, subtitle and whole row each call the same nextStep(name, id), so a
            // tap anywhere on the row selects this entry.
            holder.icon.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view1) {
                    nextStep(Html.fromHtml(anticharity.getName()).toString(), Html.fromHtml(anticharity.getId()).toString());
                }
            });

            holder.subtitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view1) {
                    nextStep(Html.fromHtml(anticharity.getName()).toString(), Html.fromHtml(anticharity.getId()).toString());
                }
            });

            holder.title.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view1) {
                    nextStep(Html.fromHtml(anticharity.getName()).toString(), Html.fromHtml(anticharity.getId()).toString());
                }
            });

            convertView.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // Only a tap on the row itself tints it green before moving on.
                    view.setBackgroundColor(App.getContext().getResources().getColor(R.color.apple_green));
                    nextStep(Html.fromHtml(anticharity.getName()).toString(), Html.fromHtml(anticharity.getId()).toString());
                }


            });

        }
        return convertView;
    }

    private void nextStep(String name, String id) {
        Log.d(TAG, "method nextStep : typeCharity =" + typeCharity + " name Anti Chartity = " + name);
        // Keeps the chosen name and writes the id straight into the shared data under
        // "idNameCharity"; storeData is not called on this path.
        this.nameRecipient = name;
        CreateCommitmentActivity.getData().put("idNameCharity", id);

        if (fragmentManager == null)
            fragmentManager = getActivity().getSupportFragmentManager();

        // Passes typeCharity, which showSelectAntiCharity set from
        // CharityHelper.getAntiCharityTitle when the list was non-empty, along with the stake
        // amounts received at construction or restore.
        SelectRecipientStakesFragment selectRecipientStakesFragment = new SelectRecipientStakesFragment(cid, typeCommitment, typeCharity, nameRecipient, moneyPerWeek, totalMoney, totalWeek);
        // The back-stack entry lets the user return here and pick again.
        fragmentManager.beginTransaction().replace(R.id.content_frame, selectRecipientStakesFragment, "selectRecipientStakesFragment").
                addToBackStack("selectRecipientStakesFragment").commit();
    }

    /**
     * Shows the US tab as selected and hides the UK rows. An empty or missing US list leaves
     * containerUs unchanged.
     */
    private void showListUsAntiCharity() {
        containerOption.setVisibility(View.VISIBLE);
        containerAntiCharity.setVisibility(View.VISIBLE);
        // setChecked(true) can notify onCheckedChanged, which calls this method again. In that
        // inner call the button is already checked, so setChecked does not notify again and the
        // recursion ends.
        radioButtonUs.setChecked(true);
        radioButtonUs.setTextColor(App.getContext().getResources().getColor(R.color.orange));// color when it is selected
        radioButtonUs.setTypeface(radioButtonUs.getTypeface(), Typeface.BOLD);
        radioButtonUs.setBackgroundResource(R.drawable.tab_anti_charity_new_selected);

        // The UK container is hidden and its button styled as unselected before the US rows are
        // shown.
        containerUk.setVisibility(View.GONE);
        radioButtonUk.setChecked(false);
        radioButtonUk.setTextColor(App.getContext().getResources().getColor(R.color.black));
        radioButtonUk.setTypeface(radioButtonUs.getTypeface(), Typeface.NORMAL);
        radioButtonUk.setBackgroundResource(0);

        containerUs.setVisibility(View.VISIBLE);

        ArrayList<View> listView = new ArrayList<>();
        if (listUsAntiCharity == null || listUsAntiCharity.isEmpty()) {

        } else {
            for (int i = 0; i < listUsAntiCharity.size(); i++) {
                // Each row is a fresh inflate, so showing a tab rebuilds all of its rows.
                listView.add(getViewAntiCharity(null, listUsAntiCharity.get(i), i));
            }
            AddViewToListAntiCharity(listView, containerUs);
        }
    }

    /**
     * Mirrors showListUsAntiCharity for the UK tab. An empty or missing UK list leaves
     * containerUk unchanged.
     */
    private void showListUKAntiCharity() {
        containerOption.setVisibility(View.VISIBLE);
        containerAntiCharity.setVisibility(View.VISIBLE);
        radioButtonUk.setChecked(true);
        radioButtonUk.setTextColor(App.getContext().getResources().getColor(R.color.orange));// color when it is selected
        radioButtonUk.setTypeface(radioButtonUk.getTypeface(), Typeface.BOLD);
        radioButtonUk.setBackgroundResource(R.drawable.tab_anti_charity_new_selected);

        // Mirrors the US case: the US container is hidden and its button reset to the unselected
        // style.
        containerUs.setVisibility(View.GONE);
        radioButtonUs.setChecked(false);
        radioButtonUs.setTextColor(App.getContext().getResources().getColor(R.color.black));
        radioButtonUs.setTypeface(radioButtonUs.getTypeface(), Typeface.NORMAL);
        radioButtonUs.setBackgroundResource(0);

        containerUk.setVisibility(View.VISIBLE);

        ArrayList<View> listView = new ArrayList<>();
        if (listUkAntiCharity == null || listUkAntiCharity.isEmpty()) {

        } else {
            for (int i = 0; i < listUkAntiCharity.size(); i++) {
                // Rows are inflated again on every switch to the UK tab.
                listView.add(getViewAntiCharity(null, listUkAntiCharity.get(i), i));
            }
            AddViewToListAntiCharity(listView, containerUk);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The two ids are distinct, so at most one branch runs; any other id, such as -1 when the
        // group is cleared, changes nothing.
        if (checkedId == R.id.radio_us_anti_charity_stake) {
            Log.d(TAG, "method onCheckedChanged : radioButton us");
            showListUsAntiCharity();
        }
        if (checkedId == R.id.radio_uk_anti_charity_stake) {
            Log.d(TAG, "method onCheckedChanged : radioButton uk");
            showListUKAntiCharity();
        }


    }

    /**
     * Keeps a row's views in its tag, so getViewAntiCharity can reach them on a reused row without
     * calling findViewById again.
     */
    private static class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;
    }
}
