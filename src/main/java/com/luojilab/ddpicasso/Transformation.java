package com.luojilab.ddpicasso;

/**
 * The app's Picasso transformation type: a {@link com.squareup.picasso.Transformation}, so lists
 * of these go straight to Picasso's {@code transform(List)}.
 */
public interface Transformation extends com.squareup.picasso.Transformation {
}
