/*
 * Connects each view field of SaveBillsActivity to its view in a given root by resource id, and
 * clears those fields again on unbind. The constructor assigns all fifteen fields in one pass.
 * unbind sets the same fields to null, and unbinding a second time throws.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class SaveBillsActivity_ViewBinding implements Unbinder {
  private SaveBillsActivity target;

  /**
   * Each lookup finds the view by id and casts it to the given class. The quoted field name
   * appears in the error raised when the view is missing or of another type, so a layout change
   * that drops an id fails here, before onCreate goes on.
   */
  public SaveBillsActivity_ViewBinding(SaveBillsActivity target, View source) {
    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.save_bills_edit_name, "field 'editName'", DPEditText.class);
    target.editId = Utils.findRequiredViewAsType(source, R.id.save_bills_edit_id, "field 'editId'", DpEditTextNumber.class);
    target.editPayment = Utils.findRequiredViewAsType(source, R.id.save_bills_edit_payment, "field 'editPayment'", DpEditTextNumber.class);
    target.rippleRegisterId = Utils.findRequiredViewAsType(source, R.id.save_bills_ripplejegister_id, "field 'rippleRegisterId'", RippleView.class);
    target.lstAdsl = Utils.findRequiredViewAsType(source, R.id.save_bills_lst_adsl, "field 'lstAdsl'", ListView.class);
    target.tittleName = Utils.findRequiredViewAsType(source, R.id.save_bills_txt_name, "field 'tittleName'", DPTextView.class);
    target.toolbarTxtTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_txt_tittle, "field 'toolbarTxtTittle'", DPTextView.class);
    target.tittleId = Utils.findRequiredViewAsType(source, R.id.save_bills_txt_id, "field 'tittleId'", DPTextView.class);
    target.tittlelstIds = Utils.findRequiredViewAsType(source, R.id.save_bills_txt_lst_name, "field 'tittlelstIds'", DPTextView.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_bill_header, "field 'll_header'", LinearLayout.class);
    target.iv_id_clear = Utils.findRequiredViewAsType(source, R.id.iv_save_bill_id, "field 'iv_id_clear'", ImageView.class);
    target.iv_name_clear = Utils.findRequiredViewAsType(source, R.id.iv_save_bill_name, "field 'iv_name_clear'", ImageView.class);
    target.txtNothingInList = Utils.findRequiredViewAsType(source, R.id.txt_nothing_in_bill_saved, "field 'txtNothingInList'", DPTextView.class);
    target.txtSumPrice = Utils.findRequiredViewAsType(source, R.id.txt_sum_price, "field 'txtSumPrice'", DPTextView.class);
    target.btnCollectionPay = Utils.findRequiredViewAsType(source, R.id.collection_bill_pay, "field 'btnCollectionPay'", RippleView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled. The local still allows every
    // view field to be cleared, while a second call sees null and throws IllegalStateException.
    SaveBillsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editId = null;
    target.editPayment = null;
    target.rippleRegisterId = null;
    target.lstAdsl = null;
    target.tittleName = null;
    target.toolbarTxtTittle = null;
    target.tittleId = null;
    target.tittlelstIds = null;
    target.ll_header = null;
    target.iv_id_clear = null;
    target.iv_name_clear = null;
    target.txtNothingInList = null;
    target.txtSumPrice = null;
    target.btnCollectionPay = null;
  }
}
