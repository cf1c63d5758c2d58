/*
 * Lists saved bills in a ListView with the name, labelled bill and payment ids, price text and a
 * company logo read from the app's private files. Tapping a row hands its bill to
 * SaveBillsActivity.returnResult. The delete icon reports its position to the
 * CustomItemClickListener given at construction. calculateTotal adds up the digits-only value of
 * every bill's price text and keeps the sum in total.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.CustomItemClickListener;
import ir.quanoren.sdt.quanorenApp.models.IdenticalBillModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.io.File;
import java.util.ArrayList;

public class SavedBillsAdapter extends BaseAdapter {
    private final ir.quanoren.sdt.quanorenApp.activities.SaveBillsActivity SaveBillsActivity;
    /**
     * Last sum computed by calculateTotal; 0 until calculateTotal runs.
     */
    int total;
    private ArrayList<IdenticalBillModel> bills = null;

    CustomItemClickListener listener;

    public SavedBillsAdapter(ir.quanoren.sdt.quanorenApp.activities.SaveBillsActivity SaveBillsActivity, ArrayList<IdenticalBillModel> bills, CustomItemClickListener customItemClickListener) {
        this.SaveBillsActivity = SaveBillsActivity;
        this.bills = bills;
        this.listener = customItemClickListener;
        total = 0;
    }

    /**
     * Looks for a file with the given name inside getFilesDir; if it does not exist, the bundled
     * default operator image is decoded instead.
     */
    private Bitmap loadCompanyLogo(String companyLogo) {
        File imageFile = new File(SaveBillsActivity.getFilesDir().getAbsolutePath() + "/" + companyLogo);
        if (imageFile.exists()) {
            return BitmapFactory.decodeFile(imageFile.getAbsolutePath());

        } else {
            return BitmapFactory.decodeResource(SaveBillsActivity.getResources(),
                    R.drawable.defaultoperator);
        }

    }


    public int calculateTotal() {
        total = 0;
        for (IdenticalBillModel x : this.bills) {
            // Each run of non-digits is removed before parsing, so "Price: 12,500" becomes 12500.
            // A price with no digits leaves an empty string, and parseInt throws
            // NumberFormatException.
            total += Integer.parseInt(x.billPrice.replaceAll("\\D+", ""));
        }
        return total;
    }

    public IdenticalBillModel getBill(int position) {
        return this.bills.get(position);
    }

    /**
     * Only swaps the reference; rows change after notifyDataSetChanged is called.
     */
    public void setBills(ArrayList<IdenticalBillModel> bills) {
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return this.bills.size();
    }

    @Override
    public Object getItem(int position) {
        return getBill(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final IdenticalBillModel identicalBill = getBill(position);
        if (view == null)
            view = QuanorenApplication.layoutInflater.inflate(R.layout.activity_save_bills_lst_items, null);
        DPTextView txt_bill_name = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_name);
        DPTextView txt_bill_identifier = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_id);
        DPTextView txt_bill_identifier_payment = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_pay);
        DPTextView txt_bill_price = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_amount);
        ImageView delete = view.findViewById(R.id.delete_collection_item);


        txt_bill_name.setText(identicalBill.billName);
        txt_bill_identifier.setText("شناسه قبض: " + identicalBill.billId);
        txt_bill_identifier_payment.setText("شناسه پرداخت: " + identicalBill.paymentId);
        txt_bill_price.setText(identicalBill.billPrice);
        CircleImageView img_bill = (CircleImageView) view.findViewById(R.id.lst_items_img_bills);
        img_bill.setImageBitmap(loadCompanyLogo(identicalBill.companyLogoURL));
        // The bill is stored as the logo's tag, so the row click below reads the bill this view
        // currently shows, even after the view is recycled for another position.
        img_bill.setTag(identicalBill);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleImageView tmp = (CircleImageView) v.findViewById(R.id.lst_items_img_bills);
                IdenticalBillModel qq = (IdenticalBillModel) tmp.getTag();
                SaveBillsActivity.returnResult(qq);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured in this getView call; removing the bill is left to
                // the listener.
                listener.onItemClick(v, position);
            }
        });
        return view;
    }
}
