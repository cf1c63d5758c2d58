package ir.quanoren.sdt.quanorenApp.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Makes a view's background pulse between two colours, by tinting it, so a shaped background
 * keeps its shape. The pulse ends back on the first colour.
 */
public class PulseAnimator {

    private final int colorFrom;
    private final int colorTo;

    public PulseAnimator(Context context, int colorFrom, int colorTo) {
        this.colorFrom = colorFrom;
        this.colorTo = colorTo;
    }

    /**
     * Each pulse goes to the second colour and back in twice durationMs.
     */
    public void start(final View target, int durationMs, int repeats) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        animator.setDuration(durationMs);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(Math.max(repeats * 2 - 1, 0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.setBackgroundTintList(target, ColorStateList.valueOf((Integer) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
