/*
 * Backs a RecyclerView that shows one card per commitment, with the user name, commitment title,
 * avatar and a star toggle, and shows a loading row for each null entry. Data comes in through
 * smartUpdate, which diffs by lower-cased commitment ID, or through setDataUpdate, which replaces
 * the list outright. A scroll listener fires the load-more callback and then holds off until
 * setLoaded is called. Star clicks go into a first-in-first-out queue, and only one request runs
 * at a time: DownLoadJsonTask calls back into onDataJsonTaskComplete, which takes the finished
 * item off the queue, updates its star and starts the next item only on success. The queue list,
 * the ID-to-button map and the in-flight item are shared state between the click handler and that
 * callback.
 */
package com.meldevo.stickk.adapters;

import android.content.Context;
import android.content.Intent;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.HomeFragment;
import com.meldevo.stickk.fragments.CommunityDetailFragment;
import com.meldevo.stickk.fragments.CommunitySeeMoreFragment;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.WhoStickkingCommitments;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who Stickking Commitment RecyclerViewAdapter.
 */

public class WhoStickkingCommitmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataJsonListener {

    /**
     * Prefix for every log line and speed-test label written by this adapter.
     */
    private static String TAG = WhoStickkingCommitmentAdapter.class.getSimpleName();
    /**
     * Backing list for the rows; a null entry is drawn as a loading row. The constructor stores
     * the caller's list itself, so in-place changes here show up in that list until smartUpdate
     * swaps in a new one.
     */
    private List<WhoStickkingCommitments> mlistWhoStickking = null;
    private final FragmentActivity activity;
    private ItemClickListener mClickListener;
    /**
     * Becomes true once a setDataUpdate replacement has run on the UI thread; callers read it with
     * isUpdate and reset it with setUpdate.
     */
    private boolean isUpdate;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Star requests waiting to run, in click order; while a request is in flight its item stays at
     * the head until onDataJsonTaskComplete removes it.
     */
    private List<WhoStickkingCommitments> currentItemWhoStickkingList = new ArrayList<>();
    /**
     * Maps each queued commitment's ID, exactly as getID returns it, to the star button that was
     * clicked, so the response can update that same view.
     */
    private HashMap<String,ImageView> currentItemWhoStickkingStarList = new HashMap<>();
    /**
     * Item whose star request is in flight; null means idle, which lets the next click start a
     * request at once instead of only queueing.
     */
    private WhoStickkingCommitments currentItemWhoStickking;
    private HomeFragment fragment;
    private long mLastClickTime = 0;
    private int totalItemCount, lastVisibleItem;
    /**
     * How many rows before the end of the list a scroll may reach before load-more fires.
     */
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    /**
     * Blocks repeated load-more calls; set by the scroll listener and cleared only by setLoaded.
     */
    private boolean isLoading;
    /**
     * Normal card; VIEW_TYPE_FIRST_ITEM is the same card with an extra leading image, and
     * VIEW_TYPE_LOADING is the spinner row used for null entries.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Layout for card rows; it must contain the view IDs that ViewHolder looks up.
     */
    private int itemRes;
    /**
     * Drawable added to the first card; 0 means the first card looks like every other card.
     */
    private int firstSpanRes;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the cast below throws
     * otherwise. A recyclerItemRes of 0 selects the default card layout.
     */
    public WhoStickkingCommitmentAdapter(FragmentActivity activity, RecyclerView recyclerView,
                                         HomeFragment fragment, ArrayList<WhoStickkingCommitments> list, int recyclerItemRes, int firstSpanImageRes) {
        this.activity = activity;
        this.fragment = fragment;
        this.mlistWhoStickking = list;
        this.itemRes = (recyclerItemRes == 0) ? R.layout.item_list_who_stickking_card : recyclerItemRes;
        this.firstSpanRes = firstSpanImageRes;

        // Captured by the scroll listener so the counts can be read on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Worked example with a threshold of 5: with 20 items and the last visible
                // position at 15, 20 <= 15 + 5 holds, so load-more fires; at position 14 it does
                // not, because 20 > 19.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no more load-more calls happen
                    // until setLoaded.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mlistWhoStickking != null ? mlistWhoStickking.size() : 0;
    }

