/*
 * Renders a RecyclerView list of notification settings in which a row with no settings object but
 * a category name becomes a header, and every other row shows an option title, an optional
 * description and push and e-mail toggle icons. Tapping an icon computes the opposite of the
 * current "1"/"0" value, switches the icon at once, and posts the new value through a background
 * JSON task. Turning off an enabled e-mail option whose id parses to 19 first asks for
 * confirmation in a dialog. The task answers through onDataJsonTaskComplete or
 * onDataJsonTaskCancel, which hide the fragment's progress bar and, for a recognised server
 * status, have the fragment reload the settings so the icons follow the server. The fields catId
 * and status are shared by the click handlers and the submit methods, and each click overwrites
 * them before submitting.
 */
package com.meldevo.stickk.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.fragments.NotificationSettingsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.NotificationStickk;
import com.meldevo.stickk.tasks.DownLoadJsonTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own IDataJsonListener, so every request started from loadData reports back to this
 * adapter, which then drives the fragment's progress bar and reloads.
 */
public class PnsAccountSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataJsonListener {
    /**
     * View type codes returned by getItemViewType and compared again in onCreateViewHolder and
     * onBindViewHolder to choose the holder class and binder.
     */
    private final int HEADER_SETTINGS = 0;

    private final int INFO_SETTINGS = 1;
    private static String TAG = "PnsAccountSettingsAdapter";
    /**
     * Category id compared against parsed ids by isEnablePromotion; isCategoryStickkPromotion
     * compares with the same number written as a literal.
     */
    private final int CATEGORY_ID_EMAIL_STICKK_PROMOTION = 19;
    /**
     * Values the server uses for on and off; every toggle maps "1" to "0" and any other non-empty
     * value to "1", so an unknown value counts as off.
     */
    private final String ENABLE = "1";
    private final String DISABLE = "0";
    /**
     * List backing the adapter; update clears and refills this same list object, so the list
     * handed to the constructor is modified in place.
     */
    ArrayList<NotificationStickk> listOptions;
    NotificationSettingsFragment fragment;
    /**
     * Kept so the cancel and negative callbacks can dismiss the confirmation dialog and drop the
     * reference.
     */
    private AlertDialog dialogPromotionDisable;
    /**
     * Last requested value, written by a click handler just before it submits.
     */
    private String status = "";
    /**
     * Id of the last tapped category; isEnablePromotion and the e-mail submit guard read this
     * field rather than a parameter, so it must be set before either runs.
     */
    private String catId = "";


    public PnsAccountSettingsAdapter(NotificationSettingsFragment fragment, ArrayList<NotificationStickk> listOptions) {
        this.fragment = fragment;
        this.listOptions = listOptions;
    }

    @Override
    public int getItemViewType(int position) {
        NotificationStickk data = listOptions.get(position);
        // A row with neither settings nor a category name is not a header and still goes to
        // INFO_SETTINGS.
        if (data.getSettings() == null && !TextUtils.isEmpty(data.getCategoryName())) {
            return HEADER_SETTINGS;
        }
        return INFO_SETTINGS;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View row = null;
        if (viewType == HEADER_SETTINGS) {
            // Inflated without a parent, so layout params from the XML root are not applied; the
            // next two lines set match-parent width and wrap-content height explicitly.
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_notification_settings, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);
            viewHolder = new ViewHolderHeader(row);
        } else {
            // Inflated against the parent without attaching it, then given the same match-parent
            // width and wrap-content height as header rows.
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_pns_account_settings, parent, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder(row);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's stored view type, which matches the type returned by
        // getItemViewType for this position.
        if (holder.getItemViewType() == HEADER_SETTINGS) {
            setHeader((ViewHolderHeader) holder, position);
        } else if (holder.getItemViewType() == INFO_SETTINGS) {
            setInfo((ViewHolder) holder, position);
        }

    }

