/*
 * Binds ten RelativeLayout fields of MainActivity to views in the given hierarchy and clears them
 * again in unbind. No listeners are attached, so unbind only nulls fields. A missing id, or a view
 * that is not a RelativeLayout, makes the constructor throw with the field name in the message.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rv_buy = Utils.findRequiredViewAsType(source, R.id.rv_buy, "field 'rv_buy'", RelativeLayout.class);
    target.rv_internet = Utils.findRequiredViewAsType(source, R.id.rv_internet, "field 'rv_internet'", RelativeLayout.class);
    target.rv_charity = Utils.findRequiredViewAsType(source, R.id.rv_charity, "field 'rv_charity'", RelativeLayout.class);
    target.rv_fine = Utils.findRequiredViewAsType(source, R.id.rv_fine, "field 'rv_fine'", RelativeLayout.class);
    target.rv_insurance = Utils.findRequiredViewAsType(source, R.id.rv_insurance, "field 'rv_insurance'", RelativeLayout.class);
    target.rv_wallet = Utils.findRequiredViewAsType(source, R.id.rv_wallet, "field 'rv_wallet'", RelativeLayout.class);
    target.rv_cash = Utils.findRequiredViewAsType(source, R.id.rv_cash, "field 'rv_cash'", RelativeLayout.class);
    // Two field names differ from their ids: rv_charge uses rv_sim_charge and rv_bill uses
    // rv_pay_bill. Searching the layout by field name will not find these two.
    target.rv_charge = Utils.findRequiredViewAsType(source, R.id.rv_sim_charge, "field 'rv_charge'", RelativeLayout.class);
    target.rv_bill = Utils.findRequiredViewAsType(source, R.id.rv_pay_bill, "field 'rv_bill'", RelativeLayout.class);
    target.rv_operation = Utils.findRequiredViewAsType(source, R.id.rv_operation, "field 'rv_operation'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_buy = null;
    target.rv_internet = null;
    target.rv_charity = null;
    target.rv_fine = null;
    target.rv_insurance = null;
    target.rv_wallet = null;
    target.rv_cash = null;
    target.rv_charge = null;
    target.rv_bill = null;
    target.rv_operation = null;
  }
}
