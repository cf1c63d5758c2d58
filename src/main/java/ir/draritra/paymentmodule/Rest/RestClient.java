package ir.draritra.paymentmodule.Rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.GsonBuilder;

import ir.draritra.paymentmodule.Exceptions.NoConnectivityException;
import ir.draritra.paymentmodule.auth.AuthTokenRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the module's four Retrofit clients. All of them hang off one setting, the string resource
 * sadadpay_base_url (res/values/paymentmodule_config.xml): Iva under iva/, Shaparak under
 * shaparak/, the authenticated client under auth/ and card-to-card under c2c/.
 */
public class RestClient {

    private static AuthTokenRequest credentials;
    private static String baseUrl;
    private static OkHttpClient httpClient;

    public static void setCredentials(AuthTokenRequest authTokenRequest) {
        credentials = authTokenRequest;
    }

    /**
     * Never null: before registration it holds only the session's random key.
     */
    public static AuthTokenRequest getCredentials() {
        if (credentials == null)
            credentials = new AuthTokenRequest(null);
        return credentials;
    }

    /**
     * The Iva address as last read from the setting by one of the client builders.
     */
    public static String getIvaBaseUrl() {
        return baseUrl + "iva/";
    }

    public static Retrofit getIvaRetrofit(Context context) {
        return build(context, "iva/", null, null);
    }

    public static Retrofit getShaparakRetrofit(Context context) {
        return build(context, "shaparak/", null, null);
    }

    /**
     * The body is signed with the working key (HMAC-SHA256, header "Authorization: HMAC ...");
     * it must be the very JSON the call sends, which is why both come from the same Gson settings.
     */
    public static Retrofit createAuthRetrofit(Context context, String bodyJson) {
        String signature = getCredentials().sign(bodyJson);
        return build(context, "auth/", "Authorization", signature == null ? null : "HMAC " + signature);
    }

    public static Retrofit createC2cRetrofit(Context context, String bearer) {
        return build(context, "c2c/", "Authorization", "Bearer " + bearer);
    }

    private static Retrofit build(Context context, String path, final String header, final String value) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int id = appContext.getResources().getIdentifier("sadadpay_base_url", "string", appContext.getPackageName());
        baseUrl = appContext.getString(id);
        OkHttpClient.Builder client = httpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
                        if (networkInfo == null || !networkInfo.isConnected())
                            throw new NoConnectivityException();
                        Request request = chain.request();
                        if (header != null && value != null)
                            request = request.newBuilder().header(header, value).build();
                        return chain.proceed(request);
                    }
                });
        return new Retrofit.Builder()
                .baseUrl(baseUrl + path)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().create()))
                .build();
    }

    /**
     * One client whose threads and connections every call shares.
     */
    private static synchronized OkHttpClient httpClient() {
        if (httpClient == null)
            httpClient = new OkHttpClient();
        return httpClient;
    }
}
