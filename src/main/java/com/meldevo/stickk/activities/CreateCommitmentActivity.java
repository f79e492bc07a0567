/*
 * Runs the screen where a user creates a commitment. On start it takes the goal name, goal code,
 * stored goal response, campaign id and an optional community custom goal from saved state or
 * intent extras. With these it opens a goal form directly, resolves a challenge hash into a goal
 * type, or shows the goal picker. Requests go through loadData to DownLoadJsonTask and come back
 * to onDataJsonTaskComplete, which routes each response by its request name. A "select goal"
 * response is stored as jsonData and opens a form fragment on the content frame back stack, while
 * the picker sits in its own frame outside that stack. The static maps data and
 * communitiesListHashMap are shared with other classes through static methods, and onDestroy
 * clears them.
 */
package com.meldevo.stickk.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.fragments.CommitmentSuggestDialogFragment;
import com.meldevo.stickk.fragments.GoalGenericFragment;
import com.meldevo.stickk.fragments.InvitationSupporterFragment;
import com.meldevo.stickk.fragments.SelectGoalFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.OverrideBackPressed;
import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.meldevo.stickk.models.CommunityCustomGoal;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailRespond;
import com.meldevo.stickk.models.CustomGoalCreationCommunities;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.RefereeUserInfo;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.TopBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity managing the Create Commitment screen, shows the form for every commitment.
 */
