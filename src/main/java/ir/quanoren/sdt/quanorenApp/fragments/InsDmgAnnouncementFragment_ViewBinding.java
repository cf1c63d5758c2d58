/*
 * Looks up, by id, the four views the damage form fragment needs from its inflated layout and
 * assigns them to its fields, then nulls them on unbind. Every lookup is required, so a missing id
 * or a widget of another type fails at construction. unbind can run only once per instance.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsDmgAnnouncementFragment_ViewBinding implements Unbinder {
  private InsDmgAnnouncementFragment target;

  public InsDmgAnnouncementFragment_ViewBinding(InsDmgAnnouncementFragment target, View source) {
    this.target = target;

    target.rv_ok = Utils.findRequiredViewAsType(source, R.id.rv_ins_damage_ok, "field 'rv_ok'", RippleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lst_ins_damage, "field 'recyclerView'", RecyclerView.class);
    target.damageAnnounceDescription = Utils.findRequiredViewAsType(source, R.id.ins_dmg_description, "field 'damageAnnounceDescription'", DPTextView.class);
    target.edtInsuranceNumber = Utils.findRequiredViewAsType(source, R.id.et_ins_insurance_number_2, "field 'edtInsuranceNumber'", DpEditTextNumber.class);
  }

  @Override
  public void unbind() {
    InsDmgAnnouncementFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.rv_ok = null;
    target.recyclerView = null;
    target.damageAnnounceDescription = null;
    target.edtInsuranceNumber = null;
  }
}
