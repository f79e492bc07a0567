/*
 * Both outcomes carry the file path and message id, which identify the upload.
 */
package com.meldevo.stickk.interfaces;

/**
 * Result of a photo upload.
 */
public interface IUploadPhotoListener {
    void onUploadPhotoTaskComplete(boolean success, String label, String pathFile, String messageId);

    void onUploadPhotoTaskCancel(String pathFile, String messageId);
}
