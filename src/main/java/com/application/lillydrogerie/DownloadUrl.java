/*
 * Opens an HTTP GET to a URL and hands back the response body stream, which most LillyRSS feeds
 * and the ImageLoader pictures are fetched through.
 */
package com.application.lillydrogerie;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. The caller reads and closes the returned body.
 */
public class DownloadUrl {

    public DownloadUrl() {
    }

    public InputStream downloadUrl(String urlString) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        conn.setReadTimeout(15000);
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        // For an error status such as 404, getInputStream throws IOException instead of returning
        // a body.
        return conn.getInputStream();
    }
}
