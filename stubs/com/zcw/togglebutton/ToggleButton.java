// Stand-in for com.zcw:togglebutton-library (ToggleButton, not served here): only the members the app calls.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track (green when on, grey when off) with a white knob at its on or off end.
 * A tap toggles it and tells the listener; toggleOn/toggleOff also tell it, setToggleOn/setToggleOff do not.
 */
public class ToggleButton extends View {
    private static final int ON_COLOR = Color.rgb(0x4c, 0xaf, 0x50), OFF_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        notifyListener();
    }

    public void toggleOn() {
        setToggleOn();
        notifyListener();
    }

    public void toggleOff() {
        setToggleOff();
        notifyListener();
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    /** Shows it on; animate only says whether to animate the change, which this plain switch does not. */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) listener.onToggle(toggleOn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2;
        track.set(getPaddingLeft(), getPaddingTop() + h / 2 - r, getPaddingLeft() + w, getPaddingTop() + h / 2 + r);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        float knobX = toggleOn ? track.right - r : track.left + r;
        canvas.drawCircle(knobX, track.centerY(), r * 0.8f, paint);
    }
}
