package ir.draritra.paymentmodule.dialogs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The press feedback of the receipt's rows: the view shrinks, swells a little and settles back.
 */
public class ClickAnimator {

    public static Animator animate(View view, float pressedScale, float releasedScale) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, pressedScale, releasedScale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, pressedScale, releasedScale, 1f));
        animator.setDuration(300);
        return animator;
    }
}
