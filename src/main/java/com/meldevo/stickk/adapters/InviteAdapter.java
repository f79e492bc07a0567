package com.meldevo.stickk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldevo.stickk.R;

/**
 * Adapter dùng để chuẩn bị danh sách và hành động khi người dùng chọn 1 trong
 * list item 
 * 
 * @see  {@link BaseAdapter android.widget.BaseAdapter}
 */
public class InviteAdapter extends BaseAdapter {

	private final Context context;

	private int[] listIcon;

	/**
	 * Instantiates a new invite adapter.
	 * 
	 * @param context
	 *            the context
	 * @param listIcon
	 *            the list icon
	 */
	public InviteAdapter(Context context, int[] listIcon) {
		this.context = context;
		this.listIcon = listIcon;
	}

	@Override
	public int getCount() {
		// The array must not be null. Each entry is a drawable resource id.
		return listIcon.length;
	}

	@Override
	public Integer getItem(int position) {
		return listIcon[position];
	}

	@Override
	public long getItemId(int position) {
		// The resource id doubles as the item id, so duplicate icons share an id.
		return listIcon[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewInviteHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_your_invitation, null);
			holder = new ViewInviteHolder();

			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_name_invite_create_commitment);

			convertView.setTag(holder);
		} else {
			holder = (ViewInviteHolder) convertView.getTag();
		}
		int icon = listIcon[position];
		holder.icon.setImageResource(icon);


		return convertView;

	}

}
