/*
 * Assigns BuyActivity's rl_parent from the source view. The lookup is optional, so the field stays
 * null when the layout lacks that id. unbind clears the field once and throws on any later call.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;

public class BuyActivity_ViewBinding implements Unbinder {
    private BuyActivity target;

    public BuyActivity_ViewBinding(BuyActivity target, View source) {
        this.target = target;

        target.rl_parent = Utils.findOptionalViewAsType(source, R.id.rl_buy_parent, "field 'rl_parent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BuyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_parent = null;
    }
}
