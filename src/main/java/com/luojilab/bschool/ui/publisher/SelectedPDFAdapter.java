/*
 * Shows selected PDF files as items in a RecyclerView, binding each FilePDFBean and an optional
 * PublisherModel into a PublicationPdfSelectedItemBinding held by a SelectedPDFHolder. The file
 * name is written into the item, and the whole container is hidden when that name is empty or
 * null.
 */
package com.luojilab.bschool.ui.publisher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.bschool.R;
import com.luojilab.bschool.data.bean.entity.FilePDFBean;
import com.luojilab.bschool.databinding.PublicationPdfSelectedItemBinding;

import java.util.ArrayList;
import java.util.List;

public class SelectedPDFAdapter extends RecyclerView.Adapter {
    private List<FilePDFBean> list = new ArrayList<>();
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Set from outside and passed to each holder only when it is non-null.
     */
    private PublisherModel mRichTextViewModle;

    public SelectedPDFAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context); // 初始化LayoutInflater
    }

    public void setRichTextViewModle(PublisherModel richTextViewModle) {
        mRichTextViewModle = richTextViewModle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PublicationPdfSelectedItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.publication_pdf_selected_item, parent, false);
        return new SelectedPDFHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        SelectedPDFHolder selectedViewHolder = (SelectedPDFHolder) holder;
        final FilePDFBean selectedPhoto = list.get(position);
        selectedViewHolder.setPhoto(selectedPhoto);
        if (mRichTextViewModle != null) {
            selectedViewHolder.setRichTextNote(mRichTextViewModle);
        }
        selectedViewHolder.itemRoot.tvPdfFileName.setText(selectedPhoto.getFile_name());

        // TextUtils.isEmpty treats null and empty alike, so an item without a name collapses with
        // GONE and takes no space in the list.
        if (TextUtils.isEmpty(selectedPhoto.getFile_name())){
            selectedViewHolder.itemRoot.clPdfContainer.setVisibility(View.GONE);
        }else{
            selectedViewHolder.itemRoot.clPdfContainer.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live list, so edits through it show up on the next bind.
     */
    public List<FilePDFBean> getList() {
        return list;
    }

    /**
     * Swaps the list reference only; no notify call is made here, so the caller must refresh the
     * view.
     */
    public void setList(List<FilePDFBean> list) {
        this.list = list;
    }


}
