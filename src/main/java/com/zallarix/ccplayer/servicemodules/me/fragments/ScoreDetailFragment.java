/*
 * Shows one kind of transaction record in a list under a title bar, chosen by the type argument:
 * type 1 selects one title text and any other value the other. ScoreRecordPresenter owns the
 * record list the adapter is built on. The fragment asks the presenter to load with a load type (0
 * first load, 1 pull-down, 2 pull-up), and the RecordView callbacks settle the list state and
 * redraw the adapter.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.servicemodules.me.adapters.TransactionRecordAdapter;
import com.zallarix.ccplayer.servicemodules.me.presenters.ScoreRecordPresenter;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecord;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecordModelList;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

public class ScoreDetailFragment extends BaseXListViewFragment<TransactionRecord> implements
        ScoreRecordPresenter.RecordView {
    private int type;
    private ScoreRecordPresenter presenter;

    /**
     * Stores type in the arguments so onCreate can read it back after the fragment is recreated.
     */
    public static ScoreDetailFragment newInstance(int type) {
        ScoreDetailFragment fragment = new ScoreDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 1 when the key is absent; with no arguments at all, type stays 0 and
            // picks the second title.
            type = bundle.getInt("type", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_base_title_bar_xlistview, container, false);
    }

    @Override
    protected void bindData() {
        // The presenter is created before the adapter because the adapter is built on
        // presenter.getRecords().
        presenter = new ScoreRecordPresenter(this, type);
        setAdapter(new TransactionRecordAdapter(getActivity(), presenter.getRecords()));
        super.bindData();
        // The first load starts right after the base setup, and the title bar is configured after
        // that call.
        presenter.loadRecords(0);
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        setTitleBarTitle(getTitleText());
    }

    protected String getTitleText() {
        return type == 1 ? "游信币记录" : "积分记录";
    }

    @Override
    public void onRecordsLoaded(TransactionRecordModelList list) {
        // The records already sit in the presenter's list, so only a redraw is needed.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRecordsRefreshed(TransactionRecordModelList list, boolean hasMore) {
        succeed();
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed(String errorMessage, int loadType) {
        // Paging and refresh failures alike call fail and show the message as a toast.
        fail();
        ToastUtil.show(getActivity(), errorMessage);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        presenter.loadRecords(1);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        presenter.loadRecords(2);
    }
}
