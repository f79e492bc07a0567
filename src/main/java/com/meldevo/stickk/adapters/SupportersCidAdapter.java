/*
 * A ListView-style BaseAdapter over SupporterCid items that inflates
 * item_supporters_detail_commitment rows and caches their views in a ViewHolder stored as the
 * row's tag. Each row shows the avatar, an awaiting-response line for supporters not yet accepted,
 * and the username. Taps on the avatar or the name open Tools.showDetailProfile anchored at the
 * avatar, throttled by one timestamp shared across all rows.
 */
package com.meldevo.stickk.adapters;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.SupporterCid;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.util.ArrayList;

public class SupportersCidAdapter extends BaseAdapter {
	private ArrayList<SupporterCid> data;
	private Activity context;
	private static String TAG = "SupportersCidAdapter";
	/**
	 * Shared by every row's avatar and name listeners. A tap less than 1000 ms after the last
	 * accepted one is ignored and does not move the timestamp, so taps at 5000, 5600 and 6100 ms
	 * open the profile at 5000 and 6100 only.
	 */
	private long mLastClickTime = 0;

	public SupportersCidAdapter(Activity context, ArrayList<SupporterCid> list, int mode) {
		Log.d(TAG, "method SupportersCidAdapter");
		this.context = context;
		// A null list becomes an empty one so getCount returns 0; a non-null list is kept by
		// reference.
		if (list != null) {
			this.data = list;
		} else {
			this.data = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SupporterCid getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids do not distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no recycled row is available, so one is inflated and its views
		// are looked up once. Otherwise the holder cached in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_supporters_detail_commitment, null);
			holder = new ViewHolder();

			holder.imageSupporter = convertView.findViewById(R.id.img_supporter_detail);
			holder.supporterAwaiting = convertView.findViewById(R.id.supporter_awaiting);
			holder.nameSupporter = convertView.findViewById(R.id.supporter_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SupporterCid supporterCid = getItem(position);

		// Captured as finals so each listener opens this row's supporter; a later bind of the same
		// view sets new listeners.
		final String avatarUrl = supporterCid.getSupporter().getAvatarUrl();
		final String uid = supporterCid.getSupporter().getId();

		final View anchor = holder.imageSupporter;
		// Only null is checked here; an empty URL is still passed to loadImageSafe.
		if (avatarUrl != null) {
			StickkUtils.loadImageSafe(context, avatarUrl, holder.imageSupporter, false, 0,
				R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
		} else {
			holder.imageSupporter.setImageResource(R.drawable.avatar_default);
		}

		holder.imageSupporter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Tools.showDetailProfile(context, anchor, uid, avatarUrl);
			}
		});

		// Any type other than ACCEPTED counts as awaiting and disables the avatar view through
		// StickkUtils.
		if (supporterCid.getType().equals(CommitmentConstants.TypeSupporter.ACCEPTED)) {
			holder.supporterAwaiting.setVisibility(View.GONE);
			StickkUtils.enableImageView(holder.imageSupporter);
		} else {
			holder.supporterAwaiting.setText(R.string.awaiting_response_invited_supporter);
			holder.supporterAwaiting.setVisibility(View.VISIBLE);
			StickkUtils.disableImageView(holder.imageSupporter);
		}

		String name = supporterCid.getSupporter().getUsername();

		if (name != null) {
			holder.nameSupporter.setText(name);
			holder.nameSupporter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
						return;
					}
					mLastClickTime = SystemClock.elapsedRealtime();
					Tools.showDetailProfile(context, anchor, uid, avatarUrl);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView supporterAwaiting;
		private TextView nameSupporter;
		private RoundedImageView imageSupporter;
	}
}
