/*
 * Lets the user enter or pick a mobile number, load internet packages for it, choose one and pass
 * it to the payment screen, with a chained first-run showcase over the input controls. The input
 * view reports typing, clearing, submission and picker requests through the listener callbacks.
 * Typing, clearing or changing the number, or picking one from favorites or contacts, all call
 * resetSelection, so a package list or choice made for an earlier number is dropped. Tapping the
 * resume ripple validates the number and either asks InternetChargeActivity to load packages or,
 * offline on an "mci" configuration, shows the first cached package set; showPackages then groups
 * the items for the expandable list. Picking an item stores selectedPackage and leads to
 * openPayment, which also needs packagesResponse to be set.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.ContactListActivity;
import ir.quanoren.sdt.quanorenApp.activities.FavoriteListActivity;
import ir.quanoren.sdt.quanorenApp.activities.InternetChargeActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.adapters.PackagesAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.PackageItem;
import ir.quanoren.sdt.quanorenApp.models.PackagesResponseModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.ConfigManager;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class InternetChargeMobileFragment extends BaseFragment implements MobileInputControllerView.MobileInputListener {
    View rootView;
    private RippleView resumeRipple;
    private AnimatedExpandableListView servicesList;
    public MobileInputControllerView mobileInputView;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Last response passed to showPackages; resetSelection sets it back to null, and openPayment
     * reads its operatorLogoURL, so packages must be shown again before a purchase.
     */
    private PackagesResponseModel packagesResponse;
    /**
     * Set by the adapter's click callback, with the current number copied onto it;
     * proceedWithNumber opens payment only while this is non-null.
     */
    private PackageItem selectedPackage = null;
    ApiClient repository = ApiClient.getInstance();
    ApiService settings = repository.getApiServiceInstance();

    private int lastSelectedGroup = -1;

    /**
     * Called after a package is picked: an invalid number shows an error dialog and stops, and
     * with no package selected nothing happens. Online and offline both end in openPayment, since
     * continuePurchase only calls it.
     */
    private void proceedWithNumber(String number) {
        if (!ConfigManager.isValid(number)) {
            DialogUtils.showLoginErrorDialog("یک شماره تلفن معتبر وارد نمایید", "خطا");
            return;
        }
        if (selectedPackage != null) {
            if (QuanorenApplication.isOnline())
                continuePurchase();
            else
                 openPayment();
        }
    }

    /**
     * Same validation as proceedWithNumber, but used before any package exists; a valid number
     * goes on to chargeMobileNumber to get the package list.
     */
    private void submitMobileNumber(final String mobileNumber) {
        if (!ConfigManager.isValid(mobileNumber)) {
            DialogUtils.showLoginErrorDialog("یک شماره تلفن معتبر وارد نمایید", "خطا");
            return;
        }
        chargeMobileNumber(mobileNumber);
    }

    private void chargeMobileNumber(String mobileNumber) {
        if (QuanorenApplication.isOnline()) {
            // The indicator stays visible until showPackages or hideLoading sets it invisible.
            loadingIndicator.setVisibility(View.VISIBLE);
            ((InternetChargeActivity) QuanorenApplication.getCurrentActivity()).loadInternetPackages(mobileNumber);
        } else {
            // Offline, cached packages are used only when the configured operator is "mci"; get(0)
            // needs internetPackageConfig to hold at least one entry, and autoExpand is true so
            // the list replaces the resume ripple at once.
            if (AppPreferences.getInstance().getConfiguration().configuration.operator.equals("mci")) {
                PackagesResponseModel pac = AppPreferences.getInstance().getConfiguration().configuration.internetPackageConfig.get(0);
                showPackages(pac, true);
            } else
                DialogUtils.showLoginErrorDialog(getString(R.string.internet_network), "اخطار");

        }

    }

    private void continuePurchase() {
        openPayment();
    }

    private void openPayment() {
        // Copies the operator logo URL onto the package so PaymentActivity receives it along with
        // the package; both packagesResponse and selectedPackage must be non-null here.
        selectedPackage.operatorLogo = packagesResponse.operatorLogoURL;
        PaymentActivity.launch(getActivity(), selectedPackage);
    }

    private void resetSelection() {
        // Returns the screen to its state before loading: the resume ripple shown again and the
        // list hidden, so the user has to load packages anew for the current number.
        resumeRipple.setVisibility(View.VISIBLE);
        servicesList.setVisibility(View.GONE);

        selectedPackage = null;
        packagesResponse = null;

    }


    @Override
    public void onNumberCleared() {
        resetSelection();
    }

    @Override
    public void onSourceChanged() {
        // Both contact permissions are requested together when either one is missing; 390 is the
        // request code passed with the request.
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 390);

    }

    @Override
    public void refresh() {
        // Posting with zero delay defers the showcase until the current message has finished, and
        // the isDetached check skips it if the fragment was detached in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached())
                    showInternetShowcase();
            }
        }, 0); // run showcase on the next message loop
    }

    public void onFavoriteSelected(FavoriteSimCardModel favoriteSelected) {
        // Hands the favorite's number to the input view through updateNumberState.
        mobileInputView.updateNumberState(favoriteSelected.favorite_num);
    }

    /**
     * Shows a package response: hides the loading indicator, sets the operator logo, and groups
     * the items into one PackagesResponseModel per group for the adapter.
     */
    public void showPackages(PackagesResponseModel info, boolean autoExpand) {
        loadingIndicator.setVisibility(View.INVISIBLE);
        mobileInputView.setImageLogo(info.operatorLogoURL);
        packagesResponse = info;
        // With null packageItems the adapter is left as it was, but the response is still stored
        // and the autoExpand visibility switch below still runs.
        if (packagesResponse.packageItems != null) {
            // Keyed by groupid in a TreeMap, so groups come out in ascending groupid order while
            // items keep their input order within a group; for example items A (group 3), B (group
            // 1), C (group 3) give the groups [B] then [A, C].
            Map<Integer, List<PackageItem>> items = new TreeMap<>();
            for (PackageItem p : info.packageItems) {
                if (items.containsKey(Integer.valueOf(p.getGroupid())))
                    items.get(Integer.valueOf(p.getGroupid())).add(p);
                else {
                    List<PackageItem> li = new ArrayList<>();
                    li.add(p);
                    items.put(Integer.valueOf(p.groupid), li);
                }
            }
            items = new TreeMap<>(items);
            List<PackagesResponseModel> groups = new ArrayList<>();
            for (List<PackageItem> li : items.values()) {
                if (li.size() > 0) {
                    // The group's title model is built from the first item's group field alone.
                    PackagesResponseModel packagesResponseModel = new PackagesResponseModel
                            (li.get(0).group);
                    packagesResponseModel.packageItems = new ArrayList<>(li);
                    groups.add(packagesResponseModel);
                }
            }
            // adapter is created in onCreateView, so showPackages has to run after the view
            // exists.
            adapter.setPackages(groups);
            servicesList.setAdapter(adapter);
        }
        Log.e("PackagesLog", new Gson().toJson(packagesResponse));
        // Only with autoExpand does the list replace the resume ripple; otherwise visibility stays
        // as it was.
        if (autoExpand) {
            resumeRipple.setVisibility(View.GONE);
            servicesList.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        loadingIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * First of four showcase steps, run in the order phone input, operator, options, continue,
     * then the adapter's own showcase.
     */
    void showInternetShowcase() {
        // A step whose preference equals "showcase_done_info" is skipped straight to the next
        // step; otherwise saveValue is called before its prompt is built and shown.
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_internet_phone",
                String.class))) {
            showOperatorShowcase();
            return;
        } else
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_internet_phone");
        ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id
                .mobile_controller_edit_number_mobile_layout);
        ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.mobile_controller_edit_number_mobile_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("شماره موبایل مورد نظر را وارد نمایید")
                .setBackButtonDismissEnabled(true)
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    // When the prompt reports state 3 or 6 the chain moves on to the operator
                    // step.
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showOperatorShowcase();
                        }
                    }
                }).show();
    }

    /**
     * Second step, targeting the operator logo; same skip-or-show pattern as the phone step.
     */
    void showOperatorShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_internet_operator",
                String.class))) {
            showOptionsShowcase();
            return;
        } else
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_internet_operator");
        ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id
                .mobile_controller_operator_logo_parent);
        ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.mobile_controller_operator_logo_parent)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setBackButtonDismissEnabled(true)
                .setPrimaryText("انتخاب اپراتور")
                .setSecondaryText("اگر شما به اپراتور دیگری ترابرد کرده اید می توانید در این قسمت اپراتور خود را انتخاب نمایید")
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    // State 3 or 6 moves the chain on to the options step.
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        if (state == 3 || state == 6) {
                            showOptionsShowcase();
                        }
                    }
                }).show();
    }

    /**
     * Third step, targeting the main buttons layout; same skip-or-show pattern.
     */
    void showOptionsShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_internet_options",
                String.class))) {
            showContinueShowcase();
            return;
        } else
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_internet_options");
        ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id
                .mobile_controller_main_butons_layout);
        ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.mobile_controller_main_butons_layout)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setBackButtonDismissEnabled(true)
                .setPrimaryText("انتخاب شماره")
                .setSecondaryText("می توانید شماره مورد نظر خود را از دفترچه تلفن و یا شماره هایی که به لیست علاقه مندی اضافه کرده اید، انتخاب نمایید.")
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // State 3 or 6 moves the chain on to the continue step.
                        if (state == 3 || state == 6) {
                            showContinueShowcase();
                        }
                    }
                }).show();
    }

    @Override
    public void onNumberTyped(String num) {
        resetSelection();
        mobileInputView.setImageLogo("");
    }

    @Override
    public void onNumberSubmitted(String mobileNumber) {
        // Only a non-blank number opens the add-contact dialog for Internet favorites, using the
        // current activity cast to InternetChargeActivity.
        if (!mobileNumber.trim().equals(""))
            DialogUtils.showAddContactDialog(mobileNumber, AppPreferences.FavoriteType.Internet, (InternetChargeActivity) QuanorenApplication
                    .getCurrentActivity());
    }

    @Override
    public void onNumberChanged(String newNumber) {
        // much like number cleared
        resetSelection();
    }

    /**
     * Last step: besides the done preference, it is also skipped when the resume ripple is not
     * visible, as after packages were shown with autoExpand; either skip hands over to
     * adapter.showShowcase.
     */
    void showContinueShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_internet_continue",
                String.class)) || rootView.findViewById(R.id.internet_change_mobile_ripple_resume).getVisibility
                () != View.VISIBLE) {
            adapter.showShowcase();
            return;
        } else
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_internet_continue");
        ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id
                .internet_change_mobile_ripple_resume);
        ((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(R.id.internet_change_mobile_ripple_resume)
                .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                .setPrimaryText("ادامه دهید")
                .setSecondaryText("طرح مناسب خود را پس از لمس این دکمه انتخاب نمایید")
                .setBackButtonDismissEnabled(true)
                .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                .setPrimaryTextTypeface(QuanorenApplication.typeface)
                .setSecondaryTextTypeface(QuanorenApplication.typeface)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                .setCaptureTouchEventOutsidePrompt(true)
                .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // When the last prompt reports state 3 or 6, the activity's showcase
                        // references are cleared.
                        if (state == 3 || state == 6) {
                            ((BaseActivity) getActivity()).tapTargetView = null;
                            ((BaseActivity) getActivity()).tapTargetPrompt = null;
                        }
                    }
                }).show();
    }

    /**
     * Request codes that onActivityResult matches to tell a favorites result from a contacts
     * result.
     */
    private int favoriteRequestCode = 555;
    private int contactRequestCode = 2589;
    private PackagesAdapter adapter = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null selection changes the number; resetSelection then drops
        // packages loaded for the previous number.
        if (requestCode == favoriteRequestCode && resultCode == Activity.RESULT_OK) {
            FavoriteSimCardModel favoriteSelected = FavoriteListActivity.getSelectedFavorite(data);
            if (favoriteSelected == null)
                return;

            mobileInputView.setMobileNumber(favoriteSelected.favorite_num);
            resetSelection();

        } else if (requestCode == contactRequestCode && resultCode == Activity.RESULT_OK) {
            FavoriteNumber favoriteSelected = ContactListActivity.getSelectedContact(data);
            if (favoriteSelected == null)
                return;

            mobileInputView.setMobileNumber(favoriteSelected.getNumber());
            // A contact result also marks the contacts icon active, which a favorites result does
            // not.
            mobileInputView.setContactsIconActive();
            resetSelection();
        }
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public InternetChargeMobileFragment
            () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_internet_charge_mobile, container, false);
        ((BaseActivity) getActivity()).setShowCaseVisible(true);
        resumeRipple = (RippleView) rootView.findViewById(R.id.internet_change_mobile_ripple_resume);
        mobileInputView = (MobileInputControllerView) rootView.findViewById(R.id
                .internet_mobiel_data_mobile_controller);
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView);
        servicesList = (AnimatedExpandableListView) rootView.findViewById(R.id.internet_charge_lst_services);
        // Item click: stores the tapped item as selectedPackage, copies the typed number onto it,
        // then either shows the offline warning or goes through proceedWithNumber.
        adapter = new PackagesAdapter(QuanorenApplication.getCurrentActivity(), new OnClickItem() {
            @Override
            public void onClick(Object object) {
                selectedPackage = (PackageItem) object;
                selectedPackage.mobileNumber = mobileInputView.getMobileNumber();
                // Offline, buying goes ahead only on an "mci" configuration; otherwise a dialog is
                // shown and selectedPackage stays set without opening payment.
                if (!QuanorenApplication.isOnline() && !AppPreferences.getInstance().getConfiguration()
                        .configuration.operator.equals("mci")) {
                    DialogUtils.showLoginErrorDialog(getString(R.string.internet_network), "اخطار");
                }
                else
                    proceedWithNumber(mobileInputView.getMobileNumber());
            }
        });
        // Replaces the list's default group click with animated expand and collapse.
        servicesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (servicesList.isGroupExpanded(groupPosition)) {
                    servicesList.collapseGroupAnimated(groupPosition);
                    // The arrow turns by +90 on collapse and -90 on expand over 100 ms; the
                    // rotation is relative, so it matches the group state only while every toggle
                    // goes through this listener.
                    v.findViewById(R.id.iv_group_arrow).animate().rotationBy(90).setDuration(100).start();
                } else {
                    servicesList.expandGroupAnimated(groupPosition);
                    v.findViewById(R.id.iv_group_arrow).animate().rotationBy(-90).setDuration(100).start();
                }
                // Returning true consumes the click, so the default expand or collapse does not
                // run on top of the animated one.
                return true;
            }
        });
        resumeRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String msg;
                // Chooses a warning message, or submits the number and returns before the dialog
                // when neither warning applies.
                if (mobileInputView.getMobileNumber().equals(""))
                    msg = "لطفا برای خرید بسته ی اینترنت ابتدا شماره موبایل را وارد نمایید.";
                else if (!QuanorenApplication.isOnline() && !(AppPreferences.getInstance().getConfiguration
                        ().configuration.operator.equals("mci") && mobileInputView.operator.equals("mci"))) {
                    msg = "در حال حاضر خرید بسته تنها برای مشترکین همراه اول امکان پذیر است.";
                }
                else {
                    // When mobileInputView.isSelected() is true nothing is submitted, and the
                    // return still skips the dialog.
                    if (!mobileInputView.isSelected()) {
                        submitMobileNumber(mobileInputView.getMobileNumber());
                    }
                    return;
                }
                DialogUtils.showLoginErrorDialog(msg, "اخطار");
            }
        });
        // The input view tags favorites as Internet, reports its events to this fragment, and
        // starts with an empty logo.
        mobileInputView.setFavoriteType(AppPreferences.FavoriteType.Internet);
        mobileInputView.setOnMobileInputActionListener(this);
        mobileInputView.setImageLogo("");
        return rootView;
    }

    @Override
    public void onDetach() {
        ((BaseActivity) getActivity()).setShowCaseVisible(false);
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFavoritesRequested() {
        // Opens the favorites list; the result comes back to onActivityResult under
        // favoriteRequestCode.
        FavoriteListActivity.startFromFragment(this, favoriteRequestCode, AppPreferences.FavoriteType.Internet);
    }

    @Override
    public void onContactsRequested() {
        // Opens the contact list; the result comes back to onActivityResult under
        // contactRequestCode.
        ContactListActivity.startFromFragment(this, contactRequestCode, AppPreferences.FavoriteType.Internet);
    }
}
