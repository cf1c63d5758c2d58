// Stand-in for com.yarolegovich:discrete-scrollview (not served here): only the members the app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Where on an item its scaling is anchored. */
public class Pivot {
    public enum X {
        LEFT, CENTER, RIGHT;

        void apply(View view) {
            view.setPivotX(view.getWidth() * ordinal() / 2f);
        }
    }

    public enum Y {
        TOP, CENTER, BOTTOM;

        void apply(View view) {
            view.setPivotY(view.getHeight() * ordinal() / 2f);
        }
    }
}
