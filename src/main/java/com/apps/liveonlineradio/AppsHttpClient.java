/*
 * Opens an HttpURLConnection with 15-second connect and read timeouts. For a POST it first writes
 * a form-encoded body. Both request kinds then go through one reader, which checks the status,
 * buffers the body as UTF-8 text and disconnects whether or not it throws.
 */
package com.apps.liveonlineradio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HTTP calls to the web service. Both return the response body and throw on any failure,
 * a status other than 2xx included.
 */
public class AppsHttpClient {

    /**
     * GET is the connection's default method, so nothing is set before reading.
     */
    public static String doGETRequest(String url) throws Exception {
        return ReadResponse(Open(url));
    }

    /**
     * Posts the params form-encoded, e.g. {id=3, index=15} as "id=3&index=15".
     */
    public static String doPostRequest(HashMap<String, String> params, String url) throws Exception {
        // Pairs come in HashMap order, not insertion order; "&" goes only between pairs. For
        // example, {a=1, b=x y} gives "a=1&b=x+y", because URLEncoder writes a space as "+".
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0)
                form.append('&');
            // A null key or value makes URLEncoder.encode throw NullPointerException before any
            // connection is opened.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = Open(url);
        // Method and output mode must be set before getOutputStream connects; setRequestMethod
        // throws IllegalStateException once connected.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        // Closing ends the body before ReadResponse asks for the status.
        out.close();
        return ReadResponse(connection);
    }

    private static HttpURLConnection Open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The limit is 15000 ms for connecting and again for each read; a stalled server fails
        // with SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static String ReadResponse(HttpURLConnection connection) throws IOException {
        try {
            // getResponseCode sends the request if it has not gone yet; for example, a 404 becomes
            // the IOException "HTTP 404 from <url>".
            int status = connection.getResponseCode();
            if (status < 200 || status > 299)
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            Utils.CopyStream(in, body);
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // Runs on the failed-status path too, so a thrown error still releases the connection.
            connection.disconnect();
        }
    }
}
