package com.zallarix.util.gif2;

/**
 * 自定义表情位置
 * 
 * @ClassName: EmoticonOffsets
 * @PackageName: com.zallarix.util.gif2
 */
class EmoticonOffsets {
    /**
     * Written only through EmoticonSpannable.setRange and setStart.
     */
    int start;
    int end;
}
