package ir.quanoren.sdt.quanorenApp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardVisibilityHelper {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * The keyboard counts as open when the visible frame is more than 200 px shorter than the root
     * view, the same test as BaseActivity.keyboardStateListener. The listener hears only changes.
     */
    public static void register(Activity activity, final KeyboardVisibilityListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
                boolean visible = heightDiff > 200;
                if (visible != wasVisible) {
                    wasVisible = visible;
                    listener.onVisibilityChanged(visible);
                }
            }
        });
    }

    /**
     * A null view (no focused view) does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Also takes the focus off the view, so the keyboard does not come back for it by itself.
     */
    public static void forceHideKeyboard(View view) {
        hideKeyboard(view);
        if (view != null)
            view.clearFocus();
    }
}
