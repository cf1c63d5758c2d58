package ir.draritra.paymentmodule.Screen.CardToCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * The card-to-card banks' gallery. Once it has banks it moves on by one every few seconds until
 * stopAutoScroll; the arrows move it by one either way.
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
        onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    public void scrollRight() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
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
