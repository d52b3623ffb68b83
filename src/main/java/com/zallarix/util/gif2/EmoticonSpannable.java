package com.zallarix.util.gif2;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * 服务于{@link EmoticonTextView} 显示带gif表情的文本
 * 
 * @ClassName: EmoticonSpannable
 * @PackageName: com.zallarix.util.gif2
 * @Description: 本质就是SpannableStringBuilder 带了gif表情的文本
 */
public class EmoticonSpannable extends SpannableStringBuilder {

    /**
     * Spans held by this text; their count tells whether there is anything to animate.
     */
    ArrayList<Object> spans = new ArrayList<Object>();

    /**
     * gif bitmap的具体位置
     */
    EmoticonOffsets offsets = new EmoticonOffsets();

    public int getSpanCount() {
        return spans.size();
    }

    /**
     * 设置 {@link #offsets} 的start值
     * 
     * @param x
     */
    public void setStart(int x) {
        offsets.start = x;
    }

    /**
     * 设置 {@link #offsets} 的start和end值
     * 
     * @param x
     * @param y
     */
    public void setRange(int x, int y) {
        offsets.start = x;
        offsets.end = y;
    }

}
