/*
 * Screen that lets the user supply three images, the front and back of the car card and the
 * insurance letter, each by camera or gallery through EasyImage launched on the host activity. It
 * reads a set of quote and car details from its arguments into fields. When the resume button
 * finishes its ripple, it checks three flags held by the host ThirdPartyInsuranceActivity. It then
 * either forwards the same details in a new Bundle to the PROFILE_INFO page or shows an error
 * naming the first missing image. The host must be a ThirdPartyInsuranceActivity, since every
 * handler casts getActivity() to it.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import pl.aprilapps.easyphotopicker.EasyImage;
import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ThirdPartyInsuranceActivity;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

public class ThirdPartyUploadImageFragment extends BaseFragment {

    /**
     * Image views for the three documents, looked up in onCreateView.
     */
    public ImageView cardImage;
    public ImageView cardBackImage;
    public ImageView cardInsuranceLetterImage;
    DPTextView frontCardPickButton;
    DPTextView frontCardGalleryButton;
    DPTextView backCardPickButton;
    DPTextView backCardGalleryButton;
    DPTextView insuranceLetterPickButton;
    DPTextView insuranceLetterGalleryButton;
    RippleView resumeButton;
    /**
     * Details read from the arguments in onCreateView and passed on unchanged, under the same
     * keys, when moving to the next page; each is null if its key was absent.
     */
    String amount;
    String company;
    String paymentType;
    String logoUrl;
    String validityDate;
    String model;
    String type;
    String year;
    String expire;
    String hadDamage;
    String noDamageHistory;
    String carName;
    String carLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_party_upload_image, container, false);

        // getArguments() is null when the fragment was created without a Bundle; every detail
        // field then stays null and is still forwarded as null.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            amount = mBundle.getString("amount");
            company = mBundle.getString("company");
            paymentType = mBundle.getString("payment_type");
            logoUrl = mBundle.getString("logo_url");
            validityDate = mBundle.getString("validity_date");
            model = mBundle.getString("model");
            type = mBundle.getString("type");
            year = mBundle.getString("year");
            expire = mBundle.getString("expire");
            hadDamage = mBundle.getString("had_damage");
            noDamageHistory = mBundle.getString("no_damage_history");
            carName = mBundle.getString("car_name");
            carLogo = mBundle.getString("car_logo");
        }

        cardImage = (ImageView) view.findViewById(R.id.img_cart);
        cardBackImage = (ImageView) view.findViewById(R.id.img_cart_back);
        cardInsuranceLetterImage = (ImageView) view.findViewById(R.id.img_cart_ins_letter);
        frontCardPickButton = (DPTextView) view.findViewById(R.id.txt_third_party_car_cart_pick);
        frontCardGalleryButton = (DPTextView) view.findViewById(R.id.txt_third_party_car_cart_gallery);
        backCardPickButton = (DPTextView) view.findViewById(R.id.txt_third_party_car_cart_back_pick);
        backCardGalleryButton = (DPTextView) view.findViewById(R.id.txt_third_party_car_cart_back_gallery);
        insuranceLetterPickButton = (DPTextView) view.findViewById(R.id.txt_third_party_insurance_letter_pick);
        insuranceLetterGalleryButton = (DPTextView) view.findViewById(R.id.txt_third_party_insurance_letter_gallery);
        resumeButton = (RippleView) view.findViewById(R.id.third_party_upload_image_resume);

        // The six image buttons differ only in which EasyImage method they call (openCamera for the
        // pick buttons, openGallery for the gallery buttons) and in the code they pass with the host activity.
        frontCardPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdPartyInsuranceActivity insuranceActivity = (ThirdPartyInsuranceActivity) getActivity();
                // Camera and gallery are opened on the activity rather than on this fragment, so
                // their results return to the activity along with the given request code.
                EasyImage.openCamera(getActivity(), 123);
            }
        });

        frontCardGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdPartyInsuranceActivity insuranceActivity = (ThirdPartyInsuranceActivity) getActivity();
                EasyImage.openGallery(getActivity(), 456);
            }
        });
        backCardPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdPartyInsuranceActivity insuranceActivity = (ThirdPartyInsuranceActivity) getActivity();
                EasyImage.openCamera(getActivity(), 321);
            }
        });
        backCardGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdPartyInsuranceActivity insuranceActivity = (ThirdPartyInsuranceActivity) getActivity();
                EasyImage.openGallery(getActivity(), 654);
            }
        });
        insuranceLetterPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdPartyInsuranceActivity insuranceActivity = (ThirdPartyInsuranceActivity) getActivity();
                EasyImage.openCamera(getActivity(), 231);
            }
        });
        insuranceLetterGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdPartyInsuranceActivity insuranceActivity = (ThirdPartyInsuranceActivity) getActivity();
                EasyImage.openGallery(getActivity(), 546);
            }
        });

        resumeButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView v) {
                // The three image flags live on the host activity, not in this fragment, so only
                // code in the activity decides whether the user can continue.
                if (((ThirdPartyInsuranceActivity)getActivity()).hasCarImage && ((ThirdPartyInsuranceActivity)getActivity()).hasLeftImage
                        && ((ThirdPartyInsuranceActivity)getActivity()).hasRightImage) {
                    // The outgoing Bundle repeats the incoming keys one for one, so a key added to
                    // the reading block above must also be added here to reach the next page.
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", amount);
                    bundle.putString("company", company);
                    bundle.putString("payment_type", paymentType);
                    bundle.putString("logo_url", logoUrl);
                    bundle.putString("validity_date", validityDate);
                    bundle.putString("model", model);
                    bundle.putString("type", type);
                    bundle.putString("year", year);
                    bundle.putString("expire", expire);
                    bundle.putString("had_damage", hadDamage);
                    bundle.putString("no_damage_history", noDamageHistory);
                    bundle.putString("car_name", carName);
                    bundle.putString("car_logo", carLogo);
                    ((ThirdPartyInsuranceActivity) getActivity()).showFragment(bundle, ThirdPartyInsuranceActivity.PageType.PROFILE_INFO, ThirdPartyUploadImageFragment.this);
                }
                else {
                    String message;

                    // The message names the first missing image in the order hasCarImage,
                    // hasLeftImage, hasRightImage, matching the front card, back card and
                    // insurance letter prompts; with only hasCarImage set, for example, the
                    // back-card message is shown.
                    if (!((ThirdPartyInsuranceActivity)getActivity()).hasCarImage) {
                        message = "لطفا عکس روی کارت ماشین را انتخاب کنید.";
                    } else if (!((ThirdPartyInsuranceActivity)getActivity()).hasLeftImage) {
                        message = "لطفا عکس پشت کارت ماشین را انتخاب کنید.";
                    } else if (!((ThirdPartyInsuranceActivity)getActivity()).hasRightImage) {
                        message = "لطفا عکس بیمه نامه را انتخاب کنید.";
                    } else {
                        message = null;
                    }
                    if (message != null) {
                        // Only an error dialog is shown; no state changes, so the user stays on
                        // this page to pick the missing image.
                        DialogUtils.showLoginErrorDialog(message, "خطا");
                    }
                }
            }
        });

        return view;
    }
}
