package com.dalterix.ui.util;

import android.content.res.Resources;

public class DpConverter {
    /**
     * فاصله پیش فرض اجزای فرم و کمترین پهنای هر جزء (پیکسل)
     */
    public static int defaultGutter = (int) (16 * Resources.getSystem().getDisplayMetrics().density);

    public static int toDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
}
