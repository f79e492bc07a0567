/*
 * Package-private holder with a single ImageView field, icon, and no methods.
 */
package com.meldevo.stickk.adapters;

import android.widget.ImageView;

class ViewInviteHolder {
    ImageView icon;

}
