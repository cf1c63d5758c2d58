// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): only the members the app calls.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
