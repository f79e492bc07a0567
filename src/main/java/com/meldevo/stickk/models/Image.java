/*
 * Pairs an image Uri with an orientation number; the constructor sets both public fields.
 */
package com.meldevo.stickk.models;

import android.net.Uri;

public class Image {
	public int mOrientation;
	public Uri mUri;

	public Image(Uri uri, int orientation) {
		mUri = uri;
		mOrientation = orientation;

	}
}
