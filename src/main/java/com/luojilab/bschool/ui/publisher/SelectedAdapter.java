/*
 * Binds a list of SelectedPhoto items into image tiles in a RecyclerView, each inflated from a
 * data-binding layout and wrapped in a SelectedViewHolder. An item whose id is -1 is drawn as an
 * add-image tile with its delete icon hidden. Every other item is loaded with Picasso, either from
 * its Uri string or from its network URL. When a network photo has no stored dimension yet, a
 * custom transformation records its width, height and aspect ratio on the SelectedPhoto while
 * scaling it, so later binds take the fixed 200 by 200 crop path. The list and the PublisherModel
 * are both set from outside, and neither setter refreshes the view.
 */
package com.luojilab.bschool.ui.publisher;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.bschool.R;
import com.luojilab.bschool.databinding.KnowbookImageSelectedItemBinding;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.utils.ImageUtil;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddpicasso.Transformation;
import com.luojilab.ddpicasso.transformations.ColorFilterTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SelectedAdapter extends RecyclerView.Adapter {
    /**
     * Backing data read on every bind; it starts empty, so getItemCount is 0 until setList
     * supplies items.
     */
    private List<SelectedPhoto> list = new ArrayList<>();
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Optional model handed to each holder's binding; it stays null until setRichTextViewModle is
     * called, and binds skip it while null.
     */
    private PublisherModel mRichTextViewModle;

    public SelectedAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context); // 初始化LayoutInflater
    }

    public PublisherModel getRichTextViewModle() {
        return mRichTextViewModle;
    }

    public void setRichTextViewModle(PublisherModel richTextViewModle) {
        mRichTextViewModle = richTextViewModle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KnowbookImageSelectedItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.knowbook_image_selected_item, parent, false);
        return new SelectedViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder selectedViewHolder = (SelectedViewHolder) holder;
        final SelectedPhoto selectedPhoto = list.get(position);
        selectedViewHolder.setPhoto(selectedPhoto);
        // The model is passed only once one has been set, so binds made before
        // setRichTextViewModle leave the binding's model variable as it was.
        if (mRichTextViewModle != null) {
            selectedViewHolder.setRichTextNote(mRichTextViewModle);
        }

        // An id of -1 marks the add-image tile, which has nothing to delete, so its delete icon is
        // hidden while still keeping its space in the layout.
        selectedViewHolder.itemRoot.ivImageDelete.setVisibility(selectedPhoto.getId() == -1L ? View.INVISIBLE : View.VISIBLE);

        if (selectedPhoto.getId() == -1) {
            if (NightModelManage.getInstance(context).getIsNightMode()) {
                selectedViewHolder.itemRoot.ivImageContent.setImageResource(R.drawable.knowbook_add_image_night);
            } else {
                selectedViewHolder.itemRoot.ivImageContent.setImageResource(R.drawable.knowbook_add_image);
            }
            selectedViewHolder.itemRoot.ivImageContent.setContentDescription(selectedViewHolder.itemRoot.ivImageContent.getContext().getResources().getString(R.string.common_note_uploadimg));
        } else {
            // Three sources are tried in order: a non-null Uri string, then a network URL with a
            // recorded dimension, then a network URL whose size is still unknown.
            if (selectedPhoto.getUriStr()!=null) {
                int bitmaapDegree = ImageUtil.getBitmapDegree(selectedPhoto.getPath());
                Picasso.get().load(Uri.parse(TextUtils.isEmpty(selectedPhoto.getUriStr()) ? "" : selectedPhoto.getUriStr()))
                        .rotate(bitmaapDegree)
                        .resize(200, 200)
                        .centerCrop()
                        .into(selectedViewHolder.itemRoot.ivImageContent);
            } else {
                // A non-zero dimension means the transformation below already recorded the size on
                // an earlier bind, so a plain 200 by 200 center crop is used.
                if (selectedPhoto.getDimension()!=0){
                    int bitmaapDegree = ImageUtil.getBitmapDegree(selectedPhoto.getPath());
                    Picasso.get().load(selectedPhoto.getNetWorkUrl())
                            .rotate(bitmaapDegree)
                            .resize(200, 200)
                            .centerCrop()
                            .into(selectedViewHolder.itemRoot.ivImageContent);
                }else{
                    List<Transformation> list = new ArrayList<>();
                    // Records the decoded size on the photo, then scales to 200 pixels wide while
                    // keeping the aspect ratio; bitmaps narrower than 200 are returned unchanged.
                    // Example: 800 by 600 gives a ratio of 0.75 and a 200 by 150 result.
                    list.add(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            selectedPhoto.setWidth(source.getWidth());
                            selectedPhoto.setHeight(source.getHeight());
                            selectedPhoto.setDimension(source.getWidth()*1f/source.getHeight());
                            if (source.getWidth() == 0) {
                                return source;
                            }

                            if (source.getWidth() < 200) {
                                return source;
                            }

                            //按比例计算高度
                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            int targetHeight = (int) (200 * aspectRatio);
                            // A very wide bitmap can round the height down to 0; for example, 1000
                            // by 4 gives 0.8 and then 0. Bitmap.createScaledBitmap rejects a zero
                            // size, so the source is kept in that case.
                            if (targetHeight != 0) {
                                Bitmap result = Bitmap.createScaledBitmap(source, 200, targetHeight, false);
                                if (result != source) {
                                    // Same bitmap is returned if sizes are the same
                                    source.recycle();
                                }
                                return result;
                            } else {
                                return source;
                            }

                        }

                        @Override
                        public String key() {
                            // Picasso uses this key when caching the transformed result, so the
                            // cached entry is tied to the photo id.
                            return "" +selectedPhoto.getId();
                        }
                    });
                    // In night mode, a color filter is applied after the resizing transformation.
                    if (NightModelManage.getInstance(context).getIsNightMode()) {
                        list.add(new ColorFilterTransformation(0x66000000));
                    }
                    Picasso.get().load(selectedPhoto.getNetWorkUrl())
                            .transform(list)
                            .into(selectedViewHolder.itemRoot.ivImageContent);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list, so changes made through it are seen by the next bind.
     */
    public List<SelectedPhoto> getList() {
        return list;
    }

    /**
     * Replaces the backing list reference without notifying; the caller must trigger a refresh for
     * the RecyclerView to redraw.
     */
    public void setList(List<SelectedPhoto> list) {
        this.list = list;
    }


}
