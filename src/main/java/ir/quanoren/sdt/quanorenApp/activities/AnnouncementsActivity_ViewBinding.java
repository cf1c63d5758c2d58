/*
 * Assigns AnnouncementsActivity's three view fields by looking up their ids in the source view and
 * casting each to its field type, and nulls them again in unbind. Each lookup is required, so
 * construction throws if any view is missing or has the wrong type.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class AnnouncementsActivity_ViewBinding implements Unbinder {
    private AnnouncementsActivity target;

    public AnnouncementsActivity_ViewBinding(AnnouncementsActivity target, View source) {
        this.target = target;

        target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
        target.recyclerViewMessages = Utils.findRequiredViewAsType(source, R.id.annouuncements_lst, "field 'recyclerViewMessages'", RecyclerView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_msgs_empty, "field 'tv_empty'", DPTextView.class);
    }

    @Override
    public void unbind() {
        AnnouncementsActivity target = this.target;
        // The first unbind clears target, so any second call ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.busyIndicator = null;
        target.recyclerViewMessages = null;
        target.tv_empty = null;
    }
}
