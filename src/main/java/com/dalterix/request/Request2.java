/*
 * Holds the state of one download request built from a RequestBuilder and sends its lifecycle
 * callbacks to listeners. start() sets the response listener, derives a request id from url,
 * directory and file name, and adds the object to the RequestQueue singleton. The public setters
 * let other code record the status code, byte counts, status and the running Future. Every
 * listener callback is posted to the executor of Networking's delivery object, and complete() and
 * deliverError() end by clearing all listeners and removing the request from the queue. Once
 * status is CANCELLED, completion, error, progress and cancel notifications are dropped.
 */
package com.dalterix.request;

import com.download.CancelListener;
import com.download.ErrorListener;
import com.download.NetworkError;
import com.download.ProgressListener;
import com.download.RequestMethod;
import com.download.RequestStatus;
import com.download.ResponseListener;
import com.download.StartListener;
import com.download.core.Networking;
import com.download.manager.NetworkConfig;
import com.download.manager.RequestQueue;
import com.download.util.RequestUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class Request2 {

    private int requestId;
    private long downloadedBytes;
    /**
     * Null until setStatus, complete or cancel assigns it; the CANCELLED value suppresses every
     * later notification.
     */
    private RequestStatus status;
    private long totalBytes;
    private ErrorListener errorListener;
    private ResponseListener responseListener;
    private ProgressListener progressListener;
    private CancelListener cancelListener;
    private StartListener startListener;
    private String url;
    private String dirPath;
    private String fileName;
    private HashMap<String, List<String>> headers;
    private RequestMethod method;
    /**
     * Set through setFuture; cancel() calls cancel(true) on it, which may interrupt the task if it
     * is running.
     */
    private Future future;
    private int statusCode;
    private Object tag;
    private int connectTimeout;
    private int readTimeout;
    private String userAgent;

    /**
     * Copies the builder's settings. A timeout of 0 means unset and is replaced by the
     * NetworkConfig default; for example readTimeout 0 takes the default, while 5000 is kept. A
     * null userAgent is left as is and resolved later in getUserAgent.
     */
    Request2(RequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.headers = builder.headers;
        this.method = builder.method;
        this.tag = builder.tag;
        this.connectTimeout = builder.connectTimeout != 0 ? builder.connectTimeout : defaultConnectTimeout();
        this.readTimeout = builder.readTimeout !=0 ? builder.readTimeout : defaultReadTimeout();
        this.userAgent = builder.userAgent;
    }

    private void notifyStart(){
        Networking.getInstance().getDelivery().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(startListener != null){
                    startListener.onStart();
                }
            }
        });
    }

    /**
     * Clears the listeners before leaving the queue, so no later callback reaches the caller's
     * objects. It runs on the delivery executor, inside the runnables posted by complete and
     * deliverError.
     */
    private void finish(){
        clearListeners();
        RequestQueue.getInstance().remove(this);
    }

    private void clearListeners(){
        errorListener = null;
        responseListener = null;
        progressListener = null;
        cancelListener = null;
        startListener = null;
    }

    private int defaultConnectTimeout(){
        NetworkConfig config = NetworkConfig.getInstance();
        return config.getDefaultConnectTimeout();
    }

    private int defaultReadTimeout(){
        NetworkConfig config = NetworkConfig.getInstance();
        return config.getDefaultReadTimeout();
    }



    /**
     * The id is set before the request is added to the queue and is returned to the caller.
     * Listeners set afterwards through the chained setters are still picked up, because they are
     * read only when a callback runs.
     */
    public int start(ResponseListener listener){
        responseListener = listener;
        requestId = RequestUtil.generateRequestId(url,dirPath,fileName);
        RequestQueue.getInstance().add(this);
        return requestId;
    }

    public Request2 setStartListener(StartListener listener){
        startListener = listener;
        return this;
    }

    public Request2 setCancelListener(CancelListener listener){
        cancelListener = listener;
        return this;
    }

    public Request2 setErrorListener(ErrorListener listener){
        this.errorListener = listener;
        return this;
    }

    public Request2 setProgressListener(ProgressListener listener){
        progressListener = listener;
        return this;
    }



    public RequestMethod getMethod() {
        return method;
    }

    public void setStatusCode(int statusCode){
        this.statusCode = statusCode;
    }

    public void setDownloadedBytes(long downloadedBytes){
        this.downloadedBytes = downloadedBytes;
    }

    /**
     * The CANCELLED check runs on the caller's thread when this is called, not when the posted
     * runnable runs. The error goes to the response listener's onError, and finish() then clears
     * the listeners and removes the request from the queue.
     */
    public void deliverError(final NetworkError error){
        if(status == RequestStatus.CANCELLED){
            return;
        }
        Networking.getInstance().getDelivery().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onError(error);
                }
                finish();
            }
        });
    }

    public void setStatus(RequestStatus status){
        this.status = status;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public String getUrl() {
        return url;
    }

    public void setTotalBytes(long totalBytes){
        this.totalBytes = totalBytes;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }



    public int getStatusCode() {
        return statusCode;
    }

    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Resolved from NetworkConfig on the first call and cached in the field, so later changes to
     * the config default no longer apply to this request.
     */
    public String getUserAgent() {
        if(userAgent == null){
            userAgent = NetworkConfig.getInstance().getDefaultUserAgent();
        }
        return userAgent;
    }

    public int getRequestId() {
        return requestId;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * COMPLETED is set at once on the calling thread, while onComplete and finish() run later on
     * the delivery executor.
     */
    public void complete(){
        if(status == RequestStatus.CANCELLED)
            return;
        setStatus(RequestStatus.COMPLETED);
        Networking.getInstance().getDelivery().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onComplete();
                }
                finish();
            }
        });
    }

    public void notifyProgress(){
        if(status == RequestStatus.CANCELLED)
            return;
        Networking.getInstance().getDelivery().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    progressListener.onProgress();
                }
            }
        });
    }

    /**
     * Checks the status before cancel() sets CANCELLED, so only the first cancel() posts onCancel;
     * a second call finds CANCELLED and posts nothing.
     */
    public void notifyCancel(){
        if(status == RequestStatus.CANCELLED)
            return;
        Networking.getInstance().getDelivery().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    /**
     * The order matters. notifyCancel must run before status becomes CANCELLED, or its own check
     * would drop the callback. The file removed afterwards is the one at the path built from
     * dirPath and fileName, passed with requestId.
     */
    public void cancel(){
        notifyCancel();
        status = RequestStatus.CANCELLED;
        if(future != null){
            future.cancel(true);
        }
        RequestUtil.deleteFile(RequestUtil.getFilePath(dirPath,fileName),requestId);
    }

}