    /**
     * This method smart update the data in the collection in order to remove and notify that item is removed from the adapter
     *
     * @param list The updated collection to track and remove the collection
     */
    public void smartUpdate(final ArrayList<WhoStickkingCommitments> list) {
        // A null list is ignored rather than treated as "clear all"; the work is posted to the UI
        // thread because list changes and notify calls must happen there.
        Log.d(TAG, "method smartUpdate: list=" + (list == null ? null : list.size()));
        if (list == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tools.speedTest(false, TAG + ": smartUpdate", "20");
                // When nothing is shown yet, the list is swapped for a fresh copy of the input and
                // fully redrawn, with no diffing.
                if (mlistWhoStickking == null || mlistWhoStickking.size() == 0) {
                    Tools.speedTest(false, TAG + ": smartUpdate", "20B");
                    mlistWhoStickking = new ArrayList<>();
                    mlistWhoStickking.addAll(list);
                    notifyDataSetChanged();
                    return;
                }
                try {
                    Tools.speedTest(false, TAG + ": smartUpdate", "21");
                    List<Integer> posToRemove = new ArrayList<>();
                    // Indexes the new items by key; if two have the same key, the later one wins
                    // in the map.
                    HashMap<String, WhoStickkingCommitments> newHashMap = new HashMap<>();
                    for (WhoStickkingCommitments mWhoStickkingCommitments : list) {
                        String newKey = getKey(mWhoStickkingCommitments);
                        Log.d(TAG, "method smartUpdate: Newkey=" + newKey);
                        newHashMap.put(newKey, mWhoStickkingCommitments);
                    }
                    Tools.speedTest(false, TAG + ": smartUpdate", "22");
                    Log.d(TAG, "method smartUpdate: mlistWhoStickking=" + mlistWhoStickking.size());
                    //Find all the entries to remove
                    for (WhoStickkingCommitments mWhoStickkingCommitments : mlistWhoStickking) {
                        if (!newHashMap.containsKey(getKey(mWhoStickkingCommitments))) {
                            posToRemove.add(mlistWhoStickking.indexOf(mWhoStickkingCommitments));
                        }
                    }
                    Tools.speedTest(false, TAG + ": smartUpdate", "24");
                    Log.d(TAG, "method smartUpdate: list=" + list.size());
                    // Example: with positions [1, 3] in [a, b, c, d], removing 3 first and then 1
                    // leaves [a, c]. Removing 1 first would shift d to index 2 and make index 3
                    // out of range.
                    Collections.reverse(posToRemove); //Reverse so when removing from list it won't affect the order
                    for (int toRemoveIndx : posToRemove) {
                        // removeItem skips null entries, so loading rows survive this pass even
                        // though their key "" is usually absent from the new data.
                        removeItem(toRemoveIndx);
                    }
                    Log.d(TAG, "method smartUpdate: mlistWhoStickking=" + mlistWhoStickking.size());
                    Tools.speedTest(false, TAG + ": smartUpdate", "25");
                    Log.d(TAG, "method smartUpdate: list=" + list.size());
                    //Update the items that remained in the same order and add the new items in the right order.
                    for (int i = 0; i < list.size(); i++) {
                        WhoStickkingCommitments mWhoStickkingCommitments = list.get(i);
                        if (i < mlistWhoStickking.size()) {
                            WhoStickkingCommitments oldAlert = mlistWhoStickking.get(i);
                            String oldKey = getKey(oldAlert);
                            if (getKey(mWhoStickkingCommitments).equals(oldKey)) {
                                Log.d(TAG, "method smartUpdate: newItem update=" + (mWhoStickkingCommitments == null ? null : mWhoStickkingCommitments.getTitle()) + ", oldAlert=" + (oldAlert == null ? null : oldAlert.getWatching()) +  ", newItem=" + (mWhoStickkingCommitments == null ? null : mWhoStickkingCommitments.getWatching()));
                                mlistWhoStickking.set(i, mWhoStickkingCommitments);
                                continue;
                            }
                            Log.d(TAG, "method smartUpdate: newItem addItemTo=" + (mWhoStickkingCommitments == null ? null : mWhoStickkingCommitments.getWatching()));
                            // Scans from the end down to i + 1 so that removing index j does not
                            // shift indexes that are still to be checked.
                            for (int j = mlistWhoStickking.size() - 1; j > i; j--) {
                                if (getKey(mWhoStickkingCommitments).equals(getKey(mlistWhoStickking.get(j)))) {
                                    removeItem(j);
                                }
                            }
                            addItemTo(mWhoStickkingCommitments, i);
                        } else {
                            //The index of the list is greater then the current list meaning add to list
                            addItemTo(mWhoStickkingCommitments, i);
                        }
                    }
                    Tools.speedTest(false, TAG + ": smartUpdate", "26");
                    Log.d(TAG, "method smartUpdate: mlistWhoStickking=" + mlistWhoStickking.size());

                    newHashMap.clear();
                    // Granular notifies were sent during the diff, but a full redraw follows
                    // anyway so that every bound row matches the final list.
                    notifyDataSetChanged();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * This method replaces the data in the collection and notifies the adapter
     */
    public void setDataUpdate(final ArrayList<WhoStickkingCommitments> data) {
        Log.d(TAG, "method setDataUpdate");
        // A null or empty list, or a null backing list, makes this a no-op, so it cannot be used
        // to clear the rows.
        if (data == null || data.isEmpty() || mlistWhoStickking == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears and refills the existing list object rather than replacing it, so any
                // other holder of that reference sees the new contents.
                mlistWhoStickking.clear();
                mlistWhoStickking.addAll(data);
                //Update changes to the UI
                notifyDataSetChanged();
                isUpdate = true;
            }
        });
    }

    /**
     * A null item also maps to "", so null loading rows and items without an ID share one key.
     */
    private String getKey(WhoStickkingCommitments mWhoStickkingCommitments) {
        if (mWhoStickkingCommitments == null) {
            return "";
        }
        // The key is the lower-cased commitment ID, so two commitments of the same user keep
        // their own rows; a null commitment ID yields "".
        return mWhoStickkingCommitments.getID() == null ? "" : mWhoStickkingCommitments.getID().toLowerCase();
    }

    /**
     * The item is inserted without a bounds check; a pos greater than the size throws
     * IndexOutOfBoundsException, which smartUpdate's catch absorbs.
     */
    public void addItemTo(WhoStickkingCommitments mWhoStickkingCommitments, int pos) {
        mlistWhoStickking.add(pos, mWhoStickkingCommitments);
        notifyItemRangeChanged(pos, mlistWhoStickking.size());
    }

    /**
     * Positions out of range, and null entries (loading rows), are left in place; only a real item
     * is removed and reported.
     */
    public void removeItem(int position) {
        Log.d(TAG, "method removeItem: position=" + position);
        if (mlistWhoStickking == null || mlistWhoStickking.size() <= position || position < 0) {
            return;
        }
        WhoStickkingCommitments mWhoStickkingCommitments = mlistWhoStickking.get(position);
        if (mWhoStickkingCommitments == null) {
            Log.d(TAG, "method removeItem: mlistWhoStickking.size=" + mlistWhoStickking.size());
            return;
        }
        mlistWhoStickking.remove(position);
        //Explicitly update the ui.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mlistWhoStickking.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Example: when firstSpanRes is non-zero, a real item at position 0 gives
        // VIEW_TYPE_FIRST_ITEM and one at position 3 gives VIEW_TYPE_ITEM; a null entry at any
        // position gives VIEW_TYPE_LOADING.
        return mlistWhoStickking.get(position) != null ? (position == 0 && firstSpanRes != 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM) : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no activity there is nothing to inflate from, so a null holder is returned.
        if (activity == null) {
            return null;
        }
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View v = LayoutInflater.from(activity).inflate(itemRes, parent, false);
            // The card layout must include this container; the image is placed at index 0 so that
            // it sits before the existing content.
            LinearLayout container = v.findViewById(R.id.who_stickking_cardView_container);
            ImageView firstSpanImage = new ImageView(activity);
            firstSpanImage.setImageResource(firstSpanRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            firstSpanImage.setLayoutParams(lp);
            container.addView(firstSpanImage, 0);

            return new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(itemRes, parent, false);
            return new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
        // Any view type not listed here yields a null holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "method onBindViewHolder: position=" + position);
        // A card is bound in three parts (text, avatar, star); a loading row only starts its
        // indicator.
        if (holder instanceof ViewHolder) {
            if (mlistWhoStickking == null || mlistWhoStickking.size() <= position) {
                return;
            }
            ViewHolder mViewHolder = (ViewHolder) holder;
            final WhoStickkingCommitments mWhoStickkingCommitments = mlistWhoStickking.get(position);
            if (mWhoStickkingCommitments == null) {
                return;
            }
            setInfoWhoStickkingCommitment(mWhoStickkingCommitments, mViewHolder, position);
            setAvatarWhoStickkingCommitment(mWhoStickkingCommitments, mViewHolder);
            setIconWhoStickkingCommitment(mWhoStickkingCommitments, mViewHolder);
        } else if (holder instanceof LoadingViewHolder) {
            startSplashscreen((LoadingViewHolder) holder);
        }
    }

    private void setAvatarWhoStickkingCommitment(final WhoStickkingCommitments mWhoStickkingCommitments, final ViewHolder holder) {
        Log.d(TAG, "method setAvatarWhoStickkingCommitment");
        // An empty avatar URL, or no activity, shows the default avatar; otherwise the URL is
        // loaded with the default drawable for the placeholder and error cases.
        if (activity != null && !TextUtils.isEmpty(mWhoStickkingCommitments.getAvatarUrl())) {
            StickkUtils.loadImageSafe(activity, mWhoStickkingCommitments.getAvatarUrl(),
                    holder.avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
        } else {
            holder.avatar.setImageResource(R.drawable.avatar_default);
        }
        // Replaces the click listener set in ViewHolder, so avatar taps open a profile instead of
        // reaching ItemClickListener.
        holder.avatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                String userId = App.getPreferences().getAccountId();
                // No profile opens when nobody is logged in or when the row belongs to the
                // logged-in account.
                if (activity == null || TextUtils.isEmpty(userId) || userId.equals(mWhoStickkingCommitments.getUserID())) {
                    return;
                }
                Tools.showDetailProfile(activity, v, mWhoStickkingCommitments.getUserID(), mWhoStickkingCommitments.getAvatarUrl());
            }
        });
    }

