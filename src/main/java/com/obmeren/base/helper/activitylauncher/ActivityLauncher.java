/*
 * Lets callers start an activity and receive its result through a callback instead of overriding
 * onActivityResult. init finds or adds a headless RouterFragment in the host activity. The
 * fragment gives each launch its own request code, keeps the callback under that code and hands
 * the result back when it arrives. The host must be a FragmentActivity, or the cast in the
 * constructor throws.
 */
package com.obmeren.base.helper.activitylauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * 以回调方式取得页面返回结果：通过一个无界面的 Fragment 启动目标页面并接收 onActivityResult
 */
public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher_RouterFragment";
    private final RouterFragment mRouterFragment;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private ActivityLauncher(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RouterFragment fragment = (RouterFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RouterFragment();
            // The fragment is added synchronously so it is attached before init returns and can
            // launch at once. The state-loss variant does not throw if the activity state was
            // already saved.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        mRouterFragment = fragment;
    }

    public static ActivityLauncher init(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        mRouterFragment.startActivityForResult(intent, callback);
    }

    public static class RouterFragment extends Fragment {

        private final SparseArray<Callback> mCallbacks = new SparseArray<>();
        private int mNextCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps this fragment, and the callbacks it is waiting on,
            // across configuration changes such as rotation.
            setRetainInstance(true);
        }

        void startActivityForResult(Intent intent, Callback callback) {
            // Codes count up from 1 and are masked to the low 16 bits, the range support fragments
            // accept for request codes. After 65535 launches the codes wrap around, passing
            // through 0.
            int requestCode = mNextCode++ & 0xffff;
            mCallbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Each callback is used once: its entry is removed whether a callback was found or
            // not, and a code with no callback is ignored.
            Callback callback = mCallbacks.get(requestCode);
            mCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
