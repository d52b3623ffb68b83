/*
 * Marker type for models in this package's model-view-presenter contracts; it declares no methods.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp;

public interface IBaseModel<T> {
}
