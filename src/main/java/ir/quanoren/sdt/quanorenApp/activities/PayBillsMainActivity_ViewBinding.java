/*
 * Binds the bill-payment screen's tab buttons, tab labels and three fragment containers to the
 * activity's fields, and clears them on unbind. Every lookup is optional, so a view id missing
 * from the inflated layout leaves its field null instead of throwing at bind time.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class PayBillsMainActivity_ViewBinding implements Unbinder {
  private PayBillsMainActivity target;

  /**
   * Each field is looked up by its own id, so the order of these calls does not matter. The quoted
   * name only labels the field in the error raised when a view of the wrong type is found.
   */
  public PayBillsMainActivity_ViewBinding(PayBillsMainActivity target, View source) {
    this.target = target;

    target.rippleId = Utils.findOptionalViewAsType(source, R.id.pay_bills_ripple_pay_bills, "field 'rippleId'", RippleView.class);
    target.ripplePhone = Utils.findOptionalViewAsType(source, R.id.pay_bills_ripple_telephone, "field 'ripplePhone'", RippleView.class);
    target.rippleMci = Utils.findOptionalViewAsType(source, R.id.pay_bills_ripple_mci, "field 'rippleMci'", RippleView.class);
    target.txtBillsWithId = Utils.findOptionalViewAsType(source, R.id.pay_bills_txt_bills_with_id, "field 'txtBillsWithId'", DPTextView.class);
    target.txtBillsPhone = Utils.findOptionalViewAsType(source, R.id.pay_bills_txt_telephone, "field 'txtBillsPhone'", DPTextView.class);
    target.txtMci = Utils.findOptionalViewAsType(source, R.id.pay_bills_txt_mci, "field 'txtMci'", DPTextView.class);
    target.ll_mci = Utils.findOptionalViewAsType(source, R.id.ly_mci_fragments, "field 'll_mci'", LinearLayout.class);
    target.ll_phone = Utils.findOptionalViewAsType(source, R.id.ly_phone_fragments, "field 'll_phone'", LinearLayout.class);
    target.ll_scanner = Utils.findOptionalViewAsType(source, R.id.ly_scanner_fragments, "field 'll_scanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayBillsMainActivity target = this.target;
    // Calling unbind twice throws. Otherwise all nine fields are nulled, so the activity no longer
    // references the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleId = null;
    target.ripplePhone = null;
    target.rippleMci = null;
    target.txtBillsWithId = null;
    target.txtBillsPhone = null;
    target.txtMci = null;
    target.ll_mci = null;
    target.ll_phone = null;
    target.ll_scanner = null;
  }
}
