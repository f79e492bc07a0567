/*
 * String keys for gallery data. Several values differ from their field names, such as
 * IS_INCOMING_GALLERY_PICTURE being "isIncomingPost", so code should use the constant and never a
 * retyped literal.
 */
package com.meldevo.stickk.constants;

public class GalleryConstants {
    public static final String GALLERY = "gallery";
    public static final String POSITION = "position";
    public static final String IS_INCOMING_GALLERY_PICTURE = "isIncomingPost";
    public static final String WALLPOST_USERNAME = "wallPostUsername";
    public static final String INDEX_PHOTO_DELETED = "listIndexPhotoDeleted";
    public static final String POSITION_VIEW = "positionView";
    public static final String TRANSITION_NAME= "transitionName";
}
