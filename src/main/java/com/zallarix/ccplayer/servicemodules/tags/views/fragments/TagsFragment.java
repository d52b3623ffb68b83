/*
 * Lets the user pick tags and save them. bindData sets up the title bar and builds a presenter
 * over a data source made from the TagsInfo in the arguments, or a default source when none was
 * passed, then asks it to load. The presenter answers through the TagsMvpView methods. showTags
 * creates the adapter, which holds the choices, and the save button sends its selected keys
 * through the presenter. showSuccess closes the activity and showError shows a toast.
 */
package com.zallarix.ccplayer.servicemodules.tags.views.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.tags.adapters.TagsClassifyAdapter;
import com.zallarix.ccplayer.servicemodules.tags.models.TagsClassify;
import com.zallarix.ccplayer.servicemodules.tags.models.TagsDataSourceImpl;
import com.zallarix.ccplayer.servicemodules.tags.models.TagsInfo;
import com.zallarix.ccplayer.servicemodules.tags.presenters.TagsPresenter;
import com.zallarix.ccplayer.servicemodules.tags.presenters.TagsPresenterImpl;
import com.zallarix.ccplayer.servicemodules.tags.views.TagsMvpView;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

/**
 * Shows the tag classifies the activity was given, each with its tags to choose; "save" sends
 * the chosen tags' keys and closes the page when the server took them.
 */
public class TagsFragment extends TitleBarFragment implements TagsMvpView<ArrayList<TagsClassify>> {

    private ListView tagsListView;
    private TagsClassifyAdapter adapter;
    private TagsPresenter presenter;

    public static TagsFragment newInstance(TagsInfo info) {
        TagsFragment fragment = new TagsFragment();
        Bundle bundle = new Bundle();
        // TagsInfo travels as Serializable, so it must implement it.
        bundle.putSerializable("data", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_tags;
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        tagsListView = (ListView) rootView.findViewById(R.id.listview);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.save));
        setTitleBarTitle(AppInfoUtil.getString2(R.string.add_tag));
        // A missing bundle or data entry gives null, which selects the no-argument data source.
        TagsInfo info = getArguments() == null ? null : (TagsInfo) getArguments().getSerializable("data");
        presenter = new TagsPresenterImpl(this, info == null ? new TagsDataSourceImpl() : new TagsDataSourceImpl(info));
        presenter.loadTags();
    }

    @Override
    public void handleRightTextButtonClicked() {
        // Before showTags has run there is no adapter, so a save tapped during loading sends
        // nothing.
        if (adapter != null) {
            presenter.submitTags(this, adapter.getSelectedKeys());
        }
    }

    @Override
    public void showTags(ArrayList<TagsClassify> data) {
        // A new adapter is made each time data arrives, so earlier choices are lost if tags are
        // shown again.
        adapter = new TagsClassifyAdapter(getContext(), data);
        tagsListView.setAdapter(adapter);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void showSuccess() {
        // getActivity is null once the fragment is detached, so a late success reply is ignored.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
