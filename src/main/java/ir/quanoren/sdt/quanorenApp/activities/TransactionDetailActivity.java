/*
 * Shows the transaction detail layout, binds its text views, sets the screen title and hides the
 * bottom menu; onCreate writes no values into the bound views.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;

public class TransactionDetailActivity extends BaseActivity {

    /**
     * One annotation covers six fields declared together, but the binding class looks up each of
     * them under its own id.
     */
    @BindView(R.id.detail_txt_type_of_transaction)
    DPTextView txtTypeOfTransaction, status, txtDate, txtMobile, txtCard, txtRefrenceNumber;

    @BindView(R.id.detail_txt_price)
    DPTextViewNumber txtPrice;

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        ButterKnife.bind(this);
        setTitleResource(R.string.transaction_detail);
        hideBottomMenu();
    }
}
