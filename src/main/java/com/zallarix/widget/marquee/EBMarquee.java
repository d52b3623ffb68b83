/*
 * A serializable event carrying an operation code, PAUSE or SETTING_CHANGE, that MarqueeView reads
 * from the event bus.
 */
package com.zallarix.widget.marquee;

import java.io.Serializable;

public class EBMarquee implements Serializable {
    private static final long serialVersionUID = 6347904655365060207L;
    public static final int PAUSE = 1;
    public static final int SETTING_CHANGE = 2;
    private int mOp;

    public EBMarquee(int op) {
        mOp = op;
    }

    public int getOp() {
        return mOp;
    }
}
