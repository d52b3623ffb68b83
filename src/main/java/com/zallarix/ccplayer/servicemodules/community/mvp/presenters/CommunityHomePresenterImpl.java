/*
 * Presenter for the community home screen: it asks the model for home data, using the view's
 * activity, and fills a banner adapter and a category list on the view. Cached and network results
 * take the same path, because onCacheSuccess calls onSuccess. The view's complete is called after
 * success and after failure alike.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.servicemodules.community.adapers.CommunityBannerAdapter;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityInfo;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.ICommunityHomeModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.ICommunityHomeView;

import java.util.List;

public class CommunityHomePresenterImpl implements ICommunityHomePresenter {
    ICommunityHomeView mView;
    private ICommunityHomeModel mModel;
    CommunityBannerAdapter mAutoScrollAdapter;

    public CommunityHomePresenterImpl(ICommunityHomeView iCommunityView, ICommunityHomeModel iCommunityModel){
        this.mView = iCommunityView;
        this.mModel = iCommunityModel;
    }

    @Override
    public void getData(int mLoadType) {
        mModel.getData(mView.getActivity(), mLoadType, new ICommunityHomeModel.ICallBack() {
            @Override
            public void onSuccess(CommunityInfo communityIntro, boolean isCache) {

                // The adapter is built only once, from the first result that arrives; later
                // results reuse it.
                if(mAutoScrollAdapter == null){
                    mAutoScrollAdapter = new CommunityBannerAdapter(mView.getActivity(),
                            communityIntro.getBanners().size(), communityIntro.getBanners(), false);
                }
                // A reused adapter gets the new banners here. Right after, auto-scroll is turned
                // on only for two or more banners, so 1 banner gives false and 3 banners give
                // true.
                mAutoScrollAdapter.setData(communityIntro.getBanners());
                /**
                 * 将Banner数据设置好
                 */
                mAutoScrollAdapter.setAutoScroll(communityIntro.getBanners().size() <= 1 ? false : true);
                mView.setLoopAdapter(mAutoScrollAdapter, communityIntro.getBanners().size());
                mView.setCategories((List) communityIntro.getICategories());
                mView.complete();
            }

            @Override
            public void onCacheSuccess(CommunityInfo communityIntro) {
                onSuccess(communityIntro, true);
            }

            @Override
            public void onFail(String err, int code) {
                mView.complete();
            }
        });
    }
}
