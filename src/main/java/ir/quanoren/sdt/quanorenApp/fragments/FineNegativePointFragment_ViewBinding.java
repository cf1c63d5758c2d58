/*
 * Binds the fragment's clear icon by id from the inflated view when constructed and nulls it on
 * unbind. The lookup is required, so a missing or wrongly typed view fails at construction.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;

public class FineNegativePointFragment_ViewBinding implements Unbinder {
  private FineNegativePointFragment target;

  public FineNegativePointFragment_ViewBinding(FineNegativePointFragment target, View source) {
    this.target = target;

    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_fine_negative_clear, "field 'iv_clear'", ImageView.class);
  }

  @Override
  public void unbind() {
    FineNegativePointFragment target = this.target;
    // unbind works once per instance; a second call throws because target is already null.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.iv_clear = null;
  }
}
