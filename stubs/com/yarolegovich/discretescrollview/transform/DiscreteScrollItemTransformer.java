// Stand-in for com.yarolegovich:discrete-scrollview (not served here): only the members the app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the centred item, -1 / 1 for an item one item-width left / right of the centre. */
    void transformItem(View item, float position);
}
