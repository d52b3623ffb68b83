/*
 * Lists the device's albums and forwards the chosen one to SystemAlbumSelectedActivity, passing on
 * the selection limits this screen was launched with. Every createIntent overload builds the same
 * extras, which getIntentData unpacks. bindData sets up a cursor-backed list, reopens the album
 * remembered in PrefsStore when mediaType is 0, and asks for storage permission. The album cursor
 * comes from AlbumCursorLoader and is swapped into the adapter when loading finishes. Results
 * under request code 2 are relayed to this screen's caller, and onDestroy releases the cursor and
 * loader and clears the shared selection in NetworkManager.
 */
package com.zallarix.lib.localalbum;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.PrefsStore;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.localalbum.loader.AlbumCursorLoader;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw LoaderCallbacks, so onLoadFinished receives an Object and casts it to Cursor itself.
 */
public class SystemAlbumActivity2 extends TitleBarActivity implements
        LoaderManager.LoaderCallbacks {

    /**
     * Defaults to true when the extra is missing; forwarded unchanged to the album detail screen.
     */
    private boolean isMultiSelected = true;

    private boolean isOkCancel = false;
    /**
     * Upper bound on picks, forwarded to SystemAlbumSelectedActivity; 0 when the caller gives
     * none.
     */
    private int maxCount = 0;

    @SuppressLint("InlinedApi")
    public static Intent createIntent(Context context, int maxCount, boolean isMultiSelected, boolean isOkCancel,
                                      int type) {
        // The null selects the overload taking the selected-path list, so this variant has no
        // preselection and only adds the type extra, later read into albumType.
        Intent intent = createIntent(context, maxCount, isMultiSelected, isOkCancel,
                null);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent createIntent(Context context, int maxCount, boolean isMultiSelected) {
        // Shortest form: no OK/cancel mode, no preselection, mediaType 0 and no video limit.
        return createIntent(context, maxCount, isMultiSelected, false);
    }

    public static Intent createIntent(Context context, int maxCount, boolean isMultiSelected, boolean isOkCancel) {
        return createIntent(context, maxCount, isMultiSelected, isOkCancel,
                null);
    }

    @SuppressLint("InlinedApi")
    public static Intent createIntent(Context context, int maxCount, boolean isMultiSelected, boolean isOkCancel,
                                      ArrayList<PicUrl> selectedImagePaths) {
        return createIntent(context, maxCount, isMultiSelected, isOkCancel, selectedImagePaths, 0, 0);
    }

    @SuppressLint("InlinedApi")
    public static Intent createIntent(Context context, int maxCount, boolean isMultiSelected, boolean isOkCancel,
                                      ArrayList<PicUrl> selectedImagePaths,
                                      int mediaType, int maxCountOfSelectedVideo) {
        // Every overload ends here, so these are all the extras written; switchFromPage and
        // isFromStory are not set and keep their defaults unless a caller adds them.
        Intent intent = new Intent(context, SystemAlbumActivity2.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("isMultiSelected", isMultiSelected);
        intent.putExtra("isOkCancel", isOkCancel);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("maxCountOfSelectedVideo", maxCountOfSelectedVideo);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already at the top of the task rather than
        // stacking a second album list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Only added when there is a preselection; getIntentData treats its absence as none.
        if (selectedImagePaths != null) {
            intent.putExtra("selectedImagePaths", selectedImagePaths);
        }
        return intent;
    }

    private ListView albumListView;

    private PermissionCallback permissionCallback = new AlbumPermissionCallback(
            SystemAlbumActivity2.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_album);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        albumType = intent.getIntExtra("type", 0);
        isMultiSelected = intent.getBooleanExtra("isMultiSelected", true);
        maxCount = intent.getIntExtra("maxCount", 0);
        // Falls back to the field's initial value, false.
        isOkCancel = intent.getBooleanExtra("isOkCancel", isOkCancel);
        switchFromPage = intent.getIntExtra("switchFromPage", switchFromPage);
        mediaType = intent.getIntExtra("mediaType", 0);
        maxVideoCount = intent.getIntExtra("maxCountOfSelectedVideo", 0);

        // Preselected items arrive as PicUrl objects and are reduced to local file paths; the list
        // is created on first use and appended to, not replaced.
        List<PicUrl> selectedPathUrls = (ArrayList<PicUrl>) intent
                .getSerializableExtra("selectedImagePaths");
        if (selectedPathUrls != null) {
            int size = selectedPathUrls.size();
            if (selectedImagePaths == null) {
                selectedImagePaths = new ArrayList<String>(size);
            }

            for (int i = 0; i < size; i++) {
                selectedImagePaths.add(selectedPathUrls.get(i)
                        .getLocalImagePath());
            }
        }
        isFromStory = intent.getBooleanExtra("isFromStory", false);
    }

    @Override
    protected void findView() {
        super.findView();

        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        mTitleBar.setBackgroundColor(AppConfigManager.getInstance()
                .getNavigationBgColor());

        albumListView = (ListView) findViewById(R.id.gv_folder);

    }

    @Override
    protected void bindData() {
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.phone_album));

        // The adapter starts without a cursor; the loader supplies it later through showCursor.
        getListView().setAdapter(adapter = new FolderListAdapter(this, null, true));

        albumListView.setOnScrollListener(new PauseOnScrollListener(adapter
                .getImageLoader(), true, true));

        //直接打开上次选择的相册

        if (mediaType == 0) {
            albumStore = new PrefsStore(AppContext.getInstance(), "album");
            // A non-empty stored id means onAlbumPicked saved an album before; the page then jumps
            // straight into it, rebuilt from the stored fields.
            if (!albumStore.getString("id").isEmpty()) {
                AlbumBucket album = new AlbumBucket();
                album.setBucketId(albumStore.getString("id"));
                album.setDisplayName(albumStore.getString("name"));
                album.setLatestDate(albumStore.getLong("add"));
                // Keys pair as onAlbumPicked writes them: "add" holds the latest date and "modify"
                // the item count.
                album.setCount(albumStore.getLong("modify"));
                album.setSubtitle(albumStore.getString("picNum"));
                SystemAlbumSelectedActivity.start(this, isMultiSelected, maxCount, switchFromPage, album,
                        isOkCancel, albumType, mediaType, maxVideoCount, isFromStory);
                // This slide-in pairs with the slide-out applied in finish.
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            }
        }
        // Runs whether or not a remembered album was opened.
        requestStoragePermission();
    }

    private PrefsStore albumStore;

    @Override
    protected void setListener() {
        super.setListener();
        // Item taps go to AlbumItemClickListener and the title bar's left button to
        // LeftButtonClickListener, both bound to this activity.
        getListView().setOnItemClickListener(new AlbumItemClickListener(this));

        mTitleBar.setLeftButtonClickListener(new LeftButtonClickListener(
                SystemAlbumActivity2.this));
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled; other result codes than RESULT_OK or 333, or a missing
        // data intent, are ignored and this page stays open.
        if (requestCode == 2) {
            if (data != null && (resultCode == Activity.RESULT_OK || resultCode == 333)) {
                // Without OK/cancel mode the child's result is passed through whole; with it only
                // portraitPath is copied into a fresh intent and other extras are dropped.
                if (!isOkCancel) {
                    setResult(resultCode, data);
                    finish();
                } else {
                    String portraitPath = data.getStringExtra("portraitPath");
                    Intent intent = new Intent();
                    intent.putExtra("portraitPath", portraitPath);
                    setResult(resultCode, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including the result relays above.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // load albums from local storage
        return AlbumCursorLoader.createLoader( this, mediaType );
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Detaches the cursor so the adapter keeps no reference to it after a reset.
        adapter.swapCursor(null);
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // Scrolls back to the first row whenever a new cursor arrives.
        getListView().setSelection(0);
    }

    FolderListAdapter adapter;
    private List<String> selectedImagePaths;
    private boolean isFromStory;
    private int albumType;
    private int mediaType;
    private int maxVideoCount;
    private int switchFromPage = 0;

    public ListView getListView() {
        return albumListView;
    }

    @Override
    public void onLoadFinished(Loader loader, Object object) {
        showCursor(loader, (Cursor) object);
    }

    @Override
    public void onDestroy() {
        // The cursor and image loader are released only if a cursor was ever delivered.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
            adapter.getImageLoader().release();
        }
        // Loader id 0 is torn down here.
        getSupportLoaderManager().destroyLoader(0);
        // 1, 将NetworkManager中的选择清空， 2,保存确定的图片

        final ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance()
                .getSelectedImages();

        // Merging only happens when the caller supplied a preselection; otherwise
        // selectedImagePaths stays null and that null is what the cache cleanup below receives.
        if (selectedImages != null && selectedImagePaths != null) {
            int imageSize = selectedImages.size();

            if (selectedImagePaths == null) {
                selectedImagePaths = new ArrayList<String>(imageSize);
            }

            for (int i = 0; i < imageSize; i++) {
                selectedImagePaths.add(selectedImages.get(i).getImagePath());
            }
        }

        // The list is merged before the shared selection is emptied on the next line.
        NetworkManager.getInstance().clearSystemAlbumMemoryCacheWhenOut(selectedImagePaths);
        NetworkManager.getInstance().clearSelectedImages();
        // Resets a static flag shared with SystemAlbumSelectedActivity.
        SystemAlbumSelectedActivity.isSelectionActive = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void requestStoragePermission() {
        // Built once and reused, so repeated calls request again with the same helper and
        // callback.
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(this).setPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationaleMessages(new int[]{R.string.rationale_msg_of_storage})
                    .setCallback(permissionCallback);
        }
        mPermissionHelper.request();
    }

    @Override
    public String getAnalyticsTitle() {
        if (mTitleBar != null) {
            // The analytics title is whatever the title bar currently shows, set to the
            // phone-album string in bindData.
            String title = mTitleBar.getTitleTv().getText().toString();
            return title;
        }
        return super.getAnalyticsTitle();
    }

    public void onAlbumPicked(AlbumBucket album) {
        // 记住所选相册，下次进入时直接打开
        if (mediaType == 0) {
            albumStore.putString("id", album.getBucketId());
            albumStore.putString("name", album.getDisplayName());
            albumStore.putLong("add", album.getLatestDate());
            albumStore.putLong("modify", album.getCount());
            albumStore.putString("picNum", album.getSubtitle());
        }
        SystemAlbumSelectedActivity.start(this, isMultiSelected, maxCount, switchFromPage,
                album, isOkCancel, albumType, mediaType, maxVideoCount, isFromStory);
    }

}
