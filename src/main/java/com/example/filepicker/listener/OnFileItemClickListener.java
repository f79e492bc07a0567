/*
 * Reports a tap or a long press on a view, with its position.
 */
package com.example.filepicker.listener;

import android.view.View;

public interface OnFileItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
