/*
 * Links ContactListActivity's tv_empty field to the view with id tv_contact_empty inside the given
 * root view, and clears that field on unbind. Calling unbind a second time throws, because the
 * target reference is removed on the first call.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class ContactListActivity_ViewBinding implements Unbinder {
    private ContactListActivity target;

    public ContactListActivity_ViewBinding(ContactListActivity target, View source) {
        this.target = target;
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_contact_empty, "field 'tv_empty'", DPTextView.class);


    }

    @Override
    public void unbind() {
        ContactListActivity target = this.target;
        // The target is set to null before the field is cleared, so any later unbind fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_empty = null;
    }
}
