/*
 * Binds the operator-services screen's six views to fields of the activity when constructed, and
 * clears them again on unbind. Each lookup is required, so a missing view id or a view of another
 * type throws at bind time, and the error names the field.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class OperationServiceActivity_ViewBinding implements Unbinder {
  private OperationServiceActivity target;

  /**
   * The target is kept so that unbind can later null the same fields. The quoted string in each
   * call only labels the field in the failure message.
   */
  public OperationServiceActivity_ViewBinding(OperationServiceActivity target, View source) {
    this.target = target;

    target.rippleIranCell = Utils.findRequiredViewAsType(source, R.id.operation_ripple_iran_cell, "field 'rippleIranCell'", RippleView.class);
    target.rippleMci = Utils.findRequiredViewAsType(source, R.id.operation_ripple_mci, "field 'rippleMci'", RippleView.class);
    target.txtIranCell = Utils.findRequiredViewAsType(source, R.id.operation_txt_iran_cell, "field 'txtIranCell'", DPTextView.class);
    target.txtMci = Utils.findRequiredViewAsType(source, R.id.operation_txt_mci, "field 'txtMci'", DPTextView.class);
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
    target.layMainOperationServices = Utils.findRequiredViewAsType(source, R.id.lay_main_layout_operator_services, "field 'layMainOperationServices'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OperationServiceActivity target = this.target;
    // A second unbind throws instead of passing silently. The reference to the activity is dropped
    // before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleIranCell = null;
    target.rippleMci = null;
    target.txtIranCell = null;
    target.txtMci = null;
    target.busyIndicator = null;
    target.layMainOperationServices = null;
  }
}
