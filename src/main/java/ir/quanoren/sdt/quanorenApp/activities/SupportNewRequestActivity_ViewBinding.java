/*
 * Binds the views of SupportNewRequestActivity from a root view into its fields, and clears them
 * again on unbind. The constructor assigns each id's view to its matching field, and unbind nulls
 * that same set of fields.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.ExpandableHeightListview;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class SupportNewRequestActivity_ViewBinding implements Unbinder {
  private SupportNewRequestActivity target;

  /**
   * Each lookup uses a required-view helper that fails with an error naming the field when the id
   * is missing or the view has another type. Layout mismatches therefore surface at bind time
   * rather than as a later NullPointerException.
   */
  public SupportNewRequestActivity_ViewBinding(final SupportNewRequestActivity target, View view) {
    this.target = target;

    target.relSection = Utils.findRequiredViewAsType(view, R.id.request_rel_section, "field 'relSection'", RelativeLayout.class);
    target.relForce = Utils.findRequiredViewAsType(view, R.id.request_rel_force, "field 'relForce'", RelativeLayout.class);
    target.txtSection = Utils.findRequiredViewAsType(view, R.id.request_txt_section, "field 'txtSection'", DPTextView.class);
    target.txtForce = Utils.findRequiredViewAsType(view, R.id.request_txt_force, "field 'txtForce'", DPTextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(view, R.id.request_ripple_send_request, "field 'submitBtn'", RippleView.class);
    target.txtBody = Utils.findRequiredViewAsType(view, R.id.request_txt_text, "field 'txtBody'", DPEditText.class);
    target.txtTitle = Utils.findRequiredViewAsType(view, R.id.request_edit_request_type, "field 'txtTitle'", DPEditText.class);
    target.lstResults = Utils.findRequiredViewAsType(view, R.id.lst_transaction_results, "field 'lstResults'", ExpandableHeightListview.class);
  }

  /**
   * The target reference is cleared first, so a second call throws IllegalStateException instead
   * of running again. The assignments below then drop the activity's view references.
   */
  @Override
  public void unbind() {
    SupportNewRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relSection = null;
    target.relForce = null;
    target.txtSection = null;
    target.txtForce = null;
    target.submitBtn = null;
    target.txtBody = null;
    target.txtTitle = null;
    target.lstResults = null;
  }
}
