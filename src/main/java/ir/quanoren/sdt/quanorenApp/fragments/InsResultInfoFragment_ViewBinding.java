/*
 * Binds the result fragment's DpButton, link DPTextView, RelativeLayout container and WebView from
 * its layout, and releases all four on unbind.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;

public class InsResultInfoFragment_ViewBinding implements Unbinder {
    private InsResultInfoFragment target;

    public InsResultInfoFragment_ViewBinding(InsResultInfoFragment target, View source) {
        this.target = target;
        target.dmgAnnounce = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dmg_announce, "field 'dmgAnnounce'", DpButton.class);
        target.gotoUrlTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_info_url, "field 'gotoUrlTextView'", DPTextView.class);
        // The description "field 'r'" is used only in the failure message. If this lookup fails,
        // the message names r even though the field is container.
        target.container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_insurance_view_make, "field 'r'", RelativeLayout.class);
        // The img_result_insurance_zoom id must resolve to a WebView in the layout, or the cast
        // fails when the view is created.
        target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_result_insurance_zoom, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        InsResultInfoFragment target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dmgAnnounce = null;
        target.gotoUrlTextView = null;
        target.container = null;
        target.webView = null;
    }
}
