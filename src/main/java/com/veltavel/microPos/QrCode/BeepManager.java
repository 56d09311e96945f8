/*
 * Gives feedback for a successful scan: a short beep, sounded only when the ringer allows it, plus
 * a 200 ms vibration. The constructor reads the ringer mode through updatePrefs, which also builds
 * the tone generator when needed. playBeepSoundAndVibrate uses that generator and close releases
 * it. All three methods share the generator and are synchronized on the instance.
 */
package com.veltavel.microPos.QrCode;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫描成功时响一声并振动
 * <p>
 * The beep sounds only while the ringer is in normal mode (updatePrefs reads it); close() frees
 * the tone generator.
 */
public final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;
    private static final int BEEP_DURATION = 150;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A null audio service counts as normal mode, so the beep is still tried; silent or
        // vibrate mode turns it off.
        playBeep = audioService == null || audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The generator is built once and kept even if playBeep later turns false; the flag alone
        // decides whether it sounds.
        if (playBeep && toneGenerator == null) {
            try {
                // Plays on the music stream at half the maximum volume.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
            } catch (RuntimeException e) {
                // no audio: scan silently
                toneGenerator = null;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
        }
        // The vibration does not depend on the ringer check and runs whenever a vibrator service
        // exists.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Clearing the field lets a later updatePrefs build a new generator.
            toneGenerator = null;
        }
    }
}
