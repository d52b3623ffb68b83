/*
 * A ScaleImageView with only the attribute-set constructor and no added behavior.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ContentImageView extends ScaleImageView {

    public ContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
