/*
 * Runs a bill-payment screen: the user enters a mobile or landline number, has the hosting
 * PayBillsMainActivity load the bill, picks the mid-term or end-term amount, and launches
 * PaymentActivity. The number can be typed, taken from the favorites list (request code 999) or
 * taken from the contact list (request code 1000). Any change of number calls hideBillPrices,
 * which hides the price panel and shows the resume button in place of the pay button. The
 * check-box listeners write billResponse, amount, midTermSelected and periodChosen, and
 * startPayment reads them. refresh starts a chain of up to three tap-target prompts.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.ContactListActivity;
import ir.quanoren.sdt.quanorenApp.activities.FavoriteListActivity;
import ir.quanoren.sdt.quanorenApp.activities.PayBillsMainActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillRequestModel;
import ir.quanoren.sdt.quanorenApp.models.MCIBillResponseModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView.MobileInputListener;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.ConfigManager;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.OperatorHelper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Implements MobileInputListener, so the number callbacks further down are driven by the
 * MobileInputControllerView registered in onCreateView.
 */
public class MciBillFragment extends BaseFragment implements MobileInputListener {

    /**
     * Assigned only in onCreateView, so it is null before the view exists; showLogo checks for
     * that.
     */
    public MobileInputControllerView mobileInput;
    View rootView;
    private ImageView endTermCheckBox;
    private ImageView midTermCheckBox;
    private DPTextView midTermPriceText;
    private DPTextView endTermPriceText;
    private RippleView payButton;
    private RippleView resumeButton;
    private ScrollView scrollView;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * The bill last passed to showBillResult. It is null until then and set back to null on the
     * offline path of validateMobileNumber. The check boxes read prices from it, and startPayment
     * stops early when the device is online and it is null.
     */
    private MCIBillResponseModel billResponse;
    private LinearLayout priceLayout;
    /**
     * The contact last picked from the contact list. It is cleared when a favorite is picked, and
     * onNumberSubmitted compares it with the submitted number to choose between the edit and add
     * dialogs.
     */
    private FavoriteNumber selectedContact;
    /**
     * The price of the chosen period, copied when a check box is tapped. It stays 0 while no bill
     * is loaded, and startPayment rejects a 0 amount only when online.
     */
    private long amount = 0;
    /**
     * Chooses "midterm" or "fullterm" for the request; false means the end-term box was tapped
     * last.
     */
    private boolean midTermSelected = false;
    /**
     * Gates startPayment. A check-box tap sets it, and each new bill or offline reset clears it,
     * so the user must tap again and amount is read from the current bill.
     */
    private boolean periodChosen = false;


    /**
     * Inflates the layout, binds the views, and wires the check boxes, the two buttons, the input
     * listener and the back key. It turns the activity's showcase flag on, which onDetach turns
     * off.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).setShowCaseVisible(true);
        rootView = inflater.inflate(R.layout.fragment_mci_bills, container,
                false);
        mobileInput = (MobileInputControllerView) rootView.findViewById(R.id.mci_bill_fragment_mobile_controller);
        midTermPriceText = (DPTextView) rootView.findViewById(R.id.pay_bill_txt_price_mid_term);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_bill);
        endTermPriceText = (DPTextView) rootView.findViewById(R.id.pay_bill_txt_price_end_term);
        payButton = (RippleView) rootView.findViewById(R.id.pay_bills_btn_pay);
        resumeButton = (RippleView) rootView.findViewById(R.id.pay_bills_btn_resume);
        midTermCheckBox = (ImageView) rootView.findViewById(R.id.img_mid_term);
        endTermCheckBox = (ImageView) rootView.findViewById(R.id.imageView_end_term);
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avloadingIndicatorView);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.lay_fragment_mci_bill_mid_ful_term_prices);
        mobileInput.getMobileNumberEditor().setHint("شماره موبایل / تلفن ثابت");
        mobileInput.setOperatorLogoVisible(false);
        // Selecting mid-term, for example with a loaded mid-term price of 125000, sets amount to
        // 125000. With no bill loaded, amount becomes 0 but periodChosen still becomes true.
        midTermCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = billResponse == null ? 0 : billResponse.result.midtermModel.priceAmount;
                periodChosen = true;

                midTermSelected = true;
                midTermCheckBox.setImageResource(R.drawable.check_box_select);
                endTermCheckBox.setImageResource(R.drawable.check_box_unselect);
                // The chosen period's price turns dark gray and the other turns light gray, so the
                // two check boxes act as a single choice.
                midTermPriceText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_dark_gray));
                endTermPriceText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
            }
        });
        endTermCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the mid-term listener, but reads the full-term price, which
                // showBillResult shows in the end-term text.
                amount = billResponse == null ? 0 : billResponse.result.fulltermModel.priceAmount;
                midTermSelected = false;
                periodChosen = true;
                midTermCheckBox.setImageResource(R.drawable.check_box_unselect);
                endTermCheckBox.setImageResource(R.drawable.check_box_select);
                endTermPriceText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_dark_gray));
                midTermPriceText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
            }
        });
        // Acts only when the ripple animation completes, so the tap feedback finishes before
        // payment starts.
        payButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                startPayment(mobileInput.getMobileNumber());
            }
        });
        // The resume button is visible only while no prices are shown; pressing it validates the
        // number and loads the bill.
        resumeButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                validateMobileNumber(mobileInput.getMobileNumber());
            }
        });
        mobileInput.setOnMobileInputActionListener(this);
        mobileInput.setFavoriteType(AppPreferences.FavoriteType.Bill);
        // Finishes the hosting activity on the key-up of Back and consumes the event. Only key-up
        // is handled, so one press does not finish the activity twice.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("ddddddddddddd", "keyCode1: " + keyCode);
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {

                    Log.i("ddddddddddddd", "keyCode2: " + keyCode);
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Undoes the setShowCaseVisible(true) made in onCreateView, while the activity can still be
     * reached.
     */
    @Override
    public void onDetach() {
        ((BaseActivity) getActivity()).setShowCaseVisible(false);
        super.onDetach();
    }

