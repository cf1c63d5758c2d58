/*
 * Binds CharityActivity's single loading indicator through Butter Knife and clears it on unbind.
 * The lookup is optional, so the field is null when the layout has no such id. A second unbind
 * throws IllegalStateException.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;

public class CharityActivity_ViewBinding implements Unbinder {
  private CharityActivity target;

  public CharityActivity_ViewBinding(CharityActivity target, View source) {
    this.target = target;

    target.busyIndicator = Utils.findOptionalViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    CharityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.busyIndicator = null;
  }
}
