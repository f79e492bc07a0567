/*
 * Shows a checkable list of communities inside a frame layout and keeps the selected community IDs
 * in a map whose keys and values are both the ID. A constructor or setInfo feeds the list and the
 * preselected IDs into initView, which inflates the layout once, after which setDefaultValues
 * seeds the map and attaches a fresh CommunityListAdapter. Each bound checkbox writes to that
 * shared map, enforces a selection cap read from preferences by showing a dialog, and forwards
 * changes to the callback. validateRequireDataFilled reads the same map to show or hide the error
 * label and build a message for the caller.
 */
package com.meldevo.stickk.goalview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoCheckBox;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.models.CustomGoalCreationCommunities;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateCommitmentCommunitiesView extends FrameLayout {

	private final static String TAG = "CreateCommitmentCommunitiesView";

	/**
	 * root view
	 */
	protected View rootView;

	protected LinearLayout communitiesContainer;

	protected RecyclerView communitiesListRecyclerView;
	protected RobotoTextView communitiesListTitle;
	protected RobotoTextView communitiesListDesc;
	protected RobotoTextView communitiesListError;

	/**
	 * last click time
	 */
	protected long mLastClickTime = 0;

	/**
	 * hasError
	 */
	protected boolean hasError = false;

	/**
	 * call back
	 */
	protected CreateCommitmentCommunitiesViewCallback callback;

	/**
	 * communities goal list hashmap
	 */
	private HashMap<String, String> communitiesListHashMap = new HashMap<>();

	/**
	 * Rows shown by the adapter; setInfo replaces it, and initView swaps null for an empty list so
	 * setDefaultValues never calls size() on null.
	 */
	protected ArrayList<CustomGoalCreationCommunities> communitiesList = new ArrayList<>();

	/**
	 * Community IDs that start selected; setDefaultValues copies each one into the selection map
	 * as a string.
	 */
	protected ArrayList<Integer> matchedCommunities;

	/**
	 * constructor
	 *
	 * @param context
	 */
	public CreateCommitmentCommunitiesView(Context context) {
		super(context);
		Log.d(TAG, "method constructor 1");
		// Field initializers have already run here, so initView sees empty lists and leaves the
		// title, description and list hidden.
		initView();
	}

	/**
	 * constructor
	 *
	 * @param context
	 * @param attrs
	 */
	public CreateCommitmentCommunitiesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "method constructor 2");
		initView();
	}

	/**
	 * constructor
	 *
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public CreateCommitmentCommunitiesView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Log.d(TAG, "method constructor 3");
		initView();
	}

	/**
	 * constructor
	 *
	 * @param _context
	 * @param callback
	 * @param communitiesList
	 */
	public CreateCommitmentCommunitiesView(Context _context, CreateCommitmentCommunitiesViewCallback callback,
										   ArrayList<CustomGoalCreationCommunities> communitiesList,
										   ArrayList<Integer> matchedCommunities) {
		super(_context);
		Log.d(TAG, "method constructor CreateCommitmentCommunitiesView");
		// initView is reached through setInfo after the lists are stored, so the first inflation
		// already sees the supplied data.
		setInfo(callback, communitiesList, matchedCommunities);
	}

	/**
	 * sets info
	 *
	 * @param callback
	 * @param communitiesList
	 */
	public void setInfo(CreateCommitmentCommunitiesViewCallback callback,
						ArrayList<CustomGoalCreationCommunities> communitiesList, ArrayList<Integer> matchedCommunities) {
		Log.d(TAG, "method setInfo");
		this.callback = callback;
		this.communitiesList = communitiesList;
		this.matchedCommunities = matchedCommunities;
		// Calling setInfo again reuses the layout already inflated by initView and only refreshes
		// the lists.
		initView();
	}

	/**
	 * initialize view
	 */
	public void initView() {
		Log.d(TAG, "method initView");
		// Null lists become empty ones so setDefaultValues and the adapter can read size() without
		// checks.
		if (communitiesList == null) {
			communitiesList = new ArrayList<>();
		}

		if (matchedCommunities == null) {
			matchedCommunities = new ArrayList<>();
		}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation and view lookup happen only on the first call; later calls go straight to
		// setDefaultValues, which rebuilds the adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.create_commitment_community_list_view, this, true);
			initialize(rootView);
			setListener();
		}
		setDefaultValues();
	}

	/**
	 * sets default
	 */
	private void setDefaultValues() {
		Log.d(TAG, "method setDefaultValues: matchedCommunities.size=" + matchedCommunities.size());

		// IDs are only added here, so a later setInfo re-adds every matched ID, including ones the
		// user had unchecked, and keeps any other selected IDs.
		if (matchedCommunities.size() > 0) {
			for(final int mInt: matchedCommunities) {
				addCommunitiesListHashMap(String.valueOf(mInt), String.valueOf(mInt));
			}
		}
		Log.d(TAG, "method setDefaultValues: communitiesList.size=" + communitiesList.size());
		// An empty list hides the title, description and list together; the error label is left to
		// validateRequireDataFilled.
		communitiesListTitle.setVisibility(communitiesList.size() == 0 ? GONE : VISIBLE);
		communitiesListDesc.setVisibility(communitiesList.size() == 0 ? GONE : VISIBLE);
		communitiesListRecyclerView.setVisibility(communitiesList.size() == 0 ? GONE : VISIBLE);
		// A new adapter per call also builds a new limit dialog, since CommunityListAdapter
		// creates it in its constructor.
		CommunityListAdapter adapter = new CommunityListAdapter(communitiesList);
		communitiesListRecyclerView.setAdapter(adapter);
	}

	/**
	 * set listeners
	 */
	public void setListener() {

	}

	/**
	 * initializes
	 *
	 * @param layout
	 */
	public void initialize(View layout) {
		Log.d(TAG, "method initialize");
		communitiesContainer = (LinearLayout) layout.findViewById(R.id.communityList_root);
		ViewAnimations.setLayoutTransitionType(communitiesContainer);
		communitiesListTitle = (RobotoTextView) layout.findViewById(R.id.community_list_title);
		communitiesListDesc = (RobotoTextView) layout.findViewById(R.id.community_list_desc);
		communitiesListError = (RobotoTextView) layout.findViewById(R.id.community_list_error);
		communitiesListRecyclerView = (RecyclerView) layout.findViewById(R.id.community_list);
		// Hidden until setDefaultValues decides visibility from the list size.
		communitiesListRecyclerView.setVisibility(View.GONE);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		communitiesListRecyclerView.setLayoutManager(mLayoutManager);
		communitiesListRecyclerView.setHasFixedSize(true);
	}

	/**
	 * Keys and values are both the community ID, so the map acts as a set and a duplicate add just
	 * overwrites. Does nothing once deleteCommunitiesListHashMap has nulled the map.
	 */
	synchronized public void addCommunitiesListHashMap(String key,
													String value) {
		if (communitiesListHashMap != null) {
			communitiesListHashMap.put(key, value);
			Log.d(TAG, "method addCommunitiesListHashMap ");
		}
	}

	synchronized public void removeCommunitiesListHashMap(String key) {
		if (communitiesListHashMap != null) {
			communitiesListHashMap.remove(key);
			Log.d(TAG, "method removeCommunitiesListHashMap");
		}
	}

	/**
	 * Nulling the map after clearing it turns every later add and remove into a no-op and every
	 * count into 0, and makes validateRequireDataFilled skip its empty-selection check.
	 */
	public void deleteCommunitiesListHashMap() {
		if (communitiesListHashMap != null) {
			communitiesListHashMap.clear();
			Log.d(TAG, "method deleteCommunitiesListHashMap");
			communitiesListHashMap = null;
		}
	}

	public Integer getNumberCommunitiesListSelected(){
		return communitiesListHashMap != null ? communitiesListHashMap.values().size() : 0;
	}

	public boolean isMaxNumberOfCommunitiesCustomGoal(int numberCommunitiesSelected){
		int result = 0;
		// A stored maximum of 0 falls back to 3. The test is strictly greater-than because it runs
		// after the new ID is already in the map: with a maximum of 3, the fourth selection gives
		// 4 > 3 and is rejected, while the third gives 3 > 3, false.
		if(App.getPreferences().getMaxNumberOfCommunitiesCustomGoal() == 0)
			result = 3;
		else
			result = (int) App.getPreferences().getMaxNumberOfCommunitiesCustomGoal();
		boolean out = (numberCommunitiesSelected>result);
		Log.d(TAG, "method isMaxNumberOfCommunitiesCustomGoal "+out);
		Log.d(TAG, "method isMaxNumberOfCommunitiesCustomGoal : max number ="+result+" number selected ="+numberCommunitiesSelected);
		return out;
	}

	private void checkNumberOfCommunitiesCustomGoal(final AlertDialog dialog,
											   final RobotoCheckBox compoundButton,
											   final CustomGoalCreationCommunities item){
		Log.d(TAG, "method checkNumberOfCommunitiesCustomGoal");
		// Runs after the row listener has added the ID, so the count includes the box just
		// checked.
		if(isMaxNumberOfCommunitiesCustomGoal(getNumberCommunitiesListSelected())){
			if(dialog != null && !dialog.isShowing()){
				dialog.show();
			}
			if(compoundButton.isChecked()){
				// setChecked(false) fires the row listener again, which removes the ID and reports
				// false to the callback; the outer listener call then finds the box unchecked and
				// does not report true.
				compoundButton.setChecked(false);
				removeCommunitiesListHashMap(item.getCommunityID());
			}
		}
	}


	/**
	 * @brief restore state communities category
	 */
	public void restoreStateCommunitiesCategories(HashMap<String, String> listCategories,
											   String key, RobotoCheckBox checkBox) {
		// A null map leaves the box in whatever state the recycled view had.
		if (listCategories != null) {
			if (listCategories.containsKey(key)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
	}

	/**
	 * @brief Validation inputs before step 2
	 * @param isNoneStepEmpty
	 */
	public String validateRequireDataFilled(boolean isNoneStepEmpty) {
		String message = "";
		String messageError = "";

		if(communitiesListHashMap != null && communitiesListHashMap.size() == 0){
			// The message gets a leading newline so it can be appended after other messages, while
			// messageError keeps the bare text for the label.
			message += '\n'+ getContext().getString(R.string.label_community_empty_i_commit_to_custom_goal);
			messageError = getContext().getString(R.string.label_community_empty_i_commit_to_custom_goal);
		}

		if(TextUtils.isEmpty(messageError)){
			communitiesListError.setText(messageError);
			communitiesListError.setVisibility(GONE);
		} else {
			communitiesListError.setText(messageError);
			communitiesListError.setVisibility(VISIBLE);
		}

		// The label is updated whatever the flag is; the flag only decides whether the caller gets
		// the text. Example: an empty selection with false returns an empty string but still shows
		// the error label.
		return isNoneStepEmpty ? message : "";
	}

	public HashMap<String, String> getCommunitiesListHashMap() {
		return communitiesListHashMap;
	}

	public boolean hasError() {
		return hasError;
	}

	public interface CreateCommitmentCommunitiesViewCallback {
		/**
		 * callback
		 *
		 * @param item
		 * @param isChecked
		 */
		void onCheckedChanged(CustomGoalCreationCommunities item, boolean isChecked);
	}

	/**
	 * Binds each community to one checkbox row and owns the single limit dialog that all its rows
	 * share.
	 */
	class CommunityListAdapter extends RecyclerView.Adapter<ViewHolder> {

		private ArrayList<CustomGoalCreationCommunities> communitiesList;
		final AlertDialog dialog;

		/**
		 * community adapter
		 * @param communitiesList
		 */
		public CommunityListAdapter(ArrayList<CustomGoalCreationCommunities> communitiesList) {
			Log.d(TAG, "method CommunityListAdapter "+communitiesList);
			// Built once per adapter and shown only by checkNumberOfCommunitiesCustomGoal when a
			// selection goes over the limit.
			this.dialog = DialogHelper.getGenDialogWithSpannableMsg(getContext(),
					App.getContext().getString(R.string.label_oops),
					App.getContext().getString(R.string.label_max_number_community_selected_to_custom_goal),
					App.getContext().getString(R.string.label_ok),
					null,
					null,
					null,
					false,
					true,
					true
			);
			this.communitiesList = communitiesList;
		}

		/**
		 * on create view holder
		 *
		 * @param parent
		 * @param viewType
		 * @return
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.create_commitment_community_item, parent, false);
			return new ViewHolder(v);
		}

		/**
		 * on bind view holder
		 *
		 * @param holder
		 * @param position
		 */
		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			Log.d(TAG, "method onBindViewHolder: position=" + position);
			final CustomGoalCreationCommunities item = communitiesList.get(position);
			holder.cb.setText(item.getCommunityName());
			holder.cb.setTag(item.getCommunityID());
			// The listener is replaced before restoreStateCommunitiesCategories sets the box. When
			// a recycled holder changes state, the map is then updated for this row's item and not
			// the item the holder showed before. That restore can itself fire this listener and
			// notify the callback.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if(getCommunitiesListHashMap() !=null){
						if (isChecked) {
							addCommunitiesListHashMap(item.getCommunityID(), item.getCommunityID());
						} else {
							removeCommunitiesListHashMap(item.getCommunityID());
						}
						checkNumberOfCommunitiesCustomGoal(dialog, holder.cb, item);
					}
					// The comparison fails only when checkNumberOfCommunitiesCustomGoal reverted
					// the box during this same call, so a rejected check is never reported as
					// true.
					if (callback != null && compoundButton.isChecked() == isChecked) {
						callback.onCheckedChanged(item, isChecked);
					}
				}
			});

			Log.d(TAG, "method onBindViewHolder: position=" + position + ", getCommunityName=" + (item == null ? null : item.getCommunityName()));
			restoreStateCommunitiesCategories(getCommunitiesListHashMap(), item.getCommunityID(), holder.cb);
		}

		@Override
		public int getItemCount() {
			return communitiesList.size();
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * check box
		 */
		public RobotoCheckBox cb;

		public ViewHolder(View view) {
			super(view);
			cb = view.findViewById(R.id.community_item_cb);

			cb.setTextColor(getContext().getResources().getColor(R.color.stickk_black));

			// ColorStateList uses the first matching state set. The checked entry must come first,
			// and the empty set then matches every other state, giving orange when checked and
			// black otherwise.
			int[][] states = new int[][] {
					new int[] { android.R.attr.state_checked},
					new int[] { }
			};

			int[] colors = new int[] {
					getContext().getResources().getColor(R.color.stickk_orange),
					getContext().getResources().getColor(R.color.stickk_black),
			};

			CompoundButtonCompat.setButtonTintList(cb, new ColorStateList(states, colors));
		}
	}
}
