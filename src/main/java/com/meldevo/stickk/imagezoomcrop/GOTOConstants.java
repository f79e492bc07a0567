/*
 * Only string constants live here, grouped by topic in nested static classes; there is no state or
 * behavior.
 */
package com.meldevo.stickk.imagezoomcrop;

/**
 * Constants of the picture picking and cropping screens.
 */
public class GOTOConstants {

    /**
     * Where a picture comes from, as chosen in the pick-mode dialogs.
     */
    public static class PicModes {
        public static final String CAMERA = "Camera";
        public static final String GALLERY = "Gallery";
    }
}
