package com.dalterix.ui.form.item;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterix.ui.form.FormBuilder;
import com.dalterix.ui.util.DpConverter;
import com.google.android.flexbox.FlexboxLayout;

import java.io.Serializable;

/**
 * an item in the {@link FormBuilder}
 * @param <ChildType> used internally to apply builder-type pattern
 */
@SuppressWarnings("CharacterCountResultOfMethodCall")
public abstract class FormItem<ChildType extends FormItem> implements Serializable {
    /**
     * The next item in the form
     */
    protected FormItem next;
    /**
     * The previous item in the form
     */
    protected FormItem previous;
    /**
     * store the defaultSize of each item
     */
    protected int defaultSize;
    /**
     * Arguments kept when a hidden item is inflated
     */
    private DeferredArgs deferred;
    private static String TAG = "a";
    /**
     * root view of the item
     */
    private View view;

    private int alignSelf;
    protected int bottomPadding = 0, topPadding = 0, leftPadding = 0, rightPadding = 0;
    protected int bottomMargin = 0, topMargin = 0, leftMargin = 0, rightMargin = 0;
    protected int visibility = View.VISIBLE;
    protected Integer backgroundColor = null;

    private boolean wrapBefore = false;
    private boolean wrapNext = false;
    private int maxWidth = Integer.MAX_VALUE;
    private boolean fixedWidth = false;
    private int minWidth = DpConverter.defaultGutter;
    private boolean minWidthLocked = false;
    private int flexGrow = 1;
    private int flexShrink = 1;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int maxHeight = Integer.MAX_VALUE;
    private int order = -1;
    private boolean hidden = false;
    protected FormBuilder.ColumnCounter columnCounter = null;
    private boolean checkable = true;
    protected FlexboxLayout.LayoutParams layoutParams =
            new FlexboxLayout.LayoutParams(
                    width,
                    height
            );


    /**
     * Breaks the line before this item
     */
    public ChildType breakBefore() {
        wrapBefore = true;
        return self();
    }

    public void setGlobalMinWidth(int globalMinWidthPx) {
        if (!minWidthLocked)
            this.minWidth = globalMinWidthPx;
        Log.d(TAG, "item globalMinWidthPx:" + globalMinWidthPx);
    }

    /**
     * inflate the item view.
     * This will handle hidden items and will call {@link #createView(Context, LayoutInflater, ViewGroup, FormBuilder, Typeface, int)} when needed.
     * @param context
     * @param inflater
     * @param parent
     * @param form
     * @param typeface
     * @param size
     * @see #createView(Context, LayoutInflater, ViewGroup, FormBuilder, Typeface, int)
     * @see Typeface
     */
    public void inflate(Context context, LayoutInflater inflater, ViewGroup parent, FormBuilder form, Typeface typeface, int size) {
        if (hidden) {
            deferred = new DeferredArgs(
                    context,
                    inflater,
                    parent,
                    form,
                    typeface, size);
            view = new View(context);
        } else {
            if (defaultSize == 0)
                defaultSize = size;
            view = createView(context, inflater, parent, form, typeface, size);

            view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            applyBackground(view);
            view.setVisibility(visibility);
        }
    }

    protected void applyBackground(View view) {
        if (backgroundColor != null)
            view.setBackgroundColor(backgroundColor);
    }

    /**
     * Sets the previous item in the form
     * @param previous
     */
    public void setPrevious(FormItem previous) {
        this.previous = previous;
    }

    /**
     * Call when form is bound or finished binding
     * @param form The form this item is bound to
     */
    public void onBind(FormBuilder form) {
    }

    /**
     * The item measure has been called
     * @param formBuilder
     * @param parent
     * @param parentWidth Parent width in pixels (px)
     * @param parentHeight Parent height in pixels (px)
     * @param dpWidth Parent width in DP (dp)
     * @param dpHeight Parent height in DP (dp)
     * @param dividerSize Divider size if any has been chosen
     */
    public void measure(FormBuilder formBuilder, FlexboxLayout parent, int parentWidth, int parentHeight, int dpWidth, int dpHeight, int dividerSize) {
        if (columnCounter != null) {
            int columnCount = columnCounter.columnCount(dpWidth);
            Log.d(TAG, "current form width " + dpWidth + "dp");
            Log.d(TAG, "current form column count " + columnCount);
            setGlobalMinWidth(parentWidth / columnCount - dividerSize);
        }
    }

    /**
     * validate this item
     * @param builder The form builder this item is bound to
     * @param isLastValid Is the previous bound item valid?
     * @return Is this item valid?
     */
    public boolean validate(FormBuilder builder, boolean isLastValid) {
        if (hidden) {
            return true;
        } else if (visibility != View.VISIBLE && checkable) {
            return true;
        } else {
            return checkValid(builder, isLastValid);
        }
    }

    public abstract View createView(Context contex, LayoutInflater layoutInflater, ViewGroup parent, FormBuilder formBuilder, Typeface typeface, int size);

    /**
     * @return Returns typecast of this instance
     */
    protected ChildType self() {
        @SuppressWarnings("unchecked") ChildType _self = (ChildType) this;
        return _self;
    }

    /**
     *
     * @param next Set the item which is next to element
     */
    public void setNext(FormItem next) {
        this.next = next;
        if (next != null && wrapNext)
            next.breakBefore();
    }

    /**
     * Check validity of the form item.
     * @param fb The form builder this item is bound to
     * @param lastValid IS previously bound item valid?
     * @return is this item valid?
     */
    public boolean checkValid(FormBuilder fb, boolean lastValid) {
        return true;
    }

    /**
     *
     * @return Returns view
     */
    public View getView() {
        return view;
    }

    /**
     *
     * @return Returns FlexboxLayout.LayoutParams
     */
    public FlexboxLayout.LayoutParams getLayoutParams() {
        if (hidden)
            return new FlexboxLayout.LayoutParams(0, 0);
        layoutParams.setAlignSelf(alignSelf);
        layoutParams.setMaxHeight(maxHeight);
        layoutParams.setMinWidth(minWidth);
        layoutParams.setWrapBefore(wrapBefore);
        layoutParams.setFlexShrink(flexShrink);
        layoutParams.setFlexGrow(flexGrow);
        layoutParams.setOrder(order);
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return layoutParams;
    }

    /**
     * @return Returns the formItem that is next element
     */
    public FormItem getNext() {
        return next;
    }

    /**
     *  Has next element?
     * @return has next
     */
    public boolean hasNext() {
        return next != null;
    }

    /**
     * The deferred arguments used to inflate the object
     */
    private static class DeferredArgs {
        Context context;
        LayoutInflater inflater;
        ViewGroup parent;
        FormBuilder form;
        Typeface typeface;
        int size;

        public DeferredArgs(Context context, LayoutInflater inflater, ViewGroup parent, FormBuilder form, Typeface typeface, int size) {
            this.context = context;
            this.inflater = inflater;
            this.parent = parent;
            this.form = form;
            this.typeface = typeface;
            this.size = size;
        }
    }
}
