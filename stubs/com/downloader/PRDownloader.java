// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): only the members the app calls.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Fetches a URL into dirPath/fileName on a worker thread; the listeners are called on the main thread. */
public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = running.get(downloadId);
        if (request != null) request.cancel();
    }

    /** Called by DownloadRequest.start. */
    public static int register(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        running.put(id, request);
        return id;
    }

    /** Called by DownloadRequest once it has finished, failed or been cancelled. */
    public static void unregister(int downloadId) {
        running.remove(downloadId);
    }

    public static int getReadTimeout() {
        return config.readTimeout;
    }

    public static int getConnectTimeout() {
        return config.connectTimeout;
    }
}
