/*
 * Lists merchant checkout transactions in a RecyclerView, one card per MerchantCheckoutItemsModel,
 * with the first card on a gray background and the rest on white. bindItem copies the type, date,
 * time, amount, number, account, tracking code and fee from the model into the holder's text
 * views. The two money values are formatted through PriceFormatter. The holder applies the
 * application typeface once when it is created and passes clicks to an item listener when one is
 * present.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.MerchantCheckoutItemsModel;
import ir.quanoren.sdt.quanorenApp.models.CustomItemClickListener;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.List;

public class MerchantCheckoutAdapter extends RecyclerView.Adapter<MerchantCheckoutAdapter.CheckoutViewHolder> {

    private List<MerchantCheckoutItemsModel> items;
    private CustomItemClickListener listener;
    /**
     * Used both to inflate rows and to read the color resources.
     */
    private Context context;

    public MerchantCheckoutAdapter(Context context, List<MerchantCheckoutItemsModel> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CheckoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CheckoutViewHolder holder, int position) {
        bindItem(holder, position);

    }

    @SuppressLint("SetTextI18n")
    public void bindItem(CheckoutViewHolder holder, int position) {
        MerchantCheckoutItemsModel model = items.get(position);

        // the first row gets a highlighted background
        if (position == 0) {

            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.merchant_gray));
        } else {
            // The white branch is needed because holders are recycled; without it, a holder first
            // bound at position 0 would stay gray when reused further down.
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.typeText.setText(model.getTransactionType());
        // The date-time text must be at least 11 characters long. Characters 0 to 9 become the
        // date, character 10 is skipped as a separator, and everything from 11 onward becomes the
        // time. A shorter string throws StringIndexOutOfBoundsException.
        holder.dateText.setText(model.getDateTime().substring(0, 10));
        holder.timeText.setText(model.getDateTime().substring(11, model.getDateTime().length()));
        // The amount, and the fee below it, must be whole numbers in decimal text, or
        // Long.parseLong throws NumberFormatException. Every occurrence of the fixed word is
        // removed from the formatted text before it is shown.
        holder.amountText.setText(PriceFormatter.format(Long.parseLong(model.getAmount())).replace("ریال", ""));
        holder.numberText.setText(model.getTransactionNumber());
        holder.accountText.setText(model.getAccountNumber());
        holder.trackingText.setText(model.getTrackingCode());
        holder.feeText.setText(PriceFormatter.format(Long.parseLong(model.getFee())).replace("ریال", ""));


    }

    public CheckoutViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row layout parameters
        // suited to the RecyclerView without adding it yet.
        View view = LayoutInflater.from(context).inflate(R.layout.buy_merchant_checkout_list_item, parent, false);


        return new CheckoutViewHolder(view);
    }


    public class CheckoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        DPTextView typeText;
        DPTextView amountText;
        DPTextView dateText;
        DPTextView timeText;
        DPTextView numberText;
        DPTextView accountText;
        DPTextView trackingText;
        DPTextView feeText;

        RelativeLayout parentLayout;

        CheckoutViewHolder(View view) {
            super(view);
            typeText = (DPTextView) view.findViewById(R.id.txt_checkout_transaction_type);
            amountText = (DPTextView) view.findViewById(R.id.txt_checkout_transaction_amount);
            dateText = (DPTextView) view.findViewById(R.id.txt_merchant_transaction_date);
            timeText = (DPTextView) view.findViewById(R.id.txt_merchant_transaction_time);
            numberText = (DPTextView) view.findViewById(R.id.txt_merchant_transaction_number_value);
            accountText = (DPTextView) view.findViewById(R.id.txt_merchant_account_number_value);
            trackingText = (DPTextView) view.findViewById(R.id.txt_merchant_tracking_code_value);
            feeText = (DPTextView) view.findViewById(R.id.txt_merchant_fee_value);
            parentLayout = (RelativeLayout) view.findViewById(R.id.rtl_merchant_checkout_global_parent);

            // Typefaces are set once per holder rather than on each bind, since they do not depend
            // on the item.
            amountText.setTypeface(QuanorenApplication.typeface);
            dateText.setTypeface(QuanorenApplication.typeface);
            timeText.setTypeface(QuanorenApplication.typeface);
            typeText.setTypeface(QuanorenApplication.typeface);
            numberText.setTypeface(QuanorenApplication.typeface);
            accountText.setTypeface(QuanorenApplication.typeface);
            trackingText.setTypeface(QuanorenApplication.typeface);
            feeText.setTypeface(QuanorenApplication.typeface);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The null check makes a click a no-op when no listener is set; getAdapterPosition
            // gives the holder's current position even after items move.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
