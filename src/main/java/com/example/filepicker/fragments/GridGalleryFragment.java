/*
 * Shows a full-screen dialog of files loaded in the background, lets the user pick one or several
 * within count and size limits, and hands the result to a FilePicker callback before popping the
 * back stack. onCreate reads the config, builds the adapter and starts loader 0. onCreateView
 * wires the views and picks a linear or grid layout from config.fileType. onLoadFinished filters
 * the loaded items, restores preselected ones and builds the folder list. Finishing goes through
 * onFileSelectionDone, which may first start compression and is called again from the
 * FileCompressionCallbacks methods through the handler; fileItems is the list shared by the loader
 * result, the adapter and name filtering.
 */
package com.example.filepicker.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.filepicker.FilePicker;
import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.R;
import com.example.filepicker.adapter.FileAdapter;
import com.example.filepicker.adapter.FolderAdapter;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.adapter.items.FolderItem;
import com.example.filepicker.callback.FileCompressionCallbacks;
import com.example.filepicker.listener.OnFileItemClickListener;
import com.example.filepicker.utilities.DialogHelper;
import com.example.filepicker.utilities.FileAsyncLoader;
import com.example.filepicker.utilities.FileCompressionUtil;
import com.example.filepicker.utilities.Util;
import com.example.filepicker.views.CircularDottedProgressBar;
import com.example.filepicker.views.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader callback, click listener for the top bar and floating button, and
 * compression listener, so all three flows end up in the same selection state held by fileAdapter.
 */
public class GridGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<FileItem>>, View.OnClickListener, FileCompressionCallbacks {

    /**
     * Log tag used by every log call in this class.
     */
    final static String TAG = "SimplePhotoGal";

    protected RelativeLayout relativeLayout;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    protected FolderAdapter folderAdapter;
    protected FileAdapter fileAdapter;
    protected FilePicker filePicker;
    protected TextView mEmptyTextView;

    protected ProgressDialog mLoadingProgressDialog;
    protected TextView selectedCounter;
    protected TextView selectedFolderTitle;
    protected TextView currentFolderTitle;
    protected TextView progressText;
    /**
     * Set per file type in onCreateView and shown as the header of the folder panel.
     */
    protected String selectedFolderTitleText = "";
    /**
     * Kept so the folder label can go back to this default text when folder position 0 is picked.
     */
    protected String currentFolderTitleText = "";

    protected View folderBackgroundView;
    protected View folderContainerView;
    protected RecyclerView folderRecyclerView;

    protected View fab;
    protected CheckBox compressionCheckbox;
    protected TextView compressSizeTextInfo;
    /**
     * Becomes true on the first compression progress or error callback; once true,
     * onFileSelectionDone no longer starts compression and instead sends files.
     */
    protected boolean compressionDone = false;
    /**
     * Chooses where compression callbacks lead; within this class it is only ever set to false, so
     * they go to onFileSelectionDone.
     */
    protected boolean isCompressionForCamera = false;
    /**
     * Reused as a per-item flag inside the onLoadFinished loop: reset to true for each item and
     * cleared when the path contains any listed extension.
     */
    protected boolean isDocument = true;
    protected ImageView backButton;
    protected ImageView menuButton;
    protected ImageView shadowImageView;
    protected ImageView cameraIcon;
    protected ImageView sendIcon;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected EditText searchEditText;
    protected View searchContainer;
    protected ImageView searchImageView;
    /**
     * Decides what a tap on the search icon does: open the search bar and keyboard, or close them
     * and clear the text.
     */
    protected boolean keyboardIsShown = false;
    protected TextView title;
    protected TextView screenTextTitle;


    /**
     * Filled by initMenu in onCreate; when it stays empty the menu button is hidden in
     * onCreateView.
     */
    List<String> menuOptions = new ArrayList<>();
    /**
     * Matches menu items by their title text, so the three menu strings must stay distinct.
     */
    DialogHelper.PopupWindowMenuCallBack menuCallback;

    /**
     * Created once in onCreate and handed to FileAdapter, then cleared and refilled in place by
     * onLoadFinished rather than replaced.
     */
    protected ArrayList<FileItem> fileItems;
    /**
     * Read from the "config" argument in onCreate; nearly every method dereferences it, so a
     * missing argument fails as soon as the config is used.
     */
    protected FilePickerConfig config;
    /**
     * Index of the last folder picked in the panel; passed to filterListByName so a name search
     * stays inside that folder.
     */
    int folderPosition = 0;
    /**
     * Stops a second tap on the floating button from sending the selection twice; nothing in this
     * class resets it.
     */
    private boolean isSendingFile = false;
    /**
     * Set by refresh and used once by refreshRecyclerView, which then puts it back to 0.
     */
    int lastViewYPosition = 0;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; compression callbacks use it to touch views from that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Mandatory Constructor.
     */
    public GridGalleryFragment() {

    }

