// Stand-in for the download library that com.dalterix.request.Request2 is written against (com.download, not
// published anywhere): only the members that Request2 calls.
package com.download.manager;

import com.dalterix.request.Request2;
import com.download.NetworkError;
import com.download.RequestStatus;
import com.download.util.RequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs each added request on a worker thread: fetches its URL into dirPath/fileName, reporting as it goes. */
public class RequestQueue {
    private static final RequestQueue instance = new RequestQueue();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Integer, Request2> requests = new ConcurrentHashMap<>();

    public static RequestQueue getInstance() {
        return instance;
    }

    public void add(final Request2 request) {
        requests.put(request.getRequestId(), request);
        request.setStatus(RequestStatus.RUNNING);
        request.setFuture(executor.submit(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        }));
    }

    public void remove(Request2 request) {
        requests.remove(request.getRequestId());
    }

    private void download(Request2 request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setRequestProperty("User-Agent", request.getUserAgent());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
                    for (String value : header.getValue()) connection.addRequestProperty(header.getKey(), value);
                }
            }
            request.setStatusCode(connection.getResponseCode());
            if (request.getStatusCode() >= 400) throw new IOException("HTTP " + request.getStatusCode());
            request.setTotalBytes(connection.getContentLengthLong());
            File file = new File(RequestUtil.getFilePath(request.getDirPath(), request.getFileName()));
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; request.getStatus() != RequestStatus.CANCELLED && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    request.setDownloadedBytes(done += n);
                    request.notifyProgress();
                }
            }
            request.complete();
        } catch (IOException | RuntimeException e) {
            request.deliverError(new NetworkError(e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
