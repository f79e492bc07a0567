/*
 * Shows the posts of a commitment journal in a RecyclerView and runs the edit, delete, copy and
 * add-photo actions on them. getItemViewType chooses the row layout: a loading row for a null
 * entry, a right-aligned row for a post by the current user or with no username, and a
 * left-aligned row for everyone else. A long press on a row builds a popup menu whose entries
 * depend on who wrote the post and whether it has uploads, and the chosen entry leads to a confirm
 * dialog, an edit dialog, the clipboard or the image chooser. Each network call goes through
 * loadData with a request name, and onDataJsonTaskComplete uses that name to pick a handler that
 * patches the local list and usually calls update() to reload the commitment and replace the list.
 * These flows share mutable fields (wallPostSelected, editMessage, the photo-deletion queue), so
 * the long press or menu choice that sets them must come before the asynchronous reply that reads
 * them.
 */
package com.meldevo.stickk.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.FullScreenImageActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.contextmenu.ContextMenuDialogFragment;
import com.meldevo.stickk.contextmenu.MenuObject;
import com.meldevo.stickk.contextmenu.MenuParams;
import com.meldevo.stickk.contextmenu.OnMenuItemClickListener;
import com.meldevo.stickk.fragments.NewJournalFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.IUploadPhotoListener;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.UserUpload;
import com.meldevo.stickk.models.WallPost;
import com.meldevo.stickk.popupmenu.PopupMenuCompat;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.tasks.UploadPhotoForServerTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both task-listener interfaces, so every JSON request and photo upload started here
 * reports its result back to this same adapter instance.
 */
public class NewJournalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IDataJsonListener, IUploadPhotoListener {
    private static final String TAG = "NewJournalAdapter";

    public static final int CODE_ADD_PHOTO = 567;
    /**
     * Passed as the request code to startActivityForResult in showImageFullScreenByPosition, so
     * the full-screen viewer's result comes back to the hosting activity under this code.
     */
    public static final int CODE_DELETE_PHOTO = 234;
    public static final String DELETEPHOTO = "photoToDelete";

    // type user of the commitment
    public static final int USER_TYPE_OWNER = 1;
    /**
     * USER_TYPE_OWNER and USER_TYPE_OTHER are also the view-type ids returned by getItemViewType,
     * so they must stay different from VIEW_TYPE_LOADING (0).
     */
    public static final int USER_TYPE_OTHER = 2;

    private static final int MENU_ACTION_JOURNAL_DELETE_POST = 0;
    private static final int MENU_ACTION_JOURNAL_COPY_MESSAGE = 1;
    private static final int MENU_ACTION_JOURNAL_EDIT_MESSAGE = 2;
    private static final int MENU_ACTION_JOURNAL_ADD_PHOTO = 3;
    private static final int MENU_ACTION_JOURNAL_DELETE_ALBUM = 4;

    /**
     * Returned for null entries in data, which lets a null element act as the placeholder for the
     * loading row.
     */
    private final int VIEW_TYPE_LOADING = 0;

    private CommitmentDetailActivity activity;
    private NewJournalFragment newJournalFragment;
    /**
     * Held by reference: the list passed to the constructor is the list that setData, add and
     * clear modify in place, until addAll or add on a null list swaps in another list.
     */
    private ArrayList<WallPost> data;
    /**
     * The post that the current menu action, upload or deletion targets; it is set by long
     * presses, full-screen taps and menu choices, read by the response handlers, and set back to
     * null after most completions.
     */
    private WallPost wallPostSelected;
    private ContextMenuDialogFragment mMenuDialogFragment;
    private String cid;

    //popup menu compat
    private PopupWindow mPopupWindow;

    /**
     * Titles of the popup menu most recently built; callActionMenu picks its dispatch branch from
     * this array's length, and removeAlbum replaces it with the no-album array.
     */
    private String[] listMenuActions = null;
    /**
     * Icon resources paired by index with listMenuActions in getMenuObjects, so this list needs an
     * entry for every index of that array.
     */
    private ArrayList<Integer> listIconMenuActions = null;
    /**
     * Holds the long-pressed post's text, then the edited text once the edit dialog saves;
     * displayResponseModifyMessagePost copies it into wallPostSelected and resets it to null.
     */
    private String editMessage = null;

    /**
     * Taken from the Integer tag of the long-pressed view, which binding sets to the adapter
     * position; addPhotoInAlbumPost uses it when wallPostSelected is null.
     */
    private int positionWallPostSelected;
    /**
     * Counts successful upload callbacks for the current batch; when it equals pictures.size() the
     * journal is reloaded.
     */
    private int numberPhotoUpload = 0;

    /**
     * Static, so every instance of this adapter shares one pending-upload list.
     */
    private static ArrayList<String> pictures;
    /**
     * Position inside listIndexPhoto of the photo index whose delete request is in flight.
     */
    private int positionListIndexPhoto = 0;
    /**
     * Index into the selected post's uploads of the photo currently being deleted.
     */
    private int indexPhoto = 0;
    /**
     * Queue of upload indexes still to delete; requestActionPhotoDeleted shrinks it by one after
     * each delete response.
     */
    private ArrayList<Integer> listIndexPhoto;
    /**
     * The selected post's upload list captured when a deletion batch starts; it is used to look up
     * each upload by index.
     */
    private ArrayList<UserUpload> pics = null;
    // current id album create after upload photo
    private String albumId;

    /**
     * Both setValueBadgerGallery and hideViewBadger act only when this is not null.
     */
    private BadgeView badgeGallery;

    /**
     * Shared debounce stamp for the full-screen tap, the edit dialog buttons and the delete
     * confirmation: a tap less than 1000 ms after the last stamp is ignored, for example one at
     * 5000 ms followed by one at 5600 ms.
     */
    private long mLastClickTime = 0;

    private AlertDialog dialog;

    /**
     * Used for the album-visibility check in loadGallery, for the value 1000 checks that choose
     * menus, and in the full-screen bundle.
     */
    private int typeUserOfCommitment;

    /**
     * Set to true by setData; callers read it with isUpdate() and reset it with setUpdate().
     */
    private boolean isUpdate = false;

    /**
     * May be null, in which case reaching the threshold only sets isLoading.
     */
    private OnLoadMoreListener onLoadMoreListener;

    private boolean isLoading;
    /**
     * How close to the end, counted in items, the last visible row must be before load-more fires.
     */
    private int visibleThreshold = AppConstants.NUMBER_ITEM_WALLPOST_LOAD_MORE;
    private int lastVisibleItem, totalItemCount;

