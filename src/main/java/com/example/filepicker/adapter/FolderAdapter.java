package com.example.filepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.R;
import com.example.filepicker.adapter.items.FolderItem;
import com.example.filepicker.listener.OnFileItemClickListener;

import java.util.List;

/**
 * Lists folders for the picker, one row per FolderItem, showing a thumbnail, the folder name and
 * its file count.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	static final String TAG = "FolderAdapter";

	// Gets the image_folder config
	protected FilePickerConfig config;
	// Gets the context so it can be used later
	private final Context context;
	// Stores the FolderItem Objects
	private final List<FolderItem> folders;
	// Notified when a folder item is clicked
	private final OnFileItemClickListener listener;

	public FolderAdapter(
			Context context,
			FilePickerConfig config,
			List<FolderItem> folders,
			OnFileItemClickListener listener
	) {
		this.context = context;
		this.config = config;
		// Keeps the caller's list itself, so the caller must call a notify method after changing
		// it.
		this.folders = folders;
		this.listener = listener;
	}

	// Return the size of the folders list
	@Override
	public int getItemCount() {
		return folders.size();
	}

	// Inflate the item_folder layout and create the holder
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View photoView = inflater.inflate(R.layout.filepickerlib_folder_item, parent, false);
		ViewHolderPhoto viewHolderPhoto = new ViewHolderPhoto(photoView);
		// Reads the position at click time rather than at creation, because a recycled holder is
		// rebound to other rows; it can be NO_POSITION while a layout is pending.
		photoView.setOnClickListener(v -> listener.onItemClick(v, viewHolderPhoto.getAdapterPosition()));
		return viewHolderPhoto;
	}

	// Involves populating data into the item_folder through holder
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Casts to the folder holder to access its views
		ViewHolderPhoto vholder = (ViewHolderPhoto) holder;

		// The thumbnail depends only on the picker's file type, so every row of one adapter shows
		// the same kind of image.
		switch (config.fileType) {
			case AUDIO:
				// Uses the audio folder icon as thumbnail
				vholder.photoImageView.setImageResource(R.drawable.filepickerlib_selector_folder_audio);
				break;
			case DOCUMENT:
				// Uses the generic folder icon as thumbnail
				vholder.photoImageView.setImageResource(R.drawable.filepickerlib_selector_folder);
				break;
			default:
				// Loads the folder's first file as a center-cropped thumbnail
				Glide.with(context)
						.load(folders.get(position).getFirstFilePath())
						.apply(RequestOptions.centerCropTransform())
						.into(vholder.photoImageView);
				break;
		}

		// Sets the title view
		vholder.folderName.setText(folders.get(position).getName());
		// Sets the number of items view
		vholder.nbFile.setText(folders.get(position).getNbFiles() + "");

	}

	// All items share a single view type
	@Override
	public int getItemViewType(int position) {
		// A single view type lets every recycled holder be cast to ViewHolderPhoto in
		// onBindViewHolder.
		return 0;
	}

	// Gives us a cleaner way to get access to the folder item's views
	class ViewHolderPhoto extends RecyclerView.ViewHolder {

		private final ImageView photoImageView;
		private final TextView folderName;
		private final TextView nbFile;

		// Stores the values for the image_folder_view
		public ViewHolderPhoto(View photoView) {
			super(photoView);

			photoImageView = photoView.findViewById(R.id.imageView);
			folderName = photoView.findViewById(R.id.folder_name);
			nbFile = photoView.findViewById(R.id.folder_nb_file);
		}
	}
}
