/*
 * Declares the fluent setup contract that FilePicker.Builder implements: every setter returns the
 * Builder for chaining, and build() produces the FilePicker.
 */
package com.example.filepicker;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;

import java.util.List;

public interface FilePickerBuilderBase {
	/**
	 * The two with overloads supply the FragmentManager and Context; one of them must be called
	 * before build(), which starts a fragment transaction at once.
	 */
	FilePicker.Builder with(Context context,FragmentManager fragmentManager);

	FilePicker.Builder with(AppCompatActivity activity);

	/**
	 * Stores the container and takes its id as the horizontal target, so the view needs an id
	 * first.
	 */
	FilePicker.Builder into(View container, boolean smallView);

	FilePicker.Builder setSelectionType(FilePicker.SelectionType type);

	FilePicker.Builder setCrossFolderSelection(boolean type);

	FilePicker.Builder setFileType(FilePicker.FileType type);

	FilePicker.Builder setCompressLevel(FilePicker.CompressLevel type);

	FilePicker.Builder setPreSelectedItems(List<FileItem> files);

	FilePicker.Builder setMaxSelectionNumber(int limit);

	FilePicker.Builder setHorizontalRows(FilePickerConfig.HorizontalRows rows);

	FilePicker.Builder setGalleryDrawable(int drawable);

	FilePicker.Builder setCameraDrawable(int drawable);

	FilePicker.Builder setDisableCompressSizeText(boolean disableCompressSizeText);

	FilePicker.Builder setMaxSelectionSize(int fileLimitInMb);

	/**
	 * The two size limits differ in unit and type: megabytes as an int above, kilobytes as a long
	 * here.
	 */
	FilePicker.Builder setMaxIndividualSize(long fileLimitInKb);

	FilePicker.Builder enableCamera(boolean enableCamera);

	FilePicker.Builder enableRefreshOptionInMenu(boolean enableRefreshOptionInMenu);

	FilePicker.Builder showBackTextOnly(int backButtonText);

	FilePicker.Builder setListener(FilePickerListener filePickerListener);

	FilePicker.Builder isPreviewOnLongClickEnable(Boolean isPreviewOnLongClickEnable);

	FilePicker build();
}
