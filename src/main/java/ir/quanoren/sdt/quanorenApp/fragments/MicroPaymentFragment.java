/*
 * Shows a payment as a bottom sheet and lets the user pay either from the wallet (charging it
 * first when the balance falls short) or through an online gateway. Everything is built in
 * onCreateView from the arguments bundle, the app configuration and the hosting PaymentActivity,
 * and updatePaymentState derives the shortfall and refreshes the wallet section. The activity
 * pushes new balances through showBalanceLoading and updateWalletBalance, which need the view to
 * exist already. Button taps hand the work back to PaymentActivity, and the tab choice and entered
 * amount are cached on it. Closing the sheet also finishes the activity unless
 * setKeepActivityOnDismiss(true) was used.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalterix.ui.dialog.MessageDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.EditUserProfileActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.adapters.PaymentGatewayAdapter2;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.PaymentGatewayModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment whose view is created by onCreateView, so rootView and the widget fields are
 * null until then and every method that touches them must run after it.
 */
public class MicroPaymentFragment extends AppCompatDialogFragment {

    private View rootView;
    private DpButton walletPayButton;
    private DpEditTextPrice priceInput;
    private RelativeLayout walletCashParent;
    private LinearLayout walletLayout;
    private CircleImageView headerImage;
    private ImageView walletCheckImage;
    private DPTextView header1Text, header1ValueText, header2Text, header2ValueText, serviceLabel, serviceValueText;
    private DPTextViewNumber headerPriceText;
    private RippleView payWalletButton, payOnlineButton, useWalletTab, useBankCardTab;
    private DPTextView useWalletText, useBankCardText;

    private PaymentMethodActivity.PaymentProvider paymentConfig;
    private RecyclerView gatewayList;

    private ImageView clearPriceIcon;
    private RelativeLayout priceDeleteLayout;

    private List<PaymentGatewayModel> gateways;
    /**
     * Set once the balance covers the price; updatePaymentState reads it to detect the switch back
     * to "not covered".
     */
    boolean walletCoversPrice;
    /**
     * Read from the app configuration in onCreateView; when true the wallet path is disabled and
     * updatePaymentState does nothing.
     */
    boolean userHasNoWallet;

    /**
     * Current balance, with -1 meaning "not known yet" (no CASH_BALANCE argument, or reset by
     * showBalanceLoading).
     */
    private long walletBalance;
    /**
     * Price minus the non-negative balance, rounded up to a whole thousand when positive; zero or
     * less means the wallet alone can pay.
     */
    private long remainingPrice;
    /**
     * Taken from PaymentActivity.instance rather than getActivity(); all payment actions and the
     * cached tab and amount go through it.
     */
    private PaymentActivity paymentActivity;

    /**
     * Height of the expanded sheet, captured when the dialog is shown and passed to
     * createCircleButtons.
     */
    private int sheetHeight;
    /**
     * Decides in onDismiss whether the hosting activity is finished; reset to false each time the
     * view is created.
     */
    boolean keepActivityOnDismiss;

