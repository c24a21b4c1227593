package com.luojilab.bschool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public class KnowbookImageSelectedItemBindingImpl extends KnowbookImageSelectedItemBinding  implements com.luojilab.bschool.generated.callback.OnClickListener.Listener{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public KnowbookImageSelectedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private KnowbookImageSelectedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.ivImageContent.setTag(null);
        this.ivImageDelete.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.luojilab.bschool.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.luojilab.bschool.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setPhoto((com.luojilab.common.entity.SelectedPhoto) variable);
        }
        else if (3 == variableId) {
            setRichTextViewMole((com.luojilab.bschool.ui.publisher.PublisherModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPhoto(@Nullable com.luojilab.common.entity.SelectedPhoto Photo) {
        this.mPhoto = Photo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setRichTextViewMole(@Nullable com.luojilab.bschool.ui.publisher.PublisherModel RichTextViewMole) {
        this.mRichTextViewMole = RichTextViewMole;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are set on a full invalidation; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.ivImageContent.setOnClickListener(mCallback1);
            this.ivImageDelete.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // photo
                com.luojilab.common.entity.SelectedPhoto photo = mPhoto;
                // richTextViewMole
                com.luojilab.bschool.ui.publisher.PublisherModel richTextViewMole = mRichTextViewMole;
                // richTextViewMole != null
                boolean richTextViewMoleJavaLangObjectNull = false;
                // photo.id == -1 (the "add" slot at the end of the list)
                boolean photoIdInt1 = false;

                richTextViewMoleJavaLangObjectNull = (richTextViewMole) != (null);
                if (richTextViewMoleJavaLangObjectNull) {
                    photoIdInt1 = (photo) != (null) && (photo.getId()) == (-1);
                    if (photoIdInt1) {
                        richTextViewMole.addPhotos();
                    }
                    else {
                        richTextViewMole.preViewPhotos(photo);
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // photo
                com.luojilab.common.entity.SelectedPhoto photo = mPhoto;
                // richTextViewMole
                com.luojilab.bschool.ui.publisher.PublisherModel richTextViewMole = mRichTextViewMole;
                // richTextViewMole != null
                boolean richTextViewMoleJavaLangObjectNull = false;

                richTextViewMoleJavaLangObjectNull = (richTextViewMole) != (null);
                if (richTextViewMoleJavaLangObjectNull) {
                    richTextViewMole.deletePhotos(photo);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): photo
        flag 1 (0x2L): richTextViewMole
        flag 2 (0x4L): null
    flag mapping end*/
}
