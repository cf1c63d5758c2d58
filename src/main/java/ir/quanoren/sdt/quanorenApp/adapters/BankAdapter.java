/*
 * Shows a list of Banks records in a RecyclerView, one row per entry, each with a logo image and a
 * name. onCreateViewHolder hands off to createBankViewHolder, which inflates layout_adapter_banks;
 * BankViewHolder then looks up the row's views once. onBindViewHolder hands off to bindBank, which
 * fills those views from the entry at the bound position. The list given to the constructor is
 * kept by reference, so getItemCount always reflects that list's current size.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.Banks;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied, so the caller and this adapter share the same list object.
     */
    private List<Banks> banks;

    public BankAdapter(Context context, List<Banks> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }


    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBankViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(BankViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        bindBank(holder, position);
    }

    /**
     * Picasso gets the current activity from QuanorenApplication, not the adapter's context. The
     * name is set right after the image load starts, so text appears before the logo arrives.
     */
    public void bindBank(BankViewHolder holder, int position) {

        // The logo is handed to the Picasso chain along with the current activity and
        // holder.bankImage. Both callback methods are empty, so success and failure are handled
        // the same way.
        com.squareup.picasso.Picasso.with(QuanorenApplication.getCurrentActivity()).load(banks.get(position).logo).into(holder.bankImage, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

        holder.bankName.setText(banks.get(position).name);
    }

    public BankViewHolder createBankViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_adapter_banks, parent, false);
        BankViewHolder viewHolder = new BankViewHolder(view);
        return viewHolder;
    }

    public static class BankViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout wholeView;
        public ImageView bankImage;
        public DPTextView bankName;

        /**
         * Looks up the views once per inflated row, so binding never has to search the layout
         * again.
         */
        public BankViewHolder(View itemView) {
            super(itemView);
            wholeView = (RelativeLayout) itemView.findViewById(R.id.whole_view);
            bankImage = (ImageView) itemView.findViewById(R.id.img);
            bankName = (DPTextView) itemView.findViewById(R.id.txt_bank_name);
        }
    }
}
