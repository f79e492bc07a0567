/*
 * Shows a full-screen dialog that lists anti-charities in two tabs, US and UK, and reports the row
 * the user taps. The caller's JSON list and stake values come in through the constructor, or from
 * the saved bundle in onViewCreated. showDefaultValue decodes the JSON, and showSelectAntiCharity
 * splits the result by country and opens the US tab. The radio group switches tabs by rebuilding
 * the rows. A tapped row goes to nextStep, which writes the id into CreateCommitmentActivity's
 * shared data map, calls onSelected and dismisses, so the host then also gets onDismiss. storeData
 * formats stake summaries into that same shared map.
 */
package com.meldevo.stickk.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.devspark.robototextview.RobotoTypefaces;
import com.devspark.robototextview.widget.RobotoRadioButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.models.AntiCharity;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.TopBarView;

import java.util.ArrayList;

public class CharityStakesAntiCharityDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    public static String TAG = "CharityStakesAntiCharityDialogFragment";
    private LinearLayout containerUs;
    private LinearLayout containerUk;
    private LinearLayout containerAntiCharity;
    private RelativeLayout containerOption;
    private ImageView backButton;
    private RobotoRadioButton radioButtonUk;
    private RobotoRadioButton radioButtonUs;
    private RadioGroup radioGroupAntiCharity;
    /**
     * Full decoded list; the two per-country lists below are rebuilt from it each time
     * showSelectAntiCharity finds entries.
     */
    private ArrayList<AntiCharity> listAntiCharity;
    private ArrayList<AntiCharity> listUkAntiCharity;
    private ArrayList<AntiCharity> listUsAntiCharity;
    private String cid;
    private String typeCharity;
    private int typeCommitment;
    private String jsonListAntiCharity = null;
    private String nameRecipient;
    private String idNameAntiChartity = null;
    private int totalWeek;
    /**
     * Starts equal to moneyPerWeek, because the constructor assigns both from the same argument;
     * both are saved and restored separately.
     */
    private float amountPerWeek = 0;
    private float totalMoney = 0;
    private float moneyPerWeek = 0;
    /**
     * Not written to the saved bundle, so a fragment recreated through the no-argument constructor
     * has a null callback, and each call site checks for null first.
     */
    private CharityStakesDialogFragmentCallBack callBack;
    private TopBarView topBarView;


    public CharityStakesAntiCharityDialogFragment() {
    }

    /**
     * Keeps every argument in a field; all except the callback are written out in
     * onSaveInstanceState and read back in onViewCreated.
     */
    public CharityStakesAntiCharityDialogFragment(String cid, int typeCommitment, String typeCharity,
                                                  Float moneyPerWeek, Float totalMoney, int totalWeek,
                                                  String jsonListAntiCharity, CharityStakesDialogFragmentCallBack callback) {
        Log.d(TAG, "method constructor CharityStakesAntiCharityDialogFragment");
        this.cid = cid;
        this.totalMoney = totalMoney;
        this.moneyPerWeek = moneyPerWeek;
        this.amountPerWeek = moneyPerWeek;
        this.typeCharity = typeCharity;
        this.typeCommitment = typeCommitment;
        this.totalWeek = totalWeek;
        this.jsonListAntiCharity = jsonListAntiCharity;
        this.callBack = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here in onCreate, before the framework builds the dialog, for it
        // to apply to that dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_NoTitle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize must run before setListener, because setListener uses the radio group and
        // back button that initialize looks up. The dialog ignores outside touches and the back
        // key, so it closes only through the back image's dismiss() or a row selection in
        // nextStep.
        View v = inflater.inflate(R.layout.stakes_anti_charity_popup_view, container, false);
        initialize(v);
        setListener();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        DialogHelper.setDialogDefaultSetup(getDialog());
        DialogHelper.showDialogInFullScreenDefault(getDialog());
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Keys must match those written in onSaveInstanceState. A key that was never saved, such
        // as an empty JSON list, reads back as null for strings and 0 for numbers, and
        // showDefaultValue treats a null JSON string as "no list".
        if (savedInstanceState != null) {
            this.cid = savedInstanceState.getString(CommitmentConstants.CID);
            this.typeCharity = savedInstanceState.getString("typeCharity");
            this.totalMoney = savedInstanceState.getFloat("totalMoney");
            this.moneyPerWeek = savedInstanceState.getFloat("moneyPerWeek");
            this.amountPerWeek = savedInstanceState.getFloat("amountPerWeek");
            this.typeCommitment = savedInstanceState.getInt("typeCommitment");
            this.totalWeek = savedInstanceState.getInt("totalWeek");
            this.jsonListAntiCharity = savedInstanceState.getString("jsonListAntiCharity");
        }
        showDefaultValue();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "method onStart");
        super.onStart();

        // Runs after the dialog window exists, and stretches it to fill the screen in both
        // directions; getDialog() can be null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callBack != null) {
            callBack.onCancel();
        }
    }

    /**
     * Also fires after the dismiss() in nextStep, so a selection reaches the host as onSelected
     * followed by onDismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callBack != null) {
            callBack.onDismiss();
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "method onStop");
        super.onStop();

    }

    /**
     * Caches every view used later; the anti-charity container stays hidden until
     * showSelectAntiCharity makes it visible. The top bar is configured but then hidden with GONE.
     */
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        topBarView = (TopBarView) view.findViewById(R.id.top_bar_view);
        topBarView.setIndicatorNotificationScreen(App.getPreferences().getNumberAlert());
        topBarView.setTopBarDisplay(60);
        topBarView.setVisibility(View.GONE);

        containerOption = (RelativeLayout) view.findViewById(R.id.container_option_charity);
        containerAntiCharity = (LinearLayout) view.findViewById(R.id.viewpager_anti_charity);
        containerAntiCharity.setVisibility(View.GONE);
        containerUs = (LinearLayout) view.findViewById(R.id.container_us_anti_charity_stake);
        containerUk = (LinearLayout) view.findViewById(R.id.container_uk_anti_charity_stake);
        radioGroupAntiCharity = (RadioGroup) view.findViewById(R.id.radioGroup_anti_charity_stake);
        backButton = (ImageView) view.findViewById(R.id.stakes_anti_charity_back_button);
        radioButtonUs = (RobotoRadioButton) view.findViewById(R.id.radio_us_anti_charity_stake);
        radioButtonUk = (RobotoRadioButton) view.findViewById(R.id.radio_uk_anti_charity_stake);
    }

    /**
     * The radio group listener is this fragment's onCheckedChanged, and the back image simply
     * dismisses.
     */
    private void setListener() {
        Log.d(TAG, "method setlistener");
        radioGroupAntiCharity.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the header title only when the host is CreateCommitmentActivity. If the JSON is null or
     * empty, listAntiCharity keeps its current value, which is null on a new instance, and the
     * tabs then stay empty.
     */
    private void showDefaultValue() {
        Log.d(TAG, "method setlistener");
        if (getActivity() != null && getActivity() instanceof CreateCommitmentActivity) {
            ((CreateCommitmentActivity) getActivity()).setTitle(getActivity().getResources().getString(R.string.label_header_select_anti_charity_stakes), 0, true);
        }

        if (!TextUtils.isEmpty(jsonListAntiCharity)) {
            listAntiCharity = StickkUtils.retrieveListAntiCharity(jsonListAntiCharity);
        }
        showSelectAntiCharity();
    }

    private void fillData() {
        Log.d(TAG, "method fillData");
    }

    /**
     * Writes display strings for the chosen recipient and stake into CreateCommitmentActivity's
     * static data. Each amount goes through String.valueOf and then StringHelper's two-decimal
     * formatter. "stake" uses the fragment's getString, so this must run while the fragment is
     * attached.
     */
    @SuppressLint("StringFormatMatches")
    private void storeData(String nameAntiCharity, int typeCommitment, int totalWeek, Float moneyPerWeek, Float totalMoney) {
        Log.d(TAG, "method storeData");
        CreateCommitmentActivity.setData("nameRecipient", nameAntiCharity);
        CreateCommitmentActivity.setData("totalWeek", String.valueOf(totalWeek));
        CreateCommitmentActivity.getData().put("idNameCharity", idNameAntiChartity);
        // With typeCommitment 222, amountAtStake uses the per-week format and totalAmountAtStake
        // combines per-week amount, week count and total. Any other value stores the total in both
        // keys.
        if (typeCommitment == 222) {
            CreateCommitmentActivity.setData("moneyPerWeek", StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)));
            CreateCommitmentActivity.setData("totalMoney", StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
            CreateCommitmentActivity.setData("typeCommitment", String.valueOf(typeCommitment));
            CreateCommitmentActivity.setData("amountAtStake", String.format(App.getContext().getString(R.string.label_money_format1_per_week), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek))));
            CreateCommitmentActivity.setData("totalAmountAtStake", String.format(App.getContext().getString(R.string.label_money_format1_per_xweek), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)), String.valueOf(totalWeek), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));

            String first = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek))) + "</b>";
            // The singular label is used when totalWeek is below 2 and the plural when it is 2 or
            // more; for example, 1 gives label_x_week and 3 gives label_x_weeks. The three <b>
            // fragments are HTML strings dropped into label_stakes_per_reporting_period.
            String second = "<b>" + ((totalWeek >= 2) ? String.format(App.getContext().getString(R.string.label_x_weeks), String.valueOf(totalWeek)) : String.format(App.getContext().getString(R.string.label_x_week), String.valueOf(totalWeek))) + "</b>";
            String third = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))) + "</b>";
            CreateCommitmentActivity.setData("stake", String.format(getString(R.string.label_stakes_per_reporting_period), first, second, third));
        } else {
            CreateCommitmentActivity.setData("moneyPerWeek", StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)));
            CreateCommitmentActivity.setData("totalMoney", StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
            CreateCommitmentActivity.setData("typeCommitment", String.valueOf(typeCommitment));
            CreateCommitmentActivity.setData("amountAtStake", String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));
            CreateCommitmentActivity.setData("totalAmountAtStake", String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));

            // This "stake" string is built the same way as in the 222 branch; only amountAtStake
            // and totalAmountAtStake differ.
            String first = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek))) + "</b>";
            String second = "<b>" + ((totalWeek >= 2) ? String.format(App.getContext().getString(R.string.label_x_weeks), String.valueOf(totalWeek)) : String.format(App.getContext().getString(R.string.label_x_week), String.valueOf(totalWeek))) + "</b>";
            String third = "<b>" + String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))) + "</b>";
            CreateCommitmentActivity.setData("stake", String.format(getString(R.string.label_stakes_per_reporting_period), first, second, third));
        }
    }

    @SuppressWarnings("deprecation")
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
        fillData();
    }

    /**
     * String fields are written only when present, and the JSON only when non-empty. Numbers are
     * always written. The per-country lists are not saved, because they are rebuilt from the JSON
     * on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        if (cid != null)
            outState.putString(CommitmentConstants.CID, cid);
        if (typeCharity != null)
            outState.putString("typeCharity", typeCharity);
        if (!TextUtils.isEmpty(jsonListAntiCharity))
            outState.putString("jsonListAntiCharity", jsonListAntiCharity);
        outState.putFloat("totalMoney", totalMoney);
        outState.putFloat("moneyPerWeek", moneyPerWeek);
        outState.putFloat("amountPerWeek", amountPerWeek);
        outState.putInt("typeCommitment", typeCommitment);
        outState.putInt("totalWeek", totalWeek);
    }


    private ArrayList<AntiCharity> getlistUsAntiCharity() {
        Log.d(TAG, "method getlistUsAntiCharity");
        return this.listUsAntiCharity;
    }

    private ArrayList<AntiCharity> getlistUkAntiCharity() {
        Log.d(TAG, "method getlistUkAntiCharity");
        return this.listUkAntiCharity;
    }

    /**
     * Builds a new list on every call, so repeated calls never collect duplicates. The country
     * match ignores case ("US" or "us"). Each item must have a non-null country, or
     * equalsIgnoreCase is called on null. Items from other countries appear in neither tab.
     */
    private void setlistUsAntiCharity(ArrayList<AntiCharity> listAntiCharity) {
        Log.d(TAG, "method setlistUsAntiCharity");
        this.listUsAntiCharity = new ArrayList<>();
        for (AntiCharity item : listAntiCharity) {
            if (item.getCountry().equalsIgnoreCase("us")) {
                listUsAntiCharity.add(item);
            }
        }
    }

    /**
     * Same filtering as the US list, keeping only entries whose country equals "uk" ignoring case.
     */
    private void setlistUkAntiCharity(ArrayList<AntiCharity> listAntiCharity) {
        Log.d(TAG, "method setlistUkAntiCharity");
        this.listUkAntiCharity = new ArrayList<>();
        for (AntiCharity item : listAntiCharity) {
            if (item.getCountry().equalsIgnoreCase("uk")) {
                listUkAntiCharity.add(item);
            }
        }
    }

    /**
     * Always shows both containers and sets fTypeGroup in the shared data, even when there is
     * nothing to list. When entries exist, typeCharity is replaced by CharityHelper's anti-charity
     * title.
     */
    private void showSelectAntiCharity() {
        containerOption.setVisibility(View.VISIBLE);
        containerAntiCharity.setVisibility(View.VISIBLE);
        CreateCommitmentActivity.setData("fTypeGroup", "-1");
        // The full list is split into US and UK lists, and the US tab is shown first, only when
        // the decoded list has at least one entry. Otherwise both containers stay empty.
        if (listAntiCharity != null && listAntiCharity.size() > 0) {
            setlistUsAntiCharity(listAntiCharity);
            setlistUkAntiCharity(listAntiCharity);
            typeCharity = CharityHelper.getAntiCharityTitle();
            showListUsAntiCharity();
        }
    }

    /**
     * Clears the container before adding, so rebuilding a tab replaces its rows instead of
     * appending. Each view goes in at its list index, so the on-screen order matches the list.
     */
    public void AddViewToListAntiCharity(ArrayList<View> list, LinearLayout container) {

        container.removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            container.addView(list.get(j), j);
        }
    }

    /**
     * Uses the view-holder pattern: a new row is inflated and its holder stored as the tag, while
     * a passed-in view reuses its holder. The callers here always pass null.
     * Html.fromHtml(...).toString() strips markup and decodes entities, so "A &amp; B" is shown as
     * "A & B". If antiCharity is null, the row keeps its layout defaults and gets no click
     * handling.
     */
    public View getViewAntiCharity(View view, final AntiCharity antiCharity, int position) {
        ViewHolder mHolder;
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_anti_charity, null);
            mHolder = new ViewHolder();

            mHolder.icon = (ImageView) view.findViewById(R.id.item_radio_anti_charity);
            mHolder.title = (RobotoTextView) view.findViewById(R.id.txt_item_title_anti_charity);
            mHolder.subtitle = (RobotoTextView) view.findViewById(R.id.txt_item_subtitle_anti_charity);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        if (antiCharity != null) {
            mHolder.title.setText(Html.fromHtml(antiCharity.getType()).toString());
            mHolder.subtitle.setText(Html.fromHtml(antiCharity.getName()).toString());
            // One listener instance is put on the icon, both texts and the row itself, so a tap
            // anywhere on the row selects this entry.
            OnSingleClickListener listener = new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    nextStep(antiCharity);
                }
            };
            mHolder.icon.setOnClickListener(listener);
            mHolder.subtitle.setOnClickListener(listener);
            mHolder.title.setOnClickListener(listener);
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * The name and id are plain text after the HTML is decoded. The id replaces any idNameCharity
     * already in the shared data, and onSelected runs before dismiss(), so the host sees the
     * choice before onDismiss.
     */
    private void nextStep(AntiCharity antiCharity) {
        String type = Html.fromHtml(antiCharity.getName()).toString();
        String id = Html.fromHtml(antiCharity.getId()).toString();
        Log.d(TAG, "method nextStep : typeCharity =" + typeCharity + " name Anti Charity = " + type);
        this.nameRecipient = type;
        CreateCommitmentActivity.getData().put("idNameCharity", id);
        if (callBack != null) {
            callBack.onSelected(antiCharity);
        }
        dismiss();
    }

    /**
     * The selected tab gets the typeface style 8 and the selected-tab drawable, and the other tab
     * is reset to style 0 with no background. setChecked can report through onCheckedChanged and
     * call these show methods again; because AddViewToListAntiCharity clears first, repeated calls
     * do not duplicate rows. Rows are replaced only when the US list has entries.
     */
    private void showListUsAntiCharity() {
        containerOption.setVisibility(View.VISIBLE);
        containerAntiCharity.setVisibility(View.VISIBLE);
        radioButtonUs.setChecked(true);
        RobotoTypefaces.setUpTypeface(radioButtonUs, 8);
        radioButtonUs.setBackgroundResource(R.drawable.tab_anti_charity_new_selected);
        containerUs.setVisibility(View.VISIBLE);
        radioButtonUk.setChecked(false);
        RobotoTypefaces.setUpTypeface(radioButtonUk, 0);
        radioButtonUk.setBackgroundResource(0);
        containerUk.setVisibility(View.GONE);
        ArrayList<View> list = new ArrayList<>();
        if (listUsAntiCharity != null && listUsAntiCharity.size() > 0) {
            for (int i = 0; i < listUsAntiCharity.size(); i++) {
                View v = getViewAntiCharity(null, listUsAntiCharity.get(i), i);
                list.add(v);
            }
            AddViewToListAntiCharity(list, containerUs);
        }
    }

    /**
     * Mirror of showListUsAntiCharity with the roles of the tabs swapped; UK rows are replaced
     * only when the UK list has entries.
     */
    private void showListUKAntiCharity() {
        containerOption.setVisibility(View.VISIBLE);
        containerAntiCharity.setVisibility(View.VISIBLE);
        radioButtonUk.setChecked(true);
        RobotoTypefaces.setUpTypeface(radioButtonUk, 8);
        radioButtonUk.setBackgroundResource(R.drawable.tab_anti_charity_new_selected);
        containerUk.setVisibility(View.VISIBLE);
        radioButtonUs.setChecked(false);
        RobotoTypefaces.setUpTypeface(radioButtonUs, 0);
        radioButtonUs.setBackgroundResource(0);
        containerUs.setVisibility(View.GONE);
        ArrayList<View> list = new ArrayList<View>();
        if (listUkAntiCharity != null && listUkAntiCharity.size() > 0) {
            for (int i = 0; i < listUkAntiCharity.size(); i++) {
                View v = getViewAntiCharity(null, listUkAntiCharity.get(i), i);
                list.add(v);
            }
            AddViewToListAntiCharity(list, containerUk);
        }
    }

    /**
     * Each check id matches at most one branch, so at most one tab is rebuilt per change; any
     * other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
     * Stored as each row's tag so that a reused row finds its three child views without further
     * lookups.
     */
    private static class ViewHolder {
        private ImageView icon;
        private RobotoTextView title;
        private RobotoTextView subtitle;
    }


    /**
     * The host receives onSelected and then onDismiss when a row is tapped, onDismiss alone when
     * the back image closes the dialog, and onCancel whenever the dialog is cancelled.
     */
    public interface CharityStakesDialogFragmentCallBack {
        void nextStep(String cid, int typeCommitment, String typeCharity, String nameRecipient,
                      float moneyPerWeek, float totalMoney, int totalWeek);

        void onDismiss();

        void onCancel();

        void onSelected(AntiCharity antiCharity);
    }

}
