/*
 * Concrete binding for the PDF item layout that turns clicks on three views into calls on the
 * PublisherModel variable. The constructor maps the layout's six views into an array, clears their
 * tags, creates three click callbacks and marks the binding dirty; the first executeBindings then
 * attaches those callbacks. Setting the pdf or the model only records a dirty bit and requests a
 * rebind, because the click handlers read mPdf and mRichTextViewMole when the click happens rather
 * than copying them into views. mDirtyFlags is the shared state, always read and changed under the
 * instance lock.
 */
package com.luojilab.bschool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.luojilab.bschool.R;

public class PublicationPdfSelectedItemBindingImpl extends PublicationPdfSelectedItemBinding implements com.luojilab.bschool.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_pdf_content, 4);
        sViewsWithIds.put(R.id.tv_pdf_file_name, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Each callback carries the source id that picks its case in _internalCallbackOnClick:
     * mCallback3 has id 1 (add icon), mCallback4 id 2 (container), mCallback5 id 3 (delete icon).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public PublicationPdfSelectedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root FrameLayout, 1 the add icon, 2 the container, 3 the delete
        // icon, and 4 and 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PublicationPdfSelectedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // The tags are only needed while mapBindings locates the views, so they are cleared once
        // the views are held.
        this.clPdfContainer.setTag(null);
        this.ivImageContentAdd.setTag(null);
        this.ivPdfDelete.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the root view to this binding so a later lookup on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback5 = new com.luojilab.bschool.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.luojilab.bschool.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.luojilab.bschool.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of the flags with 0x4, so the first pass installs
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x4 alone redoes all view work, as executeBindings
                // tests no other bit.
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
        // Ids 1 and 3 match the ids passed to notifyPropertyChanged in the two setters; any other
        // id is left unhandled and reported with false.
        if (1 == variableId) {
            setPdf((com.luojilab.bschool.data.bean.entity.FilePDFBean) variable);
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
    public void setPdf(@Nullable com.luojilab.bschool.data.bean.entity.FilePDFBean Pdf) {
        this.mPdf = Pdf;
        synchronized(this) {
            // The 0x1 bit is recorded but executeBindings does not test it; the new pdf takes
            // effect at the next click because the handlers read mPdf then.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Copy-and-clear under the lock: a setter that runs during this pass leaves its bit
            // set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.luojilab.bschool.data.bean.entity.FilePDFBean pdf = mPdf;
        com.luojilab.bschool.ui.publisher.PublisherModel richTextViewMole = mRichTextViewMole;
        // Example: right after construction the flags are 0x4, so the listeners are set once; a
        // later setPdf leaves 0x1, 0x1 & 0x4 is 0, and no view is touched.
        if ((dirtyFlags & 0x4L) != 0) {
            this.clPdfContainer.setOnClickListener(mCallback4);
            this.ivImageContentAdd.setOnClickListener(mCallback3);
            this.ivPdfDelete.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // richTextViewMole
                com.luojilab.bschool.ui.publisher.PublisherModel richTextViewMole = mRichTextViewMole;
                // richTextViewMole != null
                boolean richTextViewMoleJavaLangObjectNull = false;



                richTextViewMoleJavaLangObjectNull = (richTextViewMole) != (null);
                if (richTextViewMoleJavaLangObjectNull) {




                    richTextViewMole.addPDF();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // pdf
                com.luojilab.bschool.data.bean.entity.FilePDFBean pdf = mPdf;
                // richTextViewMole
                com.luojilab.bschool.ui.publisher.PublisherModel richTextViewMole = mRichTextViewMole;
                // richTextViewMole != null
                boolean richTextViewMoleJavaLangObjectNull = false;



                richTextViewMoleJavaLangObjectNull = (richTextViewMole) != (null);
                if (richTextViewMoleJavaLangObjectNull) {




                    richTextViewMole.preViewPDF(pdf);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // pdf
                com.luojilab.bschool.data.bean.entity.FilePDFBean pdf = mPdf;
                // richTextViewMole
                com.luojilab.bschool.ui.publisher.PublisherModel richTextViewMole = mRichTextViewMole;
                // richTextViewMole != null
                boolean richTextViewMoleJavaLangObjectNull = false;



                richTextViewMoleJavaLangObjectNull = (richTextViewMole) != (null);
                if (richTextViewMoleJavaLangObjectNull) {




                    richTextViewMole.deletePDF(pdf);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pdf
        flag 1 (0x2L): richTextViewMole
        flag 2 (0x4L): null
    flag mapping end*/
}