public class CreateCommitmentActivity extends AppCompatActivity implements IDataJsonListener,
        ConnectionReceiver.ConnectionReceiverListener, CreateCommitmentMaster,
        View.OnClickListener, TopBarView.TopBarViewListener
{
    private static final String TAG = CreateCommitmentActivity.class.getSimpleName();

    private RelativeLayout root;

    /**
     * Raw body of the last successful "select goal" response, or the value restored from saved
     * state. getGoalDetailRespond and getJsonData read it, and onSaveInstanceState saves the
     * campaign id and community goal only while it is non-null.
     */
    private String jsonData;
    private String refereeRequirements;

    public static String EXTRA_ACTIVATION_CODE = "EXTRA_ACTIVATION_CODE";
    public static final String OPEN_SPECIFIC_GOAL_TAB = "OPEN_SPECIFIC_GOAL_TAB";

    //define item code value
    public static final int SELECT_GOAL = 1187;
    /**
     * These consecutive codes are the values openItemScreen switches on. openItemTypeGoalByType
     * sets commitmentScreenCode to one of them before it starts the goal request, and
     * processSucess passes that code back through openItemFromSelectGoal once the response
     * arrives.
     */
    public static final int LOSE_WEIGHT = 1188;
    public static final int EXERCISE_REGULARLY = 1189;
    public static final int MAINTAIN_WEIGHT = 1190;
    public static final int QUIT_SMOKING = 1191;
    public static final int RACE = 1192;
    public static final int CUSTOM_GOAL = 1193;
    public static final int CUSTOM_CONTRACT = 1194;

    // Item and code used to set to which screen to navigate
    private String commitmentScreenName;
    /**
     * Saved and restored under "itemCode". It carries the chosen form across the asynchronous goal
     * request, because the response handler only knows the request name and not which form was
     * asked for.
     */
    private int commitmentScreenCode;

    /**
     * "0" is the default and the value clearData resets to. openItemTypeGoalByType overwrites it
     * with its campId argument, and openItemFromSelectGoal overwrites it with the id it receives.
     */
    private String campaignId = "0";

    /**
     * Null until openSelectGoal runs. onResume and the back stack listener check it before use, so
     * a deep link that arrives while a form was opened directly does not reach a picker.
     */
    private SelectGoalFragment selectGoalFragment;

    // Currently showing fragment
    private Fragment currentShowedFragment;

    /**
     * Pool of background drawables used when no type-specific image applies. openSelectGoal and
     * setTopBarAndBgDisplay pick random indexes from it over different ranges.
     */
    private List<Integer> imageList = new ArrayList<>(Arrays.asList(R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4,
            R.drawable.m5, R.drawable.m6, R.drawable.m7, R.drawable.exercice_regurlarly,
            R.drawable.lose_weight, R.drawable.maintain_weight, R.drawable.quit_smoking,
            R.drawable.race_marathon));

    /**
     * logo and titleActionBar are swapped by setTitle, so at any time one of them is visible and
     * the other is INVISIBLE.
     */
    public ImageView logo;
    private RobotoTextView warningTextView;
    public RobotoTextView titleActionBar;
    private ImageView mainDetailBg;
    private View contentFrame;
    private View selectGoalFrame;

    /**
     * Object with the data required to create a commitment with Custom type
     */
    private CampaignCommitmentItem selectedCampaignCommitmentItem;

    /**
     * When set with a non-empty header, setConfigGoalName goes straight to the custom goal form.
     * It also decides whether confirming exit from a form closes the activity or returns to the
     * picker.
     */
    private CommunityCustomGoal communityCustomGoal;

    private LinearLayout progressBarContainer;
    private ImageView imageLoader;

    /**
     * Obtained during construction. onCreate fetches it again only if it is null.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Static, so it is shared by every instance and read or written from outside through getData,
     * setData and updateData. onCreate replaces it with a new map or the saved copy, and clearData
     * empties it.
     */
    private static HashMap<String, String> data;
    /**
     * Static and null until initializeCommunitiesListHashMap runs. Adds and removes are ignored
     * while it is null, and deleteCommunitiesListHashMap returns it to null.
     */
    private static HashMap<String,String> communitiesListHashMap;
    private HashMap<String,CustomGoalCreationCommunities> selectedCommunities = null;

    private View activityTop;

    private RefereeUserInfo refereeUserInfo;

    /**
     * Set false when openItemTypeGoalByType starts a goal request and true when a download reports
     * cancellation.
     */
    private boolean isFinishLoaded = true;
    /**
     * Only ever filled from saved state. On a fresh launch it stays empty, so the offline message
     * in loadData is not shown.
     */
    private String activityName="";

    /**
     * Form and picker transactions pass the fly-up animation as enter and the stay-still animation
     * as exit.
     */
    private static final int fragmentAnimationIn = R.anim.layout_animation_flight_up;
    private static final int fragmentAnimationOut = R.anim.layout_animation_fall_down;
    private static final int fragmentAnimationOutStill = R.anim.staystill;


    @Override
    public void clearCommunityCustomGoal() {
        // Dropping the community goal and the communities map means later calls to
        // getCommunityCustomGoal return null and the community count reads 0.
        communityCustomGoal = null;
        deleteCommunitiesListHashMap();
    }

    /**
     * Initialize an HashMap of the communities Custom Goal
     */
    public static  void initializeCommunitiesListHashMap(){
        Log.d(TAG, "method initializeCommunitiesListHashMap");
        // Replaces any earlier map with an empty one, which discards earlier selections. Adds and
        // removes do nothing until this has run.
        communitiesListHashMap = new HashMap<String,String>();
    }

    /**
     * Add a new community in the Custom Goal HashMap
     * @param idCommunity ID of the community
     * @param nameCommunity Name of the community
     */
    public static synchronized void addCommunitiesListHashMap(String idCommunity, String nameCommunity)
    {
        // Ignored while the map is null. A repeated id overwrites the earlier name, so the map
        // keeps one entry per id.
        if(communitiesListHashMap != null) {
            communitiesListHashMap.put(idCommunity, nameCommunity);
            Log.d(TAG, "method addCommunitiesListHashMap ");
        }
    }

    /**
     * Delete a community from the Custom Goal HashMap
     * @param idCommunity ID of the community
     */
    public static synchronized void removeCommunitiesListHashMap(String idCommunity)
    {
        // Removing an id that is not present leaves the map unchanged; calls made while the map is
        // null do nothing.
        if(communitiesListHashMap != null) {
            communitiesListHashMap.remove(idCommunity);
            Log.d(TAG, "method removeCommunitiesListHashMap");
        }
    }

    /**
     * Delete all the communities from the Custom Goal HashMap
     */
    public static  void deleteCommunitiesListHashMap(){
        // The map is emptied and then set to null. Later adds are dropped until
        // initializeCommunitiesListHashMap runs again, and the count reads 0.
        if(communitiesListHashMap != null){
            communitiesListHashMap.clear();
            Log.d(TAG, "method deleteCommunitiesListHashMap");
            communitiesListHashMap = null;
        }
    }

    /**Method to return the number of communities currently in the Custom Goal communities HashMap
     * @return the number of communities monitoring the custom goal
     */
    public static Integer getNumberCommunitiesListSelected(){
        // Returns 0 both when the map is null and when it is empty. For example, adding ids 5 and
        // 7 and then 5 again gives a count of 2.
        int numberCommunitiesSelected = 0;
        if(communitiesListHashMap!= null) {
            numberCommunitiesSelected = communitiesListHashMap.values().size();
            Log.d(TAG, "method getNumberCommunitiesListSelected : " + numberCommunitiesSelected);
        }
        return numberCommunitiesSelected;
    }

    /**
     * Set an HashMap of data info
     * @param dataId
     * @param dataValue
     */
    public static  void setData(String dataId, String dataValue){
        Log.d(TAG, "method setData");
        // Ignored while data is null, as it is before any onCreate has assigned it. An existing
        // key is overwritten by put.
        if(data != null) {
            data.put(dataId, dataValue);
        }
    }

    /**
     * Replace an existing entry of the HashMap of data info
     * @param dataId
     * @param dataValue
     */
    public static  void updateData(String dataId, String dataValue){
        // Only keys already present are changed, and a key not yet stored is dropped. Removing and
        // putting again gives the same result as a single put.
        if(data != null && data.containsKey(dataId)) {
            data.remove(dataId);
            data.put(dataId, dataValue);
        }
    }


    /**
     * Implemented Method for state of receiver
     */
    @Override
    public void showMessageNoConnection() {

        Log.d(TAG, "method showMessageNoConnectionDefault");
        // The content frame is passed as the view for the message, together with the
        // network-missing text and an OK label.
        Tools.showMessageNoConnectionDefault(contentFrame, App.getContext().getString(R.string.network_missing),
                App.getContext().getString(R.string.label_ok));

    }

    /**
     * Show warning internet connection dialog
     * @param show
     */
    public void internetWarningDisplay(boolean show) {
        Log.d(TAG, ", internetWarningDisplay: show="+show+", isConnected="+ConnectionReceiver.isConnected(this));
        Log.d(TAG, ", internetWarningDisplay: warningTextView Visibility="+warningTextView.getVisibility());

        // Showing slides the banner in from the bottom. Hiding animates only when the banner is
        // visible, so repeated hide calls have no effect.
        if (show) {
            if (warningTextView == null) {
                return;
            }
            warningTextView.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_bottom_in));
            warningTextView.setVisibility(View.VISIBLE);

        } else {
            if (warningTextView != null && warningTextView.getVisibility() == View.VISIBLE) {
                warningTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out));
                warningTextView.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Get an object from data Json
     * @return
     */
    @Override
    public CreateCommitmentGoalDetailRespond getGoalDetailRespond() {
        Log.d(TAG, "method getGoalDetailRespond: jsonData="+jsonData);
        // Returns null until a goal response is stored, that is before the "select goal" request
        // succeeds or after clearData. Otherwise it parses the stored body on every call.
        if (!TextUtils.isEmpty(jsonData)) {
            return StickkUtils.retrieveCreateCommitmentRespondStep1(jsonData);
        }
        return null;

    }

    /**
     * Show Commitment Detail screen
     * @param data json
     */
    @Override
    public void onCreatedCommitmentSuccessful(String data) {
        Log.d(TAG, "method onCreatedCommitmentSuccessful");
        // The form is popped before the detail screen starts. The activity then finishes, so
        // pressing back from the detail screen does not return to the submitted form.
        hideGenericGoalFragment();

        Intent intent = new Intent(this, CommitmentDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 1000 identifies the calling screen for the detail screen
        intent.putExtras(Tools.getArgumentCommitmentDetail(data, 1000, "", false));
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Called when the activity is starting. Use for static initialization.
     * @param savedInstanceState Bundle Instance State, can be used to restore to a previous state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_commitment_activity);
        Log.d(TAG, "method onCreate");

        // Must run before the branches below, because setConfigGoalName can show fragments and
        // change backgrounds on views that initialize looks up.
        initialize();

        boolean isFromCommunity = false;

        // Restored state takes precedence over intent extras. The keys read here are the ones
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            commitmentScreenName = savedInstanceState.getString("itemName");
            commitmentScreenCode = savedInstanceState.getInt("itemCode");

            jsonData = savedInstanceState.getString("jsonData");
            campaignId = savedInstanceState.getString("campaignID");

            isFromCommunity = savedInstanceState.getBoolean("COMMUNITY_CUSTOM_GOAL_FROM", false);
            Log.d(TAG, "method onCreate: fromCommunity="+isFromCommunity);

            // The community goal is rebuilt from its four saved fields. They were saved only if
            // jsonData was non-null at save time.
            if(isFromCommunity){
                String customGoalHeader = savedInstanceState.getString("COMMUNITY_CUSTOM_GOAL_HEADER","");
                String customGoalTitle = savedInstanceState.getString("COMMUNITY_CUSTOM_GOAL_TITLE","");
                String customGoalDescription = savedInstanceState.getString("COMMUNITY_CUSTOM_GOAL_DESCRIPTION","");
                ArrayList<Integer> matchedCommunities = savedInstanceState.getIntegerArrayList("COMMUNITY_CUSTOM_GOAL_MATCHED_COMMUNITY");

                communityCustomGoal = new CommunityCustomGoal(customGoalHeader, customGoalTitle, customGoalDescription, matchedCommunities);
                Log.d(TAG, "method onCreate: customGoalHeader="+customGoalHeader+", customGoalTitle="+customGoalTitle+", customGoalDescription="+customGoalDescription);
            }

            // The static map is replaced only when a copy was saved. Otherwise it keeps whatever
            // it held before this instance was created.
            if (savedInstanceState.getSerializable("dataCreate") != null) {
                data =  (HashMap)savedInstanceState.getSerializable("dataCreate");
            }

        } else {
            // On a fresh launch the same keys are read from the launching intent's extras.
            Bundle extras = getIntent().getExtras();
            commitmentScreenName = extras.getString("itemName");
            commitmentScreenCode = extras.getInt("itemCode");

            jsonData = extras.getString("jsonData");
            campaignId = extras.getString("campaignID");
            isFromCommunity = extras.getBoolean("COMMUNITY_CUSTOM_GOAL_FROM", false);

            Log.d(TAG, "method onCreate: fromCommunity="+isFromCommunity);

            if(isFromCommunity){
                String customGoalHeader = extras.getString("COMMUNITY_CUSTOM_GOAL_HEADER","");
                String customGoalTitle = extras.getString("COMMUNITY_CUSTOM_GOAL_TITLE","");
                String customGoalDescription = extras.getString("COMMUNITY_CUSTOM_GOAL_DESCRIPTION","");
                ArrayList<Integer>  matchedCommunities = extras.getIntegerArrayList("COMMUNITY_CUSTOM_GOAL_MATCHED_COMMUNITY");
                communityCustomGoal = new CommunityCustomGoal(customGoalHeader, customGoalTitle, customGoalDescription, matchedCommunities);
            }

            // Replaces the static map for every holder of the class, so values set before this
            // launch are discarded.
            data = new HashMap<>();

        }
        Log.d(TAG, "method onCreate: jsonData="+jsonData);


        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // On a fresh launch activityName keeps its empty initial value.
        if(savedInstanceState!=null){
            activityName= savedInstanceState.getString("activityName");
        }

        // Picks the first screen: the community custom goal, a challenge link, a named goal form,
        // or the picker.
        setConfigGoalName();

        // The friends list is requested on every creation. onDataJsonTaskComplete stores the
        // result in preferences, and it causes no navigation.
        loadData(this, AppConstants.LABEL_FRIENDS_LIST, "https://api.goalpledge.example/rest/v1/friends/index/", null);

    }

    /**
     * Load data dialog or fragment
     * @param context context
     * @param name name
     * @param url url
     * @param params parameter
     */
    private void loadData(Context context, String name, String url, ArrayList<NameValuePair> params) {

        // When offline, no task starts and no callback follows, so nothing reaches
        // onDataJsonTaskComplete. A message is shown only when activityName equals
        // "WebViewActivity", ignoring case. When online, the task reports back to this activity
        // with the name as its tag.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            new DownLoadJsonTask(context, this, name, params).execute(url);
        } else {
            if (!TextUtils.isEmpty(activityName) && "WebViewActivity".equalsIgnoreCase(activityName)) {
                WebViewActivity.showMessageNoConnection();
            }
        }
    }

    /**
     * Set the Goal name
     */
    private void setConfigGoalName() {
        Log.d(TAG, "method setConfigGoalName: commitmentScreenName=" + commitmentScreenName);

        // A community goal with a non-empty header always opens the custom type, which is index 5
        // of the goal type names, and ignores the screen name.
        if(communityCustomGoal != null && !TextUtils.isEmpty(communityCustomGoal.getHeader())){
            //Custom Goal
            openItemTypeGoalByType("0",AppConstants.ITEM_SELECT_GOAL_TYPE [5], null);
        }else {
            executeActionChallengeFriendIfNeed(commitmentScreenName);
        }
    }

    /**
     * Execute Action Challenge Friend
     * @param option friend option
     */
    private void executeActionChallengeFriendIfNeed(String option) {
        Log.d(TAG, "method executeActionChallengeFriendIfNeed: goal Name="+option);

        // For a challenge link, the stored in-app hash is checked first and the stored short URL
        // second. If neither check passes, this method opens no screen.
        if (isSuggestCommitment(option)) {

            if (isCallActionSuggestCommitmentInApp(App.getPreferences().getHashChallengeContract())) {

                String hashChallengeFriend = App.getPreferences().getHashChallengeContract();
                App.getPreferences().getGoalTypeChallengeContract();
                App.getPreferences().getGoalChallengeContract();

                Log.d(TAG,"method executeActionChallengeFriendIfNeed : hash Suggest Commitment from Alert screen ="+ hashChallengeFriend);
                requestContractTypeWithHash(hashChallengeFriend);
            }
            else if (isCallActionSuggestCommitmentViaShortUrl(App.getPreferences().getUrlChallengeContract())) {
                String urlChallengeFriend = App.getPreferences().getUrlChallengeContract();
                String hashChallengeFriend = Tools.retrieveHashOfChallengeFriendinUrl(urlChallengeFriend);

                Log.d(TAG,"method executeActionChallengeFriendIfNeed : url challenge ="+ urlChallengeFriend);
                Log.d(TAG,"method executeActionChallengeFriendIfNeed : hash Suggest Commitment from link ="+ hashChallengeFriend);
                requestContractTypeWithHash(hashChallengeFriend);
            }
        }
        else{
            // Any other non-empty name is passed to openItemTypeGoalByType with campaign "0". An
            // empty or null name opens the picker.
            if (!TextUtils.isEmpty(option)) {
                Log.d(TAG, "method executeActionChallengeFriendIfNeed : goalName="+ option);
                openItemTypeGoalByType("0", option, null);
            } else {
                openSelectGoal();
            }
        }
    }

    /**
     * Is a contract link
     * @param option link option
     * @return boolean
     */
    private boolean isSuggestCommitment(String option){
        boolean isCallActiononSuggestCommitment = false;

        // Only an exact, case-sensitive match with PNS_CHALLENGE_FRIEND counts as a challenge
        // link.
        if(!TextUtils.isEmpty(option) && AppConstants.PNS_CHALLENGE_FRIEND.equals(option))
        {
            isCallActiononSuggestCommitment = true;
        }
        Log.d(TAG,"method isSuggestCommitment: "+ isCallActiononSuggestCommitment);
        return isCallActiononSuggestCommitment;
    }

    /**
     * Is a call action url
     * @param hashCallActionChallengeFriend challenge Friend hash Url
     * @return boolean
     */
    private boolean isCallActionSuggestCommitmentInApp(String hashCallActionChallengeFriend) {

        boolean isCallActiononSuggestCommitment = false;
        // A hash counts only when it is longer than 10 characters. A 10-character value is
        // rejected and an 11-character value is accepted.
        if(!TextUtils.isEmpty(hashCallActionChallengeFriend) && hashCallActionChallengeFriend.length()>10){
            isCallActiononSuggestCommitment = true;
        }
        Log.d(TAG,"method isCallActionSuggestCommitmentInApp : "+ isCallActiononSuggestCommitment);
        return isCallActiononSuggestCommitment;
    }

    /**
     * Request the contract type
     * @param hash hash value
     */
    private void requestContractTypeWithHash( String hash) {

        Log.d(TAG, "method requestContractTypeWithHash : hash ="+ hash);
        // An empty hash starts no request. The request name "goal type challenge" makes
        // processSucess hand the response to retrieveContractTypeWithHash.
        if(!TextUtils.isEmpty(hash)){
            Tools.showInformationRequest(TAG,"request Contract Type With Hash","https://api.goalpledge.example/rest/v1/contract/challengeContract/ch/"+hash,null);
            loadData(this, "goal type challenge", "https://api.goalpledge.example/rest/v1/contract/challengeContract/ch/"+hash, null);
        }
    }

    /**
     * Is a call action url
     * @param urlChallengeContract url
     * @return boolean
     */
    private boolean isCallActionSuggestCommitmentViaShortUrl(String urlChallengeContract) {
        boolean isCallActiononSuggestCommitment = false;
        // The URL counts only when it is longer than 5 characters, for example 6 characters or
        // more.
        if(!TextUtils.isEmpty(urlChallengeContract) && urlChallengeContract.length()>5){
            isCallActiononSuggestCommitment = true;
        }
        Log.d(TAG,"method isCallActionSuggestCommitmentViaShortUrl : "+ isCallActiononSuggestCommitment);
        return  isCallActiononSuggestCommitment;
    }

    /**
     * Go method openItemScreen Select form
     */
    @Override
    public void openItemTypeGoalByType(String campId, String optionGoalName, String customTitle) {
        Log.d(TAG, "method openItemTypeGoal : option name="+optionGoalName);

        // Any name marks loading as unfinished and replaces campaignId, even a name that matches
        // no branch below and so starts no request.
        isFinishLoaded = false;
        campaignId = campId;
        // An empty name opens the picker and stores the custom title. The literal "weight" opens
        // the same lose-weight request as the first goal type name. Each other branch records the
        // form code before requesting, because the response handler reads that code back. Among
        // the named types, only the custom type stores customTitle.
        if(TextUtils.isEmpty(optionGoalName)){
            App.getPreferences().setCustomTitleChallengeFriend(customTitle);
            openItemScreen(SELECT_GOAL);//default
        }else if ("weight".equals(optionGoalName)) {
            commitmentScreenCode = LOSE_WEIGHT;
            createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/weight/");
        }else if (optionGoalName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[0])) {
            commitmentScreenCode = LOSE_WEIGHT;
            createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/weight/");
        } else if (optionGoalName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[1])) {
            commitmentScreenCode = EXERCISE_REGULARLY;
            createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/gym/");
        } else if (optionGoalName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[2])) {
            commitmentScreenCode = MAINTAIN_WEIGHT;
            createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/weightm/");
        } else if (optionGoalName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[3])) {
            commitmentScreenCode = QUIT_SMOKING;
            createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/smoking/");
        } else if (optionGoalName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[4])) {
            commitmentScreenCode = RACE;
            createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/marathon/");
        } else if (optionGoalName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[5])) {
            App.getPreferences().setCustomTitleChallengeFriend(customTitle);
            commitmentScreenCode = CUSTOM_GOAL;
            createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/custom/");
        }


    }

    /**
     * Create commitment from the Goal name
     * @param url
     */
    private void createCommitment(String url) {
        Log.d(TAG, "method createCommitment");
        Preferences preferences = App.getPreferences();
        // Labelled "select goal" and sent with the user's login, first name and last name. On
        // success, processSucess passes the body to openItemFromSelectGoal together with the
        // current commitmentScreenCode and campaignId.
        loadData(this, "select goal", url,
                RequestHelper.paramsCreateCommitmentStep0(preferences.getUserLogin(), preferences.getFirstName(), preferences.getLastName()));
    }

    /**
     * Go method openItemScreen of choice
     * @param itemCode one of SELECT_GOAL, LOSE_WEIGHT, EXERCISE_REGULARLY, MAINTAIN_WEIGHT,
     *         QUIT_SMOKING, RACE, CUSTOM_GOAL, CUSTOM_CONTRACT
     */
    @Override
    public void openItemScreen(int itemCode) {
        // The code is stored before the switch, so onSaveInstanceState keeps it even when the code
        // is unknown. An unknown code reaches the default case and opens nothing.
        this.commitmentScreenCode = itemCode;
        Log.d(TAG, "method openItemScreen: commitmentScreenCode=" + itemCode);

        switch (itemCode) {
            case SELECT_GOAL:
                openSelectGoal();
                break;
            case LOSE_WEIGHT:
                openLoseWeight();
                break;
            case EXERCISE_REGULARLY:
                openExerciseRegularly();
                break;
            case MAINTAIN_WEIGHT:
                openMaintainWeight();
                break;
            case QUIT_SMOKING:
                openQuitSmoking();
                break;
            case RACE:
                openRace();
                break;
            case CUSTOM_GOAL:
                openCustomGoal();
                break;
            case CUSTOM_CONTRACT:
                openCustomContract();
                break;

            default:
                //nothing to do.
        }


    }

    /**
     * Show from the Select Goal screen.
     * @param jsonData
     * @param campaignId
     * @param itemCode
     */
    @Override
    public void openItemFromSelectGoal(String jsonData, String campaignId, int itemCode, CampaignCommitmentItem campaignCommitmentItem) {

        Log.d(TAG, "method openItemFromSelectGoal: jsonData=" + jsonData);
        Log.d(TAG, "method openItemFromSelectGoal: campaignId=" + campaignId + ", itemCodeGoal=" + itemCode);

        // Stored for the getters that the forms call through CreateCommitmentMaster.
        this.jsonData = jsonData;
        this.campaignId = campaignId;
        // A caller-supplied item is used as it is. Otherwise an item is built from the response,
        // which must hold a "data" object with "commitmentCreationHeaderText" (used as the title)
        // and "cType" (used as the type id). The type name is always "custom" and the item is
        // marked creatable.
        if (campaignCommitmentItem != null) {
            this.selectedCampaignCommitmentItem = campaignCommitmentItem;
        }else {

            JsonElement jElement = new JsonParser().parse(jsonData);

            selectedCampaignCommitmentItem = new CampaignCommitmentItem();
            selectedCampaignCommitmentItem.setTitle(jElement.getAsJsonObject().get("data").getAsJsonObject().get("commitmentCreationHeaderText").getAsString());
            selectedCampaignCommitmentItem.setCreatable(true);
            selectedCampaignCommitmentItem.setTypeId(jElement.getAsJsonObject().get("data").getAsJsonObject().get("cType").getAsInt());
            selectedCampaignCommitmentItem.setTypeName("custom");
        }

        openItemScreen(itemCode);

    }

    /**
     * Copy data to temporal storage
     * @param outState storage object
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Screen name, screen code and activity name are always saved, and data is saved whenever
        // it exists.
        outState.putString("itemName", commitmentScreenName);
        outState.putInt("itemCode", commitmentScreenCode);
        outState.putString("activityName", activityName);

        if (data != null) {
            outState.putSerializable("dataCreate",data);
        }
        if (jsonData != null) {
            // Strings are stored with putSerializable, and onCreate reads them back with getString
            // from the same bundle.
            outState.putSerializable("jsonData", jsonData);
            outState.putSerializable("campaignID", campaignId);
            // The community goal is saved as a flag plus its fields, which is how onCreate
            // rebuilds it.
            if (communityCustomGoal != null) {
                outState.putBoolean("COMMUNITY_CUSTOM_GOAL_FROM", true);
                outState.putString("COMMUNITY_CUSTOM_GOAL_HEADER",communityCustomGoal.getHeader());
                outState.putString("COMMUNITY_CUSTOM_GOAL_TITLE",communityCustomGoal.getTitle());
                outState.putString("COMMUNITY_CUSTOM_GOAL_DESCRIPTION", communityCustomGoal.getDescription());
                outState.putIntegerArrayList("COMMUNITY_CUSTOM_GOAL_MATCHED_COMMUNITY", communityCustomGoal.getMatchedCommunities());
            }
        }

    }

    /**
     * Initialize the object
     */
    private void initialize() {
        Log.d(TAG, "method initialize");
        root = (RelativeLayout) findViewById(R.id.container_root_home);

        warningTextView = findViewById(R.id.warning_text);

        activityTop=findViewById(R.id.activity_top);
        // Hidden until initTopBar shows it for a fragment that relies on the external top bar.
        activityTop.setVisibility(View.GONE);

        titleActionBar = findViewById(R.id.title_actionbar);
        logo = findViewById(R.id.img_icon_new_commitment);
        mainDetailBg = findViewById(R.id.main_overlay_bg);
        contentFrame = findViewById(R.id.content_frame);
        selectGoalFrame = findViewById(R.id.select_goal_frame);
        progressBarContainer = findViewById(R.id.layout_progressbar_home);
        imageLoader = findViewById(R.id.image_loader);

        // With removeIconCallback true, setTitle shows the default logo and hides the text title.
        setTitle(getResources().getString(R.string.name_create_a_commitment_menu),0,true);

        ViewAnimations.setLayoutTransitionType(root);

        // Listener For Fragment Change on Backpress
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Each back stack change looks up the top entry's fragment by its name;
                // showFragment and showFragmentOld use the same string as tag and entry name. That
                // fragment's toolbar setting decides the top bar. When the stack empties, the
                // picker fragment decides instead.
                Log.d(TAG, "method onBackStackChanged: getBackStackEntryCount="+fragmentManager.getBackStackEntryCount());
                if(fragmentManager.getBackStackEntryCount() > 0) {
                    int index = fragmentManager.getBackStackEntryCount() - 1;
                    int backStackId = Math.max(0, index);
                    FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(backStackId); // Getting fragment's tag
                    if(backEntry!=null) {
                        Fragment fragment = fragmentManager.findFragmentByTag(backEntry.getName());
                        Log.d(TAG, "method onBackStackChanged: fragment=" + fragment.toString());
                        Log.d(TAG, "method onBackStackChanged: is TopBarViewListener=" + ((fragment != null && fragment instanceof TopBarView.TopBarViewListener))); // Instance of TopBarView Interface Listener

                        if(fragment!=null)initTopBar(fragment);
                    }
                }else if(selectGoalFragment != null) {
                    Fragment fragment = selectGoalFragment;
                    initTopBar(fragment);
                }
            }
        });

    }

    /**
     * Set Action bar title
     * @param title title or Spanned title
     * @param iconResourceId Icon resource id, to show instead of text title
     * @param removeIconCallback if set, the icon is shown instead of the text title
     */
    public void setTitle(String title, int iconResourceId, boolean removeIconCallback) {
        // Text is shown only when the title is non-empty and removeIconCallback is false.
        // Otherwise the logo is shown, and icon 0 means the default logo. For example, initialize
        // calls this with an icon of 0 and true, so the default logo shows and the text is hidden.
        // If setting the given icon throws, the default logo is used.
        if(!TextUtils.isEmpty(title) && !removeIconCallback){
            // just show a text title
            this.logo.setVisibility(View.INVISIBLE);
            this.titleActionBar.setVisibility(View.VISIBLE);
            this.titleActionBar.setText(title);

        }else {
            // show stickk logo or a provided logo resource id
            if (iconResourceId == 0) {
                this.logo.setImageResource(R.drawable.stickk_logo_registration);
            }else {
                try {
                    this.logo.setImageResource(iconResourceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.logo.setImageResource(R.drawable.stickk_logo_registration);
                }
            }

            this.logo.setVisibility(View.VISIBLE);
            this.titleActionBar.setVisibility(View.INVISIBLE);
        }
    }

    private void clearData() {
        // Runs from onDestroy. data is emptied but stays non-null, so setData still works
        // afterwards. The communities map is set to null, the goal response and campaign are
        // reset, and Tools resets the suggest-commitment data.
        Log.d(TAG, "method clearData");
        if (data != null) {
            data.clear();
        }
        deleteCommunitiesListHashMap();
        jsonData = null;
        campaignId = "0";
        Tools.resetDataSuggestCommitment();
    }

    /**
     * Set Image Background Resource
     * @param objectToLoad Drawable Resource id value or string, or Object
     */
    public void setMainOverlayBg(final Object objectToLoad) {
        Log.d(TAG, "method setMainOverlayBg: objectToLoad=" + objectToLoad);
        // With null, the background fades out if it is visible. With anything else, such as an
        // Integer resource id or a URL string, Glide loads it centre-cropped into mainDetailBg. A
        // failed load fades the background out, and a ready drawable is set and faded in if
        // hidden. Both callbacks return false, so Glide still carries out its own handling of the
        // target.
        if (objectToLoad == null) {
            // Fade Out content
            if (mainDetailBg.getVisibility() == View.VISIBLE) {
                mainDetailBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                mainDetailBg.setVisibility(View.INVISIBLE);
            }
        }else {
            //set new background
            Glide.with(this)
                    .load(objectToLoad)
                    .listener( new RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.d(TAG, "method setMainOverlayBg: onLoadFailed");
                            if (mainDetailBg.getVisibility() == View.VISIBLE) {
                                mainDetailBg.startAnimation(AnimationUtils.loadAnimation(CreateCommitmentActivity.this, R.anim.fade_out));
                                mainDetailBg.setVisibility(View.INVISIBLE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.d(TAG, "method setMainOverlayBg: onResourceReady");
                            mainDetailBg.setImageDrawable(resource);
                            // Fade In content
                            if (mainDetailBg.getVisibility() != View.VISIBLE) {
                                mainDetailBg.startAnimation(AnimationUtils.loadAnimation(CreateCommitmentActivity.this, R.anim.fade_in));
                                mainDetailBg.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    })
                    .apply(new RequestOptions().centerCrop())
                    .into(mainDetailBg);
        }

    }

    /**
     * Initialize Top Bar Interactions, Icons for the Fragment
     * @param currentFragment
     */
    private void initTopBar(Fragment currentFragment) {
        // The top bar is shown only for fragments that implement TopBarViewListener and report
        // that they do not use an internal toolbar. Otherwise it slides out and becomes GONE only
        // when the animation ends, so it stays drawn while it slides.
        if (currentFragment != null && (currentFragment instanceof TopBarView.TopBarViewListener) && !((TopBarView.TopBarViewListener) currentFragment).isUsingInternalToolbar()) {
            // Show Action Bar Panel ( Show only for screens using external TopBarView)
            if(activityTop.getVisibility() != View.VISIBLE){
                activityTop.setVisibility(View.VISIBLE);
                activityTop.startAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_top_in));
            }

        } else {
            // Hide Action Bar Panel
            if (activityTop.getVisibility() == View.VISIBLE) {
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        activityTop.setVisibility(View.GONE);
                    }
                });
                activityTop.startAnimation(animation);
            }
        }
    }

    private void showFragment(CampaignCommitmentItem selectedCampaignCommitmentItem, boolean isFromOnBoarding, String fragmentName) {

        Log.d(TAG,"method showFragmentOld: tag="+fragmentName);

        // Every form type uses a GoalGenericFragment built from the selected campaign item. The
        // tag is also the back stack name, which lets getActiveFragment and the back stack
        // listener find the fragment. The picker frame is hidden while a form shows.
        selectGoalFrame.setVisibility(View.GONE);

        currentShowedFragment = new GoalGenericFragment(selectedCampaignCommitmentItem, isFromOnBoarding);

        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, currentShowedFragment, fragmentName)
                .setCustomAnimations(fragmentAnimationIn, fragmentAnimationOutStill)
                .addToBackStack(fragmentName)
                .commit();
    }

    private void showFragmentOld(Fragment fragment, String fragmentName) {

        // Same transaction as showFragment, but with a fragment supplied by the caller.
        Log.d(TAG,"method showFragmentOld: tag="+fragmentName);

        selectGoalFrame.setVisibility(View.GONE);

        currentShowedFragment = fragment;

        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, fragmentName)
                .setCustomAnimations(fragmentAnimationIn, fragmentAnimationOutStill)
                .addToBackStack(fragmentName)
                .commit();

    }

    private void openSelectGoal() {
        Log.d(TAG, "method openSelectGoal");

        // Math.random() times the list size minus 1 lies in [-1, size-1). The cast truncates
        // toward zero and the max raises negatives to 0. With 12 images, a draw of 0.05 gives
        // -0.4, so index 0, and a draw of 0.99 gives 10.88, so index 10. Indexes therefore range
        // from 0 to 10.
        int bgImage = Math.max(0, (int) (Math.random() * imageList.size() - 1.0));

        setMainOverlayBg(imageList.get(bgImage));

        selectGoalFrame.setVisibility(View.VISIBLE);
        // The picker lives in its own frame and is never added to the back stack, so the back
        // stack count covers only forms. It receives the launching intent's extras as arguments.
        selectGoalFragment = new SelectGoalFragment(true);
        selectGoalFragment.setArguments(getIntent().getExtras());

        // Send Top Bar Interactions to this fragment
        initTopBar(selectGoalFragment);

        fragmentManager.beginTransaction()
                .replace(R.id.select_goal_frame,selectGoalFragment, "selectGoalFragment")
                .setCustomAnimations(fragmentAnimationIn, fragmentAnimationOutStill)
                .commit();
    }

    /**
     * Show or hide the Top bar, set the Background image if an objectToLoad is passed or imageResourceId for a feed image resource,
     * and if no objectToLoad or imageResourceId is passed a random Default background will be set from imageList resources.
     * @param showTopBar If set would show the Top Bar panel.
     * @param imageResourceId Drawable Resource Id of the icon to load
     * @param objectToLoad Drawable Resource, URL string or Drawable to load if set.
     */
    private void setTopBarAndBgDisplay(boolean showTopBar, int imageResourceId, String objectToLoad)
    {
        // The background source is chosen in priority order: a non-empty string, then a positive
        // resource id, then a random pool image. The top bar visibility changes at once, without
        // the animations initTopBar uses.
        Log.d(TAG,"method setTopBarAndBgDisplay: showTopBar="+showTopBar);
        activityTop.setVisibility(showTopBar?View.VISIBLE:View.GONE); // Show / Hide TopBar

        // If there was a objectToLoad set update icon
        if(!TextUtils.isEmpty(objectToLoad)){
            setMainOverlayBg(objectToLoad);
        }else if(imageResourceId >0){ // imageResourceId
            setMainOverlayBg(imageResourceId);
        }else{ // not imageResourceId set
            // floor(random × 12 − 1) lies in [-1, 10], and max(1, …) limits it to 1 to 10. For
            // example, a draw of 0.5 gives 5.
            int bgImage = Math.max(1, (int) Math.floor(Math.random() * imageList.size() - 1.0));

            setMainOverlayBg(imageList.get(bgImage));
        }
    }

    // Navigates screens
    private void openLoseWeight() {
        // Every form opener hides the top bar, sets a type-specific background and pushes the same
        // generic fragment, so only the tag differs. isCurrentFragmentAForm recognises exactly
        // these seven tags.
        Log.d(TAG, "method openLoseWeight");
        setTopBarAndBgDisplay(false,R.drawable.lose_weight,null);
        showFragment(selectedCampaignCommitmentItem, true, "GoalLoseWeightView");
    }

    private void openExerciseRegularly() {
        Log.d(TAG, "method openExerciseRegularly");
        setTopBarAndBgDisplay(false,R.drawable.exercice_regurlarly,null);
        showFragment(selectedCampaignCommitmentItem, true, "GoalExerciseRegularlyView");
    }

    private void openMaintainWeight() {
        Log.d(TAG, "method openMaintainWeight");
        setTopBarAndBgDisplay(false,R.drawable.maintain_weight,null);
        showFragment(selectedCampaignCommitmentItem, true, "GoalMaintainWeightView");
    }

    private void openQuitSmoking() {
        Log.d(TAG, "method openQuitSmoking");
        setTopBarAndBgDisplay(false,R.drawable.quit_smoking,null);
        showFragment(selectedCampaignCommitmentItem, true, "GoalQuitSmokingView");
    }

    private void openRace() {
        Log.d(TAG, "method openRace");
        setTopBarAndBgDisplay(false,R.drawable.race_marathon,null);
        showFragment(selectedCampaignCommitmentItem, true, "GoalRaceView");
    }

    private void openCustomGoal() {
        Log.d(TAG, "method openCustomGoal");
        // Custom goal and custom contract share one background and differ only in their fragment
        // tag.
        setTopBarAndBgDisplay(false,R.drawable.custom_goal,null);
        showFragment(selectedCampaignCommitmentItem, true, "GoalCustomView");
    }

    private void openCustomContract() {
        Log.d(TAG, "method openCustomContract");
        setTopBarAndBgDisplay(false,R.drawable.custom_goal,null);
        showFragment(selectedCampaignCommitmentItem, true, "GoalCustomContractView");
    }

    /**
     * Life Cycle onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");

        // Deep links arrive as the "url" extra of the launching intent. Without one, resuming does
        // nothing here.
        String urlDeeplink = getIntent().getStringExtra("url");
        Log.d(TAG, "method onResume urlDeeplink=" + urlDeeplink);
        if (TextUtils.isEmpty(urlDeeplink)) {
            return;
        }

        Uri uri = Uri.parse(urlDeeplink);

        // Matched as a substring. The extra is removed first so the next resume does not show the
        // popup again. The popup shows only if the picker exists.
        if (urlDeeplink.contains("activate")) {
            getIntent().removeExtra("url");
            if(selectGoalFragment!=null) selectGoalFragment.showActivatePopup();
        }

        // Activation code follows "ach=" in the link
        if (urlDeeplink.contains("saasActivation")) {
            // split drops trailing empty strings, so a link ending in "ach=" gives one part and is
            // ignored. For example, "x?saasActivation&ach=ABC" gives two parts, and "ABC" is
            // passed on. The extra is removed only when there are exactly two parts.
            String[] ch = urlDeeplink.split("ach=");
            if (ch.length == 2) {
                getIntent().removeExtra("url");
                if(selectGoalFragment!=null) selectGoalFragment.showActivatePopup(ch[1]);
            }
        }

        // Read from the query independently of the checks above. This branch leaves the "url"
        // extra in place, so it runs again on each resume.
        String activationCode = uri.getQueryParameter("activation");
        if (!TextUtils.isEmpty(activationCode)){
            // If there is activation queryPath the we call activate
            if(selectGoalFragment!=null) selectGoalFragment.showActivatePopupAndExplore(activationCode);
        }


    }

    /**
     * Life Cycle onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    /**
     * Life Cycle onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");
        // Runs on every destroy, configuration changes included. Because data and the communities
        // map are static, clearing them affects every holder of the class.
        clearData();
    }

    /**
     * Show Confirm dialog to exit.
     */
    @Override
    public void showPopupWarningExit(final boolean isFromCommitmentForm) {
        // On confirm from a form, a community goal finishes the activity, while any other goal
        // pops the form back to the picker. On confirm outside a form, one back stack entry is
        // popped, or the activity finishes when the stack is empty. Cancel and dismiss do nothing.
        Log.d(TAG, "method showPopupWarningExit: isFromForm="+isFromCommitmentForm);
        DialogHelper.GenDialogCallBack dialogOkCancelCallBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive( View relatedView) {
                if(isFromCommitmentForm){
                    Log.d(TAG, "method showPopupWarningExit: communityCustomGoal="+communityCustomGoal);
                    if(communityCustomGoal == null) {
                        hideGenericGoalFragment();
                    }else{
                        finish();
                    }
                }else {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onNegative( View relatedView) {

            }

            @Override
            public void onCancel( View relatedView) {

            }
        };

        AlertDialog alertDialog = DialogHelper.getGenDialog(this,
                App.getContext().getString(R.string.gen_are_you_sure),
                App.getContext().getString(R.string.message_warning_exit_create_commitment), null,
                App.getContext().getString(R.string.gen_confirm),
                App.getContext().getString(R.string.gen_cancel), dialogOkCancelCallBack, null,
                false, true, true);

        if(alertDialog != null) {
            alertDialog.show();
        }


    }

    /**
     *Show Confirm dialog to exit.
     */
    public void showPopupBackHome() {

        Log.d(TAG, "method showPopupBackHome");
        DialogHelper.GenDialogCallBack dialogOkCancelCallBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive( View relatedView) {
                // The restart runs 500 ms after confirmation, posted to the current thread's
                // looper.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       backAndRefreshHomeScreen();
                    }
                }, 500);

            }

            @Override
            public void onNegative( View relatedView) {

            }

            @Override
            public void onCancel( View relatedView) {

            }
        };

        AlertDialog alertDialog = DialogHelper.getGenDialog(this,
                App.getContext().getString(R.string.gen_are_you_sure),
                App.getContext().getString(R.string.message_warning_exit_create_commitment_for_home), null,
                App.getContext().getString(R.string.gen_confirm),
                App.getContext().getString(R.string.gen_cancel), dialogOkCancelCallBack, null,
                false, true, true);

        if(alertDialog != null) {
            alertDialog.show();
        }


    }

    /*
     * back and Refresh the Home screen
     */
    private void backAndRefreshHomeScreen() {

        Log.d(TAG, "method backAndRefreshHomeScreen");
        // Starts a new instance of this activity with "itemCode" 89, "option menu" 92 and no
        // "itemName". The new onCreate therefore reads a null screen name, and
        // executeActionChallengeFriendIfNeed opens the picker.
        Intent intent = new Intent(CreateCommitmentActivity.this, CreateCommitmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // item code and menu option read by the started screen
        bundle.putInt("itemCode", 89);
        bundle.putInt("option menu", 92);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * Get the current active Fragment, top on Back stack
     * @return Fragment
     */
    public Fragment getActiveFragment() {
        // Returns null when the back stack is empty, so the picker, which is never stacked, is
        // never returned. Otherwise the top entry's name is used as the fragment tag.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Updates according to Activity custom OnBackPress
     */
    @Override
    public void onBackPressed() {

        Log.d(TAG, "method onBackPressed: getBackStackEntryCount="+fragmentManager.getBackStackEntryCount());

        Fragment currentFragment = getActiveFragment();

        Log.d(TAG, "method onBackPressed: currentFragment="+(currentFragment==null?null:currentFragment.toString()));
        Log.d(TAG, "method onBackPressed: currentShowedFragment="+(currentShowedFragment!=null?currentShowedFragment.toString():null));

        // A top fragment that handles back itself consumes the press before any of the rules
        // below.
        if(currentFragment != null && currentFragment instanceof OverrideBackPressed && ((OverrideBackPressed) currentFragment).isOverrideBackPressed()){
            return; //nothing to do more.
        }

        // Computed up front but used only when the back stack is empty.
        boolean isFragmentForm = isCurrentFragmentAForm();

        Log.d(TAG, "method onBackPressed: isGoalGenericFragment="+(currentFragment instanceof GoalGenericFragment));
        Log.d(TAG, "method onBackPressed: isCurrentFragmentAForm ="+(isFragmentForm));
        Log.d(TAG, "method onBackPressed: condition 1 ="+(fragmentManager.getBackStackEntryCount() == 1 && !(currentShowedFragment instanceof SelectGoalFragment)));
        Log.d(TAG, "method onBackPressed: condition 2 ="+(fragmentManager.getBackStackEntryCount() > 1));

        // With one stacked entry, the form is popped back to the picker without confirmation. With
        // more entries, confirmation is asked only when an InvitationSupporterFragment exists;
        // otherwise one entry is popped. With an empty stack, a visible form asks for confirmation
        // and anything else finishes.
        if(fragmentManager.getBackStackEntryCount() == 1 && !(currentShowedFragment instanceof SelectGoalFragment)){
            hideGenericGoalFragment();

        }else if(fragmentManager.getBackStackEntryCount() > 1) {

            if(backHome()) {
                showPopupBackHome();
            }else {
                fragmentManager.popBackStack();
            }
        } else {
            if(isFragmentForm) {
                showPopupWarningExit(false);
            }else{
                finish();
            }
        }
    }

    private void hideGenericGoalFragment() {
        // The fade animation runs without changing visibility, so the background stays VISIBLE
        // afterwards.
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        mainDetailBg.startAnimation(fadeOut);

        selectGoalFrame.setVisibility(View.VISIBLE);

        // Popping immediately runs the back stack listener at once, so the top bar updates to the
        // picker's setting before this method returns.
        fragmentManager.popBackStackImmediate();
    }

    public boolean isCurrentFragmentAForm() {
        Log.d(TAG, "method isCurrentFragmentAForm");
        // Returns true as soon as one of the seven form tags belongs to an added fragment that is
        // visible.
        for (String tag : Arrays.asList(
                "GoalLoseWeightView",
                "GoalQuitSmokingView",
                "GoalExerciseRegularlyView",
                "GoalMaintainWeightView",
                "GoalRaceView",
                "GoalCustomView",
                "GoalCustomContractView")) {

            if (fragmentManager.findFragmentByTag(tag) != null) {
                if (fragmentManager.findFragmentByTag(tag).isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean backHome() {
        Log.d(TAG, "method backHome");
        // Scans every fragment in the manager. Each InvitationSupporterFragment found has its
        // keyboard hidden as a side effect, and finding any makes the result true.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        boolean backHome = false;
        if (fragmentList != null ){
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof InvitationSupporterFragment) {
                    ((InvitationSupporterFragment) fragment).hideKeyboard();
                    backHome = true;
                }
            }
        }
        return backHome;
    }

    @Override
    public void onNetworkConnectionChanged(boolean increase) {
        // When the flag is true, the banner is hidden and then the no-connection message is shown.
        // When it is false, the banner slides in.
        if (increase) {
            internetWarningDisplay(false);
            showMessageNoConnection();
        } else {
            internetWarningDisplay(true);
        }

    }

    private void redirectForContractType(String json, String customTitle) {
        Log.d(TAG, "method redirectForContractType");
        // Maps short type codes to the same goal requests as openItemTypeGoalByType. "custom"
        // starts a request only with a non-empty title, and unknown codes start nothing.
        if (!TextUtils.isEmpty(json)) {

            if ("weight".equals(json)) {
                commitmentScreenCode = LOSE_WEIGHT;
                createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/weight/");

            } else if ("gym".equals(json)) {
                commitmentScreenCode = EXERCISE_REGULARLY;
                createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/gym/");

            } else if ("weightm".equals(json)) {
                commitmentScreenCode = MAINTAIN_WEIGHT;
                createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/weightm/");

            } else if ("smoking".equals(json)) {
                commitmentScreenCode = QUIT_SMOKING;
                createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/smoking/");

            } else if ("marathon".equals(json)) {
                commitmentScreenCode = RACE;
                createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/marathon/");

            } else if ("custom".equals(json)) {
                if(!TextUtils.isEmpty(customTitle)){
                    App.getPreferences().setCustomTitleChallengeFriend(customTitle);
                    commitmentScreenCode = CUSTOM_GOAL;
                    createCommitment("https://api.goalpledge.example/rest/v1/contract/goal/type/custom/");
                }

            }

        }
    }

    private void retrieveContractTypeWithHash(String json) {
        Log.d(TAG, "method retrieveContractTypeWithHash");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            Log.d(TAG, "method retrieveContractTypeWithHash: response="+jsonObject);

            // getString throws for a missing "status", "data", "goalType" or "goal" field, which
            // ends in the catch block below. On success, "goalType" becomes the goal name and
            // "goal" the custom title, so goalType must match "weight" or one of the goal type
            // names to open anything.
            if (!TextUtils.isEmpty(jsonObject.getString("status")) &&
                    "success".equalsIgnoreCase(jsonObject.getString("status"))) {

                openItemTypeGoalByType("0",jsonObject.getJSONObject("data").getString("goalType"),jsonObject.getJSONObject("data").getString("goal"));

            }else if(!TextUtils.isEmpty(jsonObject.getString("status")) &&
                    "error".equalsIgnoreCase(jsonObject.getString("status"))
                    )
            {
                // Error and fail responses both show their "message" field; any other status shows
                // the server-unavailable text.
                String errorMessage=jsonObject.getString("message");
                Log.d(TAG, "method retrieveContractTypeWithHash: ERROR response="+errorMessage);
                Tools.showMessage(this,true,errorMessage);
            }
            else if(!TextUtils.isEmpty(jsonObject.getString("status")) &&
                    "fail".equalsIgnoreCase(jsonObject.getString("status"))
                    )
            {
                String failMessage=jsonObject.getString("message");
                Log.d(TAG, "method retrieveContractTypeWithHash: FAIL response="+failMessage);
                Tools.showMessage(this,true,failMessage);
            }
            else {
                Tools.showMessage(this,true,getString(R.string.server_error_unavailable));
            }

        } catch (JSONException e) {
            // A malformed or incomplete body shows the server-unavailable message and reports the
            // exception through Tools.
            Log.d(TAG,"method retrieveContractTypeWithHash : "+e.getMessage());
            Tools.showMessage(this,true,getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    /**
     * Implemented Method for onDataJsonTaskComplete
     *
     * @param data
     * @param name
     */
    @Override
    public void onDataJsonTaskComplete(String data, String name) {

        Log.d(TAG, "method onDataJsonTaskComplete: nameData="+name+", data="+data);

        // The friends list body is stored whatever its status. Other bodies are routed by their
        // status, and statuses other than success, fail or error are ignored.
        if(data !=null && AppConstants.LABEL_FRIENDS_LIST.equalsIgnoreCase(name)){
            App.getPreferences().setFriendsListData(data);

        }else if (data != null) {
            GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
            if (genericRespond.getStatus().equalsIgnoreCase("success")) {
                processSucess(data, name);

            } else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {
                RequestHelper.processGenericFail(this,TAG,data,false);

            } else if (genericRespond.getStatus().equalsIgnoreCase("error")) {
                RequestHelper.processGenericError(this,TAG,genericRespond,false);

            }
        } else {
            // A null body shows the server-unavailable message, including for the friends list
            // request.
            Tools.showMessage(this,true, getString(R.string.server_error_unavailable));
        }
    }

    private void processSucess(String data, String name) {

        Log.d(TAG, "method processSucess: json="+data+", nameData="+name);
        // Routes by request name, ignoring case. An unknown name shows the server-unavailable
        // message even though the response succeeded.
        if(data != null && name.equalsIgnoreCase("goal type challenge")){
            retrieveContractTypeWithHash(data);
        }else if(data != null && name.equalsIgnoreCase("select goal")){
            openItemFromSelectGoal(data,campaignId, commitmentScreenCode, null);
        }else {
            Tools.showMessage(this,true, getString(R.string.server_error_unavailable));
        }
    }

    /**
     * Implemented Method for onDataJsonTaskCancel
     *
     * @param data
     * @param name
     */
    @Override
    public void onDataJsonTaskCancel(String data, String name) {
        Log.d(TAG, "method onDataJsonTaskCancel : ");
        // Marks loading as finished and shows a connection error for the named request.
        isFinishLoaded = true;
        Tools.messageConnectionError(this, name);
    }

    /**Return the Communities List
     * @return communities list
     */
    public static HashMap<String,String> getCommunitiesListHashMap() {
        // Returns the live map itself, which is null before initialisation or after deletion.
        return communitiesListHashMap;
    }

    public static HashMap<String,String> getData() {
        // Returns the live static map, which holds whatever the last onCreate or setData call left
        // there.
        return data;
    }


    @Override
    public void onMenuClick() {

        // The top bar menu button follows the same rules as the hardware back button.
        onBackPressed();

    }

    @Override
    public void onSuggestClick() {
        // The suggestion dialog is created with this activity and no second argument, and is shown
        // under the tag "suggestDialogFragment".
        CommitmentSuggestDialogFragment suggestDialog = new CommitmentSuggestDialogFragment(this, null);
        suggestDialog.show(getSupportFragmentManager(), "suggestDialogFragment");

    }

    @Override
    public void onNotificationClick() {

        openAlertScreen();

    }

    @Override
    public void onCommunityClick() {
        showCommunities();
    }

    /**
     * Goes to Communities Activity
     */
    public void showCommunities() {
        Intent intent = new Intent(this, CommunityActivity.class);
        // SINGLE_TOP reuses a community screen already on top of the task instead of stacking
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * Show Alert activity
     */
    public void openAlertScreen() {
        Log.d(TAG,"method openAlertScreen" );
        // Opens the notifications fragment host with request code 10.
        startActivityForResult(DynamicFragmentActivity.getShowIntent(this,
                DynamicFragmentActivity.FRAGMENT_NOTIFICATION,
                App.getContext().getString(R.string.label_title_actionbar_alert), null,
                -1, -1, "CommunityActivity", false, true, null),
                10);
    }

    /**
     * Show Progress bar
     */
    public void showProgressBarOrange() {
        Log.d(TAG, "method showRequestInviteProgressBar");
        // Runs only while the container is hidden, so repeated calls do not restart the animation.
        if(progressBarContainer != null && (progressBarContainer.getVisibility() == View.GONE || progressBarContainer.getVisibility() == View.INVISIBLE)) {
            progressBarContainer.setVisibility(View.VISIBLE);

            try {
                final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

                final Animation animLoop = AnimationUtils.loadAnimation(this, R.anim.anim_bouncing);
                // The bouncing loop starts only after the 300 ms fade-in with its bounce
                // interpolator has ended.
                animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageLoader.startAnimation(animLoop);
                    }
                });

                animationFadeIn.setInterpolator(new
                        com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator(0.2, 10));
                animationFadeIn.setDuration(300L);

                // set the animation type's to ImageView
                imageLoader.startAnimation(animationFadeIn);

            }catch (Resources.NotFoundException e)
            {
                // If an animation resource is missing, the exception is logged and the container
                // stays visible without animation.
                Tools.logUserException(e);
            }
        }
    }

    /**
     * Hide Progress bar
     */
    public void hideProgressBarOrange() {
        Log.d(TAG, "method hideProgress");
        if (imageLoader != null && progressBarContainer != null && progressBarContainer.getVisibility() == View.VISIBLE) {
            // Fade out progress bar
            final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            fadeOut.setDuration(300L);
            // The container becomes GONE only when the fade-out ends, so it stays visible while
            // fading.
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {}

                @Override
                public void onAnimationRepeat(Animation arg0) {}

                @Override
                public void onAnimationEnd(Animation arg0) { progressBarContainer.setVisibility(View.GONE); }
            });
            progressBarContainer.startAnimation(fadeOut);
        }
    }


    @Override
    public String getCampaignId()
    {
        // Returns "0" by default and after clearData; otherwise the id last set by
        // openItemTypeGoalByType or openItemFromSelectGoal.
        return campaignId;
    }

    @Override
    public CommunityCustomGoal getCommunityCustomGoal() {
        return communityCustomGoal;
    }

    @Override
    public String getJsonData()
    {
        // The raw goal response body, or null before it arrives and after clearData.
        return jsonData;
    }

    @Override
    public RefereeUserInfo getReferee() {
        return refereeUserInfo;
    }

    @Override
    public String getRefereeRequirements()
    {
        return refereeRequirements;
    }

    @Override
    public boolean isUsingInternalToolbar() {
        // Reporting true means the activity itself is treated as having its own toolbar.
        return true;
    }

    @Override
    public void onClick(View v) {
        //not used, needs to exist because of the View.OnClickListener interface
    }
}
