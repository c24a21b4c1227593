/*
 * Holds the data binding for one PDF item and forwards the bean and the PublisherModel into its
 * variables; the adapter calls setPhoto on every bind and setRichTextNote only when it has a
 * model.
 */
package com.luojilab.bschool.ui.publisher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.bschool.data.bean.entity.FilePDFBean;
import com.luojilab.bschool.databinding.PublicationPdfSelectedItemBinding;

public class SelectedPDFHolder extends RecyclerView.ViewHolder {
    public PublicationPdfSelectedItemBinding itemRoot;

    public SelectedPDFHolder(View itemView, PublicationPdfSelectedItemBinding root) {
        super(itemView);
        itemRoot = root;
    }

    public void setPhoto(FilePDFBean selectedPhoto) {
        itemRoot.setPdf(selectedPhoto);
    }

    public void setRichTextNote(PublisherModel note) {
        itemRoot.setRichTextViewMole(note);
    }
}
