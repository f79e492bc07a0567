/*
 * Holds every picker option as public fields with defaults; it is Serializable so FilePicker can
 * put it in a fragment Bundle under "config".
 */
package com.example.filepicker;

import com.example.filepicker.adapter.items.FileItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilePickerConfig implements Serializable {

	/**
	 * -1 marks an unset resource id: FilePicker compares horizontalViewId with -1, and
	 * isValidResource rejects -1 for the animation ids.
	 */
	public int horizontalViewId = -1;
	public int fragmentAnimationIn = -1;
	public int fragmentAnimationOut = -1;
	public HorizontalRows horizontalRowNum = HorizontalRows.SINGLE;
	public int galleryDrawable = -1;
	public int cameraDrawable = -1;
	public FilePicker.SelectionType selectionType = FilePicker.SelectionType.MULTIPLE;
	public FilePicker.FileType fileType = FilePicker.FileType.IMAGE_VIDEO;
	public FilePicker.CompressLevel compressLevel = FilePicker.CompressLevel.NONE;
	public List<FileItem> preSelectedItems = new ArrayList<>();

	public int maxSelectionNumber = -1;
	public int maxSelectionSizeInMb = -1;
	public long maxIndividualSizeInKb = -1;
	public boolean isPreviewOnLongClickEnable = true;
	public boolean enableRefreshOptionInMenu = true;
	/**
	 * False by default, so without into(view, true) FilePicker opens the grid.
	 */
	public boolean useSmallView = false;
	public boolean enableCamera;
	public boolean isCrossFolderSelectionEnable;
	public int backResText;
	public boolean disableCompressSizeText;


	/**
	 * Repeats some of the initializers and gives isCrossFolderSelectionEnable a default of true.
	 */
	public FilePickerConfig() {
		this.horizontalViewId = -1;
		this.enableCamera = false;
		this.isCrossFolderSelectionEnable = true;
		this.backResText = -1;
		this.disableCompressSizeText = false;
	}

	public enum HorizontalRows {
		SINGLE,
		DOUBLE
	}
}
