/*
 * Collects a money stake for a goal and the recipient who gets it if the goal fails, then reports
 * the choice to its host. The host calls initInfo, then setNumberOfWeeks, setNumberOfDays or
 * flipMoneyByType to set the period and mode (per week, per day or one shot). The two stake inputs
 * share one input filter and one TextWatcher, which cap the total, recompute it in refreshData and
 * reveal the recipient options. A tapped option builds a CharityObject in showCharityPopup; the
 * anti-charity choice waits on a dialog fragment, and the friend-or-foe choice waits on an
 * autocomplete input and sometimes a user-search request answered in onDataJsonTaskComplete. The
 * charity and StickK choices, the anti-charity dialog, and a found or email-like friend-or-foe end
 * in showOptionSelectCharity, which sets type codes, builds the disclosure text and calls the
 * callback with hasBilling; the confirmed "no thanks" path clears the stake and hides the view.
 */
package com.meldevo.stickk.goalview;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.robototextview.style.RobotoTypefaceSpan;
import com.devspark.robototextview.widget.RobotoAutoCompleteTextView;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CreateGoalConstants;
import com.meldevo.stickk.factories.GoalGenericChildView;
import com.meldevo.stickk.fragments.CharityStakesAntiCharityDialogFragment;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AntiCharity;
import com.meldevo.stickk.models.FriendDetail;
import com.meldevo.stickk.models.FriendListRespond;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.UserSearchDetail;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own buttons (setListener passes this) and as IDataJsonListener,
 * so the DownLoadJsonTask started in loadData reports back through onDataJsonTaskComplete or
 * onDataJsonTaskCancel.
 */
public class CreateCommitmentCharityView extends GoalGenericChildView implements IDataJsonListener{
    /**
     * Used as the log tag and passed to RequestHelper when a generic fail or error reply is
     * handled.
     */
    private static String TAG = "CreateCommitmentCharityView";

    private View rootView;
    private View charityTitleLayout;
    private RobotoTextView titleBold;
    private View info;
    private RobotoTextView promText;
    private View addStakeArea;
    private RobotoEditText stakePerWeek;
    private RobotoEditText stakeOneShot;
    private RobotoTextView stakePerWeekLabel;
    private View stakePerWeekTotalArea;
    private View bottomBackgroundArc;
    private RobotoTextView stakePerWeekTotal;
    private RobotoTextView stakePerWeekTotalLabel;
    private RobotoTextView stakeTitleBold;
    private RobotoTextView noThanksText;
    private View noThanks;
    private View optionArea;
    private View optionActionArea;
    private View optionAntiCharity;
    private View optionCharity;
    private View optionStickk;
    private View friendOrFoeArea;
    private RobotoAutoCompleteTextView friendOrFoeInput;
    private View friendOrFoeAdd;
    private View friendOrFoeCancel;
    private View optionAreaSelected;
    private ImageView charitySelectedTypeImage;
    private RobotoTextView charitySelectedTypeName;
    private RobotoTextView charitySelectedTypeDescription;
    private RobotoTextView charitySelectedFailedDisclosure;
    private View optionAreaSelectedDelete;

    /**
     * Elapsed-realtime stamp of the last editor action that was let through; the editor listener
     * ignores actions within 1000 ms of it.
     */
    protected long mLastClickTime = 0;
    /**
     * Holds the dialog most recently built by showUnsuccessfulMessage or
     * showUnsuccessfulMessageCharity; their close buttons dismiss whatever this field holds when
     * tapped.
     */
    private AlertDialog dialog;
    /**
     * Week count from setNumberOfWeeks: forced to 1 in one-shot mode and 0 when the text is empty
     * or not all digits.
     */
    private int numberOfWeeks = 0;
    /**
     * Day count used only while isDaily is set; it multiplies the per-day amount in refreshData
     * and in the stake cap.
     */
    private int numberOfDays = 0;
    /**
     * Mode flags shared by every method; refreshData tests isDaily first, so a daily layout wins
     * even if isOneShot is also true.
     */
    private boolean isOneShot = false;
    private boolean isDaily = false;
    /**
     * Null until an option is tapped; showCharityPopup replaces it with a new object each time,
     * and delete, cancel and the confirmed "no thanks" path set it back to null.
     */
    private CharityObject charitySelected = null;
    /**
     * Set true in showOptionSelectCharity when a recipient is shown, and set false only in the
     * confirmed "no thanks" path.
     */
    private boolean hasBilling = false;
    /**
     * One watcher instance serves both stake fields; it lives in a field so it can be detached and
     * re-attached around text that the code itself writes.
     */
    private TextWatcher stakeInputTextWatcher;
    /**
     * Set by initInfo; done receives hasBilling after each selection or clear, and is skipped when
     * null.
     */
    private CharityViewCallBack callback;
    /**
     * fragmentManager, goalTypeId and jsonData come from initInfo and are only passed on to
     * CharityStakesAntiCharityDialogFragment, so initInfo must run before the anti-charity option
     * is tapped.
     */
    private FragmentManager fragmentManager;
    private int goalTypeId;
    private String jsonData;
    /**
     * Friends read from stored preferences by getFriendListString; getFriendFromInput matches
     * typed names against it.
     */
    private List<FriendDetail> friendsList = new ArrayList<>();
    /**
     * Goal id stored by setNumberOfWeeks or setNumberOfDays and handed to the anti-charity dialog
     * fragment.
     */
    private String cid;
    private ArrayAdapter<String> friendOrFoeAdapter;
    /**
     * Divisor used only inside a log line of the autocomplete item listener.
     */
    private int friendAutoCompleteGroup = 1;

    /**
     * Host hook; done is called from showOptionSelectCharity and the "no thanks" path with the
     * current hasBilling value.
     */
    public interface CharityViewCallBack {
        void done(boolean hasBillingData);
    }

    /**
     * Non-static holder for one stake choice; the outer class writes its package-private fields
     * directly and the host reads them through the getters.
     */
    public class CharityObject {
        String id;
        String typeName;
        String name;
        String description;
        boolean isOneShot = false;
        boolean isDaily = false;
        /**
         * Default icon, replaced by a CharityHelper icon for whichever type showCharityPopup
         * matches.
         */
        int iconRes = R.drawable.ic_ros_stickk;
        int totalWeeks = 0;
        /**
         * moneyPerWeek holds the raw input amount (per week, per day or one-shot); totalMoney
         * holds the one-shot input or the total label parsed at selection time.
         */
        Float moneyPerWeek = 0.0f;
        Float totalMoney = 0.0f;
        /**
         * antiCharity is filled by the dialog's onSelected; friendOrFoe by addFriendOrFoe or by
         * processSuccess after a user search.
         */
        AntiCharity antiCharity = null;
        FriendDetail friendOrFoe = null;
        /**
         * Set true in showOptionSelectCharity, and only when a callback is registered.
         */
        boolean isCharityInfoCompleted = false;

        // codes describing the chosen stake recipient
        String charityType = "0";
        /**
         * Defaults that setCodeAntiCharity, setCodeCharity, setCodeFOE or setCodeStickkCharity
         * overwrite when the choice is shown; an unmatched type keeps them.
         */
        String charityType_US = "0";
        String charityType_UK = "0";
        String charityCountry = "US";
        String fTypeGroup     = "0";

        /**
         * Used in log lines; isOneShot, isDaily and iconRes are left out of the string.
         */
        @Override
        public String toString() {
            return "id=" + id +
                    ", typeName=" + typeName +
                    ", name=" + name +
                    ", description=" + description +
                    ", totalWeeks=" + totalWeeks +
                    ", moneyPerWeek=" + moneyPerWeek +
                    ", totalOneShotMoney=" + totalMoney +
                    ", antiCharity=" + antiCharity +
                    ", friendOrFoe=" + friendOrFoe +
                    ", isCharityInfoCompleted=" + isCharityInfoCompleted +
                    ", charityType=" + charityType +
                    ", charityType_US=" + charityType_US +
                    ", charityType_UK=" + charityType_UK +
                    ", charityCountry=" + charityCountry +
                    ", fTypeGroup=" + fTypeGroup;
        }

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTotalWeeks() {
            return totalWeeks;
        }

