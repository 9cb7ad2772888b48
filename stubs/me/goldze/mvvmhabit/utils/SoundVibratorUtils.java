// Stand-in for the MVVMHabit library (me.goldze:MVVMHabit): plays short raw sounds through a
// SoundPool and runs the vibrator. Each raw resource is loaded once; a sound asked for before its
// load completes is played when the SoundPool reports the load complete.
package me.goldze.mvvmhabit.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public final class SoundVibratorUtils {
    private static final String TAG = "SoundVibratorUtils";
    private static final int NOT_FOUND = Integer.MIN_VALUE;

    private static SoundVibratorUtils instance;

    private final Context context;
    private final SoundPool soundPool;
    /** Raw resource id to SoundPool sample id. */
    private final SparseIntArray sampleIds = new SparseIntArray();
    /** Sample ids whose load has completed. */
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    /** Sample id to the loop count of a play that waits for the load. */
    private final SparseIntArray pendingLoops = new SparseIntArray();

    private SoundVibratorUtils(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener(this::onLoadComplete);
    }

    /**
     * One instance per process, on the application context. It is rebuilt only if the
     * application context changes (which happens between Robolectric tests, not on a device).
     */
    public static synchronized SoundVibratorUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.soundPool.release();
            }
            instance = new SoundVibratorUtils(app);
        }
        return instance;
    }

    public void startVibrator(long milliseconds) {
        if (milliseconds <= 0) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    /** Plays the raw sound once, or over and over when loop is true. */
    public void playSound(int rawRes, boolean loop) {
        int loopCount = loop ? -1 : 0;
        int sampleId = sampleIds.get(rawRes, NOT_FOUND);
        if (sampleId == NOT_FOUND) {
            sampleId = soundPool.load(context, rawRes, 1);
            if (sampleId == 0) {
                Log.w(TAG, "Could not load sound " + rawRes);
                return;
            }
            sampleIds.put(rawRes, sampleId);
        }
        if (loaded.get(sampleId)) {
            soundPool.play(sampleId, 1f, 1f, 1, loopCount, 1f);
        } else {
            pendingLoops.put(sampleId, loopCount);
        }
    }

    public void playSoundAndVibrator(int rawRes, boolean loop, long milliseconds) {
        playSound(rawRes, loop);
        startVibrator(milliseconds);
    }

    private void onLoadComplete(SoundPool pool, int sampleId, int status) {
        int loopCount = pendingLoops.get(sampleId, NOT_FOUND);
        pendingLoops.delete(sampleId);
        if (status != 0) {
            // Forget the sample so that the next request loads it again.
            int index = sampleIds.indexOfValue(sampleId);
            if (index >= 0) {
                sampleIds.removeAt(index);
            }
            Log.w(TAG, "Loading sample " + sampleId + " failed with status " + status);
            return;
        }
        loaded.put(sampleId, true);
        if (loopCount != NOT_FOUND) {
            pool.play(sampleId, 1f, 1f, 1, loopCount, 1f);
        }
    }
}
