package com.zallarix.util.expandablelayout.interpolator;

import android.view.animation.Interpolator;

/**
 * Abstract {@link Interpolator} which is based on an array of floats that define frames in
 * the animation. This piecewise interpolator uses linear interpolation between keyframes
 * after properly scaling the input to the keyframes.
 */
abstract class PiecewiseInterpolator implements Interpolator {
    private final float[] keyframes;
    private final float stepSize;

    public PiecewiseInterpolator(float[] keyframes) {
        this.keyframes = keyframes;
        // Needs at least two keyframes; five keyframes give a step size of 0.25.
        stepSize = 1f / (this.keyframes.length - 1);
    }

    @Override
    public float getInterpolation(float x) {
        // Inputs outside (0, 1) return exactly 0 or 1, whatever the first and last keyframes hold.
        if (x >= 1.0f) {
            return 1.0f;
        } else if (x <= 0.0f) {
            return 0.0f;
        } else {
            // The min clamp keeps index+1 inside the array; x=0.6 with five keyframes gives index
            // 2 and interpValue 0.4.
            int index = Math.min((int) (x * (keyframes.length - 1)), keyframes.length - 2);
            float interpValue = (x - index * stepSize) / stepSize;
            return keyframes[index] + interpValue * (keyframes[index+1] - keyframes[index]);
        }
    }

}
