/*
 * Runs one POST per execute call. The progress view is shown on the calling thread, then a new
 * thread sends the JSON body, reads the reply and lets the parser turn it into a result. finish
 * posts the outcome back to the main looper. There the progress view is closed before the callback
 * hears onResult or onFailure. Each path through the worker thread calls finish once.
 */
package mobi.zendanix.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.sdk.components.progress.ProgressListener;

/**
 * Posts a JSON body off the main thread while the progress view shows, parses the reply and hands
 * the result to the callback on the main thread.
 */
public class HttpRequest<T> {

    /** The request could not be sent or its reply could not be read. */
    public static final int ERROR_NETWORK = -1;
    /** The reply came but the parser could not read it. */
    public static final int ERROR_PARSE = -2;

    private final ProgressListener progressListener;
    private final ResponseParser<T> parser;
    private final RequestCallback<T> callback;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread calls finish.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpRequest(Context context, ProgressListener progressListener, ResponseParser<T> parser,
            RequestCallback<T> callback) {
        this.progressListener = progressListener;
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * show() runs on the caller's thread, not on the worker; each call starts its own thread, with
     * no way to cancel it.
     */
    public void execute(final String url, final String jsonBody) {
        progressListener.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply;
                try {
                    reply = post(url, jsonBody);
                } catch (Exception e) {
                    finish(null, ERROR_NETWORK, "网络连接失败，请检查网络设置");
                    return;
                }
                try {
                    finish(parser.parse(reply), 0, null);
                } catch (Exception e) {
                    finish(null, ERROR_PARSE, "服务器返回数据错误");
                }
            }
        }).start();
    }

    private void finish(final T result, final int errorCode, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Closed first, so the progress view is gone before the callback acts.
                progressListener.close();
                // 0 marks success; both error codes are negative, so they never collide with it.
                if (errorCode == 0) {
                    callback.onResult(result);
                } else {
                    callback.onFailure(errorCode, message);
                }
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits up to 15 seconds to connect and 30 seconds for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 throws, so an error page never reaches the parser.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream; the buffer is not empty, so
            // read does not return 0 here.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }
}
