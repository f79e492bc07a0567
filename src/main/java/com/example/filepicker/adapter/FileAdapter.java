/*
 * Shows file entries in a RecyclerView, one of four row layouts per entry, picked by the entry's
 * media type code: 0 document, 1 image, 2 audio, 3 video. Image and video rows get Glide
 * thumbnails, while audio and document rows get a title, date and size text. The adapter keeps the
 * full list, a displayed filtered list that RecyclerView positions index into, and a selection
 * held as two parallel lists of paths and items. Folder filtering maps a position through the
 * folder list built by generateFolderItems, so that method must run before any filter call with a
 * non-zero position. A long press opens a FilePreviewer preview, guarded by a shared 500 ms flag,
 * and lifting or cancelling the touch hides it.
 */
package com.example.filepicker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.R;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.adapter.items.FolderItem;
import com.example.filepicker.listener.OnFileItemClickListener;
import com.example.filepicker.utilities.Util;
import com.example.filepicker.views.FilePreviewer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so it is shared by every adapter instance and replaced each time a constructor runs;
     * document rows use it to choose between a generated icon and the default one.
     */
    public static List<String> extensionsList;
    /**
     * One previewer per adapter: long-press handlers show previews through it, and touch-release
     * handlers hide them through it.
     */
    FilePreviewer filePreviewer = new FilePreviewer();
    /**
     * The caller's list object itself, not a copy; generateFolderItems and applyFolderFilter read
     * it.
     */
    private final List<FileItem> items;
    /**
     * The list actually displayed, which every adapter position refers to. It starts as the same
     * object as items, so sorting while unfiltered reorders the caller's list too.
     */
    private List<FileItem> filteredItems;
    private final Context context;
    private final boolean isHorizontal;
    private final OnFileItemClickListener listener;
    private final RecyclerView.LayoutManager layoutManager;
    /**
     * Matched during binding against each item's compared path to show the selection overlay;
     * addItem and removeItem keep it in step with selectedItems.
     */
    private List<String> selectedItemPaths;
    private List<FileItem> selectedItems;
    private final FilePickerConfig config;
    /**
     * Debounce flag shared by every long-press handler in all rows: a preview sets it and a posted
     * runnable clears it 500 ms later, and a long press inside that window returns false.
     */
    private boolean clicked;
    /**
     * The last non-empty result of generateFolderItems; the filter methods read the folder name at
     * the given position from it, so a position must index this exact sorted list.
     */
    private List<FolderItem> folders = new ArrayList<>();

    public FileAdapter(Context context,
                       List<FileItem> items,
                       OnFileItemClickListener listener,
                       FilePickerConfig config,
                       RecyclerView.LayoutManager layoutManager,
                       boolean isHorizontal) {

        this.context = context;
        this.items = items;
        this.filteredItems = items;
        this.listener = listener;
        this.config = config;
        this.layoutManager = layoutManager;
        this.selectedItemPaths = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        this.isHorizontal = isHorizontal;
        // Stable ids must be enabled before any observer registers, which holds here because the
        // adapter is not yet attached; getItemId supplies the ids from positions.
        setHasStableIds(true);
        // Filled once per construction and stored in the static field.
        extensionsList = Util.getExtensionsList(context);

    }

    @Override
    public int getItemViewType(int position) {

        // The returned code drives both switches below: 0 document, 1 image, 2 audio, 3 video.
        return filteredItems.get(position).getTypeMedia();
    }

    @Override
    public int getItemCount() {

        return filteredItems.size();
    }

    public int getSelectedItemCount() {
        // Counts selected paths, so a path added twice through addItem counts twice.
        return selectedItemPaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type code other than 0 to 3, so every item must carry one of those
        // four codes.
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;
        Log.e("HOLDER", "onCreateViewHolder: " + viewType);
        switch (viewType) {

            // Audio and document rows inflate the same layout and differ only in holder class and
            // in which previewer their long press opens.
            case 2: // audio
                view = inflater.inflate(R.layout.filepickerlib_audio_document_item, parent, false);

                Log.e("HOLDER", "MEDIA_TYPE_AUDIO: entered ");
                holder = new ViewHolderAudio(view);
                setAudioViewClickListeners(view, holder);
                break;
            case 0: // document
                view = inflater.inflate(R.layout.filepickerlib_audio_document_item, parent, false);
                Log.e("HOLDER", "MEDIA_TYPE_DOCUMENT: entered ");
                holder = new ViewHolderDocument(view);

                setDocumentViewClickListeners(view, holder);
                break;
            case 1: // image
                view = inflater.inflate(R.layout.filepickerlib_photo_item, parent, false);
                // Only image and video cells are resized in horizontal mode; list rows keep their
                // layout sizes.
                if (isHorizontal) {
                    resizeItemForHorizontalView(view);
                }
                holder = new ViewHolderPhoto(view);
                setViewClickListeners(view, holder);
                break;
            case 3: // video
                view = inflater.inflate(R.layout.filepickerlib_video_item, parent, false);
                if (isHorizontal) {
                    resizeItemForHorizontalView(view);
                }
                holder = new ViewHolderVideo(view);
                setViewClickListeners(view, holder);
                break;
        }

        return holder;
    }

    /**
     * Sets item_wrapper's width and height to the same dimension, giving a square cell, and does
     * this only for left-to-right layouts. The cast needs item_wrapper's params to be
     * RecyclerView.LayoutParams, as they are when it is the inflated root. getDimension returns
     * pixels as a float, which the cast truncates.
     */
    private void resizeItemForHorizontalView(View view) {
        View mediaView = view.findViewById(R.id.item_wrapper);
        Log.d("item_wrapper", "  resizeItemIfHorizontalVieW");
        switch (layoutManager.getLayoutDirection()) {

            case RecyclerView.LAYOUT_DIRECTION_LTR:

                RecyclerView.LayoutParams mediaViewParams = (RecyclerView.LayoutParams) mediaView.getLayoutParams();
                mediaViewParams.width = (int) context.getResources().getDimension(R.dimen.fragment_horizontal_height_single);
                mediaViewParams.height = (int) context.getResources().getDimension(R.dimen.fragment_horizontal_height_single);
                mediaView.setLayoutParams(mediaViewParams);
                break;

            case RecyclerView.LAYOUT_DIRECTION_RTL:
            default:
                break;
        }
    }


    /**
     * Forwards a click on a ready, non-broken item to the listener and shows a toast for a broken
     * one.
     */
    private void setCameraViewClickListeners(View view, RecyclerView.ViewHolder holder) {

        view.setOnClickListener(v -> {

            //disable click for loading items
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

            if (!filteredItems.get(holder.getAdapterPosition()).getBroken()) {
                listener.onItemClick(v, holder.getAdapterPosition());
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.filepicker_broken_file_message), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same click rule as the camera variant: the listener for a good item, a toast for a broken
     * one.
     */
    private void setGalleryViewClickListeners(final View view, final RecyclerView.ViewHolder holder) {

        view.setOnClickListener(v -> {

            //disable click for loading items
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

            if (!filteredItems.get(holder.getAdapterPosition()).getBroken()) {
                listener.onItemClick(v, holder.getAdapterPosition());
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.filepicker_broken_file_message), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used for image and video cells, which attaches three handlers: a click with the broken
     * check, a long press that opens a preview, and a touch handler that animates the thumbnail
     * and closes the preview.
     */
    private void setViewClickListeners(final View view, final RecyclerView.ViewHolder holder) {

        view.setOnClickListener(v -> {

            //disable click for loading items
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

            if (!filteredItems.get(holder.getAdapterPosition()).getBroken()) {
                listener.onItemClick(v, holder.getAdapterPosition());
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.filepicker_broken_file_message), Toast.LENGTH_SHORT).show();
            }
        });

        view.setOnLongClickListener(v -> {
            if (!filteredItems.get(holder.getAdapterPosition()).getBroken()) {
                // When previews are off, nothing runs and the long press returns false, so the
                // ordinary click still follows.
                if (config.isPreviewOnLongClickEnable) {
                    if (clicked)
                        return false;

                    clicked = true;
                    // Clears the shared debounce flag after 500 ms; until then, long presses on
                    // any row return false.
                    v.postDelayed(() -> clicked = false, 500);

                    Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(20);

                    // Stops the RecyclerView from intercepting the gesture, so scrolling cannot
                    // cancel the touch while the finger holds the preview open.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // The holder's own type code picks the previewer, matching the codes used in
                    // onCreateViewHolder.
                    switch (holder.getItemViewType()) {
                        case 1: // image

                            filePreviewer.previewImage(v.getContext(),
                                    (ImageView) v.findViewById(R.id.imageView),
                                    filteredItems.get(holder.getAdapterPosition()).getFilePath()
                            );

                            break;

                        case 3: // video

                            filePreviewer.previewVideo(v.getContext(), (ImageView) v.findViewById(R.id.imageView), filteredItems.get(holder.getAdapterPosition()).getFilePath());
                            break;

                    }


                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.filepicker_broken_file_message), Toast.LENGTH_SHORT).show();
            }
            // Consumes the long press when previews are enabled, so no click follows on release.
            return config.isPreviewOnLongClickEnable;
        });

        // On press, the thumbnail shrinks to 90% over 100 ms. On release or cancel, it scales
        // back, the preview is hidden and the parent may intercept again. Returning false lets
        // click and long-press detection still receive the events.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view1, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    view.findViewById(R.id.imageView).animate()
                            .scaleX(.9f)
                            .scaleY(.9f)
                            .setDuration(100)
                            .start();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                    view.findViewById(R.id.imageView).animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(100)
                            .start();

                    filePreviewer.hideImageVideoPreviewerView(context, view1);
                    view1.getParent().requestDisallowInterceptTouchEvent(false);

                }
                return false;
            }
        });
    }

    /**
     * Audio rows forward every click straight to the listener and show an audio preview on long
     * press.
     */
    private void setAudioViewClickListeners(final View view, final RecyclerView.ViewHolder holder) {

        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));


        view.setOnLongClickListener(v -> {
            // The try block is the whole body of this if, and the return true below sits outside
            // it, so audio rows consume every long press even with previews disabled.
            if (config.isPreviewOnLongClickEnable)
                try {
                    if (clicked)
                        return false;

                    clicked = true;
                    v.postDelayed(() -> clicked = false, 500);

                    Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(20);

                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    filePreviewer.previewAudio(
                            v.getContext(),
                            config,
                            filteredItems.get(holder.getAdapterPosition()).getFilePath(),
                            filteredItems.get(holder.getAdapterPosition()).getTitle(),
                            Util.getFileSize("" + filteredItems.get(holder.getAdapterPosition()).getSize()),
                            v
                    );
                } catch (IOException e) {
                    // A failed preview is only printed, and the long press still counts as
                    // consumed.
                    e.printStackTrace();
                }
            return true;
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view1, MotionEvent motionEvent) {
                // The down branch is empty, so audio rows get no shrink animation, only preview
                // hiding on release.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                        motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
                        motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE
                ) {
                    // ACTION_OUTSIDE also closes the preview, alongside release and cancel.
                    filePreviewer.hideAudioPreviewerView(context, view1);
                    view1.getParent().requestDisallowInterceptTouchEvent(false);

                }
                return false;
            }
        });

    }

    /**
     * Document rows follow the audio pattern, but their preview also gets a "Path: " prefixed path
     * and upper-cased creation and modification dates.
     */
    private void setDocumentViewClickListeners(final View view, final RecyclerView.ViewHolder holder) {

        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));

        view.setOnLongClickListener(v -> {
            // As with audio, the try is the if body, so a true return follows whether or not
            // previews are enabled.
            if (config.isPreviewOnLongClickEnable)
                try {
                    if (clicked)
                        return false;

                    clicked = true;
                    v.postDelayed(() -> clicked = false, 500);

                    Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(20);
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    filePreviewer.previewDocument(
                            v.getContext(),
                            config,
                            "Path: " + filteredItems.get(holder.getAdapterPosition()).getFilePath(),
                            filteredItems.get(holder.getAdapterPosition()).getTitle(),
                            Util.getFileSize("" + filteredItems.get(holder.getAdapterPosition()).getSize()),
                            getFileDate(filteredItems.get(holder.getAdapterPosition()).getDate()).toUpperCase(),
                            getFileDate(filteredItems.get(holder.getAdapterPosition()).getModifyDate()).toUpperCase(),
                            v
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
            return true;
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view1, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                        || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE
                ) {
                    filePreviewer.hideDocumentPreviewerView(context, view1);
                    view1.getParent().requestDisallowInterceptTouchEvent(false);

                }
                return false;
            }
        });


    }

    /**
     * Marks the item broken, which makes the image and video click handlers show a toast instead
     * of calling the listener; only the image load failure path calls it.
     */
    private void setIsBroken(FileItem item) {
        item.setBroken(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileItem item = filteredItems.get(position);
        // Selection is tested with this compared path, while addItem stores getFilePath.
        String compareValue = item.getComparedFilePath();
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 1: // image

                ViewHolderPhoto viewHolderPhoto = (ViewHolderPhoto) holder;

                //selected Items
                if (selectedItemPaths.contains(compareValue)) {
                    viewHolderPhoto.imageViewSelected.setVisibility(View.VISIBLE);
                    viewHolderPhoto.selectedCounter.setVisibility(View.VISIBLE);
                } else {
                    viewHolderPhoto.imageViewSelected.setVisibility(View.GONE);
                    viewHolderPhoto.selectedCounter.setVisibility(View.GONE);
                }

                // The image is center-cropped, then given 20 px rounded corners. A failed load
                // shows the broken-image drawable and marks the item broken.
                Glide.with(context)
                        .load(item.getFilePath())
                        .apply(new RequestOptions()
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(20)
                                )
                                .error(R.drawable.filepickerlib_broken_image)
                        )
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                setIsBroken(item);
                                // Returning false lets Glide go on to put the error drawable into
                                // the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolderPhoto.photoImageView);
                break;

            case 3: // video

                ViewHolderVideo viewHolderVideo = (ViewHolderVideo) holder;

                //selected Items
                if (selectedItemPaths.contains(compareValue)) {
                    viewHolderVideo.imageViewSelected.setVisibility(View.VISIBLE);
                    viewHolderVideo.selectedCounter.setVisibility(View.VISIBLE);
                } else {
                    viewHolderVideo.imageViewSelected.setVisibility(View.GONE);
                    viewHolderVideo.selectedCounter.setVisibility(View.GONE);
                }

                // Same load as images but with no listener, so a failed video load shows the error
                // drawable without marking the item broken.
                Glide.with(context)
                        .load(item.getFilePath())
                        .apply(
                                new RequestOptions()
                                        .transform(
                                                new CenterCrop(),
                                                new RoundedCorners(20)
                                        )
                                        .error(R.drawable.filepickerlib_broken_image)
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolderVideo.photoImageView);
                break;

            case 2: // audio

                ViewHolderAudio viewHolderAudio = (ViewHolderAudio) holder;

                //set title, desc and size
                viewHolderAudio.title.setText(item.getTitle());
                // The item's date is read as seconds since the epoch; see getFileDate.
                viewHolderAudio.description.setText(getFileDate(item.getDate()));
                viewHolderAudio.size.setText(Util.getFileSize("" + item.getSize()));

                if (selectedItemPaths.contains(compareValue)) {
                    viewHolderAudio.selectedCounter.setVisibility(View.VISIBLE);
                } else {
                    viewHolderAudio.selectedCounter.setVisibility(View.GONE);
                }

                break;

            case 0: // document

                ViewHolderDocument viewHolderDocument = (ViewHolderDocument) holder;

                //set title, desc and size
                viewHolderDocument.title.setText(item.getTitle());
                viewHolderDocument.description.setText(getFileDate(item.getDate()));
                viewHolderDocument.size.setText(Util.getFileSize("" + item.getSize()));

                // Files whose extension is in the shared list get an icon generated from the path;
                // any other extension gets the default file icon.
                if (extensionsList.contains(Util.getFileExtension(item.getFilePath()))) {
                    Util.generateFileIconFromPath(context, item.getFilePath(), viewHolderDocument.icon, extensionsList);
                    viewHolderDocument.icon.clearColorFilter();
                } else
                    viewHolderDocument.icon.setImageResource(R.drawable.filepickerlib_file_default);

                if (selectedItemPaths.contains(compareValue)) {
                    viewHolderDocument.selectedCounter.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDocument.selectedCounter.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * With cross-folder selection off, the selection is dropped by swapping in new empty lists.
     * Position 0 shows every item (the same list object). Any other position keeps only items
     * whose folder equals that folder's name and whose size is above 0. For example, with
     * folders.get(2) named Camera, a zero-byte file in Camera is left out.
     */
    public void applyFolderFilter(int pos) {

        if (!config.isCrossFolderSelectionEnable) {
            selectedItemPaths = new ArrayList<>();
            selectedItems = new ArrayList<>();
        }
        filteredItems = new ArrayList<>();

        if (pos == 0) {
            filteredItems = items;
        } else {
            for (FileItem item : items) {
                if (item.getFolder().equals(folders.get(pos).getName()) && item.getSize() > 0) {
                    filteredItems.add(item);
                }
            }
        }

        // The whole displayed list may change, so a full refresh is used instead of per-item
        // notifications.
        notifyDataSetChanged();
    }

    /**
     * Builds one "all" entry counted as items.size(), using the first item's path, then one entry
     * per distinct folder name. An item whose folder already has an entry increments every
     * matching entry, because the inner loop does not break. The first item of a new folder
     * creates an entry through the two-argument constructor, which sets its starting count. For
     * example, folders A, A, B give All with 3, A created and then incremented once, and B
     * created. The result is stored in folders.
     */
    public ArrayList<FolderItem> generateFolderItems() {

        ArrayList<FolderItem> localFolders = new ArrayList<>();

        // Returns early for an empty list, leaving the folders field as it was.
        if (items.size() == 0)
            return localFolders;

        localFolders.add(
                new FolderItem(context.getResources().getString(R.string.filepicker_grid_all_folder),
                        items.get(0).getFilePath(),
                        items.size())
        );
        boolean isInList;

        for (FileItem item : items) {
            isInList = false;
            for (FolderItem fold : localFolders) {
                if (fold.getName().equals(item.getFolder())) {
                    fold.setNbFiles(fold.getNbFiles() + 1);
                    isInList = true;
                }
            }
            if (!isInList)
                localFolders.add(new FolderItem(item.getFolder(), item.getFilePath()));
        }

        // Ordered by FolderItem's natural ordering, so the all entry's index depends on that
        // ordering.
        Collections.sort(localFolders);

        for (FolderItem folderItem : localFolders)
            Log.d("Folder=", folderItem.getName() + " : " + folderItem.getNbFiles());

        folders = localFolders;

        return localFolders;
    }

    public FileItem getItemByPosition(int pos) {
        // Positions refer to the filtered list, not to the full list.
        return filteredItems.get(pos);
    }

    public String getItemByPathPosition(int pos) {
        return filteredItems.get(pos).getFilePath();
    }

    public void addItem(FileItem item) {
        // No duplicate check: adding the same item twice puts it in both lists twice.
        getSelectedItemPaths().add(item.getFilePath());
        getSelectedItems().add(item);
    }

    public void removeItem(FileItem item) {
        // List.remove(Object) drops only the first matching occurrence from each list; the item
        // match uses FileItem.equals.
        getSelectedItemPaths().remove(item.getFilePath());
        getSelectedItems().remove(item);
    }

    public boolean isSameFile(FileItem item) {
        // Membership is tested on the plain file path, the same value addItem stores.
        return getSelectedItemPaths().contains(item.getFilePath());
    }

    public String getFileDate(String timeStamp) {

        // Throws NumberFormatException for a non-numeric string. The value is seconds, scaled to
        // milliseconds and formatted in the default locale and time zone. For example, "86400"
        // becomes 86,400,000 ms, which reads "Jan 2, 1970" in UTC.
        long l = Long.parseLong(timeStamp) * 1000;
        return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(new Date(l));
    }

    public String getFileSize(String size) {

        // A zero or negative byte count gives "0", which also keeps log10 from getting a
        // non-positive argument.
        if (Double.parseDouble(size) <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Computes the 1024-power group as the floor of log base 1024. For example, 1536 gives
        // about 1.058, so group 1 and "1.5 KB"; 500 gives group 0 and "500 B". The units stop at
        // TB, so input must stay below 1024^5 bytes.
        int digitGroups = (int) (Math.log10(Double.parseDouble(size)) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(Double.parseDouble(size) / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Works like applyFolderFilter but filters the list passed in instead of the full list, and
     * never clears the selection. Position 0 displays the passed list object itself.
     */
    public void filterListByName(ArrayList<FileItem> items, int pos) {

        filteredItems = new ArrayList<>();

        if (pos == 0) {
            filteredItems = items;
        } else {
            for (FileItem item : items) {
                if (item.getFolder().equals(folders.get(pos).getName()) && item.getSize() > 0) {
                    filteredItems.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void sortByName() {
        // Sorts the displayed list in place by title, ignoring case, so "apple" comes before
        // "Banana".
        Collections.sort(filteredItems, (s1, s2) ->
                s1.getTitle().compareToIgnoreCase(s2.getTitle()));
        notifyDataSetChanged();
    }

    public void sortByDate() {
        // Compares date strings by character, which matches numeric order only when both have the
        // same digit count. For example, "999999999" sorts after "1000000000".
        Collections.sort(filteredItems, (s1, s2) ->
                s1.getDate().compareTo(s2.getDate()));
        notifyDataSetChanged();
    }

    /**
     * Caches the audio row's child views once, so binding does not search the view tree again.
     */
    static class ViewHolderAudio extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView description;
        private final TextView size;
        private final ImageView icon;
        private final View selectedCounter;

        public ViewHolderAudio(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.description = itemView.findViewById(R.id.description);
            this.size = itemView.findViewById(R.id.size);
            this.icon = itemView.findViewById(R.id.icon);
            this.selectedCounter = itemView.findViewById(R.id.selected_counter);
        }
    }

    static class ViewHolderDocument extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView description;
        private final TextView size;
        private final ImageView icon;
        private final View selectedCounter;

        public ViewHolderDocument(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.title);
            this.description = itemView.findViewById(R.id.description);
            this.size = itemView.findViewById(R.id.size);
            this.icon = itemView.findViewById(R.id.icon);
            this.selectedCounter = itemView.findViewById(R.id.selected_counter);
        }

    }

    /**
     * Also holds the play icon view; binding uses only the thumbnail, the tick image and the
     * counter.
     */
    static class ViewHolderVideo extends RecyclerView.ViewHolder {
        private final ImageView photoImageView;
        private final ImageView imageViewSelected;
        private final View selectedCounter;
        private final ImageView videoPlayIcon;

        public ViewHolderVideo(View itemView) {
            super(itemView);

            this.photoImageView = itemView.findViewById(R.id.imageView);
            this.imageViewSelected = itemView.findViewById(R.id.imageViewSelected);
            this.selectedCounter = itemView.findViewById(R.id.selected_counter);
            this.videoPlayIcon = itemView.findViewById(R.id.videoPlayIcon);
        }
    }

    static class ViewHolderPhoto extends RecyclerView.ViewHolder {
        private final ImageView photoImageView;
        private final ImageView imageViewSelected;
        private final View selectedCounter;

        public ViewHolderPhoto(View itemView) {
            super(itemView);

            this.photoImageView = itemView.findViewById(R.id.imageView);
            this.imageViewSelected = itemView.findViewById(R.id.imageViewSelected);
            this.selectedCounter = itemView.findViewById(R.id.selected_counter);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items, so after a sort or filter the same id refers to
        // whichever item now sits at that position.
        return position;
    }

    public List<String> getSelectedItemPaths() {
        // Returns the live list, so changes made through it decide which rows show the selection
        // overlay on their next bind.
        return selectedItemPaths;
    }

    public List<FileItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItemPaths(List<String> val) {
        // Replaces the list reference without any notify call, so visible rows update only when
        // they are next bound; the caller must keep it parallel with selectedItems.
        selectedItemPaths = val;
    }

    public void setSelectedItems(List<FileItem> val) {
        selectedItems = val;
    }

}