    /**
     * Requires the RecyclerView to already have a LinearLayoutManager, because the constructor
     * casts it and captures it for the scroll listener; a layout manager set later is not seen.
     */
    public NewJournalAdapter(CommitmentDetailActivity activity, NewJournalFragment newJournalFragment, RecyclerView recyclerView,
                             int typeUserOfCommitment, ArrayList<WallPost> data, String cid) {
        Log.d(TAG, "method NewJournalAdapter : constructor with 4 parameters");
        this.activity = activity;
        this.newJournalFragment = newJournalFragment;
        this.typeUserOfCommitment = typeUserOfCommitment;
        this.data = data;
        this.cid = cid;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the end is within the threshold: if the threshold were 10, with 30
                // items and the last visible position 20, 30 <= 20 + 10 holds and load-more
                // starts.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered; no further load-more triggers
                    // happen until setLoaded() clears it.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Replaces the contents of the held list in place with listPost in reverse order, for example
     * [A, B, C] is shown as [C, B, A]; listPost itself is reversed too, and nothing happens when
     * either list is null.
     */
    public void setData(ArrayList<WallPost> listPost){
        Log.d(TAG, "method setData");
        if(listPost != null && data != null){
            data.clear();
            // Collections.reverse reorders the caller's list in place before the copy.
            Collections.reverse(listPost);
            data.addAll(listPost);
            notifyDataSetChanged();
            // Set only when the replacement ran, so isUpdate() reports that setData applied a
            // list.
            isUpdate = true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder and has no user to inspect.
        if (data.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            WallPost wallPost = data.get(position);
            String wallPostUsername;
            // A null or empty username becomes "", which the checks below treat as a post by the
            // current user.
            if (TextUtils.isEmpty(wallPost.getUser().getUsername())) {
                wallPostUsername = "";
            } else {
                wallPostUsername = wallPost.getUser().getUsername();
            }

            // && binds tighter than ||, so this reads as (non-empty and equal to the screen name)
            // or (non-empty and equal to the login); a match on either puts the post on the right.
            if (!TextUtils.isEmpty(wallPostUsername) && wallPostUsername.equals(App.getPreferences().getScreenName())
                    || (!TextUtils.isEmpty(wallPostUsername) && wallPostUsername.equals(App.getPreferences().getUserLogin()))) {
                // right
                return USER_TYPE_OWNER;
            }

            // Posts without a username also render on the right as outgoing; any other username is
            // incoming.
            if (TextUtils.isEmpty(wallPostUsername)) {
                return USER_TYPE_OWNER;
            } else {
                return USER_TYPE_OTHER;
            }
        }
    }


    /**
     * Rows are inflated with no parent, so each gets RecyclerView.LayoutParams set by hand (full
     * width, wrapped height); any view type other than 0 or USER_TYPE_OWNER gets the incoming
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, null);
            viewHolder = new LoadingViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == USER_TYPE_OWNER) {
            View itemRight = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commitment_journal_wallpost_right, null);
            itemRight.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new OutgoingViewHolder(itemRight);
        } else {
            View itemLeft = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commitment_journal_wallpost_left, null);
            itemLeft.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new IncomingViewHolder(itemLeft);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holder classes mirror the view types chosen in onCreateViewHolder, so instanceof picks
        // the same branch that getItemViewType chose for this position.
        if (holder instanceof LoadingViewHolder) {
            startSplashscreen((LoadingViewHolder) holder);
        } else if (holder instanceof OutgoingViewHolder) {

            OutgoingViewHolder outgoingHolder = (OutgoingViewHolder)holder;

            // Enables long presses on the row and its gallery before setDataTypeOutgoing attaches
            // the listeners.
            outgoingHolder.container.setLongClickable(true);
            outgoingHolder.gallery.setLongClickable(true);

            setDataTypeOutgoing(outgoingHolder, position);

        } else if (holder instanceof IncomingViewHolder) {

            IncomingViewHolder incomingHolder = (IncomingViewHolder) holder;

            incomingHolder.container.setLongClickable(true);
            incomingHolder.gallery.setLongClickable(true);

            setDataTypeIncoming(incomingHolder, position);
        }
    }

    // animated splashScreen
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        // Posts the UI change through runOnUiThread, which runs it at once when already on the UI
        // thread; nothing happens when the activity is null.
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

    // animated splashScreen
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        // Reverses startSplashscreen: hides the indicator first, then collapses the container.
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

    /**
     * Convenience overload: uses the post's own message, reports no photos and uses the adapter's
     * typeUserOfCommitment.
     */
    public void setActionLongClick(View action, final View anchor, final WallPost mWallPost) {
        Log.d(TAG, "method setActionLongClick: getMessage= " + mWallPost.getMessage()
                + ", action=" + action + ", anchor=" + anchor);
        setActionLongClick(action, anchor, mWallPost, false, mWallPost.getMessage(), typeUserOfCommitment);
    }

    /**
     * set long click action for a post view
     *
     * @param action
     */
    private void setActionLongClick(View action, final View anchor, final WallPost mWallPost, final boolean existPhoto, final String message,
                                    final int typeUserOfCommitment) {
        // The listener captures the message, photo flag and type from bind time, so a recycled row
        // shows the menu for the post it was last bound to.
        Log.d(TAG, "method setActionLongClick: action=" + action + ", anchor=" + anchor);

        if (action != null) {
            action.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d(TAG, "method onLongClick: message=" + message);

                    // Stored before the menu opens so the edit dialog and copy action see this
                    // post's text.
                    editMessage = message;
                    // Unboxes the Integer tag set during binding; a view bound without a tag would
                    // fail here.
                    positionWallPostSelected = (int) v.getTag();
                    wallPostSelected = mWallPost;

                    // Both binders pass the date view as anchor, so the menu appears at the date
                    // instead of over the whole row.
                    if (anchor != null) {
                        showPopupMenu(mWallPost, anchor, existPhoto, editMessage, typeUserOfCommitment);
                    } else {
                        showPopupMenu(mWallPost, v, existPhoto, editMessage, typeUserOfCommitment);
                    }

                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Show image full screen
     *
     * @param gallery
     * @param position
     */
    protected void callActionShowImageFullScreen(View anchorSourceView, ArrayList<String> gallery,
                                                 WallPost postOwner, int position, String wallPostUsername,
                                                 boolean isIncomingPost) {
        Log.d(TAG, "method callActionShowImageFullScreen");

        // Does nothing unless there is at least one URL and an anchor view for the shared-element
        // transition.
        if (gallery != null && gallery.size() > 0 && anchorSourceView != null) {

            // The selection is updated before the debounce check, so even a tap that is ignored
            // retargets wallPostSelected to this post.
            wallPostSelected = postOwner;

            // avoid double click
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // Stamps the accepted tap; another within 1000 ms returns early above.
            mLastClickTime = SystemClock.elapsedRealtime();

            if(anchorSourceView != null) {

                showImageFullScreenByPosition(activity
                        , gallery
                        , position
                        , wallPostUsername
                        , anchorSourceView
                        , isIncomingPost);
            }
        }
    }

    /**
    *  Show the detail profile of a user
    *
    */
    protected void showProfile(String id, View anchor, String avatarUrl) {
        // Delegates to Tools; the anchor view is passed along with the user id and avatar URL.
        Tools.showDetailProfile(activity, anchor, id, avatarUrl);
    }

    private void setDataTypeOutgoing(OutgoingViewHolder holder, int position){
        WallPost wallPost = getItem(position);
        // getItem returns null for the loading placeholder, which leaves the holder untouched.
        if(wallPost != null) {

            // Each view gets its current adapter position as tag because holders are recycled;
            // setActionLongClick reads it back to set positionWallPostSelected.
            holder.container.setTag(position);
            holder.gallery.setTag(position);
            holder.containerMessageNew.setTag(position);
            holder.name.setTag(position);
            holder.picture.setTag(position);
            holder.date.setTag(position);

            String wallPostUsername;
            // Same empty-username rule as getItemViewType, passed on to the gallery and
            // full-screen viewer.
            if (TextUtils.isEmpty(wallPost.getUser().getUsername())) {
                wallPostUsername = "";
            } else {
                wallPostUsername = wallPost.getUser().getUsername();
            }

            String message = wallPost.getMessage();
            Log.d(TAG, "method onBindViewHolder : message =" + message + ", position=" + position);

            //========================= Message ======================= //
            if (!TextUtils.isEmpty(message)) {

                // linkifyText also makes the text view visible or gone; the container visibility
                // below handles the surrounding bubble.
                linkifyText(holder.message, message);

                // Posts with only photos get no empty message bubble, because the container is
                // hidden when the message is empty.
                holder.containerMessageNew.setVisibility(View.VISIBLE);
            } else {
                holder.containerMessageNew.setVisibility(View.GONE);
            }

            //========================= Name ======================= //
            String name = wallPost.getUser().getUsername();
            if (name != null) {
                holder.name.setText(name);
            } else {
                holder.name.setText("");
            }

            //========================= Date ======================= //
            long date;
            // A missing posted value is treated as 0 and falls into the blank-date branch below.
            if (wallPost.getPosted() == null) {
                date = Long.valueOf("0");
            } else {
                // Long.valueOf throws NumberFormatException if the posted string is not numeric.
                date = Long.valueOf(wallPost.getPosted());
            }

            // Values of 1 or less, including the 0 used for a missing date, show an empty date
            // label.
            if(date > 1){

                String day = Tools.getDayOfDate(date);
                String month = Tools.getMonthOfDate(date);
                String year = Tools.getYearOfDate(date);

                // The first format fills month, day and year from string resources; the second
                // wraps it together with hour, minute and the AM/PM marker.
                String dateFormat2 = String.format(App.getContext().getString(R.string.label_date_format2), month, day,year);

                String hour = Tools.getHourOfDate(date);
                String minute = Tools.getMinuteOfDate(date);
                String amPM = Tools.getAMPMOfDate(date);

                String dateFormat3 = String.format(App.getContext().getString(R.string.label_date_format3), dateFormat2, hour, minute, amPM);

                holder.date.setText(dateFormat3);
            }else{
                holder.date.setText("");
            }

            //========================= Picture ======================= //
            if (wallPost.getUser().getAvatarThumbnailUrl() != null) {
                String pictureProfile = wallPost.getUser().getAvatarThumbnailUrl();
                // Every occurrence of "tiny" in the thumbnail URL is replaced by "main" to build
                // the URL that is loaded and passed to the profile view.
                final String screenSizeImage = pictureProfile.replace("tiny", "main");

                ArrayList<String> listUrl = new ArrayList<>();
                listUrl.add(screenSizeImage);

                // The avatar_default drawable is used for all three fallback image slots passed to
                // loadImageSafe.
                StickkUtils.loadImageSafe(activity, screenSizeImage, holder.picture, false, 0
                        , R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                // The URL is rebuilt from the post when tapped; any exception, such as a null
                // avatar URL by then, is printed and the tap does nothing.
                holder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String pictureProfile = wallPost.getUser().getAvatarThumbnailUrl();
                            final String screenSizeImage = pictureProfile.replace("tiny", "main");
                            showProfile(wallPost.getUserid(), holder.picture, screenSizeImage);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            //========================= Gallery ======================= //
            ArrayList<UserUpload> userUploads = wallPost.getUserUploads();
            // A gallery is bound only when the post has uploads; uploads with a null URL are
            // dropped from the URL list, which can make it shorter than userUploads.
            if(userUploads != null && userUploads.size() > 0){
                Log.d(TAG, "method onBindViewHolder : number image userUpload of is " + wallPost.getID() + " = " + userUploads.size());
                ArrayList<String> galleryUpOfPost = new ArrayList<>();
                for (UserUpload upload : userUploads) {
                    String urlUp = upload.getUrl();
                    if (urlUp != null) {
                        galleryUpOfPost.add(urlUp);
                    }
                }
                // Only outgoing rows set the gallery clickable here.
                holder.gallery.setClickable(true);
                // isIncoming is false, so loadGallery lays out the horizontal list in normal
                // order.
                loadGallery(activity, holder.container, holder.date, holder.gallery, galleryUpOfPost, userUploads, false, wallPost, wallPostUsername);
                // existPhoto true makes the owner menu use the album array, which includes the
                // photo actions.
                setActionLongClick(holder.container, holder.date, wallPost, true, message, typeUserOfCommitment);
            }else{
                // Without uploads the gallery is hidden and the long-press menu uses the no-album
                // variant.
                holder.gallery.setVisibility(View.GONE);
                setActionLongClick(holder.container, holder.date, wallPost, false, message, typeUserOfCommitment);
            }
        }
    }

    private void setDataTypeIncoming(IncomingViewHolder holder, int position){
        WallPost wallPost = getItem(position);
        // Same flow as setDataTypeOutgoing apart from the incoming flag passed to loadGallery and
        // the gallery click setting.
        if(wallPost != null) {

            // Position tags are refreshed on every bind because holders are recycled; the
            // long-press handler reads the container's tag.
            holder.container.setTag(position);
            holder.gallery.setTag(position);
            holder.containerMessageNew.setTag(position);
            holder.name.setTag(position);
            holder.picture.setTag(position);
            holder.date.setTag(position);

            String wallPostUsername;
            if (TextUtils.isEmpty(wallPost.getUser().getUsername())) {
                wallPostUsername = "";
            } else {
                wallPostUsername = wallPost.getUser().getUsername();
            }

            //========================= Message ======================= //
            String message = wallPost.getMessage();
            // Logs only whether the message is blank, not its text.
            Log.d(TAG, "method onBindViewHolder : message =" + (message == null ? null : message.trim().length() == 0));

            //========================= Message ======================= //
            if (!TextUtils.isEmpty(message)) {
                linkifyText(holder.message, message);

                holder.containerMessageNew.setVisibility(View.VISIBLE);
            } else {
                holder.containerMessageNew.setVisibility(View.GONE);
            }

            //========================= Name ======================= //
            String name = wallPost.getUser().getUsername();
            if (name != null) {
                holder.name.setText(name);
            } else {
                holder.name.setText("");
            }

            //========================= Date ======================= //
            long date;
            // Same rule as the outgoing row: a missing posted value becomes 0 and shows no date.
            date = Long.valueOf(wallPost.getPosted() == null ? "0" : wallPost.getPosted());

            if(date > 1){

                String day = Tools.getDayOfDate(date);
                String month = Tools.getMonthOfDate(date);
                String year = Tools.getYearOfDate(date);

                String dateFormat2 = String.format(App.getContext().getString(R.string.label_date_format2), month, day,year);

                String hour = Tools.getHourOfDate(date);
                String minute = Tools.getMinuteOfDate(date);
                String amPM = Tools.getAMPMOfDate(date);

                String dateFormat3 = String.format(App.getContext().getString(R.string.label_date_format3), dateFormat2, hour, minute, amPM);

                holder.date.setText(dateFormat3);
            }else{
                holder.date.setText("");
            }

            //========================= Picture ======================= //
            if (wallPost.getUser().getAvatarThumbnailUrl() != null) {
                String pictureProfile = wallPost.getUser().getAvatarThumbnailUrl();
                final String screenSizeImage = pictureProfile.replace("tiny", "main");

                ArrayList<String> listUrl = new ArrayList<>();
                listUrl.add(screenSizeImage);

                StickkUtils.loadImageSafe(activity, screenSizeImage, holder.picture, false, 0
                        , R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                holder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Attached to holder.picture, so the view is the RoundedImageView and the
                        // cast succeeds when that view is an ImageView.
                        ImageView v = (ImageView) view;
                        if (v != null) {
                            try {
                                String pictureProfile = wallPost.getUser().getAvatarThumbnailUrl();
                                final String screenSizeImage = pictureProfile.replace("tiny", "main");
                                showProfile(wallPost.getUserid(), holder.picture, screenSizeImage);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }

            //========================= Gallery ======================= //
            ArrayList<UserUpload> userUploads = wallPost.getUserUploads();
            if(userUploads != null && userUploads.size() > 0){
                Log.d(TAG, "method onBindViewHolder : number image userUpload of is " + wallPost.getID() + " = " + userUploads.size());
                ArrayList<String> galleryUpOfPost = new ArrayList<>();
                for (UserUpload upload : userUploads) {
                    String urlUp = upload.getUrl();
                    if (urlUp != null) {
                        galleryUpOfPost.add(urlUp);
                    }
                }

                // isIncoming true reverses the horizontal gallery layout in loadGallery.
                loadGallery(activity, holder.container, holder.date, holder.gallery, galleryUpOfPost, userUploads, true, wallPost, wallPostUsername);
                setActionLongClick(holder.container, holder.date, wallPost, true, message, typeUserOfCommitment);

            }else{
                // Without uploads the menu built on long press offers no album actions.
                holder.gallery.setVisibility(View.GONE);
                setActionLongClick(holder.container, holder.date, wallPost, false, message, typeUserOfCommitment);
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return data != null ? data.size() : 0;
    }

    /**
     * Inserts at index 0 without notifying, so the caller must trigger a refresh; a null post is
     * ignored.
     */
    public void add(WallPost post) {
        Log.d(TAG, "method add");
        // When data is null a new list is created, and the adapter stops sharing the list given to
        // the constructor.
        if (post != null) {
            if (data == null) {
                data = new ArrayList<>();
                data.add(post);
            } else {
                data.add(0, post);
            }
        }
    }

    /**
     * Empty or null input is ignored and keeps the current rows.
     */
    public void addAll(ArrayList<WallPost> posts) {
        Log.d(TAG, "method addAll");
        if (posts == null || posts.isEmpty()) {
            return;
        }
        // Empties the old list (the caller's list from the constructor) before swapping in posts,
        // so the adapter then holds posts by reference.
        clear();
        data = posts;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; callers that clear must refresh the view themselves.
     */
    public void clear() {
        Log.d(TAG, "method clear");
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside data, and returns null for the
     * loading placeholder.
     */
    public WallPost getItem(int position) {
        Log.d(TAG, "method getItem");
        WallPost post = data.get(position);
        return post;
    }

    public int getPosition(WallPost wallPost) {
        Log.d(TAG, "method getPosition");
        // Uses equals, so it returns -1 when the post is absent.
        return data.indexOf(wallPost);
    }

    /**
     * linkify text view
     * @param tv
     * @param message
     */
    private void linkifyText(TextView tv, String message) {
        // Only the trimmed length of the message is logged.
        Log.d(TAG, "method linkifyText: message=" + (message == null ? null : message.trim().length()));

        if (tv != null) {
            if (!TextUtils.isEmpty(message)) {

                tv.setVisibility(View.VISIBLE);

                // Messages without the label_url_app_name text are linkified as they are;
                // otherwise the message is rewritten word by word before linkifying.
                if (!message.contains(App.getContext().getString(R.string.label_url_app_name))) {
                    tv.setText(message);
                    Linkify.addLinks(tv, Linkify.ALL);
                    tv.setLinksClickable(true);

                } else {
                    // Splitting on runs of whitespace means newlines and repeated spaces collapse
                    // to single spaces when rebuilt.
                    String[] splitMsg = message.split("\\s+");
                    StringBuffer buffer = new StringBuffer();

                    for (String part : splitMsg) {
                        if (part.contains(App.getContext().getString(R.string.label_url_app_name))) {
                            // Replacing the whole token with the label trims anything around it:
                            // if the label were "L", the token "xLy" becomes just "L".
                            part = part.replace(part, App.getContext().getString(R.string.label_url_app_name));
                        }

                        // Every word, including the last, is followed by one space, so the rebuilt
                        // text ends with a trailing space.
                        buffer.append(part + " ");
                    }

                    tv.setText(buffer.toString());
                    // Linkify.ALL turns web URLs, emails, phone numbers and map addresses into
                    // clickable spans.
                    Linkify.addLinks(tv, Linkify.ALL);
                    tv.setLinksClickable(true);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set textView selectable
     *
     * @param textView
     */
    private void setSelectableTextView(TextView textView) {
        // setTextIsSelectable is applied only from API 23; below that, text stays non-selectable.
        if (Build.VERSION.SDK_INT >= 23 && textView != null) {
            textView.setTextIsSelectable(true);
        }
    }

    /**
     * set intent for process text
     *
     * @return
     */
    private Intent createProcessTextIntent() {
        // Builds an ACTION_PROCESS_TEXT intent with type text/plain, the action other apps
        // register to receive selected text.
        return new Intent()
                .setAction(Intent.ACTION_PROCESS_TEXT)
                .setType("text/plain");
    }

    /**
     * Show popup menu
     *
     * @param mWallPost
     * @param action
     * @param existPhoto
     * @param message
     * @param typeUserOfCommitment
     */
    private void showPopupMenu(WallPost mWallPost, View action, boolean existPhoto, String message, int typeUserOfCommitment) {
        // Sets wallPostSelected again before building the menu so menu actions target this post.
        Log.d(TAG, "method showPopupMenu");
        wallPostSelected = mWallPost;
        setActionJournal(mWallPost, existPhoto, action, message, typeUserOfCommitment);
    }

    /**
     * set action for Button journal
     */
    private void setActionJournal(final WallPost mWallPost, final boolean existPhoto, final View action, final String message,
                                  final int typeUserOfCommitment) {
        Log.d(TAG, "method setActionJournal");
        // Requires the post, an anchor view and the activity; otherwise no menu appears.
        if (mWallPost != null && action != null && activity != null) {

            String wallPostUsername = mWallPost.getUser().getUsername();

            // Post authors get the owner menu; if the caller is neither the author nor meets the
            // typeUserOfCommitment == 1000 check, no menu is built or shown.
            if (isOwnerPost(wallPostUsername)) {

                // check if only album
                configListActionsMenuPopupForOwnerPost(action, existPhoto);
                initializePopupMenuCompat(mWallPost, action, existPhoto, message, wallPostUsername);

            } else if (isOwnerCommitmentWithoutOwnerPost(wallPostUsername)) {

                // Non-author users who pass the 1000 check get the delete-only menu.
                configMenuPopupForOwnerCommitmentWithoutPostOwner(action);
                initializePopupMenuCompat(mWallPost, action, existPhoto, message, wallPostUsername);
            }
        }
    }

    public void initializePopupMenuCompat(final WallPost mWallPost, View action, final boolean existPhoto, final String message, final String wallPostUsername) {
        Log.d(TAG, "method initializePopupMenuCompat");
        // An empty or unset action array shows no menu.
        if (listMenuActions != null && listMenuActions.length > 0) {

            // A new PopupMenuCompat is created for each long press and anchored to the given view.
            PopupMenuCompat menuCompat = PopupMenuCompat.newInstance(activity, action);
            menuCompat.getMenu().clear();
            Log.d(TAG, "method initializePopupMenuCompat: listMenuActions.length=" + listMenuActions.length);

            String strCopy = App.getContext().getResources().getString(R.string.label_menu_copy_message_in_journal);
            for (int i = 0; i < listMenuActions.length; i++) {
                // The copy entry is left out when the post has no text: with titles [Delete, Copy,
                // Edit] and an empty message, the menu shows Delete (id 0) and Edit (id 2).
                if (TextUtils.isEmpty(message) && listMenuActions[i].equals(strCopy)) {
                    // no action
                } else {
                    // The item id is the array index, so ids can have gaps where entries were
                    // skipped.
                    menuCompat.getMenu().add(Menu.NONE, i, Menu.NONE, listMenuActions[i]);
                }
            }

            menuCompat.setOnMenuItemClickListener(new PopupMenuCompat.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // Dispatch goes by the item's title, not its id, so skipped entries do not
                    // shift the mapping.
                    String title = menuItem.getTitle().toString();
                    callActionMenu(title, typeUserOfCommitment, wallPostUsername, mWallPost, existPhoto, message);

                    // Returns false, reporting the click as not consumed.
                    return false;
                }
            });

            menuCompat.show();
        }
    }

    /**
     * Compares only the screen name, while getItemViewType also accepts the login name, so a
     * right-aligned row may still not get the owner menu.
     */
    private boolean isOwnerPost(String username) {
        boolean isOwnerPost = false;
        Preferences prefs = App.getPreferences();
        // A null username never equals the stored screen name, so it yields false.
        if (prefs != null && prefs.getScreenName().equals(username)) {
            isOwnerPost = true;
        }

        Log.d(TAG, "method isOwnerPost : " + isOwnerPost);

        return isOwnerPost;
    }

    /**
     * Reads the adapter's field typeUserOfCommitment, not the value passed through the menu calls.
     */
    private boolean isOwnerCommitmentWithoutOwnerPost(String username) {
        boolean isOwnerCommitmentWithoutOwnerPost = false;

        if (typeUserOfCommitment == 1000 && !isOwnerPost(username)) {
            isOwnerCommitmentWithoutOwnerPost = true;
        }

        Log.d(TAG, "method isOwnerCommitmentWithoutOwnerPost : " + isOwnerCommitmentWithoutOwnerPost);

        return isOwnerCommitmentWithoutOwnerPost;
    }

    /**
     * existPhoto chooses between the album and no-album owner arrays, and the icon list is rebuilt
     * to match (four icons versus three).
     */
    private void configListActionsMenuPopupForOwnerPost(View action, boolean existPhoto) {
        if (existPhoto) {
            listMenuActions = App.getContext().getResources().getStringArray(R.array.menu_action_commitment_journal_for_owner);

            listIconMenuActions = new ArrayList<>();
            listIconMenuActions.add(R.drawable.icn_close);
            listIconMenuActions.add(R.drawable.icn_refresh);
            listIconMenuActions.add(R.drawable.icn_privacy);
            listIconMenuActions.add(R.drawable.icn_contact);

            Log.d(TAG, "method configListActionsMenuPopupForOwnerPost : menu popup action with album");
        } else {
            listMenuActions = App.getContext().getResources().getStringArray(R.array.menu_action_not_album_commitment_journal_for_owner);

            listIconMenuActions = new ArrayList<>();
            listIconMenuActions.add(R.drawable.icn_close);
            listIconMenuActions.add(R.drawable.icn_refresh);
            listIconMenuActions.add(R.drawable.icn_privacy);

            Log.d(TAG, "method configListActionsMenuPopupForOwnerPost : menu popup action not album");
        }

        // Makes sure the anchor view is visible before the popup is attached to it.
        action.setVisibility(View.VISIBLE);
    }

    private void configMenuPopupForOwnerCommitmentWithoutPostOwner(View action) {
        Log.d(TAG, "method configMenuPopupForOwnerCommitmentWithoutPostOwner : menu popup action delete only");

        // This array drives the one-entry dispatch branch in callActionMenu, which only deletes.
        listMenuActions = App.getContext().getResources().getStringArray(R.array.menu_action_incoming_post_commitment_journal_for_owner);

        listIconMenuActions = new ArrayList<>();
        listIconMenuActions.add(R.drawable.icn_close);

        action.setVisibility(View.VISIBLE);
    }

    /**
     * Compare the post owner with the current user
     *
     * @param action
     * @param typeCommitment
     * @param username
     */
    private void showIconMenuPost(View action, int typeCommitment, String username) {
        try {
            if (App.prefs != null && action != null && !TextUtils.isEmpty(username)) {
                App.prefs.getScreenName().equals(username);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * show dialog modify message post
     *
     * @param mWallPost
     * @param message
     */
    private void showDialogModifyMessage(final WallPost mWallPost, final String message) {
        // Shows an edit dialog prefilled with the current text; saving sends the new text and the
        // reply is handled in displayResponseModifyMessagePost.
        Log.d(TAG, "method showDialogModifyMessage");

        // Checks the network before building the dialog, so offline users get the no-connection
        // message instead of the dialog.
        if (ConnectivityHelper.haveNetworkConnection(this.activity)) {

            // The local copy is used for the finishing check and the dialog, and it is the
            // activity captured by the Toast inside the save listener.
            CommitmentDetailActivity activity = this.activity;

            // The dialog is not shown when the activity is null or finishing.
            if (activity != null && !activity.isFinishing()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                // gen_dialog_input must provide the title, input, secondary button and primary
                // button ids looked up below, or the casts and setters fail.
                View dialogView = inflater.inflate(R.layout.gen_dialog_input, null);
                dialogBuilder.setView(dialogView);

                RobotoTextView titleTV = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_title);
                final RobotoEditText modifyMessageED = (RobotoEditText) dialogView.findViewById(R.id.gen_dialog_input_text);
                RobotoTextView cancelBT = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_secondary_button);
                RobotoButton saveBT = (RobotoButton) dialogView.findViewById(R.id.gen_dialog_primary_button);

                final AlertDialog alertDialog = dialogBuilder.create();
                DialogHelper.setDialogDefaultAnimation(alertDialog);
                DialogHelper.setDialogDefaultSetup(alertDialog);

                titleTV.setText(R.string.label_menu_modify_message_in_journal);
                // Prefills with the message captured at long-press time, not re-read from the
                // post.
                modifyMessageED.setText(message);
                modifyMessageED.setHint(R.string.message_invite_post);
                saveBT.setText(R.string.gen_save);
                cancelBT.setVisibility(View.VISIBLE);
                cancelBT.setText(R.string.gen_cancel);

                cancelBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the shared stamp, so a cancel within 1000 ms of any other debounced
                        // tap is ignored.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // mistake double click
                        mLastClickTime = SystemClock.elapsedRealtime();
                        hideKeyboard(modifyMessageED);
                        alertDialog.dismiss();
                    }
                });

                // Tapping the dialog background hides the keyboard without closing the dialog.
                dialogView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(modifyMessageED);
                    }
                });

                saveBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // mistake double click
                        mLastClickTime = SystemClock.elapsedRealtime();

                        hideKeyboard(modifyMessageED);

                        // TextUtils.isEmpty does not trim, so whitespace-only text passes the
                        // check below.
                        String message = modifyMessageED.getText().toString();

                        // An empty input keeps the dialog open and shows a toast.
                        if (!TextUtils.isEmpty(message)) {
                            alertDialog.dismiss();
                            // Kept in the field so displayResponseModifyMessagePost can apply the
                            // new text locally once the server confirms.
                            editMessage = modifyMessageED.getText().toString();
                            modifyMessagePost(mWallPost, editMessage);
                        } else {
                            Toast.makeText(activity, App.getContext().getString(R.string.label_text_empty_message_wallpost), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Keeps the editor action from saving.
                modifyMessageED.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Stamps the debounce time, so a tap on Save within 1000 ms of pressing
                        // the keyboard action key is ignored.
                        mLastClickTime = SystemClock.elapsedRealtime();
                        return false;
                    }
                });

                alertDialog.show();
            }
        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    /**
     * hide keyboard of dialog
     *
     * @param v
     */
    public void hideKeyboard(final EditText v) {
        // Posting to a Handler defers hiding the keyboard and clearing focus until the current
        // event finishes; new Handler() binds to the calling thread's looper, so this must run on
        // the UI thread.
        Log.d(TAG, "method hideKeyboard");
        if (v != null) {
            // Dereferences the activity field, so it must be set.
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            };
            handler.post(r);
        }
    }

    /**
     * send request to modify message of post
     *
     * @param mWallPost
     * @param message
     */
    private void modifyMessagePost(WallPost mWallPost, String message) {
        // Network use is checked here and again inside loadData.
        Log.d(TAG, "method modifyMessagePost");

        if (ConnectivityHelper.haveNetworkConnection(activity)) {

            if (mWallPost != null && activity != null) {

                // The request carries the new text and the post ID; the reply is routed by
                // LABEL_MODIFY_MESSAGE_POST.
                ArrayList<NameValuePair> params = RequestHelper.modifyMessageCommitmentJournalParams(message, mWallPost.getID());
                loadData(activity, AppConstants.LABEL_MODIFY_MESSAGE_POST,
                        "https://www.app.example/rest/v1/userUpload/editPost/", params);
            }

        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    /**
     * call action menu
     *
     * @param action               text value for action
     * @param typeUserOfCommitment type user of commitment
     * @param wallPostUsername
     * @param mWallPost
     * @param haveAlbum
     */
    private void callActionMenu(final String action, final int typeUserOfCommitment, final String wallPostUsername,
                                final WallPost mWallPost, final boolean haveAlbum,
                                final String oldMessage) {

        // Matches the chosen title against each entry in listMenuActions; an entry triggers its
        // action only if it equals a known label resource and matches the title ignoring case.
        Log.d(TAG, "method callActionMenu : action menu commitment journal = " + action);

        App.getPreferences();

        String strDeletePost = App.getContext().getResources().getString(R.string.label_menu_delete_post_in_journal);
        String strCopyMessage = App.getContext().getResources().getString(R.string.label_menu_copy_message_in_journal);
        String strEditMessage = App.getContext().getResources().getString(R.string.label_menu_modify_message_in_journal);
        String strAddPhoto = App.getContext().getResources().getString(R.string.label_menu_add_photo_in_journal);
        String strDeleteAlbum = App.getContext().getResources().getString(R.string.label_menu_delete_album_in_journal);

        // Nothing happens for a null post or empty title.
        if (mWallPost != null && !TextUtils.isEmpty(action)) {
            // Branches on array length: 5 allows all five actions, 4 drops delete album, 2 allows
            // delete, copy and edit, 1 allows delete only, and any other length does nothing.
            if (listMenuActions.length == 5) { // menu full for owner post

                for (int i = 0; i < listMenuActions.length; i++) {

                    // For example, the title "Delete post" fires only on the array entry equal to
                    // the delete-post label, and then opens the confirm dialog instead of deleting
                    // at once.
                    if (strDeletePost.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showPopupConfirmDelete(true, mWallPost);
                        break;

                    } else if (strCopyMessage.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        copyMessageToClipboard(oldMessage);
                        break;

                    } else if (strEditMessage.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showDialogModifyMessage(mWallPost, oldMessage);
                        break;

                    } else if (strAddPhoto.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        // Set before opening the chooser so the later upload attaches photos to
                        // this post.
                        wallPostSelected = mWallPost;
                        openImageChooser();
                        break;

                    } else if (strDeleteAlbum.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showPopupConfirmDelete(false, mWallPost);
                        break;
                    }
                }

            } else if (listMenuActions.length == 4) {

                // Same matching as above, without delete album.
                for (int i = 0; i < listMenuActions.length; i++) {

                    if (strDeletePost.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showPopupConfirmDelete(true, mWallPost);
                        break;

                    } else if (strCopyMessage.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        copyMessageToClipboard(oldMessage);
                        break;

                    } else if (strEditMessage.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showDialogModifyMessage(mWallPost, oldMessage);
                        break;

                    } else if (strAddPhoto.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        wallPostSelected = mWallPost;
                        openImageChooser();
                        break;

                    }
                }

            } else if (listMenuActions.length == 2) {

                // Only the delete, copy and edit labels are recognised in this branch.
                for (int i = 0; i < listMenuActions.length; i++) {

                    if (strDeletePost.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showPopupConfirmDelete(true, mWallPost);
                        break;

                    } else if (strCopyMessage.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        copyMessageToClipboard(oldMessage);
                        break;

                    } else if (strEditMessage.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showDialogModifyMessage(mWallPost, oldMessage);
                        break;

                    }
                }

            } else if (listMenuActions.length == 1) {

                // Only delete is recognised here, matching the single-entry array from
                // configMenuPopupForOwnerCommitmentWithoutPostOwner.
                for (int i = 0; i < listMenuActions.length; i++) {

                    if (strDeletePost.equals(listMenuActions[i]) && listMenuActions[i].equalsIgnoreCase(action)) {

                        showPopupConfirmDelete(true, mWallPost);
                        break;
                    }
                }
            }
        }
    }

    /**
     * copy message to clipboard
     *
     * @param message
     */
    private void copyMessageToClipboard(String message) {
        // Copies as plain text under a fixed clip label.
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Journal msg is copy", message);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * delete post
     *
     * @param mWallPost
     */
    public void deletePost(WallPost mWallPost) {
        // The reply is handled by displayResponseDeletePost, which removes wallPostSelected rather
        // than this argument, so wallPostSelected must already point to the same post.
        Log.d(TAG, "method deletePost");

        if (ConnectivityHelper.haveNetworkConnection(activity)) {

            if (mWallPost != null && activity != null) {

                // The refresh spinner is shown here and again in loadData.
                newJournalFragment.showSwipeRefresh();

                String messageId = mWallPost.getID();
                String url = "https://www.app.example/message/delete?messageId=" + messageId;
                // The message ID is appended to the request URL; the reply is routed by
                // LABEL_DELETE_POST.
                loadData(activity, AppConstants.LABEL_DELETE_POST, url, null);
            }

        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    /**
     * delete album if post have only album
     *
     * @param mWallPost
     */
    public void deleteAlbumPost(final WallPost mWallPost) {
        // Requires the post to have a non-null upload list; a post with no text loses the whole
        // post, otherwise only its uploads are deleted.
        Log.d(TAG, "method deleteAlbumPost");

        if (ConnectivityHelper.haveNetworkConnection(activity)) {

            if (mWallPost != null && mWallPost.getUserUploads() != null) {

                // The same list is null-checked again and checked for entries before the album
                // request is sent.
                ArrayList<UserUpload> listUserUploadForDel = mWallPost.getUserUploads();

                // Markup is stripped before the emptiness test, so a message made only of tags
                // counts as empty and the whole post is deleted.
                String message = mWallPost.getMessage() == null ? "" : Html.fromHtml(mWallPost.getMessage()).toString();

                newJournalFragment.showSwipeRefresh();

                // A post with no text left after deleting its album would be empty, so the post
                // itself is deleted.
                if (TextUtils.isEmpty(message)) {
                    // delete all post
                    deletePost(mWallPost);
                } else { // only delete album of post
                    // An empty upload list sends no request here.
                    if (listUserUploadForDel != null && listUserUploadForDel.size() > 0) { // exist album
                        // delete album
                        String url = "https://www.app.example/rest/v1/messages/deleteUploads/messageId/" + mWallPost.getID();
                        loadData(activity, AppConstants.LABEL_DELETE_ALBUM_POST, url, null);
                    }
                }
            }

        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    /**
     * add photo for current wallPostSelected selected
     *
     * @param picture
     * @param cid
     * @param albumId
     */
    public void addPhotoInAlbumPost(ArrayList<String> picture, String cid, String albumId) {
        // Uploads the given image paths into an existing album of the selected post; the album ID
        // and cid must be non-empty.
        Log.d(TAG, "method addPhotoInAlbumPost");

        // Falls back to the row recorded by the last long press when no post is selected.
        if (wallPostSelected == null) {
            wallPostSelected = getItem(positionWallPostSelected);
        }

        // The spinner is shown before the checks below, so invalid arguments leave it showing.
        newJournalFragment.showSwipeRefresh();

        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(cid) && wallPostSelected != null) {
            // Overwrites the constructor's cid, so later update() calls reload this commitment.
            this.albumId = albumId;
            this.cid = cid;
            sendPhotoWithAlbumId(picture);
        }
    }

    /**
     * send photo with albumId current
     *
     * @param picture
     */
    public void sendPhotoWithAlbumId(ArrayList<String> picture) {
        Log.d(TAG, "method sendPhotoWithAlbumId");

        ArrayList<String> listPhotoResponse = new ArrayList<>();

        // Starts nothing for a null or empty list.
        if (picture != null && picture.size() > 0) {

            // Resets the success counter that onUploadPhotoTaskComplete compares against
            // pictures.size().
            numberPhotoUpload = 0;
            this.pictures = picture;
            for (String pic : picture) {

                // Each non-empty path starts its own upload task inside the loop, so uploads are
                // started without waiting for earlier ones to finish.
                if (!TextUtils.isEmpty(pic)) {
                    // check connectivity
                    if (ConnectivityHelper.haveNetworkConnection(activity)) {
                        newJournalFragment.showSwipeRefresh();
                        // Each task carries the album ID and the selected post's ID and reports
                        // back to this adapter.
                        UploadPhotoForServerTask task = new UploadPhotoForServerTask(activity, this, pic, albumId, wallPostSelected.getID());
                        Tools.showInformationRequest(TAG, "add photo in post", "https://www.app.example/userUpload/uploadImage", null);
                        task.execute("https://www.app.example/userUpload/uploadImage");
                    } else {
                        CommitmentDetailActivity.showMessageNoConnection();
                    }
                }
            }
        }
    }

    /**
     * open Gallery
     */
    private void openImageChooser() {

        // Opens the photo picker with the selected post's current upload count, which is 0 when no
        // post is selected.
        Log.d(TAG, "method openImageChooser");

        // A null activity or journal fragment shows the no-connection message instead.
        if (activity != null && activity.getJournal() != null) {
            // Marks the activity as adding photos before the gallery opens.
            activity.isAddPhoto = true;
            int currentNumberPhoto = 0;
            if (wallPostSelected != null && wallPostSelected.getUserUploads() != null) {
                currentNumberPhoto = wallPostSelected.getUserUploads().size();
            }
            activity.getJournal().openGallery(currentNumberPhoto);
        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    @Override
    public void onUploadPhotoTaskComplete(boolean success, String nameOfRequest, String response, String mWallPostId) {

        Log.d(TAG, "method onUploadPhotoTaskComplete");

        // Only successful uploads are counted; any failure hides the spinner without resetting the
        // counter.
        if(success && nameOfRequest.equals(AppConstants.LABEL_UPLOAD_PHOTO)) {

            numberPhotoUpload++;
            // The reload runs once, after as many successes as paths: with three paths, the third
            // success clears pictures, shows the toast and calls update().
            if (pictures != null && numberPhotoUpload == pictures.size()) {

                pictures = null;

                AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_after_upload_photo_post_commitment_journal));
                update();

            }

        }else{
            newJournalFragment.hideSwipeRefresh();
        }
    }

    /**
     * Called for update commitment journal
     */
    private void update() {

        // Reloads the full commitment details for cid; the reply is routed by
        // LABEL_UPADTE_COMMITMENT_JOURNAL.
        Log.d(TAG, "method update");

        String url = "https://www.app.example/rest/v1/commitment/details/cid/" + cid;
        Tools.showInformationRequest(TAG, "update commitment journal", url, null);
        // The label constant is spelled this way in AppConstants and must match the branch in
        // onDataJsonTaskComplete.
        loadData(activity, AppConstants.LABEL_UPADTE_COMMITMENT_JOURNAL, url, null);
    }

    @Override
    public void onUploadPhotoTaskCancel(String nameOfRequest, String messageError) {
        // Cancelled uploads only hide the spinner; the counter and pending list keep their values.
        Log.d(TAG, "method onUploadPhotoTaskCancel");
        newJournalFragment.hideSwipeRefresh();
    }

    /**
     * delete photo from wallPostSelected
     *
     * @param listIndexPhotoToDel
     */
    public void deletePhotoPost(ArrayList<Integer> listIndexPhotoToDel) {
        // Deletes photos of wallPostSelected one request at a time: the first index is sent here,
        // and each reply sends the next in requestActionPhotoDeleted.
        Log.d(TAG, "method deletePhotoPost");

        // Kept by reference and shrunk as deletions complete, so the caller's list is modified.
        listIndexPhoto = listIndexPhotoToDel;

        if (wallPostSelected != null && wallPostSelected.getUserUploads() != null) {

            // The upload list is captured once for index lookups during the whole batch.
            pics = wallPostSelected.getUserUploads();
            if (listIndexPhoto != null && listIndexPhoto.size() > 0) {

                String message = wallPostSelected.getMessage() == null ? "" : Html.fromHtml(wallPostSelected.getMessage()).toString();

                // A post with one photo and no text would be empty after the delete, so the whole
                // post is deleted instead.
                if (pics != null && pics.size() == 1 && TextUtils.isEmpty(message)) { // delete all post if only one photo and no message too
                    deletePost(wallPostSelected);
                } else {
                    // More indexes than photos sends nothing.
                    if (pics != null && pics.size() > 0 && listIndexPhoto.size() <= pics.size()) {
                        positionListIndexPhoto = 0;
                        // Starts at queue position 0: with indexes [3, 1] and four uploads, upload
                        // 3 is requested first.
                        indexPhoto = listIndexPhoto.get(positionListIndexPhoto);

                        UserUpload picToDel = pics.get(indexPhoto);
                        requestDeletePhoto(picToDel);
                    }
                }
            }
        }
    }

    /**
     * load data for detail activity
     *
     * @param nameOfRequest
     * @param url
     * @param params
     */
    private void loadData(Context context, String nameOfRequest, String url, ArrayList<NameValuePair> params) {
        // Every JSON request goes through here; nameOfRequest is the key onDataJsonTaskComplete
        // uses to pick the handler.
        Log.d(TAG, "method loadData");
        // When offline, no task starts and the spinner is not shown.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            newJournalFragment.showSwipeRefresh();
            DownLoadJsonTask mTask = new DownLoadJsonTask(context, this, nameOfRequest, params);
            mTask.execute(url);
        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    /**
     * remove current wallPost in arrayList
     *
     * @param mWallPost
     */
    public void remove(WallPost mWallPost) {
        Log.d(TAG, "method remove");
        // Uses equals; a post not in the list changes nothing.
        if (data.contains(mWallPost)) {
            data.remove(mWallPost);
            notifyDataSetChanged();
        }
    }

    /**
     * remove photo from current post in arrayList
     *
     * @param mWallPost
     * @param indexPhoto
     * @return
     */
    private boolean removePhoto(WallPost mWallPost, int indexPhoto) {
        // Removes the upload at indexPhoto from the post's own list, then removes and reinserts
        // the post at the same position so the row redraws; it returns true whenever the post is
        // in data, even if no upload was removed.
        Log.d(TAG, "method remove");
        if (data.contains(mWallPost)) {

            // The position is recorded before removal so the post goes back where it was.
            int positionOfPost = data.indexOf(mWallPost);

            ArrayList<UserUpload> userUploads = mWallPost.getUserUploads();

            if (userUploads != null && userUploads.size() > 0) {

                try {
                    // An index past the end throws IndexOutOfBoundsException, which is caught and
                    // logged below.
                    UserUpload userUpload = userUploads.get(indexPhoto);
                    if (userUploads.contains(userUpload)) {

                        // ArrayList.remove(int) removes by position, shifting later uploads down
                        // by one.
                        userUploads.remove(indexPhoto);
                        // Removing and reinserting the same object at its old position keeps the
                        // order unchanged.
                        data.remove(mWallPost);
                        mWallPost.setUserUploads(userUploads);
                        data.add(positionOfPost, mWallPost);

                        notifyDataSetChanged();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // A bad index or an unmodifiable list is logged and reported, and the method
                    // still returns true.
                    Log.d(TAG, "method removePhoto : IndexOutOfBoundsException occurs when removed photo in CJ and message is " + e.getMessage());
                    Tools.logUserException(e);
                } catch (UnsupportedOperationException e) {
                    Log.d(TAG, "method removePhoto : UnsupportedOperationException occur and message is = " + e.getMessage());
                    Tools.logUserException(e);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * insert current wallPostSelected in arrayList
     *
     * @param mWallPost
     */
    private void insert(WallPost mWallPost) {
        // Removes and reinserts the post at its position so the row redraws with the edited text;
        // absent posts are ignored.
        if (data.contains(mWallPost)) {
            Log.d(TAG, "method insert");
            int positionOfPost = data.indexOf(mWallPost);
            data.remove(mWallPost);
            data.add(positionOfPost, mWallPost);
            notifyDataSetChanged();
        }
    }

    /**
     * remove album from post
     *
     * @param mWallPost
     */
    private void removeAlbum(WallPost mWallPost) {
        // Drops all uploads from the post locally; a null or absent post changes nothing.
        Log.d(TAG, "method remove");
        if (data.contains(mWallPost)) {

            int positionOfPost = data.indexOf(mWallPost);

            // With uploads set to null, the next bind hides the gallery and the long-press menu
            // uses the no-album array.
            mWallPost.setUserUploads(null);
            data.remove(mWallPost);
            data.add(positionOfPost, mWallPost);

            notifyDataSetChanged();

            // Switches the stored titles to the no-album array.
            listMenuActions = App.getContext().getResources().getStringArray(R.array.menu_action_not_album_commitment_journal_for_owner);
        }
    }

    /**
     * load photos in adapter
     *
     * @param mActivity
     * @param urlOfPhotos
     * @param userUploads
     */
    private void loadGallery(Context mActivity,
                             LinearLayout container, RobotoTextView date, RecyclerView gallery,
                             ArrayList<String> urlOfPhotos, ArrayList<UserUpload> userUploads,
                             boolean isIncoming, WallPost wallPost, String wallPostUsername) {
        Log.d(TAG, "method loadGallery");

        // When the commitment's album is not visible for this user type, the gallery is hidden and
        // nothing is loaded.
        if (Tools.isVisibleCommitmentAlbumForUser(typeUserOfCommitment)) {

            gallery.setVisibility(View.VISIBLE);

            if (mActivity != null && urlOfPhotos != null && urlOfPhotos.size() > 0 &&
                    userUploads != null && gallery != null) {

                // A new horizontal layout manager and adapter are created on every bind, so the
                // gallery reflects the post's current uploads.
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(App.getContext(), LinearLayoutManager.HORIZONTAL, false);
                // Incoming rows lay the photos out in reverse so they align from the opposite
                // side.
                if(isIncoming){
                    layoutManager.setReverseLayout(true);
                }
                gallery.setLayoutManager(layoutManager);

                // Uses the adapter's activity field, not mActivity, to read the screen width in
                // pixels passed to the gallery settings.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                JournalGalleryAdapter.JournalGallerySetting setting
                        = new JournalGalleryAdapter.JournalGallerySetting(
                        mActivity,
                        displayMetrics.widthPixels,
                        false,
                        isIncoming,
                        urlOfPhotos,
                        wallPost,
                        wallPostUsername);

                JournalGalleryAdapter gallAdapter = new JournalGalleryAdapter(
                        this,
                        mActivity,
                        setting);

                gallery.setVisibility(View.VISIBLE);

                // Gives the gallery adapter the date view and post, the same anchor and post that
                // the row's long-press menu uses.
                gallAdapter.setContextMenuInfo(date, wallPost);

                gallery.setAdapter(gallAdapter);
            }
        } else {
            // Also hides the gallery of a recycled row that previously showed one.
            gallery.setVisibility(View.GONE);
        }
    }

    /**
     * show image full screen at position
     *
     * @param mActivity
     * @param listUrlOfImage
     * @param position
     */
    protected void showImageFullScreenByPosition(Activity mActivity, ArrayList<String> listUrlOfImage,
                                                 int position, String wallPostUsername, View anchorSourceView,
                                                 boolean isIncomingPost) {

        // Starts the full-screen viewer with a shared-element transition from the tapped image,
        // passing the URL list, start position and post context in the bundle.
        Log.d(TAG, "method showImageFullScreenByPosition");

        Intent galleryIntent = new Intent(mActivity, FullScreenImageActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the viewer if it is already on top instead of stacking a
        // second one.
        galleryIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The list holds the anchor's screen x, y, width and height in that order under
        // "positionView".
        int[] screenLocation = new int[2];
        anchorSourceView.getLocationOnScreen(screenLocation);
        ArrayList<Integer> mLocation = new ArrayList<>();
        mLocation.add(screenLocation[0]);
        mLocation.add(screenLocation[1]);
        mLocation.add(anchorSourceView.getWidth());
        mLocation.add(anchorSourceView.getHeight());

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("gallery", listUrlOfImage);
        bundle.putInt("position", position);
        bundle.putBoolean("isIncomingPost", isIncomingPost);
        bundle.putInt("typeUserOfCommitment", typeUserOfCommitment);
        bundle.putString("wallPostUsername", wallPostUsername);
        bundle.putString("transitionName", AppConstants.TRANSITION_NAME_PHOTO);
        bundle.putIntegerArrayList("positionView", mLocation);

        galleryIntent.putExtras(bundle);
        // The anchor's transition name links the two screens; the viewer receives its expected
        // name under "transitionName".
        String transitionName = ViewCompat.getTransitionName(anchorSourceView);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, anchorSourceView, transitionName);
        // The result arrives at the activity with CODE_DELETE_PHOTO.
        ActivityCompat.startActivityForResult(mActivity, galleryIntent, CODE_DELETE_PHOTO, options.toBundle());
    }

    /**
     * animated toast
     * @param duration
     * @param message
     */
    private void AnimateToast(int duration, String message) {
        // Shows a short toast only for a non-empty message while an activity is attached.
        if (!TextUtils.isEmpty(message) && activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param response
     * @param requestName
     */
    @Override
    public void onDataJsonTaskComplete(String response, String requestName) {
        // Dispatches on the request name set in loadData; a null response matches no branch, so
        // the spinner is left to the handlers it would have reached.
        Log.d(TAG, "method onDataJsonTaskComplete : request name= " + requestName + " data =" + response);

        // A detached adapter ignores late replies.
        if (activity == null) return;

        try {
            // Names are compared ignoring case, except the journal update, which must match
            // exactly.
            if (response != null && requestName.equalsIgnoreCase(AppConstants.LABEL_DELETE_POST)) { // Delete post

                displayResponseDeletePost(response);

            } else if (response != null && requestName.equalsIgnoreCase(AppConstants.LABEL_MODIFY_MESSAGE_POST)) { // Modify message post

                displayResponseModifyMessagePost(response);

            } else if (response != null && requestName.equalsIgnoreCase(AppConstants.LABEL_DELETE_ALBUM_POST)) { // Delete album post

                displayResponseDeleteAlbumPost(response);

            } else if (response != null && requestName.equalsIgnoreCase(AppConstants.LABEL_DELETE_PICTURE_POST)) { // Delete photo post

                displayResponseDeletePhotoPost(response);

            } else if (response != null && requestName.equals(AppConstants.LABEL_UPADTE_COMMITMENT_JOURNAL)) { // update commitment journal

                // The activity keeps the raw JSON, and the parsed wall posts replace the list in
                // reverse order.
                activity.setJsonCommitment(response);

                updateAlbumPost(StickkUtils.retrieveDetailCid(response).getWallPosts());

                newJournalFragment.hideSwipeRefresh();
            }
        } catch (NullPointerException ex) {

            // A NullPointerException anywhere in the handlers ends the operation: the spinner is
            // hidden, a failure toast shows and the selection is cleared.
            newJournalFragment.hideSwipeRefresh();

            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_operation_is_failed));

            ex.printStackTrace();
            Tools.logUserException(ex);
            wallPostSelected = null;
        }
    }

    /**
     * display response on modify message post request
     *
     * @param response
     */
    private void displayResponseModifyMessagePost(String response) {
        // A success, or an error with code 2, is treated as applied; any other result shows a
        // failure toast and clears the selection.
        Log.d(TAG, "method displayResponseModifyMessagePost : data = " + response);

        if (isSuccess(response) || isAccessForbiddenError(response)) {

            // Updates the local post and row at once, before the reload from update() arrives.
            if (editMessage != null && wallPostSelected != null) {

                wallPostSelected.setMessage(editMessage);
                insert(wallPostSelected);
            }

            editMessage = null;

            // update() reloads the journal, which replaces the locally edited post.
            update();

            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_after_modify_post_commitment_journal));

        } else {
            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_operation_is_failed));
            wallPostSelected = null;
        }

        newJournalFragment.hideSwipeRefresh();
    }

    /**
     * display response on delete photo post request
     *
     * @param response
     */
    private void displayResponseDeletePhotoPost(String response) {
        // Success, code 2 and any other error code all move on to the next photo, so one failed
        // delete does not stop the batch.
        Log.d(TAG, "method displayResponseDeletePhotoPost : data = " + response);

        if (isSuccess(response) || isAccessForbiddenError(response) || isAnotherError(response)) {

            requestActionPhotoDeleted();

        } else {
            // Reached when the reply has no recognisable status or code; the remaining queue is
            // left in place.
            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_operation_is_failed));
            wallPostSelected = null;
        }

        newJournalFragment.hideSwipeRefresh();
    }

    /**
     * display response on delete album post request
     *
     * @param response
     */
    private void displayResponseDeleteAlbumPost(String response) {
        Log.d(TAG, "method displayResponseDeleteAlbumPost : data = " + response);
        // On success or code 2 the album is removed locally before the reload, so the row updates
        // at once.
        if (isSuccess(response) || isAccessForbiddenError(response)) {

            // removeAlbum needs wallPostSelected to still be the post whose album was deleted.
            removeAlbum(wallPostSelected);
            wallPostSelected = null;

            update();

            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_after_deleted_album_post_commitment_journal));

        } else {
            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_operation_is_failed));
            wallPostSelected = null;
        }

        newJournalFragment.hideSwipeRefresh();
    }

    /**
     * display response on delete post request
     *
     * @param response
     */
    private void displayResponseDeletePost(String response) {
        Log.d(TAG, "method displayResponseDeletePost : data = " + response);
        // Only an explicit success removes the post; other replies leave the row and the selection
        // in place.
        if (isSuccess(response)) {
            // delete successfully prev post
            remove(wallPostSelected);
            wallPostSelected = null;

            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_post_delete_commitment_journal));

            // Once the last post is gone, the journal fragment shows its empty-state message.
            if (getItemCount() <= 0) {// show message for have been empty post
                activity.getJournal().showMessageEmptyCommitmentJournal();
            }
        }

        newJournalFragment.hideSwipeRefresh();

        // The journal is reloaded whatever the reply was.
        update();
    }

    /**
     * @param response
     * @param requestName
     */
    @Override
    public void onDataJsonTaskCancel(String response, String requestName) {

        if (activity == null) return;

        newJournalFragment.hideSwipeRefresh();

        // Tools reports the connection error for the named request.
        Tools.messageConnectionError(activity, requestName);
    }

    /**
     * Called after each photo delete reply; it removes the deleted photo locally, pops it from the
     * queue, and sends the next delete or finishes the batch.
     */
    private void requestActionPhotoDeleted() {

        // An empty or null queue finishes the batch straight away.
        if(listIndexPhoto != null && listIndexPhoto.size() > 0) {

            Log.d(TAG, "method requestActionPhotoDeleted : number photo for delete = " + listIndexPhoto.size());

            try {
                // indexPhoto is boxed to Integer, so contains compares by value.
                if (listIndexPhoto.contains(indexPhoto)) {
                    if (removePhoto(wallPostSelected, indexPhoto)) {

                        // positionListIndexPhoto is an int, so this is List.remove(int) and
                        // removes by queue position, not by value.
                        listIndexPhoto.remove(positionListIndexPhoto);
                    }
                }

                // The next index is always the queue head: with [3, 1] and upload 3 done, the
                // queue becomes [1] and upload 1 is requested next.
                Iterator<Integer> iterator = listIndexPhoto.iterator();
                if (iterator.hasNext()) {

                    indexPhoto = iterator.next();

                    Log.d(TAG, " remove Index Photo = " + indexPhoto);

                    // The next request is skipped if the captured list is empty or the queue is
                    // larger than it.
                    if (pics != null && pics.size() > 0 && listIndexPhoto.size() > 0 && listIndexPhoto.size() <= pics.size()) {
                        // Records where this index sits in the queue so the next reply removes the
                        // right entry.
                        positionListIndexPhoto = listIndexPhoto.indexOf(indexPhoto);

                        UserUpload picToDel = pics.get(indexPhoto);

                        requestDeletePhoto(picToDel);
                    }
                } else {
                    // An empty queue after removal means every photo was handled.
                    updateAfterAllPhotosDeleted();
                }
            } catch (UnsupportedOperationException e) {
                // Caught exceptions are logged and end the batch without the final reload.
                Log.d(TAG, "method requestActionPhotoDeleted : UnsupportedOperationException occur and message is = " + e.getMessage());
                Tools.logUserException(e);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d(TAG, "method requestActionPhotoDeleted : ArrayIndexOutOfBoundsException occur and message is = " + e.getMessage());
                Tools.logUserException(e);
            }
        }else{
            // Also reached when the batch started with no queue.
            updateAfterAllPhotosDeleted();
        }
    }

    /**
     * request delete photo from wallPostSelected
     *
     * @param userUpload
     */
    private void requestDeletePhoto(UserUpload userUpload) {

        // Deletes a single upload by its ID; the reply comes back under LABEL_DELETE_PICTURE_POST.
        if (userUpload != null && activity != null) {

            String userUploadId = userUpload.getID();
            Log.d(TAG, "method requestDeletePhoto : userUpload id = " + userUploadId);

            String url = "https://www.app.example/rest/v1/userUpload/delete/uploadId/" + userUploadId;

            loadData(activity, AppConstants.LABEL_DELETE_PICTURE_POST, url, null);
        }

    }

    /**
     * check status response is success
     * @param response
     * @return
     */
    private boolean isSuccess(String response) {
        // True only when the JSON has a "status" equal to "success" ignoring case.
        Log.d(TAG, "method isAccessForbiddenError : data =" + response);

        boolean isSuccess = false;

        // Invalid JSON or a missing "status" throws JSONException, which is caught and leaves the
        // result false.
        try {
            JSONObject jNameObject = new JSONObject(response);
            String status = jNameObject.getString("status");

            if ("success".equalsIgnoreCase(status)) {

                isSuccess = true;
            } else if ("error".equalsIgnoreCase(status)) {

                isSuccess = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Tools.logUserException(e);
        }
        return isSuccess;
    }

    /**
     * check status response has access forbidden is success
     * @param response
     * @return
     */
    private boolean isAccessForbiddenError(String response) {
        // True only for status "error" (any case) with a "code" of 2.
        Log.d(TAG, "method isAccessForbiddenError : data =" + response);

        boolean isAccessForbiddenError = false;

        try {
            JSONObject jNameObject = new JSONObject(response);
            String status = jNameObject.getString("status");

            if ("error".equalsIgnoreCase(status)) {

                // Keys are scanned so that "code" matches in any letter case, for example "Code".
                for (Iterator<String> iter = jNameObject.keys(); iter.hasNext(); ) {
                    String key = iter.next();

                    if (key.equalsIgnoreCase("code")) {

                        // A non-numeric code throws JSONException, which is caught and returns
                        // false.
                        int code = jNameObject.getInt(key);

                        if (code == 2) {

                            isAccessForbiddenError = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Tools.logUserException(e);
        }
        return isAccessForbiddenError;
    }

    /**
     * check status response with anotherError is success
     * @param response
     * @return
     */
    private boolean isAnotherError(String response) {
        // Mirror of isAccessForbiddenError: true for status "error" with any code other than 2; an
        // error with no code makes both return false.
        Log.d(TAG, "method isAnotherError : data =" + response);

        boolean isOtherError = false;

        try {
            JSONObject jNameObject = new JSONObject(response);
            String status = jNameObject.getString("status");

            if ("error".equalsIgnoreCase(status)) {

                for (Iterator<String> iter = jNameObject.keys(); iter.hasNext(); ) {
                    String key = iter.next();

                    if (key.equalsIgnoreCase("code")) {

                        int code = jNameObject.getInt(key);

                        if (code != 2) {

                            isOtherError = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Tools.logUserException(e);
        }
        return isOtherError;
    }

    /**
     * reset the photo deletion state and update the commitment journal
     */
    private void updateAfterAllPhotosDeleted() {
        Log.d(TAG, "method updateAfterAllPhotosDeleted");

        // Runs only when the queue is empty; it then resets the batch state, shows the deletion
        // toast and reloads.
        if (listIndexPhoto.size() == 0 || listIndexPhoto == null) {

            // Clears both lists before dropping the references; pics was taken from the selected
            // post's upload list.
            listIndexPhoto.clear();
            pics.clear();
            listIndexPhoto = null;
            pics = null;
            indexPhoto = 0;
            wallPostSelected = null;

            AnimateToast(Toast.LENGTH_SHORT, App.getContext().getString(R.string.message_after_deleted_photo_post_commitment_journal));

            // The reload replaces the locally edited post with the server's version.
            update();
        }
    }

    /**
     * update album Post after create new wall post with album
     * @param mWallPosts
     */
    private void updateAlbumPost(ArrayList<WallPost> mWallPosts) {

        // A null or empty server list keeps the current rows.
        if (mWallPosts != null && mWallPosts.size() > 0) {
            Log.d(TAG, "method updateAlbumPost");
            // The server list is reversed in place before it replaces the adapter's list through
            // addAll.
            Collections.reverse(mWallPosts);

            addAll(mWallPosts);
        }
    }

    /**
     * initialize context menu for post
     *
     * @param mWallPost
     * @param action
     * @param existPhoto
     * @param oldMessage
     * @param typeUser
     */
    private void initializeMenuContext(final WallPost mWallPost, ImageButton action, boolean existPhoto,
                                       final String oldMessage, final int typeUser) {
        // Builds a full-screen context menu from listMenuActions and its icons; unlike the popup,
        // items are dispatched by position.
        MenuParams menuParams = new MenuParams();
        // The menu is offset by the toolbar height taken from resources.
        menuParams.setActionBarSize((int) App.getContext().getResources().getDimension(R.dimen.tool_bar_height));
        if (existPhoto) {
            menuParams.setMenuObjects(getMenuObjects(listMenuActions, listIconMenuActions));
        } else {
            menuParams.setMenuObjects(getMenuObjects(listMenuActions, listIconMenuActions));
        }
        // Tapping outside does not close the menu.
        menuParams.setClosableOutside(false);

        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                // Acts only when typeUser is 1000 and titles are loaded; any other value ignores
                // every tap.
                if (mWallPost != null && listMenuActions != null && listMenuActions.length > 0 && typeUser == 1000) {
                    // Positions map to fixed actions by array length, and here delete runs at
                    // once, without the confirm dialog used by the popup.
                    if (listMenuActions.length == 5) {
                        if (position == 0) {
                            deletePost(mWallPost);
                        } else if (position == 1) {
                            copyMessageToClipboard(oldMessage);
                        } else if (position == 2) {
                            showDialogModifyMessage(mWallPost, oldMessage);
                        } else if (position == 3) {
                            wallPostSelected = mWallPost;
                            openImageChooser();
                        } else if (position == 4) {
                            deleteAlbumPost(mWallPost);
                        }
                    } else if (listMenuActions.length == 4) {
                        if (position == 0) {
                            deletePost(mWallPost);
                        } else if (position == 1) {
                            copyMessageToClipboard(oldMessage);
                        } else if (position == 2) {
                            showDialogModifyMessage(mWallPost, oldMessage);
                        } else if (position == 3) {
                            wallPostSelected = mWallPost;
                            openImageChooser();
                        }
                    } else if (listMenuActions.length == 3) {
                        // For a three-entry array only delete, copy and edit are mapped.
                        if (position == 0) {
                            deletePost(mWallPost);
                        } else if (position == 1) {
                            copyMessageToClipboard(oldMessage);
                        } else if (position == 2) {
                            showDialogModifyMessage(mWallPost, oldMessage);
                        }
                    }
                }
            }
        });

        // Shown with the activity's support fragment manager under a fixed tag.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            mMenuDialogFragment.show(fragmentManager, "ContextMenuDialogFragment");
        }
    }

    /**
     * Pairs actions[i] with icons.get(i), so icons needs an entry for every action index; null is
     * returned when either input is missing or empty.
     */
    private List<MenuObject> getMenuObjects(String[] actions, ArrayList<Integer> icons) {

        if(actions != null && actions.length > 0 && icons != null && icons.size() > 0) {

            List<MenuObject> menuObjects = new ArrayList<>();

            for (int i = 0; i < actions.length; i++) {

                // Empty titles are skipped, but their icons are not, so later entries keep their
                // own icons.
                if (!TextUtils.isEmpty(actions[i])) {

                    MenuObject menuObject = new MenuObject(actions[i]);
                    menuObject.setResource(icons.get(i));

                    menuObjects.add(menuObject);
                }
            }
            return menuObjects;
        }
        return null;
    }

    /**
     * set value for badger gallery
     *
     * @param valueGallery
     */
    private void setValueBadgerGallery(int valueGallery) {
        Log.d(TAG, "method setValueBadgerCamera");

        // Zero, negative counts or a missing badge view all end in hiding the badge.
        if (valueGallery > 0 && badgeGallery != null) {
            // apply value to this badge view
            badgeGallery.setText(String.valueOf(valueGallery));
            badgeGallery.show();
        } else {
            hideViewBadger();
        }
    }

    /**
     * hide view with badger
     */
    private void hideViewBadger() {
        // Does nothing when the badge view is null.
        Log.d(TAG, "method hideViewBadger");

        if (badgeGallery != null) {
            badgeGallery.hide();
        }
    }

    /**
     * show popup confirm delete post or delete album of post
     *
     * @param isDeletePost yes if delete post / no if delete album of post
     * @param mWallPost
     */
    public void showPopupConfirmDelete(final boolean isDeletePost, final WallPost mWallPost) {
        // Asks for confirmation, then deletes either the whole post or only its album after a
        // short delay; cancel and negative do nothing.
        Log.d(TAG, "method showPopupConfirmDelete");

        // No dialog is shown when offline; the no-connection message shows instead.
        if (ConnectivityHelper.haveNetworkConnection(activity)) {

            // Dereferences the activity field, so it must be set.
            if (!activity.isFinishing()) {

                DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {

                    @Override
                    public void onPositive(View v) {
                        // Shares the adapter-wide debounce stamp with the other guarded taps.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // The delete request starts 500 ms after the confirming tap, on a Handler
                        // bound to the calling thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Do delete post
                                if (isDeletePost && mWallPost != null) {
                                    // Delete post
                                    deletePost(mWallPost);
                                } else if (!isDeletePost && mWallPost != null) {
                                    // delete album
                                    deleteAlbumPost(mWallPost);
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onCancel(View v) {

                    }

                    @Override
                    public void onNegative(View v) {

                    }
                };

                String strActionDel;
                // The dialog text follows the same flag that chooses between deletePost and
                // deleteAlbumPost.
                if (isDeletePost) {
                    strActionDel = App.getContext().getString(R.string.label_delete_this_post);
                } else {
                    strActionDel = App.getContext().getString(R.string.label_button_delete_this_album);
                }
                // Built by DialogHelper with a title, the action text, delete and cancel labels
                // and this callback; the trailing flags are passed to DialogHelper as they are.
                AlertDialog alertDialog = DialogHelper.getGenDialog(
                        activity,
                        App.getContext().getString(R.string.gen_are_you_sure),
                        strActionDel,
                        null,
                        App.getContext().getString(R.string.gen_delete),
                        App.getContext().getString(R.string.gen_cancel),
                        callBack,
                        null,
                        false,
                        true,
                        true
                );

                if (alertDialog != null) {
                    alertDialog.show();
                }
            }

        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    /**
     * Reports whether setData has applied a list since the last setUpdate(false).
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Must be called when a load-more finishes; until then the scroll listener raises no further
     * onLoadMore.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Pass null to stop load-more callbacks; the isLoading flag is still set when the threshold is
     * reached.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Lets callers reset the flag set by setData after they have handled the refresh.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Holds the loading row; its container is hidden or shown around the spinning indicator.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;

        public LoadingViewHolder(View view) {
            super(view);
            containerProgress = (LinearLayout) view.findViewById(R.id.layout_loading_item);
            // The white background is set once, when the holder is created.
            containerProgress.setBackgroundColor(App.getContext().getResources().getColor(R.color.white));
            animatedCircleLoadingView = (AVLoadingIndicatorView)view.findViewById(R.id.circle_loading_view_item);
        }
    }

    /**
     * Holds the right-aligned row for the current user's posts; its layout must define every id
     * looked up here.
     */
    class OutgoingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        protected LinearLayout containerMessageNew;

        protected RobotoTextView message;
        protected RobotoTextView name;
        protected RobotoTextView date;

        protected RoundedImageView picture;

        protected RecyclerView gallery;

        /**
         * Looks up the same ids as IncomingViewHolder, so both layouts need the same set of ids.
         */
        public OutgoingViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.root_post_commitment_journal);
            containerMessageNew = (LinearLayout) v.findViewById(R.id.message_journal);

            message = (RobotoTextView) v.findViewById(R.id.txtMsgFrom);
            name = (RobotoTextView) v.findViewById(R.id.text_name);
            date = (RobotoTextView) v.findViewById(R.id.text_date);


            picture = (RoundedImageView) v.findViewById(R.id.img_picture);

            gallery = (RecyclerView) v.findViewById(R.id.gallery_journal);
        }
    }

    /**
     * Holds the left-aligned row for other users' posts; the fields match OutgoingViewHolder so
     * both binders set the same views.
     */
    class IncomingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        protected LinearLayout containerMessageNew;
        protected RobotoTextView message;
        protected RobotoTextView name;
        protected RobotoTextView date;

        protected RoundedImageView picture;

        protected RecyclerView gallery;

        /**
         * The lookups fail with a NullPointerException at bind time if the left-aligned layout
         * lacks any of these ids.
         */
        public IncomingViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.root_post_commitment_journal);
            containerMessageNew = (LinearLayout) v.findViewById(R.id.message_journal);
            message = (RobotoTextView) v.findViewById(R.id.txtMsgFrom);
            name = (RobotoTextView) v.findViewById(R.id.text_name);
            date = (RobotoTextView) v.findViewById(R.id.text_date);


            picture = (RoundedImageView) v.findViewById(R.id.img_picture);

            gallery = (RecyclerView) v.findViewById(R.id.gallery_journal);
        }
    }
}
