/*
 * Common fields sent with requests: a project id, the username, the OS name and level, an
 * introducer and the app version. The no-argument constructor takes the username from stored
 * preferences and the OS level from the build. It takes the app version from a static cache,
 * filled once through the package manager of the current activity. The SIM-number constructor sets
 * only the username and leaves the other fields unset.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

import java.io.Serializable;

public class BaseRequestModel implements Serializable {
    /**
     * Static cache shared by all instances. Once it is set, later constructions skip the package
     * lookup.
     */
    public static String version;
    @SerializedName("project_id")
    public String project_id = "0";

    @SerializedName("username")
    public String userName;

    @SerializedName("code")
    public String code;
    @SerializedName("os")
    public String operationgSystem = "android";

    @SerializedName("os_version")
    public String operationSystemVersion;
    @SerializedName("introducer")
    public String introducer;

    @SerializedName("app_version")
    public String applicationVersion;

    public BaseRequestModel() {

        if (version == null) {
            try {
                // Needs a current activity the first time a model is built. The version code is
                // stored as decimal text, so 17 becomes "17".
                version = String.valueOf(QuanorenApplication.getCurrentActivity().getPackageManager().getPackageInfo(QuanorenApplication.getCurrentActivity().getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup stores "Unknown", and the lookup is not tried again while that
                // value is held.
                version = "Unknown";
            }
        }
        this.applicationVersion = version;
        this.userName = AppPreferences.getInstance().getMySimCardNumber();
        this.operationSystemVersion = Build.VERSION.SDK;
    }

    public BaseRequestModel(String simNumber) {
        this.userName = simNumber;
    }
}
