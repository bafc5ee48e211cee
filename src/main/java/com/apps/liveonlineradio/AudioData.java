/*
 * Holds audio bytes; the constructor stores the given array reference itself.
 */
package com.apps.liveonlineradio;

public class AudioData {
    public byte[] bytes;

    public AudioData(byte[] bytes) {
        this.bytes = bytes;
    }
}
