// Stand-in for the HybridMediaPlayer library (a player library): it hands every call on to
// android.media.MediaPlayer.
package hybridmediaplayer;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class HybridMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public interface OnPreparedListener {
        void onPrepared(HybridMediaPlayer player);
    }

    public interface OnErrorListener {
        void onError(Exception error, HybridMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(HybridMediaPlayer player);
    }

    public static HybridMediaPlayer getInstance(Context context) {
        // The context is ignored and every player wraps android.media.MediaPlayer, whereas the
        // library's getInstance can choose a different backing player.
        return new HybridMediaPlayer();
    }

    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    /** Prepares in the background; the prepared listener is called when it is done. */
    public void prepare() {
        mediaPlayer.prepareAsync();
    }

    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(HybridMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(new Exception("MediaPlayer error " + what + "/" + extra), HybridMediaPlayer.this);
                return true;
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(HybridMediaPlayer.this);
            }
        });
    }
}
