/*
 * Shows a list of charity items in a RecyclerView, one titled row per item, and hands the tapped
 * item back to the owning CharityActivity. onBindViewHolder delegates to bindItem, which passes
 * the item at that position to the holder. The holder keeps that item so its click handler can
 * report the same item through selectCharityItem.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.CharityActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.CharityItem;

import java.util.ArrayList;

public class CharityAdapter extends RecyclerView.Adapter<CharityAdapter.CharityViewHolder> {
    private final CharityActivity activity;
    /**
     * The list is held by reference, so changes the caller makes appear once the RecyclerView is
     * notified; getItemCount needs it to be non-null.
     */
    private ArrayList<CharityItem> charities = null;

    public CharityAdapter(CharityActivity activity, ArrayList<CharityItem> charities) {
        this.charities = charities;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return charities.size();
    }

    @Override
    public CharityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CharityViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(CharityViewHolder holder, int position) {
        holder.bind(charities.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public CharityViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated through the shared application inflater with no parent view.
        return new CharityViewHolder(QuanorenApplication.layoutInflater.inflate(R.layout.activity_charity_fragment_lst_items, null));
    }

    class CharityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleView;
        /**
         * Replaced on every bind, so after recycling a click reports the item currently shown, not
         * the one first bound to this holder.
         */
        private CharityItem item;

        public CharityViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.charity_txt_lst);
            itemView.setOnClickListener(this);
        }

        public void bind(CharityItem item) {
            this.item = item;
            titleView.setText(item.title);
        }

        @Override
        public void onClick(View v) {
            activity.selectCharityItem(item);
        }
    }
}
