// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): only the members the app calls.
package com.downloader;

/** Why a download failed: the server answered with an error status, or the connection or file failed. */
public class Error {
    private final boolean serverError;
    private final Exception cause;

    public Error(boolean serverError, Exception cause) {
        this.serverError = serverError;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Error(" + (serverError ? "server" : "connection") + ": " + cause + ")";
    }
}
