/*
 * Assigns AwardActivity's WebView field by id from the source view and throws if the view is
 * absent or not a WebView. unbind nulls the field, and because it clears its own target, a second
 * call throws.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;

public class AwardActivity_ViewBinding implements Unbinder {
    private AwardActivity target;

    public AwardActivity_ViewBinding(AwardActivity target, View source) {
        this.target = target;

        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    }

    @Override
    public void unbind() {
        AwardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
    }
}
