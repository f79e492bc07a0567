/*
 * Binds a list of watched commitments to a RecyclerView. A null entry is shown as a loading row,
 * and the entry at position 0 gets a divider image above its card. A scroll listener asks an
 * OnLoadMoreListener for more rows and stays quiet until setLoaded is called. Star taps join a
 * queue, and only one request is in flight at a time, held in currentContractInfoWatch and sent
 * through DownLoadJsonTask with this adapter as callback. A success response removes the row and
 * starts the next queued item; a cancel drops the in-flight item and makes its star tappable
 * again.
 */
package com.meldevo.stickk.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.IRecyclerViewScrollingListener;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ContractInfoWatch;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IDataJsonListener so that star/unstar responses come back to onDataJsonTaskComplete
 * or onDataJsonTaskCancel, tagged with the label passed to loadData.
 */
public class CommitmentWatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataJsonListener,
        IRecyclerViewScrollingListener {
    private static String TAG = "CommitmentWatchAdapter";
    private final Activity activity;
    /**
     * Overwritten on every bind, so it only ever refers to the most recently bound item holder.
     */
    private ViewHolder viewHolder;
    /**
     * The three view type codes only need to be distinct; getItemViewType picks among them and
     * onCreateViewHolder switches on them.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * How close the last visible row may get to the end before load-more fires; set once from
     * AppConstants in the constructor.
     */
    private int visibleThreshold;
    private int lastVisibleItem, totalItemCount;
    /**
     * Supplies isRvStopScrolling for progress drawing and onRefresh once the star queue empties
     * after a success.
     */
    private MyCommitmentsFragment mMyCommitmentsFragment;
    /**
     * Holds the caller's list object itself, so edits made here are visible to the caller and the
     * reverse.
     */
    private ArrayList<ContractInfoWatch> mlistContractInfoActiveWatching;
    private boolean isUpdate = false;
    /**
     * Time of the last accepted detail tap, in SystemClock.elapsedRealtime milliseconds, used to
     * debounce startCommitmentDetail.
     */
    private long mLastClickTime = 0L;

    /**
     * Bien sử dụng khi gời request start or unstar 1 challenge
     */
    private List<ContractInfoWatch> currentContractInfoWatchList = new ArrayList<>();//danh sách các item dc liked or unliked
    private HashMap<String, ImageView> currentContractInfoWatchStarList = new HashMap<>();//danh sách ứng với imageview tương ứng
    private ContractInfoWatch currentContractInfoWatch;//1 item đang dc gửi server xử lý hành động liked or unliked

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the constructor casts to
     * it to read visible positions.
     */
    public CommitmentWatchAdapter(Activity activity, MyCommitmentsFragment mMyCommitmentsFragment, RecyclerView recyclerView,
            ArrayList<ContractInfoWatch> mlistContractInfoActiveWatchingAdd) {
        this.activity = activity;
        this.mMyCommitmentsFragment = mMyCommitmentsFragment;
        mlistContractInfoActiveWatching = mlistContractInfoActiveWatchingAdd;
        visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with a threshold of 5: 20 items and last visible position 15 gives 20 <=
                // 20, so load-more fires once and isLoading then blocks repeats until setLoaded.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so scrolling stays blocked until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Inserts at position and re-notifies from there to the end, since every later row has shifted
     * down by one.
     */
    public void addItemTo(ContractInfoWatch item, int position) {
        mlistContractInfoActiveWatching.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mlistContractInfoActiveWatching.size());
    }

    /**
     * Returns the item's id in lower case, or an empty string when the item or its id is null.
     */
    private String getKey(ContractInfoWatch contractInfo) {
        if (contractInfo == null) {
            return "";
        }
        return contractInfo.getId() != null ? contractInfo.getId().toLowerCase() : "";
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so the caller's shared
     * list changes too; a null or empty argument leaves everything as it was and isUpdate
     * unchanged.
     */
    public void setDataUpdate(ArrayList<ContractInfoWatch> arrayList) {
        Log.d(TAG, "method setDataUpdate");
        if (arrayList != null && !arrayList.isEmpty() && mlistContractInfoActiveWatching != null) {
            mlistContractInfoActiveWatching.clear();
            mlistContractInfoActiveWatching.addAll(arrayList);
            notifyDataSetChanged();
            isUpdate = true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer. Among non-null entries, only index 0 gets the
        // first-item type, so a null at index 0 still shows as loading.
        if (mlistContractInfoActiveWatching.get(position) != null) {
            if (position == 0) {
                return VIEW_TYPE_FIRST_ITEM;
            } else {
                return VIEW_TYPE_ITEM;
            }
        } else {
            return VIEW_TYPE_LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first-item layout root must be a LinearLayout; the divider is inserted at child
        // index 0 so it sits above the card.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_star_list_commitment, parent, false);
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.listview_divider);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            ((LinearLayout) view).addView(imageView, 0);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_star_list_commitment, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Loading rows never reach the item branch, and a null entry inside an item holder is
        // skipped without binding.
        if (holder instanceof ViewHolder) {
            viewHolder = (ViewHolder) holder;
            final ContractInfoWatch contractInfo = mlistContractInfoActiveWatching.get(position);
            if (contractInfo != null) {
                final String cidActive = contractInfo.getId();
                // Load image avatar
                String urlImage = contractInfo.getUserAvatarUrl();
                Log.d(TAG, "method onBindViewHolder: contractInfo.getUsername()=" + contractInfo.getUsername() + ", urlImage=" + urlImage);
                if (!TextUtils.isEmpty(urlImage)) {
                    // Swaps the "tiny" part of the avatar URL for "main" before loading, with
                    // avatar_default used for the fallback images.
                    urlImage = urlImage.replace("tiny", "main");

                    StickkUtils.loadImageSafe(activity, urlImage, viewHolder.avatar, /*enableErrorImage*/false, /*placeHolder*/0,
                            R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);

                } else {
                    // An empty URL hides the avatar but keeps its space in the layout.
                    viewHolder.avatar.setVisibility(View.INVISIBLE);
                }
                // Copied into a final local so the click listener below sees the adjusted URL.
                final String urlAvatar = urlImage;
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.showDetailProfile(activity, v, contractInfo.getUserid(), urlAvatar);
                    }
                });
                final String username = contractInfo.getUsername();
                viewHolder.owner.setText(username);

                //type
                String type = contractInfo.getType();
                // The type may contain HTML; toString keeps only the text, so styling from the
                // markup is dropped.
                CharSequence messageType = Html.fromHtml(type);
                viewHolder.type.setText(messageType.toString());

                viewHolder.infoContainer.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        startCommitmentDetail(cidActive);
                    }
                });
                viewHolder.starBtn.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    protected void onSingleClick(View v) {
                        // The clicked view is passed as the star so the queue can animate and
                        // later stop exactly this ImageView.
                        requestStarOrUnstar(contractInfo, (ImageView) v);
                    }
                });
            }
        } else if (holder instanceof LoadingViewHolder) {
            // The loading row's spinner is started on every bind of a null entry.
            startSplashscreen((LoadingViewHolder) holder);
        }
    }

    public void removeItem(int position) {
        Log.d(TAG, "method removeItem: position=" + position);
        // Out-of-range positions, including -1 from a failed indexOf, are ignored.
        if (mlistContractInfoActiveWatching == null || mlistContractInfoActiveWatching.size() <= position || position < 0) {
            return;
        }
        ContractInfoWatch contractInfo = mlistContractInfoActiveWatching.get(position);
        // A null entry is the loading footer and is never removed here.
        if (contractInfo == null) {
            Log.d(TAG, "method removeItem: mlistContractInfoActiveWatching.size=" + mlistContractInfoActiveWatching.size());
            return;
        }

        mlistContractInfoActiveWatching.remove(position);
        notifyItemRemoved(position);
        // Re-notifying from position to the end refreshes positions captured by the shifted rows'
        // listeners.
        notifyItemRangeChanged(position, mlistContractInfoActiveWatching.size());//Notify từ trên pos trở xuống note item thay rồi
    }

    /**
     * Does nothing without a network connection. For an item already queued but not yet sent, a
     * second tap stops its animation and takes it out of the queue. The item being sent cannot be
     * withdrawn this way. A new item starts animating, becomes non-clickable and is queued, and it
     * is sent at once only if nothing is in flight.
     */
    private void requestStarOrUnstar(ContractInfoWatch item, ImageView imgBtnStar) {
        Log.d(TAG, "method requestStarOrUnstar");
        //check connection
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            Log.d(TAG, "method requestStarOrUnstar: Before id=" + item.getId() + ", currentItemWhoStickking=" + (currentContractInfoWatch == null ? null : currentContractInfoWatch.getId())
                    + ", contains=" + currentContractInfoWatchList.contains(item)
                    + ", getItemPosition=" + (getItemPosition(item.getId()) > -1));
            if (currentContractInfoWatchList.contains(item)) {// đang thực hiện star hoặc unstar
                if (currentContractInfoWatch == null || !(currentContractInfoWatch.getId().equalsIgnoreCase(item.getId()))) {//Neu la item hien tai dang stiking thi ko cho unliked them
                    stopStarAnimation(imgBtnStar);
                    currentContractInfoWatchStarList.remove(item.getId());
                    Log.d(TAG, "method requestStarOrUnstar: id=" + item.getId() + ", contains=" + currentContractInfoWatchList.contains(item));
                    currentContractInfoWatchList.remove(item);
                }
            } else {
                final Animation scanningAnimation = AnimationUtils.loadAnimation(activity, R.anim.shaking_zoom);
                scanningAnimation.setRepeatCount(Animation.INFINITE);
                imgBtnStar.startAnimation(scanningAnimation);
                imgBtnStar.setClickable(false);
                currentContractInfoWatchStarList.put(item.getId(), imgBtnStar);
                currentContractInfoWatchList.add(item);
                if (currentContractInfoWatch == null && currentContractInfoWatchList.size() > 0) {
                    Log.d(TAG, "method requestStarOrUnstar: currentContractInfoWatch=" + currentContractInfoWatch);
                    startProcessingStarring(item);
                } else {
                    Log.d(TAG, "method requestStarOrUnstar: add to Queue=" + item.getId());
                }
            }
        }
    }

    /**
     * Finds the index of the queued item whose id matches, ignoring case, or returns -1 when the
     * id is empty or nothing matches.
     */
    private int getItemPosition(String idItem) {
        if (!TextUtils.isEmpty(idItem) && currentContractInfoWatchList != null && currentContractInfoWatchList.size() > 0) {
            int i = 0;
            for (ContractInfoWatch ct : currentContractInfoWatchList) {
                if (ct.getId().equalsIgnoreCase(idItem)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Always takes the head of the queue, so items are sent in the order they were tapped.
     */
    private void nextProcessingStarring() {
        if (currentContractInfoWatchList.size() > 0) {
            startProcessingStarring(currentContractInfoWatchList.get(0));
        }
    }

    /**
     * Marks the item as in flight and disables the star of the item at the queue head, then posts
     * its id with the parameter "0" under LABEL_STARING_COMMITMENT so the reply is routed back to
     * onDataJsonTaskComplete.
     */
    private void startProcessingStarring(ContractInfoWatch starUnStarItem) {
        Log.d(TAG, "method startProcessingStarring: id=" + starUnStarItem.getId());
        if (starUnStarItem == null) {
            nextProcessingStarring();
        }
        currentContractInfoWatch = starUnStarItem;
        ImageView currentStar = currentContractInfoWatchStarList.get(currentContractInfoWatchList.get(0).getId());
        if (currentStar != null) {
            currentStar.setClickable(false);
        }
        ArrayList<NameValuePair> postParameters = RequestHelper.requestStarOrUnstarCommitmentParams(starUnStarItem.getId(), "0");
        Tools.showInformationRequest(TAG, "url resquest to star or unstar commitment : ", "https://api.commitments.example/rest/v1/commitment/WATCH/",
                postParameters);
        //gửi request
        loadData(activity, AppConstants.LABEL_STARING_COMMITMENT, "https://api.commitments.example/rest/v1/commitment/WATCH/", postParameters);
    }

    /**
     * Sends the request asynchronously; the result arrives later through the IDataJsonListener
     * callbacks tagged with nameData. Nothing is sent when there is no connection.
     */
    private void loadData(Context activity, String nameData, String urlMain,
            ArrayList<NameValuePair> postParameters) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            DownLoadJsonTask jsonTask = new DownLoadJsonTask(activity, this, nameData, postParameters);
            jsonTask.execute(urlMain);
        }
    }

    /**
     * Posts the change to the UI thread through the activity, so the spinner can be shown even
     * from a background caller.
     */
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                    loadingViewHolder.animatedCircleLoadingView.show();
                }
            });
        }
    }

    /**
     * Reverses startSplashscreen: it hides the spinner first, then collapses the container with
     * GONE so it takes no space.
     */
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method stopSplashscreen ");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingViewHolder.animatedCircleLoadingView.hide();
                    loadingViewHolder.containerProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mlistContractInfoActiveWatching != null) {
            return mlistContractInfoActiveWatching.size();
        }
        return 0;
    }

    @Override
    public void onScrollStateChanged(boolean isScroll) {
    }

    /**
     * Must be called once a load-more finishes; until then, the scroll listener never fires again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * True after setDataUpdate has applied a non-empty list; it stays true until the caller resets
     * it with setUpdate.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Chooses weekly progress when there is more than one period and the frequency is not 1; for
     * example, 4 periods with frequency 2 draw week progress. One period or frequency 1 switches
     * to day counts between starts and ends. The next-report date is based on the end time, or on
     * the start time when the start is still in the future.
     */
    private void setInfoWeekProgressAndNextReportDue(ContractInfoWatch item, RobotoTextView categoryReport, ProgressWheel progressWheel,
            RobotoTextView curWeek, LinearLayout completeWeekNumberContainer, RobotoTextView lNextReportDue, RobotoTextView nextReportDue) {
        long starts = Tools.getLongValueOf(item.getStarts());
        long ends = Tools.getLongValueOf(item.getEnds());
        int numPeriods = Tools.getIntegerValueOf(item.getNumPeriods());
        long curTimeUnix = Tools.getCurrentTimeInSecond();
        int curWeekNumber = Tools.calculateProgressWeek(starts, curTimeUnix);
        boolean isDaily = (Tools.getIntegerValueOf(item.getFrequency()) == 1);
        if (numPeriods != 1 && !isDaily) {//weekly rotation
            Tools.setProgressWeekForCommitment(curWeek, categoryReport, progressWheel, curWeekNumber, numPeriods,
                    mMyCommitmentsFragment.isRvStopScrolling);
        } else {
            int totalDayCount = Tools.calculateTotalDay(starts, ends);
            int currentDay = Tools.calculateProgressDay(starts);
            Tools.setProgressDayForCommitment(curWeek, categoryReport, progressWheel, currentDay, totalDayCount);
        }

        long refDate = ends;
        boolean isDateFuture = Tools.isDateStartForFuture(starts);
        if (isDateFuture) {
            refDate = starts;
        }
        Tools.setNextReportDueForActivePeriod(item.getActivePeriod(), lNextReportDue, nextReportDue, numPeriods,
                refDate, false);
    }

    /**
     * Example: taps at 10,000 ms and 10,600 ms are 600 ms apart, so the second is ignored.
     * elapsedRealtime keeps counting even if the wall clock changes.
     */
    private void startCommitmentDetail(String cidActive) {
        // Protect agains multiple clicks on the device by comparing this
        // click against the last click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        //nho check internet
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            Intent intent = new Intent(activity, CommitmentDetailActivity.class);

            // CLEAR_TOP reuses an existing detail screen in the task instead of stacking another
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle args = Tools
                    .getArgumentCommitmentDetail(cidActive, 5000,
                            "", false);
            intent.putExtras(args);
            // Started for a result with HomeActivity.REQUEST_DETAILS_COMMITMENT, so the result
            // comes back to the hosting activity.
            activity.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + ", data=" + data);
        // A null body is ignored entirely, leaving the in-flight item and its animation as they
        // were.
        if (data != null) {
            if (nameData.equalsIgnoreCase(AppConstants.LABEL_STARING_COMMITMENT)) {
                Log.d(TAG, "method onDataJsonTaskComplete: json response star or unstar commitment = " + data);
                Log.d(TAG, "method onDataJsonTaskComplete: found=" + currentContractInfoWatchList.contains(currentContractInfoWatch));
                // The item leaves the queue before the response is handled, because
                // displayResponseStaringCommitment refreshes the fragment only when the queue size
                // is then zero.
                currentContractInfoWatchList.remove(currentContractInfoWatch);
                //dừng animation
                ImageView imgBtnStar = currentContractInfoWatchStarList.get(currentContractInfoWatch.getId());
                Log.d(TAG, "method onDataJsonTaskComplete: star=" + imgBtnStar);
                stopStarAnimation(imgBtnStar);
                currentContractInfoWatchList.remove(currentContractInfoWatch.getId());
                boolean found = displayResponseStaringCommitment(data);
                // Cleared before moving on; if the response failed, the next tap sees nothing in
                // flight and sends right away.
                currentContractInfoWatch = null;//Cho phep xleus lý item tiếp theo
                if (found) {//Trường hợp unliked ok Xử lý item tiếp theo trong danh sách (ne)
                    nextProcessingStarring();
                }
            }
        }
    }

    /**
     * A null star, such as one never registered in the id map, is ignored.
     */
    public void stopStarAnimation(ImageView imgStar) {
        Log.d(TAG, "method stopStarAnimation: star=" + imgStar);
        if (imgStar != null) {
            imgStar.clearAnimation();
        }
    }

    /**
     * Success means a "status" field equal to "success", ignoring case. A missing or null status
     * shows the server-unavailable message and returns false. On success, the current item is
     * removed from the displayed list, and the fragment is refreshed only when no stars remain
     * queued. Malformed JSON shows a toast, logs the exception and returns false.
     */
    public boolean displayResponseStaringCommitment(String json) {
        Log.d(TAG, "method displayResponseStaringCommitment");
        boolean found = false;
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (!jsonObject.isNull("status")) {
                String status = jsonObject.getString("status");
                if ("success".equalsIgnoreCase(status)) {
                    isSuccess = true;
                }
            }
            if (isSuccess) {
                found = true;
                // indexOf relies on ContractInfoWatch equality; a miss gives -1, which removeItem
                // ignores.
                int position = mlistContractInfoActiveWatching.indexOf(currentContractInfoWatch);
                Log.d(TAG, "method displayResponseStaringCommitment: position=" + position);
                removeItem(position);//remove item trong listView
                Toast.makeText(activity, App.getContext().getString(R.string.message_unstarred_commitment), Toast.LENGTH_SHORT).show();
                // Raises the app-wide flag so other screens know their commitment data must be
                // reloaded.
                App.isRefreshMyCommitment = true;
                Log.d(TAG, "method displayResponseStaringCommitment: currentContractInfoWatchList=" + currentContractInfoWatchList.size());
                if (mMyCommitmentsFragment != null && currentContractInfoWatchList.size() == 0) {
                    mMyCommitmentsFragment.onRefresh();
                    App.setParentRefreshValue();
                }
            } else {
                Tools.showMessage(activity, false,
                        App.getContext().getString(R.string.server_error_unavailable));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, App.getContext().getString(R.string.server_error_unavailable), Toast.LENGTH_SHORT).show();
            Tools.logUserException(e);
        }
        return found;
    }

    @Override
    public void onDataJsonTaskCancel(String result, String nameData) {
        Log.d(TAG, " method onDataJsonTaskCancel ");
        // A failed or cancelled request shows a connection error and takes its item out of the
        // queue, so a later tap sends again.
        Tools.messageConnectionError(activity, nameData);
        if (currentContractInfoWatch != null) {
            currentContractInfoWatchList.remove(currentContractInfoWatch);
            ImageView imgBtnStar = currentContractInfoWatchStarList.get(currentContractInfoWatch.getId());
            stopStarAnimation(imgBtnStar);
            // Re-enables the star that startProcessingStarring disabled, so the user can tap it
            // again.
            if (imgBtnStar != null) imgBtnStar.setClickable(true);
            currentContractInfoWatch = null;
        }
    }

    /**
     * Looks up the card's views once when the holder is created, so binding only sets text, images
     * and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        protected View infoContainer;
        protected RoundedImageView avatar;
        protected RobotoTextView owner;
        protected ImageView starBtn;
        protected RobotoTextView type;

        public ViewHolder(View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.commitment_info_container);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            starBtn = (ImageView) itemView.findViewById(R.id.star_btn);
            owner = (RobotoTextView) itemView.findViewById(R.id.commitment_onwer_name);
            type = (RobotoTextView) itemView.findViewById(R.id.commitment_name);
        }
    }

    /**
     * Holds the footer's container and spinner, which startSplashscreen and stopSplashscreen
     * toggle.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = (LinearLayout) itemView.findViewById(R.id.layout_loading_item);
            animatedCircleLoadingView = (AVLoadingIndicatorView) itemView.findViewById(R.id.circle_loading_view_item);
        }
    }
}
