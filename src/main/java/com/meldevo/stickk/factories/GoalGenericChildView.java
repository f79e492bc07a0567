package com.meldevo.stickk.factories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * This is the generic child view of the goal being created. Goal views include
 * View concerning goal type (Charity, Work out, Diet) and other pages for
 * setting date, payment, referee...
 * 
 */
public abstract class GoalGenericChildView extends FrameLayout implements View.OnClickListener {

    /**
     * Time of the last accepted click, for subclasses to drop rapid repeat clicks; 0 means none
     * yet.
     */
    protected long mLastClickTime = 0;
    protected View rootView;

    
	public GoalGenericChildView(Context context) {
		super(context);
	}

	public GoalGenericChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoalGenericChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Returns null until a subclass assigns rootView.
     */
    public View getView()
    {
    	return rootView;
    }

	/**
	 * Does nothing by default; subclasses override it to handle clicks.
	 */
	@Override
	public void onClick(View v) {
	}

	public abstract void initView();

	public abstract void setListener();


}
