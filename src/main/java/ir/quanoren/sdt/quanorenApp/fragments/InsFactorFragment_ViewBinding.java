/*
 * Assigns InsFactorFragment's text view and OK button by id during ButterKnife.bind, and sets them
 * to null in unbind. No click bindings are made here, because the fragment sets its own ripple
 * listener.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsFactorFragment_ViewBinding implements Unbinder {
  private InsFactorFragment target;

  public InsFactorFragment_ViewBinding(InsFactorFragment target, View source) {
    this.target = target;

    target.tv_terms = Utils.findRequiredViewAsType(source, R.id.tv_ins_factor, "field 'tv_terms'", DPTextView.class);
    target.rv_ok = Utils.findRequiredViewAsType(source, R.id.rv_ins_factor_ok, "field 'rv_ok'", RippleView.class);
  }

  @Override
  public void unbind() {
    InsFactorFragment target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_terms = null;
    target.rv_ok = null;
  }
}
