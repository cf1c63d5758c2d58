/*
 * Binds the method-choice fragment's confirm RippleView, the plans RecyclerView, the horizontal
 * time list and a LinearLayout, and nulls all four on unbind.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.HorizontalRecyclerView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsMethodChoiceFragment_ViewBinding implements Unbinder {
    private InsMethodChoiceFragment target;

    public InsMethodChoiceFragment_ViewBinding(InsMethodChoiceFragment target, View source) {
        this.target = target;
        target.rv_ok = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_ins_method_ok, "field 'rv_ok'", RippleView.class);
        // plansRecyclerView accepts any support RecyclerView, but timeRecyclerView below must be
        // the app's HorizontalRecyclerView. If the layout declares a plain RecyclerView for
        // ins_lst_time, that cast fails when the view is created.
        target.plansRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lst_ins_plans, "field 'plansRecyclerView'", RecyclerView.class);
        target.timeRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ins_lst_time, "field 'timeRecyclerView'", HorizontalRecyclerView.class);
        target.lnrTimeSizeOne = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lnr_time_list_size_1, "field 'lnrTimeSizeOne'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InsMethodChoiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind throws instead of running again.
        this.target = null;

        // These four nulls match the four lookups in the constructor.
        target.rv_ok = null;
        target.plansRecyclerView = null;
        target.timeRecyclerView = null;
        target.lnrTimeSizeOne = null;
    }
}
