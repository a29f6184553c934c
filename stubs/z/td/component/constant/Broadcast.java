// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.constant;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.support.v4.content.LocalBroadcastManager;

import z.td.component.manager.ContextManager;
import z.td.component.utils.NetUtils;

/**
 * App-local broadcasts (LocalBroadcastManager) and the framework's action names. Once anything is
 * registered, a change of connectivity is sent as NETWORK_STATE (connected) or NO_NETWORK_STATE.
 */
public enum Broadcast {
    BOUND_UPDATE_VIEW,
    NETWORK_STATE,
    NO_NETWORK_STATE,
    REFRESH_HEADLINE,
    UPLOAD;

    public final String action = "z.td.component.broadcast." + name();

    private static Boolean connected;
    private static Context watched;

    public void registerReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, action);
    }

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(ContextManager.getAppContext());
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
        watchNetwork();
    }

    private static synchronized void watchNetwork() {
        final Context context = ContextManager.getAppContext();
        if (watched == context) {
            return;
        }
        watched = context;
        connected = NetUtils.isNetworkConnected(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                changed(true);
            }

            @Override
            public void onLost(Network network) {
                changed(NetUtils.isNetworkConnected(context));
            }
        });
    }

    private static synchronized void changed(boolean now) {
        if (connected == null || connected != now) {
            connected = now;
            send((now ? NETWORK_STATE : NO_NETWORK_STATE).action);
        }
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
