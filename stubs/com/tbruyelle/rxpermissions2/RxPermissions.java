// Stand-in for the RxPermissions library (com.github.tbruyelle:rxpermissions), which Maven Central does not serve.
// It reports the permission state the host really has; permissions not held are asked for through a headless
// support fragment (FragmentActivity hands the request to ActivityCompat.requestPermissions), and the answers
// come back from onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;
    private FragmentActivity mActivity;
    private Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public RxPermissions(Fragment fragment) {
        mFragment = fragment;
    }

    private FragmentActivity activity() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once when every permission is granted, false otherwise. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> list) throws Exception {
                for (Permission p : list) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /** Emits one Permission per name, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            List<Permission> all = new ArrayList<>();
            for (String p : permissions) {
                all.add(new Permission(p, true, false));
            }
            return Observable.fromIterable(all);
        }
        final String[] asked = permissions;
        // The permission dialog is asked for as soon as requestEach is called, not when the
        // returned Observable is subscribed to, as it is in the library.
        return requestFragment().ask(missing.toArray(new String[0])).flatMap(new Function<Boolean, ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> apply(Boolean granted) throws Exception {
                List<Permission> all = new ArrayList<>();
                for (String p : asked) {
                    all.add(new Permission(p, isGranted(p), !isGranted(p)
                            && activity().shouldShowRequestPermissionRationale(p)));
                }
                return Observable.fromIterable(all);
            }
        });

    }

    private RequestFragment requestFragment() {
        FragmentManager fm = mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        private final List<PublishSubject<Boolean>> mWaiting = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            mWaiting.add(subject);
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<PublishSubject<Boolean>> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            // Any result with this request code answers every pending ask, whatever permissions it
            // names, and grantResults is ignored; each permission's state is then re-read through
            // isGranted. The library matches results to permissions by name instead.
            for (PublishSubject<Boolean> subject : waiting) {
                subject.onNext(true);
                subject.onComplete();
            }
        }
    }
}
