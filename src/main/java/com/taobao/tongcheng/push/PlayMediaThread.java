/*
 * Plays one sound at a time on a dedicated looper thread shared through a static singleton.
 * Callers get the thread with getInstance and post messages through sendMessage: what 1 with a URI
 * string in obj starts playback, and what 2 stops it. While a sound plays, a wake lock is held
 * and, when volume control is on, the music stream is raised to its maximum. When playback ends,
 * fails or is stopped, the volume is restored and the lock released. If no play request is queued,
 * the looper also quits and the singleton is cleared, so the next request builds a fresh thread.
 */
package com.taobao.tongcheng.push;

import unnamed.CommonUtils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.tongcheng.GlobalConfig;

import java.util.concurrent.Semaphore;

import unnamed.LogUtils;

class PlayMediaThread extends Thread implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    private static final String TAG = "PlayMediaThread";
    private static PlayMediaThread instance;
    private static Context context;
    private static Handler handler;
    private static MediaPlayer player;
    private static Looper myLooper;
    private static String currentFileName;
    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;

    /**
     * Starts at zero permits. Each new thread releases one after creating its handler and each
     * constructor takes one, so a constructor returns only once handler is usable.
     */
    private static Semaphore semaphore = new Semaphore(0);

    private PlayMediaThread(Context c) throws InterruptedException {
        super("PlayMediaThread");
        context = c;

        // Volume control is off while logging is enabled. Otherwise the current music volume is
        // saved here, and stopPlayer restores it.
        if (!GlobalConfig.logEnabled) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            audioManager = null;
        }

        this.start();

        // wait until the looper thread has created its handler
        semaphore.acquire();
    }

    /**
     * Synchronized on the class, the same lock sendMessage and stopPlayer take, so two threads are
     * never created at once. The context is replaced on every call, even when the instance already
     * exists.
     */
    public static synchronized PlayMediaThread getInstance(Context c) throws InterruptedException {
        if (instance == null) {
            instance = new PlayMediaThread(c);
        }
        context = c;
        return instance;
    }

    public void sendMessage(Message msg) {
        synchronized (PlayMediaThread.class) {
            // If stopPlayer has retired this thread, a new one is made first; because handler is
            // static, the send below reaches the new thread. With the class lock held here and in
            // stopPlayer, a play request is either queued before the quit check sees it, or finds
            // the instance cleared and starts a new thread.
            if (instance != this) {
                try {
                    getInstance(context);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    LogUtils.error(TAG, "interrupted");
                    return;
                }
            }
            handler.sendMessage(msg);
        }
    }

    public void quitLooper() {
        try {
            if (myLooper != null) {
                // Looper.quit drops messages still queued, which is why stopPlayer checks for
                // pending play requests first.
                myLooper.quit();
                LogUtils.debug(TAG, "After quit");
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

    }

    public void run() {
        Looper.prepare();
        myLooper = Looper.myLooper();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // 1: play the file in msg.obj, 2: stop and quit
                if (msg.what == 1) {
                    String fileName = (String) msg.obj;
                    startPlayer(fileName);
                } else if (msg.what == 2) {
                    stopPlayer(true);
                }
            }
        };
        // Hands the permit to the constructor waiting on it.
        semaphore.release();
        LogUtils.debug(TAG, "Before Loop");
        Looper.loop();

    }

    /**
     * Puts the music stream back to the volume read when the thread was created. With clean set,
     * it also releases the lock and, unless a play request is waiting, ends the looper and clears
     * the instance, so the next getInstance starts a new thread.
     */
    private void stopPlayer(boolean clean) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }

        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }

        if (clean) {
            CommonUtils.releaseWakeLock(context);
            synchronized (PlayMediaThread.class) {
                // A queued play request keeps the thread alive; quitting now would drop that
                // request.
                if (!handler.hasMessages(1)) {
                    quitLooper();
                    instance = null;
                }
            }
        }

    }

    private void startPlayer(String fileName) {
        // A request for the file already playing, compared case-insensitively, is ignored, so
        // repeated pushes of one sound do not restart it.
        if (player != null && player.isPlaying() && currentFileName != null && currentFileName.equalsIgnoreCase(fileName)) {
            // the same file is already playing
        } else {
            currentFileName = fileName;
            // Stops the previous sound without clean, so the looper and instance stay alive for
            // this one.
            stopPlayer(false);

            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);

            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            }

            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setVolume(0.9f, 0.9f);
                player.setDataSource(context, Uri.parse(currentFileName));
                // prepare is synchronous, so onPrepared only logs, and start follows at once on
                // this thread.
                player.prepare();

                player.start();
                CommonUtils.acquireWakeLock(context);
            } catch (Exception e) {
                LogUtils.error(TAG, e.getMessage());
                // Any failure while setting up or starting goes through full cleanup, as if
                // playback had ended.
                stopPlayer(true);
            }

        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.error(TAG, "onError");
        stopPlayer(true);
        // Cleanup is already done here; returning false tells MediaPlayer the error was not
        // handled.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.info(TAG, "onCompletion");
        stopPlayer(true);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.info(TAG, "onPrepared");
    }

}
