/*
 * Single shared instance holding app name, version and base URL, created eagerly when the class
 * loads.
 */
package ir.normebex.mpl.pecpayment.model;

public final class AppConfig {
    /**
     * Built once during class initialization; the private constructor stops other classes making
     * more, so every caller shares these fields.
     */
    private static AppConfig instance = new AppConfig();

    private String appName;
    private String appVersion;
    private String baseUrl;

    private AppConfig() {}

    public static AppConfig getInstance() {
        return instance;
    }

    public void setAppName(String v) {
        this.appName = v;
    }

    public void setAppVersion(String v) {
        this.appVersion = v;
    }

    public void setBaseUrl(String v) {
        this.baseUrl = v;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
