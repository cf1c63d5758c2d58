/*
 * Horizontal list that splits its width into size equal slots, enlarges the item in the second
 * slot from the leading edge as the offset changes, and snaps to the nearest slot boundary when
 * scrolling stops. initialize must run first: it stores size and the listener, fixes the slot
 * width WIDTH on the first layout, then runs onReady. Every scroll step calls cylenderize to
 * rescale neighbouring items. When scrolling goes idle, settleToPosition rounds the offset to a
 * slot, reports that index to onClickItem and eases the list onto it through a chain of 1 ms
 * Handler posts. The fields selectedIndex, WIDTH and countOffset are shared across these
 * callbacks.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

public class HorizontalRecyclerView extends RecyclerView {
    /**
     * Holds the last index stored by getScrollPosition(true), rounded to the slot the leading edge
     * is nearest.
     */
    int selectedIndex;
    /**
     * Width of one slot in pixels, equal to the view width divided by size (for example 1080 / 3 =
     * 360). It is zero until the first layout or a call to setWIDTH.
     */
    int WIDTH;
    /**
     * Set once WIDTH is known, from either the layout listener or setWIDTH, and it stops the
     * listener from measuring again.
     */
    boolean once = false;
    /**
     * Number of equal slots across the width; setWIDTH divides by it, so it must be non-zero.
     */
    int size;
    /**
     * Pixel distance the settle loop still has to cover. Both settle methods write and shrink this
     * one field, so a settle started while a loop runs changes the value that loop reads.
     */
    int countOffset;
    OnClickItem onClickItem;

    public HorizontalRecyclerView(Context context) {
        super(context);

    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Returns the nearest slot plus half the slot count; for example, slot 3 with size 5 gives 3 +
     * 2 = 5.
     */
    private int getMiddlePosition() {
        return getScrollPosition(false) + size / 2;
    }

    /**
     * Rounds offset / WIDTH to the nearest slot by adding 0.5 before truncating, so an offset of
     * 250 with WIDTH 100 gives 3. With setGloabl it also stores the result and reports it to
     * onClickItem, swallowing any exception, including one from a null listener.
     */
    private int getScrollPosition(boolean setGloabl) {
        double scroll = (double) computeHorizontalScrollOffset() / WIDTH;
        if (setGloabl) {
            selectedIndex = (int) (.5 + scroll);
            Log.d("MY RECYCLER VIEW", "selectedIndex::::::::::::::::::::::: " + selectedIndex);
            try {
                onClickItem.onClick(selectedIndex);
            } catch (Exception e) {
            }
        }
        return (int) (.5 + scroll);
    }

    /**
     * Needs a non-zero WIDTH, because the integer modulo below divides by it. The offset into the
     * slot becomes a signed distance to the nearest boundary. With WIDTH 100, an offset of 270
     * gives slot 3 and countOffset 30, and 230 gives slot 2 and -30. Either pair places the chosen
     * item exactly where it already is, so easing starts without a jump.
     */
    private void settleToPosition() {
        Log.d("MY RECYCLER VIEW", "settled to position::::::::::::::::::::::: " + selectedIndex);


        final int scrollPosition = getScrollPosition(true);

        int roof = WIDTH;
        int offset = computeHorizontalScrollOffset() % roof;

        countOffset = offset > roof / 2 ? roof - offset : -1 * offset;


        final int finalScrollPosition = scrollPosition;
        // Each step pins the item at countOffset and rescales its neighbours. It then cuts the
        // offset to four fifths using integer division, plus one more step toward zero below 10
        // pixels. Starting from 30, the applied offsets are 30, 24, 19, 15, 12, 8, 5, 3 and 1, and
        // the loop stops once the offset reaches zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(finalScrollPosition, countOffset);

                cylenderize();

                countOffset = countOffset * 4 / 5;

                if (countOffset > 0 && countOffset < 10) countOffset--;
                else if (countOffset < 0 && countOffset > -10) countOffset++;

                if (countOffset != 0) new Handler().postDelayed(this, 1);
            }
        }, 0);


    }

    /**
     * Uses the same slot rounding, listener report and timed loop as settleToPosition, but this
     * loop never scrolls: it only reruns cylenderize while countOffset counts down.
     */
    private void settleToPosition2() {
        Log.d("MY RECYCLER VIEW", "settled to position::::::::::::::::::::::: " + selectedIndex);


        getScrollPosition(true);

        int roof = WIDTH;
        int offset = computeHorizontalScrollOffset() % roof;

        countOffset = offset > roof / 2 ? roof - offset : -1 * offset;


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                cylenderize();

                countOffset = countOffset * 4 / 5;

                if (countOffset > 0 && countOffset < 10) countOffset--;
                else if (countOffset < 0 && countOffset > -10) countOffset++;

                if (countOffset != 0) new Handler().postDelayed(this, 1);
            }
        }, 0);


    }

    /**
     * Scales up the items next to the current scroll position according to how far the list is scrolled.
     */
    void cylenderize() {
        double calc;
        int scrollOffset = computeHorizontalScrollOffset();
        int current;
        try {
            calc = WIDTH;
            // Integer division picks the slot at the leading edge. A zero WIDTH throws
            // ArithmeticException here, which sends control to the fallback.
            current = scrollOffset / (int) calc;

        } catch (Exception e) {
            // WIDTH is not known yet, fall back to the screen width
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((android.support.v7.app.AppCompatActivity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            calc = displaymetrics.widthPixels;
            current = 1;
        }

        // guard is 90% of WIDTH, and modInt is the number of pixels already scrolled into the
        // current slot. With WIDTH 100, the first block runs past 10 pixels and the second before
        // 90, so both run mid-slot.
        float guard = WIDTH * 9.0F / 10.0F;
        float modInt = (float) (scrollOffset % calc);

        // Both values are dp converted to pixels. The top margin goes from 5 dp with no
        // enlargement down to 2 dp at full enlargement, so a larger item sits higher.
        float scaleSizeMin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, getResources().getDisplayMetrics());
        float marge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, getResources().getDisplayMetrics());

        // Grows the item two slots ahead as modInt moves from 10% to 100% of a slot. At offset 250
        // with WIDTH 100 (current 2, modInt 50), minus is 40, so item 4 gets proportion 40/90 and
        // scale 1.4.
        if (modInt > calc - guard) {
            double minus = guard - (calc - modInt);
            float proportion = (float) (minus / guard);
            float minusScale = .9F * proportion;
            int index = current + 2;
            // findViewHolderForAdapterPosition returns null for items not laid out, so each try
            // skips an off-screen neighbour through the caught exception.
            try {
                findViewHolderForAdapterPosition(index).itemView.setScaleY(1 + minusScale);
                findViewHolderForAdapterPosition(index).itemView.setScaleX(1 + minusScale);
                ((RecyclerView.LayoutParams) findViewHolderForAdapterPosition(index).itemView.getLayoutParams()).topMargin = (int) (marge + scaleSizeMin * (1 - proportion));
                // Changing LayoutParams does not trigger a layout by itself, so requestLayout is
                // what applies the new top margin.
                findViewHolderForAdapterPosition(index).itemView.requestLayout();

            } catch (Exception ignored) {

            }


            index = current + 3;
            try {
                findViewHolderForAdapterPosition(index).itemView.setScaleY(1);
                findViewHolderForAdapterPosition(index).itemView.setScaleX(1);
            } catch (Exception ignored) {

            }

            // The second block rescales current + 1 whenever modInt is below guard, so this reset
            // stays only past 90% of the slot.
            index = current + 1;
            try {
                findViewHolderForAdapterPosition(index).itemView.setScaleY(1);
            } catch (Exception ignored) {
            }


            try {
                findViewHolderForAdapterPosition(current + 1).itemView.setScaleX(1);
            } catch (Exception ignored) {
            }

        } else if (modInt >= guard) {


            try {
                findViewHolderForAdapterPosition(current + 3).itemView.setScaleY(1);
                findViewHolderForAdapterPosition(current + 3).itemView.setScaleX(1);
            } catch (Exception ignored) {
            }
            try {
                findViewHolderForAdapterPosition(current + 1).itemView.setScaleY(1);
                findViewHolderForAdapterPosition(current + 1).itemView.setScaleX(1);
            } catch (Exception ignored) {
            }
        }


        // Shrinks the item one slot ahead as modInt moves from 0 to 90% of a slot. Its proportion
        // is 1 when aligned (scale 1.9) and 0 at 90 pixels of 100 (scale 1).
        if (modInt < guard) {
            float minus = guard - modInt;

            float proportion = minus / guard;
            float minusScale = .9F * proportion;
            int index = current + 1;
            try {

                findViewHolderForAdapterPosition(index).itemView.setScaleY(1 + minusScale);
                findViewHolderForAdapterPosition(index).itemView.setScaleX(1 + minusScale);
                ((RecyclerView.LayoutParams) findViewHolderForAdapterPosition(index).itemView.getLayoutParams()).topMargin = (int) (scaleSizeMin * (1 - proportion) + marge);
                findViewHolderForAdapterPosition(index).itemView.requestLayout();
            } catch (Exception ignored) {

            }


            index = current + 0;
            try {
                findViewHolderForAdapterPosition(index).itemView.setScaleY(1);
                findViewHolderForAdapterPosition(index).itemView.setScaleX(1);
            } catch (Exception ignored) {
            }

        } else if (modInt <= calc - guard) {

            try {

                findViewHolderForAdapterPosition(current + 0).itemView.setScaleY(1);
                findViewHolderForAdapterPosition(current + 0).itemView.setScaleX(1);
            } catch (Exception ignored) {
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    /**
     * Takes the full width and divides it by size, so initialize must already have set a non-zero
     * size; for example, 1080 with size 3 stores 360. Setting once stops the layout listener from
     * measuring, so a call before the first layout means onReady never runs.
     */
    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH / size;
        once = true;
    }

    /**
     * Must run before any scrolling or a call to setWIDTH. Each call adds another layout listener
     * and another scroll listener.
     */
    public void initialize(int size, final Runnable onReady, final OnClickItem onClickItem) {

        this.size = size;
        this.onClickItem = onClickItem;
        Log.d("MY RECYCLER VIEW", "initialize");
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first global layout fixes WIDTH and then runs onReady. Below API 16 the
                // listener stays registered, and this flag keeps later passes from repeating the
                // work.
                if (!once) {
                    WIDTH = (int) (((double) getMeasuredWidth() / (double) size));
                    once = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Log.d("MY RECYCLER VIEW", "width is : " + WIDTH);

                    onReady.run();
                }
            }
        });


        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list snaps only after a scroll has fully stopped.
                if (newState == SCROLL_STATE_IDLE) {
                    Log.d("MY RECYCLER VIEW", "Now State is iiiiiiiiiiiiiiiiidle");
                    settleToPosition();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Rescales the neighbouring items on every offset change, so enlargement tracks
                // the scroll continuously.
                cylenderize();

            }
        });


    }

    /**
     * Negative positions are ignored. A target beyond the current slot is shifted two further, so
     * moving to 4 from slot 1 reports and scrolls to 6. Once the smooth scroll goes idle,
     * settleToPosition reports the slot it actually lands on.
     */
    public void selectPosition(int position) {
        Log.d("MY RECYCLER VIEW", "selectPosition " +position);
        if(position<0)return;
        if (position > getScrollPosition(false)) position += 2;
        try {

            Log.d("MY RECYCLER VIEW", "before shit " +position);
            onClickItem.onClick(position);
        } catch (Exception ex) {

        }
        getLayoutManager().smoothScrollToPosition(this, new RecyclerView.State(), position);
        // Items are rescaled once more 300 ms after the scroll starts, whether or not the scroll
        // has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cylenderize();
            }
        }, 300);
    }
}
