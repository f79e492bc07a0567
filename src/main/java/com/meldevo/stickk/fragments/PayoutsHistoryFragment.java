/*
 * Lists processed payout transactions in a ListView with a load-more footer. onActivityCreated
 * sets the title, wires the back icon, restores transferId from saved state and requests the
 * transaction messages. The download task calls onDataJsonTaskComplete, which parses the body into
 * a Transaction and passes a successful one to fillData. fillData keeps messages whose processed
 * value is at least 1, builds the paged adapter and adds a footer button; each click advances the
 * adapter's page while more items remain. The progress indicator is shown when the request starts
 * and hidden on completion, cancellation or a parse error.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.TransactionActivity;
import com.meldevo.stickk.adapters.PayoutsHistoryAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.MessageTransaction;
import com.meldevo.stickk.models.Transaction;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * This class represents the history of the payouts. Only the payouts that have been
 * processed are shown.
 *
 */
public class PayoutsHistoryFragment extends Fragment implements View.OnClickListener, IDataJsonListener {
    // member Variables

    private static String TAG = "PayoutsHistoryFragment";
    private LinearLayout progressContainer;
    private AVLoadingIndicatorView progressPayout;
    private ListView lv;
    private ImageView iconMenu;
    private RobotoTextView titleActionBar;
    /**
     * Set by the one-argument constructor and carried across recreation through
     * onSaveInstanceState and onActivityCreated.
     */
    private String transferId;
    /**
     * Elapsed-realtime stamp of the last click that was accepted; starting at 0 lets the first
     * click through.
     */
    private long mLastClickTime = 0;
    private PayoutsHistoryAdapter adapter;

    /**
     * When the framework recreates the fragment it uses the no-argument constructor, so transferId
     * then comes only from saved state.
     */
    public PayoutsHistoryFragment(String transferId) {
        Log.d(TAG, "method PayoutsHistoryFragment with a parameter");
        this.transferId = transferId;
    }

    public PayoutsHistoryFragment() {
        Log.d(TAG, "method PayoutsHistoryFragment without parameter");
    }

    /**
     * This method keeps only the messages that have been processed at server side.
     *
     * @param transaction : The list of messages
     * @return the list of processed messages at srv side
     */
    public static ArrayList<MessageTransaction> getListProcessedTransaction(ArrayList<MessageTransaction> transaction) {
        // Returns null, not an empty list, for null or empty input, and callers check for both.
        // Each message's processed value goes through Tools.getIntegerValueOf: "0" is dropped and
        // "2" is kept.
        Log.d(TAG, "method getListProcessedTransaction");
        ArrayList<MessageTransaction> transactions = null;
        if (transaction != null && transaction.size() > 0) {
            transactions = new ArrayList<>();
            for (MessageTransaction t : transaction) {
                Html.fromHtml(t.getAction()).toString();
                if (Tools.getIntegerValueOf(t.getProcessed()) >= 1) {
                    transactions.add(t);
                }
            }
        }
        return transactions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        View v = inflater.inflate(R.layout.payout_history_fragment, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        titleActionBar.setText(R.string.title_actionbar_payout_history);
        setlistener();

        // Restores the value lost when the framework rebuilt the fragment with the no-argument
        // constructor.
        if (savedInstanceState != null) {
            transferId = savedInstanceState.getString("transferId");
        }
        // The history is requested again each time the activity is created, including after
        // recreation.
        updatePayoutHistory();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        // The key is written only when transferId is non-empty, so after a restore the field may
        // be null.
        if (!TextUtils.isEmpty(transferId)) {
            outState.putString("transferId", transferId);
        }

    }


    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        this.progressContainer = (LinearLayout) view.findViewById(R.id.layout_history_payout_progress);
        this.progressPayout = (AVLoadingIndicatorView) view.findViewById(R.id.progress_history_payout);

        this.titleActionBar = (RobotoTextView) view.findViewById(R.id.title_actionbar);
        this.iconMenu = (ImageView) view.findViewById(R.id.img_icon_actionbar_page_sign_up);
        this.lv = (ListView) view.findViewById(R.id.list_payout_history);
    }


    private void setlistener() {
        Log.d(TAG, "method setlistener");
        this.iconMenu.setOnClickListener(this);

    }


    /**
     * No parameters are sent; the task receives a null parameter list.
     */
    private void updatePayoutHistory() {
        Log.d(TAG, "method updateInfoPayout");
        loadData(getActivity(), AppConstants.LABEL_PAYOUTS, "https://www.goalpledge.example/rest/v1/messages/transaction/", null);
    }


