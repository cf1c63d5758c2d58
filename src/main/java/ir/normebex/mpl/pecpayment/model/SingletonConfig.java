/*
 * Eagerly created shared instance holding an API key and environment name, set through setters.
 */
package ir.normebex.mpl.pecpayment.model;

public final class SingletonConfig {
    /**
     * Every getInstance call returns this one object, made when the class initializes.
     */
    private static SingletonConfig instance = new SingletonConfig();

    private String apiKey;
    private String environment;

    private SingletonConfig() {}

    public static SingletonConfig getInstance() {
        return instance;
    }

    public void setApiKey(String v) {
        this.apiKey = v;
    }

    public void setEnvironment(String v) {
        this.environment = v;
    }
}
