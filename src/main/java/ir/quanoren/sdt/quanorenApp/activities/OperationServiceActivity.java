/*
 * Lists operator USSD service codes from the stored app configuration in an expandable list, with
 * two tabs that switch between the categories of the first and second operator. onCreate builds
 * the list and its adapter before toggleHelpMenu fills them, and the tab listener reuses that same
 * adapter. Picking a service opens a dialog that either dials or shares the code, depending on
 * whether the phone's network operator name matches the selected tab. Dialing stores the code in
 * pendingUssdCode so it survives a CALL_PHONE permission request. onRefresh shows a server
 * promotion, guarded by a static flag on MainActivity that it sets before the request.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.ServiceExpandableAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OperatorServiceModel;
import ir.quanoren.sdt.quanorenApp.models.ServiceModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperationServiceActivity extends BaseActivity {

    /**
     * Container of the tabs and list; toggleHelpMenu makes it visible and hides busyIndicator at
     * the same time.
     */
    @BindView(R.id.operator_services_lyr_main_operation_services)
    LinearLayout layMainOperationServices;

    @BindView(R.id.txt_mci)
    DPTextView txtMci;

    @BindView(R.id.ripple_mci)
    RippleView rippleMci;

    @BindView(R.id.txt_irancell)
    DPTextView txtIranCell;

    @BindView(R.id.ripple_iran_cell)
    RippleView rippleIranCell;
    @BindView(R.id.busy_indicator)
    AVLoadingIndicatorView busyIndicator;

    /**
     * Both are set when the activity object is constructed, before onCreate; promotionApi is used
     * only by onRefresh.
     */
    private ApiClient apiManager4 = ApiClient.getInstance();
    private ApiService promotionApi = apiManager4.getApiServiceInstance();

    /**
     * Looked up with findViewById in onCreate instead of being bound by ButterKnife.
     */
    private AnimatedExpandableListView servicesList;
    private String operatorName;
    private OperatorServiceModel operatorServices = null;
    private ServiceExpandableAdapter categoryAdapter = null;
    private int selectedGroup = -1;
    /**
     * Starts as the tab for operator index 0, whose categories onFavoritesRequested shows first;
     * showServiceDialog compares this value with the network operator name.
     */
    private String selectedOperator = "mci";
    /**
     * Code waiting to be dialed; it is kept in a field because a permission grant is handled in
     * onRequestPermissionsResult, not in the click handler.
     */
    private String pendingUssdCode = "";
    /**
     * Request code that marks the CALL_PHONE result; onRequestPermissionsResult passes any other
     * code to super.
     */
    private int callPermissionRequestCode = 8811;

    /**
     * Assumes operators.get(0) is MCI and operators.get(1) is Irancell. With fewer than two
     * operators, tapping either tab does nothing.
     */
    View.OnClickListener operatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (operatorServices == null || operatorServices.operators == null
                    || operatorServices.operators.size() < 2) return;
            // Tabs are told apart by view identity. The chosen tab gets white text and a selected
            // background, the other tab gray text and an unselected one, and the shared adapter is
            // given that operator's categories and set on the list again so it redraws.
            if (v == rippleIranCell) {
                txtIranCell.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

                rippleIranCell.setBackgroundResource(R.drawable.back_mci_left_select);
                rippleMci.setBackgroundResource(R.drawable.back_mci_right_unselect);

                // Changing selectedOperator also changes which network names let showServiceDialog
                // offer dialing rather than only sharing.
                selectedOperator = "irancell";
                categoryAdapter.setCategories(operatorServices.operators.get(1).categories);
                servicesList.setAdapter(categoryAdapter);
            } else if (v == rippleMci) {
                txtIranCell.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                selectedOperator = "mci";
                rippleIranCell.setBackgroundResource(R.drawable.back_mci_left_unselect);
                rippleMci.setBackgroundResource(R.drawable.back_mci_right_select);
                categoryAdapter.setCategories(operatorServices.operators.get(0).categories);
                servicesList.setAdapter(categoryAdapter);
            }
        }
    };

    /**
     * Loads the operator services from the stored configuration and shows the services layout.
     */

    private void toggleHelpMenu() {
        // A null operatorServices or operators list is handled in onFavoritesRequested, which then
        // fills in nothing.
        operatorServices = AppPreferences.getInstance().getConfiguration().configuration.operatorServices;
        busyIndicator.setVisibility(View.GONE);
        layMainOperationServices.setVisibility(View.VISIBLE);
        onFavoritesRequested();
    }

    /**
     * Shows both operator titles and the categories of the first operator,
     * and adds an empty footer to the list.
     */
    private void onFavoritesRequested() {
        if (operatorServices == null || operatorServices.operators == null) return;
        // Both tab titles are filled, so at least two operators are needed; with fewer, neither
        // the titles nor the list are set.
        if (operatorServices.operators.size() > 1) {
            txtMci.setText(operatorServices.operators.get(0).title);
            txtIranCell.setText(operatorServices.operators.get(1).title);
            categoryAdapter.setCategories(operatorServices.operators.get(0).categories);
            servicesList.setAdapter(categoryAdapter);
            // The footer is an empty row at the end of the list; the false argument makes it
            // non-selectable.
            LinearLayout footer = new LinearLayout(this);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            servicesList.addFooterView(footer, null, false);
        }
    }

    /**
     * Requests the call permission if it is missing, otherwise dials the pending USSD code.
     */
    private void onContactsRequested() {
        // Without the permission, the request is asynchronous and this method returns; the dial
        // then happens in onRequestPermissionsResult with pendingUssdCode.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
        } else {
            // Uri.encode escapes '#', which would otherwise start a URI fragment and cut the code
            // off. Example: "*140#" becomes "tel:*140%23".
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + Uri.encode(pendingUssdCode)));
            startActivity(intent);
        }

    }

    /**
     * Opens the USSD dialog for the clicked service.
     *
     * @param model
     */
    public void onServiceClicked(ServiceModel model) {
        showServiceDialog(model.shortCode, model.catId, model.title);
    }

    /**
     * Shows the USSD code of a service. If the network operator matches the selected
     * operator the code can be dialed or shared, otherwise it can only be shared.
     *
     * @param ussdCode
     * @param catId
     * @param title
     */

    public void showServiceDialog(final String ussdCode, int catId, final String title) {
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ussd);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final DPTextView ussdCodeValue = (DPTextView) dialog.findViewById(R.id.tv_ussd);
        final DpButton btnUseUssd = (DpButton) dialog.findViewById(R.id.btn_use_ussd);
        final DpButton btnShareUssd = (DpButton) dialog.findViewById(R.id.btn_use_share_ssd);
        ussdCodeValue.setText(ussdCode);
        // get operator name
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Lowercased so it can be compared with the lowercase values that selectedOperator holds.
        operatorName = telephony.getNetworkOperatorName().toLowerCase();

        // Dialing is offered when the lowercase network name contains selectedOperator, or
        // contains tci while the mci tab is selected. Example: a network named "Foo TCI" becomes
        // "foo tci", which passes only with selectedOperator "mci"; with "irancell" it falls to
        // the share-only branch.
        if (operatorName.contains(selectedOperator) || (selectedOperator.equals("mci") && operatorName.contains("tci"))) {
            btnShareUssd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // share ussd code
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the service title and the code on two lines.
                    String shareBody = title + "\n" + ussdCode;
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            });

            btnUseUssd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("USSDCodes", "callUSSDCode: tel: " + Uri.encode(ussdCode));
                    // Stored before the permission check so that onRequestPermissionsResult can
                    // dial it if the request is granted.
                    pendingUssdCode = ussdCode;
                    onContactsRequested();

                }
            });
        } else {
            // The buttons swap roles here: btnUseUssd shares and btnShareUssd only dismisses, and
            // both are relabeled to match.
            btnUseUssd.setText("اشتراک گذاری");
            btnShareUssd.setText("بستن");
            btnUseUssd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // share ussd code
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    String shareBody = title + "\n" + ussdCode;
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            });
            btnShareUssd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();

    }

    /**
     * Shows the operator services promotion dialog once, if the server returns a successful one.
     */


    protected void onRefresh() {
        // The flag is set before the request is sent, so a failed or non-success response also
        // prevents another attempt while the flag stays true.
        if (!MainActivity.stateFlagX) {
            MainActivity.stateFlagX = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            Call<SimChargePromotionResponseModel> operatorServicesPromotion = promotionApi.getOperatorServicesPromotion();
            operatorServicesPromotion.enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {
                    if (response.isSuccessful()) {
                        // Only a success status shows the dialog; other statuses, HTTP errors and
                        // transport failures show nothing.
                        if (response.body().responseStatus.equals("success")) {
                            MessageDialog dialog = new MessageDialog.Builder(OperationServiceActivity.this)
                                    .setTitle(response.body().title)
                                    .setMessage(response.body().promotionMessage)
                                    .setCancelable2(false)
                                    .setNegativeButton(
                                            "بستن",
                                            new MessageDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(
                                                        MessageDialog d, MessageDialog.ButtonType which) {
                                                    d.dismiss();
                                                }
                                            })
                                    .create();
                            // The response can arrive after the activity has started finishing; in
                            // that case the dialog is not shown.
                            if (!isFinishing()) dialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {
                }
            });
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that the given animations apply to this closing
        // transition.
        overridePendingTransition(R.anim.zoom_out9, R.anim.zoom_exit9);
    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_service);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        setTitleResource(R.string.operation_service);
        animateShortcutMenuDown();
        // onRefresh touches no views, so it can run before the list is set up.
        onRefresh();
        keyboardStateListener(findViewById(R.id.lyr_operation_services));

        servicesList = (AnimatedExpandableListView) findViewById(R.id.operator_services_lst_services);
        // Created before the tab listener is attached and before toggleHelpMenu, because both call
        // setCategories on it.
        categoryAdapter = new ServiceExpandableAdapter(QuanorenApplication.getCurrentActivity(), this);

        servicesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Toggles per group: an expanded group collapses with its arrow turned by +90
                // degrees, and a collapsed one expands with its arrow turned by -90.
                final boolean mShouldExpandAll = servicesList.isGroupExpanded(groupPosition);
                if (mShouldExpandAll) {
                    servicesList.collapseGroupAnimated(groupPosition);
                    v.findViewById(R.id.iv_group_arrow).animate().rotationBy(90).setDuration(100).start();
                } else {
                    servicesList.expandGroupAnimated(groupPosition);
                    v.findViewById(R.id.iv_group_arrow).animate().rotationBy(-90).setDuration(100).start();
                }
                return true; // the click is consumed; expanding and collapsing are done above
            }
        });
        rippleIranCell.setOnClickListener(operatorClickListener);
        rippleMci.setOnClickListener(operatorClickListener);
        // Runs last because it fills the list and adapter created above.
        toggleHelpMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result means the request was interrupted; nothing is dialed and no warning is
        // shown.
        if (grantResults.length <= 0) {
            return;
        }
        if (requestCode == callPermissionRequestCode) {
            // Granted: dials the code stored by the dial button, encoded the same way as in
            // onContactsRequested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + Uri.encode(pendingUssdCode)));
                startActivity(intent);
            } else {
                // Denied: a warning dialog offers to open this app's system settings page, where
                // the permission can be granted.
                MessageDialog dialog = new MessageDialog.Builder(this)
                        .setTitle("هشدار")
                        .setMessage("اجازه دسترسی به تماس ها به برنامه داده نشده است." +
                                "برای دسترسی به این قسمت به تنظیمات برنامه مراجعه نمایید.")
                        .setPositiveButton(
                                "تنظیمات",
                                new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(
                                            MessageDialog d, MessageDialog.ButtonType which) {
                                        Intent i = new Intent();
                                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package URI built from this app's package name
                                        // selects its details page.
                                        i.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(i);
                                    }
                                })
                        .setNegativeButton(
                                "بستن",
                                new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(
                                            MessageDialog d, MessageDialog.ButtonType which) {
                                        d.dismiss();
                                    }
                                })
                        .create();

                if (!isFinishing())
                    dialog.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Collapses all service groups.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list comes back fully collapsed;
        // collapseGroup is the variant without animation.
        for (int i = 0; i < categoryAdapter.getGroupCount() ; i++) {
            servicesList.collapseGroup(i);
        }
    }

}
