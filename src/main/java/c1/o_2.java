/*
 * Each request runs on one of four worker threads. A cacheable GET is served from the byte cache
 * when it is there and is otherwise fetched over HttpURLConnection. Parsing happens on the worker,
 * and only the delivery of the result or error is posted to the main looper.
 */
package c1;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.RequestQueue;

/**
 * A request queue: a(request) (or add) runs the request on a background thread and delivers its result on
 * the main thread; d() is the response cache (by URL); i() stops the queue, dropping requests not
 * yet delivered.
 */
public final class o_2 implements RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    /**
     * Volatile because i() sets it on the caller's thread while the main looper reads it before
     * each delivery.
     */
    private volatile boolean stopped;

    public <T> void a(Request<T> request) {
        executor.execute(() -> run(request));
    }

    @Override
    public void add(Request<?> request) {
        a(request);
    }

    public Map<String, byte[]> d() {
        return cache;
    }

    public void i() {
        stopped = true;
        executor.shutdownNow();
    }

    private <T> void run(Request<T> request) {
        try {
            // Only GETs with caching on use the cache, so POST, PUT and DELETE always go to the
            // network.
            boolean cacheable = request.cacheEnabled && "GET".equals(request.method);
            byte[] body = cacheable ? cache.get(request.url) : null;
            if (body == null) {
                body = fetch(request);
                if (cacheable) {
                    // The body is stored before parsing, so a body that fails to parse stays
                    // cached; error statuses never reach this point because fetch throws on them.
                    cache.put(request.url, body);
                }
            }
            T result = request.parse(body);
            post(() -> request.deliver(result));
        } catch (u_2 e) {
            post(() -> request.deliverError(e));
        } catch (Exception e) {
            post(() -> request.deliverError(new u_2(e.toString(), e)));
        }
    }

    private void post(Runnable delivery) {
        main.post(() -> {
            if (!stopped) {
                delivery.run();
            }
        });
    }

    private static byte[] fetch(Request<?> request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestMethod(request.method);
            int status = connection.getResponseCode();
            // Codes of 400 and up throw a u_2 whose message holds the status and the URL, before
            // the body is read.
            if (status >= 400) {
                throw new u_2("HTTP " + status + " for " + request.url, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
