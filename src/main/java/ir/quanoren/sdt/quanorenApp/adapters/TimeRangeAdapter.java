/*
 * Shows a horizontal strip of time-range labels with one blank padding cell before the real items
 * and one after, and highlights the selected label in the primary color. Adapter positions run one
 * ahead of item indexes: position p shows items.get(p - 1). Tapping position p stores p as
 * selected and reports p - 1 to the OnClickItem listener. Changing the selection or the list calls
 * notifyDataSetChanged, so every visible cell is bound again with the right color.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.List;

public class TimeRangeAdapter extends RecyclerView.Adapter {

    public static class TimeRangeViewHolder extends RecyclerView.ViewHolder {

        public DPTextView textView;
        public RelativeLayout parentLayout;

        public TimeRangeViewHolder(View view) {
            super(view);
            textView = (DPTextView) view.findViewById(R.id.ins_time_text);
            parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        }
    }
    /**
     * Holds an adapter position, not an item index; it starts at 0, a padding cell, so no label is
     * highlighted until one is tapped or set.
     */
    int selectedPosition;
    private Context context;
    private List<String> items;
    int itemWidth;
    private OnClickItem clickListener;

    /**
     * An itemWidth of 0 keeps the width defined in the row layout.
     */
    public TimeRangeAdapter(int itemWidth, Context context, List<String> items, OnClickItem clickListener) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.clickListener = clickListener;
    }

    // one empty padding item at each end of the list
    @Override
    public int getItemCount() {
        // For example, three items give five positions: 0 and 4 are blank, and 1 to 3 show items 0
        // to 2.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        recycleHolder((TimeRangeViewHolder) holder);
    }

    public void recycleHolder(TimeRangeViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((TimeRangeViewHolder) holder, position);
    }

    public void bindItem(final TimeRangeViewHolder holder, final int position) {
        // The padding rows get empty text and have any click handler cleared.
        if (position == 0 || position == getItemCount() - 1) {
            holder.textView.setText("");
            holder.parentLayout.setOnClickListener(null);
        } else {
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("horizontal adapter", "holder.wholeView p=" + position);
                    // The padding test is repeated when the click happens, so only positions
                    // strictly between the two ends select and report.
                    if (position != 0) {
                        if (position == getItemCount() - 1) {
                            return;
                        }

                        setSelectedPosition(position);
                        // The listener receives the item index, so tapping position 2 reports 1,
                        // which matches items.get(1).
                        clickListener.onClick(position - 1);

                    }
                }
            });
            holder.textView.setText(items.get(position - 1));


            // Both branches set a color because holders move between positions and would otherwise
            // keep a highlight from an earlier binding.
            if (this.selectedPosition == position) {
                holder.textView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));

            } else {
                holder.textView.setTextColor(this.context.getResources().getColor(R.color.txt_dark_gray));

            }

        }
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public TimeRangeViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_ins_time_range, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (itemWidth != 0)
            lp.width = itemWidth;

        return new TimeRangeViewHolder(view);
    }

    /**
     * Takes an adapter position, so pass the item index plus one to highlight an item from code.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
