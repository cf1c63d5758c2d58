/*
 * Lays out a list of FormItem objects in a FlexboxLayout. createView first chains the items
 * through previous and next links and applies the flex, divider and padding settings to the
 * parent. It then inflates and adds each item's view, binds the items and moves focus to the first
 * focusable one. A one-shot global layout listener calls relayoutItems once the parent has a real
 * size, so each item can size itself against the width in pixels and in dp. ColumnCounter maps
 * that dp width to a column count for items that hold one.
 */
package com.dalterix.ui.form;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.dalterix.ui.R;
import com.dalterix.ui.util.DpConverter;
import com.dalterix.ui.util.FormTypefaces;
import com.dalterix.ui.form.item.FocusableItem;
import com.dalterix.ui.form.item.FormItem;
import com.google.android.flexbox.FlexboxLayout;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * این کلاس برای چیدمان اجزای فرم
 * @see FormItem
 */
@SuppressWarnings({"CharacterCountResultOfMethodCall", "MagicConstant"})
public class FormBuilder implements FormContainer {
    private static final String TAG = "b";
    private Context context;
    private boolean defaultConstructed = false;
    private ColumnCounter columnCounter = new ColumnCounter();
    private int flexWrap = 1;
    private int alignContent = 4;
    private int maxWidth = Integer.MAX_VALUE;
    private int alignItems = 4;
    private int flexDirection = 1;
    private int justifyContent = 4;
    // Passed as size to each item's inflate; an item keeps it as its defaultSize while that is
    // still 0.
    private int itemSize = 21;
    private int gutter = DpConverter.defaultGutter;
    private int showVerticalDivider = FlexboxLayout.SHOW_DIVIDER_MIDDLE
            | FlexboxLayout.SHOW_DIVIDER_BEGINNING
            | FlexboxLayout.SHOW_DIVIDER_END;
    private int showHorizontalDivider = FlexboxLayout.SHOW_DIVIDER_MIDDLE
            | FlexboxLayout.SHOW_DIVIDER_BEGINNING
            | FlexboxLayout.SHOW_DIVIDER_END;
    private boolean scrollable = true;
    private Typeface typeface;
    protected int paddingBottom = 0, paddingTop = 0, paddingLeft = 0, paddingRight = 0;
    private Drawable verticalDivider, horizontalDivider;

    private List<FormItem> items = new LinkedList<>();
    private LinkedHashMap<String, FormItem> itemsByKey = new LinkedHashMap<>(20);


    // Leaves context and both dividers null, because initResources is not called.
    private FormBuilder() {
        defaultConstructed = true;
    }


    public FormBuilder(Context ctx) {
        initResources(ctx);
    }


    private void initResources(Context ctx) {
        // Inflation uses this themed context, so item layouts take the form's style.
        context = new ContextThemeWrapper(ctx, R.style.DPLibrary_FormBuilder);
        verticalDivider = horizontalDivider = ResourcesCompat.getDrawable(ctx.getResources(),
                R.drawable.dp_general_formbuilder_divider, null);
    }

    private void relayoutItems(FlexboxLayout parent) {
        int newWidth = parent.getWidth();
        int newHeight = parent.getHeight();
        // Only the horizontal divider's intrinsic width is used. It is taken off once for a
        // leading divider and once for a trailing one, and it is passed on as the gap when middle
        // dividers are on: a 1080 px parent with a 2 px divider and all flags gives width 1076 and
        // dividerSize 2.
        int dividerDrawableSize = horizontalDivider == null ? 0 : horizontalDivider.getIntrinsicWidth();
        if ((showHorizontalDivider & FlexboxLayout.SHOW_DIVIDER_BEGINNING) == FlexboxLayout.SHOW_DIVIDER_BEGINNING)
            newWidth -= dividerDrawableSize;
        if ((showHorizontalDivider & FlexboxLayout.SHOW_DIVIDER_END) == FlexboxLayout.SHOW_DIVIDER_END)
            newWidth -= dividerDrawableSize;
        int dividerSize = ((showHorizontalDivider & FlexboxLayout.SHOW_DIVIDER_MIDDLE) == FlexboxLayout.SHOW_DIVIDER_MIDDLE) ? dividerDrawableSize : 0;
        int dpWidth = DpConverter.toDp(newWidth);
        int dpHeight = DpConverter.toDp(newHeight);

        // FormItem.measure may set a new minimum width, so the rebuilt layout params are reapplied
        // to each view before a new layout is requested.
        for (FormItem item : items) {
            item.measure(this, parent, newWidth, newHeight, dpWidth, dpHeight, dividerSize);
            item.getView().setLayoutParams(item.getLayoutParams());
        }
        parent.invalidate();
        parent.requestLayout();
    }


