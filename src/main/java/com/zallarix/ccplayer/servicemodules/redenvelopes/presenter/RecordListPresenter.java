/*
 * Connects a ToastHost view to a RecordListModel. loadRecords asks the model for a page with a new
 * RecordListCallback, and getRecords exposes the model's accumulated list for the view to display.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.presenter;

import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RecordListModel;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopesRecordList;
import com.zallarix.ccplayer.servicemodules.redenvelopes.views.ToastHost;

import java.util.ArrayList;

public class RecordListPresenter {

    /**
     * Package-visible so RecordListCallback can report to the view.
     */
    ToastHost view;
    private RecordListModel model;

    public RecordListPresenter(ToastHost view,
                               RecordListModel model) {
        this.view = view;
        this.model = model;
    }

    public ArrayList<RedEnvelopesRecordList.RedEnvelopesRecord> getRecords() {
        return model.getRecords();
    }


    public void loadRecords(int type, int resultSize) {
        // The view's context serves as the request tag.
        model.loadRecords(view.getViewContext(), type, resultSize, new RecordListCallback(this));
    }

}
