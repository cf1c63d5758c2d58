/*
 * Binds the conditions fragment's AnimatedExpandableListView by id and nulls the field on unbind.
 * Calling unbind a second time throws because target is cleared first.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;

import butterknife.Unbinder;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;

public class InsGeneralConditionsFragment_ViewBinding implements Unbinder {
    private InsGeneralConditionsFragment target;

    public InsGeneralConditionsFragment_ViewBinding(InsGeneralConditionsFragment target, View source) {
        this.target = target;
        // The lookup fails when the view is created if the layout has no view with this id, or if
        // that view is not an AnimatedExpandableListView.
        target.lstConditions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.insurance_conditions_lst, "field 'lstConditions'", AnimatedExpandableListView.class);
    }

    @Override
    public void unbind() {
        InsGeneralConditionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lstConditions = null;
    }
}
