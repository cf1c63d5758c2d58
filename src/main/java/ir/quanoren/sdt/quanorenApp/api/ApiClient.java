package ir.quanoren.sdt.quanorenApp.api;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the whole app. Its base URL is the string resource api_base_url, read
 * through the application context the first time any getter runs, so QuanorenApplication.onCreate
 * must have run before that. Every getter hands out the same ApiService; getHttpClient gives the
 * OkHttp client under it, for plain requests such as the captcha image.
 */
public class ApiClient {

    private static ApiClient instance;

    private final OkHttpClient httpClient;
    private final ApiService apiService;

    private ApiClient() {
        httpClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    static String getBaseUrl() {
        return QuanorenApplication.getAppContext().getString(R.string.api_base_url);
    }

    public static ApiService getApiService() {
        return getInstance().apiService;
    }

    public ApiService getApiServiceInstance() {
        return apiService;
    }

    public ApiService getService() {
        return apiService;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
