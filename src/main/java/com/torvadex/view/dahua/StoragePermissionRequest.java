/*
 * Wraps a pending storage-permission request for the activity. proceed issues the system request
 * with code 0, and cancel shows the denial toast. Both do nothing once the activity has been
 * garbage-collected.
 */
package com.torvadex.view.dahua;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class StoragePermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending request does not keep a destroyed activity alive.
     */
    private final WeakReference<DahuaVideoActivity> activityRef;

    public StoragePermissionRequest(DahuaVideoActivity dahuaVideoActivity) {
        this.activityRef = new WeakReference<>(dahuaVideoActivity);
    }

    @Override
    public void proceed() {
        DahuaVideoActivity dahuaVideoActivity = this.activityRef.get();
        if (dahuaVideoActivity != null) {
            ActivityCompat.requestPermissions(dahuaVideoActivity, StoragePermissionKt.getStoragePermissions(), 0);
        }
    }

    @Override
    public void cancel() {
        // Declining the request counts as a denial.
        DahuaVideoActivity dahuaVideoActivity = this.activityRef.get();
        if (dahuaVideoActivity != null) {
            dahuaVideoActivity.showStorageDeniedToast();
        }
    }
}