    private void setInfoWhoStickkingCommitment(final WhoStickkingCommitments mWhoStickkingCommitments, final ViewHolder holder, int position) {
        Log.d(TAG, "method setInfoWhoStickkingCommitment");
        // INVISIBLE rather than GONE keeps the text's space, so the card layout does not shift
        // when the name or title is missing.
        if (!TextUtils.isEmpty(mWhoStickkingCommitments.getUsername())) {
            holder.title.setText(mWhoStickkingCommitments.getUsername());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(mWhoStickkingCommitments.getTitle())) {
            holder.description.setText(mWhoStickkingCommitments.getTitle());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.INVISIBLE);
        }
        // Set on every bind, so a recycled holder always opens the item it is showing now.
        holder.infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewCommitmentDetail(mWhoStickkingCommitments.getID(), mWhoStickkingCommitments.getUserID());
            }
        });
    }

    private void setIconWhoStickkingCommitment(final WhoStickkingCommitments mWhoStickkingCommitments, final ViewHolder holder) {
        Log.d(TAG, "method setIconWhoStickkingCommitment");
        // With no watching state, the star image and listener are not touched by this bind.
        if (mWhoStickkingCommitments == null || mWhoStickkingCommitments.getWatching() == null) {
            return;
        }
        // A filled star means the user is watching the commitment; an unfilled star means they are
        // not.
        holder.iconStatusStar.setImageResource(mWhoStickkingCommitments.getWatching() ? R.drawable.star_big_filled : R.drawable.star_big_unfilled);
        holder.iconStatusStar.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Log.d(TAG, "method onSingleClick: mWhoStickkingCommitments=" + mWhoStickkingCommitments.getID());
                requestStarOrUnstar(mWhoStickkingCommitments, (ImageView) view);
            }
        });
    }

    private void starOrUnstart(WhoStickkingCommitments mWhoStickkingCommitments, ImageView starBtn) {
        if (!ConnectivityHelper.haveNetworkConnection(activity)) {
            return;
        }
        Log.d(TAG, "method requestStarOrUnstar: Before id=" + mWhoStickkingCommitments.getID() + ", currentItemWhoStickking=" + (currentItemWhoStickking == null ? null : currentItemWhoStickking.getID()) + ", contains=" + currentItemWhoStickkingList.contains(mWhoStickkingCommitments) + ", isCommitmentInList=" + (isCommitmentInList(mWhoStickkingCommitments.getID()) > -1));
        if (isCommitmentInList(mWhoStickkingCommitments.getID()) > -1) { //The commitment is in the queue
            //if the same current item is clicked twice, ignore this event
            if (currentItemWhoStickking != null && currentItemWhoStickking.getID().equalsIgnoreCase(mWhoStickkingCommitments.getID())) {
                return;
            }
            //Removed the current commitment from list and also make it stop animating
            stopStarAnimation(starBtn);
            currentItemWhoStickkingStarList.remove(mWhoStickkingCommitments.getID());

            Log.d(TAG, "method requestStarOrUnstar: id=" + mWhoStickkingCommitments.getID() + ", contains=" + currentItemWhoStickkingList.contains(mWhoStickkingCommitments));

            currentItemWhoStickkingList.remove(mWhoStickkingCommitments);

        } else { //The commitment is NOT in the queue
            //Animate the star or unstar button when processing
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shaking_zoom);
            shake.setRepeatCount(Animation.INFINITE);
            shake.setRepeatMode(Animation.REVERSE);
            starBtn.startAnimation(shake);

            currentItemWhoStickkingStarList.put(mWhoStickkingCommitments.getID(), starBtn);
            currentItemWhoStickkingList.add(mWhoStickkingCommitments);

            if (currentItemWhoStickking == null && currentItemWhoStickkingList.size() > 0) {
                Log.d(TAG, "method requestStarOrUnstar: currentItemWhoStickking=" + currentItemWhoStickking);
                startProcessingStarring(mWhoStickkingCommitments);
            } else {
                Log.d(TAG, "method requestStarOrUnstar: add to Queue=" + mWhoStickkingCommitments.getID());
            }
        }
    }

    /**
     * Toggles an item's place in the star queue. Clicking the in-flight item does nothing.
     * Clicking an item that is only waiting cancels it: the shake stops and it leaves both the
     * queue and the button map. Any other item starts shaking, joins the queue and, if no request
     * is running, is sent at once.
     */
    private void requestStarOrUnstar(WhoStickkingCommitments mWhoStickkingCommitments, ImageView starBtn) {
        Log.d(TAG, "method requestStarOrUnstar");
        // When offline, clicks are ignored and no animation starts.
        if (!ConnectivityHelper.haveNetworkConnection(activity)) {
            return;
        }
        Log.d(TAG, "method requestStarOrUnstar: Before id=" + mWhoStickkingCommitments.getID() +
                ", currentItemWhoStickking=" + (currentItemWhoStickking == null ? null : currentItemWhoStickking.getID()) +
                ", contains=" + currentItemWhoStickkingList.contains(mWhoStickkingCommitments) +
                ", isCommitmentInList=" + (isCommitmentInList(mWhoStickkingCommitments.getID()) > -1));
        if (isCommitmentInList(mWhoStickkingCommitments.getID()) > -1) { //The commitment is in the queue
            //if the same current item is clicked twice, ignore this event
            if (currentItemWhoStickking != null && currentItemWhoStickking.getID().equalsIgnoreCase(mWhoStickkingCommitments.getID())) {
                return;
            }
            //Removed the current commitment from list and also make it stop animating
            stopStarAnimation(starBtn);
            // The map entry is removed as well, so a later response cannot reach this button.
            currentItemWhoStickkingStarList.remove(mWhoStickkingCommitments.getID());

            Log.d(TAG, "method requestStarOrUnstar: id=" + mWhoStickkingCommitments.getID() + ", contains=" + currentItemWhoStickkingList.contains(mWhoStickkingCommitments));

            currentItemWhoStickkingList.remove(mWhoStickkingCommitments);

        } else { //The commitment is NOT in the queue
            //Animate the star or unstar button when processing
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shaking_zoom);
            // The shake repeats until setStarringBtn or a cancel clears it, so it shows that the
            // request is still pending.
            shake.setRepeatCount(Animation.INFINITE);
            shake.setRepeatMode(Animation.REVERSE);
            starBtn.startAnimation(shake);

            currentItemWhoStickkingStarList.put(mWhoStickkingCommitments.getID(), starBtn);
            currentItemWhoStickkingList.add(mWhoStickkingCommitments);

            // Only one request runs at a time; later items wait here until onDataJsonTaskComplete
            // calls nextProcessingStarring.
            if (currentItemWhoStickking == null && currentItemWhoStickkingList.size() > 0) {
                Log.d(TAG, "method requestStarOrUnstar: currentItemWhoStickking=" + currentItemWhoStickking);
                startProcessingStarring(mWhoStickkingCommitments);
            } else {
                Log.d(TAG, "method requestStarOrUnstar: add to Queue=" + mWhoStickkingCommitments.getID());
            }
        }
    }

    /**
     * Returns the queue index of the first commitment whose ID matches ignoring case, or -1 for an
     * empty ID or an empty queue.
     */
    private int isCommitmentInList(String id) {
        if (!TextUtils.isEmpty(id) && currentItemWhoStickkingList != null && currentItemWhoStickkingList.size() > 0) {
            int i = 0;
            for (WhoStickkingCommitments mWhoStickkingCommitments : currentItemWhoStickkingList) {
                if (mWhoStickkingCommitments.getID().equalsIgnoreCase(id)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    private void nextProcessingStarring() {
        // The finished item has already left the queue, so index 0 is the oldest item still
        // waiting.
        if (currentItemWhoStickkingList.size() > 0) {
            startProcessingStarring(currentItemWhoStickkingList.get(0));
        }
    }

    /**
     * Marks this item as in flight and sends its star change, asking for the opposite of its
     * current watching state.
     */
    private void startProcessingStarring(WhoStickkingCommitments mWhoStickkingCommitments) {
        Log.d(TAG, "method startProcessingStarring: id=" + mWhoStickkingCommitments.getID());
        if (mWhoStickkingCommitments == null) {
            nextProcessingStarring();
        }
        // A CommunitySeeMoreFragment host is flagged as changed as soon as a request starts.
        if (fragment != null & fragment instanceof CommunitySeeMoreFragment) {
            ((CommunitySeeMoreFragment) fragment).dataChanged = true;
        }
        currentItemWhoStickking = mWhoStickkingCommitments;
        ArrayList<NameValuePair> params = RequestHelper.requestStarOrUnstarCommitmentParams(currentItemWhoStickking.getID(),
                (currentItemWhoStickking.getWatching() ? "0" : "1"));
        Tools.showInformationRequest(TAG, "url resquest to star or unstar commitment : ", "https://www.commitments.example/rest/v1/commitment/WATCH/", params);
        // The label is what onDataJsonTaskComplete matches to route the response back into the
        // star queue.
        loadData(activity, AppConstants.LABEL_STARING_COMMITMENT, "https://www.commitments.example/rest/v1/commitment/WATCH/", params);
    }

    private void loadData(Context context, String nameData, String queryStr, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method loadData");
        // A task starts only when a connection exists, and this adapter receives the result
        // through IDataJsonListener.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            DownLoadJsonTask mDownLoadJsonTask = new DownLoadJsonTask(context, this, nameData, params);
            mDownLoadJsonTask.execute(queryStr);
        }
    }

    /**
     * This method is to stop the star animation
     *
     * @param star The star to stop the animation
     */
    public void stopStarAnimation(ImageView star) {
        Log.d(TAG, "method stopStarAnimation: star=" + star);
        if (star == null) {
            return;
        }
        // Ends the endless shake started when the request was queued.
        star.clearAnimation();
    }

    public boolean displayResponseStaringCommitment(String responseStarCommit, ImageView starBtn) {
        Log.d(TAG, "method displayResponseStaringCommitment");
        try {
            // Reports true only when the JSON holds "status" equal to "success" ignoring case. The
            // new icon is the opposite of the in-flight item's watching value; for example, true
            // gives an unfilled star. The item's own watching field is not changed here.
            JSONObject json = new JSONObject(responseStarCommit);
            if (!json.isNull("status") && "success".equalsIgnoreCase(json.getString("status"))) {
                if (currentItemWhoStickking != null && currentItemWhoStickking.getWatching()) {
                    setStarringBtn(starBtn, false);
                } else {
                    setStarringBtn(starBtn, true);
                }
                // The list is refreshed from the parent only when no more clicks are waiting, so a
                // burst of stars leads to a single reload.
                if (currentItemWhoStickkingList.size() == 0) { //0 means there are no more items in the queue so refresh now
                    callParentRefresh();
                }
                return true;
            } else {
                // Any status other than success shows a server error message and then takes the
                // failure path below.
                Tools.showMessage(activity, false, App.getContext().getString(R.string.server_error_unavailable));
            }
        } catch (JSONException e) {
            if (activity != null) {
                Toast.makeText(activity, App.getContext().getString(R.string.server_error_unavailable), Toast.LENGTH_LONG).show();
            }
            Tools.logUserException(e);
        }
        // Failure path, for a bad status or unparseable JSON: the parent refreshes, the in-flight
        // slot is freed and false is returned, so no further queued request is sent.
        callParentRefresh();
        currentItemWhoStickking = null;
        return false;
    }

    private void callParentRefresh() {
        Log.d(TAG, "method setStarringBtn");
        // Each known fragment type reloads its own data; App.setParentRefreshValue runs for any
        // non-null fragment, even one that matches none of the types.
        if (fragment != null) {
            if (fragment instanceof MyCommitmentsFragment) {
                ((MyCommitmentsFragment) fragment).onRefresh();
            } else if (fragment instanceof CommunityDetailFragment) {
                ((CommunityDetailFragment) fragment).onRefresh();
            } else if (fragment instanceof CommunitySeeMoreFragment) {
                ((CommunitySeeMoreFragment) fragment).dataChanged = true;
                ((CommunitySeeMoreFragment) fragment).onRefresh();
            }
            App.setParentRefreshValue();
        }
    }

    private void setStarringBtn(final ImageView star, final boolean isStarred) {
        Log.d(TAG, "method setStarringBtn");
        if (star == null || activity == null) {
            return;
        }
        // Posted to the UI thread because it changes views and shows a toast; the shake is stopped
        // after the new image is set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                star.setImageResource(isStarred ? R.drawable.star_big_filled : R.drawable.star_big_unfilled);
                if (isStarred) {
                    Toast.makeText(activity, App.getContext().getString(R.string.message_starred_commitment), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, App.getContext().getString(R.string.message_unstarred_commitment), Toast.LENGTH_SHORT).show();
                }
                stopStarAnimation(star);
            }
        });
    }

    private void viewCommitmentDetail(String commitmentId, String userId) {
        Log.d(TAG, "method viewCommitmentDetail");
        if (!ConnectivityHelper.haveNetworkConnection(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CommitmentDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The logged-in user's own commitment, matched ignoring case, gets different detail
        // arguments from someone else's.
        if (App.getPreferences().getAccountId() != null
                && App.getPreferences().getAccountId().equalsIgnoreCase(userId)) {
            intent.putExtras(Tools.getArgumentCommitmentDetail(commitmentId, 1000, "details", false));
        } else {
            intent.putExtras(Tools.getArgumentCommitmentDetail(commitmentId, 5000, "details", false));
        }
        // Started for a result so the activity receives it under REQUEST_DETAILS_COMMITMENT.
        activity.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
    }

    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {

        Log.d(TAG, " method startSplashscreen ");
        if (activity == null) {
            return;
        }
        // Shows the row's spinner; stopSplashscreen reverses this by hiding the spinner and
        // collapsing the container.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                loadingViewHolder.animatedCircleLoadingView.show();
            }
        });
    }

    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {

        Log.d(TAG, " method stopSplashscreen ");
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewHolder.animatedCircleLoadingView.hide();
                loadingViewHolder.containerProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDataJsonTaskComplete(String responseData, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + ", data=" + responseData);
        // Only star responses are handled; a null response leaves the queue and in-flight item as
        // they are. This relies on currentItemWhoStickking still being set when the star response
        // arrives.
        if (responseData != null) {
            if (nameData.equalsIgnoreCase(AppConstants.LABEL_STARING_COMMITMENT)) {
                Log.d(TAG, "method onDataJsonTaskComplete: json response star or unstar commitment = " + responseData);
                Log.d(TAG, "method onDataJsonTaskComplete: found=" + currentItemWhoStickkingList.contains(currentItemWhoStickking));
                currentItemWhoStickkingList.remove(currentItemWhoStickking);
                // The button is looked up by the in-flight item's ID, so it is the view that was
                // clicked, even if the row has been rebound since.
                ImageView starBtn = currentItemWhoStickkingStarList.get(currentItemWhoStickking.getID());
                currentItemWhoStickkingStarList.remove(currentItemWhoStickking.getID());
                Log.d(TAG, "method onDataJsonTaskComplete: star=" + starBtn);
                boolean displayResponseSuccess = displayResponseStaringCommitment(responseData, starBtn);
                currentItemWhoStickking = null; //Dont forget to set this to null to let queue continue
                if (displayResponseSuccess) { //if an error occurs DONT load the next item to prevent too many failed request
                    // After a failure the remaining queued items are not sent until a later click
                    // starts a request again.
                    nextProcessingStarring();
                }
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(String responseData, String nameData) {
        Log.d(TAG, " method onDataJsonTaskCancel ");
        // Only an error message is shown; the queue and in-flight item are left as they are.
        Tools.messageConnectionError(activity, nameData);
    }

    public List<WhoStickkingCommitments> getData() {
        // Returns the live backing list, not a copy.
        return mlistWhoStickking;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean flag) {
        isUpdate = flag;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setLoaded() {
        // Must be called after a load-more finishes, or the scroll listener will not fire again.
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        /**
         * The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION when the
         * row is being removed.
         */
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected CardView cardview;
        protected RoundedImageView avatar;
        protected RobotoTextView description;
        protected ImageView iconStatusStar;
        protected RobotoTextView title;
        protected View infoContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            cardview = (CardView) itemView.findViewById(R.id.who_stickking_cardView);
            infoContainer = (View) itemView.findViewById(R.id.who_stickking_info_container);
            avatar = (RoundedImageView) itemView.findViewById(R.id.img_avatar_who_stickking_width);
            title = (RobotoTextView) itemView.findViewById(R.id.text_title_who_stickking);
            description = (RobotoTextView) itemView.findViewById(R.id.text_name_commitment_who_stickking);
            iconStatusStar = (ImageView) itemView.findViewById(R.id.img_star_who_stickking_commiment);

            // These four listeners route taps to ItemClickListener, but binding later replaces the
            // avatar and star listeners, so after a bind only title and description taps still
            // reach it.
            avatar.setOnClickListener(this);
            title.setOnClickListener(this);
            description.setOnClickListener(this);
            iconStatusStar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens unless setClickListener has been called.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = (LinearLayout) itemView.findViewById(R.id.layout_loading_item);
            // With no host fragment the loading row gets a white background instead of the
            // layout's own.
            if (fragment == null) {
                containerProgress.setBackgroundColor(App.getContext().getResources().getColor(R.color.white));
            }
            animatedCircleLoadingView = (AVLoadingIndicatorView) itemView.findViewById(R.id.circle_loading_view_item);
        }
    }
}
