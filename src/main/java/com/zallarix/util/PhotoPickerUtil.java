/*
 * Starts either the system image picker or the camera, from an Activity or from a Fragment, and
 * remembers where a camera photo will be written. Both entry points first check external storage
 * and show a toast if it is not mounted. way 0 opens a GET_CONTENT picker with request code 100,
 * way 1 launches IMAGE_CAPTURE with request code 101, and any other value does nothing. For the
 * camera, the target path is saved both in the static photoPath and in preferences. That way
 * getPhotoPath can still return it after the static field is cleared, such as after a process
 * restart.
 */
package com.zallarix.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.PrefsStore;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.widget.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoPickerUtil {
    /**
     * Shared by both entry points; each camera launch overwrites it, so only the latest path is
     * kept.
     */
    private static String photoPath = null;

    public static void pickPhotoFromActivity(Activity activity, int way) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if(!Environment.getExternalStorageState().equals("mounted")) {
            ToastUtil.show("无法识别SD卡，请检查SD卡是否挂载");
        } else {
            Intent i;
            if(way == 0) {
                i = new Intent("android.intent.action.GET_CONTENT");
                i.setType("image/*");
                activity.startActivityForResult(i, 100);
            } else if(1 == way) {

                SimpleDateFormat e = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                // Names the file "osc_" plus a timestamp to the second. Two launches within the
                // same second reuse one name, and the delete below clears any old file at that
                // path.
                photoPath = StoragePaths.getPhotoDir() + "osc_" + e.format(new Date()) + ".jpg";
                PrefsStore store = new PrefsStore(AppContext.getInstance(), "UploadPhotoUtil");
                store.putString("photo_path", photoPath);
                File imgFile = new File(photoPath);
                if(imgFile.exists()) {
                    imgFile.delete();
                }

                Uri uri = Uri.fromFile(imgFile);
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera is launched only if some activity resolves IMAGE_CAPTURE, which
                // avoids an ActivityNotFoundException; otherwise a toast is shown.
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if(resInfoList.size() > 0) {
                    // The "output" extra (MediaStore.EXTRA_OUTPUT) tells the camera app to write
                    // the full image to this file Uri.
                    cameraIntent.putExtra("output", uri);
                    cameraIntent.putExtra("return-data", true);
                    activity.startActivityForResult(cameraIntent, 101);
                } else {
                    ToastUtil.show("相机不存在");
                }
            }

        }
    }

    public static void pickPhotoFromFragment(Fragment fragment, int way) {
        // Does nothing when the fragment is detached or its activity is finishing; results arrive
        // in the fragment's onActivityResult rather than the activity's.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if(!Environment.getExternalStorageState().equals("mounted")) {
                ToastUtil.show("无法识别SD卡，请检查SD卡是否挂载");
            } else {
                Intent i;
                if(way == 0) {
                    i = new Intent("android.intent.action.GET_CONTENT");
                    i.setType("image/*");
                    fragment.startActivityForResult(i, 100);
                } else if(1 == way) {

                    SimpleDateFormat e = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    photoPath = StoragePaths.getPhotoDir() + "osc_" + e.format(new Date()) + ".jpg";
                    PrefsStore store = new PrefsStore(AppContext.getInstance(), "UploadPhotoUtil");
                    store.putString("photo_path", photoPath);
                    File imgFile = new File(photoPath);
                    if(imgFile.exists()) {
                        imgFile.delete();
                    }

                    Uri uri = Uri.fromFile(imgFile);
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    List<ResolveInfo> resInfoList = fragment.getActivity().getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if(resInfoList.size() > 0) {
                        cameraIntent.putExtra("output", uri);
                        cameraIntent.putExtra("return-data", true);
                        fragment.startActivityForResult(cameraIntent, 101);
                    } else {
                        ToastUtil.show("相机不存在");
                    }
                }

            }
        }
    }

    /**
     * Falls back to the path saved in preferences and caches it in photoPath for later calls.
     */
    public static String getPhotoPath() {
        if(photoPath != null) {
            return photoPath;
        } else {
            PrefsStore store = new PrefsStore(AppContext.getInstance(), "UploadPhotoUtil");
            photoPath = store.getString("photo_path");
            return photoPath;
        }
    }
}
