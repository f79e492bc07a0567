package com.meldevo.stickk.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Đối tượng dùng để adapter giá trị cho ImageIndicatorView
 * 
 * @see  {@link PagerAdapter androidx.viewpager.widget.PagerAdapter}
 */
public class ImageIndicatorViewAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<View>();


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        if (viewList != null) {
            // The same View instances are added to the container again on each instantiate. A view
            // can only have one parent, so it has to be removed before it is reused.
            itemView = viewList.get(position);
            container.addView(itemView);
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE;
    }
    /**
     * get số lượng viewlist
     * @return số lượng view, 0 nếu viewList null
     * */
    @Override
    public int getCount() {
        return viewList != null ? viewList.size() : 0;
    }
    /**
     * set danh sách view hiển thị
     * 
     * */
    public void setData(List<View> views) {
        // A null or empty list keeps the current views, but the pager is still notified.
        if (viewList != null && views != null && !views.isEmpty()) {
            viewList.clear();
            viewList.addAll(views);
        }
        notifyDataSetChanged();
    }
    /**
     * get danh sách view hiển thị
     * @return viewList
     *  
     * */
    public List<View> getData() {
        if (viewList == null)
            viewList = new ArrayList<View>();
        return viewList;
    }

}
