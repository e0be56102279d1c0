/*
 * Plays a short bundled sound at low volume, optionally with a vibration, each time beep is
 * called. The constructor routes the activity's volume keys to the music stream and keeps the
 * application context. playBeep builds a new MediaPlayer per beep and leaves its release to the
 * completion or error listener, or releases it itself when loading fails.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

public final class BeepPlayer {

  private static final String TAG = "e";

  private final Context context;
  private boolean beepEnabled = true;

  private boolean vibrateEnabled = false;

  public BeepPlayer(Activity activity) {
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    context = activity.getApplicationContext();
  }

  private static void releasePlayer(MediaPlayer mp) {
    mp.stop();
    mp.reset();
    mp.release();
  }

  /**
   * Returning true marks the error handled, so the completion listener does not also release the
   * player.
   */
  private static boolean onBeepError(MediaPlayer mp, int what, int extra) {
    Log.w(TAG, "Failed to beep " + what + ", " + extra);
    mp.stop();
    mp.reset();
    mp.release();
    return true;
  }

  public MediaPlayer playBeep() {
    MediaPlayer mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioAttributes(
        new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build());
    mediaPlayer.setOnCompletionListener(BeepPlayer::releasePlayer);
    mediaPlayer.setOnErrorListener(BeepPlayer::onBeepError);
    try {
      AssetFileDescriptor file =
          context.getResources().openRawResourceFd(RawResources.beepSound);
      try {
        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
      } finally {
        // Closed on both the success and failure paths.
        file.close();
      }
      mediaPlayer.setVolume(0.10f, 0.10f);
      // Synchronous prepare, so start runs only once the sound is loaded.
      mediaPlayer.prepare();
      mediaPlayer.start();
      return mediaPlayer;
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      mediaPlayer.reset();
      mediaPlayer.release();
      return null;
    }
  }

  /**
   * Synchronized so concurrent callers each run the beep and vibration checks in turn.
   */
  public synchronized void beep() {
    if (beepEnabled) {
      playBeep();
    }
    if (vibrateEnabled) {
      Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null) {
        // Vibrates for 200 ms.
        vibrator.vibrate(200);
      }
    }
  }

  public void setBeepEnabled(boolean enabled) {
    this.beepEnabled = enabled;
  }
}
