/*
 * Stand-in for the android-networking library, which no registry reachable here serves.
 * Written for this project from its own calls; only what the app calls is here:
 * initialize(Context) and get(url).build().getAsString(listener), a plain HTTP GET
 * whose answer comes back on the main thread.
 */
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidNetworking {

    private static ExecutorService executor;
    private static Handler mainHandler;

    // Called once by the Application: requests run on these threads and answer on the main one
    public static void initialize(Context context) {
        executor = Executors.newCachedThreadPool();
        mainHandler = new Handler(context.getMainLooper());
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder(url);
    }

    public static class RequestBuilder {
        private final String url;

        RequestBuilder(String url) {
            this.url = url;
        }

        public Request build() {
            return new Request(url);
        }
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void getAsString(final StringRequestListener listener) {
            executor.execute(() -> {
                try {
                    final String body = fetch();
                    mainHandler.post(() -> listener.onResponse(body));
                } catch (final ANError error) {
                    mainHandler.post(() -> listener.onError(error));
                }
            });
        }

        private String fetch() throws ANError {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code < 200 || code > 299)
                    throw new ANError("HTTP " + code + " for " + url);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; )
                        body.write(buffer, 0, n);
                    return new String(body.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException ex) {
                throw new ANError(ex.toString());
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }
    }

}//End of class
