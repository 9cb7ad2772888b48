/*
 * Wraps an Android SoundPool for short effects. The constructor starts loading every raw resource
 * and keeps the returned sound ids in input order. playSound plays one by that position at a fixed
 * volume.
 */
package com.raldador.msxz.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Loads the given raw sounds once and plays them by their index in that list.
 */
public class SoundPoolManager {
    private final SoundPool mSoundPool;
    private final int[] mSoundIds;
    private final float mVolume;

    public SoundPoolManager(Context context, int[] rawIds, float volume, int maxStreams) {
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        mSoundIds = new int[rawIds.length];
        for (int i = 0; i < rawIds.length; i++) {
            // SoundPool loads asynchronously, so a play before a sound has finished loading may
            // stay silent.
            mSoundIds[i] = mSoundPool.load(context, rawIds[i], 1);
        }
        mVolume = volume;
    }

    public void playSound(int index) {
        // Same volume on both channels, priority 1, no loop (0) and normal rate 1f; an index
        // outside rawIds throws ArrayIndexOutOfBoundsException.
        mSoundPool.play(mSoundIds[index], mVolume, mVolume, 1, 0, 1f);
    }

    /**
     * After release the pool can no longer play, so the instance must not be used again.
     */
    public void release() {
        mSoundPool.release();
    }
}
