package com.dalterix.ui.form.item;

import com.dalterix.ui.form.FormContainer;

/**
 * An item in a {@link com.dalterix.ui.form.FormBuilder} that can be focused
 */
public interface FocusableItem {

    /**
     *
     * @return Item is focusable at the moment
     */
    boolean isFocusable();

    /**
     * focus the item.
     */
    void focus();

    /**
     * called by the form container after the items are bound
     * @param formContainer
     */
    void focusFrom(FormContainer formContainer);
}
