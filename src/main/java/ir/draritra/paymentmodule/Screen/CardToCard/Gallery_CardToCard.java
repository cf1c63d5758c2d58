package ir.draritra.paymentmodule.Screen.CardToCard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * The card-to-card banks' gallery. Once it has banks it moves on by one every few seconds until
 * stopAutoScroll; the arrows move it by one either way. A step selects the neighbour at once: the
 * Gallery's fling animation re-posts itself until the clock moves on, which a paused main looper
 * (the one the program runs on here) never lets happen, so a fling would spin forever.
 */
public class Gallery_CardToCard extends Gallery {
    private static final long AUTO_SCROLL_DELAY_MS = 3000;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            scrollRight();
            postDelayed(this, AUTO_SCROLL_DELAY_MS);
        }
    };

    public Gallery_CardToCard(Context context) {
        super(context);
    }

    public Gallery_CardToCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery_CardToCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        stopAutoScroll();
        postDelayed(autoScroll, AUTO_SCROLL_DELAY_MS);
    }

    public void scrollLeft() {
        setSelection(getSelectedItemPosition() - 1);
    }

    public void scrollRight() {
        setSelection(getSelectedItemPosition() + 1);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
