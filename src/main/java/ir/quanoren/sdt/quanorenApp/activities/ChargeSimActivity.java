/*
 * Lets the user enter or pick a mobile number, loads that number's charge configuration, lets them
 * choose a charge model, type and amount, and hands the finished order to PaymentActivity. The
 * configuration comes from the server, from a stored copy for the user's own SIM, or, when
 * offline, from the stored per-operator configurations. Input events from
 * MobileInputControllerView drive the flow: a valid number leads to fetchSimInfo, then
 * applyConfiguration, which builds a fresh payModel and sets defaults through selectChargeModel
 * and selectChargeType. The price, type and extra-amount lists built in onCreate write the user's
 * picks into payModel, so their click handlers expect a configuration to have been applied first.
 * A launch with a saved PaySimChargeModel restores its model, type and amount once, guarded by
 * fromSettings, and a chain of tap-target prompts walks the user through the screen.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TimeRangeAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.ChargeActivitySaveStateModel;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.HamiPartConfig;
import ir.quanoren.sdt.quanorenApp.models.HorizontalRecyclerView;
import ir.quanoren.sdt.quanorenApp.models.MyToggleButton;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.OperatorPrefixModel;
import ir.quanoren.sdt.quanorenApp.models.PaySimChargeModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.models.SimChargeConfiguration;
import ir.quanoren.sdt.quanorenApp.models.SimChargeInfoRequestModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargeModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargeType;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.ConfigManager;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.OperatorHelper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Registers itself in onCreate as the controller view's listener, so every number change, submit,
 * clear and favorites or contacts request is handled here.
 */
public class ChargeSimActivity extends BaseActivity implements MobileInputControllerView.MobileInputListener {

    /**
     * Supplies both the number and the operator that fetchSimInfo and goToPayment read, and
     * receives numbers chosen in the favorites and contacts screens.
     */
    @BindView(R.id.mobile_controller_view)
    MobileInputControllerView mobileController;
    /**
     * Lists the formatted entries of validAmounts; a click stores the chosen position in
     * selectedPriceIndex and makes that entry the base amount.
     */
    @BindView(R.id.charge_sim_prices)
    HorizontalRecyclerView chargePrices;
    /**
     * Offers ten optional extra amounts; position i adds i * 1000 on top of the base amount. The
     * layout holding it is shown only for types with isCustomAmmountEnabled.
     */
    @BindView(R.id.charge_sim_ideal_amount)
    HorizontalRecyclerView chargeIdeal;
    /**
     * Lists the titles of the current model's charge types; its positions match the indexes of
     * currentChargeTypes.
     */
    @BindView(R.id.charge_sim_types)
    HorizontalRecyclerView chargeTypes;
    /**
     * Opens the charge type picker dialog, but only when the current model has more than one type.
     */
    @BindView(R.id.relPickerTypeOfCharge)
    RelativeLayout relPickerTypeOfCharge;
    @BindView(R.id.imgTypePickerImage)
    ImageView imgTypePickerImage;
    /**
     * Opens the charge model picker only when the configuration has more than one model;
     * applyConfiguration hides this row when there is exactly one.
     */
    @BindView(R.id.relPickerProperty)
    RelativeLayout relPickerProperty;
    @BindView(R.id.imgModelPickerImage)
    ImageView imgModelPickerImage;
    @BindView(R.id.txtProperty)
    DPTextView txtProperty;
    /**
     * Visible before a configuration is loaded and hidden after. showShowcaseOptions checks its
     * visibility to decide which prompt follows.
     */
    @BindView(R.id.btnGetInfo)
    RippleView btnGetInfo;
    @BindView(R.id.btnPay)
    RippleView btnPay;
    /**
     * Its state is mirrored into checkBoxChecked. When that is true, goToPayment stores the order
     * as the quick charge configuration. Both settings launches force it on and disable it.
     */
    @BindView(R.id.charge_sim_checkbox)
    MyToggleButton checkBox;
    @BindView(R.id.layMainOperations)
    LinearLayout layMainOperations;
    @BindView(R.id.btnPayLayout)
    RelativeLayout btnPayLayout;
    /**
     * Shows the HTML description stored for the selected type at the selected price position.
     */
    @BindView(R.id.charge_sim_description)
    WebView chargeDescription;
    @BindView(R.id.charge_sim_description_layout)
    LinearLayout chargeDescriptionLayout;
    @BindView(R.id.charge_sim_ideal_amount_layout)
    LinearLayout chargeSimIdealAmount;
    /**
     * Zero-based position in validAmounts. The same position also indexes the selected type's
     * description and extraAmount lists, so those lists are read in parallel with the price list.
     */
    private int selectedPriceIndex = 0;
    /**
     * Index into currentChargeTypes. It is set by the type list, the type picker and the default
     * handling in selectChargeModel and applyConfiguration; goToPayment reads the type at this
     * index.
     */
    private int selectedTypeIndex;
    /**
     * Sent with the contacts permission request in onSourceChanged. Results with any other code go
     * to the superclass.
     */
    private int permissionRequestCode = 390;
    private boolean checkBoxChecked = false;
    /**
     * Set at the end of onCreate only when a saved model arrived with a "setting" launch. While it
     * is true, applyConfiguration restores the saved amount and selectChargeType returns before
     * replacing that amount. applyConfiguration clears it after its first run.
     */
    private boolean fromSettings = false;
    /**
     * Makes each instance ask for the promotion at most once; requestPromotion also has its own
     * static guard.
     */
    private boolean promotionShown;
    private long lastTimestamp = 0L;
    private ApiClient apiClient = ApiClient.getInstance();
    private ApiService apiService = apiClient.getApiService();
    /**
     * The amount list currently shown in chargePrices. It comes from the configuration, or from
     * the selected type when the type picker supplies its own list; updatePriceItems copies it
     * into the adapter after every change.
     */
    private ArrayList<Long> validAmounts = new ArrayList<>();
    /**
     * Null until a configuration has been applied; selectChargeModel does nothing while it is
     * null.
     */
    private SimChargeConfiguration currentConfig = null;
    /**
     * The order being built. applyConfiguration replaces it, and selectChargeType skips all work
     * while it is null.
     */
    private PaySimChargeModel payModel = null;
    /**
     * The model passed by launchWithModel, or null for every other launch.
     */
    private PaySimChargeModel savedPayModel;
    private ArrayList<SimChargeModel> chargeModels;
    private ArrayList<SimChargeType> currentChargeTypes;
    /**
     * When set and its number equals the submitted one, onNumberSubmitted opens the edit dialog
     * instead of the add dialog.
     */
    private FavoriteNumber selectedContact = null;

