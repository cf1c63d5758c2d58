// Stand-in for the download library that com.dalterix.request.Request2 is written against (com.download, not
// published anywhere): only the members that Request2 calls.
package com.download.manager;

public class NetworkConfig {
    private static final NetworkConfig instance = new NetworkConfig();

    public static NetworkConfig getInstance() {
        return instance;
    }

    public int getDefaultConnectTimeout() {
        return 20000;
    }

    public int getDefaultReadTimeout() {
        return 20000;
    }

    public String getDefaultUserAgent() {
        return System.getProperty("http.agent", "Download");
    }
}
