/*
 * Hosts the fines screen: a three-button tab bar over one container, where the inquiry fragment is
 * placed on first creation. A shared click listener restyles the tab texts and backgrounds for the
 * chosen tab, then replaces the container's fragment and adds that change to the back stack. The
 * payment tab never changes fragments and only shows a coming-soon dialog.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.FineAllInquiryFragment;
import ir.quanoren.sdt.quanorenApp.fragments.FineNegativePointFragment;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

public class FineActivity extends BaseActivity {

    public RippleView inquiryButton, negativePointButton, paymentButton;
    DPTextView negativeTabText, inquiryTabText, paymentTabText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fine);
        inquiryButton = (RippleView) findViewById(R.id.btn_fine_inquiry);
        negativePointButton = (RippleView) findViewById(R.id.btn_fine_negative_point);
        paymentButton = (RippleView) findViewById(R.id.btn_fine_payment);

        negativeTabText = (DPTextView) findViewById(R.id.btn_fine_negative);
        inquiryTabText = (DPTextView) findViewById(R.id.btn_fine_inquiry_txt);
        paymentTabText = (DPTextView) findViewById(R.id.btn_fine_pay_txt);
        setTitleText("جرائم و عوارض");

        // On recreation the framework restores the fragment already in the container, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FineAllInquiryFragment fragment = new FineAllInquiryFragment();
            fragmentTransaction.add(R.id.fine_shared_layout, fragment);
            fragmentTransaction.commit();
        }


        inquiryButton.setOnClickListener(tabClickListener);
        negativePointButton.setOnClickListener(tabClickListener);
        paymentButton.setOnClickListener(tabClickListener);

    }

    /**
     * One listener serves all three tabs and tells them apart by comparing the clicked view with
     * the stored button fields.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Stays null only in the payment branch, which returns before the transaction is used.
            Fragment fragment = null;
            if (view == inquiryButton) {//inquiry tab
                inquiryTabText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                negativeTabText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                paymentTabText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                // The middle tab is unselected by clearing its background colour, while the side
                // tabs switch between left and right drawables.
                negativePointButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                inquiryButton.setBackgroundResource(R.drawable.back_mci_right_select);
                paymentButton.setBackgroundResource(R.drawable.back_mci_left_unselect);
                fragment = new FineAllInquiryFragment();

            }

            else if (view == negativePointButton) {
                negativeTabText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.white));
                inquiryTabText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                paymentTabText.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.txt_light_gray));
                // The selected middle tab gets the primary colour, unlike the side tabs, which use
                // selected drawables.
                negativePointButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                inquiryButton.setBackgroundResource(R.drawable.back_mci_right_unselect);
                paymentButton.setBackgroundResource(R.drawable.back_mci_left_unselect);
                fragment = new FineNegativePointFragment();
            }



            else{
             // The transaction begun above is left uncommitted, so the current fragment and tab
             // styling stay as they are.
             DialogUtils.showLoginErrorDialog(getString(R.string.commingSoon), "خطا");
        return;
    }


            fragmentTransaction.replace(R.id.fine_shared_layout, fragment);
            // With the back stack entry, pressing back returns to the previous tab's fragment, but
            // the tab colours set above are not restored.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    };


    @Override
    public void onShowCaseClicked() {

    }
}
