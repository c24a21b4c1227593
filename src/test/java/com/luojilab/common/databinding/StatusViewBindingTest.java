package com.luojilab.common.databinding;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.common.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusViewBindingTest {

    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void theMapperBindsARestoredLayoutToTheViewsItDeclares() {
        View root = inflater.inflate(R.layout.layout_status_view, null, false);
        ViewDataBinding bound = new DataBinderMapperImpl().getDataBinder(null, root, R.layout.layout_status_view);

        LayoutStatusViewBinding binding = (LayoutStatusViewBinding) bound;
        assertSame(root, binding.getRoot());
        assertSame(binding.llLoadingBg, binding.llLoading.findViewById(R.id.ll_loading_bg));
        assertSame(binding.tvLoading, binding.llLoadingBg.findViewById(R.id.tvLoading));
        assertSame(binding.btnErrorRetry, binding.llError.findViewById(R.id.btn_error_retry));
        assertSame(binding.llEmpty, binding.flStatusRoot.findViewById(R.id.ll_empty));
        // The layout tag is read and cleared; the root leads back to its binding.
        assertNull(root.getTag());
        assertSame(binding, DataBindingUtil.getBinding(root));
    }

    @Test
    public void aRootTaggedForAnotherLayoutIsRefused() {
        View captureRoot = inflater.inflate(R.layout.activity_capture, null, false);
        try {
            new DataBinderMapperImpl().getDataBinder(null, captureRoot, R.layout.layout_status_view);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("layout/activity_capture_0"));
        }
        // A layout of another module is left to the other mappers.
        assertNull(new DataBinderMapperImpl().getDataBinder(null, captureRoot, R.layout.activity_capture));
    }
}
