/*
 * Fixed-line bill tab: the user enters a city code and number, and pressing resume validates them
 * and asks PayBillsMainActivity to load the bill, which is then shown through showBillResult. The
 * price panel slides in with mid-term and end-term amounts. Ticking one sets amount, midTerm and
 * selected, which startPayment turns into a request for PaymentActivity when pay is pressed. Any
 * change to the number, whether typed, cleared or picked from favorites (request code 999) or
 * contacts (1000), slides the panel out and brings back the resume button. billResponse, selected
 * and amount are shared across these steps, so a period must be picked again after each new bill.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.ContactListActivity;
import ir.quanoren.sdt.quanorenApp.activities.FavoriteListActivity;
import ir.quanoren.sdt.quanorenApp.activities.PayBillsMainActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences.FavoriteType;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillRequestModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.OperatorHelper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

/**
 * Implements MobileInputListener so the input view reports typing, clearing, submitting and
 * favorite or contact requests here; the listener is registered at the end of onCreateView.
 */
public class SabetPhoneBillsFragment extends Fragment implements MobileInputControllerView.MobileInputListener {

    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Last bill loaded for the entered number; null until showBillResult runs, and set back to
     * null in the offline branch of validateAndResume.
     */
    private MCIBillResponseModel billResponse;
    private MobileInputControllerView mobileInput;
    private DPTextView midTermPrice;
    private DPTextView endTermPrice;
    private ScrollView scrollView;
    private RippleView payButton;
    private RippleView resumeButton;
    /**
     * Raw priceAmount of the ticked period; it stays 0 while no bill is loaded, and startPayment
     * refuses an amount of 0.
     */
    private long amount = 0;
    /**
     * True for mid-term, false for end-term; it only matters once selected is true.
     */
    private boolean midTerm = false;
    /**
     * Whether a period was ticked for the current prices; it is cleared whenever new prices are
     * shown, so an old choice is not paid against new amounts.
     */
    private boolean selected = false;
    private ImageView midTermCheck, endTermCheck;
    /**
     * Contact picked from the contact list, kept so onNumberSubmitted can choose between editing
     * and adding a favorite; it is cleared when a favorite is chosen instead.
     */
    private FavoriteNumber selectedContact;
    private LinearLayout priceLayout;

    public SabetPhoneBillsFragment() {
        // Required empty public constructor
    }

    /**
     * Puts params in the arguments bundle under the key "args", which Android keeps when it
     * recreates the fragment.
     */
    public static SabetPhoneBillsFragment newInstance(String params) {
        SabetPhoneBillsFragment fragment = new SabetPhoneBillsFragment();
        Bundle b = new Bundle();
        b.putString("args", params);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Swaps the pay button for resume at once, but hides priceLayout only when the slide-out ends,
     * so the layout stays visible while it animates.
     */
    private void hidePriceSection() {
        resumeButton.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideOutLeft).duration(400).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                priceLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(priceLayout);

    }

    /**
     * Checks the city code and then the number, and shows the message for the first failed check;
     * valid input returns early without any dialog.
     */
    private void validateAndResume(String number) {

        // While the input view is busy the tap is ignored without any message.
        if (mobileInput.isBusy()) {
            return;
        }
        String msg = "";
        if (mobileInput.getCityCodeEditNumber().getText().toString().equals("")) {
            msg = "لطفا کد شهر را وارد نمایید";
        } else if (mobileInput.getCityCodeEditNumber().getText().toString().length() < 3) {
            msg = "کد شهر نامعتبر است";
        } else if (mobileInput.getCityCodeEditNumber().getText().toString().charAt(0) != '0') {
            msg = "لطفا کد شهر معتبر وارد نمایید\nبه عنوان مثال 021-8888888888 ";
        } else if (mobileInput.getMobileNumberEditor().getText().toString().equals("")) {
            msg = "لطفا شماره تلفن را وارد نمایید";
        } else if (mobileInput.getMobileNumberEditor().getText().toString().length() >= 10) {
            if (QuanorenApplication.isOnline()) {
                endTermPrice.setVisibility(View.VISIBLE);
                midTermPrice.setVisibility(View.VISIBLE);
                // The bill is requested for the city code followed by the number, e.g. "021" plus
                // the number; the pay button builds the same string.
                String mobileNumber = mobileInput.getCityCodeEditNumber().getText().toString() + mobileInput.getMobileNumber();
                ((PayBillsMainActivity) QuanorenApplication.getCurrentActivity()).loadMciBill(mobileNumber);
            } else {
                // Offline, no bill can be fetched, so the period choice and the old bill are
                // cleared and the panel is shown with its prices emptied and hidden; a period
                // ticked afterwards gives amount 0.
                endTermCheck.setImageResource(R.drawable.check_box_unselect);
                midTermCheck.setImageResource(R.drawable.check_box_unselect);
                selected = false;
                billResponse = null;
                endTermPrice.setText("");
                midTermPrice.setText("");
                endTermPrice.setVisibility(View.GONE);
                midTermPrice.setVisibility(View.GONE);
                resumeButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                showPriceSection();
            }

            return;
        } else {
            msg = "شماره تلفن نامعتبر است";
        }

        if (!msg.equals("")) {
            DialogUtils.showMessage(msg, getString(R.string.warning));
        }
    }

