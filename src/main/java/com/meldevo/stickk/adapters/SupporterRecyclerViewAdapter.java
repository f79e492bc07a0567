/*
 * Shows each SupporterCid as an item_invite_supporter row with the supporter's username, a status
 * line for invited or requested supporters, an avatar, and an optional report_failed icon. The
 * icon's visibility depends on the two int modes given to the constructor and on the logged-in
 * user from App.getPreferences. Taps on the avatar or the icon go, with the row's adapter
 * position, to the single ItemClickListener set through setClickListener, and getItem maps that
 * position back to a SupporterCid. updateList refills the held list and redraws.
 */
package com.meldevo.stickk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.models.SupporterCid;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.util.ArrayList;

public class SupporterRecyclerViewAdapter extends RecyclerView.Adapter<SupporterRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference: updateList creates a list only when this is null, and otherwise refills
     * this same object, which is also the list passed to the constructor.
     */
    private ArrayList<SupporterCid> data;
    private ItemClickListener mClickListener;
    /**
     * Compared with 1 in onBindViewHolder to decide whether the current user's own row gets the
     * icon.
     */
    private int typeCommitment;
    /**
     * Compared with 1000 in onBindViewHolder; when equal, every accepted supporter gets the icon.
     */
    private int typeUserOfCommitment;
    public static String TAG = "SupporterRecyclerViewAdapter";
    private Context context;


    // data is passed into the constructor
    public SupporterRecyclerViewAdapter(Context context, ArrayList<SupporterCid> data, int type, int typeUser) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.typeCommitment = type;
        this.typeUserOfCommitment = typeUser;
    }

    /**
     * Clearing before adding keeps the adapter on one list object. notifyDataSetChanged then
     * rebinds all rows, since no finer change events are sent.
     */
    public void updateList(ArrayList<SupporterCid> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_invite_supporter, parent, false);
        return new ViewHolder(view);
    }


    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "method onBindViewHolder");
        SupporterCid supporterCid = data.get(position);
        if (supporterCid != null) {
            holder.txtNameSupporter.setText(supporterCid.getSupporter().getUsername());
            // Recycled holders keep the previous row's visibility, so both status lines and the
            // icon are hidden first and shown again only when this row qualifies.
            holder.statusRequestSupporter.setVisibility(View.GONE);
            holder.statusInviteSupporter.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            // At most one status line shows: invited supporters get the awaiting-response text,
            // requested ones the request label, and any other type gets neither.
            if (supporterCid.getType() == CommitmentConstants.TypeSupporter.INVITED) {
                holder.statusInviteSupporter.setText(R.string.awaiting_response_invited_supporter);
                holder.statusInviteSupporter.setVisibility(View.VISIBLE);
            } else if (supporterCid.getType() == CommitmentConstants.TypeSupporter.REQUESTED) {
                holder.statusRequestSupporter.setText(R.string.label_request_supporter);
                holder.statusRequestSupporter.setVisibility(View.VISIBLE);
            }
            // With typeUserOfCommitment 1000, every accepted supporter shows the icon. Otherwise,
            // and only when typeCommitment is 1, it shows on the row whose username matches the
            // preferences' screen name or login name.
            if (typeUserOfCommitment == 1000
                    && supporterCid.getType() == CommitmentConstants.TypeSupporter.ACCEPTED) {
                holder.icon.setImageResource(R.drawable.report_failed);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                if (typeCommitment == 1) {
                    if (App.getPreferences().getScreenName().equals(supporterCid.getSupporter().getUsername())
                            || App.getPreferences().getUserLogin().equals(supporterCid.getSupporter().getUsername())) {
                        holder.icon.setImageResource(R.drawable.report_failed);
                        holder.icon.setVisibility(View.VISIBLE);
                    }
                }
            }

            setAvatarSupporter(supporterCid, holder.imageSupporter);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView imageSupporter;
        public RobotoTextView txtNameSupporter;
        public RobotoTextView statusInviteSupporter, statusRequestSupporter;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            imageSupporter = itemView.findViewById(R.id.img_invite_supporter);
            txtNameSupporter = itemView.findViewById(R.id.title_invite_supporter);
            statusInviteSupporter = itemView.findViewById(R.id.subtitle_invite_supporter);
            statusRequestSupporter = itemView.findViewById(R.id.subtitle_request_supporter);
            icon = itemView.findViewById(R.id.action_img_invite_supporter);
            imageSupporter.setOnClickListener(this);
            icon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The avatar and the icon both route here, so the listener tells them apart by the
            // view argument. getAdapterPosition returns RecyclerView.NO_POSITION when the holder
            // has no current position.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public SupporterCid getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * A non-empty avatar URL is loaded with avatar_default in every fallback slot, and the image
     * view is disabled for invited or requested supporters and enabled otherwise. A null or empty
     * URL just shows avatar_default.
     */
    private void setAvatarSupporter(SupporterCid supporterCid, RoundedImageView avatarView) {
        Log.d(TAG, "method setAvatarSupporter");
        if (!TextUtils.isEmpty(supporterCid.getSupporter().getAvatarUrl())) {
            String avatarUrl = supporterCid.getSupporter().getAvatarUrl();

            StickkUtils.loadImageSafe(context, avatarUrl, avatarView, false, 0,
                R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);

            if (supporterCid.getType().equals(CommitmentConstants.TypeSupporter.INVITED)
                || supporterCid.getType().equals(CommitmentConstants.TypeSupporter.REQUESTED)) {
                StickkUtils.disableImageView(avatarView);

            } else {
                StickkUtils.enableImageView(avatarView);
            }
        } else {
            avatarView.setImageResource(R.drawable.avatar_default);
        }
    }

}
