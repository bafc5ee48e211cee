// Stand-in for the aacdecoder library (a native AAC decoder and the audio device): it reads the
// stream for real and drives the callbacks, but decodes nothing and plays no sound.
package com.spoledge.aacdecoder;

import java.io.InputStream;
import java.net.URL;

public class MultiPlayer {
    /** 128 kbit/s: 16 bytes of stream make one millisecond of sound. */
    private static final int BYTES_PER_MS = 16;
    private final PlayerCallback playerCallback;
    private final int audioBufferCapacityMs;
    private volatile boolean stopped;

    public MultiPlayer(PlayerCallback playerCallback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        this.playerCallback = playerCallback;
        this.audioBufferCapacityMs = audioBufferCapacityMs;
    }

    public void playAsync(final String url) {
        new Thread(new Runnable() {
            public void run() {
                play(url);
            }
        }).start();
    }

    private void play(String url) {
        try {
            InputStream stream = new URL(url).openConnection().getInputStream();
            playerCallback.playerStarted();
            byte[] buffer = new byte[4096];
            long total = 0;
            int count;
            while (!stopped && (count = stream.read(buffer)) > 0) {
                total += count;
                playerCallback.playerPCMFeedBuffer(true,
                        (int) Math.min(total / BYTES_PER_MS, audioBufferCapacityMs), audioBufferCapacityMs);
            }
            stream.close();
            playerCallback.playerStopped(100);
        } catch (Throwable t) {
            if (!stopped)
                playerCallback.playerException(t);
        }
    }

    public void stop() {
        stopped = true;
    }
}
