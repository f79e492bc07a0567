package com.meldevo.stickk.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.TransactionActivity;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.MessageTransaction;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.StickkTextViewPT;

import java.util.ArrayList;

/**
 * Adapter for the Payouts History Screen
 *
 */
public class PayoutsHistoryAdapter extends BaseAdapter{

    private static String TAG = PayoutsHistoryAdapter.class.getSimpleName();
    /**
     * Page size; getCount() shows at most page × 10 rows.
     */
    public int NUMBER_ITEM_BY_PAGE = 10;
    private int page = 1;
    private long mLastClickTime = 0;
    private Activity context;
    private ArrayList<MessageTransaction> data;

    /**
     * Constructor of the class
     * @param context Parent Activity
     * @param data List of transactions.
     */
    public PayoutsHistoryAdapter(Activity context, ArrayList<MessageTransaction> data) {
        Log.d(TAG,"method PayoutsHistoryAdapter with a parameter");
        this.context=context;
        this.data=data;
    }

    /**
     * Gets the page number of the list
     * @return the page number of the list
     */
    public int getPage(){
        Log.d(TAG,"method getPage");
        return page;
    }

    /**
     * Change the page for the list
     * @param page the page number of the list
     */
    public void setPage(int page){
        Log.d(TAG,"method setPage");
        this.page=page;
        notifyDataSetChanged();
    }

    /**
     * Return the number of transactions shown for the loaded pages
     * @return The number of visible transactions.
     */
    @Override
    public int getCount() {
        Log.d(TAG,"method getCount");
        // With null data this returns 0. Otherwise the count is capped at data.size();
        // for example, page 2 with 15 items gives 15, and with 40 items gives 20.
        if (data==null){
            return 0;
        }else if (page * NUMBER_ITEM_BY_PAGE < data.size()){
            return page*NUMBER_ITEM_BY_PAGE;
        }else{
            return data.size();
        }
    }

    /**
     * Returns the transaction at the given position
     * @param position position in the list
     * @return the transaction, or null if there is none
     */
    @Override
    public MessageTransaction getItem(int position) {
        Log.d(TAG,"method getItem");
        // Returns null for a null entry; any position outside data still throws from
        // ArrayList.get.
        return (data!=null && data.get(position)!=null)?
                data.get(position):null;
    }

    /**
     * Uses the position as the item id
     * @param position position in the list
     * @return the position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderPayout viewHolderPayout;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_payout_history, null);
            viewHolderPayout = new ViewHolderPayout();
            viewHolderPayout.date = (TextView) convertView.findViewById(R.id.label_date_alert);
            viewHolderPayout.description = (StickkTextViewPT) convertView.findViewById(R.id.txt_description_payout_history);
            viewHolderPayout.collect = (ImageView) convertView.findViewById(R.id.btn_view_payout_history);
            convertView.setTag(viewHolderPayout);
        }
        else {
            viewHolderPayout = (ViewHolderPayout) convertView.getTag();
        }
        final MessageTransaction messageTransaction = getItem(position);
        //Date for TX
        if (messageTransaction.getInserted()!=null){
            // getInserted() must hold a numeric string, or Long.valueOf throws
            // NumberFormatException.
            long timestamp = Long.valueOf(messageTransaction.getInserted());
            // Timestamps of 1 or less are treated as missing and the date is hidden. Rows with a
            // valid date set the date VISIBLE again.
            if (timestamp>1){
                viewHolderPayout.date.setVisibility(View.VISIBLE);
                String day = Tools.getDayOfDate(timestamp);
                String month = Tools.getMonthOfDate(timestamp);
                String year = Tools.getYearOfDate(timestamp);
                // The month name is cut to its first three letters, so getMonthOfDate must return
                // at least three characters.
                String labelDate = String.format(App.getContext().getString(R.string.label_date_format2),month.substring(0,3),day,year);
                String hour = Tools.getHourOfDate(timestamp);
                String minute = Tools.getMinuteOfDate(timestamp);
                String AMPM = Tools.getAMPMOfDate(timestamp);
                String labelHour = String.format(App.getContext().getString(R.string.label_date_format1), labelDate, hour, minute, AMPM);
                viewHolderPayout.date.setText(labelHour);
            } else {
                viewHolderPayout.date.setVisibility(View.GONE);
            }
        }
        else {
            viewHolderPayout.date.setVisibility(View.GONE);
        }
        //Description
        if (messageTransaction.getItem()!=null){
            viewHolderPayout.description.setVisibility(View.VISIBLE);
            final CharSequence textSpannable = StringHelper.spanNameCommitmentWithColor(context, Html.fromHtml(messageTransaction.getItem()).toString(), App.getContext().getString(R.string.label_delimiter_1_text_payout_history),App.getContext().getString(R.string.label_delimiter_2_text_payout_history).toLowerCase());
            viewHolderPayout.description.setText(textSpannable, TextView.BufferType.SPANNABLE);
            viewHolderPayout.description.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    //Preventing multiple clicks, using threshold of 1 second
                    if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    viewCommitment(messageTransaction.getContractId());
                }
            });
        }
        else {
            viewHolderPayout.description.setVisibility(View.GONE);
        }
        //View Commitment Detail
        viewHolderPayout.collect.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //Preventing multiple clicks, using threshold of 1 second
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                viewCommitment(messageTransaction.getContractId());
            }
        });
        return convertView;
    }

    /**
     * View the Commitment detail
     * @param commitmentId To check the stakes
     */
    private void viewCommitment(String commitmentId){
        Log.d(TAG,"method viewCommitment");
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent intent = new Intent(context, CommitmentDetailActivity.class);
            // CLEAR_TOP reuses an existing CommitmentDetailActivity in the back stack instead of
            // stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(Tools.getArgumentCommitmentDetail(commitmentId, 4000,"stakes",false));
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else{
            TransactionActivity.showMessageNoConnection();
        }

    }

    /**
     * Holds the views of a list row
     *
     */
    private static class ViewHolderPayout {
        private TextView date;
        private StickkTextViewPT description;
        private ImageView collect;
    }
}
