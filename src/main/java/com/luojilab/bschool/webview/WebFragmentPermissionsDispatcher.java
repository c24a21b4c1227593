/*
 * Runs three WebFragment actions behind runtime permission checks. Each ...WithPermissionCheck
 * method runs its action at once when every listed permission is held, and otherwise requests them
 * under its own request code. The fragment must pass its permission results to
 * onRequestPermissionsResult, which maps the code back to the action or to its failure callbacks.
 * Codes 0, 1 and 2 share one space with any other requests the same fragment makes.
 */
package com.luojilab.bschool.webview;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class WebFragmentPermissionsDispatcher {
    private static final int REQUEST_GOTOALBUMPAGE = 0;

    /**
     * The album needs camera plus storage read and write; hasSelfPermissions checks each entry, so
     * one missing permission triggers a request for the whole set.
     */
    private static final String[] PERMISSION_GOTOALBUMPAGE = new String[]{
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_ONCAMERAPERMISSIONSUCCESS = 1;

    private static final String[] PERMISSION_ONCAMERAPERMISSIONSUCCESS = new String[]{
            "android.permission.CAMERA"};

    private static final int REQUEST_ONSTORAGEPERMISSIONSUCCESS = 2;

    private static final String[] PERMISSION_ONSTORAGEPERMISSIONSUCCESS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    private WebFragmentPermissionsDispatcher() {
    }

    static void gotoAlbumPageWithPermissionCheck(@NonNull WebFragment target) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_GOTOALBUMPAGE)) {
            target.gotoAlbumPage();
        } else {
            // Requested through the fragment, so the result is delivered to the fragment's
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_GOTOALBUMPAGE, REQUEST_GOTOALBUMPAGE);
        }
    }

    static void onCameraPermissionSuccessWithPermissionCheck(@NonNull WebFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONCAMERAPERMISSIONSUCCESS)) {
            target.onCameraPermissionSuccess();
        } else {
            target.requestPermissions(PERMISSION_ONCAMERAPERMISSIONSUCCESS, REQUEST_ONCAMERAPERMISSIONSUCCESS);
        }
    }

    static void onStoragePermissionSuccessWithPermissionCheck(@NonNull WebFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONSTORAGEPERMISSIONSUCCESS)) {
            target.onStoragePermissionSuccess();
        } else {
            target.requestPermissions(PERMISSION_ONSTORAGEPERMISSIONSUCCESS, REQUEST_ONSTORAGEPERMISSIONSUCCESS);
        }
    }

    static void onRequestPermissionsResult(@NonNull WebFragment target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GOTOALBUMPAGE:
                // A denied album request has no callback; the action simply does not run.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.gotoAlbumPage();
                }
                break;
            case REQUEST_ONCAMERAPERMISSIONSUCCESS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionSuccess();
                } else {
                    // The camera request has only two outcomes, unlike storage below.
                    target.onCameraPermisionFail();
                }
                break;
            case REQUEST_ONSTORAGEPERMISSIONSUCCESS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionSuccess();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONSTORAGEPERMISSIONSUCCESS)) {
                    target.OnStoragePermissionDenied();
                } else {
                    target.onStoragePermissionFail();
                }
                break;
            // Result codes from other requests are ignored here.
            default:
                break;
        }
    }
}
