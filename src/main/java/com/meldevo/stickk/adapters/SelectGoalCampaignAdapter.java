/*
 * Binds a list of CampaignCommitmentItem objects to item_select_your_goal rows in a RecyclerView,
 * loading each row's mobile image with Glide, bolding the first word of the title and wiring the
 * start button. Each ViewHolder shows a loading indicator when it is created, and the Glide target
 * hides it once the image arrives or fails. A tap on the start button may first show a
 * DialogHelper dialog built from the item's alert text or extra texts. The
 * SelectGoalCampaignCallback then receives the item either directly or from the dialog's positive
 * action, and only for creatable items. The context, inflater and callback set in the constructor
 * are shared by every bind.
 */
package com.meldevo.stickk.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class SelectGoalCampaignAdapter
    extends RecyclerView.Adapter<SelectGoalCampaignAdapter.ViewHolder> {

    /**
     * Notified with the chosen item once a start tap passes the creatable check and any dialog's
     * positive action.
     */
    public interface SelectGoalCampaignCallback {
        void onSelectGoalCampaignItemClick(CampaignCommitmentItem item);
    }

    private final static String TAG = "SelectGoalCampaignAdapter";
    Context context;

    /**
     * Kept by reference from the constructor rather than copied, so setData's clear and addAll
     * also change the list the caller passed in.
     */
    private List<CampaignCommitmentItem> itemList;
    /**
     * May be null; every call site checks it before invoking.
     */
    private SelectGoalCampaignCallback callback;
    private LayoutInflater inflater;

    /**
     * Fields are assigned only when context is non-null, and any exception thrown inside the block
     * is printed and swallowed rather than propagated.
     */
    public SelectGoalCampaignAdapter(Context context, List<CampaignCommitmentItem> data, SelectGoalCampaignCallback callback) {
        try {
            if (context != null) {
                this.context = context;
                this.callback = callback;
                this.inflater = LayoutInflater.from(context);
                this.itemList = data;
                Log.d(TAG, "method SelectGoalCampaignAdapter: itemList=" + itemList.size());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_your_goal, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the contents in place instead of swapping the reference, then notifyDataSetChanged
     * makes the RecyclerView rebind every visible row.
     */
    public void setData(List<CampaignCommitmentItem> items) {
        itemList.clear();
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final CampaignCommitmentItem item = itemList.get(position);
        Log.d(TAG, "onBindViewHolder: item.name=" + item.getTitle());
        // The target captures this holder. A late result is applied only if the holder still
        // shows this item.
        holder.picture.setTag(item);
        Glide.with(context)
            .load(item.getMobileImageUrl())
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    Log.d(TAG, "onBindViewHolder: onResourceReady");
                    // Stale result: the holder was rebound, so neither the image nor the progress
                    // indicator belonging to the new item is touched.
                    if (holder.picture.getTag() != item) {
                        return;
                    }
                    holder.picture.setImageDrawable(drawable);
                    stopProgress();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Log.d(TAG, "onBindViewHolder: onLoadFailed");
                    // Stale failure: the fallback image is not put on a row now showing another
                    // item, but the superclass handler still runs.
                    if (holder.picture.getTag() != item) {
                        super.onLoadFailed(errorDrawable);
                        return;
                    }
                    // Falls back to the bundled stickk_orange drawable, then hides the indicator
                    // just as on success.
                    holder.picture.setImageResource(R.drawable.stickk_orange);
                    stopProgress();
                    super.onLoadFailed(errorDrawable);
                }

                // Hides the indicator that the ViewHolder constructor started; both Glide outcomes
                // call it.
                private void stopProgress() {
                    holder.progressStep1.hide();
                    holder.progressContainerStep1.setVisibility(View.GONE);
                }
            });

        // The first space-separated word of the title is bolded: for "Lose weight fast" target1 is
        // "Lose". For a title beginning with a space, split yields an empty first element, so
        // target1 stays empty and that empty string is what reaches applySpanAndBold.
        String[] target = item.getTitle().split(" ");
        String target1 = "";
        if (target != null) {
            if (!TextUtils.isEmpty(target[0])) {
                target1 = target[0];
            }
        }
        Log.d(TAG, "onBindViewHolder: target=" + target1);
        // The full title is wrapped in a SpannableString so spans can be attached to it before it
        // is set on the name view, leaving the model's string unchanged.
        SpannableString spannable = SpannableString.valueOf(item.getTitle());
        StringHelper.applySpanAndBold(spannable, target1, null);

        holder.name.setText(spannable);
        // The description is parsed as HTML, so its markup becomes styled text rather than literal
        // tags.
        holder.desc.setText(Html.fromHtml(item.getDescription()));
        holder.startCommitment.setText(item.getButtonText());
        // The listener captures this bind's item. Because a new listener is set on every bind, it
        // replaces the one left from the holder's previous item.
        holder.startCommitment.setOnClickListener(new OnSingleClickListener(750L) {
            @Override
            protected void onSingleClick(View v) {
                String msg = "";
                // A non-empty alert text takes precedence: its dialog appears even for items that
                // are not creatable. Its positive action still forwards only creatable items, so
                // for the others the dialog only informs.
                if (!TextUtils.isEmpty(item.getAlertText())) {
                    DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {
                        @Override
                        public void onCancel(View view) {

                        }

                        @Override
                        public void onNegative(View view) {

                        }

                        @Override
                        public void onPositive(View view) {
                            if (item.isCreatable()) {
                                if (callback != null) {
                                    callback.onSelectGoalCampaignItemClick(item);
                                }
                            }
                        }
                    };

                    AlertDialog dialog = DialogHelper.getGenDialog(context,
                        context.getString(R.string.app_name),
                        item.getAlertText(),
                        null,
                        App.getContext().getString(R.string.gen_ok),
                        null,
                        callBack,
                        null,
                        false,
                        false, true);
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    // With no alert text, a tap on a non-creatable item does nothing at all.
                    if (item.isCreatable()) {
                        if (item.getExtraText() != null && item.getExtraText().size() > 0) {
                            // Extra texts are joined with newlines, and a separator is added only
                            // once msg is non-empty: ["A", "B"] gives A, a newline, then B, while
                            // ["", "B"] gives just B.
                            for (String extra : item.getExtraText()) {
                                if (!TextUtils.isEmpty(msg)) {
                                    msg += "\n";
                                }
                                msg += extra;
                            }
                        }
                        Log.d(TAG, "startCommitment: callback=" + callback);
                        Log.d(TAG, "startCommitment: msg=" + msg);
                        // No extra text means no confirmation, so the callback fires straight
                        // away.
                        if (TextUtils.isEmpty(msg)) {
                            if (callback != null) {
                                callback.onSelectGoalCampaignItemClick(item);
                            }
                        } else {
                            // Same positive handling as the alert dialog, but the message is the
                            // joined extra text and the button label is gen_continue instead of
                            // gen_ok.
                            DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {
                                @Override
                                public void onCancel(View view) {

                                }

                                @Override
                                public void onNegative(View view) {

                                }

                                @Override
                                public void onPositive(View view) {
                                    if (item.isCreatable()) {
                                        if (callback != null) {
                                            callback.onSelectGoalCampaignItemClick(item);
                                        }
                                    }
                                }
                            };

                            AlertDialog dialog = DialogHelper.getGenDialog(context,
                                context.getString(R.string.app_name),
                                msg,
                                null,
                                App.getContext().getString(R.string.gen_continue),
                                null,
                                callBack,
                                null,
                                false,
                                false, true);
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    String getItem(int id) {
        return getItem(id);
    }

    /**
     * Looks up the row's views once; the progress container and indicator start visible here and
     * stay so until the Glide target of a bind hides them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        RobotoTextView name;
        RobotoTextView desc;
        RobotoButton startCommitment;
        LinearLayout progressContainerStep1;
        AVLoadingIndicatorView progressStep1;
        View root;

        ViewHolder(View v) {
            super(v);
            root = v;
            picture = v.findViewById(R.id.img_name_goal_create_commitment);
            name = v.findViewById(R.id.label_name_goal_create_commitment);
            desc = v.findViewById(R.id.label_desc_goal_create_commitment);
            startCommitment = v.findViewById(R.id.label_start_create_commitment);

            progressContainerStep1 = v.findViewById(R.id.progress_layout);
            progressStep1 = v.findViewById(R.id.progress);

            progressContainerStep1.setVisibility(View.VISIBLE);
            progressStep1.show();
        }
    }

}
