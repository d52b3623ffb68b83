/*
 * Feedback form data held in public fields set once by the constructor, plus a helper that turns
 * uploaded images into a JSON array string of their paths.
 */
package com.zallarix.ccplayer.servicemodules.setting.models2;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.sendsystem.UploadImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedbackInfo {
    public String area;
    public String content;
    public String email;
    public String extra;
    public String id;
    public String ip;
    public String name;
    public ArrayList<PicUrl> photoPaths;
    public String qq;
    public String url;

    public FeedbackInfo(String content, String qq, String email, String name, String url, String area, String extra, String id, String ip, ArrayList<PicUrl> photoPaths) {
        this.content = content;
        this.qq = qq;
        this.email = email;
        this.name = name;
        this.url = url;
        this.area = area;
        this.extra = extra;
        this.id = id;
        this.ip = ip;
        this.photoPaths = photoPaths;
    }

    /**
     * Builds the array from the items argument, not from photoPaths, keeping list order; an empty
     * list yields "[]".
     */
    public String createSendContent(List<UploadImageItem> items) {
        JSONArray jsonArray = new JSONArray();
        for (UploadImageItem item : items) {
            jsonArray.put(item.getImagePath());
        }
        return jsonArray.toString();
    }

    /**
     * Includes all ten fields; photoPaths prints through the list's own toString and null fields
     * print as "null".
     */
    public String toString() {
        return "FeedbackInfo{content='" + this.content + '\'' + ", qq='" + this.qq + '\'' + ", email='" + this.email + '\'' + ", name='" + this.name + '\'' + ", url='" + this.url + '\'' + ", area='" + this.area + '\'' + ", extra='" + this.extra + '\'' + ", id='" + this.id + '\'' + ", ip='" + this.ip + '\'' + ", photoPaths=" + this.photoPaths + '}';
    }
}
