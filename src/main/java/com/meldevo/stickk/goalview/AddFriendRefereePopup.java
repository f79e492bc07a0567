/*
 * Shows a popup for choosing a goal referee and reports the choice through ForceRefereeCallback
 * about half a second after it is made. setRefereeRequirements picks the layout: mode 1 offers
 * only a friend-name field, modes 2 and 3 offer a horizontal list of allowed referees, and any
 * other value adds an "on my honor" option with a confirm button. Typed text that exactly matches
 * a cached friend name becomes a referee at once; other text triggers a "search user" request, and
 * onDataJsonTaskComplete turns the reply into a referee or an error message. selectedForceReferee
 * is the shared state that the input, the add button, list taps and server replies write, and that
 * onSelected reads. initInfo runs once from the constructor with the default mode and again
 * whenever setRefereeRequirements is called.
 */
package com.meldevo.stickk.goalview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devspark.robototextview.widget.RobotoAutoCompleteTextView;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AllowedReferee;
import com.meldevo.stickk.models.FriendDetail;
import com.meldevo.stickk.models.FriendListRespond;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.UserSearchDetail;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IDataJsonListener so that the DownLoadJsonTask started in loadData can report the
 * user-search reply back to this view.
 */
public class AddFriendRefereePopup extends FrameLayout implements IDataJsonListener {

    private static String TAG = "AddFriendRefereePopup";

    /**
     * Stays at -1 until setRefereeRequirements is called. -1 falls into the default branch of
     * initInfo, so a freshly constructed popup shows the friend input together with the "my honor"
     * option.
     */
    private int refereeRequirements = -1;

    private View staticRefereeContainer;
    private View staticBottomArea;
    private AVLoadingIndicatorView loading;
    private LinearLayout forceRefereeContainer;
    private RecyclerView forceRefereeRecyclerView;
    private View inviteRefereeSelected;
    private View myHonorSelected;
    private ImageView inviteReferee;
    private View myHonor;
    private ImageView myHonorPicture;
    private RobotoTextView myHonorName;
    private View emailArea;
    private RobotoAutoCompleteTextView emailInput;
    private RobotoTextView addButton;
    private RobotoTextView description;
    private RobotoButton confirmationBtn;

    /**
     * Read only in modes 2 and 3, where it is handed to the adapter. It must be non-null in those
     * modes because the adapter reads its size to count rows.
     */
    private List<AllowedReferee> allowedRefereeList;

    private AddFriendRefereeAdapter forceRefereeAdapter;


    private ForceRefereeCallback callback;

    /**
     * The referee that will be reported. Null means none, which the confirm button uses to mean
     * "on my honor". While a search is pending, it can hold a placeholder whose only value is
     * addField, the raw typed text.
     */
    private AllowedReferee selectedForceReferee;
    private List<String> friendListSearchName;
    /**
     * Filled as a side effect of getFriendListString and searched by name in getFriendFromInput.
     * friendListSearchName holds the same friends' names for the autocomplete adapter.
     */
    private List<FriendDetail> friendsList;

    protected long mLastClickTime = 0;

    private int friendAutoCompleteGroup = 1;

    /**
     * Public methods
     *
     **********************************************************************************************/
    public AddFriendRefereePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        // All three constructors inflate and wire the view the same way, so the popup can be used
        // before setRefereeRequirements is called.
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AddFriendRefereePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddFriendRefereePopup(Context context) {
        super(context);
        initView();
    }


    /**
     * public method
     *
     * @param refereeRequirements
     */
    public void setRefereeRequirements(int refereeRequirements, List<AllowedReferee> allowedRefereeList) {
        // allowedRefereeList is stored before initInfo runs because modes 2 and 3 build the
        // adapter from it during that call.
        Log.d(TAG, "method " + "initInfo: " + "setRefereeRequirements=" + refereeRequirements);
        this.refereeRequirements = refereeRequirements;
        this.allowedRefereeList = allowedRefereeList;
        initInfo();
    }

