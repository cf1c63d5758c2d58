/*
 * Provides the shared frame and behaviour for the app's screens. setContentView places each
 * subclass layout inside a common frame that holds a toolbar, a slide-up help panel, a bottom menu
 * and a draggable shortcut menu, then wires their listeners. Retrofit helpers fetch the wallet
 * balance, combined balances, transactions and profile, caching results in AppPreferences and the
 * static cashBalance. Every startActivity call goes through startActivityForResult with request
 * code 65500, so a result of 106 closes screens one after another back to MainActivity. onResume
 * restores the cached balance, checks the stored API token and moves the shortcut menu according
 * to the screen type.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dalterix.ui.dialog.MessageDialog;
import com.dalterix.ui.util.AppRestarter;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.CashBalanceDialogFragment;
import ir.quanoren.sdt.quanorenApp.fragments.ShortcutMenuFragment;
import ir.quanoren.sdt.quanorenApp.models.BalancesResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CallBackListener;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CashResponseModel;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import ir.quanoren.sdt.quanorenApp.models.PaySimChargeModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionsFilterModel;
import ir.quanoren.sdt.quanorenApp.service.QuanorenFCM;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.AdjustTracker;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.PanelDragListener;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;
import ir.quanoren.sdt.quanorenApp.utils.TextPair;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Subclasses must call setContentView(int) before using any view field, because that is where
 * every view field here is looked up. They must also implement onShowCaseClicked, which the
 * toolbar show-case icon calls.
 */
public abstract class BaseActivity extends AppCompatActivity implements QuanorenFCM.NotificationListener, DialogUtils.ContactSavedListener {
    /**
     * Static, so it is shared by every screen. While it is set, onResume finishes the screen and
     * handleBack finishes it on back press, so the whole stack closes as each screen comes to the
     * front.
     */
    protected static boolean sFinishOnBack;
    /**
     * Holds at most one progress dialog. showProgressDialog reuses a dialog that is already
     * showing, and hideProgressDialog clears this field after dismissing it.
     */
    private ProgressDialog progressDialog;
    public FragmentManager fragmentManager;
    /**
     * Static counter shared by all screens.
     */
    private static int sCount;
    private Toolbar toolbar;
    public DPTextView titleText;
    public RelativeLayout helpMenu;
    private ImageView backIcon;
    /**
     * Number of radio buttons for each circle position; position p reads index p-1. For example,
     * position 1 gives 1 button and position 6 gives 6.
     */
    private int[] buttonCounts = {1, 2, 4, 2, 4, 6, 4, 3, 2};
    private LinearLayout bottomMenu;
    private ImageView searchIcon;
    private ImageView filterIcon;
    public ImageView editProfileIcon;
    protected ImageView addToFavoritesIcon;
    protected ImageView showCaseIcon;
    /**
     * Alpha the bottom-menu arrow returns to after each pause in setupArrowAnimation.
     */
    private float dimAlpha = 0.5f;

    public ImageView helpImage;

    public DPTextView helpTitle;
    /**
     * -1 marks "not yet captured". toggleHelpMenu records the panel's resting Y on the first
     * toggle and later animates back to it.
     */
    private float helpMenuTopY = -1;
    public RelativeLayout shortcutMenuMain;
    public LottieAnimationView bottomMenuArrow;
    private LinearLayout shortcutMenuParent;
    /**
     * Last touch position in view coordinates, updated by dispatchTouchEvent for every touch event
     * the activity receives.
     */
    public float touchX, touchY;
    /**
     * Shared API client instance; loadBalances uses the service taken from it.
     */
    ApiClient apiManager = ApiClient.getInstance();
    ApiService apiService = apiManager.getApiServiceInstance();
    private Activity activity;
    /**
     * -1 until toggleHelpMenu first reads the panel's measured height.
     */
    private float helpMenuHeight = -1f;

    /**
     * Cleared in onResume and dismissed by dispatchTouchEvent when a touch lands inside
     * tapTargetView.
     */
    public MaterialTapTargetPrompt tapTargetPrompt;
    public View tapTargetView;

    public void setTitleResource(int resource) {
        titleText.setText(resource);
    }

