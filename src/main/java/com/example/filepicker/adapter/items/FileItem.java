package com.example.filepicker.adapter.items;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * This class holds media files information (i.e. Image Videos, Audios, Documents)
 */
public class FileItem implements Serializable {

	public static final int MEDIA_TYPE_DOCUMENT = 0;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_AUDIO = 2;
	public static final int MEDIA_TYPE_VIDEO = 3;

	// The file path
	private String filePath;
	// The type of media either, Image, Video, Audio and Documents
	private int typeMedia;
	// The file size in Bytes
	private int size;
	// The name of the directory containing the file
	private String folder;
	// The date the file was first created
	private String date;
	// The file title
	private String title;
	// The date the file was last modified
	private String modifyDate;
	// Determines whether this item is selected (used for multi selection)
	private boolean selected = false;
	// Path of the compressed copy of the file, if any
	private String filePathCompressed;

	private Boolean isBroken;

	/**
	 * The isBroken argument is not stored; every new item starts with isBroken false.
	 */
	public FileItem(String filePath, int typeMedia, int size, String date, String title, String modifyDate, Boolean isBroken) {
		this.filePath = filePath;
		this.typeMedia = typeMedia;
		this.size = size;
		// Must run after filePath is assigned, since the folder is derived from it.
		this.folder = getFolderFromFilePath();
		this.date = date;
		this.title = title;
		this.modifyDate = modifyDate;
		this.isBroken = false;
	}

	/**
	 * Compares paths ignoring case, so "/a/B.jpg" and "/A/b.jpg" count as the same file.
	 */
	public boolean isSameFile(FileItem path) {
		return this.filePath.equalsIgnoreCase(path.filePath);
	}

	public boolean isSameFile(String path) {
		return this.filePath.equalsIgnoreCase(path);
	}

	/**
	 * Returns the compressed file path if set, otherwise the original file path
	 */
	public String getFilePath() {
		// Both null and empty compressed paths fall back to the original path.
		return !TextUtils.isEmpty(this.filePathCompressed) ? filePathCompressed : filePath;
	}

	private String getFolderFromFilePath() {
		// Gets the path as an array, then gets the second last item which is the image_folder
		String[] parts = filePath.split("/");
		// A path with no slash has one part and gets an empty folder name.
		if (parts.length > 1)
			return parts[parts.length - 2];
		return "";
	}

	public Boolean getBroken() {
		return isBroken;
	}

	// Returns the original, uncompressed file path
	public String getComparedFilePath() {
		return filePath;
	}

	public String getDate() {
		return date;
	}

	public String getFolder() {
		return folder;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public String getPath() {
		return filePath;
	}

	public int getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public int getTypeMedia() {
		return typeMedia;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setBroken(Boolean broken) {
		isBroken = broken;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFilePath(String path) {
		this.filePath = path;
	}

	public void setFilePathCompressed(String path) {
		this.filePathCompressed = path;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setSelected(boolean val) {
		this.selected = val;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeMedia(int typeMedia) {
		this.typeMedia = typeMedia;
	}

}
