// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ContextManager {
    private static Context appContext;
    private static Handler mainHandler;

    private ContextManager() {
    }

    /** Called once by the Application. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            try {
                // The running Application, when init was not called.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ContextManager.init was not called", e);
            }
        }
        return appContext;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs on the main thread: at once when already there, else posted. */
    public static void doInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void doSomeDelayedTime(Runnable runnable, long delayMs) {
        getMainHandler().postDelayed(runnable, delayMs);
    }
}
