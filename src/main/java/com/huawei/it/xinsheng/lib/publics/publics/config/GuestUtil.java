/*
 * Gates actions for visitors. ifGuestGoToLogin checks UserInfo.isVisitor and, for a visitor, fires
 * ACTION_LOGIN restricted to this app's package.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.content.Context;
import android.content.Intent;

import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;

/**
 * Sends a visitor to the host app's login screen.
 */
public final class GuestUtil {

    public static final String ACTION_LOGIN = ActivitySkipUtils.ACTION_LOGIN;

    private GuestUtil() {
    }

    /** True (and the login screen is opened when the host has one) when the user is a visitor. */
    public static boolean ifGuestGoToLogin(Context context) {
        if (!UserInfo.isVisitor()) {
            return false;
        }
        // setPackage keeps the intent inside this app, so only its own login screen can answer.
        Intent intent = new Intent(ACTION_LOGIN).setPackage(context.getPackageName());
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If nothing resolves, no screen opens, but true is still returned, so callers stop the
        // visitor's action either way.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
        return true;
    }
}
