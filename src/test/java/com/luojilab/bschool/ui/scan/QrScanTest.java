package com.luojilab.bschool.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.luojilab.bschool.R;
import com.luojilab.bschool.utils.router.JsCaptureActionAdapter;
import com.luojilab.common.ddzxinglib.camera.CameraManager;
import com.luojilab.dedao.component.router.ui.UIRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The QR scanner: codes read from pictures and from camera frames, and the page's answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    private static final String CODE = "bschool://scan/result?id=42";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UIRouter.getInstance().registerUI("base");
        // The beep from R.raw.beep plays on the framework's player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    @After
    public void tearDown() {
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        UIRouter.getInstance().unregisterUI("base");
    }

    /** An NV21 camera frame of the given size with the picture in its middle on white. */
    private static byte[] frame(Bitmap picture, int width, int height) {
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xFF);
        java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
        int left = (width - picture.getWidth()) / 2;
        int top = (height - picture.getHeight()) / 2;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                data[(top + y) * width + left + x] = (byte) Color.red(picture.getPixel(x, y));
            }
        }
        return data;
    }

    private static void waitFor(BooleanSupplier done, Runnable each) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            if (each != null) {
                each.run();
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private CaptureFragmentImpl openScanner(List<String> results) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIRouter.getInstance().openUri(from, "igetapp://tools/qr_capture", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());

        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CaptureFragmentImpl fragment = (CaptureFragmentImpl) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_zxing_container);
        assertNotNull(fragment);
        fragment.setAnalyzeCallback(new AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(String mResult) {
                results.add(mResult);
            }

            @Override
            public void onAnalyzeFailed() {
                results.add(null);
            }
        });
        // The preview surface comes up: the camera opens and the scan starts.
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        assertNotNull(CameraManager.get().getCamera());
        return fragment;
    }

    private void scan(List<String> results, byte[] data) throws InterruptedException {
        Camera camera = CameraManager.get().getCamera();
        int before = results.size();
        waitFor(() -> results.size() > before, () -> shadowOf(camera).invokePreviewCallback(data));
    }

    @Test
    public void cameraFrameWithACodeReachesTheScannerCallerAfterAnEmptyFrame() throws Exception {
        List<String> results = new ArrayList<>();
        openScanner(results);
        Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        Bitmap white = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);

        // A frame with nothing in it is decoded and dropped; the next frame is asked for.
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame(white, size.width, size.height));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.size());

        scan(results, frame(QrPictureTest.qr(CODE, Math.min(size.width, size.height) / 2), size.width, size.height));
        assertEquals(CODE, results.get(0));
    }

    @Test
    public void pageRejectsTheCodeThenResetsTheScan() throws Exception {
        List<String> results = new ArrayList<>();
        CaptureFragmentImpl fragment = openScanner(results);
        Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        byte[] data = frame(QrPictureTest.qr(CODE, Math.min(size.width, size.height) / 2), size.width, size.height);
        scan(results, data);

        JsCaptureActionAdapter adapter = new JsCaptureActionAdapter(fragment.getActivity());
        adapter.setCaptureActionListener(fragment);
        TextView prompt = fragment.getActivity().findViewById(R.id.failure_prompt_text);

        adapter.scanFailListener.invoked(new JSONObject(), "1");
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("抱歉，不是「得到新商学」二维码，识别失败", prompt.getText().toString());
        adapter.scanFailListener.invoked(new JSONObject().put("message", "二维码已过期"), "2");
        assertEquals("二维码已过期", prompt.getText().toString());

        // After the reset the same code is read again.
        adapter.agentCameraResetListener.invoked(new JSONObject(), "3");
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        scan(results, data);
        assertEquals(2, results.size());
        assertEquals(CODE, results.get(1));

        adapter.statusInfoListener.invoked(new JSONObject(), "4");
        assertEquals(true, fragment.getActivity().isFinishing());
    }

    @Test
    public void albumPictureWithoutACodeShowsThePromptWhenItsDecodeFails() throws Exception {
        CaptureFragmentImpl fragment = openScanner(new ArrayList<>());
        Activity activity = fragment.getActivity();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_form_camera).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // The picker's answer comes in while the scanner shows; the prompt waits for no second resume.
        Uri picked = Uri.fromFile(QrPictureTest.png(app, blank, "blank.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TextView prompt = activity.findViewById(R.id.failure_prompt_text);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE, null);
        assertEquals("抱歉，未识别到二维码，请重新选择", prompt.getText().toString());
    }
}
