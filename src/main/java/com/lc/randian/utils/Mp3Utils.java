/*
 * Plays a short sound from the app's assets by giving a new MediaPlayer the asset's descriptor
 * range on each call; the player releases itself when playback completes, and any exception is
 * swallowed so the caller carries on without sound.
 */
package com.lc.randian.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 播放 assets 中的音效
 */
public class Mp3Utils {

    public static void playAddCar(Context context, String fileName) {
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(fileName);
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous and runs on the calling thread before playback starts.
            player.prepare();
            player.start();
        } catch (Exception e) {
        }
    }
}
