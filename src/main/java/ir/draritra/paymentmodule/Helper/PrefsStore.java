package ir.draritra.paymentmodule.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What the module keeps between sessions (registration, user id, working key, server time) in
 * one private SharedPreferences file, plus the device facts the requests carry.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "sadadpay_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppId(Context context) {
        return prefs(context).getString("appId", "");
    }

    public static void setAppId(Context context, String appId) {
        prefs(context).edit().putString("appId", appId).apply();
    }

    /**
     * Null until a registration has stored the id the server assigned.
     */
    public static Long getUserId(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains("userId") ? prefs.getLong("userId", 0) : null;
    }

    public static void setUserId(Context context, long userId) {
        prefs(context).edit().putLong("userId", userId).apply();
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("phoneNumber", "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        prefs(context).edit().putString("phoneNumber", phoneNumber).apply();
    }

    public static String getWorkingKey(Context context) {
        return prefs(context).getString("workingKey", "");
    }

    public static void setWorkingKey(Context context, String workingKey) {
        prefs(context).edit().putString("workingKey", workingKey).apply();
    }

    public static String getServerTime(Context context) {
        return prefs(context).getString("serverTime", "");
    }

    public static void setServerTime(Context context, String serverTime) {
        prefs(context).edit().putString("serverTime", serverTime).apply();
    }

    /**
     * A random id made on first use and kept for this installation; it is sent where the
     * requests ask for the IMEI.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPlatform() {
        return "Android";
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or null when there
     * is none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * A phone number becomes trusted once its card saving is confirmed by SMS (the activation
     * dialog); until then this is false.
     */
    public static boolean isTrusted(Context context, String phoneNumber) {
        return prefs(context).getBoolean("trusted_" + phoneNumber, false);
    }
}
