/*
 * Frame animation that runs a callback once per start, after a delay equal to the sum of its frame
 * durations. The constructor ignores the AnimationDrawable it receives, so frames must be added to
 * this instance itself.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public class CustomAnimationDrawableNew extends android.graphics.drawable.AnimationDrawable {

    /**
     * Handles the animation callback.
     */
    Handler mAnimationHandler;
    Runnable onAnimationFinish;

    public CustomAnimationDrawableNew(AnimationDrawable aniDrawable) {

    }

    /**
     * @return The total duration of the AnimationDrawable object
     */
    public int getTotalDuration_2() {
        int iDuration = 0;

        // Example: three 100 ms frames give 300. With no frames the total is 0, and the callback
        // is posted with no delay.
        for (int i = 0; i < getNumberOfFrames(); i++) {
            iDuration += getDuration(i);
        }

        return iDuration;
    }

    /**
     * This must be set before start, because start reads it only while scheduling.
     */
    public void setOnAnimationFinish(Runnable onAnimationFinish) {
        this.onAnimationFinish = onAnimationFinish;
    }

    @Override
    public void start() {
        super.start();

        // Clearing the old handler first means a restart before the delay ends cancels the pending
        // finish callback, so it does not run twice.
        if (mAnimationHandler != null)
            mAnimationHandler.removeCallbacksAndMessages(null);
        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one.
        mAnimationHandler = new Handler();

        if (onAnimationFinish != null)
            mAnimationHandler.postDelayed(onAnimationFinish, getTotalDuration_2());
    }
}