    @Override
    public void onFavoritesRequested() {
        // The code 999 is matched in onActivityResult to read the chosen favorite.
        FavoriteListActivity.startFromFragment(this, 999, AppPreferences.FavoriteType.Bill);
    }

    @Override
    public void onContactsRequested() {
        // The code 1000 is matched in onActivityResult to read the chosen contact.
        ContactListActivity.startFromFragment(this, 1000, AppPreferences.FavoriteType.Bill);
    }

    /**
     * Ignores presses while the input is busy and shows a dialog for an invalid number. Online, it
     * makes both price texts visible and has PayBillsMainActivity load the bill for the number.
     * Offline, it clears any selection and bill, blanks the prices, shows the pay button and
     * slides in the empty panel.
     */
    private void validateMobileNumber(String mobileNumber) {
        if (!mobileInput.isBusy()) {
            if (ConfigManager.isValid(mobileNumber)) {
                if (QuanorenApplication.isOnline()) {

                    endTermPriceText.setVisibility(View.VISIBLE);
                    midTermPriceText.setVisibility(View.VISIBLE);
                    ((PayBillsMainActivity) QuanorenApplication.getCurrentActivity()).loadMciBill(mobileInput.getMobileNumber());
                } else {
                    endTermCheckBox.setImageResource(R.drawable.check_box_unselect);
                    midTermCheckBox.setImageResource(R.drawable.check_box_unselect);
                    periodChosen = false;
                    billResponse = null;

                    endTermPriceText.setText("");
                    midTermPriceText.setText("");
                    endTermPriceText.setVisibility(View.GONE);
                    midTermPriceText.setVisibility(View.GONE);
                    resumeButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.VISIBLE);

                    // The panel is made visible when the slide-in starts, so the whole animation
                    // can be seen.
                    YoYo.with(Techniques.SlideInRight).duration(400L)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    priceLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            }).playOn(priceLayout);
                }
            } else {
                DialogUtils.showLoginErrorDialog("یک شماره تلفن معتبر وارد نمایید", getString(R.string.warning));
            }
        }
    }

    /**
     * The guards run in order: input busy; online with no bill loaded; no period chosen; a zero
     * amount while online. For example, online with a loaded bill and mid-term tapped at 125000,
     * it builds a "midterm" request of 125000 and launches PaymentActivity.
     */
    private void startPayment(String mobileNumber) {
        if (mobileInput.isBusy())
            return;
        if (QuanorenApplication.isOnline() && billResponse == null)
            return;
        if (!periodChosen) {
            DialogUtils.showLoginErrorDialog("یکی از قبض های میان دوره یا پایان دوره را انتخاب نمایید", "اخطار");
            return;
        }
        MCIBillRequestModel mciRequest = new MCIBillRequestModel();
        // An empty input falls back to the number stored on the loaded bill.
        mciRequest.mobileNumber = "".equals(mobileNumber) ? billResponse.mobileNumber : mobileNumber;
        mciRequest.billTitle = "قبض همراه اول";
        mciRequest.amount = this.amount;
        mciRequest.billPeriodType = midTermSelected ? "midterm" : "fullterm";
        mciRequest.billPeriodTypeTitle = midTermSelected ? "میان دوره" : "پایان دوره";
        // A number that does not start with "09", such as "02112345678", gets the landline service
        // name. Mobile numbers leave serviceName as the model set it.
        if (!mciRequest.mobileNumber.startsWith("09"))
            mciRequest.serviceName = "پرداخت قبض تلفن ثابت";
        if (mciRequest.amount == 0 && QuanorenApplication.isOnline()) {
            DialogUtils.showLoginErrorDialog("مبلغ قبض قابل پرداخت نیست", "اخطار");
            return;
        }
        PaymentActivity.launch(getActivity(), mciRequest);
    }

    /**
     * Handles only the two picker codes and only RESULT_OK with a non-null selection; other
     * results leave the input as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                final FavoriteSimCardModel selectedFav = FavoriteListActivity
                        .getSelectedFavorite(data);
                if (selectedFav != null) {
                    // Clearing the contact makes a later submit offer the add dialog, not the edit
                    // dialog.
                    selectedContact = null;
                    applyFavoriteNumber(selectedFav.favorite_num);
                }
            }
        }
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                FavoriteNumber contact = ContactListActivity.getSelectedContact(data);
                if (contact != null) {
                    selectedContact = contact;
                    applyContactNumber(contact.getNumber());
                }
            }
        }
    }

    private void applyFavoriteNumber(String number) {
        mobileInput.setMobileNumber(number);
        hideBillPrices();
    }

    /**
     * Shows the resume button in place of the pay button, so a bill must be reloaded for the new
     * number. The panel is set to GONE only when the slide-out ends, so the animation stays
     * visible.
     */
    private void hideBillPrices() {
        resumeButton.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideOutLeft).duration(400L).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                priceLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(priceLayout);
    }

    /**
     * Same as applyFavoriteNumber, but also marks the contacts icon as active.
     */
    private void applyContactNumber(String number) {
        mobileInput.setMobileNumber(number);
        mobileInput.setContactsIconActive();
        hideBillPrices();
    }

    /**
     * Changing, typing or clearing the number all hide the prices, because the shown bill may
     * belong to the old number.
     */
    @Override
    public void onNumberChanged(String number) {
        hideBillPrices();
    }

    /**
     * If either contact permission is missing, it asks the activity for both at once, with request
     * code 390.
     */
    @Override
    public void onSourceChanged() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    390);
        }
    }

    @Override
    public void onNumberTyped(String number) {
        hideBillPrices();
    }

    @Override
    public void onNumberCleared() {
        hideBillPrices();
    }

    /**
     * Offers to edit the contact when the number equals the last picked contact's number, and to
     * add a new one otherwise. A number that fails OperatorHelper's check gets an error dialog.
     */
    @Override
    public void onNumberSubmitted(String number) {
        if (OperatorHelper.isValidPhoneNumber(number)) {
            if (selectedContact != null && selectedContact.getNumber().equals(number)) {
                DialogUtils.showEditContactDialog(number, selectedContact.getLabel(),
                        AppPreferences.FavoriteType.Bill, ((BaseActivity) getActivity()));
            } else {
                DialogUtils.showAddContactDialog(number, AppPreferences.FavoriteType.Bill,
                        (PayBillsMainActivity) QuanorenApplication.getCurrentActivity());
            }
        } else {
            DialogUtils.showLoginErrorDialog("شماره همراه معتبر نیست", "اخطار");
        }
    }

    /**
     * Sets the number without calling hideBillPrices itself, unlike applyFavoriteNumber.
     */
    public void applyFavorite(FavoriteSimCardModel favorite) {
        mobileInput.setMobileNumber(favorite.favorite_num);
    }

    /**
     * Safe to call before onCreateView has run, because the input is checked for null.
     */
    public void showLogo(String bankName) {
        if (mobileInput != null) {
            mobileInput.setImageLogo(bankName);
        }
    }


    /**
     * Stores the bill and clears both check boxes and periodChosen, so a period must be picked
     * again before paying. It formats the full-term price into the end-term text and the mid-term
     * price into the mid-term text, swaps in the pay button, and slides the panel in.
     */
    public void showBillResult(MCIBillResponseModel mciBill) {
        this.billResponse = mciBill;
            endTermCheckBox.setImageResource(R.drawable.check_box_unselect);
            midTermCheckBox.setImageResource(R.drawable.check_box_unselect);
            periodChosen = false;

            endTermPriceText.setText(PriceFormatter.format(mciBill.result.fulltermModel.priceAmount));
            midTermPriceText.setText(PriceFormatter.format(mciBill.result.midtermModel.priceAmount));
            resumeButton.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.SlideInRight).duration(400L)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            priceLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).playOn(priceLayout);

    }

    public void reset() {

    }

    /**
     * Posts with zero delay so the showcase runs after the current message is handled, and skips
     * it if the fragment has been detached by then.
     */
    @Override
    public void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetached())
                    return;
                showPhoneShowcase();
            }
        }, 0);
    }

    /**
     * The first prompt of the chain. It is skipped, going straight to showOptionsShowcase, when
     * the stored value for "showcase_bill_phone" equals "showcase_done_info". Otherwise it calls
     * saveValue, keeps the target view and prompt on the activity, and moves on when the prompt
     * reports state 3 or 6.
     */
    void showPhoneShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_bill_phone", String.class))) {
            showOptionsShowcase();
            return;
        }
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_bill_phone");
        ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.mobile_controller_edit_number_mobile_layout);
        ((BaseActivity) getActivity()).tapTargetPrompt =
                new MaterialTapTargetPrompt.Builder(getActivity())
                        .setTarget(R.id.mobile_controller_edit_number_mobile_layout)
                        .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                        .setPrimaryText("شماره همراه اول / تلفن ثابت خود را وارد نمایید")
                        .setBackButtonDismissEnabled(true)
                        .setSecondaryText("این سرویس برای پرداخت قبض میان دوره و پایان دوره مشترکین دائمی است")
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
                                if (state == 3 || state == 6) {
                                    showOptionsShowcase();
                                }
                            }
                        })
                        .show();
    }

    /**
     * The second prompt, on the favorites and contacts buttons. After it, or when it is skipped,
     * the chain ends by clearing the activity's target fields if the resume button is visible,
     * because the price panel is hidden. Otherwise it goes on to showPeriodShowcase.
     */
    void showOptionsShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_bill_options", String.class))) {
            if (resumeButton.getVisibility() == View.VISIBLE) {
                ((BaseActivity) getActivity()).tapTargetView = null;
                ((BaseActivity) getActivity()).tapTargetPrompt = null;
            } else
                showPeriodShowcase();
            return;
        }
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_bill_options");
        ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.mobile_controller_main_butons_layout);
        ((BaseActivity) getActivity()).tapTargetPrompt =
                new MaterialTapTargetPrompt.Builder(getActivity())
                        .setTarget(R.id.mobile_controller_main_butons_layout)
                        .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                        .setBackButtonDismissEnabled(true)
                        .setPrimaryText("انتخاب شماره")
                        .setSecondaryText("می توانید شماره مورد نظر خود را از دفترچه تلفن و یا شماره هایی که به لیست علاقه مندی اضافه کرده اید انتخاب نمایید.")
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
                                if (state == 3 || state == 6) {
                                    if (resumeButton.getVisibility() == View.VISIBLE) {
                                        ((BaseActivity) getActivity()).tapTargetView = null;
                                        ((BaseActivity) getActivity()).tapTargetPrompt = null;
                                    } else
                                        showPeriodShowcase();
                                }
                            }
                        })
                        .show();
    }

    /**
     * The last prompt, on the price panel. It clears the activity's tap-target fields when
     * skipped, or when the prompt reports state 3 or 6, which ends the chain.
     */
    void showPeriodShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_bill_type", String.class))) {
            ((BaseActivity) getActivity()).tapTargetView = null;
            ((BaseActivity) getActivity()).tapTargetPrompt = null;
            return;
        }
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_bill_type");
        ((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.lay_fragment_mci_bill_mid_ful_term_prices);
        ((BaseActivity) getActivity()).tapTargetPrompt =
                new MaterialTapTargetPrompt.Builder(getActivity())
                        .setTarget(R.id.lay_fragment_mci_bill_mid_ful_term_prices)
                        .setBackgroundColour(getResources().getColor(R.color.showcase_background))
                        .setPrimaryText("انتخاب دوره پرداختی قبض")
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
                                if (state == 3 || state == 6) {
                                    ((BaseActivity) getActivity()).tapTargetView = null;
                                    ((BaseActivity) getActivity()).tapTargetPrompt = null;
                                }
                            }
                        })
                        .show();
    }

}
