package com.dalterix.ui.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.dalterix.ui.form.item.FormItem;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormBuilderTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** An item whose input is valid or not. */
    private static FormItem item(final boolean valid) {
        return new FormItem() {
            @Override
            public View createView(Context contex, LayoutInflater layoutInflater, ViewGroup parent, FormBuilder formBuilder, Typeface typeface, int size) {
                return new View(contex);
            }

            @Override
            public boolean checkValid(FormBuilder fb, boolean lastValid) {
                return valid;
            }
        };
    }

    @Test
    public void aContainerWithoutParentIsPutInAScrollViewAndOneInALayoutStays() throws Exception {
        FormBuilder form = new FormBuilder(activity);

        FlexboxLayout loose = new FlexboxLayout(activity);
        View created = form.createView(loose);
        assertTrue(created instanceof ScrollView);
        assertSame(loose, ((ScrollView) created).getChildAt(0));

        FlexboxLayout placed = new FlexboxLayout(activity);
        new FrameLayout(activity).addView(placed);
        assertSame(placed, form.createView(placed));

        // the form is valid only when each of its items is, whatever item comes last
        Field itemsField = FormBuilder.class.getDeclaredField("items");
        itemsField.setAccessible(true);
        @SuppressWarnings("unchecked") List<FormItem> items = (List<FormItem>) itemsField.get(form);
        items.add(item(true));
        assertTrue(form.validateAll());
        items.add(0, item(false));
        assertFalse(form.validateAll());
    }
}
