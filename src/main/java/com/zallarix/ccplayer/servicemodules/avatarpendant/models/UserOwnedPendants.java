/*
 * Wraps the MyPendants read from the myPendants key. It starts as an empty MyPendants, so
 * getMyPendants has a value when the key is absent.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserOwnedPendants implements Serializable {

    private static final long serialVersionUID = -166350536896456865L;

    @SerializedName("myPendants")
    private MyPendants mMyPendants = new MyPendants();

    /**
     * 构造函数
     */
    public UserOwnedPendants() {

    }

    public MyPendants getMyPendants() {
        return mMyPendants;
    }
}
