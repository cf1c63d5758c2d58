// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): only the members the app calls.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: runs on its own worker thread and reports to its listeners on the main thread. Only URLs on this
 * machine (127.0.0.1, localhost) are fetched; any other host fails as a connection error.
 */
public class DownloadRequest {
    private final String url, dirPath, fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Kept for the callers; this stand-in has no pause, so the listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id (for PRDownloader.cancel). */
    public int start(final OnDownloadListener listener) {
        final int id = PRDownloader.register(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
                        }
                    });
                    final Error error = fetch();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelled) {
                                if (onCancelListener != null) onCancelListener.onCancel();
                            } else if (error != null) {
                                listener.onError(error);
                            } else {
                                listener.onDownloadComplete();
                            }
                        }
                    });
                } finally {
                    PRDownloader.unregister(id);
                }
            }
        }, "PRDownloader-" + id).start();
        return id;
    }

    public void cancel() {
        cancelled = true;
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    /** Writes the body to dirPath/fileName; returns null on success (or cancel), else the error. */
    private Error fetch() {
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            // a stand-in fetches from this machine only (the stand-in server), never from a host the app names
            String host = new URL(url).getHost();
            if (!host.equals("127.0.0.1") && !host.equals("localhost"))
                return new Error(false, new IOException("not on this machine: " + host));
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.getConnectTimeout());
            connection.setReadTimeout(PRDownloader.getReadTimeout());
            int code = connection.getResponseCode();
            if (code >= 400) return new Error(true, new IOException("HTTP " + code));
            final long total = connection.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            long done = 0, lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (onProgressListener != null && (now - lastReport >= 100 || done == total)) {
                        lastReport = now;
                        final Progress progress = new Progress(done, total);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            if (cancelled) file.delete();
            return null;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return new Error(false, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
