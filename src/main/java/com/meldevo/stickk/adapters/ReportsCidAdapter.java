/*
 * Binds one commitment's report periods into a RecyclerView. Row 0 is a header built by parsing
 * the commitment JSON: owner and referee avatars plus one status sentence. Each later row shows
 * one DisplayPeriod with its date range, outcome icon, an optional report-now button and an
 * expandable details panel. The fragment supplies all inputs through the constructor. The adapter
 * keeps the viewer's role and the due-report flags as fields that every bind reads. Clicks on the
 * report button go back to the fragment's showSubmitReport, and clicks on avatars open a profile
 * through Tools.
 */
package com.meldevo.stickk.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.NewReportsFragment;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.CurrentPeriod;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.DisplayPeriod;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.util.ArrayList;

/**
 * The same dataList backs both the header and the period rows. The element at index 0 is counted
 * by getItemCount but is never drawn as a period, because setDataReport skips positions below 1
 * and the header reads jsonData instead.
 */
public class ReportsCidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //ViewHolder Type
    private final int HEADER = 0;
    private final int INFO_STATUS = 1;
    private final int BOTTOM = 2;

    //Report Status
    private final int REPORT_STATUS_FAILED = -1;
    private final int REPORT_STATUS_PENDING = 0;
    private final int REPORT_STATUS_SUCCESS = 1;

    private static String TAG = "ReportsCidAdapter";
    /**
     * Html.fromHtml decodes the &Eacute; entity, so these hold the accented text. contains() can
     * then match the decoded period status, which is decoded the same way before the comparison.
     */
    private final String notSuccessfulSpanish = Html.fromHtml("No hubo &Eacute;xito").toString();
    private final String successfulSpanish = Html.fromHtml("&Eacute;xito").toString();
    /**
     * Receives the report-now clicks and supplies the Context and Activity used for loading images
     * and showing profiles.
     */
    private NewReportsFragment fragment;
    private ArrayList<DisplayPeriod> dataList;
    /**
     * Parsed again into a DetailCid through StickkUtils every time the header row is bound.
     */
    private String jsonData;
    private String contractType;
    /**
     * A value of 1 makes each period row show only its start date; any other value shows a
     * start-to-end range.
     */
    private int frequency;
    /**
     * Only the value 1 gives a per-role header message; any other value shows the "no more report
     * due" text.
     */
    private int typeCommitment;
    /**
     * Compared against 1000 and 2000 both in the period rows and in the header.
     */
    private int typeUserOfCommitment;
    /**
     * Rewritten on every period bind from contractType, so it only holds the result for the row
     * bound most recently.
     */
    private boolean canShowReportDetail = false;
    private boolean isReportReferee = false;
    /**
     * Together with isReportReferee, decides whether a row offers the report-now button and which
     * sentence the header shows.
     */
    private boolean isReportUser = false;
    private boolean isEmptyReportsSubmitted = false;
    private long mLastClickTime = 0;

    /**
     * The fields are stored as given, and the list is not copied, so later changes the fragment
     * makes to datalist show up here only after a notify call.
     */
    public ReportsCidAdapter(NewReportsFragment fragment, ArrayList<DisplayPeriod> datalist, String jsonData, int typeCommitment, int typeUserOfCommitment, String contractType, int frequency, boolean isReportByUser, boolean isReportByReferee,
                             boolean isEmptyReportsSubmitted) {
        Log.d(TAG, "method ReportsCidAdapter : constructor with " + 10 + " parameters");
        this.fragment = fragment;
        this.dataList = datalist;
        this.jsonData = jsonData;
        this.contractType = contractType;
        this.frequency = frequency;
        this.typeCommitment = typeCommitment;
        this.typeUserOfCommitment = typeUserOfCommitment;
        this.isReportUser = isReportByUser;
        this.isReportReferee = isReportByReferee;
        this.isEmptyReportsSubmitted = isEmptyReportsSubmitted;
    }

    /***
     * @return HEADER for position 0, BOTTOM for the last item (adds bottom space),
     * INFO_STATUS for every other report item
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a list with a single element produces only a header,
        // never a BOTTOM row.
        if (position == 0) {
            return HEADER;
        }
        if (position == dataList.size() - 1) {
            return BOTTOM;
        }

        return INFO_STATUS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // The view is inflated with no parent, which drops the layout root's params, so
            // full-width params are set by hand. Without them the row would not stretch to the
            // RecyclerView's width.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_report, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolderHeader(v);
        } else {
            if (viewType == BOTTOM) {
                // BOTTOM and INFO_STATUS rows share one layout and one holder class; they differ
                // only in whether bottom_space is visible, which pads the last row.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_fragment, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v.findViewById(R.id.bottom_space).setVisibility(View.VISIBLE);

                return new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_fragment, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v.findViewById(R.id.bottom_space).setVisibility(View.GONE);

                return new ViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The view type fixed when the holder was created decides the cast, so a header holder is
        // never handed to setDataReport.
        if (holder.getItemViewType() == HEADER) {
            setDataHeader((ViewHolderHeader) holder, position);
        } else { // INFO_STATUS or BOTTOM
            setDataReport((ViewHolder) holder, position);
        }
    }

    private void setFailedReport(ViewHolder viewHolder, String responseStatus) {
        Log.d(TAG, "method setFailedReport ");
        // Background 0 removes the grey pill that setPendingReport may have left on a recycled
        // holder. Without it, a failed row could keep a pending-style border.
        viewHolder.status.setText(R.string.label_unsuccessful_commitment_report);
        viewHolder.status.setTypeface(null, Typeface.BOLD);
        viewHolder.status.setBackgroundResource(0);
        viewHolder.status.setTextColor(App.getContext().getResources().getColor(R.color.stickk_water_melon));
        viewHolder.status.setVisibility(View.VISIBLE);
        viewHolder.action.setVisibility(View.GONE);
        viewHolder.icon.setImageResource(R.drawable.report_failed);
    }

    private void setSuccessReport(ViewHolder viewHolder, String responseStatus) {
        Log.d(TAG, "method setSuccessReport ");
        viewHolder.status.setText(R.string.label_successful_commitment_report);
        viewHolder.status.setTypeface(null, Typeface.BOLD);
        viewHolder.status.setBackgroundResource(0);
        // Mirrors setFailedReport with the success label, colour and icon. The action button is
        // hidden because a settled period cannot be reported.
        viewHolder.status.setTextColor(App.getContext().getResources().getColor(R.color.stickk_mint_cream));
        viewHolder.status.setVisibility(View.VISIBLE);
        viewHolder.action.setVisibility(View.GONE);
        viewHolder.icon.setImageResource(R.drawable.report_success);
    }

    private void setReportDueStatus(ViewHolder viewHolder, String responseStatus, Boolean isPendingRefereeDue, final DisplayPeriod mDisplayPeriod) {
        Log.d(TAG, "method setReportDueStatus: typeUserOfCommitment=" + typeUserOfCommitment + ", isReportUser=" + isReportUser + ", isReportReferee="
                + isReportReferee);

        // 1000 = owner of the commitment, 2000 = referee of the commitment
        if ((typeUserOfCommitment == 1000) && isReportUser) {
            setReportNow(viewHolder, responseStatus, mDisplayPeriod);
        } else if (typeUserOfCommitment == 2000 && isReportReferee && isPendingRefereeDue) {
            setReportNow(viewHolder, responseStatus, mDisplayPeriod);
        } else if ((typeUserOfCommitment != 1000) && isReportUser) {
            setPendingReport(viewHolder, responseStatus);
        } else if ((typeUserOfCommitment != 2000) && isReportReferee) {
            setPendingReport(viewHolder, responseStatus);
        } else {
            setPendingReport(viewHolder, responseStatus);
        }
    }

    private void setReportNow(ViewHolder viewHolder, String responseStatus, final DisplayPeriod mDisplayPeriod) {
        Log.d(TAG, "method setReportNow ");
        // The status text is hidden so the button alone occupies the status slot.
        viewHolder.status.setVisibility(View.GONE);
        viewHolder.action.setVisibility(View.VISIBLE);
        viewHolder.icon.setImageResource(R.drawable.report_none);

        // The listener is replaced on each bind, so a recycled row always submits for the period
        // it currently shows, together with the adapter's frequency.
        viewHolder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.showSubmitReport(mDisplayPeriod, frequency);
            }
        });
    }

    private void setPendingReport(final ViewHolder viewHolder, String responseStatus) {
        Log.d(TAG, "method setPendingReport ");
        // Shows the grey pill with the "report due" label, for a viewer who is waiting on someone
        // else's report rather than being able to submit one.
        viewHolder.status.setText(R.string.label_pending_report_due);
        viewHolder.status.setTypeface(null, Typeface.BOLD);
        viewHolder.status.setBackgroundResource(R.drawable.background_round_border_grey);
        viewHolder.status.setTextColor(App.getContext().getResources().getColor(R.color.grey));
        viewHolder.status.setVisibility(View.VISIBLE);
        viewHolder.action.setVisibility(View.GONE);
        viewHolder.icon.setImageResource(R.drawable.report_due);

    }

    private void setOngoingReport(ViewHolder viewHolder, String responseStatus) {
        Log.d(TAG, "method setPendingReport ");
        viewHolder.status.setText(R.string.label_pending_ongoing);
        viewHolder.status.setTypeface(null, Typeface.NORMAL);
        viewHolder.status.setBackgroundResource(R.drawable.background_round_border_grey);
        viewHolder.status.setTextColor(App.getContext().getResources().getColor(R.color.grey));
        viewHolder.status.setVisibility(View.VISIBLE);
        viewHolder.action.setVisibility(View.GONE);
        viewHolder.icon.setImageResource(R.drawable.report_due);
    }

    /***
     * @return true - report due for owner or referre
     */
    private boolean isReportDueToDisplayPeriod(DisplayPeriod displayPeriod) {
        boolean response = false;
        // A row counts as due when either the owner check or the referee check passes. The result
        // decides whether setStatusReportPeriod takes the due branch before any stored outcome is
        // considered.
        response = isOwnerReportDue(displayPeriod) || isRefereeReportDue(displayPeriod);
        Log.d(TAG, "method isReportDueToDisplayPeriod : report = " + response);
        return response;
    }

    /***
     * @return true - report owner due
     */
    private boolean isOwnerReportDue(DisplayPeriod displayPeriod) {
        boolean response = false;
        // Due for the owner only when getClosed() is the string "0", ignoring case, the period is
        // active, and the adapter was told a user report is due. A closed value such as "1" or
        // null never matches, because the call runs on the literal "0".
        response = String.valueOf(0).equalsIgnoreCase(displayPeriod.getClosed()) && displayPeriod.getActive() && isReportUser;
        Log.d(TAG, "method isOwnerReportDue : report = " + response);
        return response;
    }

    /***
     * @return true - report referee due
     */
    private boolean isRefereeReportDue(DisplayPeriod displayPeriod) {
        boolean response = false;
        // Unlike the owner check, this one ignores getActive(). An inactive period that is still
        // open can therefore be due for the referee.
        response = String.valueOf(0).equalsIgnoreCase(displayPeriod.getClosed()) && isReportReferee;
        Log.d(TAG, "method isRefereeReportDue : report = " + response);
        return response;
    }

    private void setInfoWeightReport(ViewHolder viewHolder, DisplayPeriod mDisplayPeriod, int position) {
        Log.d(TAG, "method setInfoWeightReport ");

        // Both texts are HTML-decoded before use, so entities and tags in the server's
        // presentation strings do not reach the TextViews.
        final String userReportText = Html.fromHtml(mDisplayPeriod.getPresentation().getUserReport()).toString();
        final String refereeReportText = Html.fromHtml(mDisplayPeriod.getPresentation().getRefereeReport()).toString();

        if (!TextUtils.isEmpty(userReportText)) {
            viewHolder.userReport.setText(userReportText);
        } else {
            // An empty user report shows the "report due" label instead, so the details panel is
            // never blank for the owner.
            viewHolder.userReport.setText(R.string.label_pending_report_due);
            viewHolder.userReport.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(refereeReportText)) {
            // The referee block is shown only when there is decoded referee text. It is hidden
            // otherwise, so a recycled row does not keep an earlier period's referee report.
            viewHolder.containerRefereeReport.setVisibility(View.VISIBLE);
            viewHolder.userReferee.setText(refereeReportText);
        } else {
            viewHolder.containerRefereeReport.setVisibility(View.GONE);
        }

        // Only contract types "weight" and "weightm", in any letter case, get goal and reported
        // weight lines. Every other type hides both containers.
        if (contractType.equalsIgnoreCase("weight")
                || contractType.equalsIgnoreCase("weightm")) {
            canShowReportDetail = true;
        } else {
            canShowReportDetail = false;
        }

        //Weight detail
        if (canShowReportDetail) {
            viewHolder.containerGoalWeight.setVisibility(View.VISIBLE);
            viewHolder.containerReportedWeight.setVisibility(View.VISIBLE);

            //Goal weight
            String weightDetails = Html.fromHtml(mDisplayPeriod.getPresentation().getWeightDetails()).toString();
            // An empty decoded weightDetails string hides the goal line rather than showing an
            // empty label.
            if (weightDetails.length() > 0) {
                viewHolder.goalWeight.setText(weightDetails);
                Log.d(TAG, "method setInfoWeightReport: weightDetails = " + weightDetails);
            } else {
                viewHolder.containerGoalWeight.setVisibility(View.GONE);
            }

            //Reported weight
            String userResponse = Html.fromHtml(mDisplayPeriod.getPresentation().getUserResponse()).toString();
            Log.d(TAG, "method setInfoWeightReport: userResponse = " + userResponse);

            if (userResponse.length() > 0) {
                // A reported weight whose raw HTML contains ">" followed by the English or Spanish
                // private label is hidden instead of shown.
                String rawUserResponse = mDisplayPeriod.getPresentation().getUserResponse();
                if (rawUserResponse.contains(">" + App.getContext().getString(R.string.label_private_english)) || rawUserResponse.contains(">" + App.getContext().getString(R.string.label_private_spanish))) {
                    viewHolder.containerReportedWeight.setVisibility(View.GONE);
                } else {
                    viewHolder.reportedWeight.setText(userResponse);
                }
            } else {
                viewHolder.containerReportedWeight.setVisibility(View.GONE);
            }
        } else {
            viewHolder.containerGoalWeight.setVisibility(View.GONE);
            viewHolder.containerReportedWeight.setVisibility(View.GONE);
        }

        // The decoded user report and the weight flag are passed on, so the expand and collapse
        // step works from the same values this bind computed.
        animateInfoWeightReport(viewHolder, userReportText, canShowReportDetail, position);
    }

    private void animateInfoWeightReport(final ViewHolder viewHolder, String userReportText, final boolean canShowReportDetail, int position) {
        Log.d(TAG, "method animateInfoWeightReport: position=" + position + ", expanded=" + viewHolder.expandableLayout.isExpanded());
        // Re-applies the user report text only when it is non-empty, so the pending label set for
        // an empty report is left in place.
        if (!TextUtils.isEmpty(userReportText)) {
            viewHolder.userReport.setText(userReportText);
        }

        // The whole header strip of the row toggles the panel. The listener is set again on every
        // bind, so it always targets this holder's layout.
        viewHolder.containerReportInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "method animateInfoWeightReport: canShowReportDetail=" + canShowReportDetail);
                viewHolder.expandableLayout.toggle();
            }
        });

        // The first report item starts expanded, the others collapsed
        if (position == 1) {
            // The expand is posted 50 ms later on a Handler bound to the binding thread's Looper,
            // so it runs after the row has been attached and measured rather than during the bind
            // itself.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    viewHolder.expandableLayout.expand();
                }
            }, 50);
        } else {
            // Collapsing explicitly matters because holders are reused. Without this call, a row
            // recycled from an expanded position would open already expanded.
            viewHolder.expandableLayout.collapse();
        }
    }

    private void setDataReport(ViewHolder viewHolder, int position) {
        Log.d(TAG, "method setDataReport ");
        // getItem throws for a position outside dataList and returns null only when the list
        // itself is null, which the following check guards against.
        DisplayPeriod mDisplayPeriod = getItem(position);

        Log.d(TAG, "method setDataReport : position=" + position + ", mDisplayPeriod=" + mDisplayPeriod);

        // Position 0 is the header row, so it is refused here even if a non-header holder ever
        // reached it.
        if (mDisplayPeriod == null || position < 1) {
            return;
        }

        // Status runs before details. It fills the date, icon, status pill and button, and
        // setInfoWeightReport then fills the expandable panel independently.
        setStatusReportPeriod(viewHolder, mDisplayPeriod, position);
        setInfoWeightReport(viewHolder, mDisplayPeriod, position);
    }

    private void setStatusReportPeriod(ViewHolder viewHolder, final DisplayPeriod mDisplayPeriod, int position) {
        Log.d(TAG, "method setStatusReportPeriod ");
        String date;
        String periodStatus;
        boolean isRefeereportPending;

        // Start and end arrive as strings and are parsed as longs. A non-numeric value throws
        // NumberFormatException, and the bind does not catch it.
        long dateEnd = Long.valueOf(mDisplayPeriod.getEnd());
        long dateStart = Long.valueOf(mDisplayPeriod.getStart());

        if (frequency == 1) {
            String startDay = Tools.getDayOfDate(dateStart);
            String startMonth = Tools.getMonthOfDate(dateStart);

            // Only the first three characters of the month name are kept. For example, "September"
            // and day "5" are passed to the format as "Sep" and "5".
            date = String.format(App.getContext().getString(R.string.label_date_format_start_date), startMonth.substring(0, 3), startDay);
            viewHolder.date.setText(date);
        } else {
            // A range is shown only when both timestamps are above 1. If either is 0 or 1, the
            // date is cleared to an empty string rather than showing a meaningless range.
            if (dateEnd > 1 && dateStart > 1) {
                String endDay = Tools.getDayOfDate(dateEnd);
                String endMonth = Tools.getMonthOfDate(dateEnd);
                String startDay = Tools.getDayOfDate(dateStart);
                String startMonth = Tools.getMonthOfDate(dateStart);

                date = String.format(App.getContext().getString(R.string.label_date_format_to_date), startMonth.substring(0, 3), startDay, endMonth.substring(0, 3), endDay);
                viewHolder.date.setText(date);
            } else {
                viewHolder.date.setText("");
            }
        }

        periodStatus = Html.fromHtml(mDisplayPeriod.getPresentation().getPeriodStatus()).toString();
        String codeResponsePeriodStatus = Html.fromHtml(mDisplayPeriod.getResponse()).toString();
        String refereereport = Html.fromHtml(mDisplayPeriod.getPresentation().getRefereeReport()).toString();
        // This compares the raw, undecoded referee report with "Pending", case-sensitively.
        // "pending" or an HTML-wrapped value does not count, so such a referee row would not offer
        // the button.
        isRefeereportPending = mDisplayPeriod.getPresentation().getRefereeReport().equals("Pending");

        Log.d(TAG, "method setDataReport : position=" + position + ", codeResponsePeriodStatus=" + codeResponsePeriodStatus + ", periodStatus=" + periodStatus + ", refereereport=" + refereereport);

        // The checks run in a fixed order. A due report wins over any stored outcome, and "Not
        // Successful" is tested before "Successful" because the second text is contained in the
        // first. Swapping them would show failed periods as successful. If none of the branches
        // match, the status text and the action button are hidden.
        if (isReportDueToDisplayPeriod(mDisplayPeriod)) {
            setReportDueStatus(viewHolder, periodStatus, isRefeereportPending, mDisplayPeriod);
        } else if (periodStatus.contains("Not Successful") || periodStatus.contains(notSuccessfulSpanish)) {
            Log.d(TAG, "method setDataReport : UNSUCCESS");
            setFailedReport(viewHolder, periodStatus);
        } else if (periodStatus.contains("Successful") || periodStatus.contains(successfulSpanish)) {
            Log.d(TAG, "method setDataReport : SUCCESS");
            setSuccessReport(viewHolder, periodStatus);
        } else {
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.action.setVisibility(View.GONE);
        }

    }


    private void setDataHeader(ViewHolderHeader holder, int position) {

        // Re-parses the JSON on each header bind. A null result or a missing display-user block
        // returns early and leaves the header views as they were.
        DetailCid cid = StickkUtils.retrieveDetailCid(jsonData);

        if (cid == null || cid.getDisplayUserInfo() == null) {
            return;
        }

        // Fills owner and referee first, then the status sentence, then the empty-list panel. None
        // of these steps depends on the others' output.
        setConfigOwner(holder, cid);
        setConfigReferee(holder, cid);
        setCurrentStatusPeriodReportForTypeUser(holder, cid, position);
        setEmptyReport(holder, cid);
    }

    private void setConfigOwner(ViewHolderHeader holder, DetailCid cid) {
        Log.d(TAG, "method setConfigOwner");

        String usernameOwner = cid.getDisplayUserInfo().getUsername();
        // The avatar URL comes from the top-level DetailCid, while the name and id come from its
        // display-user block.
        String avatarOwner = cid.getAvatarUrl();
        String idUserOwner = cid.getDisplayUserInfo().getID();

        holder.statusUser.setText(usernameOwner);
        setAvatar(holder.avatarUser, cid.getAvatarUrl(), idUserOwner);
    }

    private void setConfigReferee(ViewHolderHeader holder, DetailCid cid) {
        Log.d(TAG, "method setConfigReferee");
        String username;
        String avatar;
        String idReferee;

        // Only an accepted referee is shown. The invited, honor and other cases all hide the
        // referee container.
        if (Tools.isAcceptedReferee(cid)) {
            username = cid.getRefereeUserInfo().getUsername();
            idReferee = cid.getRefereeUserInfo().getId();
            avatar = cid.getRefereeUserInfo().getAvatarUrl();

            setAvatar(holder.avatarReferee, avatar, idReferee);
            holder.statusReferee.setText(cid.getRefereeUserInfo().getUsername());
            // This replaces the click listener that setAvatar just attached. Clicks on the referee
            // avatar therefore pass the URL as received, not the version with "tiny" rewritten to
            // "main".
            showProfileDetail(fragment.getActivity(), holder.avatarReferee, idReferee, avatar);
        } else if (Tools.isInvitedReferee(cid)) {
            holder.containerAvatarReferee.setVisibility(View.GONE);
        } else if (Tools.isHonorReferee(cid)) {
            holder.containerAvatarReferee.setVisibility(View.GONE);
        } else {
            holder.containerAvatarReferee.setVisibility(View.GONE);
        }
    }

    private void showProfileDetail(final Activity activity, RoundedImageView avatarReferee, final String idReferee, final String avatar) {
        avatarReferee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity and the id are captured when the listener is created, so a click
                // opens the profile for the user who was bound at that time.
                Tools.showDetailProfile(activity, v, idReferee, avatar);
            }
        });
    }

    // Sets the report status text in the commitment header according to the type of user
    private void setCurrentStatusPeriodReportForTypeUser(ViewHolderHeader holder, DetailCid cid, int positon) {
        Log.d(TAG, "method setCurrentStatusPeriodReportForTypeUser: typeCommitment=" + typeCommitment);
        // Only commitments of type 1 pick a message by role. For example, an owner (1000) is sent
        // to setInfoStatusReportForOwner and a referee (2000) to setInfoStatusReportForReferee.
        if (typeCommitment == 1) {
            if (typeUserOfCommitment == 1000) {
                setInfoStatusReportForOwner(holder, cid);
            } else if (typeUserOfCommitment == 2000) {
                setInfoStatusReportForReferee(holder, cid);
            } else {
                setInfoStatusReportForOtherUsers(holder, cid);
            }
        } else {
            holder.statusReport.setText(R.string.label_no_more_report_due);
        }

    }

    private int getNumberDayToNextReportOnShot(DetailCid cid) {
        int numberDays = 0;

        // The first display period's end is used. When the list is null, the count stays 0, and
        // callers then skip the "next report due" text.
        if (cid.getDisplayPeriods() != null) {
            String dateEndString = cid.getDisplayPeriods().get(0).getEnd();
            numberDays = Tools.getRemainDayToNextReportDue(Long.parseLong(dateEndString));
        }

        Log.d(TAG, "method getNumberDayToNextReportOnShot = " + numberDays);
        return numberDays;
    }

    private int getNumberDayToNextReportForOngoing(DetailCid cid) {
        int numberDays = 0;
        CurrentPeriod currentPeriod = cid.getCurrentPeriod();

        // Uses the commitment's current period instead of the display list. A null current period
        // gives 0 days.
        if (currentPeriod != null) {
            String dateEndString = currentPeriod.getEnd();
            numberDays = Tools.getRemainDayToNextReportDue(Long.parseLong(dateEndString));
        }

        Log.d(TAG, "method getNumberDayToNextReportForOngoing = " + numberDays);
        return numberDays;
    }

    private void setInfoStatusReportForOwner(ViewHolderHeader holder, DetailCid cid) {
        Log.d(TAG, "method setInfoStatusReportForOwner");

        // A pending user report takes priority over the countdown. Otherwise a one-shot commitment
        // counts down to its first period's end, and an ongoing one to its current period's end.
        if (isReportUser) {
            holder.statusReport.setText(R.string.label_you_have_a_report_due);

        } else if (Tools.isOneShotCommitment(cid)) {
            int numberDays = getNumberDayToNextReportOnShot(cid);

            //next to report submit

            if (numberDays > 0) {
                setNextReportDueIn(holder, numberDays);
            }

        } else {
            int numberDays = getNumberDayToNextReportForOngoing(cid);

            //next to report submit

            if (numberDays > 0) {
                setNextReportDueIn(holder, numberDays);
            }
        }
    }

    private void setNextReportDueIn(ViewHolderHeader holder, int numberDays) {
        String formatGenericDate = App.getContext().getString(R.string.label_next_report_due_in);
        // Picks the plural unit only for more than one day. For example, 1 fills the format with
        // the singular day label and 3 with the plural one.
        String date = String.format(formatGenericDate, numberDays, numberDays > 1 ? App.getContext().getString(R.string.label_days_for_report_due) : App.getContext().getString(R.string.label_day_for_report_due));
        holder.statusReport.setText(date);
    }

    private void setInfoStatusReportForReferee(ViewHolderHeader holder, DetailCid cid) {
        Log.d(TAG, "method setInfoStatusReportForReferee");
        String username;
        String formatMessageGeneric;
        String message;

        // When both flags are set, the owner message set below overwrites this referee message,
        // because the later setText wins.
        if (isReportReferee) {
            holder.statusReport.setText(R.string.label_you_have_a_referee_report_due);
        }

        if (isReportUser) {
            username = cid.getDisplayUserInfo().getUsername();
            formatMessageGeneric = App.getContext().getString(R.string.label_has_a_report_due);
            message = String.format(formatMessageGeneric, username);
            holder.statusReport.setText(message);

        } else if (isReportReferee) {
            // The referee's own report due message stays.
        } else if (Tools.isOneShotCommitment(cid)) {
            int numberDays = getNumberDayToNextReportOnShot(cid);

            //next to report submit
            if (numberDays > 0) {
                setNextReportDueIn(holder, numberDays);
            }

        } else {
            int numberDays = getNumberDayToNextReportForOngoing(cid);

            //next to report submit
            if (numberDays > 0) {
                setNextReportDueIn(holder, numberDays);
            }
        }
    }

    private void setInfoStatusReportForOtherUsers(ViewHolderHeader holder, DetailCid cid) {
        Log.d(TAG, "method setInfoStatusReportForOtherUsers");
        String username;
        String formatMessageGeneric;
        String message;

        // Viewers who are neither owner nor referee are told whose report is due. The owner's
        // report is checked first, then the referee's, then a countdown.
        if (isReportUser) {
            username = cid.getDisplayUserInfo().getUsername();
            formatMessageGeneric = App.getContext().getString(R.string.label_has_a_report_due);
            message = String.format(formatMessageGeneric, username);
            holder.statusReport.setText(message);

        } else if (isReportReferee) {
            // Reads the referee's username directly from getRefereeUserInfo, with no
            // accepted-referee check like the one setConfigReferee makes.
            username = cid.getRefereeUserInfo().getUsername();
            formatMessageGeneric = App.getContext().getString(R.string.label_has_a_report_due);
            message = String.format(formatMessageGeneric, username);
            holder.statusReport.setText(message);

        } else if (Tools.isOneShotCommitment(cid)) {
            int numberDays = getNumberDayToNextReportOnShot(cid);

            //next to report submit

            if (numberDays > 0) {
                setNextReportDueIn(holder, numberDays);
            }

        } else {
            int numberDays = getNumberDayToNextReportForOngoing(cid);

            //next to report submit

            if (numberDays > 0) {
                setNextReportDueIn(holder, numberDays);
            }
        }
    }

    private void setEmptyReport(ViewHolderHeader holder, DetailCid cid) {
        Log.d(TAG, "method setEmptyReport : empty report =" + isEmptyReportsSubmitted);
        // The empty-report panel is hidden in every case. isEmptyReportsSubmitted only appears in
        // the log line above.
        holder.emptyReport.setVisibility(View.GONE);
    }

    private void setAvatar(RoundedImageView avatar, String url, String userId) {
        Log.d(TAG, "method setTitleCommitment: url=" + url);
        if (!TextUtils.isEmpty(url)) {
            // String.replace rewrites every "tiny" in the URL to "main", so the larger image
            // variant is requested. An empty or null URL shows the default avatar instead.
            url = url.replace("tiny", "main");
            StickkUtils.loadImageSafe(fragment.getContext(), url, avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
        } else {
            avatar.setImageResource(R.drawable.avatar_default);
        }
        // Attaches the profile click for this avatar with the rewritten URL. For the owner, this
        // is the only listener set.
        showProfileDetail(fragment.getActivity(), avatar, userId, url);
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "method getItem");
        // A null list gives zero rows, so neither the header nor any period is bound.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    //This method returns the item in the position param
    public DisplayPeriod getItem(int position) {
        Log.d(TAG, "method getItem");
        if (dataList != null) {
            // ArrayList.get throws IndexOutOfBoundsException for a position outside the list, so
            // callers must pass a position the adapter reported.
            return dataList.get(position);
        } else {
            return null;
        }
    }

    // View Holder for header report commitment
    class ViewHolderHeader extends RecyclerView.ViewHolder {

        protected LinearLayout containerAvatarUser;
        protected RoundedImageView avatarUser;
        protected RobotoTextView statusUser;

        protected LinearLayout containerAvatarReferee;
        protected RoundedImageView avatarReferee;
        protected RobotoTextView statusReferee;

        protected RobotoTextView statusReport;
        protected LinearLayout emptyReport;
        /**
         * Looked up in the constructor, but nothing in this adapter writes to it.
         */
        protected RobotoTextView dateSubmitFirstReport;

        public ViewHolderHeader(View itemView) {
            super(itemView);

            containerAvatarUser = (LinearLayout) itemView.findViewById(R.id.root_avatar_owner_report_commitment_detail);
            avatarUser = (RoundedImageView) itemView.findViewById(R.id.avatar_owner_report_commitment_detail);
            statusUser = (RobotoTextView) itemView.findViewById(R.id.txt_owner_report_commitment_detail);

            containerAvatarReferee = (LinearLayout) itemView.findViewById(R.id.root_avatar_referee_report_commitment_detail);
            avatarReferee = (RoundedImageView) itemView.findViewById(R.id.avatar_referee_report_commitment_detail);
            statusReferee = (RobotoTextView) itemView.findViewById(R.id.txt_referee_report_commitment_detail);

            statusReport = (RobotoTextView) itemView.findViewById(R.id.txt_date_report_commitment_detail);
            emptyReport = (LinearLayout) itemView.findViewById(R.id.empty_list_reporting);

            // A missing view id makes findViewById return null here, and the first bind that uses
            // that field then fails with a NullPointerException.
            dateSubmitFirstReport = (RobotoTextView) itemView.findViewById(R.id.txt_date_submit_first_report);
        }
    }

    // View Holders for data report commitment
    class ViewHolder extends RecyclerView.ViewHolder {

        protected RobotoTextView date;
        protected RobotoTextView status;
        protected ImageView icon;
        protected Button action;
        private LinearLayout containerResultArea;
        //Weight
        private LinearLayout containerReportDetailArea;
        private LinearLayout containerReportInfoHeader;
        ExpandableRelativeLayout expandableLayout;

        //Report
        private LinearLayout containerUserReport;
        private RobotoTextView userReport;

        //Referee report
        private LinearLayout containerRefereeReport;
        private RobotoTextView userReferee;

        //Weight
        private LinearLayout containerGoalWeight;
        private RobotoTextView goalWeight;
        private LinearLayout containerReportedWeight;
        private RobotoTextView reportedWeight;

        public ViewHolder(View itemView) {
            super(itemView);
            date = (RobotoTextView) itemView.findViewById(R.id.txt_date_report_commitment);
            icon = (ImageView) itemView.findViewById(R.id.icon_status_report_commitment);
            status = (RobotoTextView) itemView.findViewById(R.id.txt_status_report_commitment);
            // Bold text with no background is the starting look. setPendingReport changes it, and
            // the failed and success paths reset the background to 0.
            status.setTypeface(null, Typeface.BOLD);
            status.setBackgroundResource(0);
            action = (Button) itemView.findViewById(R.id.btn_action_report_commitment);
            containerResultArea = (LinearLayout) itemView.findViewById(R.id.report_commitment_result_area);

            //Weight
            containerReportDetailArea = (LinearLayout) itemView.findViewById(R.id.container_user_reports_details_area);
            containerReportInfoHeader = (LinearLayout) itemView.findViewById(R.id.report_commitment_state_info_area);
            // The panel toggled by containerReportInfoHeader. animateInfoWeightReport expands it
            // for position 1 and collapses it for every other row.
            expandableLayout = (ExpandableRelativeLayout) itemView.findViewById(R.id.expandableLayout);

            containerUserReport = (LinearLayout) itemView.findViewById(R.id.container_user_reports_details);
            userReport = (RobotoTextView) itemView.findViewById(R.id.txt_user_reports_details);

            containerRefereeReport = (LinearLayout) itemView.findViewById(R.id.container_referee_reports_details);
            userReferee = (RobotoTextView) itemView.findViewById(R.id.txt_referee_reports_details);

            // The goal and reported weight containers are toggled separately, so either line can
            // be hidden while the other stays visible.
            containerGoalWeight = (LinearLayout) itemView.findViewById(R.id.container_goal_weight_reports_details);
            goalWeight = (RobotoTextView) itemView.findViewById(R.id.txt_goal_weight_reports_details);

            containerReportedWeight = (LinearLayout) itemView.findViewById(R.id.container_reported_weight_reports_details);
            reportedWeight = (RobotoTextView) itemView.findViewById(R.id.txt_reported_weight_reports_details);
        }
    }

}
