/*
 * Runs a camera QR scanner inside a fragment. The preview surface's callbacks open the camera
 * through CameraManager and create a CaptureActivityHandler, which hands decodes to handleDecode;
 * that method beeps, vibrates and passes the text to the AnalyzeCallback. A picked gallery image
 * is decoded off the main thread and goes to the same callback. A scanned code can be shown in a
 * web page that CapturePreload loads into fl_web, and that page drives the fragment back through
 * scanFail, scanReset and scanResult. The camera closes in onPause and reopens in onResume, and
 * hasSurface decides whether onResume or surfaceCreated opens it.
 */
package com.luojilab.bschool.ui.scan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.base.BaseWebFragment;
import com.luojilab.bschool.change.CaptureFragmentModel;
import com.luojilab.bschool.databinding.FragmentCaptureBinding;
import com.luojilab.bschool.ui.scan.util.QRCodeUtil;
import com.luojilab.common.ddzxinglib.camera.CameraManager;
import com.luojilab.common.ddzxinglib.decoding.InactivityTimer;
import com.luojilab.common.rxbase.BaseObserver;
import com.luojilab.common.utils.ImageUtil;
import com.luojilab.common.utils.PermissionsUtil;
import com.luojilab.utils.router.CaptureActionListener;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaptureFragmentImpl extends BaseWebFragment<CaptureFragmentModel, FragmentCaptureBinding> implements SurfaceHolder.Callback, CaptureActionListener {

    private boolean isNoQRCodeFound; // 相册图片未识别到二维码
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Receives decoded text from both the camera path and the gallery path; the camera path skips
     * it when it is null.
     */
    private AnalyzeCallback analyzeCallback;
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    public static final int PHOTO_GALLERY = 10011;
    CameraInitCallBack callBack;
    private Camera camera;
    private String characterSet;
    /**
     * Null while paused; onPause quits and clears it, and initCamera or rescanQR creates a new
     * one.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * 打开相册Intent
     */
    private Intent mSourceIntent;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private SurfaceHolder surfaceHolder;
    /**
     * Rewinds the player after each beep, so the next start() plays the sound from the beginning
     * again.
     */
    private final MediaPlayer.OnCompletionListener beepListener = mediaPlayer -> mediaPlayer.seekTo(0);
    /**
     * Holds the latest timer that hides the gallery error prompt; onDestroy cancels it so it
     * cannot touch the views afterwards.
     */
    private Subscription subscriptionCard;

    @Override
    protected void setListener() {
        binding.tvFormCamera.setOnClickListener(view -> startPhotoGallery());
        binding.backBtn.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        });

        // Cached here because onResume registers callbacks on it and passes it to initCamera.
        surfaceHolder = binding.previewView.getHolder();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return;
        }
        // CameraManager must be initialised before initCamera and onPause call
        // CameraManager.get().
        CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        // Any exception from opening the camera hides the preview and offers the permission
        // settings dialog, and cancelling that dialog finishes the activity; a null argument,
        // which means success, does nothing.
        setCameraInitCallBack(new CameraInitCallBack() {
            @Override
            public void callBack(Exception e) {
                if (e != null) {
                    binding.previewView.setVisibility(View.GONE);
                    PermissionsUtil.getInstance().showSettingPermissionsDialo(getActivity(), Manifest.permission.CAMERA, new PermissionsUtil.OnGoPermissionSettingListener() {
                        @Override
                        public void onCancel() {
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_capture;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any prompt or error state left over from before the pause.
        binding.previewView.setVisibility(View.VISIBLE);
        binding.failurePromptText.setVisibility(View.INVISIBLE);
        binding.viewfinderView.hideErrorView();
        // Set when a gallery image could not be decoded while the scanner was not showing; cleared
        // when the message shows, so it is handled only once.
        if (isNoQRCodeFound) {
            showNoQRCodeFound();
        }

        // If the surface survived the pause, the camera can be opened now; otherwise
        // surfaceCreated opens it once the surface exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep plays only in normal ringer mode, so silent and vibrate modes turn it off;
        // vibration stays on in every mode.
        playBeep = true;
        if (getActivity() != null
                && ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Does nothing when the beep is off or a player already exists, so repeated resumes reuse
        // one player.
        initBeepSound();
        vibrate = true;
        binding.viewfinderView.drawViewfinder();
        // Hides the web page of an earlier scan so the live preview is visible again.
        binding.flWeb.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Decoding is stopped before the driver closes, and the handler is nulled so initCamera
        // builds a fresh one on resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptionCard != null) {
            subscriptionCard.unsubscribe();
        }
        // The timer is created in processLogic, so it is expected to exist by the time the
        // fragment is destroyed.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View view) {


    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // On failure the exception goes to callBack and the method returns without a handler, so
        // no decoding runs.
        try {
            CameraManager.get().openDriver(surfaceHolder);
            camera = CameraManager.get().getCamera();
        } catch (Exception ioe) {
            if (callBack != null) {
                callBack.callBack(ioe);
            }
            return;
        }
        if (callBack != null) {
            callBack.callBack(null);
        }
        // A handler is only created when none exists, so a second call to this method does not
        // start a second decoder.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet, binding.viewfinderView);
        }
    }

    public void setAnalyzeCallback(AnalyzeCallback callback) {
        analyzeCallback = callback;
    }

    private void initBeepSound() {
        if (getActivity() != null && playBeep && this.mediaPlayer == null) {
            // While this activity is shown, the volume keys adjust the music stream that the beep
            // uses.
            this.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(this.beepListener);
            AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.beep);

            try {
                this.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                this.mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                this.mediaPlayer.prepare();
            } catch (IOException ioe) {
                // If loading fails the player is released and nulled, so playBeepSoundAndVibrate
                // plays no sound but still vibrates.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            } finally {
                // The asset descriptor is closed whether or not the player loaded.
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    private void showNoQRCodeFound() {
        binding.failurePromptText.setText("抱歉，未识别到二维码，请重新选择");
        binding.failurePromptText.setVisibility(View.VISIBLE);
        binding.viewfinderView.showErrorView();
        // After 3 seconds the prompt and error view are hidden again on the main thread.
        subscriptionCard = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    binding.failurePromptText.setVisibility(View.INVISIBLE);
                    binding.viewfinderView.hideErrorView();
                });
        // Cleared so that the next onResume does not show the same message again.
        isNoQRCodeFound = false;
    }

    public void setCameraInitCallBack(CameraInitCallBack callBack) {
        this.callBack = callBack;
    }

    public void startPhotoGallery() {
        // The picker opens only once storage permission is granted; mSourceIntent is kept because
        // onActivityResult passes it to retrievePath.
        PermissionsUtil.getInstance().checkPermissionsWithRequest(getActivity(), PermissionsUtil.STORAGE_PERMISSION, new PermissionsUtil.SimplePermissionCallBack() {
            @Override
            public void grant() {
                //从Gallery获取图片
                mSourceIntent = ImageUtil.choosePicture();
                startActivityForResult(mSourceIntent, PHOTO_GALLERY);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        try {
            // Stops the preview and detaches the handler from the preview and autofocus callbacks,
            // so no frame reaches a handler after the surface is gone; camera runtime errors are
            // logged and ignored.
            if (camera != null && CameraManager.get().isPreviewing()) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                CameraManager.get().getPreviewCallback().setHandler(null, 0);
                CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.get().setPreviewing(false);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        //音效和震动效果
        playBeepSoundAndVibrate();

        // A null result and empty text both count as a failed decode.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
            return;
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(result.getText());
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        // Vibrates for VIBRATE_DURATION, 200 ms, after every decode, whether it succeeded or not.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void drawViewfinder() {
        binding.viewfinderView.drawViewfinder();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void scanFail(String content) {
        binding.flWeb.setVisibility(View.GONE);
        // An empty message from the page is replaced with a default failure text.
        if (TextUtils.isEmpty(content)) {
            verificationFailed("抱歉，不是「得到新商学」二维码，识别失败");

        } else {
            verificationFailed(content);
        }
    }

    @Override
    public void scanResult() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void scanReset() {
        rescanQR();
    }

    public void verificationFailed(String msg) {
        binding.failurePromptText.setText(msg);
        binding.failurePromptText.setVisibility(View.VISIBLE);
        binding.viewfinderView.showErrorView();
        // The sweep stops while the error is shown; rescanQR starts it again through openSweep, or
        // with a new handler if none exists.
        if (handler != null) {
            handler.stopSweep();
        }

    }

    public void rescanQR() {
        binding.failurePromptText.setVisibility(View.INVISIBLE);
        binding.viewfinderView.hideErrorView();
        binding.viewfinderView.drawViewfinder();
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet, binding.viewfinderView);
        } else {
            handler.openSweep(this, decodeFormats, characterSet, binding.viewfinderView);
        }
    }

    public void OpenWebview(String code) {

        // A missing activity or an empty code takes the same route as a page failure and shows the
        // default message.
        if (getActivity() == null || TextUtils.isEmpty(code)) {
            scanFail("");
            return;
        }
        // preload returns false when the scan detail route has no local mapping.
        if (!new CapturePreload().preload((BaseActivity) getActivity(), R.id.fl_web, code, this)) {
            scanFail("");
            return;
        }

        binding.flWeb.setVisibility(View.VISIBLE);
        // An empty prompt is shown and the sweep stops, so scanning pauses while the web page
        // handles the code.
        verificationFailed("");


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户选择了从相册中选取图片
        if (requestCode == PHOTO_GALLERY) {
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }
            if (data == null) {
                return;
            }
            //查询选择图片的地址，并在后台线程识别其中的二维码

            Observable.just(ImageUtil.retrievePath(getActivity(), mSourceIntent, data))
                    .map(path -> QRCodeUtil.analyzeBitmap(getContext(),path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            // A decoded gallery image goes to the same callback as a camera
                            // decode.
                            analyzeCallback.onAnalyzeSuccess(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error in the chain, including a failed decode, produces the "no
                            // QR code" message.
                            super.onError(e);
                            // Shown now while the scanner is showing, otherwise by the next onResume.
                            isNoQRCodeFound = true;
                            if (isResumed()) {
                                showNoQRCodeFound();
                            }
                        }
                    });

        }
    }

    /**
     * Called after each attempt to open the camera, with null on success or the thrown exception
     * on failure.
     */
    interface CameraInitCallBack {
        void callBack(Exception e);
    }
}
