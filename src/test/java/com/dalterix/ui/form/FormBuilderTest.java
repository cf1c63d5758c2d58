package com.dalterix.ui.form;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormBuilderTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void aContainerWithoutParentIsPutInAScrollViewAndOneInALayoutStays() {
        FormBuilder form = new FormBuilder(activity);

        FlexboxLayout loose = new FlexboxLayout(activity);
        View created = form.createView(loose);
        assertTrue(created instanceof ScrollView);
        assertSame(loose, ((ScrollView) created).getChildAt(0));

        FlexboxLayout placed = new FlexboxLayout(activity);
        new FrameLayout(activity).addView(placed);
        assertSame(placed, form.createView(placed));
        assertTrue(form.validateAll());
    }
}
