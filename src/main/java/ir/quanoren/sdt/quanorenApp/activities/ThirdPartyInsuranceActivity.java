/*
 * Runs a six-step third-party insurance flow inside one fragment container: car list, car details,
 * price list, image upload, profile and pre-factor pages. Fragments call showFragment with a
 * PageType to move forward, which swaps the container, sets the title and records the step in
 * visibleFragment. onBackPressed walks the same chain one step back using the cached step
 * fragments. Picked photos come back through onActivityResult, which writes them into the upload
 * fragment's image views and sets the has*Image flags.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.fragments.BaseFragment;
import ir.quanoren.sdt.quanorenApp.fragments.ThirdPartyCarInfoFragment;
import ir.quanoren.sdt.quanorenApp.fragments.ThirdPartyInsuranceListFragment;
import ir.quanoren.sdt.quanorenApp.fragments.ThirdPartyPreFactorFragment;
import ir.quanoren.sdt.quanorenApp.fragments.ThirdPartyProfileFragment;
import ir.quanoren.sdt.quanorenApp.fragments.ThirdPartySelectCarFragment;
import ir.quanoren.sdt.quanorenApp.fragments.ThirdPartyUploadImageFragment;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.File;

public class ThirdPartyInsuranceActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party);
        keyboardStateListener(findViewById(R.id.third_party_root));
        // The first screen opens with allowBackPressed false, so it takes the second transaction
        // branch in showCarSelectList. A recreated activity has lost its step fields, so the car
        // list replaces the steps the system restored instead of being added over them.
        showCarSelectList(savedInstanceState != null);
    }

    /**
     * Public so other classes can read it. Only showCarSelectList, the CAR_SELECT case or a
     * non-null caller passed to showFragment changes it.
     */
    public BaseFragment currentFragment;
    /**
     * All steps but the car list are created on first use and then reused, so returning to a step
     * shows the same instance.
     */
    ThirdPartySelectCarFragment carSelectFragment;
    ThirdPartyCarInfoFragment carDetailsFragment;
    ThirdPartyInsuranceListFragment insuranceListFragment;
    ThirdPartyUploadImageFragment insuranceImageFragment;
    ThirdPartyProfileFragment profileInfoFragment;
    ThirdPartyPreFactorFragment preFactorFragment;
    /**
     * The step currently in the container. onBackPressed compares it by reference with the fields
     * above to pick the previous step, so it must always be the very instance just committed.
     */
    private BaseFragment visibleFragment;
    /**
     * Set to true in onActivityResult when a photo lands in the matching image view; nothing in
     * this class clears them.
     */
    public boolean hasCarImage, hasRightImage, hasLeftImage;

    /**
     * Shows a fresh car list and makes it both the current and the visible fragment. Replace drops
     * any fragments already in the container, while add places the list on top of them.
     */
    private void showCarSelectList(boolean allowBackPressed) {
        titleText.setText("لیست خودروها");
        carSelectFragment = new ThirdPartySelectCarFragment();
        (allowBackPressed
                ? getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, carSelectFragment)
                : getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, carSelectFragment)).commit();
        currentFragment = carSelectFragment;
        visibleFragment = carSelectFragment;
    }

    /**
     * Opens the page for pageType with extras as its arguments, replaces whatever the container
     * holds and records the page in visibleFragment. For example, CAR_INSURANCE_LIST reuses
     * insuranceListFragment if it exists and gives it the new extras. The parameter shadows the
     * field, so a caller passing null leaves the field unchanged except on CAR_SELECT.
     */
    public void showFragment(Bundle extras, PageType pageType, final BaseFragment currentFragment) {
        switch (pageType) {
            case CAR_SELECT:
                titleText.setText("لیست خودروها");
                // Unlike the other steps, the car list is rebuilt on every request, so its
                // arguments always come from this call.
                carSelectFragment = new ThirdPartySelectCarFragment();
                carSelectFragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, carSelectFragment).commit();
                visibleFragment = carSelectFragment;
                this.currentFragment = carSelectFragment;
                break;

            case CAR_DETAILS:
                titleText.setText("جزئیات خودرو");
                if (carDetailsFragment == null)
                    carDetailsFragment = new ThirdPartyCarInfoFragment();
                carDetailsFragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, carDetailsFragment).commit();
                visibleFragment = carDetailsFragment;
                break;

            case CAR_INSURANCE_LIST:
                titleText.setText("قیمت ها");
                if (insuranceListFragment == null)
                    insuranceListFragment = new ThirdPartyInsuranceListFragment();
                insuranceListFragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, insuranceListFragment).commit();
                visibleFragment = insuranceListFragment;
                break;

            case INSURANCE_IMAGE:
                titleText.setText("ارسال تصاویر بیمه نامه");
                if (insuranceImageFragment == null)
                    insuranceImageFragment = new ThirdPartyUploadImageFragment();
                insuranceImageFragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, insuranceImageFragment).commit();
                visibleFragment = insuranceImageFragment;
                break;

            case PROFILE_INFO:
                titleText.setText("مشخصات فردی");
                if (profileInfoFragment == null)
                    profileInfoFragment = new ThirdPartyProfileFragment();
                profileInfoFragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, profileInfoFragment).commit();
                visibleFragment = profileInfoFragment;
                break;
            case PRE_FACTOR:
                titleText.setText("پیش فاکتور");
                if (preFactorFragment == null)
                    preFactorFragment = new ThirdPartyPreFactorFragment();
                preFactorFragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, preFactorFragment).commit();
                visibleFragment = preFactorFragment;
                break;
        }
        // Runs after the switch, so a non-null caller wins even over the CAR_SELECT assignment
        // above.
        if (currentFragment != null)
            this.currentFragment = currentFragment;
    }

    /**
     * Pages showFragment can open; onBackPressed steps through them in reverse declaration order.
     */
    public enum PageType {
        CAR_SELECT,
        CAR_DETAILS,
        CAR_INSURANCE_LIST,
        INSURANCE_IMAGE,
        PROFILE_INFO,
        PRE_FACTOR
    }


    /**
     * EasyImage calls back with the picked file and the request code the picker was started with.
     * That code selects one of three image views and its rotation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        EasyImage.handleActivityResult(requestCode, resultCode, intent, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File file, EasyImage.ImageSource imageSource, int requestCode) {
                // The file is decoded before the null check, so the bitmap is discarded when the
                // upload fragment has never been created.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (insuranceImageFragment == null)
                    return;
                // Codes 456, 654 and 546 show the picture upright, and 123, 321 and 231 turn it by
                // 90 degrees. Each pair fills the same view and flag: cardImage with hasCarImage,
                // cardInsuranceLetterImage with hasRightImage, cardBackImage with hasLeftImage.
                // Any other code changes nothing.
                switch (requestCode) {
                    case 456:
                        insuranceImageFragment.cardImage.setImageBitmap(bitmap);
                        // Resetting the rotation matters because the same view may still carry 90
                        // degrees from an earlier rotated pick.
                        insuranceImageFragment.cardImage.setRotation(0f);
                        hasCarImage = true;
                        break;
                    case 654:
                        insuranceImageFragment.cardInsuranceLetterImage.setImageBitmap(bitmap);
                        insuranceImageFragment.cardInsuranceLetterImage.setRotation(0f);
                        hasRightImage = true;
                        break;
                    case 546:
                        insuranceImageFragment.cardBackImage.setImageBitmap(bitmap);
                        insuranceImageFragment.cardBackImage.setRotation(0f);
                        hasLeftImage = true;
                        break;

                    // these request types show the picked image rotated
                    case 123:
                        insuranceImageFragment.cardImage.setImageBitmap(bitmap);
                        insuranceImageFragment.cardImage.setRotation(90f);
                        hasCarImage = true;
                        break;
                    case 321:
                        insuranceImageFragment.cardInsuranceLetterImage.setImageBitmap(bitmap);
                        insuranceImageFragment.cardInsuranceLetterImage.setRotation(90f);
                        hasRightImage = true;
                        break;

                    case 231:
                        insuranceImageFragment.cardBackImage.setImageBitmap(bitmap);
                        insuranceImageFragment.cardBackImage.setRotation(90f);
                        hasLeftImage = true;
                        break;

                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource imageSource, int i) {
            }
        });
    }

    @Override
    public void onShowCaseClicked() {

    }

    /**
     * Steps back one page along the fixed order and restores the title showFragment sets for that
     * page. A true result from handleBack consumes the press first. Only the car list passes the
     * press to the default handling, and a visibleFragment matching no field does nothing.
     */
    @Override
    public void onBackPressed() {
        if(handleBack())
            return;
        if (visibleFragment == carSelectFragment)
            super.onBackPressed();
        else if (visibleFragment == carDetailsFragment) {
            // Reuses the existing car list instance, so it keeps the arguments it was last given.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, carSelectFragment).commit();
            visibleFragment = carSelectFragment;
            titleText.setText("لیست خودروها");
        } else if (visibleFragment == insuranceListFragment) {
            titleText.setText("جزئیات خودرو");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, carDetailsFragment).commit();
            visibleFragment = carDetailsFragment;
        } else if (visibleFragment == insuranceImageFragment) {
            titleText.setText("قیمت ها");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, insuranceListFragment).commit();
            visibleFragment = insuranceListFragment;
        } else if (visibleFragment == profileInfoFragment) {
            titleText.setText("ارسال تصاویر بیمه نامه");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, insuranceImageFragment).commit();
            visibleFragment = insuranceImageFragment;
        } else if (visibleFragment == preFactorFragment) {
            titleText.setText("مشخصات فردی");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, profileInfoFragment).commit();
            visibleFragment = profileInfoFragment;
        }

    }
}
