package com.luojilab.common.utils;

import static com.luojilab.bschool.change.LoginModelsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.luojilab.matisse.R;
import com.luojilab.matisse.preview.PreviewController;
import com.luojilab.matisse.preview.PreviewIndicator;
import com.luojilab.subscaleview.SubsamplingScaleImageView;
import com.luojilab.watcher.ImageViewerDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Backend;

/**
 * The full-screen viewer (JS internal.image.display → ImagePreviewUtil.preview): pictures the
 * backend serves, one page each, the dot of the page shown, and saving the page to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The gallery: each insert gets a file in the test's folder. */
    public static class Gallery extends ContentProvider {
        static final List<File> FILES = new ArrayList<>();
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            FILES.add(new File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, FILES.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(FILES.get((int) ContentUris.parseId(uri) - 1),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{FILES.get((int) ContentUris.parseId(uri) - 1).getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String base;

    private static void png(Path file, int width, int height, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file.toFile())) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Before
    public void setUp() throws Exception {
        Path root = tmp.newFolder("backend").toPath();
        Files.createDirectories(root.resolve("files/pic"));
        png(root.resolve("files/pic/a.png"), 30, 20, 0xffcc0000);
        png(root.resolve("files/pic/b.png"), 50, 40, 0xff0000cc);
        base = Backend.start(0, root);
        ToastUtil.init(RuntimeEnvironment.getApplication());
        Gallery.FILES.clear();
        Gallery.dir = tmp.newFolder("gallery");
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dot drawn white (the page shown), or -1. */
    private static int shownDot(PreviewIndicator dots) {
        Object white = dots.getResources().getDrawable(R.drawable.white_point, null).getConstantState();
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (white.equals(dots.getChildAt(i).getBackground().getConstantState())) return i;
        }
        return -1;
    }

    private static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }

    /** The width of the picture a page shows (0 until it is loaded). */
    private static int pageWidth(RecyclerView pages, int position) {
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        return holder == null ? 0 : ((SubsamplingScaleImageView) holder.itemView).getSWidth();
    }

    @Test
    public void showsThePagesWithTheirDotAndSavesThePageShown() throws Exception {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        ImagePreviewUtil.preview(Arrays.asList(base + "files/pic/a.png", base + "files/pic/b.png"), 1, "", false, false);
        PreviewController controller = PreviewController.getPreviewController();
        waitFor(controller::isShown);
        ImageViewerDialogFragment viewer = controller.getImageDialog();
        View root = viewer.getView();
        layout(root);
        ViewPager2 pager = find(root, ViewPager2.class);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        PreviewIndicator dots = root.findViewById(R.id.pre_indicator);

        // opened at the second picture: its page and its dot
        assertEquals(1, viewer.getCurrentIndex());
        assertEquals(2, dots.getChildCount());
        assertEquals(1, shownDot(dots));
        waitFor(() -> layout(root) && pageWidth(pages, 1) == 50);

        pager.setCurrentItem(0, false);
        waitFor(() -> layout(root) && pageWidth(pages, 0) == 30);
        assertEquals(0, viewer.getCurrentIndex());
        assertEquals(0, shownDot(dots));

        root.findViewById(R.id.fl_save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("图片保存成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        Bitmap saved = BitmapFactory.decodeFile(Gallery.FILES.get(0).getAbsolutePath());
        assertNotNull(saved);
        assertEquals(30, saved.getWidth());
        assertEquals(0xffcc0000, saved.getPixel(5, 5));

        viewer.dismissAllowingStateLoss();
    }
}
