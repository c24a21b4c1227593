package com.luojilab.watcher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.luojilab.subscaleview.SubsamplingScaleImageView;
import com.luojilab.watcher.core.Components;
import com.luojilab.watcher.core.DataProvider;
import com.luojilab.watcher.core.ImageLoader;
import com.luojilab.watcher.core.OverlayCustomizer;
import com.luojilab.watcher.core.Photo;
import com.luojilab.watcher.core.Transformer;
import com.luojilab.watcher.core.ViewerCallback;
import com.luojilab.watcher.utils.Config;
import com.luojilab.watcher.widgets.NoLeakDialog;
import com.luojilab.watcher.widgets.PhotoView2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Full-screen image viewer: a black page with a ViewPager2 of photos (PhotoView2, or a
 * SubsamplingScaleImageView for subsampled photos) filled by the ImageLoader, the overlay on top,
 * and a transition from and back to the photo's source view when the Transformer gives one.
 * Made and shown by {@link ImageViewerBuilder}.
 */
public class ImageViewerDialogFragment extends DialogFragment {
    public static final String TAG = "ImageViewerDialogFragment";
    private static final long TRANSITION_DURATION = 250L;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_SUBSAMPLING = 1;

    private int session;
    private ImageLoader imageLoader;
    private DataProvider dataProvider;
    private Transformer transformer;
    private OverlayCustomizer overlayCustomizer;
    private ViewerCallback viewerCallback;
    private final List<Photo> photos = new ArrayList<>();

    private PreviewCallback previewCallback;
    private DialogInterface.OnDismissListener dismissListener;

    private View background;
    private ViewPager2 pager;
    private PhotoAdapter adapter;
    private int currentIndex;
    private boolean shownNotified;
    private boolean closing;
    private boolean loadingAfter;
    private boolean loadingBefore;

    public ImageViewerDialogFragment() {
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public int getCurrentIndex() {
        return pager == null ? currentIndex : pager.getCurrentItem();
    }

    /** Binds the page again, so the ImageLoader loads it anew. */
    public void reload(int position) {
        if (adapter != null && position >= 0 && position < photos.size()) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        Components components = Components.INSTANCE;
        // A viewer re-created after its parts are gone (e.g. the process was restarted) closes.
        if (components.getWorking()) {
            session = components.getSession();
            imageLoader = components.getImageLoader();
            dataProvider = components.getDataProvider();
            transformer = components.getTransformer();
            overlayCustomizer = components.getOverlayCustomizer();
            viewerCallback = components.getViewerCallback();
            currentIndex = components.getInitIndex();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new NoLeakDialog(requireContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        background = new View(requireContext());
        background.setBackgroundColor(Color.BLACK);
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dataProvider == null) {
            return root;
        }
        photos.addAll(dataProvider.loadInitial());
        pager = new ViewPager2(requireContext());
        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentIndex = Math.max(0, Math.min(currentIndex, photos.size() - 1));
        pager.setCurrentItem(currentIndex, false);
        View overlay = overlayCustomizer == null ? null : overlayCustomizer.provideView(root);
        if (overlay != null) {
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            root.addView(overlay);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pager == null) {
            return;
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                dispatchPageSelected(position);
            }
        });
        if (viewerCallback != null) {
            viewerCallback.onInit(this);
        }
        dispatchPageSelected(currentIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pager == null) {
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!shownNotified) {
            shownNotified = true;
            if (previewCallback != null) {
                previewCallback.onShown(this);
            }
            pager.post(new Runnable() {
                @Override
                public void run() {
                    runTransition(true, null);
                }
            });
        }
    }

