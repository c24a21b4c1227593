package com.luojilab.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.luojilab.matisse.internal.ui.PreviewEditActivity;
import com.luojilab.matisse.ui.MatisseActivity;
import com.luojilab.matisse.ui.MatissePhoto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry to the media picker: {@code Matisse.from(activity).choose(types)...forResult(code)}, then
 * read the picked media from the result with the static obtain methods.
 */
public final class Matisse {

    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;
    private CameraPermissionCallBack mCameraPermissionCallBack;

    private Matisse(Activity activity) {
        this(activity, null);
    }

    private Matisse(Fragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    private Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    /** The uris picked, in the order they were picked. */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> result = data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<Uri>() : result;
    }

    /** The file paths of the picked media, in the same order as {@link #obtainResult}. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> result = data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return result == null ? new ArrayList<String>() : result;
    }

    /** Whether "original image" was on when the pick was made. */
    public static boolean obtainOriginalState(Intent data) {
        return data.getBooleanExtra(MatisseActivity.EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }

    /** The photos left after the edit preview (the ones the user did not delete). */
    public static ArrayList<MatissePhoto> obtainDeletePhotos(Intent data) {
        ArrayList<MatissePhoto> result = data.getParcelableArrayListExtra(PreviewEditActivity.PREVIEW_ESCAPE_URLS);
        return result == null ? new ArrayList<MatissePhoto>() : result;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return this.choose(mimeTypes, true);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    /**
     * Sets what is asked before the picker opens the camera; call it before choose().
     */
    public Matisse setCameraPermissionCallBack(CameraPermissionCallBack callBack) {
        mCameraPermissionCallBack = callBack;
        return this;
    }

    CameraPermissionCallBack getCameraPermissionCallBack() {
        return mCameraPermissionCallBack;
    }

    @Nullable
    Activity getActivity() {
        return mContext.get();
    }

    @Nullable
    Fragment getFragment() {
        return mFragment != null ? mFragment.get() : null;
    }

    /**
     * Asked before the picker opens the camera: the app checks (and requests) the camera
     * permission and runs {@code runnable} once it is granted.
     */
    public interface CameraPermissionCallBack {
        void needCameraPermission(Activity activity, Runnable runnable);
    }
}
