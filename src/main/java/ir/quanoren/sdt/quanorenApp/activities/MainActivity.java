/*
 * Drives the app's home screen: it lays ten service tiles out on a circle, opens the matching
 * activity when one is tapped, and plays one tile's Lottie animation at a time on a repeating
 * timer. On creation it wires the views, runs an emulator check, sends the stored FCM token,
 * fetches a logo that is either a Lottie JSON or an image address, and starts a double-back-press
 * exit timer. Each resume re-enables navigation, asks for the game link if it is still missing,
 * and on the first resume installs the click handlers. When the application's pendingCount is 1, a
 * resume shows the server configuration dialog, whose update actions go through the storage
 * permission request to downloadUpdate, installApk and a signature check. Most shared state is
 * plain fields read by runnables posted on handler, such as canNavigate, loadState,
 * backPressPending and exitReady, plus a chain of tap-target prompts that walks the user through
 * the screen.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.downloader.OnPauseListener;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigResponseModel;
import ir.quanoren.sdt.quanorenApp.models.FcmTokenBodyDataModel;
import ir.quanoren.sdt.quanorenApp.models.GameRegisterResponseModel;
import ir.quanoren.sdt.quanorenApp.models.GetFcmResponseDataMmodel;
import ir.quanoren.sdt.quanorenApp.models.LogoUrlResponseModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.AdjustTracker;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MainActivity extends BaseActivity {

    /**
     * Static, so shared by every instance of this screen and readable from other classes; onCreate
     * resets all of them to false except ownSimConfigCached, which it leaves as it was.
     */
    public static boolean promotionChecked;
    public static boolean promotionDialogShown;
    public static boolean stateFlagP;
    public static boolean stateFlagQ;
    public static boolean promotionRequested;
    public static boolean stateFlagS;
    public static boolean stateFlagT;
    public static boolean promotionShown;
    public static boolean stateFlagV;
    public static boolean stateFlagW;
    public static boolean stateFlagX;
    public static boolean ownSimConfigCached;

    /**
     * Singleton client. loadLogo and registerFcmToken call its service instance, while
     * registerGame goes through the static ApiClient.getApiService instead.
     */
    ApiClient apiClient = ApiClient.getInstance();
    ApiService apiService10 = apiClient.getApiServiceInstance();
    /**
     * ButterKnife.bind in onCreate fills the ten rv_ menu tiles, and that bind runs after
     * setContentView. toggleHelpMenu and setupMenuClicks read these fields, so both must run after
     * the bind.
     */
    @BindView(R.id.rv_charge)
    RelativeLayout rv_charge;
    @BindView(R.id.rv_wallet)
    RelativeLayout rv_wallet;
    @BindView(R.id.rv_cash)
    RelativeLayout rv_cash;
    @BindView(R.id.rv_bill)
    RelativeLayout rv_bill;
    @BindView(R.id.rv_internet)
    RelativeLayout rv_internet;
    @BindView(R.id.rv_buy)
    RelativeLayout rv_buy;
    @BindView(R.id.rv_operation)
    RelativeLayout rv_operation;
    @BindView(R.id.rv_charity)
    RelativeLayout rv_charity;
    @BindView(R.id.rv_fine)
    RelativeLayout rv_fine;
    @BindView(R.id.rv_insurance)
    RelativeLayout rv_insurance;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to resume the
     * update download.
     */
    private static final int STORAGE_PERMISSION_CODE = 10;
    /**
     * The whole download uses one notification id, so each progress, completion or error update
     * replaces the same status bar entry instead of adding a new one.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID = 1000;
    /**
     * onActivityResult handles this result code by handing the returned intent to
     * SaveBillsActivity.extractBill.
     */
    private static final int REQUEST_CODE_LOAD_BILL_IMAGE = 1001;
    /**
     * openScanner gives this code to ScannerActivity.start, and onActivityResult uses it to route
     * the scanned text either to a bill or to BuyActivity.
     */
    private static final int REQUEST_CODE_QR_SCAN = 1002;

    /**
     * Labels of the menu tiles. onCreate looks each one up by id and gives it the application
     * typeface.
     */
    DPTextView operationServiceText;
    DPTextView simChargeText;
    DPTextView ticketText;
    DPTextView walletText;
    DPTextView billText;
    DPTextView microPaymentText;
    DPTextView internetChargeText;
    DPTextView charityText;
    DPTextView insuranceText;
    DPTextView cardToCardText;

    /**
     * Position in the shuffled order of the ten Lottie tiles. It wraps back to 0 after the tenth,
     * which triggers a new shuffle.
     */
    private int lottieIndex;

    /**
     * Animator driving the Lottie currently being highlighted. onPause ends it and drops the
     * reference, so a paused screen stops updating the view.
     */
    ValueAnimator lottieAnimator;

    Runnable tickRunnable;

    /**
     * False for the first 2.5 seconds after onCreate. Until then a second back press inside the
     * window does not exit, and the first press shows the long toast instead of the short one.
     */
    boolean exitReady;

    /**
     * true creates the notification manager and builder and sets only the title. false pushes a 0
     * to 100 progress value onto notification id 1000 on the calling thread. The manager and builder
     * are created only by the true call, so a false call must follow it.
     */
    void showDownloadProgress(boolean indeterminate, long progress) {

        if (indeterminate) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle("در حال دانلود فایل، لطفا منتظر بمانید. . .")
                    .setContentText("")
                    .setSmallIcon(R.drawable.logo_quanoren_for_notification);
        } else {
            // For example, a progress of 42 draws the bar 42 of 100 full, under the title set by
            // the earlier true call.
            notificationBuilder.setProgress(100, (int) progress, false);
            notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());
        }
    }


    /**
     * registerGame builds this as url plus token. A null value means registration has not
     * succeeded yet; that keeps the logo click inert and makes onResume try again.
     */
    String gameUrl;
    /**
     * loadLogo resets this to an empty string and then replaces it with the server value, which
     * may be a Lottie JSON document or an image address.
     */
    String logoUrl;
    /**
     * Sent to ReactMainActivity as the token extra when the logo is tapped.
     */
    String gameToken;


    /**
     * Holds the dialog whose update button was tapped. The permission prompt answers through
     * onRequestPermissionsResult, which has no other way to reach that dialog.
     */
    private MessageDialog updateDialog;

    /**
     * Shapes the motion of the circle layout: linear from 0 to 0.85 over the first 30% of the
     * time, then one full sine wave of amplitude 1/6 around 0.85.
     */
    private class PulseInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float t) {

            if (t < 0.3) {
                return (t * 17.0f / 6.0f);
            } else {
                // At t = 0.3 both branches give 0.85. The wave peaks near t = 0.475 at about
                // 1.017, dips near t = 0.825 to about 0.683, and at t = 1 returns to 0.85, so each
                // tile comes to rest at 85% of the radius.
                return (float) (0.85 + Math.sin(Math.toRadians(360.0) * ((t - 0.3f) * 10.0f / 7.0f)) / 6.0);
            }
        }
    }

    /**
     * Sends the FCM token stored in AppPreferences, not the one just read, and only when it is
     * non-empty and not yet marked as sent. The freshly fetched token is used only for the log
     * line.
     */
    private void registerFcmToken() {
        //fcm
        FirebaseApp.initializeApp(QuanorenApplication.getAppContext());
        // initializeApp runs first so FirebaseInstanceId has a default app to work with.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Logger.d("Refreshed token: " + (refreshedToken != null ? "received" : "null"));
        if (!AppPreferences.getInstance().isSendFcm(this) && !AppPreferences.getInstance().getFcmToken(this).equals("")) {
            FcmTokenBodyDataModel fcmTokenBodyDataModel = new FcmTokenBodyDataModel(AppPreferences.getInstance().getFcmToken(this));
            apiService10.registerFcmToken(fcmTokenBodyDataModel).enqueue(new Callback<GetFcmResponseDataMmodel>() {
                @Override
                public void onResponse(Call<GetFcmResponseDataMmodel> call, Response<GetFcmResponseDataMmodel> response) {
                    Logger.d(response.raw());
                    // Only a successful HTTP status sets the sent flag. A network failure or error
                    // status leaves it clear, so the next onCreate with a connection sends the
                    // token again.
                    if (response.isSuccessful()) {
                        // remember that the token was sent
                        AppPreferences.getInstance().setSendFcm(true, MainActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetFcmResponseDataMmodel> call, Throwable t) {
                    Logger.e(t, "onFailure");
                }
            });


        }
    }

    /**
     * The single progress dialog that showProgressDialog creates and hideProgressDialog dismisses.
     */
    private ProgressDialog progressDialog3;
    /**
     * lottieLogo and logoImage share the logo spot; loadLogo makes one visible and hides the
     * other.
     */
    private LottieAnimationView lottieLogo;
    private ImageView logoImage;
    private RelativeLayout mainLayout;

    /**
     * zoomRunnable recreates both animations on every run and chains them through their listeners.
     */
    Animation zoomInAnimation;
    Animation zoomOutAnimation;

    /**
     * Number of insurance checks the rv_fine poll has already made for the current tap.
     */
    int insuranceWaitCount;


    /**
     * Makes the menu visible and installs one click listener per tile. Each listener checks that
     * canNavigate is true, then sets it to false before startActivity so a fast second tap cannot
     * open a second screen. onResume sets canNavigate back to true when the user returns.
     */
    private void setupMenuClicks() {

        mainLayout.setVisibility(View.VISIBLE);

        rv_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MainActivity", "rv_cash");

                if (!canNavigate) {
                    return;
                }

                // The event is tracked only after the canNavigate check, so ignored taps are not
                // counted.
                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_credit));

                Log.d("MainActivity", "rv_cash");
                canNavigate = false;
                // Started from the activity that QuanorenApplication reports as current, with a
                // transition pair specific to this tile.
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), TicketActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter1, R.anim.zoom_in1);
            }
        });

        rv_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MainActivity", "rv_bill");

                if (!canNavigate) {
                    return;
                }

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_bill));

                Log.d("MainActivity", "rv_bill");
                canNavigate = false;
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), PayBillsMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter3, R.anim.zoom_in3);
            }
        });

        rv_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wallet-backed tiles check user_has_wallet before canNavigate. Without a wallet
                // the user gets a prompt whose positive button opens EditUserProfileActivity, and
                // canNavigate is left untouched.
                if(!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet){
                    // The isFinishing check keeps a dialog from being shown on an activity that is
                    // closing, whose window may already be gone.
                    if (!isFinishing()) {
                        new MessageDialog.Builder(MainActivity.this)
                                .setTitle("توجه")
                                .setMessage("برای استفاده از خدمات کیف پول در بخش پروفایل کاربری کد ملی خود را وارد نمایید")
                                .setIcon(R.drawable.info_blue_new)
                                .setPositiveButton("پروفایل کاربری", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                        Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), EditUserProfileActivity.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButtonText("بعدا")
                                .create().show();
                    }
                    return;
                }
                Log.d("MainActivity", "rv_buy");

                if (!canNavigate) {
                    return;
                }

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_purchase));

                Log.d("MainActivity", "rv_buy");
                canNavigate = false;
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), BuyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter4, R.anim.zoom_in4);
            }
        });

        rv_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet){
                    if (!isFinishing()) {
                        new MessageDialog.Builder(MainActivity.this)
                                .setTitle("توجه")
                                .setMessage("برای استفاده از خدمات کیف پول در بخش پروفایل کاربری کد ملی خود را وارد نمایید")
                                .setIcon(R.drawable.info_blue_new)
                                .setPositiveButton("پروفایل کاربری", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                        Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), EditUserProfileActivity.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButtonText("بعدا")
                                .create().show();
                    }
                    return;
                }
                Log.d("MainActivity", "rv_wallet");

                if (!canNavigate) {
                    return;
                }

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_wallet));

                Log.d("MainActivity", "rv_wallet");
                canNavigate = false;
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), WalletActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter2, R.anim.zoom_in2);
            }
        });

        rv_internet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline taps stop here with a warning dialog, before the navigation guard is
                // consulted.
                if (!QuanorenApplication.isOnline()) {
                    DialogUtils.showLoginErrorDialog(getString(R.string.connect_to_net), "اخطار");
                    return;
                }

                Log.d("MainActivity", "rv_internet");

                if (!canNavigate) {
                    return;
                }

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_internet));

                Log.d("MainActivity", "rv_internet");
                canNavigate = false;
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), InternetChargeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter5, R.anim.zoom_in5);
            }
        });


        rv_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MainActivity", "rv_operation");

                if (!canNavigate) {
                    return;
                }
                Log.d("MainActivity", "rv_operation");

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_operatorservices));

                canNavigate = false;
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), OperationServiceActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter9, R.anim.zoom_in9);
            }
        });


        // This tile opens CardToCardActivity and reports the card-to-card event.
        rv_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QuanorenApplication.isOnline()) {
                    DialogUtils.showLoginErrorDialog(getString(R.string.connect_to_net), "اخطار");
                    return;
                }

                Log.d("MainActivity", "rv_insurance");

                if (!canNavigate) {
                    return;
                }

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_card2card));

                Log.d("MainActivity", "rv_insurance");
                canNavigate = false;
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), CardToCardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter8, R.anim.zoom_in8);
            }
        });

        // This tile does not navigate at once. It waits until AppPreferences holds insurance data
        // and then opens InsuranceActivity.
        rv_fine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!QuanorenApplication.isOnline()) {
                    DialogUtils.showLoginErrorDialog(getString(R.string.connect_to_net), "اخطار");
                    return;
                }
                Log.d("MainActivity", "bbbbbbbbbbbbbbbbbefore");

                if (!canNavigate) {
                    return;
                }

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_insurance));

                Log.d("MainActivity", "aaaaaaaaaaaaafffffffter");
                canNavigate = false;
                // Reset on each accepted tap, so every attempt gets the full wait.
                insuranceWaitCount = 0;

                // polls every 100 ms, for up to 6 seconds, until the insurance data is loaded
                Runnable insuranceCheck = new Runnable() {
                    @Override
                    public void run() {
                        if (AppPreferences.getInstance().getInsurance() != null) {
                            hideProgressDialog();
                            Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), InsuranceActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.zoom_enter7, R.anim.zoom_in7);
                        } else {
                            // The first miss shows the progress dialog; later misses leave it up
                            // without recreating it.
                            if (insuranceWaitCount == 0)
                                showProgressDialog("در حال بارگزاری اطلاعات");
                            // The post-increment compares the old count. Counts 0 to 59 repost (0
                            // to 5900 ms); count 60 gives 6000, which fails the test, so 61 checks
                            // run before the error dialog. On timeout canNavigate is restored; on
                            // success it stays false until onResume.
                            if ((insuranceWaitCount++) * 100 < 6000) {
                                new Handler().postDelayed(this, 100);
                            } else {
                                DialogUtils.showLoginErrorDialog("خطا در دریافت اطلاعات بیمه", "اخطار");
                                hideProgressDialog();
                                canNavigate = true;
                            }
                        }
                    }
                };
                // Posted with zero delay rather than run inline, so the first check happens after
                // the click handler returns.
                new Handler().postDelayed(insuranceCheck, 0);

            }
        });

        rv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile reports its event before the canNavigate check, so every tap is
                // counted, including taps that are then ignored.
                AdjustTracker.trackEvent(getResources().getString(R.string.sim_card));
                Log.d("MainActivity", "bbbbbbbbbbbbbbbbbefore");

                if (!canNavigate) {
                    return;
                }
                Log.d("MainActivity", "aaaaaaaaaaaaafffffffter");
                canNavigate = false;
                Intent intent = new Intent(MainActivity.this, ChargeSimActivity.class);
                // An empty from extra; showDialogMessage sets the same extra when it opens
                // ChargeSimActivity.
                intent.putExtra("from", "");
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter6, R.anim.zoom_in6);

            }
        });

        // Same guard and transition pair as the charge tile, but it opens CharityActivity.
        rv_charity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MainActivity", "bbbbbbbbbbbbbbbbbefore");
                if (!canNavigate) {
                    return;
                }

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_charity));

                Log.d("MainActivity", "aaaaaaaaaaaaafffffffter");
                canNavigate = false;
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), CharityActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter6, R.anim.zoom_in6);

            }
        });
    }


    /**
     * Fetches the logo description from the server. A value that parses as JSON becomes the Lottie
     * animation and starts bottomMenuArrow looping; anything else is loaded into logoImage with
     * Picasso and stops the arrow. A failed call or an unsuccessful response changes nothing, so
     * both views stay as the layout set them.
     */
    private void loadLogo() {

        logoUrl = "";

        BaseRequestModel baseRequestModel = new BaseRequestModel();
        apiService10.getLogoUrl(baseRequestModel).enqueue(new Callback<LogoUrlResponseModel>() {
            @Override
            public void onResponse(Call<LogoUrlResponseModel> call, Response<LogoUrlResponseModel> response) {
                if (response.isSuccessful()) {
                    logoUrl = response.body().url;
                    Log.d("robin ", "robin robin robin " + logoUrl);
                    // isJson also accepts arrays. For an array, new JSONObject throws and the
                    // error is logged, and the Lottie view is still made visible without a new
                    // animation.
                    if (isJson(logoUrl)) {
                        try {
                            lottieLogo.setAnimation(new JSONObject(logoUrl));
                        } catch (JSONException e) {
                            Log.d("MainActivity", "logo animation not loaded", e);
                        }
                        bottomMenuArrow.playAnimation();
                        bottomMenuArrow.loop(true);
                        lottieLogo.setVisibility(View.VISIBLE);
                        logoImage.setVisibility(View.GONE);
                    } else {

                        lottieLogo.setVisibility(View.GONE);
                        logoImage.setVisibility(View.VISIBLE);
                        bottomMenuArrow.cancelAnimation();
                        bottomMenuArrow.loop(false);
                        // Picasso takes the current activity as its context; the callback runs
                        // after the image is set or after loading fails.
                        Picasso picasso = Picasso.with(QuanorenApplication.getCurrentActivity());
                        picasso.load(logoUrl).into(logoImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // Marks the logo as loaded. The pulsing zoom starts one second
                                // later only if onResume has already set bit 1; a load that
                                // finishes while bit 1 is clear does not start it.
                                loadState = loadState | 2;
                                if ((loadState & 1) == 1) {
                                    handler.postDelayed(zoomRunnable, 1000);

                                }
                            }

                            @Override
                            public void onError() {
                                // OR followed by XOR always leaves bit 2 clear. For example, with
                                // loadState 3, 3 | 2 = 3 and 3 ^ 2 = 1.
                                loadState = loadState | 2;
                                loadState = loadState ^ 2;
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<LogoUrlResponseModel> call, Throwable t) {

            }
        });

    }

    /**
     * Reacts once per activity instance to the action in the cached configuration. update,
     * should_update and force_update offer a new version, info and error show a message, and any
     * other type goes straight to onShowCaseClicked. onResume calls this only when
     * QuanorenApplication.pendingCount is 1.
     */
    private void showConfigDialog() {
        if (configHandled) {
            return;
        }

        // Set before any dialog is built, so a later resume cannot handle the action again, even
        // when an early return below skips the dialog.
        configHandled = true;

        ConfigResponseModel configResponse = AppPreferences.getInstance().getConfiguration();
        switch (configResponse.action.getType()) {
            // Optional update: the positive button opens update_url with whatever app handles
            // ACTION_VIEW and closes this screen; the negative button only dismisses.
            case "update":
                if (isFinishing()) {
                    return;
                }

                new MessageDialog.Builder(MainActivity.this)
                        .setTitle(R.string.update)
                        .setMessage(configResponse.action.getMessage())
                        .setIcon(R.drawable.update_blue)
                        .setPositiveButton(R.string.update, new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The address is read again from AppPreferences at click time
                                // rather than taken from configResponse.
                                intent.setData(Uri.parse(AppPreferences.getInstance().getConfiguration().action.getUpdate_url()));
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButtonText("بعدا")
                        .create().show();
                break;

            // Recommended update: the dialog cannot be cancelled and stays open on clicks, so it
            // can show download progress. The positive button stores the dialog for
            // onRequestPermissionsResult and starts the permission request only while
            // updateDialogShown is false; downloadUpdate clears that flag when the download ends.
            case "should_update":
                if (isFinishing()) {
                    return;
                }
                MessageDialog.Builder builder = new MessageDialog.Builder(MainActivity.this)
                        .setCancelable2(false)
                        .setTitle(R.string.update)
                        .setMessage(configResponse.action.getMessage())
                        .setIcon(R.drawable.update_red)
                        .setPositiveButton(R.string.update, new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                updateDialog = dialog;
                                if (!updateDialogShown) {
                                    requestStoragePermission(dialog);
                                    updateDialogShown = true;
                                }
                            }
                        })
                        .setNegativeButton("بعدا", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                dialog.dismiss();
                                onShowCaseClicked();
                            }
                        });
                // Keeps the dialog on screen after a button press. Dismissal happens explicitly,
                // in the negative handler and in downloadUpdate.
                builder.setDismissOnClick(false);
                builder.create().show();
                break;

            // Mandatory update: the negative button only finishes the activity. updateClicked is
            // set so downloadUpdate hides the negative button during the download instead of
            // turning it into a cancel button.
            case "force_update":
                MessageDialog.Builder builderSimple = new MessageDialog.Builder(MainActivity.this);
                if (!isFinishing()) {
                    builderSimple.setCancelable2(false)
                            .setTitle(R.string.update)
                            .setMessage(configResponse.action.getMessage())
                            .setIcon(R.drawable.update_red)
                            .setPositiveButton(R.string.update, new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                    updateClicked = true;
                                    updateDialog = dialog;

                                    // updateDialogShownOnce plays the same role here as
                                    // updateDialogShown does for the recommended update, and the
                                    // same download callbacks clear it.
                                    if (!updateDialogShownOnce) {
                                        requestStoragePermission(dialog);
                                        updateDialogShownOnce = true;
                                    }
                                }
                            })
                            .setNegativeButton("خروج", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                    finish();
                                }
                            });
                }
                builderSimple.setDismissOnClick(false);
                builderSimple.create().show();
                break;

            // info continues through onShowCaseClicked after confirmation, while error offers only
            // a button that finishes the activity.
            case "info":
                if (isFinishing()) {
                    return;
                }

                new MessageDialog.Builder(MainActivity.this)
                        .setTitle("توجه")
                        .setMessage(configResponse.action.getMessage())
                        .setIcon(R.drawable.info_blue_new)
                        .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                onShowCaseClicked();
                            }
                        })
                        .create().show();
                break;

            case "error":
                if (isFinishing()) {
                    return;
                }

                new MessageDialog.Builder(MainActivity.this)
                        .setTitle("خطا")
                        .setMessage(configResponse.action.getMessage())
                        .setIcon(R.drawable.info_blue_new)
                        .setPositiveButton("خروج", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                finish();
                            }
                        })
                        .create().show();
                break;

            // Any other action type skips the dialog and goes on to onShowCaseClicked.
            default:
                onShowCaseClicked();
                break;
        }
    }

    /**
     * Treats a scanned all-digit code as a bill. The first 13 characters become the bill id, the
     * character at index 13 is skipped, and the rest becomes the payment id; for
     * 12345678901234567890 that gives 1234567890123 and 567890. A code of 13 digits or fewer makes
     * substring throw, so the method returns false, as it does for empty or non-digit codes; a
     * 14-digit code passes with an empty payment id. A false result sends the raw text to
     * BuyActivity instead. The code passed in must not be null.
     */
    private boolean openBillFromCode(String code) {
        if (code.equals("") || !code.matches("[0-9]+")) {
            //not bill or pay id came from barcode, or it was empty
            return false;
        }

        try {
            String op1 = code.substring(0, 13);
            String op2 = code.substring(14);

            Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), PayBillsMainActivity.class);
            intent.putExtra("bill_id_instruction", "start");
            intent.putExtra("SH_GHABZ", op1);
            intent.putExtra("SH_PARDAKHT", op2);
            startActivity(intent);
            return true;
        } catch (Throwable tr) {
            //invalid input
            return false;
        }

    }

    /**
     * Asks the server for the game link. On success it stores url plus token in gameUrl and the
     * token alone in gameToken. A failure leaves gameUrl null, and onResume calls this again on
     * every resume until it is set.
     */
    void registerGame() {
        BaseRequestModel baseRequestModel = new BaseRequestModel();
        ApiClient.getApiService().registerGame(baseRequestModel).enqueue(new Callback<GameRegisterResponseModel>() {
            @Override
            public void onResponse(Call<GameRegisterResponseModel> call, Response<GameRegisterResponseModel> response) {
                if (response.isSuccessful()) {
                    gameUrl = response.body().url + response.body().token;
                    gameToken = response.body().token;
                }
            }

            @Override
            public void onFailure(Call<GameRegisterResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * First step of the guided tour, whose order is services, barcode, balance, settings, fast
     * charge, home, then the centre logo. When a step's preference key reads showcase_done_info,
     * it clears tapTargetView and tapTargetPrompt and returns, which also ends the chain, because
     * later steps are reached only from an earlier prompt's listener. Otherwise it records the
     * step with saveValue, points a MaterialTapTargetPrompt at its view, and moves to the next
     * step when the prompt reaches state 3 or 6.
     */
    void showServicesShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_main_services", String.class))) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        // The value is saved before the prompt is shown, so it is written even if the prompt is
        // never completed.
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_main_services");

        // Kept in the fields together with the prompt; they are cleared when the tour stops.
        tapTargetView = findViewById(R.id.rv_sim_charge);
        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.rv_sim_charge)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("به نرم افزار نوواپی خوش آمدید")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("سرویس مورد نظر خود را انتخاب نمایید")
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(false)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Both states 3 and 6 advance the tour, so it continues whichever of the
                        // two this prompt ends in.
                        if (state == 3 || state == 6) {
                            showBarcodeShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Second step, targeting the barcode shortcut, with the same skip and advance rules as
     * showServicesShowcase.
     */
    void showBarcodeShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_main_barcode", String.class))) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_main_barcode");

        tapTargetView = findViewById(R.id.shortcut_menu_barcode_layout);
        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.shortcut_menu_barcode_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("اسکن بارکد")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("از این قسمت می توانید کلیه قبوض و همچنین کرایه تاکسی خود را پرداخت نمایید")
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(false)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showBalanceShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Third step, on the balance entry of the bottom menu, drawn with a rounded rectangle focal
     * shape instead of the default one.
     */
    void showBalanceShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_main_balance", String.class))) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_main_balance");

        tapTargetView = findViewById(R.id.bottom_menu_cash_layout);
        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.bottom_menu_cash_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("موجودی")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("همه موجودی های خود شامل: مانده اعتبار خط، مانده کیف پول، امتیاز باشگاه مشتریان و ... را در این قسمت مشاهده نمایید")
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(false)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showSettingsShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Fourth step, on the settings entry, with the same rounded rectangle focal shape.
     */
    void showSettingsShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_main_setting", String.class))) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_main_setting");

        tapTargetView = findViewById(R.id.bottom_menu_settings_layout);
        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.bottom_menu_settings_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("تنظیمات")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("تنظیمات اصلی از این قسمت قابل دسترس خواهد بود")
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(false)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showFastChargeShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Fifth step, on the fast charge entry of the bottom menu.
     */
    void showFastChargeShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_main_fast_charge", String.class))) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_main_fast_charge");

        tapTargetView = findViewById(R.id.bottom_menu_super_charge_layout);
        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.bottom_menu_super_charge_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("شارژ سریع")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("اگر می خواهید در کمترین زمان ممکن شارژ تهیه کنید از این قسمت استفاده نمایید")
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(false)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showHomeShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Sixth step, on the home entry of the bottom menu.
     */
    void showHomeShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_main_home", String.class))) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_main_home");

        tapTargetView = findViewById(R.id.bottom_menu_home_layout);
        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.bottom_menu_home_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("صفحه اصلی")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("در هر صفحه و هر مرحله ای با زدن این دکمه به صفحه اصلی باز می گردید")
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(false)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showCenterShowcase();
                        }
                    }
                })
                .show();
    }

    /**
     * Last step, on R.id.image, the same view that onCreate stores as logoImage.
     */
    void showCenterShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_main_center", String.class))) {
            tapTargetView = null;
            tapTargetPrompt = null;
            return;
        }

        AppPreferences.getInstance().saveValue("showcase_done", "showcase_main_center");

        tapTargetView = findViewById(R.id.image);
        tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.image)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("جایزه بگیر")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("در این قسمت می توانید در مسابقات و سرگرمی های نوواپی شرکت نمایید")
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(false)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // The last prompt clears the tour fields instead of chaining further.
                        if (state == 3 || state == 6) {
                            tapTargetView = null;
                            tapTargetPrompt = null;
                        }
                    }
                })
                .show();
    }


    /**
     * Downloads update_url into the public Downloads folder under a fixed file name and installs
     * it when done. The dialog's buttonPositive, buttonNegative and textViewMessage views are
     * rewritten while the download runs. downloadInProgress blocks a second start and is cleared
     * when the download completes or fails.
     */
    void downloadUpdate(final MessageDialog dialog) {
        // Called before the guard, so the showcase hook runs even when a download is already
        // running and this call returns early.
        onShowCaseClicked();

        if (downloadInProgress) {
            return;
        }

        downloadInProgress = true;

        // PRDownloader is initialized again on every call, with 30 second connect and read
        // timeouts.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        com.downloader.PRDownloader.initialize(getApplicationContext(), config);

        //the variable that helps setting and unsetting the ok button
        final Button[] positiveButton = new Button[1];

        // update_url is read from the cached configuration at the moment the download starts.
        String urlString = AppPreferences.getInstance().getConfiguration().action.getUpdate_url();
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        String fileName = "Novapay.apk";

        File alreadyDownloadedFile = new File(dirPath + "/" + fileName);

        // Removes an earlier download of the same name, so the new file does not meet an old file
        // at the same path.
        if (alreadyDownloadedFile.exists()) {
            alreadyDownloadedFile.delete();
        }

        // The returned id is kept in downloadId so the cancel button can stop this download.
        downloadId = com.downloader.PRDownloader
                .download(urlString, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        Toast.makeText(getApplicationContext(), "در حال دانلود...", Toast.LENGTH_LONG).show();
                        // Runs on start and on every resume, so each time the dialog is switched
                        // to its downloading look.
                        positiveButton[0] = (Button) dialog.findViewById(R.id.buttonPositive);
                        positiveButton[0].setEnabled(false);
                        positiveButton[0].setText("در حال دانلود...");

                        // When updateClicked is set (the mandatory update) the negative button is
                        // hidden. Otherwise it becomes a cancel button that stops the download,
                        // dismisses the dialog and shows the version notes.
                        if (updateClicked) {
                            dialog.findViewById(R.id.buttonNegative).setVisibility(View.GONE);
                        } else {
                            ((Button) dialog.findViewById(R.id.buttonNegative)).setText("لغو");
                            dialog.findViewById(R.id.buttonNegative).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //cancel downloading
                                    com.downloader.PRDownloader.cancel(downloadId);
                                    dialog.dismiss();
                                    showVersionChanges();
                                }
                            });
                        }

                        // Creates the status bar notification that onProgress then feeds.
                        showDownloadProgress(true, 0);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new com.downloader.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(), "دانلود متوقف شد، برای دانلود فایل نصبی دوباره تلاش کنید.", Toast.LENGTH_LONG).show();
                    }
                })
                .setOnProgressListener(new com.downloader.OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        ((TextView) dialog.findViewById(R.id.textViewMessage)).setText("میزان دانلود " + progress.currentBytes * 100L / progress.totalBytes + "%");
                        // The percent is computed in long arithmetic: 3,500,000 of 14,000,000
                        // bytes gives 350,000,000 / 14,000,000 = 25, shown both in the dialog text
                        // and on the notification bar.
                        showDownloadProgress(false, progress.currentBytes * 100L / progress.totalBytes);

                    }
                })
                .start(new com.downloader.OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        //still showing notification in the status bar
                        if (notificationBuilder != null) {
                            notificationBuilder.setContentTitle("دانلود با موفقیت انجام شد...")
                                    .setContentText("")
                                    .setProgress(0, 0, false);
                            notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());
                        }

                        Toast.makeText(getApplicationContext(), "دانلود با موفقیت پایان یافت", Toast.LENGTH_LONG).show();
                        // installApk looks the file up by name in the same public Downloads folder
                        // used above.
                        installApk("Novapay.apk");

                        // Clearing all three flags lets a later tap start a fresh download.
                        updateDialogShown = false;
                        updateDialogShownOnce = false;
                        downloadInProgress = false;

                        dialog.dismiss();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Toast.makeText(getApplicationContext(), "دانلود با خطا مواجه شد، لطفا مجددا تلاش بفرمایید.",
                                Toast.LENGTH_LONG).show();
                        ((TextView) dialog.findViewById(R.id.textViewMessage)).setText("دانلود با خطا مواجه شد، لطفا مجددا تلاش بفرمایید.");

                        //canceling notification
                        if (notificationBuilder != null) {
                            // The existing notification is cancelled and then posted again with
                            // the error title and without the bar.
                            notificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
                            notificationBuilder
                                    .setContentTitle("دانلود با خطا مواجه شد...")
                                    .setProgress(0, 0, false);
                            notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());
                        }

                        // The button is looked up again because the start callback may not have
                        // filled the holder before the error.
                        positiveButton[0] = (Button) dialog.findViewById(R.id.buttonPositive);
                        positiveButton[0].setText("به روز رسانی");

                        updateDialogShown = false;
                        updateDialogShownOnce = false;

                        positiveButton[0].setEnabled(true);

                        downloadInProgress = false;

                        // Restores the negative button that the start callback hid for a mandatory
                        // update.
                        if (updateClicked) {
                            dialog.findViewById(R.id.buttonNegative).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Set by showConfigDialog and never cleared here, so the config dialog appears at most once
     * per instance.
     */
    boolean configHandled;
    // bit 1: activity resumed, bit 2: logo image loaded
    private int loadState;
    /**
     * Guards the one-time work in onResume: the click handlers, the profile prompt and
     * tickRunnable.
     */
    private boolean initialized = false;
    /**
     * Keeps onContactsRequested from queuing its profile dialog more than once.
     */
    private boolean profileDialogShown = false;
    /**
     * Equal to 1, the request code that onActivityResult checks before calling
     * Settings.canDrawOverlays.
     */
    private final int overlayRequestCode = 1;

    /**
     * Restarts this screen with ACTIVITY set to edit_profile and finishes the current instance.
     * The new instance's onCreate reads that extra and opens EditUserProfileActivity.
     */
    @Override
    public void onLayoutReady() {
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVITY", "edit_profile");
        Log.d("exit app", "exit: " + 4);
        Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    //storage permission

    public boolean updateDialogShown = false;
    /**
     * updateDialogShown (should_update) and updateDialogShownOnce (force_update) stop repeated
     * taps from requesting permission or starting the download again. downloadUpdate clears both
     * when the download completes or fails.
     */
    public boolean updateDialogShownOnce = false;

    /**
     * If write access is already granted, the download starts at once. Otherwise the method asks
     * for both storage permissions and returns; the answer arrives in onRequestPermissionsResult,
     * which continues with the dialog saved in updateDialog.
     */
    void requestStoragePermission(MessageDialog dialog) {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
            return;
        }
        downloadUpdate(dialog);
    }

    /**
     * Creates a new dialog only when none is showing, so repeated calls keep a single dialog on
     * screen with the first message.
     */
    @Override
    public void showProgressDialog(String message) {
        if (progressDialog3 == null || !progressDialog3.isShowing()) {
            progressDialog3 = new ProgressDialog(QuanorenApplication.getCurrentActivity());
            progressDialog3.setMessage(message);
            progressDialog3.show();
        }
    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * Shows a modal message that can be closed only through its ripple OK button. Any dismissal
     * then opens ChargeSimActivity with an empty from extra.
     */
    @Override
    public void showDialogMessage(String message) {
        // Built on the activity that QuanorenApplication reports as current.
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((DPTextView) dialog.findViewById(R.id.txt_description)).setText(message);
        ((RippleView) dialog.findViewById(R.id.ripple_ok)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), ChargeSimActivity.class);
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Shows the bundled version_changes asset only once: closing the dialog stores yes, and later
     * calls return at the first check.
     */
    void showVersionChanges() {
        if ("yes".equals(AppPreferences.getInstance().getVersionChanges())) {
            return;
        }

        StringBuilder changes = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("version_changes")));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a space and a newline appended, so the text keeps the asset's
                // line breaks.
                changes.append(line + " \n");
            }
        } catch (IOException e) {
            // whatever was read so far is still shown
        } finally {
            // The dialog is built inside finally and only when the asset was opened. If opening it
            // throws, reader stays null and nothing is shown.
            if (reader != null) {
                try {
                    reader.close();
                    if (!isFinishing()) {
                        new MessageDialog.Builder(this)
                                .setTitle("تغییرات نسخه")
                                .setMessage(changes.toString())
                                .setGravity(Gravity.RIGHT)
                                .setIcon(R.drawable.transaction_select)
                                .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                        AppPreferences.getInstance().setVersionChanges("yes");
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    }
                } catch (IOException e) {
                    // closing failed, the dialog is skipped
                }
            }
        }
    }

    /**
     * Drops the reference after dismissing, so the next showProgressDialog builds a fresh dialog.
     * Any exception during dismissal is printed and swallowed.
     */
    @Override
    public void hideProgressDialog() {
        try {
            if (progressDialog3 != null && progressDialog3.isShowing()) {
                progressDialog3.dismiss();
                progressDialog3 = null;

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //install apk file
    private NotificationManager notificationManager;
    /**
     * showDownloadProgress(true, 0) creates this builder, and the progress, completion and error
     * callbacks of downloadUpdate reuse it.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Installs the named APK from the public Downloads folder after checking that it carries this
     * app's package name and signatures. A file that fails the check is deleted and the install is
     * abandoned.
     */
    void installApk(String name) {

        String baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";

        String path = baseDir + name;


        File apkFile = new File(path);
        Intent intent;

        if (!isSignedLikeThisApp(apkFile)) {
            if (apkFile.exists()) {
                apkFile.delete();
            }
            Toast.makeText(getApplicationContext(), "فایل دریافت شده معتبر نیست، لطفا مجددا تلاش بفرمایید.", Toast.LENGTH_LONG).show();
            return;
        }

        //supporting new permission policy of android 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            PackageManager pm = this.getPackageManager();
            // Without the install-unknown-apps grant, the user is sent to that settings page with
            // request code 10001. onActivityResult then checks the grant again and calls
            // installApk once more.
            if (!pm.canRequestPackageInstalls()) {
                MessageDialog.Builder builder = new MessageDialog.Builder(this);
                builder.setCancelable2(false)
                        .setTitle("تایید دسترسی")
                        .setMessage("به منظور آپدیت خودکار نرم افزار، در اندروید 8 و بالاتر نیاز به دسترسی مربوطه است.")
                        .setPositiveButton("متوجه شدم", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:ir.quanoren.sdt.quanorenApp")), 10001);
                            }
                        })
                        .create().show();
                builder.setDismissOnClick(true);
                return;
            }

            // The FileProvider authority is the package name plus a fixed suffix. It has to match
            // a provider declared in the manifest, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".ir.quanoren.sdt.quanorenApp", apkFile);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".ir.quanoren.sdt.quanorenApp", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The grant flags let the installer open the content URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names this same package, has at least one
     * signature, and has a signature array equal to the installed one element by element and in
     * the same order. A missing installed package counts as a mismatch.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            // GET_SIGNATURES fills the signatures array for both the archive and the installed
            // package, so the two can be compared.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void openScanner() {
        //scan button in status bar clicked
        ScannerActivity.start(this, REQUEST_CODE_QR_SCAN);
    }

    @Override
    public void onShowCaseClicked() {
    }

    /**
     * Request code 10001 is handled first and returns, so it never reaches the switch; it retries
     * installApk once the install grant is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("Resultttttt", "7394723947293847982374 " + resultCode);

        if (requestCode == 10001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            PackageManager pm = this.getPackageManager();
            if (pm.canRequestPackageInstalls()) {
                installApk("novapay.apk");
            }

            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_QR_SCAN: {

                // A scan that openBillFromCode does not accept as a bill code is handed to
                // BuyActivity as merchant_info.
                if (resultCode == Activity.RESULT_OK) {
                    String rawValue = ScannerActivity.getResultBillId(data);
                    if (!openBillFromCode(rawValue)) {
                        Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), BuyActivity.class);
                        intent.putExtra("merchant_info", rawValue);
                        startActivity(intent);
                    }
                }

                break;
            }

            case REQUEST_CODE_LOAD_BILL_IMAGE: {
                if (resultCode == Activity.RESULT_OK) {
                    SaveBillsActivity.extractBill(data);
                }
                break;
            }
        }

        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * True while the screen accepts a navigation tap. onResume sets it, and each handler that
     * starts an activity clears it first.
     */
    boolean canNavigate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // No bits set: the activity has not been resumed yet and no logo image has loaded.
        loadState = 0;

        exitReady = false;

        //hide toolbar in this page
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);


        // setupMenuClicks makes this layout visible.
        mainLayout = (RelativeLayout) findViewById(R.id.rel_mani_main);

        operationServiceText = (DPTextView) findViewById(R.id.txt_main_operation_service);
        simChargeText = (DPTextView) findViewById(R.id.txt_main_sim_charge);
        ticketText = (DPTextView) findViewById(R.id.txt_main_ticket);
        walletText = (DPTextView) findViewById(R.id.txt_main_wallet);
        billText = (DPTextView) findViewById(R.id.txt_main_bill);
        microPaymentText = (DPTextView) findViewById(R.id.txt_main_micro_payment);
        internetChargeText = (DPTextView) findViewById(R.id.txt_main_internet_charge);
        charityText = (DPTextView) findViewById(R.id.txt_main_charity);
        insuranceText = (DPTextView) findViewById(R.id.txt_main_insurance);
        cardToCardText = (DPTextView) findViewById(R.id.txt_main_card_to_card);

        operationServiceText.setTypeface(QuanorenApplication.typeface);
        simChargeText.setTypeface(QuanorenApplication.typeface);
        ticketText.setTypeface(QuanorenApplication.typeface);
        walletText.setTypeface(QuanorenApplication.typeface);
        billText.setTypeface(QuanorenApplication.typeface);
        microPaymentText.setTypeface(QuanorenApplication.typeface);
        internetChargeText.setTypeface(QuanorenApplication.typeface);
        charityText.setTypeface(QuanorenApplication.typeface);
        insuranceText.setTypeface(QuanorenApplication.typeface);
        cardToCardText.setTypeface(QuanorenApplication.typeface);

        logoImage = (ImageView)findViewById(R.id.image);
        lottieLogo = (LottieAnimationView) findViewById(R.id.image_lottie);

        promotionChecked = false;
        promotionDialogShown = false;
        stateFlagP = false;
        stateFlagQ = false;
        promotionRequested = false;
        stateFlagS = false;
        stateFlagT = false;
        promotionShown = false;
        stateFlagV = false;
        stateFlagW = false;
        stateFlagX = false;


        // The listener's thread is not assumed, so the dialog is built inside runOnUiThread. On an
        // emulator the dialog's only button closes every activity of the task through
        // finishAffinity.
        SecurityUtils.initLibrary(this, new com.framgia.android.emulator.EmulatorDetector.OnEmulatorDetectorListener() {
            @Override
            public void onResult(boolean isEmulator) {
                if (isEmulator) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!isFinishing()) {
                                new MessageDialog.Builder(MainActivity.this)
                                        .setIcon(R.drawable.info_blue_new)
                                        .setTypeface(QuanorenApplication.typeface)
                                        .setTitle(R.string.security_check_is_emulator_dialog_message)
                                        .setMessage(R.string.security_check_is_emulator_dialog_message)
                                        .setWeightSum(3)
                                        .setPositiveButton(R.string.security_check_is_emulator_dialog_btn, new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                                ActivityCompat.finishAffinity(MainActivity.this);
                                            }
                                        })
                                        .setCancelable2(false)
                                        .create().show();
                            }
                        }
                    });
                }
            }
        });

        Log.d(getString(R.string.exit_app), "exit: oncreate");
        // Binding happens here, after setContentView, so the rv_ fields are usable from this point
        // on.
        ButterKnife.bind(this);

        // A pending flag opens AnnouncementsActivity once and is then cleared, so later creations
        // skip it.
        if (QuanorenApplication.passwordRequired) {
            Logger.d("notif:" + (QuanorenApplication.passwordRequired ? "ok" : "no"));
            Intent intent = new Intent(this, AnnouncementsActivity.class);
            startActivity(intent);

            QuanorenApplication.passwordRequired = false;
        }

        setTitleText("منو اصلی");

        hideBottomMenu();
        hideBackIcon();

        fetchTransactions();


        // Extras route a relaunch: edit_profile opens EditUserProfileActivity, and setting opens
        // SettingActivity with action password_set. onLayoutReady and the profile dialog relaunch
        // this screen with the edit_profile value.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("ACTIVITY") || extras.containsKey(getString(R.string.activity))) {
                Intent intent;
                if (extras.getString("ACTIVITY").equals("edit_profile") || extras.getString(getString(R.string.activity)).equals("edit_profile")) {
                    intent = new Intent(QuanorenApplication.getCurrentActivity(), EditUserProfileActivity.class);
                    startActivity(intent);
                } else if (extras.getString("ACTIVITY").equals("setting") || extras.getString(getString(R.string.activity)).equals("setting")) {
                    intent = new Intent(QuanorenApplication.getCurrentActivity(), SettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "password_set");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }


        if (QuanorenApplication.isOnline()) {
            registerFcmToken();
        }

        // The logo opens the game screen only when the device is online, after onResume has set
        // bit 1 of loadState, once registerGame has filled gameUrl, and while canNavigate holds.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QuanorenApplication.isOnline()) {
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
                    return;
                }

                if ((loadState & 1) != 1) {
                    return;
                }

                if (gameUrl == null) {
                    return;
                }

                if (!canNavigate) {
                    return;
                }

                canNavigate = false;

                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_gamification));

                Intent intent = new Intent(MainActivity.this, ReactMainActivity.class);
                intent.putExtra("token", gameToken);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        // When a forced delete is pending and the stored token is longer than 10 characters, the
        // Firebase instance id is deleted on a worker thread, because deleteInstanceId blocks. The
        // flag is cleared only on success, so an IOException leaves it set for the next creation.
        if (AppPreferences.getInstance().isFcmForceDelete(this) == true && AppPreferences.getInstance().getFcmToken(getApplicationContext()).length() > 10) {
            FirebaseApp.initializeApp(getApplicationContext());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        AppPreferences.getInstance().setFcmForceDelete(false, MainActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // The logo fetch waits 2345 ms. If the device is offline at creation, no fetch is
        // scheduled for this instance.
        if (QuanorenApplication.isOnline()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLogo();
                }
            }, 2345);
        }

        findViewById(R.id.img_main_show_case).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServicesShowcase();
            }
        });

        // Runs after ButterKnife.bind because it animates the rv_ tiles.
        toggleHelpMenu();

        onFavoritesRequested();

        //exit when press back second time
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // From now on, a second back press inside the window exits the app.
                exitReady = true;
            }
        }, 2500);
    }


    /**
     * Maps a Lottie view id to the number of seconds its animation runs: 2 for seven of the tiles,
     * 3 for cash and wallet, 4 for bills, and 1 for any id not listed. For the ten ids that
     * toggleHelpMenu passes, the value 1 never occurs.
     */
    int createCircleButtons(int id) {

        switch (id) {
            case R.id.img_sim_charge_lottie:
            case R.id.img_internet_charge_lottie:
            case R.id.img_buy_lottie:

            case R.id.img_charity_lottie:
            case R.id.img_fine_lottie:
            case R.id.img_insurance_lottie:

            case R.id.img_operation_service_lottie:
                return 2;

            case R.id.img_cach_lottie:
            case R.id.img_wallet_lottie:
                return 3;

            case R.id.img_pay_bills_lottie:
                return 4;
        }

        return 1;
    }

    /**
     * Removes every callback posted on handler, which stops the Lottie cycle, the logo zoom loop
     * and tickRunnable. Runnables posted on separate new Handler instances are not affected.
     */
    @Override
    protected void onDestroy() {
        Log.d(getString(R.string.exit_app), "exit: onDestroy");
        MainActivity.sFinishOnBack = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * True while a back press is waiting for its second press, and also from onPause until
     * onResume. While it is true the Lottie cycle skips its turn.
     */
    private boolean backPressPending = false;

    /**
     * Pulses the logo: zoom in, zoom out, zoom in, zoom out, then stop, because the restarted flag
     * lets the zoom-out listener restart only once. It reposts itself every 8 seconds, each time
     * with new animations and a new flag, until onDestroy clears handler.
     */
    Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            // An array, so the anonymous listeners can change it.
            final boolean[] restarted = {false};

            zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_page_zoom_in);
            zoomOutAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_page_zoom_out);
            zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    logoImage.startAnimation(zoomOutAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!restarted[0]) {
                        restarted[0] = true;
                        logoImage.startAnimation(zoomInAnimation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            logoImage.startAnimation(zoomInAnimation);


            handler.postDelayed(this, 8000);

        }
    };

    /**
     * Sets backPressPending so the Lottie cycle pauses, ends the running animator, resets the
     * charge and card-to-card dialog preferences, and calls disableOffline; onResume undoes the
     * last step with enableOffline.
     */
    @Override
    protected void onPause() {
        backPressPending = true;

        super.onPause();
        if (lottieAnimator != null) {
            lottieAnimator.end();
        }

        lottieAnimator = null;
        AppPreferences.getInstance().setChargeSimDialog("no");
        AppPreferences.getInstance().setCard2CardOnce("no");
        QuanorenApplication.disableOffline();
    }

    /**
     * Only the first result, the write permission, decides. If it is granted the download resumes
     * with updateDialog; if not, the user is offered the app's settings page. An empty result
     * array, as when the request is interrupted, is ignored, and other request codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length <= 0) {
            return;
        }
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadUpdate(updateDialog);

            } else {
                MessageDialog noticeStorageAccessDialog = new MessageDialog.Builder(this)
                        .setTitle("هشدار")
                        .setMessage("اجازه دسترسی به محل ذخیره سازی داده نشده.برای دسترسی به این بخش به تنظیمات برنامه مراجعه کنید.")
                        .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                final Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                if (!isFinishing()) {
                    noticeStorageAccessDialog.show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Runs on every return to this screen: it re-enables navigation, requests the game link if
     * still missing, and sets bit 1 of loadState. When sFinishOnBack is set it stops there.
     * Otherwise the first resume installs the click handlers and schedules the profile prompt and
     * tickRunnable 3 seconds later, and each resume either shows the config dialog (when
     * pendingCount is 1, which is then reset to 0) or calls onShowCaseClicked.
     */
    @Override
    public void onResume() {
        canNavigate = true;
        backPressPending = false;
        QuanorenApplication.enableOffline();

        super.onResume();
        animateShortcutMenuUp();

        if (gameUrl == null) {
            registerGame();
        }

        // Bit 1 is set on every resume and not cleared in onPause, so after the first resume it
        // stays set for this instance.
        loadState = loadState | 1;
        if (MainActivity.sFinishOnBack) {
            return;
        }
        //will handle every part one time
        if (!initialized) {
            initialized = true;

            setupMenuClicks();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onContactsRequested();
                }
            }, 3000);


            // tickRunnable goes on handler, so onDestroy removes it together with the rest.
            handler.postDelayed(tickRunnable, 3000);
        }

        if (QuanorenApplication.pendingCount == 1) {
            QuanorenApplication.pendingCount = 0;

            //launch the configuration dialog
            showConfigDialog();
        } else {
            onShowCaseClicked();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Places the ten tiles on a circle and starts the rotating Lottie highlight. The three lists
     * are parallel: entry i of lottieIds, frameIds and relativeLayouts belongs to the same tile.
     */
    void toggleHelpMenu() {

        //keep list of buttons
        final ArrayList<Integer> lottieIds = new ArrayList<>();

        final List<RelativeLayout> relativeLayouts = Arrays.asList(rv_charge, rv_cash, rv_wallet, rv_bill, rv_buy, rv_internet, rv_charity, rv_fine, rv_insurance, rv_operation);

        lottieIds.add(R.id.img_sim_charge_lottie);
        lottieIds.add(R.id.img_cach_lottie);
        lottieIds.add(R.id.img_wallet_lottie);
        lottieIds.add(R.id.img_pay_bills_lottie);
        lottieIds.add(R.id.img_buy_lottie);
        lottieIds.add(R.id.img_internet_charge_lottie);
        lottieIds.add(R.id.img_charity_lottie);
        lottieIds.add(R.id.img_fine_lottie);
        lottieIds.add(R.id.img_insurance_lottie);
        lottieIds.add(R.id.img_operation_service_lottie);

        final List<Integer> frameIds = new ArrayList<>();

        frameIds.add(R.id.frm_sim_charge);
        frameIds.add(R.id.frm_cash);
        frameIds.add(R.id.frm_wallet);
        frameIds.add(R.id.frm_pay_bill);

        frameIds.add(R.id.frm_buy);
        frameIds.add(R.id.frm_internet_charge);
        frameIds.add(R.id.frm_charity);
        frameIds.add(R.id.frm_fine);

        frameIds.add(R.id.frm_insurance);
        frameIds.add(R.id.frm_operation_service);


        // On a screen 1080 pixels wide the radius is 1080 * 11 / 24 = 495 pixels, and each frame
        // becomes 495 * 11 / 30 = 181 pixels square.
        int width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        //raduis is 11/24th of width

        final int raduis = width * 11 / 24;

        final PulseInterpolator interpolator = new PulseInterpolator();

        // buttons are laid out on a circle, starting at the top
        for (int i = 0; i < frameIds.size(); i++) {
            FrameLayout btn = (FrameLayout) findViewById(frameIds.get(i));

            //resize the button
            ViewGroup.LayoutParams params = btn.getLayoutParams();

            params.width = params.height = raduis * 11 / 30;
            btn.setLayoutParams(params);

            final int index = i;
            // Each tile moves after 500 ms plus a 300 ms start delay, over a random 1.2 to 1.7
            // seconds. The angle step is 360 / 10 = 36 degrees in integer division, so tile 0 goes
            // to -90 degrees, 495 pixels straight up, tile 1 goes to -54 degrees, and so on
            // clockwise on screen.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //shifting the translation
                    relativeLayouts.get(index).animate()
                            .translationX((float) (raduis * Math.cos(Math.toRadians(-90 + index * (360 / frameIds.size())))))
                            .translationY((float) (raduis * Math.sin(Math.toRadians(-90 + index * (360 / frameIds.size())))))
                            .setStartDelay(300)
                            .setInterpolator(interpolator)
                            .setDuration((int) (1200 + Math.random() * 500))
                            .start();
                }
            }, 500);
        }

        // The index list is shuffled at the start of each round, so every tile is highlighted once
        // per round of ten, in random order.
        final List<Integer> indices = new ArrayList<>();

        for (int i = 0; i < lottieIds.size(); i++) {
            indices.add(i);
        }

        lottieIndex = 0;

        //show off each of button one after another
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // While a back press or a pause is pending, the highlight is skipped but the
                // runnable still reposts itself.
                if (!backPressPending) {

                    if (lottieIndex == 0) {
                        Collections.shuffle(indices);
                    }

                    final int index = indices.get(lottieIndex);

                    //show off the lottie
                    int lottieId = lottieIds.get(index);

                    //find the lottie
                    final LottieAnimationView view = (LottieAnimationView) findViewById(lottieId);

                    // The tile's duration factor: a value of 2 gives a 2000 ms animation from
                    // progress 0 to 1.
                    int delay = createCircleButtons(lottieId);

                    lottieAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000 * delay);
                    lottieAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            view.setProgress((Float) animation.getAnimatedValue());
                        }
                    });

                    // Rewinds a view that an earlier highlight left part-way before animating it
                    // again.
                    if (view.getProgress() != 0) {
                        view.setProgress(0);
                    }

                    lottieAnimator.start();

                    //increase the index
                    lottieIndex = (lottieIndex + 1) % lottieIds.size();
                }

                // The first run comes after 3 seconds, then one highlight every 5 seconds on
                // handler until onDestroy.
                handler.postDelayed(this, 5000);
            }
        };

        handler.postDelayed(runnable, 3000);


    }

    void onFavoritesRequested() {

    }

    /**
     * When AppPreferences reports isProfileComplete and no prompt has been queued yet, this shows
     * the profile dialog 200 ms later and then calls setCompleteProfile(false), whether or not the
     * dialog could be shown. The positive button relaunches this screen with edit_profile, which
     * opens EditUserProfileActivity from onCreate. onResume calls this method 3 seconds after the
     * first resume.
     */
    public synchronized void onContactsRequested() {

        if (AppPreferences.getInstance().isProfileComplete() && !profileDialogShown) {
            profileDialogShown = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        new MessageDialog.Builder(MainActivity.this)
                                .setTitle("تکمیل پروفایل")
                                .setMessage(R.string.completing_profile)
                                .setPositiveButton("تکمیل", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType whichButton) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("ACTIVITY", "edit_profile");
                                        Log.d("exit app", "exit: " + 4);
                                        Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), MainActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .setNegativeButtonText("لغو")
                                .create().show();
                    }

                    AppPreferences.getInstance().setCompleteProfile(false);
                }
            }, 200);
        }
    }

    /**
     * handleBack gets the first chance. A first press shows a toast and opens a window of 2500 ms
     * before exitReady or 1800 ms after it. A second press inside the window exits only if
     * exitReady is true, after resetting the dialog preferences and the cached API token. For
     * example, presses at 5 s and 6 s exit the app, while presses at 1 s and 2 s after creation do
     * nothing on the second press.
     */
    @Override
    public void onBackPressed() {
        if (handleBack()) {
            return;
        }

        if (backPressPending) {
            if (!exitReady) {
                return;
            }

            AppPreferences.getInstance().setChargeSimDialog("no");
            AppPreferences.getInstance().setCard2CardOnce("no");
            AppPreferences.getInstance().clearCachedApiToken();
            Log.d("AAAAAAAAAAAAAA", "" + "1:" + AppPreferences.getInstance().getChargeSimDialog() + "    " + "2:" + AppPreferences.getInstance().getCard2CardOnce());
            ExitActivity.exitApp(this);

            return;
        }

        if (!exitReady) {
            Toast.makeText(this, "برای خروج دوبار دکمه ی بازگشت را بزنید.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "برای خروج دوبار دکمه ی بازگشت را بزنید.", Toast.LENGTH_SHORT).show();
        }

        backPressPending = true;
        // Posted on handler, so onDestroy also drops a pending reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressPending = false;
            }
        }, exitReady ? 1800 : 2500);
    }

    /**
     * Created when the activity object is built, so it posts to the main thread's looper;
     * onDestroy clears everything posted on it.
     */
    private Handler handler = new Handler();

    /**
     * Set only by the force_update button. It makes downloadUpdate hide the negative button
     * instead of offering cancel.
     */
    boolean updateClicked;
    /**
     * Stops a second downloadUpdate call from starting another download while one is running; the
     * completion and error callbacks clear it.
     */
    boolean downloadInProgress;

    /**
     * Id that PRDownloader returns for the running download; the cancel button passes it to
     * PRDownloader.cancel.
     */
    int downloadId;

    /**
     * Returns true when the string parses as a JSON object or, failing that, as a JSON array. For
     * example {"v":1} and [1] are true, while a plain image address is false. The parsed values
     * are discarded.
     */
    public boolean isJson(String Json) {
        JSONObject jObj = null;
        JSONArray jArray = null;
        try {
            jObj = new JSONObject(Json);
        } catch (JSONException ex) {
            try {
                jArray = new JSONArray(Json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
