// Stand-in for it.sephiroth.android.library.horizontallistview (HListView, not served here): the app only
// binds the view, so this is a plain horizontal row with the constructors that layouts inflate.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HListView extends LinearLayout {
    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
