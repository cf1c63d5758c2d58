// Stand-in for com.yarolegovich:discrete-scrollview (not served here): only the members the app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Scales the centred item to maxScale, shrinking the others towards minScale with their distance from it. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;
    private float minScale = 0.8f, maxScale = 1f;

    @Override
    public void transformItem(View item, float position) {
        pivotX.apply(item);
        pivotY.apply(item);
        float scale = minScale + (maxScale - minScale) * (1f - Math.min(1f, Math.abs(position)));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivotX) {
            transformer.pivotX = pivotX;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivotY) {
            transformer.pivotY = pivotY;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
