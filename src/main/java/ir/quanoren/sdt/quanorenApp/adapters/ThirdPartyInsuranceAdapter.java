/*
 * Binds a list of third-party insurance offers to a RecyclerView, one card per
 * ThirdPartyInsuranceListModel showing a remote logo, amount and validity date. onCreateViewHolder
 * and onBindViewHolder delegate to inflateViewHolder and populateHolder. The holder reports taps
 * on the card, its cash view or its installment view through OnItemClickListener, with the tapped
 * view and the current adapter position. setModels swaps the list without redrawing, so
 * refreshList has to follow it.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.ThirdPartyInsuranceListModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.List;

public class ThirdPartyInsuranceAdapter extends RecyclerView.Adapter {

    private List<ThirdPartyInsuranceListModel> models;
    private OnItemClickListener listener;
    private Context context;

    public ThirdPartyInsuranceAdapter(Context context, List<ThirdPartyInsuranceListModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place this adapter creates holders.
        populateHolder((ThirdPartyInsuranceViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void populateHolder(final ThirdPartyInsuranceViewHolder holder, int position) {
        ThirdPartyInsuranceListModel model = models.get(position);
        // Picasso loads with the current activity as context; the placeholder shows while loading,
        // the default operator drawable replaces it on error, and either callback hides the
        // loading indicator.
        com.squareup.picasso.Picasso.with(QuanorenApplication.getCurrentActivity())
                .load(models.get(position).getLogoUrl())
                .placeholder(R.drawable.defaultoperator)
                .into(holder.logoView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.loadingIndicator.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.loadingIndicator.setVisibility(View.INVISIBLE);
                        holder.logoView.setImageResource(R.drawable.defaultoperator);
                    }
                });
        holder.amountView.setText(models.get(position).getAmount());
        holder.dateView.setText(models.get(position).getValidityDate());
    }

    /**
     * The list must not be null, because getItemCount reads its size.
     */
    public void setModels(List<ThirdPartyInsuranceListModel> models) {
        this.models = models;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public ThirdPartyInsuranceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.third_party_insurance_list_item, parent, false);
        return new ThirdPartyInsuranceViewHolder(view);
    }

    public ThirdPartyInsuranceListModel getModel(int position) {
        return models.get(position);
    }

    public List<ThirdPartyInsuranceListModel> getModels() {
        return models;
    }

    public interface OnItemClickListener {
        /**
         * Receives the exact view that was tapped, so one callback can tell card, cash and
         * installment taps apart.
         */
        void onItemClick3(View view, int position);
    }

    public class ThirdPartyInsuranceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        DPTextView amountView, dateView, cashView, installmentView;
        ImageView logoView;
        AVLoadingIndicatorView loadingIndicator;

        ThirdPartyInsuranceViewHolder(View itemView) {
            super(itemView);
            loadingIndicator = itemView.findViewById(R.id.third_party_indicator);
            logoView = itemView.findViewById(R.id.ins_logo);
            amountView = itemView.findViewById(R.id.txt_third_party_ins_list_amount);
            dateView = itemView.findViewById(R.id.txt_third_party_ins_list_date);
            cashView = itemView.findViewById(R.id.txt_third_party_ins_list_cash);
            installmentView = itemView.findViewById(R.id.txt_third_party_ins_list_Installment);
            amountView.setTypeface(QuanorenApplication.typeface);
            cashView.setTypeface(QuanorenApplication.typeface);
            installmentView.setTypeface(QuanorenApplication.typeface);

            // The same handler is attached to three views, and the view argument in onClick tells
            // which one was tapped.
            itemView.setOnClickListener(this);
            cashView.setOnClickListener(this);
            installmentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
                // removed or a layout is pending, so a listener needs to check it before indexing
                // the models.
                listener.onItemClick3(v, getAdapterPosition());
            }
        }
    }
}