    /**
     * The progress indicator is shown before the task starts. Without a network it is hidden and
     * the host activity's no-connection message is shown, and no task runs.
     */
    private void loadData(final Context context, final String labelData, final String url,
                          ArrayList<NameValuePair> paramsList) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgressBar();
            Tools.showInformationRequest(TAG,"send request to load payout history","https://www.goalpledge.example/rest/v1/messages/transaction/",paramsList);
            DownLoadJsonTask task = new DownLoadJsonTask(getActivity(), this, labelData, paramsList);
            task.execute(url);
        } else {
            hideProgressBar();
            TransactionActivity.showMessageNoConnection();
        }

    }


    /**
     * Acts only when the container is GONE or INVISIBLE, and does its work through runOnUiThread
     * so it can be called from any thread.
     */
    public void showProgressBar() {


        if (progressPayout != null
                && progressContainer != null && progressContainer.getVisibility() == View.GONE
                && getActivity() != null) {
            Log.d(TAG, "method showRequestInviteProgressBar");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressContainer.setVisibility(View.VISIBLE);
                    progressPayout.show();

                }
            });

        } else if (progressPayout != null
                && progressContainer != null && progressContainer.getVisibility() == View.INVISIBLE
                && getActivity() != null) {
            Log.d(TAG, "method showRequestInviteProgressBar");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressContainer.setVisibility(View.VISIBLE);
                    progressPayout.show();

                }
            });

        }

    }


    /**
     * Acts only when the container is VISIBLE, leaving it GONE for the next showProgressBar.
     */
    public void hideProgressBar() {

        if (progressPayout != null
                && progressContainer != null && progressContainer.getVisibility() == View.VISIBLE && getActivity() != null) {
            Log.d(TAG, "method hideProgress");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressPayout.hide();
                    progressContainer.setVisibility(View.GONE);

                }
            });
        }

    }


    /**
     * This method allow to fill  data
     *
     * @param results : Data result
     */
    private void fillData(Transaction results) {
        // Nothing is drawn unless the transaction, its data and its message list are all present
        // and at least one message is processed.
        if (results != null && results.getData() != null && results.getData().getMessages() != null) {
            final ArrayList<MessageTransaction> data = getListProcessedTransaction(results.getData().getMessages());
            if (data != null && data.size() > 0) {
                final Button btnLoadmore = new Button(getActivity());
                btnLoadmore.setText(R.string.label_load_more);
                // The footer is added before setAdapter, which older ListView versions require for
                // footers to appear.
                lv.addFooterView(btnLoadmore);
                adapter = new PayoutsHistoryAdapter(getActivity(), data);
                lv.setAdapter(adapter);
                // Taking a page size of 10 as an example, at page 1 with 25 processed items: 1*10
                // <= 25 and 25 > 10, so the button shows. With 8 items, 8 > 10 fails and it stays
                // hidden.
                if (adapter.getPage() * adapter.NUMBER_ITEM_BY_PAGE <= data.size() && data.size() > adapter.NUMBER_ITEM_BY_PAGE)
                    btnLoadmore.setVisibility(View.VISIBLE);
                else
                    btnLoadmore.setVisibility(View.GONE);

                btnLoadmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The size passed is the filtered list's size, fixed when fillData ran.
                        loadMore(arg0, data.size());
                    }
                });
            }

        }
    }


    /**
     * Uses the same condition as fillData, checked before the page advances. With a page size of
     * 10 and 25 items, the first click moves to page 2 (10 <= 25), the second to page 3 (20 <=
     * 25), and the third hides the button (30 > 25).
     */
    private void loadMore(View v, int listLn) {

        if (adapter.getPage() * adapter.NUMBER_ITEM_BY_PAGE <= listLn && listLn > adapter.NUMBER_ITEM_BY_PAGE) {
            adapter.setPage(adapter.getPage() + 1);
            v.setVisibility(View.VISIBLE);
        } else
            v.setVisibility(View.GONE);
    }


    @Override
    public void onDataJsonTaskComplete(String dataResult, String dataName) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + dataName + " data json :" + dataResult);
        // Returns early only when there is no activity and the fragment is also not added.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        try {
            if (dataResult != null && AppConstants.LABEL_PAYOUTS.equalsIgnoreCase(dataName)) {
                Transaction result = StickkUtils.retrieveTransaction(dataResult);
                // A "success" status fills the list, "error" shows the access-forbidden alert, and
                // any other status, or a null parse result, shows the server-unavailable message.
                if (result != null && "success".equalsIgnoreCase(result.getStatus())) {
                    fillData(result);
                } else if (result != null && "error".equalsIgnoreCase(result.getStatus())) {
                    Tools.showMessage(getActivity(), true,
                            App.getContext().getString(R.string.message_access_forbidden_alert));
                } else {
                    Tools.showMessage(getActivity(), true,
                            App.getContext().getString(R.string.server_error_unavailable));
                }

            }
            // Reached on every path through the try that does not throw, so the indicator hides
            // after any response.
            hideProgressBar();
        } catch (JsonSyntaxException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true,
                    App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }

    }


    @Override
    public void onDataJsonTaskCancel(String labelData, String labelMessage) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // The progress bar is hidden here, so it does not stay visible after a cancelled request.
        hideProgressBar();
        Tools.messageConnectionError(getActivity(), labelMessage);
    }


    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Clicks within 1000 ms of the last accepted one are ignored; for example, with the last
        // at 5000 ms, a click at 5600 ms is dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == iconMenu.getId()) {
            getActivity().onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the list and adapter references once the fragment is destroyed.
        lv = null;
        adapter = null;
    }

}
