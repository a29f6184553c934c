/*
 * Reads and sets the music stream volume and reports its changes. The constructor keeps the
 * application context for receiver work. registerReceiver listens for the system volume broadcast
 * and hands the listener the fresh music volume and maximum. unRegisterReceiver must be called on
 * the same instance to stop it.
 */
package com.huawei.it.xinsheng.lib.publics.publics.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * The music stream volume, and a listener for changes made with the volume keys or elsewhere.
 */
public class XsAudioManager {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface IOnSystemVolumeListener {
        void onVolumeChange(int currentVolume, int maxVolume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private final IOnSystemVolumeListener listener;
    private BroadcastReceiver receiver;

    public XsAudioManager(Context context, IOnSystemVolumeListener listener) {
        // The application context is preferred so the registered receiver is not bound to an
        // activity; the given context is used when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public int getStreamMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getStreamVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the music volume, kept within 0 and the maximum.
     */
    public void setSystemVolume(int volume) {
        // Clamped before setting, e.g. with a maximum of 15, 20 becomes 15 and -3 becomes 0; flags
        // 0 shows no volume panel.
        int target = Math.max(0, Math.min(volume, getStreamMaxVolume()));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
    }

    /**
     * A second call while registered does nothing, so there is at most one receiver per instance.
     */
    public void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener != null) {
                    // The intent's extras are not read; the music stream is queried again, so the
                    // listener gets its current values whichever stream the broadcast concerned.
                    listener.onVolumeChange(getStreamVolume(), getStreamMaxVolume());
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unRegisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so registerReceiver can register anew and a second unregister is skipped.
            receiver = null;
        }
    }
}
