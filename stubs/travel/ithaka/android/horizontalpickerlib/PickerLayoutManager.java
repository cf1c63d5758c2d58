// Stand-in for travel.ithaka.android:horizontalpickerlib (not served here): only the members the app calls.
package travel.ithaka.android.horizontalpickerlib;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal LinearLayoutManager that shrinks (and, with changeAlpha, fades) items with their distance from
 * the centre, and reports the centred item when scrolling stops.
 */
public class PickerLayoutManager extends LinearLayoutManager {
    private float scaleDownBy = 0.5f;
    private float scaleDownDistance = 0.5f;
    private boolean changeAlpha = true;
    private onScrollStopListener onScrollStopListener;

    public interface onScrollStopListener {
        void selectedView(View view);
    }

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** How much an item far from the centre shrinks: 0.3 leaves it at 70 %. */
    public void setScaleDownBy(float scaleDownBy) {
        this.scaleDownBy = scaleDownBy;
    }

    /** Over which share of half the width the shrinking happens. */
    public void setScaleDownDistance(float scaleDownDistance) {
        this.scaleDownDistance = scaleDownDistance;
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    public void setOnScrollStopListener(onScrollStopListener listener) {
        onScrollStopListener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleItems();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || onScrollStopListener == null) return;
        View selected = null;
        float center = getWidth() / 2f, best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
            if (distance < best) {
                best = distance;
                selected = child;
            }
        }
        if (selected != null) onScrollStopListener.selectedView(selected);
    }

    private void scaleItems() {
        float center = getWidth() / 2f;
        float range = Math.max(1f, scaleDownDistance * center);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
            float scale = 1f - scaleDownBy * Math.min(range, distance) / range;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (changeAlpha) child.setAlpha(scale);
        }
    }
}
