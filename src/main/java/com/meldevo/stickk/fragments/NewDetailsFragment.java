/*
 * Shows one commitment's details and runs the owner and supporter actions on it. The commitment
 * JSON is held by the host CommitmentDetailActivity, and fillData rebuilds every view from it. The
 * arguments (cid, commitment type, user type and a one-shot sub-action) are read in onCreate or
 * refreshFragment; onViewCreated binds the views, wires the clicks, fills the data and then runs
 * any pending sub-action. Every server call goes through loadData, and the reply comes back to
 * onDataJsonTaskComplete with a label. The refresh label replaces the activity's JSON and refills
 * the views; any other label is parsed as a status reply and, on success, triggers a refresh.
 * Recording, picking and previewing a video are chained through request codes, and a permission
 * grant loops back into recordVideo.
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.VideoPreviewActivity;
import com.meldevo.stickk.adapters.InviteAdapter;
import com.meldevo.stickk.adapters.SupporterRecyclerViewAdapter;
import com.meldevo.stickk.adapters.SupportersCidAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.constants.ServerConstants;
import com.meldevo.stickk.factories.CommitmentDetailFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.imagezoomcrop.GOTOConstants;
import com.meldevo.stickk.models.CurContractAttribs;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.InvitedSupporters;
import com.meldevo.stickk.models.Supporter;
import com.meldevo.stickk.models.SupporterCid;
import com.meldevo.stickk.models.SupporterRequest;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details tab of CommitmentDetailActivity: title, goal, dates, progress, referee, supporters and
 * stakes of the commitment, the tab bar to the other tabs, the owner's options (share, edit,
 * delete, privacy) and the commitment video, and the supporters with their actions (invite,
 * remove, become, stop, ask to be one).
 */
