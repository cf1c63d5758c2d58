/*
 * Shows a summary page of the buyer's personal details, the chosen insurance offer and the car
 * details, all read as strings from the fragment's arguments. onCreateView inflates the layout,
 * copies every argument into a field, finds one text view per shown value, applies the app
 * typeface and sets each text. Nothing here is computed or checked; each text view displays
 * exactly the string passed in.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

/**
 * All its state is filled once in onCreateView from the arguments; no other method reads or
 * changes it.
 */
public class ThirdPartyPreFactorFragment extends BaseFragment{

    /**
     * The offer and car keys match those ThirdPartyInsuranceListFragment puts into its bundle; the
     * personal fields come from keys that file does not write.
     */
    String gender, email, name, family, birthday, province, city, address, deliveryTime, amount,
            company, paymentType, logoUrl, validityDate, model, type, year, expire, hadDamage, noDamageHistory;
    String carName;
    String carLogo;

    public ThirdPartyPreFactorFragment() {
        // Required empty public constructor
    }
    RippleView paymentButton;
    /**
     * One text view per shown value; paymentButton is the ripple view from the same layout.
     */
    DPTextView nameText, familyText, genderText, emailText, birthdayText, provinceText, cityText,
    addressText, deliveryTimeText, amountText, insCompanyText, validityDateText, carModelText, carTypeText,
    yearText, expireDateText, hadDamageText, noDamageText, carNameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_party_pre_factor, container, false);
        Bundle bundle = getArguments();
        // Without arguments every field stays null, and the text views are then given null.
        if (bundle != null) {
            gender = bundle.getString("gender");
            email = bundle.getString("email");
            name = bundle.getString("name");
            family = bundle.getString("family");
            birthday = bundle.getString("birthday");
            province = bundle.getString("provice");
            city = bundle.getString("city");
            address = bundle.getString("address");
            deliveryTime = bundle.getString("delivery_time");
            amount = bundle.getString("amount");
            company = bundle.getString("company");
            paymentType = bundle.getString("payment_type");
            logoUrl = bundle.getString("logo_url");
            validityDate = bundle.getString("validity_date");

            // Car details under the same keys the list fragment reads from its own arguments and
            // passes on.
            model = bundle.getString("model");
            type = bundle.getString("type");
            year = bundle.getString("year");
            expire = bundle.getString("expire");
            hadDamage = bundle.getString("had_damage");
            noDamageHistory = bundle.getString("no_damage_history");
            carName = bundle.getString("car_name");
            carLogo = bundle.getString("car_logo");
        }
        paymentButton = (RippleView) view.findViewById(R.id.thid_party_pre_factor_payment);

        nameText = (DPTextView) view.findViewById(R.id.txt_pre_name);
        familyText = (DPTextView) view.findViewById(R.id.txt_pre_family);
        genderText = (DPTextView) view.findViewById(R.id.txt_pre_gender);
        emailText = (DPTextView) view.findViewById(R.id.txt_pre_email);
        birthdayText = (DPTextView) view.findViewById(R.id.txt_pre_birthday);
        provinceText = (DPTextView) view.findViewById(R.id.txt_pre_provice);
        cityText = (DPTextView) view.findViewById(R.id.txt_pre_city);
        addressText = (DPTextView) view.findViewById(R.id.txt_pre_address);
        deliveryTimeText = (DPTextView) view.findViewById(R.id.txt_pre_delivery_time);
        amountText = (DPTextView) view.findViewById(R.id.txt_pre_amount);
        insCompanyText = (DPTextView) view.findViewById(R.id.txt_pre_ins_company);
        yearText = (DPTextView) view.findViewById(R.id.txt_pre_year);
        expireDateText = (DPTextView) view.findViewById(R.id.txt_pre_expire_date);
        hadDamageText = (DPTextView) view.findViewById(R.id.txt_pre_had_damage);
        validityDateText = (DPTextView) view.findViewById(R.id.txt_pre_validity_date);
        carTypeText = (DPTextView) view.findViewById(R.id.txt_pre_car_type);
        carModelText = (DPTextView) view.findViewById(R.id.txt_pre_car_model);
        noDamageText = (DPTextView) view.findViewById(R.id.txt_pre_no_damage);
        carNameText = (DPTextView) view.findViewById(R.id.txt_pre_car_name);

        // Applies the shared app typeface to each text view before its text is set.
        nameText.setTypeface(QuanorenApplication.typeface);
        familyText.setTypeface(QuanorenApplication.typeface);
        genderText.setTypeface(QuanorenApplication.typeface);
        emailText.setTypeface(QuanorenApplication.typeface);
        birthdayText.setTypeface(QuanorenApplication.typeface);
        provinceText.setTypeface(QuanorenApplication.typeface);
        cityText.setTypeface(QuanorenApplication.typeface);
        addressText.setTypeface(QuanorenApplication.typeface);
        deliveryTimeText.setTypeface(QuanorenApplication.typeface);
        amountText.setTypeface(QuanorenApplication.typeface);
        insCompanyText.setTypeface(QuanorenApplication.typeface);
        yearText.setTypeface(QuanorenApplication.typeface);
        expireDateText.setTypeface(QuanorenApplication.typeface);
        hadDamageText.setTypeface(QuanorenApplication.typeface);
        validityDateText.setTypeface(QuanorenApplication.typeface);
        carTypeText.setTypeface(QuanorenApplication.typeface);
        carModelText.setTypeface(QuanorenApplication.typeface);
        noDamageText.setTypeface(QuanorenApplication.typeface);
        carNameText.setTypeface(QuanorenApplication.typeface);

        // Copies each field into its text view; paymentType, logoUrl and carLogo are read above
        // but not shown here.
        nameText.setText(name);
        familyText.setText(family);
        genderText.setText(gender);
        emailText.setText(email);
        birthdayText.setText(birthday);
        provinceText.setText(province);
        cityText.setText(city);
        addressText.setText(address);
        deliveryTimeText.setText(deliveryTime);
        amountText.setText(amount);
        insCompanyText.setText(company);
        validityDateText.setText(validityDate);

        carModelText.setText(model);
        carTypeText.setText(type);
        yearText.setText(year);
        expireDateText.setText(expire);
        hadDamageText.setText(hadDamage);
        noDamageText.setText(noDamageHistory);
        carNameText.setText(carName);

        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });




        return view;
    }

}
