/*
 * Carries a byte array. The constructor stores the given reference without copying it.
 */
package com.apps.liveonlineradio;

public class FFTData
{
    public byte[] bytes;

    public FFTData(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
