// Stand-in for the PageIndicatorView library (not served): a row of dots, the selected one highlighted with a colour animation, following the ViewPager named by piv_viewPager.
package com.rd;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private final int viewPagerId;
    private final int selectedColor;
    private final int unselectedColor;
    private final int radius;
    private final int padding;
    private int count;
    private int selected;
    private int previous = -1;
    private float fraction = 1;
    private ViewPager viewPager;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyleAttr, 0);
        viewPagerId = a.getResourceId(R.styleable.PageIndicatorView_piv_viewPager, View.NO_ID);
        count = a.getInt(R.styleable.PageIndicatorView_piv_count, 3);
        selectedColor = a.getColor(R.styleable.PageIndicatorView_piv_selectedColor, 0xFFFFFFFF);
        unselectedColor = a.getColor(R.styleable.PageIndicatorView_piv_unselectedColor, 0x33FFFFFF);
        radius = a.getDimensionPixelSize(R.styleable.PageIndicatorView_piv_radius, (int) (6 * density));
        padding = a.getDimensionPixelSize(R.styleable.PageIndicatorView_piv_padding, (int) (8 * density));
        animator.setDuration(a.getInt(R.styleable.PageIndicatorView_piv_animationDuration, 350));
        a.recycle();
        // Always fades the colour; the library offers other effects chosen by piv_animationType,
        // which this stub does not read.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setAnimationDuration(long duration) {
        animator.setDuration(duration);
    }

    /** Selects the dot at {@code position}, fading the colour over from the one selected before. */
    public void setSelection(int position) {
        if (position == selected || position < 0 || position >= count) {
            return;
        }
        previous = selected;
        selected = position;
        animator.cancel();
        fraction = 0;
        animator.start();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null && viewPagerId != View.NO_ID) {
            // Looks for the pager among the views around this one, the nearest parent first.
            for (ViewParent parent = getParent(); parent instanceof View && viewPager == null; parent = parent.getParent()) {
                View found = ((View) parent).findViewById(viewPagerId);
                if (found instanceof ViewPager) {
                    viewPager = (ViewPager) found;
                }
            }
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(this);
                viewPager.addOnAdapterChangeListener(this);
                onAdapterChanged(viewPager, null, viewPager.getAdapter());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().unregisterDataSetObserver(adapterObserver);
            }
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(adapterObserver);
        }
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(adapterObserver);
        }
        updateCount();
    }

    private void updateCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        count = adapter != null ? adapter.getCount() : 0;
        selected = Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0));
        previous = -1;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count * radius * 2 + Math.max(count - 1, 0) * padding + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = count * radius * 2 + Math.max(count - 1, 0) * padding;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            int color = unselectedColor;
            if (i == selected) {
                color = (int) argb.evaluate(fraction, unselectedColor, selectedColor);
            } else if (i == previous) {
                color = (int) argb.evaluate(fraction, selectedColor, unselectedColor);
            }
            paint.setColor(color);
            canvas.drawCircle(x + i * (radius * 2 + padding), y, radius, paint);
        }
    }
}
