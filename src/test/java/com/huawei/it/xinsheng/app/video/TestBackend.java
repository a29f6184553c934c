/*
 * Shares setup across the video tests. start launches one StubServer per JVM on a free port and
 * publishes its address through the property AppConfigs reads. login fills the shared preferences
 * the app reads as the current user. await pumps the Robolectric main looper until a condition
 * holds, because backend replies arrive on worker threads and their callbacks are posted to the
 * main thread. screenText flattens the visible text of a view tree into lines so tests can match
 * it with contains or regular expressions.
 */
package com.huawei.it.xinsheng.app.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test helper: the backend stand-in, started once per JVM and named by the app's setting; waits; screen text. */
public final class TestBackend {
    /**
     * Kept for the life of the JVM, so later test classes reuse the same server.
     */
    private static StubServer server;

    private TestBackend() {
    }

    public static synchronized void start() {
        // Returns early if the server is already running or a server address was supplied from
        // outside. In both cases the existing property is kept.
        if (server != null || System.getProperty("xinsheng.server") != null) {
            return;
        }
        try {
            // Port 0 lets the system pick a free port; port() reports the one chosen.
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // AppConfigs reads this only when it first loads, so start must run before app code
        // touches AppConfigs.
        System.setProperty("xinsheng.server", "http://localhost:" + server.port());
    }

    /** Logs in the seed's user zhangsan (uid 10001, mask 20001, true-name mask 20002), as the host's login does. */
    public static void login(Context context) {
        // commit writes synchronously, so the app sees the user as soon as login returns. The
        // masks JSON lists the user's two masks, whose ids match maskId and the second mask.
        context.getSharedPreferences("xs_userinfo", Context.MODE_PRIVATE).edit()
                .putString("uid", "10001").putString("userName", "zhangsan").putString("nickKey", "nk-zs-01")
                .putString("maskId", "20001").putString("maskName", "追风少年").putString("trueName", "张三")
                .putString("masks", "[{\"maskId\":\"20001\",\"maskName\":\"追风少年\"},"
                        + "{\"maskId\":\"20002\",\"maskName\":\"张三\"}]")
                .commit();
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs main-thread work posted so far, such as response callbacks.
            ShadowLooper.idleMainLooper();
            try {
                // Pauses briefly so worker threads can make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Idles once more after the condition holds, so follow-up work posted by the same step
        // also runs.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown TextViews, one a line. */
    public static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden and gone views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no blank lines appear. A ViewGroup that is also a TextView
        // would still have its children visited.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
