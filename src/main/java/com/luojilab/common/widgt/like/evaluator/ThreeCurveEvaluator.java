/*
 * Evaluates a cubic Bezier curve between animated start and end points, using two control points
 * fixed at construction. Each call returns a new PointF, so the inputs are left unchanged.
 */
package com.luojilab.common.widgt.like.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Cubic Bezier curve evaluator.
 */
public class ThreeCurveEvaluator implements TypeEvaluator<PointF> {

    private final PointF mControlP1;
    private final PointF mControlP2;

    public ThreeCurveEvaluator(PointF controlP1, PointF controlP2) {
        mControlP1 = controlP1;
        mControlP2 = controlP2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF pointF = new PointF();
        // Bernstein weights sum to 1, so t = 0 returns the start and t = 1 the end; at t = 0.5
        // they are 0.125, 0.375, 0.375 and 0.125.
        pointF.x = (float) (Math.pow(1 - t, 3) * startValue.x
                + 3 * Math.pow(1 - t, 2) * t * mControlP1.x
                + 3 * (1 - t) * Math.pow(t, 2) * mControlP2.x
                + Math.pow(t, 3) * endValue.x);
        pointF.y = (float) (Math.pow(1 - t, 3) * startValue.y
                + 3 * Math.pow(1 - t, 2) * t * mControlP1.y
                + 3 * (1 - t) * Math.pow(t, 2) * mControlP2.y
                + Math.pow(t, 3) * endValue.y);
        return pointF;
    }
}
