/*
 * Hosts one InternetChargeMobileFragment in the internet_charge_ly_parent_items container and
 * connects it to the backend. loadInternetPackages posts the mobile number through the shared
 * ApiService and reports back through the fragment's showPackages or hideLoading, plus an error
 * dialog. onCreate asks for a promotion dialog only while the static MainActivity.stateFlagS is
 * false. It also wires keyboard listeners that switch between the help menu and the toolbar. It
 * reuses a fragment the FragmentManager already holds instead of adding a second one. The
 * chargeFragment field is read by every callback, so it has to be set before any network response
 * or permission result arrives.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.InternetChargeMobileFragment;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.PackageRequestModel;
import ir.quanoren.sdt.quanorenApp.models.PackagesResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;

import com.dalterix.ui.dialog.MessageDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InternetChargeActivity extends BaseActivity {

    /**
     * Both API fields are filled once in the constructor from the ApiClient singleton, so every
     * request here goes through the same ApiService instance.
     */
    private ApiClient appComponent;
    private ApiService apiService9;
    /**
     * Only permission results that carry this code (390) are handled here; any other code is
     * passed to the superclass.
     */
    private int permissionRequestCode = 390;
    /**
     * Points at the fragment currently shown. onCreate and fragmentClickListener reassign it, and
     * the network callbacks and permission handler dereference it without a null check.
     */
    private InternetChargeMobileFragment chargeFragment = null;
    /**
     * Holds the transaction most recently begun by fragmentClickListener; each click starts a new
     * one.
     */
    private FragmentTransaction fragmentTransaction;

    public InternetChargeActivity() {
        appComponent = ApiClient.getInstance();
        apiService9 = appComponent.getApiServiceInstance();
    }

    /**
     * Forwards the saved favorite to the fragment, and does nothing if no fragment exists yet.
     */
    @Override
    public void onContactSaved(FavoriteSimCardModel favorite) {
        if (chargeFragment != null)
            chargeFragment.onFavoriteSelected(favorite);
    }

    /**
     * The request is asynchronous, so the outcome is pushed to chargeFragment from the callback
     * instead of being returned. Retrofit delivers these callbacks on the Android main thread,
     * which is why they can touch views directly.
     */
    public void loadInternetPackages(String mobileNumber) {
        ArrayList<PackagesResponseModel> internetPackageConfig = AppPreferences.getInstance().getConfiguration().configuration.internetPackageConfig;
        PackageRequestModel request = new PackageRequestModel();
        request.mobileNumber = mobileNumber;
        Call<PackagesResponseModel> call = apiService9.getInternetPackages(request);
        call.enqueue(new Callback<PackagesResponseModel>() {

            @Override
            public void onResponse(Call<PackagesResponseModel> call, Response<PackagesResponseModel> response) {
                // There are three outcomes. A 2xx response with status "success" shows the
                // packages. A 2xx response with any other status shows the server's message and
                // then the body. A non-2xx response shows the generic network error.
                if (response.isSuccessful()) {
                    // The status is compared exactly and case-sensitively against "success".
                    if (response.body().responseStatus.equals("success")) {
                        chargeFragment.showPackages(response.body(), true);
                    } else {
                        // When the server gives no message, the callback returns here, so neither
                        // hideLoading nor showPackages runs for that response.
                        if (response.body().responseMessage == null)
                            return;

                        DialogUtils.showLoginErrorDialog(response.body().responseMessage, "\u062e\u0637\u0627");

                        chargeFragment.hideLoading();
                        // The false flag marks this path apart from the success branch above,
                        // which passes true for the same kind of body.
                        chargeFragment.showPackages(response.body(), false);
                    }
                } else {
                    // Loading is stopped before the error dialog so the fragment does not stay in
                    // its loading state.
                    chargeFragment.hideLoading();
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem),
                            "\u062e\u0637\u0627");
                }
            }

            @Override
            public void onFailure(Call<PackagesResponseModel> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, takes the same path as
                // a non-2xx response.
                chargeFragment.hideLoading();
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem),
                        "\u062e\u0637\u0627");
            }
        });
    }


    /**
     * This is called from onCreate. The static flag is set before the request is sent, so later
     * instances skip the promotion call even if this request fails, unless something else resets
     * the flag. It also stores "yes" through setChargeSimDialog.
     */
    protected void onRefresh() {
        if (!MainActivity.stateFlagS) {
            MainActivity.stateFlagS = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");

            // The promotion request is fire-and-forget: a failure, a non-2xx code or a non-success
            // status all end without any UI.
            Call<SimChargePromotionResponseModel> call = apiService9.getInternetPackagePromotion();
            call.enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {
                    if (response.isSuccessful())
                        if (response.body().responseStatus.equals("success")) {
                            // The dialog's title and message come straight from the response body.
                            MessageDialog dialog = new MessageDialog.Builder(InternetChargeActivity.this)
                                    .setTitle(response.body().title)
                                    .setMessage(response.body().promotionMessage)
                                    .setCancelable2(false)
                                    .setNegativeButton("\u0628\u0633\u062a\u0646",
                                            (dialog1, buttonType) -> dialog1.dismiss())
                                    .create();

                            // The response may arrive after the activity has begun finishing, and
                            // showing a dialog then would fail because its window is gone.
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        }
                }

                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {
                }
            });

        }
    }

    /**
     * Runs for every touch before child views see it, so the keyboard can be dismissed when the
     * user taps or drags outside the focused EditText. The event is always passed on to super
     * afterwards, so normal touch handling is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        // Only ACTION_UP and ACTION_MOVE are checked. Editors inside a WebView, whose class names
        // start with android.webkit., are left alone.
        if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrCoordinates[] = new int[2];
            view.getLocationOnScreen(scrCoordinates);
            // Moves the raw screen point into the same space as getLeft..getRight. Subtracting the
            // view's screen origin gives an offset inside the view, and adding left/top shifts it
            // back. Example: a view at screen x=100 with left=20, touched at rawX=90, gives x=10;
            // that is less than 20, so the touch counts as outside.
            float x = ev.getRawX() + view.getLeft() - scrCoordinates[0];
            float y = ev.getRawY() + view.getTop() - scrCoordinates[1];

            // hide the keyboard when the touch falls outside the focused field
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The decor view's application window token is used, so the keyboard is hidden no
                // matter which view holds focus.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so this zoom pair replaces the default exit animation.
        this.overridePendingTransition(R.anim.zoom_out5, R.anim.zoom_exit5);
    }

    @Override
    public void onShowCaseClicked() {
        if (chargeFragment != null)
            chargeFragment.refresh();
    }

    /**
     * Swaps in a fresh fragment and adds the change to the back stack, so Back restores the
     * previous fragment. The offline warning appears only when the app is offline and the
     * configured operator is not "mci". Either way, the swap still happens.
     */
    View.OnClickListener fragmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (!QuanorenApplication.isOnline()
                    && !AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci")) {
                DialogUtils.showLoginErrorDialog(getString(R.string.internet_network), "\u0627\u062e\u0637\u0627\u0631");
            }

            chargeFragment = new InternetChargeMobileFragment();
            fragmentTransaction.replace(R.id.internet_charge_ly_parent_items, chargeFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_charge);
        // Binding has to follow setContentView because it looks up views in the inflated layout.
        ButterKnife.bind(this);
        setTitleResource(R.string.internet_charge);

        // Runs on every creation; the static guard inside decides whether the promotion request is
        // actually sent.
        onRefresh();
        animateShortcutMenuDown();
        keyboardStateListener(findViewById(R.id.lyr_internet_charge));

        getFragmentManager();
        // After recreation, the FragmentManager has already restored the old fragment into the
        // container. Looking it up first avoids stacking a duplicate and keeps chargeFragment
        // pointing at the visible fragment.
        chargeFragment = (InternetChargeMobileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.internet_charge_ly_parent_items);
        if (chargeFragment == null) {
            FragmentTransaction fragmentManager1 = getSupportFragmentManager().beginTransaction();
            chargeFragment = new InternetChargeMobileFragment();
            // Uses add with no back-stack entry, so this base fragment is not popped by Back; Back
            // instead leaves the activity.
            FragmentTransaction transaction = fragmentManager1.add(R.id.internet_charge_ly_parent_items, chargeFragment);
            transaction.commit();
        }


        // When the keyboard appears, a visible help menu is hidden. When the keyboard goes away,
        // the toolbar is shown again only if the help menu is GONE, not merely INVISIBLE.
        KeyboardVisibilityHelper.register(this, new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    if (helpMenu.getVisibility() == View.VISIBLE)
                        hideHelpMenu();
                } else {
                    if (helpMenu.getVisibility() == View.GONE)
                        showToolbar();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted. It is ignored for every request
        // code, including ones that would otherwise go to super.
        if (grantResults.length <= 0) {
            return;
        }
        if (requestCode == permissionRequestCode) {
            // Only the first grant result is checked. On a grant, the contact request is retried
            // through the fragment's mobileInputView.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chargeFragment.mobileInputView.requestContacts();
            } else {
                MessageDialog dialog = new MessageDialog.Builder(InternetChargeActivity.this)
                        .setTitle("\u0647\u0634\u062f\u0627\u0631")
                        .setMessage("\u0627\u062c\u0627\u0632\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u0641\u0631\u0627\u062f \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647.\u0628\u0631\u0627\u06cc \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0628\u0647 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u0631\u0627\u062c\u0639\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f.")
                        .setPositiveButton("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a",
                                (dialog1, buttonType) -> {
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package:<app package name> URI tells the settings screen
                                    // which app's details page to open.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                })
                        .setNegativeButton("\u0628\u0633\u062a\u0646",
                                (dialog1, buttonType) -> dialog1.dismiss())
                        .create();
                // The same finishing check as in onRefresh, so the dialog is never shown on a
                // closing window.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