    /**
     * Create a new instance of the fragment.
     */
    public static GridGalleryFragment newInstance(FilePicker filePicker) {
        // Stored in a plain field, not in the arguments; a fragment recreated by the system gets
        // it back as null, which is why every use checks for null.
        GridGalleryFragment fragment = new GridGalleryFragment();
        // The caller still has to add the "config" argument, because onCreate calls
        // requireArguments.
        fragment.filePicker = filePicker;
        return fragment;
    }


    /**
     * Gives how many 120 dp columns fit across the screen width, rounded down.
     */
    public static int calculateNoOfColumns(Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Pixels divided by density gives dp, e.g. 1080 px at density 3.0 is 360 dp.
        float dpWidth = metrics.widthPixels / metrics.density;
        int columnWidthDp = 120;
        // Truncating cast: 360 / 120 gives 3 columns, and a screen narrower than 120 dp gives 0.
        int noOfColumns = (int) (dpWidth / columnWidthDp);
        return noOfColumns;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        // Uses a full-screen style when shown as a dialog; onStart also stretches the window to
        // match the parent.
        setStyle(style, R.style.fragmentDialogFullscreen);
        Activity activity = requireActivity();
        // This base context, not the activity, is what the file adapter receives.
        Context context = activity.getBaseContext();
        Bundle bundle = requireArguments();
        config = (FilePickerConfig) bundle.getSerializable("config");

        // Keeps a list that already exists instead of replacing the one the adapter would hold.
        if (fileItems == null) {
            fileItems = new ArrayList<>();
        }
        // Must run before onCreateView, which hides the menu button when no option was added.
        initMenu();
        // Handles taps and long presses on file rows; the effect depends on config.selectionType,
        // and every path ends by refreshing the list, counter and send button.
        OnFileItemClickListener onFileItemClickListener = new OnFileItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 is the RecyclerView value for a row that has no adapter position yet, so the
                // tap is ignored.
                if (position == -1)
                    return;
                switch (config.selectionType) {
                    // SINGLE mode selects the tapped file and finishes at once, without the count
                    // or size checks.
                    case SINGLE:
                        fileAdapter.addItem(fileAdapter.getItemByPosition(position));
                        GridGalleryFragment.this.onFileSelectionDone(true);
                        break;
                    // MULTIPLE mode toggles: tapping a selected file deselects it, tapping another
                    // one selects it if canSelectFile allows.
                    case MULTIPLE:
                        Log.d(TAG, "onCreate MULTIPLE contains=" + fileAdapter.isSameFile(fileAdapter.getItemByPosition(position)));
                        if (fileAdapter.isSameFile(fileAdapter.getItemByPosition(position))) {
                            fileAdapter.removeItem(fileAdapter.getItemByPosition(position));
                            // Dropping the compressed path means a file selected again later is
                            // not sent as its earlier compressed copy.
                            fileAdapter.getItemByPosition(position).setFilePathCompressed(null);
                        } else {
                            Log.d(TAG, "onCreate MULTIPLE canSelectFile=" + canSelectFile(position));
                            if (canSelectFile(position))
                                fileAdapter.addItem(fileAdapter.getItemByPosition(position));

                        }
                        // Recomputes the selected image size label after each toggle.
                        updateImageFileSize();
                        break;
                    // SINGLE_MULTIPLE mode sends a tapped file at once while nothing is selected;
                    // once a long press has selected something, taps toggle like MULTIPLE.
                    case SINGLE_MULTIPLE:
                        if (fileAdapter.getSelectedItemPaths().size() == 0) {
                            fileAdapter.addItem(fileAdapter.getItemByPosition(position));
                            GridGalleryFragment.this.onFileSelectionDone(true);
                        } else {
                            if (fileAdapter.isSameFile(fileAdapter.getItemByPosition(position))) {
                                fileAdapter.removeItem(fileAdapter.getItemByPosition(position));
                            } else {
                                if (canSelectFile(position))
                                    fileAdapter.addItem(fileAdapter.getItemByPosition(position));
                            }
                        }
                        updateImageFileSize();
                        break;
                }
                refreshRecyclerView();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long press only changes the selection in the two multiple modes; in SINGLE mode
                // it just refreshes.
                switch (config.selectionType) {
                    case MULTIPLE:
                    case SINGLE_MULTIPLE:
                        if (fileAdapter.isSameFile(fileAdapter.getItemByPosition(position))) {
                            fileAdapter.removeItem(fileAdapter.getItemByPosition(position));
                        } else {
                            if (canSelectFile(position))
                                fileAdapter.addItem(fileAdapter.getItemByPosition(position));
                        }
                        break;
                }
                refreshRecyclerView();
            }

