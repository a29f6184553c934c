// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.constant;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import z.td.component.manager.ContextManager;

/** App-local broadcasts (LocalBroadcastManager) and the framework's action names. */
public enum Broadcast {
    BOUND_UPDATE_VIEW,
    NETWORK_STATE,
    NO_NETWORK_STATE,
    REFRESH_HEADLINE,
    UPLOAD;

    public final String action = "z.td.component.broadcast." + name();

    public void registerReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, action);
    }

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(ContextManager.getAppContext());
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    public static void registerReceiver(BroadcastReceiver receiver, String action) {
        registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            manager().unregisterReceiver(receiver);
        }
    }

    public static void send(String action) {
        send2(new Intent(action));
    }

    public static void send2(Intent intent) {
        manager().sendBroadcast(intent);
    }
}
