package com.luojilab.bschool.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.luojilab.bschool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void everyBindingClassInflatesItsLayout() throws Exception {
        Set<String> inflated = new HashSet<>();
        for (String pkg : new String[]{"com.luojilab.bschool.databinding", "com.luojilab.common.databinding"}) {
            for (URL dir : Collections.list(getClass().getClassLoader().getResources(pkg.replace('.', '/')))) {
                for (String name : new File(dir.toURI()).list()) {
                    if (name.endsWith("Binding.class")) {
                        Class<?> binding = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                        Object bound = binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                        assertNotNull(name, binding.getMethod("getRoot").invoke(bound));
                        inflated.add(name);
                    }
                }
            }
        }
        assertTrue(inflated.size() > 60);
    }

    @Test
    public void aScreenInflatedThroughDataBindingUtilHoldsTheViewsOfItsLayout() {
        ActivityMainBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);

        assertTrue(binding instanceof ActivityMainBindingImpl);
        // MainActivity reaches the tabs through the bar's first child, and by the same ids.
        assertSame(binding.menuFind, binding.navView.getChildAt(0).findViewById(R.id.menu_find));
        assertSame(binding.menuAccount, binding.navView.getChildAt(0).findViewById(R.id.menu_account));
        assertSame(binding.ivAi, binding.btnAi.findViewById(R.id.iv_ai));
        assertNotNull(binding.getRoot().findViewById(R.id.container));
        // The root's layout tag has been read and cleared; the root leads back to its binding.
        assertNull(binding.getRoot().getTag());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void anIncludedLayoutIsBoundInsideTheScreenThatIncludesIt() {
        ActivityCommentDialogBinding binding = ActivityCommentDialogBinding.inflate(inflater);

        KnowbookLayoutCreateNoteParamShareBinding share = binding.layoutActionShare;
        assertSame(binding.getRoot(), share.getRoot().getParent());
        assertSame(share.acivCommentImage, binding.getRoot().findViewById(R.id.aciv_comment_image));
        assertSame(share.acivImageCommentDelete, binding.getRoot().findViewById(R.id.aciv_image_comment_delete));
        // A change reported by the included binding marks the outer one for rebinding.
        binding.executePendingBindings();
        share.notifyChange();
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertTrue(!binding.hasPendingBindings());
    }

    @Test
    public void aRootTaggedForAnotherLayoutIsRefused() {
        View captureRoot = inflater.inflate(R.layout.activity_capture, null, false);
        try {
            ActivityMainBinding.bind(captureRoot);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("layout/activity_capture_0"));
        }
    }

    @Test
    public void aViewBindingNamesTheFirstViewItsLayoutLacks() {
        LoginOtherDeviceLayoutBinding binding = LoginOtherDeviceLayoutBinding.inflate(inflater);
        assertSame(binding.goLogin, binding.getRoot().findViewById(R.id.go_login));

        try {
            LoginOtherDeviceLayoutBinding.bind(new LinearLayout(context));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.luojilab.bschool:id/go_login", e.getMessage());
        }
    }
}
