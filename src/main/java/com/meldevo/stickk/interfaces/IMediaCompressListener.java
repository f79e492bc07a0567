/*
 * Success gives the compressed file's path; failure and cancel carry no details.
 */
package com.meldevo.stickk.interfaces;

/**
 * Result of compressing a media file.
 */
public interface IMediaCompressListener {
    void onMediaCompressSuccess(String path);

    void onMediaCompressFail();

    void onMediaCompressCancel();
}
