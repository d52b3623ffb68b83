/*
 * Forwards each candidate point the ZXing decoder reports straight to the viewfinder overlay,
 * which buffers the points and draws them on its next redraw.
 */
package com.zallarix.util.scannershop.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 可能结果的回调，能够进行反馈
 * 
 */
public final class PossibleResultPointCallback implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	public PossibleResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
}
