/*
 * Swaps two fragments in one container: the card-to-card form shown at start, and a transfer
 * screen opened by showCardTransfer with its details. currentFragment records which one is shown,
 * so the back key and the showcase action act on it. Back from the transfer screen returns to the
 * form, and back from the form leaves, unless handleBack from BaseActivity consumed it.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.fragments.CardTransferFragment;
import ir.quanoren.sdt.quanorenApp.fragments.CardToCardFragment;

public class CardToCardActivity extends BaseActivity
{

    private CardToCardFragment insuranceFragment;
    private Fragment currentFragment;
    private CardTransferFragment cardTransferFragment;

    private void showCardToCardFragment()
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, insuranceFragment).commit();

        titleText.setText("کارت به کارت");

        currentFragment = insuranceFragment;
    }

    public void showCardTransfer(final String ownerName, final String myCard, final String destCard, final String amount)
    {
        // Each call makes a new fragment and stores it in the field, so later comparisons with
        // currentFragment refer to the most recent one.
        cardTransferFragment = new CardTransferFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, cardTransferFragment).commit();


        // Fill in the transfer details after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                cardTransferFragment.setTransferDetails(ownerName, myCard, destCard, amount);

            }
        }, 300);

        currentFragment = cardTransferFragment;
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.zoom_out8, R.anim.zoom_exit8);
    }

    @Override
    public void onShowCaseClicked()
    {
        // Refresh applies only while the transfer screen is showing.
        if (currentFragment == cardTransferFragment) {
            cardTransferFragment.refresh();
        }
    }

    @Override
    public void onBackPressed()
    {
        // BaseActivity's handleBack gets the first chance; when it returns true, nothing else
        // happens.
        if (!handleBack()) {
            if (currentFragment.equals(cardTransferFragment)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_ins_container, insuranceFragment).commit();

                currentFragment = insuranceFragment;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);

        insuranceFragment = new CardToCardFragment();
        cardTransferFragment = new CardTransferFragment();

        showCardToCardFragment();

        keyboardStateListener(findViewById(R.id.activity_insurance));
    }
}
