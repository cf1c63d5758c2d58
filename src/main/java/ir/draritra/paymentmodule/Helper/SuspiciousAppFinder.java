package ir.draritra.paymentmodule.Helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds an installed tool that hooks or spoofs other apps (Xposed and its kin, Substrate, Lucky
 * Patcher, GameGuardian, location and identity spoofers).
 */
public class SuspiciousAppFinder {

    private static final String[][] SUSPICIOUS_APPS = {
            {"de.robv.android.xposed.installer", "Xposed"},
            {"org.meowcat.edxposed.manager", "EdXposed"},
            {"org.lsposed.manager", "LSPosed"},
            {"io.va.exposed", "VirtualXposed"},
            {"com.saurik.substrate", "Cydia Substrate"},
            {"com.devadvance.rootcloak", "RootCloak"},
            {"com.devadvance.rootcloakplus", "RootCloak Plus"},
            {"com.chelpus.lackypatch", "Lucky Patcher"},
            {"com.dimonvideo.luckypatcher", "Lucky Patcher"},
            {"com.android.vending.billing.InAppBillingService.LUCK", "Lucky Patcher"},
            {"catch_.me_.if_.you_.can_", "GameGuardian"},
            {"com.lexa.fakegps", "Fake GPS"},
            {"com.device.emulator", "Device Emulator"},
            {"com.vkontakte.deviceid", "Device ID Changer"},
            {"com.silverlab.app.deviceidchanger.free", "Device ID Changer"}
    };

    /**
     * The name of the first such tool installed, or null when there is none.
     */
    public static String findSuspiciousApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String[] app : SUSPICIOUS_APPS) {
            try {
                packageManager.getPackageInfo(app[0], 0);
                return app[1];
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }
}
