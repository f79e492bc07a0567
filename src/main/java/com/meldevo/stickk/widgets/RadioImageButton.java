/*
 * A radio button that hides the standard button and draws its own styled drawable instead,
 * centered horizontally and placed vertically by the view's gravity. The constructor reads the
 * drawable and its size from attributes, and the size falls back to the drawable's intrinsic size.
 * On each draw, onDraw copies the view's current state onto the drawable and then draws it over
 * the normal content.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RadioButton;

import com.meldevo.stickk.R;

public class RadioImageButton extends RadioButton {  
	public final String TAG = RadioImageButton.class.getSimpleName();
	private final float buttonWidth;
	private final float buttonHeight;
	
	Drawable buttonDrawable;


	public RadioImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "method RadioImageButton");
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickkRadioButton, 0, 0);
		try {
			
			buttonDrawable = a.getDrawable(0);
			buttonHeight = a.getDimension(R.styleable.StickkRadioButton_buttonHeight, buttonDrawable.getIntrinsicHeight());
			buttonWidth  = a.getDimension(R.styleable.StickkRadioButton_buttonWidth, buttonDrawable.getIntrinsicWidth());
			
		} finally {
			a.recycle();
		}

		// With a transparent button the standard indicator does not show, so only buttonDrawable
		// is seen.
		setButtonDrawable( android.R.color.transparent );
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d(TAG, "method onDraw");
		
		if( buttonDrawable != null ){
			Log.d(TAG, "method onDraw : button Drawable not null ");
			Log.d(TAG, "method RadioImageButton : weight x height = " + buttonDrawable.getIntrinsicWidth() + " x " + buttonDrawable.getIntrinsicHeight());

			int[] state = getDrawableState();
			buttonDrawable.setState( state );
			
			int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			int top = 0;
			// Example: for a view height of 100 and a buttonHeight of 40, BOTTOM gives top 60 and
			// CENTER_VERTICAL gives 30. Any other gravity leaves top at 0.
			switch (verticalGravity) {
			case Gravity.BOTTOM:
				top = (int) (getHeight() - buttonHeight);
				break;

			case Gravity.CENTER_VERTICAL:
				top = (int) ((getHeight() - buttonHeight) / 2);
				break;
				
			default:
				break;
			}

			// the drawable is centered horizontally
			final int left = (int) ((getWidth() - buttonWidth) / 2 );
			
			buttonDrawable.setBounds(left, top, (int) (left + buttonWidth), (int) (top + buttonHeight) );
			buttonDrawable.draw(canvas);
		}
	}
	
}
