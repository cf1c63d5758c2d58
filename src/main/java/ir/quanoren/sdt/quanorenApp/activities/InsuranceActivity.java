/*
 * Runs the insurance section of the app in one container view, swapping a fragment in for each
 * Step and keeping a toolbar title in step with it. Fragments move forward by calling the public
 * showStep with a bundle, and onBackPressed maps whichever fragment is active to the screen before
 * it. Two markers are shared: activeFragment holds the fragment now on screen, and currentFragment
 * holds where a flow started, so back can branch. Some argument bundles are cached so back
 * navigation can rebuild earlier steps. onCreate picks the first screen from the launching intent,
 * and the permission callback sends its results back into the info or result fragments.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.fragments.BaseFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsDmgAnnouncementFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsDmgAnnouncementResultFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsDownloadFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsExtraFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsFactorFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsGeneralConditionsFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsInfoFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsMethodChoiceFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsResultInfoFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsShowInfoFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsTermsFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsuranceConditionsFragment;
import ir.quanoren.sdt.quanorenApp.fragments.InsuranceFragment;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;

import com.dalterix.ui.dialog.MessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceActivity extends BaseActivity {

    public String personInfo,planPrice;

    /**
     * Static, so setPlanArguments can fill it without an instance and the value is shared by every
     * instance of this activity in the process.
     */
    static Bundle planArguments;
    Bundle emptyArguments;
    /**
     * Holds the bundle last passed to the METHODS step, so back from the info or extra step can
     * rebuild method choice with the same data.
     */
    Bundle methodsArguments;
    /**
     * Holds the bundle last passed to INFO, which back from the INFO_SHOW step reuses.
     */
    Bundle infoArguments;
    Bundle showInfoArguments;
    Bundle pendingArguments;

    /**
     * Origin marker, distinct from activeFragment. showProducts, the METHODS case and the third
     * showStep argument write it, and onBackPressed reads it to pick between two back targets for
     * the result, damage and conditions-type-two screens.
     */
    public BaseFragment currentFragment;
    private int requestCodeStorage = 555;
    private int requestCodeFavorite = 3243;
    private int requestCodeOther = 2589;

    /**
     * onBackPressed finds the active step by comparing these fields with == against
     * activeFragment, so each field must hold the very instance that was put into the container.
     */
    InsuranceFragment productsFragment;
    InsMethodChoiceFragment methodChoiceFragment;
    InsInfoFragment infoFragment;
    InsShowInfoFragment showInfoFragment;
    InsExtraFragment extraFragment;
    InsFactorFragment factorFragment;
    InsDownloadFragment downloadFragment;
    InsResultInfoFragment resultInfoFragment;
    InsDmgAnnouncementFragment damageAnnouncementFragment;
    InsDmgAnnouncementResultFragment damageResultFragment;
    InsGeneralConditionsFragment generalConditionsFragment;
    InsTermsFragment termsFragment;
    InsuranceConditionsFragment conditionsTypeTwoFragment;

    /**
     * The fragment now in fl_ins_container. Every navigation path here updates it right after
     * committing a transaction, and onBackPressed and onShowCaseClicked both rely on it.
     */
    private BaseFragment activeFragment;

    public enum Step {
        TERMS, INFO, INFO_SHOW, METHODS, EXTERA, FACTOR, DAMAGE, DAMAGE_RESULT, DOWNLOAD, RESULT, CONDITIONS, CONDITIONS_TYPE_TWO
    }

    /**
     * Each call builds a fresh bundle that replaces the last one, and plan_tree_code is always
     * written as the fixed "123" whatever the inputs.
     */
    public static void setPlanArguments(String personInfo, String planString, String planPrice) {
        planArguments = new Bundle();
        planArguments.putString("person_info", personInfo);
        planArguments.putString("plan_string", planString);
        planArguments.putString("plan_price", planPrice);
        planArguments.putString("plan_tree_code", "123");
    }
    /**
     * A true flag replaces what the container holds and is the path used when going back. A false
     * flag adds the fragment, which onCreate uses while the container is still empty. The products
     * screen is recreated on every call, and it also becomes the new origin in currentFragment.
     */
    private void showProducts(boolean showAnimation){
        titleText.setText("محصولات بیمه");
        productsFragment = new InsuranceFragment();
        if (showAnimation)
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, productsFragment).commit();
        else
         getSupportFragmentManager().beginTransaction().add(R.id.fl_ins_container, productsFragment).commit();
        currentFragment = productsFragment;
        activeFragment = productsFragment;
    }
    /**
     * Passes a null origin, so the last line of the three-argument form leaves currentFragment
     * unchanged.
     */
    public void showStep(Bundle arguments, Step step) {
        showStep(arguments,step,null);
    }
    /**
     * Each case sets the title, builds or reuses the step's fragment, attaches arguments, replaces
     * the container and records activeFragment. Only METHODS sets currentFragment by itself. A
     * non-null third argument then overrides currentFragment at the end, even after METHODS. For
     * example, the downloads list can open RESULT passing downloadFragment, and back from the
     * result then returns to the list instead of finishing.
     */
    public void showStep(Bundle arguments, Step step, BaseFragment currentFragment) {
        switch (step) {
            case METHODS:
                titleText.setText("انتخاب طرح بیمه");
                methodChoiceFragment = new InsMethodChoiceFragment();
                methodChoiceFragment.setArguments(arguments);
                methodsArguments=arguments;
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, methodChoiceFragment).commit();
                activeFragment=methodChoiceFragment;
                this.currentFragment=methodChoiceFragment;
                break;
            case INFO:
                titleText.setText("مشخصات بیمه شونده");
                // INFO keeps one instance once created, so going back from INFO_SHOW shows the
                // same object again with the cached infoArguments.
                if (infoFragment == null) {
                    infoFragment = new InsInfoFragment();
                }
                infoFragment.setArguments(arguments);
                infoArguments=arguments;
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, infoFragment).commit();
                activeFragment=infoFragment;
                break;
            case INFO_SHOW:
                titleText.setText("پیش فاکتور");
                showInfoFragment = new InsShowInfoFragment();
                showInfoFragment.setArguments(arguments);
                showInfoArguments=arguments;
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, showInfoFragment).commit();
                activeFragment=showInfoFragment;
                break;
            case RESULT:
                titleText.setText("بیمه نامه خریداری شده");
                resultInfoFragment = new InsResultInfoFragment();
                // A null bundle is the onCreate path for an intent that carries RESULT. The step
                // then builds its own bundle from the intent's RESULT_CLASS_OBJECT extra.
                if (arguments==null) {
                    arguments=new Bundle();
                    arguments.putString("RESULT_CLASS_OBJECT", getIntent().getStringExtra("RESULT_CLASS_OBJECT"));
                }
                resultInfoFragment.setArguments(arguments);

                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, resultInfoFragment).commit();
                activeFragment=resultInfoFragment;
                break;
                case TERMS:
                titleText.setText("قوانین و مقررات");
                termsFragment = new InsTermsFragment();
                termsFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, termsFragment).commit();
                activeFragment=termsFragment;
                break;
            case EXTERA:
                titleText.setText("بیمه آتش سوزی");
                // EXTERA attaches no arguments and keeps one instance, which is why back from
                // FACTOR can pass null.
                if (extraFragment == null) {
                    extraFragment = new InsExtraFragment();
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, extraFragment).commit();
                activeFragment=extraFragment;
                break;
            case FACTOR:
                titleText.setText("تاییده ی اطلاعات");
                factorFragment = new InsFactorFragment();
                factorFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, factorFragment).commit();
                activeFragment=factorFragment;
                break;
            case DOWNLOAD:
                titleText.setText("بیمه های من");
                downloadFragment = new InsDownloadFragment();
                downloadFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, downloadFragment).commit();
                activeFragment=downloadFragment;
                break;
            case DAMAGE:
                titleText.setText("اعلام خسارت");
                damageAnnouncementFragment = new InsDmgAnnouncementFragment();
                damageAnnouncementFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, damageAnnouncementFragment).commit();
                activeFragment=damageAnnouncementFragment;
                break;
            case DAMAGE_RESULT:
                titleText.setText("اعلام خسارت");
                damageResultFragment = new InsDmgAnnouncementResultFragment();
                damageResultFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, damageResultFragment).commit();
                activeFragment=damageResultFragment;
                break;
            case CONDITIONS:
                titleText.setText("شرایط عمومی");
                generalConditionsFragment = new InsGeneralConditionsFragment();
                generalConditionsFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, generalConditionsFragment).commit();
                activeFragment=generalConditionsFragment;
                break;
            case CONDITIONS_TYPE_TWO:
                titleText.setText("شرایط عمومی");
                conditionsTypeTwoFragment= new InsuranceConditionsFragment();
                conditionsTypeTwoFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, conditionsTypeTwoFragment).commit();
                activeFragment=conditionsTypeTwoFragment;
                break;
        }
        // The parameter shadows the field, so this.currentFragment is the field and the bare name
        // is the argument.
        if(currentFragment!=null)this.currentFragment=currentFragment;
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so apiService8 is
     * ready by the time onRefresh runs.
     */
    ApiClient apiClient= ApiClient.getInstance();
    ApiService apiService8 = apiClient.getApiServiceInstance();
    // Shows the promotion dialog only if it has not been shown yet
    protected void onRefresh() {
        if (!MainActivity.stateFlagQ){
            MainActivity.stateFlagQ=true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            apiService8.getInsurancePromotion().enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {
                    // Non-2xx responses are ignored, and a dialog is built only when the body
                    // reports the status "success".
                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")) {
                            MessageDialog dialog = new MessageDialog.Builder(InsuranceActivity.this)
                                    .setTitle(response.body().title)
                                    .setMessage(response.body().promotionMessage)
                                    .setCancelable2(false)
                                    .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            // The callback arrives asynchronously and may land after the activity
                            // has begun finishing, and showing a dialog on a finishing activity
                            // can fail with a window token error.
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        }
                    }
                }

                // Failures are dropped on purpose, with no dialog and no retry, because the guard
                // flag is already set.
                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out7, R.anim.zoom_exit7);
    }
    @Override
    public void onShowCaseClicked() {
        // A zero delay still defers the refresh to a later turn of the main looper, after the
        // current callback returns. activeFragment is read when the runnable runs, not when it is
        // posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activeFragment!=null)  activeFragment.refresh();
            }
        }, 0);
    }

    @Override
    public void onBackPressed() {
        if (handleBack()) {
            return;
        }
        if (activeFragment == productsFragment) {
            super.onBackPressed();
        } else if (activeFragment == termsFragment) {
            showProducts(true);
        }
        else if (activeFragment == infoFragment) {
            // Rebuilds method choice from the cached methodsArguments instead of popping a back
            // stack, because no transaction here uses addToBackStack.
            showStep(methodsArguments, Step.METHODS);
        } else if (activeFragment == methodChoiceFragment) {
            // Puts back the existing productsFragment instance without recreating it and without
            // resetting currentFragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, productsFragment).commit();
            activeFragment=productsFragment;
            titleText.setText("محصولات بیمه");
        } else if (activeFragment == showInfoFragment) {
            showStep(infoArguments, Step.INFO);
        } else if (activeFragment == extraFragment) {
            showStep(methodsArguments, Step.METHODS);
        } else if (activeFragment == factorFragment) {
            // EXTERA ignores arguments, so null is enough, and its reused instance keeps its
            // state.
            showStep(null, Step.EXTERA);
        } else if (activeFragment == downloadFragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, productsFragment).commit();
            activeFragment=productsFragment;
            titleText.setText("محصولات بیمه");
        }
        else if (activeFragment == resultInfoFragment) {
            // A result opened from the downloads list returns to that list. A result shown
            // straight from the launching intent has no origin here, so back closes the activity.
            if (currentFragment!=null && currentFragment==downloadFragment){
                titleText.setText("بیمه های من");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, downloadFragment).commit();
                activeFragment=downloadFragment;
            }else finish();
        }
        else if (activeFragment == damageAnnouncementFragment) {
            // A damage report started from a result screen returns to that same result instance.
            // Otherwise the user goes back to products.
            if (currentFragment!=null && currentFragment==resultInfoFragment){
                titleText.setText("بیمه نامه خریداری شده");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, resultInfoFragment).commit();
                activeFragment=resultInfoFragment;
            }else{
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, productsFragment).commit();
                activeFragment=productsFragment;
                titleText.setText("محصولات بیمه");
            }
        }
        else if (activeFragment == damageResultFragment) {
            // Starts MainActivity and then finishes this one, so back leaves the insurance section
            // entirely once a damage claim is complete.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else if (activeFragment == generalConditionsFragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, productsFragment).commit();
            activeFragment=productsFragment;
            titleText.setText("محصولات بیمه");
        } else if (activeFragment == conditionsTypeTwoFragment) {
            // Returns to method choice only when that fragment is the recorded origin. Otherwise
            // it goes to products and also resets the origin to products.
            if (currentFragment==methodChoiceFragment){
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, methodChoiceFragment).commit();
                activeFragment=methodChoiceFragment;
                titleText.setText("انتخاب طرح بیمه");
            }else{
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, productsFragment).commit();
                activeFragment=productsFragment;
                currentFragment=productsFragment;
                titleText.setText("محصولات بیمه");
            }
        }
    }
    /**
     * The cached bundles start as empty bundles before any step runs. onRefresh is called before
     * the first fragment is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        emptyArguments = new Bundle();
        methodsArguments = new Bundle();
        infoArguments = new Bundle();
        showInfoArguments = new Bundle();
        pendingArguments = new Bundle();
        onRefresh();
        keyboardStateListener(findViewById(R.id.activity_insurance));
        // An intent carrying a RESULT extra opens straight on the purchased-policy view, whose
        // bundle the RESULT case builds from the intent. Otherwise the products list is added to
        // the empty container.
        if (getIntent().getStringExtra("RESULT") != null)
              showStep(null, Step.RESULT);
        else showProducts(false);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            // Request code 390 comes from the info step. When granted, the keyboard is hidden and
            // the favorite list opens on behalf of infoFragment with its recentPersons, so the
            // pick is delivered to that fragment under requestCodeFavorite.
            if (requestCode == 390) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper.hideKeyboard(infoFragment.getView());
                    FavoriteListActivity.startForInsurance(infoFragment, requestCodeFavorite, AppPreferences.FavoriteType.InsuranceFavorite, infoFragment.recentPersons);
                } else {
                    MessageDialog dialog = new MessageDialog.Builder(InsuranceActivity.this)
                            .setTitle("هشدار")
                            .setMessage("اجازه دسترسی به افراد داده نشده." +
                                    "برای دسترسی به این بخش به تنظیمات برنامه مراجعه نمایید.")
                            .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {

                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Uri.fromParts with the package scheme and this app's package
                                    // name points the details-settings action at this app's own
                                    // settings page, where the user can grant the permission by
                                    // hand.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    // The dialog is not shown if the activity is already finishing when the result
                    // arrives.
                    if (!isFinishing())
                        dialog.show();
                }
            } else if (requestCode == 10){
                // When request code 10 is granted, the result fragment's ensureStoragePermission
                // runs again so it can carry on with the action that needed storage.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    resultInfoFragment.ensureStoragePermission();
                } else {
                    MessageDialog dialog = new MessageDialog.Builder(InsuranceActivity.this)
                            .setTitle("هشدار")
                            .setMessage("اجازه دسترسی به محل ذخیره سازی داده نشده." +
                                    "برای دسترسی به این بخش به تنظیمات برنامه مراجعه نمایید.")
                            .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {

                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    if (!isFinishing())
                        dialog.show();
                }
            } else {
                // Any other request code goes to the superclass handler unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