    /**
     * Builds an MCIBillRequestModel from the ticked period and opens PaymentActivity; each guard
     * below returns without launching it.
     */
    private void startPayment(String mobileNumber) {
        if (mobileInput.isBusy()) {
            return;
        }
        // Online, nothing is paid before a bill is loaded; offline this check is skipped, and the
        // amount check below stops the payment instead.
        if (QuanorenApplication.isOnline() && billResponse == null) {
            return;
        }

        if (!selected) {
            String msg = "یکی از قبض های میان دوره یا پایان دوره را انتخاب نمایید";
            DialogUtils.showMessage(msg, "اخطار");
            return;
        }
        MCIBillRequestModel billRequestModel = new MCIBillRequestModel();
        // An empty mobileNumber falls back to the number stored in the loaded bill.
        billRequestModel.mobileNumber = "".equals(mobileNumber) ? billResponse.mobileNumber : mobileNumber;
        billRequestModel.billTitle = "قبض همراه اول";
        billRequestModel.amount = amount;
        // midTerm picks both the period type code and its title; for example, midTerm false gives
        // "fullterm".
        billRequestModel.billPeriodType = midTerm ? "midterm" : "fullterm";
        billRequestModel.billPeriodTypeTitle = midTerm ? "میان دوره" : "پایان دوره";
        // This also covers a period ticked while no bill was loaded, since the click handlers then
        // set amount to 0.
        if (billRequestModel.amount == 0) {
            String msg = "مبلغ قبض قابل پرداخت نیست";
            DialogUtils.showMessage(msg, "اخطار");
            return;
        }
        PaymentActivity.launch(getActivity(), billRequestModel);
    }

    /**
     * Called by PayBillsMainActivity with the loaded bill of the number. As in the MCI tab, the
     * period has to be picked again for the new prices.
     */
    public void showBillResult(MCIBillResponseModel bill) {
        // Stores the bill so the period click handlers read their prices from it; the text fields
        // get the PriceFormatter output, while amount later takes the raw value.
        billResponse = bill;
        endTermCheck.setImageResource(R.drawable.check_box_unselect);
        midTermCheck.setImageResource(R.drawable.check_box_unselect);
        selected = false;
        endTermPrice.setText(PriceFormatter.format(bill.result.fulltermModel.priceAmount));
        midTermPrice.setText(PriceFormatter.format(bill.result.midtermModel.priceAmount));
        resumeButton.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        showPriceSection();
    }

    /**
     * Makes priceLayout visible as soon as the slide-in starts; a GONE layout could not be seen
     * during the animation.
     */
    private void showPriceSection() {
        YoYo.with(Techniques.SlideInRight).duration(400).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                priceLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(priceLayout);
    }

    /**
     * Used for favorites: fills in the number and hides the prices, since the shown ones belong to
     * the previous number.
     */
    private void applyMobileNumber(String number) {
        mobileInput.setMobileNumber(number);
        hidePriceSection();
    }

    /**
     * Same as applyMobileNumber, but also marks the contacts icon as active.
     */
    private void applyContactNumber(String number) {
        mobileInput.setMobileNumber(number);
        mobileInput.setContactsIconActive();
        hidePriceSection();
    }

    /**
     * Clearing, changing or typing the number all hide the price panel and restore the resume
     * button, so a new bill must be requested.
     */
    @Override
    public void onNumberCleared() {
        hidePriceSection();
    }

