/*
 * Row holder that keeps the data binding whose root becomes the item view, so a DataBinder can
 * fill the row through mBinding.
 */
package com.luojilab.netsupport.autopoint.widget.collection;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ddpointable_widget.R;
import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.library.LayoutInflaterWrapper;

/**
 * @Description custom view holder
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {

    public ViewDataBinding mBinding;

    public CustomViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.mBinding = binding;
    }

    public static CustomViewHolder defaultLineHolder(Context ctx) {
        Preconditions.checkNotNull(ctx);
        LayoutInflater inflater = LayoutInflaterWrapper.from(ctx);
        // With a null parent, the layout params of the default_line root from XML aren't resolved
        // until the holder is attached somewhere.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.default_line, null, false);
        return new CustomViewHolder(binding);
    }


}
