/*
 * Callbacks that report a tap or a long press on a view, with its position.
 */
package com.example.filepicker.listener;

import android.view.View;

public interface ClickListener {

    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
