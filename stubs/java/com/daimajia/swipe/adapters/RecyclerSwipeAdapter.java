// Stand-in for the AndroidSwipeLayout library (not served for AndroidX): a RecyclerView adapter of rows holding a SwipeLayout.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Attributes.Mode mode = Attributes.Mode.Single;

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        // Stored but never read, so rows are not kept to one open, unlike the library's Single
        // mode.
        this.mode = mode;
    }
}
