package com.luojilab.ddui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.ddui.bottomsheet.BottomListSheetBuilder;
import com.luojilab.ddui.bottomsheet.BottomSheet;
import com.luojilab.ddui.commomdialog.CommonDialog;
import com.luojilab.ddui.commomdialog.CommonDialogAction;
import com.luojilab.ddui.commomdialog.CommonDialogBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ddui builders, over the dialog, sheet and layouts they need. */
@RunWith(RobolectricTestRunner.class)
public class DduiDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commonDialogShowsTitleMessageAndHandsActionClicksBack() {
        final List<Integer> clicked = new ArrayList<>();
        final CommonDialog[] clickedDialog = new CommonDialog[1];
        CommonDialog dialog = new CommonDialogBuilder(activity, "test_scene")
                .setTitle("提示")
                .setMessage("确定删除吗？")
                .addAction("再看看", 2, com.luojilab.common.R.id.common_action_cancel, (d, which) -> {
                    clicked.add(which);
                    clickedDialog[0] = d;
                    d.dismiss();
                })
                .addAction("删除", 1, com.luojilab.common.R.id.common_action_sure, (d, which) -> clicked.add(which))
                .show();
        idle();

        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(title.getText().toString().startsWith("提示"));
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("test_scene", dialog.findViewById(com.luojilab.common.R.id.common_action_sure).getTag(R.id.id_auto_point_id_suffix));

        dialog.findViewById(com.luojilab.common.R.id.common_action_sure).performClick();
        dialog.findViewById(com.luojilab.common.R.id.common_action_cancel).performClick();
        idle();
        assertEquals(java.util.Arrays.asList(1, 0), clicked);
        assertSame(dialog, clickedDialog[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneActionInTwoDialogsHandsTheClickToItsOwnDialog() {
        final List<CommonDialog> clicked = new ArrayList<>();
        CommonDialogAction action = new CommonDialogAction(activity, "确定",
                com.luojilab.common.R.id.common_action_sure, (d, which) -> clicked.add(d));
        CommonDialog a = new CommonDialogBuilder(activity, "scene_a").setMessage("A").addAction(action).show();
        CommonDialog b = new CommonDialogBuilder(activity, "scene_b").setMessage("B").addAction(action).show();
        idle();

        b.findViewById(com.luojilab.common.R.id.common_action_sure).setEnabled(false);
        a.findViewById(com.luojilab.common.R.id.common_action_sure).performClick();
        assertEquals(1, clicked.size());
        assertSame(a, clicked.get(0));
    }

    @Test
    public void listSheetHandsTheClickedRowsTagBack() {
        final List<String> tags = new ArrayList<>();
        BottomSheet sheet = new BottomListSheetBuilder<String>(activity, "framework_select_picture_dialog")
                .addItem("拍照", "camera")
                .addItem("从相册选择", "gallery")
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> tags.add(position + ":" + tag))
                .build();
        sheet.show();
        idle();

        RecyclerView list = findList(sheet.getRootView());
        assertNotNull(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());
        TextView second = list.getChildAt(1).findViewById(R.id.tv_content);
        assertEquals("从相册选择", second.getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(java.util.Arrays.asList("1:gallery"), tags);
    }

    @Test
    public void sheetWithoutASceneIdIsRefused() {
        try {
            new BottomListSheetBuilder<String>(activity, "").addItem("拍照", "camera").build();
            fail("a sheet needs a scene id");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("场景id"));
        }
    }

    private static RecyclerView findList(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        return null;
    }
}