            // Checks the count limit first, then the size limit, and reports the first one broken
            // to filePicker.
            private boolean canSelectFile(int position) {
                // -1 means no count limit; with a limit of 3 and 3 files already selected, the
                // next file is refused and onTooManyFileSelected is called.
                final boolean selectionNumberNotExceeded = config.maxSelectionNumber == -1
                        || fileAdapter.getSelectedItemPaths().size() < config.maxSelectionNumber;

                if (!selectionNumberNotExceeded) {
                    if (filePicker != null) filePicker.onTooManyFileSelected();
                    return false;
                }

                // The size check adds the candidate to all selected files, e.g. 3 MB plus 8 MB
                // already selected is 11 MB, refused when the limit is 10.
                if (config.maxSelectionSizeInMb != -1) {
                    long size = fileAdapter.getItemByPosition(position).getSize();
                    for (FileItem item : fileAdapter.getSelectedItems())
                        size += item.getSize();
                    // Long division truncates, so a total of 10.9 MB counts as 10 and passes a 10
                    // MB limit.
                    if (size / MB > config.maxSelectionSizeInMb) {
                        if (filePicker != null) filePicker.onFileSelectedExceedMaxSize();
                        return false;
                    }
                }
                return true;
            }
        };

        // Column count comes from an integer resource; this manager is given to the adapter and is
        // set on the list only for the grid (image and default) types.
        layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_nb_columns), LinearLayoutManager.VERTICAL, false);
        fileAdapter = new FileAdapter(context, fileItems, onFileItemClickListener, config, layoutManager, false);
        Log.d(TAG, "onCreate fileItems.size=" + fileItems.size());
        // Prepare the loader.  Either re-connect with an existing one, or start a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window is only
        // resized when there is one.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filepickerlib_grid_gallery_fragment, container, false);

         relativeLayout = view.findViewById(R.id.relative_layout);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull to refresh reloads the files through refresh.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        progressRelativeLayout = view.findViewById(R.id.progress_relative_layout);
        progressRelativeLayout.setVisibility(View.GONE);

        // Setting a click listener makes the overlay clickable even with null, so taps on it don't
        // reach the list under it during compression.
        progressRelativeLayout.setOnClickListener(null);

        LinearLayout linearLayout = view.findViewById(R.id.progressBar);

        // The dotted spinner is made in code in the primary theme colour and added into the
        // progress container.
        spinner = new CircularDottedProgressBar(getContext(), Util.getThemedColor(getContext(), R.attr.filepickerlib_colorPrimary));
        spinner.setLayoutParams(new FrameLayout.LayoutParams(
                dpToPx( 100),
                dpToPx( 100)));

        spinner.setVisibility(View.GONE);

        linearLayout.addView(spinner);

        progressDescriptionText = view.findViewById(R.id.progress_description_text);
        progressDescriptionText.setVisibility(View.GONE);

        progressDescriptionText.setText(getString(R.string.filepicker_compressing_message));

        progressText = view.findViewById(R.id.progressText);
        progressText.setVisibility(View.GONE);

        searchEditText = view.findViewById(R.id.search_text);
        searchContainer = view.findViewById(R.id.gallery_search_bar);
        searchImageView = view.findViewById(R.id.search_icon);
        title = view.findViewById(R.id.top_bar_title);

        // The same icon opens search (bar plus keyboard) or closes it; clearing the text also
        // resets the filter through afterTextChanged.
        searchImageView.setOnClickListener(v -> {
            if (keyboardIsShown) {
                hideSoftKeyboard(searchEditText);
                searchEditText.setText("");
            } else {
                searchContainer.setVisibility(View.VISIBLE);
                showSoftKeyboard(searchEditText);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "searchText: onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(TAG, "searchText: beforeTextChanged");
            }

            // Filters on every edit; when the text becomes empty the keyboard and search bar are
            // hidden, and the empty message is updated.
            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "searchText: afterTextChanged");
                filterByName(s.toString());
                if (s.toString().isEmpty()) hideSoftKeyboard(searchEditText);
                resolveEmptyText();

            }
        });

        screenTextTitle = view.findViewById(R.id.compress_title);
        // Tapping the title toggles the checkbox, so both act as one control.
        screenTextTitle.setOnClickListener(v -> compressionCheckbox.performClick());

        compressSizeTextInfo = view.findViewById(R.id.compress_size_text_info);

        backButton = view.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        menuButton = view.findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);
        // The menu button stays hidden when no menu option was added in initMenu.
        if (menuOptions.size() == 0) {
            menuButton.setVisibility(View.GONE);
        }

        currentFolderTitle = view.findViewById(R.id.current_folder);
        currentFolderTitle.setOnClickListener(this);
        shadowImageView = view.findViewById(R.id.shadow);

        // Set up the recycler view
        recyclerView = view.findViewById(android.R.id.list);
        // Extra space below the last item, given in dimension pixels.
        float space = getResources().getDimension(R.dimen.gallery_bottom_space);
        final BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration((int) space);
        recyclerView.addItemDecoration(bottomOffsetDecoration);

        cameraIcon = view.findViewById(R.id.camera_button);
        sendIcon = view.findViewById(R.id.send_icon);
        fab = view.findViewById(R.id.filepicker_fab);

        // Without the camera the floating button starts hidden; showSendImageView can still show
        // it once files are selected.
        if (!config.enableCamera) {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(this);

        compressionCheckbox = view.findViewById(R.id.compression_checkbox);
        // Forced compression levels hide the checkbox, size text and title, so the user cannot
        // change the choice; other levels show the checkbox.
        if (config.compressLevel != FilePicker.CompressLevel.NONE) {
            if (config.compressLevel == FilePicker.CompressLevel.HARD_FORCED
                    || config.compressLevel == FilePicker.CompressLevel.MEDIUM_FORCED
                    || config.compressLevel == FilePicker.CompressLevel.SOFT_FORCED) {
                compressionCheckbox.setVisibility(View.INVISIBLE);
                compressSizeTextInfo.setVisibility(View.INVISIBLE);
                screenTextTitle.setVisibility(View.INVISIBLE);
            } else {
                compressionCheckbox.setVisibility(View.VISIBLE);
            }
        }
        // The size text always starts hidden; updateImageFileSize shows it once selected images
        // have a size.
        compressSizeTextInfo.setVisibility(View.GONE);

        // Audio and document types use a plain vertical list; image types and anything else use
        // the grid with spacing.
        switch (config.fileType) {
            case AUDIO:
                Log.e(TAG, "onCreateView: AUDIO");
                final String filepickerAudioFolder = getResources().getString(R.string.filepicker_grid_audio_folder);
                currentFolderTitle.setText(filepickerAudioFolder);
                currentFolderTitleText = filepickerAudioFolder;
                fab.setVisibility(View.GONE);
                selectedFolderTitleText = getResources().getString(R.string.filepicker_grid_audio_folder_title);
                screenTextTitle.setVisibility(View.GONE);
                title.setText(R.string.filepicker_grid_audio);
                RecyclerView.LayoutManager audioLayoutManager = new LinearLayoutManager(
                        getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(audioLayoutManager);
                break;
            case DOCUMENT:
                Log.e(TAG, "onCreateView: DOCUMENT");
                final String filepickerDocumentsFolder = getResources().getString(R.string.filepicker_grid_document_folder);
                currentFolderTitle.setText(filepickerDocumentsFolder);
                currentFolderTitleText = filepickerDocumentsFolder;
                screenTextTitle.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                selectedFolderTitleText = getResources().getString(R.string.filepicker_grid_document_folder_title);
                RecyclerView.LayoutManager documentLayoutManager = new LinearLayoutManager(
                        getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(documentLayoutManager);
                break;
            // IMAGE and IMAGE_VIDEO set the title and then fall through to the default branch on
            // purpose, as there is no break.
            case IMAGE_VIDEO:
            case IMAGE:
                title.setText(R.string.filepicker_grid_photos);
            default:
                Log.e(TAG, "onCreateView: default");
                final String filepickerGalleryFolder = getResources().getString(R.string.filepicker_grid_gallery_folder);
                currentFolderTitle.setText(filepickerGalleryFolder);
                currentFolderTitleText = filepickerGalleryFolder;
                selectedFolderTitleText = getResources().getString(R.string.filepicker_grid_gallery_folder_title);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new GridItemDecoration(5, getResources().getInteger(R.integer.grid_nb_columns)));
                // Name search is offered only for the list layouts.
                searchImageView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(fileAdapter);

        mEmptyTextView = (TextView) view.findViewById(R.id.empty);
        selectedCounter = (TextView) view.findViewById(R.id.selected_counter);

        folderBackgroundView = view.findViewById(R.id.filter_background);
        // Tapping outside the folder panel closes it.
        folderBackgroundView.setOnClickListener((v)->slideOutFilterView());

        selectedFolderTitle = view.findViewById(R.id.filter_list_header);
        selectedFolderTitle.setText(selectedFolderTitleText);
        folderContainerView = view.findViewById(R.id.filter_content_container);
        folderRecyclerView = (RecyclerView) view.findViewById(R.id.filter_list);
        // The folder list is told its size does not depend on its contents, so RecyclerView can
        // skip re-measuring it when items change.
        folderRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager filterLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        folderRecyclerView.setLayoutManager(filterLayoutManager);

        // Sets the first state of the counter and send/camera icons before any file is loaded.
        initSendImageView();

        return view;
    }

    /**
     * Converts dp to pixels using the horizontal dpi over 160, e.g. 100 dp at 320 xdpi gives 200
     * px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi;
        return Math.round((float)dp * (density / 160f));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }

        // The root view must be focusable and focused to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> {

            // Acts only on key up, so one back press acts once: it closes the folder panel if
            // open, otherwise cancels the picker.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (folderContainerView.getVisibility() == View.VISIBLE) {
                    slideOutFilterView();
                } else {
                    GridGalleryFragment.this.onCancel();
                }
                return true;
            } else return false;
        });

    }

    /**
     * Shows the "no file found" message only when the adapter has no rows, e.g. after a search
     * with no match.
     */
    protected void resolveEmptyText() {
        if (fileAdapter.getItemCount() == 0) {
            mEmptyTextView.setVisibility(View.VISIBLE);
            setEmptyText();
        } else {
            mEmptyTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Shown as soon as the fragment attaches; onLoadFinished, onLoaderReset, onPause,
            // onStop and onDetach all dismiss it, and the user may cancel it.
            mLoadingProgressDialog = new ProgressDialog(getActivity());
            mLoadingProgressDialog.setMessage("Loading Photos...");
            mLoadingProgressDialog.setCancelable(true);
            mLoadingProgressDialog.show();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.getClass().getName() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelProgressDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelProgressDialog();
    }

    public void setEmptyText() {
        mEmptyTextView.setText(getString(R.string.filepicker_no_file_found));
    }

    /**
     * Saves the scroll value and restarts loader 0; onLoadFinished then rebuilds the list and
     * stops the swipe spinner.
     */
    private void refresh() {
        Log.d(TAG, "refresh");
        lastViewYPosition = recyclerView.getScrollY();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<List<FileItem>> onCreateLoader(int id, Bundle arg) {
        // Each load builds a fresh FileAsyncLoader from the current config.
        return new FileAsyncLoader(getActivity(), config);
    }

    @Override
    public void onLoadFinished(Loader<List<FileItem>> loader, List<FileItem> data) {
        // Reads data.size() at once, so the loader is expected to deliver a list, not null.
        Log.d(TAG, "onLoadFinished data.size=" + data.size());
        Log.d(TAG, "onLoadFinished setPreSelectedItems=" + (config == null ? null : config.preSelectedItems));
        final String[] extensionsArray = getResources().getStringArray(R.array.string_array_extensions);
        // Refills the shared list in place, so the adapter keeps seeing the same list object.
        fileItems.clear();
        for (int i = 0; i < data.size(); i++) {
            isDocument = true;
            FileItem imageItem = data.get(i);
            // Files of size 0 or less are skipped without any other check.
            if (imageItem.getSize() > 0) {
                for (String anExtensionsArray : extensionsArray) {
                    // An item is dropped when its path contains "." followed by any entry of the
                    // extensions array anywhere, not only at the end.
                    if (imageItem.getFilePath().contains("." + anExtensionsArray))
                        isDocument = false;
                }
            } else {
                continue; // skips files with no size
            }

            // -1 means no size limit; otherwise the limit is in KB, e.g. 500 allows files up to
            // 512000 bytes.
            if (isDocument && (config.maxIndividualSizeInKb == -1L || imageItem.getSize() <= config.maxIndividualSizeInKb * 1024L)) {
                fileItems.add(imageItem);
            }
        }

        ArrayList<String> selectedItemsPaths = new ArrayList<>();
        ArrayList<FileItem> selectedItems = new ArrayList<>();
        // Restores preselected files that also appear in the new list; the rest are dropped.
        if (config != null && config.preSelectedItems != null) {
            for (FileItem selectedItem : config.preSelectedItems) {
                for (FileItem fi : fileItems) {
                    Log.d(TAG, "onLoadFinished selectedItem.getFilePath()=" + selectedItem.getFilePath());
                    Log.d(TAG, "onLoadFinished isSameFile=" + selectedItem.isSameFile(fi) + ", fi.getFilePath()=" + fi.getFilePath());

                    // Stops at the first loaded file that matches, so each preselected item adds
                    // at most one entry.
                    if (selectedItem.isSameFile(fi)) {  //The selected file is in the file list

                        selectedItemsPaths.add(fileItems.get(fileItems.indexOf(fi)).getComparedFilePath());
                        selectedItems.add(fileItems.get(fileItems.indexOf(fi)));
                        break; //no need search more
                    }
                }
            }
        }

        //Set pre-selected values
        fileAdapter.setSelectedItemPaths(selectedItemsPaths);
        fileAdapter.setSelectedItems(selectedItems);
        refreshRecyclerView();

        cancelProgressDialog();
        // Folders are built from the adapter's current items, so this must follow the list refill
        // above.
        final ArrayList<FolderItem> folders = fileAdapter.generateFolderItems();
        folderAdapter = new FolderAdapter(
                getContext(),
                this.config,
                folders,
                new OnFileItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        folderPosition = position;
                        fileAdapter.applyFolderFilter(position);
                        currentFolderTitle.setText(position == 0 ? currentFolderTitleText : folders.get(position).getName());
                        refreshRecyclerView();
                        slideOutFilterView();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }
        );
        folderRecyclerView.setAdapter(folderAdapter);
        // Stops the pull-to-refresh spinner started by a swipe or the refresh menu item.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Recomputes the size label and empty message for the new selection and rows.
        updateImageFileSize();
        resolveEmptyText();
    }

    @Override
    public void onLoaderReset(Loader<List<FileItem>> loader) {
        Log.d(TAG, "onLoaderReset");
        // Empties the shared list and tells the adapter, so it no longer shows data from the
        // released loader.
        fileItems.clear();
        fileAdapter.notifyDataSetChanged();
        cancelProgressDialog();
    }

    private void cancelProgressDialog() {
        // Cancels only a dialog that exists and is still showing, so calling it from several
        // lifecycle methods is harmless.
        if ((mLoadingProgressDialog != null) && mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.cancel();
        }
    }

    /**
     * Redraws all rows, restores the saved scroll once, then syncs the counter and send/camera
     * icons with the selection.
     */
    private void refreshRecyclerView() {
        Log.d(TAG, "refreshRecyclerView");
        fileAdapter.notifyDataSetChanged();
        // A saved value of 0 means nothing to restore.
        if (lastViewYPosition > 0) {
            recyclerView.scrollToPosition(lastViewYPosition);
            lastViewYPosition = 0;
        }
        initSendImageView();
    }

    private void initSendImageView() {
        Log.d(TAG, "initSendImageView");
        // With nothing selected the counter is hidden, and the floating button either becomes the
        // camera button or hides when the camera is off.
        if (fileAdapter.getSelectedItemCount() == 0) {
            if (!isCameraInUse()) {
                hideSendImageView();
            } else {
                cameraIcon.setVisibility(View.VISIBLE);
                sendIcon.setVisibility(View.GONE);
            }
            selectedCounter.setVisibility(View.GONE);
        } else {
            // With a selection the counter shows the count and the floating button becomes the
            // send button.
            selectedCounter.setVisibility(View.VISIBLE);
            selectedCounter.setText("" + fileAdapter.getSelectedItemCount());
            if (!isCameraInUse())
                showSendImageView();
            sendIcon.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back cancels, menu opens the popup, folder label opens the folder
        // panel, floating button acts as camera or send.
        if (v.getId() == R.id.back_button) {
            onCancel();
        } else if (v.getId() == R.id.menu_button) {
            showMenu(v);
        } else if (v.getId() == R.id.current_folder) {
            slideInFilterView();
        } else if (v.getId() == R.id.filepicker_fab) {
            if (filePicker != null) {
                Log.d(TAG, "onClick fab getSelectedItemCount=" + fileAdapter.getSelectedItemCount());
                // The floating button opens the camera only in camera mode with nothing selected;
                // otherwise it sends the selection once.
                if (isCameraInUse() && fileAdapter.getSelectedItemCount() == 0) {
                    onFireCamera(null);
                } else {
                    if (!isSendingFile) {
                        isSendingFile = true;
                        onFileSelectionDone(true);
                    }
                }
            }
        }
    }

    private void initMenu() {
        // Only the refresh, sort by name and sort by date options exist, and only when the config
        // enables them.
        menuOptions = new ArrayList<>();
        if (config.enableRefreshOptionInMenu) {
            menuOptions.add(getString(R.string.filepicker_refresh_gallery));
            menuOptions.add(getString(R.string.filepicker_orderby_name));
            menuOptions.add(getString(R.string.filepicker_orderby_date));
        }
        menuCallback = menuItem -> {
            // Refresh shows the swipe spinner first, so onLoadFinished can turn it off when the
            // reload ends.
            if (getString(R.string.filepicker_refresh_gallery).contentEquals(menuItem.getTitle())) {
                swipeRefreshLayout.setRefreshing(true);
                refresh();
            } else if (getString(R.string.filepicker_orderby_name).contentEquals(menuItem.getTitle())) {
                fileAdapter.sortByName();
            } else if (getString(R.string.filepicker_orderby_date).contentEquals(menuItem.getTitle())) {
                fileAdapter.sortByDate();
            }
        };
    }

    private void showMenu(View v) {
        Log.d(TAG, "showMenu");
        // Opens the popup only when there are options.
        if (menuOptions.size() > 0) {
            DialogHelper.showPopupWindowMenu(getActivity(), v, 0, null, null, menuCallback, menuOptions);
        }
    }

    private boolean isCameraInUse() {
        Log.d(TAG, "isCameraInUse: config.setFileType="+config.fileType+", enableCamera= "+config.enableCamera);
        // Camera mode needs both an image file type and the camera enabled.
        return (config.fileType == FilePicker.FileType.IMAGE || config.fileType == FilePicker.FileType.IMAGE_VIDEO) && config.enableCamera;
    }

    private void closeFilePicker() {
        // Closes the picker by popping the activity's back stack, so the fragment is expected to
        // be on it.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Finishes with no compressed files, so compression can still start if enabled.
     */
    private void onFileSelectionDone(final boolean sendSelectedFile) {
        onFileSelectionDone(sendSelectedFile, null);
    }

    /**
     * Tells filePicker the user cancelled, then closes.
     */
    private void onCancel() {
        if (filePicker != null) filePicker.onCancel();
        closeFilePicker();
    }

    /**
     * Sends the current selection with the camera event; the compressed list is only logged.
     */
    private void onFireCamera(ArrayList<FileItem> compressedFiles) {
        Log.d(TAG, "onFireCamera compressedFiles=" + (compressedFiles == null ? null : compressedFiles.size()));

        if (filePicker != null) filePicker.onCameraSelected(fileAdapter.getSelectedItems());
        closeFilePicker();
    }

    /**
     * Starts the compression process if preferences and possibilities are valid before opening the default
     * application
     */
    private void onFileSelectionDone(final boolean sendSelectedFile, final ArrayList<FileItem> compressedFiles) {
        Log.d(TAG, "onFileSelectionDone compressionDone=" + compressionDone + ", sendSelectedFile=" + sendSelectedFile +
                ", fileAdapter.getSelectedItems().size()=" + fileAdapter.getSelectedItems().size());

        if (sendSelectedFile) {
            // Counts selected files that FileCompressionUtil can compress; with none, no
            // compression starts.
            int compressionPossibleSize = 0;

            for (FileItem item : fileAdapter.getSelectedItems()) {
                if (FileCompressionUtil.isFileCompressionPossible(item.getFilePath())) {
                    compressionPossibleSize++;
                }
            }

            // Compression starts only when a level is set, the checkbox is checked, it has not run
            // yet and at least one file can be compressed; the callbacks call this method again.
            if (config.compressLevel != FilePicker.CompressLevel.NONE
                    && compressionCheckbox.isChecked() && !compressionDone && compressionPossibleSize > 0) {

                Log.d(TAG, "onFileSelectionDone starting compression compressionPossibleSize=" + compressionPossibleSize);

                progressRelativeLayout.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
                spinner.startAnimation();
                progressDescriptionText.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                isCompressionForCamera = false;
                // The overlay shown above stays up until a callback closes the picker.
                FileCompressionUtil.startCompressAllFilesTask(getContext(), (ArrayList<FileItem>) fileAdapter.getSelectedItems(), config, this);

            } else if (compressionDone && compressedFiles != null && !compressedFiles.isEmpty()) {
                Log.d(TAG, "onFileSelectionDone compressed");
                if (filePicker != null) filePicker.onFileSelectionDone(compressedFiles);
                closeFilePicker();
            } else {
                Log.d(TAG, "onFileSelectionDone uncompressed files");
                if (filePicker != null) filePicker.onFileSelectionDone(fileAdapter.getSelectedItems());
                closeFilePicker();
            }
        } else {
            if (filePicker != null) filePicker.onFileSelectionDone(new ArrayList<FileItem>());
            closeFilePicker();
        }
    }


    /**
     * Makes the panel and its dim background visible, then slides the panel up from its own height
     * below to its place over 400 ms.
     */
    private void slideInFilterView() {
        folderBackgroundView.setVisibility(View.VISIBLE);
        folderContainerView.setVisibility(View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                0.0f,
                folderContainerView.getHeight(),
                0.0f
        );
        animation.setDuration(400);
        // Keeps the end state of the slide after the animation ends.
        animation.setFillAfter(true);
        folderContainerView.startAnimation(animation);

    }

    /**
     * Slides the panel down by its height, then hides it and the background when the animation
     * ends, so they stay visible during the slide.
     */
    public void slideOutFilterView() {

        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                0.0f,
                0.0f,
                folderContainerView.getHeight()
        );
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderBackgroundView.setVisibility(View.GONE);
                folderContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        folderContainerView.startAnimation(animation);
    }

    /**
     * On file compression we update the progress text only
     */
    @Override
    public void onFileCompressionProgress(final int compressionCurrentFileNumber, final int totalFileToCompressNumber) {
        Log.d(TAG, "onFileCompressionProgress compressed file " + compressionCurrentFileNumber + "/" + totalFileToCompressNumber);
        compressionDone = true;
        new Thread(() -> {
            for (int i = compressionCurrentFileNumber; i <= totalFileToCompressNumber; i++) {
                    handler.post(() -> progressText.setText(compressionCurrentFileNumber + "/" + totalFileToCompressNumber));
            }
        }).start();
    }

    /**
     * On compression completed we start Gallery camera if it was compression for the camera,
     * or we send the selected files
     */
    @Override
    public void onFileCompressionCompleted(final ArrayList<FileItem> compressedFiles) {
        // Goes through the handler so views and fragment navigation are touched on the handler's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isCompressionForCamera) {
                    onFireCamera(compressedFiles);
                } else {
                    onFileSelectionDone(true, compressedFiles);
                }
            }
        });
    }

    @Override
    public void onFileCompressionError() {
        Log.d(TAG, " onFileCompressionError");
        // Setting compressionDone here makes the later onFileSelectionDone(true) skip compression
        // and send the uncompressed selection.
        compressionDone = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isCompressionForCamera) {
                    onFireCamera(null);
                } else {
                    onFileSelectionDone(true);
                }
            }
        });
    }

    public void showSendImageView() {
        // Plays the bounce-in only when the button was hidden, so it doesn't bounce again on each
        // selection change.
        if (fab.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.filepickerlib_bounce_in);
            fab.startAnimation(animation);
        }
        fab.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the bounce-out; the button is hidden at the end only if it is not the camera button
     * and the selection is still empty.
     */
    public void hideSendImageView() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.filepickerlib_bounce_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isCameraInUse())
                    return;
                if (fileAdapter.getSelectedItemCount() == 0)
                    fab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fab.startAnimation(animation);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is shown only if the view takes focus; the icon then becomes a close icon
        // and the flag is set.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            searchImageView.setImageResource(R.drawable.filepickerlib_close);
            keyboardIsShown = true;
        }
    }

    /**
     * Also hides the search bar and puts back the search icon, so search is closed as well as the
     * keyboard.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        searchEditText.clearFocus();
        searchContainer.setVisibility(View.GONE);
        searchImageView.setImageResource(R.drawable.filepickerlib_search);
        keyboardIsShown = false;
    }

    /**
     * Keeps items whose title contains the text, case-insensitively, in the default locale; an
     * empty string keeps all items.
     */
    private void filterByName(String fileName) {
        ArrayList<FileItem> filteredFileItem = new ArrayList<>();
        for (FileItem fileItem: fileItems) {
            Log.d(TAG, "fileItem:" + fileItem.getTitle());
            if(fileItem.getTitle().toLowerCase().contains(fileName.toLowerCase())) {
                Log.d(TAG, "fileItem added =" + fileItem.getTitle());
                filteredFileItem.add(fileItem);
            }

        }

        // The adapter applies the name filter within the folder at folderPosition.
        fileAdapter.filterListByName(filteredFileItem, folderPosition);
    }

    /**
     * Sums the sizes of selected items whose media type is 1 and shows the total in MB; a config
     * flag turns the label off.
     */
    private void updateImageFileSize() {
        if (config.disableCompressSizeText)
            return;

        currentFilesSize = 0;
        for (FileItem fileItem : fileAdapter.getSelectedItems()) {
            if (fileItem.getTypeMedia()==1) {
                currentFilesSize += fileItem.getSize();
            }
        }

        // Float division keeps the fraction, e.g. 3145728 bytes gives 3.0 MB.
        compressSizeTextInfo.setText(getString(R.string.compress_images_file_size_mb, (currentFilesSize / MB)));

        // Hidden when no selected item counts, e.g. when only non-image files are selected.
        compressSizeTextInfo.setVisibility(currentFilesSize > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Float so the MB value in the label keeps its fraction.
     */
    private float currentFilesSize = 0;
    private TextView progressDescriptionText;
    private RelativeLayout progressRelativeLayout;
    protected CircularDottedProgressBar spinner;
    /**
     * Bytes in one MB (1048576), used by the size limit check and the size label.
     */
    long MB = 1024 * 1024;

    /**
     * Adds bottom padding after the last adapter item only; in the grid that is the last cell, not
     * the whole last row.
     */
    static class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        private final int mBottomOffset;

        public BottomOffsetDecoration(int bottomOffset) {
            mBottomOffset = bottomOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int dataSize = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            // Checking dataSize > 0 avoids matching position -1 when the list is empty.
            if (dataSize > 0 && position == dataSize - 1) {
                outRect.set(0, 0, 0, mBottomOffset);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

}
