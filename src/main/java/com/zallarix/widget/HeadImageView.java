/*
 * A CircleImageView subclass adding no behaviour; both constructors only pass their arguments to
 * the superclass.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HeadImageView extends CircleImageView {

	public HeadImageView(Context context) {
		super(context);
	}

	public HeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
