/*
 * Event reporting a video compression result: a result code, a caller tag, the source and output
 * paths, and an attached Recommend, all set through getInstance.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

public class EBCompressVideo {
    /**
     * Result codes. Of these constants only SUCCESS (0) is non-negative, and the three failure
     * codes are negative.
     */
    public static final int FAIL = -2;
    public static final int FAIL_RETRY = -1;
    public static final int FAIL_TOO_LARGE = -3;
    public static final int SUCCESS = 0;

    public String tag;
    public int code;
    public String videoNewPath;
    public String videoOldPath;
    public Recommend recommend;

    /**
     * The argument order (code, tag, old path, new path) differs from the field order, so callers
     * must pass the source path before the output path.
     */
    public static EBCompressVideo getInstance(int code, String tag, String videoOldPath, String videoNewPath, Recommend recommend){
        EBCompressVideo compressVideo = new EBCompressVideo();
        compressVideo.code = code;
        compressVideo.tag = tag;
        compressVideo.videoOldPath = videoOldPath;
        compressVideo.videoNewPath = videoNewPath;
        compressVideo.recommend = recommend;
        return compressVideo;
    }
}
