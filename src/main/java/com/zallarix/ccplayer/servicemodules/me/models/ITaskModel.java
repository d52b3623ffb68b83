/*
 * Contract for task data: an initial list read directly, and a list fetched by type through a
 * listener.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.zallarix.ccplayer.base.DataCallbacks;

import java.util.ArrayList;

public interface ITaskModel {


    ArrayList<Task> getInitData();

    void getTaskList(Object tag, int type, DataCallbacks.Listener<ArrayList<Task>> callbackListener);
}
