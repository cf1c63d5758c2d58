package ir.quanoren.sdt.quanorenApp.ui.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An ExpandableListView whose groups can open and close with their rows growing out of, or
 * shrinking into, the group row. Its adapter must extend AnimatedExpandableListAdapter and give
 * its child rows through getRealChildView and getRealChildrenCount. A group closed with
 * collapseGroupAnimated stays expanded until its rows have shrunk.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    public boolean expandGroupAnimated(final int groupPosition) {
        if (adapter != null)
            adapter.expandingGroups.add(groupPosition);
        boolean expanded = expandGroup(groupPosition);
        if (adapter != null) {
            // Rows bound after this layout pass (scrolling back to them) come without animation.
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.expandingGroups.remove(groupPosition);
                }
            });
        }
        return expanded;
    }

    public boolean collapseGroupAnimated(final int groupPosition) {
        int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        int childCount = getExpandableListAdapter().getChildrenCount(groupPosition);
        final List<View> rows = new ArrayList<>();
        for (int i = 1; i <= childCount; i++) {
            View row = getChildAt(groupFlatPosition + i - getFirstVisiblePosition());
            if (row != null && groupFlatPosition + i >= getFirstVisiblePosition())
                rows.add(row);
        }
        if (!isGroupExpanded(groupPosition) || rows.isEmpty())
            return collapseGroup(groupPosition);

        for (View row : rows)
            row.startAnimation(rowAnimation(false));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
                for (View row : rows)
                    row.clearAnimation();
            }
        }, ANIMATION_DURATION);
        return true;
    }

    private static Animation rowAnimation(boolean grow) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 1f, grow ? 0f : 1f, grow ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(grow ? 0f : 1f, grow ? 1f : 0f));
        set.setDuration(ANIMATION_DURATION);
        set.setFillAfter(!grow);
        return set;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private final Set<Integer> expandingGroups = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (expandingGroups.contains(groupPosition))
                row.startAnimation(rowAnimation(true));
            return row;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
