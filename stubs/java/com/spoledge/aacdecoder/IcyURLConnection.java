// Stand-in for the aacdecoder library: an HTTP GET over a plain socket that accepts the
// "ICY 200 OK" status line of SHOUTcast servers as well as HTTP's.
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class IcyURLConnection extends HttpURLConnection {
    private Socket socket;
    private InputStream inputStream;

    public IcyURLConnection(URL url) {
        super(url);
    }

    @Override
    public synchronized void connect() throws IOException {
        if (connected)
            return;
        int port = url.getPort() == -1 ? 80 : url.getPort();
        socket = new Socket(url.getHost(), port);
        String path = url.getFile().isEmpty() ? "/" : url.getFile();
        OutputStream out = socket.getOutputStream();
        out.write(("GET " + path + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\nIcy-MetaData: 0\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        inputStream = socket.getInputStream();
        String status = readLine();
        String[] parts = status.split(" ", 3);
        if (parts.length < 2 || !(parts[0].equals("ICY") || parts[0].startsWith("HTTP/")))
            throw new IOException("Not an ICY or HTTP answer: " + status);
        responseCode = Integer.parseInt(parts[1]);
        if (responseCode != HTTP_OK)
            throw new IOException("Stream answered " + status);
        // The headers are read and dropped, so getHeaderField gives null for every name, unlike
        // the library's connection, which keeps the stream's headers such as icy-metaint.
        while (!readLine().isEmpty()) {
            // headers are skipped
        }
        connected = true;
    }

    private String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = inputStream.read()) != -1 && c != '\n') {
            if (c != '\r')
                line.append((char) c);
        }
        if (c == -1 && line.length() == 0)
            throw new IOException("Connection closed");
        return line.toString();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return inputStream;
    }

    @Override
    public void disconnect() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
