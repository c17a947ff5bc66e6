/*
 * Network helpers: a connectivity check, and a blocking HTTP GET that returns the response body as
 * UTF-8 text, or null on failure.
 */
package com.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fetches the URL and returns its body, or null when the request fails or does not answer 2xx.
     */
    public static String getJSONString(String url) {
        HttpURLConnection connection = null;
        try {
            // Only spaces are escaped; every other character of the URL must already be encoded.
            connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Integer division maps any code from 200 to 299 to 2, so 204 passes while 301 or 404
            // returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The body is read in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // This runs on every path, including the early null returns and the exception.
                connection.disconnect();
            }
        }
    }
}
