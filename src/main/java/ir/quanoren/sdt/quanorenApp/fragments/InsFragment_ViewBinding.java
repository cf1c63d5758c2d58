/*
 * Binds the insurance fragment's ListView from its inflated layout by id and type, and clears that
 * field again on unbind so the fragment stops holding the old view.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import ir.quanoren.sdt.quanorenApp.R;

public class InsFragment_ViewBinding implements Unbinder {
    private InsFragment target;

    public InsFragment_ViewBinding(InsFragment target, View source) {
        this.target = target;
        target.lv_ins = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_ins, "field 'lv_ins'", ListView.class);
    }

    @Override
    public void unbind() {
        InsFragment target = this.target;
        // Once unbind has run, target is null, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_ins = null;
    }
}
