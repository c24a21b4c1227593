package com.luojilab.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.live.fragment.GuideAttentionDialog;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showInflatesTheLayoutAndTheListenerBindsItsViews() {
        final BaseCommonDialog[] boundTo = new BaseCommonDialog[1];
        BaseCommonDialog dialog = CommonDialog.init()
                .setLayoutId(R.layout.common_loading_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseCommonDialog d) {
                        boundTo[0] = d;
                        holder.setText(R.id.tvLoading, "正在上传");
                        holder.setOnClickListener(R.id.ll_bg, v -> d.dismiss());
                    }
                })
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(activity.getSupportFragmentManager());
        idle();

        assertTrue(dialog.isAdded());
        assertNotNull(dialog.getDialog());
        assertTrue(dialog.getDialog().isShowing());
        assertSame(dialog, boundTo[0]);
        TextView loading = dialog.getDialog().findViewById(R.id.tvLoading);
        assertEquals("正在上传", loading.getText().toString());
        assertFalse(dialog.isCancelable());

        dialog.getDialog().findViewById(R.id.ll_bg).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void windowTakesTheGivenSizeAndGravity() {
        BaseCommonDialog dialog = CommonDialog.init()
                .setLayoutId(R.layout.common_loading_dialog)
                .setWidth(200)
                .setGravity(Gravity.BOTTOM)
                .show(activity.getSupportFragmentManager());
        idle();

        WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (200 * density + 0.5f), lp.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, lp.height);
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertTrue(dialog.isCancelable());
    }

    @Test
    public void showingTwiceBeforeTheLooperRunsAddsOneDialog() {
        BaseCommonDialog dialog = CommonDialog.init().setLayoutId(R.layout.common_loading_dialog);
        dialog.show(activity.getSupportFragmentManager());
        dialog.show(activity.getSupportFragmentManager());
        idle();

        assertTrue(dialog.isAdded());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(dialog.getDialog().isShowing());
    }

    /**
     * A screen re-created with a dialog up (a rotation, a restart of the process): the common
     * dialog, whose layout and listener can't come back, goes; the guide dialog comes back whole.
     */
    @Test
    public void dialogsOfARecreatedScreen() {
        // the system starts the manifest's providers; Robolectric leaves Picasso's (the teacher's icon) to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.luojilab.bschool.com.squareup.picasso");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        CommonDialog.init().setLayoutId(R.layout.common_loading_dialog).show(screen.get().getSupportFragmentManager());
        new GuideAttentionDialog.Builder().name("王老师").ddurl("bschool://homePage/index?uid=8").builder()
                .show(screen.get().getSupportFragmentManager());
        idle();

        screen.recreate();
        idle();

        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("CommonDialog"));
        GuideAttentionDialog guide = (GuideAttentionDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag("GuideAttentionDialog");
        assertEquals("王老师", ((TextView) guide.getDialog().findViewById(R.id.tv_name)).getText().toString());
    }
}
