/*
 * Shows which referee will judge a commitment, as an avatar, a one-line description and an edit
 * icon. Every constructor calls initView, which inflates the layout, binds the child views and
 * registers click handling, so all fields are ready before any public method runs. setReferee
 * draws either the given referee or, for null, the signed-in user as their own referee, then
 * reports done through the callback and hides the bottom area. Taps on the button area or the
 * avatar go to onAddFriend. Call setCallback before setReferee so the done notice is delivered.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.factories.GoalGenericChildView;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.models.AllowedReferee;

public class CreateCommitmentAddFriendRefereeView extends GoalGenericChildView {

    private View rootView;
    private View bgBottom; // Bottom and footer area

    private static String TAG = CreateCommitmentAddFriendRefereeView.class.getSimpleName();
    /**
     * Last value passed to setReferee, where null means the user referees themselves; getReferee
     * hands it back unchanged.
     */
    private AllowedReferee selectedForceReferee;
    private AddFriendsRefereeViewCallBack callback;

    private View addFriendsArea;
    private ImageView addFriendsIcon;
    private ImageView addFriends;
    private RobotoTextView refereeDescription;


    public CreateCommitmentAddFriendRefereeView(Context context) {
        super(context);
        initView();
    }


    public CreateCommitmentAddFriendRefereeView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    public CreateCommitmentAddFriendRefereeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * The display name comes from the avatar case or the addField case. If a referee has neither
     * an avatar URL nor addField, the name stays empty and the avatar image is left as it was.
     */
    public void setReferee(AllowedReferee allowedReferee) {
        Log.d(TAG, "method setReferee: allowedReferee=" + (allowedReferee == null ? null :allowedReferee.toString()));
        this.selectedForceReferee = allowedReferee;

        if (allowedReferee != null) {
            String name = "";
            // For example, a referee with an avatar URL and name "Sam" gets a circle-cropped
            // remote avatar, with the invite icon if loading fails, and "Sam" in the description.
            // With no URL but addField "sam@x", that text is used and the invite icon is shown.
            if (!TextUtils.isEmpty(selectedForceReferee.getAvatarUrl())) {
                name = selectedForceReferee.getName();
                Glide.with(getContext())
                        .load(selectedForceReferee.getAvatarUrl())
                        .apply(RequestOptions.circleCropTransform().error(R.drawable.ic_cc_invite_referee))
                        .into(addFriends);
            }
            else {
                if (!TextUtils.isEmpty(selectedForceReferee.addField)) {
                    name = selectedForceReferee.addField;
                    addFriends.setImageResource(R.drawable.ic_cc_invite_referee);
                }
            }

            // The localized template receives the chosen name, which may be an empty string.
            refereeDescription.setText(
                    String.format(getContext().getString(R.string.add_friends_view_friend_msg_with_name), name)
            );

            // The line count is read right after the new text is set. Text that wraps past two
            // lines uses the size_17sp dimension; otherwise the micro title size is used.
            if (refereeDescription.getLineCount() > 2) {
                refereeDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_17sp));
            }
            else {
                refereeDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.select_goal_title_size_micro));
            }
            addFriendsIcon.setImageResource(R.drawable.ic_button_edit);
        }
        else {
            // request from myself
            final Preferences prefs = App.getPreferences();
            // Null referee: the user's own profile avatar from preferences is loaded, with no
            // error drawable.
            Glide.with(getContext())
                    .load(prefs.getAvatarProfile())
                    .apply(RequestOptions.circleCropTransform())
                    .into(addFriends);

            refereeDescription.setText(getContext().getString(R.string.add_friends_view_friend_msg_myself));
            refereeDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.select_goal_title_size_micro));
            addFriendsIcon.setImageResource(R.drawable.ic_button_edit);
        }

        // The callback fires only after the avatar, text and icon are all updated. With no
        // callback set, the update happens silently.
        if (callback != null) {
            callback.done();
        }
        // The bottom area is hidden after any call, whether a referee or self was applied.
        bgBottom.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, inflate returns this view as the root, so rootView and
        // getView refer to this object.
        rootView = inflater.inflate(R.layout.add_friends_referee_view, this, true);
        final LinearLayout rootLayout = rootView.findViewById(R.id.add_friends_referee_view_root);
        ViewAnimations.setLayoutTransitionType(rootLayout);
        bgBottom = rootView.findViewById(R.id.add_friends_referee_view_bottom);
        addFriendsArea = rootView.findViewById(R.id.add_friends_referee_view_button_area);
        addFriendsIcon = rootView.findViewById(R.id.add_friends_referee_view_icon);
        addFriends = rootView.findViewById(R.id.add_friends_referee_view_button);
        refereeDescription = rootView.findViewById(R.id.add_friends_referee_view_desc);

        // Listeners are registered last because setListener dereferences addFriendsArea and
        // addFriends, which are bound just above.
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
        // The button area and the avatar image both trigger the same add-friend request.
        if (id == addFriendsArea.getId() || id == addFriends.getId() ) {
            Log.d(TAG, "method onClick: addFriends");
            if (callback != null) {
                callback.onAddFriend();
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------------
    //                                                      PUBLIC API
    // ----------------------------------------------------------------------------------------------------------------------------

    public AllowedReferee getReferee() {
        return selectedForceReferee;
    }

    @Override
    public View getView() {
        return rootView;
    }


    /**
     * Until a callback is set, taps and done notices are dropped.
     */
    public void setCallback(AddFriendsRefereeViewCallBack callback) {
        this.callback = callback;
    }

    //----------------------------------------------------------------------------------------------------------------------------
    //                                                          CALLBACK
    //----------------------------------------------------------------------------------------------------------------------------
    public interface AddFriendsRefereeViewCallBack {
        /**
         * Called when the user taps the add or edit area.
         */
        void onAddFriend();
        /**
         * Called at the end of every setReferee call.
         */
        void done();
    }
}
