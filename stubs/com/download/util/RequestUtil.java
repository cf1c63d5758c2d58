// Stand-in for the download library that com.dalterix.request.Request2 is written against (com.download, not
// published anywhere): only the members that Request2 calls.
package com.download.util;

import java.io.File;

public class RequestUtil {
    public static int generateRequestId(String url, String dirPath, String fileName) {
        return (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public static String getFilePath(String dirPath, String fileName) {
        return dirPath + File.separator + fileName;
    }

    public static void deleteFile(String path, int requestId) {
        new File(path).delete();
    }
}
