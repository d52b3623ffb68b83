/*
 * Parcelable creator that rebuilds TrendsFavor objects from a Parcel; both interface methods
 * delegate to public helpers that call TrendsFavor's Parcel constructor or allocate an array.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TrendsFavorCreator implements Parcelable.Creator<TrendsFavor> {

	@Override
	public TrendsFavor createFromParcel(Parcel source) {
		return createTrendsFavor(source);
	}

	@Override
	public TrendsFavor[] newArray(int size) {
		return newTrendsFavorArray(size);
	}
	
	public TrendsFavor createTrendsFavor(Parcel source) {
		return new TrendsFavor(source);
	}
	
	public TrendsFavor[] newTrendsFavorArray(int size) {
		// Returns an array of size null slots, which is what Parcelable.Creator.newArray is
		// expected to give.
		return new TrendsFavor[size];
	}
}