        public Float getMoneyPerWeek() {
            return moneyPerWeek;
        }

        public Float getTotalMoney() {
            return totalMoney;
        }

        public boolean isCharityInfoCompleted() {
            return isCharityInfoCompleted;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public AntiCharity getAntiCharity() {
            return antiCharity;
        }

        public FriendDetail getFriendOrFoe() {
            return friendOrFoe;
        }

        public String getCharityType() {
            return charityType;
        }

        public String getCharityType_US() {
            return charityType_US;
        }

        public String getCharityType_UK() {
            return charityType_UK;
        }

        public String getCharityCountry() {
            return charityCountry;
        }

        public String getfTypeGroup() {
            return fTypeGroup;
        }
    }

    /**
     * Every constructor calls initView, so all view fields and listeners are in place once
     * construction returns.
     */
    public CreateCommitmentCharityView (Context context){
        super(context);
        initView();
    }

    public CreateCommitmentCharityView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public CreateCommitmentCharityView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }

    /**
     * Converts the amount when the host switches mode; numberOfWeek2 is the caller's week count,
     * and the numberOfWeeks field is neither read nor changed here. Each setText below passes
     * through the shared watcher, so refreshData and the cap check also run during the copy.
     */
    public void flipMoneyByType(boolean isOneShot, boolean isDaily, int numberOfWeek2) {
        Log.d(TAG, "method flipMoneyByType: isOneShot=" + isOneShot + ", numberOfWeek2=" + numberOfWeek2);
        Log.d(TAG, "method flipMoneyByType: stakePerWeek=" + stakeOneShot.getText().toString() + ", stakeOneShot.getText().toString()=" + stakeOneShot.getText().toString() + ", stakePerWeekTotal.getText().toString()=" + stakePerWeekTotal.getText().toString());
        this.isOneShot = isOneShot;
        this.isDaily = isDaily;
        if (isOneShot) {
            // Copies the last computed total label into the one-shot field, so a weekly 25 over 4
            // weeks becomes a one-shot 100 as shown.
            stakeOneShot.setText(stakePerWeekTotal.getText().toString());
            Log.d(TAG, "method flipMoneyByType: stakeOneShot=" + stakeOneShot.getText().toString());
        } else {
            float totalMoneyOneShot = 0.0f;
            // An empty or "0" one-shot field leaves the weekly input as it was.
            if(!TextUtils.isEmpty(stakeOneShot.getText().toString())
                    && !"0".equals(stakeOneShot.getText().toString().trim())) {
                totalMoneyOneShot = Float.parseFloat(stakeOneShot.getText().toString().trim());
                // Spreads the one-shot total evenly, e.g. 100 over 4 weeks gives 25.0, written
                // with two decimals.
                float stakePerWeekValue = totalMoneyOneShot / numberOfWeek2;
                Log.d(TAG, "method flipMoneyByType: totalMoneyOneShot=" + totalMoneyOneShot + ", stakePerWeekValue=" + stakePerWeekValue);
                stakePerWeek.setText(StringHelper.displayFloatWith2Decimal(String.valueOf(stakePerWeekValue)));
            }
            Log.d(TAG, "method flipMoneyByType: totalMoneyOneShot=" + totalMoneyOneShot + ", stakePerWeek=" + stakePerWeek.getText().toString());
        }
        // Re-lays out the inputs and labels for the new mode.
        refreshData();
    }

    /**
     * Stores the goal id and mode, derives the week count, relabels the total, and clears the
     * weekly input when the new period would push the total to the cap or past it.
     */
    public void setNumberOfWeeks(String cid, String numberOfWeeksText, boolean isOneShot, boolean isDaily) {
        Log.d(TAG, "method setNumberOfWeeks: cid=" + cid + ", numberOfWeeks=" + numberOfWeeksText);
        this.cid = cid;
        this.isOneShot = isOneShot;
        this.isDaily = isDaily;
        if(isOneShot) {
            this.numberOfWeeks = 1;
        } else if(!TextUtils.isEmpty(numberOfWeeksText) && TextUtils.isDigitsOnly(numberOfWeeksText)) {
            this.numberOfWeeks = Integer.parseInt(numberOfWeeksText);
        } else {
            this.numberOfWeeks = 0;
        }
        // getQuantityString picks the plural form for numberOfWeeks and also formats that count
        // into the text.
        String formatAddMoneyForXWeeks = getResources().getQuantityString(R.plurals.charity_add_money_x_weeks, numberOfWeeks, numberOfWeeks);
        stakePerWeekTotalLabel.setText(formatAddMoneyForXWeeks);

        // One-shot totals equal the input; weekly totals scale with the period, e.g. 2500 per week
        // over 4 weeks gives 10000, which is not below the cap, so the field is emptied, while
        // 2499.99 times 4 (9999.96) is kept.
        float amount = getAmountInput();
        float total = isOneShot ? amount :(amount * numberOfWeeks);
        if(!(total < 10000.0f)) {
            stakePerWeek.setText("");
        }

        refreshData();
    }

    /**
     * Stores the day count as given and re-lays out; unlike setNumberOfWeeks it does not clear the
     * input when the total grows.
     */
    public void setNumberOfDays(String cid, int days, boolean isOneShot, boolean isDaily) {
        Log.d(TAG, "method setNumberOfDays: isOneShot=" + isOneShot + ", isDaily=" + isDaily +", numberOfDays=" + days);
        this.cid = cid;
        this.isOneShot = isOneShot;
        this.isDaily = isDaily;
        this.numberOfDays = days;

        refreshData();
    }

    /**
     * Chooses the visible input and labels for the mode and writes the total: daily shows the
     * per-day field and amount times days, e.g. 12.5 for 30 days gives 375; one-shot hides the
     * total area; weekly shows amount times weeks. The daily branch leaves stakePerWeekTotalArea's
     * visibility as the previous mode set it.
     */
    public void refreshData() {
        Log.d(TAG, "method refreshData: numberOfWeeks=" + numberOfWeeks + ", isOneShot=" + isOneShot + ", isDaily=" + isDaily +", numberOfDays=" + numberOfDays);

        if (isDaily) {
            stakeOneShot.setVisibility(View.GONE);
            stakePerWeek.setVisibility(View.VISIBLE);
            stakePerWeekLabel.setText(String.format(getContext().getString(R.string.charity_add_stake_per_day_total), String.valueOf(numberOfDays)));
            stakePerWeekTotalLabel.setText(R.string.charity_add_stake_in_total);
            stakePerWeekTotal.setText(StringHelper.displayFloatWith2Decimal(String.valueOf((getAmountInput() * numberOfDays))));
        }else {
            if (isOneShot) {
                stakePerWeekTotalArea.setVisibility(View.GONE);
                stakeOneShot.setVisibility(View.VISIBLE);
                stakePerWeek.setVisibility(View.GONE);
                stakePerWeekLabel.setText(R.string.charity_add_stake_in_total);
            } else {
                stakePerWeekTotalArea.setVisibility(View.VISIBLE);
                stakeOneShot.setVisibility(View.GONE);
                stakePerWeek.setVisibility(View.VISIBLE);
                stakePerWeekLabel.setText(R.string.charity_add_stake_per_week);
                stakePerWeekTotal.setText(StringHelper.displayFloatWith2Decimal(String.valueOf((getAmountInput() * numberOfWeeks))));
            }
        }
    }

