/*
 * Presenter for the photo set wall. loadPhotos asks the model for a page, onPhotoClick records
 * statistics and requests the photo list of the tapped set, and reportStats sends totals. It keeps
 * the distinct IDs of opened sets and the time it was created, and reportStats reads both.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.me.fragments.ProcessingView;
import com.zallarix.ccplayer.servicemodules.me.models.IPhotoModel;
import com.zallarix.ccplayer.servicemodules.photowall.models.YellowPhotoSet;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ListUtil;
import com.zallarix.util.StatisticsUtil;
import com.jiajiu.yxdm.R;

import java.util.HashSet;

public class YellowPhotoPresenter extends BasePhotoPresenter<YellowPhotoSet> {

    private HashSet<Integer> clickedIds = new HashSet<>();//已经点过的ID
    private long startTime;//进入页面时间

    public YellowPhotoPresenter(ProcessingView view, IPhotoModel<YellowPhotoSet> model) {
        super(view, model);
        startTime = System.currentTimeMillis();
    }
    public void loadPhotos(Object o, int page){
        model.getData(o,page,new YellowPhotoDataCallback(this,page));
    }

    public void onPhotoClick(int position) {
        StatisticsUtil.onEvent(view.getContext(), "flsq_detail");
        YellowPhotoSet photoSet = ListUtil.getItem(model.getLocalData(),position);

        // A null item means no statistics for it, no dialog and no request.
        if (photoSet != null) {
            // The HashSet keeps each ID once, so opening the same set again does not raise the
            // count that reportStats sends.
            clickedIds.add(photoSet.getId());
            StatisticsUtil.onEventWithValues(view.getContext(),"flsq_dk_num", new String[]{AppInfoUtil.getString2(R.string.yellow), String.valueOf(photoSet.getId())});
            view.showProcessingDialog(true);
            int id = photoSet.getId();
            ApiRequests.getPhotoList(view.getContext(), id, new YellowPhotoRequestCallback(this,id));
        }
    }

    public void reportStats(){
        // With no context, no event is sent.
        if (view.getContext() == null) return;
        StatisticsUtil.onEventValue(view.getContext(),"flsq_xq_num", clickedIds.size(), new String[]{AppInfoUtil.getString2(R.string.yellow), "打开图集数"});

        // Whole seconds since construction, truncated; for example 95,400 ms gives 95.
        int time = (int) ((System.currentTimeMillis() - startTime) / 1000);

        StatisticsUtil.onEventValue(view.getContext(),"flsq_time", time, new String[]{AppInfoUtil.getString2(R.string.yellow), "停留时间"});

        StatisticsUtil.onEventValue(view.getContext(),"flsq_num", model.getLocalData().size(), new String[]{AppInfoUtil.getString2(R.string.yellow), "单次加载条数"});//统计单次刷新条数

    }
}
