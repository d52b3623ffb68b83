/*
 * Shows games in up to two labelled groups in an expandable two-column grid and returns the chosen
 * game to the caller. bindData gives the adapter the shared groupNames list and gameGroups map,
 * then starts a game-list request whose callback is built around this activity. updateGroups
 * refills those same two collections in place and then expands the groups. Choosing a non-null
 * game finishes the activity with RESULT_OK and the game's id and name as extras.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.OnGameSelectedListener;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.home.a.SelectGameAdapter;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.ExpandableGridView;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGameActivity extends TitleBarActivity implements
        BaseActivity.HandlerProvider,OnGameSelectedListener {
    private ExpandableGridView gridView;
    private SelectGameAdapter adapter;
    /**
     * Group labels: index 0 labels the first list passed to updateGroups and index 1 the second,
     * and each label is also that group's key in gameGroups.
     */
    private final String[] tabNames = { "\u5173\u6ce8\u7684\u6e38\u620f",
            "\u672a\u5173\u6ce8\u7684\u6e38\u620f" };
    /**
     * Handed to the adapter in bindData and afterwards only cleared and refilled, never
     * reassigned.
     */
    private ArrayMap<String, List<BaseGame>> gameGroups = new ArrayMap<String, List<BaseGame>>();
    private ArrayList<String> groupNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_select);
    }

    @Override
    protected void findView() {
        super.findView();
        gridView = (ExpandableGridView) findViewById(R.id.gridview);
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setLeftImageVisible(View.VISIBLE);
        gridView.setNumColumns(2);
        adapter = new SelectGameAdapter(this, groupNames, gameGroups);
        gridView.setAdapter(adapter);
        loadFollowedGames();
    }

    /**
     * Requests the game list with a fixed 0L argument; the response goes to a SelectGameCallback
     * that is given this activity.
     */
    private void loadFollowedGames() {
        ApiRequests.getCommunityGameList(this, 0L, new SelectGameCallback(this));
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Touch handling on the grid goes to a SelectGameTouchListener built around this activity.
        gridView.setOnTouchListener(new SelectGameTouchListener(this));
    }

    @Override
    public void onGameSelected(BaseGame game) {
        if (game != null) {
            Intent intent = new Intent();
            intent.putExtra("gameId", game.getGId());
            intent.putExtra("gameName", game.getGName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Clears both groups, then adds a group only for a list that is non-null and non-empty, so 0,
     * 1 or 2 groups can result. With an empty followed list and 3 unfollowed games, only the
     * second label is added, and it sits at group index 0. Each group the adapter then reports is
     * expanded.
     */
    final void updateGroups(List<BaseGame> followedGames,
            List<BaseGame> unfollowedGames) {
        gameGroups.clear();
        groupNames.clear();
        if (followedGames != null && followedGames.size() > 0) {
            groupNames.add(tabNames[0]);
            gameGroups.put(tabNames[0], followedGames);
        }
        if (unfollowedGames != null && unfollowedGames.size() > 0) {
            groupNames.add(tabNames[1]);
            gameGroups.put(tabNames[1], unfollowedGames);
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            gridView.expandGroup(i);
        }
    }

    // Nothing to do when the game list could not be loaded.
    final void onGamesLoadFailed() {}

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.trends_publish_select_game_page);
    }

}
