/*
 * Configures and shows a file picker as fragments: either a horizontal gallery placed into a
 * container view from the caller, or a grid gallery added to the FragmentManager without a
 * container. Callers chain Builder setters into a FilePickerConfig, and build() runs the
 * constructor, which at once commits one of the two fragment transactions. Both fragments receive
 * this object as their FilePickerListener, plus the config in a Bundle under "config", and their
 * callbacks are forwarded to the listener given to the Builder. The shared container field is
 * shown, hidden and animated by the visibility methods, most of which act only when useSmallView
 * is set.
 */
package com.example.filepicker;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;
import com.example.filepicker.fragments.GridGalleryFragment;
import com.example.filepicker.fragments.HorizontalGalleryFragment;

import java.util.List;

@SuppressWarnings("unused")
public class FilePicker implements FilePickerListener {

	private static final String TAG = FilePicker.class.getSimpleName();
	/**
	 * Permissions the host should request before opening the picker; getRequiredPermissions hands
	 * out this same array.
	 */
	private static final String[] REQUIRED_PERMISSIONS = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	/**
	 * Taken from the Builder and shared with it; setPreselectItems changes it after construction,
	 * and the next show call passes the updated object on.
	 */
	private final FilePickerConfig config;
	/**
	 * Holds the transaction most recently started by either show method; each call overwrites it.
	 */
	FragmentTransaction ft;
	/**
	 * Host view for the horizontal gallery; it is null when into() was never called, in which case
	 * the visibility methods do nothing and getSmallViewVisibility returns false.
	 */
	View container;

	private FilePickerListener listener;
	private FragmentManager fragmentManager;
	private Context context;

	/**
	 * Picks the view at construction: the horizontal gallery only when into() supplied a container
	 * whose id is not -1 (View.NO_ID) and smallView was true; otherwise the grid. For example,
	 * into(view, false) still opens the grid even though a container is stored.
	 */
	public FilePicker(Builder builder) {
		fragmentManager = builder.fragmentManager;
		context = builder.context;
		this.config = builder.config;
		container = builder.container;
		listener = builder.listener;

		if (config.horizontalViewId != -1 && config.useSmallView) {
			showHorizontalFilePicker(config.horizontalViewId);
		} else {
			showGridFilePicker();
		}
	}

	/**
	 * Height of a single-row horizontal gallery, read as a float dimension in pixels and truncated
	 * to int.
	 */
	public static int getGalleryHeight(Context context) {
		return (int) context.getResources().getDimension(R.dimen.fragment_horizontal_height_single);
	}

	/**
	 * Any rows value other than SINGLE, including null, yields the double-row height.
	 */
	public static int getGalleryHeight(Context context, FilePickerConfig.HorizontalRows rows) {
		return (rows == FilePickerConfig.HorizontalRows.SINGLE) ?
				(int) context.getResources().getDimension(R.dimen.fragment_horizontal_height_single) :
				(int) context.getResources().getDimension(R.dimen.fragment_horizontal_height_double);
	}

	/**
	 * Static factory returning a fresh Builder; because it shares the class name, it is called as
	 * FilePicker.FilePicker().
	 */
	public static Builder FilePicker() {
		return new Builder();
	}

	/**
	 * Returns null only when config is null; the constructor always sets config from the Builder,
	 * whose config is created with it.
	 */
	public FileType getFileType() {
		if (config != null) {
			return config.fileType;
		}
		return null;
	}

