// Stand-in for the zanjou HTTP library, which no registry serves: a small HttpURLConnection client
// that runs the request on a background thread and reports the JSON outcome on the main thread.
package com.zanjou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zanjou.http.debug.Logger;
import com.zanjou.http.response.JsonResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String url;
    private String method = "GET";
    private int timeoutSeconds = 30;
    private Logger logger;
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private RequestStateListener stateListener;
    private JsonResponseListener responseListener;

    private Request(String url) {
        this.url = url;
    }

    public static Request create(String url) {
        return new Request(url);
    }

    public Request setMethod(String method) {
        this.method = method;
        return this;
    }

    public Request setTimeout(int seconds) {
        this.timeoutSeconds = seconds;
        return this;
    }

    public Request setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public Request addParameter(String key, Object value) {
        parameters.put(key, value);
        return this;
    }

    public Request addParameter(String key, File file) {
        parameters.put(key, file);
        return this;
    }

    public Request setRequestStateListener(RequestStateListener listener) {
        this.stateListener = listener;
        return this;
    }

    public Request setResponseListener(JsonResponseListener listener) {
        this.responseListener = listener;
        return this;
    }

    public void execute() {
        if (stateListener != null) {
            stateListener.onStart();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = 0;
            String body = null;
            Exception error = null;
            try {
                HttpURLConnection connection = open();
                code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? "" : readAll(in);
                connection.disconnect();
                log("Response " + code + ": " + body);
            } catch (IOException | RuntimeException e) {
                error = e;
                log("Connection error: " + e);
            }
            final int finalCode = code;
            final String finalBody = body;
            final Exception finalError = error;
            main.post(() -> deliver(finalCode, finalBody, finalError));
        }).start();
    }

    private void deliver(int code, String body, Exception error) {
        try {
            if (error != null) {
                if (stateListener != null) {
                    stateListener.onConnectionError(error);
                }
            } else if (responseListener != null) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (code >= 200 && code < 300) {
                        responseListener.onOkResponse(json);
                    } else {
                        responseListener.onErrorResponse(json);
                    }
                } catch (JSONException e) {
                    responseListener.onParseError(e);
                }
            }
        } finally {
            if (stateListener != null) {
                stateListener.onFinish();
            }
        }
    }

    private HttpURLConnection open() throws IOException {
        boolean post = "POST".equalsIgnoreCase(method);
        boolean multipart = false;
        for (Object value : parameters.values()) {
            multipart |= value instanceof File;
        }
        String target = url.replace(" ", "%20");
        String query = encodeForm();
        if (!post && !query.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        log(method + " " + target + " " + parameters);

        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setRequestMethod(post ? "POST" : "GET");
        connection.setConnectTimeout(timeoutSeconds * 1000);
        connection.setReadTimeout(timeoutSeconds * 1000);
        if (post) {
            connection.setDoOutput(true);
            byte[] payload;
            if (multipart) {
                String boundary = "----Boundary" + System.currentTimeMillis();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                payload = encodeMultipart(boundary);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                payload = query.getBytes(StandardCharsets.UTF_8);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload);
            }
        }
        return connection;
    }

    private String encodeForm() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            if (entry.getValue() instanceof File) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private byte[] encodeMultipart(String boundary) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            bytes.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                bytes.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                bytes.write(Files.readAllBytes(file.toPath()));
            } else {
                bytes.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue()).getBytes(StandardCharsets.UTF_8));
            }
            bytes.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        bytes.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return bytes.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