    public View createView(final FlexboxLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        FormItem previous = null;
        // The links must exist before any view is added. setNext can mark the next item to break
        // before it, which getLayoutParams reads during addView, and focusFrom walks these links.
        for (FormItem item : items) {
            item.setPrevious(previous);
            if (previous != null) {
                previous.setNext(item);
            }
            previous = item;
        }

        parent.setFlexWrap(flexWrap);
        parent.setAlignContent(alignContent);
        parent.setAlignItems(alignItems);
        parent.setFlexDirection(flexDirection);
        parent.setJustifyContent(justifyContent);

        parent.setShowDividerVertical(showVerticalDivider);
        parent.setDividerDrawableVertical(verticalDivider);
        parent.setShowDividerHorizontal(showHorizontalDivider);
        parent.setDividerDrawableHorizontal(horizontalDivider);
        parent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);


        for (FormItem item : items) {
            item.inflate(context, inflater, parent, this, typeface, itemSize);
            parent.addView(item.getView(), item.getLayoutParams());
        }
        // Applied after every view is added, so the typeface reaches each child of the parent.
        if (typeface != null) {
            FormTypefaces.applyTypeface(parent, typeface);
        }
        // Binding and the per-item focus hooks run only after every item has a view.
        for (FormItem item : items) {
            item.onBind(this);
            if (item instanceof FocusableItem) {
                FocusableItem focusableItem = (FocusableItem) item;
                focusableItem.focusFrom(this);
            }
        }

        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the relayout runs once, even though requestLayout
                // in relayoutItems causes a further layout pass. Before Jelly Bean only the older
                // removal method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    //noinspection deprecation
                    parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                relayoutItems(parent);
            }
        });

        focusFirst();

        // A view can have only one parent, so the parent is wrapped in a new ScrollView only when
        // it has none; otherwise it is returned as is.
        if (scrollable && parent.getParent() == null) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(parent);
            return scrollView;
        } else
            return parent;
    }

    // With null, the search starts at the first item, which is focused if it is focusable.
    // Otherwise the method walks the next links strictly after the item and focuses the first
    // focusable one it finds. Null on an empty list does nothing.
    public void focusFrom(FormItem item) {
        if (item == null && !items.isEmpty()) {
            item = items.get(0);
            if (item instanceof FocusableItem && ((FocusableItem) item).isFocusable()) {
                ((FocusableItem) item).focus();
                return;
            }
        }
        if (item == null)
            return;
        while (item.hasNext()) {
            item = item.getNext();
            if (item instanceof FocusableItem) {
                FocusableItem fi = (FocusableItem) item;
                if (fi.isFocusable()) {
                    fi.focus();
                    break;
                }
            }
        }
    }

    /**
     * آیتم های فرم را بررسی خطای ورودی میکند
     */
    public boolean validateAll() {
        // Every item is validated, even after a failure, and each one receives whether all the
        // earlier items passed: if the first item fails, the second is called with isLastValid
        // false.
        boolean valid = true;
        for (FormItem item : items) {
            if (!item.validate(this, valid)) {
                valid = false;
            }
        }
        return valid;
    }

    public void focusFirst() {
        focusFrom(null);
    }

    // Maps a width in dp to a column count. A tier left at 0 falls back to the next smaller tier,
    // so by default every width yields 1 column.
    public static class ColumnCounter {
        private int smallColumns = 1, mediumColumns = 0, largeColumns = 0, extraLargeColumns = 0;

        private int getSmallColumns() {
            return smallColumns;
        }

        private int getMediumColumns() {
            return mediumColumns != 0 ? mediumColumns : getSmallColumns();
        }

        private int getLargeColumns() {
            return largeColumns != 0 ? largeColumns : getMediumColumns();
        }

        private int getExtraLargeColumns() {
            return extraLargeColumns != 0 ? extraLargeColumns : getLargeColumns();
        }

        /**
         * The bands are under 100, under 400, under 700 and the rest. With mediumColumns 2 and
         * largeColumns 0, a width of 500 yields 2 through the fallback.
         */
        public int columnCount(int w) {
            if (w < 100) {
                return getSmallColumns();
            } else if (w < 400) {
                return getMediumColumns();
            } else if (w < 700) {
                return getLargeColumns();
            } else {
                return getExtraLargeColumns();
            }
        }
    }
}
