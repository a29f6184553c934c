/*
 * Runs a camera-and-microphone action only after both permissions are held. recordVideo starts the
 * intent at once when they are. Otherwise it attaches a headless child PermissionRequestFragment
 * carrying the intent and request code, and asks for the permissions through it. That fragment's
 * result callback detaches it and starts the intent from the parent fragment when every permission
 * was granted.
 */
package com.huawei.it.xinsheng.lib.publics.publics.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Starts actions that need a runtime permission once the user granted it.
 */
public class XsPermission {

    /**
     * Both must be granted; granted checks them in this order and stops at the first missing one.
     */
    private static final String[] RECORD_VIDEO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Starts the video capture intent for a result of the fragment once camera and microphone
     * are granted; asks for them first when needed. A refusal starts nothing.
     */
    public static void recordVideo(Fragment fragment, Intent intent, int requestCode) {
        if (granted(fragment, RECORD_VIDEO)) {
            fragment.startActivityForResult(intent, requestCode);
            return;
        }
        PermissionRequestFragment request = new PermissionRequestFragment();
        request.intent = intent;
        request.requestCode = requestCode;
        // commitNow attaches the child synchronously, so requestPermissions on the next line runs
        // on an attached fragment.
        fragment.getChildFragmentManager().beginTransaction().add(request, PermissionRequestFragment.TAG).commitNow();
        // The code is masked to its lower 8 bits, e.g. 0x1234 becomes 0x34; the masked value only
        // labels the request, since the callback starts the intent with the unmasked requestCode
        // stored above.
        request.requestPermissions(RECORD_VIDEO, requestCode & 0xff);
    }

    /**
     * An empty array counts as granted.
     */
    static boolean granted(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Headless child fragment that receives the permission answer for its parent.
     */
    public static class PermissionRequestFragment extends Fragment {
        static final String TAG = "XsPermission";
        Intent intent;
        int requestCode;

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            Fragment parent = getParentFragment();
            // An empty result array, as when the request is interrupted, counts as refused.
            boolean ok = grantResults.length > 0;
            for (int result : grantResults) {
                ok &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Both the detach and the start go through the parent, so neither happens without one.
            if (parent != null) {
                parent.getChildFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                if (ok && intent != null) {
                    parent.startActivityForResult(intent, requestCode);
                }
            }
        }
    }
}
