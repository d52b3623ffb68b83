/*
 * Presenter that loads message pages through a model and shows them through a list adapter and the
 * owning fragment. The constructor reads the tab category from the saved state to get a message
 * type. It builds the adapter over the model's local message list, which is also the list
 * onItemClick reads. getMessage passes the page index and type to the model. Cache and network
 * results both refresh the adapter and tell the fragment whether more pages exist. A failure only
 * ends the fragment's loading state. A click opens that message's URL in WebActivity.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.adapers.MessageListAdapter;
import com.zallarix.ccplayer.servicemodules.community.fragments.MessageListFragment;
import com.zallarix.ccplayer.servicemodules.community.models.PostMsg;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.IMessageListModel;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.util.ListUtil;

import java.util.List;

/**
 * <p/>
 * description 消息presenter
 */
public class MessageListPresenter{
    private MessageListAdapter mMessageListAdapter;
    private IMessageListModel mMessageListModel;
    private MessageListFragment mMessageListFragment;

    /**
     * Category id read from saved state, or 0 when the bundle has no category; it is passed to the
     * adapter and to every model request.
     */
    private int mType;

    public MessageListPresenter(MessageListFragment messageFragment, IMessageListModel messageListModel, Bundle savedInstanceState) {
        mMessageListFragment = messageFragment;
        mMessageListModel = messageListModel;
        // Type and adapter are set up only from a non-null bundle; with no bundle, mType stays 0.
        if (savedInstanceState != null) {
            TabViewPagerHelper.ICategory category = (TabViewPagerHelper.ICategory) savedInstanceState.getSerializable("category");
            mType = category != null ? category.getId() : 0;
            mMessageListAdapter = new MessageListAdapter(messageFragment.getActivity(), mMessageListModel.getLocalData().getPostBarMessages(), mType);
        }
    }

    public BaseListAdapter getAdapter() {
        return mMessageListAdapter;
    }


    public void getMessage(final int index) {
        mMessageListModel.getMessageList(mMessageListFragment.getActivity(), index, mType, new DataCallbacks.Listener<List<PostMsg>>() {
            @Override
            public void onGetCacheSuccess(List<PostMsg> postMsgs) {
                // A cache hit always reports more pages, so loading stays enabled until a network
                // result supplies the real flag.
                handleSuccess(true);
            }

            @Override
            public void onGetDataSuccess(List<PostMsg> postMsgs, boolean hasMore) {
                handleSuccess(hasMore);
            }

            @Override
            public void onGetDataFail(String errorCode, int errorType) {
                // The error code and type are dropped; the fragment is only told loading ended
                // with nothing more to load.
                handleFail();
            }
        });
    }

    final void handleSuccess(boolean hasMore) {
        mMessageListAdapter.notifyDataSetChanged();
        mMessageListFragment.getDataComplete(hasMore);
    }

    final void handleFail() {
        mMessageListFragment.getDataComplete(false);
    }

    public void onItemClick(int position) {
        // The null check skips opening a page when getItem yields no message for this position.
        PostMsg msg = ListUtil.getItem(mMessageListModel.getLocalData().getPostBarMessages(), position);
        if (msg != null) {
            WebActivity.open(mMessageListFragment.getActivity(), msg.getUrl());
        }
    }
}
