/*
 * Lists card numbers that match a typed prefix, with the matched part and the rest of each
 * formatted number in separate views, plus a bank name and logo. Each PanMatch supplies the
 * matched prefix and a card item. BankCardUtils formats the numbers and, when the card has no
 * saved name, derives the bank name from the number; the logo always comes from the number. Row
 * taps pass the card item to the listener registered through setItemClickListener, and taps are
 * only logged while none is set.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.CallBackItemClick;
import ir.quanoren.sdt.quanorenApp.models.PanMatch;
import ir.quanoren.sdt.quanorenApp.utils.BankCardUtils;

import java.util.List;

public class PanMatchAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PanMatch> items;
    /**
     * Null until setItemClickListener is called.
     */
    private CallBackItemClick itemClickListener;


    public PanMatchAdapter(Context context, List<PanMatch> items) {

        this.context = context;
        this.items = items;
    }


    public static class PanItemHolder extends RecyclerView.ViewHolder {
        public TextView matchText;
        public TextView restText;
        public TextView bankNameText;
        public ImageView bankIcon;

        public PanItemHolder(View itemView) {
            super(itemView);
            matchText = itemView.findViewById(R.id.txt_pan_item_match);
            restText = itemView.findViewById(R.id.txt_pan_item_rest);
            bankNameText = itemView.findViewById(R.id.txt_bank_item);
            bankIcon = itemView.findViewById(R.id.img_bank_item);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((PanItemHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPanItem((PanItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void recycleHolder(PanItemHolder holder) {
        // Adds nothing beyond the default recycling behaviour.
        super.onViewRecycled(holder);
    }

    public void bindPanItem(PanItemHolder holder, final int position) {

        final String panMatch = items.get(position).getPanMatchString();
        // The prefix is formatted the same way as the full number, so the two pieces join into one
        // formatted number.
        holder.matchText.setText(BankCardUtils.formatCardNumber(panMatch));


        String pan = BankCardUtils.formatCardNumber(items.get(position).getPanItem().getPan());


        // show only the part of the card number that follows the matched prefix
        pan = pan.substring(BankCardUtils.formatCardNumber(panMatch).length(), pan.length());

        // The cut uses the length of the formatted prefix, so the formatted full number must start
        // with it and be at least as long. For example, a 7-character formatted prefix leaves the
        // characters from index 7 on. A longer prefix makes substring throw
        // StringIndexOutOfBoundsException.
        holder.restText.setText(pan);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    Log.d("Adapter", "alalalal");
                    // Uses the position captured at bind time, which is refreshed whenever the row
                    // is bound again.
                    itemClickListener.clicked(items.get(position).getPanItem());
                } else {
                    Log.d("Adapter", "alalalal 2 2 2 2 2 ");
                }

            }
        });

        String bankName = items.get(position).getPanItem().getName();
        // A null or empty saved name falls back to a name derived from the card number.
        if (bankName == null || bankName.isEmpty()) {
            bankName = BankCardUtils.getBankName(items.get(position).getPanItem().getPan());
        }
        holder.bankNameText.setText(bankName);

        holder.bankIcon.setImageResource(BankCardUtils.getBankLogo(items.get(position).getPanItem().getPan()));

    }


    public void setItemClickListener(CallBackItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only swaps the reference; rows show the new items after the adapter is notified.
     */
    public void setItems(List<PanMatch> items) {

        this.items = items;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is reported.
        return 0;
    }

    public PanItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pan_item, parent, false);
        return new PanItemHolder(view);
    }
}
