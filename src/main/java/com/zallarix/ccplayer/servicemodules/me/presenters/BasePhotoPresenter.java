/*
 * Shared base for photo presenters that holds the view and a typed photo model; getData returns
 * the model's local data list.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.servicemodules.me.fragments.ProcessingView;
import com.zallarix.ccplayer.servicemodules.me.models.IPhotoModel;

import java.util.ArrayList;

class BasePhotoPresenter<T> {
    protected ProcessingView view;
    IPhotoModel<T> model;
    BasePhotoPresenter(ProcessingView view, IPhotoModel<T> model){
        this.view = view;
        this.model = model;
    }
    public ArrayList<T> getData(){
        return model.getLocalData();
    }
}
