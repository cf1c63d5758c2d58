/*
 * A card registration form screen: onCreate inflates the layout, binds an add button, a card-name
 * field and four numeric fields, and sets the title from a string resource. In this class none of
 * the bound views gets a listener or is read.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class RegisterNewCardActivity extends BaseActivity {


    @BindView(R.id.register_new_card_ripple_add)
    RippleView rippleAdd;
    @BindView(R.id.rejistre_new_card_edit_card_name)
    DPEditText editCardName;
    @BindView(R.id.rejistre_new_card_edit_one)
    DpEditTextNumber editOne;
    @BindView(R.id.rejistre_new_card_edit_two)
    DpEditTextNumber editTwo;
    @BindView(R.id.rejistre_new_card_edit_three)
    DpEditTextNumber editThree;
    @BindView(R.id.rejistre_new_card_edit_four)
    DpEditTextNumber editFour;


    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_card);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setTitleResource(R.string.register_new_card);
    }
}
