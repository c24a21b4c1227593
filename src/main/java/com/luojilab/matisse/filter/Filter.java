package com.luojilab.matisse.filter;

import android.content.Context;

import com.luojilab.matisse.MimeType;
import com.luojilab.matisse.internal.entity.IncapableCause;
import com.luojilab.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule that can make an item of the picker unselectable. Filters are added through
 * {@code SelectionCreator.addFilter} and asked each time an item is about to be selected.
 */
public abstract class Filter {
    /** No lower bound. */
    public static final int MIN = 0;
    /** No upper bound. */
    public static final int MAX = Integer.MAX_VALUE;
    /** One kilobyte. */
    public static final int K = 1024;

    /** The types this filter applies to. */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * Returns why {@code item} can't be selected, or null when it can.
     */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether {@code item} is of one of {@link #constraintTypes()}. */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
