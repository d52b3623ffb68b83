/*
 * Drives a photo-wall list screen. It reads the type, visited user and news count from the
 * argument bundle, then loads walls through the data source with a load callback. Type 0 calls
 * loadWalls with no user, and type 1 fetches the visited user's walls twenty per page.
 * showItemMenu stores the chosen wall in selectedWall, which the menu, confirm and delete
 * listeners read later. Events keep the in-memory list and news count in step, and opened-picture
 * and time statistics gathered over the presenter's life are sent by reportStatistics.
 */
package com.zallarix.ccplayer.servicemodules.photowall.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.zallarix.ccplayer.servicemodules.photowall.activities.NewsActivity;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallDetailActivity;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallEvent;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallItemEvent;
import com.zallarix.ccplayer.servicemodules.photowall.fragments.PhotoWallFragment;
import com.zallarix.ccplayer.servicemodules.photowall.fragments.PhotoWallView;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWallDataSource;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountChangedEvent;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ListUtil;
import com.zallarix.util.StatisticsUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class PhotoWallPresenter {

    //看过大图的照片
    private HashSet<Integer> openedIds = new HashSet<>();
    //进入照片墙的时间
    private long enterTime = System.currentTimeMillis();

    /**
     * Picks how walls load, the empty text, the footer and the title bar; stays 0 without
     * arguments. Package-visible so the load callback can read it.
     */
    int type;
    /**
     * The user whose wall is shown; compared with the signed-in uid to tell whether the wall is
     * the user's own.
     */
    private int visitUserId;
    /**
     * 0 selects the "her" title and any other value the "his" title; defaults to 1 only when the
     * bundle lacks the key.
     */
    private int visitUserSex;
    /**
     * Unread news count for the title bar; replaced by count events and raised by one on each
     * matching push.
     */
    private int newsCount;
    /**
     * Built once on first request and then reused, so the fragment passed on later calls is not
     * used.
     */
    private SpannableString footerText;

    @SuppressWarnings("FieldCanBeLocal")
    private PhotoWallDataSource dataSource;

    @SuppressWarnings("FieldCanBeLocal")
    protected PhotoWallView view;

    /**
     * A null bundle leaves every field at its Java default, so visitUserSex is 0 there rather than
     * 1.
     */
    public PhotoWallPresenter(PhotoWallView view, PhotoWallDataSource dataSource, Bundle args) {
        this.view = view;
        this.dataSource = dataSource;

        if (args != null) {
            type = args.getInt("key_type", 0);
            visitUserId = args.getInt("key_visit_user_id", 0);
            visitUserSex = args.getInt("key_visit_user_sex", 1);
            newsCount = args.getInt("news_count", 0);
        }
    }

    /**
     * Only the owner of the visited wall opens the news screen; all others get a tips dialog with
     * a single acknowledge button.
     */
    public void openNews() {
        if (AppContext.getInstance().getAccount() != null && AppContext.getInstance().getAccount().getUid() == visitUserId) {
            // A count of zero or less launches with 1 and 0; otherwise with 0 and the current
            // count.
            if (newsCount <= 0) {
                NewsActivity.launch(view.getContext(), 1, 0, 60);
            } else {
                NewsActivity.launch(view.getContext(), 0, newsCount, 60);
            }
        } else {
            view.showCommonDialog(AppInfoUtil.getString2(R.string.photo_wall_tips), null, null, null, AppInfoUtil.getString2(R.string.know), null);
        }
    }

    /**
     * 加载数据
     *
     * @param key  缓存key
     * @param page 页码
     */
    public void loadPhotos(Object key, int page) {
        // A fresh callback is made on each call; a type other than 0 or 1 loads nothing.
        PhotoWallLoadCallback callback = new PhotoWallLoadCallback(this);
        if (type == 0) {
            dataSource.loadWalls(key, page, callback);
        } else if (type == 1) {
            dataSource.fetchWalls(key, visitUserId, 20, page, callback);
        }
    }

    public ArrayList<PhotoWall> getWalls() {
        return dataSource.getWalls();
    }

    /**
     * Sends three values: how many distinct pictures were opened in the detail screen, the whole
     * seconds since the presenter was created, and the list size.
     */
    public void reportStatistics() {
        StatisticsUtil.onEventValue(view.getContext(), "zpq_xq_num", openedIds.size(), new String[]{AppInfoUtil.getString2(R.string.photo_wall), "打开照片数"});
        // Integer division drops the fraction: 95,400 ms since entering gives 95.
        int time = (int) ((System.currentTimeMillis() - enterTime) / 1000);
        StatisticsUtil.onEventValue(view.getContext(), "zpq_time", time, new String[]{AppInfoUtil.getString2(R.string.photo_wall), "停留时间"});

        // The load count is skipped when the list is empty.
        if (!dataSource.getWalls().isEmpty()) {
            int size = dataSource.getWalls().size();
            StatisticsUtil.onEventValue(view.getContext(), "zpq_num", size, new String[]{"照片墙单次加载", "加载条数"});
        }
    }

    /**
     * Merges the picture ids viewed in the detail screen, sent as a serializable set under
     * "youmeng" inside the "data" bundle; using a set means a picture opened on several visits
     * counts once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 250) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("data");
                    if (bundle != null) {
                        //noinspection unchecked
                        HashSet<Integer> ids = (HashSet<Integer>) bundle.getSerializable("youmeng");
                        if (ids != null) {
                            openedIds.addAll(ids);
                        }
                    }
                }
            }
        }
    }

    public void startDetail(Activity activity, int position) {
        // Request code 250 is the one that onActivityResult waits for.
        PhotoWallDetailActivity.startForResult(activity, dataSource.getWalls(), position, 250);
    }

    public void cacheWalls() {
        // Writes the whole current list to the local table.
        PhotoWallTable.insertAll(dataSource.getWalls());
    }

    /**
     * Green, non-underlined clickable part of the footer. The fragment is held weakly, so it can
     * be collected while the cached footer still holds the span.
     */
    private static class FooterSpan extends ClickableSpan {

        private WeakReference<PhotoWallFragment> fragmentRef;

        FooterSpan(PhotoWallFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#09bb07"));    //设置文字颜色
            ds.setUnderlineText(false);      //设置下划线
        }

        @Override
        public void onClick(View widget) {
            // Does nothing once the fragment has been collected.
            if (fragmentRef.get() != null) {
                fragmentRef.get().handleRightButtonClicked();
            }
        }
    }

    public SpannableString getFooterText(PhotoWallFragment fragment) {
        if (footerText == null) {
            if (type == 0) {
                footerText = new SpannableString("已经到底了，上墙露脸好时机");
                // Characters 6 to 9 are clickable; end index 10 is exclusive.
                footerText.setSpan(new FooterSpan(fragment), 6, 10, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                footerText = new SpannableString("已经到底了");
            }
        }

        return footerText;
    }

    public void removeWall(PhotoWall wall) {
        dataSource.removeWall(wall);
    }

    /**
     * Returns without a menu when the lookup gives null or no account is signed in.
     */
    public void showItemMenu(int position) {
        PhotoWall photoWall = ListUtil.getItem(dataSource.getWalls(), position);
        if (photoWall == null || AppContext.getInstance().getAccount() == null) {
            return;
        }

        ArrayList<String> menuItems = new ArrayList<>();

        // The listener tells report from delete by the item's text.
        if (AppContext.getInstance().getAccount().isPWSuperAdmin()) {   //超级管理员
            menuItems.add(AppInfoUtil.getString2(R.string.report));
            menuItems.add(AppInfoUtil.getString2(R.string.delete));
        } else if (AppContext.getInstance().getAccount().getUid() != photoWall.getUid()) {
            menuItems.add(AppInfoUtil.getString2(R.string.report));
        } else {    //归属人
            menuItems.add(AppInfoUtil.getString2(R.string.delete));
        }

        // Each branch above adds an item, so past the null checks the menu is always shown.
        if (!menuItems.isEmpty()) {
            // Set before the menu opens. The menu, confirm and delete listeners read this field,
            // so opening a later menu changes the wall they act on.
            selectedWall = photoWall;
            view.showMiddleDialog(menuItems, menuItemClickListener);
        }
    }

    public void onEventReceived(Object event) {
        if (event instanceof NewsCountChangedEvent) {
            NewsCountChangedEvent e = (NewsCountChangedEvent) event;
            // Count events with type 3 replace the count, but only on the user's own wall.
            if (e.getType() == 3 && isSelf()) {
                newsCount = e.getCount();
                view.setNewsCount(newsCount);
            }
        } else if (event instanceof PushNews) {
            switch (((PushNews) event).action) {
                // Push actions 61, 62 and 63 each add one on the user's own wall; other actions
                // are ignored.
                case 61:
                case 62:
                case 63:
                    if (isSelf()) {
                        newsCount += 1;
                        view.setNewsCount(newsCount);
                    }
                    break;
            }
        } else if (event instanceof PhotoWallEvent) {
            PhotoWallEvent wallEvent = (PhotoWallEvent) event;
            // Every wall with a matching id is updated, and the list refreshes even if none
            // matches. Each event moves the count by one whatever the previous state: 4 favors
            // becomes 5 on favor, 3 on unfavor.
            for (PhotoWall photoWall : dataSource.getWalls()) {
                if (photoWall.getId() == wallEvent.photoWallId) {
                    photoWall.setFavor(wallEvent.favor);
                    int favorCount = photoWall.getFavorCount();
                    if (wallEvent.favor) {
                        favorCount += 1;
                    } else {
                        favorCount -= 1;
                    }
                    photoWall.setFavorCount(favorCount);
                }
            }
            view.refreshList();
        } else if (event instanceof PhotoWallItemEvent && (type == 0 || isSelf())) {
            // A picture the user published goes first on the whole wall and on their own.
            dataSource.getWalls().add(0, ((PhotoWallItemEvent) event).wall);
            // Shows the loaded state with no texts, so the inserted wall appears.
            view.showCommentsLoaded(null, null, true);
        }
    }

    public void refreshTitleBar() {
        if (type == 0) {
            view.setupTitleBar();
        } else {
            // Title is "my" on the user's own wall, otherwise "her" for sex 0 and "his" for any
            // other value.
            boolean isSelf = isSelf();
            String title = AppInfoUtil.getString2(isSelf ? R.string.my_photo_wall : (visitUserSex == 0 ? R.string.her_photo_wall : R.string.his_photo_wall));
            view.updateTitleBar(newsCount, isSelf, title);
        }
    }

    private boolean isSelf() {
        // False when no one is signed in.
        return AppContext.getInstance().getAccount() != null && AppContext.getInstance().getAccountUid() == visitUserId;
    }

    PhotoWall selectedWall;
    /**
     * Created once with the presenter and reused for every menu it shows.
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new PhotoWallMenuItemClickListener(this);
}
