/*
 * Shows one media-store album as a selectable grid, loading its rows through a LoaderManager
 * cursor and keeping the picks in NetworkManager's selected-image list, which other pages read and
 * write too. getIntentData reads the launch bundle, findView binds the widgets, bindData builds
 * the adapter and starts loader 0, and setListener wires the clicks; setListener uses the adapter,
 * so bindData must have run first. A grid tap toggles a pick, jumps to a cut screen in crop mode,
 * or opens the large-image browser, whose result comes back as request 12. finishWithSelection
 * either returns the picks to the caller or starts a cut screen whose result comes back as request
 * 8. The static isOriginalImage flag and each picked item's isOrigin value follow the
 * original-image row.
 */
package com.zallarix.lib.localalbum;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.community.activities.AddVideoActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebCommunityPublishActivity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.lib.imagecache.ImageCacheManager;
import com.zallarix.lib.localalbum.loader.MediaCursorLoader;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.widget.vertical.VerticalGridView;

import java.util.ArrayList;
import java.util.Locale;

public class SystemAlbumSelectedFragment extends TitleBarFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Grid adapter over the album cursor; it is null until bindData creates it, and onDestroy
     * checks for that.
     */
    protected AlbumGridAdapter adapter;
    protected VerticalGridView gridView;
    protected View bottomView;
    private TextView confirmButton;
    private EmptyView emptyView;
    private View originalLayout;
    public GridView getGridView() {
        return gridView;
    }

    /**
     * 是否选择原图，各页面共享
     */
    public static boolean isOriginalImage = false;
    /**
     * When false, bindData hides the bottom bar that holds the confirm button and the
     * original-image row.
     */
    private boolean multiSelected = true;
    private TextView srcTextView;
    /**
     * Album bucket from the launch bundle. Its bucket id becomes albumName for the loader query,
     * and onCursorLoaded writes the row count into its subtitle.
     */
    protected AlbumBucket model = null;
    private String albumName;
    /**
     * Chooses the cut screen in finishWithSelection: 0 opens PhotoCutActivity, and any other value
     * opens PhotoWallCutActivity.
     */
    private int type;
    private BaseGame game;
    /**
     * Selection limit. When it is 0 or less, a tap on a cell's select area adds that item and
     * returns the result at once.
     */
    private int maxCount;
    /**
     * Passed on to the browser. When it is 0, adding a video first removes the earliest video
     * already in the shared list.
     */
    private int maxVideoCount;
    // 只保留一张图，内容裁剪功能
    private boolean okCancel = false;
    //是否有回调
    private int hasResult = 0;
    /**
     * Value 1 also makes onDestroy clear the shared selection and lets updateEmptyView show the
     * no-video message.
     */
    private int mediaType = 0;// 0：默认，1：视频


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are declared with raw types, so the cursor is cast here before the typed
        // handler runs.
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_album_photo_multiply;
    }

    @Override
    protected void getIntentData(Bundle lastInstanceBundle) {
        super.getIntentData(lastInstanceBundle);
        // Without a bundle, every field keeps its default: multi-select on, maxCount 0, mediaType
        // 0 and crop mode off.
        if (null != lastInstanceBundle) {
            model = (AlbumBucket) lastInstanceBundle.getSerializable("model");
            if (model != null) {
                albumName = model.getBucketId();
            }
            type = lastInstanceBundle.getInt("type");
            multiSelected = lastInstanceBundle.getBoolean("isMultiSelected");
            maxCount = lastInstanceBundle.getInt("maxCount");
            okCancel = lastInstanceBundle.getBoolean("isOkCancel");
            mediaType = lastInstanceBundle.getInt("mediaType", 0);
            maxVideoCount = lastInstanceBundle.getInt("maxCountOfSelectedVideo");
            game = (BaseGame)lastInstanceBundle.getSerializable("game");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        //点击back返回按钮
        mTitleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back attaches the current picks to a RESULT_CANCELED result and resets the
                // shared original flag before finishing, so the next page starts with originals
                // off.
                setCancelResult(true);
                SystemAlbumSelectedFragment.isOriginalImage = false;
                getActivity().finish();
            }
        });
        originalLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        adapter.setClickListener(new AlbumGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onGridItemClick(view);
            }
        });
        // Image loading pauses while the grid is touch-scrolled or flung and resumes when it goes
        // idle, which keeps decoding off the scroll path.
        gridView.setOnScrollListener(new PauseOnScrollListener(adapter.getImageLoader(), true, true));
    }

    /**
     * 网格项点击：选择、裁剪或浏览大图
     */
    protected void onGridItemClick(View gridItem) {
        // A tap on the select area only toggles the pick. In crop mode, any other tap also
        // toggles, then clears the cell's check mark so it never shows as picked, and goes
        // straight to the cut screen once the list is non-empty. Otherwise the tap opens the
        // browser at the position stored in the cell's tag.
        if (gridItem.getId() == R.id.selectView) {
            toggleItemSelection(gridItem);
        } else if(okCancel){
            toggleItemSelection(gridItem);
            ((TextView)gridItem.findViewById(R.id.selectImageView)).setSelected(false);
            ArrayList<AttachImageItem> selected = NetworkManager.getInstance().getSelectedImages();
            if (selected != null && !selected.isEmpty()) {
                finishWithSelection();
            }
        }else {
            openImageBrowser((ImageView) gridItem.findViewById(R.id.photoImageView), (Integer) gridItem.getTag());
        }
    }

    protected void toggleOriginal(){
        boolean isSelected = originalLayout.isSelected();
        // Turning the row on is always allowed, but turning it off is refused while a GIF is
        // picked, so GIFs keep going out as originals. When the row is on, the label shows the
        // total size, such as "3.00M"; the new state is then copied into every picked item.
        if(!isSelected || !hasGifSelected()) {
            originalLayout.setSelected(!isSelected);
            isOriginalImage = !isSelected;

            if (isOriginalImage) {
                String selectedImagesSize = getSelectedSizeText();
                if (TextUtils.isEmpty(selectedImagesSize)) {
                    srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
                } else {
                    srcTextView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.original_image_format), selectedImagesSize));
                }
            } else {
                srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
            }
            syncOriginalFlag();
        }
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        // ly_src is the original-image row and tv_confirm is the confirm button; setListener
        // registers this fragment as the click listener for both.
        switch (v.getId()){
            case R.id.ly_src:
                toggleOriginal();
                break;
            case R.id.tv_confirm:
                finishWithSelection();
                break;
            default:

                break;
        }
    }


    /**
     * 浏览照片
     */
    private void openImageBrowser(View photoImageView, int position) {
        ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
        int selectedCount = selectedImages == null ? 0 : selectedImages.size();
        Cursor cursor = adapter.getCursor();
        // The item is built from the row at the tapped position, then the cursor is moved back to
        // where it was before the browser starts, so the adapter's cursor position stays
        // unchanged. If either move fails, the browser is not opened. The browser is started with
        // request code 12, which routes its result to handleOnActivityResult.
        int oldPosition = cursor.getPosition();
        AttachImageItem attachImageItem;
        if (cursor.moveToPosition(position)) {
            attachImageItem = AttachImageItem.createImageItem(cursor);
            if(cursor.moveToPosition(oldPosition)) {
                BrowserAlbumLargeImagesActivity.start(getContext(), photoImageView, attachImageItem, position, maxCount, selectedCount, albumName, originalLayout.isSelected(), 12, maxVideoCount, mediaType);
            }
        }
    }

    private void toggleItemSelection(View gridItem) {
        Cursor cursor = adapter.getCursor();
        int position = (int) gridItem.getTag();
        // The grid position from the tag is mapped to an image id through NetworkManager's copy of
        // the cursor, which onCursorLoaded keeps in step with the adapter.
        String imageId = NetworkManager.getInstance().getImageId(position);
        TextView selectImageView = (TextView) gridItem.findViewById(R.id.selectImageView);
        // With a positive limit the tap toggles the pick; with 0 or less it takes the final
        // branch, which picks the item and returns at once.
        if (maxCount > 0) {
            if (selectImageView.isSelected()) {
                NetworkManager.getInstance().removeSelectedImage(imageId);
                adapter.updateSelectState(selectImageView, false, imageId);
                adapter.notifyDataSetChanged();
            } else {
                ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
                // Adding is refused once the list is full. For example, with maxCount 9 and 9
                // picked, only the toast appears and nothing changes.
                if (selectedImages != null && selectedImages.size() >= maxCount) {
                    ToastUtil.show(getContext(), "本次选择，最多选择" + maxCount + "张图片");
                    return;
                } else {
                    // An item NetworkManager already holds for this id is reused, so state set on
                    // it earlier carries over; only an unknown id builds a new item from the
                    // cursor.
                    AttachImageItem attachImageItem = NetworkManager.getInstance().getAttachImageItem(imageId);
                    if (attachImageItem == null) {
                        attachImageItem = AttachImageItem.createImageItem(cursor);
                    }

                    //判断 视频时长
                    if (attachImageItem.isVideo()) {
                        // Durations are compared in milliseconds against 5 × 60 × 1000 = 300000. A
                        // 300000 ms video passes, and a 300001 ms video is rejected.
                        if (attachImageItem.getDuration() > 5 * 60 * 1000) {
                            ToastUtil.show(getContext(), "请选择不超过5分钟的视频");
                            return;
                        }
                        if (TextUtils.isEmpty(attachImageItem.getImagePath())) {
                            ToastUtil.show(getContext(), AppInfoUtil.getString2(R.string.msg_video_data_wrong));
                            return;
                        }
                    }

                    // Only the first video found is removed, because the loop breaks right after
                    // the removal. The grid is then redrawn so the dropped video loses its mark.
                    if (attachImageItem.isVideo() && (!AttachImageItem.isOnlyOneVideo(selectedImages) || maxVideoCount == 0) && selectedImages != null) {
                        for (AttachImageItem item : selectedImages) {
                            if (item.isVideo()) {
                                selectedImages.remove(item);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The new pick takes the row's current original state. Picking a GIF also
                    // turns the row on, and toggleOriginal then refuses to turn it off.
                    attachImageItem.setIsOrigin(originalLayout.isSelected() ? 1 : 0);
                    NetworkManager.getInstance().addSelectedImage(attachImageItem);
                    adapter.updateSelectState(selectImageView, true, attachImageItem.getId());
                    if (attachImageItem.isGif()) {
                        originalLayout.setSelected(true);
                    }
                }
            }
            // After any change, the confirm count and the size label are recomputed from the
            // shared list, not from the cells.
            refreshConfirmButton();
            //更新 原图大小
            if (originalLayout.isSelected()) {
                String selectedImagesSize = getSelectedSizeText();
                if (TextUtils.isEmpty(selectedImagesSize))
                    srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
                else
                    srcTextView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.original_image_format), selectedImagesSize));
            } else {
                srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
            }
        } else {
            //这里需要显示结果
            AttachImageItem attachImageItem = AttachImageItem.createImageItem(cursor);
            // With no positive limit, a pick returns the selection straight away.
            NetworkManager.getInstance().addSelectedImage(attachImageItem);
            finishWithSelection();
        }
    }

    private void refreshConfirmButton() {
        // With 3 items, the button reads "确定(3)" and is shown as selected; with none, it shows the
        // plain confirm text and is not selected.
        if (NetworkManager.getInstance().getSelectedImages() != null && NetworkManager.getInstance().getSelectedImages().size() > 0) {
            confirmButton.setText(String.format(Locale.getDefault(), "确定(%d)", NetworkManager.getInstance().getSelectedImages().size()));
            confirmButton.setSelected(true);
        } else {
            confirmButton.setText(AppInfoUtil.getString2(R.string.confirm));
            confirmButton.setSelected(false);
        }
        updateCompleteButton();
    }

    public void updateCompleteButton() {
        //更新完成按钮状态
        if (getActivity() != null && getActivity() instanceof AddVideoActivity) {
            ((AddVideoActivity) getActivity()).setCompleteBtnEnable((NetworkManager.getInstance().getSelectedImages() != null && NetworkManager.getInstance().getSelectedImages().size() > 0), 2);
        }
    }

    private String getSelectedSizeText() {
        long count = 0;
        final ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
        if (selectedImages != null && selectedImages.size() != 0) {
            final int selectedImagesCount = selectedImages.size();
            for (int i = 0; i < selectedImagesCount; i++) {
                // The first /1024 is long division, so kilobytes are truncated before the final
                // /1024.0. For example, 3,146,000 bytes becomes 3072, then 3.00, giving "3.00M".
                // An empty string for a null or empty list tells callers to show the plain label.
                count += selectedImages.get(i).getFileSize();
            }
            return String.format(Locale.getDefault(), "%.2f", count / 1024 / 1024.0) + "M";
        }
        return "";
    }

    private void setCancelResult(boolean finishSelf) {
        // This sets RESULT_CANCELED, attaching the shared list as selectedImages when it exists;
        // the caller finishes the activity.
        Intent data = new Intent();
        ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
        if (selectedImages != null) {
            //处理选中
            data.putExtra("selectedImages", selectedImages);
        }
        getActivity().setResult(Activity.RESULT_CANCELED, data);
    }

    /**
     * 返回选择结果；裁剪模式下进入裁剪页
     */
    private void finishWithSelection() {
        ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();

        // Crop mode uses only the first pick's path and starts the cut screen with request 8,
        // whose result handleOnActivityResult passes through. It then clears the shared list so a
        // later visit starts empty.
        if(okCancel) {
            String portraitPath = selectedImages.get(0).getImagePath();
            Intent postCutIntent = new Intent(getContext(), type == 0 ? PhotoCutActivity.class : PhotoWallCutActivity.class);
            postCutIntent.putExtra("portraitPath", portraitPath);
            startActivityForResult(postCutIntent, 8);
            selectedImages.clear();
        }else{
            // Otherwise the result carries the path list, the original flag as "src", the items
            // themselves and the game if one was passed; the activity then finishes.
            Intent data = new Intent();
            int selectedSize =  selectedImages.size();
            ArrayList<String> selections = new ArrayList<>();
            for (int i=0;i<selectedSize;i++) {
              selections.add(selectedImages.get(i).getImagePath());
            }
            data.putExtra("selectedPaths", selections);
            data.putExtra("src", originalLayout.isSelected());
            data.putExtra("selectedImages", selectedImages);
            if (game != null) {
                data.putExtra("game", game);
            }
            getActivity().setResult(Activity.RESULT_OK, data);
            hasResult = 1;
            getActivity().finish();
        }
    }

    public void publishSelectedImages() {
        // The shared list is copied before it is cleared, so the publish screen keeps its items.
        // The first item, or null if there is none, goes into the extra bundle.
        ArrayList<AttachImageItem> attachImageItems =  new ArrayList<>();
        attachImageItems.addAll(NetworkManager.getInstance().getSelectedImages());

        AttachImageItem item = attachImageItems.size() > 0 ? attachImageItems.get(0) : null;
        Bundle ext = AddVideoActivity.packAgeIntentParams(2, "", item);
        WebCommunityPublishActivity.startToMe(getActivity(), game, attachImageItems, false, ext);
        NetworkManager.getInstance().clearSelectedImages();
    }

    public void returnEditedVideo(String editVideoKey, Bundle ext) {
        // This sets RESULT_OK with a copy of the picks and clears the shared list, but it does not
        // finish the activity; the caller has to do that.
        ArrayList<AttachImageItem> attachImageItems =  new ArrayList<>();
        attachImageItems.addAll(NetworkManager.getInstance().getSelectedImages());
        Intent data = new Intent();
        data.putExtra("attachImageItems", attachImageItems);
        data.putExtra("editVideoKey", editVideoKey);
        AttachImageItem item = attachImageItems.size() > 0 ? attachImageItems.get(0) : null;
        AddVideoActivity.updateIntentParams(ext, 2, "", item);
        data.putExtra("ext", ext);
        getActivity().setResult(Activity.RESULT_OK, data);
        NetworkManager.getInstance().clearSelectedImages();
    }

    private void syncOriginalFlag() {
        ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
        // Writes 1 or 0 from the row into every picked item, so items picked before a toggle
        // follow it as well.
        int isOrigin = originalLayout.isSelected() ? 1 : 0;
        if (selectedImages != null) {
            final int selectedSize = selectedImages.size();
            for (int i = 0; i < selectedSize; i++) {
                selectedImages.get(i).setIsOrigin(isOrigin);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // albumName stays null when no model came in the launch bundle.
        return MediaCursorLoader.createLoader(getContext(), albumName, false,mediaType);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Detaches the cursor so the adapter stops reading it once the loader has dropped it.
        adapter.swapCursor(null);
    }


    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        // The same cursor goes to the adapter and to NetworkManager, and getImageId lookups
        // elsewhere in this class depend on the two matching. A null cursor counts as 0 rows.
        adapter.swapCursor(data);
        NetworkManager.getInstance().setSystemAlbumGridViewCursor(data);
        int count = 0;
        if (null != model) {
            if (data != null)
                count = data.getCount();
            model.setSubtitle(String.valueOf(count));
            mTitleBar.setTitle(model.getLabel());
        }
        updateEmptyView(count);
    }

    @Override
    public void onDestroy() {
        // Closes the adapter's cursor, frees its placeholders and releases the image cache. The
        // shared selection is cleared only in video mode, so image picks stay in NetworkManager
        // after this screen closes.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        if(adapter!=null) {
            adapter.recyclePlaceholder();
        }
        ImageCacheManager.getInstance(getContext()).release(getContext(), true);
        if (mediaType == 1) {
            NetworkManager.getInstance().clearSelectedImages();
        }
        super.onDestroy();
    }

    @Override
    protected void bindData() {
        gridView.setVerticalScrollBarEnabled(true);
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        int spacing = ScreenUtil.dipToPx(6);
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);
        if (null != model) {
            mTitleBar.setTitle(model.getLabel());
        }
        if (!multiSelected) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
        refreshConfirmButton();
        // The adapter starts with no cursor and is filled when loader 0 delivers to
        // onCursorLoaded; the last argument is true in video mode.
        adapter = new AlbumGridAdapter(getContext(), null, true, multiSelected, 3, mediaType == 1);
        getGridView().setAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
        // Crop mode hides the confirm button and the size label, because a pick leads straight to
        // the cut screen.
        if (okCancel) {
            confirmButton.setVisibility(View.GONE);
            srcTextView.setVisibility(View.GONE);
        }

        // A picked GIF forces the shared flag on before the row state, the label and every item's
        // isOrigin are set from it.
        if (hasGifSelected()) {
            isOriginalImage = true;
        }
        originalLayout.setSelected(isOriginalImage);
        String selectedImagesSize = getSelectedSizeText();
        if (isOriginalImage) {
            if (TextUtils.isEmpty(selectedImagesSize))
                srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
            else
                srcTextView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.original_image_format), selectedImagesSize));
        } else {
            srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
        }
        syncOriginalFlag();
    }

    @Override
    protected void findView(View contentView) {
        super.findView(contentView);
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        mTitleBar.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
        gridView = (VerticalGridView) contentView.findViewById(R.id.gv_photo);
        emptyView = (EmptyView) contentView.findViewById(R.id.emptyView);
        originalLayout = contentView.findViewById(R.id.ly_src);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        styleConfirmButton(confirmButton);
        srcTextView = (TextView) contentView.findViewById(R.id.src_textview);
        bottomView = contentView.findViewById(R.id.bottom_view);
        styleSrcImage((ImageView) contentView.findViewById(R.id.src_image));
    }

    /**
     * 修改 确定按钮 ，主Color+副活动Color；
     */
    private void styleConfirmButton(TextView textView) {
       // The confirm text uses cl_80 for one state and the app theme color for another;
       // refreshConfirmButton switches between them through setSelected.
       int  unEnableColor = ContextCompat.getColor(getContext(), R.color.cl_80);
       int  mainThemeTextColor =  AppConfigManager.getInstance().getThemeColor();
        TintUtils.setTextColorStates(textView, unEnableColor, null, null, mainThemeTextColor);
    }

    private void styleSrcImage(ImageView imageView) {
        int srcImageThemeTint = AppConfigManager.getInstance().getThemeColor();
        int unCheckedImageTint =  ContextCompat.getColor(getContext(), R.color.cl_e2);
        TintUtils.setImageTint(getContext(), imageView, R.drawable.selector_src_, unCheckedImageTint, null, null, srcImageThemeTint);
    }

    private boolean hasGifSelected() {
        ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
        // Null entries are skipped; a null or empty list gives false.
        boolean hasGif = false;
        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (int i = 0; i < selectedImages.size(); i++) {
                AttachImageItem item = selectedImages.get(i);
                if (item != null && item.isGif()) {
                    hasGif = true;
                    break;
                }
            }
        }
        return hasGif;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 12 is the browser. On RESULT_OK, every visible cell's mark is cleared and then
        // set again where the cell's position maps to a picked id, so changes made in the browser
        // show in the grid. cancelFinish records whether any visible cell matched.
        if(requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
                boolean cancelFinish = false;
                if (selectedImages != null) {
                    int childCount = gridView.getChildCount();
                    View child;
                    int size = selectedImages.size();
                    for (int i = 0; i < childCount; i++) {
                        child = gridView.getChildAt(i);
                        if (child.getTag() != null && child.getTag() instanceof Integer) {
                            TextView selectImageView = (TextView) child.findViewById(R.id.selectImageView);
                            if (selectImageView != null) {
                                selectImageView.setSelected(false);
                            }
                        }
                    }
                    AttachImageItem selectImageItem;
                    for (int i = 0; i < size; i++) {
                        selectImageItem = selectedImages.get(i);
                        for (int j = 0; j < childCount; j++) {
                            child = gridView.getChildAt(j);
                            if (child.getTag() != null && child.getTag() instanceof Integer) {
                                int position = (int) child.getTag();
                                String imageId = NetworkManager.getInstance().getImageId(position);
                                TextView selectImageView = (TextView) child.findViewById(R.id.selectImageView);
                                if(imageId.equals(selectImageItem.getId())){
                                    selectImageView.setSelected(true);
                                    cancelFinish = true;
                                    break;
                                }
                            }
                        }
                    }
                    refreshConfirmButton();
                    // The browser's isSrc extra becomes the shared original flag. When finish is
                    // true, the selection is returned at once; if a visible cell matched and the
                    // host is AddVideoActivity, its title-right action also runs.
                    isOriginalImage = data.getBooleanExtra("isSrc", false);
                    originalLayout.setSelected(isOriginalImage);
                    String selectedImagesSize = getSelectedSizeText();
                    if (originalLayout.isSelected()) {
                        if (TextUtils.isEmpty(selectedImagesSize))
                            srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
                        else
                            srcTextView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.original_image_format), selectedImagesSize));
                    } else {
                        srcTextView.setText(AppInfoUtil.getString2(R.string.original_image));
                    }
                    boolean finish = data.getBooleanExtra("finish", false);
                    if (finish) {
                        finishWithSelection();
                        if (cancelFinish && getActivity() != null && getActivity() instanceof AddVideoActivity) {
                            ((AddVideoActivity) getActivity()).handleTitleRightTextButtonClicked();
                        }
                    }
                }
            }
        } else if(requestCode == 8 && resultCode == Activity.RESULT_OK && data != null){
            // Request 8 is the cut screen: its portraitPath is passed on as this activity's
            // RESULT_OK, and the activity finishes.
            String portraitPath = data.getStringExtra("portraitPath");
            Intent intent = new Intent();
            intent.putExtra("portraitPath",portraitPath);
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.local_album_select_image_page);
    }

    /**
     * 更新空view
     */
    protected void updateEmptyView(int groupNum) {
        // The empty message appears only in video mode with no rows; in image mode the grid stays
        // visible even when it is empty.
        if (1 == mediaType && groupNum <= 0) {
            emptyView.updateContent(0, 0, EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_local_video_empty_tips), "(一。一;;)", true),
                    AppInfoUtil.getString2(R.string.input_video_link_to_send), null);
            emptyView.setEmptyDescTvColor(AppInfoUtil.getColor(R.color.black));
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }



}
