/*
 * Shows community journal posts in a RecyclerView, where a null list entry becomes a loading row
 * with a spinner instead of a post card. smartUpdate merges a fresh list into the current one on
 * the UI thread, matching rows by lower-cased contract ID and firing per-row insert and remove
 * notifications rather than a full refresh. Binding loads the avatar through Picasso, formats the
 * posted timestamp into the title, and wires avatar taps to a profile view and card taps to the
 * commitment detail screen. Download tasks started here report back through the IDataJsonListener
 * callbacks.
 */
package com.meldevo.stickk.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.HomeFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CommunityJournal;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implementing IDataJsonListener lets loadData pass this adapter to DownLoadJsonTask, so the
 * task's results arrive in onDataJsonTaskComplete and onDataJsonTaskCancel.
 */
public class CommunityJournalPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IDataJsonListener {
    private static String TAG=CommunityJournalPostAdapter.class.getSimpleName();
    /**
     * getItemViewType returns only these two values, and onCreateViewHolder branches on them.
     */
    private final int VIEW_TYPE_ITEM=0;
    private final int VIEW_TYPE_LOADING=1;
    private final FragmentActivity activity;
    /**
     * Holds the list reference given to the constructor, not a copy, so the caller and the adapter
     * share one list until smartUpdate replaces it while it is empty. Null entries stand for
     * loading rows.
     */
    private List<CommunityJournal> mlistItem;
    private CommunityJournalPostAdapter.ItemClickListener mClickListener;
    private HomeFragment fragment;
    public CommunityJournalPostAdapter(FragmentActivity activity, HomeFragment fragment, ArrayList<CommunityJournal> list) {
        this.activity=activity;
        this.fragment=fragment;
        mlistItem = list;
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType is never reached while mlistItem is
        // null.
        return (mlistItem != null)?mlistItem.size():0;
    }

