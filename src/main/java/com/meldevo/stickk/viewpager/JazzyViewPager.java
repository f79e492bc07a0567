/*
 * ViewPager subclass that draws page movement through a per-page transform chosen from
 * TransitionEffect, with optional fading and outline framing read from XML in the constructor.
 * setTransitionEffect installs a PageTransformer that calls transform for every page on each
 * scroll step. transform first resets rotation and alpha so a page carries nothing over from an
 * earlier position or effect. addView wraps incoming pages in OutlineContainer when outlines are
 * on, and findViewFromObject matches children against the objects map that the adapter fills
 * through setObjectForPosition.
 */
package com.meldevo.stickk.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldevo.stickk.R;

import java.util.HashMap;

/**
 * ViewPager that animates page changes with a chosen TransitionEffect, can fade the pages while
 * they move and can wrap each page in an OutlineContainer. Adapters record their page objects with
 * setObjectForPosition so findViewFromObject can return the page view of a position.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Order matches the values of the styleJazzyViewPager attribute.
     */
    public enum TransitionEffect {
        Standard, CubeOut
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled = false;
    private boolean outlineEnabled = false;
    private int outlineColor = Color.WHITE;
    /**
     * Maps a position to its adapter page object; a repeat call for a position replaces the entry,
     * and nothing here removes entries, so a stale object just fails the isViewFromObject test.
     */
    private final HashMap<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
        try {
            // An unset attribute yields 0, which picks Standard; 1 picks CubeOut.
            effect = TransitionEffect.values()[ta.getInt(R.styleable.JazzyViewPager_styleJazzyViewPager, 0)];
            fadeEnabled = ta.getBoolean(R.styleable.JazzyViewPager_fadeEnabled, false);
            outlineEnabled = ta.getBoolean(R.styleable.JazzyViewPager_outlineEnabled, false);
            outlineColor = ta.getColor(R.styleable.JazzyViewPager_outlineColor, Color.WHITE);
        } finally {
            ta.recycle();
        }
        // The transformer is installed even for Standard so that fading still works when
        // fadeEnabled is set.
        setTransitionEffect(effect);
    }

    public void setTransitionEffect(TransitionEffect transitionEffect) {
        effect = transitionEffect;
        // Passing false keeps the normal child drawing order; each call replaces the previous
        // transformer, so only the latest effect is applied.
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    /**
     * @return the child holding the page object recorded for position, or null
     */
    public View findViewFromObject(int position) {
        Object o = objects.get(position);
        PagerAdapter adapter = getAdapter();
        if (o == null || adapter == null) {
            return null;
        }
        // Only attached children are searched, so a position whose page is not currently added
        // returns null even if an object is recorded for it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, o)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The instanceof check stops an already wrapped page from being wrapped twice; the
        // original page fills the wrapper, and the pager's layout params go to the wrapper.
        if (outlineEnabled && !(child instanceof OutlineContainer)) {
            OutlineContainer container = new OutlineContainer(getContext(), outlineColor);
            container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            child = container;
        }
        super.addView(child, index, params);
    }

    /**
     * @param position of the page relative to the current one: 0 shown, -1 fully left, 1 fully
     *                 right
     */
    private void transform(View page, float position) {
        resetPage(page);
        // Pages a full width or more away are off screen, so they keep only the reset values.
        if (position <= -1 || position >= 1) {
            return;
        }
        int w = page.getWidth();
        int h = page.getHeight();
        float abs = Math.abs(position);
        switch (effect) {
            case CubeOut:
                // Pivoting on the edge that touches the neighbouring page makes the two turn like
                // faces of a cube: at -0.5 a page pivots on x = w and rotates to -45 degrees, at
                // 0.5 it pivots on x = 0 and rotates to 45.
                page.setPivotX(position < 0 ? w : 0);
                page.setPivotY(h / 2f);
                page.setRotationY(90f * position);
                break;
            default:
                break;
        }
        if (fadeEnabled) {
            // Alpha falls linearly with distance: position 0.25 or -0.25 gives alpha 0.75.
            page.setAlpha(1 - abs);
        }
    }

    /**
     * Undoes anything transform may have set, so changing the effect or turning fading off leaves
     * no rotated or faded page behind.
     */
    private void resetPage(View page) {
        page.setRotationY(0);
        page.setAlpha(1);
    }
}
