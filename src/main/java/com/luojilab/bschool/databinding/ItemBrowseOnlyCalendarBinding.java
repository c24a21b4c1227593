/*
 * Gives typed access to the views of the item_browse_only_calendar layout: a background image,
 * date, tag, title, a button-like text and a placeholder view. The static factories delegate to
 * ViewDataBinding with that layout id and use DataBindingUtil's default component when none is
 * given. The protected constructor receives the views from the concrete subclass and keeps each
 * one in a final field for the life of the binding.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public abstract class ItemBrowseOnlyCalendarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBg;

    /**
     * This is the same view that getRoot returns, because the subclass passes slot 0, typed here
     * as a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvTitle;

    /**
     * A plain View with no widget type, so only generic View calls apply.
     */
    @NonNull
    public final View viewPlaceholder;

    /**
     * The subclass passes 0 for _localFieldCount and the views in this order; nothing is checked
     * for null.
     */
    protected ItemBrowseOnlyCalendarBinding(Object _bindingComponent, View _root,
                                            int _localFieldCount, ImageView ivBg,
                                            LinearLayout rootView, TextView tvButton,
                                            TextView tvDate, TextView tvTag, TextView tvTitle,
                                            View viewPlaceholder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBg = ivBg;
        this.rootView = rootView;
        this.tvButton = tvButton;
        this.tvDate = tvDate;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.viewPlaceholder = viewPlaceholder;
    }

    @NonNull
    public static ItemBrowseOnlyCalendarBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot) {
        // Uses DataBindingUtil's default component; root and attachToRoot keep their
        // LayoutInflater meaning.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBrowseOnlyCalendarBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot,
                                                        @Nullable Object component) {
        // The cast relies on the layout id mapping to a binding of this type or a subclass.
        return (ItemBrowseOnlyCalendarBinding)ViewDataBinding.<ItemBrowseOnlyCalendarBinding>inflateInternal(inflater, R.layout.item_browse_only_calendar, root, attachToRoot, component);
    }

    @NonNull
    public static ItemBrowseOnlyCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate; the caller attaches the returned root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBrowseOnlyCalendarBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable Object component) {
        return (ItemBrowseOnlyCalendarBinding)ViewDataBinding.<ItemBrowseOnlyCalendarBinding>inflateInternal(inflater, R.layout.item_browse_only_calendar, null, false, component);
    }

    public static ItemBrowseOnlyCalendarBinding bind(@NonNull View view) {
        // The view must be the root of an item_browse_only_calendar tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBrowseOnlyCalendarBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited bind chooses the binding class from the layout id.
        return (ItemBrowseOnlyCalendarBinding)bind(component, view, R.layout.item_browse_only_calendar);
    }
}
