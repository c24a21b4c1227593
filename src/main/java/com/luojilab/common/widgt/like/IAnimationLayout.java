package com.luojilab.common.widgt.like;

import java.util.List;

/**
 * The interface is used to encapsulate the layout animation.
 */
public interface IAnimationLayout {

    void addLikeImages(List<Integer> resId);

    void addLikeImage(int drawableId);

    /**
     * Add multiple images
     */
    void addLikeImages(Integer... drawableId);

    /**
     * DDLiveLikeView throws if no image was added before this call.
     */
    void addFavor();
}