    /** Plays the closing transition back to the current photo's source view, then closes. */
    @Override
    public void dismiss() {
        if (closing) {
            return;
        }
        if (pager == null || getView() == null) {
            super.dismiss();
            return;
        }
        closing = true;
        runTransition(false, new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (isStateSaved()) {
                    dismissAllowingStateLoss();
                } else {
                    ImageViewerDialogFragment.super.dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Components.INSTANCE.release(session);
        if (previewCallback != null) {
            previewCallback.onDismiss(this);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    private void dispatchPageSelected(int position) {
        if (position < 0 || position >= photos.size()) {
            return;
        }
        currentIndex = position;
        if (viewerCallback != null) {
            viewerCallback.onPageSelected(position, findViewHolder(position));
        }
        if (position == photos.size() - 1 && !loadingAfter) {
            loadingAfter = true;
            dataProvider.loadAfter(photos.get(position).id(), list -> {
                pager.post(() -> {
                    loadingAfter = false;
                    if (!list.isEmpty()) {
                        int start = photos.size();
                        photos.addAll(list);
                        adapter.notifyItemRangeInserted(start, list.size());
                    }
                });
                return Unit.INSTANCE;
            });
        }
        if (position == 0 && !loadingBefore) {
            loadingBefore = true;
            dataProvider.loadBefore(photos.get(0).id(), list -> {
                pager.post(() -> {
                    loadingBefore = false;
                    if (!list.isEmpty()) {
                        int current = pager.getCurrentItem();
                        photos.addAll(0, list);
                        adapter.notifyItemRangeInserted(0, list.size());
                        pager.setCurrentItem(current + list.size(), false);
                    }
                });
                return Unit.INSTANCE;
            });
        }
    }

    @Nullable
    private RecyclerView.ViewHolder findViewHolder(int position) {
        View child = pager.getChildAt(0);
        return child instanceof RecyclerView ? ((RecyclerView) child).findViewHolderForAdapterPosition(position) : null;
    }

    /** The photo's source view on screen, less the content's offset; null when it has none shown. */
    @Nullable
    private RectF sourceRect(int position) {
        if (transformer == null || position < 0 || position >= photos.size()) {
            return null;
        }
        ImageView view = transformer.getView(photos.get(position).id());
        if (view == null || !view.isAttachedToWindow() || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float top = location[1] - Config.INSTANCE.getTRANSITION_OFFSET_Y();
        return new RectF(location[0], top, location[0] + view.getWidth(), top + view.getHeight());
    }

    /**
     * Opening: the pages grow from the source view (or fade in) while the black page fades in.
     * Closing: the reverse, then end runs.
     */
    private void runTransition(boolean enter, @Nullable final Runnable end) {
        RectF rect = pager.getWidth() == 0 || pager.getHeight() == 0 ? null : sourceRect(getCurrentIndex());
        float scaleX = 1f, scaleY = 1f, x = 0f, y = 0f, alpha = 1f;
        if (rect != null) {
            pager.setPivotX(0f);
            pager.setPivotY(0f);
            scaleX = rect.width() / pager.getWidth();
            scaleY = rect.height() / pager.getHeight();
            x = rect.left;
            y = rect.top;
        } else {
            alpha = 0f;
        }
        if (enter) {
            pager.setScaleX(scaleX);
            pager.setScaleY(scaleY);
            pager.setTranslationX(x);
            pager.setTranslationY(y);
            pager.setAlpha(alpha);
            background.setAlpha(0f);
            pager.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f).setDuration(TRANSITION_DURATION);
            background.animate().alpha(1f).setDuration(TRANSITION_DURATION);
        } else {
            background.animate().alpha(0f).setDuration(TRANSITION_DURATION);
            pager.animate().scaleX(scaleX).scaleY(scaleY).translationX(x).translationY(y).alpha(alpha)
                    .setDuration(TRANSITION_DURATION)
                    .withEndAction(end);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public int getItemViewType(int position) {
            return photos.get(position).subsampling() ? TYPE_SUBSAMPLING : TYPE_PHOTO;
        }

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewType == TYPE_SUBSAMPLING
                    ? new SubsamplingScaleImageView(parent.getContext())
                    : new PhotoView2(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            Photo photo = photos.get(position);
            boolean samePhoto = holder.photoId != null && holder.photoId == photo.id();
            holder.photoId = photo.id();
            if (holder.itemView instanceof SubsamplingScaleImageView) {
                SubsamplingScaleImageView view = (SubsamplingScaleImageView) holder.itemView;
                if (!samePhoto) {
                    view.recycle();
                }
                imageLoader.load(view, photo, holder);
            } else {
                ImageView view = (ImageView) holder.itemView;
                if (!samePhoto) {
                    view.setImageDrawable(null);
                }
                imageLoader.load(view, photo, holder);
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        Long photoId;

        PhotoHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
