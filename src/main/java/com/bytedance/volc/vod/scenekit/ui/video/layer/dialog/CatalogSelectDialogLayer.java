/*
 * Shows the cached course's articles in a dialog and lets the user switch the playing article.
 * Each show() rebuilds the list from VodUtils, skipping null entries, and highlights the article
 * at the stored course index. mArticleIndices keeps adapter positions aligned with indices in the
 * full cached list, so a tap stores the right course index even when entries were skipped. After
 * the animated dismiss ends, the controller bar is brought back unless a tips layer is showing.
 * Any play scene other than 5 closes the dialog.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.Layers;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.adapter.QualityAdapter;
import com.luojilab.common.event.course.CoursePlayNextEvent;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the articles of the cached course. Picking one stores its list index as the course index and
 * asks for that article to be played.
 */
public class CatalogSelectDialogLayer extends DialogListLayer<CourseDetailsBean.ArticleListDTO> {
    /**
     * Maps each adapter position to the article's index in the cached list; for a list [A, null,
     * B] it holds [0, 2], so tapping position 1 stores course index 2.
     */
    private final List<Integer> mArticleIndices = new ArrayList<>();
    public CatalogSelectDialogLayer() {
        super(new QualityAdapter<>(2));
        // The adapter position is mapped back to the article's index in the cached list, which is
        // used as the course index. Tapping the entry already playing only dismisses the dialog,
        // so no replay event is posted.
        adapter().setOnItemClickListener((pos, info) -> {
            int index = mArticleIndices.get(pos);
            if (VodUtils.getInstance().getCourseIndex() != index) {
                VodUtils.getInstance().setCourseIndex(index);
                EventBus.getDefault().post(new CoursePlayNextEvent());
            }
            dismiss();
        });
        setAnimateDismissListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after an animated dismiss; without a host there is nothing to restore.
                VideoLayerHost host = layerHost();
                if (host == null) return;
                TipsLayer tipsLayer = host.findLayer(TipsLayer.class);
                // The controller is shown only when no tips layer is visible, so the controls do
                // not come back over a showing tip.
                if (tipsLayer == null || !tipsLayer.isShowing()) {
                    GestureLayer gestureLayer = host.findLayer(GestureLayer.class);
                    if (gestureLayer != null) {
                        gestureLayer.showController();
                    }
                }
            }
        });
    }

    @Override
    protected int backPressedPriority() {
        return Layers.BackPriority.CATALOG_DIALOG_LAYER_BACK_PRIORITY;
    }

    @Override
    public String tag() {
        return "catalog_dialog";
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {

    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {

    }

    @Override
    public void onVideoViewPlaySceneChanged(int newScene, int oldScene) {
        // Reads the current playScene() rather than the newScene argument; any scene other than 5
        // closes the dialog.
        if (playScene() != 5) {
            dismiss();
        }
    }

    @Override
    protected View createDialogView(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vevod_catalog_dialog_list_layer, parent, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter());
        root.setOnClickListener(v -> animateDismiss());
        return root;
    }

    @Override
    public void show() {
        // The list is rebuilt on every show, so it reflects the current cache and course index.
        super.show();
        syncData();
    }

    public void syncData() {
        // The course index is an index into this full list, including null entries that bindData
        // skips.
        List<CourseDetailsBean.ArticleListDTO> list = VodUtils.getInstance().getCourseCache().getArticle_list();
        bindData(list);
        // Selection is found by object, so the right row is highlighted even when skipped nulls
        // shift adapter positions.
        select(list.get(VodUtils.getInstance().getCourseIndex()));
    }

    private void bindData(List<CourseDetailsBean.ArticleListDTO> qualities) {
        final Context context = context();
        // Without a context neither the items nor the index map change, so the previous list stays
        // bound.
        if (context == null) return;
        List<Item<CourseDetailsBean.ArticleListDTO>> items = new ArrayList<>();
        // Cleared in the same pass that builds items, so every adapter position has exactly one
        // recorded index.
        mArticleIndices.clear();
        if (qualities != null) {
            for (int i = 0; i < qualities.size(); i++) {
                CourseDetailsBean.ArticleListDTO quality = qualities.get(i);
                if (quality == null) {
                    continue;
                }
                Item<CourseDetailsBean.ArticleListDTO> item = new Item<>(quality, quality.getTitle());
                items.add(item);
                // Stores the source index i, not the adapter position, which differs once a null
                // has been skipped.
                mArticleIndices.add(i);
            }
        }
        adapter().setList(items);
    }

    private void select(CourseDetailsBean.ArticleListDTO quality) {
        adapter().setSelected(adapter().findItem(quality));
    }
}