    /**
     * Static, so the last known wallet balance is shared by all screens. It is written by
     * fetchCashBalance and loadBalances, and restored from preferences in onResume when it is
     * negative.
     */
    public static long cashBalance;
    ImageView settingsIcon, cashIcon, homeIcon;
    private ImageView barcodeIcon1, barcodeIcon2;
    private ImageView superChargeIcon;

    /**
     * Replaced with a new instance each time loadBalances runs.
     */
    CashBalanceDialogFragment bottomSheet = new CashBalanceDialogFragment(null);
    List<TextPair> balanceItems;
    List<TextPair> cashItems;
    List<TextPair> loyaltyItems;
    List<TextPair> simItems;
    TextPair walletBalance;
    TextPair loyaltyBalance;
    TextPair simCardBalance;
    TextPair extraBalance;
    /**
     * Checked in onResume together with sFinishOnBack before the API token check runs.
     */
    boolean restartChecked;
    Drawable[] circleDrawables = new Drawable[9];

    /**
     * Empty hook that subclasses may override.
     */
    public void onBalanceChanged(long balance) {

    }

    /**
     * Request code matched in onRequestPermissionsResult to tell the camera request apart from
     * others.
     */
    int cameraRequestCode = 36;

    @Override
    public void onNotificationReceived(NotiDataModel dataModel) {
        if (dataModel != null) {
            DialogUtils.showNotificationDialog(null, dataModel.getTitle(), dataModel.getBody(), dataModel.getId());
        }
    }

    /**
     * Opens the scanner at once if camera permission is already granted. Otherwise it asks for
     * permission, and onRequestPermissionsResult opens the scanner when the grant arrives.
     */
    private void onRefresh() {
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
            return;
        }

