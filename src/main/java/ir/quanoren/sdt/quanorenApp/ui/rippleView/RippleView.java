package ir.quanoren.sdt.quanorenApp.ui.rippleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that answers a tap with a circle spreading from the touch point over its whole area.
 * The click listener runs at once; the OnRippleCompleteListener runs when the circle has finished
 * spreading, so a screen can change after the ripple has been seen. A disabled view neither
 * ripples nor reports.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int DURATION = 250;
    private static final int FRAME = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRippleCompleteListener onCompletionListener;
    private float touchX = -1, touchY = -1;
    private float rippleX, rippleY, maxRadius;
    private int elapsed = -1;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            elapsed += FRAME;
            invalidate();
            if (elapsed < DURATION) {
                handler.postDelayed(this, FRAME);
            } else {
                elapsed = -1;
                invalidate();
                if (onCompletionListener != null)
                    onCompletionListener.onComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs for a tap (through onTouchEvent) as well as for a click made in code. A ripple already
     * under way is left to finish, so one ripple reports once.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled() && elapsed < 0) {
            rippleX = touchX >= 0 ? touchX : getWidth() / 2f;
            rippleY = touchY >= 0 ? touchY : getHeight() / 2f;
            maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX), Math.max(rippleY, getHeight() - rippleY));
            elapsed = 0;
            invalidate();
            handler.postDelayed(frame, FRAME);
        }
        touchX = touchY = -1;
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (elapsed >= 0) {
            float progress = Math.min(1f, elapsed / (float) DURATION);
            paint.setAlpha((int) (90 * (1f - progress)));
            canvas.drawCircle(rippleX, rippleY, maxRadius * progress, paint);
        }
    }
}
