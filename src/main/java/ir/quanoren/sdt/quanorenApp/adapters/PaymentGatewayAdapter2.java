/*
 * Lays out payment gateways three to a RecyclerView row, loading each gateway's icon with Picasso.
 * Taps are reported through OnItemClickListener with the gateway's index in the flat list. The row
 * count rounds up, and bindItem fills slots left to right until the list runs out. setListener
 * must be called before a slot is tapped, because the click handlers use the listener without a
 * null check.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.PaymentGatewayModel;

import java.util.List;

public class PaymentGatewayAdapter2 extends RecyclerView.Adapter<PaymentGatewayAdapter2.GatewayViewHolder> {

    private List<PaymentGatewayModel> gateways;
    private Context context;
    private OnItemClickListener listener;

    public PaymentGatewayAdapter2(Context context, List<PaymentGatewayModel> gateways) {
        this.gateways = gateways;
        this.context = context;
    }


    // each row shows three gateways
    @Override
    public int getItemCount() {
        int size = gateways.size();
        // The row count is size divided by three, rounded up. For example, 7 gateways give 2 + 1 =
        // 3 rows, 6 give exactly 2, and an empty list gives 0.
        return ((size / 3) + ((size % 3) == 0 ? 0 : 1));

    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        bindItem(holder, position);

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(GatewayViewHolder holder, final int position) {
      // Slots two and three are hidden and unhooked first because the holder may be recycled from
      // a full row; only slots that receive a gateway below are shown again.
      holder.gatewayBackground2.setVisibility(View.INVISIBLE);
      holder.gatewayBackground2.setOnClickListener(null);
      holder.gatewayBackground3.setVisibility(View.INVISIBLE);
      holder.gatewayBackground3.setOnClickListener(null);
      // When the last row is only partly filled, gateways.get throws IndexOutOfBoundsException at
      // the first missing index, and the catch ends binding with the later slots still hidden.
      // With 7 gateways, row 2 loads index 6 into slot one, index 7 throws, and slots two and
      // three stay invisible.
      try {
          Picasso.with(context).load(gateways.get(position * 3 + 0).getIcon()).into(holder.gatewayImage1);

          holder.gatewayBackground1.setVisibility(View.VISIBLE);

          holder.gatewayBackground1.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Row position times three plus the slot offset maps back to the flat list; for
                  // example, row 1, slot three reports index 5.
                  listener.onItemClick(view, position * 3 + 0);
              }
          });

          Picasso.with(context).load(gateways.get(position * 3 + 1).getIcon()).into(holder.gatewayImage2);
          holder.gatewayBackground2.setVisibility(View.VISIBLE);
          holder.gatewayBackground2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  listener.onItemClick(view, position * 3 + 1);
              }
          });

          Picasso.with(context).load(gateways.get(position * 3 + 2).getIcon()).into(holder.gatewayImage3);
          holder.gatewayBackground3.setVisibility(View.VISIBLE);
          holder.gatewayBackground3.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  listener.onItemClick(view, position * 3 + 2);
              }
          });
      }catch (Exception exception){

      }

    }

    public GatewayViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.gateways_cars_list_item, parent, false);


        return new GatewayViewHolder(view);
    }


    public class GatewayViewHolder extends RecyclerView.ViewHolder {

        ImageView gatewayImage1;
        ImageView gatewayImage2;
        ImageView gatewayImage3;

        RelativeLayout gatewayBackground1;
        RelativeLayout gatewayBackground2;
        RelativeLayout gatewayBackground3;

        GatewayViewHolder(View view) {
            super(view);
            gatewayImage1 = (ImageView) view.findViewById(R.id.img_gateway_1);
            gatewayImage2 = (ImageView) view.findViewById(R.id.img_gateway_2);
            gatewayImage3 = (ImageView) view.findViewById(R.id.img_gateway_3);

            gatewayBackground1 = (RelativeLayout) view.findViewById(R.id.background_gateway_1);
            gatewayBackground2 = (RelativeLayout) view.findViewById(R.id.background_gateway_2);
            gatewayBackground3 = (RelativeLayout) view.findViewById(R.id.background_gateway_3);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
