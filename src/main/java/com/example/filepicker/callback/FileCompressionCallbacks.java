/*
 * Callbacks for a file compression run: progress as count out of maxFile, an error signal, and the
 * files that compressed successfully.
 */
package com.example.filepicker.callback;

import com.example.filepicker.adapter.items.FileItem;

import java.util.ArrayList;

public interface FileCompressionCallbacks {

	void onFileCompressionProgress(int count, int maxFile);
	void onFileCompressionError();
	void onFileCompressionCompleted(ArrayList<FileItem> compressionSuccessFiles);

}
