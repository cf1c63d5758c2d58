// Stand-in for the emulator detector com.framgia.android.emulator.EmulatorDetector (JitPack only, not served
// here): only the members the app calls. The check is real: build properties, emulator device files,
// telephony values of the stock emulator, and the packages named with addPackageName.
package com.framgia.android.emulator;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmulatorDetector {
    private static final String TAG = "EmulatorDetector";
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd",
            "/system/bin/nox-prop", "/system/bin/androVM-prop", "/fstab.andy", "/ueventd.andy.rc"};
    private static final List<String> EMULATOR_NUMBERS = Arrays.asList(
            "15555215554", "15555215556", "15555215558", "15555215560", "15555215562", "15555215564",
            "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576",
            "15555215578", "15555215580", "15555215582", "15555215584");

    private final Context context;
    private final List<String> packageNames = new ArrayList<>();
    private boolean checkTelephony;
    private boolean debug;

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private EmulatorDetector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        this.checkTelephony = checkTelephony;
        return this;
    }

    /** A package (or package prefix, e.g. "com.bluestacks") whose presence marks an emulator. */
    public EmulatorDetector addPackageName(String packageName) {
        packageNames.add(packageName);
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Runs the checks on a worker thread and reports the result there. */
    public void detect(final OnEmulatorDetectorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isEmulator = checkBuild() || checkFiles() || checkTelephony() || checkPackages();
                log("result: " + isEmulator);
                if (listener != null) listener.onResult(isEmulator);
            }
        }, TAG).start();
    }

    private boolean checkBuild() {
        boolean found = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.toLowerCase().contains("emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk_")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.equals("vbox86") || Build.BOARD.toLowerCase().contains("nox");
        log("build: " + found);
        return found;
    }

    private boolean checkFiles() {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                log("file: " + path);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds", "deprecation"})
    private boolean checkTelephony() {
        if (!checkTelephony || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) return false;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) return false;
        try {
            boolean found = EMULATOR_NUMBERS.contains(telephony.getLine1Number())
                    || "000000000000000".equals(telephony.getDeviceId())
                    || "310260000000000".equals(telephony.getSubscriberId())
                    || "android".equalsIgnoreCase(telephony.getNetworkOperatorName());
            log("telephony: " + found);
            return found;
        } catch (SecurityException e) {
            log("telephony: " + e);
            return false;
        }
    }

    private boolean checkPackages() {
        if (packageNames.isEmpty()) return false;
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            for (String name : packageNames) {
                if (info.packageName.equals(name) || info.packageName.startsWith(name + ".")) {
                    log("package: " + info.packageName);
                    return true;
                }
            }
        }
        return false;
    }

    private void log(String message) {
        if (debug) Log.d(TAG, message);
    }
}
