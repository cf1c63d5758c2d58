/*
 * Lists InsuranceBrand entries in a RecyclerView, each row with a title, a computed price and an
 * icon. The icon does not come from the displayed brand. bindInsurer searches the Insurance read
 * from AppPreferences for a brand with the same code and decodes that brand's Base64 image. A tap
 * on a row passes its bound position to the OnClickItem listener. setBrands swaps the list and
 * posts notifyDataSetChanged through the given activity, so it can be called off the main thread.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.Insurance;
import ir.quanoren.sdt.quanorenApp.models.InsuranceBrand;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.List;

public class InsurerAdapter extends RecyclerView.Adapter<InsurerAdapter.InsurerViewHolder> {

    private List<InsuranceBrand> brands;
    OnClickItem listener;
    android.support.v4.app.FragmentActivity fragment;
    /**
     * Fetched once when the adapter is constructed; bindInsurer uses this same instance for every
     * icon lookup.
     */
    Insurance insurance = AppPreferences.getInstance().getInsurance();

    public InsurerAdapter(android.support.v4.app.FragmentActivity fragment, List<InsuranceBrand> brands, OnClickItem onClickItemListener) {
        this.brands = brands;
        listener = onClickItemListener;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public InsurerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInsurerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final InsurerViewHolder holder, final int position) {
        bindInsurer(holder, position);
    }

    public void bindInsurer(final InsurerViewHolder holder, final int position) {
        holder.description.setText(brands.get(position).getTitle());

        // A null, empty or "0" priceCalculated gives empty text. Any other value has slashes,
        // commas and the Arabic comma removed before Long.parseLong, so "1,250,000" becomes
        // 1250000 before formatting. Any other non-digit character throws NumberFormatException
        // out of binding.
        holder.cost.setText(brands.get(position).priceCalculated != null && !brands.get(position).priceCalculated.equals("") && !brands.get(position).priceCalculated.equals("0") ? PriceFormatter.formatPrice(Long.parseLong(brands.get(position).priceCalculated.replace("/", "").replace(",", "").replace("،", ""))) : "");

        String base64 = "";
        // Every total brand is checked, so when several share the code, the last match supplies
        // the image.
        for (InsuranceBrand brand : insurance.getTotalBrands()){
            if (brand.getCode() == brands.get(position).getCode())
                base64 = brand.getBase64Image();
        }

        // Any exception while decoding is swallowed, and binding goes on. If BitmapFactory cannot
        // read the bytes, it returns null and the icon is cleared.
        try {
            byte[] imageByte = Base64.decode(base64, 0);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            holder.icon.setImageBitmap(decodedByte);
        } catch (Exception ignored) {
        }

        // The click handler captures the bind-time position, so it reports that index even if
        // items move without a rebind.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onClick(position);
            }
        });
    }

    /**
     * The list reference is replaced at once on the caller's thread, and only the notification is
     * posted. notifyDataSetChanged must run on the main thread, which runOnUiThread guarantees.
     */
    public void setBrands(List<InsuranceBrand> brands) {
        this.brands = brands;
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Inflates with the parent's context and does not attach, leaving that to the RecyclerView.
     */
    public InsurerViewHolder createInsurerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_insurer_items, parent, false);
        InsurerAdapter.InsurerViewHolder viewHolder = new InsurerViewHolder(view);
        Log.d("AdapterAdapterAdapter", "" + brands.size());
        return viewHolder;
    }


    public class InsurerViewHolder extends RecyclerView.ViewHolder {
        DPTextView description;
        public ImageView icon;
        DPTextView cost;
        LinearLayout parentLayout;

        public InsurerViewHolder(View itemView) {
            super(itemView);
            description = (DPTextView) itemView.findViewById(R.id.insurer_description);
            icon = (ImageView) itemView.findViewById(R.id.insurer_icon);
            cost = (DPTextView) itemView.findViewById(R.id.insurer_cost);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.insurer_parent_id);
        }
    }
}
