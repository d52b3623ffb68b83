/*
 * Report request data: reporter uid and token, target type and id, an optional target uid (boxed,
 * so it may be null), reason, text and pictures, all set by the constructor.
 */
package com.zallarix.ccplayer.servicemodules.setting.models2;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.sendsystem.UploadImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReportInfo {
    public String contents;
    public String reason;
    public Integer touid;
    public int toid;
    public int type;
    public int uid;
    public String token;
    public ArrayList<PicUrl> photoPaths;

    public ReportInfo(int uid, String token, int type, int toid, String reason, String contents, Integer touid, ArrayList<PicUrl> photoPaths) {
        this.uid = uid;
        this.token = token;
        this.type = type;
        this.toid = toid;
        this.reason = reason;
        this.contents = contents;
        this.touid = touid;
        this.photoPaths = photoPaths;
    }

    /**
     * Returns the given items' image paths, in order, as a JSON array string; photoPaths is not
     * consulted.
     */
    public String createSendContent(List<UploadImageItem> items) {
        JSONArray jsonArray = new JSONArray();
        for (UploadImageItem item : items) {
            jsonArray.put(item.getImagePath());
        }
        return jsonArray.toString();
    }
}
