/*
 * Steps the music stream volume up or down, optionally showing the system volume panel, through an
 * AudioManager that is cached once per process.
 */
package com.galvetix.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {
    private static AudioManager audioManager = null;
    private static final Object lock = new Object();

    /**
     * Under the lock, the first non-null context fills the cache and later contexts are ignored;
     * with no cached manager and a null context it returns null.
     */
    private static AudioManager getAudioManager(Context context) {
        synchronized (lock) {
            if (audioManager != null) {
                return audioManager;
            } else if (context != null) {
                audioManager =
                        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            return audioManager;
        }
    }

    public static void adjustVolume(Context ctx, boolean isUp, boolean showVolumePanel) {

        int direction = isUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        int showPanel = showVolumePanel ? AudioManager.FLAG_SHOW_UI : 0;

        getAudioManager(ctx).adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | showPanel);

    }
}