    /**
     * Reads stakeOneShot in one-shot mode and stakePerWeek otherwise (daily included). Empty text
     * gives 0, and a parse failure is caught and also gives 0, e.g. "12.5" gives 12.5 but a lone
     * "." gives 0.
     */
    private float getAmountInput() {
        float amount = 0.0f;
        Log.d(TAG, "method getAmountInput: isDigitOnly=" + TextUtils.isDigitsOnly((isOneShot ? stakeOneShot.getText().toString() : stakePerWeek.getText().toString())));
        if(!TextUtils.isEmpty((isOneShot ? stakeOneShot.getText().toString() : stakePerWeek.getText().toString()))) {
            try {
                amount = Float.parseFloat((isOneShot ? stakeOneShot.getText(): stakePerWeek.getText()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "method getAmountInput: result=" + amount + ", stakePerWeek=" + (isOneShot ? stakeOneShot.getText().toString() : stakePerWeek.getText().toString()));
        return amount;
    }

    /**
     * Inflates the layout with attachToRoot true, which returns this view itself as rootView,
     * looks up every child, installs the amount filter and then calls setListener.
     */
    @Override
    public void initView() {
        Log.d(TAG, "method initView");

        LayoutInflater mInflater       = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView                       = mInflater.inflate(R.layout.create_commitment_charity_view, this, true);
        LinearLayout linearLayout      = (LinearLayout) rootView.findViewById(R.id.charity_view_root);
        ViewAnimations.setLayoutTransitionType(linearLayout);

        charityTitleLayout = rootView.findViewById(R.id.charity_title_layout);
        titleBold = (RobotoTextView) rootView.findViewById(R.id.charity_title_bold);

        info = rootView.findViewById(R.id.charity_info);
        promText = (RobotoTextView) rootView.findViewById(R.id.charity_promo_text);
        addStakeArea = rootView.findViewById(R.id.charity_option_stake);
        stakePerWeek = (RobotoEditText) rootView.findViewById(R.id.stakePerWeek);
        stakeOneShot = (RobotoEditText) rootView.findViewById(R.id.stakeForOneShot);
        stakePerWeekLabel = (RobotoTextView) rootView.findViewById(R.id.stakePerWeekLabel);

        // Splices the proposed edit into the current text and tests the whole result: an optional
        // integer part of a 1-9 digit plus up to maxDigitsBeforeDecimalPoint more digits, then an
        // optional dot with up to maxDigitsAfterDecimalPoint digits. So "12345.67" and ".5" pass,
        // while "0.5" and "123456" fail.
        InputFilter inputFilter = new InputFilter() {
            final int maxDigitsBeforeDecimalPoint=4;
            final int maxDigitsAfterDecimalPoint=2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                if (!builder.toString().matches(
                        "(([1-9]{1})([0-9]{0,"+maxDigitsBeforeDecimalPoint+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"
                )) {
                    // On a failing deletion (empty source) the removed characters are returned,
                    // which undoes it: deleting the 1 of "10" would leave "0" and is refused,
                    // while deleting the 1 of "1.5" leaves ".5" and is allowed.
                    if(source.length()==0)
                        return dest.subSequence(dstart, dend);
                    return "";
                }
                // Null tells the framework to accept the edit unchanged.
                return null;
            }
        };

        // The filter holds only two constants, so one instance can serve both fields.
        stakePerWeek.setFilters(new InputFilter[] { inputFilter });
        stakeOneShot.setFilters(new InputFilter[] { inputFilter });

        stakePerWeekTotalArea = rootView.findViewById(R.id.stakePerWeekTotalArea);
        bottomBackgroundArc = rootView.findViewById(R.id.bottom_bg_arc);
        stakePerWeekTotal = (RobotoTextView) rootView.findViewById(R.id.stakePerWeekTotal);
        stakePerWeekTotalLabel = (RobotoTextView) rootView.findViewById(R.id.stakePerWeekTotalLabel);

        stakeTitleBold = (RobotoTextView) rootView.findViewById(R.id.charity_option_title_bold);
        noThanksText = (RobotoTextView) rootView.findViewById(R.id.charity_no_thanks_text);
        noThanks = rootView.findViewById(R.id.charity_no_thanks);
        optionArea = rootView.findViewById(R.id.charity_option_area);
        optionActionArea = rootView.findViewById(R.id.charity_option_action_area);
        optionAntiCharity = rootView.findViewById(R.id.charity_option_action_anti_charity);
        optionCharity = rootView.findViewById(R.id.charity_option_action_charity);
        optionStickk = rootView.findViewById(R.id.charity_option_action_stickk);
        friendOrFoeArea = rootView.findViewById(R.id.charity_option_action_friend_or_foe_input_area);
        friendOrFoeInput = (RobotoAutoCompleteTextView) rootView.findViewById(R.id.charity_option_action_friend_or_foe_input_email);
        friendOrFoeAdd = rootView.findViewById(R.id.charity_option_action_friend_or_foe_input_add);
        friendOrFoeCancel = rootView.findViewById(R.id.charity_option_action_friend_or_foe_input_cancel);
        optionAreaSelected = rootView.findViewById(R.id.charity_option_action_selected_area);
        charitySelectedTypeImage = (ImageView) rootView.findViewById(R.id.charity_option_action_selected_icon);
        charitySelectedTypeName = (RobotoTextView) rootView.findViewById(R.id.charity_option_action_selected_name);
        charitySelectedTypeDescription = (RobotoTextView) rootView.findViewById(R.id.charity_option_action_selected_desc);
        charitySelectedFailedDisclosure = (RobotoTextView) rootView.findViewById(R.id.charity_option_action_selected_fail_disclosure);
        optionAreaSelectedDelete = rootView.findViewById(R.id.charity_option_action_selected_remove);

        setListener();
    }

    /**
     * Wires every click target to onClick and attaches the text, editor-action and focus listeners
     * that drive stake entry.
     */
    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        info.setOnClickListener(this);
        friendOrFoeAdd.setOnClickListener(this);
        friendOrFoeCancel.setOnClickListener(this);
        noThanks.setOnClickListener(this);
        optionAntiCharity.setOnClickListener(this);
        optionCharity.setOnClickListener(this);
        optionStickk.setOnClickListener(this);
        optionAreaSelectedDelete.setOnClickListener(this);

        /*********** FRIEND OR FOE ***********/
        friendOrFoeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // INVISIBLE keeps the add button's space in the layout while the email field is
                // empty.
                friendOrFoeAdd.setVisibility(arg0.toString().isEmpty() ? INVISIBLE : View.VISIBLE);
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        /*********** STAKE INPUT ***********/
        stakeInputTextWatcher = new TextWatcher() {
            // Amount read just before each edit; 0 means there was no previous value, so the first
            // entry into an empty field is not capped by this watcher.
            float valueBefore = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // By onTextChanged the field already holds the new text, so getAmountInput returns
                // the new amount; the cap is on the total, e.g. weekly over 10 weeks, 999 to 1000
                // gives 10000 and is refused.
                if(valueBefore != 0) {
                    if( !s.toString().isEmpty()) {
                        float valueAfter = Tools.getFloatValueOf(s.toString());
                        boolean isChanged = valueBefore != valueAfter;
                        boolean isValid = (isDaily) ? ((getAmountInput() * numberOfDays) < 10000.0f) :
                                ((isOneShot ? getAmountInput() : (getAmountInput() * numberOfWeeks)) < 10000.0f);

                        // isChanged skips rewrites that keep the number, such as reformatting; an
                        // over-cap edit shows a tooltip and puts back the earlier value in the
                        // field that belongs to the mode.
                        if (!isValid && isChanged) {
                            if (isDaily) {
                                showMessageInfoTooltip(getContext(), stakePerWeek, getContext().getResources().getString(R.string.label_wrong_value_amount_total), false);
                                // This setText re-enters the watcher; beforeTextChanged then
                                // records the refused amount, but the restored value is under the
                                // cap, so the nested call stops without another revert. The cursor
                                // then goes to the end.
                                stakePerWeek.setText(StringHelper.displayFloatWith2Decimal(String.valueOf(valueBefore)));
                                stakePerWeek.setSelection(stakePerWeek.getText().length());
                            } else if (isOneShot) {
                                showMessageInfoTooltip(getContext(), stakeOneShot, getContext().getResources().getString(R.string.label_wrong_value_amount_total), false);
                                stakeOneShot.setText(StringHelper.displayFloatWith2Decimal(String.valueOf(valueBefore)));
                                stakeOneShot.setSelection(stakeOneShot.getText().length());
                            } else {
                                showMessageInfoTooltip(getContext(), stakePerWeek, getContext().getResources().getString(R.string.label_wrong_value_amount_total), false);
                                stakePerWeek.setText(StringHelper.displayFloatWith2Decimal(String.valueOf(valueBefore)));
                                stakePerWeek.setSelection(stakePerWeek.getText().length());
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int end, int before) {
               // The value is taken from the field that matches the mode, through getAmountInput.
               valueBefore = getAmountInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the total label current after each keystroke; any non-empty text also
                // reveals the recipient options.
                refreshData();
                if(!TextUtils.isEmpty(s.toString())) {
                    showOptionCharity();
                }
            }
        };

        // Ignores actions within 1000 ms of the last one let through; on Done it hides the
        // keyboard and normalises the amount and consumes the event, and any other action is left
        // to default handling.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - mLastClickTime;
                if (elapsedRealtime < 1000) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardHelper.hideKeyboardFrom(getContext(), stakePerWeek);
                    reformatStakePerWeek();
                    return true;
                }
                return false;
            }
        };

        // Normalises the amount when either stake field loses focus.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "method setOnFocusChangeListener: hasFocus=" + hasFocus);
                if (hasFocus == false) {
                    reformatStakePerWeek();
                }
            }
        };