public class NewDetailsFragment extends CommitmentDetailFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static String TAG = "NewDetailsFragment";
    /**
     * Set when a screen is opened from this tab, so that screen's back press returns here.
     */
    public static boolean goBack = false;

    /**
     * Compared without regard to case in checkSubAction; it arrives under the SUB_ACTION_KEY
     * argument.
     */
    private static final String SUB_ACTION_OPEN_STICKKFLIC = "SUB_ACTION_OPEN_STICKKFLIC";
    /**
     * Each request carries one of these labels, and onDataJsonTaskComplete gets it back to tell
     * the replies apart. LABEL_DELETE and LABEL_SUPPORTERS get special handling there.
     */
    private static final String LABEL_EDIT_NAME = "edit commitment name";
    private static final String LABEL_EDIT_DESCRIPTION = "edit commitment description";
    private static final String LABEL_DELETE = "delete commitment";
    private static final String LABEL_SUPPORTERS = "supporters";
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult; they must stay
     * distinct from one another.
     */
    private static final int REQUEST_CODE_RECORD_VIDEO = 140;
    private static final int REQUEST_CODE_PICK_VIDEO = 141;
    private static final int REQUEST_CODE_PREVIEW_VIDEO = 142;
    private static final int REQUEST_CODE_VIDEO_PERMISSIONS = 143;
    private static final int REQUEST_CODE_PRIVACY_SETTINGS = 144;

    /**
     * Set by the one-argument constructor or by onAttach. fillData and loadData check it for null.
     */
    private CommitmentDetailActivity activity;
    private String cid;
    /**
     * A value of 1 is what enables sharing, the video button, inviting and asking to support.
     */
    private int typeCommitment;
    /**
     * Read from the arguments but overwritten from the parsed commitment on every fillData. The
     * value 1000 marks the owner.
     */
    private int typeUserOfCommitment;
    /**
     * Consumed once: checkSubAction clears it, so later refills and the saved state carry an empty
     * value.
     */
    private String subAction;
    /**
     * The last parsed commitment. It stays null until fillData succeeds, and several click
     * branches check for that.
     */
    private DetailCid mDetailCid;
    /**
     * The file the camera was asked to write into; onActivityResult reads it back when the camera
     * returns.
     */
    private File videoFile;

    private View root;
    private MultiSwipeRefreshLayout mSwipeRefresh;
    private RobotoTextView title;
    private RobotoTextView description;
    private RoundedImageView ownerAvatar;
    private RobotoTextView ownerName;
    private RobotoTextView startDate;
    private RobotoTextView endDate;
    private ProgressWheel progressWheel;
    private RobotoTextView progressValue;
    private RobotoTextView progressLabel;
    private RobotoTextView refereeName;
    private RobotoTextView supporters;
    private RobotoTextView stakes;
    private View btnShare;
    private View btnOptions;
    private View btnCommitmentVideo;
    private RobotoButton btnRequestSupporter;
    private ListView supportersList;
    private View shareArea;

    /**
     * This is the constructor the framework calls on recreation; in that case activity is filled
     * in later by onAttach.
     */
    public NewDetailsFragment() {
        Log.d(TAG, "method NewDetailsFragment : constructor without parameter");
    }

    public NewDetailsFragment(CommitmentDetailActivity activity) {
        super();
        Log.d(TAG, "method NewDetailsFragment");
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "method onAttach");
        super.onAttach(context);
        // After a re-creation only the no-arg constructor ran
        if (context instanceof CommitmentDetailActivity) {
            activity = (CommitmentDetailActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        // After recreation the saved state wins over the original arguments. As a result, a
        // sub-action that was already cleared does not run again.
        readArguments(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    private void readArguments(Bundle bundle) {
        Log.d(TAG, "method readArguments");
        if (bundle != null) {
            cid = bundle.getString(CommitmentConstants.CID);
            typeCommitment = bundle.getInt("typeCommitment");
            typeUserOfCommitment = bundle.getInt("typeUserOfCommitment");
            // Defaults to an empty string, so checkSubAction finds no action when the key is
            // absent.
            subAction = bundle.getString("SUB_ACTION_KEY", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        // These keys must match the ones readArguments reads, because onCreate hands this bundle
        // to it.
        outState.putString(CommitmentConstants.CID, cid);
        outState.putInt("typeCommitment", typeCommitment);
        outState.putInt("typeUserOfCommitment", typeUserOfCommitment);
        outState.putString("SUB_ACTION_KEY", subAction);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
        // The state is read back in onCreate
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.new_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Order matters here. Views must be bound before listeners are set and data is filled, and
        // the sub-action runs last so its dialog opens over a filled screen.
        initialize(view);
        setListener();
        fillData();
        checkSubAction(subAction);
    }

    @Override
    public void initialize(View v) {
        Log.d(TAG, "method initialize");
        root = v;
        mSwipeRefresh = v.findViewById(R.id.swiperefresh_details);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(v.getContext(), R.color.stickk_water_melon));
        mSwipeRefresh.setSwipeableChildren(R.id.container_root_detail_commitment);
        title = v.findViewById(R.id.commitment_title);
        description = v.findViewById(R.id.txt_icommit_commitment_detail);
        ownerAvatar = v.findViewById(R.id.avatar_profile);
        ownerName = v.findViewById(R.id.username_detail_profile);
        startDate = v.findViewById(R.id.txt_start_details);
        endDate = v.findViewById(R.id.txt_end_details);
        progressWheel = v.findViewById(R.id.commitment_progressbar_week);
        progressValue = v.findViewById(R.id.commitment_progress_reports);
        progressLabel = v.findViewById(R.id.commitment_progression);
        refereeName = v.findViewById(R.id.txt_name_referee_commitment_detail);
        supporters = v.findViewById(R.id.txt_number_supporters_commitment);
        stakes = v.findViewById(R.id.txt_recipient_of_stakes_details);
        btnShare = v.findViewById(R.id.btn_share_commitment_detail);
        btnOptions = v.findViewById(R.id.btn_options_commitment_detail);
        btnCommitmentVideo = v.findViewById(R.id.btn_stickk_flic_commitment_detail);
        btnRequestSupporter = v.findViewById(R.id.btn_request_to_supporter_commitment);
        supportersList = v.findViewById(R.id.list_supporters_commitment_detail);
        shareArea = v.findViewById(R.id.container_social_network);
        GridView shareGrid = v.findViewById(R.id.gallery_share_commitment_detail);
        shareGrid.setAdapter(new InviteAdapter(v.getContext(), AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON));
        // Share grid item clicks go straight to the activity, which must already be set at this
        // point.
        shareGrid.setOnItemClickListener(activity);
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        mSwipeRefresh.setOnRefreshListener(this);
        // Every click on this screen lands in onClick, which tells them apart by view id.
        root.findViewById(R.id.img_icon_actionbar_page_sign_up).setOnClickListener(this);
        root.findViewById(R.id.tab_journal_commitment_detail).setOnClickListener(this);
        root.findViewById(R.id.tab_reports_commitment_detail).setOnClickListener(this);
        root.findViewById(R.id.tab_stakes_commitment_detail).setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnOptions.setOnClickListener(this);
        btnCommitmentVideo.setOnClickListener(this);
        btnRequestSupporter.setOnClickListener(this);
        ownerAvatar.setOnClickListener(this);
        root.findViewById(R.id.container_supporter).setOnClickListener(this);
    }

    /**
     * Shows the tab again with new arguments (the activity reuses this fragment).
     */
    public void refreshFragment(Bundle bundle) {
        Log.d(TAG, "method refreshFragment");
        // The new arguments are read first so that fillData and checkSubAction use them. Before
        // the view exists only the fields change, and onViewCreated fills the views later.
        readArguments(bundle);
        if (root != null) {
            fillData();
            checkSubAction(subAction);
        }
    }

    @Override
    public void fillData() {
        Log.d(TAG, "method fillData");
        // Without the activity there is no JSON to read. Without a parsed commitment, the views
        // keep what they showed before.
        if (activity == null) {
            return;
        }
        // The JSON lives in the activity, so data refreshed by any tab appears here on the next
        // fillData.
        mDetailCid = StickkUtils.retrieveDetailCid(activity.getJsonCommitment());
        if (mDetailCid == null) {
            return;
        }
        // The role is recomputed from the parsed data rather than kept from the arguments, so it
        // follows changes after a refresh.
        typeUserOfCommitment = activity.getTypeUserOfCommitment(mDetailCid);
        boolean isOwner = typeUserOfCommitment == 1000;

        // Html.fromHtml followed by toString strips the markup and decodes entities, leaving plain
        // text; an empty title shows as empty.
        title.setText(Html.fromHtml(TextUtils.isEmpty(mDetailCid.getTitle()) ? "" : mDetailCid.getTitle()).toString());
        String goal = getGoal();
        description.setText(Html.fromHtml(goal == null ? "" : goal).toString());

        if (mDetailCid.getDisplayUserInfo() != null) {
            ownerName.setText(mDetailCid.getDisplayUserInfo().getUsername());
            AvatarUtils.setAvatar(getActivity(), mDetailCid.getDisplayUserInfo().getAvatarUrl(), ownerAvatar);
        }

        // Dates and progress need the current contract; without one, those views keep their
        // earlier text.
        CurContractAttribs attribs = mDetailCid.getContracts() == null ? null : mDetailCid.getContracts().getCurContractAttribs();
        if (attribs != null) {
            long starts = Tools.getLongValueOf(attribs.getStarts());
            long ends = Tools.getLongValueOf(attribs.getEnds());
            startDate.setText(formatDate(starts));
            endDate.setText(formatDate(ends));
            // The contract length gives the number of periods, and the progress is computed from
            // the start time and the current time, both in seconds.
            int numPeriods = Tools.getIntegerValueOf(attribs.getLength());
            Tools.setProgressWeekForCommitment(progressValue, progressLabel, progressWheel,
                    Tools.calculateProgressWeek(starts, Tools.getCurrentTimeInSecond()), numPeriods, false);
        }

        refereeName.setText(mDetailCid.getRefereeUserInfo() == null ? "" : mDetailCid.getRefereeUserInfo().getUsername());
        // Counts only accepted supporters, while the list below also contains invited and
        // requesting people.
        supporters.setText(String.valueOf(mDetailCid.getArrSupporters() == null ? 0 : mDetailCid.getArrSupporters().size()));
        supportersList.setAdapter(new SupportersCidAdapter(getActivity(), supportersOf(mDetailCid), 0));
        // Resizes the list to fit its rows, so it must run after setAdapter.
        Tools.setListViewHeightBasedOnChildren(supportersList);
        // The stake recipient shown is the first available of these: the registered recipient's
        // username, the invited recipient's username, that recipient's email when the username is
        // empty, or an empty string.
        stakes.setText(mDetailCid.getStakeUserInfo() != null ? mDetailCid.getStakeUserInfo().getUsername() : mDetailCid.getInvitedRecipient() == null ? ""
                : TextUtils.isEmpty(mDetailCid.getInvitedRecipient().getUsername()) ? mDetailCid.getInvitedRecipient().getEmail() : mDetailCid.getInvitedRecipient().getUsername());

        // Sharing and the commitment video are for the owner of an active commitment
        btnShare.setVisibility(isOwner && typeCommitment == 1 ? View.VISIBLE : View.GONE);
        btnCommitmentVideo.setVisibility(isOwner && typeCommitment == 1 ? View.VISIBLE : View.GONE);
        shareArea.setVisibility(isOwner && typeCommitment == 1 ? View.VISIBLE : View.GONE);
        btnOptions.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // The label switches to accepting whenever an invite is pending, and onClick picks the
        // matching action for each label.
        btnRequestSupporter.setVisibility(Tools.canRequestToBeSupporter(mDetailCid) && typeCommitment == 1 ? View.VISIBLE : View.GONE);
        btnRequestSupporter.setText(isInvitedSupporter() ? R.string.title_popup_become_a_supporter : R.string.label_request_supporter);
    }

    private boolean isInvitedSupporter() {
        Log.d(TAG, "method isInvitedSupporter");
        // Boolean.TRUE.equals treats a null flag as false instead of failing on unboxing.
        return Boolean.TRUE.equals(mDetailCid.getPendingSupporterInvite());
    }

    /**
     * The supporters, then the people invited to support, then those asking to.
     */
    private static ArrayList<SupporterCid> supportersOf(DetailCid data) {
        // Each entry is tagged with its TypeSupporter so the adapter can tell the three groups
        // apart. An invited person without a username is shown by email.
        Log.d(TAG, "method supportersOf");
        ArrayList<SupporterCid> list = new ArrayList<>();
        if (data.getArrSupporters() != null) {
            for (Supporter s : data.getArrSupporters()) {
                list.add(new SupporterCid(s, CommitmentConstants.TypeSupporter.ACCEPTED));
            }
        }
        for (InvitedSupporters s : data.getInvitedSupporters()) {
            list.add(new SupporterCid(new Supporter(s.getId(), s.getAvatarUrl(), TextUtils.isEmpty(s.getUsername()) ? s.getEmail() : s.getUsername()),
                    CommitmentConstants.TypeSupporter.INVITED));
        }
        for (SupporterRequest s : data.getSupporterRequest()) {
            list.add(new SupporterCid(new Supporter(s.getId(), s.getAvatarUrl(), s.getUsername()), CommitmentConstants.TypeSupporter.REQUESTED));
        }
        return list;
    }

    /**
     * The supporters with their actions: the owner removes one, a supporter stops supporting; the
     * owner of a running commitment invites more.
     */
    private void showSupporters() {
        Log.d(TAG, "method showSupporters");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_more_supporter, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        // A fresh list is built from the current mDetailCid, so the dialog reflects the last
        // successful fillData.
        final SupporterRecyclerViewAdapter adapter = new SupporterRecyclerViewAdapter(getActivity(), supportersOf(mDetailCid), typeCommitment, typeUserOfCommitment);
        adapter.setClickListener(new SupporterRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Supporter supporter = adapter.getItem(position).getSupporter();
                // The dialog closes before any follow-up, so the profile or the confirmation does
                // not open underneath it.
                dialog.dismiss();
                // A tap on the img_invite_supporter view opens that person's profile. Any other
                // tap depends on the role: the owner (1000) removes that supporter, and anyone
                // else stops supporting this commitment.
                if (v.getId() == R.id.img_invite_supporter) {
                    Tools.showDetailProfile(getActivity(), v, supporter.getId(), supporter.getAvatarUrl());
                } else if (typeUserOfCommitment == 1000) {
                    confirm(getString(R.string.title_popup_request_to_remove_supporter), supporter.getUsername(), ServerConstants.URL_REMOVE_SUPPORTER,
                            RequestHelper.requestRemoveSupporterParams(supporter.getId(), cid));
                } else {
                    // Stopping reuses the become-a-supporter parameters, which hold only the cid,
                    // but sends them to the stop URL.
                    confirm(getString(R.string.title_popup_request_to_stop_be_supporter), mDetailCid.getTitle(), ServerConstants.URL_STOP_TO_BE_SUPPORTER,
                            RequestHelper.paramsbecomeASupporter(cid));
                }
            }
        });
        RecyclerView list = view.findViewById(R.id.list_more_supporter);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        View invite = view.findViewById(R.id.btn_dialog_add_supporter);
        invite.setVisibility(typeUserOfCommitment == 1000 && typeCommitment == 1 ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The overlay frame is shown so it can host the invitation fragment, and the back
                // stack entry lets a back press remove it.
                activity.findViewById(R.id.overlay_content_frame).setVisibility(View.VISIBLE);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.overlay_content_frame, new InvitationSupporterFragment(cid), "InvitationSupporterFragment")
                        .addToBackStack("InvitationSupporterFragment").commit();
            }
        });
        dialog.show();
    }

    /**
     * Asks before a supporter action and sends it on OK.
     */
    private void confirm(String title, String name, final String url, final ArrayList<NameValuePair> params) {
        Log.d(TAG, "method confirm");
        AlertDialog dialog = DialogHelper.getGenDialog(getActivity(), title, name, null, getString(R.string.gen_ok), getString(R.string.gen_cancel),
                new DialogHelper.GenDialogCallBack() {
                    @Override
                    public void onPositive(View view) {
                        // All supporter actions share LABEL_SUPPORTERS, so their replies show the
                        // server's message and then refresh.
                        loadData(LABEL_SUPPORTERS, url, params);
                    }

                    @Override
                    public void onNegative(View view) {
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                }, null, false, true, false);
        // The helper may return null; in that case nothing is shown and nothing is sent.
        if (dialog != null) {
            dialog.show();
        }
    }

    private String getGoal() {
        Log.d(TAG, "method getGoal");
        // The top-level goal text wins. Otherwise the current contract's goal is used, and failing
        // both the result is null, which fillData shows as empty.
        if (!TextUtils.isEmpty(mDetailCid.getiCommitTo())) {
            return mDetailCid.getiCommitTo();
        }
        if (mDetailCid.getContracts() != null && mDetailCid.getContracts().getCurContractAttribs() != null) {
            return mDetailCid.getContracts().getCurContractAttribs().getICommitTo();
        }
        return null;
    }

    private String formatDate(long seconds) {
        Log.d(TAG, "method formatDate");
        // Timestamps of zero or less show as blank instead of being formatted.
        if (seconds <= 0) {
            return "";
        }
        // Month, day and year are passed to the format string in that order.
        return String.format(App.getContext().getString(R.string.label_date_format2),
                Tools.getMonthOfDate(seconds), Tools.getDayOfDate(seconds), Tools.getYearOfDate(seconds));
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        int id = v.getId();
        // Several branches also require mDetailCid, so taps made before the first successful fill
        // do nothing.
        if (id == R.id.img_icon_actionbar_page_sign_up) {
            activity.onBackPressed();
        } else if (id == R.id.tab_journal_commitment_detail) {
            activity.showJournal();
        } else if (id == R.id.tab_reports_commitment_detail) {
            activity.showReport();
        } else if (id == R.id.tab_stakes_commitment_detail) {
            activity.showStakes();
        } else if (id == R.id.btn_share_commitment_detail) {
            activity.showPopupShare();
        } else if (id == R.id.btn_options_commitment_detail && mDetailCid != null) {
            // The popup receives the current title and goal, along with the flags for editing the
            // title, editing either field, and deleting the commitment.
            activity.showPopupCommitmentOptions(mDetailCid.getTitle(), getGoal(), true,
                    mDetailCid.getCanEditTitle(), mDetailCid.getCanEditTitle() || mDetailCid.getCanEditDescription(),
                    mDetailCid.getcanDeleteCommitment());
        } else if (id == R.id.btn_stickk_flic_commitment_detail) {
            openCommitmentVideo();
        } else if (id == R.id.btn_request_to_supporter_commitment && isInvitedSupporter()) {
            confirm(getString(R.string.title_popup_become_a_supporter), mDetailCid.getTitle(), ServerConstants.URL_BECOME_SUPPORTER,
                    RequestHelper.paramsbecomeASupporter(cid));
        } else if (id == R.id.btn_request_to_supporter_commitment) {
            loadData(LABEL_SUPPORTERS, ServerConstants.URL_TO_BE_SUPPORTER, RequestHelper.paramsRequestToBeSupporter(cid));
        } else if (id == R.id.container_supporter && mDetailCid != null) {
            showSupporters();
        } else if (id == R.id.avatar_profile && mDetailCid != null && mDetailCid.getDisplayUserInfo() != null) {
            Tools.showDetailProfile(getActivity(), v, mDetailCid.getDisplayUserInfo().getID(), mDetailCid.getDisplayUserInfo().getAvatarUrl());
        }
    }

    /**
     * Runs the action the screen was opened for; the only one is opening the commitment video.
     */
    public void checkSubAction(String subAction) {
        Log.d(TAG, "method checkSubAction: subAction=" + subAction);
        // The value is cleared before the dialog opens, so a later refill or restored state does
        // not open it a second time.
        if (SUB_ACTION_OPEN_STICKKFLIC.equalsIgnoreCase(subAction)) {
            this.subAction = "";
            openCommitmentVideo();
        }
    }

    private void openCommitmentVideo() {
        Log.d(TAG, "method openCommitmentVideo");
        // The sub-action can arrive through refreshFragment, and the child fragment manager needs
        // the fragment to be attached.
        if (!isAdded()) {
            return;
        }
        StickkFlicDialogFragment dialog = new StickkFlicDialogFragment();
        dialog.setiPicModeSelectListener(new StickkFlicDialogFragment.IPicModeSelectListener() {
            @Override
            public void onPicModeSelected(String picMode) {
                // Any mode other than the camera picks an existing video from storage.
                if (GOTOConstants.PicModes.CAMERA.equals(picMode)) {
                    recordVideo();
                } else {
                    pickVideo();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "StickkFlicDialogFragment");
    }

    private void recordVideo() {
        Log.d(TAG, "method recordVideo");
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // If either permission is missing, both are requested together. onRequestPermissionsResult
        // calls this method again once all of them are granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_VIDEO_PERMISSIONS);
                return;
            }
        }
        // The temp file is created only after the permissions pass, and its path is kept for
        // onActivityResult.
        videoFile = Tools.createVideoTempFile(getActivity());
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera app writes through a content URI from the app's FileProvider, so it needs the
        // write grant flag.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.meldevo.stickk.provider", videoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When no app can record video, the exception is logged and nothing else happens.
        try {
            startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
        } catch (ActivityNotFoundException e) {
            Tools.logUserException(e);
        }
    }

    private void pickVideo() {
        Log.d(TAG, "method pickVideo");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO);
        } catch (ActivityNotFoundException e) {
            Tools.logUserException(e);
        }
    }

    private void previewVideo(String filename) {
        Log.d(TAG, "method previewVideo");
        Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
        intent.putExtra(CommitmentConstants.CID, cid);
        intent.putExtra("filename", filename);
        // The preview can answer with RESULT_CODE_TRY_AGAIN, which starts a new recording.
        startActivityForResult(intent, REQUEST_CODE_PREVIEW_VIDEO);
        getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.staystill);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // A recorded video is read from videoFile, where the capture intent wrote it. A picked
        // video is resolved from the returned URI to a file path, and a URI that cannot be
        // resolved is dropped silently.
        if (requestCode == REQUEST_CODE_RECORD_VIDEO && resultCode == Activity.RESULT_OK && videoFile != null) {
            previewVideo(videoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_PICK_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            String path = uri == null ? null : Tools.getVideoFilepathFromUri(getActivity(), uri);
            if (path != null) {
                previewVideo(path);
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW_VIDEO && resultCode == VideoPreviewActivity.RESULT_CODE_TRY_AGAIN) {
            recordVideo();
        } else if (requestCode == REQUEST_CODE_PRIVACY_SETTINGS) {
            refreshData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "method onRequestPermissionsResult");
        if (requestCode == REQUEST_CODE_VIDEO_PERMISSIONS) {
            // A single denial stops the flow and shows the camera permission message. Otherwise
            // recordVideo runs, and it checks the permissions again before starting.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Tools.showMessage(getActivity(), true, getString(R.string.label_message_permission_camera));
                    return;
                }
            }
            recordVideo();
        }
    }

    /**
     * Tells the owner that the uploaded video waits for moderation.
     */
    public void showStatusVideo() {
        Log.d(TAG, "method showStatusVideo");
        // The activity-wide flag makes the message appear once, whichever tab asks for it.
        if (root != null && activity != null && !activity.statusIndicatorShowed) {
            activity.statusIndicatorShowed = true;
            Tools.showMessageStickkFlic(root, getString(R.string.video_uploaded_successfully), getString(R.string.label_ok), AppConstants.SNACKBAR_DEFAULT_DURATION);
        }
    }

    /**
     * Opens the privacy settings of this commitment; their back press returns here.
     */
    public void showPrivacySettingsCommitment() {
        Log.d(TAG, "method showPrivacySettingsCommitment");
        if (mDetailCid == null) {
            return;
        }
        // Set before leaving so that the settings screen's back press returns to this tab. The
        // result then triggers a refresh in onActivityResult.
        goBack = true;
        Intent intent = new Intent(getActivity(), DetailSettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", DetailSettingsActivity.PRIVACY_SETTINGS);
        bundle.putString(CommitmentConstants.CID, cid);
        bundle.putString(ReportConstants.CNAME, mDetailCid.getTitle());
        bundle.putString(CommitmentConstants.CONTRACT_TYPE, mDetailCid.getContractType());
        bundle.putBoolean("backToSettings", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_PRIVACY_SETTINGS);
        getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.staystill);
    }

    /**
     * The options popup sends both fields; one left empty (its hint shows the current text) is kept.
     */
    public void requestEditCommitmentName(String name) {
        Log.d(TAG, "method requestEditCommitmentName");
        if (!TextUtils.isEmpty(name)) {
            loadData(LABEL_EDIT_NAME, ServerConstants.URL_EDIT_COMMITMENT_NAME, RequestHelper.requestEditCommitmentNameParams(cid, name));
        }
    }

    public void requestEditCommitmentDescription(String description) {
        Log.d(TAG, "method requestEditCommitmentDescription");
        // Follows the same rule as the name: an empty description sends nothing.
        if (!TextUtils.isEmpty(description)) {
            loadData(LABEL_EDIT_DESCRIPTION, ServerConstants.URL_EDIT_COMMITMENT_DESCRIPTION, RequestHelper.requestEditCommitmentDescriptionParams(cid, description));
        }
    }

    public void requestDeleteCommitment() {
        Log.d(TAG, "method requestDeleteCommitment");
        // No confirmation is asked for here. On success, onDataJsonTaskComplete leaves the screen.
        loadData(LABEL_DELETE, ServerConstants.URL_DELETE_COMMITMENT, RequestHelper.requestDeleteCommitmentParams(cid));
    }

    @Override
    public void refreshData() {
        Log.d(TAG, "method refreshData");
        // Without a cid there is nothing to fetch, and the spinner is not shown.
        if (!TextUtils.isEmpty(cid)) {
            showSwipeRefresh();
            // The refresh label makes the reply replace the activity's JSON instead of being read
            // as a status reply.
            loadData(AppConstants.LABEL_REFRESH_DATA_COMMITMENT, "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);
        }
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "method onRefresh");
        refreshData();
    }

    private void loadData(String label, String url, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            // The task reports back to onDataJsonTaskComplete or onDataJsonTaskCancel with this
            // same label.
            new DownLoadJsonTask(getActivity(), this, label, params).execute(url);
        } else {
            // Offline, no task will report back, so the pull spinner and the activity's progress
            // dialog are cleared here.
            hideSwipeRefresh();
            if (activity != null) {
                activity.hideDialog();
            }
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    @Override
    public void onDataJsonTaskComplete(String result, String label) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        // Replies that arrive after the fragment has left its activity are ignored, because
        // getString and getActivity need it to be attached.
        if (!isAdded()) return;
        hideSwipeRefresh();
        // A null result means there is no reply body, so the dialog is cleared and a server error
        // is shown.
        if (result == null) {
            activity.hideDialog();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            return;
        }
        try {
            if (AppConstants.LABEL_REFRESH_DATA_COMMITMENT.equalsIgnoreCase(label)) {
                // The reply is stored in the activity first, because fillData reads the JSON from
                // there.
                activity.setJsonCommitment(result);
                fillData();
                return;
            }
            GenericRespond respond = StickkUtils.retrieveGenericRespondList(result);
            activity.hideDialog();
            if ("success".equalsIgnoreCase(respond.getStatus())) {
                // Marks the activity's data as changed before any navigation happens.
                activity.setRefreshData(true);
                if (LABEL_DELETE.equalsIgnoreCase(label)) {
                    // The commitment is gone: leave the screen and reload home
                    activity.onBackPressed();
                } else {
                    if (LABEL_SUPPORTERS.equals(label)) {
                        // Supporter replies may carry data.message, which is shown as plain text
                        // once the HTML is stripped; when it is missing, nothing is shown.
                        JSONObject data = new JSONObject(result).optJSONObject("data");
                        String message = data == null ? null : data.optString("message", null);
                        if (!TextUtils.isEmpty(message)) {
                            Tools.showMessage(getActivity(), true, Html.fromHtml(message).toString());
                        }
                    }
                    // Every other success reloads the commitment so the views show the change.
                    refreshData();
                }
            } else if ("fail".equalsIgnoreCase(respond.getStatus())) {
                RequestHelper.processGenericFail(getActivity(), TAG, result, false);
            } else {
                RequestHelper.processGenericError(getActivity(), TAG, respond, false);
            }
        } catch (JsonSyntaxException | JSONException e) {
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String result, String label) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (!isAdded()) return;
        hideSwipeRefresh();
        activity.hideDialog();
        Tools.messageConnectionError(getActivity(), label);
    }

    @Override
    public void hideSwipeRefresh() {
        Log.d(TAG, "method hideSwipeRefresh");
        // Checking isRefreshing first means the spinner is only touched when its state actually
        // has to change.
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showSwipeRefresh() {
        Log.d(TAG, "method showSwipeRefresh");
        if (mSwipeRefresh != null && !mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onConnectionChange(boolean isConnected) {
        // Connection changes need no action on this tab.
        Log.d(TAG, "method onConnectionChange");
    }
}
