/*
 * Full-screen dialog that shows files in a one- or two-row horizontal list, filled by a background
 * loader, with gallery and camera buttons. onCreate reads the config from the "config" argument,
 * builds the layout manager and adapter around fileItems, and starts the loader. onCreateView
 * binds the views. onLoadFinished refills fileItems with files that pass the size rules, refreshes
 * the adapter and shows or hides the empty text. Taps and button presses are passed on to the
 * FilePicker given to newInstance, and each one is dropped when that picker is null.
 */
package com.example.filepicker.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.filepicker.FilePicker;
import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.R;
import com.example.filepicker.adapter.FileAdapter;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;
import com.example.filepicker.listener.OnFileItemClickListener;
import com.example.filepicker.utilities.FileAsyncLoader;

import java.util.ArrayList;
import java.util.List;

public class HorizontalGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<FileItem>>, FilePickerListener {

    static final String TAG = "HorizontalGallery";

    /**
     * Receives every event this fragment passes on; each call to it is guarded by a null check.
     */
    protected FilePicker filePicker;

    protected FilePickerConfig config;
    protected TextView mEmptyTextView;
    protected RecyclerView recyclerView;
    protected FileAdapter fileAdapter;
    /**
     * Passed to fileAdapter when the adapter is built; the loader callbacks clear and refill this
     * same list, then notify the adapter.
     */
    protected List<FileItem> fileItems;
    /**
     * GridLayoutManager extends LinearLayoutManager, so this field can hold the manager for either
     * row mode.
     */
    protected LinearLayoutManager horizontalLayoutManager;
    // Button that will show Gallery files
    protected ImageView galleryButton;
    // Button that will open the camera for capturing Files
    protected ImageView cameraButton;

    protected ProgressDialog mLoadingProgressDialog;

    /**
     * The FilePicker is held only in a field, not in the arguments, so a fragment rebuilt by the
     * system after recreation has a null filePicker, and its events then go nowhere.
     */
    public static HorizontalGalleryFragment newInstance(FilePicker filePicker){
        // No arguments bundle is set here, so the caller must add one holding "config" before
        // onCreate runs; otherwise requireArguments throws IllegalStateException.
        HorizontalGalleryFragment dialog = new HorizontalGalleryFragment();
        dialog.filePicker = filePicker;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen dialog style
        int style = STYLE_NORMAL, theme = R.style.fragmentDialogFullscreen;
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(style, theme);

        Context context = requireActivity().getBaseContext();

        // Reads the config from the fragment arguments
        config = (FilePickerConfig) requireArguments().getSerializable("config");

        // Creates the list only when none exists yet, so an existing list object is kept.
        if (fileItems == null) {
            fileItems = new ArrayList<>();
        }

        OnFileItemClickListener listener = new OnFileItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Adds the tapped item to the adapter's selection and then reports all selected
                // items at once; this fragment has no separate confirm step.
                fileAdapter.addItem(fileAdapter.getItemByPosition(position));
                onFileSelectionDone(fileAdapter.getSelectedItems());
            }

