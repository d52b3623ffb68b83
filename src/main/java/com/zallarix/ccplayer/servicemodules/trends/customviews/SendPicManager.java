/*
 * Keeps the list of pictures shown in a send grid, whose last entry is the add-picture item, and
 * hands that list to the grid after each change. Pictures arrive from the starting intent, the
 * album picker, the camera followed by SelectPicActivity, or addPic; the album, camera and
 * selection results only arrive if the host passes its results to onActivityResult. Each picture
 * added through addPics gets a file watcher, and deleting its file on disk removes it from the
 * list and calls the delete listener. saveState, restoreState and stopWatchingAll are for the
 * host's lifecycle.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.FileObserver;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallPublishActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.SelectPicActivity;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.PhotoPickerUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendPicManager {
    /**
     * Both permission callbacks are package-private so the dialog listener can hand them to
     * requestPermission.
     */
    PermissionCallback cameraCallback = new CameraPermissionListener(this);
    BaseActivity activity;
    ArrayList<PicUrl> pics;
    private SendPicGridView gridView;
    private EditText editText;
    /**
     * Largest number of real pictures; the list is sized for this many plus the add item.
     */
    int maxCount;
    PicDeleteListener listener;
    PermissionCallback albumCallback = new AlbumPermissionListener(this);
    /**
     * Watchers keyed by file path, filled by addPics and emptied one by one as their files are
     * deleted.
     */
    private HashMap<String, PathWatcher> pathWatchers = new HashMap<String, PathWatcher>();

    public SendPicManager(PicDeleteListener picDeleteListener, SendPicGridView gridView, EditText editText, int maxGridSize) {
        // The grid must live in a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) gridView.getContext();
        listener = picDeleteListener;
        this.gridView = gridView;
        this.editText = editText;
        this.maxCount = maxGridSize;
        gridView.setMaxSize(maxGridSize);
        pics = new ArrayList<PicUrl>(maxGridSize + 1);
        @SuppressWarnings("unchecked")
        ArrayList<PicUrl> initData = (ArrayList<PicUrl>) activity.getIntent().getSerializableExtra("photos");
        // Pictures passed in the intent get their dimensions, and for originals their file size
        // and modification time, read from disk before they are added.
        if (initData != null) {
            for (PicUrl i : initData) {
                Options ops = ImageDecoder.readImageOptions(i.getUrl());
                i.setWidth(ops.outWidth);
                i.setHeight(ops.outHeight);
                if (i.getIsOrigin() == 1) {
                    File f = new File(i.getUrl());
                    if (f.exists()) {
                        i.setFileSize(f.length());
                        // A modification time already carried by the picture is kept; only a zero
                        // is filled from the file.
                        if (i.getDateModified() == 0) {
                            i.setDateModified(f.lastModified());
                        }
                    }
                }
                // Non-original pictures also get a modification time when none was recorded and
                // the file exists.
                if (i.getDateModified() == 0) {
                    final File file = new File(i.getUrl());
                    if (file.exists()) {
                        i.setDateModified(file.lastModified());
                    }
                }
            }
            // pics is still empty here, so addPics inserts at index 0 and the add item is appended
            // after.
            this.addPics(initData);
        }
        // keep the "add picture" item at the end of the list
        if (pics.size() == 0 || pics.get(pics.size() - 1).getImageType() != -2) {
            PicUrl last = gridView.getAddPicUrl();
            pics.add(last);
        }
        refreshGrid();
        gridView.setOnAddPicsListener(new PicClickListener(this));
    }

    final void showMediaDialog() {
        activity.showMediaMiddleDialog(new AddPicItemClickListener(this));
    }

    /**
     * Reuses the activity's helper when it has one, else builds a new one; the callback doubles as
     * the request tag.
     */
    void requestPermission(String permission, int rationale, PermissionCallback c) {
        PermissionHelper p = activity.getPermissionHelper();
        if (p == null) {
            p = new PermissionHelper(activity);
        }

        p.setPermissions(new String[]{permission}).setRationales(new int[]{rationale}).setCallback(c).setRequestTag(c);
        p.request();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("onActivityResult", "request= " + requestCode + " result= " + resultCode);
        }

        // Code 2 is the album picker started by AlbumPermissionListener.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                // The photo-wall picker returns one path under portraitPath, added as a single
                // picture of type 0.
                if (activity instanceof PhotoWallPublishActivity) {
                    String imagePath = data.getStringExtra("portraitPath");
                    PicUrl url = new PicUrl(imagePath);
                    url.setImageType(0);
                    Options ops = ImageDecoder.readImageOptions(url.getUrl());
                    url.setWidth(ops.outWidth);
                    url.setHeight(ops.outHeight);
                    ArrayList<PicUrl> urls = new ArrayList<PicUrl>(1);
                    urls.add(url);
                    addPics(urls);
                    refreshGrid();
                    return;
                }

                @SuppressWarnings("unchecked")
                ArrayList<AttachImageItem> selectedImages = (ArrayList<AttachImageItem>) data
                        .getSerializableExtra("selectedImages");
                int size = selectedImages.size();
                List<PicUrl> urls = new ArrayList<PicUrl>();
                // An empty selection with no typed text closes the screen, sliding it out
                // downward; with a null editText the screen never closes here.
                if (size == 0 && editText != null && TextUtils.isEmpty(editText.getText().toString())) {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
                } else {
                    // Each selected item keeps its original flag and image type; width and height
                    // come from the decoder's Options.
                    for (int i = 0; i < size; ++i) {
                        PicUrl url = new PicUrl(selectedImages.get(i).getImagePath());
                        url.setIsOrigin(selectedImages.get(i).getIsOrigin());
                        url.setImageType(selectedImages.get(i).getImageType());
                        Options ops = ImageDecoder.readImageOptions(url.getUrl());
                        url.setWidth(ops.outWidth);
                        url.setHeight(ops.outHeight);
                        urls.add(url);
                    }
                    addPics(urls);
                    refreshGrid();
                }
            } else {
                // On cancel, a getLastIndex() of 0 means only the add item remains; with empty
                // text too, the screen closes without animation.
                if (getLastIndex() == 0 && editText != null && TextUtils.isEmpty(editText.getText().toString())) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        } else if (requestCode == 101) {
            // The captured photo's path comes from PhotoPickerUtil, not from the result intent.
            String photoPath = PhotoPickerUtil.getPhotoPath();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("onActivityResult", "takePhoto= " + photoPath + resultCode);
            }

            if (resultCode == Activity.RESULT_OK) {
                // An empty path or a missing file shows a camera-failure toast; otherwise the
                // photo goes to SelectPicActivity, whose result comes back as code 8.
                if (TextUtils.isEmpty(photoPath) || !new File(photoPath).exists()) {
                    Toast.makeText(activity, AppInfoUtil.getString2(R.string.msg_camera_failure), Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(activity, SelectPicActivity.class);
                    i.putExtra("path", photoPath);
                    activity.startActivityForResult(i, 8);
                }
            }
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            // src tells whether the original image is kept; it becomes isOrigin 1 or 0.
            boolean src = data.getBooleanExtra("src", false);
            PicUrl url = new PicUrl(path);
            url.setIsOrigin(src?1:0);
            url.setImageType(0);
            Options ops = ImageDecoder.readImageOptions(url.getUrl());
            url.setWidth(ops.outWidth);
            url.setHeight(ops.outHeight);
            ArrayList<PicUrl> urls = new ArrayList<PicUrl>(1);
            urls.add(url);
            addPics(urls);
            refreshGrid();
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> positions = data.getIntegerArrayListExtra("position");
            if (positions != null) {
                for (int i = 0; i < positions.size(); ++i) {
                    // The int cast picks List.remove(int index) rather than remove(Object), so
                    // each value is taken as a list position.
                    pics.remove((int)positions.get(i));
                }
                refreshGrid();
            }
        }
    }

    public void addPics(List<PicUrl> urls) {
        // Inserts before the last entry so the add item stays at the end: with [a, b, add], new
        // pictures go in at index 2.
        int index = pics.size() == 0 ? 0 : pics.size() - 1;
        pics.addAll(index, urls);
        for (PicUrl p : urls) {
            String path = p.getUrl();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("onActivityResult", "path= " + path);
            }

            // Every added path gets a watcher started at once, so a later deletion on disk can
            // take the picture out of the list.
            PathWatcher watcher = new PathWatcher(path);
            watcher.startWatching();
            pathWatchers.put(path, watcher);
        }
    }

    public void addPic(String url) {
        // Unlike addPics, this puts the picture first, starts no watcher and refreshes the grid
        // itself.
        PicUrl picUrl = PicUrl.newPicUrl(url);
        pics.add(0, picUrl);
        refreshGrid();
    }

    public void refreshGrid() {
        gridView.setData(pics);
    }

    public int getLastIndex() {
        // When the add item is last this equals the count of real pictures, e.g. 4 entries give 3.
        return pics.size() - 1;
    }

    public ArrayList<PicUrl> getPics() {
        // Returns the field itself, add item included, not a copy.
        return pics;
    }

    public void stopWatchingAll() {
        // Stops every watcher but leaves the entries in the map.
        for (PathWatcher i : pathWatchers.values()) {
            i.stopWatching();
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            @SuppressWarnings("unchecked")
            ArrayList<PicUrl> listData = (ArrayList<PicUrl>) savedInstanceState.getSerializable("photos");
            if (listData != null) {
                pics.clear();
                pics.addAll(listData);
                refreshGrid();
            }
        }
    }

    public void saveState(Bundle outState) {
        // Saves only when there is more than one entry, that is, something besides the add item;
        // otherwise restoreState finds no photos and keeps the current list.
        if (pics.size() > 1) {
            outState.putSerializable("photos", pics);
        }
    }

    public interface PicDeleteListener {
        void onDelete();
    }

    // removes the picture from the list once its file is deleted
    private class PathWatcher extends FileObserver {
        private String path;

        /**
         * super(p) watches the file at this path; path is kept to match list entries when it is
         * deleted.
         */
        PathWatcher(String p) {
            super(p);
            path = p;
        }

        @Override
        public void onEvent(int event, String p) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("onEvent", "path= " + p + " " + event + " " + (event == FileObserver.DELETE) + " " + path);

            }
            // Only DELETE_SELF, the watched file itself being deleted, is acted on; other events
            // do nothing beyond debug logging.
            switch (event) {
                case FileObserver.DELETE_SELF:
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.info("onEvent delete", "path= " + p + " " + event);
                    }

                    // Events come on the observer's own thread; the list, the map and the grid
                    // belong to the UI thread, so the removal runs there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Walks backwards so remove(i) never shifts an unvisited entry; every
                            // entry with this path is removed.
                            for (int i = pics.size() - 1; i >= 0; --i) {
                                PicUrl url = pics.get(i);
                                String picPath = url.getUrl();
                                if (path.equals(picPath)) {
                                    pics.remove(i);
                                    if (AppLogger.isDebugEnabled()) {
                                        AppLogger.info("onEvent remove",
                                                "p= " + picPath + " source" + path + " " + (path.equals(picPath)));
                                    }
                                }
                            }
                            // After the removal the grid refreshes, the delete listener runs, and
                            // the watcher stops and leaves the map, so each watcher acts on at
                            // most one deletion.
                            refreshGrid();
                            listener.onDelete();
                            stopWatching();
                            pathWatchers.remove(path);
                        }
                    });
                    break;
            }
        }
    }
}
