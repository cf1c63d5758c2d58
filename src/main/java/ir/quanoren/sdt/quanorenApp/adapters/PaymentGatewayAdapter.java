/*
 * Shows payment gateways as icons loaded by URL with Picasso. Taps are reported, with the tapped
 * adapter position, to an optional OnItemClickListener. Holders keep only the icon view, and each
 * bind loads the icon URL of the gateway at that position.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.PaymentGatewayModel;

import java.util.List;

public class PaymentGatewayAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Read when a tap happens, so it can be set through setListener after holders exist; while it
     * is null, taps do nothing.
     */
    private OnItemClickListener listener;
    private List<PaymentGatewayModel> gateways;
    private Context context;

    public PaymentGatewayAdapter(Context context, List<PaymentGatewayModel> gateways) {
        inflater = LayoutInflater.from(context);
        this.gateways = gateways;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick2(View view, int position);
    }


    @Override
    public int getItemCount() {
        return gateways.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGateway((PaymentGatewayHolder)holder, position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindGateway(PaymentGatewayHolder holder, int position) {

        String icon = gateways.get(position).getIcon();
        // Picasso cancels an earlier request for the same ImageView, so a recycled holder ends up
        // with this gateway's icon.
        com.squareup.picasso.Picasso.with(context).load(icon).into(holder.icon);

    }

    public PaymentGatewayHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.payment_portal_items_layout, parent, false);
        return new PaymentGatewayHolder(view);
    }

    public class PaymentGatewayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;

        PaymentGatewayHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tvAnimalName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it reflects moves since binding; it can
            // be RecyclerView.NO_POSITION while a layout update is pending.
            if (listener != null)
                listener.onItemClick2(v, getAdapterPosition());
        }
    }
}