    private HamiPartConfig hamiConfig;

    /**
     * Reads the part configuration stored under the given key into hamiConfig; called as the last
     * step of onCreate.
     */
    private void loadHamiConfig() {
        hamiConfig = (HamiPartConfig) AppPreferences.getInstance().getPartConfiguration("hami_configuration_fetched", HamiPartConfig.class);
    }

    /**
     * These adapters are created inside the initialize runnables in onCreate, so they stay null
     * until those runnables have run. updatePriceItems and selectChargeModel use them without a
     * null check.
     */
    private TimeRangeAdapter pricesAdapter;
    private TimeRangeAdapter typesAdapter;
    private TimeRangeAdapter idealAdapter;

    /**
     * Tags the launch as "setting2", so onCreate forces the save checkbox on without restoring any
     * saved order.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ChargeSimActivity.class);
        intent.putExtra("from", "setting2");
        context.startActivity(intent);
    }

    /**
     * Tags the launch as "setting" and attaches the serialized order, so onCreate and the first
     * applyConfiguration can restore its number, model, type and amount.
     */
    public static void launchWithModel(Context context, PaySimChargeModel simChargeConfig) {
        Intent intent = new Intent(context, ChargeSimActivity.class);
        intent.putExtra("extra_sim_charge_config", simChargeConfig);
        intent.putExtra("from", "setting");
        context.startActivity(intent);
    }

    /**
     * Returns the screen to its state before a lookup: only the get-info button is shown, and the
     * pay button and selection panel are hidden.
     */
    private void resetOperations() {
        btnPayLayout.setVisibility(View.GONE);
        btnGetInfo.setVisibility(View.VISIBLE);
        layMainOperations.setVisibility(View.GONE);
    }