	/**
	 * Restores the horizontal gallery after a back press: if no fragment is found under the
	 * "HorizontalGalleryFragment" tag, it is recreated through showHorizontalFilePicker; if the
	 * fragment exists but its container is GONE, the container is made visible again without the
	 * in-animation.
	 */
	public void onBackpress() {
		Log.d(TAG, "onBackpress");
		boolean checkSum = ((config.useSmallView && container != null) && (config != null && config.horizontalViewId != -1));
		Log.d(TAG, "onBackpress:  checkSum = " + checkSum);
		if (checkSum) {
			// The cast relies on showHorizontalFilePicker being the only code here that uses this
			// tag.
			HorizontalGalleryFragment myFragment = (HorizontalGalleryFragment) fragmentManager.findFragmentByTag("HorizontalGalleryFragment");
			Log.d(TAG, "onBackpress:  myFragment = " + myFragment);
			if (myFragment == null) {
				showHorizontalFilePicker(config.horizontalViewId);
			} else if (container.getVisibility() == View.GONE) {
				container.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Flips the container between GONE and VISIBLE through showView and hideView, so the
	 * animations run; an INVISIBLE container is left unchanged.
	 */
	public void toggleSmallView() {
		Log.d(TAG, "toggleSmallView");
		if (config.useSmallView && container != null) {
			if (container.getVisibility() == View.GONE) {
				showView();
			} else if (container.getVisibility() == View.VISIBLE) {
				hideView();
			}
		}
	}

	/**
	 * Reports true only for a VISIBLE container in small-view mode; GONE, INVISIBLE, no container,
	 * or useSmallView false all give false.
	 */
	public Boolean getSmallViewVisibility() {
		Log.d(TAG, "toggleSmallView");

		if (config.useSmallView && container != null) {
			if (container.getVisibility() == View.GONE) {
				return false;
			} else if (container.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a GONE container is made visible; the in-animation plays only when fragmentAnimationIn
	 * names a real resource, so the default of -1 shows the container without animation.
	 */
	public void showView() {
		Log.d(TAG, "showView");
		if (config.useSmallView && container != null && container.getVisibility() == View.GONE) {
			container.setVisibility(View.VISIBLE);
			if (isValidResource(context, config.fragmentAnimationIn)) {
				Animation slideUpAnimation = AnimationUtils.loadAnimation(context, config.fragmentAnimationIn);
				if (slideUpAnimation != null) {
					container.startAnimation(slideUpAnimation);
				}
			}
		}
	}

	public void hideView() {
		Log.d(TAG, "hideView");
		if (container != null) {
			// The out-animation is limited to small-view mode, but the container below is set GONE
			// whenever it exists, even when useSmallView is false, so opening the grid over a
			// stored container always hides it.
			if (config.useSmallView && container.getVisibility() == View.VISIBLE) {
				if (isValidResource(context, config.fragmentAnimationOut)) {
					Animation slideDownAnimation = AnimationUtils.loadAnimation(context, config.fragmentAnimationOut);
					if (slideDownAnimation != null) {
						container.startAnimation(slideDownAnimation);
					}
				}
			}
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Guards AnimationUtils.loadAnimation against unset ids such as the -1 defaults in
	 * FilePickerConfig: getResourceName throws NotFoundException for an id that does not resolve,
	 * and that exception is caught and reported as false.
	 */
	private boolean isValidResource(Context context, int resourceId) {
		try {
			// Attempt to get the resource name
			String resourceName = context.getResources().getResourceName(resourceId);

			// If the resource name is not null, it's a valid resource
			return resourceName != null;
		} catch (Resources.NotFoundException e) {
			// If the resource is not found, it's not valid
			return false;
		}
	}

	/**
	 * Writes straight into the shared config; the change is passed to fragments in the Bundle
	 * built by the next show call.
	 */
	public void setPreselectItems(List<FileItem> selectItems) {
		config.preSelectedItems = selectItems;
	}

	/**
	 * Uses replace with a fixed tag, so repeated calls swap the fragment in viewId instead of
	 * stacking copies, and so onBackpress can find it; this transaction is not added to the back
	 * stack. showView then reveals the container if it was GONE.
	 */
	public void showHorizontalFilePicker(int viewId) {
		Log.d(TAG, "showHorizontalFilePicker: resourceId=" + viewId);

		Bundle bundle = new Bundle();
		bundle.putSerializable("config", config);
		ft = fragmentManager.beginTransaction();

		HorizontalGalleryFragment fragment = HorizontalGalleryFragment.newInstance(this);
		fragment.setArguments(bundle);

		ft.replace(viewId, fragment, "HorizontalGalleryFragment");
		ft.commit();
		showView();
	}

	/**
	 * Hides the small view first, then adds the grid fragment with no container view, tagged
	 * "dialog", and puts it on the back stack so a back press removes it. commitAllowingStateLoss
	 * lets this run after the host has saved its state. Any exception, such as one from a missing
	 * FragmentManager, is only printed, and the small view stays hidden.
	 */
	public void showGridFilePicker() {
		Log.d(TAG, "showGridFilePicker");

		// Hide the small view before showing the grid picker
		hideView();

		try {
			// Create a new Bundle instance to hold arguments for the fragment
			Bundle bundle = new Bundle();

			// Pass the configuration to the fragment as a Serializable
			bundle.putSerializable("config", config);

			// Start a new FragmentTransaction for handling fragment changes
			ft = fragmentManager.beginTransaction();

			// Set custom animations for the transaction (enter and exit animations)
			ft.setCustomAnimations(config.fragmentAnimationIn, config.fragmentAnimationOut);

			// Add the transaction to back stack, so it can be reverted
			ft.addToBackStack(null);

			// Create the GridGalleryFragment, passing this picker as its listener
			GridGalleryFragment fragment = GridGalleryFragment.newInstance(this);

			// Set the Bundle containing configuration to the fragment
			fragment.setArguments(bundle);

			// Add the GridGalleryFragment without a container, tagged as "dialog"
			ft.add(fragment, "dialog");

			// Commit the transaction, allowing state loss
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			// Print the stack trace if an exception occurs during the fragment transaction
			e.printStackTrace();
		}
	}


	/**
	 * Each callback forwards to the Builder's listener only when both the listener and config are
	 * non-null; otherwise the event is dropped with no fallback.
	 */
	@Override
	public void onFileSelectionDone(List<FileItem> files) {
		if (config != null && listener != null) {
			listener.onFileSelectionDone(files);
		}
	}

	/**
	 * Camera results arrive as a list of FileItem, like a normal selection, but through a separate
	 * callback.
	 */
	@Override
	public void onCameraSelected(List<FileItem> files) {
		if (config != null && listener != null) {
			listener.onCameraSelected(files);
		}
	}


	@Override
	public void onTooManyFileSelected() {
		if (config != null && listener != null) {
			listener.onTooManyFileSelected();
		}
	}

	@Override
	public void onFileSelectedExceedMaxSize() {
		if (config != null && listener != null) {
			listener.onFileSelectedExceedMaxSize();
		}
	}

	@Override
	public void onCancel() {
		if (config != null && listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * Returns the shared static array itself, so writing into the result changes it for every
	 * later caller.
	 */
	public static String[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}


	/**
	 * Integer codes for the two picker layouts; getValue exposes the code, and nothing here maps a
	 * code back to a constant.
	 */
	public enum ViewType {
		HORIZONTAL(0),
		GRID(1);
		private final int value;

		ViewType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum SelectionType {
		SINGLE(0),
		MULTIPLE(1),
		SINGLE_MULTIPLE(2);
		private final int value;

		SelectionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum FileType {
		IMAGE(0),
		VIDEO(1),
		IMAGE_VIDEO(2),
		AUDIO(3),
		DOCUMENT(4);
		private final int value;

		FileType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Quality percentages for each level; each *_FORCED constant shares its base level's number,
	 * so the number alone cannot tell the two apart.
	 */
	public enum CompressLevel {
		HARD(20),
		HARD_FORCED(20),
		MEDIUM(50),
		MEDIUM_FORCED(50),
		SOFT(85),
		SOFT_FORCED(85),
		NONE(100);
		private final int value;

		CompressLevel(int value) {
			this.value = value;
		}

		/**
		 * Scans constants in declaration order and returns the first match, so getEnum(20) yields
		 * HARD and never HARD_FORCED; a value with no constant, such as 30, throws
		 * IllegalArgumentException.
		 */
		public static CompressLevel getEnum(int value) {
			for (CompressLevel v : values())
				if (v.getValue() == value) return v;
			throw new IllegalArgumentException();
		}

		public int getValue() {
			return value;
		}
	}

	public enum Theme {
		BLACK(0),
		WHITE(1);
		private final int value;

		Theme(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Collects settings into its own FilePickerConfig, which the FilePicker keeps by reference, so
	 * two pickers built from one Builder share a single config.
	 */
	public static class Builder implements FilePickerBuilderBase {

		private final FilePickerConfig config = new FilePickerConfig();
		FilePickerListener listener;
		View container;
		private FragmentManager fragmentManager;
		private Context context;

		@Override
		public Builder with(AppCompatActivity activity) {
			// Stores the application context, not the activity, so animations and dimensions are
			// resolved against it.
			fragmentManager = activity.getSupportFragmentManager();
			context = activity.getApplicationContext();
			return this;
		}

		@Override
		public Builder with(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
			return this;
		}

		/**
		 * Reads container.getId() at once, so the container must be non-null and must already have
		 * its id; smallView also sets config.useSmallView, which the visibility methods check.
		 */
		@Override
		public Builder into(View container, boolean smallView) {
			this.container = container;
			config.useSmallView = smallView;
			config.horizontalViewId = container.getId();
			return this;
		}

		@Override
		public Builder setPreSelectedItems(List<FileItem> files) {
			config.preSelectedItems = files;
			return this;
		}

		@Override
		public Builder setSelectionType(SelectionType maxSelectionNumber) {
			config.selectionType = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setCrossFolderSelection(boolean maxSelectionNumber) {
			config.isCrossFolderSelectionEnable = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setFileType(FileType maxSelectionNumber) {
			config.fileType = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setCompressLevel(CompressLevel maxSelectionNumber) {
			config.compressLevel = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setMaxSelectionNumber(int maxSelectionNumber) {
			config.maxSelectionNumber = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setHorizontalRows(FilePickerConfig.HorizontalRows maxSelectionNumber) {
			config.horizontalRowNum = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setGalleryDrawable(int maxSelectionNumber) {
			config.galleryDrawable = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setCameraDrawable(int maxSelectionNumber) {
			config.cameraDrawable = maxSelectionNumber;
			return this;
		}

		@Override
		public Builder setDisableCompressSizeText(boolean disableCompressSizeText) {
			config.disableCompressSizeText = disableCompressSizeText;
			return this;
		}

		/**
		 * Takes the limit in megabytes as an int, whereas setMaxIndividualSize takes kilobytes as
		 * a long; both stay -1 in the config unless set.
		 */
		@Override
		public Builder setMaxSelectionSize(int fileLimitInMb) {
			config.maxSelectionSizeInMb = fileLimitInMb;
			return this;
		}

		@Override
		public Builder setMaxIndividualSize(long fileLimitInKb) {
			config.maxIndividualSizeInKb = fileLimitInKb;
			return this;
		}

		@Override
		public Builder enableCamera(boolean enableCamera) {
			config.enableCamera = enableCamera;
			return this;
		}

		@Override
		public Builder enableRefreshOptionInMenu(boolean enableRefreshOptionInMenu) {
			config.enableRefreshOptionInMenu = enableRefreshOptionInMenu;
			return this;
		}

		@Override
		public Builder showBackTextOnly(int backButtonText) {
			config.backResText = backButtonText;
			return this;
		}


		/**
		 * The listener is kept on the Builder rather than in the config, so it is not placed in
		 * the fragments' Bundle.
		 */
		@Override
		public Builder setListener(FilePickerListener listener) {
			this.listener = listener;
			return this;
		}

		@Override
		public Builder isPreviewOnLongClickEnable(Boolean previewOnLongClickEnable) {
			config.isPreviewOnLongClickEnable = previewOnLongClickEnable;
			return this;
		}

		/**
		 * Creates and also displays the picker; with() must be called first, because both show
		 * paths start a transaction on the stored FragmentManager.
		 */
		@Override
		public FilePicker build() {
			return new FilePicker(this);
		}

	}

}
