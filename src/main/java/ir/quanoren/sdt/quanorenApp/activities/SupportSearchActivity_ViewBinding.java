/*
 * Binds SupportSearchActivity's views from a root view into its fields, and nulls them on unbind.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class SupportSearchActivity_ViewBinding implements Unbinder {
  private SupportSearchActivity target;

  /**
   * Looks up each id with a required-view helper that throws, naming the field, when the view is
   * missing or has another type.
   */
  public SupportSearchActivity_ViewBinding(final SupportSearchActivity target, View view) {
    this.target = target;

    target.iv_clear = Utils.findRequiredViewAsType(view, R.id.iv_ticket_clear, "field 'iv_clear'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(view, R.id.et_ticket_search, "field 'et_search'", DPEditText.class);
    target.lv_result = Utils.findRequiredViewAsType(view, R.id.ticketing_lst_search, "field 'lv_result'", ListView.class);
    target.tv_empty = Utils.findRequiredViewAsType(view, R.id.tv_ticket_search_empty, "field 'tv_empty'", DPTextView.class);
    target.iv_search = Utils.findRequiredViewAsType(view, R.id.iv_ticket_search, "field 'iv_search'", ImageView.class);
  }

  /**
   * Clears target before the fields, so calling unbind twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SupportSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_clear = null;
    target.et_search = null;
    target.lv_result = null;
    target.tv_empty = null;
    target.iv_search = null;
  }
}
