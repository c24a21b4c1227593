package com.luojilab.matisse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.matisse.ui.MatisseActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker the publisher and comment sheet open (AlbumAcquireUtils.acquireImages): it lists the
 * images the media store holds and returns the picked ones' uris and paths.
 */
@RunWith(RobolectricTestRunner.class)
public class MatissePickTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The media store: one row per file the test places. */
    public static class MediaProvider extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, "duration",
                    MediaStore.MediaColumns.DATA});
            for (Object[] row : ROWS) {
                if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != (long) row[0]) {
                    continue;
                }
                c.addRow(row);
            }
            return c;
        }

        private Object[] row(Uri uri) {
            for (Object[] row : ROWS) {
                if (ContentUris.parseId(uri) == (long) row[0]) {
                    return row;
                }
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            Object[] row = row(uri);
            return row == null ? null : (String) row[1];
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File((String) row(uri)[4]), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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

    @Before
    public void setUp() throws Exception {
        MediaProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Picasso's own provider hands it the context where the manifest merger adds it
        Robolectric.setupContentProvider(PicassoProvider.class, "com.luojilab.bschool.com.squareup.picasso");
    }

    private String placeImage(long id) throws Exception {
        File f = tmp.newFile("img" + id + ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaProvider.ROWS.add(new Object[]{id, "image/png", f.length(), 0L, f.getAbsolutePath()});
        return f.getAbsolutePath();
    }

    private MatisseActivity openPicker(int max) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumAcquireUtils.acquireImages(host, 7, max, false, false);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<MatisseActivity> c = Robolectric.buildActivity(MatisseActivity.class, started.intent).setup();
        return c.get();
    }

    private void tap(MatisseActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksTheImagesOfTheMediaStore() throws Exception {
        String second = placeImage(2);
        placeImage(1);
        MatisseActivity picker = openPicker(9);
        // position 0 is the camera cell
        tap(picker, 1);
        picker.findViewById(R.id.button_apply).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<Uri> uris = Matisse.obtainResult(result);
        assertEquals(1, uris.size());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), uris.get(0));
        assertEquals(second, Matisse.obtainPathResult(result).get(0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void stopsAtTheLimitAndCancelsWithoutData() throws Exception {
        placeImage(1);
        placeImage(2);
        MatisseActivity picker = openPicker(1);
        tap(picker, 1);
        tap(picker, 2);
        picker.findViewById(R.id.button_apply).performClick();
        // with a limit of one, the second tap replaces the first
        List<Uri> uris = Matisse.obtainResult(shadowOf(picker).getResultIntent());
        assertEquals(1, uris.size());
        assertEquals(2, ContentUris.parseId(uris.get(0)));

        MatisseActivity again = openPicker(2);
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNotNull(again);
        assertEquals(null, shadowOf(again).getResultIntent());
    }

    @Test
    public void returnsTheCameraPhotoWhenThePickerWasRecreated() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumAcquireUtils.acquireImages(host, 7, 9, false, false);
        ActivityController<MatisseActivity> c = Robolectric.buildActivity(MatisseActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        // position 0 is the camera cell
        tap(c.get(), 0);
        ShadowActivity.IntentForResult shot = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the system recreates the picker while the camera is in front
        c.recreate();
        MatisseActivity picker = c.get();
        shadowOf(picker).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(output, Matisse.obtainResult(shadowOf(picker).getResultIntent()).get(0));
    }
}
