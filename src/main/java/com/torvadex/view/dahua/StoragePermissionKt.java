/*
 * Guards the screen button's preview behind write-storage permission. The request helper starts
 * the preview at once when the permission is held, and otherwise asks the system with request code
 * 0. The result handler matches that code and either starts the preview or shows one of two denial
 * toasts.
 */
package com.torvadex.view.dahua;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class StoragePermissionKt {
    /**
     * The single permission checked and requested.
     */
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final void requestStoragePermission(DahuaVideoActivity dahuaVideoActivity) {
        String[] permissions = STORAGE_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(dahuaVideoActivity, Arrays.copyOf(permissions, permissions.length))) {
            dahuaVideoActivity.startLiveVideo();
            return;
        }
        String[] permissions2 = STORAGE_PERMISSIONS;
        // When a rationale is due, the request goes through StoragePermissionRequest, whose
        // proceed asks for the same permission with the same code.
        if (PermissionUtils.shouldShowRequestPermissionRationale(dahuaVideoActivity, Arrays.copyOf(permissions2, permissions2.length))) {
            dahuaVideoActivity.proceedWithPermission(new StoragePermissionRequest(dahuaVideoActivity));
        } else {
            ActivityCompat.requestPermissions(dahuaVideoActivity, STORAGE_PERMISSIONS, 0);
        }
    }

    /**
     * Results with any other request code are ignored.
     */
    public static final void onStoragePermissionResult(DahuaVideoActivity dahuaVideoActivity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                dahuaVideoActivity.startLiveVideo();
                return;
            }
            String[] permissions = STORAGE_PERMISSIONS;
            // After a denial, no rationale means the user chose not to be asked again, so the
            // toast pointing to settings is shown.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(dahuaVideoActivity, Arrays.copyOf(permissions, permissions.length))) {
                dahuaVideoActivity.showStorageNeverAskToast();
            } else {
                dahuaVideoActivity.showStorageDeniedToast();
            }
        }
    }

    /**
     * Gives StoragePermissionRequest the same array used here.
     */
    public static final String[] getStoragePermissions() {
        return STORAGE_PERMISSIONS;
    }
}
