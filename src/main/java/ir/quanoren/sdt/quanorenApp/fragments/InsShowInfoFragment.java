/*
 * Shows a pre-invoice for an insurance purchase and starts payment after the user confirms.
 * onCreateView binds the views and reads from the arguments the person info as JSON, the plan
 * text, price, postal address, plan tree code, tax percent and plan title. It fills the disabled
 * identity fields and the description, adds a tax line, and shows the payable total. It also finds
 * the brand whose code equals the third entry of the tree code and shows that brand's logo.
 * Tapping rv_new builds an InsuranceRequestModel and opens a confirmation dialog: one button
 * launches PaymentActivity with the model, and the other goes back.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.InsuranceBrand;
import ir.quanoren.sdt.quanorenApp.models.InsuranceRequestModel;
import ir.quanoren.sdt.quanorenApp.models.PersonInsurance;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InsShowInfoFragment extends BaseFragment {
    @BindView(R.id.et_ins_shinfo_code)
    DPTextView et_code;
    @BindView(R.id.et_ins_shinfo_name)
    DPTextView et_name;
    @BindView(R.id.et_ins_insurance_description)
    DPTextView et_description;
    @BindView(R.id.txt_info_price)
    DPTextView txtPrice;
    @BindView(R.id.rv_ins_shinfo_tamdid)
    RippleView rv_tamdid;
    @BindView(R.id.rv_ins_shinfo_new)
    RippleView rv_new;
    @BindView(R.id.et_ins_shinfo_phone)
    DpEditTextNumber et_phone;
    @BindView(R.id.et_ins_shinfo_ins)
    DpEditTextNumber et_ins;
    @BindView(R.id.et_ins_shinfo_year)
    DpEditTextNumber et_year;
    @BindView(R.id.et_ins_shinfo_post)
    DpEditTextNumber et_post;
    @BindView(R.id.et_ins_mobile)
    DpEditTextNumber et_mobile;
    @BindView(R.id.txt_info_price_parent)
    RippleView parentPriceView;
    /**
     * tax is a whole-number percent taken from the arguments. It is 0 when the key is absent.
     */
    int tax;
    String planTreeCode, planPrice, postalCodeAddress;
    private String planSelectedTitle;
    private String brandTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ins_show_info, container, false);
        ButterKnife.bind(this, view);
        // The bundle is used without a null check. The fragment must be created with arguments
        // holding plan_price, person_info and postal_code_address, at least.
        Bundle bundle = getArguments();
        et_code.setText("");
        et_name.setText("");
        et_mobile.setText("");
        et_description.setText("");
        txtPrice.setText("");
        planPrice = bundle.getString("plan_price");
        final PersonInsurance personInfo = new Gson().fromJson(bundle.getString("person_info"), PersonInsurance.class);
        postalCodeAddress = bundle.getString("postal_code_address");
        et_code.setText(personInfo.getNationalcode());
        et_name.setText(personInfo.getFullName());
        // Name and national code come from personInfo and are disabled, so this screen only
        // displays them.
        et_name.setEnabled(false);
        et_code.setEnabled(false);
        // The postal-address line is added only for a non-empty value. A null value would throw
        // here, so callers must pass at least an empty string.
        if(!postalCodeAddress .equals("")) {
            // Both ASCII commas and Arabic commas are stripped before parsing, so "1,250,000"
            // parses as 1250000. Any other non-digit character makes Long.parseLong throw.
            et_description.setText(bundle.getString("plan_string")+"\nآدرس ملک مورد بیمه(کد پستی): " + postalCodeAddress+"\nحق بیمه: " +PriceFormatter.format(Long.parseLong(planPrice.replace(",", "").replace("،", ""))) );

        }else{
            et_description.setText(bundle.getString("plan_string")+"\nحق بیمه: "+PriceFormatter.format(Long.parseLong(planPrice.replace(",", "").replace("،", ""))));
        }
        planTreeCode = bundle.getString("plan_tree_code");
        tax = bundle.getInt("tax", 0);

        planSelectedTitle = bundle.getString("plan_selected_title");
        // plan_price is parsed a second time here, with the same separator stripping. This long is
        // what the tax line, the total and the payment amount use.
        final long price = Long.parseLong(bundle.getString("plan_price").replace(",", "").replace("،", ""));
        // tax is a percentage added on top of the plan price
        if (tax != 0) {
            // The tax amount truncates toward zero. For example, price 1,000,000 with tax 9 gives
            // 90,000, and price 1,005 with tax 9 gives 9045/100 = 90.
            et_description.setText(et_description.getText().toString() + "\nمالیات بر ارزش افزوده: " + PriceFormatter.format(price * tax / 100));
        }
        // Multiplying before dividing keeps whole-number precision: 1,000,000 × 109 / 100 =
        // 1,090,000. With tax 0 the total equals the price.
        txtPrice.setText("مبلغ قابل پرداخت:  " + PriceFormatter.format(price * (100 + tax) / 100));

        // The TypeToken gives Gson the full generic type, so the elements are parsed as Integer
        // rather than Gson's default Double.
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        // plan_tree_code must be a JSON array of at least three integers. Index 2 is taken as the
        // brand code.
        List<Integer> codes = new Gson().fromJson(planTreeCode, type);
        Log.d("PISHFAKTOR", "brand code "+codes.get(2));
        List<InsuranceBrand> brandList = AppPreferences.getInstance().getInsurance().getTotalBrands();
        for (InsuranceBrand brand : brandList) {
            // The first brand with a matching code supplies brandTitle and the logo. If none
            // matches, brandTitle stays null and the image view keeps its layout default.
            if(brand.getCode()==codes.get(2)) {
                brandTitle=brand.getTitle();
                // The logo is stored as Base64 text. If the decoded bytes are not an image,
                // BitmapFactory returns null and the ImageView is left empty.
                byte[] bytes = Base64.decode(brand.getBase64Image(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                ImageView imageInsc = (ImageView) view.findViewById(R.id.ins_show_info_selected);
                imageInsc.setImageBitmap(bitmap);
                break;
            }
        }
        // The price row is a RippleView but is disabled, so it only displays the total.
        parentPriceView.setEnabled(false);
              rv_new.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                final InsuranceRequestModel model = new InsuranceRequestModel();
                // amount is the same tax-inclusive total shown in txtPrice. For example, price
                // 1,000,000 with tax 9 gives an amount of 1,090,000.
                model.amount = price * (100 + tax) / 100;
                model.insuranceData = planTreeCode;
                // The title joins the plan title and the brand title, as in
                // "PlanTitle(BrandTitle)". If no brand matched, it shows "(null)".
                model.title = planSelectedTitle+"("+brandTitle+")";
                model.subtitle = personInfo.getFullName();
                model.person_info = personInfo;
                Log.e("insuranceData", new Gson().toJson(model));
                final MessageDialog dialog = new MessageDialog.Builder(getContext())
                        .setTitle("هشدار")
                        .setMessage("از صحت اطلاعات شخصی و بیمه خود مطمئن هستم")
                        .setPositiveButton("مطمئنم",new MessageDialog.ButtonClickListener() {

                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                // The confirming button passes the model to PaymentActivity.launch
                                // with this fragment's activity.
                                PaymentActivity.launch(getActivity(), model);

                            }
                        })
                        .setNegativeButton("اصلاح", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                // The other button closes the dialog and then triggers the
                                // activity's back handling, leaving this step so the details can
                                // be changed.
                                dialog.dismiss();
                                getActivity().onBackPressed();

                            }
                        })
                        .create();
                // The dialog is shown only while the activity is not finishing, because showing a
                // dialog on a finishing window can fail.
                if (!getActivity().isFinishing())
                    dialog.show();
            }
        });

        et_description.setTypeface(QuanorenApplication.typeface);
        return view;
    }
}
