/*
 * Shows the reports of one commitment as a swipe-to-refresh list, built from the commitment's JSON
 * details. The JSON string, cid and user type come from the fragment arguments or the saved state;
 * fillData parses them into a DetailCid, works out whether a report is due, and hands the filtered
 * periods to ReportsCidAdapter. A refresh or a successful report submission reloads the details
 * through DownLoadJsonTask. The JSON arrives in onDataJsonTaskComplete, which stores it, passes it
 * to the host activity and calls fillData again. Opening SubmitReportActivity uses request code
 * 222, which onActivityResult checks before reloading.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.SubmitReportActivity;
import com.meldevo.stickk.adapters.ReportsCidAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.factories.CommitmentDetailFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.DisplayPeriod;
import com.meldevo.stickk.service.ReminderService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.utils.VerticalSpaceItemDecoration;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Class Fragment show all reports. The behavior of this fragment : display list
 * reports due of the current commitment. For each report we can know if we
 * reports this report for user of this account or for other
 *
 */
public class NewReportsFragment extends CommitmentDetailFragment implements
        AbsListView.OnScrollListener,
        SwipeRefreshLayout.OnRefreshListener {


	/**
	 * Log tag; it is also passed as the tag for the dialog shown after a report is submitted.
	 */
	public static String TAG = "NewReportsFragment";

	/**
	 * Close button in the header; clicking it asks the host activity to show the commitment
	 * details.
	 */
	private ImageView btnCancel;

	// The id of the commitment
	private String cid;
	/**
	 * Raw commitment JSON. It is parsed again on every fillData, saved across recreation and
	 * passed to the adapter.
	 */
	private String jsonDataCommitment;
	/**
	 * Written to the saved state under the period-report key.
	 */
	private String periodReport;
	// The header title label
	private RobotoTextView titleLabel;
	/**
	 * Read from the arguments or saved state and forwarded to the adapter.
	 */
	private int typeCommitment;
	/**
	 * Type of the current user for this commitment. setEmptyReport compares it with 1000 and 2000,
	 * and it is sent to SubmitReportActivity.
	 */
	private int typeUserOfCommitment;

	/**
	 * Set by checkReportDue when a referee report is due. fillData resets it before each check.
	 */
	private boolean isReportReferee = false;
	/**
	 * Set by checkReportDue when the user's own report is due. At most one of this and the referee
	 * flag is set per check.
	 */
	private boolean isReportUser = false;
	/**
	 * True when the empty-state layout should show instead of submitted reports.
	 * setSubmittedReports recomputes it on each load.
	 */
	private boolean isEmptyReportsSubmitted = false;

        /** The array list reports submitted display in tab Reports */
	private ArrayList<DisplayPeriod> listReportsSubmitted = null;

	/**
	 * Parsed commitment details. fillData replaces it; updateData can also replace it without
	 * redrawing.
	 */
	private DetailCid mDetailCid;

	/**
	 * Refresh layout. onScroll and the show/hide helpers enable it or toggle its spinner.
	 */
	private MultiSwipeRefreshLayout mSwipeRefresh;

	/**
	 * Host activity. It is set only by the one-argument constructor and stays null otherwise, so
	 * every use checks for null.
	 */
	private CommitmentDetailActivity activity;
	/**
	 * Layout shown when there are no submitted reports to list.
	 */
	private LinearLayout emptyHolder;
	private RobotoTextView emptyHolderMsg;
	private RecyclerView listReports;



        private long mLastClickTime = 0;

	/**
	 * Keeps a direct reference to the host so the fragment can call back into it for privacy,
	 * rights and refresh state.
	 */
	public NewReportsFragment(CommitmentDetailActivity activity) {
		Log.d(TAG, "method NewReportsFragment : constructor without parameter");
		this.activity = activity;
	}

	/**
	 * Leaves the activity field null, so callbacks to the host activity are skipped.
	 */
	public NewReportsFragment() {
		Log.d(TAG, "method NewReportsFragment : constructor without parameter");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.configureCrashReports(getActivity());
		// On a fresh create, state comes from the arguments; after recreation it comes from the
		// saved bundle. onSaveInstanceState writes the CID and jsonData keys read here.
		if (savedInstanceState == null) {
			// Arguments may be null, in which case getData leaves every field at its default.
			getData(getArguments());
		} else {
			cid = savedInstanceState.getString(CommitmentConstants.CID);
			jsonDataCommitment = savedInstanceState.getString("jsonData");
			typeCommitment = savedInstanceState.getInt("typeCommitment");
			this.typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
			mDetailCid = StickkUtils
					.retrieveDetailCid(jsonDataCommitment);
		}
	}

	/**
	 * Copies cid, JSON and type values out of the bundle and parses the JSON into mDetailCid. A
	 * null bundle changes nothing.
	 */
	private void getData(Bundle arguments) {
		Log.d(TAG, "method getData");
		if (arguments != null) {
			cid = arguments.getString(CommitmentConstants.CID);
			jsonDataCommitment = arguments.getString("jsonData");
			typeCommitment = arguments.getInt("typeCommitment");
			this.typeUserOfCommitment = arguments.getInt("typeUserOfCommitment");
			mDetailCid = StickkUtils.retrieveDetailCid(jsonDataCommitment);
		}
	}

	@Override
	public void onStart() {
		Log.d(TAG, "method onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "method onStop");
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "method onResume");
	}

	@Override
	public void onLowMemory() {
		Log.d(TAG, "method onStop");
		super.onLowMemory();
	}

	/**
	 * Stores the same keys that onCreate reads back after recreation, plus the period-report
	 * value.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putString(CommitmentConstants.CID, cid);
			outState.putString("jsonData", jsonDataCommitment);
			outState.putInt("typeCommitment", typeCommitment);
			outState.putString(ReportConstants.PERIOD_REPORT, periodReport);
			outState.putInt("typeUserOfCommitment", typeUserOfCommitment);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle inState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		return inflater.inflate(R.layout.new_reports_fragment, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		initialize(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		setListener();
		fillData();
	}

	@Override
	public void setListener() {
		Log.d(TAG, "method setListener");
		mSwipeRefresh.setOnRefreshListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * Finds the views and configures the refresh colour, the swipeable child and the list. Must
	 * run before setListener and fillData, which use these fields.
	 */
	@Override
	public void initialize(View v) {
		Log.d(TAG, "method initialize");
		mSwipeRefresh = (MultiSwipeRefreshLayout) v
				.findViewById(R.id.swiperefresh_reports_list);
		mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor
				(getActivity(), R.color.stickk_water_melon));
		// Lets the refresh layout decide whether swiping is allowed by looking at the reports-list
		// container.
		mSwipeRefresh.setSwipeableChildren(R.id.parent_reports_list);
		mSwipeRefresh.setOnRefreshListener(this);
		btnCancel = (ImageView) v.findViewById(R.id.gen_header_close_btn);
		emptyHolder = (LinearLayout) v.findViewById(R.id.empty_list_reporting);
		emptyHolderMsg= (RobotoTextView) v.findViewById(R.id.txt_date_submit_first_report);

		titleLabel = (RobotoTextView) v
				.findViewById(R.id.gen_header_close_title);
		titleLabel.setText(R.string.label_commitment_report);
		listReports= (RecyclerView) v.findViewById(R.id.list_reports);
		// The vertical item decoration is created with 0 spacing.
		listReports.setLayoutManager(new LinearLayoutManager(getActivity()));
		listReports.addItemDecoration(new VerticalSpaceItemDecoration(0));
		listReports.setVisibility(View.VISIBLE);

	}

	/**
	 * Method to check the status of the report due by <br>
	 * <b>true</b>: the report is due<br>
	 * <b>false</b>: no report is due
	 */

	private boolean checkReportDue(DetailCid dataDetailCid) {
		// The user check runs first. When it matches, the referee check is skipped, so only
		// isReportUser is set.
		boolean isReportReq = false;
		int displayForm = dataDetailCid.getDisplayForm();

		if (StickkUtils.isReportForUser(displayForm,
				dataDetailCid.getDisplayPeriods())) {
			Log.d(TAG,
					"method checkReportDue : status Report User = true");

			isReportUser = true;

			isReportReq = true;

		} else if (StickkUtils.isReportForReferee(displayForm,
				dataDetailCid.getDisplayPeriods()) != null) {
			Log.d(TAG,
					"method checkReportDue : status Report Referee = true");
			isReportReferee = true;
			isReportReq = true;
		} else {
			Log.d(TAG, "method checkReportDue : No Report Due");

		}

		return isReportReq;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy ");
		listReportsSubmitted = null;
		listReports = null;

		StickkUtils.unbindDrawables(mSwipeRefresh);



	}

	// Call activity to submit report
	public void showSubmitReport(android.view.View v) {
		// Starts through the host activity rather than the fragment, so the result with code 222
		// goes to the activity's onActivityResult.
		Intent iSubmitReport = new Intent(getActivity(),
				SubmitReportActivity.class);
		iSubmitReport
				.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle data = new Bundle();
		data.putString(CommitmentConstants.CID,
				String.valueOf(mDetailCid.getCid()));
		data.putString("albumId", String.valueOf(mDetailCid.getAlbumId()));
		data.putString(CommitmentConstants.PID, mDetailCid.getCurrentPeriod().getId());
		data.putString("avatarUrl", mDetailCid.getAvatarUrl());
		data.putString("nameGoal",
				Html.fromHtml(mDetailCid.getContracts().getCurContractAttribs().getType())
						.toString());
		data.putString("questionReport",
				Html.fromHtml(mDetailCid.getReportText()).toString());
		data.putString(
				ReportConstants.PERIOD_REPORT,
				StickkUtils.getReportPeriod(mDetailCid));
		data.putString("iCommitTo",
				Html.fromHtml(mDetailCid.getiCommitTo())
						.toString());
		data.putString(CommitmentConstants.CONTRACT_TYPE, mDetailCid.getContractType());
		// A null value is sent as an empty string instead of the text "null".
		data.putString("actualWeight", mDetailCid.getMytar() == null ? "" : String.valueOf(mDetailCid.getMytar()));
        data.putString("username", mDetailCid.getDisplayUserInfo().getUsername());
		data.putInt("typeUserOfCommitment", this.typeUserOfCommitment);
		iSubmitReport.putExtras(data);

		getActivity().startActivityForResult(iSubmitReport,
				222);
		getActivity().overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);

	}

	/**
	 * Re-parses jsonDataCommitment, updates the host activity's privacy and rights state,
	 * recomputes due-report flags, then rebuilds the list. It is called after activity creation
	 * and after each successful download.
	 */
	@Override
	public void fillData() {
		Log.d(TAG, "method fillData");

		DetailCid dataDetailCid = StickkUtils
				.retrieveDetailCid(jsonDataCommitment);
		this.mDetailCid = dataDetailCid;

		// check reports
		if (mDetailCid != null) {
			// Skipped when the fragment was built with the no-argument constructor.
			if(activity!=null) {
                activity.setPublicOrAlbumCommitmentPrivacySettings(mDetailCid);
                activity.checkGrantedRightForCommitment(this.mDetailCid);
            }
			// Resets both flags because checkReportDue only ever sets them to true.
			isReportReferee = false;
			isReportUser = false;

			checkReportDue(mDetailCid);

			// Load list submitted reports
			setSubmittedReports(mDetailCid);

		}

	}

	/**
	 * Computes the contract length in weeks from its length and frequency strings. A result of 0
	 * or 1 weeks counts as one-shot, e.g. 1 week gives true and 3 weeks gives false.
	 */
	public boolean isOneShotCommitmentByWeek(DetailCid detailCid) {
		Log.d(TAG, "method isOneShotCommitmentByWeek");

		int nbWeekContract = Tools.getNumberOfWeek(Tools.getIntegerValueOf(detailCid.getContracts().getCurContractAttribs().getLength()),
				Tools.getIntegerValueOf(detailCid.getContracts().getCurContractAttribs().getFrequency()));

		return ((nbWeekContract == 1 || nbWeekContract == 0) ? true : false);
	}

        /**
         * @param detailCid
         *            data the commitment about submitted reports
         */

	public void setSubmittedReports(DetailCid detailCid) {

		// A null detail leaves the current list and adapter unchanged.
		if (detailCid != null) {

			ArrayList<DisplayPeriod> listSubmittedReports = detailCid
					.getDisplayPeriods();

			// A fresh list is built on every call, so repeated refreshes do not add rows twice.
			listReportsSubmitted = new ArrayList<DisplayPeriod>();
			// The first element is always null, so the adapter always receives at least one entry,
			// at position 0.
			listReportsSubmitted.add(null);

			Log.d(TAG,
					"method loadListReport(): reports="
							+ (listSubmittedReports != null ? listSubmittedReports
									.size() : null));

			if (listSubmittedReports != null && listSubmittedReports.size() > 0) {

				// Each period falls into one of three cases. One whose status text contains the
				// current-report label is left out. A lone period starting in the future is also
				// left out. Any other period is added. The flag is overwritten on every pass, so
				// it keeps the result of the last period. For example, with a past period followed
				// by the current one, the past one is added and the flag ends true.
				for (DisplayPeriod subReport : listSubmittedReports) {

					if (Html.fromHtml(subReport.getPresentation()
							.getPeriodStatus()).toString().contains(
							App.getContext().getString(
									R.string.label_current_report_english))) {
						isEmptyReportsSubmitted = true;

					} else

					if (listSubmittedReports.size() == 1
							&& Tools.isDateStartForFuture(Tools
									.getLongValueOf(subReport.getStart()))) {

						isEmptyReportsSubmitted = true;

					} else {
						isEmptyReportsSubmitted = false;
						listReportsSubmitted.add(subReport);
					}

				}

			} else {

				// No periods, or an empty list, means the empty state is shown.
				isEmptyReportsSubmitted = true;
			}

			// Populate the layout for report in two case (the adapter layout or
			// empty reports)
			setEmptyReport(emptyHolder);

			// The frequency string is converted with Integer.valueOf, so a non-numeric value
			// throws NumberFormatException here.
			final ReportsCidAdapter reportsAdapter = new ReportsCidAdapter(this,
					listReportsSubmitted, jsonDataCommitment,
					typeCommitment, typeUserOfCommitment,
                                        mDetailCid.getContractType(),
                                        Integer.valueOf(mDetailCid.getContract().getFrequency()),
                                        isReportUser,
                                        isReportReferee,
                                        isEmptyReportsSubmitted);
			listReports.setAdapter(reportsAdapter);
			Log.d(TAG,
					"method loadListReport() : size of submitted report "
							+ listReportsSubmitted.size()
							+ ", is reports submitted empty="
							+ isEmptyReportsSubmitted);


		}
	}

	/**
	 * Method to show the empty layout if the is no submitting report
	 * 
	 * @param emptyList
	 *            the empty layout
	 */

	private void setEmptyReport(View emptyList) {
		// Toggles the empty layout from isEmptyReportsSubmitted. When it is shown, the message is
		// either filled with a date or hidden.
		Log.d(TAG, "method setEmptyReport : empty report ="
				+ isEmptyReportsSubmitted);

		if (isEmptyReportsSubmitted) {
			// get date submitting report (1000 and 2000 are the commitment owner types)
			if ((typeUserOfCommitment == 1000
					|| typeUserOfCommitment == 2000)
					&& mDetailCid.getDisplayPeriods() != null
					&& !mDetailCid.getDisplayPeriods().isEmpty()) {

				// The date shown is the end of the first display period, parsed as a long.
				long dtEnd = Long.parseLong(mDetailCid.getDisplayPeriods()
						.get(0).getEnd());
				// Formats the month, day and year of the first period's end into the future-report
				// message. The end value must be a numeric string, or parseLong throws.
				String messageEmptyText = String
						.format(App
								.getContext()
								.getString(
										R.string.txt_submit_future_report_empty_list),
								Tools.getMonthOfDate(dtEnd), Tools.getDayOfDate(dtEnd),
								Tools.getYearOfDate(dtEnd));
                                emptyHolderMsg.setText(messageEmptyText);

			} else {

				// For other user types, or when there are no periods, the message line is hidden
				// and only the empty layout shows.
				emptyHolderMsg
						.setVisibility(View.GONE);
			}

			emptyList.setVisibility(View.VISIBLE);

		} else {
			emptyList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		Log.d(TAG, "method onRefresh");
		refreshData();
	}

	/**
	 * Does nothing without a cid. Otherwise it shows the spinner and requests the details under
	 * the refresh label, which onDataJsonTaskComplete handles.
	 */
	@Override
	public void refreshData() {
		Log.d(TAG, "method refreshData");

		if (!TextUtils.isEmpty(cid)) {

			showSwipeRefresh();

			loadData(getActivity(),
                                AppConstants.LABEL_REFRESH_DATA_COMMITMENT, "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);

		}

	}

	// call when submit new report succesfully
	public void updateSubmitReport() {
		// Same request as refreshData but tagged with the submit-report label. Its completion also
		// clears the reminder notification and marks the host for refresh.
		Log.d(TAG, "method updateSubmitReport");

		if (!TextUtils.isEmpty(cid)) {

			showSwipeRefresh();

			loadData(getActivity(), AppConstants.LABEL_SUBMIT_REPORT,
                                "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);
		}

	}

	@Override
	public void hideSwipeRefresh() {
		Log.d(TAG, "method hideSwipeRefresh");

		// Posts only when the spinner is actually running, and only while attached to an activity.
		// The download callbacks may call it from outside the UI thread.
		if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {

			if (getActivity() != null) {

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mSwipeRefresh.setRefreshing(false);

					}
				});

			}
		}
	}

	@Override
	public void showSwipeRefresh() {
		Log.d(TAG, "method showSwipeRefresh");

		// Mirrors hideSwipeRefresh. loadData and its callers both call this, and the isRefreshing
		// check keeps the repeated calls from posting again.
		if (mSwipeRefresh != null && !mSwipeRefresh.isRefreshing()) {

			if (getActivity() != null) {

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mSwipeRefresh.setRefreshing(true);

					}
				});

			}
		}
	}

	@Override
	public void onClick(View view) {
		Log.d(TAG, "method onClick");
		// Only the close button is handled; clicks on other views are ignored.
		if (view.getId() == btnCancel.getId()) {
			if(activity!=null) {
                activity.showDetails(true);
            }
		}
	}

	@Override
	public void onConnectionChange(boolean isConnected) {

	}

	@Override
	public void onDataJsonTaskComplete(String jsonString, String requestType) {
		Log.d(TAG, "method onDataJsonTaskComplete");

		// Ignores results arriving after the fragment is detached, since fillData and the messages
		// need an attached activity.
		if (!isAdded()) {
			return;
		}

		try {
			hideSwipeRefresh();

			// Both request labels store the new JSON, pass it to the host activity and rebuild the
			// list with fillData. A null JSON string only hides the spinner.
			if (jsonString != null
					&& requestType
							.equalsIgnoreCase(AppConstants.LABEL_REFRESH_DATA_COMMITMENT)) {

				if (activity != null) {
					activity.setJsonCommitment(jsonString);
				}

				jsonDataCommitment = jsonString;
				// fill data when after refreshing data commitment from server
				fillData();

			} else if (jsonString != null
					&& AppConstants.LABEL_SUBMIT_REPORT
							.equalsIgnoreCase(requestType)) {
				// When new report success submitted
                                ReminderService.deleteNotification(getActivity().getApplicationContext());
                                // Sets the host's refresh flag and the new JSON before fillData
                                // re-reads jsonDataCommitment.
                                if (activity != null) {
                                        activity.setRefreshData(true);
                                        activity.setJsonCommitment(jsonString);
                                }

				jsonDataCommitment = jsonString;
				// fill data when after refreshing data commitment from server
				fillData();
			}
		} catch (JsonSyntaxException e) {
			// A parse error or null value while rebuilding shows the server-unavailable message
			// and logs the exception, so the callback does not throw.
			hideSwipeRefresh();
			Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}catch (NullPointerException e){
			hideSwipeRefresh();
			Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	@Override
	public void onDataJsonTaskCancel(String requestType, String codeError) {
		Log.d(TAG, "method onDataJsonTaskCancel : codeError =" + codeError);

		// As in the completion callback, nothing is shown once the fragment is detached.
		if (!isAdded()) {
			return;
		}
		hideSwipeRefresh();

		// Shows a connection error message built from the error code.
		Tools.messageConnectionError(getActivity(), codeError);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

		boolean enabled = false;
		// With no child view, top is taken as 0. Swipe refresh is enabled only when the first
		// visible item is item 0 and its top edge is not above the list. For example, first item 0
		// with top -12 disables refresh.
		View topChild = view == null || view.getChildCount() == 0 ? null
				: view.getChildAt(0);
		int top = topChild == null ? 0 : topChild.getTop();
		if (mSwipeRefresh != null) {

			if (firstVisibleItem == 0 && top >= 0) {
				enabled = true;
			}
			mSwipeRefresh.setEnabled(enabled);
		}

	}

	private void loadData(Context context, String requestType, String urlData,
			ArrayList<NameValuePair> nameValuePairs) {
		Log.d(TAG, "method loadData");
		// Without a network connection, no task starts; the spinner is stopped and the activity's
		// no-connection message is shown.
		if (ConnectivityHelper.haveNetworkConnection(context)) {

			showSwipeRefresh();
                        // The fragment is the task's callback, so results come back through
                        // onDataJsonTaskComplete or onDataJsonTaskCancel with the given request
                        // type.
                        DownLoadJsonTask task = new DownLoadJsonTask(context, this,
					requestType, nameValuePairs);
			task.execute(urlData);
		} else {
			hideSwipeRefresh();
			CommitmentDetailActivity.showMessageNoConnection();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "method onActivityResult : requestCode = " + requestCode
				+ " resultCode = " + resultCode);

		// 222 is the request code both showSubmitReport methods use.
		if (requestCode == 222) {

			if (resultCode == Activity.RESULT_OK) {

				// Starts a submit-report load and then a refresh load of the same details; the
				// completion handler tells them apart by label.
				updateSubmitReport();
				if(activity!=null){
					activity.setRefreshData(true);
				}

				refreshData();

                // show dialog fragment to approve report
                Tools.callAfterReportDialogFragment(activity,
                                data,
                                getActivity().getSupportFragmentManager(),
                                TAG);
			}

		}

	}

	/**
	 * Variant that starts SubmitReportActivity from the fragment, so this fragment's
	 * onActivityResult receives code 222. It checks each nested object for null before reading it,
	 * and skips everything when no details are loaded yet.
	 */
	public void showSubmitReport(DisplayPeriod displayReport, int pos) {

		Log.d(TAG, "method showSubmitReport");

		if (mDetailCid != null) {
			Intent iSubmitReport = new Intent(getActivity(),
					SubmitReportActivity.class);
			iSubmitReport
					.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle data = new Bundle();
			data.putString(CommitmentConstants.CID,
					String.valueOf(mDetailCid.getCid()));
			data.putString("albumId", String.valueOf(mDetailCid.getAlbumId()));
			if (mDetailCid.getCurrentPeriod() != null) {
				data.putString(CommitmentConstants.PID, mDetailCid.getCurrentPeriod()
						.getId());
				// The period text comes from the chosen period and its position, not from the
				// current period, and is only sent when a current period exists.
				data.putString(ReportConstants.PERIOD_REPORT, StickkUtils.getReportPeriod(displayReport, pos));
			}
			data.putString("avatarUrl", mDetailCid.getAvatarUrl());
			if (mDetailCid.getContracts() != null
					&& mDetailCid.getContracts().getCurContractAttribs() != null) {
				data.putString(
						"nameGoal",
						Html.fromHtml(
								mDetailCid.getContracts()
										.getCurContractAttribs().getType())
								.toString());
			}

			data.putString("questionReport",
					Html.fromHtml(mDetailCid.getReportText())
							.toString());

			data.putString("iCommitTo",
					Html.fromHtml(mDetailCid.getiCommitTo())
							.toString());
			data.putString(CommitmentConstants.CONTRACT_TYPE, mDetailCid.getContractType());

			// Here the weight comes from Tools.getMytar, not from the inline null check used in
			// the other overload.
			data.putString("actualWeight", Tools.getMytar(mDetailCid));
			if (mDetailCid.getDisplayUserInfo() != null) {
				data.putString("username", mDetailCid
						.getDisplayUserInfo().getUsername());
			}
			data.putInt("typeUserOfCommitment",
					this.typeUserOfCommitment);

			iSubmitReport.putExtras(data);

			startActivityForResult(iSubmitReport,
					222);
			getActivity().overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);

		}

	}

	/**
	 * Replaces the parsed details without redrawing. The next fillData overwrites them by parsing
	 * jsonDataCommitment again.
	 */
	public void updateData(DetailCid dataDetailCid) {
		this.mDetailCid = dataDetailCid;
	}

}
