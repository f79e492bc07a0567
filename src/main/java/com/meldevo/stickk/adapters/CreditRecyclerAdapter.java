package com.meldevo.stickk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.models.Credit;

import java.util.ArrayList;

public class CreditRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private static String TAG = CreditRecyclerAdapter.class.getSimpleName();
	private ArrayList<Credit> data;
	private Context context;

	public CreditRecyclerAdapter(Context context, ArrayList<Credit> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getItemCount() {
		return data != null ? data.size() : 0;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		// Every row uses the same layout, so viewType is ignored.
		View viewHolder = LayoutInflater.from(context).inflate(
				R.layout.item_about_library, parent, false);
		return new ViewHolder(viewHolder);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			 int position) {
		final Credit credit = data.get(position);
		final ViewHolder viewHolder = (ViewHolder) holder;
		// For a null entry fillData is skipped, so a recycled holder keeps the text it last
		// showed.
		if (credit != null) {
			fillData(credit, viewHolder);
		}
	}
	private void fillData(Credit credit, ViewHolder mHolder) {
		mHolder.title.setText(credit.getName());
		mHolder.owner.setText(credit.getCopyright());
		mHolder.license.setText(credit.getLicense());
	}





	/**
	 * Looks up the three text views once per inflated row, so binding does not search the layout
	 * again.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		protected RobotoTextView title, owner, license;

		public ViewHolder(View itemView) {
			super(itemView);
			title = (RobotoTextView) itemView
					.findViewById(R.id.core_credit_row_title);
			owner = (RobotoTextView) itemView
					.findViewById(R.id.core_credit_row_copyright);
			license = (RobotoTextView) itemView
					.findViewById(R.id.core_credit_row_license);
		}

	}
}
