/*
 * Adds nothing to its parent: the class and its listener interface exist under this package, with
 * all behavior inherited from StickkFlicDialogFragment.
 */
package com.meldevo.stickk.imagezoomcrop;

import com.meldevo.stickk.fragments.StickkFlicDialogFragment;

/**
 * Camera-or-gallery choice for a picture. It is the StickkFlicDialogFragment dialog, which
 * already answers with GOTOConstants.PicModes.CAMERA or GALLERY.
 */
public class PicModeSelectDialogFragment extends StickkFlicDialogFragment {

    public interface IPicModeSelectListener extends StickkFlicDialogFragment.IPicModeSelectListener {
    }
}