    /**
     * Does nothing for a null list or a null activity. Otherwise the whole merge is posted to the
     * UI thread, because RecyclerView notifications must come from the main thread.
     */
    public void smartUpdate(final ArrayList<CommunityJournal> list) {
        Log.d(TAG,"method smartUpdate: list="+(list==null?null:list.size()));
        if (list == null) {
            return;
        } else if (activity==null) {
            return;
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.speedTest(false, TAG+ ": smartUpdate", "20");
                    // With nothing shown yet, the new items are copied into a fresh list and one
                    // full refresh is enough. No per-row animation is needed.
                    if (mlistItem == null || mlistItem.size() == 0) {
                        Tools.speedTest(false, TAG+ ": smartUpdate", "20B");
                        mlistItem = new ArrayList<>();
                        mlistItem.addAll(list);
                        notifyDataSetChanged();
                    } else {
                        // Any exception during the merge is only printed, and whatever rows were
                        // already changed stay changed.
                        try {
                            Tools.speedTest(false, TAG+ ": smartUpdate", "21");
                            List<Integer> list_remove = new ArrayList<>();
                            // Key map of the new list, used for membership tests. When keys
                            // repeat, the last item wins. Null items and items without a contract
                            // ID all share the empty key.
                            HashMap<String, CommunityJournal> hashMap = new HashMap<>();
                            for (CommunityJournal mCommunityJournal : list){
                                hashMap.put(getKey(mCommunityJournal), mCommunityJournal);
                            }
                            Tools.speedTest(false, TAG+ ": smartUpdate", "22");
                            Log.d(TAG,"method smartUpdate: mlistItem="+mlistItem.size());
                            // First pass: collect the indexes of current rows whose key is absent
                            // from the new list.
                            for (CommunityJournal mCommunityJournal : mlistItem) {
                                if (!hashMap.containsKey(getKey(mCommunityJournal)))
                                    list_remove.add(mlistItem.indexOf(mCommunityJournal));
                            }
                            Tools.speedTest(false, TAG+ ": smartUpdate", "24");
                            Log.d(TAG,"method smartUpdate: list="+(list==null?0:list.size()));
                            // remove from the end so earlier indexes stay valid
                            Collections.reverse(list_remove);
                            for (int i : list_remove) {
                                removeItem(i);
                            }
                            Log.d(TAG,"method smartUpdate: mlistItem="+mlistItem.size());
                            Tools.speedTest(false, TAG+ ": smartUpdate", "25");
                            Log.d(TAG,"method smartUpdate: list="+(list==null?0:list.size()));
                            // Second pass walks the new list in order. A matching key at the same
                            // index is replaced in place; otherwise the new item is inserted
                            // there. Example: old [A,B,C], new [C,A,D]. B is removed, giving
                            // [A,C]. Then C is inserted at 0 → [C,A,C], A matches at 1, and D is
                            // inserted at 2 → [C,A,D,C]. The tail loop then drops index 3, leaving
                            // [C,A,D].
                            for (int i = 0; i < list.size(); i++) {
                                CommunityJournal newProduct = list.get(i);
                                if (i < mlistItem.size()) {
                                    CommunityJournal oldProduct = mlistItem.get(i);
                                    String oldProductId = getKey(oldProduct);
                                    if (getKey(newProduct).equals(oldProductId))
                                        mlistItem.set(i, newProduct);
                                    else {
                                        // The old item at i is not removed here; it shifts to i+1
                                        // and is met again on the next step, where it may match.
                                        // Old items that never match end up past list.size().
                                        addItemTo(newProduct,i);
                                    }
                                } else{
                                    addItemTo(newProduct,i);
                                }
                            }
                            // Those left past the new list's end are copies of rows already
                            // placed, so they go.
                            for (int i = mlistItem.size() - 1; i >= list.size(); i--) {
                                removeItem(i);
                            }
                            Tools.speedTest(false, TAG+ ": smartUpdate", "26");
                            Log.d(TAG,"method smartUpdate: mlistItem="+mlistItem.size());
                            hashMap.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Keys compare case-insensitively by lower-casing the contract ID. A null item or a null ID
     * gives the empty key.
     */
    private String getKey(CommunityJournal mCommunityJournal) {
        if (mCommunityJournal == null)
            return "";
        else
            return (mCommunityJournal.getContractID()!=null?mCommunityJournal.getContractID().toLowerCase():"");
    }

    /**
     * The position must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException. Within smartUpdate that exception is caught.
     */
    public void addItemTo(CommunityJournal item, int position){
        mlistItem.add(position, item);
        notifyItemInserted(position);
        // The item count passed is the whole list size, not the remaining count from position;
        // RecyclerView clips the range. The rows below are rebound with their new positions.
        notifyItemRangeChanged(position, mlistItem.size());
    }
    /**
     * Positions outside the list are ignored. A null entry is left in place and only logged, so a
     * loading row cannot be taken out through this method.
     */
    public void removeItem(int position) {
        Log.d(TAG,"method removeItem: position="+position);
        if (mlistItem!=null && mlistItem.size()>position && position>=0) {
            CommunityJournal mode = mlistItem.get(position);
            if (mode != null) {
                mlistItem.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mlistItem.size());
            }else
                Log.d(TAG, "method removeItem: mlistItem.size=" + mlistItem.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the loading layout; any other entry selects the post card.
        return ((mlistItem.get(position) != null)?VIEW_TYPE_ITEM:VIEW_TYPE_LOADING);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the two view types above reach here, so the final null return is not hit by items
        // from this adapter.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_list_journal_post, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "method onBindViewHolder: position="+position);
        if (holder instanceof ViewHolder) {
            // Guards against a stale position after the list has shrunk; a loading-type holder
            // skips this branch.
            if (mlistItem!=null && mlistItem.size()>position) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final CommunityJournal mCommunityJournal = mlistItem.get(position);
                if (mCommunityJournal != null) {
                    // The spinner stays over the avatar until Picasso reports success or failure.
                    // Both callbacks hide it and bounce in the side icon.
                    viewHolder.loadingView.setVisibility(View.VISIBLE);
                    viewHolder.loadingView.show();
                    // The image is resized to the community cell dimensions, scaled only down,
                    // never up, and center-cropped.
                    Picasso.get()
                            .load(mCommunityJournal.getAvatarUrl())
                            .resizeDimen(R.dimen.community_cell_width, R.dimen.community_cell_height)
                            .onlyScaleDown()
                            .centerCrop()
                            .into(viewHolder.avatar, new Callback() {
                                @Override
                                public void onSuccess() {
                                    viewHolder.loadingView.hide();
                                    if (activity != null) {
                                        viewHolder.loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bouncing_out));
                                        viewHolder.avatarSideIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bouncing_in));
                                        viewHolder.avatarSideIcon.setVisibility(View.VISIBLE);
                                    }
                                    viewHolder.loadingView.setVisibility(View.GONE);
                                }
                                @Override
                                public void onError(Exception e) {
                                    viewHolder.loadingView.hide();
                                    if (activity != null) {
                                        viewHolder.loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bouncing_out));
                                        viewHolder.avatarSideIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bouncing_in));
                                        viewHolder.avatarSideIcon.setVisibility(View.VISIBLE);
                                    }
                                    viewHolder.loadingView.setVisibility(View.GONE);
                                    viewHolder.avatar.setImageResource(R.drawable.avatar_default);
                                }
                            });

