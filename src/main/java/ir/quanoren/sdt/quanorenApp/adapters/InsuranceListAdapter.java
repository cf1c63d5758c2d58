/*
 * Shows stored insurance records, each held as a JSON string, as rows in a list adapter. getView
 * parses each entry into a PaymentFileUrl, then parses that object's url field again as a
 * string-to-string map that supplies the number, duration, issue date and brand code. The product
 * title and brand logo come from the Insurance object read from AppPreferences when the adapter is
 * created, matched by product code and by brand code. Row taps are passed to the OnClickItem as
 * the row position.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.Insurance;
import ir.quanoren.sdt.quanorenApp.models.InsuranceBrand;
import ir.quanoren.sdt.quanorenApp.models.InsuranceProduct;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.PaymentFileUrl;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class InsuranceListAdapter extends BaseAdapter {
    private List<String> items = null;
    private InsuranceActivity activity;
    /**
     * Read once when the adapter is created; getView uses this same reference for every row
     * instead of reading preferences again.
     */
    Insurance insurance = AppPreferences.getInstance().getInsurance();

    OnClickItem clickListener;

    public InsuranceListAdapter(List<String> items, InsuranceActivity activity, OnClickItem clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
    }

    public String getEntry(int position) {
        return items.get(position);
    }

    /**
     * Replaces the backing list and redraws; the list must not be null because getCount calls size
     * on it.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();

    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Row ids are just positions, so an item's id changes when setItems supplies a reordered list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * The whole fill runs inside one try, so a malformed entry leaves the row partly filled, or
     * showing a recycled row's old content, and the view is still returned.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {


        View view = convertView;

        if (view == null) {
            view = QuanorenApplication.layoutInflater.inflate(R.layout.ins_my_insurance_lst_items, null);
        }
        try {
            final String entry = getEntry(position);
            PaymentFileUrl file = new Gson().fromJson(entry, PaymentFileUrl.class);
            Type mapType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // The url field holds a second JSON document, an object with string values; a key
            // missing from it gives null, so that text view is set to null.
            HashMap<String, String> map = new Gson().fromJson(file.getUrl(), mapType);
            DPTextView number_int = view.findViewById(R.id.txt_my_ins_number_int);
            DPTextView product = view.findViewById(R.id.txt_my_ins_product);
            DPTextView method = view.findViewById(R.id.txt_my_ins_method);
            DPTextView date = view.findViewById(R.id.txt_my_ins_date);
            DPTextView name = view.findViewById(R.id.txt_my_ins_name);
            ImageView insuranceLogo = view.findViewById(R.id.insurance_logo);
            // If no product code matches, index ends at size() and the product title is shown empty
            // while the rest of the row is still filled in.
            int index = 0;
            while (index < insurance.getProducts().size()) {
                if (insurance.getProducts().get(index).getCode() == file.getProductCode()) {
                    break;
                }
                index++;
            }

            number_int.setText(map.get("insurance_number"));
            product.setText(index < insurance.getProducts().size() ? insurance.getProducts().get(index).getTitle() : "");
            method.setText("(" + map.get("validity_duration") + ")");
            date.setText(map.get("issue_date"));
            // Falls back to 10 when brand_code is absent or not an integer, so the logo lookup
            // still runs.
            int brandCode = 10;
            try {
                brandCode = Integer.parseInt(map.get("brand_code"));
            } catch (Exception ignored) {
            }
            String imageString = "";
            // There is no break, so if several brands share the code the last one's image wins;
            // with no match imageString stays empty.
            for (InsuranceBrand b : insurance.getTotalBrands()) {
                if (b.getCode() == brandCode) {
                    imageString = b.getBase64Image();
                }
            }
            // Decode failures are ignored, so a recycled row keeps whatever logo it showed before.
            try {
                byte[] decodedString = Base64.decode(imageString, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                insuranceLogo.setImageBitmap(decodedByte);
            } catch (Exception ignored) {
            }
            // The listener is set again on each bind so the captured position matches the row's
            // current entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(position);
                }
            });
        } catch (Exception ignored) {
        }
        return view;

    }

}
