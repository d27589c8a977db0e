package com.taobao.tongcheng.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import unnamed.LogUtils;

/**
 * Plays an alert sound. The start intent carries "INTENT_MEDIA_PLAY", a PlayMediaEnum type (an
 * unknown or missing type plays the common sound). The sound is played by the PlayMediaThread,
 * so the service stops as soon as it has handed the sound over.
 */
public class PlayMediaService extends Service {

    private static final String TAG = "PlayMediaService";
    public static final String INTENT_MEDIA_PLAY = "INTENT_MEDIA_PLAY";
    private static final int MSG_PLAY = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            PlayMediaEnum media = PlayMediaEnum.to(intent.getIntExtra(INTENT_MEDIA_PLAY, PlayMediaEnum.COMMON.type));
            if (media == null) {
                media = PlayMediaEnum.COMMON;
            }
            try {
                PlayMediaThread.getInstance(getApplicationContext()).sendMessage(Message.obtain(null, MSG_PLAY, media.medialFile));
            } catch (InterruptedException e) {
                LogUtils.error(TAG, "player not started: " + e.getMessage());
                Thread.currentThread().interrupt();
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
