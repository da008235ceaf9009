/*
 * A TextView subclass that adds nothing; its two-argument constructor is the one layout inflation
 * calls to create it.
 */
package cn.zalvotec.timerdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The countdown label's text view, inflated from the layout timer_down.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
