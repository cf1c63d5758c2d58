/*
 * Eagerly created single instance holding merchant name, merchant ID, terminal ID and a secret,
 * exposed through setters only.
 */
package ir.normebex.mpl.pecpayment.model;

public final class MerchantConfig {
    /**
     * Created during class initialization; getInstance returns this same object to every caller,
     * so a value set anywhere is seen everywhere.
     */
    private static MerchantConfig instance = new MerchantConfig();

    private String merchantName;
    private String merchantId;
    private String terminalId;
    private String secret;

    private MerchantConfig() {}

    public static MerchantConfig getInstance() {
        return instance;
    }

    public void setMerchantId(String v) {
        this.merchantId = v;
    }

    public void setTerminalId(String v) {
        this.terminalId = v;
    }

    public void setSecret(String v) {
        this.secret = v;
    }

    public void setMerchantName(String v) {
        this.merchantName = v;
    }
}