    /**
     * Each configuration starts a fresh payModel, dropping earlier model, type and amount choices.
     * Only the first configuration of a settings launch carries the saved model, type and base
     * amount over.
     */
    private void applyConfiguration(SimChargeConfiguration configuration) {
        currentConfig = configuration;
        payModel = new PaySimChargeModel();
        // fromSettings is only set when savedPayModel is non-null, so the saved base amount can be
        // copied here without a check.
        if (fromSettings)
            payModel.validAmmountOfPrice = savedPayModel.validAmmountOfPrice;
        // Records the number held by the field at the moment this configuration is applied;
        // goToPayment later sends this value with the order.
        payModel.mobileNumber = mobileController.getMobileNumber();
        mobileController.setImageLogo(currentConfig.operatorLogoURL);
        btnPayLayout.setVisibility(View.VISIBLE);
        btnGetInfo.setVisibility(View.GONE);

        // slide the operations panel in and show it once the animation starts
        YoYo.with(Techniques.SlideInRight).duration(400L).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Making the panel visible when the animation starts lets the slide be seen,
                // instead of the panel appearing only after the motion has finished.
                layMainOperations.setVisibility(View.VISIBLE);
            }
        }).playOn(layMainOperations);

        // The configuration-wide list replaces any per-type list left from an earlier selection,
        // and updatePriceItems refreshes the visible prices before the model and type defaults
        // pick a position.
        validAmounts = configuration.validAmmountForCharagePrice;
        updatePriceItems();
        chargeModels = configuration.chargeModels;
        imgModelPickerImage.setVisibility(View.VISIBLE);
        // With exactly one model there is nothing to choose, so the picker row is hidden and that
        // model is selected directly.
        if (configuration.chargeModels.size() == 1) {
            relPickerProperty.setVisibility(View.GONE);
            selectChargeModel(configuration.chargeModels.get(0));
            imgModelPickerImage.setVisibility(View.INVISIBLE);
        } else if (!configuration.defaultChargeModelCode.equals("")) {
            for (SimChargeModel m : configuration.chargeModels) {
                if (m.code.equals(configuration.defaultChargeModelCode)) {
                    selectChargeModel(m);
                }
            }
        }
        // A settings launch then puts its saved model and type back; fromSettings keeps the saved
        // amount through selectChargeType.
        if (fromSettings)
            for (SimChargeModel m : configuration.chargeModels)
                if (m.code.equals(savedPayModel.selectedModelCode)) {
                    // Selecting the saved model rebuilds the type list. The index of the saved
                    // type is then set before selectChargeType, so goToPayment later reads that
                    // type.
                    selectChargeModel(m);
                    for (SimChargeType type : m.chargeTypes)
                        if (type.code.equals(savedPayModel.selectedTypeCode)) {
                            selectedTypeIndex = m.chargeTypes.indexOf(type);
                            selectChargeType(type, false);
                        }
                }
        // Cleared here so that later lookups of this launch apply configurations normally instead
        // of restoring the saved order again.
        fromSettings = false;
    }

    private void selectChargeModel(SimChargeModel simChargeModel) {
        // Choosing the model that is already selected is ignored, which keeps the chosen type and
        // amounts. Nothing happens before a configuration exists.
        if (currentConfig != null && !simChargeModel.code.equals(payModel.selectedModelCode)) {
            txtProperty.setText(simChargeModel.title);
            currentChargeTypes = simChargeModel.chargeTypes;
            // The type index is reset because it now refers to the new model's type list.
            selectedTypeIndex = 0;
            List<String> typeNames = new ArrayList<>();
            for (int i = 0; i < simChargeModel.chargeTypes.size(); i++)
                typeNames.add(simChargeModel.chargeTypes.get(i).title);
            typesAdapter.setItems(typeNames);
            payModel.selectedChargeModelTitle = simChargeModel.title;
            payModel.selectedModelCode = simChargeModel.code;
            // Switching models drops any extra amount chosen for the previous model.
            payModel.optionalAmmountOfPrice = 0;
            imgTypePickerImage.setVisibility(View.VISIBLE);
            if (simChargeModel.chargeTypes.size() == 1) {
                // Clearing the type code first makes selectChargeType's "same type" guard pass,
                // even when the new model's type has the same code as the previous model's type.
                payModel.selectedTypeTitle = "";
                payModel.selectedTypeCode = "";
                selectChargeType(simChargeModel.chargeTypes.get(0), false);

                imgTypePickerImage.setVisibility(View.INVISIBLE);
            } else if (!simChargeModel.defualtChargeType.equals("")) {
                for (SimChargeType type : simChargeModel.chargeTypes) {
                    if (type.code.equals(simChargeModel.defualtChargeType)) {
                        selectedTypeIndex = simChargeModel.chargeTypes.indexOf(type);
                        payModel.selectedTypeTitle = "";
                        payModel.selectedTypeCode = "";
                        selectChargeType(type, false);
                        break;
                    }
                }
            }
        }
    }

    private void highlightChargeType(final SimChargeType type) {
        for (int i = 0; i < currentChargeTypes.size(); i++)
            if (currentChargeTypes.get(i).code == type.code)
                chargeTypes.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    private void selectChargeType(final SimChargeType selectedChargeType, boolean fromPicker) {
        // Does nothing before a configuration exists (payModel null) or when the type code is
        // already selected, so repeated picks keep the current amount choice.
        if (payModel != null && !payModel.selectedTypeCode.equals(selectedChargeType.code)) {
            if (!fromPicker) {
                highlightChargeType(selectedChargeType);
            }
            payModel.selectedTypeCode = selectedChargeType.code;
            payModel.selectedTypeTitle = selectedChargeType.title;
            payModel.selectedChargeType = selectedChargeType;
            // Resets the extra amount both in payModel and in lastResetTimeA, which the
            // extra-amount list click copies into payModel.
            payModel.optionalAmmountOfPrice = 0;
            QuanorenApplication.lastResetTimeA = 0;
            // For a picker selection, per-type amounts are read from the selected type. If that
            // type has none, or the call did not come from the picker, the configuration-wide
            // list is used.
            if (fromPicker && selectedChargeType.validAmounts != null)
                validAmounts = selectedChargeType.validAmounts;
            else
                validAmounts = currentConfig.validAmmountForCharagePrice;
            updatePriceItems();
            chargeSimIdealAmount.setVisibility(selectedChargeType.isCustomAmmountEnabled ? View.VISIBLE : View.GONE);
            // lastResetTimeB holds the base amount that the extra-amount click writes back into
            // validAmmountOfPrice.
            QuanorenApplication.lastResetTimeB = selectedChargeType.defaultPriceAmmount;

            if (!validAmounts.contains(selectedChargeType.defaultPriceAmmount) || fromSettings) {
                // During a settings restore, the method returns before the list selection and
                // before payModel's amount is touched, so the saved base amount set by
                // applyConfiguration stays.
                if (fromSettings)
                    return;
                // The default is not listed, so findAmountIndex rounds it down to its leading
                // digit to pick a list position. When no rounded match exists, the first position
                // is used.
                selectedPriceIndex = Math.max(0, findAmountIndex(selectedChargeType.defaultPriceAmmount));
                // Posted so the selection runs after the current work, once the items set by
                // updatePriceItems are in the list.
                chargePrices.post(new Runnable() {
                    @Override
                    public void run() {
                        chargePrices.selectPosition(selectedPriceIndex);
                    }
                });

                payModel.validAmmountOfPrice = selectedChargeType.defaultPriceAmmount;
                // An unlisted default stores 1 as its selected index, while a listed default
                // stores its one-based position.
                payModel.priceAmmountSelectedIndex = 1;
            } else {
                selectedPriceIndex = validAmounts.indexOf(selectedChargeType.defaultPriceAmmount);
                chargePrices.post(new Runnable() {
                    @Override
                    public void run() {
                        chargePrices.selectPosition(selectedPriceIndex);
                    }
                });
                payModel.validAmmountOfPrice = selectedChargeType.defaultPriceAmmount;
                // One-based, unlike selectedPriceIndex. For example, a default of 20000 at
                // position 1 is stored as 2.
                payModel.priceAmmountSelectedIndex = validAmounts.indexOf(selectedChargeType.defaultPriceAmmount) + 1;
            }

            payModel.validAmmountOfPrice = selectedChargeType.defaultPriceAmmount;
        }
    }

    private void fetchSimInfo(String number, String operator, boolean paymode) {

        // The first lookup made by this activity instance also asks the server for a promotion
        // dialog.
        if (!promotionShown) {
            promotionShown = true;
            requestPromotion();
        }

        // Skips the lookup while the controller reports itself busy.
        if (mobileController.isBusy()) {
            return;
        }

        String msg = "";

        // Valid numbers go online to the server or the stored own-SIM copy, and offline to the
        // stored per-operator configurations. Invalid numbers and offline misses fall through to
        // one error dialog, each with its own message.
        if (ConfigManager.isValid(number)) {
            if (QuanorenApplication.isOnline()) {
                if (AppPreferences.getInstance().getMySimCardNumber().equals(number)) {
                    // The flag is static and is set once requestSimInfo has stored a successful
                    // response. Later lookups then read that stored copy.
                    if (MainActivity.ownSimConfigCached) {
                        SimChargeConfiguration configuration = new SimChargeConfiguration();
                        configuration = AppPreferences.getInstance().getOneTimeSimChargeConfiguration();
                        applyConfiguration(configuration);
                        return;
                    }
                }
                // Any other number, or the own number before it is cached, is fetched from the
                // server.
                requestSimInfo(number, operator, paymode);
                return;
            }
            // offline: pick the stored configuration of the number's operator
            SimChargeConfiguration final_configuration = null;
            ArrayList<SimChargeConfiguration> configurations = AppPreferences.getInstance().getConfiguration().configuration.allSimChargeConfigs;
            OperatorPrefixModel operatorByPrefix = OperatorHelper.getOperatorByPrefix(number);
            // A number with no known prefix leaves final_configuration null. Otherwise the loop
            // has no break, so the last stored configuration with that operator code wins.
            if (operatorByPrefix != null)
                for (SimChargeConfiguration configuration : configurations)
                    if (configuration.operatorCode.equals(operatorByPrefix.operator))
                        final_configuration = configuration;
            if (final_configuration != null) {
                applyConfiguration(final_configuration);
                chargePrices.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return;
            } else
                msg += "\u062e\u0637\u0627 \u062f\u0631 \u06af\u0631\u0641\u062a\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631 \u062d\u0627\u0644\u062a \u0622\u0641\u0644\u0627\u06cc\u0646 \u067e\u06cc\u0634 \u0622\u0645\u062f\u0647 \u0627\u0633\u062a";
        } else {
            msg += "\u06cc\u06a9 \u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f";
        }
        // Reached only on the two error paths; every success path returns earlier.
        DialogUtils.showLoginErrorDialog(msg, "\u062e\u0637\u0627");
    }

    private void requestSimInfo(final String mobileNumber, String operator, final boolean paymode) {
        showProgressDialog("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a ...");
        // Hidden during the call so the lookup can't be started again. Both callbacks show it
        // again before handling the result.
        btnGetInfo.setVisibility(View.GONE);
        SimChargeInfoRequestModel request = new SimChargeInfoRequestModel(AppPreferences.getInstance().getDecryptedApiToken());
        request.mobile = mobileNumber;
        request.operator = operator;
        apiService.getSimChargeInfo(request).enqueue(new Callback<SimChargeConfiguration>() {
            @Override
            public void onResponse(Call<SimChargeConfiguration> call, Response<SimChargeConfiguration> response) {
                btnGetInfo.setVisibility(View.VISIBLE);
                hideProgressDialog();
                // A non-successful HTTP response only removes the progress dialog and shows no
                // message.
                if (!response.isSuccessful())
                    return;
                if (response.body().responseStatus.equals("success")) {
                    applyConfiguration(response.body());
                    // Only the response for the user's own SIM number is stored. The static flag
                    // then lets fetchSimInfo reuse that copy instead of calling the server again.
                    if (AppPreferences.getInstance().getMySimCardNumber().equals(mobileNumber)) {
                        AppPreferences.getInstance().saveOneTimeSimCharge(response.body());
                        MainActivity.ownSimConfigCached = true;
                    }
                } else if (response.body().responseMessage != null) {
                    DialogUtils.showLoginErrorDialog(response.body().responseMessage, "\u062e\u0637\u0627");
                }
            }

            @Override
            public void onFailure(Call<SimChargeConfiguration> call, Throwable t) {
                btnGetInfo.setVisibility(View.VISIBLE);
                hideProgressDialog();
                // Any transport failure shows the generic network problem string from resources.
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "\u062e\u0637\u0627");
            }
        });
    }

    private void goToPayment(String number) {
        // Payment is not started while the controller reports itself busy.
        if (mobileController.isBusy()) {
            return;
        }
        if (ConfigManager.isValid(number)) {

            // extraAmount, when present, runs parallel to the price list, so the entry at
            // selectedPriceIndex belongs to the chosen price.
            ArrayList<String> itemList = currentChargeTypes.get(selectedTypeIndex).extraAmount; //arraylist of extra amounts , if exist
            if (itemList != null) {
                String data = currentChargeTypes.get(selectedTypeIndex).extraAmount.get(selectedPriceIndex);
                // Removes thousands separators before parsing; for example, "2,000" gives a
                // hamiAmount of 2000.
                int index = Integer.parseInt(data.replace(",", ""));
                payModel.hamiAmount = index;
            } else {
                payModel.hamiAmount = 0;
            }

            // Combines the base amount and the extra amount, and looks up the one-based list
            // position of that sum. For example, with a list of 10000, 20000 and 50000, a base of
            // 20000 with no extra gives index 2, while 20000 plus 3000 is unlisted and gives 0.
            // hamiAmount is added only after this lookup, so a hamiAmount of 2000 then makes the
            // second total 25000.
            payModel.amount = payModel.validAmmountOfPrice + payModel.optionalAmmountOfPrice;
            payModel.priceAmmountSelectedIndex = (validAmounts.contains(payModel.amount)) ? validAmounts.indexOf(payModel.amount) + 1 : 0;
            payModel.amount = payModel.amount + payModel.hamiAmount;
            // The field named for the model title is filled with the selected type's title.
            payModel.selectedChargeModelTitle = currentChargeTypes.get(selectedTypeIndex).title;
            payModel.operatorTitle = currentConfig.simOperatorTitle;
            payModel.operatorLogoUrl = currentConfig.operatorLogoURL;
            // Always sends the configuration-wide list, even when a type supplied its own amounts.
            payModel.validAmountList = currentConfig.validAmmountForCharagePrice;
            if (checkBoxChecked) {
                // Saved before launching payment, so the stored quick charge holds every field set
                // above.
                AppPreferences.getInstance().saveQuickChargeConfiguration(payModel);
            }
            PaymentActivity.launch(this, payModel);
        } else {
            DialogUtils.showLoginErrorDialog("\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a", "\u062e\u0637\u0627");
        }
    }

    @Override
    public void onNumberCleared() {
        resetOperations();
    }

    @Override
    public void onSourceChanged() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, permissionRequestCode);
        }
    }

    /**
     * First step of the tutorial chain. Each step checks its own preference key for
     * "showcase_done_info" and skips straight to the next step when it finds it. Otherwise it
     * records the step with saveValue and shows a prompt whose dismissal or focal press advances
     * the chain. The order is phone, operator, options, then either continue or service, amount
     * and save.
     */
    void showShowcasePhone() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_charge_phone", String.class))) {
            showShowcaseOperator();
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_charge_phone");
            View rippleView = findViewById(R.id.mobile_controller_edit_number_mobile_layout);
            tapTargetView = rippleView;
            // Unlike the later steps, this prompt does not capture touches on its focal area.
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.mobile_controller_edit_number_mobile_layout)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f")
                    .setBackButtonDismissEnabled(true)
                    .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                    .setPrimaryTextTypeface(QuanorenApplication.typeface)
                    .setSecondaryTextTypeface(QuanorenApplication.typeface)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
                    .setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(false)
                    .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            // Pressing the highlighted area and dismissing the prompt both move
                            // the chain on, so one way or the other the user reaches the next
                            // step.
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                showShowcaseOperator();
                            }
                        }
                    })
                    .show();
        }

    }

    void showShowcaseOperator() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_charge_operator", String.class))) {
            showShowcaseOptions();
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_charge_operator");
            View rippleView = findViewById(R.id.mobile_controller_operator_logo_parent);
            tapTargetView = rippleView;
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.mobile_controller_operator_logo_parent)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u067e\u0631\u0627\u062a\u0648\u0631")
                    .setSecondaryText("\u0627\u06af\u0631 \u0628\u0647 \u0627\u067e\u0631\u0627\u062a\u0648\u0631 \u062f\u06cc\u06af\u0631\u06cc \u062a\u0631\u0627\u0628\u0631\u062f \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0631 \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u0627\u067e\u0631\u0627\u062a\u0648\u0631 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f")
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
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                showShowcaseOptions();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Before a lookup (get-info button visible), the chain ends with the continue prompt. After a
     * lookup, it goes on to the service, amount and save prompts.
     */
    void showShowcaseOptions() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_charge_options", String.class))) {
            if (btnGetInfo.getVisibility() == View.VISIBLE)
                showShowcaseContinue();
            else
                showShowcaseService();
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_charge_options");
            View rippleView = findViewById(R.id.mobile_controller_main_butons_layout);
            tapTargetView = rippleView;
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.mobile_controller_main_butons_layout)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("\u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u0645\u0627\u0631\u0647")
                    .setSecondaryText("\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0627\u0632 \u062f\u0641\u062a\u0631\u0686\u0647 \u062a\u0644\u0641\u0646 \u0648 \u06cc\u0627 \u0634\u0645\u0627\u0631\u0647 \u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0628\u0647 \u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0627\u0636\u0627\u0641\u0647 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.")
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
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                if (btnGetInfo.getVisibility() == View.VISIBLE)
                                    showShowcaseContinue();
                                else
                                    showShowcaseService();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Last step on the path before a lookup; clearing both fields marks the tutorial as finished.
     */
    void showShowcaseContinue() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_charge_continue", String.class))) {
            tapTargetPrompt = null;
            tapTargetView = null;
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_charge_continue");
            tapTargetView = btnGetInfo;
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(btnGetInfo)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("\u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("\u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0648\u0639 \u0634\u0627\u0631\u0698 \u0648 \u0645\u0628\u0644\u063a \u0633\u0631\u0648\u06cc\u0633 \u062e\u0648\u062f \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f")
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
                            // Clearing the target view and prompt ends the chain.
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                tapTargetView = null;
                                tapTargetPrompt = null;
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * Points at the charge type area and then leads to the amount prompt.
     */
    void showShowcaseService() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_charge_service", String.class))) {
            showShowcaseAmount();
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_charge_service");
            View rippleView = findViewById(R.id.charge_sim_type_layout);
            tapTargetView = rippleView;
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.charge_sim_type_layout)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("\u0627\u0646\u062a\u062e\u0627\u0628 \u0633\u0631\u0648\u06cc\u0633")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("\u0646\u0648\u0639 \u0634\u0627\u0631\u0698 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f")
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
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                showShowcaseAmount();
                            }
                        }
                    })
                    .show();
        }
    }

    void showShowcaseAmount() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_charge_amount", String.class))) {
            showShowcaseSave();
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_charge_amount");
            View rippleView = findViewById(R.id.charge_sim_prices_layout);
            tapTargetView = rippleView;
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.charge_sim_prices_layout)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("\u0645\u0628\u0644\u063a \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f")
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
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                showShowcaseSave();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Last step on the path after a lookup. Unlike the other steps, it sets no rounded rectangle
     * focal, so the prompt's own default shape is used.
     */
    void showShowcaseSave() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_charge_save", String.class))) {
            tapTargetPrompt = null;
            tapTargetView = null;
        } else {
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_charge_save");
            View rippleView = findViewById(R.id.temp2);
            tapTargetView = rippleView;
            tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.temp2)
                    .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                    .setPrimaryText("\u0630\u062e\u06cc\u0631\u0647 \u062e\u0631\u06cc\u062f \u0634\u0627\u0631\u0698")
                    .setBackButtonDismissEnabled(true)
                    .setSecondaryText("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0627\u06cc\u0646 \u0634\u0627\u0631\u0698 \u0631\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0646\u0645\u0648\u062f\u0647 \u062a\u0627 \u062f\u0631 \u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc \u0628\u0647 \u0639\u0646\u0648\u0627\u0646 \u0634\u0627\u0631\u0698 \u0633\u0631\u06cc\u0639 \u0642\u0627\u0628\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0628\u0627\u0634\u062f")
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
                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                tapTargetView = null;
                                tapTargetPrompt = null;
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onContactSaved(FavoriteSimCardModel contact) {
        // Refreshes the number field so it reflects the contact that was just saved.
        mobileController.updateNumberState(contact.favorite_num);
    }

    public void openUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Builds a list dialog on the current activity held by QuanorenApplication. An empty list opens
     * nothing.
     */
    public void showChargeModelPicker(final ArrayList<SimChargeModel> items) {
        if (items.size() > 0) {
            // ArrayAdapter shows each model through its toString.
            final ArrayAdapter<SimChargeModel> adapter = new ArrayAdapter<SimChargeModel>(QuanorenApplication.getCurrentActivity(), R.layout.picker_list_item, R.id.os_lst_main_txt_items, items);

            final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            final ListView dlgLstItems = (ListView) dialog.findViewById(R.id.lstItems);
            final RippleView btnDialogPickerCancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);

            dlgLstItems.setAdapter(adapter);
            btnDialogPickerCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView view) {
                    dialog.dismiss();
                }
            });

            dlgLstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SimChargeModel chargeModel = adapter.getItem(i);
                    // Picking the model that is already selected changes nothing, because
                    // selectChargeModel ignores it.
                    selectChargeModel(chargeModel);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // rounds the amount down to its leading digit (e.g. 25000 -> 20000) and finds it in the valid amounts
    int findAmountIndex(long sum) {
        int getsum = (int) sum;
        int multiplyBy = 1;
        int c = 0;
        // Strips digits until one remains, counting the factor. For example, 25000 becomes 2500,
        // 250, 25 and then 2, with a factor of 10000, giving 20000. Values below 10, including 0,
        // stay unchanged.
        while (c < 10 && (getsum / 10) != 0) {
            getsum = getsum / 10;
            multiplyBy *= 10;
            c++;
        }
        getsum = getsum * multiplyBy;

        // Each Long is unboxed, so the comparison is by value. The first matching position is
        // returned, or -1 when there is none.
        for (int i = 0; i < validAmounts.size(); i++)
            if (validAmounts.get(i) == getsum)
                return i;
        return -1;
    }

    public void showChargeTypePicker(final ArrayList<SimChargeType> items) {
        if (items.size() > 0) {
            final ArrayAdapter<SimChargeType> adapter = new ArrayAdapter<SimChargeType>(QuanorenApplication.getCurrentActivity(), R.layout.picker_list_item, R.id.os_lst_main_txt_items, items);

            final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            final ListView dlgLstItems = (ListView) dialog.findViewById(R.id.lstItems);
            final RippleView btnDialogPickerCancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);

            btnDialogPickerCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView view) {
                    dialog.dismiss();
                }
            });

            dlgLstItems.setAdapter(adapter);
            dlgLstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The index is set before selectChargeType so goToPayment and the description
                    // lookups read this type. Passing true lets the type's own amount list replace
                    // the configuration list.
                    selectedTypeIndex = i;
                    SimChargeType type = adapter.getItem(i);
                    selectChargeType(type, true);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    protected void requestPromotion() {
        // The flag is static on MainActivity, so at most one request is made while it stays true,
        // across instances. The chargeSim dialog preference is written before the call, whatever
        // the outcome.
        if (!MainActivity.promotionRequested) {
            MainActivity.promotionRequested = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            apiService.getSimChargePromotion().enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {

                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")) {
                            final MessageDialog dlg = new MessageDialog.Builder(ChargeSimActivity.this)
                                    .setTitle(response.body().title).setMessage(response.body().promotionMessage)
                                    .setCancelable2(false).setIcon(R.drawable.gift).setNegativeButton("\u0628\u0633\u062a\u0646", new MessageDialog.ButtonClickListener() {

                                        @Override
                                        public void onClick(MessageDialog dlg, MessageDialog.ButtonType button) {
                                            dlg.dismiss();
                                        }
                                    }).setPositiveButton("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631", new MessageDialog.ButtonClickListener() {

                                        @Override
                                        public void onClick(MessageDialog dlg, MessageDialog.ButtonType button) {
                                            openUrl(getResources().getString(R.string.charge_sim_dialog_url));
                                        }
                                    }).create();
                            // The response can arrive after the activity has started finishing, so
                            // the dialog is shown only while it is still active.
                            if (!isFinishing())
                                dlg.show();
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
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            // Only up and move events on a focused EditText are checked, excluding views whose
            // class belongs to android.webkit.
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
                int scrcoords[] = new int[2];
                view.getLocationOnScreen(scrcoords);
                // Converts screen coordinates into the parent's coordinates. For example, a field
                // at screen x 100 with left 20 and right 220, touched at raw x 350, gives x = 350
                // + 20 - 100 = 270. That is beyond 220, so the keyboard is hidden.
                float x = event.getRawX() + view.getLeft() - scrcoords[0];
                float y = event.getRawY() + view.getTop() - scrcoords[1];
                if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                    Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
                    ((InputMethodManager) systemService).hideSoftInputFromWindow((getWindow().getDecorView().getApplicationWindowToken()), 0);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows a touch.
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onNumberSubmitted(String str) {
        // A valid number opens the add or edit favorite dialog; an invalid one shows an error
        // instead.
        if (ConfigManager.isValid(str)) {
            if (selectedContact != null && selectedContact.getNumber().equals(str)) {
                DialogUtils.showEditContactDialog(str, selectedContact.getLabel(), AppPreferences.FavoriteType.SimCharge, this);
            } else {
                DialogUtils.showAddContactDialog(str, AppPreferences.FavoriteType.SimCharge, this);
            }
        } else {
            DialogUtils.showLoginErrorDialog("\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a", "\u062e\u0637\u0627");
        }
    }

    @Override
    public void onNumberChanged(final String number) {
        // Every change first hides the selection panel, so a panel loaded for an earlier number is
        // never shown next to a new one.
        resetOperations();
        if (ConfigManager.isValid(number)) {
            // Posted so the lookup runs after this event, once resetOperations has hidden the
            // panel. It looks up the number the field holds by then (a settings launch replaces
            // the prefilled own number with the saved one).
            chargePrices.post(new Runnable() {
                @Override
                public void run() {
                    fetchSimInfo(mobileController.getMobileNumber(), mobileController.operator, true);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the zoom exit animation once the finish has started.
        overridePendingTransition(R.anim.zoom_out0, R.anim.zoom_exit0);
    }

    @Override
    public void onNumberTyped(String str) {
        // While the user types, the panel is hidden and the operator logo cleared, until a
        // complete number arrives through onNumberChanged.
        resetOperations();
        mobileController.setImageLogo("");
    }

    @Override
    public void onShowCaseClicked() {
        // A delay of zero still posts the start of the chain, so it runs after the current click
        // has been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showShowcasePhone();
            }
        }, 0L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 123 is the request code sent by onFavoritesRequested and 958 the one sent by
        // onContactsRequested; results that are not OK are ignored.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            FavoriteSimCardModel fav = FavoriteListActivity.getSelectedFavorite(data);
            if (fav != null) {
                mobileController.setMobileNumber(fav.favorite_num);
            }
        } else if (requestCode == 958 && resultCode == Activity.RESULT_OK) {
            FavoriteNumber contact = ContactListActivity.getSelectedContact(data);
            if (contact != null) {
                mobileController.setMobileNumber(contact.getNumber());
                // Only a number taken from contacts marks the contacts icon as active.
                mobileController.setContactsIconActive();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_sim);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        setTitleResource(R.string.charge_sim);
        setShowCaseVisible(true);

        animateShortcutMenuDown();

        chargeTypes.selectPosition(0);
        selectedTypeIndex = 0;
        selectedPriceIndex = 0;

        mobileController.setOnMobileInputActionListener(this);
        mobileController.setFavoriteType(AppPreferences.FavoriteType.SimCharge);

        KeyboardVisibilityHelper.register(this, new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Hides the help menu while the keyboard is up, and shows the toolbar again once
                // the keyboard is gone and the help menu is hidden.
                if (visible && ChargeSimActivity.this.helpMenu.getVisibility() == View.VISIBLE) {
                    hideHelpMenu();
                } else if (!visible && ChargeSimActivity.this.helpMenu.getVisibility() == View.GONE) {
                    showToolbar();
                }
            }
        });

        // The runnable builds the adapter once the sizing view can be measured, giving each item a
        // third of its width. The second listener receives the settled selection and updates the
        // amount.
        chargePrices.initialize(3, new Runnable() {
            @Override
            public void run() {

                List<String> listTimes = new ArrayList<>();

                for (int i = 0; i < validAmounts.size(); i++) {
                    listTimes.add(validAmounts.get(i) + "");
                }

                int width_ui = findViewById(R.id.lnr_time_just_to_get_size_dont_delete).getWidth();
                chargePrices.setWIDTH(width_ui);
                pricesAdapter = new TimeRangeAdapter(width_ui / 3, ChargeSimActivity.this, listTimes, new OnClickItem() {
                    @Override
                    public void onClick(Object positionUI) {

                        int index_positionUI = (int) positionUI;

                        Log.d("ChoiceSelected", "Selected positionUI " + index_positionUI + ", timeSelectedIndex:" + chargePrices.getSelectedIndex());
                        // A click on the position that is already selected is ignored.
                        if (index_positionUI == chargePrices.getSelectedIndex()) {
                            return;
                        }

                        chargePrices.selectPosition(index_positionUI);
                    }
                });
                chargePrices.setAdapter(pricesAdapter);
                chargePrices.selectPosition(2);
                pricesAdapter.setSelectedPosition(1);
            }
        }, new OnClickItem() {
            @Override
            public void onClick(Object positionObject) {
                int positionUI = (int) positionObject;
                selectedPriceIndex = positionUI;
                pricesAdapter.setSelectedPosition((positionUI + 1));

                // Descriptions run parallel to the price list. A missing list or an empty entry
                // for this position hides the panel.
                if ((currentChargeTypes.get(selectedTypeIndex).description == null) || (TextUtils.isEmpty(currentChargeTypes.get(selectedTypeIndex).description.get(selectedPriceIndex)))) {
                    chargeDescriptionLayout.setVisibility(View.GONE);
                } else {
                    chargeDescriptionLayout.setVisibility(View.VISIBLE);
                    chargeDescription.setBackgroundColor(Color.TRANSPARENT);
                    // Wraps the entry in a right-aligned paragraph after the app's HTML header.
                    String a = "<html>" + QuanorenApplication.getInstance().getHtmlHeader() + "<body><p align=\"right\">" + currentChargeTypes.get(selectedTypeIndex).description.get(selectedPriceIndex) + "</p></body></html>";
                    chargeDescription.loadDataWithBaseURL("", a, "text/html", "utf-8", "");
                }

                // The chosen amount becomes the base amount both in lastResetTimeB and in
                // payModel, so a later extra-amount click restores this value.
                QuanorenApplication.lastResetTimeB = validAmounts.get(selectedPriceIndex);
                payModel.validAmmountOfPrice = QuanorenApplication.lastResetTimeB;
                payModel.priceAmmountSelectedIndex = selectedPriceIndex;

            }
        });

        chargeTypes.initialize(3, new Runnable() {
            @Override
            public void run() {
                ArrayList<String> listTimes = new ArrayList<>();
                int width_ui = findViewById(R.id.lnr_time_just_to_get_size_dont_delete).getWidth();
                chargeTypes.setWIDTH(width_ui);

                typesAdapter = new TimeRangeAdapter(width_ui / 3, ChargeSimActivity.this, listTimes, new OnClickItem() {
                    @Override
                    public void onClick(Object positionUI) {
                        int index_positionUI = (int) positionUI;
                        Log.d("ChargeSimActivity", "Selected TypepositionUI " + index_positionUI + ", typeSelectedIndex:" + chargeTypes.getSelectedIndex());
                        if (index_positionUI == chargeTypes.getSelectedIndex()) {
                            return;
                        }

                        chargeTypes.selectPosition(index_positionUI);

                    }
                });
                chargeTypes.setAdapter(typesAdapter);
                chargeTypes.selectPosition(0);
                typesAdapter.setSelectedPosition(1);

            }
        }, new OnClickItem() {
            @Override
            public void onClick(Object positionObject) {
                // Selects the type at this position with the picker's rules, then shows that
                // type's description for the price position already chosen.
                int positionUI = (int) positionObject;
                Log.d("ChargeSimActivity", "Selectedeeeeeeeeeeeeed position " + positionUI);
                typesAdapter.setSelectedPosition((positionUI + 1));
                selectedTypeIndex = positionUI;
                SimChargeType type = currentChargeTypes.get(positionUI);
                selectChargeType(type, true);
                if ((currentChargeTypes.get(selectedTypeIndex).description == null) || (TextUtils.isEmpty(currentChargeTypes.get(selectedTypeIndex).description.get(selectedPriceIndex)))) {
                    chargeDescriptionLayout.setVisibility(View.GONE);
                } else {
                    chargeDescriptionLayout.setVisibility(View.VISIBLE);
                    chargeDescription.setBackgroundColor(Color.TRANSPARENT);
                    String a = "<html>" + QuanorenApplication.getInstance().getHtmlHeader() + "<body><p align=\"right\">" + currentChargeTypes.get(selectedTypeIndex).description.get(selectedPriceIndex) + "</p></body></html>";
                    chargeDescription.loadDataWithBaseURL("", a, "text/html", "utf-8", "");
                }
            }
        });

        chargeIdeal.initialize(3, new Runnable() {
            @Override
            public void run() {
                List<String> listTimes = new ArrayList<>();
                // Builds ten labels: positions 1 to 9 get ",000" plus a suffix, and position 0
                // gets only the suffix.
                for (int i = 0; i < 10; i++) {
                    listTimes.add("" + i + ((i != 0) ? ",000 \u0631\u06cc\u0627\u0644" : " \u0631\u06cc\u0627\u0644"));
                }

                int width_ui = findViewById(R.id.lnr_time_just_to_get_size_dont_delete).getWidth();
                chargeIdeal.setWIDTH(width_ui);

                idealAdapter = new TimeRangeAdapter(width_ui / 3, ChargeSimActivity.this, listTimes, new OnClickItem() {
                    @Override
                    public void onClick(Object positionUI) {
                        int index_positionUI = (int) positionUI;
                        Log.d("ChargeSimActivity", "Selected TypepositionUI " + index_positionUI + ", typeSelectedIndex:" + chargeIdeal.getSelectedIndex());
                        if (index_positionUI == chargeIdeal.getSelectedIndex()) {
                            return;
                        }

                        chargeIdeal.selectPosition(index_positionUI);

                    }
                });
                chargeIdeal.setAdapter(idealAdapter);
                chargeIdeal.selectPosition(0);
                idealAdapter.setSelectedPosition(1);

            }
        }, new OnClickItem() {
            @Override
            public void onClick(Object positionObject) {
                int positionUI = (int) positionObject;
                idealAdapter.setSelectedPosition((positionUI + 1));
                // Position times 1000 becomes the extra amount; for example, position 3 adds 3000.
                // The base amount is restored from lastResetTimeB next to it.
                QuanorenApplication.lastResetTimeA = positionUI * 1000;
                payModel.optionalAmmountOfPrice = QuanorenApplication.lastResetTimeA;
                payModel.validAmmountOfPrice = QuanorenApplication.lastResetTimeB;
            }
        });

        relPickerProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chargeModels != null && chargeModels.size() > 1)
                    showChargeModelPicker(chargeModels);
            }
        });

        relPickerTypeOfCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentChargeTypes != null && currentChargeTypes.size() > 1)
                    showChargeTypePicker(currentChargeTypes);
            }
        });

        checkBox.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean value) {
                checkBoxChecked = value;
            }
        });

        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                goToPayment(mobileController.getMobileNumber());
            }
        });

        btnGetInfo.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                // Unlike the lookup started by onNumberChanged, this one passes false for paymode.
                fetchSimInfo(mobileController.getMobileNumber(), mobileController.operator, false);
            }
        });

        // The user's own number is put in the field unless it starts with "0912", in which case
        // the screen is only reset.
        if (!AppPreferences.getInstance().getMySimCardNumber().startsWith("0912")) {
            mobileController.setMobileNumber(AppPreferences.getInstance().getMySimCardNumber());
        } else {
            resetOperations();
        }

        savedPayModel = (PaySimChargeModel) getIntent().getSerializableExtra("extra_sim_charge_config");
        if ((savedPayModel != null) && (getIntent().getExtras().getString("from").equals("setting"))) {
            mobileController.setMobileNumberWithoutEvent(savedPayModel.mobileNumber);
            selectChargeType(savedPayModel.selectedChargeType, false);
            // Posted so the saved total is matched after the list has been set up. findAmountIndex
            // rounds it down to its leading digit before searching.
            chargePrices.post(new Runnable() {
                @Override
                public void run() {
                    chargePrices.selectPosition(findAmountIndex(savedPayModel.amount));
                }
            });
            checkBox.setValue(true);
            // Set after the saved number and type are applied, so the first applyConfiguration of
            // this launch restores the saved model, type and amount.
            fromSettings = true;
            checkBox.setEnabled(false);
        } else if (getIntent().getExtras().getString("from").equals("setting2")) {
            checkBox.setValue(true);
            checkBox.setEnabled(false);
        }

        loadHamiConfig();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; it belongs to READ_CONTACTS, the first permission
        // requested.
        if (grantResults.length <= 0)
            return;
        if (requestCode == permissionRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mobileController.refreshSource();
            } else {
                // On denial, a dialog offers to open this app's system settings page, where the
                // permission can be granted by hand.
                final MessageDialog dlg = new MessageDialog.Builder(this)
                        .setTitle("\u0647\u0634\u062f\u0627\u0631")
                        .setMessage("\u0627\u062c\u0627\u0632\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u0641\u0631\u0627\u062f \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647.\u0628\u0631\u0627\u06cc \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0628\u0647 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u0631\u0627\u062c\u0639\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f.")
                        .setPositiveButton("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a", new MessageDialog.ButtonClickListener() {

                            @Override
                            public void onClick(MessageDialog dlg, MessageDialog.ButtonType button) {
                                final Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setNegativeButton("\u0628\u0633\u062a\u0646", new MessageDialog.ButtonClickListener() {

                            @Override
                            public void onClick(MessageDialog dlg, MessageDialog.ButtonType button) {
                                dlg.dismiss();
                            }
                        }).create();
                if (!isFinishing())
                    dlg.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (sFinishOnBack) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop stores the selected type and price positions in the preferences.
        ChargeActivitySaveStateModel savedState = new ChargeActivitySaveStateModel();
        savedState.setChargeTypeIndex(chargeTypes.getSelectedIndex());
        savedState.setChargeAmountIndex(chargePrices.getSelectedIndex());
        AppPreferences.getInstance().saveChargeActivityState(savedState);

    }

    /**
     * Formats each amount with PriceFormatter. It needs pricesAdapter, which exists only after
     * chargePrices has run its initialize runnable.
     */
    void updatePriceItems() {

        List<String> names = new ArrayList<>();
        for (int i = 0; i < validAmounts.size(); i++) {
            names.add(PriceFormatter.format(validAmounts.get(i)));
        }
        pricesAdapter.setItems(names);
    }

    @Override
    public void onFavoritesRequested() {
        // Opens the favorites list with request code 123, which onActivityResult matches.
        FavoriteListActivity.startFromActivity(this, 123, AppPreferences.FavoriteType.SimCharge);
    }

    @Override
    public void onContactsRequested() {
        // Opens the contacts list with request code 958, which onActivityResult matches.
        ContactListActivity.startForResult(this, 958, AppPreferences.FavoriteType.SimCharge);
    }
}
