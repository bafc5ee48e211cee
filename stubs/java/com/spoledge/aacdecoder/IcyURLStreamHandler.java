// Stand-in for the aacdecoder library: opens "icy" URLs with IcyURLConnection.
package com.spoledge.aacdecoder;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {
    @Override
    protected int getDefaultPort() {
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return new IcyURLConnection(url);
    }
}
