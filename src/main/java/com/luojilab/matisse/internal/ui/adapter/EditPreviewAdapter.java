package com.luojilab.matisse.internal.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.luojilab.matisse.AlbumAcquireUtils;
import com.luojilab.matisse.ui.MatissePhoto;
import com.luojilab.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

/**
 * Pages of the edit preview: one zoomable image per photo (local uri, or its net url). The list is
 * the one the activity edits; deletions show after notifyDataSetChanged.
 */
public class EditPreviewAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<MatissePhoto> mImages;
    private View.OnClickListener mOnItemClickListener;

    public EditPreviewAdapter(Context context, ArrayList<MatissePhoto> images) {
        mContext = context;
        mImages = images;
    }

    public ArrayList<MatissePhoto> getImages() {
        return mImages;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MatissePhoto photo = mImages.get(position);
        FrameLayout page = new FrameLayout(mContext);
        SubsamplingScaleImageView image = new SubsamplingScaleImageView(mContext);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar bar = new ProgressBar(mContext);
        page.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar.setVisibility(View.GONE);
        image.setOnClickListener(mOnItemClickListener);
        page.setTag(photo);
        if (photo.isNetUrl) {
            AlbumAcquireUtils.loadGlideEngine.loadNetImage(mContext, 0, 0, image, bar, photo.netUrl);
        } else {
            AlbumAcquireUtils.loadGlideEngine.loadImage(mContext, 0, 0, image, bar, photo.uri);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after a delete, so the shown photos follow the edited list.
        return POSITION_NONE;
    }
}
