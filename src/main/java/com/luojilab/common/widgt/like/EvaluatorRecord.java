package com.luojilab.common.widgt.like;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.luojilab.common.widgt.like.evaluator.ThreeCurveEvaluator;

/**
 * Hands out the curve each like image follows on its way out.
 */
public class EvaluatorRecord {

    /**
     * A cubic curve bent by the two control points.
     */
    public TypeEvaluator<PointF> getCurrentPath(PointF controlP1, PointF controlP2) {
        return new ThreeCurveEvaluator(controlP1, controlP2);
    }
}
