package com.obvovan.doutian.record;

import com.obvovan.activity.BaseActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 * Asks for one runtime permission on behalf of an activity.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    /**
     * Emits the answer once: at once when already granted, otherwise after the system dialog.
     */
    public static Observable<Permission> request(BaseActivity activity, String permission) {
        return new RxPermissions(activity).requestEach(permission);
    }
}
