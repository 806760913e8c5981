// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by Maven Central):
// asks for runtime permissions through a headless fragment and emits one Permission per name.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    /**
     * Fragments added but not yet attached, by manager.
     */
    static final Map<FragmentManager, RxPermissionsFragment> PENDING = new WeakHashMap<>();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission for each name, in order. Names already granted (or any name before
     * Android 6) are answered at once; the others after the system dialog returns.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>(permissions.length);
            List<String> toRequest = new ArrayList<>();
            RxPermissionsFragment fragment = null;
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    results.add(Observable.just(new Permission(permission, true, false)));
                    continue;
                }
                if (fragment == null) {
                    fragment = findOrAddFragment();
                }
                PublishSubject<Permission> subject = fragment.subjects.get(permission);
                if (subject == null) {
                    toRequest.add(permission);
                    subject = PublishSubject.create();
                    fragment.subjects.put(permission, subject);
                }
                results.add(subject);
            }
            if (!toRequest.isEmpty()) {
                fragment.request(toRequest.toArray(new String[0]));
            }
            return Observable.concat(Observable.fromIterable(results));
        });
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The fragment is added with an ordinary commit, as a request may come while the fragment
     * manager is busy (from a fragment's onCreateView); until it is attached it keeps the request.
     */
    private RxPermissionsFragment findOrAddFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = PENDING.get(manager);
        }
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            PENDING.put(manager, fragment);
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    static boolean shouldShowRationale(FragmentActivity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
