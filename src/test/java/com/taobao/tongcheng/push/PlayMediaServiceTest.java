/*
 * Checks the alert-sound service, which hands playback to a player thread with its own looper. The
 * first test registers a one-second sound for the new-order resource and starts the service with
 * the takeout type. It polls until a wake lock appears, checks that the player is started on that
 * sound, then advances the main clock past the sound's length and waits for the lock to be
 * released. The second test makes the sound unreadable and checks that the music volume set
 * beforehand is unchanged once the player has ended.
 */
package com.taobao.tongcheng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;

import com.taobao.tongcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The alert sound: the service hands the sound of the given type to the player thread. */
@RunWith(RobolectricTestRunner.class)
public class PlayMediaServiceTest {

    @Test
    public void aNewOrderPlaysTheNewOrderSoundUnderAWakeLockUntilItEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the resource URI the player is expected to be given for the takeout type.
        Uri neworder = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.neworder);
        // Registers the sound with a duration of 1000 ms and no preparation delay, so it can start
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, neworder), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // The player is created on another thread, hence a thread-safe list for recording its
        // shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Intent play = new Intent(app, PlayMediaService.class).putExtra("INTENT_MEDIA_PLAY", PlayMediaEnum.TAKEOUT.type);
        // Starts the service with flags 0 and start id 1, as the system would for a first start.
        Robolectric.buildService(PlayMediaService.class, play).create().startCommand(0, 1);

        // the player thread works on its own looper
        for (int i = 0; i < 500 && ShadowPowerManager.getLatestWakeLock() == null; i++) {
            // Polls for up to 5 seconds, since the wake lock is taken on the player thread.
            Thread.sleep(10);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(app, neworder), players.get(0).getDataSource());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // when the sound has played the lock is let go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 500 && lock.isHeld(); i++) {
            Thread.sleep(10);
        }
        assertFalse(lock.isHeld());
    }

    /** A sound the player cannot read leaves the music volume where the user had it. */
    @Test
    public void aSoundThatCannotBeReadLeavesTheMusicVolumeAsItWas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Sets the music volume to 3 before playing. The check at the end expects the same 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Uri neworder = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.neworder);
        // Makes setting this sound as the data source throw an IOException, so playback fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, neworder), new IOException("unreadable"));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Robolectric.buildService(PlayMediaService.class, new Intent(app, PlayMediaService.class).putExtra("INTENT_MEDIA_PLAY", PlayMediaEnum.TAKEOUT.type)).create().startCommand(0, 1);

        // Waits up to 3 seconds for the first player to reach its end state, meaning the failure
        // has been handled.
        for (int i = 0; i < 300 && (players.isEmpty() || players.get(0).getState() != ShadowMediaPlayer.State.END); i++) {
            Thread.sleep(10);
        }
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