    /**
     * The gateway list exists from construction so onCreateView can append to it.
     */
    public MicroPaymentFragment() {
        gateways = new ArrayList<PaymentGatewayModel>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The support-library bottom sheet supplies the sliding container that the show listener in
     * onCreateView looks up by id.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(),R.style.FragmentDialogTheme);
    }

    /**
     * Called by the activity with a fresh balance. The loader is hidden even when the value is
     * unchanged, and in that case nothing else happens.
     */
    public void updateWalletBalance(long walletBalance) {
        rootView.findViewById(R.id.progressBarLoading).setVisibility(View.GONE);
        if (this.walletBalance == walletBalance) {
            return;
        }
        this.walletBalance = walletBalance;
        // The balance text fades out over 200 ms, then the delayed runnable below swaps the text
        // and fades it back in.
        final Animation animation1 = new AlphaAnimation(1.0f, 0.0f); // Change alpha from fully visible to invisible
        animation1.setInterpolator(new AccelerateInterpolator());
        animation1.setDuration(200);
        animation1.setFillAfter(true); // Tell it to persist after the animation ends
        rootView.findViewById(R.id.txt_bottom_sheet_balance).startAnimation(animation1);
        // The 200 ms delay matches the fade-out, so the text changes only once it is invisible.
        // Handler() binds to the calling thread's Looper, so this must be called from the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation2 = new AlphaAnimation(0.0f, 1.0f); // Change alpha from fully invisible to visible
                animation2.setInterpolator(new AccelerateInterpolator());
                animation2.setDuration(200);
                rootView.findViewById(R.id.txt_bottom_sheet_balance).startAnimation(animation2);
                ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setText(PriceFormatter.format(MicroPaymentFragment.this.walletBalance).replace("", ""));
                // The new balance changes the shortfall, so the wallet section and suggested
                // amounts are rebuilt.
                updatePaymentState();
            }
        }, 200);
    }

    /**
     * Requires an arguments bundle holding a serializable "paymentConfig". "CASH_BALANCE" and
     * "show_loading" are optional and default to -1 and false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating layout
        rootView = inflater.inflate(R.layout.layout_shortcut_micro_payment, container, false);
        walletCoversPrice = false;
        keepActivityOnDismiss = false;

        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Setting the peek height to the sheet's full height makes it open fully expanded
                // instead of half-way.
                behavior.setPeekHeight(bottomSheet.getHeight());
                sheetHeight = bottomSheet.getHeight();
                sheetHeight = behavior.getPeekHeight();
                coordinatorLayout.getParent().requestLayout();
            }
        });
        // A transparent window background and bottom gravity let the layout's own shape show as a
        // sheet pinned to the bottom.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // whole_layout covers the screen, so a tap outside the content closes the sheet (and,
        // through onDismiss, the activity).
        rootView.findViewById(R.id.whole_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // These inner layouts get empty listeners so taps on them are consumed there and do not
        // fall through to the dismissing outer layout.
        rootView.findViewById(R.id.whole_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });
        rootView.findViewById(R.id.lnr_wallet_cash_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });
        boolean showLoading = getArguments().getBoolean("show_loading", false);
        paymentConfig = (PaymentMethodActivity.PaymentProvider) getArguments().getSerializable("paymentConfig");
        // Read as an int and widened to long; -1 when absent, which later hides the balance box.
        walletBalance = getArguments().getInt("CASH_BALANCE", -1);
        userHasNoWallet = !AppPreferences.getInstance().getConfiguration().configuration.user_has_wallet;
        // The hosting activity's static instance must already be set, since the gateway, wallet
        // and tab handlers all call into it.
        paymentActivity = PaymentActivity.instance;
        walletLayout = (LinearLayout) rootView.findViewById(R.id.charge_wallet_layout);
        walletCheckImage = (ImageView) rootView.findViewById(R.id.img_payment_method_check_wallet);
        walletPayButton = (DpButton) rootView.findViewById(R.id.wallet_btn_pay_button);
        headerImage = (CircleImageView) rootView.findViewById(R.id.img_payment_method_header_image);
        header1Text = (DPTextView) rootView.findViewById(R.id.txt_payment_method_header1);
        header1ValueText = (DPTextView) rootView.findViewById(R.id.txt_payment_method_header1_value);
        header2Text = (DPTextView) rootView.findViewById(R.id.txt_payment_method_header2);
        header2ValueText = (DPTextView) rootView.findViewById(R.id.txt_payment_method_header2_value);
        serviceLabel = (DPTextView) rootView.findViewById(R.id.txt_payment_method_service);
        serviceValueText = (DPTextView) rootView.findViewById(R.id.txt_payment_method_service_value);
        headerPriceText = (DPTextViewNumber) rootView.findViewById(R.id.txt_payment_metod_header3);
        clearPriceIcon = (ImageView) rootView.findViewById(R.id.iv_price_clear);
        priceDeleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_price_delete);
        priceInput = (DpEditTextPrice) rootView.findViewById(R.id.et_price_amount);
        payWalletButton = (RippleView) rootView.findViewById(R.id.wallet_btn_pay);
        payOnlineButton = (RippleView) rootView.findViewById(R.id.wallet_btn_pay_online);
        walletCashParent = (RelativeLayout) rootView.findViewById(R.id.lnr_wallet_cash_parent);
        // Gives the price field the layout holding its clear icon; the handling is inside
        // DpEditTextPrice.
        priceInput.setRelativeLayout(priceDeleteLayout);
        gatewayList = (RecyclerView) rootView.findViewById(R.id.lst_gateways);
        useWalletTab = (RippleView) rootView.findViewById(R.id.ripple_payment_use_wallet);
        useBankCardTab = (RippleView) rootView.findViewById(R.id.ripple_payment_use_bank_card);
        useWalletText = (DPTextView) rootView.findViewById(R.id.txt_use_wallet);
        useBankCardText = (DPTextView) rootView.findViewById(R.id.txt_use_bank_card);

        clearPriceIcon.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.img_add_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or unparsable field counts as 0, so the first tap on an empty field
                // yields 100000.
                long price = 0;
                try {
                    price = PriceFormatter.parseAmount(priceInput.getText().toString());
                } catch (Exception e) {
                }
                priceInput.setText(PriceFormatter.formatAmount(price + 100000));
            }
        });
        rootView.findViewById(R.id.img_subtraction_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long price = 0;
                try {
                    price = PriceFormatter.parseAmount(priceInput.getText().toString());
                } catch (Exception e) {
                }
                // Lowers the amount only while it stays positive: 150000 becomes 50000, but 100000
                // is left as is.
                if (price - 100000 > 0)
                    priceInput.setText(PriceFormatter.formatAmount(price - 100000));
            }
        });

        // The configured gateways and paymentConfig.getActiveGateways() are matched by index, so
        // the flag list must be at least as long as the gateway list.
        if (AppPreferences.getInstance().getConfiguration().configuration.gateway != null)
            for (int i = 0; i < AppPreferences.getInstance().getConfiguration().configuration.gateway.size(); i++) {
                if (paymentConfig.getActiveGateways().get(i))
                    gateways.add(AppPreferences.getInstance().getConfiguration().configuration.gateway.get(i));
            }

        // With no active gateway, the list gets no adapter and the online pay button keeps its
        // layout visibility.
        if (gateways != null && gateways.size() > 0) {
            PaymentGatewayAdapter2 gatewayAdapter = new PaymentGatewayAdapter2(paymentActivity, gateways);
            gatewayList.setAdapter(gatewayAdapter);
            gatewayAdapter.setListener(new PaymentGatewayAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    paymentActivity.toggleHelpMenu();
                    paymentActivity.choosePaymentGateway(gateways.get(position).getTitle());
                }
            });
            // A single gateway needs no choice, so the list and its label are hidden and one pay
            // button goes straight to it.
            if (gateways.size() == 1) {
                gatewayList.setVisibility(View.GONE);
                rootView.findViewById(R.id.txt_choose_gateway).setVisibility(View.GONE);
                payOnlineButton.setVisibility(View.VISIBLE);
                payOnlineButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        paymentActivity.toggleHelpMenu();
                        paymentActivity.choosePaymentGateway(gateways.get(0).getTitle());
                    }
                });
            }
        }
        // Wallet pay button: when the balance covers the price it hands over to the activity's
        // circle buttons; otherwise it validates the charge amount and starts a charge-and-pay
        // through the first active gateway.
        payWalletButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (remainingPrice <= 0) {
                    paymentActivity.createCircleButtons(sheetHeight);
                    return;
                }
                // The entered amount is cached on the activity before validation, so a reopened
                // sheet restores it even if it was rejected.
                long price = PriceFormatter.parseAmount(priceInput.getText().toString());
                paymentActivity.cachedAmount = price;
                // The charge must cover the rounded shortfall, e.g. 38000 needed and 30000 entered
                // shows an error dialog and stops.
                if (price < remainingPrice) {
                    DialogUtils.showLoginErrorDialog("مبلغ شارژ برای پرداخت کافی نیست", "");
                    return;
                }
                // A separate lower bound of 1000, checked after the shortfall check.
                if (price < 1000) {
                    DialogUtils.showLoginErrorDialog("مبلغ شارژ برای پرداخت بانکی کافی نیست", "");
                    return;
                }
                paymentActivity.startWalletPayment(gateways.get(0).getTitle(), price);
            }
        });

        // Called before the getters below read the header titles, price, service name and logos
        // from the config.
        paymentConfig.prepare(QuanorenApplication.isOnline());

        header1Text.setText("پذیرنده: ");
        header1ValueText.setText(paymentConfig.getPaymentTitle());

        header2Text.setText(paymentConfig.getPaymentSubTitleKey());
        header2ValueText.setText(paymentConfig.getPaymentSubTitle());
        // Single-line subtitles scroll as a marquee; ones with a line break keep wrapping across
        // lines.
        if (!paymentConfig.getPaymentSubTitle().contains("\n")) {
            header2ValueText.setSelected(true);
            header2ValueText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            header2ValueText.setSingleLine(true);
        }

        // A price of zero or less leaves the header price blank.
        headerPriceText.setText(paymentConfig.getPaymentPrice() > 0 ? PriceFormatter.format(paymentConfig.getPaymentPrice()) : "");

        serviceLabel.setText("نوع تراکنش: ");
        serviceValueText.setText(paymentConfig.getPaymentServiceName());
        serviceValueText.setSelected(true);
        serviceValueText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        serviceValueText.setSingleLine(true);

        // The remote logo is used only when online and a URL is set; otherwise a non-zero offline
        // resource is loaded, and if neither applies the image is left unchanged.
        if (QuanorenApplication.isOnline() && !ViewUtils.isBlank(paymentConfig.getPaymentLogoUrl()))
            com.bumptech.glide.Glide.with(this).load((Object) paymentConfig.getPaymentLogoUrl()).into(headerImage);
        else if (paymentConfig.getPaymentOfflineLogo() != 0)
            com.bumptech.glide.Glide.with(this).load((Object) paymentConfig.getPaymentOfflineLogo()).into(headerImage);

        // Runs before the balance text is set below so the suggested amount and colours exist
        // first. A cached amount restored further down then overrides the suggestion.
        updatePaymentState();

        // Three display cases: no wallet shows a yellow "inactive" box, a known balance shows the
        // amount, and an unknown balance (-1) hides the box until updateWalletBalance fills it.
        if (userHasNoWallet) {
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setText("کیف پول\nغیر فعال");
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setScaleX(0.6f);
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setScaleY(0.6f);
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance_rial)).setText("");
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance_description)).setVisibility(View.GONE);
            walletCashParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_wallet_cash_background_yellow));
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setTextColor(getResources().getColor(R.color.md_yellow_800));
        } else if (walletBalance >= 0) {
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setText(PriceFormatter.format(walletBalance).replace("", ""));
        } else {
            // Only the balance box is hidden here; updatePaymentState has already treated the
            // unknown balance as 0.
            walletCashParent.setVisibility(View.GONE);
        }
        // When loading was requested, the spinner stays until updateWalletBalance hides it.
        if (!showLoading)
            rootView.findViewById(R.id.progressBarLoading).setVisibility(View.GONE);

        // The wallet/bank tab bar is offered only when both payment types are enabled.
        if (paymentConfig.isBankPaymentTypeEnabled() && paymentConfig.isWalletPaymentTypeEnabled())
            rootView.findViewById(R.id.layout_tab_select_wallet).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.layout_tab_select_wallet).setVisibility(View.GONE);

        // cachedInt on the activity stores the tab (1 wallet, 2 bank card). The bank tab is forced
        // when it was last chosen, when there is no wallet or when wallet payment is disabled.
        if ((paymentActivity.cachedInt == 2) || userHasNoWallet || !paymentConfig.isWalletPaymentTypeEnabled()) {
            useWalletTab.setBackgroundResource(R.drawable.back_mci_right_unselect);
            useBankCardTab.setBackgroundResource(R.drawable.back_mci_left_select);
            useWalletText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
            useBankCardText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
            rootView.findViewById(R.id.layout_wallet_charge_and_pay).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_choose_gateway).setVisibility(View.VISIBLE);
            paymentActivity.cachedInt = 2;
        } else {
            // Otherwise the layout's default wallet view stays, and the choice is recorded for the
            // next opening.
            paymentActivity.cachedInt = 1;
        }

        // Placed after updatePaymentState so an amount the user entered earlier replaces the
        // computed shortfall.
        if (paymentActivity.cachedAmount > 0)
            priceInput.setText(PriceFormatter.formatAmount(paymentActivity.cachedAmount));

        // Without a wallet the tab does not switch; it shows an info dialog (only while the
        // activity is not finishing) whose button opens profile editing.
        useWalletTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userHasNoWallet) {
                    if (!getActivity().isFinishing()) {
                        new MessageDialog.Builder(getActivity())
                                .setTitle("")
                                .setMessage("برای استفاده از خدمات کیف پول در بخش پروفایل کاربری کد ملی خود را وارد نمایید")
                                .setIcon(R.drawable.info_blue_new)
                                .setPositiveButton("پروفایل کاربری", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog sender, MessageDialog.ButtonType buttonType) {
                                        Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), EditUserProfileActivity.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButtonText("").create().show();
                    }
                    return;
                }
                useWalletTab.setBackgroundResource(R.drawable.back_mci_right_select);
                useBankCardTab.setBackgroundResource(R.drawable.back_mci_left_unselect);
                useWalletText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                useBankCardText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                rootView.findViewById(R.id.layout_wallet_charge_and_pay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.layout_choose_gateway).setVisibility(View.GONE);
                paymentActivity.cachedInt = 1;
            }
        });
        // Mirror of the wallet tab: it swaps the highlight, shows the gateway chooser and records
        // choice 2.
        useBankCardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useWalletTab.setBackgroundResource(R.drawable.back_mci_right_unselect);
                useBankCardTab.setBackgroundResource(R.drawable.back_mci_left_select);
                useWalletText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                useBankCardText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                rootView.findViewById(R.id.layout_wallet_charge_and_pay).setVisibility(View.GONE);
                rootView.findViewById(R.id.layout_choose_gateway).setVisibility(View.VISIBLE);
                paymentActivity.cachedInt = 2;
            }
        });
        return rootView;
    }

    /**
     * Recomputes the shortfall and restyles the wallet section. A negative balance counts as 0,
     * e.g. price 50000 and balance 12345 give 37655.
     */
    void updatePaymentState() {
        if (userHasNoWallet)
            return;
        // Even when the tab bar is hidden, the shortfall and price field are still set here.
        remainingPrice = paymentConfig.getPaymentPrice() - (walletBalance >= 0 ? walletBalance : 0);
        if (remainingPrice <= 0) {
            walletCoversPrice = true;
            walletPayButton.setText("پرداخت از کیف پول");
            walletCashParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_wallet_cash_background_green));
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setTextColor(getResources().getColor(R.color.new_payment_green));
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance_rial)).setTextColor(getResources().getColor(R.color.new_payment_green));
            walletLayout.setVisibility(View.GONE);
        } else {
            // Only on a change from covered to short does the activity get showBalanceSheet(true,
            // false), not on every short recompute.
            if (walletCoversPrice)
                paymentActivity.showBalanceSheet(true, false);
            walletPayButton.setText("شارژ کیف پول و پرداخت");
            // Rounds up to the next thousand: (37655 + 1000) / 1000 * 1000 = 38000. Exact
            // multiples are left alone.
            if (remainingPrice % 1000 != 0) {
                remainingPrice = ((remainingPrice + 1000) / 1000) * 1000;
            }
            // This overwrites whatever amount the user had typed.
            priceInput.setText(PriceFormatter.formatAmount(remainingPrice));
            walletCashParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_wallet_cash_background_red));
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance_rial)).setTextColor(getResources().getColor(R.color.colorPrimary));
            walletLayout.setVisibility(View.VISIBLE);
            // the charges offered, in tens of thousands of rials
            final long[] amounts = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000};
            // Finds the first suggestion above the shortfall. For 38000 the values 10000, 20000
            // and 50000 are checked and it stops at index 2, so the slots show 50000, 100000,
            // 200000 and 500000.
            long position;
            // If no break happens, the loop ends at index 11, so the slots show the four largest
            // values.
            for (position = 0; position < amounts.length - 4; ++position) {
                if (remainingPrice < amounts[(int) position] * 10000) {
                    break;
                }
            }
            // first suggested amount above the remaining price; at most the fourth from last, so all four slots fit
            final int start = (int) position;
            ((DPTextView) rootView.findViewById(R.id.txt_price_0)).setText(PriceFormatter.formatAmount((amounts[(int) position + 0]) * 10000));
            ((DPTextView) rootView.findViewById(R.id.txt_price_1)).setText(PriceFormatter.formatAmount((amounts[(int) position + 1]) * 10000));
            ((DPTextView) rootView.findViewById(R.id.txt_price_2)).setText(PriceFormatter.formatAmount((amounts[(int) position + 2]) * 10000));
            ((DPTextView) rootView.findViewById(R.id.txt_price_3)).setText(PriceFormatter.formatAmount((amounts[(int) position + 3]) * 10000));
            // The listeners capture start, so each recompute rebinds all four slots to the current
            // suggestions.
            rootView.findViewById(R.id.txt_price_0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceInput.setText(PriceFormatter.formatAmount((amounts[start + 0]) * 10000));
                }
            });
            rootView.findViewById(R.id.txt_price_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceInput.setText(PriceFormatter.formatAmount((amounts[start + 1]) * 10000));
                }
            });
            rootView.findViewById(R.id.txt_price_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceInput.setText(PriceFormatter.formatAmount((amounts[start + 2]) * 10000));
                }
            });
            rootView.findViewById(R.id.txt_price_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceInput.setText(PriceFormatter.formatAmount((amounts[start + 3]) * 10000));
                }
            });
        }
    }

    /**
     * Shows the spinner and clears the balance. Setting -1 makes a later updateWalletBalance
     * always differ (unless it also passes -1), so the new value gets drawn.
     */
    public void showBalanceLoading() {
        rootView.findViewById(R.id.progressBarLoading).setVisibility(View.VISIBLE);
        ((DPTextView) rootView.findViewById(R.id.txt_bottom_sheet_balance)).setText("");
        walletBalance = -1;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Any dismissal, including the outside tap, finishes the payment activity unless the flag was
     * set through setKeepActivityOnDismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!keepActivityOnDismiss)
            paymentActivity.finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the flag before dismissing so onDismiss sees it; passing true closes only the sheet.
     */
    public void setKeepActivityOnDismiss(boolean keepActivityOnDismiss) {
        this.keepActivityOnDismiss = keepActivityOnDismiss;
        dismiss();
    }
}
