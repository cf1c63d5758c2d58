package ir.quanoren.sdt.quanorenApp.api;

/**
 * Airline logos are served by the app's server beside its API, one PNG per airline code, e.g.
 * "IR" gives {api_base_url}airplane/logo/IR.png.
 */
public class AirlineLogo {

    public static String logoUrl(String airlineCode) {
        return ApiClient.getBaseUrl() + "airplane/logo/" + airlineCode + ".png";
    }
}
