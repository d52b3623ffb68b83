package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsPublishActivity;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A trends feed with the signed-in user's header (avatar and nick) above the list and a publish
 * button in the title bar: a click asks for a photo (camera or album), a long press publishes text
 * only.
 */
public class BaseTrendsFragment extends BaseGameHubRefreshListViewFragment {

    protected TextView nickView;
    protected AvatarPendantView headAvatar;
    // Paired as PermissionItemClickListener expects: the camera grant takes a photo, the storage
    // grant opens the publish screen in photo-select mode.
    PermissionCallback albumPermissionListener = new GalleryPermissionListener(this);
    PermissionCallback cameraPermissionListener = new PublishPermissionListener(this);
    private PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feeds follow sends, publishes, deletes and loads through the event bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_trends;
    }

    @Override
    public void findView(View v) {
        super.findView(v);
        // The header is inflated against the list with attachToRoot false, so it gets list layout
        // params but is added only by addHeaderView.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.trends_header, getListView(), false);
        nickView = (TextView) header.findViewById(R.id.tv_nick);
        headAvatar = (AvatarPendantView) header.findViewById(R.id.head_view);
        // A tap on the avatar reaches handleOnClick as R.id.avatarIv.
        headAvatar.getHeaderView().setId(R.id.avatarIv);
        getListView().addHeaderView(header);
        // mTitleBar can be null. In that case there is no publish button, and no long press
        // either.
        if (mTitleBar != null) {
            mTitleBar.setRightImage(R.drawable.top_icon_add);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        if (mTitleBar != null) {
            mTitleBar.setOnLongClickListener(new TrendsLongClickListener(this));
        }
    }

    @Override
    public void handleRightButtonClicked() {
        // When mTitleBar is null, this takes the text-only path.
        startPublish(mTitleBar);
    }

    /**
     * With a view, asks how to add a photo; without one, opens the publish screen for text.
     */
    public void startPublish(View v) {
        if (v != null) {
            showMediaMiddleDialog(new PermissionItemClickListener(this));
        } else {
            // Type 0 is a text trend; without it the publish screen expects pictures.
            Intent intent = new Intent(getActivity(), TrendsPublishActivity.class);
            intent.putExtra("type", 0);
            // The activity starts the publish screen, so the result comes back with request code 1
            // to the activity's onActivityResult, not to this fragment's.
            getActivity().startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        }
    }

    void requestPermission(String permission, int rationale, PermissionCallback callback) {
        // The helper is made on first use and reused after that. It is handed to the activity only
        // once, and only when the activity is a BaseActivity.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setPermissionHelper(permissionHelper);
            }
        }
        // The callback doubles as the request tag, so one helper can serve both the camera request
        // and the album request.
        permissionHelper.setPermissions(new String[]{permission}).setRationales(new int[]{rationale}).setCallback(callback).setRequestTag(callback);
        permissionHelper.request();
    }

    /**
     * Leaving the tab closes the comment input and keeps its draft.
     */
    public void onTabLeave() {
        // The draft kept is the one for the list position held in itemPosition.
        hideSendViewAndSave(itemPosition);
    }
}
