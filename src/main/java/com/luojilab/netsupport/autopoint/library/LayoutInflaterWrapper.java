/*
 * Wraps a LayoutInflater: parser-based inflation is delegated to the wrapped inflater, while the
 * resource-based inflate overloads resolve the layout themselves and then tag the view that became
 * the layout's root. cloneInContext rewraps the clone, so inflaters derived from a wrapper keep
 * tagging. The static helpers build a wrapper from a Context or a View's context, or wrap an
 * existing inflater at most once.
 */
package com.luojilab.netsupport.autopoint.library;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.demo.liushuo.ddlibrary.R;
import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.ResourceHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * 包装LayoutInflater，解析布局时把布局资源名设置到根view的tag(R.id.id_namespace_tag)上
 */
public class LayoutInflaterWrapper extends LayoutInflater {

    /**
     * The inflater that does the actual parsing for every inflate path; the wrapper supplies only
     * the context used for resource lookup.
     */
    private LayoutInflater mInflater;

    /**
     * 获得一个包装后的LayoutInflater
     */
    public static LayoutInflater from(Context context) {
        Preconditions.checkNotNull(context);
        return new LayoutInflaterWrapper(LayoutInflater.from(context), context);
    }

    /**
     * 使用view的context获得一个包装后的LayoutInflater
     */
    public static LayoutInflater from(View view) {
        Preconditions.checkNotNull(view);
        Context context = view.getContext();
        return new LayoutInflaterWrapper(LayoutInflater.from(context), context);
    }

    /**
     * 将一个inflater包装，已包装的直接返回
     */
    public static LayoutInflater wrapInflater(LayoutInflater source) {
        Preconditions.checkNotNull(source);
        // Returning an existing wrapper unchanged keeps repeated wrapping from nesting wrappers.
        if (source instanceof LayoutInflaterWrapper) {
            return source;
        } else
            return new LayoutInflaterWrapper(source, source.getContext());

    }

    /**
     * 使用包装后的inflater直接填充一个view
     *
     * {@link #inflate(int, ViewGroup)}
     */
    public static View inflate(Context context, int resource, ViewGroup rootLayout) {
        return LayoutInflaterWrapper.from(context).inflate(resource, rootLayout);
    }

    /**
     * 使用包装后的inflater直接填充一个view
     *
     * {@link #inflate(int, ViewGroup, boolean)}
     */
    public static View inflate(Context context, int resource, ViewGroup rootLayout, boolean attachToRoot) {
        return LayoutInflaterWrapper.from(context).inflate(resource, rootLayout, attachToRoot);
    }

    /**
     * The LayoutInflater copy constructor takes over the original's factories, and newContext
     * becomes the context that getContext returns for resource lookup.
     */
    protected LayoutInflaterWrapper(LayoutInflater original, Context newContext) {
        super(original, newContext);
        mInflater = original;
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Cloning goes through the wrapped inflater, then wraps the clone so inflaters obtained
        // from it also tag layouts.
        return wrapInflater(mInflater.cloneInContext(newContext));
    }

    @Override
    public View inflate(XmlPullParser parser, ViewGroup root) {
        return mInflater.inflate(parser, root);
    }

    @Override
    public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
        return mInflater.inflate(parser, root, attachToRoot);
    }

    @Override
    public View inflate(int resource, ViewGroup root) {
        // The layout is resolved with this wrapper's context, and the parsing itself runs in the
        // wrapped inflater through inflate(parser, root).
        XmlResourceParser parser = getContext().getResources().getLayout(resource);
        try {
            final View result = inflate(parser, root);
            // With a non-null root, the two-argument form attaches the layout, so the result is
            // root itself and the new layout is its last child. For example, a root that had 2
            // children before inflating gets the tag at index 2; for a merge layout, only the last
            // merged child is tagged.
            boolean attachToRoot = root != null;
            if (!attachToRoot) {//说明根布局不在容器中，只能在返回的view中找
                result.setTag(R.id.id_namespace_tag, ResourceHelper.getResourceEntryName(getContext(), resource));
            } else {
                int skinViewTagPosition = root.getChildCount() - 1;
                View rootView = root.getChildAt(skinViewTagPosition);
                rootView.setTag(R.id.id_namespace_tag, ResourceHelper.getResourceEntryName(getContext(), resource));
            }
            return result;
        } finally {
            // Closing in finally releases the resource parser even when inflation or tagging
            // throws.
            parser.close();
        }
    }

    @Override
    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        XmlResourceParser parser = getContext().getResources().getLayout(resource);
        try {
            final View result = inflate(parser, root, attachToRoot);

            // A null root cannot be attached to even when attachToRoot is true, and a non-null
            // root with attachToRoot false is not attached either; in both cases the returned view
            // is the layout root and is tagged directly.
            if (!attachToRoot || root == null) {//说明根布局不在容器中，只能在返回的view中找
                result.setTag(R.id.id_namespace_tag, ResourceHelper.getResourceEntryName(getContext(), resource));
            } else {
                // Attached case: the returned view is root, so the newly appended last child is
                // tagged instead. For example, a root that had 0 children gets the tag at index 0.
                int skinViewTagPosition = root.getChildCount() - 1;
                View rootView = root.getChildAt(skinViewTagPosition);
                rootView.setTag(R.id.id_namespace_tag, ResourceHelper.getResourceEntryName(getContext(), resource));
            }
            return result;
        } finally {
            parser.close();
        }

    }

}
