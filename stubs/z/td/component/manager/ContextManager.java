// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;

public final class ContextManager {
    /** Worker threads that never keep the process alive. */
    public static final ThreadFactory DAEMON_THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ztd-worker");
            t.setDaemon(true);
            return t;
        }
    };
    private static Context appContext;
    private static Handler mainHandler;

    private ContextManager() {
    }

    /** Called by the Application at start. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to init, else the running Application. */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ContextManager.init was not called", e);
        }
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