    private void setHeader(ViewHolderHeader holder, final int position) {
        Log.d(TAG, "method setDataHeader ");
        NotificationStickk data = listOptions.get(position);
        if (data != null) {
            holder.categoryName.setText(data.getCategoryName());
        }
    }

    private void setInfo(final ViewHolder holder, final int position) {
        Log.d(TAG, "method setInfo ");
        App.getPreferences();
        final NotificationStickk data = listOptions.get(position);
        if (data != null) {
            Log.d(TAG, "method setInfo : pns option = " + data.getSettings().getName());
            // Draws the current state first; the listeners below read the same data object when
            // tapped, not a copy taken here.
            fillOptionData(holder, data);

            // Acts only when the push entry has both an id and a value; for example a current
            // value of "1" sends "0", and "0" sends "1".
            holder.pns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.getSettings().getPns().getId()) && !TextUtils.isEmpty(data.getSettings().getPns().getValue())) {
                        catId = data.getSettings().getPns().getId();
                        status = ENABLE.equals(data.getSettings().getPns().getValue()) ? DISABLE : ENABLE;
                        Log.d(TAG, "method setInfo : pns option = " + data.getSettings().getName() + " Category Id =" + catId + " status =" + status);
                        submitPNSOptionNotificationSettings(holder,catId,status);
                    }
                }
            });
            // catId is stored before isEnablePromotion runs, because that check reads the field;
            // id "19" with value "1" opens the confirmation dialog, while any other id, or value
            // "0", toggles straight away.
            holder.email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.getSettings().getEmail().getId()) && !TextUtils.isEmpty(data.getSettings().getEmail().getValue())) {
                        catId = data.getSettings().getEmail().getId();
                        if(isEnablePromotion(data.getSettings().getEmail().getValue())){
                            showPromotionDisableConfirmation(holder,catId,data.getSettings().getEmail().getValue());
                        }else{
                            status  = ENABLE.equals(data.getSettings().getEmail().getValue()) ? DISABLE : ENABLE;
                            submitEmailOptionNotificationSettings(holder,catId,status);
                            Log.d(TAG, "method setInfo : email option = " + data.getSettings().getName() + " Category Id =" + catId + " status =" + status);
                        }
                    }
                }
            });

        }

    }

    // True when the promotion e-mail category is currently enabled, so disabling it needs confirmation
    private boolean isEnablePromotion(String email) {
        // True only when the stored catId parses to 19 and the passed value equals "1".
        boolean isEnablePromotion = (Tools.getIntegerValueOf(catId) == CATEGORY_ID_EMAIL_STICKK_PROMOTION && ENABLE.equals(email));
        Log.d(TAG, "method isEnablePromotion : " + isEnablePromotion);

        return isEnablePromotion;
    }

    /**
     * The status parameter receives the option's current value; since the dialog is reached only
     * when that value is "1", confirming sends "0". Cancel and negative just dismiss, so nothing
     * is sent and the icon stays as it was.
     */
    private void showPromotionDisableConfirmation(final ViewHolder holder, final String catId, final String status) {
        if (fragment == null) {
            return;
        }
        Log.d(TAG, "method showPromotionDisableConfirmation ");
        DialogHelper.GenDialogCallBack pnsDisableParamsCallback = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View v) {
                // Flips the value it was given: "1" becomes "0", anything else becomes "1".
                String newStatus = DISABLE;
                if (ENABLE.equals(status)) {
                    newStatus = DISABLE;
                } else {
                    newStatus = ENABLE;
                }
                submitEmailOptionNotificationSettings(holder, catId, newStatus);
                Log.d(TAG, "method setInfo : pns option = stickk promotion  Category Id =" + catId + " status =" + newStatus);
            }

            @Override
            public void onCancel(View v) {
                if (dialogPromotionDisable != null) {
                    dialogPromotionDisable.dismiss();
                    dialogPromotionDisable = null;
                }
                Log.d(TAG, "method setInfo : pns option = stickk promotion  Category Id =" + catId + " status =" + status);
            }

            @Override
            public void onNegative(View v) {
                if (dialogPromotionDisable != null) {
                    dialogPromotionDisable.dismiss();
                    dialogPromotionDisable = null;
                }
                Log.d(TAG, "method setInfo : pns option = stickk promotion  Category Id =" + catId + " status =" + status);
            }
        };
        // Built from the fragment's context; the dialog is shown only when a non-null dialog was
        // returned.
        dialogPromotionDisable = DialogHelper.getGenDialog(fragment.getContext(),
                App.getContext().getString(R.string.notification_setting_disable_promo_header),
                App.getContext().getString(R.string.notification_setting_disable_promo_desc),
                null,
                App.getContext().getString(R.string.gen_confirm),
                App.getContext().getString(R.string.gen_cancel),
                pnsDisableParamsCallback,
                null,
                false,
                true,
                true
        );
        if (dialogPromotionDisable != null) {
            dialogPromotionDisable.show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listOptions != null ? listOptions.size() : 0;
    }

    public void update(ArrayList<NotificationStickk> listNotificationSetting) {
        // Null or empty input is ignored, so an empty reply keeps the previous rows on screen;
        // nothing happens either when the adapter was built with a null list.
        if (listNotificationSetting != null && listNotificationSetting.size() > 0) {
            if (listOptions != null) {
                listOptions.clear();
                listOptions.addAll(listNotificationSetting);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks the e-mail entry's id, not the push id; a missing e-mail entry or an empty id returns
     * false before any parsing.
     */
    private boolean isCategoryStickkPromotion(NotificationStickk data) {
        String categoryId = null;
        if (data.getSettings().getEmail() != null) {
            categoryId = data.getSettings().getEmail().getId();
        }
        if (TextUtils.isEmpty(categoryId)) {
            return false;
        }
        boolean isCategoryStickkPromotion = Tools.getIntegerValueOf(categoryId) == 19;
        return isCategoryStickkPromotion;
    }

    /**
     * The title uses INVISIBLE so its space is kept when empty, while the description uses GONE so
     * rows that are not the promotion option collapse it.
     */
    private void fillOptionData(ViewHolder holder, NotificationStickk data) {
        Log.d(TAG, "method fillOptionData");
        if (!TextUtils.isEmpty(data.getSettings().getName())) {
            holder.title.setText(data.getSettings().getName());
            holder.title.setVisibility(RobotoTextView.VISIBLE);
        } else {
            holder.title.setVisibility(RobotoTextView.INVISIBLE);
        }
        if (isCategoryStickkPromotion(data)) {
            holder.description.setText(R.string.label_description_stickk_promotion_option_notification);
            holder.description.setVisibility(RobotoTextView.VISIBLE);
        } else {
            holder.description.setVisibility(RobotoTextView.GONE);
        }
        // The on icon is chosen only for the exact value "1"; a missing entry or empty value hides
        // the push container but keeps its space.
        if (data.getSettings().getPns() != null && !TextUtils.isEmpty(data.getSettings().getPns().getValue())) {
            holder.pns.setImageResource(ENABLE.equals(data.getSettings().getPns().getValue()) ? R.drawable.notification_pns_on : R.drawable.notification_pns);
            holder.containerPns.setVisibility(LinearLayout.VISIBLE);
            Log.d(TAG, "method fillOptionData : pns option = " + data.getSettings().getName() + " Category Id =" + data.getSettings().getPns().getId() + " status =" + data.getSettings().getPns().getValue());
        } else {
            holder.containerPns.setVisibility(LinearLayout.INVISIBLE);
        }

        // Same rule for e-mail: "1" shows the on icon, other non-empty values the off icon, and a
        // missing or empty value hides the container while keeping its space.
        if (data.getSettings().getEmail() != null && !TextUtils.isEmpty(data.getSettings().getEmail().getValue())) {
            holder.email.setImageResource(ENABLE.equals(data.getSettings().getEmail().getValue()) ? R.drawable.notification_email_on : R.drawable.notification_email);
            holder.containerEmail.setVisibility(LinearLayout.VISIBLE);
            Log.d(TAG, "method fillOptionData : email option = " + data.getSettings().getName() + " Category Id =" + data.getSettings().getEmail().getId() + " status =" + data.getSettings().getEmail().getValue());
        } else {
            holder.containerEmail.setVisibility(LinearLayout.INVISIBLE);
        }
    }

    public void submitPNSOptionNotificationSettings(ViewHolder holder,String catId, String status) {
        // An empty id or status, or no fragment, returns before any UI change, so the icon keeps
        // its old state.
        if (TextUtils.isEmpty(catId) || TextUtils.isEmpty(status) || fragment == null) {
            return;
        }
        Log.d(TAG, "method submitPNSOptionNotificationSettings : catergory pns Id = " + catId + " status = " + status);
        // With a network the icon is switched to the requested state before the request is sent;
        // the reply handler reloads the list, which confirms or reverts it.
        if (ConnectivityHelper.haveNetworkConnection(fragment.getContext())) {
            fragment.showProgressBar();
            holder.pns.setImageResource(ENABLE.equals(status) ? R.drawable.notification_pns_on : R.drawable.notification_pns);
            // Push requests carry the device's push token from preferences along with the category
            // id and new value.
            ArrayList<NameValuePair> paramsConfigPns = RequestHelper.getParamsConfigPNSSettings(catId, App.getPreferences().getPNSToken(), status);
            Tools.showInformationRequest(TAG, "url resquest enable or disable notifications settings : ", "https://www.app-backend.example/rest/v1/userPNSDevice/setPNSCategory", paramsConfigPns);
            // The task label travels with the request and comes back in the callback, which uses
            // it to parse the reply as a push-setting answer.
            loadData(fragment.getContext(), AppConstants.PNS_ENABLE_OR_DISABLE_CATEGORY, "https://www.app-backend.example/rest/v1/userPNSDevice/setPNSCategory", paramsConfigPns);
        } else {
            // Without a network nothing is sent, the icon is not changed, and a no-connection
            // message is shown.
            DetailSettingsActivity.showMessageNoConnection();
            fragment.hideProgressBar();
        }
    }

    private void submitEmailOptionNotificationSettings(ViewHolder holder,String catId, String status) {
        Log.d(TAG, "method submitEmailOptionNotificationSettings");
        // Guards on the catId field; on both call paths it holds the same id that is passed in as
        // the parameter.
        if (TextUtils.isEmpty(this.catId) || TextUtils.isEmpty(status) || fragment == null) {
            return;
        }
        Log.d(TAG, "method submitEmailOptionNotificationSettings : catergory pns Id = " + catId + " status = " + status);
        if (ConnectivityHelper.haveNetworkConnection(fragment.getContext())) {
            fragment.showProgressBar();
            holder.email.setImageResource(ENABLE.equals(status) ? R.drawable.notification_email_on : R.drawable.notification_email);
            // E-mail requests carry only the category id and new value, with no push token.
            ArrayList<NameValuePair> paramsEmailConfig = RequestHelper.getParamsConfigEmailSettings(catId, status);
            Tools.showInformationRequest(TAG, "url resquest send preferences settings : ", "https://www.app-backend.example/rest/v1/profile/preference", paramsEmailConfig);
            loadData(fragment.getContext(), AppConstants.LABEL_SEND_PREFERENCES_SETTINGS, "https://www.app-backend.example/rest/v1/profile/preference", paramsEmailConfig);
        } else {
            DetailSettingsActivity.showMessageNoConnection();
            fragment.hideProgressBar();
        }
    }

    private void loadData(Context context, String task, String url, ArrayList<NameValuePair> params) {
        // Connectivity is checked again here; when it fails no task is started.
        if (!ConnectivityHelper.haveNetworkConnection(context)) {
            return;
        }
        // A new task per request, with this adapter as the listener and the task label passed
        // through so onDataJsonTaskComplete can tell push replies from e-mail replies.
        DownLoadJsonTask downLoadJsonTask = new DownLoadJsonTask(context, this, task, params);
        downLoadJsonTask.execute(url);
    }


    /** A switch the server refused: the list is reloaded, which puts the icon back, and the user is told. */
    private void showRefusedChange() {
        // Reloading from the server redraws every row from its stored value, which undoes the icon
        // switched before the request.
        fragment.refreshCurrentNotificationSettings();
        Tools.showMessage(fragment.getContext(), true, App.getContext().getString(R.string.server_error_unavailable));
    }

    @Override
    public void onDataJsonTaskComplete(String result, String task) {
        // Without a fragment there is no progress bar to hide or list to reload, so the reply is
        // dropped.
        if (fragment == null) {
            return;
        }
        try {
            // Hidden before anything else, so it goes away on every path, including a null result.
            fragment.hideProgressBar();
            if (result == null) {
                return;
            }
            // Task labels are compared ignoring case.
            if (AppConstants.PNS_ENABLE_OR_DISABLE_CATEGORY.equalsIgnoreCase(task)) {
                Log.d(TAG, "method onDataJsonTaskComplete : send config push notification settings =" + result);
                // org.json get throws JSONException when "status" is absent, which lands in the
                // catch below and shows the generic error message.
                JSONObject response = new JSONObject(result);
                // Every answer reloads the list, so a refused change puts the optimistically
                // switched icon back; "fail" and "error" also tell the user.
                if ("success".equals(response.get("status"))) {
                    fragment.refreshCurrentNotificationSettings();

                } else if ("fail".equals(response.get("status"))) {
                    showRefusedChange();
                } else if ("error".equals(response.get("status"))) {
                    showRefusedChange();
                }
            } else if (AppConstants.LABEL_SEND_PREFERENCES_SETTINGS.equalsIgnoreCase(task)) {
                JSONObject response = new JSONObject(result);
                // Same handling as push replies; a status other than "success", "fail" or "error"
                // triggers no reload and no message.
                if ("success".equals(response.get("status"))) {
                    fragment.refreshCurrentNotificationSettings();
                } else if ("fail".equals(response.get("status"))) {
                    if (response.has("data")) {

                    }
                    showRefusedChange();
                } else if ("error".equals(response.get("status"))) {
                    showRefusedChange();
                }

            }
        } catch (JSONException e) {
            // Parse failures hide the progress bar again and show the generic server-unavailable
            // message; the list is not reloaded on this path.
            fragment.hideProgressBar();
            Tools.showMessage(fragment.getContext(), true, App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        } catch (NullPointerException ex) {
            fragment.hideProgressBar();
            Tools.showMessage(fragment.getContext(), true, App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(ex);
        }

    }

    @Override
    public void onDataJsonTaskCancel(String result, String task) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (fragment == null) {
            return;
        }
        fragment.hideProgressBar();
        Tools.messageConnectionError(fragment.getContext(), task);
    }


    /**
     * Looks up the option row's views once when the holder is created, so each bind only sets
     * text, icons and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        protected RobotoTextView title;
        protected RobotoTextView description;
        protected LinearLayout containerPns;
        protected LinearLayout containerEmail;
        protected ImageView pns;
        protected ImageView email;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (RobotoTextView) itemView.findViewById(R.id.title_option_notification);
            description = (RobotoTextView) itemView.findViewById(R.id.description_option_notification);
            containerPns = (LinearLayout) itemView.findViewById(R.id.container_pns_option_notification);
            containerEmail = (LinearLayout) itemView.findViewById(R.id.container_email_option_notification);
            pns = (ImageView) itemView.findViewById(R.id.pns_option_notification);
            email = (ImageView) itemView.findViewById(R.id.email_option_notification);

        }
    }

    /**
     * Header rows only show the category name.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        protected RobotoTextView categoryName;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            categoryName = (RobotoTextView) itemView.findViewById(R.id.title_header_notification);

        }
    }
}
