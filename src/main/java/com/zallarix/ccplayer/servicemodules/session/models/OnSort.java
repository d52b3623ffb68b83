/*
 * Serializable contract for objects supplying four string keys, numbered one to four, used for
 * sorting.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import java.io.Serializable;

/**
 * 排序对象
 */
public interface OnSort extends Serializable {

    public String getSortObject1();

    public String getSortObject2();

    public String getSortObject3();

    public String getSortObject4();

}
