/*
 * Serves as the app-wide singleton for an Android app that also hosts React Native screens.
 * onCreate stores the instance, loads fonts, copies a font file into private storage, installs
 * activity lifecycle callbacks and starts Adjust tracking. The callbacks keep currentActivity
 * pointing at the latest created or resumed screen, and each resume outside a login screen may
 * show a connection-lost dialog there. A connectivity receiver, registered on demand, closes that
 * dialog when the network returns and, in offline mode, builds an online-mode dialog chosen by the
 * password and switchedToOffline flags. Static helpers hand the instance, context, current screen
 * and offline state to the rest of the app.
 */
package ir.quanoren.sdt.quanorenApp.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.dalterix.ui.dialog.MessageDialog;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.orhanobut.logger.Logger;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.utils.AdjustTracker;
import ir.quanoren.sdt.quanorenApp.utils.NetworkUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Implements ReactApplication so the React Native runtime can obtain its host through
 * getReactNativeHost.
 */
public class QuanorenApplication extends MultiDexApplication implements ReactApplication {

    /**
     * Assigned in onCreate; every static accessor below dereferences it, so none of them may be
     * called before the application has been created.
     */
    private static QuanorenApplication instance;

    /**
     * Configured for release use: developer support is off, the JavaScript entry module is
     * "index", and four native packages are registered.
     */
    private final ReactNativeHost reactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    return Arrays.<ReactPackage>asList(
                            new com.facebook.react.shell.MainReactPackage(),
                            new com.airbnb.android.react.lottie.LottiePackage(),
                            new RNGestureHandlerPackage(),
                            new com.oblador.vectoricons.VectorIconsPackage());
                }
            };
    public static Typeface typeface;
    public static LayoutInflater layoutInflater;
    private static Context appContext;
    public static ProfileModel profile;
    public RelativeLayout rootLayout;
    public static boolean enabled, passwordRequired;
    static boolean receiverRegistered;
    public static long lastResetTimeA, lastResetTimeB;
    public static int pendingCount;
    public boolean enabledFlag = false;
    /**
     * Written by the lifecycle callbacks and read through getCurrentActivity and the receiver;
     * volatile makes the latest write visible to any thread that reads it.
     */
    private volatile Activity currentActivity = null;
    MessageDialog connectionDialog, onlineDialog;
    private static boolean usingOffline = false, switchedToOffline;

    /**
     * Builds a probe model carrying only the number and relies on the list's contains, which
     * matches by FavoriteSimCardModel's equals, so that method decides whether fields other than
     * favorite_num take part in the match.
     */
    public static boolean isFavoriteNumber(String num, AppPreferences.FavoriteType type) {

        FavoriteSimCardModel favoriteSimCard = new FavoriteSimCardModel();
        favoriteSimCard.favorite_num = num;
        return AppPreferences.getInstance().getFavoriteSimCards(type).contains(favoriteSimCard);
    }

    // Offers to go back to online mode once the connection returns while offline mode is in use.
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connection, password and persisted offline flag are read fresh on every broadcast,
            // so the branches below act on present state rather than on cached values.
            boolean access = NetworkUtils.isNetworkConnected(QuanorenApplication.getAppContext());
            boolean password = AppPreferences.getInstance().hasPassword();
            boolean usingOffline = AppPreferences.getInstance().isUsingOffline();
            Log.d("internetAccessReceiver", "password = " + password
                    + "access = " + access
                    + "usingOffline = " + usingOffline
                    + "switchedToOffline = " + switchedToOffline
            );
            if (access) {
                // Any exception from dismiss is ignored so the online-mode handling below still
                // runs.
                try {
                    if (connectionDialog != null)
                        connectionDialog.dismiss();
                } catch (Exception e) {
                }
                // An online-mode dialog appears only when the persisted offline flag is set and
                // the tracked screen is not finishing.
                if (usingOffline && !currentActivity.isFinishing()) {
                    if (password) {
                        // With a password and switchedToOffline false, the receiver unregisters
                        // itself so later broadcasts do not repeat the prompt, and the dialog
                        // offers a restart; the other button does nothing, leaving the offline
                        // flag set.
                        if (!switchedToOffline) {
                            unregisterConnectivityReceiver();
                            onlineDialog = new MessageDialog.Builder(getCurrentActivity()).setTitle("تغییر به حالت آنلاین")
                                    .setMessage("اینترنت متصل شد، برای استفاده از امکانات در حالت آنلاین، برنامه را دوباره راه اندازی نمایید.")
                                    .setPositiveButton("راه اندازی مجدد", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                            com.dalterix.ui.util.AppRestarter.restart(getCurrentActivity());
                                        }
                                    }).setNegativeButton("ادامه به صورت آفلاین", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                        }
                                    }).setCancelable2(false).create();
                        } else {
                            // In this branch the persisted offline flag is cleared at once and the
                            // dialog only informs the user.
                            AppPreferences.getInstance().setUsingOffline(false);
                            onlineDialog = new MessageDialog.Builder(getCurrentActivity()).setTitle("تغییر به حالت آنلاین")
                                    .setMessage("اینترنت متصل شد، نرم افزار به حالت آنلاین بازگشت.")
                                    .setPositiveButton("متوجه شدم", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                        }
                                    }).setCancelable2(false).create();
                        }
                    } else {
                        // Without a password the app returns to online mode the same way, whatever
                        // switchedToOffline holds.
                        AppPreferences.getInstance().setUsingOffline(false);
                        onlineDialog = new MessageDialog.Builder(getCurrentActivity()).setTitle("تغییر به حالت آنلاین")
                                .setMessage("اینترنت متصل شد نرم افزار به حالت آنلاین بازگشت.")
                                .setPositiveButton("متوجه شدم", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                    }
                                }).setCancelable2(false).create();
                    }
                    // Each of the three branches above assigns onlineDialog, so this shows the new
                    // one; showConnectionLostDialog dismisses it if the connection drops again.
                    onlineDialog.show();
                }
            }
        }
    };

    /**
     * The callbacks only ever assign the field, so after a screen closes it keeps its last value
     * until another screen is created or resumed.
     */
    public static Activity getCurrentActivity() {
        return instance.currentActivity;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static QuanorenApplication getInstance() {
        return instance;
    }

    /**
     * Offline mode counts only when a password is also set. With the offline flag true and a
     * password, the result is false without checking the network; with the flag true but no
     * password, !(true && false) is true and the real network state is returned.
     */
    public static boolean isOnline() {
        if (!(AppPreferences.getInstance().isUsingOffline() && AppPreferences.getInstance().hasPassword())) {
            Context appContext = getAppContext();
            return NetworkUtils.isNetworkConnected(appContext);
        }
        return false;
    }

    // A finished screen holds nothing of the application's to release.
    public static void onActivityDestroyed() {
    }

    public static void resetCounters() {
        lastResetTimeA = lastResetTimeB = 0;
    }

    /**
     * Reports only the in-memory flag set by enableOffline and disableOffline, which is separate
     * from the AppPreferences flag that isOnline and the receiver consult.
     */
    public static boolean isUsingOffline() {
        return usingOffline;
    }

    public static void enableOffline() {
        QuanorenApplication.usingOffline = true;
    }

    public static void disableOffline() {
        QuanorenApplication.usingOffline = false;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load;
        // onCreate calls install a second time as well.
        MultiDex.install(this);
    }

    /**
     * Starts Adjust in production mode with the token from string resources; the four listeners
     * only log the result of each event or session.
     */
    private void initAdjust() {
        String appToken = getResources().getString(R.string.adjust_token);
        AdjustConfig config = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                Log.d("FinishedEventTracking", adjustEventSuccess.eventToken);
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                Log.d("FinishedEventTracking", adjustEventFailure.eventToken);
            }
        });

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
                Log.d("FinishedSessionTracking", "onFinishedSessionTrackingSucceeded");
            }
        });

        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {
                Log.d("FinishedSessionTracking", "onFinishedSessionTrackingFailed");
            }
        });
        Adjust.onCreate(config);
        // Adjust's session tracking depends on onResume and onPause, which these separate
        // callbacks forward for every screen.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Recording the screen on creation as well as on resume means a newly created
                // screen is tracked before it first resumes.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

                currentActivity = activity;
                // An activity's default toString begins with its class name, so any screen whose
                // string contains LoginActivity skips the connection check.
                if (!currentActivity.toString().contains("LoginActivity")) {
                    QuanorenApplication.this.showConnectionLostDialog();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void loadTypeface() {
        // API levels 21 and 22 get the BHOMA face; every other level, older or newer, uses
        // iran_sans.
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)
            typeface = Typeface.createFromAsset(getAssets(), "BHOMA.ttf");
        else
            typeface = Typeface.createFromAsset(getAssets(), "iran_sans.ttf");
    }

    /**
     * Returns at once while connected or when the persisted offline flag is set. Otherwise it
     * closes the online dialog and any earlier connection dialog, so at most one of them is on
     * screen, then shows a non-cancelable notice on the current activity.
     */
    public void showConnectionLostDialog() {
        if (NetworkUtils.isNetworkConnected(getAppContext())) {
            return;
        }
        if (!AppPreferences.getInstance().isUsingOffline()) {
            try {
                if (onlineDialog != null)
                    onlineDialog.dismiss();
            } catch (Exception e) {
            }
            try {
                if (connectionDialog != null)
                    connectionDialog.dismiss();
            } catch (Exception e) {
            }
            connectionDialog = new MessageDialog.Builder(getCurrentActivity()).setTitle("اینترنت شما قطع است")
                    .setMessage("برای ادامه به صورت آنلاین، اینترنت خود را متصل نمایید")
                    .setPositiveButton("متوجه شدم", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                        }
                    }).setCancelable2(false).create();
            connectionDialog.show();
        }
    }

    public void registerConnectivityReceiver() {
        // The static guard makes repeated calls register the receiver only once until
        // unregisterConnectivityReceiver clears it.
        if (receiverRegistered)
            return;
        receiverRegistered = true;
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive may run right after registering
        // with the last known network state.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    public void unregisterConnectivityReceiver() {
        // The flag is cleared before unregistering so registerConnectivityReceiver can register
        // again later; the platform's unregisterReceiver throws IllegalArgumentException if the
        // receiver is not registered at that moment.
        receiverRegistered = false;
        unregisterReceiver(connectivityReceiver);
    }

    public String getHtmlHeader() {
        String fontAddress = getFilesDir().getAbsolutePath() + "/BHOMA_3.ttf";
        return "<html>"
                + "<head>"
                + "<style type='text/css'>"
                + "@font-face {font-family: MyFont;src: url('file://" + fontAddress + "')}"
                + "body {"
                + "font-family: MyFont;"
                + "font-size: medium;"
                + "text-align: justify;"
                + "}"
                + "</style>"
                + "</head>";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Loads React Native's native libraries before any React screen can start; false turns off
        // native exopackage loading.
        SoLoader.init(this, false);
        // The instance is stored before any later step that could reach the static accessors, such
        // as getAppContext.
        instance = this;
        MultiDex.install(this);
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadTypeface();
        BaseActivity.cashBalance = -1;
        AdjustTracker.copyAssetToFiles(this, "BHOMA_3.ttf");
        // The callbacks are installed before any activity starts, so the first screen is recorded
        // as currentActivity and passes through the connection check.
        registerActivityCallbacks();
        appContext = getApplicationContext();
        initAdjust();
    }

    /**
     * Being static, this class holds no reference to the application; only resume and pause do any
     * work.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