                    viewHolder.username.setText(mCommunityJournal.getUsername());

                    viewHolder.title.setText(
                            Tools.getMonthOfDate(Long.parseLong(mCommunityJournal.getPosted()))+ " " +
                            Tools.getDayOfDate(Long.parseLong(mCommunityJournal.getPosted()))+ ", " +
                            Tools.getYearOfDate(Long.parseLong(mCommunityJournal.getPosted()))
                    );
                    Log.d(TAG, "method onBindViewHolder: getMessage=" + mCommunityJournal.getMessage());
                    // The title that stays visible is the localized date format filled with the
                    // month, day and year of the posted time. getPosted must parse as a long, or
                    // Long.parseLong throws NumberFormatException during binding.
                    String sFormat=App.getContext().getString(R.string.label_date_format2);
                    sFormat = String.format(sFormat,
                            Tools.getMonthOfDate(Long.parseLong(mCommunityJournal.getPosted())),
                            Tools.getDayOfDate(Long.parseLong(mCommunityJournal.getPosted())),
                            Tools.getYearOfDate(Long.parseLong(mCommunityJournal.getPosted())));
                    viewHolder.title.setText(sFormat);
                    // The message is rendered as HTML, so markup in it is shown formatted rather
                    // than as literal tags.
                    viewHolder.description.setText(Html.fromHtml(mCommunityJournal.getMessage()));
                    viewHolder.avatar.setOnClickListener(new OnSingleClickListener(1000) {
                        @Override
                        protected void onSingleClick(View v) {
                            // Opens the poster's profile from the tapped view, using the poster's
                            // user ID and avatar URL.
                            Tools.showDetailProfile(activity, v,
                                    mCommunityJournal.getUserID(),
                                    mCommunityJournal.getAvatarUrl());
                        }
                    });
                    viewHolder.infoContainer.setOnClickListener(new OnSingleClickListener(1000) {
                        @Override
                        protected void onSingleClick(View v) {
                            // Card taps open the commitment detail screen, tagged as coming from
                            // "journal".
                            startCommitmentDetail(mCommunityJournal.getContractID(), "journal");
                        }
                    });
                    // Post cards in this list never show the primary action button.
                    viewHolder.actionButton.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof LoadingViewHolder) {
            // Loading rows just show their spinner. No data is bound to them.
            startSplashscreen(((LoadingViewHolder) holder));
        }
    }

    /**
     * Does nothing without a network connection. FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail
     * activity on the stack instead of stacking a new one. The result comes back to the activity
     * under HomeActivity.REQUEST_DETAILS_COMMITMENT.
     */
    private void startCommitmentDetail(final String getContractID,final String from) {
        Log.d(TAG, "method startCommitmentDetail");
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            Intent intent = new Intent(activity, CommitmentDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(Tools.getArgumentCommitmentDetail(getContractID, 5000, from, false));
            activity.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            activity.overridePendingTransition(R.anim.staystill, R.anim.push_right_out);
        }
    }
    /**
     * Starts an asynchronous JSON download only when a connection is present. The module name is
     * handed back in the callbacks so responses can be told apart.
     */
    private void loadData(Context context, final String module,
                          final String url, final ArrayList<NameValuePair> params) {
        Log.d(TAG,"method loadData");
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            DownLoadJsonTask task = new DownLoadJsonTask(context, this, module, params);
            task.execute(url);

        }
    }

    /**
     * Posting to the UI thread lets this run from a background thread. It is skipped entirely when
     * activity is null.
     */
    public void startSplashscreen(final LoadingViewHolder layout) {
        Log.d(TAG, " method startSplashscreen ");
        if(activity!=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout.containerProgress.setVisibility(View.VISIBLE);
                    layout.animatedCircleLoadingView.show();
                }
            });
        }
    }

    /**
     * Counterpart of startSplashscreen: hides the spinner and collapses its container on the UI
     * thread.
     */
    public void stopSplashscreen(final LoadingViewHolder layout) {
        Log.d(TAG, " method stopSplashscreen ");
        if(activity!=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout.animatedCircleLoadingView.hide();
                    layout.containerProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onDataJsonTaskComplete(String result, String module) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData="+module+", data="+result);
        // Null results are ignored. For the starring module the response is only logged, and other
        // modules are not handled.
        if (result != null) {
            if (module.equalsIgnoreCase(AppConstants.LABEL_STARING_COMMITMENT)) {
                Log.d(TAG, "method onDataJsonTaskComplete: json response star or unstar commitment = " + result);
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(String module, String type) {
        Log.d(TAG, " method onDataJsonTaskCancel ");
        // The cancel type is passed through so the helper can choose which connection error to
        // show.
        Tools.messageConnectionError(activity, type);
    }

    /**
     * Returns the live backing list, so changes made through it bypass the adapter's
     * notifications.
     */
    public List<CommunityJournal> getData() {
        return mlistItem;
    }

    /**
     * Caches the post card's child views once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        protected RoundedImageView avatar;
        protected ImageView avatarSideIcon;
        protected RobotoTextView  username;
        protected RobotoTextView  title;
        protected RobotoTextView  description;
        protected RobotoButton actionButton;
        protected View infoContainer;
        protected AVLoadingIndicatorView loadingView;
        public ViewHolder(View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.info_container);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            avatarSideIcon = (ImageView) itemView.findViewById(R.id.avatar_side_icon);
            username = (RobotoTextView) itemView.findViewById(R.id.username);
            title = (RobotoTextView) itemView.findViewById(R.id.title);
            description = (RobotoTextView) itemView.findViewById(R.id.description);
            actionButton = (RobotoButton) itemView.findViewById(R.id.primary_button);
            loadingView=(AVLoadingIndicatorView)itemView.findViewById(R.id.loading_view);
        }
    }
    /**
     * Holds the spinner and its container for a loading row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = (LinearLayout) itemView.findViewById(R.id.layout_loading_item);
            // Without a host fragment, the loading row gets a white background.
            if(fragment==null)
                containerProgress.setBackgroundColor(App.getContext().getResources().getColor(R.color.white));
            animatedCircleLoadingView = itemView.findViewById(R.id.circle_loading_view_item);

        }
    }
    /**
     * Stores the listener in mClickListener; the binding code in this adapter attaches its own
     * click handlers separately.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Callback shape for item taps, reporting the tapped view and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
