/*
 * Binds the result fragment's OK ripple view by id when constructed and nulls it on unbind. A
 * missing id or a view of another type fails at construction.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsDmgAnnouncementResultFragment_ViewBinding implements Unbinder {
  private InsDmgAnnouncementResultFragment target;

  public InsDmgAnnouncementResultFragment_ViewBinding(InsDmgAnnouncementResultFragment target,
      View source) {
    this.target = target;

    target.rv_ok = Utils.findRequiredViewAsType(source, R.id.rv_ins_damage_ok, "field 'rv_ok'", RippleView.class);
  }

  @Override
  public void unbind() {
    InsDmgAnnouncementResultFragment target = this.target;
    // unbind works once per instance; a second call throws because target is already null.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.rv_ok = null;
  }
}
