/*
 * Holds the owned pendants read from pendantList together with userPendantId, and can remove
 * entries that share an id.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPendants implements Serializable {

    private static final long serialVersionUID = -6144019584512097628L;

    @SerializedName("userPendantId")
    private int mUserPendantId;

    @SerializedName("pendantList")
    ArrayList<MyPendant> mMyPendants = new ArrayList<MyPendant>();

    /**
     * Package-private, so UserOwnedPendants in the same package can create the default empty
     * instance.
     */
    MyPendants() {
    }

    public ArrayList<MyPendant> getMyPendants() {
        return mMyPendants;
    }

    public int getUserPendantId() {
        return mUserPendantId;
    }

    /**
     * Keeps the first entry for each id and preserves order, comparing each entry with those
     * already kept. For example, ids [3, 5, 3, 0] become [3, 5, 0]. Runs in quadratic time.
     */
    public void filterDuplicateData() {
        ArrayList<MyPendant> dataList = new ArrayList<MyPendant>();
        dataList.addAll(mMyPendants);
        mMyPendants.clear();
        for (int i = 0; i < dataList.size(); i++) {
            MyPendant data = dataList.get(i);
            boolean exist = false;
            for (int j = 0; j < mMyPendants.size(); j++) {
                MyPendant tmp = mMyPendants.get(j);
                if (data.getId() == tmp.getId()) {
                    exist = true;
                }
            }

            if (!exist) {
                mMyPendants.add(data);
            }
        }
    }
}
