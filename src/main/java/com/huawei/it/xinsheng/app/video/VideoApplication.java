/*
 * Sets up the process when it starts. It lists the .apk files in the folder named by the
 * xinsheng.plugins system property and adds each one, in sorted path order, to the app's
 * AssetManager through the hidden addAssetPath method. Only after that does it initialize
 * ContextManager, install the cookie manager and send the request for the video labels.
 */
package com.huawei.it.xinsheng.app.video;

import android.app.Application;
import android.content.res.AssetManager;

import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;
import com.huawei.it.xinsheng.lib.publics.login.XsCookieManager;

import java.io.File;

import z.td.component.manager.ContextManager;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The program's start on Android: adds the resource APKs of the other packages the module names by id
 * (the base library 0x7a, the host app 0x7f, 0x47, 0x3f) to the AssetManager, as the host app of the bundle does.
 * Their folder is the setting (system property) {@code xinsheng.plugins}. Then it sets up the framework and the
 * user's session and loads the video home's labels from the backend.
 */
public class VideoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String dir = System.getProperty("xinsheng.plugins");
        // A missing property, or a path that isn't a readable directory, gives null, and then no
        // asset path is added.
        File[] apks = dir == null ? null : new File(dir).listFiles((d, n) -> n.endsWith(".apk"));
        if (apks != null) {
            // Sorting by path fixes the order in which the packages are added, whatever order the
            // file system lists them in.
            Arrays.sort(apks);
            for (File apk : apks) {
                addAssetPath(getAssets(), apk.getPath());
            }
        }
        ContextManager.init(this);
        XsCookieManager.install();
        VideoInfoManager.loadVideoInfo(this);
    }

    private static void addAssetPath(AssetManager am, String path) {
        try {
            Method m = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            m.setAccessible(true);
            m.invoke(am, path);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure aborts onCreate with an unchecked exception, so the app does
            // not start.
            throw new IllegalStateException(e);
        }
    }
}