            @Override
            public void onItemLongClick(View view, int position) {}
        };

        // Any value other than DOUBLE or SINGLE leaves horizontalLayoutManager null.
        switch (config.horizontalRowNum) {
            case DOUBLE:
                // With a horizontal orientation the 2 spans are rows: items fill a column top to
                // bottom, and the list scrolls sideways.
                horizontalLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
                break;
            case SINGLE:
                horizontalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                break;
        }

        fileAdapter = new FileAdapter(context, fileItems, listener, config, horizontalLayoutManager, true);
        Log.d(TAG, "onCreate fileItems.size="+fileItems.size());
        // Loader id 0 reuses an existing loader with that id; if there is none, onCreateLoader
        // builds a FileAsyncLoader.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Make the dialog fill the screen
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog, for example when it
        // is embedded in a layout.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart because the dialog's window exists by then; MATCH_PARENT on both
            // sides replaces the window's default size.
            dialog.getWindow().setLayout(width, height);
        }
    }

    // Use onCreateView for this type of fragment, this forms and shows the contents into this method.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filepickerlib_horizontal_gallery_fragment, container, false);

        mEmptyTextView = view.findViewById(R.id.empty);
        recyclerView = view.findViewById(android.R.id.list);
        galleryButton = view.findViewById(R.id.filepickerlib_horizontal_gallery_button);
        cameraButton = view.findViewById(R.id.filepickerlib_horizontal_camera_button);

        // Opens the full grid file picker
        galleryButton.setOnClickListener(v -> {
            showGridFilePicker();
        });

        cameraButton.setOnClickListener(v -> {
            // Passes the items selected so far along with the camera request.
            onCameraSelected(fileAdapter.getSelectedItems());
        });

        // -1 means no custom drawable was set, so the image from the layout is kept.
        if (config.galleryDrawable != -1) {
            galleryButton.setImageResource(config.galleryDrawable);
        }
        if (config.cameraDrawable != -1) {
            cameraButton.setImageResource(config.cameraDrawable);
        }

        switch (config.horizontalRowNum) {
            case DOUBLE:
                // getDimension returns pixels as a float, and the cast drops the fraction.
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int)getContext().getResources().getDimension(R.dimen.fragment_horizontal_height_double)
                        )
                );
                break;
            case SINGLE:
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int)getContext().getResources().getDimension(R.dimen.fragment_horizontal_height_single)
                        )
                );
                break;
        }
        recyclerView.setLayoutManager(horizontalLayoutManager);
        // Audio files are not listed in the horizontal gallery
        if (config.fileType != FilePicker.FileType.AUDIO) {
            // For AUDIO no adapter is attached, so the list stays blank, but the loader still
            // fills fileItems and the empty text still follows that list.
            recyclerView.setAdapter(fileAdapter);
        }
        resolveEmptyText();
        return view;
    }

    /**
     * INVISIBLE hides the text but keeps its space in the layout, so the list does not shift when
     * the text appears or disappears.
     */
    protected void resolveEmptyText() {
        if (fileItems.isEmpty()) {
            mEmptyTextView.setVisibility(View.VISIBLE);
            setEmptyText();
        } else {
            mEmptyTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setEmptyText() {
        mEmptyTextView.setText(getContext().getString(R.string.filepicker_no_file_found));
    }

    @Override
    public Loader<List<FileItem>> onCreateLoader(int id, Bundle args) {
        // Creates the AsyncLoader which automatically loads the files.
        return new FileAsyncLoader(getActivity(), config);
    }

    @Override
    public void onLoadFinished(Loader<List<FileItem>> loader, List<FileItem> data) {
        Log.d(TAG, "onLoadFinished data.size="+data.size()+" maxIndividualSizeInKb="+config.maxIndividualSizeInKb);
        FileItem f;
        // The list is cleared before refilling, so a second delivery of results does not add
        // duplicate items.
        this.fileItems.clear();
        for (int i = 0; i < data.size(); i++) {
            f = data.get(i);
            // Zero-size files are dropped. A limit of -1 means no size cap; otherwise the size in
            // bytes must be at most limit × 1024. For example, a limit of 500 gives 512000 bytes,
            // so a file of 600000 bytes is left out.
            if (f.getSize() > 0 && (config.maxIndividualSizeInKb == -1 || f.getSize() <= (config.maxIndividualSizeInKb * 1024))) {
                this.fileItems.add(f);
            }
        }
        // This will refresh the display of files
        fileAdapter.notifyDataSetChanged();
        resolveEmptyText();
    }

    /**
     * The loader's data is no longer valid, so every item is removed and the empty text is shown.
     */
    @Override
    public void onLoaderReset(Loader<List<FileItem>> loader) {
        // Clears the list adapter of all data
        this.fileItems.clear();
        // Notifies the attached observers that the underlying data has been changed
        fileAdapter.notifyDataSetChanged();
        resolveEmptyText();
    }

    private void cancelProgressDialog() {
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.cancel();
        }
    }

    private void closeFilePicker() {
        this.getDialog().dismiss();
    }

    protected void showGridFilePicker() {
        if (filePicker != null) filePicker.showGridFilePicker();
    }

    /**
     * Each FilePickerListener method here passes its event on to filePicker, and the event is lost
     * when filePicker is null.
     */
    @Override
    public void onFileSelectionDone(List<FileItem> fileListItem) {
        if (filePicker != null) filePicker.onFileSelectionDone(fileListItem);
    }

    @Override
    public void onCameraSelected(List<FileItem> fileListItem) {
        if (filePicker != null) filePicker.onCameraSelected(fileListItem);
    }

    @Override
    public void onTooManyFileSelected() {
        if (filePicker != null) filePicker.onTooManyFileSelected();
    }

    @Override
    public void onFileSelectedExceedMaxSize() {
        if (filePicker != null) filePicker.onFileSelectedExceedMaxSize();
    }

    @Override
    public void onCancel() {
        if (filePicker != null) filePicker.onCancel();
    }
}
