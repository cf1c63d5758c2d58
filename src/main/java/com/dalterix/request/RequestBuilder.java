package com.dalterix.request;

import com.download.RequestMethod;

import java.util.HashMap;
import java.util.List;

/**
 * ساخت درخواست دانلود یک فایل در پوشه داده شده
 */
public class RequestBuilder {
    String url;
    String dirPath;
    String fileName;
    HashMap<String, List<String>> headers;
    RequestMethod method = RequestMethod.GET;
    Object tag;
    int connectTimeout;
    int readTimeout;
    String userAgent;

    public RequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public Request2 build() {
        return new Request2(this);
    }
}
