/*
 * Binds BuyMerchantCurrentTransactionsModel entries into rows of
 * buy_taxi_merchant_transaction_list_item, showing a formatted amount, a two-line date, a labelled
 * merchant id and a mobile number. onCreateViewHolder and onBindViewHolder hand off to
 * createTransactionViewHolder and bindTransaction. The cast in onBindViewHolder holds because
 * every holder is created there. TransactionViewHolder is an inner class, so its row clicks reach
 * the adapter's listener field directly, and nothing happens while that field is null.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BuyMerchantCurrentTransactionsModel;
import ir.quanoren.sdt.quanorenApp.models.CustomItemClickListener;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter {

    private List<BuyMerchantCurrentTransactionsModel> transactions;
    private Context context;
    private CustomItemClickListener listener;


    public TransactionsAdapter(Context context, List<BuyMerchantCurrentTransactionsModel> transactions) {
        this.transactions = transactions;
        this.context = context;
    }

    /**
     * Loads the platform slide_in_left animation on each call and starts it on the given row view.
     */
    private void animateItem(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
    }


    @Override
    public int getItemCount() {
        return transactions.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTransactionViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTransaction((TransactionViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindTransaction(TransactionViewHolder holder, int position) {


        final BuyMerchantCurrentTransactionsModel transaction = transactions.get(position);

        // Only position 0 animates, and it animates again on every rebind of that position.
        if (position == 0)
            animateItem(holder.itemView, position);

        // The amount is held as a string and parsed with Integer.parseInt. A non-numeric value, or
        // one beyond int range such as "3000000000", throws NumberFormatException during binding.
        holder.amount.setText(PriceFormatter.formatPrice(Integer.parseInt(transactions.get(position).getAmount())));

        // The first 10 characters form the first line, and the text from index 12 onward forms the
        // second, so the characters at indexes 10 and 11 are dropped. For "yyyy/MM/dd  hh:mm" this
        // gives "yyyy/MM/dd" and "hh:mm"; anything shorter than 12 characters throws. A null value
        // skips the update, so a recycled holder keeps its earlier text.
        if (transactions.get(position).getJalali_date_time() != null) {
            holder.date.setText(transactions.get(position).getJalali_date_time().substring(0, 10) + "\n" + transactions.get(position).getJalali_date_time().substring(12, transactions.get(position).getJalali_date_time().length()));
        }
        // The label literal is followed by two newlines, which puts the merchant id two lines
        // below it.
        holder.merchantCode.setText("کد پذیرنده: \n\n" + transactions.get(position).getMerchant_id());
        holder.mobile.setText(transactions.get(position).getMobile());

    }

    public TransactionViewHolder createTransactionViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach; the RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.buy_taxi_merchant_transaction_list_item, parent, false);
        TransactionsAdapter.TransactionViewHolder viewHolder = new TransactionsAdapter.TransactionViewHolder(view);
        return viewHolder;
    }

    /**
     * Non-static so that onClick can read the enclosing adapter's listener.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        DPTextView amount;
        DPTextView date;
        DPTextView time;
        DPTextView merchantCode;
        DPTextView mobile;
        LinearLayout parentLayout;

        TransactionViewHolder(View itemView) {
            super(itemView);

            amount = (DPTextView) itemView.findViewById(R.id.txt_taxi_amount);
            date = (DPTextView) itemView.findViewById(R.id.txt_taxi_date);
            time = (DPTextView) itemView.findViewById(R.id.txt_taxi_time);
            merchantCode = (DPTextView) itemView.findViewById(R.id.txt_taxi_acceptance_code);
            mobile = (DPTextView) itemView.findViewById(R.id.txt_taxi_name);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.lnr_parent);

            amount.setTypeface(QuanorenApplication.typeface);
            date.setTypeface(QuanorenApplication.typeface);
            time.setTypeface(QuanorenApplication.typeface);
            merchantCode.setTypeface(QuanorenApplication.typeface);
            mobile.setTypeface(QuanorenApplication.typeface);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, or RecyclerView.NO_POSITION
            // (-1) while a layout update is pending.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
