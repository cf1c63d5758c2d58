/*
 * Assigns WalletActivity's view fields from the given root view: the charge, deposit and cash-out
 * ripples and labels, the price editor with its clear controls, the pay controls, the bank list,
 * the mobile input controller and the scroll view. unbind later nulls the same fields, and it can
 * run only once.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

import it.sephiroth.android.library.widget.HListView;

/**
 * Binds the fifteen WalletActivity views by id. Each description string names the field it fills.
 * This class calls Utils.findOptionalViewAsType, while the other bindings call Utils.findRequiredViewAsType.
 */
public class WalletActivity_ViewBinding implements Unbinder
{
  private WalletActivity target;
  
  /**
   * An absent id leaves its field null instead of throwing, so WalletActivity must null-check any
   * field whose view its current layout may lack; a view of the wrong type still throws.
   */
  public WalletActivity_ViewBinding(WalletActivity target, View source)
  {
    this.target = target;
    target.rippleWalletCharge = Utils.findOptionalViewAsType(source, R.id.wallet_ripple_charge, "field 'rippleWalletCharge'", RippleView.class);
    target.rippleDeposit = Utils.findOptionalViewAsType(source, R.id.wallet_ripple_deposit, "field 'rippleDeposit'", RippleView.class);
    target.rippleCashout = Utils.findOptionalViewAsType(source, R.id.wallet_ripple_cashout, "field 'rippleCashout'", RippleView.class);
    target.txtWalletCharge = Utils.findOptionalViewAsType(source, R.id.wallet_txt_charge, "field 'txtWalletCharge'", DPTextView.class);
    target.txtDeposit = Utils.findOptionalViewAsType(source, R.id.wallet_txt_deposit, "field 'txtDeposit'", DPTextView.class);
    target.editPrice = Utils.findOptionalViewAsType(source, R.id.et_price_amount, "field 'editPrice'", DpEditTextPrice.class);
    target.iv_clear = Utils.findOptionalViewAsType(source, R.id.iv_price_clear, "field 'iv_clear'", ImageView.class);
    target.rl_delete = Utils.findOptionalViewAsType(source, R.id.rl_price_delete, "field 'rl_delete'", RelativeLayout.class);
    // btnPay is typed as a RippleView, while the DpButton is bound to btnPayButton.
    target.btnPay = Utils.findOptionalViewAsType(source, R.id.wallet_btn_pay, "field 'btnPay'", RippleView.class);
    target.txtCashout = Utils.findOptionalViewAsType(source, R.id.wallet_txt_cashout, "field 'txtCashout'", DPTextView.class);
    target.layWidth = Utils.findOptionalViewAsType(source, R.id.lay_width_parent, "field 'layWidth'", LinearLayout.class);
    target.btnPayButton = Utils.findOptionalViewAsType(source, R.id.wallet_btn_pay_button, "field 'btnPayButton'", DpButton.class);
    // The bank list is a horizontal HListView from the sephiroth library, not a framework
    // ListView.
    target.hListViewBanks = Utils.findOptionalViewAsType(source, R.id.lst_banks_wallet_cashout, "field 'hListViewBanks'", HListView.class);
    target.mobilecontroller = Utils.findOptionalViewAsType(source, R.id.wallet_mobile_controller, "field 'mobilecontroller'", MobileInputControllerView.class);
    target.sv_wallet = Utils.findOptionalViewAsType(source, R.id.sv_wallet, "field 'sv_wallet'", ScrollView.class);
  }
  
  public void unbind()
  {
    WalletActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes the check above fail on any repeat call, before any field is
    // touched.
    this.target = null;
    target.rippleWalletCharge = null;
    target.rippleDeposit = null;
    target.rippleCashout = null;
    target.txtWalletCharge = null;
    target.txtDeposit = null;
    target.editPrice = null;
    target.iv_clear = null;
    target.rl_delete = null;
    target.btnPay = null;
    target.txtCashout = null;
    target.layWidth = null;
    target.btnPayButton = null;
    target.hListViewBanks = null;
    target.mobilecontroller = null;
    target.sv_wallet = null;
  }
}
