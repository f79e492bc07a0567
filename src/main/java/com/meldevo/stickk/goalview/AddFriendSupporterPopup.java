/*
 * Builds the supporter list for a new commitment inside a FrameLayout popup. Both the autocomplete
 * and the add button pass text to addSupporter. It either matches a cached friend by exact name or
 * starts a user-search download with this view as the listener. onDataJsonTaskComplete turns the
 * reply into a FriendDetail, or into an email invite. Every path ends in onAdded, which skips
 * duplicates and appends to the supporters list that SupporterAdapter displays and removes from.
 * The confirm button hands a copy of that list to the callback.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devspark.robototextview.widget.RobotoAutoCompleteTextView;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.FriendDetail;
import com.meldevo.stickk.models.FriendListRespond;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.UserSearchDetail;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popup to build the supporter list of a new commitment: friends are picked by name, other users
 * by username (checked with the user search) or invited by email. A tap on a chosen supporter
 * removes it; done hands the list over. It also holds the auto-accept-supporters choice.
 */
public class AddFriendSupporterPopup extends FrameLayout implements IDataJsonListener {

    private static String TAG = "AddFriendSupporterPopup";
    /**
     * Passed to the task and handed back as dataName. The completion handler does not check it,
     * because this is the only request kind.
     */
    private static final String LABEL_SEARCH_USER = "search user";

    private RobotoAutoCompleteTextView emailInput;
    private View staticBottomArea;
    private AVLoadingIndicatorView loading;
    private CompoundButton autoAccept;
    private SupporterAdapter supporterAdapter;

    /**
     * Shared between the popup and SupporterAdapter. Every change is followed by
     * notifyDataSetChanged so the row of avatars stays in step.
     */
    private final List<FriendDetail> supporters = new ArrayList<>();
    /**
     * Stays null when there is no cached friend list. Then every input goes to the user search.
     */
    private List<FriendDetail> friendsList;
    /**
     * Null until setCallback is called. Until then, done and delete taps reach no one.
     */
    private FriendSupporterCallback callback;
    /** Text sent to the user search, kept for an email invite when no user matches */
    private String pendingInput;

