/*
 * Shows the supporters chosen for a commitment: up to three avatars, a sentence of up to three
 * names, and a count of any others. setSupporterList replaces the list and onDelete removes one
 * entry. Both then call updateDisplay, which rebuilds every slot and the description from
 * supporterList. The first supporter's avatar replaces the add-friends button image, and the
 * second and third fill two extra slots that are hidden otherwise. Taps on the button area go to
 * the callback's onAddFriend, and done is reported only from setSupporterList.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.factories.GoalGenericChildView;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.models.FriendDetail;

import java.util.ArrayList;
import java.util.List;

public class CreateCommitmentAddFriendsSupporterView extends GoalGenericChildView {

    private View rootView;

    private static String TAG = CreateCommitmentAddFriendsSupporterView.class.getSimpleName();
    /**
     * Starts as an empty list. setSupporterList replaces it with the caller's list object itself
     * (which may be null), and onDelete removes entries from that same object.
     */
    List<FriendDetail> supporterList = new ArrayList<>();
    AddFriendsSupporterViewCallBack callback;

    private RobotoTextView description;
    private View addFriendsArea;
    private ImageView addFriendsIcon;
    private ImageView addFriends;
    private ImageView supporter2;
    private ImageView supporter3;


    public CreateCommitmentAddFriendsSupporterView(Context context) {
        super(context);
        initView();
    }


    public CreateCommitmentAddFriendsSupporterView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    public CreateCommitmentAddFriendsSupporterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    /**
     * Null arguments and null or empty lists are ignored. Otherwise the first entry equal to
     * deletedContact is removed, and the display is redrawn even when no entry matched. Unlike
     * setSupporterList, this does not call done.
     */
    public void onDelete(FriendDetail deletedContact) {
        if (deletedContact == null) {
            return;
        }

        if (supporterList != null && supporterList.size() > 0) {
            supporterList.remove(deletedContact);
            updateDisplay();
        }
    }

    /**
     * Stores the reference without copying, redraws, then notifies the callback. A null or empty
     * list shows the default prompt.
     */
    public void setSupporterList(List<FriendDetail> friendsList) {
        this.supporterList = friendsList;
        updateDisplay();

        if (callback != null) {
            callback.done();
        }
    }

    /**
     * Both extra slots are hidden first so that avatars from a longer earlier list do not linger.
     * The loop below shows them again only for indexes 1 and 2.
     */
    private void updateDisplay() {
        supporter2.setVisibility(View.GONE);
        supporter3.setVisibility(View.GONE);

        String nameList = "";

        if (supporterList != null && supporterList.size() > 0) {
            // Indexes 0 to 2 add a name and fill an avatar slot, and index 3 stops the loop. Later
            // supporters are only counted through supporterList.size().
            for (int i = 0; i < supporterList.size(); i++) {
                FriendDetail supporter = supporterList.get(i);

                if (i < 3) {
                    if (!TextUtils.isEmpty(nameList)) {
                        nameList += ", ";
                    }
                    // If a supporter's name is empty, addField is used in its place.
                    nameList += TextUtils.isEmpty(supporter.getName()) ? supporter.addField : supporter.getName();
                }

                if (i == 0) {
                    // set this supporter's avatar to Add Friends View
                    setSupporterAvatar(supporterList.get(i), addFriends);
                }
                else if (i == 1) {
                    setSupporterAvatar(supporterList.get(i), supporter2);
                    supporter2.setVisibility(View.VISIBLE);
                }
                else if (i == 2) {
                    setSupporterAvatar(supporterList.get(i), supporter3);
                    supporter3.setVisibility(View.VISIBLE);
                }
                else {
                    break;
                }
            }
        }
        else {
            // set default image to Add Friends View
            setSupporterAvatar(null, addFriends);
        }

        // A null supporterList is logged as size 0, since the null branch above does not return.
        Log.d(TAG, "method updateDisplay: supporterList.size()=" + (supporterList == null ? 0 : supporterList.size()) + ", nameList=" + nameList);

        // update description
        if (TextUtils.isEmpty(nameList)) {
            // An empty name list means no supporters were shown, so the generic prompt and the add
            // icon are used.
            description.setText(R.string.add_friends_supporter_desc);
            addFriendsIcon.setImageResource(R.drawable.ic_button_add);
        }
        else {
            // For example, five supporters A to E produce nameList "A, B, C" and restNumber 5 - 3
            // = 2, formatted into the longer template. Three or fewer use the short template with
            // the names only.
            if (supporterList.size() > 3) {
                final int restNumber = supporterList.size() - 3;
                // fromHtml(...).toString() keeps only the plain text, so any markup in the
                // template is removed and no styling is kept.
                description.setText(
                        Html.fromHtml(
                                String.format(getContext().getString(R.string.add_friends_supporter_desc_with_name), nameList, restNumber)
                        ).toString()
                );
                addFriendsIcon.setImageResource(R.drawable.ic_button_edit);
            }
            else {
                description.setText(
                        Html.fromHtml(
                        String.format(getContext().getString(R.string.add_friends_supporter_desc_with_name_short), nameList)
                        ).toString()
                );
                addFriendsIcon.setImageResource(R.drawable.ic_button_edit);
            }
        }
    }

    /**
     * Given a supporter with an avatar URL, the avatar is loaded circle-cropped, with the dark
     * invite icon if loading fails. A missing URL or a null supporter shows that icon directly.
     */
    private void setSupporterAvatar(FriendDetail supporter, ImageView supporter1) {
        if (supporter != null) {
            if (!TextUtils.isEmpty(supporter.getAvatarUrl())) {
                Glide.with(getContext())
                        .load(supporter.getAvatarUrl())
                        .apply(RequestOptions.circleCropTransform().error(R.drawable.ic_cc_invite_supporter_dark))
                        .into(supporter1);
            }
            else {
                supporter1.setImageResource(R.drawable.ic_cc_invite_supporter_dark);
            }
        }
        else {
            supporter1.setImageResource(R.drawable.ic_cc_invite_supporter_dark);
        }
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, rootView is this view itself.
        rootView = inflater.inflate(R.layout.create_commitment_add_friends_supporter_view, this, true);
        final LinearLayout rootLayout = rootView.findViewById(R.id.add_friends_supporter_view_root);
        ViewAnimations.setLayoutTransitionType(rootLayout);
        description = rootView.findViewById(R.id.add_friends_supporter_view_description);
        addFriendsArea = rootView.findViewById(R.id.add_friends_supporter_view_button_area);
        addFriends = rootView.findViewById(R.id.add_friends_supporter_view_button);
        supporter2 = rootView.findViewById(R.id.add_friends_supporter_view_supporter2);
        supporter3 = rootView.findViewById(R.id.add_friends_supporter_view_supporter3);
        addFriendsIcon = rootView.findViewById(R.id.add_friends_supporter_view_icon);

        // Listeners are registered after every child view is bound, because setListener uses them.
        setListener();
    }


    @Override
    public void setListener() {
        addFriendsArea.setOnClickListener(this);
        addFriends.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == addFriendsArea.getId() || id == addFriends.getId() ) {
            if (callback != null) {
                callback.onAddFriend();
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------------
    //                                                      PUBLIC API
    // ----------------------------------------------------------------------------------------------------------------------------

    public List<FriendDetail> getSupporterList() {
        // Returns the same list object that is held, including null if null was set.
        return supporterList;
    }

    @Override
    public View getView() {
        return rootView;
    }


    public void setCallback(AddFriendsSupporterViewCallBack callback) {
        this.callback = callback;
    }

    //----------------------------------------------------------------------------------------------------------------------------
    //                                                          CALLBACK
    //----------------------------------------------------------------------------------------------------------------------------
    public interface AddFriendsSupporterViewCallBack {
        /**
         * Called when the add area or the avatar is tapped.
         */
        void onAddFriend();
        /**
         * Called after each setSupporterList call, never from onDelete.
         */
        void done();
    }
}
