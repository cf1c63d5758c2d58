/*
 * Connects each bound field of TransactionFilterActivity to its view inside the given source view,
 * and later clears those fields. The constructor looks up each id and fails when a view is absent
 * or has the wrong type. unbind sets every field back to null and drops the target, so it can
 * succeed only once.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class TransactionFilterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings were already
   * cleared.
   */
  private TransactionFilterActivity target;

  public TransactionFilterActivity_ViewBinding(TransactionFilterActivity target, View source) {
    this.target = target;

    // Each description string names the field in the exception raised when the id is missing or
    // its view has the wrong class.
    target.relTypeOfTransaction = Utils.findRequiredViewAsType(source, R.id.filter_rel_type_of_transaction, "field 'relTypeOfTransaction'", RelativeLayout.class);
    target.relStatus = Utils.findRequiredViewAsType(source, R.id.filter_rel_status, "field 'relStatus'", RelativeLayout.class);
    // relDate and relPrice are declared as plain View, so they are looked up without a type check.
    target.relDate = Utils.findRequiredView(source, R.id.filter_rel_date, "field 'relDate'");
    target.relPrice = Utils.findRequiredView(source, R.id.filter_rel_price, "field 'relPrice'");
    target.rippleSetFilter = Utils.findRequiredViewAsType(source, R.id.filter_ripple_set_filter, "field 'rippleSetFilter'", RippleView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_transaction_type, "field 'txtType'", DPTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", DPTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", DPTextView.class);
    target.toolbarImgBak = Utils.findRequiredViewAsType(source, R.id.toolbar_img_bak, "field 'toolbarImgBak'", ImageView.class);
    target.amountField = Utils.findRequiredViewAsType(source, R.id.edit_amount, "field 'amountField'", DpEditTextNumber.class);
    target.typeImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_type_img_select, "field 'typeImgSelect'", ImageView.class);
    target.typeImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_type_img_delete, "field 'typeImgDelete'", ImageView.class);
    target.statusImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_status_img_delete, "field 'statusImgDelete'", ImageView.class);
    target.dateImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_date_img_delete, "field 'dateImgDelete'", ImageView.class);
    target.amountImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_amount_img_delete, "field 'amountImgDelete'", ImageView.class);
    target.statusImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_status_img_select, "field 'statusImgSelect'", ImageView.class);
    target.dateImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_date_img_select, "field 'dateImgSelect'", ImageView.class);
    target.amountImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_amount_img_select, "field 'amountImgSelect'", ImageView.class);
    target.tv_rials = Utils.findRequiredViewAsType(source, R.id.tv_trans_rial, "field 'tv_rials'", DPTextView.class);
  }

  @Override
  public void unbind() {
    TransactionFilterActivity target = this.target;
    // A second unbind call throws IllegalStateException instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means this binder no longer refers to the activity. Nulling each
    // field then drops the activity's own references to the views.
    this.target = null;

    target.relTypeOfTransaction = null;
    target.relStatus = null;
    target.relDate = null;
    target.relPrice = null;
    target.rippleSetFilter = null;
    target.txtType = null;
    target.txtStatus = null;
    target.txtDate = null;
    target.toolbarImgBak = null;
    target.amountField = null;
    target.typeImgSelect = null;
    target.typeImgDelete = null;
    target.statusImgDelete = null;
    target.dateImgDelete = null;
    target.amountImgDelete = null;
    target.statusImgSelect = null;
    target.dateImgSelect = null;
    target.amountImgSelect = null;
    target.tv_rials = null;
  }
}