    public AddFriendSupporterPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "method AddFriendSupporterPopup");
        // The view is built in the constructor so the children exist before any setter or getter
        // is called.
        initView();
    }

    private void initView() {
        Log.d(TAG, "method initView");
        // Because attachToRoot is true, the layout is added to this FrameLayout and the returned
        // view is this popup itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_add_friend_supporter, this, true);
        emailInput = view.findViewById(R.id.popup_add_friend_supporter_email);
        staticBottomArea = view.findViewById(R.id.popup_add_friend_bottom_area);
        loading = view.findViewById(R.id.loading);
        autoAccept = view.findViewById(R.id.popup_add_friend_supporter_auto_accept);
        RecyclerView recyclerView = view.findViewById(R.id.popup_add_friend_supporter_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        supporterAdapter = new SupporterAdapter();
        recyclerView.setAdapter(supporterAdapter);

        initFriendList();
        emailInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The picked suggestion is a friend name, so addSupporter normally matches it
                // exactly and adds the friend without a network call.
                addSupporter(parent.getItemAtPosition(position).toString().trim());
            }
        });
        view.findViewById(R.id.popup_add_friend_supporter_email_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addSupporter(emailInput.getText().toString().trim());
            }
        });
        view.findViewById(R.id.popup_add_friend_confirm_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboardFrom(getContext(), emailInput);
                if (callback != null) {
                    // A copy is handed over, so later taps in the popup do not change the list the
                    // caller received. The popup itself is neither cleared nor closed here.
                    callback.onDone(new ArrayList<>(supporters));
                }
            }
        });
    }

    /**
     * Fills the autocomplete with the names of the cached friend list.
     */
    private void initFriendList() {
        Log.d(TAG, "method initFriendList");
        List<String> names = new ArrayList<>();
        // If the stored data is missing or has no data part, friendsList stays null and the
        // autocomplete gets an empty list.
        FriendListRespond friendListRespond = StickkUtils.retrieveFriendListRespond(App.getPreferences().getFriendsListData());
        if (friendListRespond != null && friendListRespond.getData() != null) {
            friendsList = friendListRespond.getData().getFriends();
            if (friendsList != null) {
                for (FriendDetail friend : friendsList) {
                    names.add(friend.getName());
                }
            }
        }
        // Suggestions appear from the first typed character.
        emailInput.setThreshold(1);
        emailInput.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, names));
    }

    /**
     * A friend's exact name is added at once; any other text is looked up with the user search.
     */
    private void addSupporter(String input) {
        Log.d(TAG, "method addSupporter");
        KeyboardHelper.hideKeyboardFrom(getContext(), emailInput);
        // The checks run in this order: empty text, the user's own identity, an exact friend name,
        // and only then the server search.
        if (TextUtils.isEmpty(input)) {
            Tools.showMessage(getContext(), false, getContext().getString(R.string.add_friends_invite_error_empty_input));
        } else if (Tools.isMySelf(input)) {
            Tools.showMessage(getContext(), false, getContext().getString(R.string.add_friends_invite_error_supporter_as_yourself));
        } else {
            if (friendsList != null) {
                for (FriendDetail friend : friendsList) {
                    // The comparison is case-sensitive. For example, "anna" does not match a
                    // friend named "Anna" and is sent to the search instead.
                    if (input.equals(friend.getName())) {
                        onAdded(friend);
                        return;
                    }
                }
            }
            // pendingInput is set before the connectivity check. When offline, nothing else
            // happens: no request is made and no message is shown.
            pendingInput = input;
            if (ConnectivityHelper.haveNetworkConnection(getContext())) {
                showProgress(true);
                new DownLoadJsonTask(getContext(), this, LABEL_SEARCH_USER, null)
                        .execute("https://www.service.example/rest/v1/profile/userSearch/?searchString=" + Uri.encode(input));
            }
        }
    }

    private void onAdded(FriendDetail supporter) {
        Log.d(TAG, "method onAdded");
        // The input is cleared even when the supporter turns out to be a duplicate.
        emailInput.setText("");
        for (FriendDetail added : supporters) {
            if (!TextUtils.isEmpty(supporter.getId()) ? supporter.getId().equals(added.getId())
                    : supporter.addField != null && supporter.addField.equalsIgnoreCase(added.addField)) {
                return;
            }
        }
        supporters.add(supporter);
        supporterAdapter.notifyDataSetChanged();
    }

    private void showProgress(boolean show) {
        Log.d(TAG, "method showProgress");
        // INVISIBLE keeps the bottom area's space while the spinner shows, so the popup does not
        // change size.
        staticBottomArea.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            loading.show();
        } else {
            loading.hide();
        }
    }

    @Override
    public void onDataJsonTaskComplete(String data, String dataName) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + dataName + ", data=" + data);
        showProgress(false);
        // A null result means no usable reply arrived, and it is reported as the server being
        // unavailable.
        if (data == null) {
            Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
            return;
        }
        // The status is read first. On success, the user is parsed from the same JSON. A null user
        // adds nothing and shows no message.
        GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
        if ("success".equalsIgnoreCase(genericRespond.getStatus())) {
            UserSearchDetail user = StickkUtils.retrieveUserSearch(data);
            if (user != null) {
                FriendDetail supporter = new FriendDetail();
                supporter.setId(user.getId());
                supporter.setUsername(user.getUsername());
                supporter.setName(user.getName());
                supporter.setAvatarUrl(user.getAvatarUrl());
                onAdded(supporter);
            }
        } else if ("fail".equalsIgnoreCase(genericRespond.getStatus())) {
            if (pendingInput != null && pendingInput.contains("@")) {
                // No user with this address: the supporter is invited by email
                FriendDetail supporter = new FriendDetail();
                supporter.setEmail(pendingInput);
                supporter.setAddField(pendingInput);
                onAdded(supporter);
            } else {
                try {
                    // For other failed input, the server's message under data.searchString is
                    // shown. It is converted from HTML to plain text first.
                    String error = new JSONObject(data).getJSONObject("data").getString("searchString");
                    Tools.showMessage(getContext(), true, Html.fromHtml(error).toString());
                } catch (JSONException e) {
                    Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
                    Tools.logUserException(e);
                }
            }
        } else {
            // Any status other than success or fail goes to the generic error handling.
            RequestHelper.processGenericError(getContext(), TAG, genericRespond, false);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // Hiding the progress first brings the bottom area back, so the user can try again.
        showProgress(false);
        Tools.messageConnectionError(getContext(), nameData);
    }

    public void setCallback(FriendSupporterCallback callback) {
        Log.d(TAG, "method setCallback");
        this.callback = callback;
    }

    /**
     * Reads the switch at call time. No listener records changes, so it must be called while the
     * popup still exists.
     */
    public boolean getIsAutoAcceptEnabled() {
        Log.d(TAG, "method getIsAutoAcceptEnabled");
        return autoAccept.isChecked();
    }

    public interface FriendSupporterCallback {
        void onDone(List<FriendDetail> supporters);

        /**
         * Called after the supporter has already been removed from the list.
         */
        void onDelete(FriendDetail friendDetail);
    }

    /**
     * The chosen supporters as avatars with their name; a tap removes one.
     */
    class SupporterAdapter extends RecyclerView.Adapter<SupporterAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView avatar;
            private final RobotoTextView name;

            ViewHolder(View v) {
                super(v);
                avatar = v.findViewById(R.id.friend_avatar_view_picture);
                name = v.findViewById(R.id.friend_avatar_view_name);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.add_friend_avatar, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final FriendDetail supporter = supporters.get(position);
            // The label prefers username, then name, then addField, so email invites show their
            // address.
            holder.name.setText(!TextUtils.isEmpty(supporter.getUsername()) ? supporter.getUsername()
                    : !TextUtils.isEmpty(supporter.getName()) ? supporter.getName() : supporter.addField);
            // Email invites have no avatar URL, so they show the default avatar set as the error
            // drawable, cropped to a circle like the others.
            Glide.with(getContext()).load(supporter.getAvatarUrl())
                    .apply(RequestOptions.circleCropTransform().error(R.drawable.avatar_default))
                    .into(holder.avatar);
            holder.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the bound supporter rather than its position, so it
                    // removes the right entry even after earlier rows have been removed.
                    supporters.remove(supporter);
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onDelete(supporter);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return supporters.size();
        }
    }
}
