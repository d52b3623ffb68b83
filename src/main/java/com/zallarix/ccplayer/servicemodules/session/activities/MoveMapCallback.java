/*
 * Callback for an AMap camera move that, once the move finishes, places or moves the center marker
 * of the place picker at the chosen location. The marker and its options are stored on the
 * activity. The first finished move creates them, and each later one only repositions the existing
 * marker.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zallarix.ccplayer.servicemodules.session.models.LocationBean;
import com.jiajiu.yxdm.R;

class MoveMapCallback implements AMap.CancelableCallback{

  private final ChoosePlaceActivity activity;
  private final LocationBean location;

  MoveMapCallback(ChoosePlaceActivity activity, LocationBean location) {
    this.activity = activity;
    this.location = location;
  }

  @Override
  public void onFinish() {
    // A null marker means none has been added yet, so the options are built once, with the point
    // icon and an empty title.
    if (activity.centerMarker == null) {

      activity.centerMarkerOptions = new MarkerOptions();
      activity.centerMarkerOptions.position(new LatLng(location.latitude, location.longitude));
      activity.centerMarkerOptions.title("");
      activity.centerMarkerOptions.icon(
          BitmapDescriptorFactory.fromResource(R.drawable.point));

      activity.centerMarker = activity.aMap.addMarker(activity.centerMarkerOptions);
    } else {
      activity.centerMarker.setPosition(
          new LatLng(location.latitude, location.longitude));
    }
  }

  /**
   * A cancelled move leaves the marker where it was.
   */
  @Override
  public void onCancel() {

  }
}
