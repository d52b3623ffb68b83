package com.zallarix.util.blur;

import android.content.Context;

/**
 * The blur that the post menus lay behind themselves; the same builder as BlurBuilder.
 */
public class BlurHelper extends BlurBuilder {

    private BlurHelper(Context context) {
        super(context);
    }

    /**
     * The chained setters still return BlurBuilder, not BlurHelper.
     */
    public static BlurHelper with(Context context) {
        return new BlurHelper(context);
    }
}