        openScanner();
    }

    public void setShowCaseVisible(boolean visible) {
        if (visible)
            showCaseIcon.setVisibility(View.VISIBLE);
        else
            showCaseIcon.setVisibility(View.GONE);
    }

    /**
     * Does nothing, and never calls the callback, when the configuration says the user has no
     * wallet. On a network failure the callback gets null. On a success status it gets the
     * balance, which is also stored in cashBalance and preferences. On a non-success status or an
     * unsuccessful HTTP response the callback is not called.
     */
    public void fetchCashBalance(boolean showLoading, CallBackListener callback) {
        if (!AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet)
            return;

        if (showLoading)
            showProgressDialog("در حال دریافت موجودی کیف پول");

        final CashRequestModel cashRequestModel = new CashRequestModel();

        Call<CashResponseModel> call = ApiClient.getApiService().getQuanorenBalance(cashRequestModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {

                // The callback runs before the progress dialog is hidden; error dialogs appear
                // only when showLoading was requested.
                callback.callback(null);
                if (showLoading) {
                    hideProgressDialog();
                    DialogUtils.showLoginErrorDialog("دریافت موجودی با خطا مواجه شد", "خطا");
                }
            }

            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {

                if (showLoading)
                    hideProgressDialog();

                if (response.isSuccessful()) {
                    if (response.body().hasSuccessStatus()) {
                        cashBalance = response.body().balance;
                        AppPreferences.getInstance().saveValue(cashBalance, "last_saved_cash_balance");
                        callback.callback(response.body().balance);
                    } else {
                        if (showLoading) {
                            DialogUtils.showLoginErrorDialog(response.body().responseMessage, "اخطار");
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onContactSaved(FavoriteSimCardModel model) {
    }

    public void onLayoutReady() {

    }

    /**
     * When a dialog is already showing, a new message is ignored. The dialog is attached to the
     * application's current activity, not necessarily this one.
     */
    public void showProgressDialog(String message) {

        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(QuanorenApplication.getCurrentActivity());
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void onLoadFinished() {

    }

    /**
     * Builds a title-less dialog that the user cannot cancel. Its only way out is the OK ripple,
     * and dismissing it always opens ChargeSimActivity.
     */
    public void showDialogMessage(String message) {
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DPTextView txtDescription = (DPTextView) dialog.findViewById(R.id.txt_description);
        txtDescription.setText(message);

        RippleView okRipple = (RippleView) dialog.findViewById(R.id.ripple_ok);
        okRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), ChargeSimActivity.class);
                intent.putExtra("from", "");
                // Goes through the overridden startActivity, so ChargeSimActivity is started for
                // result with code 65500.
                startActivity(intent);
            }
        });
        dialog.show();
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        if (tapTargetView != null) {
            int[] xyLocation = new int[2];
            tapTargetView.getLocationOnScreen(xyLocation);

            // Converts screen coordinates to the target's parent coordinates. For example, with
            // the view at screen x 300, left 20 and a raw touch at 310, x becomes 310 + 20 - 300 =
            // 30, which lies inside [left, right).
            float x = event.getRawX() + tapTargetView.getLeft() - xyLocation[0];
            float y = event.getRawY() + tapTargetView.getTop() - xyLocation[1];

            if (x >= tapTargetView.getLeft() && x < tapTargetView.getRight() && y > tapTargetView.getTop() && y < tapTargetView.getBottom()) {
                try {
                    // The field is cleared before dismissing, so even if dismiss throws, later
                    // touches pass through normally.
                    tapTargetView = null;
                    tapTargetPrompt.dismiss();

                } catch (Exception ignored) {

                }
                return true;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Dismissing can throw if the owning window is gone. Such errors are only printed, and the
     * field keeps its old value when that happens.
     */
    public void hideProgressDialog() {

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals the arrow two seconds after setContentView hid it.
     */
    void showArrowDelayed() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomMenuArrow.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    /**
     * The arrow plays through, then hides and waits for one second. Each time it reaches its last
     * frame, the counter goes to 1 and is reset at once, so this pause runs on every pass. The
     * array lets the anonymous listener change the count.
     */
    void setupArrowAnimation() {

        final int[] frameCounter = {0};

        bottomMenuArrow.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (bottomMenuArrow.getFrame() == bottomMenuArrow.getMaxFrame()) {
                    frameCounter[0] += 1;
                    if (frameCounter[0] == 1) {
                        frameCounter[0] = 0;
                        bottomMenuArrow.setFrame(0);
                        bottomMenuArrow.pauseAnimation();
                        bottomMenuArrow.setAlpha(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomMenuArrow.resumeAnimation();
                                bottomMenuArrow.setAlpha(dimAlpha);
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Delayed by 500 ms so the views and the application's rootLayout are in place. Barcode icons
     * use a listener that shows the panel, the menu areas use one that hides it, and the arrow
     * uses one for dragging up.
     */
    void setupTouchListeners() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                PanelDragListener touchListenerShow = new PanelDragListener(shortcutMenuMain, QuanorenApplication.getInstance().rootLayout, activity, bottomMenuArrow, true, false);
                barcodeIcon1.setOnTouchListener(touchListenerShow);
                barcodeIcon2.setOnTouchListener(touchListenerShow);

                PanelDragListener touchListenerHide = new PanelDragListener(shortcutMenuMain, QuanorenApplication.getInstance().rootLayout, activity, bottomMenuArrow, false, false);
                shortcutMenuParent.setOnTouchListener(touchListenerHide);
                shortcutMenuMain.setOnTouchListener(touchListenerHide);

                PanelDragListener touchListenerDragUp = new PanelDragListener(shortcutMenuMain, QuanorenApplication.getInstance().rootLayout, activity, bottomMenuArrow, false, true);
                bottomMenuArrow.setOnTouchListener(touchListenerDragUp);
            }
        }, 500);
    }

    /**
     * Shows the balance sheet at once, then requests all balances. The cash icon stays disabled
     * until the response or failure arrives, so repeated taps cannot start overlapping requests.
     */
    void loadBalances() {

        bottomSheet = new CashBalanceDialogFragment(null);
        bottomSheet.show(getSupportFragmentManager(), "ExampleBottomSheet");

        cashItems = new ArrayList<>();
        loyaltyItems = new ArrayList<>();
        simItems = new ArrayList<>();
        balanceItems = new ArrayList<>();
        cashIcon.setEnabled(false);
        CashRequestModel requestModel = new CashRequestModel();

        Call<BalancesResponseDataModel> balancesRequest = apiService.getBalances(requestModel);
        balancesRequest.enqueue(new Callback<BalancesResponseDataModel>() {
            @Override
            public void onResponse(Call<BalancesResponseDataModel> call, Response<BalancesResponseDataModel> response) {

                // Lists are cleared on every response, so results from an earlier tap never pile
                // up.
                cashIcon.setEnabled(true);
                balanceItems.clear();
                loyaltyItems.clear();
                simItems.clear();
                cashItems.clear();
                if (response.isSuccessful()) {
                    // Each part is added only when its own status is "success". Items keep the
                    // order wallet, loyalty, SIM card, extra.
                    if ("success".equals(response.body().getQuanoren().getStatus())) {

                        walletBalance = new TextPair();
                        // Also refreshes the shared cashBalance from the wallet part.
                        cashBalance = Long.valueOf(response.body().getQuanoren().getBalance());

                        walletBalance.setPrimary(PriceFormatter.format(Long.valueOf(response.body().getQuanoren().getBalance())));
                        walletBalance.setSecondary("موجودی کیف پول");
                        balanceItems.add(walletBalance);
                    }
                    if ("success".equals(response.body().getLoyalty().getStatus())) {

                        loyaltyBalance = new TextPair();

                        // The loyalty value is shown as received, without price formatting.
                        loyaltyBalance.setPrimary(response.body().getLoyalty().getBalance());
                        loyaltyBalance.setSecondary("امتیاز باشگاه مشتریان");
                        balanceItems.add(loyaltyBalance);
                    }
                    if ("success".equals(response.body().getSim_card().getStatus())) {

                        simCardBalance = new TextPair();
                        simCardBalance.setPrimary(PriceFormatter.format(Long.valueOf(response.body().getSim_card().getBalance())));
                        simCardBalance.setSecondary("اعتبار سیمکارت");
                        balanceItems.add(simCardBalance);
                    }
                    // The extra balance is listed only when it is present and non-zero; a value
                    // that is not a number throws here.
                    if (response.body().getBalanceExtra() != null && Long.parseLong(response.body().getBalanceExtra().getBalance()) != 0) {

                        extraBalance = new TextPair();
                        extraBalance.setPrimary(PriceFormatter.format(Long.parseLong(response.body().getBalanceExtra().getBalance())));
                        extraBalance.setSecondary("موجودی سوپر شارژ");
                        balanceItems.add(extraBalance);
                    }
                }
            }


            @Override
            public void onFailure(Call<BalancesResponseDataModel> call, Throwable t) {
                // Only re-enables the icon; the lists stay empty after a failure.
                cashIcon.setEnabled(true);
            }
        });
    }

    public void openScanner() {
        // Request code 1002 identifies the scanner result.
        ScannerActivity.start(this, 1002);
    }

    public void requestCamera() {
        onRefresh();
    }

    /**
     * Treats a difference of more than 200 px between the root height and the visible frame as an
     * open keyboard. For example, 1920 - 1100 = 820 hides the shortcut menu and arrow. Otherwise
     * the menu comes back 50 ms later, except on BuyActivity.
     */
    public void keyboardStateListener(final View activityRootView) {
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                activityRootView.getWindowVisibleDisplayFrame(r);
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 200) {
                    shortcutMenuMain.setVisibility(View.GONE);
                    bottomMenuArrow.setVisibility(View.INVISIBLE);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!(BaseActivity.this instanceof BuyActivity))
                                shortcutMenuMain.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                }
            }
        });
    }

    public void hideBackIcon() {
        backIcon.setVisibility(View.INVISIBLE);
    }

    public void showFilterIcon() {
        filterIcon.setVisibility(View.VISIBLE);
    }

    public void showSearchIcon() {
        searchIcon.setVisibility(View.VISIBLE);
    }

    public abstract void onShowCaseClicked();

    /**
     * The tag records where the panel is. "bot" animates it to y 0 and flips the tag to "top";
     * "top" animates it back to helpMenuTopY. The resting Y is captured right after the first
     * animate call, before the animation has moved the view, so it holds the original position.
     */
    private void toggleHelpMenu() {
        helpMenu.animate().y(helpMenu.getTag().toString().equals("top") ? helpMenuTopY : 0);

        if (helpMenuTopY == -1)
            helpMenuTopY = helpMenu.getY();

        if (helpMenuHeight == -1)
            helpMenuHeight = helpMenu.getHeight();

        bottomMenu.setVisibility(View.VISIBLE);

        helpMenu.getTag().toString().equals("top");

        helpMenu.setTag(helpMenu.getTag().toString().equals("top") ? "bot" : "top");

    }

    public void hideBottomMenu() {
        bottomMenu.setVisibility(View.GONE);
    }

    // Builds radio buttons for the given circle position; they are not attached to any layout.
    private void createCircleButtons(int position) {
        // position must be between 1 and 9; anything else is outside buttonCounts.
        int buttonCount = buttonCounts[position - 1];
        RadioButton[] btnRadio = new RadioButton[buttonCount];

        for (int i = 0; i < buttonCount; i++) {
            btnRadio[i] = new RadioButton(this);
            btnRadio[i].setText("CIRCLE_" + position + "_" + (i + 1));
            btnRadio[i].setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        btnRadio[0].setChecked(true);
    }

    private void createBoomTypeButtons() {
        // The boom_type array needs at least two entries, because index 1 is checked below.
        String[] boomTypes = getResources().getStringArray(R.array.boom_type);
        RadioButton[] btnRadio = new RadioButton[boomTypes.length];

        for (int i = 0; i < boomTypes.length; i++) {
            btnRadio[i] = new RadioButton(this);
            btnRadio[i].setText(boomTypes[i]);
            btnRadio[i].setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        btnRadio[1].setChecked(true);
        createCircleButtons(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 106 means "go home": close every activity above MainActivity
        if (requestCode == 65500 && resultCode == 106) {
            if (!(this instanceof MainActivity)) {
                setResult(106);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // handleBack decides whether the default back action runs.
        if (handleBack())
            return;
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length <= 0) {
            return;
        }

        if (requestCode == cameraRequestCode) {
            // Only the first result is read, because onRefresh requests the camera alone.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner();
            } else {
                MessageDialog dialog = new MessageDialog.Builder(this)
                        .setTitle("هشدار")
                        .setMessage("برای شناسایی قبوض، اجازه دسترسی به دوربین به برنامه داده نشده است. برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.")
                        .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                // Opens this app's system details page so the user can grant the
                                // camera permission by hand.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The dialog is not shown while the activity is finishing, since it would have no
                // window to attach to.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any prompt from before the pause is dropped.
        tapTargetPrompt = null;
        // A negative balance means no value is known yet, so the saved value is parsed instead;
        // any failure leaves the balance unchanged.
        if (cashBalance < 0) {
            try {
                String string = (String) AppPreferences.getInstance().getPartConfiguration("last_saved_cash_balance", String.class);
                if (string != null)
                    cashBalance = PriceFormatter.parseAmount(string);
            } catch (Exception ignored) {

            }
        }
        if (!restartChecked && !sFinishOnBack) {
            // When the device is online but the decrypted token is empty, a dialog offers to
            // restart the app. The early return skips the finish and menu animation steps below.
            if (QuanorenApplication.isOnline() && AppPreferences.getInstance().getDecryptedApiToken().equals("")) {
                if (!isFinishing())
                    new MessageDialog.Builder(this)
                            .setMessage("لازم است مجددا برنامه از ابتدا آغاز شود.")
                            .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                    AppRestarter.restart(BaseActivity.this);
                                }
                            })
                            .create()
                            .show();
                return;
            }
        }
        // Part of the stack-wide close that sFinishOnBack drives.
        if (sFinishOnBack)
            finish();

        // MainActivity raises the shortcut menu, other screens lower it, and BuyActivity also
        // hides it completely.
        if (this instanceof MainActivity)
            animateShortcutMenuUp();

        if (!(this instanceof MainActivity))
            animateShortcutMenuDown();

        if (this instanceof BuyActivity) {
            hideShortcutMenu();
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void showAddToFavoritesIcon() {
        addToFavoritesIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the first page of up to 100 transactions. The result is cached only on a success
     * status with a non-null list, and failures are ignored.
     */
    public void fetchTransactions() {

        TransactionsFilterModel filterModel = new TransactionsFilterModel();
        filterModel.page = 1;
        filterModel.perPage = 100;
        Call<TransactionResponseModel> getTransactionsRequest = ApiClient.getInstance().getApiServiceInstance().getTransactions(filterModel);
        getTransactionsRequest.enqueue(new Callback<TransactionResponseModel>() {
            @Override
            public void onResponse(Call<TransactionResponseModel> call, Response<TransactionResponseModel> response) {
                if (response.isSuccessful()) {
                    if ("success".equals(response.body().responseStatus)) {
                        if (response.body().allTransaction != null)
                            AppPreferences.getInstance().saveTransaction(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<TransactionResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Returns true when it has handled back itself. A raised help panel is lowered through its
     * click handler; with sFinishOnBack set, the pending count is reset and the screen finishes.
     * Otherwise it hides the keyboard and lets normal back handling run.
     */
    protected boolean handleBack() {
        if (helpMenu.getTag().toString().equals("top")) {
            helpMenu.performClick();
            return true;
        }
        if (sFinishOnBack) {
            QuanorenApplication.pendingCount = 0;
            finish();
            return true;
        }
        KeyboardVisibilityHelper.hideKeyboard(getCurrentFocus());
        return false;
    }

    public void hideHelpMenu() {
        try {
            helpMenu.setVisibility(View.GONE);
        } catch (Exception ignored) {

        }
    }

    /**
     * Inflates the subclass layout into the activity_content frame of the shared activity_base
     * layout. It then finds every view field and attaches all listeners, so none of those fields
     * exist before this call.
     */
    @Override
    public void setContentView(int layoutResId) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_base, null);

        FrameLayout content = (FrameLayout) layout.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResId, content, true);

        super.setContentView(layout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = findViewById(R.id.toolbar_txt_tittle);
        bottomMenu = findViewById(R.id.bottom_menu_ly_parent);
        filterIcon = findViewById(R.id.img_transaction_filter);
        editProfileIcon = findViewById(R.id.img_edit_profile);
        backIcon = findViewById(R.id.toolbar_img_bak);
        searchIcon = findViewById(R.id.img_toolbar_search_icon);
        addToFavoritesIcon = findViewById(R.id.img_toolbar_add_to_favorites);
        showCaseIcon = findViewById(R.id.img_toolbar_show_case);
        helpMenu = findViewById(R.id.rl_help_menu);
        helpImage = findViewById(R.id.iv_help_img);
        helpTitle = (DPTextView) findViewById(R.id.tv_help_title);
        // The shortcut menu root is stored on the application object, where PanelDragListener and
        // the slide animations read it.
        QuanorenApplication.getInstance().rootLayout = (RelativeLayout) findViewById(R.id.shortcut_menu_main);

        bottomMenuArrow = (LottieAnimationView) findViewById(R.id.lottie_show_bottom_menu_arrow);
        shortcutMenuParent = (LinearLayout) findViewById(R.id.shortcut_menu_parent);

        bottomMenuArrow.setVisibility(View.GONE);

        cashIcon = findViewById(R.id.bottom_menu_cash);
        superChargeIcon = findViewById(R.id.bottom_menu_super_charge);
        settingsIcon = findViewById(R.id.bottom_menu_settings);
        homeIcon = findViewById(R.id.bottom_menu_home);
        barcodeIcon1 = findViewById(R.id.shortcut_menu_barcode_1);
        barcodeIcon2 = findViewById(R.id.shortcut_menu_barcode_2);

        // Also builds circle buttons for position 1; none of these buttons are added to the
        // layout.
        createBoomTypeButtons();
        bottomMenu.setVisibility(View.GONE);

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShortcutMenuFragment().show(getSupportFragmentManager(), "ExampleBottomSheet");
            }
        });
        cashIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cash icon is disabled while a request is in flight, which blocks overlapping
                // loads.
                loadBalances();
            }
        });
        superChargeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuanorenApplication.resetCounters();
                AdjustTracker.trackEvent(getResources().getString(R.string.adjust_quickcharge));
                final PaySimChargeModel model = AppPreferences.getInstance().getQuickChargeConfiguration();
                // Without a saved quick-charge setup, a message dialog appears, and closing it
                // opens ChargeSimActivity.
                if (model == null) {
                    showDialogMessage("هنوز تنظیماتی برای شارژ سریع تعیین نشده است");
                    return;
                }
                PaymentActivity.launch(BaseActivity.this, model);
            }
        });
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuanorenApplication.isUsingOffline()) {
                    return;
                }
                // Starts the 106 chain that onActivityResult passes down to MainActivity; it does
                // nothing in offline mode.
                setResult(106);
                finish();
                overridePendingTransition(R.anim.zoom_out_home, R.anim.zoom_exit_home);
            }
        });
        bottomMenuArrow.setRotation(-90f);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                onBackPressed();
            }
        });
        bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bottomMenuArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action depends on the current activity. On TransactionActivity it opens the
                // filter screen with request code 10, but only when online. On SupportingActivity
                // it shows that screen's list menu.
                if (QuanorenApplication.getCurrentActivity() != null) {
                    if (((BaseActivity) QuanorenApplication.getCurrentActivity()).getClass().equals(TransactionActivity.class)) {
                        if (QuanorenApplication.isOnline()) {
                            TransactionActivity activity = (TransactionActivity) QuanorenApplication.getCurrentActivity();
                            TransactionFilterActivity.startForResult(BaseActivity.this, activity.filter, 10);
                        } else {
                            DialogUtils.showMessage(QuanorenApplication.getCurrentActivity(), "خطا", "فیلتر تراکنش ها نیازمند برقراری اینترنت است.");
                        }
                    }
                    if (((BaseActivity) QuanorenApplication.getCurrentActivity()).getClass().equals(SupportingActivity.class)) {
                        ((SupportingActivity) QuanorenApplication.getCurrentActivity()).showListMenu(filterIcon);
                    }

                }
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SupportSearchActivity.class);
                startActivity(intent);
            }
        });
        // The panel starts in its lower position; toggleHelpMenu relies on this first tag value.
        helpMenu.setTag("bot");
        helpMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Wait for the keyboard to close before moving the help menu
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toggleHelpMenu();
                                }
                            });
                        }
                    }, 350);
                } else {
                    toggleHelpMenu();
                }
            }
        });

        // Fetches the profile in the background when none is cached.
        if (AppPreferences.getInstance().getProfile() == null)
            onContactsRequested();

        showCaseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowCaseClicked();
            }
        });

        barcodeIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        barcodeIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        // Stored for the delayed PanelDragListener setup. shortcutMenuMain is assigned before
        // setupTouchListeners, whose runnable reads it 500 ms later.
        activity = this;
        setupArrowAnimation();
        shortcutMenuMain = (RelativeLayout) findViewById(R.id.shortcut_menu_main_main);
        setupTouchListeners();
        showArrowDelayed();
    }

    // Every launch goes through startActivityForResult so the home result can unwind the stack
    @Override
    public void startActivity(Intent intent) {
        // Callers that pass their own request code to startActivityForResult skip this path and do
        // not receive the 106 handling.
        super.startActivityForResult(intent, 65500);
    }

    public void showToolbar() {
        try {
            toolbar.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }
    }

    /**
     * After one second, marks the menu disabled on the application object and plays the slide-down
     * animation on rootLayout.
     */
    public void animateShortcutMenuDown() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QuanorenApplication.getInstance().enabledFlag = false;
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                QuanorenApplication.getInstance().rootLayout.startAnimation(slide_down);
            }
        }, 1000);

    }

    /**
     * After 500 ms, marks the menu enabled and starts a translation on rootLayout.
     */
    public void animateShortcutMenuUp() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QuanorenApplication.getInstance().enabledFlag = true;
                Animation bottomUp = new TranslateAnimation(0, 0, 0, 1f);
                QuanorenApplication.getInstance().rootLayout.startAnimation(bottomUp);
            }
        }, 500);
    }

    public void hideShortcutMenu() {
        shortcutMenuMain.setVisibility(View.GONE);
        bottomMenuArrow.setVisibility(View.GONE);

    }

    /**
     * Saves the profile only on HTTP success with a "success" status; failures are ignored.
     */
    private void onContactsRequested() {

        final ApiService apiService = ApiClient.getInstance().getApiServiceInstance();
        Call<ProfileResponseModel> profileCall = apiService.getProfile(new BaseRequestModel());
        profileCall.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                if (response.isSuccessful() && response.body().responseStatus.equals("success")) {
                    AppPreferences.getInstance().saveProfile(response.body().profile);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {

            }
        });
    }

}