        // Both fields get the same three listeners; the mode flags inside them decide which field
        // is validated or rewritten.
        stakePerWeek.addTextChangedListener(stakeInputTextWatcher);
        stakePerWeek.setOnEditorActionListener(onEditorActionListener);
        stakePerWeek.setOnFocusChangeListener(onFocusChangeListener);

        stakeOneShot.addTextChangedListener(stakeInputTextWatcher);
        stakeOneShot.setOnEditorActionListener(onEditorActionListener);
        stakeOneShot.setOnFocusChangeListener(onFocusChangeListener);
    }



    /**
     * Writes the current amount back as a two-decimal string while the watcher is detached, so the
     * rewrite skips validation, refreshData and showOptionCharity; an empty field reads as 0 and
     * is written back formatted. Daily mode has isOneShot false and so uses stakePerWeek.
     */
    private void reformatStakePerWeek() {
        if (isOneShot) {
            stakeOneShot.removeTextChangedListener(stakeInputTextWatcher);
            stakeOneShot.setText(StringHelper.displayFloatWith2Decimal(String.valueOf(getAmountInput()).toString()));
            stakeOneShot.addTextChangedListener(stakeInputTextWatcher);
        } else {
            stakePerWeek.removeTextChangedListener(stakeInputTextWatcher);
            stakePerWeek.setText(StringHelper.displayFloatWith2Decimal(String.valueOf(getAmountInput()).toString()));
            stakePerWeek.addTextChangedListener(stakeInputTextWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; the three type options first check the input against the
        // minimum and maximum, and the title string passed on is what CharityHelper uses to pick
        // the type.
        if(v.getId() == optionAntiCharity.getId()) {
            if(isValidStake()) {
                showCharityPopup(getContext().getResources().getString(R.string.label_title_anti_charity_stake));
            }
        } else if(v.getId() == optionCharity.getId()) {
            if(isValidStake()) {
                showCharityPopup(getContext().getResources().getString(R.string.label_title_charity_stake));
            }
        } else if(v.getId() == optionStickk.getId()) {
            if(isValidStake()) {
                showCharityPopup(getContext().getResources().getString(R.string.label_title_stickk_stake));
            }
        } else if(v.getId() == optionAreaSelectedDelete.getId()) {
            // Removing a chosen recipient and cancelling the friend input both return to the list
            // of options.
            showOptionSelectCharity(null);
        } else if(v.getId() == friendOrFoeAdd.getId()) {
            addFriendOrFoe();
        } else if(v.getId() == friendOrFoeCancel.getId()) {
            showOptionSelectCharity(null);
        } else if(v.getId() == info.getId()) {
            showMessageInfoTooltip(getContext(), info, getContext().getResources().getString(R.string.charity_view_info), true);
        } else if(v.getId() == noThanks.getId()) {
            showOptionNoPopup();
        }
    }

    /**
     * Does nothing when context or anchor is null or the message is empty; the tooltip sits below
     * the anchor, any touch closes it and is consumed, it appears after 50 ms and is kept on
     * screen. Only the info button asks for an overlay.
     */
    public static void showMessageInfoTooltip(Context context, View anchor, String message, boolean isOverlay) {
        Log.d(TAG, "method showActivationMessageInfoTooltip");
        if (context != null && anchor != null && !TextUtils.isEmpty(message)) {
            Tooltip.TooltipView view = Tooltip.make(context,
                    new Tooltip.Builder(101)
                            .anchor(anchor, Tooltip.Gravity.BOTTOM)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
                            .withStyleId(R.style.tooltip_type1B)
                            .text(message)
                            .showDelay(50)
                            .fitToScreen(true)
                            .withArrow(true)
                            .withOverlay(isOverlay)
                            .build()
            );
            view.show();
        }
    }

    /**
     * Checks the raw input amount (not the total) against CreateGoalConstants, minimum first; the
     * comparisons are strict, so the bounds themselves pass and an empty field (0) gets the
     * minimum message. On failure it shows an error dialog and returns false.
     */
    private boolean isValidStake() {
        Log.d(TAG, "method isValidStake: getAmountInput()=" + getAmountInput());
        Log.d(TAG, "method isValidStake: STAKE_MAXIMUM_AMOUNT=9999.99");
        Log.d(TAG, "method isValidStake: min condition " + (getAmountInput() < 9999.99f));
        Log.d(TAG, "method isValidStake: max condition " + (getAmountInput() > CreateGoalConstants.STAKE_MAXIMUM_AMOUNT));

        String alert = "";
        if (getAmountInput() < CreateGoalConstants.STAKE_MINIMUM_AMOUNT) {
            alert = String.format(getContext().getString(R.string.create_commitment_charity_add_stake_error_per_week_minimum), "$", StringHelper.displayFloatWith2Decimal(String.valueOf(CreateGoalConstants.STAKE_MINIMUM_AMOUNT)));
        } else if (getAmountInput() > CreateGoalConstants.STAKE_MAXIMUM_AMOUNT) {
            alert = String.format(getContext().getString(R.string.create_commitment_charity_add_stake_error_per_week_maximum), "$", StringHelper.displayFloatWith2Decimal(String.valueOf(CreateGoalConstants.STAKE_MAXIMUM_AMOUNT)));
        }

        if (!TextUtils.isEmpty(alert)) {
            // This local dialog hides the field of the same name, so the field is not replaced
            // here.
            AlertDialog dialog = DialogHelper.getGenDialog(
                    getContext(),
                    App.getContext().getString(R.string.label_oops),
                    alert,
                    null,
                    App.getContext().getString(R.string.gen_close),
                    null,
                    null, null, false, false, true);
            if (dialog != null) {
                dialog.show();
            }
        }
        return  TextUtils.isEmpty(alert);
    }

    /**
     * Validates the typed recipient, then resolves it; charitySelected is non-null here because
     * the input is shown only after showCharityPopup has built it. getFriendFromInput returns
     * non-null for any non-empty trimmed name, so the null check below passes whenever this branch
     * is reached.
     */
    private void addFriendOrFoe() {
        if(TextUtils.isEmpty(friendOrFoeInput.getText().toString().trim())) {
            Tools.showMessage(getContext(),
                    false,
                    getContext().getString(R.string.add_friends_invite_error_empty_input));
        } else if (Tools.isMySelf(friendOrFoeInput.getText().toString().trim())) {
            Tools.showMessage(getContext(),
                    false,getContext().getString(R.string.charity_add_stake_error_recipient_of_money_as_yourself));
        } else {
            String friendName = friendOrFoeInput.getText().toString().trim();
            FriendDetail friend = getFriendFromInput(friendName);
            Log.d(TAG, "method addButton: friend=" + ((friend == null) ? null : friend.toString()));

            if(friend != null) {
                // The typed text is stored as the name before any request, so
                // onDataJsonTaskComplete can test it for "@" if the search fails.
                charitySelected.name = friendName;
                charitySelected.description = getContext().getString(R.string.charity_option_selected_generic_description);
                charitySelected.friendOrFoe = friend;

                if(!TextUtils.isEmpty(friend.addField)) {
                   // Asynchronous lookup; "search user" is the request name that
                   // onDataJsonTaskComplete, processSuccess and processFail dispatch on, and the
                   // choice is completed only when the reply arrives.
                   loadData(
                        getContext(),
                        "search user",
                        "https://www.goals.example/" +
                        "rest" +
                        "/v1" +
                        "/profile" +
                        "/userSearch/?searchString=" +
                        friend.addField,
                        null);
                } else {
                    // No lookup is needed, so the input is cleared and the choice is shown at
                    // once.
                    friendOrFoeInput.setText("");
                    showOptionSelectCharity(charitySelected);
                }
            }
        }
    }

    /**
     * Returns the first friend whose name matches exactly (case-sensitive); otherwise a new
     * FriendDetail whose addField holds the trimmed input. Empty input returns null, and
     * friendsList is filled only after initFriendList has run.
     */
    private FriendDetail getFriendFromInput(String friendName) {
        FriendDetail friend = null;
        if (!TextUtils.isEmpty(friendName)) {
            for(FriendDetail f : friendsList) {
                if(f.getName().equals(friendName)) {
                    friend = f;
                    break;
                }
            }

            if(friend == null) {
                friend = new FriendDetail();
                friend.addField = friendOrFoeInput.getText().toString().trim();
            }
        }
        return friend;
    }

    /**
     * Starts a new choice and drops any earlier one, copying mode, weeks and amounts; totalMoney
     * comes from the one-shot field or, otherwise, from the total label, which Float.parseFloat
     * must be able to read, e.g. "40.00" gives 40.0. Daily mode also takes the total label, i.e.
     * amount times days.
     */
    private void showCharityPopup(String charitySelectedType) {
        Log.d(TAG, "method showCharityPopup: charitySelectedType=" + charitySelectedType);
        charitySelected = new CharityObject();
        charitySelected.isOneShot = isOneShot;
        charitySelected.isDaily = isDaily;
        charitySelected.typeName = charitySelectedType;
        String addAmount =  (isOneShot) ? stakeOneShot.getText().toString() : stakePerWeekTotal.getText().toString();
        charitySelected.totalWeeks = numberOfWeeks;
        if(!TextUtils.isEmpty(addAmount))
        {
            charitySelected.moneyPerWeek = getAmountInput();
            charitySelected.totalMoney = Float.parseFloat(addAmount);
        }
        else
        {
            charitySelected.moneyPerWeek = 0.0f;
            charitySelected.totalMoney = 0.0f;
        }

        // Anti-charity waits for the dialog; charity and StickK are selected at once with generic
        // text; friend-or-foe swaps the options for the email input. A type that matches no branch
        // leaves the new object set but shows nothing.
        if (CharityHelper.isAntiCharityType(charitySelectedType)) {
            charitySelected.iconRes = CharityHelper.getAntiCharityIcon();

            CharityStakesAntiCharityDialogFragment.CharityStakesDialogFragmentCallBack callBack = new CharityStakesAntiCharityDialogFragment.CharityStakesDialogFragmentCallBack() {
                @Override
                public void nextStep(String goalId, int stakeType, String stakePerWeek, String totalMoneyOneShot, float totalWeek, float moneyWon, int forwardPageId) {
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onSelected(AntiCharity antiCharity) {
                    // Strips HTML from the id, type and name; the entry's type becomes the shown
                    // name and its name becomes the description.
                    charitySelected.antiCharity =  antiCharity;
                    charitySelected.id = Html.fromHtml(antiCharity.getId()).toString();
                    charitySelected.name = Html.fromHtml(antiCharity.getType()).toString();
                    charitySelected.description = Html.fromHtml(antiCharity.getName()).toString();

                    showOptionSelectCharity(charitySelected);
                }

                @Override
                public void onCancel() {

                }
            };

            // Requires fragmentManager from initInfo; the amounts and weeks computed above are
            // passed to the dialog.
            new CharityStakesAntiCharityDialogFragment(
                    cid,
                    goalTypeId,
                    charitySelected.typeName,
                    charitySelected.moneyPerWeek,
                    charitySelected.totalMoney,
                    charitySelected.totalWeeks,
                    jsonData,
                    callBack).show(fragmentManager, "stakesDialogFragment");
        }else if (CharityHelper.isCharityType(charitySelectedType)) {
            charitySelected.iconRes = CharityHelper.getCharityIcon();
            charitySelected.name = getContext().getString(R.string.label_title_charity_stake);
            charitySelected.description = getContext().getString(R.string.charity_option_selected_generic_description);

            showOptionSelectCharity(charitySelected);
        }else if (CharityHelper.isFriendOrFoeType(charitySelectedType)) {
            charitySelected.iconRes = CharityHelper.getFriendOrFoeIcon();

            // Reloads the stored friend names into the autocomplete each time this option is
            // chosen.
            initFriendList();

            optionActionArea.setVisibility(View.GONE);
            friendOrFoeArea.setVisibility(View.VISIBLE);
        }else if (CharityHelper.isStickKCharityType(charitySelectedType)) {
            charitySelected.iconRes = CharityHelper.getStickKStakeIcon();
            charitySelected.name = getContext().getString(R.string.label_title_stickk_stake);
            charitySelected.description = getContext().getString(R.string.charity_option_selected_generic_description);

            showOptionSelectCharity(charitySelected);
        }
    }

    /**
     * Reveals the option area and restyles "no thanks" the first time; the option buttons appear
     * only when neither they nor a chosen recipient is visible, so typing after a choice keeps the
     * selection display. Repeat calls from the watcher change nothing.
     */
    private void showOptionCharity() {
        Log.d(TAG, "method showOptionCharity");
        if(optionArea.getVisibility() != View.VISIBLE) {
            optionArea.setVisibility(View.VISIBLE);
            noThanks.setBackgroundColor(getResources().getColor(R.color.white));
            noThanksText.setTextColor(getResources().getColor(R.color.dark__black_gray));
        }
        if(optionActionArea.getVisibility() != View.VISIBLE && optionAreaSelected.getVisibility() != View.VISIBLE) {
            noThanks.setVisibility(View.VISIBLE);
            bottomBackgroundArc.setVisibility(View.GONE);
            optionActionArea.setVisibility(View.VISIBLE);
            promText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the current choice: null returns to the option list, a non-null choice fills the
     * selected area, sets its type codes, builds the failure disclosure and sets hasBilling. Both
     * paths then notify the callback and hide the keyboard.
     */
    private void showOptionSelectCharity(CharityObject selectedCharity) {
        Log.d(TAG, "method showOptionSelectCharity: charitySelected=" + selectedCharity);
        charitySelected = selectedCharity;

        if (selectedCharity == null) {
            optionArea.setVisibility(View.VISIBLE);
            noThanks.setBackgroundColor(getResources().getColor(R.color.white));
            noThanksText.setTextColor(getResources().getColor(R.color.dark__black_gray));
            optionActionArea.setVisibility(View.VISIBLE);
            friendOrFoeArea.setVisibility(View.GONE);
            optionAreaSelected.setVisibility(View.GONE);
            promText.setVisibility(View.GONE);
            noThanks.setVisibility(View.VISIBLE);
            bottomBackgroundArc.setVisibility(View.GONE);
            stakeTitleBold.setText(R.string.charity_option_title_bold);
        }else {
            // charitySelected was just assigned the same object, so either reference gives the
            // same data.
            charitySelectedTypeImage.setImageResource(charitySelected.iconRes);
            charitySelectedTypeName.setText(charitySelected.name);
            charitySelectedTypeDescription.setText(charitySelected.description);

            stakeTitleBold.setText(R.string.charity_option_title_selected_bold);

            /**** Apply the span for highlight text *****/
            SpannableString styledString = null;
            String linkString          = "";
            if(CharityHelper.isAntiCharityType(selectedCharity.typeName)) {
                // Type codes are set only here, when a choice is shown; the anti-charity codes
                // come from the AntiCharity stored by the dialog's onSelected.
                setCodeAntiCharity();
                styledString = SpannableString.valueOf(App.getContext().getString(R.string.label_message_anti_charity_unsuccessful_ros_confirmation));
                linkString   = App.getContext().getString(R.string.label_unsuccessful_ros_confirmation);
                // The highlighted phrase is located with indexOf, so each phrase resource must
                // occur inside its sentence resource for the span range to be valid.
                styledString.setSpan(new StyleSpan(Typeface.BOLD), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), 0);
                styledString.setSpan(new RobotoTypefaceSpan(getContext(), 8), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The clickable phrase opens the billing summary, which first re-runs
                // isValidStake.
                StringHelper.applySpan(styledString,
                        linkString,
                        new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                            @Override
                            public void onClick(View view) {
                                showUnsuccessfulMessage();
                            }
                        });

            } else if (CharityHelper.isCharityType(selectedCharity.typeName)) {
                setCodeCharity();
                styledString = SpannableString.valueOf(App.getContext().getString(R.string.label_message_unsucessful_stakes_charities));
                linkString   = App.getContext().getString(R.string.label_unsuccessful);
                styledString.setSpan(new RobotoTypefaceSpan(getContext(), 8), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StringHelper.applySpan(styledString,
                                       linkString,
                                       new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                                           @Override
                                           public void onClick(View view) {
                                               showUnsuccessfulMessage();
                                           }
                                       });

                // Charity choices get a second clickable phrase that opens the charity list dialog
                // instead.
                linkString   = App.getContext().getString(R.string.label_message_unsucessful_stakes_list_of_charities_highlight);
                styledString.setSpan(new RobotoTypefaceSpan(getContext(), 8), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StringHelper.applySpan(styledString,
                                       linkString,
                                       new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                                           @Override
                                           public void onClick(View view) {
                                               showUnsuccessfulMessageCharity();
                                           }
                                       });

            } else if (CharityHelper.isFriendOrFoeType(selectedCharity.typeName)) {
                setCodeFOE();
                styledString = SpannableString.valueOf(App.getContext().getString(R.string.label_message_friend_or_foe_unsuccessful_ros_confirmation));
                linkString   = App.getContext().getString(R.string.label_unsuccessful_ros_confirmation);
                styledString.setSpan(new StyleSpan(Typeface.BOLD), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), 0);
                styledString.setSpan(new RobotoTypefaceSpan(getContext(), 8), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StringHelper.applySpan(styledString,
                        linkString,
                        new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                            @Override
                            public void onClick(View view) {
                                showUnsuccessfulMessage();
                            }
                        });

            } else if (CharityHelper.isStickKCharityType(selectedCharity.typeName)) {
                setCodeStickkCharity();
                styledString = SpannableString.valueOf(App.getContext().getString(R.string.label_message_unsucessful_stakes_stickk));
                linkString   = App.getContext().getString(R.string.label_unsuccessful_ros_confirmation);
                styledString.setSpan(new StyleSpan(Typeface.BOLD), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), 0);
                styledString.setSpan(new RobotoTypefaceSpan(getContext(), 8), styledString.toString().indexOf(linkString), styledString.toString().indexOf(linkString) + linkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StringHelper.applySpan(styledString,
                        linkString,
                        new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                            @Override
                            public void onClick(View view) {
                                showUnsuccessfulMessage();
                            }
                        });
            }

            // styledString stays null only when the type matched no branch above, and the
            // disclosure is then hidden.
            if (styledString != null) {
                charitySelectedFailedDisclosure.setVisibility(VISIBLE);
                charitySelectedFailedDisclosure.setText(styledString, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what lets the ClickableSpans receive taps.
                charitySelectedFailedDisclosure.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                charitySelectedFailedDisclosure.setVisibility(GONE);
            }
            /***** End apply span ******/

            hasBilling = true;

            // Visibility switches only on the first display; choosing again while the selected
            // area is visible just updates its content.
            if(optionAreaSelected.getVisibility() != View.VISIBLE) {
                optionActionArea.setVisibility(View.GONE);
                promText.setVisibility(View.GONE);
                friendOrFoeArea.setVisibility(View.GONE);
                noThanks.setVisibility(View.GONE);
                bottomBackgroundArc.setVisibility(View.GONE);
                optionAreaSelected.setVisibility(View.VISIBLE);
            }
        }

        // With a null choice the callback gets the current hasBilling value, which this path does
        // not reset.
        if (callback != null) {
            if(charitySelected != null) {
                charitySelected.isCharityInfoCompleted = true;
            }
            callback.done(hasBilling);
        }

        KeyboardHelper.hideKeyboardFrom(getContext(), stakePerWeek);
    }

    /**
     * Asks for confirmation before dropping the stake; only the positive button acts, and the
     * negative button and cancel do nothing.
     */
    private void showOptionNoPopup() {
        Log.d(TAG, "method showOptionNoPopup");
        final DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View view) {
                // clear the stake shortly after the dialog closes
                Handler handler   =   new Handler();
                // Both fields are cleared with the watcher detached, so the clear triggers no
                // revert and no reveal of options; refreshData then resets the labels before the
                // watcher is re-attached.
                Runnable runnable =   new Runnable() {
                    public void run() {
                        stakePerWeek.removeTextChangedListener(stakeInputTextWatcher);
                        stakePerWeek.setText("");
                        stakeOneShot.removeTextChangedListener(stakeInputTextWatcher);
                        stakeOneShot.setText("");
                        refreshData();
                        stakePerWeek.addTextChangedListener(stakeInputTextWatcher);
                        stakeOneShot.addTextChangedListener(stakeInputTextWatcher);
                        hasBilling = false;

                        // The choice is set to null only when a callback is registered.
                        if (callback != null) {
                            charitySelected = null;
                            callback.done(hasBilling);
                        }

                        promText.setVisibility(View.VISIBLE);
                        optionArea.setVisibility(View.GONE);
                        noThanks.setBackgroundColor(getResources().getColor(R.color.dark__black_gray));
                        noThanksText.setTextColor(getResources().getColor(R.color.white));
                        friendOrFoeArea.setVisibility(View.GONE);
                        optionActionArea.setVisibility(View.GONE);
                        noThanks.setVisibility(View.GONE);
                        bottomBackgroundArc.setVisibility(View.VISIBLE);

                        // hasBilling was set false a few lines up, so the stake area and title are
                        // always hidden at the end of this path.
                        if (!hasBilling()) {
                            hideCharityView();
                        }
                    }
                };
                // The Handler uses the looper of the thread that runs the button callback.
                handler.postDelayed(runnable, 100);
            }

            @Override
            public void onNegative(View view) {   }

            @Override
            public void onCancel(View view) { }
        };
        AlertDialog dialog = DialogHelper.getGenDialog(
                getContext(),
                App.getContext().getString(R.string.charity_add_stake_no_title),
                App.getContext().getString(R.string.charity_add_stake_no_description),
                null,
                App.getContext().getString(R.string.charity_add_stake_no_submit),
                App.getContext().getString(R.string.charity_add_stake_no_cancel),
                callBack,
                null, false, true, false);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Returns an empty string when there is no choice or nothing is wrong; otherwise the first
     * problem, prefixed with a newline so the caller can join messages. Order: zero amount, below
     * minimum, above maximum, then friend-or-foe with no resolved friend, e.g. an empty field
     * gives the empty-amount message rather than the minimum one.
     */
    public String validateRequireDataFilled() {
        final String postfix = "\n";

        if(charitySelected != null) {
            // add stake amount
            if ( getAmountInput() == 0) {
                return postfix + getContext().getString(R.string.create_commitment_charity_add_stake_error_per_week_empty);
            } else if (getAmountInput() < CreateGoalConstants.STAKE_MINIMUM_AMOUNT) {
                return postfix + String.format(getContext().getString(R.string.create_commitment_charity_add_stake_error_per_week_minimum), "$", StringHelper.displayFloatWith2Decimal(String.valueOf(CreateGoalConstants.STAKE_MINIMUM_AMOUNT)));
            } else if (getAmountInput() > CreateGoalConstants.STAKE_MAXIMUM_AMOUNT) {
                return postfix + String.format(getContext().getString(R.string.create_commitment_charity_add_stake_error_per_week_maximum), "$", StringHelper.displayFloatWith2Decimal(String.valueOf(CreateGoalConstants.STAKE_MAXIMUM_AMOUNT)));
            } else if (charitySelected != null
                       && charitySelected.friendOrFoe == null
                       && CharityHelper.isFriendOrFoeType(charitySelected.typeName))
            {
                // Friend or foe
                return postfix + getContext().getString(R.string.create_commitment_charity_add_stake_error_recipient);
            }

        }
        return "";
    }

    private void initFriendList() {
        // Suggestions start after one typed character; a picked name fills the field, and
        // getFriendFromInput later matches it to a FriendDetail by exact name.
        friendOrFoeInput.setThreshold(1);
        friendOrFoeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, getFriendListString());
        friendOrFoeInput.setAdapter(friendOrFoeAdapter);
        friendOrFoeInput.setTextColor(App.getContext().getResources().getColor(R.color.stickk_black));
        friendOrFoeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                Log.d(TAG, "method initForceReferees: id=" + id + ", position=" + position + ", cal position=" + (int) (Math.ceil(position / friendAutoCompleteGroup)));

            }
        });
    }

    /**
     * Parses the stored friend-list JSON; as a side effect it replaces friendsList, so the names
     * returned follow the same order as friendsList. When parsing yields null, friendsList keeps
     * its earlier contents and an empty list is returned.
     */
    private List<String> getFriendListString() {
        FriendListRespond friendList = StickkUtils.retrieveFriendListRespond(App.getPreferences().getFriendsListData());
        List<String> friendNameList  = new ArrayList<>();
        if(friendList != null) {
            List<FriendDetail> friends = friendList.getData().getFriends();
            friendsList = (friends != null) ? friends : new ArrayList<FriendDetail>();
            if (friendsList != null) {
                for(FriendDetail f : friendsList) {
                    friendNameList.add(f.getName());
                }
            }
        }
        return friendNameList;
    }

    /**
     * Builds the charity-list dialog: two typeface spans over the message, an info button that
     * fades a tooltip in or out over 150 ms, taps on the background or message that hide it, and a
     * close button.
     */
    public  void showUnsuccessfulMessageCharity ()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater           = LayoutInflater.from(getContext());
        View alertView                    = inflater.inflate(R.layout.message_unsuccessful_charity, null);

        RobotoTextView description = (RobotoTextView) alertView.findViewById(R.id.gen_dialog_highlight);

        String highlightMessage = App.getContext().getResources().getString(R.string.label_detail_charities_list);
        String bold            = App.getContext().getResources().getString(R.string.label_detail_charities_list_bold);
        RobotoTypefaceSpan span = new RobotoTypefaceSpan(getContext(), 4);
        RobotoTypefaceSpan boldSpan = new RobotoTypefaceSpan(getContext(), 8);
        // The first span covers the plain text; the second starts at the joining space and runs to
        // the end.
        SpannableString stylledText = new SpannableString(highlightMessage + " " + bold);
        stylledText.setSpan(span,        0, highlightMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stylledText.setSpan(boldSpan, highlightMessage.length(), stylledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(stylledText, TextView.BufferType.SPANNABLE);

        final RobotoTextView closeButton = (RobotoTextView) alertView.findViewById(R.id.charity_list_close);
        final ImageView tooltipButton    = (ImageView)      alertView.findViewById(R.id.charity_list_info);
        final RelativeLayout tooltip     = (RelativeLayout) alertView.findViewById(R.id.tooltip_container);
        final RelativeLayout rootView    = (RelativeLayout) alertView.findViewById(R.id.root_container);
        final View messageView           =                  alertView.findViewById(R.id.gen_dialog_message);

        final Animation animate_hide = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animate_hide.setDuration(150);

        final Animation animate_show = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animate_show.setDuration(150);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip.getVisibility() == View.VISIBLE) {
                    tooltip.startAnimation(animate_hide);
                    tooltip.setVisibility(View.GONE);
                }
            }
        });

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip.getVisibility() == View.VISIBLE) {
                    tooltip.startAnimation(animate_hide);
                    tooltip.setVisibility(View.GONE);
                }
            }
        });

        closeButton.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                // Dismisses the dialog in the field, which holds this dialog because it is
                // assigned below before show.
                dialog.dismiss();
            }
        });
        tooltipButton.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                if (tooltip.getVisibility() == View.GONE) {
                    tooltip.startAnimation(animate_show);
                    tooltip.setVisibility(View.VISIBLE);
                } else {
                    tooltip.startAnimation(animate_hide);
                    tooltip.setVisibility(View.GONE);
                }
            }
        });

        builder.setView(alertView);
        dialog = builder.create();
        DialogHelper.setDialogDefaultAnimation(dialog);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Re-checks the amount first, and isValidStake shows its own error and stops this dialog when
     * it fails. It then formats the input amount and "$" into a one-shot or recurring billing
     * sentence.
     */
    public void showUnsuccessfulMessage()
    {
        Log.d(TAG, "method showUnsuccessfulMessage");
        if(!isValidStake())
        {
            return;
        } else {
            Log.d(TAG, "method showUnsuccessfulMessage: isValidStake is true");
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater           = LayoutInflater.from(getContext());
        View alertView                    = inflater.inflate(R.layout.message_unsuccessful, null);

        RobotoTextView description = (RobotoTextView) alertView.findViewById(R.id.gen_dialog_higlight);
        RobotoButton closeButton  = (RobotoButton)    alertView.findViewById(R.id.gen_dialog_primary_button);

        String addAmount = StringHelper.displayFloatWith2Decimal(String.valueOf(getAmountInput()));
        if (!TextUtils.isEmpty(addAmount)) {
            description.setText(String.format((isOneShot ? App.getContext().getString(R.string.label_you_will_be_billed_oneshot) : App.getContext().getString(R.string.label_you_will_be_billed)), addAmount, "$"));
        } else {
            description.setText(
                    String.format((isOneShot ? App.getContext().getString(R.string.label_you_will_be_billed_oneshot) : App.getContext().getString(R.string.label_you_will_be_billed)),
                             String.format(App.getContext().getString(R.string.label_money_format1), "0"), "$"));
        }

        closeButton.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(alertView);
        dialog = builder.create();
        // The window and its attributes are checked for null before the animation style is set.
        if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        dialog.setCanceledOnTouchOutside(true);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.show();
    }

    /**
     * Derives codes from the chosen AntiCharity: a country equal to "us" in any case puts its id
     * in the US slot, and any other country puts it in the UK slot; the id also becomes
     * charityType and the country is copied. With no AntiCharity only charityType changes, and the
     * other codes keep their defaults.
     */
    private void  setCodeAntiCharity() {
        Log.d(TAG, "method setCodeAntiCharity");
        charitySelected.charityType = "2";
        if (charitySelected != null
                && charitySelected.antiCharity != null) {

            if ("us".equalsIgnoreCase(charitySelected.antiCharity.getCountry())) {
                Log.d(TAG, "method setCodeAntiCharity US charitySelected.antiCharity.getId()=" + charitySelected.antiCharity.getId());
                charitySelected.charityType_US = charitySelected.antiCharity.getId();
                charitySelected.charityType_UK = "0";
                charitySelected.charityType = charitySelected.antiCharity.getId();
            } else {
                Log.d(TAG, "method setCodeAntiCharity UK charitySelected.antiCharity.getId()=" + charitySelected.antiCharity.getId());
                charitySelected.charityType_US = "0";
                charitySelected.charityType_UK = charitySelected.antiCharity.getId();
                charitySelected.charityType = charitySelected.antiCharity.getId();
            }
            charitySelected.fTypeGroup = "-1";
            charitySelected.charityCountry = charitySelected.antiCharity.getCountry();
        }
    }

    /**
     * charity, FOE and StickK choices each write fixed values to all five codes, so none depend on
     * the object's defaults.
     */
    private void  setCodeCharity() {
        Log.d(TAG, "method setCodeCharity");
        charitySelected.charityType = "0";
        charitySelected.charityType_US = "0";
        charitySelected.charityType_UK = "0";
        charitySelected.charityCountry = "US";
        charitySelected.fTypeGroup = "4";
    }

    private void  setCodeFOE() {
        Log.d(TAG, "method setCodeFOE");
        charitySelected.charityType = "0";
        charitySelected.charityType_US = "0";
        charitySelected.charityType_UK = "0";
        charitySelected.charityCountry = "US";
        charitySelected.fTypeGroup = "2";
    }

    private void  setCodeStickkCharity() {
        Log.d(TAG, "method setCodeStickkCharity");
        charitySelected.charityType = "0";
        charitySelected.charityType_US = "7";
        charitySelected.charityType_UK = "0";
        charitySelected.charityCountry = "US";
        charitySelected.fTypeGroup = "7";
    }

    /**
     * Starts the download only when a network connection is reported; otherwise nothing happens
     * and no message is shown. The name comes back with the result.
     */
    private void loadData(Context context, String name, String url, ArrayList<NameValuePair> pairs){
        Log.d(TAG, "method loadData");
        if(ConnectivityHelper.haveNetworkConnection(context)){
            new DownLoadJsonTask(context, this, name, pairs).execute(url);
        }
    }

    /**
     * A null body gives a server-unavailable message; otherwise the reply's status is compared
     * ignoring case and dispatched. Any status other than success, fail or error is ignored.
     */
    @Override
    public void onDataJsonTaskComplete(String dataJson, String name) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + name + " data json :" + dataJson);
        if(dataJson != null){
            GenericRespond respond = StickkUtils.retrieveGenericRespondList(dataJson);
            if(respond.getStatus().equalsIgnoreCase("success")){
                processSuccess(dataJson, name);
            }else if(respond.getStatus().equalsIgnoreCase("fail")){
                // A failed search still completes the choice when the typed name contains "@",
                // keeping the FriendDetail that holds the typed text; other failed searches show
                // the server's message.
                if("search user".equalsIgnoreCase(name)) {
                    if(charitySelected.name.contains("@")) {
                        friendOrFoeInput.setText("");
                        showOptionSelectCharity(charitySelected);
                    } else {
                        processFail(dataJson, name);
                    }
                } else {
                    RequestHelper.processGenericFail(getContext(), TAG,  dataJson, false);
                }
            }else if(respond.getStatus().equalsIgnoreCase("error")){
                RequestHelper.processGenericError(getContext(), TAG,  respond, false);
            }
        }else{
            Tools.showMessage(getContext(),
                    true,
                    getContext().getString(R.string.server_error_unavailable));
        }
    }

    @Override
    public void onDataJsonTaskCancel(String dataJson, String name) {
        Tools.messageConnectionError(getContext(), name);
    }

    /**
     * Shows the HTML-stripped data.searchString from a failed search; malformed JSON shows a
     * generic server message and is logged.
     */
    private void processFail(String dataJson, String name){
        try {
            JSONObject json = new JSONObject(dataJson);

            if("search user".equalsIgnoreCase(name)){
                String message = json.getJSONObject("data").getString("searchString");
                Tools.showMessage(getContext(),
                        true,
                        Html.fromHtml(message).toString());
            }
        } catch (JSONException e) {
            Log.d(TAG, "method processFail : " + e.getMessage());
            Tools.showMessage(getContext(),
                    true,
                    getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    /**
     * A found user replaces the typed-text placeholder with a FriendDetail built from the search
     * result and completes the choice; a null result changes nothing. The second branch reads
     * data.result: 1 completes the choice, 2 reports an invalid username, any other value reports
     * a user that does not exist, and the input is cleared in every case.
     */
    private void processSuccess(String json, String name){
        if(json != null && name != null && name.equalsIgnoreCase("search user")){
            UserSearchDetail user = StickkUtils.retrieveUserSearch(json);
            if(user != null){
                FriendDetail friendDetail = new FriendDetail();
                friendDetail.setId(user.getId());
                friendDetail.setName(user.getName());
                friendDetail.setUsername(user.getUsername());
                friendDetail.setPrivacySettings(user.getPrivacySettings());
                friendDetail.setAvatarUrl(user.getAvatarUrl());
                Log.d(TAG, "method processSuccess: friend=" + friendDetail.toString());
                charitySelected.friendOrFoe = friendDetail;

                friendOrFoeInput.setText("");
                showOptionSelectCharity(charitySelected);
            }
        } else if(json != null && name != null && name.equalsIgnoreCase("check valide friend or foe")) {
            try {
                JSONObject respond = new JSONObject(json);
                int result = respond.getJSONObject("data").getInt("result");
                if (result == 1) {
                    friendOrFoeInput.setText("");
                    showOptionSelectCharity(charitySelected);
                } else if (result == 2) {
                    Tools.showMessage(
                            getContext(),
                            true,
                            getContext().getString(R.string.label_message_invalid_username));
                } else {
                    Tools.showMessage(
                            getContext(),
                            true,
                            getContext().getString(R.string.label_message_valid_username_but_user_not_exist));
                }
                friendOrFoeInput.setText("");
            } catch (JSONException e) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                Tools.showMessage(getContext(),
                        true,
                        getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }
    }

    /**
     * Hides only the stake entry, promo and title; the option areas are set by the caller.
     */
    public void hideCharityView() {
        addStakeArea.setVisibility(View.GONE);
        promText.setVisibility(View.GONE);

        charityTitleLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the live object, which is null when nothing is chosen.
     */
    public CharityObject getSelectedCharity() {
        return charitySelected;
    }

    /**
     * rootView is this view itself, since the layout was inflated with attachToRoot true.
     */
    @Override
    public View getView()
    {
        return rootView;
    }

    public boolean hasBilling() {
        return hasBilling;
    }

    /**
     * Stores what the anti-charity dialog and the completion callback need; it should run before
     * the user can tap an option.
     */
    public void initInfo(FragmentManager supportFragmentManager, int typeId, String jsonConstraint, CharityViewCallBack callBack) {
        fragmentManager = supportFragmentManager;
        goalTypeId = typeId;
        jsonData = jsonConstraint;
        callback = callBack;
    }
}
