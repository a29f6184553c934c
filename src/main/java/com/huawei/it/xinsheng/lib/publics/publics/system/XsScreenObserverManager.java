/*
 * Forwards screen-on, screen-off and unlock broadcasts to one listener. startObserver sets the
 * listener and registers a single receiver on the application context if none is registered; it
 * can also report the current state at once. All events pass through dispatch, which drops them
 * when no listener is set. shutdownObserver unregisters and clears the listener, and a later
 * startObserver registers again.
 */
package com.huawei.it.xinsheng.lib.publics.publics.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Reports the screen going on and off and the user unlocking the device.
 */
public class XsScreenObserverManager {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private ScreenStateListener listener;
    private BroadcastReceiver receiver;

    public XsScreenObserverManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @param notifyNow also report the current screen state right away
     */
    public void startObserver(ScreenStateListener listener, boolean notifyNow) {
        // Calling again only swaps the listener; the receiver is registered once.
        this.listener = listener;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    dispatch(intent.getAction());
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // These screen broadcasts reach only receivers registered at runtime, as this one is.
            context.registerReceiver(receiver, filter);
        }
        if (notifyNow) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // With no PowerManager the state is reported as screen on; no user-present event is
            // sent from here.
            dispatch(pm == null || pm.isInteractive() ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF);
        }
    }

    public void shutdownObserver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        // Cleared so any later dispatch finds no listener and returns.
        listener = null;
    }

    private void dispatch(String action) {
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent();
        }
    }
}
