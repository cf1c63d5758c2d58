/*
 * Binds the busy indicator, pull-to-refresh layout and empty-list text of TransactionActivity with
 * required lookups, which throw when an id is missing from the layout or the view has the wrong
 * type. The transaction ListView is not bound here; onCreate finds it with findViewById. unbind
 * clears these three fields and the target, and throws IllegalStateException if it is called
 * again.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class TransactionActivity_ViewBinding implements Unbinder {
    private TransactionActivity target;

    public TransactionActivity_ViewBinding(TransactionActivity target, View source) {
        this.target = target;

        target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lay_pullrefresh, "field 'pullToRefreshLayout'", SwipyRefreshLayout.class);
        target.txtEmptyList = Utils.findRequiredViewAsType(source, R.id.txt_empty_list, "field 'txtEmptyList'", DPTextView.class);
    }

    @Override
    public void unbind() {
        TransactionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.busyIndicator = null;
        target.pullToRefreshLayout = null;
        target.txtEmptyList = null;
    }
}
