// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by Maven Central):
// the headless fragment that receives the system's permission answers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;

    final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();
    private final List<String> waiting = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        RxPermissions.PENDING.values().remove(this);
        // Requests that come before the fragment is attached wait here until onCreate. The library
        // instead attaches its fragment at once and asks straight away.
        if (!waiting.isEmpty()) {
            String[] permissions = waiting.toArray(new String[0]);
            waiting.clear();
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    /**
     * Asks at once when attached, otherwise as soon as the fragment is created.
     */
    void request(String[] permissions) {
        if (isAdded()) {
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            waiting.addAll(Arrays.asList(permissions));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    RxPermissions.shouldShowRationale(getActivity(), permissions[i])));
            subject.onComplete();
        }
    }
}
