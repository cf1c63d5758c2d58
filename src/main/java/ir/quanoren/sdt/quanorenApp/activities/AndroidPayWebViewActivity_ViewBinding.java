/*
 * Links AndroidPayWebViewActivity's toolbar title field to its view by id, and unbind clears that
 * link. A second unbind throws IllegalStateException because target is already null.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class AndroidPayWebViewActivity_ViewBinding implements Unbinder {
    private AndroidPayWebViewActivity target;

    public AndroidPayWebViewActivity_ViewBinding(AndroidPayWebViewActivity target, View source) {
        this.target = target;

        // The lookup requires this id to exist in the layout as a DPTextView.
        target.toolbarTxtTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_txt_tittle, "field 'toolbarTxtTittle'", DPTextView.class);
    }

    @Override
    public void unbind() {
        AndroidPayWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTxtTittle = null;
    }
}
