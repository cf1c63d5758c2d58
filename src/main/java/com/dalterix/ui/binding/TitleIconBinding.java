/*
 * Data-binding class for a layout with a LinearLayout root that holds a title TextView and an icon
 * ImageView, exposed as public fields. It declares no bindable variables, so executeBindings only
 * resets the dirty flags and setVariable accepts any id, returning true.
 */
package com.dalterix.ui.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;

public class TitleIconBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to its slot in the bindings array: the title is slot 1, the icon slot
        // 2, and the root fills slot 0, which gives the size of 3 passed to mapBindings.
        sViewsWithIds.put(R.id.textViewTitle, 1);
        sViewsWithIds.put(R.id.imageViewIcon, 2);
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as pending until the first
     * executeBindings; the constructor's invalidateAll sets the value to 1.
     */
    private long mDirtyFlags = -1;

    public final ImageView imageViewIcon;
    public final TextView textViewTitle;
    private final LinearLayout root;

    public TitleIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageViewIcon = (ImageView) bindings[2];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.textViewTitle = (TextView) bindings[1];
        // Attaches this binding to the root view after the root's own tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the same lock that invalidateAll uses. No view
        // updates follow because the layout has no variables.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any dirty bit is set, meaning from invalidateAll until the next
        // executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
