/*
 * Binds the single WebView field of TicketShowResultInfoActivity using findRequiredViewAsType,
 * which throws when the id is missing from the layout, unlike an optional lookup. unbind clears
 * the field and the target, and throws if called twice.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;

public class TicketShowResultInfoActivity_ViewBinding implements Unbinder {
    private TicketShowResultInfoActivity target;

    public TicketShowResultInfoActivity_ViewBinding(TicketShowResultInfoActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.img_result_ticket, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        TicketShowResultInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