    /**
     * setOn...Listener calls replace any earlier listener, so calling this again from initInfo
     * resets the handlers. initInfo relies on this running first, so that mode 1 can remove the
     * invite toggle listener afterwards.
     */
    private void setListener() {
        emailInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // use this method to get data from the autocomplete
                Log.d(TAG, "method " + "onItemClick: " + "pos=" + position + ", searchName=" + emailInput.getAdapter().getItem(position).toString());
                // Suggestions are friend names, so this lookup normally finds a FriendDetail. The
                // referee is then built from the friend's stored data and reported directly,
                // without a server search.
                selectedForceReferee = getFriendFromInput(emailInput.getAdapter().getItem(position).toString().trim());
                Log.d(TAG, "method " + "onItemClick: " + "selectedForceReferee=" + (selectedForceReferee == null ? null : selectedForceReferee.toString()));
                onSelected();

                // clean text
                emailInput.setText("");
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The add button is shown only when the trimmed text is not empty. For example,
                // input of three spaces keeps it hidden.
                setAddButtonDisplay(s.toString().trim().length() > 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "method " + "setOnKeyListener: " + "event.getAction()=" + (event == null ? null : event.getAction()) + ", actionId=" + actionId);
                // An Enter key press that arrives with a KeyEvent reports actionId 0, which has
                // the same value as IME_ACTION_UNSPECIFIED. Both this case and Done only close the
                // keyboard; neither submits the entry.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                    hidekeyboard();
                    return true;
                }
                return false;
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                hidekeyboard();
                // The text is read when the runnable runs, 500 ms after the keyboard is hidden.
                // Any edit made within that delay is what gets validated.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks run in this order: empty input shows an error, the user's own
                        // identity shows a different error, and only then is the text resolved to
                        // a referee.
                        if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                            Tools.showMessage(getContext(), false, getContext().getString(R.string.add_friends_invite_error_empty_input));
                        } else if (Tools.isMySelf(emailInput.getText().toString().trim())) {
                            Tools.showMessage(getContext(), false, getContext().getString(R.string.add_friends_invite_error_referee_as_yourself));
                        } else {
                            // The text here is non-empty, so getFriendFromInput returns a referee
                            // rather than null. A non-empty addField means no friend name matched
                            // exactly. For example, typing "sam" with no friend named exactly
                            // "sam" leads to a server search for "sam".
                            selectedForceReferee = getFriendFromInput(emailInput.getText().toString().trim());
                            Log.d(TAG, "method " + "addButton: " + "selectedForceReferee=" + (selectedForceReferee == null ? null : selectedForceReferee.toString()));
                            if (!TextUtils.isEmpty(selectedForceReferee.addField)) {
                                // Uri.encode escapes spaces and symbols for the query string. The
                                // dataName "search user" is the key that the response handlers
                                // check to recognise this request.
                                loadData(getContext(), "search user", "https://www.service.example/rest/v1/profile/userSearch/?searchString=" + Uri.encode(emailInput.getText().toString().trim()), null);
                            } else {
                                onSelected();
                            }
                        }
                    }
                }, 500);
            }
        });
        inviteReferee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the invite option: the input is shown and the confirm button is
                // hidden. The selection rings and zoom animations change only if invite was not
                // already selected, so repeated taps do not replay the animations.
                emailArea.setVisibility(View.VISIBLE);
                confirmationBtn.setVisibility(View.GONE);
                description.setText(R.string.add_friends_invite_referee_desc);
                if (inviteRefereeSelected.getVisibility() != View.VISIBLE) {
                    inviteRefereeSelected.setVisibility(View.VISIBLE);
                    myHonorSelected.setVisibility(View.GONE);
                    shrinkView(myHonorPicture);
                    expandView(inviteReferee);
                }
            }
        });
        myHonor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to "on my honor": the input is hidden and confirm is shown. In the
                // default mode, tapping confirm then clears any selected referee.
                confirmationBtn.setVisibility(View.VISIBLE);
                emailArea.setVisibility(View.GONE);
                description.setText(R.string.add_friends_invite_referee_on_my_honor_desc);
                if (myHonorSelected.getVisibility() != View.VISIBLE) {
                    inviteRefereeSelected.setVisibility(View.GONE);
                    myHonorSelected.setVisibility(View.VISIBLE);
                    shrinkView(inviteReferee);
                    expandView(myHonorPicture);
                }
            }
        });
        confirmationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // only forced referee requirements keep the selection
                if (refereeRequirements != 1 && refereeRequirements != 2 && refereeRequirements != 3) {
                    selectedForceReferee = null;
                }
                onSelected();
            }
        });
    }

    private void setAddButtonDisplay(boolean visible) {
        // INVISIBLE keeps the button's space in the layout, unlike GONE. Disabling the button as
        // well means it cannot be clicked while hidden.
        addButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        addButton.setClickable(visible);
        addButton.setEnabled(visible);
    }

    private void hidekeyboard() {
        KeyboardHelper.hideKeyboardFrom(getContext(), emailInput);
    }

    private void shrinkView(View view) {
        // setFillAfter keeps the last animation frame after the animation ends, so the avatar
        // stays in its zoomed-out or zoomed-in state.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_avatar);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    private void expandView(View view) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_avatar);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Shows the chosen referee's avatar in the invite slot, or the grey invite icon when there is
     * no referee or no avatar URL. It then clears the input and, after 500 ms, passes
     * selectedForceReferee to the callback. The value is read when the runnable runs, so a change
     * made during the delay is what gets reported.
     */
    private void onSelected() {
        Handler handler = new Handler();
        // referral
        if (selectedForceReferee != null && !TextUtils.isEmpty(selectedForceReferee.getAvatarUrl())) {
            Glide
                    .with(AddFriendRefereePopup.this)
                    .load(selectedForceReferee.getAvatarUrl())
                    .apply(RequestOptions.circleCropTransform()
                            .error(R.drawable.ic_cc_invite_referee_gray))
                    .into(inviteReferee);
        } else {
            inviteReferee.setImageResource(R.drawable.ic_cc_invite_referee_gray);
        }
        KeyboardHelper.hideKeyboardFrom(getContext(), emailInput);
        emailInput.setText("");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSelected(selectedForceReferee);
            }
        }, 500);
    }

    private void initInfo() {
        Log.d(TAG, "method " + "initInfo: " + "refereeRequirements=" + refereeRequirements);
        setListener();
        // refereeRequirements selects the layout: 1 = friend input only, 2 or 3 = allowed-referee
        // list, anything else = friend input plus "on my honor".
        switch (refereeRequirements) {
            case 1:
                // referee from the friend list only, no "my honor" option
                staticRefereeContainer.setVisibility(VISIBLE);
                forceRefereeContainer.setVisibility(GONE);
                // In mode 1, invite is the only option, so its toggle listener, installed by
                // setListener just before, is removed.
                inviteReferee.setOnClickListener(null);
                inviteRefereeSelected.setVisibility(GONE);
                myHonorSelected.setVisibility(GONE);
                emailArea.setVisibility(VISIBLE);
                // Rebuilds the autocomplete from the cached friends list each time initInfo runs
                // in this mode.
                initFriendList();
                myHonor.setVisibility(GONE);
                confirmationBtn.setVisibility(View.GONE);
                break;
            case 2:
                // referee picked from the allowed referee list
                staticRefereeContainer.setVisibility(GONE);
                forceRefereeContainer.setVisibility(VISIBLE);
                // Creates a new adapter each time, which drops any selection shown in a previously
                // built list.
                initForceReferees();
                emailArea.setVisibility(GONE);
                confirmationBtn.setVisibility(View.GONE);
                break;
            case 3:
                // referee picked from the allowed referee list
                staticRefereeContainer.setVisibility(GONE);
                forceRefereeContainer.setVisibility(VISIBLE);
                initForceReferees();
                emailArea.setVisibility(GONE);
                confirmationBtn.setVisibility(View.GONE);
                break;
            default:
                staticRefereeContainer.setVisibility(VISIBLE);
                forceRefereeContainer.setVisibility(GONE);
                emailArea.setVisibility(VISIBLE);
                initFriendList();
                myHonor.setVisibility(VISIBLE);
                // Loads the user's own avatar into the "my honor" slot. This happens only in the
                // default mode, the only mode that shows that option.
                initMyHonor();
                confirmationBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * LifeCycle
     *
     **********************************************************************************************/
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get root view
        View view = inflater.inflate(R.layout.popup_add_friend_referee, this, true);
        Log.d(TAG, "method " + "showPopupChallengeInvite");

        //Set the dialog container layout changing transition
        ViewAnimations.setLayoutTransitionType((RelativeLayout) view.findViewById(R.id.popup_add_friend_referee_root));

        staticRefereeContainer = view.findViewById(R.id.popup_add_friend_referee_static_container);
        staticBottomArea = view.findViewById(R.id.popup_add_friend_bottom_area);
        loading = view.findViewById(R.id.loading);
        forceRefereeContainer = view.findViewById(R.id.friend_avatar_view_force_referee_container);
        forceRefereeRecyclerView = view.findViewById(R.id.friend_avatar_view_force_referee_recycler);
        forceRefereeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        inviteReferee = view.findViewById(R.id.friend_avatar_view_invite_referee_picture);
        inviteRefereeSelected = view.findViewById(R.id.friend_avatar_view_invite_referee_picture_selected);
        myHonor = view.findViewById(R.id.friend_avatar_view_my_honor);
        myHonorPicture = view.findViewById(R.id.friend_avatar_view_myHonor_picture);
        myHonorSelected = view.findViewById(R.id.friend_avatar_view_my_honor_picture_selected);
        myHonorName = view.findViewById(R.id.friend_avatar_view_my_honor_name);

        // The starting visual state has the invite option selected and the "my honor" avatar
        // shrunk, matching the default mode, where the input area is visible.
        inviteRefereeSelected.setVisibility(View.VISIBLE);
        shrinkView(myHonorPicture);
        expandView(inviteReferee);
        myHonorSelected.setVisibility(View.GONE);

        emailArea = view.findViewById(R.id.popup_add_friend_referee_email_area);
        emailInput = view.findViewById(R.id.popup_add_friend_referee_email);
        addButton = view.findViewById(R.id.popup_add_friend_referee_email_add);
        description = view.findViewById(R.id.popup_add_friend_referee_description);
        confirmationBtn = view.findViewById(R.id.popup_add_friend_confirm_button);
        // The add button stays hidden until the user types something; see the TextWatcher in
        // setListener.
        setAddButtonDisplay(false);
        // Runs with refereeRequirements still at -1, so the default layout is built.
        // setRefereeRequirements later calls initInfo again with the real mode.
        initInfo();
    }

    /**
     * Returns null for empty input. Otherwise it returns the friend whose name equals the argument
     * exactly (case-sensitive), or a placeholder whose addField is the current input text,
     * trimmed. Note that addField comes from the input field, not from the argument.
     */
    private AllowedReferee getFriendFromInput(String friendSearchName) {
        AllowedReferee referee = null;
        if (!TextUtils.isEmpty(friendSearchName)) {
            FriendDetail selectedReferee = null;
            if (friendsList != null) {
                for (FriendDetail friend : friendsList) {
                    if (friend.getName().equals(friendSearchName)) {
                        selectedReferee = friend;
                        break;
                    }
                }
            }
            if (selectedReferee == null) {
                referee = new AllowedReferee();
                referee.addField = emailInput.getText().toString().trim();
            } else {
                // Copies id, username, name, email and avatar URL, so a friend picked this way
                // carries an email, unlike a referee built from a search reply.
                referee = new AllowedReferee(selectedReferee.getId(), selectedReferee.getUsername(), selectedReferee.getName(), selectedReferee.getEmail(), selectedReferee.getAvatarUrl());
            }
        }
        return referee;
    }

    private void initFriendList() {
        // With a threshold of 1, suggestions appear from the first typed character instead of the
        // default of two.
        emailInput.setThreshold(1); //will start working from first character
        friendListSearchName = getFriendListString();
        // The ArrayAdapter filters this list of names as the user types. Picking an entry fires
        // the item-click listener in setListener.
        ArrayAdapter adapter = new ArrayAdapter(this.getContext(), android.R.layout.select_dialog_item, friendListSearchName);
        emailInput.setAdapter(adapter);
        emailInput.setTextColor(App.getContext().getResources().getColor(R.color.stickk_black));
    }

    private List<String> getFriendListString() {
        // Friends come from JSON cached in preferences, so no network call is made here.
        String friendsListRequestJson = App.getPreferences().getFriendsListData();
        //Retrieve Friend List
        FriendListRespond friendListRespond = StickkUtils.retrieveFriendListRespond(friendsListRequestJson);
        List<String> friendsListString = new ArrayList<>();
        if (friendListRespond != null) {
            //Filling friendsList
            friendsList = friendListRespond.getData().getFriends();
            if (friendsList != null) {
                for (final FriendDetail myFriend : friendsList) {
                    friendsListString.add(myFriend.getName());
                }
            }
        }
        return friendsListString;
    }

    private void initMyHonor() {
        Log.d(TAG, "method " + "initMyHonor");
        Preferences preferences = App.getPreferences();
        // Shows the user's own avatar, cropped to a circle, with the default avatar drawable on
        // error.
        Glide
                .with(AddFriendRefereePopup.this)
                .load(preferences.getAvatarProfile())
                .apply(RequestOptions.circleCropTransform()
                        .error(R.drawable.avatar_default))
                .into(myHonorPicture);
        myHonorName.setText(R.string.txt_in_your_honor);
    }

    private void initForceReferees() {
        Log.d(TAG, "method " + "initForceReferees: " + "allowedRefereeList=" + (allowedRefereeList == null ? null : allowedRefereeList.size()));
        // A tap in the list stores the referee and calls notifyDataSetChanged, which rebinds every
        // row to move the selection ring. It also reveals the confirm button, which is hidden in
        // modes 2 and 3 until a pick is made.
        forceRefereeAdapter = new AddFriendRefereeAdapter(getContext(), allowedRefereeList, new ForceRefereeCallback() {
            @Override
            public void onSelected(AllowedReferee supporter) {
                selectedForceReferee = supporter;
                forceRefereeAdapter.notifyDataSetChanged();
                // display confirmation button
                confirmationBtn.setVisibility(View.VISIBLE);
            }
        });
        forceRefereeRecyclerView.setAdapter(forceRefereeAdapter);
    }


    private void showProgress() {
        // Acts only when the bottom area is visible, so a second call while loading does nothing.
        // hideProgress mirrors this by checking for the opposite state.
        if (staticBottomArea.getVisibility() == View.VISIBLE) {
            staticBottomArea.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            loading.show();
        }
    }

    private void hideProgress() {
        if (staticBottomArea.getVisibility() != VISIBLE) {
            staticBottomArea.setVisibility(VISIBLE);
            loading.hide();
        }
    }


    private void loadData(final Context context, String dataName, String reqUrl, ArrayList<NameValuePair> nameValuePairs) {
        // Without a connection, nothing happens: no progress indicator, no message, and no
        // callback.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgress();
            // The task reports back through onDataJsonTaskComplete or onDataJsonTaskCancel,
            // passing dataName so the handlers can tell which request finished.
            new DownLoadJsonTask(context, this, dataName, nameValuePairs).execute(reqUrl);
        }
    }

    /**
     * implement listener
     *
     **********************************************************************************************/
    @Override
    public void onDataJsonTaskComplete(String data, String dataName) {
        Log.d(TAG, "method " + "onDataJsonTaskComplete: " + "nameData=" + dataName + ", data=" + data);
        // A null payload means no usable reply. It hides progress and shows the server-unavailable
        // message.
        if (data != null) {
            GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
            Log.d(TAG, "method " + "onDataJsonTaskComplete : " + "genericRespond.getStatus=" + genericRespond.getStatus());
            // Routing is case-insensitive by status: "success" and "fail" have their own handlers,
            // "error" goes to the shared error handler, and any other status only hides progress.
            if (genericRespond.getStatus().equalsIgnoreCase("success")) {  // SUCCESS
                processSuccess(data, dataName);
            } else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {  // FAIL
                processFail(data, dataName);
            } else {  // ERROR
                if (genericRespond.getStatus().equalsIgnoreCase("error")) {
                    RequestHelper.processGenericError(getContext(), TAG, genericRespond, false);

                    // An error reply to the search drops the placeholder referee, so nothing stale
                    // is reported later.
                    if ("search user".equalsIgnoreCase(dataName)) {
                        selectedForceReferee = null;
                    }

                }
            }
            // Progress is hidden after every non-null reply, whatever its status.
            hideProgress();
        } else {
            hideProgress();
            Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
        }
    }

    private void processFail(String data, String nameData) {
        try {
            JSONObject jObj = new JSONObject(data);
            if ("search user".equalsIgnoreCase(nameData)) {
                // proceed as user picked error
                if (selectedForceReferee.addField.contains("@")) {
                    onSelected();
                } else {
                    selectedForceReferee = null;
                    // show error
                    JSONObject lDataObject = jObj.getJSONObject("data");
                    String strError = lDataObject.getString("searchString");

                    // Html.fromHtml(...).toString() turns any markup in the server message into
                    // plain text for the message box.
                    Tools.showMessage(getContext(), true, Html.fromHtml(strError).toString());
                }
            }
        } catch (JSONException e1) {
            // A reply missing the expected JSON fields ends here and shows the generic
            // server-unavailable message.
            Log.d(TAG, "method " + "processFail : " + e1.getMessage());
            Tools.showMessage(getContext(), true, getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e1);
        }
    }

    private void processSuccess(String data, String nameData) {
        Log.d(TAG, "method " + "processSuccess: " + "nameData=" + nameData + ", data=" + data);
        if ("search user".equalsIgnoreCase(nameData)) {
            // 0 - parse json respond
            UserSearchDetail user = StickkUtils.retrieveUserSearch(data);
            if (user != null) {
                selectedForceReferee = new AllowedReferee(user.getId(), user.getUsername(), user.getName(), null, user.getAvatarUrl());
                Log.d(TAG, "method " + "processSuccess: " + "selectedForceReferee=" + (selectedForceReferee == null ? null : selectedForceReferee.toString()));
                onSelected();
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        // A cancelled request restores the bottom area and shows a connection error for that
        // request name.
        Log.d(TAG, "method " + "onDataJsonTaskCancel");
        hideProgress();
        Tools.messageConnectionError(getContext(), nameData);
    }

    /**
     * public methods
     *
     **********************************************************************************************/
    public void setCallback(ForceRefereeCallback mCallback) {
        // The callback receives the final choice from onSelected. If it is null, selections are
        // still made and shown but never reported.
        this.callback = mCallback;
    }

    /**
     * interface
     *
     **********************************************************************************************/
    public interface ForceRefereeCallback {
        /**
         * Used for two things: the popup's outward result, and the internal link from the
         * adapter's row taps back to the popup.
         */
        void onSelected(AllowedReferee selectedReferee);
    }

    /**
     * Adapter class
     *
     **********************************************************************************************/
    class AddFriendRefereeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The view-type values only need to differ from one another. The *_SIZE constants are the
         * spacer counts used in getItemCount and getItemViewType.
         */
        public static final int PLACEHOLDER_START = 3000;
        public static final int PLACEHOLDER_START_SIZE = 1;
        public static final int PLACEHOLDER_END = 3001;
        public static final int PLACEHOLDER_END_SIZE = 1;
        public static final int CELL = 3002;
        /**
         * At -1, PlaceHolderViewHolder keeps the width set in the inflated spacer layout.
         */
        int startWidth = -1;
        int endWidth = -1;

        private String TAG = "AddFriendSupporterAdapter";

        private Context context;
        private List<AllowedReferee> allowedRefereeList;
        private ForceRefereeCallback forceRefereeCallback;
        /**
         * The adapter's own record of the tapped referee. Rows are compared with it by id when
         * bound, to decide which one shows the selection ring.
         */
        private AllowedReferee selectedReferee; // MODEL !!!

        public AddFriendRefereeAdapter(final Context mContext, final List<AllowedReferee> allowedRefereeList, final ForceRefereeCallback mForceRefereeCallback) {
            context = mContext;
            this.allowedRefereeList = allowedRefereeList;
            this.forceRefereeCallback = mForceRefereeCallback;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView avatar;
            private ImageView selectedBg;
            private RobotoTextView name;

            public ViewHolder(View v) {
                super(v);
                avatar = v.findViewById(R.id.friend_avatar_view_picture);
                selectedBg = v.findViewById(R.id.friend_avatar_view_picture_selected);
                name = v.findViewById(R.id.friend_avatar_view_name);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            Log.d(TAG, "method " + "onCreateViewHolder: " + "viewType=" + viewType);
            View viewImage;
            switch (viewType) {
                case PLACEHOLDER_START:
                    viewImage = LayoutInflater.from(context).inflate(R.layout.horizontal_space_cell_start, parent, false);
                    holder = new PlaceHolderViewHolder(viewImage, startWidth);
                    break;
                case PLACEHOLDER_END:
                    viewImage = LayoutInflater.from(context).inflate(R.layout.horizontal_space_cell_end, parent, false);
                    holder = new PlaceHolderViewHolder(viewImage, endWidth);
                    break;
                default:
                    viewImage = LayoutInflater.from(context).inflate(R.layout.add_friend_avatar, parent, false);
                    holder = new ViewHolder(viewImage);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Log.d(TAG, "method " + "onBindViewHolder: " + "position=" + position + ", allowedRefereeList.size=" + allowedRefereeList.size());
            if (holder instanceof ViewHolder) {
                ViewHolder viewholder = (ViewHolder) holder;
                // Subtracts the single start spacer to get the list index.
                final int listPosition = position - 1;
                Log.d(TAG, "method " + "onBindViewHolder: new position=" + listPosition);
                final AllowedReferee referee = allowedRefereeList.get(listPosition);
                if (referee != null) {

                    // The label prefers username, then name. When both are empty, it falls back to
                    // addField, or to an empty string.
                    if (TextUtils.isEmpty(referee.getUsername()) && TextUtils.isEmpty(referee.getName())) {
                        viewholder.name.setText(TextUtils.isEmpty(referee.addField) ? "" : referee.addField);
                    } else {
                        viewholder.name.setText(TextUtils.isEmpty(referee.getUsername()) ? referee.getName() : referee.getUsername());
                    }

                    Glide.with(getContext()).load(referee.getAvatarUrl())
                            .apply(RequestOptions.circleCropTransform()
                                    .error(R.drawable.ic_cc_invite_referee_gray))
                            .into(viewholder.avatar);
                    viewholder.avatar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // model
                            selectedReferee = allowedRefereeList.get(listPosition);

                            if (forceRefereeCallback != null) {
                                forceRefereeCallback.onSelected(allowedRefereeList.get(listPosition));
                            }
                        }
                    });

                }

                // Ids are compared ignoring case. This requires the selected referee to have a
                // non-null id.
                if (referee != null && selectedReferee != null && selectedReferee.getId().equalsIgnoreCase(referee.getId())) {
                    Log.d(TAG, "method " + "onBindViewHolder: " + "SELECTED position=" + listPosition);
                    // The expand animation runs only when the ring is newly shown, so rebinding an
                    // already selected row does not replay it. Unselected rows get the shrink
                    // animation on every bind.
                    if (viewholder.selectedBg.getVisibility() != View.VISIBLE) {
                        viewholder.selectedBg.setVisibility(View.VISIBLE);
                        expandView(viewholder.avatar);
                    }
                } else {
                    Log.d(TAG, "method " + "onBindViewHolder: " + "NOT SELECTED position=" + listPosition);
                    if (viewholder.selectedBg.getVisibility() == View.VISIBLE) {
                        viewholder.selectedBg.setVisibility(View.GONE);
                    }
                    shrinkView(viewholder.avatar);
                }
            }
        }

        @Override
        public int getItemCount() {
            Log.i(TAG, ": " + "getItemCount: " + "allowedRefereeList.size=" + allowedRefereeList.size());
            // Adds the two spacers to the referee count. For example, an empty list still gives 2
            // rows.
            return (allowedRefereeList.size() + PLACEHOLDER_START_SIZE + PLACEHOLDER_END_SIZE);
        }

        @Override
        public int getItemViewType(int position) {
            Log.i(TAG, ": " + "getItemViewType: " + "position=" + (position) + ", getItemCount()=" + getItemCount());
            // Position 0 is the start spacer and the last position is the end spacer. Everything
            // in between is a referee cell.
            if (position < PLACEHOLDER_START_SIZE) {
                Log.i(TAG, ": " + "getItemViewType: " + "PLACEHOLDER_START_SIZE");
                return PLACEHOLDER_START;
            }
            if (position >= getItemCount() - PLACEHOLDER_END_SIZE) {
                Log.i(TAG, ": " + "getItemViewType: " + "PLACEHOLDER_END");
                return PLACEHOLDER_END;
            } else {
                Log.i(TAG, ": " + "getItemViewType: " + "CELL");
                return CELL;
            }
        }

        /**
         * Sets the selection without notifying the RecyclerView, so the rows change only on the
         * next rebind.
         */
        public void setSelected(AllowedReferee model) {
            selectedReferee = model;
        }
    }

    /**
     * Overrides the spacer width only when it is greater than -1. The layout params exist because
     * the spacer was inflated with its parent.
     */
    public static class PlaceHolderViewHolder extends RecyclerView.ViewHolder {
        public PlaceHolderViewHolder(View v, int width) {
            super(v);
            if (width > -1) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = width;
                v.setLayoutParams(params);
            }
            v.requestLayout();
        }
    }
}
