/*
 * Holds the data binding for one image tile and forwards the SelectedPhoto and the PublisherModel
 * into its variables; SelectedAdapter calls setPhoto on each bind and setRichTextNote only when a
 * model is set.
 */
package com.luojilab.bschool.ui.publisher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.bschool.databinding.KnowbookImageSelectedItemBinding;
import com.luojilab.common.entity.SelectedPhoto;

public class SelectedViewHolder extends RecyclerView.ViewHolder {
    public KnowbookImageSelectedItemBinding itemRoot;

    public SelectedViewHolder(View itemView,KnowbookImageSelectedItemBinding root) {
        super(itemView);
        itemRoot = root;
    }

    public void setPhoto(SelectedPhoto selectedPhoto) {
        itemRoot.setPhoto(selectedPhoto);
    }

    public void setRichTextNote(PublisherModel note) {
        itemRoot.setRichTextViewMole(note);
    }
}