    /**
     * Asks for both contact permissions when either one is missing; because they are requested
     * through the activity, the result with request code 390 goes to the activity's callback, not
     * this fragment's.
     */
    @Override
    public void onSourceChanged() {
        if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 390);
        }
    }

    /**
     * Hides the operator logo and caps the number editor at 10 characters; setFilters replaces any
     * filters the editor already had.
     */
    void configureMobileInput() {
        mobileInput.setOperatorLogoVisible(false);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(10);
        mobileInput.getMobileNumberEditor().setFilters(filterArray);
    }

    @Override
    public void onNumberSubmitted(String number) {
        // Submitting offers to save the number as a Bill favorite: the edit dialog if it is the
        // contact just picked, the add dialog otherwise; an invalid number gets a warning instead.
        boolean isValid = OperatorHelper.isValidPhoneNumber(number);
        if (isValid) {
            // The match is by exact string, so a picked contact number edited by hand falls
            // through to the add dialog.
            if (selectedContact != null && selectedContact.getNumber().equals(number)) {
                DialogUtils.showEditContactDialog(number, selectedContact.getLabel(), FavoriteType.Bill, (BaseActivity) getActivity());
            } else {
                DialogUtils.showAddContactDialog(number, FavoriteType.Bill, (PayBillsMainActivity) QuanorenApplication.getCurrentActivity());
            }
        } else {
            String msg = "شماره همراه معتبر نیست";
            DialogUtils.showMessage(msg, "اخطار");
        }
    }

    @Override
    public void onNumberChanged(String number) {
        hidePriceSection();
    }

    @Override
    public void onNumberTyped(String number) {
        hidePriceSection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 and 1000 match the request codes used in onFavoritesRequested and
        // onContactsRequested; results other than RESULT_OK are ignored.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            FavoriteSimCardModel favorite = FavoriteListActivity.getSelectedFavorite(data);
            if (favorite != null) {
                // Clears the remembered contact so a later submit adds a new favorite rather than
                // editing the old contact.
                selectedContact = null;
                applyMobileNumber(favorite.favorite_num);
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            FavoriteNumber contact = ContactListActivity.getSelectedContact(data);
            if (contact != null) {
                selectedContact = contact;
                applyContactNumber(contact.getNumber());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_sabet_phone_bills, container, false);
        // All views must be found here before configureMobileInput and the listeners below use
        // them.
        mobileInput = root.findViewById(R.id.mci_bill_fragment_mobile_controller_sabet);
        midTermPrice = root.findViewById(R.id.pay_bill_txt_price_mid_term_sabet);
        scrollView = root.findViewById(R.id.sv_bill_sabet);
        endTermPrice = root.findViewById(R.id.pay_bill_txt_price_end_term_sabet);
        payButton = root.findViewById(R.id.pay_bills_btn_pay_sabet);
        resumeButton = root.findViewById(R.id.pay_bills_btn_resume_sabet);

        midTermCheck = root.findViewById(R.id.img_mid_term_sabet);
        endTermCheck = root.findViewById(R.id.imageView_end_term_sabet);
        loadingIndicator = root.findViewById(R.id.avloadingIndicatorView_sabet);
        priceLayout = root.findViewById(R.id.lay_fragment_sabet_bill_mid_ful_term_prices);

        mobileInput.getMobileNumberEditor().setHint("تلفن ثابت خود را وارد نمایید.");
        mobileInput.showCityCode();
        configureMobileInput();

        midTermCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no bill loaded the amount becomes 0; the ticked price gets the dark colour
                // and the other one the light colour.
                amount = billResponse == null ? 0 : billResponse.result.midtermModel.priceAmount;
                selected = true;
                midTerm = true;
                midTermCheck.setImageResource(R.drawable.check_box_select);
                endTermCheck.setImageResource(R.drawable.check_box_unselect);
                midTermPrice.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_dark_gray));
                endTermPrice.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

            }
        });

        endTermCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the mid-term handler for the end-term price, with midTerm false.
                amount = billResponse == null ? 0 : billResponse.result.fulltermModel.priceAmount;
                midTerm = false;
                selected = true;
                midTermCheck.setImageResource(R.drawable.check_box_unselect);
                endTermCheck.setImageResource(R.drawable.check_box_select);
                endTermPrice.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_dark_gray));
                midTermPrice.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));

            }
        });
        payButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The bill is of the number with its city code, as it was asked for in validateAndResume.
                startPayment(mobileInput.getCityCodeEditNumber().getText().toString() + mobileInput.getMobileNumber());
            }
        });

        resumeButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Resume validates the input; on success it requests the bill or, when offline,
                // opens the price panel directly.
                validateAndResume(mobileInput.getMobileNumber());
            }
        });
        // The listener is registered last, after every field is set, so no callback arrives before
        // the views exist.
        mobileInput.setOnMobileInputActionListener(this);
        mobileInput.setFavoriteType(FavoriteType.Bill);
        return root;
    }

    @Override
    public void onFavoritesRequested() {
        // Request code 999 is matched in onActivityResult to read the chosen favorite.
        FavoriteListActivity.startFromFragment(SabetPhoneBillsFragment.this, 999, FavoriteType.Bill);
    }

    @Override
    public void onContactsRequested() {
        // Request code 1000 is matched in onActivityResult to read the chosen contact.
        ContactListActivity.startFromFragment(SabetPhoneBillsFragment.this, 1000, FavoriteType.Bill);
    }
}
