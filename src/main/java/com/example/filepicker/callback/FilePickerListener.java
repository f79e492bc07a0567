/*
 * Events that a file picker reports to its host: selection done, camera chosen, too many files,
 * files over the maximum size, and cancel; the interface extends Serializable.
 */
package com.example.filepicker.callback;

import com.example.filepicker.adapter.items.FileItem;

import java.io.Serializable;
import java.util.List;

public interface FilePickerListener extends Serializable {

	void onFileSelectionDone(List<FileItem> fileListItem);

	void onCameraSelected(List<FileItem> fileListItem);

	void onTooManyFileSelected();

	void onFileSelectedExceedMaxSize();

	void onCancel();

}
