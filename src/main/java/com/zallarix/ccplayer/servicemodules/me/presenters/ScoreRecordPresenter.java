/*
 * Loads score transaction records of one type through ScoreRecordModel. loadRecords passes the
 * view, the page number and a RecordDataCallback, which reports results back through RecordView.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.servicemodules.me.models.ScoreRecordModel;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecord;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecordModelList;

import java.util.ArrayList;

public class ScoreRecordPresenter {

    RecordView view;
    ScoreRecordModel recordModel;//todo 应该变成接口的形式
    public ScoreRecordPresenter(RecordView view, int type){
        this.view = view;
        recordModel = new ScoreRecordModel(type);
    }
    public void loadRecords(int page){
        recordModel.getRecord(view,page,new RecordDataCallback(this));
    }
    public ArrayList<TransactionRecord> getRecords(){
        return recordModel.getInitData();
    }
    public interface RecordView {
        void onRecordsLoaded(TransactionRecordModelList data);
        /**
         * RecordDataCallback passes its hasMore flag as this second argument.
         */
        void onRecordsRefreshed(TransactionRecordModelList data, boolean append);
        void onLoadFailed(String tips, int total);
    }
}
